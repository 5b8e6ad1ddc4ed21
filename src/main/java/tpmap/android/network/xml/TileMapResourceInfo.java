package tpmap.android.network.xml;

import java.util.HashMap;
import java.util.Map;

/**
 * What a tile map resource describes: the extent in map units, the tile size, the tile servers
 * and image types, and the map units per pixel at each level. Values stay text as read from the
 * resource; callers parse them.
 */
public class TileMapResourceInfo {
	private String version;
	private String minX;
	private String minY;
	private String maxX;
	private String maxY;
	private String originX;
	private String originY;
	private String width;
	private String height;
	private String normalProfile;
	private String normalImageType;
	private String normalMinLevel;
	private String normalMaxLevel;
	private String hdProfile;
	private String hdImageType;
	private String hdMinLevel;
	private String hdMaxLevel;
	private String hdCaseType;
	private final Map<Integer, String> tileSets = new HashMap<Integer, String>();

	/**
	 * Map units (metres) per pixel at the level. A level without a tile set, or with a value that
	 * is not a number, throws NumberFormatException.
	 */
	public float getUnitPerPixel(int level) {
		return Float.parseFloat(tileSets.get(level));
	}

	public void setTileSet(int level, String unitsPerPixel) {
		tileSets.put(level, unitsPerPixel);
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getMinX() {
		return minX;
	}

	public void setMinX(String minX) {
		this.minX = minX;
	}

	public String getMinY() {
		return minY;
	}

	public void setMinY(String minY) {
		this.minY = minY;
	}

	public String getMaxX() {
		return maxX;
	}

	public void setMaxX(String maxX) {
		this.maxX = maxX;
	}

	public String getMaxY() {
		return maxY;
	}

	public void setMaxY(String maxY) {
		this.maxY = maxY;
	}

	public void setOriginX(String originX) {
		this.originX = originX;
	}

	public void setOriginY(String originY) {
		this.originY = originY;
	}

	/**
	 * Tile width in pixels.
	 */
	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getNormalProfile() {
		return normalProfile;
	}

	public void setNormalProfile(String normalProfile) {
		this.normalProfile = normalProfile;
	}

	public String getNormalImageType() {
		return normalImageType;
	}

	public void setNormalImageType(String normalImageType) {
		this.normalImageType = normalImageType;
	}

	public void setNormalMinLevel(String normalMinLevel) {
		this.normalMinLevel = normalMinLevel;
	}

	public String getNormalMaxLevel() {
		return normalMaxLevel;
	}

	public void setNormalMaxLevel(String normalMaxLevel) {
		this.normalMaxLevel = normalMaxLevel;
	}

	public String getHdProfile() {
		return hdProfile;
	}

	public void setHdProfile(String hdProfile) {
		this.hdProfile = hdProfile;
	}

	public String getHdImageType() {
		return hdImageType;
	}

	public void setHdImageType(String hdImageType) {
		this.hdImageType = hdImageType;
	}

	public void setHdMinLevel(String hdMinLevel) {
		this.hdMinLevel = hdMinLevel;
	}

	public String getHdMaxLevel() {
		return hdMaxLevel;
	}

	public void setHdMaxLevel(String hdMaxLevel) {
		this.hdMaxLevel = hdMaxLevel;
	}

	/**
	 * "uppercase" makes tile URLs use capital prefixes; anything else gives lowercase.
	 */
	public String getHdCaseType() {
		return hdCaseType;
	}

	public void setHdCaseType(String hdCaseType) {
		this.hdCaseType = hdCaseType;
	}
}
