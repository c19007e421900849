/*
 * Unlocks the achievement keyed by the event's string argument, translated by
 * AchievementIDs.GetGoogleID; an unmatched key arrives as "NO_ID".
 */
package net.syvevo.scc2.SystemEventProcessors;

import net.syvevo.SystemEvent.SystemEvent;
import net.syvevo.SystemEvent.SystemEventProcessor;
import net.syvevo.vwscc2.AchievementIDs;

public class UnlockAchievementProcessor implements SystemEventProcessor {

	@Override
	public void processEvent(SystemEvent e) throws Exception {
		e.getActivity().unlockAchievement(AchievementIDs.GetGoogleID(e.getArgString()));
	}
}
