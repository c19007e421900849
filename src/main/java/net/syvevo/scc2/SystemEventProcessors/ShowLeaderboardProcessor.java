/*
 * Shows the leaderboard named by the event's string argument, first mapped through
 * LeaderboardIDs.GetGoogleID to the ID passed to the activity's showLeaderboard.
 */
package net.syvevo.scc2.SystemEventProcessors;

import net.syvevo.SystemEvent.SystemEvent;
import net.syvevo.SystemEvent.SystemEventProcessor;
import net.syvevo.vwscc2.LeaderboardIDs;

public class ShowLeaderboardProcessor implements SystemEventProcessor {

	@Override
	public void processEvent(SystemEvent e) throws Exception {
		e.getActivity().showLeaderboard(LeaderboardIDs.GetGoogleID(e.getArgString()));
	}
}
