package tpmap.android.network.coordconvert;

/**
 * Transverse Mercator on an ellipsoid, by Krüger's series in the third flattening n, kept to n^4.
 * Within a few degrees of the central meridian the error is far below a millimetre.
 */
class TransverseMercator {
	private final double k0;
	private final double lon0;
	private final double falseEasting;
	private final double falseNorthing;
	/** Rectifying radius times the scale factor. */
	private final double radius;
	/** Eccentricity, for the conformal latitude. */
	private final double e;
	/** Series for conformal latitude to projected coordinates (alpha) and back (beta). */
	private final double[] alpha = new double[4];
	private final double[] beta = new double[4];
	/** Series from conformal latitude back to geodetic latitude. */
	private final double[] delta = new double[4];
	/** Northing of the latitude of origin, divided by radius. */
	private final double xiOrigin;

	/**
	 * a is the semi-major axis in metres, f the flattening, lat0 and lon0 the origin in degrees.
	 */
	TransverseMercator(double a, double f, double lat0, double lon0, double k0,
			double falseEasting, double falseNorthing) {
		this.k0 = k0;
		this.lon0 = Math.toRadians(lon0);
		this.falseEasting = falseEasting;
		this.falseNorthing = falseNorthing;

		double n = f / (2 - f);
		double n2 = n * n;
		double n3 = n2 * n;
		double n4 = n3 * n;
		e = 2 * Math.sqrt(n) / (1 + n);
		radius = k0 * a / (1 + n) * (1 + n2 / 4 + n4 / 64);

		alpha[0] = n / 2 - 2 * n2 / 3 + 5 * n3 / 16 + 41 * n4 / 180;
		alpha[1] = 13 * n2 / 48 - 3 * n3 / 5 + 557 * n4 / 1440;
		alpha[2] = 61 * n3 / 240 - 103 * n4 / 140;
		alpha[3] = 49561 * n4 / 161280;

		beta[0] = n / 2 - 2 * n2 / 3 + 37 * n3 / 96 - n4 / 360;
		beta[1] = n2 / 48 + n3 / 15 - 437 * n4 / 1440;
		beta[2] = 17 * n3 / 480 - 37 * n4 / 840;
		beta[3] = 4397 * n4 / 161280;

		delta[0] = 2 * n - 2 * n2 / 3 - 2 * n3 + 116 * n4 / 45;
		delta[1] = 7 * n2 / 3 - 8 * n3 / 5 - 227 * n4 / 45;
		delta[2] = 56 * n3 / 15 - 136 * n4 / 35;
		delta[3] = 4279 * n4 / 630;

		// On the central meridian eta is 0 and xi' is the conformal latitude.
		double chi0 = Math.atan(conformalTan(Math.toRadians(lat0)));
		double xi = chi0;
		for (int j = 1; j <= 4; j++) {
			xi += alpha[j - 1] * Math.sin(2 * j * chi0);
		}
		xiOrigin = xi;
	}

	/**
	 * Longitude and latitude in degrees (x, y) to easting and northing in metres.
	 */
	DPoint forward(DPoint lonLat) {
		double lat = Math.toRadians(lonLat.y);
		double dLon = Math.toRadians(lonLat.x) - lon0;
		double t = conformalTan(lat);
		double xiPrime = Math.atan2(t, Math.cos(dLon));
		double etaPrime = atanh(Math.sin(dLon) / Math.sqrt(1 + t * t));

		double xi = xiPrime;
		double eta = etaPrime;
		for (int j = 1; j <= 4; j++) {
			xi += alpha[j - 1] * Math.sin(2 * j * xiPrime) * Math.cosh(2 * j * etaPrime);
			eta += alpha[j - 1] * Math.cos(2 * j * xiPrime) * Math.sinh(2 * j * etaPrime);
		}

		DPoint result = new DPoint();
		result.x = falseEasting + radius * eta;
		result.y = falseNorthing + radius * (xi - xiOrigin);
		return result;
	}

	/**
	 * Easting and northing in metres (x, y) to longitude and latitude in degrees.
	 */
	DPoint inverse(DPoint projected) {
		double xi = (projected.y - falseNorthing) / radius + xiOrigin;
		double eta = (projected.x - falseEasting) / radius;

		double xiPrime = xi;
		double etaPrime = eta;
		for (int j = 1; j <= 4; j++) {
			xiPrime -= beta[j - 1] * Math.sin(2 * j * xi) * Math.cosh(2 * j * eta);
			etaPrime -= beta[j - 1] * Math.cos(2 * j * xi) * Math.sinh(2 * j * eta);
		}

		double chi = Math.asin(Math.sin(xiPrime) / Math.cosh(etaPrime));
		double lat = chi;
		for (int j = 1; j <= 4; j++) {
			lat += delta[j - 1] * Math.sin(2 * j * chi);
		}

		DPoint result = new DPoint();
		result.x = Math.toDegrees(lon0 + Math.atan2(Math.sinh(etaPrime), Math.cos(xiPrime)));
		result.y = Math.toDegrees(lat);
		return result;
	}

	/**
	 * Tangent of the conformal latitude for the geodetic latitude lat in radians.
	 */
	private double conformalTan(double lat) {
		double sin = Math.sin(lat);
		return Math.sinh(atanh(sin) - e * atanh(e * sin));
	}

	private static double atanh(double x) {
		return 0.5 * Math.log((1 + x) / (1 - x));
	}
}
