/*
 * Opens the system share chooser for the most recently stored screenshot as a PNG with a fixed
 * subject and text; the event's arguments are not used.
 */
package net.syvevo.SystemEvent;

import android.content.Intent;
import android.net.Uri;

import net.syvevo.ae3.GLViewRenderer;

public class ShareLastScreenshotProcessor implements SystemEventProcessor {

	@Override
	public void processEvent(SystemEvent e) {
		
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("image/png");
		String shareBody = "Image created with ABYSS Engine 3!";
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		sharingIntent.putExtra(Intent.EXTRA_STREAM,
				Uri.parse("file://" + GLViewRenderer.GetLastScreenshotFilepath()));
		e.getActivity().startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}

}
