/*
 * Sample activity showing how a game calls PaymentJoy. It creates the SDK and splash logos in
 * onCreate and forwards each lifecycle callback. The buy button charges point 0, and the exit
 * button starts the exit flow.
 */
package com.obtalor.PaymentSdkV2.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;

/**
 * 示例：游戏界面如何调用 PaymentJoy（初始化、生命周期、购买、退出）。
 */
public class PaymentDemo extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		Button buy = new Button(this);
		buy.setText("购买");
		buy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The argument is the charge point; 0 is this sample's value.
				PaymentJoy.doCharge(0);
			}
		});
		Button exit = new Button(this);
		exit.setText("退出");
		exit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PaymentJoy.exitGame(PaymentDemo.this);
			}
		});
		layout.addView(buy);
		layout.addView(exit);
		setContentView(layout);
		// PaymentJoy.onCreate runs before PlatformAdapter.initLogo, and both take this activity.
		PaymentJoy.onCreate(this);
		PlatformAdapter.initLogo(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		PaymentJoy.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		PaymentJoy.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PaymentJoy.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		PaymentJoy.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		PaymentJoy.onStop();
	}

	@Override
	protected void onDestroy() {
		// SDK teardown runs before super.onDestroy, while the other callbacks forward after super.
		PaymentJoy.onDestroy();
		super.onDestroy();
	}
}
