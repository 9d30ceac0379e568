/*
 * Returns the first character of a pinyin string, or null when the string is null or empty.
 */
package com.eltavia.widget.citypicker;

import android.text.TextUtils;

public class Util {
	public static String getFirstLetter(String pinyin) {
		return TextUtils.isEmpty(pinyin) ? null : pinyin.substring(0, 1);
	}
}
