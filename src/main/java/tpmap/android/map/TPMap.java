/*
 * Implements an Android ViewGroup that draws a pannable, zoomable and optionally rotated tile map,
 * places child views at map coordinates, and draws overlays, the user's position and distance or
 * area measurements on top. Construction starts an InitializeThread whose result arrives on
 * mHandler2. That message builds the download executors, MapManager, TileDownloadManager and the
 * zoom and fling animations and sets isInitialized; until then touch input is ignored and no tiles
 * are drawn. Each dispatchDraw runs onDrawTile, which turns the shared center and unitsPerPixel
 * into a grid of tile indices, serves cached tiles and queues downloads for missing ones before
 * blitting tiles and overlays. Drags, flings, pinches and animations all move the view through
 * changeMapCenter, which keeps currentMapCenter, mCurrentBounds and the tile-space points in step.
 */
package tpmap.android.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import tpmap.android.map.overlay.Marker;
import tpmap.android.map.overlay.Overlay;
import tpmap.android.network.MapManager;
import tpmap.android.network.TileDownloadManager;
import tpmap.android.network.coordconvert.CoordConversion;
import tpmap.android.network.coordconvert.CoordConversionFactory;
import tpmap.android.network.coordconvert.DPoint;
import tpmap.android.network.xml.TileMapResourceInfo;
import tpmap.android.utils.CommonUtils;
import tpmap.android.utils.MapLog;
import tpmap.android.utils.Projection;

public class TPMap extends ViewGroup {
	
	/**
	 * Decode options set up in init for 16-bit RGB_565 bitmaps with dithering and full decoding
	 * rather than bounds only.
	 */
	private BitmapFactory.Options baseOpt;
	
    /**
     * Per-resolution factor applied to the tile side on screen: resizedMapSize = mapsize * factor,
     * so a 256-pixel tile is drawn 512 pixels wide at HD or medium and 1024 at big.
     */
    private final static int mapSizeMultiplire_hd = 2;
    private final static int mapSizeMultiplire_big = 4;
    private final static int mapSizeMultiplire_medium = 2;
    private final static int mapSizeMultiplire_small = 1;
	
    private static final float SWIPE_MAX_OFF_PATH = 250;
    
    /**
     * Per-resolution factor applied to the tile info's units per pixel. Paired with the size
     * factors, the product is 1 for small (1*1), medium (2*0.5) and big (4*0.25), but 0.5 for HD
     * (2*0.25).
     */
    private static final float unitPerPixelMultiplier_hd = (float) 0.25;
    private static final float unitPerPixelMultiplier_big = (float) 0.25;
    private static final float unitPerPixelMultiplier_medium = (float) 0.5;
    private static final float unitPerPixelMultiplier_small = (float) 1;

	/**
	 * Sizing shared by the base and extension tile executors built in setInitializeValues; idle
	 * threads above the core size end after KEEP_ALIVE_TIME seconds.
	 */
	private static final int CORE_POOL_SIZE = 7;
	private static final int MAXIMUM_POOL_SIZE = 12;
	private static final int KEEP_ALIVE_TIME = 1;
	private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
	/**
	 * Backing queues for the two executors; removeThreadQueue walks the base executor's queue to
	 * cancel downloads that have not started yet.
	 */
	private LinkedBlockingQueue<Runnable> mDownloadWorkQueue;
	private LinkedBlockingQueue<Runnable> mDownloadExtendsMapTileWorkQueue;
	private ThreadPoolExecutor executor;
	private ThreadPoolExecutor extendsExecutor;
	
	/**
	 * Map type codes, also passed as indexes to InitializeDataSet and MapManager, and matched by
	 * the 1, 2 and 4 bits that clearCache and versionCheck use for these same three types.
	 */
	public final static int CHINESE_MAP = 0;
	public final static int CHIKOR_MAP = 1;
	public final static int JAPANESE_MAP = 2;
	

	private GestureDetector mGestureDetector;
	private MapCoreAngleController angleController;
	private UserLocation userLocation;
	private TileDownloadManager downloadManager;
	private MapManager mapManagerBase;
	private InitializeThread initializeThread;
	/**
	 * Grid of absolute tile indices, indexed [column][row], rebuilt by every onDrawTile;
	 * tileinfo[0][0] is the top-left tile and the draw loop reads its size to know how many tiles
	 * to blit.
	 */
	private Pixel[][] tileinfo;
	/**
	 * These three points are fractional tile coordinates measured from the left and top edges of
	 * mMaxBounds, computed as map-unit distance / resizedMapSize / unitsPerPixel, so their y grows
	 * downward while map y grows upward.
	 */
	private Pixel originPoint = null; // 타일TOP 위치
	private Pixel boundPoint = null; // 타일BOTTOM 위치
	private Pixel centerPoint = null; // 타일CENTER 위치
	/**
	 * Touch anchors recorded at ACTION_DOWN: pointClick is the down position used to tell taps
	 * from drags, pointDrag follows clamped drag movement, pointPreClick is the last accepted move
	 * position. All three are null between gestures and ACTION_MOVE handling requires all of them.
	 */
	private Pixel pointClick;
	private Pixel pointDrag;
	private Pixel pointPreClick;

	private ArrayList<Marker> mMarkers = new ArrayList<Marker>();
	
	/**
	 * Screen pixel of a double tap; zooming scales around it and recenters halfway toward it, and
	 * it is cleared once the zoom is applied or an overlay consumes the tap.
	 */
	private Pixel zoomActionPoint;
	private MeasurableObject measurableObject;
	private MeasurableObjectLayer measurableObjectLayer = null;
	private int measureType = 0; // 0: Distance, 1: Area
	private MapEventListener mapEventListener;
	protected Rect mScrollableAreaLimit;
	private SharedPreferences preferences;
	private FlingAnimation flingAnimation;
	private ZoomAnimation zoomAnimation;
	private MoveAnimation moveAnimation;
	public CommonUtils commonUtils;
	private TileMapResourceInfo tileInfoChiMap;
	private TileMapResourceInfo tileInfoChikorMap;
	private TileMapResourceInfo tileInfoJanMap;
	private TileMapResourceInfo currentBaseTileInfo;
	/**
	 * Extent requested through setZoomToExtent before initialization; the next dispatchDraw
	 * applies it and clears it.
	 */
	private Bounds savedExtentBounds;
	/**
	 * Visible screen rectangle in map units captured at touch down or fling start; checkBoundary
	 * shifts it with every move and clamps movement so it never leaves mMaxBounds. It is cleared
	 * when a drag ends.
	 */
	private Bounds moveMapBoundary;
	private Bounds mMaxBounds; // 현재지도 화면 범위 (max)
	private Bounds mCurrentBounds; // 화면 범위
	/**
	 * Compared against tile indices when drawing: tiles with a negative index or one above these
	 * values are not drawn or requested from MapManager.
	 */
	private Pixel maxMapTileIndex; // 범위체크 위한 matrix 최대값
	/**
	 * Pixel translation that aligns the integer tile grid with the fractional map center;
	 * dispatchDraw translates by its negated x and its plain y.
	 */
	private Pixel mapOffset;
	private ArrayList<Overlay> overlays = new ArrayList<Overlay>();
	private final Point mPoint = new Point();
	private Paint defaultPaint;

	private boolean isInitialized;
	private boolean isDrag = false;
	private boolean isDown;
	private boolean isLongTouch;
	private boolean isTouchEventMoveMulti;
	private boolean isMultiTouch;
	private boolean isMultiTouchUp;
	private boolean isMeasuring;
	private boolean isMoving;
	private boolean isBoundChanged;
	private boolean isGestureDoubleTouch;
	private boolean isGestureLongTouch;
	private boolean isGestureFling;

	/**
	 * Diagonal of a square whose side is the longer view edge, so the tile area computed in
	 * onDrawTile still covers the screen at any rotation; a 1080x1920 view gives (int)(1920 *
	 * 1.4142135) = 2715.
	 */
	private int viewSize;
	private int gridSize = 50;
	/**
	 * One of NORMAL_SMALL_FONT, NORMAL_MID_FONT, NORMAL_BIC_FONT or HD_RESOLUTION; chooses the
	 * multipliers below and the maximum zoom level.
	 */
	private int currentResolution = NORMAL_SMALL_FONT;
	private int currentMapType = CHINESE_MAP;//initial value
	private LangType currentLang = LangType.TYPE_CHINESE;//initial value
	/**
	 * Current pair of resolution factors, set together by setMapResolution from the constants
	 * above.
	 */
	private float unitPerPixelMultiplier = (float) 1;
	private int mapSizeMultiplire = 1;
	/**
	 * Internal zoom level, where a higher value is more detailed; the public getLevel and setLevel
	 * expose 15 minus this value.
	 */
	private int currentZoomLevel = 10;
	private int currentMaxTileWidth;
	private int currentMaxTileHeight;
	/**
	 * Cache flags handed to MapManager; checkMemorySize can turn isLocalCache off when storage is
	 * low, and nothing here turns it back on.
	 */
	private boolean isSDCardCache = true;
	private boolean isLocalCache = true;
	private boolean isConnected = false;
	private boolean isExtensionMap = false;
	/**
	 * Pixel width of one source tile, parsed from the tile info during initialization; the source
	 * rectangles in every drawBitmap call span 0..mapsize.
	 */
	private int mapsize = 256;
	/**
	 * Recomputed on each zoom or resolution change and at the start of each tile pass; every pixel
	 * and map-unit conversion in this view multiplies or divides by it.
	 */
	private float unitsPerPixel; // Smallest map unit per one pixel
	/**
	 * Bitmask of cache clears requested before MapManager exists: clearCache adds 1, 2 or 4 for
	 * the three map types and clearAllCache sets 7.
	 */
	private int cacheClearType = 0;
	/**
	 * Width and height of mMaxBounds in map units, used to count how many tiles span the map at a
	 * zoom level.
	 */
	private float mapWith;
	private float mapHeight;
	/**
	 * Finger distance at the last pinch scale step; zero means no baseline yet, and it is reset to
	 * zero on release.
	 */
	private double preDistance;
	/**
	 * Fallback center used whenever the current center is missing or lies outside mMaxBounds
	 * during initialization; currentMapCenter is mutated in place by moves, so getMapCenter hands
	 * out copies.
	 */
	private Coord defaultMapCenter = new Coord(957097.7f, 1943966f);
	private Coord currentMapCenter = new Coord(957097.7f, 1943966f);
	private boolean isFling = false;
	/**
	 * Canvas scale applied in drawZoomAction; 1 means none. Pinching keeps it between 0.5 and 2,
	 * and ZoomAnimation drives it toward 2 or 0.5 before switching the zoom level.
	 */
	private float scalePoint = 1;
	/**
	 * On-screen side of one tile in pixels, mapsize times mapSizeMultiplire; all tile-space
	 * conversions divide by it.
	 */
	private int resizedMapSize;
	private boolean isExtendsZoomin;
	private boolean isExtendsZoomOut;
	/**
	 * When set, the next tile pass builds placeholder tiles for the new level from cached tiles of
	 * the neighbouring level, and the builder clears the flag when done.
	 */
	private boolean isZoomin;
	private boolean isZoomOut;
	private Context mContext;
	/**
	 * Created during field initialization, so its getZoomLevel, getBoundingBox and
	 * getMapOrientation return the values held at that moment, while its conversions read the live
	 * center and unitsPerPixel.
	 */
	private ProjectionImplement projection = new ProjectionImplement();
	private boolean isZoomAnimation = false;
	private boolean isMapInit = false;
	private float mMapOrientation; // 회전각 저장
	/**
	 * Permissions from the initialization result; getMapPermission uses chineseMapAllow for both
	 * the Chinese and the CHIKOR map.
	 */
	private boolean chineseMapAllow = false;
	private boolean japanessMapAllow = false;

	/**
	 * Resolution codes accepted by setMapResolution; the default is NORMAL_SMALL_FONT.
	 */
	public final static int NORMAL_SMALL_FONT = 999;
	public final static int NORMAL_MID_FONT = 1000;
	public final static int NORMAL_BIC_FONT = 1001;

	public final static int HD_RESOLUTION = 1002;

	/**
	 * TYPE_BASE only draws the position; the two trace types also recenter the map on each fix,
	 * north-up resets the angle to 0 and compass rotates the map from the orientation sensor.
	 */
	public enum UserLocationType {
		TYPE_BASE, TYPE_NORTH_UP_TRACE, TYPE_COMPASS_TRACE
	}
	/**
	 * Language choices for setMultiLang: Chinese selects CHINESE_MAP, CHIKOR selects CHIKOR_MAP
	 * and Japanese selects JAPANESE_MAP.
	 */
	public enum LangType {
		TYPE_CHINESE, TYPE_CHIKOR, TYPE_JAPANESE
	}

	public TPMap(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Reads the token and clientId attributes by case-insensitive name; init, and with it the init
	 * thread, paint, gesture detector and angle controller, runs only when an attribute set is
	 * supplied.
	 */
	public TPMap(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		String id = null;
		String token = null;
		String appID = null;
		if (attrs != null) {
			int attrCount = attrs.getAttributeCount();
			for (int index = 0; index < attrCount; index++) {
				if (attrs.getAttributeName(index).equalsIgnoreCase("token")) {
					token = attrs.getAttributeValue(index);
				}
				if (attrs.getAttributeName(index).equalsIgnoreCase("clientId")) {
					id = attrs.getAttributeValue(index);
				}
				// Decided inside the loop, so after it the auth type is auth_common once a
				// clientId has been read and auth_inner otherwise.
				if (id != null && id.length() >= 0) {
					appID = "auth_common";
				} else {
					appID = "auth_inner";
				}
			}
			init(id, token, appID);
		}
	}

	/**
	 * Sends the id, token and auth type to an InitializeThread whose result comes back through
	 * mHandler2; everything that needs server data waits for that message, while drawing and
	 * gesture helpers are created here.
	 */
	private void init(String id, String token, String appID) {
		HashMap<String, String> data = new HashMap<String, String>();
		baseOpt = new BitmapFactory.Options();
        baseOpt.inPreferredConfig = Bitmap.Config.RGB_565;
        baseOpt.inJustDecodeBounds = false;
        baseOpt.inDither = true;
        data.put("appID", id);
		data.put("userKey", token);
		data.put("authType", appID);
		// The thread reports through mHandler2: message 0 carries an InitializeDataSet, message 1
		// carries a failure text shown as a toast.
		initializeThread = new InitializeThread(getContext(), data, mHandler2);
		initializeThread.start();
		// Bitmap filtering is on while the map is still; touch down, fling, move and zoom
		// animations switch to dithering without filtering and restore this state when they end.
		defaultPaint = new Paint();
		defaultPaint.setDither(false);
		defaultPaint.setFilterBitmap(true);
		moveAnimation = new MoveAnimation();
		mGestureDetector = new GestureDetector(mContext, new TPMapGestureListener());
		angleController = new MapCoreAngleController();

	}

	/**
	 * Ignored while a single-finger drag is active; redraws only when no move, fling, zoom
	 * animation or pinch is running, since those already invalidate every frame.
	 */
	public void setAngle(float angle) {
		if (isDrag) {
			return;
		}
		angleController.setAngle(angle);
		if (!isMoving && !isFling && !isZoomAnimation && !isMultiTouch) {
			postInvalidate();
		}
	}

	public float getMapOrientation() {
		return this.mMapOrientation;
	}

	public Projection getProjection() {
		return projection;
	}

	/**
	 * 현재 지도의 좌표 설정하기위한 함수
	 * */
	private void setInitializeValues(InitializeDataSet dataSet) {
		// A failed data set leaves isInitialized false, so dispatchTouchEvent keeps swallowing
		// input and setZoomLevel only records the requested level.
		if (!dataSet.isSuccess()) {
			if (mapEventListener != null) {
				mapEventListener.onMapInitializing(isInitialized);
			}
			return;
		} else {
			isInitialized = true;
		}

		// The executors are created here rather than in the constructor, and tile requests only
		// start after isMapInit is set at the end of this method.
		mDownloadWorkQueue = new LinkedBlockingQueue<Runnable>();
		mDownloadExtendsMapTileWorkQueue = new LinkedBlockingQueue<Runnable>();
		executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT, mDownloadWorkQueue);
		extendsExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT, mDownloadExtendsMapTileWorkQueue);

		commonUtils = dataSet.getCommonData();

		tileInfoChiMap = dataSet.getBaseMapTileResourceInfo(CHINESE_MAP);// 중국
		tileInfoChikorMap = dataSet.getBaseMapTileResourceInfo(CHIKOR_MAP);// 중한
		tileInfoJanMap = dataSet.getBaseMapTileResourceInfo(JAPANESE_MAP);// 일본
		
		// Indexes 0 and 2 correspond to CHINESE_MAP and JAPANESE_MAP.
		chineseMapAllow = dataSet.getMapAllow(0);
		japanessMapAllow = dataSet.getMapAllow(2);
		// 중국어 지도 권한 없이 일본어 지도 권한만 있으면 일본어 지도로 시작
		if(!chineseMapAllow&&japanessMapAllow){
			currentMapType = JAPANESE_MAP;
		}
		
		MapLog.d("sdk","chineseMapAllow:"+chineseMapAllow + " japanessMapAllow:"+japanessMapAllow);

		// The MapManager is built once and reused if initialization runs again; it starts with the
		// current type, zoom and cache flags.
		if (mapManagerBase == null) {
			mapManagerBase = new MapManager(mContext, commonUtils, currentMapType, currentZoomLevel, isSDCardCache, isLocalCache, this);
		}
		switch (currentMapType) {
		case CHIKOR_MAP:
			currentBaseTileInfo = tileInfoChiMap;
			break;
		case JAPANESE_MAP:
			currentBaseTileInfo = tileInfoJanMap;
			break;
		default:
			currentBaseTileInfo = tileInfoChiMap;
			break;
		}
		// Without tile info setup stops here: with no listener a failure toast is queued through
		// message 1, otherwise the listener receives isInitialized, which is already true at this
		// point.
		if (currentBaseTileInfo == null) {
			if (mapEventListener == null) {
				mHandler2.sendMessage(mHandler2.obtainMessage(1, "Network Fail... "));
			} else {
				mapEventListener.onMapInitializing(isInitialized);
			}
			return;
		}
		// mapsize comes from the tile info width, and resizedMapSize uses whatever multiplier
		// setMapResolution stored before initialization.
		mapsize = Integer.parseInt(currentBaseTileInfo.getWidth());
		resizedMapSize = mapsize * mapSizeMultiplire;
		// Bounds already set are kept; otherwise the map extent comes from the tile info strings,
		// which Float.parseFloat rejects with NumberFormatException if they are not numeric.
		if (mMaxBounds == null) {
			float minX = Float.parseFloat(currentBaseTileInfo.getMinX());
			float minY = Float.parseFloat(currentBaseTileInfo.getMinY());
			float maxX = Float.parseFloat(currentBaseTileInfo.getMaxX());
			float maxY = Float.parseFloat(currentBaseTileInfo.getMaxY());
			mMaxBounds = new Bounds(minX, minY, maxX, maxY);
		}
		mapWith = mMaxBounds.getRight() - mMaxBounds.getLeft();
		mapHeight = mMaxBounds.getTop() - mMaxBounds.getBottom();
		// Clamps the stored level into the range allowed for the current resolution, possibly
		// showing a toast.
		currentZoomLevel = checkZoomLevel(currentZoomLevel);
		unitsPerPixel = currentBaseTileInfo.getUnitPerPixel(currentZoomLevel) * unitPerPixelMultiplier;
		// Tile counts across and down: a map 1,000,000 units wide with 256-pixel tiles at 10 units
		// per pixel spans 1,000,000 / 256 / 10 = about 390.6 tiles.
		maxMapTileIndex = new Pixel((double) (mapWith / resizedMapSize / unitsPerPixel), (double) (mapHeight / resizedMapSize / unitsPerPixel));
		// Stored map versions live in the initInfo preferences, defaulting to an empty string;
		// versionCheck clears the local tiles of any type whose stored version differs from the
		// server's.
		preferences = mContext.getSharedPreferences("initInfo", Context.MODE_PRIVATE);
		String chiMapVer = preferences.getString("CHI_MAP_Ver", "");
		String chikorMapVer = preferences.getString("CHIKOR_MAP_Ver", "");
		String janMapVer = preferences.getString("JAP_MAP_Ver", "");
		String cadastralMapVer = preferences.getString("CADASTRAL_MAP_Ver", "");
		if (mapManagerBase != null) {
			versionCheck(chiMapVer, chikorMapVer, janMapVer, cadastralMapVer);
		}
		
		mapManagerBase.setMapType(currentMapType);
		mapManagerBase.levelChange(currentZoomLevel);
		mapManagerBase.setMapResolution(currentResolution);

		downloadManager = new TileDownloadManager(mContext, currentBaseTileInfo, null, tileInfoJanMap, mapManagerBase);
		downloadManager.setMapType(currentMapType);

		// A missing center, or one outside mMaxBounds on any side, is replaced by the default
		// center.
		if(currentMapCenter == null){
			currentMapCenter = defaultMapCenter;
		}
		if (mMaxBounds.getTop() < currentMapCenter.getY())
			currentMapCenter = defaultMapCenter;
		if (mMaxBounds.getBottom() > currentMapCenter.getY())
			currentMapCenter = defaultMapCenter;
		if (mMaxBounds.getRight() < currentMapCenter.getX())
			currentMapCenter = defaultMapCenter;
		if (mMaxBounds.getLeft() > currentMapCenter.getX())
			currentMapCenter = defaultMapCenter;

		// Screen extent in map units: center plus or minus half the view size times unitsPerPixel;
		// a 1080-pixel-wide view at 2 units per pixel spans the center x minus and plus 1080
		// units.
		float left = (float) (currentMapCenter.getX() - getWidth() / 2.0 * unitsPerPixel);
		float bottom = (float) (currentMapCenter.getY() - getHeight() / 2.0 * unitsPerPixel);
		float right = (float) (currentMapCenter.getX() + getWidth() / 2.0 * unitsPerPixel);
		float top = (float) (currentMapCenter.getY() + getHeight() / 2.0 * unitsPerPixel);

		mCurrentBounds = new Bounds(left, bottom, right, top);
		if(mapEventListener != null){
			isInitialized = true;
			mapEventListener.onMapInitializing(true);
		}
		if (mapEventListener != null) {
			if (mCurrentBounds != null) {
				isBoundChanged = true;
			}
		}
		// Tile-space positions of the view's top-left, bottom-right and center, measured from the
		// top-left of the map extent; these are recomputed every tile pass.
		originPoint = new Pixel((mCurrentBounds.getLeft() - mMaxBounds.getLeft()) / resizedMapSize / unitsPerPixel, (mMaxBounds.getTop() - mCurrentBounds.getTop()) / resizedMapSize / unitsPerPixel);
		boundPoint = new Pixel((mCurrentBounds.getRight() - mMaxBounds.getLeft()) / resizedMapSize / unitsPerPixel, (mMaxBounds.getTop() - mCurrentBounds.getBottom()) / resizedMapSize / unitsPerPixel);
		centerPoint = new Pixel((currentMapCenter.getX() - mMaxBounds.getLeft()) / resizedMapSize / unitsPerPixel, (mMaxBounds.getTop() - currentMapCenter.getY()) / resizedMapSize / unitsPerPixel);
		// Enables the tile pass in dispatchDraw; invalidate triggers the first one.
		isMapInit = true;
		this.invalidate();

	}

	public void setUserLocationBaseIcon(Drawable icon) {
		if (userLocation != null) {
			userLocation.setBaseIcon(icon);
			postInvalidate();
		}
	}

	/**
	 * Recomputes isLocalCache from free storage before passing both flags to MapManager; before
	 * initialization only the flags change.
	 */
	public void setCacheLocation(boolean isSDCardCache) {
		this.isSDCardCache = isSDCardCache;
		checkMemorySize();
		if (mapManagerBase != null) {
			mapManagerBase.setSaveExternalStorage(this.isSDCardCache);
			mapManagerBase.setLocalCaching(isLocalCache);
		}
	}

	/**
	 * Turns local caching off only when free space is under 10 percent of the total and also under
	 * 24 MiB; 5 GB free of 64 GB is about 7.8 percent but above 24 MiB, so caching stays on.
	 */
	private void checkMemorySize() {
		long totalSize = 0;
		long availableSize = 0;
		double percent = 1;

		if (isSDCardCache) {
			totalSize = CommonUtils.getTotalExternalMemorySize();
			availableSize = CommonUtils.getAvailableExternalMemorySize();
		} else {
			totalSize = CommonUtils.getTotalInternalMemorySize();
			availableSize = CommonUtils.getAvailableInternalMemorySize();
		}

		percent = (double) availableSize / totalSize;

		if (percent < 0.1) {
			if (availableSize < (24 * 1024 * 1024)) {
				isLocalCache = false;
			}
		}
	}

	public void setUserLocation(UserLocationType type) {
		if (userLocation != null) {
			userLocation.setLocationType(type);
		}
	}

	public void setUserLocationDirectionIcon(Drawable icon) {
		if (userLocation != null) {
			userLocation.setDirectionIcon(icon);
			postInvalidate();
		}
	}

	public UserLocationType getUserLocationType() {
		if (userLocation == null) {
			return null;
		}
		return userLocation.getLocationType();
	}

	public Coord getUserLocation() {
		if (userLocation != null) {
			return userLocation.getLocation();
		}
		return null;
	}

	/**
	 * Keeps viewSize in step with the new dimensions, so each tile pass covers the rotated view,
	 * and redraws when the size actually changed.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		int maxWidth = 0;
		maxWidth = Math.max(w, h);

		viewSize = (int) (maxWidth * 1.4142135f);
		if (w != oldw || h != oldh) {
			postInvalidate();
		}
	}

	public void dispatchMapEvent(MapEventListener eventListener) {
		this.mapEventListener = eventListener;
	}

	/**
	 * Compares each stored version with the server's; a mismatch clears that type's local tiles
	 * and records the new version. The returned mask has 1 for Chinese, 2 for CHIKOR and 4 for
	 * Japanese, so Chinese plus Japanese gives 5; preferences are committed only when something
	 * changed.
	 */
	private int versionCheck(String chiMapVer, String chikorMapVer, String janMapVer, String cadastralMapVer) {
		int flag = 0;
		SharedPreferences.Editor edit = preferences.edit();

		if (chiMapVer == null || !chiMapVer.equals(tileInfoChiMap.getVersion())) {
			mapManagerBase.clearLocalData(CHINESE_MAP);
			edit.putString("CHI_MAP_Ver", tileInfoChiMap.getVersion());
			flag++;
		}
		if (chikorMapVer == null || !chikorMapVer.equals(tileInfoChikorMap.getVersion())) {
			mapManagerBase.clearLocalData(CHIKOR_MAP);
			flag = flag + 2;
			edit.putString("CHIKOR_MAP_Ver", tileInfoChikorMap.getVersion());
		}
		if (janMapVer == null || !janMapVer.equals(tileInfoJanMap.getVersion())) {
			mapManagerBase.clearLocalData(JAPANESE_MAP);
			flag = flag + 4;
			edit.putString("JAP_MAP_Ver", tileInfoJanMap.getVersion());
		}

		if (flag > 0) {
			edit.commit();
		}
		return flag;
	}

	/**
	 * Lower bound is 1 at NORMAL_SMALL_FONT and 0 otherwise, which differs from getMinZoomLevel
	 * used by setZoomLevel; out-of-range levels are clamped after a toast.
	 */
	private int checkZoomLevel(int zoomlevel) {
		int maxZoomLevel = getMaxZoomLevel();
		int minZoomLevel = 0;
		if (currentResolution == NORMAL_SMALL_FONT) {
			minZoomLevel = 1;
		} else {
			minZoomLevel = 0;
		}
		if (minZoomLevel > zoomlevel) {
			Toast.makeText(mContext, "더이상 확대/축소 레벨이 없습니다.", Toast.LENGTH_SHORT).show();
			zoomlevel = minZoomLevel;
		} else if (maxZoomLevel < zoomlevel) {
			Toast.makeText(mContext, "더이상 확대/축소 레벨이 없습니다.", Toast.LENGTH_SHORT).show();
			zoomlevel = maxZoomLevel;
		}
		return zoomlevel;
	}

	/**
	 * Returns 0 until tile info is loaded; HD uses the tile info's HD maximum and every other
	 * resolution its normal maximum.
	 */
	public int getMaxZoomLevel() {
		if (currentBaseTileInfo == null) {
			return 0;
		} else {
			if (HD_RESOLUTION == getMapResolution()) {
				return Integer.parseInt(currentBaseTileInfo.getHdMaxLevel());
			} else {
				return Integer.parseInt(currentBaseTileInfo.getNormalMaxLevel());
			}
		}
	}

	public int getMapResolution() {
		return currentResolution;
	}

	/**
	 * Input is swallowed until initialization succeeds; after that every event first goes to the
	 * GestureDetector and then to a switch that drives dragging, pinching and taps.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		if (!isInitialized) {
			return true;
		}
		float pointX = event.getX();
		float pointY = event.getY();
		float pointX2 = 0f;
		float pointY2 = 0f;
		int action = event.getAction();
		int pointCnt = event.getPointerCount();

		// Only the second pointer is read, for pinch distance.
		if (pointCnt > 1) {
			pointX2 = event.getX(1);
			pointY2 = event.getY(1);
		}

		if (currentMapCenter == null) {
			return true;
		}

		// 더블탭 인지 아닌지 제스쳐 리스너로 검사
		if (mGestureDetector.onTouchEvent(event)) {
			// An event the detector consumes, such as the one that completes a handled double tap
			// or a fling, never reaches the switch below.
			return true;
		}
		boolean consumed = false;
		// Masking separates the pointer index from the action, so second-finger down and up reach
		// their own cases.
		switch (action & MotionEvent.ACTION_MASK) {
		// A new gesture resets the flags that keep long press, double tap and fling mutually
		// exclusive.
		case MotionEvent.ACTION_DOWN:
			touchEventDown(pointX, pointY);
			isMultiTouchUp = false;

			// user flag
			isGestureDoubleTouch = false;
			isGestureLongTouch = false;
			isGestureFling = false;
			isDown = true;
			consumed = true;
			break;

		case MotionEvent.ACTION_MOVE:
			// Moves without a recorded down are ignored; after a pinch, isMultiTouchUp blocks
			// single-finger dragging until the next down.
			if (pointClick != null && pointDrag != null && pointPreClick != null) {
				if (isMultiTouch) {
					touchEventMoveMulti(pointX, pointY, pointX2, pointY2);
					postInvalidate();
				} else if (!isMultiTouchUp) {
					touchEventMoveSingle(pointX, pointY);
					postInvalidate();
				}
			}
			consumed = true;
			break;

		// A release after a pinch skips tap and drag completion.
		case MotionEvent.ACTION_UP:
			if (!isMultiTouchUp) {
				touchEventUpSingle(pointX, pointY);
			}
			consumed = true;
			break;

		// A second finger turns the gesture into a pinch and cancels any single-finger drag.
		case MotionEvent.ACTION_POINTER_DOWN:
			isMultiTouch = true;
			isMultiTouchUp = true;
			isDrag = false;
			consumed = true;
			break;

		// Releasing a finger ends the pinch: touchEventUpMulti either commits or animates the
		// zoom.
		case MotionEvent.ACTION_POINTER_UP:
			touchEventUpMulti();
			consumed = true;
			break;
		}
		return consumed;
	}

	
	/**
	 * Drags only once the finger is 8 pixels from pointDrag; because pointPreClick is updated only
	 * past that check, smaller movements are not lost but add into the next accepted delta.
	 */
	private void touchEventMoveSingle(float x, float y) {
		double distance = Math.sqrt(Math.pow(pointDrag.getX().floatValue() - x, 2) + Math.pow(Math.abs(pointDrag.getY().floatValue() - y), 2));
		if (distance < 8) {// 거리비교
			return;
		}
		
		if (!isDrag) {
			isDrag = true;
		}
		
		if (mMaxBounds == null)
			return;
		// Screen y grows downward and map y upward, so the y delta is taken the other way round: a
		// finger moving up 5 pixels gives moveY = 5.
		float moveX = x - pointPreClick.getX().floatValue();
		float moveY = pointPreClick.getY().floatValue() - y;
		pointPreClick.x = x;
		pointPreClick.y = y;

		// Returns the clamped screen delta and the matching map delta; with 10 pixels right and 5
		// up at 2 units per pixel, the map delta is (-20, -10), so the center moves opposite to
		// the finger and the content follows it.
		float[] result = checkBoundary(moveX, moveY, moveMapBoundary);
		moveX = result[0];
		moveY = result[1];
		// 변경된 좌표(타일적용안함)
		float x2 = result[2];
		float y2 = result[3];
		
		// pointDrag follows the clamped movement, so drag slop keeps being measured from where the
		// content actually is.
		pointDrag.x = pointDrag.x.floatValue() + moveX;
		pointDrag.y = pointDrag.y.floatValue() - moveY;
		
		changeMapCenter(x2, y2);
		scalePoint = 1;
	}

	/**
	 * Shifts the center, the current bounds and the three tile-space points by the same map delta;
	 * tile space divides by resizedMapSize and unitsPerPixel and flips y, so 512 units right at
	 * 256-pixel tiles and 2 units per pixel is one tile.
	 */
	private void changeMapCenter(float difX, float difY) {
		// Set coordination
		float regionX = difX / resizedMapSize / unitsPerPixel;
		float regionY = -(difY / resizedMapSize / unitsPerPixel);
		if (originPoint != null) {
			originPoint.add(regionX, regionY);
		}
		if (boundPoint != null) {
			boundPoint.add(regionX, regionY);
		}
		if (centerPoint != null) {
			centerPoint.add(regionX, regionY);
		}
		currentMapCenter.add(difX, difY);
		if (mCurrentBounds != null) {
			mCurrentBounds.left += difX;
			mCurrentBounds.right += difX;
			mCurrentBounds.top += difY;
			mCurrentBounds.bottom += difY;
		}
	}

	/**
	 * Returns a copy, or null before the first tile pass and after setMapCenter clears the bounds;
	 * the bounds from onDrawTile span viewSize, so they are larger than the visible screen.
	 */
	public Bounds getMapBounds() {
		if (mCurrentBounds == null)
			return null;
		return new Bounds(mCurrentBounds.getLeft(), mCurrentBounds.getBottom(), mCurrentBounds.getRight(), mCurrentBounds.getTop());
	}

	/**
	 * Applied before canvas.save in dispatchDraw, so the scale survives the later restore and also
	 * applies to overlays; without a zoom point it scales around the view center.
	 */
	private void drawZoomAction(Canvas anvas) {
		if (zoomActionPoint != null) {
			anvas.scale(scalePoint, scalePoint, zoomActionPoint.getX().floatValue(), zoomActionPoint.getY().floatValue());
		} else {
			anvas.scale(scalePoint, scalePoint, this.getWidth() / 2.0f, this.getHeight() / 2.0f);
		}
	}

	/**
	 * Order per frame: deferred extent, scale, tile pass, rotation and translation, tile blits,
	 * restore, then overlays, user location and measurements, and finally child views through the
	 * superclass.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		MapLog.d("sdk", "dispatchDraw !!");
		canvas.drawColor(Color.LTGRAY);
	
		// Applying the saved extent here lets a call made before initialization take effect on the
		// first frame after it.
		if (savedExtentBounds != null) {
			setZoomToExtent(savedExtentBounds);
			savedExtentBounds = null;
		}
		
		if (isMapInit) {
			drawZoomAction(canvas);
			onDrawTile(this);
		}
		// Child views are laid out from map coordinates, so requesting layout every frame keeps
		// them on their points as the map moves.
		requestLayout();
		canvas.save();

		// D3 지도 회전함수
		if (angleController.isRotate()) {
			// Rotates around the view center by the negated controller angle.
			canvas.rotate(-angleController.getAngle(), this.getWidth() / 2, this.getHeight() / 2);
		}

		if (tileinfo != null) {
			isDrawing = true;
			// mapOffset holds a negated x and a plain y, so both translations move the tile grid
			// so the fractional center lands at the middle of the view.
			canvas.translate(-mapOffset.getX().intValue(), mapOffset.getY().intValue());
			Pixel offsetPoint = tileinfo[0][0];
			int offsetX = offsetPoint.getX().intValue();
			int offsetY = offsetPoint.getY().intValue();

			// The loops run one tile beyond the grid on every side, with index offset - 1 + col,
			// so partly visible edge tiles are drawn; column 1 maps to the grid's first tile at
			// canvas x 0, and rows are drawn from bottom to top.
			int tileRow = tileinfo[0].length;
			int tileCol = tileinfo.length;
			for (int col = 0; col < tileCol + 2; col++) {
				for (int row = tileRow + 1; row >= 0; row--) { // 타일 크기 만큼 그린다.
					// Indexes outside 0..maxMapTileIndex are skipped, so nothing is requested or
					// drawn past the map edge.
					if (maxMapTileIndex.getX().intValue() >= offsetX - 1 + col && offsetX - 1 + col >= 0) {
						if (maxMapTileIndex.getY().intValue() >= offsetY - 1 + row && offsetY - 1 + row >= 0) {
							Bitmap bm = mapManagerBase.getMap(currentZoomLevel, offsetX - 1 + col, offsetY - 1 + row);
							// A missing tile is drawn as the default image scaled from mapsize to
							// resizedMapSize, and a recycled bitmap is skipped.
							if (bm == null) {
								canvas.drawBitmap(commonUtils.DEFAULT_IMAGE, new Rect(0, 0, mapsize, mapsize), new Rect((col - 1) * resizedMapSize, (row - 1) * resizedMapSize, col * resizedMapSize, row * resizedMapSize), defaultPaint);
							} else if (bm != null && !bm.isRecycled()) {
								canvas.drawBitmap(bm, new Rect(0, 0, mapsize, mapsize), new Rect((col - 1) * resizedMapSize, (row - 1) * resizedMapSize, col * resizedMapSize, row * resizedMapSize), defaultPaint);
							}

							// Extension tiles are drawn over the base tile at the same place; a
							// drawing error is ignored and the base tile stays.
							if (isExtensionMap) {
								Bitmap emap = mapManagerBase.getExtensionMap(currentZoomLevel, offsetX - 1 + col, offsetY - 1 + row);
								if (emap != null && !emap.isRecycled()) {
									try {
										canvas.drawBitmap(emap, new Rect(0, 0, mapsize, mapsize), new Rect((col - 1) * resizedMapSize, (row - 1) * resizedMapSize, col * resizedMapSize, row * resizedMapSize), defaultPaint);
									} catch (IllegalArgumentException e) {
									}
								}
							}
						}
					}
				}
			}
			// Undoes the rotation and translation but not the zoom scale, so overlays draw in
			// screen pixels using the projection.
			canvas.restore();
			for (int i = 0; i < overlays.size(); i++) {
				Overlay overlay = overlays.get(i);
				if (overlay != null && canvas != null) {
					overlay.draw(canvas, this);
				}
			}

			if (userLocation != null) {
				userLocation.draw(canvas, this);
			}

			if (measurableObjectLayer != null) {
				measurableObjectLayer.draw(canvas, this);
			}

			if (measurableObject != null) {
				measurableObject.draw(canvas, this);
			}

			// The bounds-change callback fires once, on the first frame after a drag, fling or
			// initialization flagged a change.
			if (isBoundChanged) {
				if (mapEventListener != null) {
					mapEventListener.onBoundsChange(mCurrentBounds);
				}
				isBoundChanged = false;
			}
		}
		super.dispatchDraw(canvas);
	}

	/**
	 * Set on the first frame that draws tiles; setMapCenter clears the cached bounds and tile
	 * points only while it is still false.
	 */
	private boolean isDrawing = false;

	/**
	 * After a zoom in, builds each visible tile from the matching quarter of its parent tile one
	 * level down and stores it through setMap, so the view shows an enlarged version until the
	 * real tile downloads.
	 */
	private void setBaseZoomInTile() {
		Rect rect;
		Bitmap bitmap;
		int offsetX = (int) originPoint.getX().doubleValue();
		int offsetY = (int) originPoint.getY().doubleValue();
		Pixel offsetPoint = tileinfo[0][0];
		rect = new Rect(0, 0, mapsize, mapsize);
		// One bitmap is reused for every tile; each result is compressed to bytes before the next
		// tile is drawn into it.
		bitmap = Bitmap.createBitmap(mapsize, mapsize, Bitmap.Config.ARGB_8888);

		for (int col = 0; col < tileinfo.length; col++) {
			for (int row = 0; row < tileinfo[col].length; row++) { // 타일 크기 만큼
				if (maxMapTileIndex.getX().intValue() >= offsetPoint.getX().intValue() - 1 + col && offsetPoint.getX().intValue() - 1 + col >= 0) {
					if (maxMapTileIndex.getY().intValue() >= offsetPoint.getY().intValue() - 1 + row && offsetPoint.getY().intValue() - 1 + row >= 0) {
						int currentX = offsetX + col;
						int currentY = offsetY + row;
						// Parent index is the child index halved and the quarter follows the
						// parity: tile (7,4) uses parent (3,2) and, with odd x and even y, its
						// top-right quarter.
						int biggerX = currentX / 2;
						int biggerY = currentY / 2;
						int x = currentX % 2;
						int y = currentY % 2;
						x = x > 0 ? 1 : 0;
						y = y > 0 ? 1 : 0;
						
						// 상위 레벨 타일의 해당 사분면을 확대해 tile 저장 요청
						if (x != 0 && y != 0) {
							Bitmap bg = null;
							try {
								bg = mapManagerBase.getMap(currentZoomLevel - 1, biggerX, biggerY);
								if (bg != null && !bg.isRecycled()) {
									// The 128 offsets are half of a 256-pixel tile: odd x takes
									// the right half, odd y the bottom half.
									new Canvas(bitmap).drawBitmap(bg, new Rect(128, 128, this.mapsize, this.mapsize), rect, defaultPaint);
									mapManagerBase.setMap(currentZoomLevel, currentX, currentY, bitmapToByteArray(bitmap), null, currentMapType, currentResolution, false, false);
								}
							} catch (Exception e) {
							}
						} else if (x == 0 && y == 0) {
							Bitmap bg = null;
							try {
								bg = mapManagerBase.getMap(currentZoomLevel - 1, biggerX, biggerY);
								if (bg != null && !bg.isRecycled()) {
									new Canvas(bitmap).drawBitmap(bg, new Rect(0, 0, 128, 128), rect, defaultPaint);
									mapManagerBase.setMap(currentZoomLevel, currentX, currentY, bitmapToByteArray(bitmap), null, currentMapType, currentResolution, false, false);
								}
							} catch (Exception e) {
							}
						} else if (x != 0 && y == 0) {
							Bitmap bg = null;
							try {
								bg = mapManagerBase.getMap(currentZoomLevel - 1, biggerX, biggerY);
								if (bg != null && !bg.isRecycled()) {
									new Canvas(bitmap).drawBitmap(bg, new Rect(128, 0, this.mapsize, 128), rect, defaultPaint);
									mapManagerBase.setMap(currentZoomLevel, currentX, currentY, bitmapToByteArray(bitmap), null, currentMapType, currentResolution, false, false);
								}
							} catch (Exception e) {
							}

						} else if (x == 0 && y != 0) {
							Bitmap bg = null;
							try {
								bg = mapManagerBase.getMap(currentZoomLevel - 1, biggerX, biggerY);
								if (bg != null && !bg.isRecycled()) {
									new Canvas(bitmap).drawBitmap(bg, new Rect(0, 128, 128, this.mapsize), rect, defaultPaint);
									mapManagerBase.setMap(currentZoomLevel, currentX, currentY, bitmapToByteArray(bitmap), null, currentMapType, currentResolution, false, false);
								}
							} catch (Exception e) {
							}
						}
					}
				}
			}
		}
		// Clearing the flag means only the first tile request of the pass builds placeholders; the
		// rest of the pass downloads normally.
		isZoomin = false;
		postInvalidate();
	}

	/**
	 * After a zoom out, builds each visible tile from its four child tiles one level up: tile
	 * (3,2) is composed of (6,4), (7,4), (6,5) and (7,5) in its top-left, top-right, bottom-left
	 * and bottom-right quarters.
	 */
	private void setBaseZoomOutTile() {
		Rect rect;
		Bitmap overlayBitmap;
		Bitmap mapBitmap;
		Canvas canvas;
		int offsetX = (int) originPoint.getX().doubleValue();
		int offsetY = (int) originPoint.getY().doubleValue();
		rect = new Rect(0, 0, mapsize, mapsize);
		overlayBitmap = Bitmap.createBitmap(mapsize, mapsize, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(overlayBitmap);
		// Each child is shrunk into a half-size quarter; for a 256-pixel tile the quarters are 128
		// pixels.
		int halfSize = mapsize / 2;
		for (int col = 0; col < tileinfo.length; col++) {
			for (int row = 0; row < tileinfo[col].length; row++) {
				tileinfo[col][row] = new Pixel(offsetX + col, offsetY + row);
				int x = offsetX + col;
				int y = offsetY + row;

				mapBitmap = commonUtils.DEFAULT_IMAGE;
				// The canvas is reset to gray with the default image first, so missing children
				// leave the placeholder visible in their quarter.
				Bitmap bg = mapManagerBase.getMap(currentZoomLevel + 1, x * 2, y * 2);
				canvas.drawColor(Color.LTGRAY);
				canvas.drawBitmap(commonUtils.DEFAULT_IMAGE, rect, rect, defaultPaint);
				try {
					if (bg != null && !bg.isRecycled()) {
						canvas.drawBitmap(bg, rect, new Rect(0, 0, halfSize, halfSize), defaultPaint);
					}
					bg = mapManagerBase.getMap(currentZoomLevel + 1, (x * 2) + 1, y * 2);
					if (bg != null && !bg.isRecycled()) {
						canvas.drawBitmap(bg, rect, new Rect(halfSize, 0, mapsize, mapsize - halfSize), defaultPaint);
					}
					bg = mapManagerBase.getMap(currentZoomLevel + 1, x * 2, (y * 2) + 1);
					if (bg != null && !bg.isRecycled()) {
						canvas.drawBitmap(bg, rect, new Rect(0, halfSize, halfSize, mapsize), defaultPaint);
					}
					bg = mapManagerBase.getMap(currentZoomLevel + 1, (x * 2) + 1, (y * 2) + 1);
					if (bg != null && !bg.isRecycled()) {
						canvas.drawBitmap(bg, rect, new Rect(halfSize, halfSize, mapsize, mapsize), defaultPaint);
					}
					// 저장 요청
					mapManagerBase.setMap(currentZoomLevel, x, y, bitmapToByteArray(overlayBitmap), null, currentMapType, currentResolution, false, false);
				} catch (Exception e) {

				}
			}
		}
		isZoomOut = false;
		postInvalidate();
	}

	/**
	 * Compresses at JPEG quality 100; JPEG keeps no alpha channel.
	 */
	private byte[] bitmapToByteArray(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * Runs at the start of every tile pass, so the unitsPerPixel and tile counts set here are the
	 * ones the frame is drawn with.
	 */
	private void getWithMaxTile(int zoomlevel) {
		zoomlevel = checkZoomLevel(zoomlevel);
		unitsPerPixel = currentBaseTileInfo.getUnitPerPixel(zoomlevel) * unitPerPixelMultiplier;
		this.currentMaxTileWidth = (int) (mapWith / resizedMapSize / unitsPerPixel);
		this.currentMaxTileHeight = (int) (mapHeight / resizedMapSize / unitsPerPixel);
	}

	/**
	 * Computes a viewSize square of map around the center, derives tile positions and the pixel
	 * offset, rebuilds the tile grid, tells MapManager the visible tile range, refreshes network
	 * state and requests every tile in the grid.
	 */
	private void onDrawTile(TPMap thisMap) {

		final int zoomLevel = currentZoomLevel;
		int viewWidth = thisMap.getWidth();
		int viewHeight = thisMap.getHeight();

		getWithMaxTile(zoomLevel);
		MapLog.d("sdk", "onDrawTile !!!");

		float mapLeft, mapRight, mapTop, mapBottom; // 이지도의 가로 세로 크기값

		// viewSize / 2 is integer division: 2715 gives 1357 pixels, times unitsPerPixel.
		mapLeft = currentMapCenter.getX() - viewSize / 2 * unitsPerPixel;
		mapRight = currentMapCenter.getX() + viewSize / 2 * unitsPerPixel;
		mapBottom = currentMapCenter.getY() - viewSize / 2 * unitsPerPixel;
		mapTop = currentMapCenter.getY() + viewSize / 2 * unitsPerPixel;
		
		mCurrentBounds = new Bounds(mapLeft, mapBottom, mapRight, mapTop);

		maxMapTileIndex = new Pixel(currentMaxTileWidth, currentMaxTileHeight);

		originPoint = new Pixel((mCurrentBounds.getLeft() - mMaxBounds.getLeft()) / resizedMapSize / unitsPerPixel, (mMaxBounds.getTop() - mCurrentBounds.getTop()) / resizedMapSize / unitsPerPixel);
		boundPoint = new Pixel((mCurrentBounds.getRight() - mMaxBounds.getLeft()) / resizedMapSize / unitsPerPixel, (mMaxBounds.getTop() - mCurrentBounds.getBottom()) / resizedMapSize / unitsPerPixel);
		centerPoint = new Pixel((currentMapCenter.getX() - mMaxBounds.getLeft()) / resizedMapSize / unitsPerPixel, (mMaxBounds.getTop() - currentMapCenter.getY()) / resizedMapSize / unitsPerPixel);

		int offset_x = (int) originPoint.getX().doubleValue();
		int offset_y = (int) originPoint.getY().doubleValue();
		int bound_x = (int) boundPoint.getX().doubleValue();
		int bound_y = (int) boundPoint.getY().doubleValue();
		int center_x = (int) centerPoint.getX().doubleValue();
		int center_y = (int) centerPoint.getY().doubleValue();
		
		// Reduces to half the view minus the pixel distance from the first tile's left edge to the
		// center: center x 10.25, first tile 7, 256-pixel tiles and a 1080 view give -(540 - 832)
		// = 292, so after translating by -292 tile 7 starts at -292 and the center tile position
		// lands at pixel 540.
		mapOffset = new Pixel((int) -(viewWidth / 2 - (centerPoint.getX().doubleValue() - center_x) * resizedMapSize - (center_x - offset_x) * resizedMapSize),
				(int) (viewHeight / 2 - (centerPoint.getY().doubleValue() - center_y) * resizedMapSize - (center_y - offset_y) * resizedMapSize));
		Pixel originPoint2 = new Pixel(offset_x, offset_y);
		Pixel boundPoint2 = new Pixel(bound_x, bound_y);
		// One entry per tile touched by the area: first tile 7 and last tile 13 give 7 columns.
		tileinfo = new Pixel[bound_x - offset_x + 1][bound_y - offset_y + 1];
		// MapManager receives the integer tile range of this pass.
		mapManagerBase.setBoundsTile(originPoint2, boundPoint2);
		updateNetworkStatus();

		for (int col = 0; col < tileinfo.length; col++) {
			for (int row = 0; row < tileinfo[col].length; row++) {
				int offsetX = offset_x + col;
				int offsetY = offset_y + row;
				
				tileinfo[col][row] = new Pixel(offsetX, offsetY);
				baseMapTileRequest(col, row, offsetX, offsetY, thisMap);
				
			}
		}
	}

	/**
	 * For an ordinary pass, asks MapManager for the tile and, when it is missing, queues a
	 * download runnable built by TileDownloadManager on the base executor.
	 */
	private void baseMapTileRequest(int col, int row, int offsetX, int offsetY, TPMap thisMap) {

		// The zoom flags send the pass to the placeholder builders instead; each builder covers
		// the whole grid and clears its flag.
		if (isZoomin) {
			setBaseZoomInTile();
		} else if (isZoomOut) {
			setBaseZoomOutTile();
		}  else {
			// The four-argument getMap form is used only on this request path.
			Bitmap mapBitmap = mapManagerBase.getMap(currentZoomLevel, offsetX, offsetY, true);

			if (mapBitmap == null) {
				Runnable req = downloadManager.setBaseMapTileData(currentMapType, currentZoomLevel, currentResolution, tileinfo[col][row], thisMap);
				try {
					// Each submission pauses the calling thread for 1 ms.
					executor.execute(req);
					Thread.sleep(1);
				} catch (Exception e) {
					// If submission throws, a new executor is built on the same work queue so
					// queued requests remain and later requests can run.
					executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT, mDownloadWorkQueue);
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Measures every child, then takes the largest right and bottom edge any child reaches given
	 * its anchor pixel, alignment and offset, plus padding and minimum size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = 0;
		int maxHeight = 0;

		int count = getChildCount();
		LayoutParams layoutDefaults;
		Coord geoPoint;
		View child;
		
		measureChildren(widthMeasureSpec, heightMeasureSpec);

		for (int i = 0; i < count; i++) {
			child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			
			// Set the layout
			layoutDefaults = (LayoutParams) child.getLayoutParams();
			int childHeight = child.getMeasuredHeight();
			int childWidth = child.getMeasuredWidth();

			geoPoint = layoutDefaults.geoPoint;
			// This projection form truncates to integers and applies no rotation.
			getProjection().toPixel(geoPoint, mPoint);
			int x = mPoint.x + this.getWidth() / 2;
			int y = mPoint.y + this.getHeight() / 2;

			// Right and bottom edge of the child for its alignment
			int pos = layoutDefaults.alignment;
			// Each case adds how far the child extends right and down from its anchor for that
			// alignment.
			switch (pos) {
			case LayoutParams.TOP_LEFT:
				x = x + childWidth;
				break;
			case LayoutParams.TOP_CENTER:
				x = x + childWidth / 2;
				break;

			case LayoutParams.CENTER_LEFT:
				x = x + childWidth;
				y = y + childHeight / 2;
				break;
			case LayoutParams.CENTER:
				x = x + childWidth / 2;
				y = y + childHeight / 2;
				break;
			case LayoutParams.CENTER_RIGHT:
				y = y + childHeight / 2;
				break;

			case LayoutParams.BOTTOM_LEFT:
				x = x + childWidth;
				y = y + childHeight;
				break;
			case LayoutParams.BOTTOM_CENTER:
				x = x + childWidth / 2;
				y = y + childHeight;
				break;
			case LayoutParams.BOTTOM_RIGHT:
				y = y + childHeight;
				break;
			default:
				break;
			}
			// Use the offset specified in LayoutParams
			x += layoutDefaults.offsetX;
			y += layoutDefaults.offsetY;

			// Size grows to the furthest child edge, never below zero.
			maxWidth = Math.max(maxWidth, x);
			maxHeight = Math.max(maxHeight, y);
		}
		// Account for padding too
		maxWidth += getPaddingLeft() + getPaddingRight();
		maxHeight += getPaddingTop() + getPaddingBottom();

		// Check against our minimum height and width
		maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
		maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());
		
		setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec),
				resolveSize(maxHeight, heightMeasureSpec));
	}

	/**
	 * Places each visible child so the corner or edge named by its alignment sits on the
	 * rotation-aware pixel of its geoPoint, then applies its offset; a 40x60 BOTTOM_CENTER child
	 * anchored at (300, 500) is laid out at (280, 440) to (320, 500).
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r,
			int b) {

		final int count = this.getChildCount();
		for (int i = 0; i < count; i++) {

			final View child = this.getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}

			final int childHeight = child.getMeasuredHeight();
			final int childWidth = child.getMeasuredWidth();
			LayoutParams lp = (LayoutParams) child.getLayoutParams();

			// Uses the rotation-aware conversion, unlike onMeasure.
			Pixel pixel = getProjection().toPixel(lp.geoPoint);
			int x = pixel.getX().intValue();
			int y = pixel.getY().intValue();
			int pos = lp.alignment;
			switch (pos) {
			case LayoutParams.TOP_LEFT:
				x = x + this.getPaddingLeft();
				y = y + this.getPaddingTop();
				break;
			case LayoutParams.TOP_CENTER:
				x = x + this.getPaddingLeft() - childWidth / 2;
				y = y + this.getPaddingTop();
				break;
			case LayoutParams.TOP_RIGHT:
				x = x + this.getPaddingLeft() - childWidth;
				y = y + this.getPaddingTop();
				break;

			case LayoutParams.CENTER_LEFT:
				x = x + this.getPaddingLeft();
				y = y + this.getPaddingTop() - childHeight / 2;
				break;
			case LayoutParams.CENTER:
				x = x + this.getPaddingLeft() - childWidth / 2;
				y = y + this.getPaddingTop() - childHeight / 2;
				break;
			case LayoutParams.CENTER_RIGHT:
				x = x + this.getPaddingLeft() - childWidth;
				y = y + this.getPaddingTop() - childHeight / 2;
				break;

			case LayoutParams.BOTTOM_LEFT:
				x = x + this.getPaddingLeft();
				y = y + this.getPaddingTop() - childHeight;
				break;
			case LayoutParams.BOTTOM_CENTER:
				x = x + this.getPaddingLeft() - childWidth / 2;
				y = y + this.getPaddingTop() - childHeight;
				break;
			case LayoutParams.BOTTOM_RIGHT:
				x = x + this.getPaddingLeft() - childWidth;
				y = y + this.getPaddingTop() - childHeight;
				break;

			default:
				break;
			}
			x += lp.offsetX;
			y += lp.offsetY;

			// Children keep their measured size; only the position comes from the map.
			child.layout(x, y, x + childWidth, y + childHeight);
		}
	}

	@Override
	public TPMap.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	/**
	 * Children added without parameters get wrap-content size, coordinate (0,0) and BOTTOM_CENTER
	 * alignment.
	 */
	@Override
	protected TPMap.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null, LayoutParams.BOTTOM_CENTER, 0, 0);
	}

	/**
	 * Foreign parameters keep their width and height but get coordinate (0,0) and BOTTOM_CENTER
	 * alignment.
	 */
	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	/**
	 * Layout parameters that anchor a child view to a map coordinate with an alignment and a pixel
	 * offset.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {

		/**
		 * Special value for the alignment requested by a View. TOP_LEFT means
		 * that the location will at at the top left the View.
		 */
		public final static int TOP_LEFT = 1;

		/**
		 * Special value for the alignment requested by a View. TOP_CENTER means
		 * that the location will at at the top center of the View.
		 */
		public final static int TOP_CENTER = 2;

		/**
		 * Special value for the alignment requested by a View. TOP_RIGHT means
		 * that the location will at at the top right of the View.
		 */
		public final static int TOP_RIGHT = 3;
		/**
		 * Special value for the alignment requested by a View. CENTER_LEFT means
		 * that the location will at at the left center of the View.
		 */
		public final static int CENTER_LEFT = 4;
		/**
		 * Special value for the alignment requested by a View. CENTER means that
		 * the location will be in the vertical and horizontal center of the
		 * View.
		 */
		public final static int CENTER = 5;
		/**
		 * Special value for the alignment requested by a View. CENTER_RIGHT
		 * means that the location will at at the right center of the View.
		 */
		public final static int CENTER_RIGHT = 6;
		/**
		 * Special value for the alignment requested by a View. BOTTOM_LEFT means
		 * that the location will at at the bottom left the View.
		 */
		public final static int BOTTOM_LEFT = 7;
		/**
		 * Special value for the alignment requested by a View. BOTTOM_CENTER means
		 * that the location will at at the bottom center the View. This is the
		 * default.
		 */
		public final static int BOTTOM_CENTER = 8;
		/**
		 * Special value for the alignment requested by a View. BOTTOM_RIGHT means
		 * that the location will at at the bottom right of the View.
		 */
		public final static int BOTTOM_RIGHT = 9;

		/**
		 * The location of the child within the map view.
		 */
		public Coord geoPoint;

		/**
		 * The alignment the alignment of the view compared to the location
		 */
		public int alignment;

		/**
		 * The x pixel offset from the top left to adjust the location by
		 */
		public int offsetX;

		/**
		 * The y pixel offset from the top left to adjust the location by
		 */
		public int offsetY;

		/**
		 * Creates a new set of layout parameters with the specified values.
		 * 
		 * @param width
		 *            Width of the view, this value is required
		 * @param height
		 *            Height of the view, this value is required
		 * @param geoPoint
		 *            Location of the view within the map, this value is required
		 * @param alignment
		 *            Alignment of the view compared to the GeoPoint
		 * @param offsetX
		 *            the x amount of pixels to use as an offset
		 * @param offsetY
		 *            the y amount of pixels to use as an offset
		 */
		public LayoutParams(int width, int height, Coord geoPoint, int alignment, int offsetX, int offsetY) {
			super(width, height);
			if (geoPoint != null) {
				this.geoPoint = geoPoint;
			} else {
				// A null coordinate becomes (0,0).
				this.geoPoint = new Coord(0 , 0 );
			}
			this.alignment = alignment;
			this.offsetX = offsetX;
			this.offsetY = offsetY;
		}

		/**
		 * Creates a new set of layout parameters with the specified
		 * values.
		 * 
		 * @param context
		 *            • The application environment
		 * @param attrs
		 *            • The set of attributes from which to extract the layout
		 *            parameters' values
		 */
		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);

			// Parameters inflated from XML start at coordinate (0,0) with BOTTOM_CENTER alignment.
			this.geoPoint = new Coord(0 , 0 );
			this.alignment = BOTTOM_CENTER;
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);

			this.geoPoint = new Coord(0 , 0 );
			this.alignment = BOTTOM_CENTER;
		}
	}


	/**
	 * Replaces any existing tracker after unregistering its listeners; the new one requests
	 * location updates in its constructor, which fails with a SecurityException on Android if
	 * location permission is missing.
	 */
	public void showUserLocation(Drawable icon, Drawable directionIcon) {
		if (userLocation != null) {
			userLocation.clearData();
			userLocation = null;
		}
		userLocation = new UserLocation(icon, directionIcon, mContext);
	}

	/**
	 * Unregisters all location and sensor listeners, drops the tracker and redraws without the
	 * marker.
	 */
	public void stopUserLocation() {
		Log.d("devlog", "stopUserLocation<<<<<<<<<<<<<<< ");
		if (userLocation == null)
			return;
		userLocation.clearData();
		userLocation = null;
		postInvalidate();
	}

	public int getZoomLevel() {
		return currentZoomLevel;
	}

	/**
	 * Public level scale is inverted: internal zoom 10 is level 5, and setLevel(5) requests zoom
	 * 10.
	 */
	public int getLevel() {
		return 15 - currentZoomLevel;
	}
	
	public void setLevel(int value) {
		setZoomLevel(15 - value);
	}

	/**
	 * Frees cached tiles, cancels queued downloads and stops both executors at once; the executors
	 * are not recreated here.
	 */
	@Override
	protected void onDetachedFromWindow() {
		if (mapManagerBase != null) {
			mapManagerBase.clearAllMap();
		}
		
		// Queued downloads are stopped before shutdownNow interrupts the running ones.
		removeThreadQueue();
		
		if (executor != null) {
			executor.shutdownNow();
		}
		if (extendsExecutor != null) {
			extendsExecutor.shutdownNow();
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Runs the same teardown as detaching from the window.
	 */
	public void stopView() {
		this.onDetachedFromWindow();
	}

	// ////////event start

	private void touchEventDown(float x, float y) {
		// All three anchors start at the down position; drags and taps are measured from them.
		pointClick = new Pixel(x, y);
		pointDrag = new Pixel(x, y);
		pointPreClick = new Pixel(x, y);

		 // Clamp rectangle is the visible screen, not the larger tile area, so dragging stops when
		 // a screen edge reaches the map edge.
		 moveMapBoundary = new Bounds(currentMapCenter.getX() - getWidth() /
		 2 * unitsPerPixel, currentMapCenter.getY() - getHeight() / 2 *
		 unitsPerPixel, currentMapCenter.getX() + getWidth() / 2 *
		 unitsPerPixel, currentMapCenter.getY() + getHeight() / 2 *
		 unitsPerPixel);

		isDown = true;

		// 진행 중인 fling, 이동 애니메이션 중지
		if (isFling) {
			// A touch stops any running fling or move animation so the finger takes over from the
			// current position.
			mHandler2.removeCallbacks(flingAnimation);
			flingAnimation.stop();
		}
		if (isMoving) {
			mHandler2.removeCallbacks(moveAnimation);
			moveAnimation.stop();
		}
		isDown = true;
		// Switches to dithering without filtering for the whole interaction; touchEventUpSingle
		// restores the resting paint.
		defaultPaint.setDither(true);
		defaultPaint.setFilterBitmap(false);
	}

	/**
	 * Ignored during a pinch or zoom animation; a fling replaces any drag and restarts the fling
	 * animation from the gesture velocity.
	 */
	private void touchEventFling(float velocityX, float velocityY) {
		if (isMultiTouch || isZoomAnimation) {
			return;
		}

		if (isGestureFling) {
			isDrag = false;
			flingAnimation.stop();
			flingAnimation.startUsingVelocity((int) (velocityX), (int) (velocityY));
		}
	}

	/**
	 * Under the executor lock, stops and removes every download still waiting in the base queue;
	 * downloads already running are left alone.
	 */
	private void removeThreadQueue() {
		
		if(executor != null){
			synchronized (executor) {
				Iterator<Runnable> iterator = executor.getQueue().iterator();
				while (iterator.hasNext()) {
					// Every queued runnable is cast to BaseDownloaderThread, so only those
					// runnables may be submitted to this executor.
					TileDownloadManager.BaseDownloaderThread runnable = (TileDownloadManager.BaseDownloaderThread) iterator.next();
					runnable.stop();
					executor.remove(runnable);
				}
			}
		}
	}

	/**
	 * Changes scalePoint in fixed steps while fingers move: +0.15 each time they spread more than
	 * 10 pixels past the last step, -0.075 each time they close, capped at 2 and 0.5. From 1,
	 * seven spreads give 2.05, kept at 2.
	 */
	private void touchEventMoveMulti(float x, float y, float x2, float y2) {
		double distance = Math.sqrt(Math.pow(pointDrag.getX().floatValue() - x, 2) + Math.pow(Math.abs(pointDrag.getY().floatValue() - y), 2));
		if (distance < 8) {// 거리비교
			return;
		}

		isTouchEventMoveMulti = true;
		double distance2 = Math.sqrt(Math.pow(x2 - x, 2) + Math.pow(y2 - y, 2));

		// The first pinch move only records the baseline distance.
		if (preDistance == 0) {
			preDistance = distance2;
		}
		
		// Small changes below 10 pixels keep the old baseline, so slow pinches still add up to a
		// step.
		if (Math.abs(preDistance - distance2) > 10) {
			if (preDistance < distance2) {
				scalePoint = scalePoint + (0.15f);
				scalePoint = Math.min(scalePoint, 2);
			} else {
				scalePoint = scalePoint - (0.075f);
				scalePoint = Math.max(scalePoint, 0.5f);
			}
			preDistance = distance2;
		}
		
		Pixel[] touchPoints = new Pixel[2];
		touchPoints[0] = new Pixel(x, y);
		touchPoints[1] = new Pixel(x2, y2);

		// The listener receives both finger positions on every accepted pinch move.
		if (mapEventListener != null) {
			mapEventListener.onMultiTouch(touchPoints);
		}
	}

	/**
	 * Ignored while a zoom animation runs or before initialization creates the animation; the
	 * value is a startZoom code or a pinch scale.
	 */
	private void zoomAction(float zoomTyp) {
		if (isZoomAnimation) {
			return;
		}
		if (zoomAnimation != null) {
			zoomAnimation.startZoom(zoomTyp);
		}
	}

	public float getAngle() {
		return angleController.getAngle();
	}
	
	/**
	 * Returns {screen dx, screen dy, map dx, map dy}. The map delta is the negated screen delta
	 * times unitsPerPixel, clamped so the bounds stay within mMaxBounds, and the bounds passed in
	 * are shifted in place by the result.
	 */
	private float[] checkBoundary(float moveX, float moveY, Bounds bounds) {
		float originX = moveX;
		float originY = moveY;
		// D3 회전중이면 x, y 값을 rotated pixel 로 수정
		if (angleController.isRotate()) {
			// With rotation active, the delta is moved into the rotated frame before conversion
			// and moved back at the end.
			Pixel rotatedPoint = angleController.convertRotatedPixel(moveX, moveY, true);
			moveX = rotatedPoint.getX().floatValue();
			moveY = rotatedPoint.getY().floatValue();
		}
		// Change pixel to region
		float x2 = -moveX * unitsPerPixel;
		// Screen y here already points up, matching map y.
		float y2 = -moveY * unitsPerPixel;

		// Without a clamp rectangle the unrotated screen delta and the unclamped map delta are
		// returned.
		if (bounds == null) {
			return new float[]{originX, originY, x2, y2};
		}
		
		boolean stopHorizontal = false;
		boolean stopVertical = false;

		// Each edge either truncates the step to land exactly on the limit or, if the rectangle
		// already touches or passes it, stops the axis: left 1000, limit 900 and a step of -300
		// becomes -100.
		if (bounds.getLeft() + x2 <= mMaxBounds.getLeft()) {
			if (bounds.getLeft() <= mMaxBounds.getLeft()) {
				x2 = 0;
				moveX = 0;
				stopHorizontal = true;
			} else {
				x2 = mMaxBounds.getLeft() - bounds.getLeft();
				moveX = -(x2 / unitsPerPixel);
			}
		}
		if (bounds.getRight() + x2 >= mMaxBounds.getRight()) {
			if (bounds.getRight() >= mMaxBounds.getRight()) {
				x2 = 0;
				moveX = 0;
				stopHorizontal = true;
			} else {
				x2 = (mMaxBounds.getRight() - bounds.getRight());
				moveX = -(x2 / unitsPerPixel);
			}
		}
		if (bounds.getTop() + y2 >= mMaxBounds.getTop()) {
			if (bounds.getTop() >= mMaxBounds.getTop()) {
				y2 = 0;
				moveY = 0;
				stopVertical = true;
			} else {
				y2 = (mMaxBounds.getTop() - bounds.getTop());
				moveY = -(y2 / unitsPerPixel);
			}
		}
		if (bounds.getBottom() + y2 <= mMaxBounds.getBottom()) {
			if (bounds.getBottom() <= mMaxBounds.getBottom()) {
				y2 = 0;
				moveY = 0;
				stopVertical = true;
			} else {
				y2 = (mMaxBounds.getBottom() - bounds.getBottom());
				moveY = -(y2 / unitsPerPixel);
			}
		}

		// A stop on either side of an axis wins over any truncated step on the other side.
		if (stopHorizontal) {
			moveX = 0f;
			x2 = 0f;
		}

		if (stopVertical) {
			moveY = 0f;
			y2 = 0f;
		}

		// Moves the caller's rectangle, so the next call clamps from the new position.
		bounds.bottom += y2;
		bounds.top += y2;
		bounds.left += x2;
		bounds.right += x2;

		// D3 회전중이면 x, y 값을 screen pixel 로 복원
		if (angleController.isRotate()) {
			// Converts the clamped step back to screen pixels for the caller.
			Pixel phycialPoint = angleController.convertRotatedPixel(moveX, moveY, false);
			moveX = phycialPoint.getX().floatValue();
			moveY = phycialPoint.getY().floatValue();
		}
		// 변경된 좌표(타일적용안함)
		return new float[]{moveX, moveY, x2, y2};
	}
	
	/**
	 * A pinch release without movement counts as a two-finger tap and zooms out; otherwise the
	 * final scale decides whether to change the level now or animate back to rest.
	 */
	private void touchEventUpMulti() {
		if (!isTouchEventMoveMulti) {
			// Two-finger tap zoom out.
			zoomOut();
		} else {
			// A scale at either limit commits a level change immediately, sets the flags that
			// build placeholder tiles from the previous level, and pulls the center back inside
			// the map.
			if (scalePoint <= 0.5) {
				scalePoint = 1;
				setZoomLevel(currentZoomLevel - 1);
				preDistance = 0;
				isZoomin = false;
				isExtendsZoomin = false;
				isExtendsZoomOut = true;
				isZoomOut = true;
				mapBoundCheck();
			} else if (scalePoint >= 2) {
				scalePoint = 1;
				setZoomLevel(currentZoomLevel + 1);
				preDistance = 0;
				isZoomin = true;
				isExtendsZoomin = true;
				isExtendsZoomOut = false;
				isZoomOut = false;
				mapBoundCheck();
			} else if (scalePoint != 1) {
				// A partial scale goes to ZoomAnimation, which either completes the zoom or
				// returns to 1 depending on how far the pinch went.
				this.zoomAction(scalePoint);
				isMultiTouch = false;
			}
			isTouchEventMoveMulti = false;
			postInvalidate();
		}
		isMultiTouch = false;
	}
	
	/*
	 * ZoomLevel
	 * 달라지는값 : currentZoomLevel unitsPerPixel maxMapTileIndex mapManagerBase
	 */
	public void setZoomLevel(int zoomLevel) {
		// Before initialization only the requested level is stored and checked later; afterwards
		// levels outside 2..max are refused with a toast and any pending zoom state is cleared.
		MapLog.d("sdk", "setZoomLevel req:" + zoomLevel +" Current:"+currentZoomLevel);
		if (!isInitialized) {
			currentZoomLevel = zoomLevel;
			return;
		}
		// The lower bound here is getMinZoomLevel, which always returns 2.
		if (zoomLevel < getMinZoomLevel() || zoomLevel > getMaxZoomLevel()) {
			if (isZoomAnimation) {
				isZoomAnimation = false;
			}
			if (zoomActionPoint != null) {
				zoomActionPoint = null;
			}
			Toast.makeText(mContext, "더이상 확대/축소 레벨이 없습니다.", Toast.LENGTH_SHORT).show();
			return;
		}
		boolean isZoomIn = true;
		// Recentering halfway toward the zoom point keeps that point under the finger at twice the
		// scale: a point 200 pixels right moves the center 100 old pixels, and at half the units
		// per pixel it stays 200 pixels from center.
		if (zoomActionPoint != null) {
			float diffX = (zoomActionPoint.getX().floatValue() - this.getWidth() / 2) / 2;
			float diffY = (this.getHeight() / 2 - zoomActionPoint.getY().floatValue()) / 2;
			if (angleController.isRotate()) {
				Pixel rotatedPoint = angleController.convertRotatedPixel(diffX * 2, diffY * 2, true);
				diffX = rotatedPoint.getX().floatValue() / 2;
				diffY = rotatedPoint.getY().floatValue() / 2;
			}
			zoomActionPoint = null;
			changeMapCenter(diffX * unitsPerPixel, diffY * unitsPerPixel);
		}
		// MapManager switches level before the scale changes.
		mapManagerBase.levelChange(zoomLevel);
		
		double boundWidth;
		double boundHeight;
		
		if (currentZoomLevel > zoomLevel) {
			isZoomIn = false;
		}
		currentZoomLevel = zoomLevel;
		// Units per pixel come from the tile info for the new level, halved at big and HD
		// resolution.
		unitsPerPixel = currentBaseTileInfo.getUnitPerPixel(zoomLevel);
		if(currentResolution == NORMAL_BIC_FONT || currentResolution == HD_RESOLUTION){
			unitsPerPixel = unitsPerPixel/2;
		}
		
		// Tile counts across and down for the new level.
		boundWidth = (mMaxBounds.getRight() - mMaxBounds.getLeft()) / resizedMapSize / unitsPerPixel;
		boundHeight = (mMaxBounds.getTop() - mMaxBounds.getBottom()) / resizedMapSize / unitsPerPixel;
		maxMapTileIndex = new Pixel(boundWidth, boundHeight);

		// Listener receives the direction and the public level, 15 minus zoom.
		if (mapEventListener != null) {
			mapEventListener.onChangeZoomLevel(isZoomIn, 15 - currentZoomLevel);
		}

		if (isZoomAnimation) {
			isZoomAnimation = false;
		}
		// Downloads queued for the previous level are dropped.
		removeThreadQueue();
	}

	/**
	 * Moves the center so the visible rectangle lies inside mMaxBounds, one correction per axis;
	 * with a half width of 500 units, center x 1200 and left limit 1000, the center moves right
	 * 300 units.
	 */
	private void mapBoundCheck() {
		float halfWidth = getWidth() / 2 * unitsPerPixel;
		float halfHeight = getHeight() / 2 * unitsPerPixel;
		float left = currentMapCenter.getX();
		float bottom = currentMapCenter.getY();
		// Integer division on the view size happens before multiplying by unitsPerPixel.
		if (left - halfWidth < mMaxBounds.getLeft()) {
			currentMapCenter.add(mMaxBounds.getLeft() - (left - halfWidth), 0);
		} else if (left + halfWidth > mMaxBounds.getRight()) {
			currentMapCenter.add(mMaxBounds.getRight() - (left + halfWidth), 0);
		}
		if (bottom + halfHeight > mMaxBounds.getTop()) {
			currentMapCenter.add(0, mMaxBounds.getTop() - (bottom + halfHeight));
		} else if (bottom - halfHeight < mMaxBounds.getBottom()) {
			currentMapCenter.add(0, mMaxBounds.getBottom() - (bottom - halfHeight));
		}
	}

	/**
	 * Overlays are asked from the last added to the first; the first that returns non-null
	 * consumes the long press, otherwise the listener receives the pixel. isLongTouch makes the
	 * matching release skip tap handling.
	 */
	private void touchEventLongTouch(MotionEvent e) {
		isLongTouch = true;
		boolean longTouched = false;
		if (overlays != null && !overlays.isEmpty()) {
			int overlayCount = overlays.size();
			// Last added overlay is drawn on top, so it is asked first.
			for (int i = overlayCount - 1; i >= 0; i--) {
				Overlay overlay = overlays.get(i);
				longTouched = overlay.onLongTouchEvent(this, e.getX(), e.getY()) != null;
				if (longTouched) {
					return;
				}
			}
		}

		if (mapEventListener != null && !longTouched) {
			mapEventListener.onLongTouch(new Pixel(e.getX(), e.getY()));
		}
	}

	/**
	 * Completes a single-finger gesture: a release within 8 pixels of the down point is a tap,
	 * anything else ends a drag. Releases without a recorded down are ignored.
	 */
	private void touchEventUpSingle(float clickedX, float clickedY) {
		if (pointClick == null || pointDrag == null || pointPreClick == null) {
			return;
		}
		// Lets MapManager release tile memory at the end of every single-finger gesture.
		mapManagerBase.memoryRecycle();
		preDistance = 0;

		double distance = Math.sqrt(Math.pow(pointClick.getX().floatValue() - clickedX, 2) + Math.pow(Math.abs(pointClick.getY().floatValue() - clickedY), 2));
		// Tap distance is measured from the down point, not from the drag point.
		if (distance < 8) {// 거리비교
			if (!isLongTouch) {
				int overlayCount = 0;
				boolean touched = false;
				if (overlays != null) {
					overlayCount = overlays.size() - 1;
					// Every overlay receives the tap, with no early exit; the listener is called
					// only if none of them returned non-null.
					for (int i = overlayCount; i >= 0; i--) {
						Overlay overlay = overlays.get(i);
						if (overlay.onTouchEvent(this, pointClick.getX().floatValue(), pointClick.getY().floatValue()) != null) {
							touched = true;
						}
					}
				}

				// Listener receives the down position.
				if (mapEventListener != null && !touched) {
					mapEventListener.onTouch(pointClick);
				}
			} else {
				isLongTouch = false;
			}

			// In measuring mode every tap adds a point, starting a new measurement of the selected
			// type when none is in progress.
			if (isMeasuring) {
				if (measurableObject == null) {
					measurableObject = new MeasurableObject(measureType);
				}
				measurableObject.addPoint(pointClick);
			}
		}

		isDown = false;
		// A finished drag drops the clamp rectangle and flags a bounds callback for the next
		// frame.
		if (isDrag) {
			moveMapBoundary = null;
			if (mapEventListener != null) {
				isBoundChanged = true;
			}
			isDrag = false;
		}
		if (isFling) {
			isFling = false;
		}
		// Restores the resting paint and clears the anchors so stray move events are ignored until
		// the next down.
		defaultPaint.setDither(false);
		defaultPaint.setFilterBitmap(true);
		pointClick = null;
		pointDrag = null;
		pointPreClick = null;
		postInvalidate();
	}

	/**
	 * Copies the coordinates, so later changes to the caller's object do not move the map; before
	 * the first tile frame it also drops the cached bounds and tile points.
	 */
	public void setMapCenter(Coord center) {
		if (currentMapCenter == null) {
			currentMapCenter = new Coord(center.getX(), center.getY());
		}
		else {
			currentMapCenter.setCoord(center.getX(), center.getY());
		}
		// These values are rebuilt by the next onDrawTile anyway.
		if (!isDrawing) {
			mCurrentBounds = null;
			boundPoint = null;
			originPoint = null;
			centerPoint = null;
		}
		postInvalidate();

	}

	/**
	 * In measuring mode a double tap finishes the current measurement and leaves measuring mode;
	 * otherwise it zooms in around the tap unless an overlay consumes it.
	 */
	private void touchEventDoubleTouch(MotionEvent event) {

		// measurableObjectLayer exists whenever measuring is on, because only setDistanceUIMode
		// and setSizeUIMode turn measuring on, and both create the layer.
		if (isMeasuring) {
			isMeasuring = false;
			if (measurableObject != null) {
				measurableObject.setComplete(true);
				measurableObjectLayer.addItem(measurableObject);
				measurableObject = null;
			}
			postInvalidate();
			return;
		} else {
			// Recorded before asking overlays, and cleared again if one consumes the double tap.
			zoomActionPoint = new Pixel(event.getX(), event.getY());

			boolean onDoubleTouched = false;
			if (overlays != null) {
				int overlaySize = overlays.size() - 1;
				for (int i = overlaySize; i >= 0; i--) {
					Overlay overlay = overlays.get(i);
					onDoubleTouched = overlay.onDoubleTouchEvent(this, event.getX(), event.getY()) != null;
					if (onDoubleTouched) {
						zoomActionPoint = null;
						return;
					}
				}
			}

			// Posted so the zoom starts after the current touch event finishes.
			mHandler2.post(new Runnable() {
				@Override
				public void run() {
					zoomAction(2);
				}
			});
		}
	}

	/**
	 * Before initialization only the multipliers are recorded and setInitializeValues picks them
	 * up. Afterwards the units per pixel, tile size, zoom level, center and tile counts are all
	 * recomputed and MapManager is told.
	 */
	public void setMapResolution(int resolutionType) {
		if (currentResolution == resolutionType) {
			return;
		}
		currentResolution = resolutionType;
		// currentResolution is updated first, so the early return still changes the stored
		// resolution.
		if (!isInitialized) {
			switch (resolutionType) {
			case NORMAL_SMALL_FONT:
				unitPerPixelMultiplier = unitPerPixelMultiplier_small;
				mapSizeMultiplire = mapSizeMultiplire_small;
				break;
			case NORMAL_MID_FONT:
				unitPerPixelMultiplier = unitPerPixelMultiplier_medium;
				mapSizeMultiplire = mapSizeMultiplire_medium;
				break;
			case NORMAL_BIC_FONT:
				unitPerPixelMultiplier = unitPerPixelMultiplier_big;
				mapSizeMultiplire = mapSizeMultiplire_big;
				break;
			case HD_RESOLUTION:
				unitPerPixelMultiplier = unitPerPixelMultiplier_hd;
				mapSizeMultiplire = mapSizeMultiplire_hd;
				break;
			}
			return;
		}
		// Big and HD halve the units per pixel, matching setZoomLevel.
		switch (resolutionType) {
		case NORMAL_SMALL_FONT:
			unitsPerPixel = currentBaseTileInfo.getUnitPerPixel(currentZoomLevel);
			mapSizeMultiplire = mapSizeMultiplire_small;
			unitPerPixelMultiplier = unitPerPixelMultiplier_small;
			break;
		case NORMAL_MID_FONT:
			unitsPerPixel = currentBaseTileInfo.getUnitPerPixel(currentZoomLevel);
			mapSizeMultiplire = mapSizeMultiplire_medium;
			unitPerPixelMultiplier = unitPerPixelMultiplier_medium;
			break;
		case NORMAL_BIC_FONT:
			unitsPerPixel = currentBaseTileInfo.getUnitPerPixel(currentZoomLevel);
			unitsPerPixel = unitsPerPixel / 2;
			mapSizeMultiplire = mapSizeMultiplire_big;
			unitPerPixelMultiplier = unitPerPixelMultiplier_big;
			break;
		case HD_RESOLUTION:
			unitsPerPixel = currentBaseTileInfo.getUnitPerPixel(currentZoomLevel);
			unitsPerPixel = unitsPerPixel / 2;
			mapSizeMultiplire = mapSizeMultiplire_hd;
			unitPerPixelMultiplier = unitPerPixelMultiplier_hd;
			break;
		}
		// A 256-pixel tile becomes 1024 pixels at big resolution.
		resizedMapSize = mapsize * mapSizeMultiplire;
		// Reapplying the level also clamps it to the new resolution's maximum and recalculates the
		// scale.
		setZoomLevel(checkZoomLevel(currentZoomLevel));
		mapBoundCheck();

		mapManagerBase.setMapResolution(currentResolution);
		maxMapTileIndex = new Pixel((double) (mapWith / (mapsize * mapSizeMultiplire) / unitsPerPixel), (double) (mapHeight / (mapsize * mapSizeMultiplire) / unitsPerPixel));

		postInvalidate();
	}

	/**
	 * True for every type except CHINESE_MAP.
	 */
	private boolean isSatellite() {
		return currentMapType != CHINESE_MAP;
	}

	/**
	 * Switches between CHINESE_MAP and CHIKOR_MAP. Before initialization only the type is
	 * recorded.
	 */
	private void setSatellite(boolean isOption) {
		// Requests for the type already active return at once.
		if (isOption && currentMapType == CHIKOR_MAP) {
			return;
		} else if (!isOption && currentMapType == CHINESE_MAP) {
			return;
		}
		if (isOption) {
			currentMapType = CHIKOR_MAP;
		} else {
			currentMapType = CHINESE_MAP;
		}
		// Before initialization only the type changes; setInitializeValues later reads it.
		if (!isInitialized) {
			return;
		}
		// 지도 정보가 초기화 안됬으면 중지
		if (isOption) {
			if (tileInfoChikorMap == null) {
				return;
			}
			currentBaseTileInfo = tileInfoChikorMap;
		} else {
			if (tileInfoChiMap == null) {
				return;
			}
			currentBaseTileInfo = tileInfoChiMap;
		}

		// Switching type drops queued downloads and every cached tile of the old type before the
		// managers switch.
		removeThreadQueue();
		mapManagerBase.clearBaseMap();
		mapManagerBase.clearExtensionMap();
		mapManagerBase.setMapType(currentMapType);

		downloadManager.setMapType(currentMapType);
		downloadManager.setTileInfo(currentBaseTileInfo);
		setZoomLevel(checkZoomLevel(currentZoomLevel));
		postInvalidate();

	}

	private boolean isHybrid() {
		return currentMapType == JAPANESE_MAP;
	}

	/**
	 * True selects the Japanese map and false the CHIKOR map; the type changes even when the tile
	 * info for it is missing.
	 */
	private void setHybrid(boolean isOption) {
		if (isOption && currentMapType == JAPANESE_MAP) {
			return;
		}
		// 지도 정보가 초기화 안됬으면 중지
		if (isOption) {
			currentMapType = JAPANESE_MAP;
			if (tileInfoJanMap == null) {
				return;
			}
			currentBaseTileInfo = tileInfoJanMap;
		} else {
			currentMapType = CHIKOR_MAP;
			if (tileInfoChikorMap == null) {
				return;
			}
			currentBaseTileInfo = tileInfoChikorMap;
		}
		// Base tiles are cleared before the initialization check, so this runs whenever the tile
		// info exists.
		mapManagerBase.clearBaseMap();
		// Returns only when both initialization and the download manager are missing.
		if (!isInitialized && downloadManager == null) {
			return;
		}
		removeThreadQueue();
		downloadManager.setTileInfo(currentBaseTileInfo);
		mapManagerBase.setMapType(currentMapType);

		downloadManager.setMapType(currentMapType);
		postInvalidate();

	}

	/*
	 * Set Lang type
	 */
	public boolean setMultiLang(LangType type) {
		// Permission is checked before anything changes; a refused language returns false and
		// keeps the current map.
		switch (type) {
		case TYPE_CHINESE:
			if (!getMapPermission(LangType.TYPE_CHINESE)) {
				return false;
			}
			currentLang = type;
			if (isSatellite()) {
				setSatellite(false);
			}
			break;
		case TYPE_CHIKOR:
			if (!getMapPermission(LangType.TYPE_CHIKOR)) {
				return false;
			}
			currentLang = type;
			setSatellite(true);
			break;
		case TYPE_JAPANESE:
			if (!getMapPermission(LangType.TYPE_JAPANESE)) {
				return false;
			}
			currentLang = type;
			setHybrid(true);
			break;
		default:
			Log.e("", "Input Lang Data Error:" + type);
			return false;
		}
		return true;
	}

	public LangType getMultiLang() {
		return currentLang;
	}
	
	/**
	 * CHIKOR shares the Chinese permission.
	 */
	public boolean getMapPermission(LangType type) {
		boolean result = false;
		switch (type) {
		case TYPE_CHINESE:
			result = chineseMapAllow;
			break;
		case TYPE_CHIKOR:
			result = chineseMapAllow;
			break;
		case TYPE_JAPANESE:
			result = japanessMapAllow;
			break;
		default:
			Log.e("", "Input Lang Data Error:" + type);
			return result;
		}
		return result;
	}

	// 타일 다운로드용 네트워크 상태 갱신
	private boolean updateNetworkStatus() {
		// Called once per tile pass; reading the active network needs the ACCESS_NETWORK_STATE
		// permission on Android. The result is passed to the download manager.
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isOn;
		NetworkInfo netiInfo = cm.getActiveNetworkInfo();
		if (netiInfo != null && netiInfo.isConnectedOrConnecting()) {
			isOn = true;
			MapLog.d("sdk", "isNetworkOn true");
		} else {
			isOn = false;
			MapLog.d("sdk", "isNetworkOn false");
		}
		isConnected = isOn;
		if (downloadManager != null) {
			downloadManager.setNetworkInfo(isOn);
		}
		return isOn;
	}

	/**
	 * Code 2 is the ZoomAnimation zoom-in request.
	 */
	public void zoomIn() {
		this.zoomAction(2);
	}

	/**
	 * Code -1 is the ZoomAnimation zoom-out request.
	 */
	public void zoomOut() {
		this.zoomAction(-1);
	}

	/*
	 * 사용자 위치 표시 여부
	 */
	public boolean isUserLocationEnabled() {
		return (userLocation != null);
	}

	/**
	 * Returns the live list, so adding to it changes what is drawn and hit-tested.
	 */
	public List<Overlay> getOverlays() {
		return overlays;
	}

	/**
	 * Replaces the list, so a list obtained earlier from getOverlays is no longer drawn; completed
	 * measurements are also removed.
	 */
	public void removeAllOverlays() {
		overlays = new ArrayList<Overlay>();
		if (measurableObjectLayer != null) {
			measurableObjectLayer.removeAll();
		}
		postInvalidate();

	}

	private void refreshMap() {
		this.invalidate();
	}

	/**
	 * With a MapManager the type's tiles are cleared now; before one exists only the bit for the
	 * type is added to cacheClearType.
	 */
	public void clearCache(int typ) {
		if (mapManagerBase != null) {
			mapManagerBase.clearLocalData(typ);
		} else {
			switch (typ) {
			case CHINESE_MAP:
				cacheClearType = cacheClearType + 1;
				break;
			case CHIKOR_MAP:
				cacheClearType = cacheClearType + 2;
				break;
			case JAPANESE_MAP:
				cacheClearType = cacheClearType + 4;
				break;
			}
		}
	}

	/**
	 * Before a MapManager exists this only records all three bits.
	 */
	public void clearAllCache() {
		if (mapManagerBase != null) {
			mapManagerBase.clearLocalDataAll();
		} else {
			cacheClearType = 7;
		}
	}

	/**
	 * Drops the tile-space points and redraws; the next tile pass rebuilds them.
	 */
	public void refreshSize() {
		originPoint = null;
		boundPoint = null;
		centerPoint = null;
		this.refreshMap();
	}

	/**
	 * MapMeasuringObject
	 * */

	private class MeasurableObject extends Overlay {

		/**
		 * Codes matching the outer measureType values: 0 measures a polyline length, 1 a closed
		 * polygon area.
		 */
		static final int MEASURE_TYPE_DISTANCE = 0;
		static final int MEASURE_TYPE_AREA = 1;
		/**
		 * Type fixed at creation; it selects the color and which labels are drawn.
		 */
		int measureType;
		/**
		 * Screen pixel of the first point when the path was last positioned.
		 */
		Pixel startOffset;
		int strokeColor;
		Paint defaultPaint;
		NumberFormat resultFormat = new DecimalFormat("#,###.##");
		int strokeWidth = 3;
		Path overlayPath;
		boolean isComplete = false;
		ArrayList<String> measureValueArray = new ArrayList<String>();
		/**
		 * Points are stored in map units, so the drawing follows the map when it moves or zooms.
		 */
		ArrayList<Coord> pathCoordList = new ArrayList<Coord>();
		Coord previousCoord = null;
		double totalMeasureValue = 0;
		/**
		 * Distances draw in red, areas in blue.
		 */
		MeasurableObject(int measureType) {
			this.measureType = measureType;
			if (measureType == MEASURE_TYPE_DISTANCE) {
				strokeColor = Color.RED;
			} else {
				strokeColor = Color.BLUE;
			}
			overlayPath = new Path();
			defaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		}
		
		/**
		 * Rebuilds the path from the stored points on every frame, fills completed areas at low
		 * alpha, outlines the path, marks each point and draws the labels for its type.
		 */
		@Override
		public void draw(Canvas canvas, TPMap mapView) {
			if (!isVisible)
				return;
			defaultPaint.setColor(strokeColor);
			defaultPaint.setStrokeWidth(strokeWidth);
			// Rebuilding from map points each frame handles zoom, resolution and pan changes; this
			// needs at least one point, which holds because objects are created just before their
			// first addPoint.
			drawCheck(mapView.getZoomLevel(), mapView.getMapResolution(), mapView.getAngle());
			if (startOffset == null) {
				startOffset = mapView.getProjection().toPixel(pathCoordList.get(0));
			}
			drawCheckOffset(mapView.getProjection());
			// Closing and filling happens only after completion, so an area in progress shows as
			// an open line.
			if (measureType == MEASURE_TYPE_AREA && isComplete) {
				overlayPath.close();
				defaultPaint.setStyle(Paint.Style.FILL);
				defaultPaint.setAlpha(64);
				canvas.drawPath(overlayPath, defaultPaint);
			}
			defaultPaint.setStyle(Paint.Style.STROKE);
			defaultPaint.setAlpha(128);
			canvas.drawPath(overlayPath, defaultPaint);
			drawCirclePoint(canvas, mapView.getProjection());
			if (measureType == MEASURE_TYPE_DISTANCE) {
				drawDistanceMeasureValue(canvas, mapView.getProjection());
			} else if (measureType == MEASURE_TYPE_AREA & isComplete) {
				drawAreaMeasureValue(canvas, mapView.getProjection());
			}

		}

		/**
		 * Starts the path at the first point and lines through every point in order, including the
		 * first again.
		 */
		private void drawCheck(int curZoomLevel, int curResolution, float curRotate) {
			overlayPath = null;
			overlayPath = new Path();
			Projection projection = TPMap.this.getProjection();
			Pixel nextPoint = projection.toPixel(pathCoordList.get(0));
			overlayPath.moveTo(nextPoint.getX().intValue(), nextPoint.getY().intValue());
			for (int i = 0; i < pathCoordList.size(); i++) {
				nextPoint = TPMap.this.getProjection().toPixel(pathCoordList.get(i));
				overlayPath.lineTo(nextPoint.getX().intValue(), nextPoint.getY().intValue());
			}

			startOffset = null;
		}

		/**
		 * Shifts the whole path by how far the first point has moved on screen since startOffset
		 * was taken.
		 */
		private void drawCheckOffset(Projection projection) {
			Pixel nextPoint = projection.toPixel(pathCoordList.get(0));
			overlayPath.offset(nextPoint.getX().floatValue() - startOffset.getX().floatValue(), nextPoint.getY().floatValue() - startOffset.getY().floatValue());
			startOffset = nextPoint;
		}

		/**
		 * Each point is a white filled circle of radius 5 with an outline in the stroke color.
		 */
		private void drawCirclePoint(Canvas canvas, Projection projection) {
			int radius = 5;
			for (int i = 0; i < pathCoordList.size(); i++) {
				Pixel nextPoint = projection.toPixel(pathCoordList.get(i));
				defaultPaint.setAlpha(255);
				defaultPaint.setColor(Color.WHITE);
				defaultPaint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(nextPoint.getX().intValue(), nextPoint.getY().intValue(), radius, defaultPaint);
				defaultPaint.setColor(strokeColor);
				defaultPaint.setStyle(Paint.Style.STROKE);
				canvas.drawCircle(nextPoint.getX().intValue(), nextPoint.getY().intValue(), radius, defaultPaint);
			}
		}

		/**
		 * The first point is labelled Start and each later point shows the length of the segment
		 * that ends there; boxes sit 10 pixels right and 5 pixels below the point with 5 pixels of
		 * padding.
		 */
		private void drawDistanceMeasureValue(Canvas canvas, Projection projection) {

			int paddingSize = 5;
			for (int i = 0; i < pathCoordList.size(); i++) {
				Pixel nextPoint = projection.toPixel(pathCoordList.get(i));
				nextPoint.add(10f, 5f);
				String label;
				// Point i shows label i - 1, because there is one label per segment.
				if (i > 0) {
					label = measureValueArray.get(i - 1);
				} else {
					label = "Start";
				}
				int valueRectWidth = (int) Math.ceil(defaultPaint.measureText(label));
				int valueRectHeight = (int) Math.ceil(defaultPaint.getTextSize());
				MapLog.d("sdk", "valueRectHeight"+valueRectHeight);
				defaultPaint.setAlpha(255);
				defaultPaint.setColor(Color.WHITE);
				defaultPaint.setStyle(Paint.Style.FILL);
				canvas.drawRect(nextPoint.getX().floatValue() - paddingSize, nextPoint.getY().floatValue(), nextPoint.getX().floatValue() + valueRectWidth + paddingSize, nextPoint.getY().floatValue() + valueRectHeight + paddingSize, defaultPaint);
				defaultPaint.setColor(Color.DKGRAY);
				defaultPaint.setStrokeWidth(1);
				defaultPaint.setStyle(Paint.Style.STROKE);
				canvas.drawRect(nextPoint.getX().floatValue() - paddingSize, nextPoint.getY().floatValue(), nextPoint.getX().floatValue() + valueRectWidth + paddingSize, nextPoint.getY().floatValue() + valueRectHeight + paddingSize, defaultPaint);
				defaultPaint.setColor(Color.BLACK);
				defaultPaint.setStyle(Paint.Style.FILL);
				canvas.drawText(label, nextPoint.getX().floatValue(), nextPoint.getY().floatValue() + valueRectHeight + 1, defaultPaint);
			}
		}

		/**
		 * Draws the area label beside the last point; labels treat map units as meters.
		 */
		private void drawAreaMeasureValue(Canvas canvas, Projection projection) {
			Pixel nextPoint = projection.toPixel(pathCoordList.get(pathCoordList.size() - 1));
			nextPoint.add(10f, 5f);
			StringBuilder sb = new StringBuilder();
			sb.append("Area: ");
			int paddingSize = 5;
			// Above one million square meters the value is shown in square kilometers: 2,500,000
			// becomes 2.5km2.
			if (totalMeasureValue > 1000 * 1000) {
				sb.append(resultFormat.format(totalMeasureValue / (1000 * 1000)));
				sb.append("km2");
			} else {
				sb.append(resultFormat.format(totalMeasureValue));
				sb.append("m2");
			}
			int valueRectWidth = (int) Math.ceil(defaultPaint.measureText(sb.toString()));
			int valueRectHeight = (int) Math.ceil(defaultPaint.getTextSize());

			defaultPaint.setAlpha(255);
			defaultPaint.setColor(Color.WHITE);
			defaultPaint.setStyle(Paint.Style.FILL);
			canvas.drawRect(nextPoint.getX().floatValue() - paddingSize, nextPoint.getY().floatValue(), nextPoint.getX().floatValue() + valueRectWidth + paddingSize, nextPoint.getY().floatValue() + valueRectHeight + paddingSize, defaultPaint);

			defaultPaint.setColor(Color.DKGRAY);
			defaultPaint.setStyle(Paint.Style.STROKE);
			defaultPaint.setStrokeWidth(1);
			canvas.drawRect(nextPoint.getX().floatValue() - paddingSize, nextPoint.getY().floatValue(), nextPoint.getX().floatValue() + valueRectWidth + paddingSize, nextPoint.getY().floatValue() + valueRectHeight + paddingSize, defaultPaint);

			defaultPaint.setColor(Color.BLACK);
			defaultPaint.setStyle(Paint.Style.FILL);
			canvas.drawText(sb.toString(), nextPoint.getX().floatValue(), nextPoint.getY().floatValue() + valueRectHeight + 1, defaultPaint);
		}

		/**
		 * Converts the tapped pixel to map units at once, so the point stays anchored to the map;
		 * only distance measurements compute running segment labels.
		 */
		void addPoint(Pixel pixel) {
			Coord geoPoint = TPMap.this.getProjection().toCoord(pixel);
			pathCoordList.add(geoPoint);
			if (pathCoordList.size() == 1) {
				overlayPath.moveTo(pixel.getX().intValue(), pixel.getY().intValue());
				startOffset = pixel;
			} else {
				overlayPath.lineTo(pixel.getX().intValue(), pixel.getY().intValue());
			}

			if (measureType == MEASURE_TYPE_DISTANCE) {
				setMeasureValue(geoPoint);
			}
		}

		/**
		 * Segment length is the straight-line distance between map points, added to the running
		 * total and labelled in km above 1000: a 1500-unit segment reads 1.5km.
		 */
		private void setMeasureValue(Coord geoPoint) {
			if (previousCoord == null) {
				previousCoord = geoPoint;
			} else {
				double measureValue = Math.sqrt(Math.pow(geoPoint.getX() - previousCoord.getX(), 2) + Math.pow(geoPoint.getY() - previousCoord.getY(), 2));
				totalMeasureValue += measureValue;
				StringBuilder sb = new StringBuilder();
				String unit;
				// The km switch affects only the label; the running total stays in meters.
				if (measureValue > 1000) {
					measureValue = measureValue / 1000;
					unit = "km";
				} else {
					unit = "m";
				}
				sb.append(resultFormat.format(measureValue));
				sb.append(unit);
				measureValueArray.add(sb.toString());
				previousCoord = geoPoint;
			}
		}

		/**
		 * For distances with more than two segment labels, the last label is replaced by the
		 * total, such as Distance: 2.3km for segments of 300, 800 and 1200. Areas get their total
		 * here, which is -1 with fewer than three points.
		 */
		void setComplete(boolean isComplete) {
			this.isComplete = isComplete;
			if (measureType == MEASURE_TYPE_DISTANCE) {
				StringBuilder sb = new StringBuilder();
				sb.append("Distance: ");
				double totalValue = totalMeasureValue;
				String unit;
				if (totalValue > 1000) {
					totalValue = totalValue / 1000;
					unit = "km";
				} else {
					unit = "m";
				}
				if (!measureValueArray.isEmpty()) {
					// With one or two segments no total label is shown.
					if (measureValueArray.size() > 2) {
						measureValueArray.remove(measureValueArray.size() - 1);
						sb.append(resultFormat.format(totalValue));
						sb.append(unit);
						measureValueArray.add(sb.toString());
					}
				}
			} else if (measureType == MEASURE_TYPE_AREA) {
				// Area is computed only once the polygon is complete.
				totalMeasureValue = getSize(pathCoordList);
			}
		}

		@Override
		public void setVisible(boolean visible) {
			isVisible = visible;
		}

		@Override
		public Overlay onTouchEvent(TPMap mapView, float x, float y) {
			return null;
		}

		@Override
		public Overlay onDoubleTouchEvent(TPMap mapView, float x, float y) {
			return null;
		}

		@Override
		public Overlay onLongTouchEvent(TPMap mapView, float x, float y) {
			return null;
		}
	}

	private class MeasurableObjectLayer extends Overlay {

		/**
		 * Completed measurements, drawn in the order they were finished.
		 */
		Vector<MeasurableObject> list = new Vector<MeasurableObject>();

		public MeasurableObject getObject(int i) {
			return list.get(i);
		}
		
		@Override
		public void draw(Canvas canvas, TPMap mapView) {
			for (int i = 0; i < list.size(); i++) {
				getObject(i).draw(canvas, mapView);
			}
		}

		@Override
		public void setVisible(boolean visible) {
		}

		@Override
		public Overlay onTouchEvent(TPMap mapView, float x, float y) {
			return null;
		}

		@Override
		public Overlay onDoubleTouchEvent(TPMap mapView, float x, float y) {
			return null;
		}

		@Override
		public Overlay onLongTouchEvent(TPMap mapView, float x, float y) {
			return null;
		}

		/**
		 * Replaces the list rather than clearing it in place.
		 */
		public void removeAll() {
			list = new Vector<MeasurableObject>();
		}

		public void addItem(MeasurableObject object) {
			list.add(object);
		}
	}

	/**
	 * Selects distance measuring and turns it on or off; either way all completed measurements and
	 * the one in progress are discarded.
	 */
	public void setDistanceUIMode(boolean isDistance) {
		measureType = MeasurableObject.MEASURE_TYPE_DISTANCE;
		isMeasuring = isDistance;
		// The layer is emptied when it exists and created when it does not, so it always exists
		// after this call.
		if (measurableObjectLayer != null) {
			measurableObjectLayer.removeAll();
		}else if (measurableObjectLayer == null) {
			measurableObjectLayer = new MeasurableObjectLayer();
		}
		if (!isDistance) {
			for (int i = 0; i < measurableObjectLayer.list.size(); i++) {
				MeasurableObject obj = measurableObjectLayer.getObject(i);
				if (obj.measureType == MeasurableObject.MEASURE_TYPE_DISTANCE) {
					measurableObjectLayer.list.remove(obj);
				}
			}
		}
		measurableObject = null;
		postInvalidate();
	}

	/*
	 * Animate to Map
	 */
	public void AnimateTo(float x, float y) {
		// Animates the center to a map point clamped into mMaxBounds; before initialization the
		// point simply becomes the center.
		float driftX = x;
		float driftY = y;
		// Without bounds there is nothing to clamp against, so no animation runs.
		if(mMaxBounds == null){
			currentMapCenter = new Coord(x,y);
			return;
		}
		// Each axis is clamped separately to the map extent.
		if (mMaxBounds.getLeft() > x)
			driftX = mMaxBounds.getLeft();
		if (mMaxBounds.getRight() < x)
			driftX = mMaxBounds.getRight();
		if (mMaxBounds.getBottom() > y)
			driftY = mMaxBounds.getBottom();
		if (mMaxBounds.getTop() < y)
			driftY = mMaxBounds.getTop();

		// The move animation takes a delta: a target 3000 units right of the current center gives
		// 3000.
		float distance = driftX - currentMapCenter.getX();
		driftX = distance;
		distance = driftY - currentMapCenter.getY();
		driftY = distance;

		if (moveAnimation != null) {
			moveAnimation.stop();
			moveAnimation.startUsingCoord(driftX, driftY);
		}
	}

	// return size: square meter (m^2)
	public double getSize(ArrayList<Coord> polygonCoordinate) {
		// Returns -1 for null or fewer than three points; otherwise the absolute polygon area in
		// squared map units.
		if (polygonCoordinate == null) {
			return -1;
		}

		if (polygonCoordinate.size() < 3) {
			return -1;
		}
		// The first point is appended again to close the ring.
		int count = polygonCoordinate.size() + 1;

		Coord[] allCoordinate = new Coord[count];

		for (int index = 0; index < polygonCoordinate.size(); index++) {
			allCoordinate[index] = polygonCoordinate.get(index);
		}
		allCoordinate[polygonCoordinate.size()] = polygonCoordinate.get(0);

		double sum = 0;
		// Trapezoid form of the shoelace sum: the square (0,0), (100,0), (100,100), (0,100) gives
		// -20000, and half its absolute value is 10000.
		for (int index = 0; index < count - 1; index++) {
			sum = sum + ((allCoordinate[index + 1].getX() - allCoordinate[index].getX()) * (allCoordinate[index + 1].getY() + allCoordinate[index].getY()));
		}

		return Math.abs(sum / 2);
	}

	/**
	 * Selects area measuring and turns it on or off; either way all completed measurements and the
	 * one in progress are discarded.
	 */
	public void setSizeUIMode(boolean isSize) {
		measureType = MeasurableObject.MEASURE_TYPE_AREA;
		isMeasuring = isSize;
		if (measurableObjectLayer != null) {
			measurableObjectLayer.removeAll();
		} else if (measurableObjectLayer == null) {
			measurableObjectLayer = new MeasurableObjectLayer();
		}
		if (!isSize) {
			for (int i = 0; i < measurableObjectLayer.list.size(); i++) {
				MeasurableObject obj = measurableObjectLayer.getObject(i);
				if (obj.measureType == MeasurableObject.MEASURE_TYPE_AREA) {
					measurableObjectLayer.list.remove(obj);
				}
			}
		}
		measurableObject = null;
		postInvalidate();
	}

	/**
	 * Returns a copy, since the live center is changed in place by moves.
	 */
	public Coord getMapCenter() {
		if (currentMapCenter == null) {
			return null;
		}
		return new Coord(currentMapCenter.getX(), currentMapCenter.getY());
	}
	
	/**
	 * Conversions between map units and screen pixels based on the live center, units per pixel
	 * and view size.
	 */
	public class ProjectionImplement implements Projection {

	/**
	 * Values copied when the projection is created.
	 */
	private final int mZoomLevelProjection;
	private final Bounds currentBound;
	private final float mMapOrientation;

		/**
		 * Runs during field initialization of the view, before initialization sets the bounds.
		 */
		private ProjectionImplement() {
			this.mZoomLevelProjection = currentZoomLevel;
			this.currentBound = mCurrentBounds;
			this.mMapOrientation = TPMap.this.mMapOrientation;
		}

		/**
		 * Visible screen rectangle in map units, computed fresh from the current center and view
		 * size.
		 */
		@Override
		public Bounds getBounds() {
			return new Bounds((float) (currentMapCenter
					.getX()
					- TPMap.this.getWidth() / 2.0 * unitsPerPixel),
					(float) (currentMapCenter
							.getY()
							- TPMap.this.getHeight() / 2.0
							* unitsPerPixel),
					(float) (currentMapCenter
							.getX()
							+ TPMap.this.getWidth() / 2.0 * unitsPerPixel),
					(float) (currentMapCenter
							.getY()
							+ TPMap.this.getHeight() / 2.0
							* unitsPerPixel));
		}

		public int getZoomLevel() {
			return mZoomLevelProjection;
		}

		public Bounds getBoundingBox() {
			return currentBound;
		}

		public float getMapOrientation() {
			return mMapOrientation;
		}

	/**
	 * Inverse of toPixel without rotation: on a 1080x1920 view with center (1000, 2000) at 2 units
	 * per pixel, pixel (740, 400) gives (1400, 3120).
	 */
	@Override
	public Coord toCoord(Pixel pixel) {
		float gLeft = pixel.getX().floatValue() - TPMap.this.getWidth() / 2;
		float gTop = pixel.getY().floatValue() - TPMap.this.getHeight() / 2;

		float rtnX;
		float rtnY;

		rtnX = gLeft * unitsPerPixel + currentMapCenter
				.getX();
		rtnY = currentMapCenter.getY() - gTop
				* unitsPerPixel;

		return new Coord(rtnX, rtnY);
	}

	/**
	 * Map point to screen pixel: offset from the center divided by unitsPerPixel, y flipped
	 * because pixel y grows downward, rotated when the map is rotated, then moved to the view
	 * center.
	 */
	@Override
	public Pixel toPixel(Coord coord) {
		float x = (coord.getX()
				- currentMapCenter.getX())
				/ unitsPerPixel;
		float y = (currentMapCenter.getY() - coord
				.getY())
				/ unitsPerPixel;

		// Rotation is applied around the view center, before the half-size shift.
		if (angleController.isRotate()) {
			Pixel pixel = angleController
					.convertRotatedPixel(x, y, true);
			x = pixel.getX().floatValue();
			y = pixel.getY().floatValue();
		}

		x = x + TPMap.this.getWidth() / 2;
		y = y + TPMap.this.getHeight() / 2;

		return new Pixel(x, y);
	}

		/**
		 * Builds a converter for the two codes mapped by getCoordString on every call; any failure
		 * is printed and (0,0) is returned.
		 */
		@Override
		public Coord transCoordination(int sourceSRS,
				int targetSRS, Coord coord) {
			float x = 0;
			float y = 0;
			// Location fixes use this with code 1 as source and code 9 as target.
			try {
				CoordConversion coordApi = CoordConversionFactory
						.createCoordConversion(
								getCoordString(sourceSRS),
								getCoordString(targetSRS));
				DPoint dPo = new DPoint();
				dPo.x = coord.getX();
				dPo.y = coord.getY();
				dPo = coordApi.Conv(dPo);
				x = (float) dPo.x;
				y = (float) dPo.y;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return new Coord(x, y);
		}

		/**
		 * Fills the given point, or a new one, using integer truncation and no rotation; onMeasure
		 * reuses one point for all children.
		 */
		@Override
		public Point toPixel(Coord coord, Point reuse) {
			if (reuse == null) {
				reuse = new android.graphics.Point();
			}

			int x = (int) ((coord.getX() - currentMapCenter.getX()) / unitsPerPixel);
			int y = (int) ((currentMapCenter.getY() - coord.getY()) / unitsPerPixel);
			x = x + TPMap.this.getWidth() / 2;
			y = y + TPMap.this.getHeight() / 2;
			reuse.set(x, y);

			return reuse;
		}

		/**
		 * Maps numeric region codes to coordinate system definitions for CoordConversionFactory;
		 * unknown codes give an empty string.
		 */
		private String getCoordString(int region) {
			String ret = "";
			switch (region) {
			case 5:
				ret = "EPSG:2096";
				break;
			case 4:
				ret = "EPSG:2097";
				break;
			case 3:
				ret = "EPSG:2098";
				break;
			case 6:
				ret = "+proj=tmerc +lat_0=38 +lon_0=128 +k=0.9999 +x_0=400000 +y_0=600000 +ellps=bessel +units=m +no_defs";
				break;
			case 8:
				ret = "EPSG:3092";
				break;
			case 7:
				ret = "EPSG:3093";
				break;
			case 9:
				ret = "UTMK";
				break;
			case 1:
				ret = "EPSG:4326";
				break;
			case 0:
				ret = "EPSG:61626405";
				break;
			}
			return ret;
		}
	}

	/**
	 * Before initialization the extent is saved and applied on the first frame after it;
	 * afterwards the level is chosen to fit the extent and the map is centered on it.
	 */
	public void setZoomToExtent(Bounds bounds) {
		if (bounds == null) {
			return;
		}
		// Holds only the latest request.
		if (!isInitialized) {
			savedExtentBounds = bounds;
			return;
		}
		// The level is chosen before the center moves, so setZoomLevel recenters only around a
		// pending zoom point.
		int zoomLevel = getZoomToExtent(bounds);
		Coord c = new Coord(bounds.getCenter().getX().floatValue(), bounds.getCenter().getY().floatValue());

		if (getZoomLevel() != zoomLevel) {
			setZoomLevel(zoomLevel);
		}
		setMapCenter(c);
		return;
	}

	/**
	 * Picks the most detailed level whose units per pixel still fit the extent: 20,000 units on
	 * 1000 pixels needs 20; with 64, 32 and 16 at levels 2, 3 and 4 the scan stops at 16 and
	 * returns 3.
	 */
	public int getZoomToExtent(Bounds bounds) {
		if (bounds == null) {
			return -1;
		}
		// Units per pixel needed on the tighter axis, divided by the resolution factor so it
		// compares with raw tile info values.
		float fitPixel = Math.max(bounds.getWidth() / getWidth(), bounds.getHeight() / getHeight());
		fitPixel = fitPixel / unitPerPixelMultiplier;
		int maxLevel = getMaxZoomLevel();
		int minLevel = getMinZoomLevel();
		// 적합 레벨 없는 값 설정
		int ret = minLevel - 2;

		// Scans from coarse to detailed and stops at the first level finer than needed, or at an
		// exact match.
		for (int i = minLevel; i <= maxLevel; i++) {
			float cur = currentBaseTileInfo.getUnitPerPixel(i);
			if (cur < fitPixel) {
				ret = i - 1;
				break;
			} else if (cur == fitPixel) {
				ret = i;
				break;
			}
		}
		// When every level is coarser than needed the extent fits anywhere, so the most detailed
		// level is returned.
		if (ret == minLevel - 2) {
			return getMaxZoomLevel();
		}
		return ret;
	}
	
	/**
	 * Lowest level setZoomLevel and ZoomAnimation accept.
	 */
	public int getMinZoomLevel(){
		return 2;
	}

	/**
	 * Moves the center by a map delta in 30 equal frames, each frame posting the next on the
	 * view's message queue.
	 */
	private class MoveAnimation implements Runnable {

		boolean isMore = false;
		float deltaX = 0;
		float deltaY = 0;
		int frameCount = 30;
		int frameIndex = 0;

		/**
		 * Cancels pending frames and restores the resting paint; the center stays where the last
		 * frame left it.
		 */
		void stop() {
			removeCallbacks(this);
			isMoving = false;
			defaultPaint.setFilterBitmap(true);
			defaultPaint.setDither(false);
		}

		/**
		 * A zero delta starts nothing; a new start replaces any animation in progress.
		 */
		void startUsingCoord(float moveX, float moveY) {
			if (moveX == 0 && moveY == 0)
				return;
			frameIndex = 0;
			removeCallbacks(this);
			// Per-frame step: 3000 units over 30 frames moves 100 units each frame.
			deltaX = moveX / frameCount;
			deltaY = moveY / frameCount;
			isMore = true;
			isMoving = true;
			defaultPaint.setFilterBitmap(false);
			defaultPaint.setDither(true);
			post(this);
		}

		/**
		 * Runs on the UI thread via post; each frame moves the center and redraws.
		 */
		@Override
		public void run() {

			// Update the frame
			if (frameIndex == frameCount)
				isMore = false;
			// Frames continue until the counter reaches frameCount.
			if (isMore) {
				changeMapCenter(deltaX, deltaY);
				frameIndex++;
				TPMap.this.invalidate();
				post(this);
			} else {
				// Ending resets the center through setMapCenter so bounds and tile points are
				// rebuilt on the next frame.
				isMoving = false;
				mCurrentBounds = null;
				setMapCenter(new Coord(currentMapCenter.getX(), currentMapCenter.getY()));
				deltaX = 0;
				deltaY = 0;
				defaultPaint.setFilterBitmap(true);
				defaultPaint.setDither(false);
			}
		}
	}

	private class UserLocation extends Overlay {
		/**
		 * Tracks the device position from GPS and network providers, converts it to map units,
		 * optionally recenters or rotates the map, and draws an accuracy circle with icons.
		 */
		private static final float LM_MIN_DISTANCE = 5.0f;
		private static final long LM_REQUEST_INTERVAL = 2000;
		private static final long LM_SIGNAL_CHECK_INTERVAL = 6000; // 단위 ms, 6초에 한번 gps신호 수신 확인
		/**
		 * Latest position in map units; null until the first fix, and draw shows nothing until
		 * then.
		 */
		private Coord userLocation;
		private LocationManager locationManager;
		private UserLocationType locationType = UserLocationType.TYPE_NORTH_UP_TRACE;
		private boolean isTraceCompass = false;
		private Paint circlePaint;
		private float accuracy;
		private Drawable baseIcon;
		private Drawable directionIcon;
		/**
		 * Whether GPS is delivering fixes; while true, network fixes are ignored.
		 */
		private boolean isGpsReceiving = false;
		private long lastReceivedTime = 0;

		/**
		 * Registers GPS updates with no minimum time or distance, network updates every 6 s or 15
		 * m, and a GPS status listener; sensors are fetched here but registered only by
		 * requestCompass.
		 */
		UserLocation(Drawable icon, Drawable directionIcon, Context context) {
			this.baseIcon = icon;
			this.directionIcon = directionIcon;
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// Android requires location permission for these registrations and throws
			// SecurityException without it.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsListener);
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, LM_SIGNAL_CHECK_INTERVAL, 15f, networkListener);
			locationManager.addGpsStatusListener(gpsStatusListener);
			// The orientation sensor drives rotation; the accelerometer is registered alongside
			// it.
			sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			magSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
			accelSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			circlePaint.setColor(Color.parseColor("#1A68C9"));
			lastReceivedTime = System.currentTimeMillis();
		}
		
		/**
		 * Marks GPS as lost when no GPS fix arrived within 6 seconds, so network fixes take over:
		 * last fix at 0 s and a check at 7 s clears the flag.
		 */
		private void checkGPSSignal() {
			MapLog.d("sdk", "checkGPSSignal isGpsReceiving>>>>>>>>" + isGpsReceiving);
			if (isGpsReceiving) {
				long curTime = System.currentTimeMillis();
				// The timestamp is reset after a timeout, so the next timeout starts from this
				// check.
				if (lastReceivedTime + LM_SIGNAL_CHECK_INTERVAL < curTime) {
					MapLog.d("sdk", "isGpsReceiving>>>>>>>> False SET");
					isGpsReceiving = false;
					lastReceivedTime = System.currentTimeMillis();
				}
			}
		}

		// Use GPS Provider
		LocationListener gpsListener = new LocationListener() {
			// Each GPS fix marks GPS as active and becomes the user position; the trace modes also
			// recenter the map.
			@Override
			public void onLocationChanged(Location location) {
				MapLog.d("sdk", "gpsListener onLocationChanged>>>>>>>> "
								+ location);
				lastReceivedTime = System.currentTimeMillis();
				if (!isGpsReceiving) {
					isGpsReceiving = true;
				}
				// Longitude goes in as x and latitude as y for the conversion into map units.
				userLocation = TPMap.this.getProjection().transCoordination(1, 9, new Coord((float) location.getLongitude(), (float) location.getLatitude()));
				accuracy = location.getAccuracy();

				// setMapCenter already posts a redraw.
				if (locationType != UserLocationType.TYPE_BASE) {
					TPMap.this.setMapCenter(userLocation);
				}
			}

			@Override
			public void onProviderDisabled(String provider) {
				MapLog.d("sdk", "gpsListener onProviderDisabled>>>>>>>> " + provider);
			}

			@Override
			public void onProviderEnabled(String provider) {
				MapLog.d("sdk", "gpsListener onProviderEnabled>>>>>>>> " + provider);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				MapLog.d("sdk", "gpsListener onStatusChanged>>>>>>>> " + provider);
			}
		};

		/**
		 * Network fixes update the position only after checkGPSSignal finds GPS inactive.
		 */
		LocationListener networkListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				MapLog.d("sdk", "networkListener onLocationChanged>>>>>>>> " + location);
				// Lets a silent GPS time out before this fix is judged.
				checkGPSSignal();
				if (!isGpsReceiving) {
					userLocation = TPMap.this.getProjection().transCoordination(1, 9,
							new Coord((float) location.getLongitude(), (float) location.getLatitude()));
					accuracy = location.getAccuracy();

					if (locationType != UserLocationType.TYPE_BASE) {
						TPMap.this.setMapCenter(userLocation);
					}
				}
			}

			@Override
			public void onProviderDisabled(String provider) {
				MapLog.d("sdk", "networkListener onProviderDisabled>>>>>>>> " + provider);
			}

			@Override
			public void onProviderEnabled(String provider) {
				MapLog.d("sdk", "networkListener onProviderEnabled>>>>>>>> " + provider);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				MapLog.d("sdk", "networkListener onStatusChanged>>>>>>>> " + provider);
			}
		};

		/**
		 * First fix marks GPS active; satellite status updates give checkGPSSignal a chance to
		 * time it out.
		 */
		GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {
			public void onGpsStatusChanged(int event) {
				switch (event) {
				case GpsStatus.GPS_EVENT_FIRST_FIX:
					MapLog.d("sdk", "gpsStatusListener onGpsStatusChanged>>>>>>>> GPS_EVENT_FIRST_FIX");
					isGpsReceiving = true;
					break;
				case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
					MapLog.d("sdk", "gpsStatusListener onGpsStatusChanged>>>>>>>> GPS_EVENT_SATELLITE_STATUS");
					checkGPSSignal();
					break;
				case GpsStatus.GPS_EVENT_STARTED:
					MapLog.d("sdk", "gpsStatusListener onGpsStatusChanged>>>>>>>> GPS_EVENT_STARTED");
					break;
				case GpsStatus.GPS_EVENT_STOPPED:
					MapLog.d("sdk", "gpsStatusListener onGpsStatusChanged>>>>>>>> GPS_EVENT_STOPPED");
					break;
				}
			}
		};

		// Use Compass

		private SensorManager sensorManager;
		/**
		 * Sensor buffers and azimuth accumulation used by calcAngle.
		 */
		private Sensor magSensor;
		private Sensor accelSensor;
		private float[] accelData;
		private float[] magData;
		private float[] rotationData = new float[9];
		private float[] resultData = new float[3];
		boolean isCompass = false;
		private int testIndex = 0;
		private float testAngle = 0;

		/**
		 * Converts accelerometer and magnetic data into an azimuth in degrees, needing accelData
		 * and magData to be filled; four readings are summed, the fifth call replaces the sum by
		 * its quarter without adding its own reading, and summing resumes from that mean.
		 */
		void calcAngle() {
			// Use the magnetic field and acceleration values to compute the rotation matrix.
			SensorManager.getRotationMatrix(rotationData, null, accelData, magData);

			// Calculate the orientation angles from the rotation matrix.
			SensorManager.getOrientation(rotationData, resultData);

			// resultData[0] is the Azimuth, given in radians, so we convert it to degrees.
			resultData[0] = (float) Math.toDegrees(resultData[0]);

			// Azimuth from getOrientation lies between -180 and 180 degrees, so negative values
			// are moved into 0..360.
			if (resultData[0] < 0) {
				resultData[0] += 360F;
			}
			// The fifth call only averages; its own reading is not added.
			if (testIndex == 4) {
				testAngle = testAngle / 4;
				testIndex = 0;
			} else {
				testAngle = testAngle + resultData[0];
				testIndex++;
			}
			isCompass = false;

		}

		/**
		 * Only orientation sensor events change the angle, and only in compass trace mode;
		 * accelerometer events are ignored here.
		 */
		SensorEventListener mySensorEventListener = new SensorEventListener() {
			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {

			}

			@Override
			public void onSensorChanged(SensorEvent event) {
				if (isCompass) {
					return;
				}
				// values[0] of the orientation sensor is the azimuth in degrees.
				if (event.sensor.getType() == Sensor.TYPE_ORIENTATION && locationType == UserLocationType.TYPE_COMPASS_TRACE) {
					TPMap.this.setAngle(event.values[0]);
				}
			}
		};

		Coord getLocation() {
			return userLocation;
		}

		UserLocationType getLocationType() {
			return locationType;
		}

		void setBaseIcon(Drawable icon) {
			this.baseIcon = icon;
		}

		void setDirectionIcon(Drawable iconDir) {
			this.directionIcon = iconDir;
		}

		/**
		 * Unregisters every listener this tracker added so the system stops delivering updates.
		 */
		void clearData() {
			locationManager.removeUpdates(gpsListener);
			locationManager.removeUpdates(networkListener);
			locationManager.removeGpsStatusListener(gpsStatusListener);
			sensorManager.unregisterListener(mySensorEventListener);
			lastReceivedTime = 0;
		}
		
		/**
		 * Switching mode starts or stops the compass, resets rotation in north-up mode and
		 * recenters on the last known position.
		 */
		public void setLocationType(UserLocationType type) {
			if (locationType == type) {
				return;
			}
			locationType = type;
			switch (type) {
			case TYPE_BASE:
				requestCompass(false);
				break;
			case TYPE_NORTH_UP_TRACE:
				requestCompass(false);
				TPMap.this.setAngle(0);
				break;

			case TYPE_COMPASS_TRACE:
				requestCompass(true);

				break;
			}
			// Without a fix yet the map stays where it is.
			if(userLocation!=null){
				TPMap.this.setMapCenter(userLocation);
			}
		}

		/**
		 * Registers or unregisters the sensor listener only when the mode actually changes.
		 */
		public void requestCompass(boolean isTrace) {
			if (isTraceCompass == isTrace) {
				return;
			}
			isTraceCompass = isTrace;
			isCompass = false;
			if (isTrace) {
				// Game rate gives frequent updates for smooth rotation.
				sensorManager.registerListener(mySensorEventListener, accelSensor, SensorManager.SENSOR_DELAY_GAME);
				sensorManager.registerListener(mySensorEventListener, magSensor, SensorManager.SENSOR_DELAY_GAME);
			} else {
				sensorManager.unregisterListener(mySensorEventListener);
			}
		}

		/**
		 * Accuracy in meters divided by unitsPerPixel gives the circle radius in pixels: 20 meters
		 * at 0.5 units per pixel is 40 pixels. Both icons must be set.
		 */
		@Override
		public void draw(Canvas canvas, TPMap mapView) {
			if (userLocation == null) {
				return;
			}
			Pixel pixel = mapView.getProjection().toPixel(userLocation);
			int baseW = baseIcon.getIntrinsicWidth();
			int baseH = baseIcon.getIntrinsicHeight();
			
			// The radius uses the live scale, so the circle grows and shrinks with zoom.
			final float scaledSize = accuracy / unitsPerPixel;
			
			circlePaint.setStyle(Paint.Style.FILL);
			circlePaint.setAlpha(40);
			canvas.drawCircle(pixel.getX().intValue(), pixel.getY().intValue(), scaledSize, circlePaint);
			circlePaint.setStyle(Paint.Style.STROKE);
			circlePaint.setStrokeWidth(2);
			circlePaint.setAlpha(130);
			canvas.drawCircle(pixel.getX().intValue(), pixel.getY().intValue(), scaledSize, circlePaint);
			// The direction icon sits with its bottom center on the position, above the base icon.
			if (isTraceCompass) {
				int dirW = directionIcon.getIntrinsicWidth();
				int dirH = directionIcon.getIntrinsicHeight();
				directionIcon.setBounds(pixel.getX().intValue() - dirW / 2, pixel.getY().intValue() - dirH, pixel.getX().intValue() + dirW / 2, pixel.getY().intValue());
				directionIcon.draw(canvas);
			}
			// Base icon is centered on the position and drawn last, on top.
			baseIcon.setBounds(pixel.getX().intValue() - baseW / 2, pixel.getY().intValue() - baseH / 2, pixel.getX().intValue() + baseW / 2, pixel.getY().intValue() + baseH / 2);
			baseIcon.draw(canvas);
		}

		@Override
		public void setVisible(boolean visible) {
			isVisible = visible;
		}

		@Override
		public Overlay onTouchEvent(TPMap mapView, float x, float y) {
			return null;
		}

		@Override
		public Overlay onDoubleTouchEvent(TPMap mapView, float x, float y) {
			return null;
		}

		@Override
		public Overlay onLongTouchEvent(TPMap mapView, float x, float y) {
			return null;
		}
	}

	/**
	 * Runs a Scroller fling and applies its per-frame movement to the map through checkBoundary,
	 * one posted frame at a time.
	 */
	private class FlingAnimation implements Runnable {

		boolean isMore = false;
		int lastFlingX = 0;
		int lastFlingY = 0;
		int deltaX = 0;
		int deltaY = 0;
		/**
		 * Scroller positions are treated as screen pixels.
		 */
		Scroller scroller = new Scroller(mContext);

		/**
		 * Cancels frames and the scroller and restores the resting paint; the center stays where
		 * it is.
		 */
		void stop() {
			removeCallbacks(this);
			scroller.forceFinished(true);
			isFling = false;
			defaultPaint.setFilterBitmap(true);
			defaultPaint.setDither(false);
		}

		/**
		 * Clamp rectangle is the visible screen, as for dragging.
		 */
		void startUsingVelocity(int mapCenterXAbsoluteVelocity, int mapCenterYAbsoluteVelocity) {
			if (mapCenterXAbsoluteVelocity == 0 && mapCenterYAbsoluteVelocity == 0)
				return;
			removeCallbacks(this);

			// Recomputed at each fling start so clamping begins from the current view.
			moveMapBoundary = new Bounds(currentMapCenter.getX() - getWidth() / 2 * unitsPerPixel, currentMapCenter.getY() - getHeight() / 2 * unitsPerPixel, currentMapCenter.getX() + getWidth() / 2 * unitsPerPixel, currentMapCenter.getY() + getHeight() / 2 * unitsPerPixel);
			// Starting at 100 for a negative velocity leaves room below the start before the
			// scroller minimum.
			int initX = (mapCenterXAbsoluteVelocity < 0) ? 100 : 0;
			int initY = (mapCenterYAbsoluteVelocity < 0) ? 100 : 0;
			lastFlingX = initX;
			lastFlingY = initY;

			// Tile counts across and down at the current zoom.
			int maxXwithTap = (int) (mapWith / resizedMapSize / unitsPerPixel);
			int maxYwithTap = (int) (mapHeight / resizedMapSize / unitsPerPixel);

			// Scroller limits come from these tile counts: the negated across-count is the minimum
			// and the down-count is the maximum on both axes.
			scroller.fling(initX, initY, mapCenterXAbsoluteVelocity, mapCenterYAbsoluteVelocity, -maxXwithTap, maxYwithTap, -maxXwithTap, maxYwithTap);

			isFling = true;
			defaultPaint.setFilterBitmap(false);
			defaultPaint.setDither(true);
			post(this);
		}

		/**
		 * Each frame converts the scroller's movement since the last frame into a clamped map
		 * move; when the scroller finishes, the fling ends as a drag does.
		 */
		@Override
		public void run() {

			isMore = scroller.computeScrollOffset();

			// Differences from the last frame; x is negated and y is not, giving the same screen
			// directions as touchEventMoveSingle.
			deltaX = lastFlingX - scroller.getCurrX();
			deltaY = lastFlingY - scroller.getCurrY();
			// The map delta from index 2 and 3 is applied to the center.
			float[] moved = checkBoundary(-deltaX, deltaY, moveMapBoundary);
			if (isMore) {
				changeMapCenter(moved[2], moved[3]);
				lastFlingX = scroller.getCurrX();
				lastFlingY = scroller.getCurrY();
				isMore = false;
				post(this);
				postInvalidate();
			} else {
				// The fling's end drops queued downloads, rebuilds bounds and flags the bounds
				// callback.
				removeThreadQueue();
				isFling = false;
				mCurrentBounds = null;
				setMapCenter(new Coord(currentMapCenter.getX(), currentMapCenter.getY()));
				scroller.abortAnimation();
				scroller.forceFinished(true);
				deltaX = deltaY = 0;

				defaultPaint.setFilterBitmap(true);
				defaultPaint.setDither(false);
				if (mapEventListener != null) {
					isBoundChanged = true;
				}
			}
		}
	}

	/**
	 * Created with the no-argument Handler constructor during field initialization, so it runs on
	 * the looper of the thread that constructs the view.
	 */
	private Handler mHandler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Successful or not, the data set is applied here and the zoom and fling animations
			// are created after it.
			case 0:
				setInitializeValues((InitializeDataSet) msg.obj);
				// Zoom and fling gestures are ignored until these exist.
				zoomAnimation = new ZoomAnimation();
				flingAnimation = new FlingAnimation();
				break;

			// Failure text from the init thread or from setInitializeValues is logged and shown as
			// a toast.
			case 1:
				MapLog.d("sdk", "TPMap initial FAIL :" + msg.obj);
				String strNetFail = (String) msg.obj;
				Toast.makeText(mContext, strNetFail, Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Routes long press, double tap and fling, each blocked while another of them or a pinch owns
	 * the current touch sequence.
	 */
	private class TPMapGestureListener extends GestureDetector.SimpleOnGestureListener {

		/**
		 * A long press is ignored once the gesture became a double tap, a fling or a pinch.
		 */
		@Override
		public void onLongPress(MotionEvent e) {
			if (!isGestureDoubleTouch && !isGestureFling && !isMultiTouch && !isMultiTouchUp) {
				isGestureLongTouch = true;
				touchEventLongTouch(e);
			}
		}

		/**
		 * Returning true stops dispatchTouchEvent from running its own handling of this event.
		 */
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (!isGestureLongTouch && !isGestureFling && !isMultiTouchUp) {
				isGestureDoubleTouch = true;
				touchEventDoubleTouch(e);
				return true;
			}
			return false;
		}

		/**
		 * Requires the fling animation, which exists only after initialization.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (!isGestureLongTouch && !isGestureLongTouch && !isMultiTouchUp) {
				if (flingAnimation != null) {
					isGestureFling = true;
					touchEventFling(velocityX, velocityY);
					return true;
				}
			}
			return false;
		}
	}
	
	/**
	 * Animates scalePoint over 8 frames and then commits or cancels a level change; startZoom maps
	 * a request code or a release scale to a type.
	 */
	private class ZoomAnimation implements Runnable {

		static final int ZOOM_TYPE_ZOOM_IN = 1;
		static final int ZOOM_TYPE_ZOOM_OUT = 2;
		static final int ZOOM_TYPE_ZOOM_IN_CANCEL = 3;
		static final int ZOOM_TYPE_ZOOM_IN_ACTION = 4;
		static final int ZOOM_TYPE_ZOOM_OUT_CANCEL = 5;
		static final int ZOOM_TYPE_ZOOM_OUT_ACTION = 6;

		/**
		 * Animation state; animationStep is the scale change per frame.
		 */
		boolean isMore = false;
		float animationStep = 0;
		int frameCount = 8;
		int frameIndex = 0;
		int zoomAnimationType = 0;

		/**
		 * Code 2 zooms in and -1 zooms out, while pinch scales pick cancel or complete; a scale
		 * between 0.89 and 0.9 matches no branch, leaving type 0 and the previous step.
		 */
		void startZoom(float zoomTyp) {
			zoomAnimationType = 0;
			// Full zoom in: 8 steps of 0.125 take the scale from 1 to 2, and zoom out uses 8 steps
			// of -0.0625 to reach 0.5.
			if (zoomTyp == 2) {
				zoomAnimationType = ZOOM_TYPE_ZOOM_IN;
				animationStep = (float) 1 / frameCount;
			} else if (zoomTyp == -1) {
				zoomAnimationType = ZOOM_TYPE_ZOOM_OUT;
				animationStep = -0.5f / frameCount;
			} else if (zoomTyp > 1 && zoomTyp <= 1.2f) {
				// A release at 1.1 steps back by about 0.0286 per frame and stops at 1 after 4
				// frames.
				zoomAnimationType = ZOOM_TYPE_ZOOM_IN_CANCEL;
				animationStep = -0.2f / (frameCount - 1);
			} else if (zoomTyp > 1.19f) {
				// A release at 1.6 steps up by 0.4 / 7, about 0.057, and stops at 2.
				zoomAnimationType = ZOOM_TYPE_ZOOM_IN_ACTION;
				animationStep = (2 - zoomTyp) / (frameCount - 1);
			} else if (zoomTyp < 1 && zoomTyp >= 0.9f) {
				zoomAnimationType = ZOOM_TYPE_ZOOM_OUT_CANCEL;
				animationStep = 0.1f / (frameCount - 1);
			} else if (zoomTyp < 0.89f) {
				// Steps down toward 0.5 from the released scale.
				zoomAnimationType = ZOOM_TYPE_ZOOM_OUT_ACTION;
				animationStep = -((zoomTyp - 0.5f) / (frameCount - 1));
			}

			// Restarting replaces any queued frame and starts counting again.
			removeCallbacks(this);
			frameIndex = 0;
			isMore = true;
			isZoomAnimation = true;
			defaultPaint.setFilterBitmap(false);
			defaultPaint.setDither(true);
			post(this);
		}

		/**
		 * Each frame adds the step and redraws; the clamps end cancel and complete types early. At
		 * the end the scale returns to 1 and completed zooms change the level by one.
		 */
		@Override
		public void run() {
			// Update the frame
			if (frameIndex >= frameCount && isMore) {
				isMore = false;
			}
			// Frames stop after frameCount or when a clamp is hit.
			if (isMore) {
				// The scale is applied around zoomActionPoint by drawZoomAction.
				scalePoint += animationStep;
				if (zoomAnimationType == ZOOM_TYPE_ZOOM_IN_CANCEL) {
					if (scalePoint < 1) {
						scalePoint = 1;
						isMore = false;
					}
				} else if (zoomAnimationType == ZOOM_TYPE_ZOOM_IN_ACTION) {
					if (scalePoint > 2) {
						scalePoint = 2;
						isMore = false;
					}
				} else if (zoomAnimationType == ZOOM_TYPE_ZOOM_OUT_CANCEL) {
					if (scalePoint > 1) {
						scalePoint = 1;
						isMore = false;
					}
				} else if (zoomAnimationType == ZOOM_TYPE_ZOOM_OUT_ACTION) {
					if (scalePoint < 0.5) {
						scalePoint = 0.5f;
						isMore = false;
					}
				}
				frameIndex++;
				postInvalidate();
				post(this);
			} else {
				// Restores the resting paint and ends any drag interrupted by the zoom.
				defaultPaint.setFilterBitmap(true);
				defaultPaint.setDither(false);
				if (isDrag) {
					isDrag = false;
				}
				// The scale returns to 1 before the level changes, so the next frame shows the new
				// level at normal size.
				scalePoint = 1;
				// Zoom in moves one level up, when allowed, and asks the next tile pass to build
				// placeholders from the previous level.
				if (zoomAnimationType == ZOOM_TYPE_ZOOM_IN || zoomAnimationType == ZOOM_TYPE_ZOOM_IN_ACTION) {
					if (currentZoomLevel + 1 <= getMaxZoomLevel()) {
						// Recentering halfway toward the zoom point happens here, and the point is
						// cleared before setZoomLevel so it is not applied twice.
						if (zoomActionPoint != null) {
							float diffX = (zoomActionPoint.getX().floatValue() - getWidth() / 2) / 2;
							float diffY = (getHeight() / 2 - zoomActionPoint.getY().floatValue()) / 2;
							changeMapCenter(diffX * unitsPerPixel, diffY * unitsPerPixel);
						}
						// Cleared even without a recenter, so a later zoom does not reuse it.
						zoomActionPoint = null;
						isZoomin = true;
						setZoomLevel((currentZoomLevel + 1));
					} else {
						Toast.makeText(mContext, "더이상 확대/축소 레벨이 없습니다.", Toast.LENGTH_SHORT).show();
						// At the limit the level is pinned to the maximum and no zoom happens.
						currentZoomLevel = getMaxZoomLevel();
					}
					isZoomAnimation = false;
				} else if (zoomAnimationType == ZOOM_TYPE_ZOOM_OUT || zoomAnimationType == ZOOM_TYPE_ZOOM_OUT_ACTION) {
					if (currentZoomLevel - 1 >= getMinZoomLevel()) {
						if (zoomActionPoint != null) {
							float diffX = (zoomActionPoint.getX().floatValue() - getWidth() / 2) / 2;
							float diffY = (getHeight() / 2 - zoomActionPoint.getY().floatValue()) / 2;
							changeMapCenter(diffX * unitsPerPixel, diffY * unitsPerPixel);
						}
						zoomActionPoint = null;
						isZoomOut = true;
						setZoomLevel(currentZoomLevel - 1);
					} else {
						Toast.makeText(mContext, "더이상 확대/축소 레벨이 없습니다.", Toast.LENGTH_SHORT).show();
						currentZoomLevel = getMinZoomLevel();
					}
					isZoomAnimation = false;
				} else {
					isZoomAnimation = false;
				}
			}
		}
	}
}
