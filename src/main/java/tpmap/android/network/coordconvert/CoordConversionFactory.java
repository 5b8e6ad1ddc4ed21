package tpmap.android.network.coordconvert;

/**
 * Builds conversions between the coordinate systems the map uses, by name:
 * <ul>
 * <li>"EPSG:4326": WGS84, x longitude and y latitude in degrees.</li>
 * <li>"UTMK": the Korean unified grid (Korea 2000, EPSG:5179), x easting and y northing in
 * metres. Transverse Mercator on GRS80 with origin 38°N 127.5°E, scale 0.9996, false easting
 * 1,000,000 m and false northing 2,000,000 m.</li>
 * </ul>
 * Korea 2000 and WGS84 differ by far less than a metre, so no datum shift is applied.
 */
public class CoordConversionFactory {
	private static final String WGS84 = "EPSG:4326";
	private static final String UTMK = "UTMK";

	/**
	 * Throws IllegalArgumentException for any other name. Example: from "EPSG:4326" to "UTMK",
	 * (127.5, 38) gives (1000000, 2000000), and (126.978, 37.5665) about (953901.2, 1952032.1).
	 */
	public static CoordConversion createCoordConversion(String source, String target) {
		final TransverseMercator from = projectionOf(source);
		final TransverseMercator to = projectionOf(target);
		return new CoordConversion() {
			@Override
			public DPoint Conv(DPoint point) {
				DPoint lonLat = from == null ? copy(point) : from.inverse(point);
				return to == null ? lonLat : to.forward(lonLat);
			}
		};
	}

	/**
	 * Null stands for WGS84 itself, which needs no projection.
	 */
	private static TransverseMercator projectionOf(String name) {
		if (WGS84.equals(name)) {
			return null;
		}
		if (UTMK.equals(name)) {
			return new TransverseMercator(6378137.0, 1 / 298.257222101, 38, 127.5, 0.9996,
					1000000, 2000000);
		}
		throw new IllegalArgumentException("unsupported coordinate system: " + name);
	}

	private static DPoint copy(DPoint point) {
		DPoint result = new DPoint();
		result.x = point.x;
		result.y = point.y;
		return result;
	}
}
