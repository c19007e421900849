/*
 * Drives MainActivity and checks, through the engine's logged calls, what the screen tells native
 * code. This covers the settings and OnCreate at creation, lifecycle calls, the renderer's first
 * frame, touch ids and states, accelerometer values and the quit dialog. Every test starts from an
 * external storage whose OBB folder is obbDir, and a test that needs the main OBB creates it
 * there. Sensor tests add an accelerometer before start, because the screen registers its listener
 * on resume.
 */
package net.syvevo.ae3;

import static java.util.Arrays.asList;
import static net.syvevo.TestDevice.MAIN_OBB;
import static net.syvevo.TestDevice.engineCalls;
import static net.syvevo.TestDevice.externalStorage;
import static net.syvevo.TestDevice.gl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import net.syvevo.vwscc2.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * Runs under Robolectric, so the activity lifecycle, sensors, audio and dialogs are Robolectric's
 * simulated ones.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
	private File obbDir;

	@Before
	public void setUp() {
		// The app's OBB folder on the shared external storage, the same one TestDevice.deliverObb
		// writes to.
		obbDir = new File(externalStorage(), "Android/obb/net.syvevo.vwscc2");
	}

	/** A game screen created, with an accelerometer on the device, and started. */
	private ActivityController<MainActivity> startedWithAccelerometer() {
		// The sensor is added after create and before start, so registration on resume finds it.
		// Clearing the log leaves only the calls from start and resume.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		shadowOf(controller.get().getSystemService(SensorManager.class))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ShadowLog.clear();
		return controller.start().resume();
	}

	private static List<String> gamesClientLog() {
		List<String> log = new ArrayList<String>();
		ShadowLog.getLogsForTag("GamesClient").forEach(item -> log.add(item.msg));
		return log;
	}

	@Test
	public void creationHandsTheEngineItsSettingsThenSignsIn() throws Exception {
		obbDir.mkdirs();
		new File(obbDir, MAIN_OBB).createNewFile();
		// With music set as playing, the engine is expected to receive OnCreate(true).
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(AudioManager.class)).setIsMusicActive(true);

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
		// All the settings arrive before OnCreate. SetObbFiles gets only a main file name, with
		// null as its second value.
		assertEquals(asList("SetAssetManager(set)",
				"SetDataDirectory(" + activity.getExternalFilesDir(null) + ")",
				"SetObbDirectory(" + obbDir + ")",
				"SetObbFiles(" + MAIN_OBB + ", null)",
				"SetLanguage(en, US)",
				"SetDeviceName(" + Build.MODEL + ")",
				"SetVersionName(1.6.1)",
				"OnCreate(true)"), engineCalls());
		// Sign-in is posted, not run, during onCreate, so it shows up only after the main looper
		// idles.
		assertTrue(gamesClientLog().isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(asList("signed in: local player"), gamesClientLog());

		// No main file in the OBB folder: the APK's assets are searched.
		new File(obbDir, MAIN_OBB).delete();
		ShadowLog.clear();
		Robolectric.buildActivity(MainActivity.class).create();
		assertTrue(engineCalls().contains("SetObbFiles(main.asset.obb, null)"));
	}

	@Test
	public void resumePauseAndStopReachTheEngineAndTheAccelerometerListensOnlyWhileResumed() {
		ActivityController<MainActivity> controller = startedWithAccelerometer();
		ShadowSensorManager sensors = shadowOf(controller.get().getSystemService(SensorManager.class));
		// Only OnResume, because the helper cleared the log after create.
		assertEquals(asList("OnResume()"), engineCalls());
		assertEquals(1, sensors.getListeners().size());

		controller.pause();
		assertEquals(asList("OnResume()", "OnPause()"), engineCalls());
		assertTrue(sensors.getListeners().isEmpty());
		controller.stop();
		assertEquals(asList("OnResume()", "OnPause()", "OnStop()"), engineCalls());
	}

	@Test
	public void rendererInitializesOncePassesEachSizeAndCapsTheFrame() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
		GL10 gl = gl(null);
		GLViewRenderer renderer = new GLViewRenderer(activity);
		// SurfaceCreated is static and may already be set by an earlier screen, so it is reset to
		// see this renderer set it.
		AE3Activity.SurfaceCreated = false;
		ShadowLog.clear();

		renderer.onSurfaceCreated(gl, null);
		assertTrue(AE3Activity.SurfaceCreated);
		renderer.onSurfaceChanged(gl, 800, 480);
		renderer.onSurfaceChanged(gl, 1024, 600);
		long start = System.nanoTime();
		renderer.onDrawFrame(gl);
		long frameMs = (System.nanoTime() - start) / 1000000;

		List<String> calls = engineCalls();
		// InitializeGame runs once, with the first size; the second size only changes the surface.
		// The frame then asks for events, finds none, and renders one step.
		assertEquals(asList("InitializeGame(800, 480)", "OnSurfaceChanged(800, 480)", "OnSurfaceChanged(1024, 600)",
				"EventAvailable() = 0"), calls.subList(0, 4));
		assertTrue(calls.get(4), calls.get(4).startsWith("PerformRenderstep("));
		assertEquals(5, calls.size());
		// Even a frame with no work takes at least 30 ms.
		assertTrue("frame took " + frameMs + " ms", frameMs >= 30);
	}

	/**
	 * Builds a MotionEvent with one pointer per id, taking its coordinates pairwise from xy. The
	 * remaining obtain arguments are zero, except precision, which is 1.
	 */
	private static MotionEvent touch(int action, int[] ids, float... xy) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
		for (int i = 0; i < ids.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = ids[i];
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, ids.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void touchesReachTheEngineWithTheirIdsAndStates() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// Puts pointer index 1 into the action, as a second finger's down or up does.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		ShadowLog.clear();

		assertTrue(view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, new int[] { 0 }, 100, 100)));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, new int[] { 0 }, 102, 98)); // 2 px: dropped
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, new int[] { 0 }, 103, 100));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, new int[] { 0, 1 }, 103, 100, 200, 50));
		// Pointer 0 moves 1 px on each axis from its last sent 103,100 and is dropped. Pointer 1
		// moves 10 px and is sent as 723.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, new int[] { 0, 1 }, 104, 101, 200, 60));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | second, new int[] { 0, 1 }, 104, 101, 200, 60));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, new int[] { 0 }, 104, 101));
		// Pointer id 20 falls outside the 20-entry array, so the handler returns false and sends
		// nothing.
		assertFalse(view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, new int[] { 20 }, 5, 5)));

		assertEquals(asList("HandleTouchEvent(722, 0, 100, 100)", "HandleTouchEvent(722, 2, 103, 100)",
				"HandleTouchEvent(723, 0, 200, 50)", "HandleTouchEvent(723, 2, 200, 60)",
				"HandleTouchEvent(723, 1, 200, 60)", "HandleTouchEvent(722, 1, 104, 101)"), engineCalls());
	}

	@Test
	public void tiltReachesTheEngineTurnedAQuarterAndShakesAreDetectedButIgnored() {
		ActivityController<MainActivity> controller = startedWithAccelerometer();
		SensorManager manager = controller.get().getSystemService(SensorManager.class);
		Sensor accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		ShadowLog.clear();
		long second = 1000000000L;
		// Readings arrive 1 s, 1.2 s and 1.4 s in. The engine gets y, -x, z, so 1,2,3 becomes
		// 2,-1,3.
		float[][] readings = { { 1, 2, 3 }, { 1.5f, 2, 3 }, { 20, 20, 20 } }; // the last one a shake

		for (int i = 0; i < readings.length; i++) {
			shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(readings[i]).setTimestamp(second + i * second / 5).build());
		}
		assertEquals(asList("HandleAccelerometer(2.00, -1.00, 3.00)", "HandleAccelerometer(2.00, -1.50, 3.00)",
				"HandleAccelerometer(20.00, -20.00, 20.00)"), engineCalls());

		List<Float> shakes = new ArrayList<Float>();
		// Restarting clears the baseline, so the first reading again only sets it. Sums of 6, 6.5
		// and 60 at 200 ms steps give forces of 25 and 2675, and only 2675 is above 800.
		AccelerometerManager.stopListening();
		AccelerometerManager.startListening(new AccelerometerListener() {
			public void onAccelerationChanged(float x, float y, float z) {
			}

			public void onShake(float force) {
				shakes.add(force);
			}
		});
		for (int i = 0; i < readings.length; i++) {
			shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(readings[i]).setTimestamp(second + i * second / 5).build());
		}
		assertEquals(1, shakes.size());
		assertEquals(2675f, shakes.get(0), 0.01f);
	}

	/**
	 * Sends a full back press, down then up, and lets posted work run.
	 */
	private static void back(MainActivity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void backAsksBeforeQuittingTheGame() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLog.clear();

		back(activity);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Close Racing Game", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Cancelling leaves the game running and calls nothing in the engine.
		assertFalse(activity.isFinishing());
		assertTrue(engineCalls().isEmpty());

		back(activity);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming pauses and stops the engine, finishes the screen and kills the process.
		assertEquals(asList("OnPause()", "OnStop()"), engineCalls());
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
