/* Stand-in for the vendor billing-compatibility module (com.use.bwc.BwcModule): initModule only prints a line. */
package com.use.bwc;

import android.app.Activity;

import java.util.HashMap;

public class BwcModule {
	public static void initModule(Activity activity, HashMap<String, String> params) {
		System.out.println("[BwcModule stand-in] initModule " + params);
	}
}
