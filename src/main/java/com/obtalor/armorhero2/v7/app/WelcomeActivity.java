package com.obtalor.armorhero2.v7.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.obtalor.armorhero2.v7.view.CountDownView;

/**
 * Welcome screen that StartActivity opens; its countdown opens the PSTART activity.
 */
public class WelcomeActivity extends Activity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout layout = new RelativeLayout(this);
		setContentView(layout);
		// The countdown view goes into the layout that is already set as content.
		CountDownView.add2Layout(this, layout);
	}
}
