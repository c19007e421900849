/*
 * The game's activity: it loads native libraries, builds the OpenGL view and passes device details
 * (asset manager, data and OBB directories, language, device model, app version) to the native
 * engine before calling its OnCreate. Lifecycle callbacks are forwarded to the native side and the
 * GL view, and accelerometer listening starts on resume and stops on pause, stop and destroy.
 * Game-raised events are drained through handleNativeSystemEvents into a NativeSystemEventHandler.
 * The Google Play Games methods wrap the games client and sign-in provided by BaseGameActivity.
 */
package net.syvevo.ae3;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.io.File;
import java.util.Locale;

import net.syvevo.SystemEvent.NativeSystemEventHandler;
import net.syvevo.SystemEvent.SystemEventProcessor;
import net.syvevo.vwscc2.R;

public class AE3Activity extends BaseGameActivity {
	
	static {
		// Loaded in the static initializer, so these libraries are in place before any instance
		// code runs.
		System.loadLibrary("fmodex");
		System.loadLibrary("fmodevent");
		System.loadLibrary("Bullet");
	}
	
	private static String LOG_TAG = "AE3Activity";
	private NativeSystemEventHandler nativeSystemEventHandler;
	private GLView mGLView;
	public boolean engineInitialized = false;
	private AssetManager assetManager;
	/**
	 * Set in onCreate to the most recently created instance; null until the first onCreate.
	 */
	public static AE3Activity Activity;
	/**
	 * Bound to the main looper, so runnables posted here run on the UI thread whichever thread
	 * posts them.
	 */
	private Handler looperHandler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log("OnCreate");
		nativeSystemEventHandler = new NativeSystemEventHandler(this);
		
		Activity = this;

		// Full view mode       
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		mGLView = new GLView(this, false);
		setContentView(mGLView);
		// Asks to keep the EGL context across pauses so GL resources need not be rebuilt on resume
		// where the device allows it.
		mGLView.setPreserveEGLContextOnPause(true);
		
		// Must be stored before setDirectoriesToNativeSide, which falls back to listing the asset
		// root when the OBB directory holds no main OBB file.
		assetManager = this.getAssets();
		NativeHandler.SetAssetManager(assetManager);
		
		// A failure here is only logged; onCreate continues and the native side may be left
		// without some directories or OBB names.
		try {
			this.setDirectoriesToNativeSide();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(LOG_TAG, "Directory init failure: " + e.toString());
		}
		
		this.setLanguage();
		
		NativeHandler.SetDeviceName(Build.MODEL);
		
		try {
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			NativeHandler.SetVersionName(versionName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// Above API level 9 the thread policy is relaxed to permit all operations, so disk and
		// network work on the main thread is not flagged.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Tells the engine at startup whether other audio is already playing.
		NativeHandler.OnCreate(manager.isMusicActive());
		
		getResources().getDisplayMetrics();
		
		// Sign-in is posted to the main looper instead of being run here, so it starts after
		// onCreate has returned.
		beginGooglePlusLogin();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		Log("OnStart");
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
		Log("OnRestart");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		Log("OnResume");
		if (AccelerometerManager.isSupported()) {
		    AccelerometerManager.startListening(mGLView);
		}
		// Resumes the GL rendering thread before the native side is told to resume.
		mGLView.onResume();
		NativeHandler.OnResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		Log("OnPause");
		if (AccelerometerManager.isListening()) {
			AccelerometerManager.stopListening();
		}
		mGLView.onPause();
		NativeHandler.OnPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		Log("OnStop");
		NativeHandler.OnStop();
		
		if (AccelerometerManager.isListening()) {
			AccelerometerManager.stopListening();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		Log("OnDestroy");
		if (AccelerometerManager.isListening()) {
			AccelerometerManager.stopListening();
		}

		finish();
		// The process is killed after destroy, so native engine state never outlives the activity
		// and the next launch starts from scratch.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(this)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(getString(R.string.closing) + " " + getString(R.string.app_name))
            .setMessage(R.string.sure_quit_game)
            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
            {
                public void onClick(DialogInterface dialog, int which) {
                    // Runs the pause, stop and destroy steps directly; onDestroy ends by killing
                    // the process, so nothing after this runs.
                    AE3Activity.this.onPause();
                    AE3Activity.this.onStop();
                    AE3Activity.this.onDestroy();
                }
            })
            .setNegativeButton(android.R.string.no, null)
            .create()
            .show();
            // Handled here: the default handling would finish the game when the key is released.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that arrive before the GL surface exists are reported as unhandled.
		return (SurfaceCreated == true) ? TouchHandler.process(event) : false;
	}
	
	public static void SetLogTag(String logTag) {
		// Changes the tag for all later Log calls, since Log reads the static field on every call.
		AE3Activity.LOG_TAG = logTag;
	}
	
	public static String GetLogTag() {
		return AE3Activity.LOG_TAG;
	}
	
	public static void Log(String log) {
		Log.i(LOG_TAG, log);
	}
	
	/**
	 * 
	 * NATIVE SYSTEM EVENTS
	 */
	public void handleNativeSystemEvents() {
		// Processes every pending native event on the calling thread before returning.
		nativeSystemEventHandler.handleEventsRaisedByGame();
	}
	
	/**
	 * 
	 * Camera/Screenshot Helper
	 */
	public void setScreenshotFoldername(String foldername) {
		GLViewRenderer.SetFolderName(foldername);
	}
	public void setScreenshotFilePrefix(String prefix) {
		GLViewRenderer.SetFilePrefix(prefix);
	}

	/**
	 * Touch event handler
	 */
	public static TouchHandler TouchHandler = new TouchHandler();
	/**
	 * Set by GLViewRenderer when the surface is created. onTouchEvent ignores input while it is false.
	 */
	public static boolean SurfaceCreated = false;
	
	
	/**
	 * DIRECTORIES
	 */
	private void setDirectoriesToNativeSide() throws Exception {
		
		File directory = this.getExternalFilesDir(null);
		directory.mkdirs();
		String pathDirectory = directory.getAbsolutePath();
		
		// Existence is checked rather than the result of mkdirs, because mkdirs also returns false
		// when the directory already exists.
		if (!directory.exists()) {
			throw new Exception("Path: " + pathDirectory + " does not exist and can not be created!");
		}
		
		NativeHandler.SetDataDirectory(pathDirectory);
		
		directory = this.getObbDir();
		directory.mkdirs();
		pathDirectory = directory.getAbsolutePath();
		if (!directory.exists()) {
			throw new Exception("Path: " + pathDirectory + " does not exist and can not be created!");
		}
		
		NativeHandler.SetObbDirectory(pathDirectory);
		// If the OBB directory holds no main file, both slots come from the asset root instead, so
		// a patch found in the OBB directory is dropped.
		String[] obbFiles = searchForObbFiles(directory.list());
		if (obbFiles[0] == null) {
			obbFiles = searchForObbFiles(assetManager.list(""));
		}
		
		String obbFileMain = "" + obbFiles[0]; // + needed to convert null to string
		String obbFilePatch = "" + obbFiles[1];
		NativeHandler.SetObbFiles(obbFileMain, obbFilePatch);
	}
	
	/**
	 * Returns {main, patch}: names containing ".obb" and "main." fill slot 0, those with ".obb"
	 * and "patch." fill slot 1, and a later match overwrites an earlier one. For example
	 * {"main.3.x.obb", "readme.txt", "patch.3.x.obb"} gives {"main.3.x.obb", "patch.3.x.obb"}, and
	 * an empty listing gives {null, null}.
	 */
	private String[] searchForObbFiles(String[] directoryFiles) {
		
		String[] obbFiles = new String[2];
		
		for (int i = 0; i < directoryFiles.length; ++i) {
			
			String fileEntry = directoryFiles[i];
			if (!fileEntry.contains(".obb")) {
				continue;
			}
			
			if (fileEntry.contains("main.")) {
				obbFiles[0] = fileEntry;
			} else if (fileEntry.contains("patch.")) {
				obbFiles[1] = fileEntry;
			}
			
		}
		
		return obbFiles;
	}
	
	
	
	/**
	 * LANGUAGE
	 */
	private void setLanguage() {
		// Both values come from the default locale, e.g. "de" and "DE" for German in Germany, and
		// are logged before being passed on.
		String language = Locale.getDefault().getLanguage();
		String country = Locale.getDefault().getCountry();
		
		Log("Language -- " + language);
		Log("Country -- " + country);
		NativeHandler.SetLanguage(language, country);
	}
	
	
	/*
	*
	*
	* 
	* GOOGLE PLAY SERVICES 
	*/
	
	public void addSystemEventProcessor(int eventType, SystemEventProcessor processor) {
		nativeSystemEventHandler.addProcessor(eventType, processor);
	}
	
	public void openAchievements() {
		
		// Request code 1, while both leaderboard screens use 0.
		startActivityForResult(getGamesClient().getAchievementsIntent(), 1);
	}

	public void submitLeaderboardScore(String leaderboardId, long score) {
		
		Log.i("AE3Activity", "Submitting Leaderboard-Score -- id -- " + leaderboardId + " -- score -- " + score);
		getGamesClient().submitScore(leaderboardId, score);
	}
	
	public void unlockAchievement(String achievementId) {
		
		getGamesClient().unlockAchievement(achievementId);
	}
	
	/**
	 * Both sign-in outcomes are currently ignored.
	 */
	@Override
	public void onSignInFailed() {
		
	}

	@Override
	public void onSignInSucceeded() {
		
		
	}
	
	/**
	 * Because the sign-in call is posted to the UI thread, this method can be called from any
	 * thread.
	 */
	public void beginGooglePlusLogin() {		
		
		looperHandler.post(new Runnable() {
		
			@Override
			public void run() {
				
				beginUserInitiatedSignIn();				
			}
		});		
	}
	
	public void showLeaderboard(String leaderboardId) {
		startActivityForResult(this.getGamesClient().getLeaderboardIntent(leaderboardId), 0);
	}
	
	public void showAllLeaderboards() {
		
		startActivityForResult(this.getGamesClient().getAllLeaderboardsIntent(), 0);
	}
}
