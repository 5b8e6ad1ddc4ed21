package tpmap.android.map;

/**
 * A position in pixels, or in tiles for the tile grid. The fields keep the exact value given, so
 * drag steps can add fractions; the getters round toward zero to whole pixels.
 */
public class Pixel {
	public Number x;
	public Number y;

	public Pixel(Number x, Number y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Whole pixels, truncated toward zero: 12.7 gives 12 and -12.7 gives -12.
	 */
	public Integer getX() {
		return x.intValue();
	}

	public Integer getY() {
		return y.intValue();
	}

	/**
	 * Moves this position in place by the given offset.
	 */
	public void add(float dx, float dy) {
		x = x.floatValue() + dx;
		y = y.floatValue() + dy;
	}

	@Override
	public String toString() {
		return "Pixel [x=" + x + ", y=" + y + "]";
	}
}
