/*
 * Translates a game-side achievement key into the ID string that UnlockAchievementProcessor passes
 * to the activity's unlockAchievement. One chain of contains tests over fixed keys picks the first
 * key found anywhere in the input and returns its paired ID. An input that matches no key yields
 * "NO_ID". No state is kept, so calls are independent and may come in any order.
 */
package net.syvevo.vwscc2;

/**
 * Holds no fields; only the static lookup is used, so no instance is needed.
 */
public class AchievementIDs {

	/**
	 * Matching uses contains rather than equals, so the key may be embedded: an input
	 * "x.com.vw.scc2.a_fan_audi.y" still maps to the first ID. A null gcID makes the first
	 * contains call throw NullPointerException before any branch is chosen.
	 */
	public static String GetGoogleID(String gcID)
	{
		// Stays as the result when no branch matches, including for an empty input, since an empty
		// string contains none of the keys; the caller passes it on unchanged.
		String retStr = "NO_ID";

		//	ACHIEVEMENT_A_FAN_AUDI
		if(gcID.contains("com.vw.scc2.a_fan_audi"))
		{
			// Branches are tested top to bottom and the first hit wins. No current key is a
			// substring of another, so order only matters for an input holding two keys. A new key
			// that is a substring of an existing one must go after it, or it would capture that
			// key's inputs.
			retStr = "CgkI_fOeu8YcEAIQAA";
		}

		//	ACHIEVEMENT_A_FAN_BENTLEY
		else if(gcID.contains("com.vw.scc2.a_fan_bentley"))
		{
			retStr = "CgkI_fOeu8YcEAIQAQ";
		}

		//	ACHIEVEMENT_A_FAN_BUGATTI
		else if(gcID.contains("com.vw.scc2.a_fan_bugatti"))
		{
			retStr = "CgkI_fOeu8YcEAIQAg";
		}

		//	ACHIEVEMENT_A_FAN_LAMBO
		else if(gcID.contains("com.vw.scc2.a_fan_lambo"))
		{
			retStr = "CgkI_fOeu8YcEAIQAw";
		}

		//	ACHIEVEMENT_A_FAN_PORSCHE
		else if(gcID.contains("com.vw.scc2.a_fan_porsche"))
		{
			retStr = "CgkI_fOeu8YcEAIQBQ";
		}

		//	ACHIEVEMENT_A_FAN_VW
		else if(gcID.contains("com.vw.scc2.a_fan_vw"))
		{
			retStr = "CgkI_fOeu8YcEAIQBA";
		}

		//	ACHIEVEMENT_A_TIME_SHANGHAI_GOLD
		else if(gcID.contains("com.vw.scc2.a_time_shanghai_gold"))
		{
			// The time, slalom and brake groups each cover the same five track names with gold,
			// silver and bronze, giving fifteen branches per group; within a track the keys differ
			// only in the last word, so a misspelt medal word falls through to "NO_ID".
			retStr = "CgkI_fOeu8YcEAIQBg";
		}

		//	ACHIEVEMENT_A_TIME_SHANGHAI_SILVER
		else if(gcID.contains("com.vw.scc2.a_time_shanghai_silver"))
		{
			retStr = "CgkI_fOeu8YcEAIQBw";
		}

		//	ACHIEVEMENT_A_TIME_SHANGHAI_BRONZE
		else if(gcID.contains("com.vw.scc2.a_time_shanghai_bronze"))
		{
			retStr = "CgkI_fOeu8YcEAIQCA";
		}

		//	ACHIEVEMENT_A_TIME_ZHUHAI_GOLD
		else if(gcID.contains("com.vw.scc2.a_time_zhuhai_gold"))
		{
			retStr = "CgkI_fOeu8YcEAIQCQ";
		}

		//	ACHIEVEMENT_A_TIME_ZHUHAI_SILVER
		else if(gcID.contains("com.vw.scc2.a_time_zhuhai_silver"))
		{
			retStr = "CgkI_fOeu8YcEAIQCg";
		}

		//	ACHIEVEMENT_A_TIME_ZHUHAI_BRONZE
		else if(gcID.contains("com.vw.scc2.a_time_zhuhai_bronze"))
		{
			retStr = "CgkI_fOeu8YcEAIQCw";
		}

		//	ACHIEVEMENT_A_TIME_SINGAPORE_GOLD
		else if(gcID.contains("com.vw.scc2.a_time_singapore_gold"))
		{
			retStr = "CgkI_fOeu8YcEAIQDA";
		}

		//	ACHIEVEMENT_A_TIME_SINGAPORE_SILVER
		else if(gcID.contains("com.vw.scc2.a_time_singapore_silver"))
		{
			retStr = "CgkI_fOeu8YcEAIQDQ";
		}

		//	ACHIEVEMENT_A_TIME_SINGAPORE_BRONZE
		else if(gcID.contains("com.vw.scc2.a_time_singapore_bronze"))
		{
			retStr = "CgkI_fOeu8YcEAIQDg";
		}

		//	ACHIEVEMENT_A_TIME_YUNLONG_GOLD
		else if(gcID.contains("com.vw.scc2.a_time_yunlong_gold"))
		{
			retStr = "CgkI_fOeu8YcEAIQDw";
		}

		//	ACHIEVEMENT_A_TIME_YUNLONG_SILVER
		else if(gcID.contains("com.vw.scc2.a_time_yunlong_silver"))
		{
			retStr = "CgkI_fOeu8YcEAIQEA";
		}

		//	ACHIEVEMENT_A_TIME_YUNLONG_BRONZE
		else if(gcID.contains("com.vw.scc2.a_time_yunlong_bronze"))
		{
			retStr = "CgkI_fOeu8YcEAIQEQ";
		}

		//	ACHIEVEMENT_A_TIME_BLACKFOREST_GOLD
		else if(gcID.contains("com.vw.scc2.a_time_blackforest_gold"))
		{
			retStr = "CgkI_fOeu8YcEAIQEg";
		}

		//	ACHIEVEMENT_A_TIME_BLACKFOREST_SILVER
		else if(gcID.contains("com.vw.scc2.a_time_blackforest_silver"))
		{
			retStr = "CgkI_fOeu8YcEAIQEw";
		}

		//	ACHIEVEMENT_A_TIME_BLACKFOREST_BRONZE
		else if(gcID.contains("com.vw.scc2.a_time_blackforest_bronze"))
		{
			retStr = "CgkI_fOeu8YcEAIQFA";
		}

		//	ACHIEVEMENT_A_SLALOM_SHANGHAI_GOLD
		else if(gcID.contains("com.vw.scc2.a_slalom_shanghai_gold"))
		{
			// The input "com.vw.scc2.a_slalom_shanghai_gold" fails all six fan and fifteen time
			// tests, since none of those keys is contained in it, and stops here.
			retStr = "CgkI_fOeu8YcEAIQFQ";
		}

		//	ACHIEVEMENT_A_SLALOM_SHANGHAI_SILVER
		else if(gcID.contains("com.vw.scc2.a_slalom_shanghai_silver"))
		{
			retStr = "CgkI_fOeu8YcEAIQFg";
		}

		//	ACHIEVEMENT_A_SLALOM_SHANGHAI_BRONZE
		else if(gcID.contains("com.vw.scc2.a_slalom_shanghai_bronze"))
		{
			retStr = "CgkI_fOeu8YcEAIQFw";
		}

		//	ACHIEVEMENT_A_SLALOM_ZHUHAI_GOLD
		else if(gcID.contains("com.vw.scc2.a_slalom_zhuhai_gold"))
		{
			retStr = "CgkI_fOeu8YcEAIQGA";
		}

		//	ACHIEVEMENT_A_SLALOM_ZHUHAI_SILVER
		else if(gcID.contains("com.vw.scc2.a_slalom_zhuhai_silver"))
		{
			retStr = "CgkI_fOeu8YcEAIQGQ";
		}

		//	ACHIEVEMENT_A_SLALOM_ZHUHAI_BRONZE
		else if(gcID.contains("com.vw.scc2.a_slalom_zhuhai_bronze"))
		{
			retStr = "CgkI_fOeu8YcEAIQGg";
		}

		//	ACHIEVEMENT_A_SLALOM_SINGAPORE_GOLD
		else if(gcID.contains("com.vw.scc2.a_slalom_singapore_gold"))
		{
			retStr = "CgkI_fOeu8YcEAIQGw";
		}

		//	ACHIEVEMENT_A_SLALOM_SINGAPORE_SILVER
		else if(gcID.contains("com.vw.scc2.a_slalom_singapore_silver"))
		{
			retStr = "CgkI_fOeu8YcEAIQHA";
		}

		//	ACHIEVEMENT_A_SLALOM_SINGAPORE_BRONZE
		else if(gcID.contains("com.vw.scc2.a_slalom_singapore_bronze"))
		{
			retStr = "CgkI_fOeu8YcEAIQHQ";
		}

		//	ACHIEVEMENT_A_SLALOM_YUNLONG_GOLD
		else if(gcID.contains("com.vw.scc2.a_slalom_yunlong_gold"))
		{
			retStr = "CgkI_fOeu8YcEAIQHg";
		}

		//	ACHIEVEMENT_A_SLALOM_YUNLONG_SILVER
		else if(gcID.contains("com.vw.scc2.a_slalom_yunlong_silver"))
		{
			retStr = "CgkI_fOeu8YcEAIQHw";
		}

		//	ACHIEVEMENT_A_SLALOM_YUNLONG_BRONZE
		else if(gcID.contains("com.vw.scc2.a_slalom_yunlong_bronze"))
		{
			retStr = "CgkI_fOeu8YcEAIQIA";
		}

		//	ACHIEVEMENT_A_SLALOM_BLACKFOREST_GOLD
		else if(gcID.contains("com.vw.scc2.a_slalom_blackforest_gold"))
		{
			retStr = "CgkI_fOeu8YcEAIQIQ";
		}

		//	ACHIEVEMENT_A_SLALOM_BLACKFOREST_SILVER
		else if(gcID.contains("com.vw.scc2.a_slalom_blackforest_silver"))
		{
			retStr = "CgkI_fOeu8YcEAIQIg";
		}

		//	ACHIEVEMENT_A_SLALOM_BLACKFOREST_BRONZE
		else if(gcID.contains("com.vw.scc2.a_slalom_blackforest_bronze"))
		{
			retStr = "CgkI_fOeu8YcEAIQIw";
		}

		//	ACHIEVEMENT_A_BRAKE_SHANGHAI_GOLD
		else if(gcID.contains("com.vw.scc2.a_brake_shanghai_gold"))
		{
			// Reaching this branch costs 36 failed contains scans first (6 fan, 15 time, 15
			// slalom); the chain is linear, so each added key adds one more scan for every key
			// below it.
			retStr = "CgkI_fOeu8YcEAIQJA";
		}

		//	ACHIEVEMENT_A_BRAKE_SHANGHAI_SILVER
		else if(gcID.contains("com.vw.scc2.a_brake_shanghai_silver"))
		{
			retStr = "CgkI_fOeu8YcEAIQJQ";
		}

		//	ACHIEVEMENT_A_BRAKE_SHANGHAI_BRONZE
		else if(gcID.contains("com.vw.scc2.a_brake_shanghai_bronze"))
		{
			retStr = "CgkI_fOeu8YcEAIQJg";
		}

		//	ACHIEVEMENT_A_BRAKE_ZHUHAI_GOLD
		else if(gcID.contains("com.vw.scc2.a_brake_zhuhai_gold"))
		{
			retStr = "CgkI_fOeu8YcEAIQJw";
		}

		//	ACHIEVEMENT_A_BRAKE_ZHUHAI_SILVER
		else if(gcID.contains("com.vw.scc2.a_brake_zhuhai_silver"))
		{
			retStr = "CgkI_fOeu8YcEAIQKA";
		}

		//	ACHIEVEMENT_A_BRAKE_ZHUHAI_BRONZE
		else if(gcID.contains("com.vw.scc2.a_brake_zhuhai_bronze"))
		{
			retStr = "CgkI_fOeu8YcEAIQKQ";
		}

		//	ACHIEVEMENT_A_BRAKE_SINGAPORE_GOLD
		else if(gcID.contains("com.vw.scc2.a_brake_singapore_gold"))
		{
			retStr = "CgkI_fOeu8YcEAIQKg";
		}

		//	ACHIEVEMENT_A_BRAKE_SINGAPORE_SILVER
		else if(gcID.contains("com.vw.scc2.a_brake_singapore_silver"))
		{
			retStr = "CgkI_fOeu8YcEAIQKw";
		}

		//	ACHIEVEMENT_A_BRAKE_SINGAPORE_BRONZE
		else if(gcID.contains("com.vw.scc2.a_brake_singapore_bronze"))
		{
			retStr = "CgkI_fOeu8YcEAIQLA";
		}

		//	ACHIEVEMENT_A_BRAKE_YUNLONG_GOLD
		else if(gcID.contains("com.vw.scc2.a_brake_yunlong_gold"))
		{
			retStr = "CgkI_fOeu8YcEAIQLQ";
		}

		//	ACHIEVEMENT_A_BRAKE_YUNLONG_SILVER
		else if(gcID.contains("com.vw.scc2.a_brake_yunlong_silver"))
		{
			retStr = "CgkI_fOeu8YcEAIQLg";
		}

		//	ACHIEVEMENT_A_BRAKE_YUNLONG_BRONZE
		else if(gcID.contains("com.vw.scc2.a_brake_yunlong_bronze"))
		{
			retStr = "CgkI_fOeu8YcEAIQLw";
		}

		//	ACHIEVEMENT_A_BRAKE_BLACKFOREST_GOLD
		else if(gcID.contains("com.vw.scc2.a_brake_blackforest_gold"))
		{
			retStr = "CgkI_fOeu8YcEAIQMA";
		}

		//	ACHIEVEMENT_A_BRAKE_BLACKFOREST_SILVER
		else if(gcID.contains("com.vw.scc2.a_brake_blackforest_silver"))
		{
			retStr = "CgkI_fOeu8YcEAIQMQ";
		}

		//	ACHIEVEMENT_A_BRAKE_BLACKFOREST_BRONZE
		else if(gcID.contains("com.vw.scc2.a_brake_blackforest_bronze"))
		{
			retStr = "CgkI_fOeu8YcEAIQMg";
		}

		//	ACHIEVEMENT_A_SPORTS_CAR_CHAMPION
		else if(gcID.contains("com.vw.scc2.a_sports_car_champion"))
		{
			// Last of the 52 keys; an input that also fails this test leaves the chain with retStr
			// still "NO_ID".
			retStr = "CgkI_fOeu8YcEAIQMw";
		}

		// Never null: every path either keeps the "NO_ID" default or takes one of the fixed IDs.
		return retStr;
	}
}
