package com.raltetia.util;

/**
 * 日志对象（PaymentJoy 只声明了此类型的字段）。
 */
public class Logger {
}
