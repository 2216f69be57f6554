/*
 * escape keeps ASCII letters, digits and @*_+-./ as they are. It writes other characters below 256
 * as %XX and all remaining characters as %uXXXX. unescape reads both forms back and copies any
 * other character unchanged.
 */
package com.quanelix.app.utils;

/**
 * 与JavaScript的escape()/unescape()相同的编码，用于和网页互传文字
 */
public class EscapeUnescape {

	public static String escape(String src) {
		StringBuilder sb = new StringBuilder(src.length() * 6);
		for (int i = 0; i < src.length(); i++) {
			char c = src.charAt(i);
			// Because && binds tighter than ||, the c < 128 test applies only to isLetterOrDigit,
			// which would otherwise also pass non-ASCII letters.
			if (Character.isLetterOrDigit(c) && c < 128 || "@*_+-./".indexOf(c) >= 0) {
				sb.append(c);
			} else if (c < 256) {
				// For example, a space (0x20) becomes "%20" and a newline (0x0A) becomes "%0A".
				sb.append(c < 16 ? "%0" : "%").append(Integer.toHexString(c).toUpperCase());
			} else {
				String hex = Integer.toHexString(c).toUpperCase();
				sb.append("%u");
				// The hex is padded to four digits, so U+4E2D becomes "%u4E2D".
				for (int k = hex.length(); k < 4; k++) {
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		return sb.toString();
	}

	public static String unescape(String src) {
		StringBuilder sb = new StringBuilder(src.length());
		int i = 0;
		while (i < src.length()) {
			char c = src.charAt(i);
			// The %u form is tried first. A '%' with too few characters left for either form is
			// copied literally.
			if (c == '%' && i + 6 <= src.length() && src.charAt(i + 1) == 'u') {
				sb.append((char) Integer.parseInt(src.substring(i + 2, i + 6), 16));
				i += 6;
			} else if (c == '%' && i + 3 <= src.length()) {
				sb.append((char) Integer.parseInt(src.substring(i + 1, i + 3), 16));
				i += 3;
			} else {
				sb.append(c);
				i++;
			}
		}
		return sb.toString();
	}
}
