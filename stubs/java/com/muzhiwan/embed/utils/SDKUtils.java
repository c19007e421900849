/*
 * Stand-in for the embedded SDK's crash reporting: not rebuilt, the call changes nothing.
 */
package com.muzhiwan.embed.utils;

import android.content.Context;

public class SDKUtils {
	public static void setUnCaughtHandler(Context context) {
	}
}
