/*
 * Stand-in for the Play games services client: sign-in is not rebuilt. connect() signs in a local
 * stand-in player, achievements and scores are only logged, and the screens are plain Intents.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

public class GamesClient {
	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
	public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
	public static final String ACTION_SHOW_ALL_LEADERBOARDS = "com.google.android.gms.games.SHOW_ALL_LEADERBOARDS";
	public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";
	private static final String TAG = "GamesClient";

	/** Told when sign-in ends. */
	public interface SignInListener {
		void onSignInSucceeded();

		void onSignInFailed();
	}

	private final SignInListener listener;

	public GamesClient(SignInListener listener) {
		this.listener = listener;
	}

	public void connect() {
		Log.i(TAG, "signed in: local player");
		listener.onSignInSucceeded();
	}

	/**
	 * Only logged here; the real client sends the unlock to the games service.
	 */
	public void unlockAchievement(String id) {
		Log.i(TAG, "unlockAchievement(" + id + ")");
	}

	public void submitScore(String leaderboardId, long score) {
		Log.i(TAG, "submitScore(" + leaderboardId + ", " + score + ")");
	}

	public Intent getAchievementsIntent() {
		return new Intent(ACTION_SHOW_ACHIEVEMENTS);
	}

	public Intent getLeaderboardIntent(String leaderboardId) {
		return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
	}

	public Intent getAllLeaderboardsIntent() {
		return new Intent(ACTION_SHOW_ALL_LEADERBOARDS);
	}
}
