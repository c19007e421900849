/*
 * Maps an identifier string to the name of a matching leaderboard constant by substring search.
 * The entries form six groups of timed runs, one slalom group and one brake group, each over the
 * same five tracks, forty in all; an id that matches none of them yields "NO_ID".
 */
package net.syvevo.vwscc2;

public class LeaderboardIDs
{
	
	/**
	 * Tests run with contains in the written order and the first hit wins, so an id with extra
	 * text around a known key still matches: "com.vw.scc2.l_brake_zhuhai_2" gives
	 * LEADERBOARD_ID_BRAKE_ZHUHAI. An empty id matches nothing and returns "NO_ID", while a null
	 * id throws NullPointerException from contains.
	 */
	public static String GetGoogleID(String id)
	{
		// Default kept when no branch below matches.
		String googleID = "NO_ID";
		// No key in this chain is a substring of another, so the branch order only matters for an
		// id that contains two different keys at once, where the earlier key wins.
		if		(id.contains("com.vw.scc2.l_time_audi_shanghai"))		googleID = "LEADERBOARD_ID_TIME_AUDI_SHANGHAI";
		else if	(id.contains("com.vw.scc2.l_time_audi_zhuhai"))			googleID = "LEADERBOARD_ID_TIME_AUDI_ZHUHAI";
		else if	(id.contains("com.vw.scc2.l_time_audi_singapore"))		googleID = "LEADERBOARD_ID_TIME_AUDI_SINGAPORE";
		else if	(id.contains("com.vw.scc2.l_time_audi_yunlong"))			googleID = "LEADERBOARD_ID_TIME_AUDI_YUNLONG";
		else if	(id.contains("com.vw.scc2.l_time_audi_blackforest"))		googleID = "LEADERBOARD_ID_TIME_AUDI_BLACKFOREST";
		else if	(id.contains("com.vw.scc2.l_time_bugatti_shanghai"))		googleID = "LEADERBOARD_ID_TIME_BUGATTI_SHANGHAI";
		else if	(id.contains("com.vw.scc2.l_time_bugatti_zhuhai"))		googleID = "LEADERBOARD_ID_TIME_BUGATTI_ZHUHAI";
		else if	(id.contains("com.vw.scc2.l_time_bugatti_singapore"))	googleID = "LEADERBOARD_ID_TIME_BUGATTI_SINGAPORE";
		else if	(id.contains("com.vw.scc2.l_time_bugatti_yunlong"))		googleID = "LEADERBOARD_ID_TIME_BUGATTI_YUNLONG";
		else if	(id.contains("com.vw.scc2.l_time_bugatti_blackforest"))	googleID = "LEADERBOARD_ID_TIME_BUGATTI_BLACKFOREST";
		else if	(id.contains("com.vw.scc2.l_time_bentley_shanghai"))		googleID = "LEADERBOARD_ID_TIME_BENTLEY_SHANGHAI";
		else if	(id.contains("com.vw.scc2.l_time_bentley_zhuhai"))		googleID = "LEADERBOARD_ID_TIME_BENTLEY_ZHUHAI";
		else if	(id.contains("com.vw.scc2.l_time_bentley_singapore"))	googleID = "LEADERBOARD_ID_TIME_BENTLEY_SINGAPORE";
		else if	(id.contains("com.vw.scc2.l_time_bentley_yunlong"))		googleID = "LEADERBOARD_ID_TIME_BENTLEY_YUNLONG";
		else if	(id.contains("com.vw.scc2.l_time_bentley_blackforest"))	googleID = "LEADERBOARD_ID_TIME_BENTLEY_BLACKFOREST";
		else if	(id.contains("com.vw.scc2.l_time_porsche_shanghai"))		googleID = "LEADERBOARD_ID_TIME_PORSCHE_SHANGHAI";
		else if	(id.contains("com.vw.scc2.l_time_porsche_zhuhai"))		googleID = "LEADERBOARD_ID_TIME_PORSCHE_ZHUHAI";
		else if	(id.contains("com.vw.scc2.l_time_porsche_singapore"))	googleID = "LEADERBOARD_ID_TIME_PORSCHE_SINGAPORE";
		else if	(id.contains("com.vw.scc2.l_time_porsche_yunlong"))		googleID = "LEADERBOARD_ID_TIME_PORSCHE_YUNLONG";
		else if	(id.contains("com.vw.scc2.l_time_porsche_blackforest"))	googleID = "LEADERBOARD_ID_TIME_PORSCHE_BLACKFOREST";
		else if	(id.contains("com.vw.scc2.l_time_vw_shanghai"))			googleID = "LEADERBOARD_ID_TIME_VW_SHANGHAI";
		else if	(id.contains("com.vw.scc2.l_time_vw_zhuhai"))			googleID = "LEADERBOARD_ID_TIME_VW_ZHUHAI";
		else if	(id.contains("com.vw.scc2.l_time_vw_singapore"))			googleID = "LEADERBOARD_ID_TIME_VW_SINGAPORE";
		else if	(id.contains("com.vw.scc2.l_time_vw_yunlong"))			googleID = "LEADERBOARD_ID_TIME_VW_YUNLONG";
		else if	(id.contains("com.vw.scc2.l_time_vw_blackforest"))		googleID = "LEADERBOARD_ID_TIME_VW_BLACKFOREST";
		else if	(id.contains("com.vw.scc2.l_time_lambo_shanghai"))		googleID = "LEADERBOARD_ID_TIME_LAMBO_SHANGHAI";
		else if	(id.contains("com.vw.scc2.l_time_lambo_zhuhai"))			googleID = "LEADERBOARD_ID_TIME_LAMBO_ZHUHAI";
		else if	(id.contains("com.vw.scc2.l_time_lambo_singapore"))		googleID = "LEADERBOARD_ID_TIME_LAMBO_SINGAPORE";
		else if	(id.contains("com.vw.scc2.l_time_lambo_yunlong"))		googleID = "LEADERBOARD_ID_TIME_LAMBO_YUNLONG";
		else if	(id.contains("com.vw.scc2.l_time_lambo_blackforest"))	googleID = "LEADERBOARD_ID_TIME_LAMBO_BLACKFOREST";
		else if	(id.contains("com.vw.scc2.l_slalom_shanghai"))			googleID = "LEADERBOARD_ID_SLALOM_SHANGHAI";
		else if	(id.contains("com.vw.scc2.l_slalom_zhuhai"))				googleID = "LEADERBOARD_ID_SLALOM_ZHUHAI";
		else if	(id.contains("com.vw.scc2.l_slalom_singapore"))			googleID = "LEADERBOARD_ID_SLALOM_SINGAPORE";
		else if	(id.contains("com.vw.scc2.l_slalom_yunlong"))			googleID = "LEADERBOARD_ID_SLALOM_YUNLONG";
		else if	(id.contains("com.vw.scc2.l_slalom_blackforest"))		googleID = "LEADERBOARD_ID_SLALOM_BLACKFOREST";
		else if	(id.contains("com.vw.scc2.l_brake_shanghai"))			googleID = "LEADERBOARD_ID_BRAKE_SHANGHAI";
		else if	(id.contains("com.vw.scc2.l_brake_zhuhai"))				googleID = "LEADERBOARD_ID_BRAKE_ZHUHAI";
		else if	(id.contains("com.vw.scc2.l_brake_singapore"))			googleID = "LEADERBOARD_ID_BRAKE_SINGAPORE";
		else if	(id.contains("com.vw.scc2.l_brake_yunlong"))				googleID = "LEADERBOARD_ID_BRAKE_YUNLONG";
		else if	(id.contains("com.vw.scc2.l_brake_blackforest"))			googleID = "LEADERBOARD_ID_BRAKE_BLACKFOREST";
		// Returns the constant's name as text, not a resolved identifier value.
		return googleID;
	}
	
}
