/*
 * Stand-in for the operator's billing SDK (cn.cmgame.billing.api.GameInterface), with the calls
 * PlatformCM and the exit handlers make. Billing answers unpaid (BILLING_FAILED); only a test's own
 * call to setBillingPaid(true) makes it answer paid - nothing in main code calls that setter.
 * exit() confirms on the main looper, as a user pressing OK in the SDK's exit dialog would.
 * Each call prints one line to System.out, so a run shows what reached the billing SDK.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GameInterface {
	public static final int BILLING_SUCCESS = 1;
	public static final int BILLING_FAILED = 2;
	public static final int BILLING_CANCELLED = 3;

	private static boolean sPaid = false;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	/** Tests only: true makes later billings answer paid. */
	public static void setBillingPaid(boolean paid) {
		sPaid = paid;
	}

	public static void initializeApp(Activity activity) {
		System.out.println("[GameInterface stand-in] initializeApp");
	}

	public static void doBilling(Context context, boolean useSms, boolean repeated, String billingIndex, String cpParam, IPayCallback callback) {
		int result = sPaid ? BILLING_SUCCESS : BILLING_FAILED;
		System.out.println("[GameInterface stand-in] doBilling " + billingIndex + " -> " + (sPaid ? "paid" : "unpaid"));
		callback.onResult(result, billingIndex, null);
	}

	public static void exit(Activity activity, final GameExitCallback callback) {
		System.out.println("[GameInterface stand-in] exit -> confirm");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onConfirmExit();
			}
		});
	}
}
