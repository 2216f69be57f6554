/*
 * Rounds a double to a given number of decimal places with a chosen BigDecimal rounding mode.
 */
package com.quanelix.app.utils;

import java.math.BigDecimal;

public class MathUtil {

	/**
	 * 保留scale位小数，roundingMode为BigDecimal的舍入方式（如6：ROUND_HALF_EVEN）
	 */
	public static double round(double value, int scale, int roundingMode) {
		// round(2.345, 2, BigDecimal.ROUND_HALF_UP) gives 2.35. Double.toString keeps the value's
		// decimal digits, so the result is not based on the slightly smaller binary value of
		// 2.345.
		return new BigDecimal(Double.toString(value)).setScale(scale, roundingMode).doubleValue();
	}
}
