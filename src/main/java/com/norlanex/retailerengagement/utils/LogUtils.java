/*
 * Debug logging hook whose method body is empty, so calls have no effect.
 */
package com.norlanex.retailerengagement.utils;

public class LogUtils {

	public static void debug(final String tag, final String message) {
	}



}
