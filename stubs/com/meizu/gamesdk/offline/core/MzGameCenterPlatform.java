/* Stand-in for the Meizu offline game SDK (com.meizu.gamesdk.offline.core.MzGameCenterPlatform): the payoff report only prints a line. */
package com.meizu.gamesdk.offline.core;

public class MzGameCenterPlatform {
	public static void submitSMSPayoff(String uid, int payType, String orderId, double price) {
		System.out.println("[MzGameCenterPlatform stand-in] submitSMSPayoff " + uid + " " + payType + " " + price);
	}
}
