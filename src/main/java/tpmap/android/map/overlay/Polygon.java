/*
 * Draws a polygon overlay whose vertices are map coordinates, and tests whether a touch falls
 * inside it. The constructor computes a bounding box and sets up fill and stroke paints. draw
 * skips polygons outside the visible map bounds. It rebuilds the pixel Path only when zoom, angle
 * or resolution change, and otherwise shifts the cached path by how far the first vertex has moved
 * on screen. The three touch handlers share isSelect, which projects the touch into map
 * coordinates and runs even-odd ray casting against the vertices using I_IsIntersectPoint. The
 * setters change the shared Paint objects, so the next draw picks them up.
 */
package tpmap.android.map.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;

import tpmap.android.map.Bounds;
import tpmap.android.map.Coord;
import tpmap.android.map.Pixel;
import tpmap.android.map.TPMap;
import tpmap.android.utils.MapLog;

public class Polygon extends Overlay {

	private Coord[] coordArray;
	private int fillColor;
	private int strokeColor;
	private int strokeWidth;
	private int strokeOpacity=255;
	private int fillOpacity=255;
	/**
	 * Min/max box of all vertices in map coordinates, used by draw to skip off-screen polygons.
	 */
	private Bounds polygonBounds = null;
	/**
	 * Zoom, angle and resolution that the cached path was projected with; -1 means no path has
	 * been built yet.
	 */
	private int currentZoomlevel = -1;
	private float currentAngle = 0;
	private int currentResolution = -1;
	/**
	 * Closed path in the pixel positions of the last rebuild; later pans only translate it.
	 */
	private Path path;
	private Paint strokePaint;
	private Paint fillPaint;
	/**
	 * Screen pixel of the first vertex at the previous draw, used to measure panning between
	 * frames.
	 */
	private Pixel startPixel;
	/**
	 * Offset accumulated since the last rebuild, applied as a canvas translation.
	 */
	private float moveX, moveY;
	private Pixel[] toPixelArray;
	
	public Polygon(Coord[] coords, int stroke, int fill,int width) {
		super();
		
		// With null coords no bounds or paints are created.
		if(coords==null)
			return;
		
		this.coordArray = coords;
		// makeBounds reads indices 0 and 1, so at least two coordinates are required here.
		makeBounds();
		
		this.toPixelArray = new Pixel[this.coordArray.length];
		
		fillPaint = new Paint(Paint.DITHER_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fill);
        fillPaint.setStrokeWidth(width);
        fillPaint.setAlpha(fillOpacity);
        
        strokePaint = new Paint(Paint.DITHER_FLAG);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(stroke);
        strokePaint.setStrokeWidth(width);
        // Alpha is set after color because setColor also replaces the paint's alpha.
        strokePaint.setAlpha(strokeOpacity);
        
		// polygon overlay type
		super.currentOverlayType = Overlay.OVERLAY_TYPE_POLYGON;
	}

	/**
	 * Seeds min/max from the first two vertices, then widens them with the rest, for example
	 * (3,1),(1,4),(5,2) gives (1,1)-(5,4).
	 */
	private void makeBounds() {
		float maxX, maxY, minX, minY;
		
		if(coordArray[0].getX() < coordArray[1].getX()) {
			minX = coordArray[0].getX();
			maxX = coordArray[1].getX();
		}
		else {
			minX = coordArray[1].getX();
			maxX = coordArray[0].getX();
		}
		
		if(coordArray[0].getY() < coordArray[1].getY()) {
			minY = coordArray[0].getY();
			maxY = coordArray[1].getY();
		}
		else {
			minY = coordArray[1].getY();
			maxY = coordArray[0].getY();
		}
		
		for(int i = 2; i < coordArray.length; i ++) {
			if(coordArray[i].getX() < minX)
				minX = coordArray[i].getX();
			else if(coordArray[i].getX() > maxX)
				maxX = coordArray[i].getX();
			
			if(coordArray[i].getY() < minY)
				minY = coordArray[i].getY();
			else if(coordArray[i].getY() > maxY)
				maxY = coordArray[i].getY();
		}
		
		polygonBounds = new Bounds(minX, minY, maxX, maxY);
	}
	
	@Override
	public void draw(Canvas canvas, TPMap map) {
	
		// 화면 안에 폴리곤이 작아서 안그려질 경우 플래그 설정 해주어서..
		if (!isVisible)
			return;
		
		if(polygonBounds != null)
		{
			MapLog.i("sdk", "polygonBounds != null");
			Bounds viewBound = map.getMapBounds();
			// Draws only when the polygon box overlaps or lies inside the visible map bounds.
			if(viewBound.isIntersect(getBound()) || viewBound.isContain(getBound())) {
				
			}else{
				//폴리곤을 그리지 않음
				return;
			}
		}
		
		// Any change to these three settings moves every vertex differently, so the path is
		// reprojected and the pan offset cleared.
		if(currentZoomlevel != map.getZoomLevel()
				|| currentAngle != map.getAngle()
				|| currentResolution != map.getMapResolution()) {
			makePath(map);
			
			moveX = moveY = 0;
			
			// store current environment variable
			currentZoomlevel = map.getZoomLevel();
			currentAngle = map.getAngle();
			currentResolution = map.getMapResolution();
		}
		
		// Pan delta is the first vertex's pixel now minus at the previous draw; from (100,50) to
		// (130,40) adds 30 to moveX and -10 to moveY.
		Pixel currentPixel = map.getProjection().toPixel(coordArray[0]);
		moveX = moveX + currentPixel.getX().intValue() - startPixel.getX().intValue();
		moveY = moveY + currentPixel.getY().intValue() - startPixel.getY().intValue();
		
		// Storing the new pixel makes each draw add only its own delta, so the offset is not
		// counted twice.
		startPixel = currentPixel;
		
		canvas.save();
		canvas.translate(moveX, moveY);
		// Fill is painted first so the outline stays visible on top of it.
		canvas.drawPath(path,fillPaint);
		canvas.drawPath(path,strokePaint);
		canvas.restore();
	}
	
	/**
	 * Projects every vertex to pixels, truncating to int, and also sets startPixel so the next
	 * draw measures panning from this projection.
	 */
	private void makePath(TPMap map) {
		path = new Path();
		
		Pixel startPixel = map.getProjection().toPixel(coordArray[0]);
		int startX = startPixel.getX().intValue();
		int startY = startPixel.getY().intValue();
		
		path.moveTo(startX, startY);
		toPixelArray[0] = startPixel;
		this.startPixel = startPixel;
		
		for(int i=1 ; i<coordArray.length ; i++) {
			Pixel currentPixel = map.getProjection().toPixel(coordArray[i]);
			int currentX = currentPixel.getX().intValue();
			int currentY = currentPixel.getY().intValue();

			path.lineTo(currentX,currentY);
			toPixelArray[i] = currentPixel;
			
		}
		path.close();
	}
	
	/**
	 * 폴리곤의 서비스 좌표 리턴
	 * @return 폴리곤의 좌표 배열 리턴 (Coord)
	 */
	public Coord[] getCoordArray()
	{
		return coordArray;
	}
	/**
	 * 폴리곤의 채움 색을 설정하는 함수
	 * @param _color  색 설정
	 */
	public void setFillColor(int _color)
	{
		this.fillColor = _color;
		// Paint.setColor overwrites alpha, so the stored opacity is applied again.
		this.fillPaint.setColor(this.fillColor);
		this.fillPaint.setAlpha(this.fillOpacity);
	}
	/**
	 * 폴리곤의 채움 투명도  설정하는 함수
	 * @param _opacity  투명도 값 설정 (0 ~ 255)
	 */
	public void setFillOpacity(int _opacity)
	{
		this.fillOpacity = _opacity;
		this.fillPaint.setAlpha(this.fillOpacity);
	}
	/**
	 * 폴리곤의 외곽선  색 설정
	 * @param _color  색 설정
	 */
	public void setStrokeColor(int _color)
	{
		this.strokeColor = _color;
		this.strokePaint.setColor(this.strokeColor);
		this.strokePaint.setAlpha(this.strokeOpacity);
	}
	/**
	 * 폴리곤의 외곽선 연필 굵기를 설정하는 함수 
	 * @param _strokewidth 굵기 설정
	 */
	public void setStrokeWidth(int _strokewidth)
	{
		this.strokeWidth = _strokewidth;
		this.strokePaint.setStrokeWidth(this.strokeWidth);
	}
	/**
	 * 폴리곤의 외곽선  투명도 설정
	 * @param _opacity  0 ~ 255
	 */
	public void setStokeOpacity(int _opacity)
	{
		this.strokeOpacity = _opacity;
		this.strokePaint.setAlpha(this.strokeOpacity);
	}
	/**
	 * 폴리곤의 서비스 좌표 바운더리 리턴
	 * @return 서비스 좌표 Bound
	 */
	public Bounds getBound()
	{
		
		// Null for fewer than three vertices, where no area is enclosed.
		if(this.coordArray==null||this.coordArray.length<3)
		{
			return null;
		}
		return polygonBounds;
	}


	@Override
	public Overlay onTouchEvent(TPMap mapObj,float screenX,float screenY) {
		// Each touch handler records focus from the hit test, notifies the listener if one is set,
		// and returns this only on a hit.
		this.isFocus = isSelect(mapObj,screenX, screenY);
		if(this.isFocus){
			if (listener != null) {
				listener.onTouch(this, screenX, screenY);
			}
			return this;
		}else{
			return null;
		}
	}
	
	
	@Override
	public Overlay onDoubleTouchEvent(TPMap mapObj,float screenX,float screenY) {
		this.isFocus = isSelect(mapObj,screenX, screenY);
		if(this.isFocus){
			if (listener != null) {
				listener.onDoubleTouch(this, screenX, screenY);
			}
			return this;
		}else{
			return null;
		}
	}

	@Override
	public Overlay onLongTouchEvent(TPMap mapObj,float screenX,float screenY) {
		this.isFocus = isSelect(mapObj,screenX, screenY);
		if(this.isFocus){
			if (listener != null) {
				listener.onLongTouch(this, screenX, screenY);
			}
			return this;
		}else{
			return null;
		}
	}
	
	/**
	 * Inside test in map coordinates: counts crossings of a rightward horizontal ray with each
	 * edge; an odd count means inside.
	 */
	private boolean isSelect(TPMap mapObj,float screenX,float screenY) {
	
		if (!isVisible)
			return false;
		
		
		Pixel screenPixel = new Pixel(screenX, screenY);
		Coord coord = mapObj.getProjection().toCoord(screenPixel);
		boolean bOK = false;

		// ray casting algorithm
		int i, j;
		int nCount = 0;
		int nCrossCount = 0, nCrossCheckCount = 0;

		// maximum & minimum x in bounds
		float nMinX = Float.MAX_VALUE;
		float nMaxX = Float.MIN_VALUE;
		for (i = 0; i < coordArray.length; i++) {
			if (coordArray[i].getX() < nMinX) {
				nMinX = coordArray[i].getX();
			}
			if (coordArray[i].getX() > nMaxX) {
				nMaxX = coordArray[i].getX();
			}
		}
		float nDiv = nMaxX - nMinX;
		// From any point with x at least minX minus the width, a ray twice the x width reaches
		// past maxX.
		float nRayX = nDiv * 2;
		ArrayList<Float> checkArray = new ArrayList<Float>();

		// Checks edges i to i+1 up to the last vertex; the closing edge back to vertex 0 is
		// handled after the loop.
		for (i = 0, j = 1; i < toPixelArray.length - 1; i++, j++) {
			int nCheck = I_IsIntersectPoint(coordArray[i], coordArray[j], coord, nRayX);
			if (nCheck == 1) {
				nCrossCount++;

				// When the ray passes through the end vertex and its two neighbours lie on
				// opposite sides, both edges report it. Its x is recorded so the next edge's hit
				// on the same vertex is adjusted.
				if (coordArray[j].getY() == coord.getY()) {
					if (i == coordArray.length - 2) {
						// x1, y1
						// x, y d
						// x3, y3
						if (coordArray[i].getY() < coord.getY()
								&& coordArray[0].getY() > coord.getY()) {
							checkArray.add(new Float(coordArray[j].getX()));
						}
						else if (coordArray[i].getY() > coord.getY()
								&& coordArray[0].getY() < coord.getY()) {
							checkArray.add(new Float(coordArray[j].getX()));
						}
					} else {
						// x1, y1
						// x, y d,..................,d
						// x2, y2
						if (coordArray[i].getY() < coord.getY()
								&& coordArray[i + 2].getY() > coord.getY()) {
							checkArray.add(new Float(coordArray[j].getX()));
						}
						else if (coordArray[i].getY() > coord.getY()
								&& coordArray[i + 2].getY() < coord.getY()) {
							checkArray.add(new Float(coordArray[j].getX()));
						}
					}
				}
				else if (coordArray[i].getY() == coord.getY()) {
					// Start vertex already recorded by the previous edge: the adjustment shifts
					// the count by one, so this crossing counts once for parity.
					if (checkArray.contains(new Float(coordArray[i].getX()))) {
						nCrossCheckCount--;
					} else if (i == 0) {
						checkArray.add(new Float(coordArray[0].getX()));
					}
				}
			}
		}

		// After the loop i is the last index, so this tests the closing edge from the last vertex
		// to vertex 0.
		int nCheck = I_IsIntersectPoint(coordArray[i], coordArray[0], coord, nRayX);
		if (nCheck == 1) {
			nCrossCount++;

			if (coordArray[0].getY() == coord.getY()) {
				// x1, y1
				// x3, y3
				// x, y o
				if (coordArray[i].getY() < coord.getY()
						&& coordArray[1].getY() > coord.getY()
						&& checkArray.contains(new Float(coordArray[0].getX()))) {
					nCrossCheckCount--;
				}
				else if (coordArray[i].getY() > coord.getY() // y3
						&& coordArray[1].getY() < coord.getY() // y1
						&& checkArray.contains(new Float(coordArray[0].getX()))) {
					nCrossCheckCount--;
				}
			}
			else if (coordArray[i].getY() == coord.getY()) {
				if (checkArray.contains(new Float(coordArray[i].getX()))) {
					nCrossCheckCount--;
				}
			}
		}

		// Only the parity of crossings minus adjustments decides the result.
		if ( ( (nCrossCount - nCrossCheckCount) % 2) != 0) {
			nCount++;
		}

		if (nCount % 2 != 0) {
			bOK = true;
		} else {
			bOK = false;
		}

		return bOK;
		

	}
	
	
	/**
	 * Returns 1 when edge point1-point2 meets the segment from point3 to fRayX to its right,
	 * endpoints included; otherwise 0.
	 */
	private int I_IsIntersectPoint(Coord point1, Coord point2, Coord point3, float fRayX) {
		Coord rayPoint = new Coord(point3.getX() + fRayX, point3.getY());

		double Ua, Ub, fUDiv;

		fUDiv = (rayPoint.getY() - point3.getY())
				* (point2.getX() - point1.getX())
				- (rayPoint.getX() - point3.getX())
				* (point2.getY() - point1.getY());

		// fUDiv is zero : one line
		if (fUDiv == 0)
			return 0;

		// Ua is the position along the edge and Ub along the ray. For edge (0,0)-(0,10), point
		// (-5,5) and ray 20: fUDiv=-200, Ua=0.5, Ub=0.25, so it is a hit.
		Ua = ( (rayPoint.getX() - point3.getX()) * (point1.getY() - point3.getY()) - (rayPoint.getY() - point3.getY()) *
				(point1.getX() - point3.getX())) / fUDiv;

		Ub = ( (point2.getX() - point1.getX()) * (point1.getY() - point3.getY()) - (point2.getY() - point1.getY()) *
				(point1.getX() - point3.getX())) / fUDiv;

		// Since fUDiv is nonzero, both numerators are zero only when Ua and Ub are 0, meaning
		// point3 equals point1; that case returns 0.
		if (Ua < 0.0f || Ua > 1.0f || Ub < 0.0f || Ub > 1.0f)
			return 0;
		else {
			// 분자가 둘다 0이면 오버랩
			if (  ( (rayPoint.getX() - point3.getX()) * (point1.getY() - point3.getY()) - (rayPoint.getY() - point3.getY()) *
					(point1.getX() - point3.getX())) == 0
					&& ( (point2.getX() - point1.getX()) * (point1.getY() - point3.getY()) -
					(point2.getY() - point1.getY()) * (point1.getX() - point3.getX())) == 0)
				return 0;
			else
				return 1;
		}

	}
	

}
