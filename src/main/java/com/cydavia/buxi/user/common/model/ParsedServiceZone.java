/*
 * Wraps a service-zone geometry with its sequence number and works out a latitude/longitude
 * bounding box from it in the constructor. The box is computed only once: setGeometry and the
 * bound setters change fields without recomputing anything.
 */
package com.cydavia.buxi.user.common.model;

import com.cydavia.buxi.map.MapPoint;
import com.cydavia.buxi.net.BaseGeoJson;

public class ParsedServiceZone {

	private long seq;
	/**
	 * The minimums start at Double.MAX_VALUE and the maximums at -Double.MAX_VALUE, so the first
	 * point sets all four. With no points, the bounds keep these values and min is greater than
	 * max.
	 */
	private double minLat = Double.MAX_VALUE;
	private double minLng = Double.MAX_VALUE;
	private double maxLat = -Double.MAX_VALUE;
	private double maxLng = -Double.MAX_VALUE;
	private BaseGeoJson.Geometry geometry;

	public ParsedServiceZone(long seq, BaseGeoJson.Geometry geometry) {
		setSeq(seq);
		setGeometry(geometry);

		// seq and geometry are already stored, so a null geometry still gives a usable object,
		// only with the unset bounds.
		if (geometry == null) return;

		// Bounding box over the outer rings of all polygons
		for (BaseGeoJson.Geometry.Polygon polygon : geometry.getMultiPolygon()) {
			for (MapPoint point : polygon.getOuter()) {
				double latitude = point.getLatitude();
				double longitude = point.getLongitude();

				// Example: points (37.5, 127.0) and (37.6, 126.9) give minLat 37.5, maxLat 37.6,
				// minLng 126.9 and maxLng 127.0.
				setMinLat(Math.min(getMinLat(), latitude));
				setMinLng(Math.min(getMinLng(), longitude));
				setMaxLat(Math.max(getMaxLat(), latitude));
				setMaxLng(Math.max(getMaxLng(), longitude));
			}
		}
	}

	public long getSeq() {
		return seq;
	}

	public void setSeq(long seq) {
		this.seq = seq;
	}

	public double getMinLat() {
		return minLat;
	}

	public void setMinLat(double minLat) {
		this.minLat = minLat;
	}

	public double getMinLng() {
		return minLng;
	}

	public void setMinLng(double minLng) {
		this.minLng = minLng;
	}

	public double getMaxLat() {
		return maxLat;
	}

	public void setMaxLat(double maxLat) {
		this.maxLat = maxLat;
	}

	public double getMaxLng() {
		return maxLng;
	}

	public void setMaxLng(double maxLng) {
		this.maxLng = maxLng;
	}

	public BaseGeoJson.Geometry getGeometry() {
		return geometry;
	}

	public void setGeometry(BaseGeoJson.Geometry geometry) {
		this.geometry = geometry;
	}
}
