/*
 * Starts games sign-in when a BEGIN_GOOGLE_PLUS_LOGIN event arrives, and logs before and after the
 * request; the sign-in itself runs later on the UI thread.
 */
package net.syvevo.SystemEvent;

import android.util.Log;

/**
 * Handles BEGIN_GOOGLE_PLUS_LOGIN events by starting sign-in through the activity.
 */
public class InitGooglePlusProcessor implements SystemEventProcessor {

	@Override
	public void processEvent(SystemEvent e) throws Exception {
		
		Log.i("InitGooglePlusProcessor", "Begin...");
		// This only posts to the main looper, so "End!" is logged before sign-in has begun.
		e.getActivity().beginGooglePlusLogin();
		Log.i("InitGooglePlusProcessor", "End!");
	}

}
