/*
 * Robolectric tests of the downloader screen, which either launches MainActivity with the paths of
 * the game data or shows why it can't. Each test lays out expansion-file state on test storage
 * with the TestDevice helpers, drives DownloaderActivity through its lifecycle and checks the
 * shown texts, the extracted files and the started Intent. Extraction and downloads finish off the
 * UI thread and log under "SyvevoDownloader", so tests idle the main looper until a log line or a
 * started activity shows up. Static flags switched by reflection and the proxy properties are
 * reset in finally blocks so later tests take the default path.
 */
package net.syvevo.downloader;

import static net.syvevo.TestDevice.MAIN_OBB;
import static net.syvevo.TestDevice.deliverObb;
import static net.syvevo.TestDevice.downloadService;
import static net.syvevo.TestDevice.externalStorage;
import static net.syvevo.TestDevice.idleUntil;
import static net.syvevo.TestDevice.zip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IStub;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import net.syvevo.TestDevice;
import net.syvevo.vwscc2.MainActivity;
import net.syvevo.vwscc2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DownloaderActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private File storage;
	/**
	 * Set in setUp. Robolectric only records a started service without running it, so the licence
	 * test passes the recorded Intent to this instance itself.
	 */
	private SyvevoDownloaderService service;

	@Before
	public void setUp() {
		storage = externalStorage();
		service = downloadService(app);
	}

	/**
	 * setup() runs create, start, resume and visible in one go, with the launcher Intent the home
	 * screen would send.
	 */
	private DownloaderActivity launch() {
		return Robolectric.buildActivity(DownloaderActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
	}

	private Intent awaitGameStart(DownloaderActivity activity) throws InterruptedException {
		// Peeking leaves the Intent queued, so the get on the next line still returns it once the
		// wait ends.
		idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		return started;
	}

	/** Runs the main looper until the task's result has reached the UI thread, as it must. */
	private static void awaitOnPost(String task) throws InterruptedException {
		// Matches the exact text "<task>: onPost". A different suffix or tag never satisfies the
		// wait.
		BooleanSupplier onPost = () -> ShadowLog.getLogsForTag("SyvevoDownloader").stream()
				.anyMatch(item -> item.msg.equals(task + ": onPost"));
		idleUntil(onPost);
		// Checking again after idling names the task in the failure if the line is still missing
		// when idleUntil returns.
		assertTrue(task + " ended without its result", onPost.getAsBoolean());
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	private static String text(DownloaderActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void deliveredObbIsExtractedThenTheGameStartsWithItsPaths() throws Exception {
		// A three-entry zip, one in a subfolder, declared at exactly MAIN_OBBFILE_SIZE, so the
		// activity treats it as the complete main OBB.
		deliverObb(storage, zip("main_scc2_assets.ae3", "track data", "cars.cfg", "cars", "tracks/ring.trk", "ring"),
				DownloaderActivity.MAIN_OBBFILE_SIZE);

		ActivityController<DownloaderActivity> controller = Robolectric.buildActivity(DownloaderActivity.class).create();
		// Only create() has run here, and no download service was asked for because the delivered
		// file already has the expected size.
		assertNull(shadowOf(app).getNextStartedService());
		DownloaderActivity activity = controller.start().resume().visible().get();
		Intent game = awaitGameStart(activity);

		// The extraction target; both the entries and the stamp file land here.
		File files = app.getExternalFilesDir(null);
		assertEquals("track data", read(new File(files, "main_scc2_assets.ae3")));
		assertEquals("cars", read(new File(files, "cars.cfg")));
		assertEquals("ring", read(new File(files, "tracks/ring.trk")));
		assertTrue(new File(files, "expansion_files_extracted_1610014").exists());
		assertEquals(files.getAbsolutePath(), game.getStringExtra("APP_EXTERNAL_FILES_DIR"));
		assertEquals(storage + "/Android/obb/net.syvevo.vwscc2/", game.getStringExtra("APP_EXTERNAL_PATH_TO_OBB_FILES"));
		assertEquals(MAIN_OBB, game.getStringExtra("APP_EXTERNAL_NAME_OF_OBB_FILE_MAIN"));
		assertEquals("patch..net.syvevo.vwscc2.obb", game.getStringExtra("APP_EXTERNAL_NAME_OF_OBB_FILE_PATCH"));
		// After handing over to the game the downloader closes itself.
		assertTrue(activity.isFinishing());

		// Started again with the stamp there: the game at once, nothing extracted again.
		new File(files, "cars.cfg").delete();
		// Only create() runs, so the stamp check and the game launch already happen in onCreate.
		DownloaderActivity again = Robolectric.buildActivity(DownloaderActivity.class).create().get();
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertFalse(new File(files, "cars.cfg").exists());
	}

	@Test
	public void aBrokenObbShowsTheErrorAndDoesNotStartTheGame() throws Exception {
		// The declared size matches, so extraction is tried and fails on content that is not a
		// zip.
		deliverObb(storage, "not a zip".getBytes("UTF-8"), DownloaderActivity.MAIN_OBBFILE_SIZE);
		// Shown, but not started: the download service, bound from onStart, stays out of the status line.
		DownloaderActivity activity = Robolectric.buildActivity(DownloaderActivity.class).create().visible().get();
		awaitOnPost("ExtractionTask");
		// The ZipException text is shown inside the extraction error message.
		assertEquals("IOError during Extraction: java.util.zip.ZipException: zip END header not found",
				text(activity, R.id.statusText));
		assertNull(shadowOf(activity).getNextStartedActivity());
		// No stamp after a failure, so the next start tries again.
		assertFalse(new File(app.getExternalFilesDir(null), "expansion_files_extracted_1610014").exists());
	}

	@Test
	public void withoutAValidObbTheRefusedLicenceOffersResumeAndPause() throws Exception {
		// One byte short of MAIN_OBBFILE_SIZE, so the file does not count as delivered and
		// create() asks for the download service.
		deliverObb(storage, zip("main_scc2_assets.ae3", "short"), DownloaderActivity.MAIN_OBBFILE_SIZE - 1);

		ActivityController<DownloaderActivity> controller = Robolectric.buildActivity(DownloaderActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).create();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(SyvevoDownloaderService.class.getName(), started.getComponent().getClassName());
		service.onStartCommand(started, 0, 1);
		DownloaderActivity activity = controller.start().resume().visible().get();
		// Delivers the service's state change to the screen before the texts are read.
		shadowOf(Looper.getMainLooper()).idle();

		Button button = activity.findViewById(R.id.actionButton);
		assertEquals(app.getString(R.string.state_failed_unlicensed), text(activity, R.id.statusText));
		assertEquals(app.getString(R.string.text_button_resume), button.getText().toString());

		// Clearing the log makes the search below see only what follows the two clicks.
		ShadowLog.clear();
		button.performClick(); // Resume: the service asks the licence server again
		assertEquals(app.getString(R.string.text_button_pause), button.getText().toString());
		button.performClick(); // Pause
		shadowOf(Looper.getMainLooper()).idle();
		// A state change to STATE_FETCHING_URL after the clicks shows the service asked the
		// licence server again.
		assertTrue(ShadowLog.getLogsForTag("SyvevoDownloader").stream()
				.anyMatch(item -> item.msg.equals("set state " + IDownloaderClient.STATE_FETCHING_URL)));
		assertEquals(app.getString(R.string.state_paused_by_request), text(activity, R.id.statusText));
		assertEquals(app.getString(R.string.text_button_resume), button.getText().toString());
	}

	@Test
	public void progressFromTheServiceReachesBarPercentageAndFraction() throws Exception {
		DownloaderActivity activity = launch();
		// The activity's client stub, fetched by reflection so the test can send the messages the
		// service would send.
		IStub stub = ReflectionHelpers.getField(activity, "mDownloaderClientStub");
		// The state travels in arg1, the field this stub's handler reads.
		stub.getMessenger().send(Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED,
				IDownloaderClient.STATE_DOWNLOADING, 0));
		Message message = Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADPROGRESS);
		Bundle data = new Bundle();
		data.putLong(DownloaderClientMarshaller.PARAM_OVERALL_TOTAL, 565672290L);
		data.putLong(DownloaderClientMarshaller.PARAM_OVERALL_PROGRESS, 282836145L);
		message.setData(data);
		stub.getMessenger().send(message);
		// The stub's Handler runs on the main looper, so nothing arrives until it is idled.
		shadowOf(Looper.getMainLooper()).idle();

		ProgressBar bar = activity.findViewById(R.id.progressBar);
		// The bar holds the byte counts divided by 256 and rounded down: 565672290 / 256 = 2209657
		// and 282836145 / 256 = 1104828.
		assertEquals(2209657, bar.getMax());
		assertEquals(1104828, bar.getProgress());
		assertEquals("50%", text(activity, R.id.progressAsPercentage));
		// Megabytes are 1048576 bytes with two decimals: 282836145 / 1048576 = 269.73 and
		// 565672290 / 1048576 = 539.47. The progress is exactly half the total, hence 50%.
		assertEquals("269.73MB / 539.47MB", text(activity, R.id.progressAsFraction));
	}

	@Test
	public void backMovesTheTaskToTheBackAndKeepsTheScreen() {
		DownloaderActivity activity = launch();
		// True means the activity consumed the back key rather than letting the default handling
		// finish it.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf(activity).isTaskMovedToBack());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void alarmStartsTheDownloadService() {
		new AlarmReceiver().onReceive(app, new Intent());
		assertEquals(SyvevoDownloaderService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void allInOneApkCopiesThePackagedAssetThenStartsTheGame() throws Exception {
		// Switched by reflection and always switched back in finally, as the flag is static and
		// would leak into later tests.
		ReflectionHelpers.setStaticField(DownloaderActivity.class, "ALL_IN_ONE_APK", true);
		try {
			DownloaderActivity activity = launch();
			Intent game = awaitGameStart(activity);
			assertEquals("Game data packaged with the all-in-one APK (test placeholder).\n",
					read(new File(app.getExternalFilesDir(null), "main_scc2_assets.ae3")));
			// No OBB is involved on this path, so its folder extra is empty.
			assertEquals("", game.getStringExtra("APP_EXTERNAL_PATH_TO_OBB_FILES"));
		} finally {
			ReflectionHelpers.setStaticField(DownloaderActivity.class, "ALL_IN_ONE_APK", false);
		}
	}

	@Test
	public void nonGoogleDownloadFetchesTheZipThenExtractsItAndStartsTheGame() throws Exception {
		byte[] zip = zip("main_scc2_assets.ae3", "downloaded track");
		// An array so the server's handler can read the status the test changes between launches;
		// 404 first, then 200.
		int[] status = { 404 };
		// Port 0 lets the system pick a free port, read back below for the proxy setting.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Through the proxy properties every plain HTTP request reaches this server, and the
		// context matches on path alone.
		server.createContext("/scs2/scs2.zip", exchange -> {
			// The zip is sent even with 404, but HttpURLConnection raises FileNotFoundException
			// for that status, which is what the screen shows.
			exchange.sendResponseHeaders(status[0], zip.length);
			exchange.getResponseBody().write(zip);
			exchange.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		ReflectionHelpers.setStaticField(DownloaderActivity.class, "NON_GOOGLE_ASSET_DOWNLOAD", true);
		try {
			// A failed download shows its error; nothing is extracted and the game does not start.
			DownloaderActivity failed = launch();
			awaitOnPost("DownloadTask");
			assertEquals("IOError during Extraction: java.io.FileNotFoundException: http://downloads.example/scs2/scs2.zip",
					text(failed, R.id.statusText));
			assertNull(shadowOf(failed).getNextStartedActivity());

			// The second launch gets the zip with status 200.
			status[0] = 200;
			ShadowLog.clear();
			awaitGameStart(launch());
			assertEquals("downloaded track", read(new File(app.getExternalFilesDir(null), "main_scc2_assets.ae3")));
		} finally {
			ReflectionHelpers.setStaticField(DownloaderActivity.class, "NON_GOOGLE_ASSET_DOWNLOAD", false);
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			server.stop(0);
		}
	}

	@Test
	public void anObbEntryOutsideTheTargetFolderAbortsTheExtraction() throws Exception {
		File target = new File(storage, "target");
		target.mkdirs();
		// An entry named ../outside.txt would resolve to the storage folder above target, outside
		// the extraction folder.
		File obb = deliverObb(storage, zip("inside.txt", "in", "../outside.txt", "out"), 1000);
		ObbExtractionHandler handler = new ObbExtractionHandler(target.getPath(), obb.getPath());
		try {
			handler.extractFiles();
			fail("an entry outside the target folder was extracted");
		} catch (IOException expected) {
			// The whole extraction stops with an IOException naming the offending entry.
			assertEquals("Entry outside of target directory: ../outside.txt", expected.getMessage());
		}
		assertFalse(new File(storage, "outside.txt").exists());
		// No stamp is written when extraction is aborted.
		assertFalse(handler.filesAlreadyExtracted());
	}
}
