/*
 * Finds the last value a stepped integer progression reaches without overshooting its bound, using
 * non-negative remainders so negative values and negative steps work.
 */
package util;

public final class RangeKt {
	public static final int lastInProgression(
			int first,
			int last,
			int step
	) {
		int result;
		// Example with first 1, last 9, step 3: positiveMod(9,3)=0 and positiveMod(1,3)=1, so the
		// distance is positiveMod(-1,3)=2 and the result is 7.
		if (step > 0) {
			result = first >= last ?
					last :
					last - progressionDistance(last, first, step);
		} else {
			if (step >= 0) {
				throw new IllegalArgumentException("Step is zero.");
			}

			result = first <= last ?
					last :
					last + progressionDistance(first, last, -step);
		}

		return result;
	}

	public static final int progressionDistance(int first, int last, int step) {
		return positiveMod(positiveMod(first, step) - positiveMod(last, step), step);
	}

	public static final int positiveMod(int a, int b) {
		int mod = a % b;
		return mod < 0 ? mod + b : mod;
	}
}
