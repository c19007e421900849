/*
 * Handles a system event by building an ACTION_VIEW intent for the URI parsed from the event's
 * string argument and starting it from the event's activity.
 */
package net.syvevo.SystemEvent;

import android.content.Intent;
import android.net.Uri;

/**
 * Opens the event's string argument, a URL, in the browser.
 */
public class OpenBrowserProcessor implements SystemEventProcessor {

	@Override
	public void processEvent(SystemEvent e) throws Exception {
		
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(e.getArgString()));
		e.getActivity().startActivity(browserIntent);
	}

}
