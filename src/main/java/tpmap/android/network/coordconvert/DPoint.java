package tpmap.android.network.coordconvert;

/**
 * A point handed to a CoordConversion: x is longitude or easting, y latitude or northing.
 */
public class DPoint {
	public double x;
	public double y;
}
