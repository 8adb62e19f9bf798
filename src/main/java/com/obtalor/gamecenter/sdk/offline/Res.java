/*
 * Looks up a string resource by name at run time.
 */
package com.obtalor.gamecenter.sdk.offline;

import android.content.Context;

/**
 * 按名称读取应用的字符串资源
 */
public class Res {

	public static String getString(Context context, String name) {
		// An unknown name gives id 0, and getString(0) then throws Resources.NotFoundException to
		// the caller.
		int id = context.getResources().getIdentifier(name, "string",
				context.getPackageName());
		return context.getString(id);
	}
}
