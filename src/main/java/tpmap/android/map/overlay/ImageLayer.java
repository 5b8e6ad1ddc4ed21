package tpmap.android.map.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;

import tpmap.android.map.TPMap;

/**
 * ImageLayer 오버레이를 생성하는데 사용되는 클래스<br>
 * 다수의 Image 아이콘을 생성할수 있다.<br>
 * 
 * <br>
 * 
 * 
 */
public abstract class ImageLayer extends Overlay {
	private Balloon balloon;
	private boolean isShowBalloon;
	private boolean isBallonSelect;
	private int currentFocusIndex;
	private ArrayList<Integer> focusIndexList;

	/**
	 * ImageLayer 생성자
	 */
	public ImageLayer() {
		currentFocusIndex = -1;
		isShowBalloon = true;
		isBallonSelect = false;
		focusIndexList = new ArrayList<Integer>();

		currentOverlayType = Overlay.OVERLAY_TYPE_IMAGE_LAYER;
	}

	/**
	 * Image 그림을 layer 갯수만큼 그려준다.
	 */
	@Override
	public void draw(Canvas canvas, TPMap mapView) {
		if (!isVisible) {
			return;
		}

		// Images are drawn in index order, so later images cover earlier ones; the balloon is
		// drawn last, above them all.
		for (int i = 0; i < size(); i++) {
			Image icon = getIcon(i);
			if (icon != null) {
				icon.draw(canvas, mapView);
			}
		}

		if (size() == 0) {
			currentFocusIndex = -1;
		}

		if (isShowBalloon && currentFocusIndex > -1) {
			if (isBallonSelect) {
				return;
			}

			if (size() <= currentFocusIndex) {
				return;
			}
			Image icon = getIcon(currentFocusIndex);
			Bitmap image = null;
			if (icon != null) {
				image = icon.getIcon();
			}
			if (image == null) {
				currentFocusIndex = -1;
				return;
			}

			if (icon.getTitle() == null || icon.getTitle().length() == 0) {
				return;
			}

			if (balloon != null) {
				balloon.draw(canvas, mapView);
			}

		}
	}

	/**
	 * 이미지그림의 풍선 기능을 사용할지의 여부를 설정한다. 초기값은 true
	 * 
	 * @param isewnable
	 */
	public void setEnableBalloon(boolean isewnable) {
		isShowBalloon = isewnable;
	}

	/**
	 * 현재 이미지 오버레이의 포커스를 갖은 이미지 오버레이를 리턴한다.
	 * 
	 * @return Image type
	 */
	public Image getFocus() {
		if (currentFocusIndex == -1) {
			return null;
		}

		return getIcon(currentFocusIndex);
	}

	/**
	 * 현재 이미지 오버레이의 포커스를 갖은 index값을 리턴. <br>
	 * 포커스가 없는경우 -1 리턴
	 * 
	 * @return int type
	 */
	public int getFocusIndex() {
		return currentFocusIndex;
	}

	/**
	 * 현재 이미지 오버레이의 포커스를 갖은 index값 배열을 리턴. <br>
	 * 포커스가 없는경우 null 리턴
	 * 
	 * @return int type
	 */
	public int[] getFocusIndexArray() {
		// isSelect keeps this list only when two or more images were hit, so a single hit also
		// returns null.
		if (focusIndexList.size() == 0) {
			return null;
		} else {
			int size = focusIndexList.size();
			int[] array = new int[size];
			for (int i = 0; i < size; i++) {
				array[i] = focusIndexList.get(i);
			}

			return array;
		}
	}

	/**
	 * 이미지 오버레이의 터치 이벤트 리스너를 호출한다.
	 */
	@Override
	public Overlay onTouchEvent(TPMap mapView, float x, float y) {
		// 풍선 이미지 선택한 경우
		if (balloon != null && isShowBalloon) {
			// The balloon gets the touch first. When it is hit, the images are not tested and draw
			// stops showing the balloon.
			if (!isBallonSelect) {
				Overlay ov = balloon.onTouchEvent(mapView, x, y);
				if (ov != null) {
					if (listener != null) {
						listener.onTouch(balloon, x, y);
					}
					isBallonSelect = true;
					return balloon;
				}
			}
		}

		isBallonSelect = false;
		isSelect(mapView, x, y, 0);

		if (currentFocusIndex > -1) {
			Image icon = getIcon(currentFocusIndex);

			if (listener != null) {
				if (icon.getOverlayEventListener() != null) {
					// 개별 이벤트 리스너가 설정되어있으면 여기서 호출하지 않는다.
				} else {
					listener.onTouch(icon, x, y);
				}
			}

			if (balloon != null) {
				balloon = null;
			}

			// 제목이 없는 이미지는 말풍선을 만들지 않는다.
			if (isShowBalloon && icon.getTitle() != null) {
				balloon = new Balloon(icon.getTitle(), icon.getPoint());
				// Offsetting by the image height places the balloon above the image, which hangs
				// above its point.
				balloon.setHeightOff(icon.getIconSize().getY().intValue());
			}

			return icon;
		}

		return null;
	}

	/**
	 * 이미지 오버레이의 더블 터치 이벤트 리스너를 호출한다.
	 */
	@Override
	public Overlay onDoubleTouchEvent(TPMap mapView, float x, float y) {
		// Double and long touches ignore the balloon and create none, but isSelect still clears
		// it.
		isSelect(mapView, x, y, 1);

		if (currentFocusIndex > -1) {
			Image icon = getIcon(currentFocusIndex);

			if (listener != null) {
				if (icon.getOverlayEventListener() != null) {
					// 개별 이벤트 리스너가 설정되어있으면 여기서 호출하지 않는다.
				} else {
					listener.onDoubleTouch(icon, x, y);
				}
			}

			return icon;
		}

		return null;
	}

	/**
	 * 이미지 오버레이의 롱 터치 이벤트 리스너를 호출한다.
	 */
	@Override
	public Overlay onLongTouchEvent(TPMap mapView, float x, float y) {
		isSelect(mapView, x, y, 2);

		if (currentFocusIndex > -1) {
			Image icon = getIcon(currentFocusIndex);

			if (listener != null) {
				if (icon.getOverlayEventListener() != null) {
					// 개별 이벤트 리스너가 설정되어있으면 여기서 호출하지 않는다.
				} else {
					listener.onLongTouch(icon, x, y);
				}
			}

			return icon;
		}

		return null;
	}

	/**
	 * 오버레이를 선택했는지 판단한다.
	 * 
	 * @param mapView
	 * @param x
	 * @param y
	 * @param touchKind 0: 터치, 1: 더블 터치, 2: 롱 터치
	 */
	private void isSelect(TPMap mapView, float x, float y, int touchKind) {
		currentFocusIndex = -1;
		if (focusIndexList == null) {
			focusIndexList = new ArrayList<Integer>();
		} else {
			focusIndexList.clear();
		}

		for (int i = 0; i < size(); i++) {
			Image icon = getIcon(i);

			if (icon != null) {
				// Any non-null image clears the balloon, so a touch that misses every image also
				// removes it.
				balloon = null;
				// Each hit image runs its own handler for the same kind of touch here, so its own
				// listener fires. The last hit index, the one drawn on top, keeps the focus.
				Overlay hit;
				if (touchKind == 1) {
					hit = icon.onDoubleTouchEvent(mapView, x, y);
				} else if (touchKind == 2) {
					hit = icon.onLongTouchEvent(mapView, x, y);
				} else {
					hit = icon.onTouchEvent(mapView, x, y);
				}
				if (hit != null) {
					currentFocusIndex = i;
					focusIndexList.add(new Integer(i));
				}
			}
		}

		if (focusIndexList.size() == 1) {
			focusIndexList.clear(); // 1개만 선택되었으면 클리어한다.
		}
	}

	/**
	 * Layer 갯수를 리턴 받아야한다.
	 * 
	 * @return int number
	 */
	abstract protected int size();

	/**
	 * Layer 의 아이콘을 리턴 받아야한다.
	 * 
	 * @param index
	 * @return
	 */
	abstract protected Image getIcon(int index);
}
