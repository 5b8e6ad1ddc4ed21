/*
 * Draws one text string at a map coordinate and hit-tests touches against where it was last drawn.
 * draw projects the stored coordinate to pixels and adds the pixel offset. It then draws the text
 * centred horizontally with its baseline at that point, and records a screen rectangle around it.
 * The three touch handlers test against that rectangle, set isFocus and notify the listener. Since
 * only draw refreshes the rectangle, a touch is judged against the latest drawn position.
 */
package tpmap.android.map.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import tpmap.android.map.Bounds;
import tpmap.android.map.Coord;
import tpmap.android.map.Pixel;
import tpmap.android.map.TPMap;

public class Label extends Overlay {
    // 标签使用的字符串
    protected String  title;
    // 标签所在的经纬度坐标
    protected Coord   coord;
    // 标签的颜色
    protected int     textColor = Color.DKGRAY;
    // 标签的字体大小
    protected int     textSize = 20;

    private Paint     paint;
    // Label 的文字宽度
    private int       measuredTextWidth = 0;
    // 点中Label 的屏幕位置
    protected Bounds  labelScreenBounds = new Bounds(0, 0, 0, 0);
    // 点中Label 的经纬度位置
    protected Bounds  labelCoordBounds;
    // Label 的偏移量
    protected Pixel   labelOffset = new Pixel(0, 0);
    // 标签在屏幕上的位置（像素）
    protected Pixel   toPixelPoint;
    // 当前地图的缩放级别
    private int       currentZoomLevel = 0;

    /**
     * 构造函数
     * @param title 标签使用的字符串
     * @param coord 标签所在的经纬度坐标
     */
    public Label(String title, Coord coord){
        initialize(title, coord, textSize, textColor);
    }

    /**
     * 构造函数
     * @param title 标签使用的字符串
     * @param coord 标签所在的经纬度坐标
     * @param textSize 标签的尺寸
     * @param textColor 标签的颜色
     */
    public Label(String title, Coord coord, int textSize, int textColor){
        initialize(title, coord, textSize, textColor);
    }
    
    private void initialize(String title, Coord coord, int textSize,
			int textColor) {
    	super.currentOverlayType = Overlay.OVERLAY_TYPE_LABEL;
    	// 设置覆盖物参数
        this.title = title;
        this.textSize = textSize;
        this.textColor = textColor;
        // Copies the coordinate so later changes to the caller's object do not move the label; a
        // null coord fails here.
        this.coord = new Coord(coord.getX(), coord.getY());
        
        // 根据新的参数重新创建画笔
        paint = new Paint(Paint.DITHER_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(textColor);
        paint.setTextSize(textSize);

        // 计算文字的宽度
        measuredTextWidth = Math.round(paint.measureText(title));
	}

    @Override
	public void draw(Canvas canvas, TPMap tpMap){
        // 判断是否绘制
        if(!isVisible){
            return;
        }

        // 判断是否需要重新计算
        if(currentZoomLevel != tpMap.getZoomLevel()){
            // Runs only when the zoom level differs from the stored one. It converts the screen
            // rectangle recorded by the previous draw, not the one computed below, into a
            // coordinate rectangle built from its top-left and bottom-right corners.
            currentZoomLevel = tpMap.getZoomLevel();
            // 计算左上角的经纬度
            Coord upLeftCoord = tpMap.getProjection().toCoord(
                    new Pixel(labelScreenBounds.left, labelScreenBounds.top));
            // 计算右下角的经纬度
            Coord downRightCoord = tpMap.getProjection().toCoord(
                    new Pixel(labelScreenBounds.right, labelScreenBounds.bottom));
            labelCoordBounds = new Bounds(upLeftCoord.getX(), downRightCoord.getY(), downRightCoord.getX(), upLeftCoord.getY());
        }

        // 将标签的经纬度位置转换为屏幕位置（像素）
        toPixelPoint = tpMap.getProjection().toPixel(this.coord);
        // 给屏幕位置（像素）加上偏移值
        int x = toPixelPoint.getX().intValue() + labelOffset.getX().intValue();
        int y = toPixelPoint.getY().intValue() + labelOffset.getY().intValue();
        // 绘制
        canvas.drawText(title, x - measuredTextWidth/ 2, y, paint);
        // 记录标签的覆盖范围
        labelScreenBounds.left = x - (measuredTextWidth / 2 + 9);
        labelScreenBounds.top = y - textSize;
        labelScreenBounds.right = x + (measuredTextWidth / 2 + 9);
        labelScreenBounds.bottom = y;
	}

    /**
     * 获取标签使用的字符串
     * @return 标签使用的字符串
     */
    public String getTitle() {
    	return this.title;
    }
    
    /**
     * 设置标签的颜色
     * @param color 颜色
     */
    public void setTextColor(int color) {
    	// Only the paint changes; the measured width and hit rectangle are unaffected.
    	this.textColor = color;
        paint.setColor(textColor);
    }

    /**
     * 设置标签的字体尺寸
     * @param size 字体尺寸
     */
    public void setTextSize(int size) {
    	this.textSize = size;
        paint.setTextSize(textSize);
        // 计算文字的宽度
        measuredTextWidth = Math.round(paint.measureText(title));
        // The coordinate rectangle is dropped, and it is rebuilt only when draw next sees a zoom
        // level different from the stored one.
        if(labelCoordBounds != null){
            labelCoordBounds = null;
        }
    }

    /**
     * 获取标签的经纬度位置
     * @return 标签的经纬度位置
     */
    public Coord getPoint(){
        // Returns the internal object, not a copy, so changing it moves the label on the next
        // draw.
        return coord;
    }

    /**
     * 设置标签偏移
     * @param offset 偏移值（像素）
     */
    public void setLabelOffset(Pixel offset){
        if(offset == null){
            return;
        }
        // Copies the values into the existing offset object; draw adds them to the projected pixel
        // before centring the text.
        this.labelOffset.x = offset.getX().intValue();
        this.labelOffset.y = offset.getY().intValue();
    }
	
    public Overlay onTouchEvent(TPMap tpMap, float x,float y) {
    	// isFocus is overwritten on every touch, so a miss clears focus left by an earlier hit.
    	isFocus = isSelect(tpMap, x, y);
    	if (isFocus) {
    		if (listener != null) {
    			listener.onTouch(this, x, y);
    		}
			return this;
    	}
    	return null;
    }
    

    public Overlay onDoubleTouchEvent(TPMap tpMap, float x,float y){
    	isFocus = isSelect(tpMap, x, y);
    	if (isFocus) {
    		if (listener != null) {
    			listener.onDoubleTouch(this, x, y);
    		}
			return this;
    	}
    	return null;
    }
    

    public Overlay onLongTouchEvent(TPMap tpMap, float x,float y){
    	isFocus = isSelect(tpMap, x, y);
    	if (isFocus) {
    		if (listener != null) {
    			listener.onLongTouch(this, x, y);
    		}
			return this;
    	}
    	return null;
    }

    /**
     * 判断是否选中标签
     * @param tpMap tpMap 环境信息
     * @param x x
     * @param y y
     * @return true 选中标签／false 没选中标签
     */
    private boolean isSelect(TPMap tpMap, float x, float y) {

        if(!isVisible){
            return false;
        }

        // Accepts touches up to 5 px outside the last drawn rectangle, exclusive on every edge.
        // With the rectangle in the example above, x must lie in (66, 134) and y in (175, 205).
        // Before the first draw the rectangle is all zeros.
        if((x > labelScreenBounds.left - 5)
                && (x < labelScreenBounds.right + 5)
                && (y > labelScreenBounds.top - 5)
                && (y< labelScreenBounds.bottom + 5)){
            return true;
        } else {
            return false;
        }
    }
}
