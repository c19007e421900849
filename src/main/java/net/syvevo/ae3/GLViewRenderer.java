/*
 * Drives the native engine from the GLSurfaceView render thread. Surface creation sets a flag on
 * the activity, the first size change initializes the game once, and every size change is
 * forwarded to the engine. Each frame handles pending activity events, runs one native render
 * step, then sleeps to cap the frame rate. The GL handle and surface size are kept in static
 * fields, so StoreScreenshot only works after onSurfaceChanged has run. It reads the framebuffer
 * into a PNG in the public Pictures folder and records the file's path.
 */
package net.syvevo.ae3;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Environment;

import com.muzhiwan.embed.sdk.PopUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Calendar;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLViewRenderer implements GLSurfaceView.Renderer {
	
	/** The main activity. */
	private AE3Activity mainActivity;
	
	/** The frame cap. */
	private static final long frameCap= 33; // max fps = (1000/frameCap)
	/**
	 * When false, onDrawFrame never sleeps and frames run as fast as rendering allows.
	 */
	private static final boolean USE_FPS_LIMITER = true;
	
	/**
	 * Set in onSurfaceChanged and read by StoreScreenshot; null until the first surface change.
	 */
	private static GL10 GlSurface;
	
	private static int Width;
	private static int Height;
	
	/**
	 * Stays empty until a screenshot has been written.
	 */
	private static String LastScreenshotFilepath = "";
	private static String FolderName = "AE3GLViewRenderer";
	private static String FilePrefix = "ae3";
	
	/**
	 * Constructor.
	 * 
	 * @param mainActivity The main activity.
	 */
	public GLViewRenderer(AE3Activity mainActivity) {
		this.mainActivity = mainActivity;
	}
	
	/**
	 * Surface created.
	 * @see android.opengl.GLSurfaceView.Renderer#onSurfaceCreated(javax.microedition.khronos.opengles.GL10, javax.microedition.khronos.egl.EGLConfig)
	 */
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		AE3Activity.Log("onSurfaceCreated();");		
		AE3Activity.SurfaceCreated = true;
	}

	/**
	 * Surface resolution changed.
	 * @see android.opengl.GLSurfaceView.Renderer#onSurfaceChanged(javax.microedition.khronos.opengles.GL10, int, int)
	 */
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	    
		AE3Activity.Log("onSurfaceChanged();");
		GlSurface = gl;
		Width = width;
		Height = height;
		
		
		// The flag lives on the activity, so the game is initialized once even when the surface is
		// recreated; later changes only forward the new size.
		if (mainActivity.engineInitialized == false) {
			NativeHandler.InitializeGame(width, height);
			mainActivity.engineInitialized = true;
		}
		
		NativeHandler.OnSurfaceChanged(width, height);
		
	}

	/**
	 * Render frame.
	 * @see android.opengl.GLSurfaceView.Renderer#onDrawFrame(javax.microedition.khronos.opengles.GL10)
	 */
	public void onDrawFrame(GL10 gl) {
		
		// The start time is taken before event handling, so the frame budget covers both event
		// handling and rendering.
		long startTime = System.currentTimeMillis();
		this.mainActivity.handleNativeSystemEvents();
		
		NativeHandler.PerformRenderstep(System.currentTimeMillis());
		
		 if (USE_FPS_LIMITER) {
			 
			final long endTime = System.currentTimeMillis();
			long deltaTime = endTime - startTime;
		 			
			// Example: a 10 ms frame sleeps 23 ms; a frame of 33 ms or more doesn't sleep.
			if (deltaTime < frameCap) {
				try {
					Thread.sleep(frameCap-deltaTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		 }
		 
		 PopUtils.capture(gl);
	}

	public static void StoreScreenshot() {
		
		int w = Width;
		int h = Height;
		int screenshotSize = w * h;
		// Four bytes per RGBA pixel; for example, 480x800 needs 1,536,000 bytes.
		ByteBuffer bb = ByteBuffer.allocateDirect(screenshotSize * 4);
		bb.order(ByteOrder.nativeOrder());

		GlSurface.glReadPixels(0, 0, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, bb);
		int pixelsBuffer[] = new int[screenshotSize];
		bb.asIntBuffer().get(pixelsBuffer);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		// GL rows start at the bottom, so the offset points at the last row and the negative
		// stride walks upward, flipping the image vertically.
		bitmap.setPixels(pixelsBuffer, (screenshotSize - w), -w, 0, 0, w, h);

		short sBuffer[] = new short[screenshotSize];
		ShortBuffer sb = ShortBuffer.wrap(sBuffer);
		bitmap.copyPixelsToBuffer(sb);

		// Making created bitmap (from OpenGL points) compatible with Android
		// bitmap
		for (int i = 0; i < screenshotSize; ++i) {
			short v = sBuffer[i];
			// Swaps the low and high five bits of each 565 value and keeps the middle six, so red
			// and blue trade places; for example, 0x001F becomes 0xF800.
			sBuffer[i] = (short) (((v & 0x1f) << 11) | (v & 0x7e0) | ((v & 0xf800) >> 11));
		}
		// copyPixelsToBuffer left the position at the end, so without rewinding the copy back
		// would start past the data.
		sb.rewind();
		bitmap.copyPixelsFromBuffer(sb);

		final String extension = "png";

		Calendar cal = Calendar.getInstance();
		int second = cal.get(Calendar.SECOND);
		int minute = cal.get(Calendar.MINUTE);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based
		int month = cal.get(Calendar.MONTH) + 1;
		int year = cal.get(Calendar.YEAR);

		// Builds yyyyMMdd_HHmmss with zero padding, so file names sort by capture time.
		String timestamp = (new StringBuilder()).append(year).append(((month) < 10 ? "0" + month : month))
				.append(((day) < 10 ? "0" + day : day)).append("_")
				.append(((hour) < 10 ? "0" + hour : hour)).append(((minute) < 10 ? "0" + minute : minute))
				.append(((second) < 10 ? "0" + second : second)).toString();

		String filename = FilePrefix + "_" + timestamp + "." + extension;

		File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		path.mkdir();

		// The subfolder is created only when it is missing; if creation fails, opening the stream
		// below throws.
		File fFolder = new File(path + "/" + FolderName);
		if (!fFolder.exists()) {
			fFolder.mkdir();
		}

		File file = new File(fFolder + "/" + filename);
		try {
			OutputStream os = new FileOutputStream(file);
			try {
				// PNG is lossless, so the quality argument has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
			} finally {
				os.close();
			}
			// Recorded only once written, so a failed write leaves the last stored screenshot.
			LastScreenshotFilepath = file.getPath();
		} catch (Exception e) {
			// Failures are only printed; GetLastScreenshotFilepath then still returns the previous
			// path.
			e.printStackTrace();
		}
	}
	
	public static String GetLastScreenshotFilepath() {
		
		return LastScreenshotFilepath;
		
	}
	
	public static void SetFolderName(String folderName) {
		FolderName = folderName;
	}

	public static void SetFilePrefix(String filePrefix) {
		FilePrefix = filePrefix;
	}
}
