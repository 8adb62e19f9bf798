/*
 * Forwards SDK events to a game-side class through reflection. The class name and most method
 * names come from ClassMethodUtil, and the class is loaded once when the singleton is built. Each
 * call looks up a declared method by name, creates a fresh instance with the no-argument
 * constructor, and invokes the method on it. If the class cannot be loaded, every call does
 * nothing; lookup and invocation failures are printed and swallowed.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import com.obtalor.gamecenter.sdk.offline.utils.ClassMethodUtil;

import java.lang.reflect.Method;

public class JavaInterface {
	private static JavaInterface instance = null;
	/**
	 * null when loading failed; each method checks it before reflecting.
	 */
	private Class<?> cls = null;

	private JavaInterface() {
		try {
			cls = Class.forName(ClassMethodUtil.getInstantce().getClassName());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			cls = null;
		}
	}

	public static JavaInterface getInstance() {
		if (instance == null) {
			instance = new JavaInterface();
		}
		return instance;
	}

	/**
	 * 新增物品
	 * 
	 * @param itemId
	 */
	public void addUserItem(String itemId) {
		try {
			if (cls != null) {
				// getDeclaredMethod finds only methods declared on that class itself, so a method
				// inherited from a superclass raises NoSuchMethodException and the call is
				// skipped.
				Method method = cls.getDeclaredMethod(ClassMethodUtil
						.getInstantce().getAddUserItem(), String.class);
				if (method != null) {
					// Each call uses a new instance, so the target cannot carry state in instance
					// fields from one call to the next.
					method.invoke(cls.newInstance(), itemId);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通用接口
	 */
	public void commonMethod(String method, String obj) {
		try {
			if (cls != null) {
				Method method2 = null;
				// The argument picks the signature: commonMethod("x", "") calls x(), while
				// commonMethod("x", "a") calls x(String) with "a".
				boolean hasArg = obj != null && !"".equals(obj);
				if (hasArg) {
					method2 = cls.getDeclaredMethod(method, String.class);
				} else {
					method2 = cls.getDeclaredMethod(method);
				}

				if (method2 != null) {
					if (hasArg) {
						method2.invoke(cls.newInstance(), obj);
					} else {
						method2.invoke(cls.newInstance());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 调用打折方法
	 * 
	 * @param serijson
	 */
	public void discount(String serijson) {
		try {
			if (cls != null) {
				Method method = cls.getDeclaredMethod(ClassMethodUtil
						.getInstantce().getDiscount(), String.class);
				if (method != null) {
					method.invoke(cls.newInstance(), serijson);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 调用打折方法
	 * 
	 * @param serijson
	 */
	public void discountForTree(String serijson) {
		try {
			if (cls != null) {
				Method method = cls.getDeclaredMethod(ClassMethodUtil
						.getInstantce().getDiscountForTree(), String.class);
				if (method != null) {
					method.invoke(cls.newInstance(), serijson);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 调用game端的 game fight方法
	 * 
	 * @param str
	 */
	public void gameFight(String str) {
		try {
			if (cls != null) {
				Method method = cls.getDeclaredMethod(ClassMethodUtil
						.getInstantce().getGamefightMethod(), String.class);
				if (method != null) {
					method.invoke(cls.newInstance(), str);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取未读邮件数量
	 */
	public void getNeverReadMailNum() {
		try {
			if (cls != null) {
				Method method = cls.getDeclaredMethod(ClassMethodUtil
						.getInstantce().getGetNeverReadMailNum());
				if (method != null) {
					method.invoke(cls.newInstance());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 跳转页面
	 * 
	 * @param code
	 */
	public void jumpIntoGameType(String code) {
		try {
			if (cls != null) {
				Method method = cls.getDeclaredMethod(ClassMethodUtil
						.getInstantce().getJumpIntoGameType(), String.class);
				if (method != null) {
					method.invoke(cls.newInstance(), code);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
