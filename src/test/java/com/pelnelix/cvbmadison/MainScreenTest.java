package com.pelnelix.cvbmadison;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.GridLayout;

import com.parse.AppReset;
import com.pelnelix.CVBWoodstock.R;
import com.pelnelix.iguide.data.IGNavigation;
import com.pelnelix.iguide.managers.IGNavigationManager;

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
		AppReset.reset();
	}

	@Test
	public void startShowsOneTilePerNavigationEntry() throws Exception {
		CVBMainActivity activity = TestApp.start();

		JSONArray entries = new JSONArray(IGNavigationManager.readAsset(RuntimeEnvironment.getApplication(), "navigation.json"));
		GridLayout grid = (GridLayout) activity.findViewById(R.id.gridLayout);
		assertEquals(entries.length(), grid.getChildCount());
		for (int i = 0; i < entries.length(); i++) {
			assertEquals(entries.getJSONObject(i).getString("Name"), ((IGNavigation) grid.getChildAt(i).getTag()).name);
		}
	}
}
