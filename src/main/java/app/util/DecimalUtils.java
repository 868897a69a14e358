package app.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 保留指定位数的小数工具类，仅为四舍五入的方式
 */
public class DecimalUtils {

	/**
	 * 除法运算
	 * @param dividend     被除数
	 * @param divisor      除数
	 * @param scale        保留的小数位
     */
	public static double divide2(double dividend, double divisor, int scale){
		if(isEqual(divisor,0)) return 0D;
		BigDecimal b1 = BigDecimal.valueOf(dividend);
		BigDecimal b2 = BigDecimal.valueOf(divisor);
		return b1.divide(b2, scale, RoundingMode.HALF_UP).doubleValue();
	}

	public static double multiply2(double multiplicand, double multiplier, int scale){
		BigDecimal b1 = BigDecimal.valueOf(multiplicand);
		BigDecimal b2 = BigDecimal.valueOf(multiplier);
		return b1.multiply(b2).setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * 四舍五入
	 * @param decimal   精度丢失的小数
	 * @param digit     保留的小数位
	 * @param roundMode 取入模式
	 */
	public static double round(double decimal, int digit, int roundMode) {
		BigDecimal bd = BigDecimal.valueOf(decimal);
		bd = bd.setScale(digit, roundMode);
		return bd.doubleValue();
	}

	/**
	 * 判断两个double类型的值是否相等。<br/>
	 * @return true   left = right<br/>
	 *         false  left != right<br/>
	 */
	public static boolean isEqual(double left, double right) {
		return Double.compare(left, right) == 0;
	}

	public static String formatDecimal(double decimal,int newScale){
		decimal = round(decimal,newScale,BigDecimal.ROUND_HALF_UP);
		return BigDecimal.valueOf(decimal).setScale(newScale, RoundingMode.HALF_UP).toPlainString();
	}

}
