/*
 * Ends the game when its dialog button is clicked, in the same two ways as ExitCallback's result
 * 100. With PaymentJoy.exitsec set to "CM_logo" it goes through the GameInterface exit prompt, and
 * otherwise it ends at once. Either way SdkAPI.addOnlineLog is attempted before the activity is
 * finished and the process killed.
 */
package com.obtalor.PaymentSdkV2;

import android.app.Activity;
import android.content.DialogInterface;

import cn.cmgame.billing.api.GameInterface;

import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;

class ExitClickListener implements DialogInterface.OnClickListener {
    private final Activity act;

    ExitClickListener(Activity activity) {
        this.act = activity;
    }

    /**
     * The button index is ignored, so any button using this listener exits.
     */
    public void onClick(DialogInterface dialog, int which) {
        if (PaymentJoy.exitsec.equals("CM_logo")) {
            FALog.i(">> exitsec:" + PaymentJoy.exitsec);
            PaymentJoy.mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (!PaymentJoy.isCMinit) {
                        GameInterface.initializeApp(PaymentJoy.mActivity);
                    }
                    GameInterface.exit(PaymentJoy.mActivity, new GameInterface.GameExitCallback() {
                        public void onCancelExit() {
                        }

                        public void onConfirmExit() {
                            try {
                                Class.forName("com.obtalor.gamecenter.sdk.offline.api.SdkAPI");
                                SdkAPI.addOnlineLog();
                            } catch (Throwable e) {
                                // A missing SdkAPI class or failing call is only printed, so exit
                                // still goes ahead.
                                e.printStackTrace();
                            }
                            act.finish();
                            System.exit(0);
                        }
                    });
                }
            });
            return;
        }
        try {
            Class.forName("com.obtalor.gamecenter.sdk.offline.api.SdkAPI");
            SdkAPI.addOnlineLog();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Only this direct path turns mobile data off, and only when isopennet is set. The CM_logo
        // path leaves it as it is.
        if (PaymentJoy.isopennet) {
            PaymentJoy.setMobileData(false);
            PaymentJoy.isopennet = false;
        }
        act.finish();
        System.exit(0);
    }
}
