/*
 * Turns the outcome of one charge into a result list for PaymentConfig.InnerResult, or sends the
 * charge again through PaymentJoy.paysms1. It keeps the charge index and the platform that ran
 * this attempt, and reads shared static state on PaymentJoy and the platform lists from
 * PlatformAdapter. Result 100 reports status 1. Results 101 and 102 report status 2, except that
 * for some game and channel ids a 102 may instead offer a retry in a dialog on the UI thread.
 */
package com.obtalor.PaymentSdkV2;

import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.Logic.PaymentConfig;
import com.obtalor.PaymentSdkV2.dialog.MessageDialog;
import com.obtalor.PaymentSdkV2.listener.CheckCodeListener;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.meizu.gamesdk.model.model.PayType;
import com.meizu.gamesdk.offline.core.MzGameCenterPlatform;

import java.util.ArrayList;

class ChargeCallback extends PaymentCallback {
    /**
     * Sent back as the first element of each result list, and used to look up the price on
     * success.
     */
    private final int chargeIndex;
    /**
     * Compared with the first channel platform to choose between handling the result here and
     * sending the charge again.
     */
    private final String currentPlatform;

    ChargeCallback(String str, int i) {
        this.currentPlatform = str;
        this.chargeIndex = i;
    }

    public void onCallback(int result, String data, String failDesc) {
        FALog.i("callback:" + result + "|" + data + "|" + failDesc);
        ArrayList<String> payResults = new ArrayList<>();
        PaymentJoy.issecond = false;
        // A failed payment on another platform is retried on the channel's own platform
        if (PlatformAdapter.getChannelPlatform().size() <= 0 || result == 100 || currentPlatform.equals(PlatformAdapter.getChannelPlatform().get(0)) || "BAIDU".equals(PlatformAdapter.getChannelPlatform().get(0))) {
            switch (result) {
                case 101:
                    // A failure list is the charge index followed by "1" three times, passed with
                    // status 2.
                    payResults.add(chargeIndex + "");
                    payResults.add("1");
                    payResults.add("1");
                    payResults.add("1");
                    PaymentConfig.InnerResult(2, payResults);
                    return;
                case 102:
                    // The dialog path needs one of these four game ids and one of the two channel
                    // ids below. Any other game or channel falls through to a plain status-2
                    // report.
                    if (PaymentJoy.getgameid().equals("227") || PaymentJoy.getgameid().equals("155") || PaymentJoy.getgameid().equals("260") || PaymentJoy.getgameid().equals("253")) {
                        if (PaymentJoy.getcid().equals("0002000") || PaymentJoy.getcid().equals("0002391")) {
                            // The loop variable is never read, so the first pass decides. The
                            // dialog is shown at most once. If the current platform is not an
                            // operator platform, or none is supported, the method returns without
                            // reporting.
                            for (String str : PlatformAdapter.getSupportPlatform()) {
                                if (PlatformAdapter.getOperatorPlatform().contains(PaymentJoy.curscPlatform)) {
                                    final int i = chargeIndex;
                                    final ArrayList<String> list = payResults;
                                    PaymentJoy.mActivity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            new MessageDialog(PaymentJoy.mContext, 1, "是否使用小米微信支付？", new CheckCodeListener() {
                                                public void onResult(boolean pass) {
                                                    if (pass) {
                                                        // Accepting sends the same charge index again
                                                        // through MIWX. Declining reports status 2.
                                                        PaymentJoy.paysms1(i, "MIWX", "");
                                                        return;
                                                    }
                                                    list.add(i + "");
                                                    list.add("1");
                                                    list.add("1");
                                                    list.add("1");
                                                    PaymentConfig.InnerResult(2, list);
                                                }
                                            }).show();
                                        }
                                    });
                                    return;
                                }
                            }
                            return;
                        }
                        payResults.add(chargeIndex + "");
                        payResults.add("1");
                        payResults.add("1");
                        payResults.add("1");
                        PaymentConfig.InnerResult(2, payResults);
                        return;
                    }
                    payResults.add(chargeIndex + "");
                    payResults.add("1");
                    payResults.add("1");
                    payResults.add("1");
                    PaymentConfig.InnerResult(2, payResults);
                    return;
                case 100:
                    // The price must be numeric, because both parseDouble and parseFloat below
                    // throw otherwise.
                    String chargePrice = PlatformAdapter.getChargePrice(PaymentJoy.mActivity, String.valueOf(chargeIndex));
                    if (PlatformAdapter.getChannelPlatform().contains("MEIZU") && !PaymentJoy.curscPlatform.equals(PlatformAdapter.getChannelPlatform().get(0))) {
                        int type = 0;
                        // CMMM is tested before CM because any name containing CMMM also contains
                        // CM. A name matching none of the four keeps type 0.
                        if (PaymentJoy.curscPlatform.contains("CMMM")) {
                            type = PayType.SMS_MM;
                        } else if (PaymentJoy.curscPlatform.contains("CM")) {
                            type = PayType.SMS_MIGU;
                        } else if (PaymentJoy.curscPlatform.contains("CT")) {
                            type = PayType.SMS_TELECOM;
                        } else if (PaymentJoy.curscPlatform.contains("CU")) {
                            type = PayType.SMS_UNICOM;
                        }
                        MzGameCenterPlatform.submitSMSPayoff(PaymentJoy.Uid, type, "", Double.parseDouble(chargePrice));
                    }
                    FALog.e("price1+" + chargePrice);
                    float f = Float.parseFloat(chargePrice);
                    // An empty minprice counts as 0. Example: minprice "2" and price 1.5 set the
                    // flag, and nothing here clears it again.
                    if (!PaymentJoy.isFirstPayMin && f <= (PaymentJoy.minprice.equals("") ? 0.0f : Float.parseFloat(PaymentJoy.minprice))) {
                        PaymentJoy.isFirstPayMin = true;
                    }
                    // Example: maxprice "10" with price 12 sets the flag, but price 8 does not. An
                    // empty maxprice lets any non-negative price set it.
                    if (!PaymentJoy.isFirstPayMax && f >= (PaymentJoy.maxprice.equals("") ? 0.0f : Float.parseFloat(PaymentJoy.maxprice))) {
                        PaymentJoy.isFirstPayMax = true;
                    }
                    payResults.add(chargeIndex + "");
                    // The second element is goodsPrice, not the looked-up chargePrice.
                    payResults.add(PaymentJoy.goodsPrice + "");
                    payResults.add("1");
                    payResults.add("1");
                    PaymentConfig.InnerResult(1, payResults);
                    return;
                default:
                    return;
            }
        } else {
            // No result is reported for this attempt; only the new charge through the first
            // channel platform follows.
            PaymentJoy.paysms1(chargeIndex, (String) PlatformAdapter.getChannelPlatform().get(0), "");
        }
    }
}
