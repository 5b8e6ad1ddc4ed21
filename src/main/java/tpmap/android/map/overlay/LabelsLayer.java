/*
 * Draws a list of labels supplied by a subclass through getLabel and size, and routes each touch
 * kind to every label to find which one was hit. The highest hit index becomes the focus; since
 * labels are drawn in index order, that is the one painted on top. The layer's listener is told
 * about the focused label only when that label has no listener of its own.
 */
package tpmap.android.map.overlay;

import android.graphics.Canvas;

import tpmap.android.map.TPMap;

public abstract class LabelsLayer extends Overlay {
	//保存当前获取焦点的标签index
	private int currentFocusIndex = -1;
	
	public LabelsLayer(){
		super.currentOverlayType = Overlay.OVERLAY_TYPE_LABEL_LAYER;
	}
	/**
	 * 显示
	 * @param canvas Canvas
	 * @param tpMap TPMap 主类对象
	 */
	@Override
	public void draw(Canvas canvas, TPMap tpMap) {
		if (!isVisible) {
			return;
		}
		//绘制点标签
		for (int i = 0; i < size(); i++) {
			Label label = getLabel(i);
			if (label != null) {
				label.draw(canvas, tpMap);
			}
		}
		// 没有标签时清除焦点
		if (size() == 0) {
			// An empty list cannot hold a focused index, so the focus is reset.
			currentFocusIndex = -1;
		}
	}
	/**
	 * 获取获得焦点的标签对象 
	 */
	public Label getFocus() {
		if (currentFocusIndex == -1) {
			// position 对应位置,与标签列表位置对应. 取值（-1～size-1, -1 表示没有一个成员获得焦点）
			return null;
		}
		return getLabel(currentFocusIndex);
	}
	/**
	 * 获取获得焦点的标签对象 index
	 */	
	public int getFocusIndex(){
		return currentFocusIndex;
	}

	@Override
	public Overlay onTouchEvent(TPMap tpMap,float x, float y) {
		isSelect(tpMap, x, y);
		
		if (currentFocusIndex > -1) {
			Label select = getLabel(currentFocusIndex);
			// The layer listener is skipped when the label has its own, because that listener was
			// already called inside isSelect.
			if (listener != null && select.getOverlayEventListener()==null) {
				listener.onTouch(select, x, y);
			}
			return select;
		}
		return null;
	}

	@Override
	public Overlay onDoubleTouchEvent(TPMap tpMap,float x, float y) {
		isSelect(tpMap, x, y, 1);

		if (currentFocusIndex > -1) {
			Label select = getLabel(currentFocusIndex);
			if (listener != null && select.getOverlayEventListener()==null) {
				listener.onDoubleTouch(getLabel(this.currentFocusIndex), x, y);
			}
			return select;
		}
		return null;
	}

	@Override
	public Overlay onLongTouchEvent(TPMap tpMap,float x, float y) {
		isSelect(tpMap, x, y, 2);
		
		if (currentFocusIndex > -1) {
			Label select = getLabel(currentFocusIndex);
			if (listener != null && select.getOverlayEventListener()==null) {
				listener.onLongTouch(select, x, y);
			}
			return select;
		}
		return null;
	}
	
    /**
     * 判断是否选中标签，并记录最后一个选中标签的 index
     * @param tpMap tpMap 环境信息
     * @param x x
     * @param y y
     */
    private void isSelect(TPMap tpMap, float x, float y) {
        isSelect(tpMap, x, y, 0);
    }

    // touchType: 0 single touch, 1 double touch, 2 long touch
    private void isSelect(TPMap tpMap, float x, float y, int touchType) {
        // Every label's handler runs, so each hit label updates its own isFocus and fires its own
        // listener; the loop keeps the last hit. Example: labels 0 and 2 both hit leave focus at
        // 2.
        currentFocusIndex = -1;
        for (int i = 0; i < size(); i++) {
        	Label label = getLabel(i);
            if (label != null) {
            	Overlay touch = touchType == 1 ? label.onDoubleTouchEvent(tpMap, x, y)
            			: touchType == 2 ? label.onLongTouchEvent(tpMap, x, y)
            			: label.onTouchEvent(tpMap, x, y);
            	if (touch != null) {
            		currentFocusIndex  = i;
				}
			}
		}
    }
    //通过index获取标签
    protected abstract Label getLabel(int index) ;
    // 获取当前标签总个数
    protected abstract int size();
}
