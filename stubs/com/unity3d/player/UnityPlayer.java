/*
 * Stand-in for the Unity engine's UnityPlayer: UnitySendMessage only makes each message visible to a
 * run. It prints one line "UnitySendMessage obj.method(msg)" and keeps "obj.method(msg)" in
 * messages, which tests can read.
 */
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {

	public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	public static void UnitySendMessage(String obj, String method, String msg) {
		// Unlike Unity, no GameObject gets this.
		String line = obj + "." + method + "(" + msg + ")";
		messages.add(line);
		System.out.println("UnitySendMessage " + line);
	}
}
