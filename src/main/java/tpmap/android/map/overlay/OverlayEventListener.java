package tpmap.android.map.overlay;

/**
 * Receives touches on an overlay, set through Overlay.dispatchOverlayEvent. x and y are the touch
 * position in screen pixels.
 */
public interface OverlayEventListener {
	void onTouch(Overlay overlay, float x, float y);

	void onDoubleTouch(Overlay overlay, float x, float y);

	void onLongTouch(Overlay overlay, float x, float y);
}
