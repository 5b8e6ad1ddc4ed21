package tpmap.android.utils;

import android.graphics.Point;

import tpmap.android.map.Bounds;
import tpmap.android.map.Coord;
import tpmap.android.map.Pixel;

/**
 * Converts between screen pixels and map coordinates for the current view, and between coordinate
 * systems.
 */
public interface Projection {
	/**
	 * The visible extent in map coordinates.
	 */
	Bounds getBounds();

	Coord toCoord(Pixel pixel);

	Pixel toPixel(Coord coord);

	/**
	 * Whole-pixel variant that fills reuse, or a new Point when reuse is null.
	 */
	Point toPixel(Coord coord, Point reuse);

	/**
	 * Converts coord from one coordinate system to another, each named by its code (1 WGS84
	 * longitude/latitude, 9 the map's UTM-K). Both Coords hold x first: longitude or easting.
	 */
	Coord transCoordination(int sourceSRS, int targetSRS, Coord coord);
}
