/*
 * Draws a filled, outlined circle whose radius is given in map coordinate units around a map
 * coordinate, and reports touches within the drawn circle plus a 5 px margin. The constructor
 * builds the fill and stroke paints and a square of coord ± radius that draw uses to skip circles
 * outside the map bounds. Draw projects the centre, recomputes the pixel radius only when the zoom
 * level or resolution changes, and records the centre in toPixelPoint for the hit test. The colour
 * setters reapply the stored opacity after changing the colour.
 */
package tpmap.android.map.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import tpmap.android.map.Bounds;
import tpmap.android.map.Coord;
import tpmap.android.map.Pixel;
import tpmap.android.map.TPMap;

/**
 * 원형의 오버레이 기능 클래스
 * 
 * 
 */
public class Circle extends Overlay {
	protected Coord coord;
	protected int strokeColor;
	protected int strokeWidth;
	protected int strokeOpacity;
	protected int fillColor;
	protected int fillOpacity;
	protected Bounds circleBounds;

	protected Paint strokePaint;
	protected Paint fillPaint;
	/**
	 * Expressed in the same units as coord, not in pixels.
	 */
	protected float radius;
	/**
	 * The -1 starting values force the first draw to compute scaledRadius.
	 */
	private int currentZoomlevel;
	private int currentResolution;

	private Pixel toPixelPoint;
	/**
	 * Pixel radius, which stays 0 until the first draw that is not culled.
	 */
	private float scaledRadius;

	/**
	 * Circle 생성자
	 * 
	 * @param coord
	 * @param fillColor
	 * @param radius
	 */
	public Circle(Coord coord, int fillColor, float radius) {
		this.currentZoomlevel = -1;
		this.currentResolution = -1;
		// Overwritten by the radius parameter below.
		this.radius = 5;
		this.strokeColor = Color.BLACK;
		this.strokeWidth = 3;
		this.strokeOpacity = 255;
		this.fillOpacity = 255;
		circleBounds = null;
		toPixelPoint = new Pixel(Integer.valueOf(-1), Integer.valueOf(-1));
		scaledRadius = 0;

		if (coord == null) {
			throw new NullPointerException("Circle Coord is null");
		}

		this.coord = new Coord(coord.getX(), coord.getY());
		this.radius = radius;
		this.fillColor = fillColor;

		// Square bounds used only for culling against the map bounds.
		this.circleBounds = new Bounds(coord.getX() - radius,
				coord.getY() - radius,
				coord.getX() + radius,
				coord.getY() + radius);

		fillPaint = new Paint(Paint.DITHER_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(fillColor);
		// Applied after setColor because setColor also replaces the paint's alpha.
		fillPaint.setAlpha(fillOpacity);

		strokePaint = new Paint(Paint.DITHER_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setColor(strokeColor);
		strokePaint.setAlpha(strokeOpacity);

		currentOverlayType = Overlay.OVERLAY_TYPE_CIRCLE;
	}

	/**
	 * circle을 그려준다.
	 */
	@Override
	public void draw(Canvas canvas, TPMap mapView) {
		if (!isVisible) {
			return;
		}

		if (circleBounds != null) {
			Bounds mapBounds = mapView.getMapBounds();

			if (!mapBounds.isIntersect(this.circleBounds)) {
				toPixelPoint = null;
				return;
			}
		}

		Pixel point = mapView.getProjection().toPixel(this.coord);
		int x = point.getX().intValue();
		int y = point.getY().intValue();

		// Panning keeps the cached pixel radius. It is the distance from the projected centre to
		// the projection of the left bound at the centre's Y; for example, centre (200,300) and
		// edge (150,300) give 50.
		if (currentZoomlevel != mapView.getZoomLevel()
				|| currentResolution != mapView.getMapResolution()) {
			currentZoomlevel = mapView.getZoomLevel();
			currentResolution = mapView.getMapResolution();
			Coord c = new Coord(this.circleBounds.getLeft(), this.coord.getY());
			Pixel edgePixel = mapView.getProjection().toPixel(c);

			scaledRadius = (float) Math.sqrt(Math.pow(
					edgePixel.getX().doubleValue() - x, 2)
					+ Math.pow(edgePixel.getY().doubleValue() - y, 2));
		}

		canvas.drawCircle(x, y, scaledRadius, fillPaint);
		canvas.drawCircle(x, y, scaledRadius, strokePaint);

		// This is kept for the hit test; a culled circle clears it, so hit tests miss until the
		// next drawn frame.
		if (toPixelPoint == null) {
			toPixelPoint = new Pixel(x, y);
		}
		toPixelPoint.x = x;
		toPixelPoint.y = y;

	}

	/**
	 * 좌표를 리턴한다.
	 * 
	 * @return Coord
	 */
	public Coord getCoord() {
		return this.coord;
	}

	/**
	 * 선의 색을 설정한다.
	 * 
	 * @param color
	 */
	public void setStrokeColor(int color) {
		this.strokeColor = color;
		strokePaint.setColor(color);
		// Keeps the opacity set earlier, which the colour change would otherwise replace.
		strokePaint.setAlpha(strokeOpacity);
	}

	/**
	 * 선의 두께를 설정한다.
	 * 
	 * @param width
	 */
	public void setStrokeWidth(int width) {
		this.strokeWidth = width;
		strokePaint.setStrokeWidth(width);
	}

	/**
	 * 선의 투명도를 설정한다.
	 * 
	 * @param opacity
	 */
	public void setStrokeOpacity(int opacity) {
		this.strokeOpacity = opacity;
		// Overrides the alpha, and a later setStrokeColor reapplies this value.
		strokePaint.setAlpha(opacity);
	}

	/**
	 * 원형의 채우는 색을 설정한다.
	 * 
	 * @param color
	 */
	public void setFillColor(int color) {
		this.fillColor = color;
		fillPaint.setColor(color);
		fillPaint.setAlpha(fillOpacity);
	}

	/**
	 * 원형의 채우는 투명도를 설정한다.
	 * 
	 * @param opacity
	 */
	public void setFillOpacity(int opacity) {
		this.fillOpacity = opacity;
		fillPaint.setAlpha(opacity);
	}

	/**
	 * 원형 Bound 정보를 리턴한다.
	 * 
	 * @return
	 */
	public Bounds getBound() {
		// Returns the live Bounds object, which is not recomputed after construction.
		return circleBounds;
	}

	@Override
	public Overlay onTouchEvent(TPMap mapView, float x, float y) {
		// Same pattern as the other handlers: a hit sets focus, notifies any listener and returns
		// this, while a miss returns null.
		isFocus = isSelect(mapView, x, y);
		if (isFocus) {
			if (listener != null) {
				listener.onTouch(this, x, y);
			}

			return this;
		}

		return null;
	}

	@Override
	public Overlay onDoubleTouchEvent(TPMap mapView, float x, float y) {
		isFocus = isSelect(mapView, x, y);
		if (isFocus) {
			if (listener != null) {
				listener.onDoubleTouch(this, x, y);
			}

			return this;
		}

		return null;
	}

	@Override
	public Overlay onLongTouchEvent(TPMap mapView, float x, float y) {
		isFocus = isSelect(mapView, x, y);
		if (isFocus) {
			if (listener != null) {
				listener.onLongTouch(this, x, y);
			}

			return this;
		}

		return null;
	}

	/**
	 * 오버레이를 선택했는지 판단한다.
	 * 
	 * @param mapView
	 * @param x
	 * @param y
	 * @return
	 */
	private boolean isSelect(TPMap mapView, float x, float y) {
		if (toPixelPoint == null) {
			return false;
		}

		if (!isVisible) {
			return false;
		}

		// Euclidean distance from the last drawn centre, with a 5 px tolerance; for example, with
		// scaledRadius 50, a touch 54 px away hits and one 56 px away misses.
		if (scaledRadius + 5 >= Math.sqrt(Math.pow(x - toPixelPoint.getX()
				.floatValue(), 2.0D)
				+ Math.pow(y - toPixelPoint.getY().floatValue(), 2.0D))) {
			return true;
		} else {
			return false;
		}
	}
}
