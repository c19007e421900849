/*
 * Shared helpers for the tests and StartGame. They point Environment and the app's storage at one
 * folder, set up and bind the download service, and write an OBB as the store delivers it. They
 * also build zips, read the engine's logged calls, provide a GL10 whose read-back frame is given,
 * and idle the main looper until a condition holds.
 */
package net.syvevo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.microedition.khronos.opengles.GL10;

import net.syvevo.downloader.SyvevoDownloaderService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The device as the tests and the start set it up, and what the native engine's stand-in received.
 */
public final class TestDevice {
	/**
	 * The file name looked for in the app's OBB folder. GameScreenTest expects the engine to
	 * receive it in SetObbFiles.
	 */
	public static final String MAIN_OBB = "main.1610014.net.syvevo.vwscc2.obb";
	/**
	 * The length deliverObb gives the file; the zip fills its last bytes.
	 */
	public static final long MAIN_OBB_SIZE = 565672290L;

	/** One external storage for both views of it: Environment's and the context's OBB folder. */
	public static File externalStorage() {
		File storage = ShadowEnvironment.addExternalDir("sdcard");
		ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
		return storage;
	}

	/** Creates the download service and binds it for whoever asks, as Android would. */
	public static SyvevoDownloaderService downloadService(Application app) {
		// setupService creates the service and runs its onCreate.
		SyvevoDownloaderService service = Robolectric.setupService(SyvevoDownloaderService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, SyvevoDownloaderService.class), service.onBind(null));
		return service;
	}

	/** Delivers the main OBB as Google Play does: the zip at the end of a sparse file of that size. */
	public static File deliverObb(File storage, byte[] zip, long size) throws IOException {
		File obb = new File(storage, "Android/obb/net.syvevo.vwscc2/" + MAIN_OBB);
		obb.getParentFile().mkdirs();
		try (RandomAccessFile file = new RandomAccessFile(obb, "rw")) {
			// Writing at size - zip.length puts the zip's end at the end of the file, which is
			// where zip readers look for the central directory. A zip longer than size makes the
			// offset negative, and seek then throws.
			file.setLength(size);
			file.seek(size - zip.length);
			file.write(zip);
		}
		return obb;
	}

	public static byte[] zip(String... namesAndContents) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			// Arguments come in name, content pairs, so zip("a", "x") holds one entry named a
			// containing x. An odd count throws at i + 1.
			for (int i = 0; i < namesAndContents.length; i += 2) {
				zip.putNextEntry(new ZipEntry(namesAndContents[i]));
				zip.write(namesAndContents[i + 1].getBytes(StandardCharsets.UTF_8));
			}
		}
		return bytes.toByteArray();
	}

	/** The engine's calls, oldest first, as the native stand-in logged them. */
	public static List<String> engineCalls() {
		return ShadowLog.getLogsForTag("AE3Native").stream().map(item -> item.msg).collect(Collectors.toList());
	}

	/** The GL thread's GL10: glReadPixels copies the given RGBA bytes, bottom row first; nothing else is done. */
	public static GL10 gl(byte[] framebuffer) {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					if (method.getName().equals("glReadPixels")) {
						((ByteBuffer) args[6]).put(framebuffer).rewind();
					}
					// Every other GL call is ignored and returns null.
					return null;
				});
	}

	/** Runs the main looper until done, giving background tasks the time they need. */
	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// At most 1000 rounds with a 10 ms sleep each, about 10 s in total, so background threads
		// have time to post their results.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// One last idle runs whatever was posted after the final check.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
