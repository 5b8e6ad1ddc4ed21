package tpmap.android.map;

/**
 * Receives map events from TPMap.dispatchMapEvent. Touch positions are screen pixels; zoom levels
 * are the public levels (15 - zoom), as TPMap.getLevel returns them.
 */
public interface MapEventListener {
	boolean onBoundsChange(Bounds newBounds);

	boolean onTouch(Pixel p);

	boolean onDoubleTouch(Pixel p);

	boolean onLongTouch(Pixel p);

	boolean onMultiTouch(Pixel[] p);

	boolean onChangeZoomLevel(boolean isZoomIn, int level);

	/**
	 * Called once initialization ends; startInit tells whether it succeeded.
	 */
	boolean onMapInitializing(boolean startInit);
}
