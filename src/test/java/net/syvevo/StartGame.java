/*
 * Plays the launch sequence end to end. It prepares storage and a bound download service,
 * optionally places a given zip as the main OBB, and launches DownloaderActivity as the launcher
 * would. If the downloader then starts the game screen, that intent is used to create MainActivity
 * and pending sign-in is run. The renderer is then driven by hand through surface creation, a
 * 1280×720 size and three frames, and every logged engine call is printed. Output goes to stdout,
 * and nothing is asserted.
 */
package net.syvevo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.khronos.opengles.GL10;

import net.syvevo.ae3.GLViewRenderer;
import net.syvevo.downloader.DownloaderActivity;
import net.syvevo.downloader.SyvevoDownloaderService;
import net.syvevo.vwscc2.MainActivity;
import net.syvevo.vwscc2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the game as a phone would, with Robolectric as Android: mvn -q test -Dtest=StartGame
 * [-Dobb=game.zip] -Drobolectric.logging=stdout. Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File storage = TestDevice.externalStorage();
		SyvevoDownloaderService service = TestDevice.downloadService(app);
		String obb = System.getProperty("obb");
		// Without -Dobb, nothing is placed in the OBB folder.
		if (obb != null && !obb.isEmpty()) {
			File delivered = TestDevice.deliverObb(storage, Files.readAllBytes(new File(obb).toPath()), TestDevice.MAIN_OBB_SIZE);
			System.out.println("Delivered " + obb + " as " + delivered);
		}

		ActivityController<DownloaderActivity> controller = Robolectric.buildActivity(DownloaderActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).create();
		// A service the screen started while it was created gets its start command, as Android gives it.
		Intent downloadService = shadowOf(app).getNextStartedService();
		// Null when creating the screen started no service.
		if (downloadService != null) {
			service.onStartCommand(downloadService, 0, 1);
		}
		DownloaderActivity downloader = controller.start().resume().visible().get();
		// When the service was started, the condition is true at once, so this amounts to one
		// idle. Otherwise it waits up to about 10 s for the screen to start the game.
		TestDevice.idleUntil(() -> downloadService != null || shadowOf(downloader).peekNextStartedActivity() != null);
		System.out.println("Status: " + ((TextView) downloader.findViewById(R.id.statusText)).getText());
		System.out.println("Button: " + ((TextView) downloader.findViewById(R.id.actionButton)).getText());

		Intent game = shadowOf(downloader).getNextStartedActivity();
		// No game intent means the downloader stopped short of starting the game, so only its
		// status and button text were printed.
		if (game == null) {
			return;
		}
		System.out.println("Extracted: " + String.join(", ", app.getExternalFilesDir(null).list()));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, game).setup().get();
		shadowOf(Looper.getMainLooper()).idle(); // sign-in, posted by onCreate
		// The GL thread's part.
		GL10 gl = TestDevice.gl(null);
		GLViewRenderer renderer = new GLViewRenderer(main);
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, 1280, 720);
		for (int frame = 0; frame < 3; frame++) {
			renderer.onDrawFrame(gl);
		}
		System.out.println("The engine received:");
		TestDevice.engineCalls().forEach(call -> System.out.println("  " + call));
	}
}
