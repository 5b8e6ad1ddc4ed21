package tpmap.android.map;

/**
 * A map coordinate. For the map's own projection x is easting and y northing in metres; for WGS84
 * x is longitude and y latitude in degrees.
 */
public class Coord {
	private float x;
	private float y;

	public Coord(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setCoord(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Moves this coordinate in place by the given offset.
	 */
	public void add(float dx, float dy) {
		x += dx;
		y += dy;
	}
}
