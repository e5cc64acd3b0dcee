package com.solvitra.pikura;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.solvitra.pikura.activities.HomeActivity;
import com.solvitra.pikura.server.PikuraServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, the way Robolectric hosts it (not part of the default test run):
 * `mvn -Dtest=StartRunner test` starts PikuraServer on 127.0.0.1, points the server
 * setting ("pikura.server") at it, launches HomeActivity and writes the first screen to
 * target/home-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

	@Test
	public void start() throws Exception {
		System.out.println("PikuraServer: " + PikuraServer.start().getBaseUrl());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

		// The first loads run on AsyncTask's threads; their replies are posted to the main looper
		long end = System.currentTimeMillis() + 15000;
		do {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		} while (HomeActivity.COUNTER > 0 && System.currentTimeMillis() < end);

		View decor = home.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
		File file = new File("target", "home-screen.png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("First screen: " + file.getAbsolutePath());
	}
}
