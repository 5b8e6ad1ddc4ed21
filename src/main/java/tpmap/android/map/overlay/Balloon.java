/*
 * Draws a title over a stretched background drawable placed above a map coordinate, and reports
 * touches that land inside the most recently drawn background rectangle. The constructors measure
 * the title once to size the background, and draw projects the coordinate on every frame, places
 * the icon and text, and stores the rectangle in balloonBounds. On its first fully drawn frame it
 * recenters the map once if the rectangle spills past the left, right or top edge. The touch
 * handlers test against that stored rectangle, so they miss until draw has run.
 */
package tpmap.android.map.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import tpmap.android.map.Bounds;
import tpmap.android.map.Coord;
import tpmap.android.map.Pixel;
import tpmap.android.map.TPMap;

/**
 * 말풍선 Overlay클래스로 draw와 터치 선택 기능을 지원한다.
 * 
 * 
 */
public class Balloon extends Overlay {
	protected Coord coord;
	protected String title;
	protected int fontSize = 30;
	protected Pixel iconOffset;
	/**
	 * Width of the background, 10% wider than the measured title; for example, a title measuring
	 * 200 px gives 220.
	 */
	private float balloonBackgroundSize;
	protected int textColor = Color.WHITE;
	private int measuredTextWidth = 0;
	protected Drawable balloonIcon = null;
	/**
	 * Set on the first frame that reaches the edge check, so the map is recentered at most once
	 * per balloon.
	 */
	private boolean isMove = false;
	/**
	 * Vertical lift of the balloon above its anchor, reduced by a fifth of the icon height once an
	 * icon is known.
	 */
	protected int heightOff = 0;

	protected Paint paint;
	protected Bounds balloonBounds;
	protected Pixel toPixelPoint;

	/**
	 * balloonIcon을 null로 지정한다.
	 * 
	 * @param title
	 * @param coord
	 */
	public Balloon(String title, Coord coord) {
		initialize(title, coord);
	}

	/**
	 * userIcon을 따로 지정한다.
	 * 
	 * @param title
	 * @param coord
	 * @param userIcon
	 */
	public Balloon(String title, Coord coord, Drawable userIcon) {
		if (userIcon == null) {
			throw new NullPointerException("Balloon Icon is null");
		}

		initialize(title, coord);

		balloonIcon = userIcon;
	}

	/**
	 * 객체 생성시 내부 변수를 초기화 한다.
	 * 
	 * @param title
	 * @param coord
	 */
	private void initialize(String title, Coord coord) {
		if (title == null) {
			throw new NullPointerException("Balloon Title is null");
		}
		if (coord == null) {
			throw new NullPointerException("Balloon Coord is null");
		}

		this.title = title;
		// Copies the coordinate, so later changes to the caller's Coord do not move the balloon.
		this.coord = new Coord(coord.getX(), coord.getY());
		this.balloonBounds = new Bounds(0f, 0f, 0f, 0f);
		this.iconOffset = new Pixel(0, 0);

		paint = new Paint(Paint.DITHER_FLAG);
		paint.setColor(Color.DKGRAY);
		paint.setAntiAlias(true);
		paint.setTextSize(this.fontSize);
		// Replaces the DKGRAY set above, so the text is drawn in textColor.
		paint.setColor(textColor);
		paint.setStrokeWidth(0);

		if (title != null) {
			measuredTextWidth = Math.round(paint.measureText(title));
		}
		balloonBackgroundSize = measuredTextWidth * 1.1F;
		currentOverlayType = Overlay.OVERLAY_TYPE_BALLOON;
	}

	/**
	 * 말풍선을 그린다.
	 */
	@Override
	public void draw(Canvas canvas, TPMap mapView) {
		// Projected before the visibility check, so toPixelPoint is non-null after the first draw
		// even while hidden.
		toPixelPoint = mapView.getProjection().toPixel(coord);

		if (!isVisible) {
			return;
		}

		// Without a user icon, the map's shared default is taken on the first draw and a fifth of
		// its height is subtracted from heightOff; for example, a 50 px icon lowers it by 10.
		// Later frames skip this step because balloonIcon is now set.
		if (balloonIcon == null) {
			balloonIcon = mapView.commonUtils.BALLOON_ICON;
			heightOff = heightOff - balloonIcon.getIntrinsicHeight() / 5;
		}
		if (balloonIcon == null) {
			return;
		}

		int anchorX = toPixelPoint.getX().intValue() + iconOffset.getX().intValue();
		int anchorY = toPixelPoint.getY().intValue() + iconOffset.getY().intValue();
		// Centred on the anchor with half the background width plus 9 px on each side, and the
		// bottom 10 px above the lifted anchor. For example, anchor (300,400), background 220,
		// fontSize 30 and heightOff 0 give left 181, right 419, top 328 and bottom 390.
		Rect balloonIconPosition = new Rect((int) (anchorX
				- (balloonBackgroundSize / 2 + 9)), anchorY - heightOff - 10 - 2
				- (fontSize * 2), (int) (anchorX + (balloonBackgroundSize / 2 + 9)),
				anchorY - heightOff - 10);
		balloonIcon.setBounds(balloonIconPosition);
		balloonIcon.draw(canvas);

		// The baseline sits fontSize+10 px above the lifted anchor, and x is shifted left by half
		// the measured width to centre the text.
		canvas.drawText(this.title, anchorX - measuredTextWidth / 2, anchorY
				- fontSize - heightOff - 10, paint);

		balloonBounds.left = balloonIconPosition.left;
		balloonBounds.top = balloonIconPosition.top;
		balloonBounds.right = balloonIconPosition.right;
		balloonBounds.bottom = balloonIconPosition.bottom;

		// The right overflow wins over the left when both occur, and the top overflow gets an
		// extra 10 px margin. Moving the centre by that amount brings the balloon on screen; for
		// example, left = -30 moves the centre 30 px left. The bottom edge is not checked.
		if (!isMove) {
			isMove = true;
			float w = 0;
			float h = 0;

			if (balloonBounds.left < 0) {
				w = balloonBounds.left;
			}
			if (balloonBounds.right > mapView.getWidth()) {
				w = balloonBounds.right - mapView.getWidth();
			}

			if (balloonBounds.top < 0) {
				h = balloonBounds.top  - 10 ;
			}

			if (w != 0 || h != 0) {
				mapView.setMapCenter(mapView.getProjection().toCoord(
						new Pixel(mapView.getWidth() / 2 + w, mapView.getHeight() / 2 + h)));
			}
		}
	}

	/**
	 * 타이틀을 얻어온다.
	 * 
	 * @return String type title
	 */
	public String getTitle() {
		return this.title;
	}

	/**
	 * 발 위치를 얻어온다.
	 * 
	 * @return Coord type location
	 */
	public Coord getCoord() {
		return coord;
	}

	/**
	 * 텍스트 색을 변경한다.
	 * 
	 * @param color
	 */
	public void setTextColor(int color) {
		textColor = color;
		paint.setColor(color);
	}

	/**
	 * 폰트사이즈 설정한다.
	 * 
	 * @param fontSize
	 */
	public void setFontSize(int fontSize) {
		// Re-measures the title so the background width and text centring follow the new size.
		this.fontSize = fontSize;
		paint.setTextSize(fontSize);
		measuredTextWidth = Math.round(paint.measureText(title));
		balloonBackgroundSize = measuredTextWidth * 1.1F;
	}

	/**
	 * 높이 설정한다.
	 * 
	 * @param heightOffset
	 */
	public void setHeightOff(int heightOffset) {
		// If the icon is not known yet, draw applies the one-fifth reduction on its first frame
		// instead.
		heightOff = heightOffset;
		if (balloonIcon != null) {
			heightOff =  heightOffset - balloonIcon.getIntrinsicHeight() / 5;
		}
	}

	/**
	 * 아이콘 오버레이를 픽셀단위 만큼 이동한다.
	 * 
	 * @param value
	 */
	public void setIconOffset(Pixel value) {
		if (value == null) {
			return;
		}

		// Copies the values into its own Pixel rather than keeping the caller's object.
		iconOffset.x = value.x;
		iconOffset.y = value.y;
	}

	/**
	 * 일반 터치를 받았을때
	 */
	@Override
	public Overlay onTouchEvent(TPMap mapView, float x, float y) {
		// Focus is rewritten on every touch, and the return value of this overlay or null tells
		// the caller whether the touch was taken.
		isFocus = isSelect(mapView, x, y);
		if (isFocus) {
			if (listener != null) {
				listener.onTouch(this, x, y);
			}

			return this;
		}

		return null;
	}

	/**
	 * 더블 터치를 받았을때
	 */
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

	/**
	 * 길게 터치를 받았을때
	 */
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
	 * 오버레이를 선택했는지 확인한다. <br>
	 * 말풍선 오버레이를 선택했으면 ture를 선택하지 않았으면 false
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

		Rect balloonIconPosition = new Rect();
		// The float bounds are truncated to int, and Rect.contains includes the left and top edges
		// but excludes the right and bottom.
		balloonIconPosition.set((int) balloonBounds.left,
				(int) balloonBounds.top, (int) balloonBounds.right,
				(int) balloonBounds.bottom);
		return balloonIconPosition.contains((int) x, (int) y);
	}

}
