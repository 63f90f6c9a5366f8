/*
 * Runs the app once, end to end, inside Robolectric with native graphics. It starts ApiServer and
 * routes the JVM's HTTP through it, then looks up the package's launcher activity in the manifest
 * and takes it through its lifecycle. Finally it renders the window into a 480 by 800 bitmap and
 * writes that out as a PNG. The server has to be up before the activity starts.
 */
package com.belsalin.example;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.belsalin.stubs.ApiServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host would: the service stand-in on 127.0.0.1 as the JVM's HTTP proxy,
 * then the manifest's launcher activity under Robolectric, and saves a screenshot of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		// Integer.getInteger yields 0 when the system property api.port is unset or is not a
		// number.
		ApiServer server = ApiServer.start(Integer.getInteger("api.port", 0)).useAsProxy();
		System.out.println("Service stand-in on 127.0.0.1:" + server.port());
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		// Nothing sizes the window under Robolectric, so measure and layout are forced at exact
		// sizes before draw; without them the view would have no size to paint.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and FileOutputStream throws if the target
		// directory does not exist.
		File png = new File("target/screenshot-" + launcher.getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + launcher.getName() + "; screenshot: " + png.getAbsolutePath());
		server.stop();
	}
}
