package tpmap.android.map.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import tpmap.android.map.Bounds;
import tpmap.android.map.Coord;
import tpmap.android.map.Pixel;
import tpmap.android.map.TPMap;

/**
 * 그림 오버레이를 생성하는데 사용되는 클래스
 * 
 * 
 */
public class Image extends Overlay {
	private Bitmap iconBitmap;
	private Drawable iconDrawable;
	private Coord coord;
	private int iconWidthHalf;
	private int iconHeight;
	private Pixel iconOffset;
	private String title;
	private int opacity;
	private Bounds imageBounds;

	private Paint paint;

	/**
	 * 그려줄 위치와 그림 설정하여 이미지 오버레이를 생성한다.
	 * 
	 * @param point
	 * @param icon
	 */
	public Image(Coord point, Drawable icon) {
		opacity = 255;
		imageBounds = new Bounds(0, 0, 0, 0);
		iconOffset = new Pixel(Integer.valueOf(0), Integer.valueOf(0));

		if (icon == null) {
			throw new NullPointerException("Image Icon is null");
		}
		if (point == null) {
			throw new NullPointerException("Image Coord is null");
		}

		this.coord = new Coord(point.getX(), point.getY());
		iconDrawable = icon;
		int width = icon.getIntrinsicWidth();
		int height = icon.getIntrinsicHeight();

		// The drawable is rendered once into a bitmap at its intrinsic size. createBitmap throws
		// if either size is zero or less, as it is for drawables with no intrinsic size.
		iconBitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(iconBitmap);
		icon.setBounds(0, 0, width, height);
		icon.draw(canvas);

		// Halving drops an odd pixel, so a 31 px wide icon reports 30 from getIconSize and its
		// bounds are 1 px narrower than the bitmap.
		iconWidthHalf = width / 2;
		iconHeight = height;

		paint = new Paint(Paint.DITHER_FLAG);
		paint.setAlpha(opacity);
		currentOverlayType = Overlay.OVERLAY_TYPE_IMAGE;

	}

	/**
	 * 이미지 오버레이를 출력한다. <br>
	 * 지도뷰를 변경할 시 호출된다.
	 */
	@Override
	public void draw(Canvas canvas, TPMap mapView) {
		if (!isVisible) {
			return;
		}

		Pixel point = mapView.getProjection().toPixel(coord);
		int x = point.getX().intValue();
		int y = point.getY().intValue();
		// Only the anchor is tested, so an icon whose point is just off the canvas is not drawn at
		// all, even if part of it would show.
		if (x < 0 || x > canvas.getWidth() || y < 0 || y > canvas.getHeight()) {
			return;
		}

		x = x + iconOffset.getX().intValue();
		y = y + iconOffset.getY().intValue();

		// The image hangs above its point, centred, so the coordinate marks its bottom middle. At
		// pixel (100,200) a 40x50 icon spans 80 to 120 across and 150 to 200 down.
		imageBounds.left = (x - iconWidthHalf);
		imageBounds.top = (y - iconHeight);
		imageBounds.right = (x + iconWidthHalf);
		imageBounds.bottom = (y);

		canvas.drawBitmap(iconBitmap, imageBounds.left, imageBounds.top, paint);

		return;
	}

	/**
	 * 이미지 오버레이로 설정된 이미지를 리턴한다.
	 * 
	 * @return
	 */
	public Bitmap getIcon() {
		return iconBitmap;
	}

	/**
	 * 이미지 오버레이 그림을 설정한다.
	 * 
	 * @param icon
	 */
	public void setIcon(Drawable icon) {
		iconDrawable = icon;
		int width = icon.getIntrinsicWidth();
		int height = icon.getIntrinsicHeight();

		iconBitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(iconBitmap);
		icon.setBounds(0, 0, width, height);
		icon.draw(canvas);

		iconWidthHalf = width / 2;
		iconHeight = height;
	}

	/**
	 * 이미지 크기를 픽셀 단위로 리턴한다.
	 * 
	 * @return Pixel type icon size
	 */
	public Pixel getIconSize() {
		return new Pixel(2 * iconWidthHalf, iconHeight);
	}

	/**
	 * 이미지 크기를 픽셀 단위로 설정한다.
	 * 
	 * @param size
	 */
	public void setIconSize(Pixel size) {
		if (iconDrawable == null) {
			return;
		}

		int width = size.getX().intValue();
		int height = size.getY().intValue();
		
		if (iconBitmap != null) {
			iconBitmap = null;
		}
		iconBitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(iconBitmap);
		// This sets the bounds on the drawable last passed to the constructor or setIcon, and it keeps them
		// afterwards.
		iconDrawable.setBounds(0, 0, width, height);
		iconDrawable.draw(canvas);

		iconWidthHalf = width / 2;
		iconHeight = height;
	}

	/**
	 * 이미지 오버레이가 그려지고 있는 좌표를 리턴한다.
	 * 
	 * @return Coord type
	 */
	public Coord getPoint() {
		return coord;
	}

	/**
	 * 그려질 위치를 설정한다.
	 * 
	 * @param value
	 */
	public void setPoint(Coord value) {
		if (this.coord == null) {
			this.coord = new Coord(value.getX(), value.getY());
		} else {
			// The shared coordinate is updated in place, so a Coord earlier returned by getPoint
			// changes too.
			this.coord.setCoord(value.getX(), value.getY());
		}
	}

	/**
	 * 이미지 오버레이의 제목을 리턴한다.
	 * 
	 * @return String type title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * 이미지 오버레이 제목을 설정한다.
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 이미지 오버레이 투명값을 리턴한다.
	 * 
	 * @return int type opacity
	 */
	public int getOpacity() {
		return opacity;
	}

	/**
	 * 투명값을 설정한다.
	 * 
	 * @param opacity
	 */
	public void setOpacity(int opacity) {
		this.opacity = opacity;
		paint.setAlpha(opacity);
	}

	/**
	 * 이미지 오버레이를 픽셀단위 만큼 이동한다.
	 * 
	 * @param value
	 */
	public void setIconOffset(Pixel value) {
		if (value == null) {
			return;
		}

		iconOffset.x = value.getX().intValue();
		iconOffset.y = value.getY().intValue();
	}

	@Override
	public Overlay onTouchEvent(TPMap mapView, float x, float y) {
		isFocus = isSelect(mapView, x, y);
		if (isFocus) {
			if (listener != null) {
				listener.onTouch(this, x, y);
			}

			return this;
		}

		return null;
	}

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

	private boolean isSelect(TPMap mapView, float x, float y) {
		if (!isVisible) {
			return false;
		}

		// The hit area is the bounds from the last completed draw, widened by 10 px on each side
		// and exclusive at the edges.
		if (!(x > imageBounds.left - 10 && x < imageBounds.right + 10
				&& y > imageBounds.top - 10 && y < imageBounds.bottom + 10)) {
			return false;
		}

		return true;
	}
}
