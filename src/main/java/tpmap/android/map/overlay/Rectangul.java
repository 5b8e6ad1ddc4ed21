/*
 * Draws a filled, outlined rectangle whose top-left corner is pinned to a map coordinate, while
 * its width and height stay fixed in screen pixels, and reports touches inside it. draw keeps
 * rectBounds as the rectangle's map-unit extent for the current zoom and resolution. It skips
 * drawing when that extent misses the map bounds, and otherwise records the corner's screen
 * position. The touch handlers test against that recorded position, so they depend on draw having
 * run; before any draw it is (-1, -1).
 */
package tpmap.android.map.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;

import tpmap.android.map.Bounds;
import tpmap.android.map.Coord;
import tpmap.android.map.Pixel;
import tpmap.android.map.TPMap;

public class Rectangul extends Overlay{
	
	protected int strokeWidth = 3;
	protected int strokeColor = 0xFF000000;
	protected int strokeOpacity = 255;
	protected int fillColor;
	protected int fillOpacity =255;

	protected Coord coord;
	protected float width = 100;
	protected float height = 100;
	protected Bounds rectBounds = null;
	protected Paint strokePaint;
	protected Paint fillPaint;
	/**
	 * Screen position of the top-left corner from the last draw, or null after a frame in which
	 * the rectangle lay outside the map bounds.
	 */
	private Pixel toPixelPoint = new Pixel(-1,-1);
	
	/**
	 * Starting at -1 makes the first draw measure the extent unless the map reports -1.
	 */
	private int currentZoomlevel = -1;
	private int currentResolution = -1;
	
	public Rectangul(Coord coord,int fillColor,int strokeWidth,int width,int height) {
		if(coord == null ) {
			throw new NullPointerException("Rectangul Coord is null");
		}
		// Negative sizes and stroke widths below 3 are rejected with the same exception type as a
		// null coordinate.
		if(width <0 || height <0 || strokeWidth < 3) {
			throw new NullPointerException("Rectangul parameter is out value");
		}
			
		// Keeps its own Coord built from the caller's values instead of sharing the caller's
		// object.
		this.coord = new Coord(coord.getX(),coord.getY());
		this.width = width;
		this.height = height;
		this.fillColor = fillColor;
		
		// width/2 is integer division before the cast, so a width of 101 gives a half-width of 50.
		// These bounds only decide whether draw skips the rectangle; draw replaces them with the
		// rectangle's own extent at the map's scale.
		rectBounds = new Bounds(coord.getX()- (float)(width/2),coord.getY() - (float)(height/2),coord.getX() + (float)(width/2),coord.getY() + (float)(height/2));
		fillPaint = new Paint(Paint.DITHER_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(fillColor);
		fillPaint.setAlpha(fillOpacity);
		
		strokePaint = new Paint(Paint.DITHER_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setColor(strokeColor);
		strokePaint.setAlpha(strokeOpacity);
		
		currentOverlayType = Overlay.OVERLAY_TYPE_RECT;
	}
	
	@Override
	public void draw(Canvas canvas, TPMap tpmap) {
		if(!isVisible) {
			return;
		}
		// The rectangle spans width x height pixels right and down from coord, so its extent in
		// map units is measured again whenever the zoom or resolution changes.
		if (currentZoomlevel != tpmap.getZoomLevel() || currentResolution != tpmap.getMapResolution()) {
			currentZoomlevel = tpmap.getZoomLevel();
			currentResolution = tpmap.getMapResolution();
			Pixel topLeft = tpmap.getProjection().toPixel(coord);
			Coord bottomRight = tpmap.getProjection().toCoord(new Pixel(topLeft.getX().floatValue() + width, topLeft.getY().floatValue() + height));
			// Map Y grows upward, so the point below the corner on screen gives the bottom edge;
			// bounds are passed as (left, bottom, right, top).
			rectBounds = new Bounds(coord.getX(), bottomRight.getY(), bottomRight.getX(), coord.getY());
		}
		// When draw returns here, toPixelPoint is cleared, so hit tests miss until the next drawn
		// frame.
		if(rectBounds != null && !tpmap.getMapBounds().isIntersect(rectBounds) ) {
			toPixelPoint = null;
			return;
		}
		
		Pixel pixel = tpmap.getProjection().toPixel(coord);
		int pixelX = pixel.getX().intValue();
		int pixelY = pixel.getY().intValue();
		float left = pixelX;
		float top = pixelY;
		
		// Fill first, then the outline, so the stroke is drawn on top; the corner is truncated to
		// whole pixels.
		canvas.drawRect(left, top, left + width, top + height, fillPaint);
		canvas.drawRect(left, top, left + width, top + height, strokePaint);
		
		// Recreated after an off-map frame cleared it; otherwise the same object is updated in
		// place.
		if(toPixelPoint == null) {
			toPixelPoint = new Pixel(pixelX, pixelY);
		}
		toPixelPoint.x = pixelX;
		toPixelPoint.y = pixelY;
	}

	public Coord getCoord() {
		return coord;
	}

	/**
	 * Alpha is reapplied because setColor replaces it with the colour's own alpha.
	 */
	public void setStrokeColor(int strokeColor) {
		this.strokeColor = strokeColor;
		strokePaint.setColor(strokeColor);
		strokePaint.setAlpha(strokeOpacity);
	}

	public void setStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
		strokePaint.setStrokeWidth(strokeWidth);
	}

	public void setStrokeOpacity(int strokeOpacity) {
		this.strokeOpacity = strokeOpacity;
		strokePaint.setAlpha(strokeOpacity);
	}
	
	
	public void setFillColor(int fillColor) {
		this.fillColor = fillColor;
		fillPaint.setColor(fillColor);
		fillPaint.setAlpha(fillOpacity);
	}
	
	public void setFillOpacity(int fillOpacity) {
		this.fillOpacity = fillOpacity;
		fillPaint.setAlpha(fillOpacity);
	}

	public Bounds getBound() {
		return rectBounds;
	}

	/**
	 * Each touch handler sets the inherited isFocus, notifies the listener when one is present,
	 * and returns this overlay on a hit or null on a miss.
	 */
	@Override
	public Overlay onTouchEvent(TPMap tpmap, float x, float y) {
		isFocus = isSelect(tpmap,x,y);
		if(isFocus) {
			if(listener != null) {
				listener.onTouch(this,x,y);
			}	
			return this;
		}
		return null;
	}

	@Override
	public Overlay onDoubleTouchEvent(TPMap tpmap, float x, float y) {
		isFocus = isSelect(tpmap,x,y);
		if(isFocus) {
			if(listener != null) {
				listener.onDoubleTouch(this,x,y);
			}	
			return this;
		}
		return null;
	}

	@Override
	public Overlay onLongTouchEvent(TPMap tpmap, float x, float y) {
		isFocus = isSelect(tpmap,x,y);
		if(isFocus) {
			if(listener != null) {
				listener.onLongTouch(this,x,y);
			}	
			return this;
		}
		return null;
	}
	
	private boolean isSelect(TPMap tpmap,float x, float y) {
		if(toPixelPoint == null) {
			return false;
		}
		if(!isVisible) {
			return false;
		}
		// Hit test against the screen position stored by the last draw
		float left = toPixelPoint.getX().floatValue();
		float top = toPixelPoint.getY().floatValue();
		// Strict comparisons exclude the edges: with the corner at (50, 80) and a size of 100 x
		// 40, a hit needs 50 < x < 150 and 80 < y < 120.
		if(left < x && top < y && left + width > x && top + height > y) {
			return true;
		} else {
			return false;
		}
	}

}
