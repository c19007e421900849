/*
 * Maps a string key onto a fixed leaderboard identifier by checking it against an ordered list of
 * key fragments and returning the identifier tied to the first fragment found inside it. No state
 * is kept between calls, and a key that matches nothing yields NO_ID instead of null.
 */
package net.syvevo.vwscc2;

public class OldLeaderboardIDs {
	/**
	 * gcID must be non-null, because contains is called on it at once. Unlike the achievement
	 * lookup, each branch writes its whole identifier as a literal with no shared prefix variable,
	 * so the common leading text is repeated in every entry and must be edited in each one.
	 */
	public static String GetGoogleID( String gcID )
	{
		// This sentinel is returned for any gcID containing no listed fragment, an empty string
		// included.
		String googleID = "NO_ID";
		// The l_time fragments come first, with five locations for each car group. Matching uses
		// contains, and the first true test ends the chain, so a gcID that has extra text around a
		// fragment still gets that fragment's identifier.
		if( gcID.contains( "com.vw.scc2.l_time_audi_shanghai" ) )
		{
			googleID = "CgkI-urJ4_ICEAIQBA";
		}
		else if( gcID.contains( "com.vw.scc2.l_time_audi_zhuhai" ) )
		{
			googleID = "CgkI-urJ4_ICEAIQBQ";
		}
		else if( gcID.contains( "com.vw.scc2.l_time_audi_singapore" ) )
		{
			googleID = "CgkI-urJ4_ICEAIQBg";
		}
		else if( gcID.contains( "com.vw.scc2.l_time_audi_yunlong" ) )
		{
			googleID = "CgkI-urJ4_ICEAIQBw";
		}
		else if( gcID.contains( "com.vw.scc2.l_time_audi_blackforest" ) )
		{
			googleID = "CgkI-urJ4_ICEAIQCA";
		}
		else if( gcID.contains( "com.vw.scc2.l_time_bugatti_shanghai" ) )
		{
			googleID = "CgkI-urJ4_ICEAIQCQ";
		}
		else if( gcID.contains( "com.vw.scc2.l_time_bugatti_zhuhai" ) )
		{
			googleID = "CgkI-urJ4_ICEAIQCg";
		}
		else if( gcID.contains( "com.vw.scc2.l_time_bugatti_singapore" ) )
		{
			googleID = "CgkI-urJ4_ICEAIQCw";
		}
		else if( gcID.contains( "com.vw.scc2.l_time_bugatti_yunlong" ) )
		{
			googleID = "CgkI-urJ4_ICEAIQDA";
		}
		else if( gcID.contains( "com.vw.scc2.l_time_bugatti_blackforest" ) )
		{
			googleID = "CgkI-urJ4_ICEAIQDQ";
		}
		else if( gcID.contains( "com.vw.scc2.l_time_bentley_shanghai" ) )
		{
			googleID = "CgkI-urJ4_ICEAIQDg";
		}
		else if( gcID.contains( "com.vw.scc2.l_time_bentley_zhuhai" ) )
		{
			googleID = "CgkI-urJ4_ICEAIQDw";
		}
		else if( gcID.contains( "com.vw.scc2.l_time_bentley_singapore" ) )
		{
			googleID = "CgkI-urJ4_ICEAIQEA";
		}
		else if( gcID.contains( "com.vw.scc2.l_time_bentley_yunlong" ) )
		{
			googleID = "CgkI-urJ4_ICEAIQEQ";
		}
		else if( gcID.contains( "com.vw.scc2.l_time_bentley_blackforest" ) )
		{
			googleID = "CgkI-urJ4_ICEAIQEg";
		}
		else if( gcID.contains( "com.vw.scc2.l_time_porsche_shanghai" ) )
		{
			googleID = "CgkI-urJ4_ICEAIQEw";
		}
		else if( gcID.contains( "com.vw.scc2.l_time_porsche_zhuhai" ) )
		{
			googleID = "CgkI-urJ4_ICEAIQFA";
		}
		else if( gcID.contains( "com.vw.scc2.l_time_porsche_singapore" ) )
		{
			googleID = "CgkI-urJ4_ICEAIQFQ";
		}
		else if( gcID.contains( "com.vw.scc2.l_time_porsche_yunlong" ) )
		{
			googleID = "CgkI-urJ4_ICEAIQFg";
		}
		else if( gcID.contains( "com.vw.scc2.l_time_porsche_blackforest" ) )
		{
			googleID = "CgkI-urJ4_ICEAIQFw";
		}
		else if( gcID.contains( "com.vw.scc2.l_time_vw_shanghai" ) )
		{
			googleID = "CgkI-urJ4_ICEAIQGA";
		}
		else if( gcID.contains( "com.vw.scc2.l_time_vw_zhuhai" ) )
		{
			googleID = "CgkI-urJ4_ICEAIQGQ";
		}
		else if( gcID.contains( "com.vw.scc2.l_time_vw_singapore" ) )
		{
			googleID = "CgkI-urJ4_ICEAIQGg";
		}
		else if( gcID.contains( "com.vw.scc2.l_time_vw_yunlong" ) )
		{
			googleID = "CgkI-urJ4_ICEAIQGw";
		}
		else if( gcID.contains( "com.vw.scc2.l_time_vw_blackforest" ) )
		{
			googleID = "CgkI-urJ4_ICEAIQHA";
		}
		else if( gcID.contains( "com.vw.scc2.l_time_lambo_shanghai" ) )
		{
			googleID = "CgkI-urJ4_ICEAIQHQ";
		}
		else if( gcID.contains( "com.vw.scc2.l_time_lambo_zhuhai" ) )
		{
			googleID = "CgkI-urJ4_ICEAIQHg";
		}
		else if( gcID.contains( "com.vw.scc2.l_time_lambo_singapore" ) )
		{
			googleID = "CgkI-urJ4_ICEAIQHw";
		}
		else if( gcID.contains( "com.vw.scc2.l_time_lambo_yunlong" ) )
		{
			googleID = "CgkI-urJ4_ICEAIQIA";
		}
		else if( gcID.contains( "com.vw.scc2.l_time_lambo_blackforest" ) )
		{
			googleID = "CgkI-urJ4_ICEAIQIQ";
		}
		else if( gcID.contains( "com.vw.scc2.l_slalom_shanghai" ) )
		{
			// The l_slalom fragments have one entry per location and no car part. A gcID such as
			// com.vw.scc2.l_slalom_zhuhai fails every l_time test and then returns
			// CgkI-urJ4_ICEAIQIw here.
			googleID = "CgkI-urJ4_ICEAIQIg";
		}
		else if( gcID.contains( "com.vw.scc2.l_slalom_zhuhai" ) )
		{
			googleID = "CgkI-urJ4_ICEAIQIw";
		}
		else if( gcID.contains( "com.vw.scc2.l_slalom_singapore" ) )
		{
			googleID = "CgkI-urJ4_ICEAIQJA";
		}
		else if( gcID.contains( "com.vw.scc2.l_slalom_yunlong" ) )
		{
			googleID = "CgkI-urJ4_ICEAIQJQ";
		}
		else if( gcID.contains( "com.vw.scc2.l_slalom_blackforest" ) )
		{
			googleID = "CgkI-urJ4_ICEAIQYQ";
		}
		else if( gcID.contains( "com.vw.scc2.l_brake_shanghai" ) )
		{
			// The l_brake fragments are laid out like the slalom group; they are the final tests
			// before the sentinel is returned.
			googleID = "CgkI-urJ4_ICEAIQJw";
		}
		else if( gcID.contains( "com.vw.scc2.l_brake_zhuhai" ) )
		{
			googleID = "CgkI-urJ4_ICEAIQKA";
		}
		else if( gcID.contains( "com.vw.scc2.l_brake_singapore" ) )
		{
			googleID = "CgkI-urJ4_ICEAIQKQ";
		}
		else if( gcID.contains( "com.vw.scc2.l_brake_yunlong" ) )
		{
			googleID = "CgkI-urJ4_ICEAIQKg";
		}
		else if( gcID.contains( "com.vw.scc2.l_brake_blackforest" ) )
		{
			googleID = "CgkI-urJ4_ICEAIQKw";
		}
	
		// At most one branch assigns, so the result is the sentinel or a single identifier.
		return googleID;
	}
}
