/*
 * Holds a string check that treats null and zero length alike.
 */
package com.xs.util;

public class Tool {

	/**
	 * 判断字符串是否为空
	 */
	public static boolean isEmpty(String str) {
		// A string of only spaces has nonzero length, so it counts as not empty.
		return str == null || str.length() == 0;
	}
}
