/*
 * Draws a multi-point line over the map and reports touches that land near it. The constructor
 * splits the coordinates into chunks of at most 150 points. Neighbouring chunks share an endpoint,
 * and each chunk's map-unit bounds sit at the same index in boundsList as its points in
 * coordArrayList. draw turns each chunk into a pixel Path only when zoom, angle or resolution
 * changes; between such changes it shifts the cached paths by how far the first point has moved on
 * screen. Drawing and touch tests both skip chunks whose bounds miss the area of interest before
 * doing per-point work.
 */
package tpmap.android.map.overlay;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;

import tpmap.android.map.Bounds;
import tpmap.android.map.Coord;
import tpmap.android.map.Pixel;
import tpmap.android.map.TPMap;
import tpmap.android.utils.MapLog;
import tpmap.android.utils.Projection;

public class Polyline extends Overlay{
	
	public static final int SOLID_LINE = 0;
	public static final int DASH_LINE = 1;
	private Coord[] coordArray;
	/**
	 * Chunks of the line; entry i pairs with boundsList entry i and splitedPathArray entry i.
	 */
	private ArrayList<Coord[]> coordArrayList;
	private ArrayList<Bounds> boundsList;
	private ArrayList<Pixel> toPixelList;
	private DashPathEffect dashEffect;
	private Paint paint;
	private int lineType = SOLID_LINE;
	private int strokeColor;
	private int strokeWidth;
	private int strokeOpacity = 255;
	private Bounds polylineBounds;
	/**
	 * Pixel paths for the zoom, angle and resolution held in the current fields below; they are
	 * rebuilt whenever any of those three changes.
	 */
	private Path splitedPathArray[];
	private ArrayList<Integer> drawPathList;
	/**
	 * Starting at -1 makes the first draw build the paths unless the map reports a zoom level of
	 * -1.
	 */
	private int currentZoomlevel = -1;
	private int currentResolution = -1;
	private float currentAngle = 0;
	/**
	 * Largest chunk size; each chunk after the first adds at most 149 new points, since its first
	 * slot repeats the previous chunk's last point.
	 */
	private final int clipPointCount = 150;
	
	/**
	 * Screen position of the first coordinate at the last draw; moveX and moveY hold its total
	 * shift since the paths were built.
	 */
	private Pixel startPoint = new Pixel(0, 0);
	private float moveX;
	private float moveY;
	private Coord startCoord = null;
	
	
	public Polyline(ArrayList<Coord> coordList,Bounds bounds,int strokeWidth,int strokeColor)
	{
		// 10 pixels drawn then 10 skipped, applied to the paint once setLineType selects
		// DASH_LINE.
		dashEffect = new DashPathEffect(new float[] { 10, 10 }, 0);
		
		if(coordList == null) {
			throw new NullPointerException();
		}
		Coord[] coordArray = new Coord[coordList.size()];
		coordArray = coordList.toArray(coordArray);
		initialize(coordArray,bounds,strokeWidth,strokeColor);
	}
	public Polyline(Coord[] coordArray,int strokeWidth,int strokeColor) {
		dashEffect = new DashPathEffect(new float[] { 10, 10 }, 0);
		if(coordArray == null) {
			throw new NullPointerException();
		}
		
		Bounds bounds = null;
		initialize(coordArray,bounds,strokeWidth,strokeColor);
	}
	
	/**
	 * Stores the settings, fills in bounds when none are given, splits the points into chunks and
	 * prepares the paint; coordArray must hold at least one point, since index 0 is read without a
	 * check.
	 */
	private void initialize(Coord[] coordArray,Bounds bounds,int strokeWidth,int strokeColor) {
		this.coordArray = coordArray;
		this.polylineBounds = bounds;
		this.strokeWidth = strokeWidth;
		this.strokeColor = strokeColor;
		float left = Float.MAX_VALUE, right = Float.MIN_VALUE;
		float top = Float.MIN_VALUE, bottom = Float.MAX_VALUE;
		
		// Map Y grows upward here: top is the largest Y and bottom the smallest, passed as (left,
		// bottom, right, top).
		if (this.polylineBounds == null) {
			if(coordArray != null) {
				left = coordArray[0].getX();
				right = coordArray[0].getX();
				top = coordArray[0].getY();
				bottom = coordArray[0].getY();
				for (int index=1; index < this.coordArray.length; index++) {
					if (left > coordArray[index].getX()) left = coordArray[index].getX();
					if (right < coordArray[index].getX()) right = coordArray[index].getX();
					if (top < coordArray[index].getY()) top = coordArray[index].getY();
					if (bottom > coordArray[index].getY()) bottom = coordArray[index].getY();			
				}
			}
			this.polylineBounds = new Bounds(left, bottom, right, top);
		}
		 
		coordArrayList = new ArrayList<Coord[]>();
		boundsList = new ArrayList<Bounds>();
		
		// The first point anchors the pan offset computed in draw.
		startCoord = this.coordArray[0];
		
		// Split the line into chunks of up to clipPointCount points, each with its own bounds
		Coord lastPoint = this.coordArray[0];
		Coord[] subPoint =null;
		Bounds subBound = null;
		int ptIndex = 0;
		MapLog.d("sdk"," coordArray.length : " + this.coordArray.length);
		
		// Trace for 300 points: indices 0-149 fill the first chunk; at 150 a chunk opens with
		// point 149 and the index steps back so 150 is read next, giving 149-298; the tail then
		// holds 298 and 299.
		for (int pointIndex=0; pointIndex < this.coordArray.length; pointIndex++) {
			if (ptIndex == 0){
				subPoint = new Coord[clipPointCount];
				subBound = new Bounds(lastPoint.getX(),lastPoint.getY(),lastPoint.getX(),lastPoint.getY());
				subPoint[ptIndex] = lastPoint;
				ptIndex++;
				// Undoes the loop's increment so the current point is read again into slot 1; at
				// index 0 the opening point already is that point, so no step back is needed.
				if (pointIndex > 0) pointIndex--;
			} else if (ptIndex == clipPointCount-1) {
				subPoint[ptIndex] = this.coordArray[pointIndex];
				lastPoint = this.coordArray[pointIndex];
				if (subBound.left > this.coordArray[pointIndex].getX()) subBound.left = this.coordArray[pointIndex].getX();
				if (subBound.right < this.coordArray[pointIndex].getX()) subBound.right = this.coordArray[pointIndex].getX();
				if (subBound.top < this.coordArray[pointIndex].getY()) subBound.top = this.coordArray[pointIndex].getY();
				if (subBound.bottom > this.coordArray[pointIndex].getY()) subBound.bottom = this.coordArray[pointIndex].getY();
				
				coordArrayList.add(subPoint);
				boundsList.add(subBound);
		
				ptIndex = 0;
				subPoint = null;
				subBound = null;
			} else {
				if (subBound.left > this.coordArray[pointIndex].getX()) subBound.left = this.coordArray[pointIndex].getX();
				if (subBound.right < this.coordArray[pointIndex].getX()) subBound.right = this.coordArray[pointIndex].getX();
				if (subBound.top < this.coordArray[pointIndex].getY()) subBound.top = this.coordArray[pointIndex].getY();
				if (subBound.bottom > this.coordArray[pointIndex].getY()) subBound.bottom = this.coordArray[pointIndex].getY();
				subPoint[ptIndex] = this.coordArray[pointIndex];
				ptIndex++;
			}
		}
		
		// A partly filled last chunk is cut to its used length; when the final point lands on a
		// closing slot, nothing is left over.
		if (subPoint != null) {
			Coord[] tailChunk = new Coord[ptIndex];
			System.arraycopy(subPoint, 0, tailChunk, 0, ptIndex);
			coordArrayList.add(tailChunk);
		}
		
		// subBound is set and cleared together with subPoint, so the two lists keep the same
		// length.
		if (subBound != null) {
			boundsList.add(subBound);
		}
		coordArrayList.trimToSize();
		boundsList.trimToSize();
		
		
		// One path slot per chunk, filled by makeSplitedPath on the first draw.
		splitedPathArray = new Path[boundsList.size()];
		drawPathList = new ArrayList<Integer>(boundsList.size());

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(strokeColor);
		paint.setStrokeWidth(strokeWidth);
		// Set after setColor, because setColor also replaces the alpha with the colour's own.
		paint.setAlpha(strokeOpacity);
		
		currentOverlayType = Overlay.OVERLAY_TYPE_POLYLINE;
	}

	@Override
	public void draw(Canvas canvas, TPMap tpmap) {
		if (!isVisible) return;
		
		Bounds screenBounds = tpmap.getMapBounds();
		
		// Same zoom, angle and resolution means the cached paths still have the right shape and
		// are only shifted: the first point drawn at (100, 200) when the paths were built and now
		// at (130, 190) gives an offset of (30, -10).
		if (currentZoomlevel == tpmap.getZoomLevel() && currentAngle == tpmap.getAngle() &&currentResolution == tpmap.getMapResolution()) {
			Pixel sPixel = tpmap.getProjection().toPixel(startCoord);
			
			moveX = moveX + sPixel.getX().intValue() - startPoint.getX().intValue();
			moveY = moveY + sPixel.getY().intValue() - startPoint.getY().intValue();
			startPoint = sPixel;
			
		} else {
			// Rebuild at the new scale; offsets restart at zero because the new paths already use
			// the current screen positions.
			splitedPathArray = null;
			splitedPathArray = new Path[boundsList.size()];
			moveX = 0;
			moveY = 0;
			makeSplitedPath(tpmap);
			currentZoomlevel = tpmap.getZoomLevel();
			currentAngle = tpmap.getAngle();
			currentResolution = tpmap.getMapResolution();
			
			// Baseline against which later frames measure their shift.
			Pixel sPixel = tpmap.getProjection().toPixel(startCoord);
			startPoint = sPixel;
		}
		
		// Keeps only chunks whose map-unit bounds meet the visible map bounds.
		drawPathList.clear();
		int count = boundsList.size(); 
		for (int index=0; index<count; index++) {
			Bounds bounds = boundsList.get(index);
			if (screenBounds.isContain(bounds) || screenBounds.isIntersect(bounds))
				drawPathList.add(index);
		}
		
		// save and restore stop the translation from affecting anything drawn after this overlay.
		canvas.save();
		canvas.translate(moveX, moveY);
		
		count = drawPathList.size();
		for (int index=0; index<count; index++) {
			int pathIndex = drawPathList.get(index);
			canvas.drawPath(splitedPathArray[pathIndex], paint);
		}
		
		canvas.restore();
	}

	/**
	 * Projects every point of every chunk with the current projection, truncates the pixels to
	 * whole numbers and stores one Path per chunk at that chunk's index.
	 */
	private void makeSplitedPath(TPMap tpmap) {
		toPixelList = new ArrayList<Pixel>();
		
		Projection projection = tpmap.getProjection();
		int pathLength = boundsList.size();
		
		for (int index=0; index<pathLength; index++) {
			Coord[] coordArray = coordArrayList.get(index);
			Path path = new Path();
			Pixel pixel = projection.toPixel(coordArray[0]);
			toPixelList.add(pixel);
			path.moveTo(pixel.getX().intValue(), pixel.getY().intValue());

			for (int ptIndex=1; ptIndex < coordArray.length; ptIndex++) {
				pixel = projection.toPixel(coordArray[ptIndex]);
				toPixelList.add(pixel);
				path.lineTo(pixel.getX().intValue(), pixel.getY().intValue());
			}
			splitedPathArray[index] = path;
		}
		
		toPixelList.trimToSize();
	}
	

	public Coord[] getCoordArray() {
		return coordArray;
	}
	
	/**
	 * Any value other than DASH_LINE draws a solid line.
	 */
	public void setLineType(int type) {
		lineType = type;
		if(type == DASH_LINE) {
			paint.setPathEffect(dashEffect);
		} else {
			paint.setPathEffect(null);
		}
	}	

	public void setStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
		paint.setStrokeWidth(strokeWidth);
	}
	
	/**
	 * Alpha is reapplied because setColor replaces it with the colour's own alpha.
	 */
	public void setStrokeColor(int strokeColor) {
		this.strokeColor = strokeColor;
		paint.setColor(strokeColor);
		paint.setAlpha(strokeOpacity);
	}

	public void setStrokeOpacity(int strokeOpacity) {
		this.strokeOpacity = strokeOpacity;
		paint.setAlpha(strokeOpacity);
	}
	
	/**
	 * Either the bounds passed to the constructor or the extent of all points computed at
	 * construction.
	 */
	public Bounds getBound() {
		return polylineBounds;
	}

	/**
	 * Each touch handler records the hit result in the inherited isFocus, notifies the listener if
	 * one is set, and returns this overlay on a hit or null otherwise.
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
	
	/**
	 * Hit test in two passes: a square of map units around the touch filters chunks by their
	 * bounds, then each remaining chunk is projected to pixels and every segment is measured
	 * against the pixel tolerance.
	 */
	private boolean isSelect(TPMap tpmap, float x, float y) {
		if (!isVisible) return false;
		
		Coord touchCoord = tpmap.getProjection().toCoord(new Pixel(x, y));
		ArrayList<Integer> subPath = new ArrayList<Integer>();
		
		// Integer division: a strokeWidth of 6 gives 18 pixels, and 5 gives 17.
		int tolerance = strokeWidth/2 + 15;
		// The map-unit distance to a point offset diagonally by the tolerance becomes the
		// half-size of the square used to filter chunks.
		Coord edgeCoord = tpmap.getProjection().toCoord(new Pixel(x + tolerance, y + tolerance));
		float margin = (float) Math.hypot(edgeCoord.getX() - touchCoord.getX(), edgeCoord.getY() - touchCoord.getY());
		Bounds touchBounds = new Bounds(touchCoord.getX() - margin, touchCoord.getY() - margin,
				touchCoord.getX() + margin, touchCoord.getY() + margin);
		
		int pathLength = boundsList.size();
		for (int pathIndex=0; pathIndex < pathLength; pathIndex++) {
			Bounds polylineBounds = boundsList.get(pathIndex);
			if (polylineBounds.isContain(touchBounds) || polylineBounds.isIntersect(touchBounds))
				subPath.add(pathIndex);
		}
		
		ArrayList<Pixel> chunkPixels = new ArrayList<Pixel>();
		pathLength = subPath.size();
		for (int index=0; index<pathLength; index++) {
			Coord[] subCoord = coordArrayList.get(subPath.get(index));
			// Reused for each chunk; points are projected again here with the current projection
			// instead of reading the cached paths.
			chunkPixels.clear();
			for (int ptIndex=0; ptIndex<subCoord.length; ptIndex++) {
				chunkPixels.add(tpmap.getProjection().toPixel(subCoord[ptIndex]));
			}
			
			int pixelLength = chunkPixels.size();
			for (int pixelIndex=1; pixelIndex<pixelLength; pixelIndex++) {
				Pixel sPixel = chunkPixels.get(pixelIndex-1);
				Pixel ePixel = chunkPixels.get(pixelIndex);
				
				// Touch tolerance: half the stroke width plus 15 pixels
				if (Math.abs(getDistance(sPixel, ePixel, x, y)) < strokeWidth/2 + 15) {
					return true;
				}
			}
		}

		return false;
	}

	// Distance from (x, y) to the segment between sPixel and ePixel
	private float getDistance(Pixel sPixel, Pixel ePixel, float x, float y) {
		PointF sPoint = new PointF(sPixel.getX().floatValue(), sPixel.getY().floatValue());
		PointF ePoint = new PointF(ePixel.getX().floatValue(), ePixel.getY().floatValue());
		PointF touchPoint = new PointF(x,y);
		
		float a = ePoint.x-sPoint.x;
		float b = ePoint.y-sPoint.y;
		PointF adjV = new PointF(a,b);
		
		// l is the dot product of (touch - start) with the segment vector; zero or less means the
		// start is the nearest point, which also covers a zero-length segment.
		float l = (touchPoint.x-sPoint.x)*adjV.x + (touchPoint.y-sPoint.y)*adjV.y;
		if (l <= 0) {
			float dx = x-sPixel.getX().floatValue();
			float dy = y-sPixel.getY().floatValue();
			return (float) Math.sqrt(Math.pow(dx, 2)+Math.pow(dy, 2));
		}
		
		// la is the squared segment length; l of at least la means the projection falls at or past
		// the end.
		float la = (adjV.x*adjV.x + adjV.y*adjV.y);
		if (la <= l) {
			float dx = x-ePixel.getX().floatValue();
			float dy = y-ePixel.getY().floatValue();
			return (float) Math.sqrt(Math.pow(dx, 2)+Math.pow(dy, 2));
		}
		
		// Example: start (0,0), end (10,0), touch (4,3): l = 40, la = 100, r = 0.4, foot (4,0),
		// distance 3.
		float r = l/la;
		
		PointF point = new PointF(sPixel.getX().floatValue()+(a*r), sPixel.getY().floatValue()+(b*r));
		
		float dx = x - point.x;
		float dy = y - point.y;
		return (float) Math.sqrt(Math.pow(dx, 2)+Math.pow(dy, 2));
	}

	
}
