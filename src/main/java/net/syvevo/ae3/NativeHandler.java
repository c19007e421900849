package net.syvevo.ae3;

import android.content.res.AssetManager;

/**
 * Declares all native methods used in the AE3 engine.
 *
 */
public class NativeHandler {
	
	/**
	 * These declarations must match the native library's JNI exports exactly, or the call fails at
	 * runtime.
	 */
	public static native void OnCreate(boolean isMusicActive);
	public static native void OnResume();
	public static native void OnPause();
	public static native void OnDestroy();
	public static native void OnStop();
	
	/**
	 * GLViewRenderer calls this only once, just before its first OnSurfaceChanged.
	 */
	public static native void InitializeGame(int width, int height);
	public static native void OnSurfaceChanged(int width, int height);
	public static native void Resize(int width, int height);
	/**
	 * tick is wall-clock milliseconds from System.currentTimeMillis.
	 */
	public static native void PerformRenderstep(long tick);
	
	/**
	 * TouchHandler sends state 0 for down, 1 for up and 2 for move, and each id is the pointer
	 * id plus 722.
	 */
	public static native void HandleTouchEvent(int id, int state, int x, int y);
	public static native void HandleAccelerometer(float x, float y, float z);
	
	public static native void SetAssetManager(AssetManager assetManager); // Asset directory
	public static native void SetDataDirectory(String path); 			  // Internal storage
	public static native void SetObbDirectory(String storagePath);  	  // External storage
	public static native void SetVersionName(String version);
	public static native void SetDeviceName(String name);
	public static native void SetLanguage(String langCode, String countryCode);
	public static native void SetObbFiles(String mainFile, String patchFile); 	    // Main/Patch ObbFiles for Googleplay Apk expansion files
	public static native void SetAssetFileName(String fileName);					// Native main file name
}
