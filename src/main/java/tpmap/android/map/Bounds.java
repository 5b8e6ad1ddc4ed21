/*
 * Axis-aligned rectangle in float coordinates with a size, a lazily cached center and overlap and
 * containment tests. The two Bounds tests copy the edges into android.graphics.Rect after int
 * truncation, while contains(Coord) compares floats directly with y growing from top to bottom.
 */
package tpmap.android.map;

import android.graphics.Rect;

/**
 * 해당 사각형 크기에 대한 클래스
 */
public class Bounds {
	public float left;
	public float right;
	public float top;
	public float bottom;
	private Pixel center;

	/**
	 * Argument order is left, bottom, right, top, which differs from the field order.
	 */
	public Bounds(float left, float bottom, float right, float top) {
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}

	/**
	 * lt supplies left and top; rb supplies right and bottom.
	 */
	public Bounds(Coord lt, Coord rb) {
		this.left = lt.getX();
		this.right = rb.getX();
		this.top = lt.getY();
		this.bottom = rb.getY();
	}

	@Override
	public String toString() {
		return "Bounds [left=" + left + ", right=" + right + ", top=" + top
				+ ", bottom=" + bottom + ", center=" + center + "]";
	}

	/**
	 * Computed on the first call and then cached, so later writes to the public edge fields do not
	 * move it; e.g. left 0, right 10 gives x 5.
	 */
	public Pixel getCenter() {
		if (center == null)
			center = new Pixel((right + left) / 2, (bottom + top) / 2);
		return center;
	}

	/**
	 * Does not depend on edge order: left 10, right 2 still gives 8.
	 */
	public float getWidth() {
		return Math.max(right, left) - Math.min(right, left);
	}

	public float getHeight() {
		return Math.max(top, bottom) - Math.min(top, bottom);
	}

	public float getLeft() {
		return left;
	}

	public float getRight() {
		return right;
	}

	public float getTop() {
		return top;
	}

	public float getBottom() {
		return bottom;
	}

	public boolean isIntersect(Bounds bounds) {
		if (bounds == null)
			return false;
		Rect r1 = new Rect();
		r1.set((int) left, (int) bottom, (int) right, (int) top);

		Rect r2 = new Rect();
		r2.set((int) bounds.getLeft(), (int) bounds.getBottom(),
				(int) bounds.getRight(), (int) bounds.getTop());

		return Rect.intersects(r1, r2);
	}

	public boolean isContain(Bounds bounds) {
		if (bounds == null)
			return false;
		Rect r1 = new Rect();
		r1.set((int) left, (int) bottom, (int) right, (int) top);

		Rect r2 = new Rect();
		r2.set((int) bounds.getLeft(), (int) bounds.getBottom(),
				(int) bounds.getRight(), (int) bounds.getTop());
		return r1.contains(r2);
	}

	/**
	 * Edges are inclusive; if left > right or top > bottom, no point passes.
	 */
	public boolean contains(Coord coord) {
		return (coord.getX() <= right) && (coord.getX() >= left)
				&& (coord.getY() <= bottom) && (coord.getY() >= top);
	}
}
