package utilities;

/**
 * Integer helpers: random ranges, 16.16 fixed point, and the width of the HUD's cool bars.
 */
public final class MathUtil {

	private static final int SHIFT = 16;

	/** Width in pixels of one HUD bar. */
	private static final int BAR_WIDTH = 51;

	private MathUtil() {
	}

	/** Returns a random int from low to high, both included. */
	public static final int randomRange(int low, int high) {
		return low + TextDraw.random(high - low + 1);
	}

	public static final int toFixed(int n) {
		return n << SHIFT;
	}

	public static final int toInt(int fixed) {
		return fixed >> SHIFT;
	}

	public static final int multiply(int a, int b) {
		return (int) (((long) a * b) >> SHIFT);
	}

	/** Divides a by b; the quotient is in fixed point, so two plain ints give their ratio. */
	public static final int divide(int a, int b) {
		return (int) (((long) a << SHIFT) / b);
	}

	public static final int absolute(int n) {
		return n < 0 ? -n : n;
	}

	public static final int min(int a, int b) {
		return a < b ? a : b;
	}

	/** Returns the width of n HUD bars. */
	public static final int scale(int n) {
		return n * BAR_WIDTH;
	}
}
