/*
 * Tests that the main screen's grid gets one tile per navigation entry, in the order of the
 * navigation.json asset, with each tile tagged by its IGNavigation. Two tests first change the
 * shared navigation manager's list and then call TestApp.start, expecting the grid to reflect the
 * changed list.
 */
package com.pelnelix.cvbmadison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.GridLayout;
import android.view.View;

import com.parse.AppReset;
import com.pelnelix.CVBWoodstock.R;
import com.pelnelix.iguide.data.IGNavigation;
import com.pelnelix.iguide.managers.IGNavigationManager;

import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@After
	public void tearDown() throws Exception {
		// Runs after every test, failed ones included.
		AppReset.reset();
	}

	@Test
	public void startShowsOneTilePerNavigationEntry() throws Exception {
		CVBMainActivity activity = TestApp.start();

		JSONArray entries = new JSONArray(IGNavigationManager.readAsset(RuntimeEnvironment.getApplication(), "navigation.json"));
		GridLayout grid = (GridLayout) activity.findViewById(R.id.gridLayout);
		assertEquals(entries.length(), grid.getChildCount());
		for (int i = 0; i < entries.length(); i++) {
			// Each tile's tag carries its IGNavigation, whose name must match the entry's "Name"
			// at the same index.
			assertEquals(entries.getJSONObject(i).getString("Name"), ((IGNavigation) grid.getChildAt(i).getTag()).name);
		}
	}

	@Test
	public void threeOneColumnTilesFitTwoRowsOnScreen() throws Exception {
		// Attractions, Dining and Lodging: the last row is half full
		List<IGNavigation> entries = IGNavigationManager.sharedNavigationManager(RuntimeEnvironment.getApplication()).navigations;
		// Keeping indexes 0 to 3 and then removing index 0 leaves three entries, the ones named in
		// the comment above.
		entries.subList(4, entries.size()).clear();
		entries.remove(0);
		GridLayout grid = (GridLayout) TestApp.start().findViewById(R.id.gridLayout);

		assertEquals(3, grid.getChildCount());
		// The third tile, alone on the second row, must end within the height of the grid's
		// parent.
		assertTrue(grid.getChildAt(2).getBottom() <= ((View) grid.getParent()).getHeight());
	}

	@Test
	public void emptyNavigationListStartsWithAnEmptyGrid() throws Exception {
		// The list is emptied before start, so the grid is built from no entries at all.
		IGNavigationManager.sharedNavigationManager(RuntimeEnvironment.getApplication()).navigations.clear();
		GridLayout grid = (GridLayout) TestApp.start().findViewById(R.id.gridLayout);

		assertEquals(0, grid.getChildCount());
	}
}
