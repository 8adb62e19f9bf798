/*
 * Handles the exit callback. Result 100 calls SdkAPI.addOnlineLog, then finishes the activity and
 * kills the process. When PaymentJoy.exitsec is "CM_logo", that happens only after the user
 * confirms in GameInterface.exit, which is started on the UI thread. Result 103 shows a
 * confirmation dialog of its own, and other results are ignored.
 */
package com.obtalor.PaymentSdkV2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.cmgame.billing.api.GameInterface;

import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;

class ExitCallback extends PaymentCallback {
    /**
     * Finished on exit and used as the owner of the result-103 dialog. The GameInterface calls use
     * PaymentJoy.mActivity instead.
     */
    private final Activity act;

    ExitCallback(Activity activity) {
        this.act = activity;
    }

    public void onCallback(int type, String data, String extra) {
        FALog.i(type + "|" + data);
        switch (type) {
            case 100:
                if (PaymentJoy.exitsec.equals("CM_logo")) {
                    PaymentJoy.mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                FALog.i("GameInterface=11 ");
                                // GameInterface is initialized here only if PaymentJoy.isCMinit is
                                // false, so that exit can still be called.
                                if (!PaymentJoy.isCMinit) {
                                    FALog.i("exit init cm");
                                    GameInterface.initializeApp(PaymentJoy.mActivity);
                                }
                                GameInterface.exit(PaymentJoy.mActivity, new GameInterface.GameExitCallback() {
                                    // Cancelling leaves the game running.
                                    public void onCancelExit() {
                                    }

                                    public void onConfirmExit() {
                                        try {
                                            // Class.forName throws when SdkAPI is absent at
                                            // runtime, so addOnlineLog is skipped and the catch
                                            // ends the process directly.
                                            Class.forName("com.obtalor.gamecenter.sdk.offline.api.SdkAPI");
                                            FALog.i("exit 1");
                                            SdkAPI.addOnlineLog();
                                            FALog.i("exit 2");
                                        } catch (Throwable e) {
                                            FALog.i("exit error");
                                            e.printStackTrace();
                                            act.finish();
                                            System.exit(0);
                                        }
                                        FALog.i("exit 3");
                                        FALog.i("exit 7");
                                        act.finish();
                                        System.exit(0);
                                        FALog.i("exit 8");
                                    }
                                });
                            } catch (Throwable throwable) {
                                // A failure while initializing or starting GameInterface is only
                                // printed, and the game keeps running.
                                FALog.i("GameInterface=22 ");
                                throwable.printStackTrace();
                            }
                        }
                    });
                    return;
                }
                // Without "CM_logo" there is no prompt: a failing addOnlineLog is ignored and the
                // process ends at once.
                try {
                    Class.forName("com.obtalor.gamecenter.sdk.offline.api.SdkAPI");
                    FALog.i("exit 1");
                    SdkAPI.addOnlineLog();
                    FALog.i("exit 2");
                } catch (Throwable e2) {
                    e2.printStackTrace();
                }
                FALog.i("exit 3");
                act.finish();
                FALog.i("exit 7");
                FALog.i("exit 8");
                System.exit(0);
                return;
            case 103:
                // The dialog is not cancelable and ignores outside touches, so only its buttons
                // close it. The positive button kills the process and the negative one just
                // dismisses the dialog.
                AlertDialog dlgExit = new AlertDialog.Builder(act).setCancelable(false).setTitle("退出").setMessage("是否确定退出？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        act.finish();
                        System.exit(0);
                    }
                }).setNegativeButton("返回", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
                dlgExit.setCanceledOnTouchOutside(false);
                dlgExit.show();
                return;
            default:
                return;
        }
    }
}
