/*
 * Submits the event's integer argument, scaled, as a leaderboard score.
 */
package net.syvevo.scc2.SystemEventProcessors;

import net.syvevo.SystemEvent.SystemEvent;
import net.syvevo.SystemEvent.SystemEventProcessor;
import net.syvevo.vwscc2.LeaderboardIDs;

public class SubmitLeaderboardScoreProcessor implements SystemEventProcessor {

	@Override
	public void processEvent(SystemEvent e) throws Exception {
		// Scaled by ten before submission: an argument of 42 is sent as 420.
		e.getActivity().submitLeaderboardScore(LeaderboardIDs.GetGoogleID(e.getArgString()), e.getArgInt() * 10);
	}
}
