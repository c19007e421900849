/*
 * Handles an achievements event by having the event's activity open the achievements screen,
 * ignoring the arguments.
 */
package net.syvevo.SystemEvent;

import net.syvevo.ae3.AE3Activity;

public class OpenAchievementsProcessor implements SystemEventProcessor {

	@Override
	public void processEvent(SystemEvent e) throws Exception {
		
		AE3Activity activity = e.getActivity();
		activity.openAchievements();
	}

}
