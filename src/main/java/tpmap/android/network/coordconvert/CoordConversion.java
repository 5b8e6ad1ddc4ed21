package tpmap.android.network.coordconvert;

/**
 * Converts points from one coordinate system to another; see CoordConversionFactory.
 */
public interface CoordConversion {
	/**
	 * Returns the converted point as a new DPoint; the argument is left unchanged.
	 */
	DPoint Conv(DPoint point);
}
