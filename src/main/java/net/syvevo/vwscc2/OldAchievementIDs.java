/*
 * Translates a string key into a fixed achievement identifier by testing the key against a
 * hard-coded, ordered list of key fragments and returning the identifier paired with the first
 * fragment it contains. The class holds no state, so its single static method can be called in any
 * order. A key that contains none of the fragments yields the text NO_ID rather than null, so
 * callers must compare against that value to detect a miss.
 */
package net.syvevo.vwscc2;

public class OldAchievementIDs {

	/**
	 * gcID must not be null, because the first contains call is made on it directly and would
	 * throw a NullPointerException. The result is either prefix joined to one branch's suffix, or
	 * the sentinel.
	 */
	public static String GetGoogleID( String gcID )
	{
		// Every identifier built below starts with this text, so each branch stores only the part
		// that differs, and changing it here changes every result at once.
		String prefix = "CgkI-";
		// Returned unchanged when no branch matches, including for an empty gcID, since an empty
		// string contains none of the fragments.
		String googleID = "NO_ID";
		
		// Matching is by substring, not equality, and the chain stops at the first true test. A
		// gcID with extra text around a fragment still matches, and if a gcID held two fragments,
		// the earlier branch would win. For example, com.vw.scc2.a_fan_audi gives prefix plus
		// urJ4_ICEAIQLA, which is CgkI-urJ4_ICEAIQLA.
		if( gcID.contains( "com.vw.scc2.a_fan_audi" ) )
		{
			googleID = prefix + "urJ4_ICEAIQLA";
		}
		else if( gcID.contains( "com.vw.scc2.a_fan_bentley" ) )
		{
			googleID = prefix + "urJ4_ICEAIQLQ";
		}
		else if( gcID.contains( "com.vw.scc2.a_fan_bugatti" ) )
		{
			googleID = prefix + "urJ4_ICEAIQLg";
		}
		else if( gcID.contains( "com.vw.scc2.a_fan_lambo" ) )
		{
			googleID = prefix + "urJ4_ICEAIQLw";
		}
		else if( gcID.contains( "com.vw.scc2.a_fan_porsche" ) )
		{
			googleID = prefix + "urJ4_ICEAIQMQ";
		}
		else if( gcID.contains( "com.vw.scc2.a_fan_vw" ) )
		{
			googleID = prefix + "urJ4_ICEAIQMA";
		}
		else if( gcID.contains( "com.vw.scc2.a_time_shanghai_gold" ) )
		{
			// The a_time fragments follow, grouped by location with gold, silver and bronze in
			// that order within each group. For instance, com.vw.scc2.a_time_shanghai_gold maps to
			// prefix plus urJ4_ICEAIQMg.
			googleID = prefix + "urJ4_ICEAIQMg";
		}
		else if( gcID.contains( "com.vw.scc2.a_time_shanghai_silver" ) )
		{
			googleID = prefix + "urJ4_ICEAIQMw";
		}
		else if( gcID.contains( "com.vw.scc2.a_time_shanghai_bronze" ) )
		{
			googleID = prefix + "urJ4_ICEAIQNA";
		}
		else if( gcID.contains( "com.vw.scc2.a_time_zhuhai_gold" ) )
		{
			googleID = prefix + "urJ4_ICEAIQNQ";
		}
		else if( gcID.contains( "com.vw.scc2.a_time_zhuhai_silver" ) )
		{
			googleID = prefix + "urJ4_ICEAIQNg";
		}
		else if( gcID.contains( "com.vw.scc2.a_time_zhuhai_bronze" ) )
		{
			googleID = prefix + "urJ4_ICEAIQNw";
		}
		else if( gcID.contains( "com.vw.scc2.a_time_singapore_gold" ) )
		{
			googleID = prefix + "urJ4_ICEAIQOA";
		}
		else if( gcID.contains( "com.vw.scc2.a_time_singapore_silver" ) )
		{
			googleID = prefix + "urJ4_ICEAIQOQ";
		}
		else if( gcID.contains( "com.vw.scc2.a_time_singapore_bronze" ) )
		{
			googleID = prefix + "urJ4_ICEAIQOg";
		}
		else if( gcID.contains( "com.vw.scc2.a_time_yunlong_gold" ) )
		{
			googleID = prefix + "urJ4_ICEAIQOw";
		}
		else if( gcID.contains( "com.vw.scc2.a_time_yunlong_silver" ) )
		{
			googleID = prefix + "urJ4_ICEAIQPA";
		}
		else if( gcID.contains( "com.vw.scc2.a_time_yunlong_bronze" ) )
		{
			googleID = prefix + "urJ4_ICEAIQPQ";
		}
		else if( gcID.contains( "com.vw.scc2.a_time_blackforest_gold" ) )
		{
			googleID = prefix + "urJ4_ICEAIQPg";
		}
		else if( gcID.contains( "com.vw.scc2.a_time_blackforest_silver" ) )
		{
			googleID = prefix + "urJ4_ICEAIQPw";
		}
		else if( gcID.contains( "com.vw.scc2.a_time_blackforest_bronze" ) )
		{
			googleID = prefix + "urJ4_ICEAIQQA";
		}
		else if( gcID.contains( "com.vw.scc2.a_slalom_shanghai_gold" ) )
		{
			// The a_slalom fragments keep the same location and medal order as the a_time group
			// above.
			googleID = prefix + "urJ4_ICEAIQQQ";
		}
		else if( gcID.contains( "com.vw.scc2.a_slalom_shanghai_silver" ) )
		{
			googleID = prefix + "urJ4_ICEAIQQg";
		}
		else if( gcID.contains( "com.vw.scc2.a_slalom_shanghai_bronze" ) )
		{
			googleID = prefix + "urJ4_ICEAIQQw";
		}
		else if( gcID.contains( "com.vw.scc2.a_slalom_zhuhai_gold" ) )
		{
			googleID = prefix + "urJ4_ICEAIQRA";
		}
		else if( gcID.contains( "com.vw.scc2.a_slalom_zhuhai_silver" ) )
		{
			googleID = prefix + "urJ4_ICEAIQRQ";
		}
		else if( gcID.contains( "com.vw.scc2.a_slalom_zhuhai_bronze" ) )
		{
			googleID = prefix + "urJ4_ICEAIQRg";
		}
		else if( gcID.contains( "com.vw.scc2.a_slalom_singapore_gold" ) )
		{
			googleID = prefix + "urJ4_ICEAIQRw";
		}
		else if( gcID.contains( "com.vw.scc2.a_slalom_singapore_silver" ) )
		{
			googleID = prefix + "urJ4_ICEAIQSA";
		}
		else if( gcID.contains( "com.vw.scc2.a_slalom_singapore_bronze" ) )
		{
			googleID = prefix + "urJ4_ICEAIQSQ";
		}
		else if( gcID.contains( "com.vw.scc2.a_slalom_yunlong_gold" ) )
		{
			googleID = prefix + "urJ4_ICEAIQSg";
		}
		else if( gcID.contains( "com.vw.scc2.a_slalom_yunlong_silver" ) )
		{
			googleID = prefix + "urJ4_ICEAIQSw";
		}
		else if( gcID.contains( "com.vw.scc2.a_slalom_yunlong_bronze" ) )
		{
			googleID = prefix + "urJ4_ICEAIQTA";
		}
		else if( gcID.contains( "com.vw.scc2.a_slalom_blackforest_gold" ) )
		{
			googleID = prefix + "urJ4_ICEAIQTQ";
		}
		else if( gcID.contains( "com.vw.scc2.a_slalom_blackforest_silver" ) )
		{
			googleID = prefix + "urJ4_ICEAIQTg";
		}
		else if( gcID.contains( "com.vw.scc2.a_slalom_blackforest_bronze" ) )
		{
			googleID = prefix + "urJ4_ICEAIQTw";
		}
		else if( gcID.contains( "com.vw.scc2.a_brake_shanghai_gold" ) )
		{
			// The a_brake fragments form the last group; a gcID that gets past the final branch
			// falls through to the sentinel.
			googleID = prefix + "urJ4_ICEAIQUA";
		}
		else if( gcID.contains( "com.vw.scc2.a_brake_shanghai_silver" ) )
		{
			googleID = prefix + "urJ4_ICEAIQUQ";
		}
		else if( gcID.contains( "com.vw.scc2.a_brake_shanghai_bronze" ) )
		{
			googleID = prefix + "urJ4_ICEAIQUg";
		}
		else if( gcID.contains( "com.vw.scc2.a_brake_zhuhai_gold" ) )
		{
			googleID = prefix + "urJ4_ICEAIQUw";
		}
		else if( gcID.contains( "com.vw.scc2.a_brake_zhuhai_silver" ) )
		{
			googleID = prefix + "urJ4_ICEAIQVA";
		}
		else if( gcID.contains( "com.vw.scc2.a_brake_zhuhai_bronze" ) )
		{
			googleID = prefix + "urJ4_ICEAIQVQ";
		}
		else if( gcID.contains( "com.vw.scc2.a_brake_singapore_gold" ) )
		{
			googleID = prefix + "urJ4_ICEAIQVg";
		}
		else if( gcID.contains( "com.vw.scc2.a_brake_singapore_silver" ) )
		{
			googleID = prefix + "urJ4_ICEAIQVw";
		}
		else if( gcID.contains( "com.vw.scc2.a_brake_singapore_bronze" ) )
		{
			googleID = prefix + "urJ4_ICEAIQWA";
		}
		else if( gcID.contains( "com.vw.scc2.a_brake_yunlong_gold" ) )
		{
			googleID = prefix + "urJ4_ICEAIQWQ";
		}
		else if( gcID.contains( "com.vw.scc2.a_brake_yunlong_silver" ) )
		{
			googleID = prefix + "urJ4_ICEAIQWg";
		}
		else if( gcID.contains( "com.vw.scc2.a_brake_yunlong_bronze" ) )
		{
			googleID = prefix + "urJ4_ICEAIQWw";
		}
		else if( gcID.contains( "com.vw.scc2.a_brake_blackforest_gold" ) )
		{
			googleID = prefix + "urJ4_ICEAIQXA";
		}
		else if( gcID.contains( "com.vw.scc2.a_brake_blackforest_silver" ) )
		{
			googleID = prefix + "urJ4_ICEAIQXQ";
		}
		else if( gcID.contains( "com.vw.scc2.a_brake_blackforest_bronze" ) )
		{
			googleID = prefix + "urJ4_ICEAIQXg";
		}
		
		// At most one assignment runs per call, so the result is either the sentinel or exactly
		// one prefixed identifier.
		return googleID;
	}
	
}
