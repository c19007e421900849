package net.syvevo.vwscc2;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
