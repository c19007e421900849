/*
 * Opens the activity's screen listing all leaderboards; event arguments are ignored.
 */
package net.syvevo.SystemEvent;

public class ShowAllLeaderboardsProcessor implements SystemEventProcessor {

	@Override
	public void processEvent(SystemEvent e) throws Exception {

		e.getActivity().showAllLeaderboards();
	}

}
