/*
 * Stand-in for the embedded pop-up (ad) SDK: an ad service, not rebuilt. Every call changes
 * nothing.
 */
package com.muzhiwan.embed.sdk;

import android.app.Activity;

import javax.microedition.khronos.opengles.GL10;

public class PopUtils {
	public static void xiaozemaliya(Activity activity) {
	}

	public static void showWindow(Activity activity) {
	}

	public static void hideWindow(Activity activity) {
	}

	public static void capture(GL10 gl) {
	}
}
