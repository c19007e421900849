/*
 * Makes sure the game's asset archive is present and unpacked before it launches MainActivity.
 * onCreate picks one of three sources using the static flags: an HTTP download followed by
 * extraction, a copy out of the APK's own assets, or the expansion-file downloader service, whose
 * state and progress callbacks drive the UI. The download and copy paths lead to ExtractionTask,
 * which runs the shared ExtractionHandler off the UI thread and then calls startGame. setPaths
 * must run first, because the handlers and the intent extras given to MainActivity are built from
 * the paths it fills in.
 */
package net.syvevo.downloader;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Messenger;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.muzhiwan.embed.sdk.PopUtils;
import com.muzhiwan.embed.utils.SDKUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

import net.syvevo.vwscc2.MainActivity;
import net.syvevo.vwscc2.R;

public class DownloaderActivity extends Activity implements IDownloaderClient 
{
	/**
	 * Version code and byte size of the main expansion file. onCreate copies both into xAPKS[0],
	 * and setPaths builds the main OBB name from the version, e.g. main.1610014.<package>.obb.
	 */
	public static int MAIN_OBBFILE_VERSION_CODE 	= 1610014;
	protected static long MAIN_OBBFILE_SIZE 		= 565672290L;
	public static String PATCH_OBBFILE_VERSION_CODE 	= "";
	public static String SRC_ASSET_FILE_NAME 			= "scc2_assets.ae3";
	public static String DST_ASSET_FILE_NAME 			= "main_scc2_assets.ae3";
	
	private static final String LOG_TAG = "SyvevoDownloader";
	/**
	 * With both source flags false as declared, onCreate takes the expansion-downloader branch.
	 * ALL_IN_ONE_APK also blanks obbFilePath in setPaths.
	 */
	private static boolean ALL_IN_ONE_APK 				= false;
	private static boolean NON_GOOGLE_ASSET_DOWNLOAD 	= false;
	private static String NON_GOOGLE_ASSET_FILE			= "scs2.zip";
	/**
	 * NonGoogleDownloadTask saves this under externalFilesDir as NON_GOOGLE_ASSET_FILE, which is
	 * the same path onCreate gives the extraction handler.
	 */
	private static String NON_GOOGLE_ASSET_URL			= "http://downloads.example/scs2/" + NON_GOOGLE_ASSET_FILE;
	/**
	 * Extra keys under which startGame hands the four path values to MainActivity.
	 */
	protected static String INTENT_EXTERNAL_FILES_DIR 	= "APP_EXTERNAL_FILES_DIR";
	protected static String INTENT_EXTERNAL_OBB_DIR 	= "APP_EXTERNAL_PATH_TO_OBB_FILES";
	protected static String INTENT_EXTERNAL_MAIN_OBB_FILE_NAME 	= "APP_EXTERNAL_NAME_OF_OBB_FILE_MAIN";
	protected static String INTENT_EXTERNAL_PATCH_OBB_FILE_NAME = "APP_EXTERNAL_NAME_OF_OBB_FILE_PATCH";

	
	// filled in onCreate() for the Google downloader path
	private static final XAPKFile[] xAPKS = 
	{
		new XAPKFile(
				false, // true: "main" file, false: "patch" file
				0, // version of file
				0L // filesize of file
				)
	};
	
	/**
	 * Set only by onDownloadComplete when it starts extraction, and cleared in both tasks'
	 * onPostExecute. It stops repeated completion callbacks from starting a second ExtractionTask.
	 */
	private boolean backgroundTaskRunning = false;
	private int mState;
	/**
	 * True while the button means resume. The click handler reads it to choose between continuing
	 * and pausing the download.
	 */
	private boolean mStatePaused;
	private IDownloaderService mRemoteService;
	private IStub mDownloaderClientStub;
	private TextView mStatusText;
	private TextView mProgressFraction;
	private TextView mProgressPercent;
	private ProgressBar mPB;
	private Button mPauseButton;
	private Button mWiFiSettingsButton;
	protected ProgressDialog mLoadingDialog = null;
	protected ProgressDialog mStartingDialog = null;
	protected ProgressDialog mDownloadingDialog = null;
	/**
	 * Created with the activity on the UI thread, so Runnables posted from the download worker run
	 * there.
	 */
	private Handler progressBarHandler = new Handler();
	/**
	 * True between onStart and onStop. ExtractionTask launches the game only while the activity is
	 * still started.
	 */
	private boolean startGameAfterExtraction;
	
	private ExtractionHandler extractionHandler;
	/**
	 * Written on the worker thread by either task and read in that task's onPostExecute. Null
	 * means the step succeeded.
	 */
	private String extractionErrorText;
	
	protected File externalStorageDir;
	protected String packageName;
	protected String externalFilesDir;
	protected String obbFilePath;
	protected String mainObbFileName;
	protected String patchObbFileName;
	
	
	/**
	 * Returns the resources of the base context, falling back to the
	 * activity's own resources if the base context cannot be reached.
	 */
	@Override
	public Resources getResources()
	{
		Resources resources = null;
		
		try
		{
			// Looks up getBaseContext by reflection and asks that context for its resources. Any
			// failure in the lookup, call or cast falls back to the activity's own resources.
			Method getBaseContextMethod = this.getClass().getMethod("getBaseContext");
			Context context = (Context)getBaseContextMethod.invoke(this);
			resources = context.getResources();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			resources = super.getResources();
		}
		
		return resources;
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		PopUtils.hideWindow(this);
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();

		PopUtils.showWindow(this);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		PopUtils.xiaozemaliya(this);
		
		// 初始化 初始化可以充分捕获crash信息
		SDKUtils.setUnCaughtHandler(this);
		
		log("onCreate START");
		hideStatusBar();
		// Keeps the screen on so long downloads and extractions are not interrupted by the display
		// sleeping.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Must come before the branches below, which build extraction handlers from
		// externalFilesDir, obbFilePath and mainObbFileName.
		setPaths();
		
		// Dialogs and views are created before any branch can show them or write status text.
		initProgressDialogs();
		initializeDownloadUI();
		
		// In the direct HTTP path, an existing DST_ASSET_FILE_NAME in the files dir counts as an
		// earlier success and starts the game at once. Otherwise the archive is fetched and then
		// extracted.
		if(NON_GOOGLE_ASSET_DOWNLOAD)
		{
			// create directory
			File filesDir =  getExternalFilesDir(null);
	        filesDir.mkdirs();
	                	
        	extractionHandler = new ObbExtractionHandler(this.externalFilesDir, filesDir.getAbsolutePath() + "/" + NON_GOOGLE_ASSET_FILE);
			
			mDownloadingDialog.show();
			if(new File(filesDir.getAbsolutePath() + "/" + DownloaderActivity.DST_ASSET_FILE_NAME).exists())
			{
	        	startGame();
			}
			else
			{
	        	new NonGoogleDownloadTask().execute();
			}
		}
		else if(ALL_IN_ONE_APK)
		{
			File filesDir =  getExternalFilesDir(null);
	        filesDir.mkdirs();
	        String filesDirPath = filesDir.getAbsolutePath();
	        
	        extractionHandler = new Ae3AssetFileCopyHandler(this.getAssets(), filesDirPath);
        	
        	onDownloadComplete();
		}
		else //Downloader Part
		{
			// create extractionHandler
			extractionHandler = new ObbExtractionHandler(this.externalFilesDir, this.obbFilePath + mainObbFileName);
			
			// The shared descriptor is filled here so expansionFilesDelivered checks the main file
			// at this version and exact size.
			xAPKS[0].mIsMain = true;
			xAPKS[0].mFileSize = MAIN_OBBFILE_SIZE;
			xAPKS[0].mFileVersion = MAIN_OBBFILE_VERSION_CODE;
			
			// The stub receives the service's state and progress callbacks. onStart and onStop
			// connect and disconnect it.
			mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, SyvevoDownloaderService.class);
			
			if (!expansionFilesDelivered()) 
			{
				log("exp-files not delivered!");
				
				try 
				{
					// Copies the launch intent's action and categories, so tapping the download
					// notification reopens this activity the same way. CLEAR_TOP reuses an
					// instance already on the task stack.
					Intent launchIntent = DownloaderActivity.this.getIntent();
					Intent intentToLaunchThisActivityFromNotification = new Intent(DownloaderActivity.this,
							DownloaderActivity.this.getClass());
					intentToLaunchThisActivityFromNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intentToLaunchThisActivityFromNotification.setAction(launchIntent.getAction());
		
					if (launchIntent.getCategories() != null) 
					{
						for (String category : launchIntent.getCategories()) 
						{
							intentToLaunchThisActivityFromNotification.addCategory(category);
						}
					}
		
					// Build PendingIntent used to open this activity from
					// Notification
					PendingIntent pendingIntent = 
							PendingIntent.getActivity(DownloaderActivity.this, 0,
								intentToLaunchThisActivityFromNotification, PendingIntent.FLAG_UPDATE_CURRENT);
					
					// Request to start the download
					int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(this,
									pendingIntent, SyvevoDownloaderService.class);
		
					// The service found nothing to download while the local check failed. This
					// usually means MAIN_OBBFILE_VERSION_CODE or MAIN_OBBFILE_SIZE does not match
					// the published file.
					if (startResult == DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) 
					{
						log("startResult == No Download required?");
						mStatusText
						.setText("ERROR! StartResult = No Download required? Is the APK/Version Linked with an OBB-File? Filesize correct? ");
						return;
					}
				}
				catch (PackageManager.NameNotFoundException e) 
				{
		            Log.e(LOG_TAG, "Cannot find own package! MAYDAY!");
					e.printStackTrace();
				}
			}
			else
			onDownloadComplete();
		}
		
		log("onCreate FINISH");
	}


	@Override
	protected void onDestroy() 
	{
		// Dismissed here because startGame finishes the activity while ExtractionTask may still be
		// showing this dialog.
		mStartingDialog.dismiss();
		log("onDestroy");
		super.onDestroy();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		log("onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * called when download service connects
	 */
	@Override
	public void onServiceConnected(Messenger m) 
	{
		log("onServiceConnected");
		// Wraps the service Messenger in a proxy and registers this client's Messenger with it, so
		// later messages reach this activity. A non-null mRemoteService also enables the button
		// handler.
		mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
		mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
	}


	@Override
	protected void onStart() 
	{
		log("onStart");
		// Re-armed on every start so a running extraction may launch the game again.
		startGameAfterExtraction = true;
		if (null != mDownloaderClientStub) 
		{
			mDownloaderClientStub.connect(this);
		}
		super.onStart();
	}


	@Override
	protected void onStop() 
	{
		log("onStop");
		// Cleared so an extraction that finishes in the background does not open the game while
		// the activity is stopped.
		startGameAfterExtraction = false;
		if (null != mDownloaderClientStub) 
		{
			mDownloaderClientStub.disconnect(this);
		}
		super.onStop();
	}


	@Override
	public void onDownloadProgress(DownloadProgressInfo progress) 
	{
		// Both values are shifted right by 8 (divided by 256) so byte counts fit the int progress
		// bar; 565672290 bytes gives a max of 2209657.
		mPB.setMax((int) (progress.mOverallTotal >> 8));
		mPB.setProgress((int) (progress.mOverallProgress >> 8));
		
		// The percentage uses the full long values, e.g. 282836145 of 565672290 gives 50%.
		mProgressPercent.setText(Long.toString(progress.mOverallProgress * 100 / progress.mOverallTotal) + "%");
		mProgressFraction.setText(Helpers.getDownloadProgressString(progress.mOverallProgress, progress.mOverallTotal));
		
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) 
					{
			// Back sends the whole task to the background instead of finishing, so a download or
			// extraction keeps running. Only the first, non-repeated press is consumed.
			moveTaskToBack(true);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
        log("onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }
	
	
	////////////////////////////////
	// ------- private methods -------
	////////////////////////////////

	private class ExtractionTask extends AsyncTask<Void, Void, Void> 
	{
		protected void onPreExecute() 
		{
			log("ExtractionTask: onPre");
			// Runs on the UI thread before doInBackground, replacing the download texts and hiding
			// the pause button.
			mProgressFraction.setText("Please wait...");
			mProgressPercent.setText("");
			mStatusText.setText("Extracting necessary files...");
			mPauseButton.setVisibility(View.INVISIBLE);
			log("ExtractionTask: onPre finished");
		}
		
		@Override
		protected Void doInBackground(Void... params) 
		{
			log("ExtractionTask: doInBackground...");
			
			try
			{
				// Runs on a worker thread. Any exception from the handler becomes
				// extractionErrorText instead of propagating.
				extractionHandler.extractFiles();
				
				extractionErrorText = null;
			} 
			catch( Exception e ) {
				extractionErrorText = "IOError during Extraction: " + e.toString();
				Log.e(LOG_TAG, extractionErrorText);
			}
			log("ExtractionTask: doInBackground finished!");
			return null;
		}
		
		protected void onPostExecute(Void unused) 
		{
			log("ExtractionTask: onPost");
			// Runs on the UI thread after doInBackground. Clearing the flag lets
			// onDownloadComplete start extraction again later.
			backgroundTaskRunning = false;
				mLoadingDialog.dismiss();
				// A failed extraction shows its error and leaves no stamp, so the game is not started.
				if (extractionErrorText != null) {
					mStatusText.setText(extractionErrorText);
					return;
				}
				
				mStatusText.setText("..extraction finished! Game should start right now!!");
	
				// UI fitting stuff
				mPauseButton.setText(android.R.string.ok);
				mPauseButton.setVisibility(View.INVISIBLE);
				mStartingDialog.show();
				// Launches only while the activity is started. The starting dialog stays up until
				// onDestroy dismisses it.
				if (startGameAfterExtraction) startGame();
			log("ExtractionTask: onPost finished!");
		}
	}
	
	private class NonGoogleDownloadTask extends AsyncTask<Void, Void, Void> 
	{
	    protected void onPreExecute() 
	    {
	    	log("DownloadTask: onPre");
	    	mProgressFraction.setText("Please wait...");
	    	mProgressPercent.setText("");
	    	mStatusText.setText("Downloading assets files...");
	    	mPauseButton.setVisibility(View.INVISIBLE);
	    	log("DownloadTask: onPre finished");
	    }
		
		@Override
		protected Void doInBackground(Void... params) 
		{
			
			log("DownloadTask: doInBackground...");
			
			try
			{
				// Streams the archive to externalFilesDir/NON_GOOGLE_ASSET_FILE, the file that the
				// ObbExtractionHandler built in onCreate reads.
				URL url = new URL(NON_GOOGLE_ASSET_URL);
	            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
	            urlConnection.setRequestMethod("GET");
	            urlConnection.connect();

	            File file = new File(externalFilesDir, NON_GOOGLE_ASSET_FILE);
	            FileOutputStream fileOutput = new FileOutputStream(file);
	            InputStream inputStream = urlConnection.getInputStream();
	            int totalSize = urlConnection.getContentLength();
	            int downloadedSize = 0;
	            byte[] buffer = new byte[1024];
	            int bufferLength = 0;

	            mPB.setProgress(0);
	            // The bar counts whole MiB, so a 565672290-byte body gives a max of 539.
	            mPB.setMax(totalSize / (1024 * 1024));
	            
	            // Copies 1 KiB at a time until read reports end of stream. Each chunk posts the
	            // running total, held in a final local for the Runnable, to the UI thread.
	            while((bufferLength = inputStream.read(buffer)) > 0 ) 
	            {
	                fileOutput.write(buffer, 0, bufferLength);
	                downloadedSize += bufferLength;
	                final int pbValue = downloadedSize;
	                progressBarHandler.post(new Runnable() {
	                    public void run() {
	                    	mPB.setProgress(pbValue / (1024 * 1024));
	                    }
	                });
	            }
	            //close the output stream when complete //
	            fileOutput.close();
	            inputStream.close();
	            // Null signals success to onPostExecute, which then starts ExtractionTask.
	            extractionErrorText = null;
	            
			} catch( Exception e ) {
				extractionErrorText = "IOError during Extraction: " + e.toString();
				Log.e(LOG_TAG, extractionErrorText);
			}
			log("DownloadTask: doInBackground finished!");
			return null;
		}
		
		protected void onPostExecute(Void unused) 
		{
			log("DownloadTask: onPost");
			backgroundTaskRunning = false;
			mDownloadingDialog.dismiss();
				// A failed download shows its error and is not extracted.
				if (extractionErrorText != null) {
					mStatusText.setText(extractionErrorText);
					return;
				}
				
				mStatusText.setText("..download finished! Extraction starting!!");
	
				// UI fitting stuff
				mPauseButton.setText(android.R.string.ok);
				mPauseButton.setVisibility(View.INVISIBLE);
				mLoadingDialog.show();
				// Extraction follows the download, and ExtractionTask's onPostExecute then starts
				// the game.
				new ExtractionTask().execute();
			log("DownloadTask: onPost finished!");
		}
	}


	/**
	 * Describes an expected expansion APK file: main or patch, its version
	 * and its size.
	 */
	private static class XAPKFile 
	{
		/**
		 * Fields are not final because onCreate overwrites the placeholder entry with the real
		 * main-file values.
		 */
		protected boolean mIsMain;
		protected int mFileVersion;
		protected long mFileSize;

		XAPKFile(boolean isMain, int fileVersion, long fileSize) 
		{
			mIsMain = isMain;
			mFileVersion = fileVersion;
			mFileSize = fileSize;
		}
	}
	

	private void hideStatusBar() 
	{
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		// Adds FLAG_FULLSCREEN to the current flags instead of replacing them, so other window
		// flags stay set.
		attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(attrs);
	}
	
	private void initProgressDialogs() 
	{
		// All three dialogs are non-cancelable, so back presses or outside taps cannot dismiss
		// them while work is running.
		mDownloadingDialog = new ProgressDialog(this);
        mDownloadingDialog.setTitle(getString(R.string.download_files));
        mDownloadingDialog.setMessage(getString(R.string.be_patient));
        mDownloadingDialog.setCancelable(false);
        
    	mLoadingDialog = new ProgressDialog(this);
		mLoadingDialog.setTitle(getString(R.string.preparing_for_first_start));
		mLoadingDialog.setMessage(getString(R.string.extracting_files));
		mLoadingDialog.setCancelable(false);
		
		mStartingDialog = new ProgressDialog(this);
		mStartingDialog.setTitle(getString(R.string.extraction_finish));
		mStartingDialog.setMessage(getString(R.string.game_should_start));
		mStartingDialog.setCancelable(false);
	}

	/**
	 * Returns true only when every xAPKS entry's expansion file exists with the expected size. A
	 * single miss makes onCreate start the downloader.
	 */
	boolean expansionFilesDelivered() 
	{
		for (XAPKFile xf : xAPKS) {
			String fileName = Helpers.getExpansionAPKFileName(this, xf.mIsMain, xf.mFileVersion);
			if (!Helpers.doesFileExist(this, fileName, xf.mFileSize, false))
						{
							return false;
						}
		}
		return true;
	}
	
	private void initializeDownloadUI() 
	{
		// The layout must be set before findViewById can resolve the views below.
		setContentView(R.layout.downloader);
		
		mPB = (ProgressBar) findViewById(R.id.progressBar);
		mStatusText = (TextView) findViewById(R.id.statusText);
		mProgressFraction = (TextView) findViewById(R.id.progressAsFraction);
		mProgressPercent = (TextView) findViewById(R.id.progressAsPercentage);
		mPauseButton = (Button) findViewById(R.id.actionButton);

		mPauseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Before the download service has connected there is nothing to pause or resume.
				if (mRemoteService == null) return;
				if (mStatePaused) {
					mRemoteService.requestContinueDownload();
				} else {
					// When not paused, a press after extraction has already happened starts the
					// game instead of pausing.
					if(DownloaderActivity.this.extractionHandler.filesAlreadyExtracted())	
						startGame();
					else
						mRemoteService.requestPauseDownload();
				}
				// Flips the label and mStatePaused right away. Later onDownloadStateChanged calls
				// set them again from the service's reported state.
				setButtonPausedState(!mStatePaused);
			}
		});
	}

	public boolean mainObbFileDownloaded()
	{
		// Checks presence only, unlike expansionFilesDelivered, which also compares the size.
		File mainObbFile 			= new File(this.obbFilePath + mainObbFileName);
		return mainObbFile.exists();
	}
	
	@Override
	public void onDownloadStateChanged(int newState) 
	{
		log("onDownloadStateChanged");
		
		setState(newState);
		boolean paused;
		boolean indeterminate;

		// Waiting states make the bar indeterminate. Failures are grouped with pauses so the
		// button offers resume, and unknown states are both paused and indeterminate.
		switch (newState) {
		case IDownloaderClient.STATE_IDLE:
		case IDownloaderClient.STATE_FETCHING_URL:
		case IDownloaderClient.STATE_CONNECTING:
			paused = false;
			indeterminate = true;
			break;
		case IDownloaderClient.STATE_DOWNLOADING:
			paused = false;
			indeterminate = false;
			break;
		case IDownloaderClient.STATE_COMPLETED:
			// Completion skips the progress-bar update below and hands over to extraction or
			// launch.
			onDownloadComplete();
			return;
		case IDownloaderClient.STATE_PAUSED_BY_REQUEST:
		case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:
		case IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION:
		case IDownloaderClient.STATE_PAUSED_ROAMING:
		case IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE:
		case IDownloaderClient.STATE_FAILED_UNLICENSED:
		case IDownloaderClient.STATE_FAILED_FETCHING_URL:
		case IDownloaderClient.STATE_FAILED_CANCELED:
		case IDownloaderClient.STATE_FAILED:
			paused = true;
			indeterminate = false;
			break;
		default:
			paused = true;
			indeterminate = true;
			break;
		}
		
		mPB.setIndeterminate(indeterminate);
		setButtonPausedState(paused);
		
	}

	
	private void onDownloadComplete()
	{
		// Starts extraction only when nothing is unpacked yet and no task is running. If files are
		// already extracted the game starts; if a task is running nothing happens.
		if(!extractionHandler.filesAlreadyExtracted() && !backgroundTaskRunning)
		{
			mLoadingDialog.show();
			new ExtractionTask().execute();
			// Setting the flags after execute is fine because onPostExecute runs later on this
			// same UI thread.
			startGameAfterExtraction = true;
			backgroundTaskRunning = true;
		}
		else 
		if(extractionHandler.filesAlreadyExtracted())
			startGame();
	}
	
	private void setButtonPausedState(boolean paused) 
	{
		mStatePaused = paused;
		int stringResourceID = paused ? R.string.text_button_resume
				: R.string.text_button_pause;
		mPauseButton.setText(stringResourceID);
	}

	private void setState(int newState) 
	{
		log("set state " + newState);
		// The status text is rewritten only when the state changes; mState starts at 0.
		if (mState != newState) 
		{
			mState = newState;
			mStatusText.setText(Helpers.getDownloaderStringResourceIDFromState(newState));
		}
	}
	
	private void startGame()
	{
		log("starting game... START");
		// Passes the four paths to MainActivity and finishes this activity so back does not return
		// here.
		Intent intent = new Intent(DownloaderActivity.this, MainActivity.class);
		intent.putExtra(INTENT_EXTERNAL_FILES_DIR, this.externalFilesDir);
		intent.putExtra(INTENT_EXTERNAL_OBB_DIR, this.obbFilePath);
		intent.putExtra(INTENT_EXTERNAL_MAIN_OBB_FILE_NAME, this.mainObbFileName);
		intent.putExtra(INTENT_EXTERNAL_PATCH_OBB_FILE_NAME, this.patchObbFileName);
        startActivity(intent);
        finish();
        log("starting game... END");
	}
	
	private void log(String msg)
	{
		Log.i(LOG_TAG, msg);
	}
	
	private void setPaths()
	{
		
		// create new Paths for later use in extractionHandler
		this.externalStorageDir 	= Environment.getExternalStorageDirectory();
		this.packageName 			= this.getApplicationContext().getPackageName();
		log("PackageName: " + this.packageName);
		this.externalFilesDir 		= this.getExternalFilesDir(null).getAbsolutePath();
		// Gives e.g. <external storage>/Android/obb/<package>/. ALL_IN_ONE_APK empties it, since
		// that branch reads from APK assets.
		this.obbFilePath 			= this.externalStorageDir.toString() + "/Android/obb/" + this.packageName + "/";
		if(ALL_IN_ONE_APK)this.obbFilePath = "";
		this.mainObbFileName		= "main."   + DownloaderActivity.MAIN_OBBFILE_VERSION_CODE  + "." + this.packageName + ".obb";
		this.patchObbFileName		= "patch."  + DownloaderActivity.PATCH_OBBFILE_VERSION_CODE + "." + this.packageName + ".obb";
	}
	
}
