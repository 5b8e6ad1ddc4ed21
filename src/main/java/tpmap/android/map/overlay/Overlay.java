package tpmap.android.map.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import tpmap.android.map.Pixel;
import tpmap.android.map.TPMap;

/**
 * Base of all map overlays. Subclasses set currentOverlayType, which stays -1 otherwise. Drawing
 * and hit testing return early while isVisible is false.
 */
public abstract class Overlay {
	/**
	 * Type codes returned by getOverlayType. Values are fixed, so existing comparisons depend on
	 * them staying unchanged.
	 */
	public static final int OVERLAY_TYPE_BALLOON = 0;
	public static final int OVERLAY_TYPE_CIRCLE = 1;
	public static final int OVERLAY_TYPE_IMAGE = 2;
	public static final int OVERLAY_TYPE_IMAGE_LAYER = 3;
	public static final int OVERLAY_TYPE_LABEL = 4;
	public static final int OVERLAY_TYPE_LABEL_LAYER = 5;
	public static final int OVERLAY_TYPE_MARKER = 6;
	public static final int OVERLAY_TYPE_MARKER_LAYER = 7;
	public static final int OVERLAY_TYPE_POLYGON = 8;
	public static final int OVERLAY_TYPE_POLYLINE = 9;
	public static final int OVERLAY_TYPE_CLUSTER = 10;
	public static final int OVERLAY_TYPE_RECT = 11;

	private static final Rect mRect = new Rect();

	// 覆盖物类型
	protected int currentOverlayType = -1;
	// 是否显示覆盖物
	protected boolean isVisible = true;
	// 当前覆盖物是否获得焦点
	protected boolean isFocus = false;
	// 当前覆盖物事件监听器
	protected OverlayEventListener listener;
	// 当前覆盖物是否启用
	private boolean mEnabled = true;
	protected Bitmap mBackingBitmap;
	private final Matrix mBackingMatrix = new Matrix();
	protected Canvas mBackingCanvas;
	private final Matrix mCanvasIdentityMatrix = new Matrix();

	/**
	 * 图层显示
	 * 
	 * @param canvas
	 *            Canvas
	 * @param tpMap
	 *            TPMap对象
	 */
	public abstract void draw(Canvas canvas, TPMap tpMap);

	/**
	 * 分配不同的覆盖物进行处理 Touch 事件
	 * 
	 * @param tpMap
	 *            TPMap 对象
	 * @param x
	 *            touch的X坐标
	 * @param y
	 *            touch的Y坐标
	 * @return 处理此事件的覆盖物，没有则为 null
	 */
	public abstract Overlay onTouchEvent(TPMap tpMap, float x, float y);

	/**
	 * 分配不同的覆盖物进行处理 Double Touch 事件
	 * 
	 * @param tpMap
	 *            TPMap 对象
	 * @param x
	 *            touch的X坐标
	 * @param y
	 *            touch的Y坐标
	 * @return 处理此事件的覆盖物，没有则为 null
	 */
	public abstract Overlay onDoubleTouchEvent(TPMap tpMap, float x, float y);

	/**
	 * 分配不同的覆盖物进行处理 Long Touch 事件
	 * 
	 * @param tpMap
	 *            TPMap 对象
	 * @param x
	 *            touch的X坐标
	 * @param y
	 *            touch的Y坐标
	 * @return 处理此事件的覆盖物，没有则为 null
	 */
	public abstract Overlay onLongTouchEvent(TPMap tpMap, float x, float y);

	/**
	 * 设置事件监听器，用来监听并处理覆盖物上的事件
	 * 
	 * @param listener
	 *            覆盖物监听类
	 */
	public void dispatchOverlayEvent(OverlayEventListener listener) {
		// The layers check this listener on each child. Setting it on a marker or label stops the
		// layer's listener from also reporting that child.
		this.listener = listener;
	}

	/**
	 * 获取覆盖物事件监听器
	 * 
	 * @return 覆盖物事件监听器
	 */
	public OverlayEventListener getOverlayEventListener() {
		return this.listener;
	}

	/**
	 * 设置覆盖物显示模式
	 * 
	 * @param status
	 *            true: 显示。false. 隐藏
	 */
	public void setVisible(boolean status) {
		// Hidden overlays neither draw nor accept touches.
		isVisible = status;
	}

	/**
	 * 获取覆盖物的类型
	 */
	public int getOverlayType() {
		return currentOverlayType;
	}

	/**
	 * Overrides the type set by the subclass constructor.
	 */
	public void setOverlayType(int overlayType) {
		currentOverlayType = overlayType;
	}

	/**
	 * 设置覆盖物偏移(图层支持)
	 * 
	 * @param offet
	 *            偏移值（像素）
	 */
	@Deprecated
	public void setOffet(Pixel offet) {

	}

	/**
	 * 获取覆盖物偏移(图层支持)
	 * 
	 * @return 返回覆盖物偏移
	 */
	@Deprecated
	public Pixel getOffet() {
		// Always null. setOffet ignores its argument.
		return null;
	}

	/**
	 * 绘制到指定画布（空实现）
	 * 
	 * @param canvas
	 *            Canvas
	 * @param tpMap
	 *            TPMap 对象
	 * @param clip
	 *            未使用
	 */
	public final void onDrawTo(Canvas canvas, TPMap tpMap, boolean clip) {

	}

}
