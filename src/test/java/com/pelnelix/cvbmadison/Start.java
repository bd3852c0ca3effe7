/*
 * Launches the main activity under Robolectric, lets background loading finish, and prints the
 * main grid's tile names and the drawer's version text. It then closes the drawer and saves the
 * drawn window as a PNG.
 */
package com.pelnelix.cvbmadison;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.TextView;

import com.pelnelix.CVBWoodstock.R;
import com.pelnelix.iguide.data.IGNavigation;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: launches CVBMainActivity under Robolectric against the local Parse server,
 * prints what the main screen shows and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		CVBMainActivity activity = Robolectric.buildActivity(CVBMainActivity.class).setup().get();
		// Each round runs main-looper tasks for 250 ms of looper time while the sleep gives other
		// threads real time, about five seconds in all.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(250, TimeUnit.MILLISECONDS);
			Thread.sleep(250);
		}
		GridLayout grid = (GridLayout) activity.findViewById(R.id.gridLayout);
		System.out.println("Main screen tiles:");
		for (int i = 0; i < grid.getChildCount(); i++) {
			// Every tile's tag must be an IGNavigation, else this cast throws.
			System.out.println("  " + ((IGNavigation) grid.getChildAt(i).getTag()).name);
		}
		activity.mDrawerLayout.openDrawer(Gravity.LEFT);
		// computeScroll steps the drawer's slide between idles so it has settled before its text
		// is read.
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
			activity.mDrawerLayout.computeScroll();
		}
		System.out.println("Drawer: " + ((TextView) activity.findViewById(R.id.txt_infoVersion)).getText());
		activity.mDrawerLayout.closeDrawer(Gravity.LEFT);
		// Closing settles the same way, so the screenshot shows the main screen rather than the
		// drawer.
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
			activity.mDrawerLayout.computeScroll();
		}

		View root = activity.getWindow().getDecorView();
		// createBitmap throws on a zero width or height, so the window must be laid out by now.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/main-screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: target/main-screen.png");
	}
}
