/*
 * Background thread that finds the device's IP address and posts it, with a fixed pass value,
 * through FJHttp, then logs the response.
 */
package com.obtalor.PaymentSdkV2;

import android.net.wifi.WifiManager;

import com.fxlib.util.FJHttp;
import com.obtalor.PaymentSdkV2.Log.FALog;

import java.util.HashMap;

class IpReportThread extends Thread {
    IpReportThread() {
    }

    public void run() {
        try {
            String ip;
            // Network info "1" selects Wi-Fi: Wi-Fi is switched on if needed and the address comes
            // from the current connection. Any other value uses getLocalIpAddress.
            if (PaymentJoy.getNetworkInfo(PaymentJoy.mActivity).equals("1")) {
                WifiManager wifi = (WifiManager) PaymentJoy.mActivity.getSystemService("wifi");
                if (!wifi.isWifiEnabled()) {
                    wifi.setWifiEnabled(true);
                }
                ip = PaymentJoy.intToIp(wifi.getConnectionInfo().getIpAddress());
            } else {
                ip = PaymentJoy.getLocalIpAddress();
            }
            FALog.i("server ip: " + ip);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("ip", ip);
            params.put("pass", "1");
            FALog.i("LuoKuang: " + FJHttp.request("http://ria.luokuang.com:8888/rw/service/accesswan.html", params, "post"));
        } catch (Throwable throwable) {
            // Any failure, such as a network error, is only printed, and the thread ends.
            throwable.printStackTrace();
        }
    }
}
