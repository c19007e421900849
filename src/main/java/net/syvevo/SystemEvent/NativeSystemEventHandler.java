/*
 * Drains a queue of events held on the native side and hands each one to a Java processor chosen
 * by its integer type. The native queue is read like a cursor: EventAvailable reports whether an
 * event is current, the GetCurrentEvent calls read its type and arguments, and LoadNextEvent
 * advances. Processors live in a map keyed by type, filled with defaults in the constructor and
 * extendable through addProcessor. A failure while handling one event is logged and the loop moves
 * on to the next.
 */
package net.syvevo.SystemEvent;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import net.syvevo.ae3.AE3Activity;

public class NativeSystemEventHandler {

	// global
	public static native int EventAvailable();
	public static native int GetCurrentEventType();
	public static native int GetCurrentEventArgInt();
	public static native String GetCurrentEventArgString();
	public static native void LoadNextEvent();
	
	public static native void PostSystemEvent(int eventType, int eventArgInt, String eventArgString);
	public static native void ProcessIncomingSystemEvents();
	
	/**
	 * Keyed by SystemEventType codes; put replaces any earlier entry for the same code, so
	 * addProcessor can override a default.
	 */
	private Map<Integer, SystemEventProcessor> eventProcessors = new HashMap<Integer, SystemEventProcessor>();
	private AE3Activity ae3Activity;
	
	public NativeSystemEventHandler(AE3Activity activity) {
		ae3Activity = activity;
		initializeProcessors();
	}
	
	private void initializeProcessors() {
		// Only these six codes get a default processor; any other code, such as QUIT or
		// UNLOCK_ACHIEVEMENT, is handled only after addProcessor registers one.
		eventProcessors.put(SystemEventType.TAKE_SCREENSHOT, new TakeScreenshotProcessor());
		eventProcessors.put(SystemEventType.SHARE_LAST_SCREENSHOT, new ShareLastScreenshotProcessor());
		eventProcessors.put(SystemEventType.OPEN_BROWSER, new OpenBrowserProcessor());
		eventProcessors.put(SystemEventType.OPEN_ACHIEVEMENTS, new OpenAchievementsProcessor());
		eventProcessors.put(SystemEventType.BEGIN_GOOGLE_PLUS_LOGIN, new InitGooglePlusProcessor());
		eventProcessors.put(SystemEventType.SHOW_ALL_LEADERBOARDS,
				new ShowAllLeaderboardsProcessor());
	
	}
	
	public void addProcessor(int eventType, SystemEventProcessor eventProcessor) {
		eventProcessors.put(eventType, eventProcessor);
	}
	
	public void handleEventsRaisedByGame() {
		
		// A nonzero result means an event is current and its fields can be read.
		while(EventAvailable() != 0) {
			
			int eventType = GetCurrentEventType();
			String eventArgString = GetCurrentEventArgString();
			int eventArgInt = GetCurrentEventArgInt();
			
			try {
				Log.i(this.getClass().toString(), "Processing event type -- " + eventType + " -- argInt -- " + eventArgInt + " -- argString -- " + eventArgString);
				// With no processor registered for the type, get returns null and this call throws
				// a NullPointerException, which the catch below logs like any other failure.
				eventProcessors.get(eventType).processEvent(new SystemEvent(ae3Activity, eventArgInt, eventArgString));
			} catch (Exception e) {
				
				String errorString = "Error Processing System Event of Type " + eventType + " error: " + e.toString();
				Log.e("AE3_SYSTEM_EVENT", errorString);
			}
			
			
			// Kept outside the try so it runs even when processing throws; otherwise the failed
			// event would stay current and be read again on the next pass.
			LoadNextEvent();
		}
	}
}
