/*
 * Tile identity made of x, y, zoom level and map type plus a reuse flag, with equality over all
 * five fields so instances can key hash collections.
 */
package tpmap.android.map;

/**
 * MapTile정보 포함하고 있는 클래스
 */
public class MapTile {

	private final int x;
	private final int y;
	private final int zoomLevel;
	private boolean reUsable;
	private final int mapType;

	public MapTile(int x, int y, int zoomLevel, int mapType, boolean reUsable) {
		this.x = x;
		this.y = y;
		this.zoomLevel = zoomLevel;
		this.reUsable = reUsable;
		this.mapType = mapType;
	}

	/**
	 * Leaves reUsable at its default false, so such a tile equals one built with reUsable false.
	 */
	public MapTile(int x, int y, int zoomLevel, int mapType) {
		this.x = x;
		this.y = y;
		this.zoomLevel = zoomLevel;
		this.mapType = mapType;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + mapType;
		// The reuse flag is part of identity: two tiles at the same position that differ only in
		// reUsable are unequal and get different hashes (1231 vs 1237).
		result = prime * result + (reUsable ? 1231 : 1237);
		result = prime * result + x;
		result = prime * result + y;
		result = prime * result + zoomLevel;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MapTile other = (MapTile) obj;
		if (mapType != other.mapType)
			return false;
		if (reUsable != other.reUsable)
			return false;
		if (x != other.x)
			return false;
		if (y != other.y)
			return false;
		if (zoomLevel != other.zoomLevel)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "MapTile [x=" + x + ", y=" + y + ", zoomLevel=" + zoomLevel
				+ ", reUsable=" + reUsable + ", mapType=" + mapType + "]";
	}

}
