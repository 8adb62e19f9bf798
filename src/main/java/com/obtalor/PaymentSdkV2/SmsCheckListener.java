/*
 * Acts on a yes/no check for one charge index. On a pass it either charges through
 * PaymentJoy.paysms or first shows an extra check, chosen by comparing PaymentJoy totals with
 * limits in Constants. On a fail it reports status 2 to PaymentConfig.InnerResult. Game ids
 * starting with "2WW36" get showSdkAPICheckIcon and all others get showSdkAPICheckCode, with the
 * tests in the same order in both branches.
 */
package com.obtalor.PaymentSdkV2;

import com.obtalor.PaymentSdkV2.Logic.PaymentConfig;
import com.obtalor.PaymentSdkV2.constants.Constants;
import com.obtalor.PaymentSdkV2.listener.CheckCodeListener;

import java.util.ArrayList;

class SmsCheckListener implements CheckCodeListener {
    private final int chargeIndex;

    SmsCheckListener(int i) {
        this.chargeIndex = i;
    }

    public void onResult(boolean pass) {
        ArrayList<String> payResults;
        if (pass) {
            if (PaymentJoy.getgameid().startsWith("2WW36")) {
                // curOpen 0 skips every limit. Otherwise the first limit reached shows the check.
                // Example: with curchargeprice 10, goodsPrice 12 triggers it even if every total
                // is low. With curchargeprice 0 that test is skipped, and the price and count
                // totals decide.
                if (Constants.curOpen == 0) {
                    PaymentJoy.paysms(this.chargeIndex);
                } else if (PaymentJoy.goodsPrice >= Constants.curchargeprice && Constants.curchargeprice > 0) {
                    PaymentJoy.showSdkAPICheckIcon(this.chargeIndex);
                } else if (PaymentJoy.totalPrice >= Constants.curLogMonthprice) {
                    PaymentJoy.showSdkAPICheckIcon(this.chargeIndex);
                } else if (Constants.todayPrice >= Constants.curLogTodayprice) {
                    PaymentJoy.showSdkAPICheckIcon(this.chargeIndex);
                } else if (PaymentJoy.totalnumber >= Constants.curLogNumber) {
                    PaymentJoy.showSdkAPICheckIcon(this.chargeIndex);
                } else if (Constants.todaynumber >= Constants.curNumber) {
                    PaymentJoy.showSdkAPICheckIcon(this.chargeIndex);
                } else {
                    // Charging directly happens only when no limit is reached.
                    PaymentJoy.paysms(this.chargeIndex);
                }
            } else if (Constants.curOpen == 0) {
                PaymentJoy.paysms(this.chargeIndex);
            } else if (PaymentJoy.goodsPrice >= Constants.curchargeprice && Constants.curchargeprice > 0) {
                PaymentJoy.showSdkAPICheckCode(this.chargeIndex);
            } else if (PaymentJoy.totalPrice >= Constants.curLogMonthprice) {
                PaymentJoy.showSdkAPICheckCode(this.chargeIndex);
            } else if (Constants.todayPrice >= Constants.curLogTodayprice) {
                PaymentJoy.showSdkAPICheckCode(this.chargeIndex);
            } else if (PaymentJoy.totalnumber >= Constants.curLogNumber) {
                PaymentJoy.showSdkAPICheckCode(this.chargeIndex);
            } else if (Constants.todaynumber >= Constants.curNumber) {
                PaymentJoy.showSdkAPICheckCode(this.chargeIndex);
            } else {
                PaymentJoy.paysms(this.chargeIndex);
            }
        } else {
            // Unlike ChargeCallback's failure lists, the first element here is "1" rather than the
            // charge index.
            payResults = new ArrayList<>();
            payResults.add("1");
            payResults.add("1");
            payResults.add("1");
            payResults.add("1");
            PaymentConfig.InnerResult(2, payResults);
        }
    }
}
