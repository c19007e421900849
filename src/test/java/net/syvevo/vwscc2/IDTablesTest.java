/*
 * Checks the four ID tables the same way: a table's key only needs to occur somewhere inside the
 * text, entries are tried in table order so the first one found wins, and text with no key gives
 * "NO_ID". A shorter text such as "com.vw.scc2.l_time_vw" finds nothing, since the whole key must
 * be inside the text.
 */
package net.syvevo.vwscc2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IDTablesTest {

	@Test
	public void eachTableMapsAKeyFoundInsideTheTextFirstMatchWinningElseNoId() {
		assertEquals("CgkI_fOeu8YcEAIQMw", AchievementIDs.GetGoogleID("com.vw.scc2.a_sports_car_champion"));
		assertEquals("CgkI_fOeu8YcEAIQBQ", AchievementIDs.GetGoogleID("unlock:com.vw.scc2.a_fan_porsche!"));
		assertEquals("CgkI_fOeu8YcEAIQAA", AchievementIDs.GetGoogleID("com.vw.scc2.a_fan_vw com.vw.scc2.a_fan_audi"));
		assertEquals("NO_ID", AchievementIDs.GetGoogleID("com.vw.scc2.a_fan_opel"));

		assertEquals("CgkI-urJ4_ICEAIQLA", OldAchievementIDs.GetGoogleID("com.vw.scc2.a_fan_audi"));
		assertEquals("NO_ID", OldAchievementIDs.GetGoogleID(""));

		assertEquals("LEADERBOARD_ID_TIME_VW_ZHUHAI", LeaderboardIDs.GetGoogleID("x.com.vw.scc2.l_time_vw_zhuhai.y"));
		assertEquals("LEADERBOARD_ID_TIME_AUDI_SHANGHAI",
				LeaderboardIDs.GetGoogleID("com.vw.scc2.l_brake_yunlong+com.vw.scc2.l_time_audi_shanghai"));
		assertEquals("NO_ID", LeaderboardIDs.GetGoogleID("com.vw.scc2.l_time_vw"));

		assertEquals("CgkI-urJ4_ICEAIQKw", OldLeaderboardIDs.GetGoogleID("com.vw.scc2.l_brake_blackforest"));
		// Both keys are present, yet the result differs from the blackforest ID above, so the
		// shanghai entry comes earlier in the table, whatever the order in the text.
		assertEquals("CgkI-urJ4_ICEAIQBA",
				OldLeaderboardIDs.GetGoogleID("com.vw.scc2.l_brake_blackforest com.vw.scc2.l_time_audi_shanghai"));
		assertEquals("NO_ID", OldLeaderboardIDs.GetGoogleID("unknown"));
	}
}
