/*
 * Runs the app from its launcher for the control type named by the system property type (zigbee if
 * unset). It checks that the gateway got the discovery datagram and exactly one connection, and
 * that Home's room list shows rows. Each screen is drawn into a bitmap and saved as a PNG.
 */
package com.lorralix.easyhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: `mvn test -Dtest=StartTest -Dtype=zigbee|wifi|zwave` opens the launcher, taps the control type,
 * lets HomeActivity discover and connect to the stand-in gateway, and writes a PNG of each screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRealSleep.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppHost {

	@Test
	public void startsAndConnectsToTheGateway() throws Exception {
		String type = System.getProperty("type", "zigbee");
		HomeActivity home = start(type);
		screen(launcher, "launcher");
		screen(home, "home-" + type);
		assertTrue(gateway.datagrams().contains("HF-A11ASSISTHREAD"));
		// Exactly one connection: a reconnect or a second connection during start fails the test.
		assertEquals(1, gateway.connections());
		ListView rooms = (ListView) home.findViewById(R.id.home_lv_homes);
		assertEquals(View.VISIBLE, rooms.getVisibility());
		assertTrue(rooms.getAdapter().getCount() > 0);
	}

	private static void screen(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView().getRootView();
		// The bitmap takes the decor view's current size, so the view must already be laid out; a
		// width or height of 0 makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		// Quality 100 has no effect on PNG, which is lossless.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
