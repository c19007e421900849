/*
 * Bundles the activity that handles an event with the event's integer and string arguments; the
 * values are set once and only read back through getters.
 */
package net.syvevo.SystemEvent;

import net.syvevo.ae3.AE3Activity;

public class SystemEvent {
	
	private AE3Activity ae3Activity;
	private int argInt;
	private String argString;

	public SystemEvent(AE3Activity activity, int argInt, String argString) {
		this.ae3Activity = activity;
		this.argInt = argInt;
		this.argString = argString;
	}
	
	public AE3Activity getActivity() {
		return ae3Activity;
	}
	
	public String getArgString() {
		return argString;
	}
	
	public int getArgInt() {
		return argInt;
	}
}
