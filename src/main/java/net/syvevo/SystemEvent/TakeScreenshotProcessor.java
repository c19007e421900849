/*
 * Handles a screenshot event by calling the renderer's StoreScreenshot; the arguments are ignored.
 */
package net.syvevo.SystemEvent;

import net.syvevo.ae3.GLViewRenderer;

public class TakeScreenshotProcessor implements SystemEventProcessor {

	@Override
	public void processEvent(SystemEvent e) throws Exception {
		
		GLViewRenderer.StoreScreenshot();
	}

}
