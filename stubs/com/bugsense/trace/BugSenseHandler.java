/*
 * Stand-in for the BugSense crash-report SDK, which no package registry serves. It keeps the one
 * call the app makes and writes each breadcrumb to the log instead of sending it to the service.
 */
package com.bugsense.trace;

import android.util.Log;

public class BugSenseHandler {

	private static final String TAG = "BugSense";

	public static void leaveBreadcrumb(String breadcrumb) {
		Log.i(TAG, "breadcrumb: " + breadcrumb);
	}
}
