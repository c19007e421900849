/*
 * The games client is created in onCreate, so getGamesClient returns null before then.
 * beginUserInitiatedSignIn only asks the client to connect, and the listener callbacks report the
 * outcome to the subclass.
 */
package net.syvevo.ae3;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.games.GamesClient;

/**
 * Owns the games client. A subclass starts sign-in with beginUserInitiatedSignIn and is told how it
 * ended through onSignInSucceeded or onSignInFailed.
 */
public abstract class BaseGameActivity extends Activity implements GamesClient.SignInListener {

	private GamesClient mGamesClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGamesClient = new GamesClient(this);
	}

	public GamesClient getGamesClient() {
		return mGamesClient;
	}

	public void beginUserInitiatedSignIn() {
		mGamesClient.connect();
	}
}
