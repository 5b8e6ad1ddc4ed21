/*
 * A map pin: draws a drawable with its bottom centre at a projected coordinate plus a pixel
 * offset, and hit-tests touches against the rectangle from the last draw. When it has no icon of
 * its own, draw falls back to the map's default marker icon. The title is only stored here;
 * MarkersLayer reads it for its balloon.
 */
package tpmap.android.map.overlay;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import tpmap.android.map.Bounds;
import tpmap.android.map.Coord;
import tpmap.android.map.Pixel;
import tpmap.android.map.TPMap;

public class Marker extends Overlay {
    // 标注物的经纬度
    private Coord coord;
    // 标注物的标题
    private String title;
    // 标注物的图片
    private Drawable iconDrawable;
	// 记录当前的屏幕X坐标
	private int currentX;
	// 记录当前的屏幕Y坐标
	private int currentY;
	// 标注物的透明度
	private int opacity = 255;
    // 标注物的本地坐标
    private Bounds markerBounds = new Bounds(0, 0, 0, 0);
    // 标注物的偏移量
    private Pixel iconOffset = new Pixel(0, 0);
    // 图片宽度的一半
    private int iconWidthHalf;
    // 图片的高度
	private int iconHeight;
    // 标注物跳动的ID
    @SuppressWarnings("unused")
	private int bounceId = 0;
    // 标注物跳动的最大值
    @SuppressWarnings("unused")
	private int maxBounce = 10;
    // 是否为倒退的跳动
    @SuppressWarnings("unused")
	private boolean isRevers;
	// 记录上次移动时间
	@SuppressWarnings("unused")
	private long lastHandMoveTime;
	@SuppressWarnings("unused")
	private int i;
	// 当前绑定的 tpmap 对象
	private TPMap tpMap;
	
	/**
	 * 构造函数
	 * @param point 标注物的经纬度
	 */
    public Marker(Coord point){
		initialize(point, null);
    }
    
	/**
	 * 构造函数
	 * @param point 标注物的经纬度
	 * @param icon 标注物的图片
	 */
    public Marker(Coord point, Drawable icon){
    	initialize(point, icon);
    }
    
    private void initialize(Coord point, Drawable icon){
		// Copies the coordinate; a null point fails here.
		this.coord = new Coord(point.getX(), point.getY());
		this.iconDrawable = icon;
		if(icon != null){
			// Width is kept as a half so draw can centre the icon horizontally; an odd width loses
			// one pixel.
			this.iconWidthHalf = iconDrawable.getIntrinsicWidth() / 2;
			this.iconHeight = iconDrawable.getIntrinsicHeight();
		}
		super.currentOverlayType = Overlay.OVERLAY_TYPE_MARKER;
	    bounceId = 0;
	    maxBounce = 10;
    }
    
	@Override
	public void draw(Canvas canvas, TPMap tpMap){
		// 是否显示标注物
		this.tpMap = tpMap;
		if(!isVisible){
			return;
		}
		// 是否使用默认图片
		if(iconDrawable == null){
			// The default icon is kept from then on, and its intrinsic size replaces any size set
			// earlier with setIconSize.
			iconDrawable = tpMap.commonUtils.MARKER_ICON;
			this.iconWidthHalf = iconDrawable.getIntrinsicWidth() / 2;
			this.iconHeight = iconDrawable.getIntrinsicHeight();
			if(iconDrawable == null){
				return;
			}
		}
		// 取得地图投影对象
		Pixel projectionPoint = tpMap.getProjection().toPixel(coord);
		// Example: a point projected to (300, 400) with no offset and a 32x48 icon gives left 284,
		// top 352, right 316, bottom 400, so the icon sits above the point.
		currentX = projectionPoint.getX().intValue() + iconOffset.getX().intValue();
		currentY = projectionPoint.getY().intValue() + iconOffset.getY().intValue();
		// 记录标注物的位置
			markerBounds.left = currentX - iconWidthHalf;
			markerBounds.top = currentY - iconHeight;
			markerBounds.right = currentX + iconWidthHalf;
			markerBounds.bottom = currentY;
		
		// 判断标注物是否显示在当前屏幕
		if(markerBounds.right < 0 || markerBounds.left > canvas.getWidth() ||
				markerBounds.bottom < 0 || markerBounds.top > canvas.getHeight()){
			// Nothing is drawn when the rectangle lies wholly outside the canvas, but the bounds
			// just recorded stay in use for touch tests.
			return;
		}
		
		// 显示图片
		iconDrawable.setBounds((int)markerBounds.getLeft(), (int)markerBounds.getTop(), (int)markerBounds.getRight(),
				(int)markerBounds.getBottom());
		// Alpha is reapplied on each draw because one default icon object can be assigned to many
		// markers; values follow Drawable.setAlpha, 0 transparent to 255 opaque, and setOpacity
		// does not clamp.
		iconDrawable.setAlpha(opacity);
		iconDrawable.draw(canvas);
	}
	

	/**
	 * 获取标注物的图片
	 * @return 标注物的图片
	 */
	public Drawable getIcon() {
		return iconDrawable;
	}
	
	/**
	 * 设置标注物的图片
	 * @param icon drawable
	 */
	public void setIcon(Drawable icon) {
		if (icon == null) {
			return;
		}
		if (this.iconDrawable != null) {
			// Detaches the old drawable's callback before replacing it; the new icon's intrinsic
			// size overrides any setIconSize value.
			this.iconDrawable.setCallback(null);
		}
		this.iconDrawable = null;
		this.iconDrawable = icon;
		this.iconWidthHalf = iconDrawable.getIntrinsicWidth() / 2;
		this.iconHeight = iconDrawable.getIntrinsicHeight();
	}
	
	/**
	 * 获取标注物图片的尺寸
	 */
	public Pixel getIconSize() {
		return new Pixel(iconWidthHalf * 2,iconHeight);
	}
	
	/**
	 * 设置标注物图片的尺寸
	 * @param Size 图片的尺寸
	 */
	public void setIconSize(Pixel Size) {
		if (Size == null) {
			return;
		}
		// Sets the drawn size, stretching the drawable through setBounds. Example: a width of 33
		// stores half 16, so the icon is drawn 32 wide and getIconSize reports 32.
		iconWidthHalf = Size.getX().intValue() / 2;
		iconHeight = Size.getY().intValue();
	}
	
	/**
	 * 获取标注物的经纬度
	 * @return 标注物的经纬度
	 */
	public Coord getPoint(){
		return coord;
	}
	
	/**
	 * 设置标注物的经纬度
	 * @param point 经纬度
	 */
	public void setPoint(Coord point) {
		// Both constructors set coord, so this updates the existing object in place; holders of
		// getPoint's result see the move.
		if (coord == null) {
			coord = new Coord(point.getX(), point.getY());
		} else {
			coord.setCoord(point.getX(), point.getY());
		}
	}
	
	/**
	 * 获取标注物的标题
	 * @return 标注物的标题
	 */
	public String getTitle() {
		return title;
	}
	
	/**
	 * 设置标注物的标题
	 * @param title 标注物的标题
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * 获取标注物透明度
	 * @return 标注物透明度
	 */
	public int getOpacity() {
		return opacity;
	}

	/**
	 * 设置标注物的透明度
	 * @param opacity 标注物的透明度
	 */
	public void setOpacity(int opacity) {
		this.opacity = opacity;
	}
	
	/**
	 * 设置标注物偏移
	 * @param offSet 偏移值（像素）
	 */
	public void setIconOffset(Pixel offSet){
		if(offSet == null){
			return;
		}
		this.iconOffset.x = offSet.getX().intValue();
		this.iconOffset.y = offSet.getY().intValue();
	}    
    
    private boolean isSelect(TPMap tpMap, float x, float y){
    	// Uses a 10 px margin around the last drawn bounds, exclusive on every edge; a hidden
    	// marker never matches.
    	if(!isVisible){
			return false;
    	} else if((x > markerBounds.left - 10) && (x < markerBounds.right + 10)
    			&& (y > markerBounds.top - 10)&& (y< markerBounds.bottom + 10)){
    			return true;
    	} else { 
    		return false;
    	}
	}

	public Overlay onTouchEvent(TPMap tpMap,float x, float y){
    	// isFocus is rewritten on each touch, so a miss clears earlier focus.
    	isFocus = isSelect(tpMap, x, y);
    	if (isFocus) {
    		if (listener != null) {
    			listener.onTouch(this, x, y);
    		}
			return this;
    	}
    	return null;
    }

	public Overlay onDoubleTouchEvent(TPMap tpMap,float x, float y){
    	isFocus = isSelect(tpMap, x, y);
    	if (isFocus) {
    		if (listener != null) {
    			listener.onDoubleTouch(this, x, y);
    		}
			return this;
    	}
    	return null;
	}

	public Overlay onLongTouchEvent(TPMap tpMap,float x, float y){
    	isFocus = isSelect(tpMap, x, y);
    	if (isFocus) {
    		if (listener != null) {
    			listener.onLongTouch(this, x, y);
    		}
			return this;
    	}
    	return null;
	}
	
	public void setBounce(){}
}
