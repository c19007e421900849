/*
 * Runs AE3Activity's onCreate first, then binds four event types to this game's processors: dealer
 * search, achievement unlock, leaderboard score submission and leaderboard display.
 */
package net.syvevo.vwscc2;

import android.os.Bundle;

import net.syvevo.SystemEvent.SystemEventType;
import net.syvevo.ae3.AE3Activity;
import net.syvevo.scc2.SystemEventProcessors.OpenDealerSearchProcessor;
import net.syvevo.scc2.SystemEventProcessors.ShowLeaderboardProcessor;
import net.syvevo.scc2.SystemEventProcessors.SubmitLeaderboardScoreProcessor;
import net.syvevo.scc2.SystemEventProcessors.UnlockAchievementProcessor;

/**
 * The game screen, started by the downloader once the game files are in place. It adds the game's
 * own system event processors to those of AE3Activity.
 */
public class MainActivity extends AE3Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registering after super.onCreate means these replace any processor already set for the
		// same type; SystemEventsTest shows a later registration replacing an earlier one.
		addSystemEventProcessor(SystemEventType.OPEN_SCC2_DEALERSEARCH, new OpenDealerSearchProcessor());
		addSystemEventProcessor(SystemEventType.UNLOCK_ACHIEVEMENT, new UnlockAchievementProcessor());
		addSystemEventProcessor(SystemEventType.SUBMIT_LEADERBOARD_SCORE, new SubmitLeaderboardScoreProcessor());
		addSystemEventProcessor(SystemEventType.SHOW_LEADERBOARD, new ShowLeaderboardProcessor());
	}
}
