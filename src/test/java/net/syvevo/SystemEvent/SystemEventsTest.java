/*
 * Each test queues events with PostSystemEvent, then runs one renderer frame, which drains and
 * dispatches the queue. It then checks what the game screen did: intents started, files written,
 * or GamesClient and AE3_SYSTEM_EVENT log lines. setUp gives every test a fresh MainActivity, a
 * renderer sized 2×2, and a GL10 whose read-back frame is four fixed pixels. It also clears the
 * log so each test sees only its own lines.
 */
package net.syvevo.SystemEvent;

import static java.util.Arrays.asList;
import static net.syvevo.SystemEvent.NativeSystemEventHandler.PostSystemEvent;
import static net.syvevo.TestDevice.externalStorage;
import static net.syvevo.TestDevice.gl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.google.android.gms.games.GamesClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.microedition.khronos.opengles.GL10;

import net.syvevo.ae3.GLViewRenderer;
import net.syvevo.vwscc2.DealerSearchMenuActivity;
import net.syvevo.vwscc2.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

/** The game raises each event on the native stand-in's queue; a frame of the renderer handles them. */
@RunWith(RobolectricTestRunner.class)
public class SystemEventsTest {
	/**
	 * RGBA bytes of one opaque pixel each, which concat lays out into a frame.
	 */
	private static final byte[] RED = { (byte) 255, 0, 0, (byte) 255 };
	private static final byte[] GREEN = { 0, (byte) 255, 0, (byte) 255 };
	private static final byte[] BLUE = { 0, 0, (byte) 255, (byte) 255 };

	private MainActivity activity;
	private GLViewRenderer renderer;
	private GL10 gl;

	@Before
	public void setUp() {
		externalStorage();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		renderer = new GLViewRenderer(activity);
		// The frame GL reads back, bottom row first: red red, then blue green.
		gl = gl(concat(RED, RED, BLUE, GREEN));
		// Gives the renderer the 2×2 size that the four-pixel frame fills.
		renderer.onSurfaceChanged(gl, 2, 2);
		// Drops what creating the screen logged, so log() sees only the test's own events.
		ShadowLog.clear();
	}

	private static byte[] concat(byte[]... pixels) {
		// Four bytes per pixel, so four pixels give a 16-byte array.
		byte[] all = new byte[pixels.length * 4];
		for (int i = 0; i < pixels.length; i++) {
			System.arraycopy(pixels[i], 0, all, i * 4, 4);
		}
		return all;
	}

	private List<String> log(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	@Test
	public void queuedEventsAreHandledInOrderWhateverFails() {
		List<String> handled = new ArrayList<String>();
		activity.addSystemEventProcessor(SystemEventType.OPEN_BROWSER, e -> {
			handled.add(e.getArgString());
			if (e.getArgString().equals("fail")) {
				throw new IllegalStateException("broken");
			}
		});
		// OPEN_BROWSER events come before, between and after the failing ones. This shows that a
		// failure anywhere in the queue does not stop later events.
		PostSystemEvent(SystemEventType.OPEN_BROWSER, 0, "one");
		PostSystemEvent(SystemEventType.QUIT, 0, null);
		PostSystemEvent(SystemEventType.OPEN_BROWSER, 0, "fail");
		PostSystemEvent(SystemEventType.HTTP_RESPONSE, 0, null);
		PostSystemEvent(SystemEventType.SET_CLIPBOARD_TEXT, 0, "text");
		PostSystemEvent(SystemEventType.OPEN_BROWSER, 0, "two");
		renderer.onDrawFrame(gl);

		assertEquals(asList("one", "fail", "two"), handled);
		// Each failing event adds one line. Cutting at " error:" drops the exception text and
		// keeps only the type number.
		assertEquals(asList("Error Processing System Event of Type 0", "Error Processing System Event of Type 1",
				"Error Processing System Event of Type 4", "Error Processing System Event of Type 12"),
				log("AE3_SYSTEM_EVENT").stream().map(line -> line.substring(0, line.indexOf(" error:")))
						.collect(Collectors.toList()));
		// Zero after one frame, because that frame emptied the queue.
		assertEquals(0, NativeSystemEventHandler.EventAvailable());
		assertNull(shadowOf(activity).getNextStartedActivity()); // the replaced processor opened nothing
	}

	@Test
	public void takeScreenshotStoresTheFrameAsAnUprightPng() {
		activity.setScreenshotFoldername("shots");
		activity.setScreenshotFilePrefix("race");
		PostSystemEvent(SystemEventType.TAKE_SCREENSHOT, 0, null);
		renderer.onDrawFrame(gl);

		File shot = new File(GLViewRenderer.GetLastScreenshotFilepath());
		assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "shots"),
				shot.getParentFile());
		// The prefix, an underscore, eight date digits, an underscore, then six time digits.
		assertTrue(shot.getName(), shot.getName().matches("race_20\\d{6}_\\d{6}\\.png"));
		Bitmap image = BitmapFactory.decodeFile(shot.getPath());
		// GL rows come bottom first, so the second row (blue, green) ends up at the top of the
		// PNG. This shows the image is turned upright.
		assertEquals(Color.BLUE, image.getPixel(0, 0));
		assertEquals(Color.GREEN, image.getPixel(1, 0));
		assertEquals(Color.RED, image.getPixel(0, 1));
		assertEquals(Color.RED, image.getPixel(1, 1));
	}

	@Test
	public void shareLastScreenshotOpensTheChooserWithIt() {
		PostSystemEvent(SystemEventType.TAKE_SCREENSHOT, 0, null);
		// Queued after the screenshot in the same frame, so the file exists by the time it is
		// shared.
		PostSystemEvent(SystemEventType.SHARE_LAST_SCREENSHOT, 0, null);
		renderer.onDrawFrame(gl);

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		assertTrue(new File(GLViewRenderer.GetLastScreenshotFilepath()).exists());
		assertEquals(Uri.parse("file://" + GLViewRenderer.GetLastScreenshotFilepath()),
				send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void openBrowserOpensTheUrl() {
		PostSystemEvent(SystemEventType.OPEN_BROWSER, 0, "http://www.example.test/news");
		renderer.onDrawFrame(gl);

		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse("http://www.example.test/news"), browser.getData());
	}

	@Test
	public void achievementAndLeaderboardScreensOpenThroughTheGamesClient() {
		PostSystemEvent(SystemEventType.OPEN_ACHIEVEMENTS, 0, null);
		PostSystemEvent(SystemEventType.SHOW_LEADERBOARD, 0, "com.vw.scc2.l_slalom_zhuhai");
		PostSystemEvent(SystemEventType.SHOW_ALL_LEADERBOARDS, 0, null);
		renderer.onDrawFrame(gl);

		// The newest first.
		IntentForResult all = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(GamesClient.ACTION_SHOW_ALL_LEADERBOARDS, all.intent.getAction());
		// Leaderboard screens use request code 0, and the achievements screen uses 1.
		assertEquals(0, all.requestCode);
		IntentForResult leaderboard = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(GamesClient.ACTION_SHOW_LEADERBOARD, leaderboard.intent.getAction());
		// The game's leaderboard name is mapped to a games client id before the screen opens.
		assertEquals("LEADERBOARD_ID_SLALOM_ZHUHAI", leaderboard.intent.getStringExtra(GamesClient.EXTRA_LEADERBOARD_ID));
		assertEquals(0, leaderboard.requestCode);
		IntentForResult achievements = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(GamesClient.ACTION_SHOW_ACHIEVEMENTS, achievements.intent.getAction());
		assertEquals(1, achievements.requestCode);
	}

	@Test
	public void unlockAchievementUnlocksTheMappedId() {
		PostSystemEvent(SystemEventType.UNLOCK_ACHIEVEMENT, 0, "com.vw.scc2.a_fan_audi");
		PostSystemEvent(SystemEventType.UNLOCK_ACHIEVEMENT, 0, "com.vw.scc2.unknown");
		renderer.onDrawFrame(gl);

		// An unknown name still reaches unlockAchievement, with NO_ID.
		assertEquals(asList("unlockAchievement(CgkI_fOeu8YcEAIQAA)", "unlockAchievement(NO_ID)"), log("GamesClient"));
	}

	@Test
	public void submitLeaderboardScoreSubmitsTenTimesTheScore() {
		PostSystemEvent(SystemEventType.SUBMIT_LEADERBOARD_SCORE, 1234, "com.vw.scc2.l_brake_yunlong");
		renderer.onDrawFrame(gl);

		// The score 1234 arrives as 12340.
		assertEquals(asList("submitScore(LEADERBOARD_ID_BRAKE_YUNLONG, 12340)"), log("GamesClient"));
	}

	@Test
	public void beginGooglePlusLoginSignsInOnTheUiThreadAfterTheEvents() {
		PostSystemEvent(SystemEventType.BEGIN_GOOGLE_PLUS_LOGIN, 0, null);
		renderer.onDrawFrame(gl);
		// Nothing is logged yet, because the frame only posted sign-in to the main looper.
		assertTrue(log("GamesClient").isEmpty());

		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(asList("signed in: local player"), log("GamesClient"));
	}

	@Test
	public void openDealerSearchOpensTheDealerScreenForTheBrand() {
		PostSystemEvent(SystemEventType.OPEN_SCC2_DEALERSEARCH, 3, null);
		renderer.onDrawFrame(gl);

		Intent dealer = shadowOf(activity).getNextStartedActivity();
		assertEquals(DealerSearchMenuActivity.class.getName(), dealer.getComponent().getClassName());
		// The event's int argument, 3, travels as the DEALER extra; the -1 default would mean it
		// was missing.
		assertEquals(3, dealer.getIntExtra("DEALER", -1));
	}
}
