/*
 * Draws markers supplied by a subclass and keeps one balloon showing the title of the last tapped
 * marker. A single tap first tests the balloon, then every marker. The highest hit index becomes
 * the focus, and when more than one marker is hit all hit indices are kept. draw paints the
 * markers in index order and then the balloon on top, if the focused marker still exists, has an
 * icon and has a non-empty title.
 */
package tpmap.android.map.overlay;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

import tpmap.android.map.TPMap;
import tpmap.android.utils.MapLog;

public abstract class MarkersLayer extends Overlay {
	// 当前审覆盖物上最外层的Balloon
	private Balloon balloon;
    // 是否显示Ballon
	private boolean isShowBalloon = true;
	// 触点是否选中的Ballon 
	private boolean isBallonSelect = false;
	//保存当前获取焦点的标注物index
	private int currentFocusIndex = -1;
	//保存当前获取焦点的所有标注物
	private ArrayList<Integer> focusIndexList = new ArrayList<Integer>();
	/**
	 * 构造函数
	 */
	public MarkersLayer(){
		super.currentOverlayType = Overlay.OVERLAY_TYPE_MARKER_LAYER;
	}
	@Override
	public void draw(Canvas canvas, TPMap tpMap) {
		if (!isVisible) {
			return;
		}
		//绘制点标注物
		for (int i = 0; i < size(); i++) {
			Marker marker = getMarker(i);
			if (marker != null) {
				marker.draw(canvas, tpMap);
			}
		}
		// 标注物更新,覆盖物的焦点信息需要清除
		if (size() == 0) {
			currentFocusIndex = -1;
		}
		//在气泡显示状态时绘制气泡图片
		if(isShowBalloon == true && currentFocusIndex > -1 && isBallonSelect == false){
			// An index beyond the current size only skips the balloon; the focus index itself is
			// kept.
			if(size() <= currentFocusIndex){
				return;
			}
			Drawable drawable = null;
			Marker marker = getMarker(currentFocusIndex);
			if(marker != null){
				drawable = marker.getIcon();
			}
			if(drawable == null){
				// A missing marker or icon clears the focus.
				currentFocusIndex = -1;
				return;
			}
			// 是否启用气泡
			if(marker.getTitle() != null && marker.getTitle().length() != 0 && balloon != null){
				MapLog.i("sdk", "balloon != null");
				balloon.draw(canvas, tpMap);
			}
		}
	}
	/**
	 * 设置是否启用气泡功能
	 * @param isEnable 是否启用气泡功能
	 */
	public void setEnableBalloon(boolean isEnable){
		isShowBalloon = isEnable;
	}

	/**
	 * 获取获得焦点的标注物对象 
	 */
	public  Marker getFocus() {
		if (currentFocusIndex == -1) {
			// position 对应位置,与标注物列表位置对应. 取值（-1～size-1, -1 表示没有一个成员获得焦点）
			return null;
		}
		return getMarker(currentFocusIndex);
	}
	/**
	 * 获取获得焦点的标注物对象 index
	 */	
	public  int getFocusIndex(){
		return currentFocusIndex;
	}
	/**
	 * 获取获得焦点的所标注数组 index
	 */	
	public int[] getFocusIndexArray(){
		int length = focusIndexList.size();
		if (length == 0) {
			return null;
		}
		int[] indexArray = new int[length];
		for (int i = 0; i < length; i++) {
			indexArray[i] = focusIndexList.get(i).intValue();
		}
		return indexArray;
	}

	@Override
	public Overlay onTouchEvent(TPMap tpMap,float x, float y) {
		// 判断气泡是否被选中
		if(balloon != null && isShowBalloon == true && isBallonSelect == false &&
				balloon.onTouchEvent(tpMap, x, y) != null){
			// A balloon hit goes only to the layer listener and sets isBallonSelect. That flag
			// stops draw from painting the balloon and makes the next tap skip the balloon test
			// and go straight to the markers.
			if (listener != null) {
    			listener.onTouch(balloon, x, y);
    		}
			isBallonSelect = true;
			return balloon;
		} else {
			isBallonSelect = false;
			isSelect(tpMap, x, y);
			if (currentFocusIndex > -1) {
				Marker clickeMarker = getMarker(currentFocusIndex);
				// The layer listener is skipped when the marker has its own, which isSelect has
				// already called.
				if (listener != null && clickeMarker.getOverlayEventListener()==null) {
					listener.onTouch(getMarker(currentFocusIndex), x, y);
				}
				if(this.balloon != null){
					balloon = null;
				}
				if(isShowBalloon == true){
					// The new balloon is anchored at the marker's coordinate and lifted by the
					// icon height so it sits above the icon.
					balloon = new Balloon(clickeMarker.getTitle(),clickeMarker.getPoint());
					// 根据Marker图片的高度设置Balloon的高度偏移
					balloon.setHeightOff(clickeMarker.getIconSize().getY().intValue());
				}
				return clickeMarker;
			}
			return null;
		}
	}

	@Override
	public Overlay onDoubleTouchEvent(TPMap tpMap,float x, float y) {
		// isSelect discards the balloon once it examines any marker, and only onTouchEvent creates
		// a new one, so a double or long touch leaves no balloon.
		isSelect(tpMap, x, y, 1);
		if (currentFocusIndex > -1) {
			Marker clickeMarker = getMarker(currentFocusIndex);
			if (listener != null && clickeMarker.getOverlayEventListener()==null) {
				listener.onDoubleTouch(clickeMarker, x, y);
			}
			return clickeMarker;
		}
		return null;
	}

	@Override
	public Overlay onLongTouchEvent(TPMap tpMap,float x, float y) {
		isSelect(tpMap, x, y, 2);
		if (currentFocusIndex > -1) {
			Marker clickeMarker = getMarker(currentFocusIndex);
			if (listener != null && clickeMarker.getOverlayEventListener()==null) {
				listener.onLongTouch(clickeMarker, x, y);
			}
			return clickeMarker;
		}
		return null;
	}	
    /**
     * 判断是否选中标注物对象，并记录选中标注物的 index
     * @param tpMap tpMap 地图对象
     * @param x x
     * @param y y
     */
    private void isSelect(TPMap tpMap, float x, float y) {
        isSelect(tpMap, x, y, 0);
    }

    // touchType: 0 single touch, 1 double touch, 2 long touch
    private void isSelect(TPMap tpMap, float x, float y, int touchType) {
        currentFocusIndex = -1;
        if(focusIndexList == null){
        	focusIndexList = new ArrayList<Integer>();
        } else {
        	focusIndexList.clear();
        }
        for (int i = 0; i < size(); i++) {
        	Marker marker = getMarker(i);
        	if(marker != null){
        		// Reset inside the loop, so the balloon is dropped whenever at least one marker
        		// exists, hit or not; onTouchEvent rebuilds it for a hit.
        		balloon = null;
		        // This also sets each marker's isFocus and fires its own listener for the same kind
		        // of touch.
		        Overlay touch = touchType == 1 ? marker.onDoubleTouchEvent(tpMap, x, y)
		        		: touchType == 2 ? marker.onLongTouchEvent(tpMap, x, y)
		        		: marker.onTouchEvent(tpMap, x, y);
		        if (touch != null) {
		        	// Later hits overwrite the focus, so markers 1 and 4 both hit leave focus 4
		        	// and the list [1, 4].
		        	currentFocusIndex  = i;
		        	focusIndexList.add(new Integer(i));
		        }
        	}
		}
        // 只选中一个标注物时不保留列表
        if(focusIndexList.size() == 1){
        	// A lone hit is already in currentFocusIndex, so getFocusIndexArray returns null for
        	// zero or one hit and an array only for two or more.
        	focusIndexList.clear();
        }
    }
    //通过index获取标注物
    protected abstract Marker getMarker(int index) ;
    // 获取当前标注物总个数
    protected abstract int size();
}
