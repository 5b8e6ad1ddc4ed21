/*
 * Keeps decoded map tiles in two in-memory LRU caches, one for the base layer and one for the
 * extension layer, and also keeps the raw tile bytes in a folder tree on internal or external
 * storage. Callers first set the map type, the resolution and the visible tile bounds. setMap and
 * setExtensionMap then decode incoming data, cache it and call postInvalidate on tpMap, and getMap
 * and getExtensionMap read the tiles back. Shared fields such as mapType, isHDResolution, the path
 * strings and currentZoomlevel are also read by MemoryClearThread, which trims the disk cache in
 * one background pass each time memoryRecycle starts it.
 */
package tpmap.android.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Environment;

import androidx.collection.LruCache;

import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.StringTokenizer;

import tpmap.android.map.MapTile;
import tpmap.android.map.Pixel;
import tpmap.android.map.TPMap;
import tpmap.android.utils.CommonUtils;
import tpmap.android.utils.FileIO;

/**
 * 지도 관리 객체를 다룬다
 *
 */

public class MapManager {

	/**
	 * Holds the application context and is only used for getFilesDir when tiles are stored
	 * internally.
	 */
	private Context mContext;

	// options
	private boolean isLocalCaching = false;
	/**
	 * When true, setMap draws the overlay bytes over the base tile, and the cleanup thread also
	 * trims the JAPANESE folder.
	 */
	private boolean isHybrid = false;
	/**
	 * Selects the "hd/" or "normal/" sub-folder in every cache path; only setMapResolution changes
	 * it.
	 */
	private boolean isHDResolution = false;
	/**
	 * Set by setExtensionBoundsTile and never cleared here; memoryRecycle uses it to decide
	 * whether a new thread gets the extension bounds.
	 */
	private boolean isExtension = false;
	private boolean isCadastral;

	/**
	 * setMap drops any tile whose maptype differs from this value, and the value is also part of
	 * every base cache key.
	 */
	private int mapType = -1;
	/**
	 * Stays -1 until setExtensionMapType runs; it is the type used in every extension cache key
	 * and lookup.
	 */
	private int extensionMapType = -1;
	/**
	 * Defaults to 0, and both setMap and setExtensionMap drop data whose resolution differs, so
	 * tiles are cached only after setMapResolution has set the matching value.
	 */
	private int currentMapResolution;

	/**
	 * Disk cache budget in bytes, 4 MiB by default (4194304). clearCache starts trimming above 80%
	 * of it, and deleteLocalData keeps deleting until usage falls below 60%.
	 */
	private long avaliableMemorySize = 4 * 1024 * 1024;

	/**
	 * Zoom folder names are two-digit strings, so zoom 7 becomes "07" and zoom 12 stays "12";
	 * deleteLocalData matches folders against this exact text.
	 */
	private NumberFormat zoomlevelFormat = new DecimalFormat("00");
	
	/**
	 * Set by setSaveExternalStorage as root + type folder; each path ends in "/" so the postfixes
	 * and zoom folders can be appended directly.
	 */
	private String pathChiMap = "";
	private String pathChikorMap = "";
	private String pathJanMap = "";
	private String pathRootDirectory = "";
	/**
	 * Disk layout is root/TYPE/normal or hd/ZZ/x_y, with one file per tile.
	 */
	private final String externalDirectoryName = "TPMap/";
	private final String internalDirectoryName = "localdata/";
	private final String chiMapDirectoryName = "CHINESE/";
	private final String chikorMapDirectoryName = "CHIKOR/";
	private final String janMapDirectoryName = "JAPANESE/";
	private final String cadastralMapDirectoryName = "CADASTRAL/";
	private final String postfixNormal = "normal/";
	private final String postfixHD = "hd/";

	// object
	private LruCache<MapTile, Bitmap> mapTableBase;			// 베이스 지도 캐시 테이블
	private LruCache<MapTile, Bitmap> mapTableExtension;	// 지형도 지도 캐시 테이블
	
	private CommonUtils commonUtils;
	private BitmapFactory.Options baseOpt, extensionOpt;
	private TPMap tpMap;
	private int currentZoomlevel = 0;
	/**
	 * Filled by setBoundsTile; deleteLocalData reads these outer fields, not the thread's copies,
	 * and returns at once while either is null.
	 */
	private Pixel baseOriPixel = null;
	private Pixel baseBndPixel = null;
	private Pixel extensionOriPixel = null;
	private Pixel extensionBndPixel = null;

	// threads
	private MemoryClearThread memoryClearThread = new MemoryClearThread();

	/**
	 * Only clearLocalDataAll uses this path; initCaching creates no CADASTRAL folders.
	 */
	private String pathCadastralMap = "";


	/**
	 * Builds both caches and both decode options first. Storage paths are resolved only when
	 * maptype >= 0 and isLocalCaching are both true, and initCaching then runs in either case. The
	 * cleanup thread is created but not started; memoryRecycle starts it.
	 */
	public MapManager(Context context, CommonUtils commonUtils, int maptype, int zoomlevel, boolean saveExternalStorage, boolean isLocalCaching, final TPMap tpMap) {

		mContext = context.getApplicationContext();

		// * 기본 캐시 메모리는 시스템 메모리 최대치의 1/3으로 할당

		int maxMemory = (int) Runtime.getRuntime().maxMemory() / 3;

		// Capacity is counted in bytes because sizeOf returns the bitmap's byte size instead of
		// the default count of 1 per entry.
		mapTableBase = new LruCache<MapTile, Bitmap>(maxMemory) {

			protected int sizeOf(MapTile key, Bitmap value) {

				// getByteCount exists from API 12. Older versions compute rows times height, so a
				// 256x256 RGB_565 tile gives 512 * 256 = 131072 bytes.
				if (Integer.valueOf(Build.VERSION.SDK_INT) >= 12) {
					return value.getByteCount();
				} else {
					return value.getRowBytes() * value.getHeight();
				}
				
			}
		};

		mapTableExtension = new LruCache<MapTile, Bitmap>(maxMemory) {

			protected int sizeOf(MapTile key, Bitmap value) {
				
				if (Integer.valueOf(Build.VERSION.SDK_INT) >= 12) {
					return value.getByteCount();
				} else {
					return value.getRowBytes() * value.getHeight();
				}
				
			}
		};

		this.commonUtils = commonUtils;
		this.mapType = maptype;
		this.currentZoomlevel = zoomlevel;
		this.isLocalCaching = isLocalCaching;
		this.tpMap = tpMap;

		// * RGB_565 option
		
		baseOpt = new BitmapFactory.Options();
		// Base tiles are decoded without alpha at 2 bytes per pixel.
		baseOpt.inPreferredConfig = Bitmap.Config.RGB_565;
		baseOpt.inJustDecodeBounds = false;
		baseOpt.inDither = true;

		// * ARGB_4444 option
		
		extensionOpt = new BitmapFactory.Options();
		// Extension tiles keep an alpha channel, also at 2 bytes per pixel.
		extensionOpt.inPreferredConfig = Bitmap.Config.ARGB_4444;
		extensionOpt.inJustDecodeBounds = false;
		extensionOpt.inDither = true;

		if ((maptype >= 0) && isLocalCaching) {
			setSaveExternalStorage(saveExternalStorage);
			memoryClearThread.setPriority(Thread.MIN_PRIORITY);
		}

		initCaching();

	} // end constructor()
	
	// * 캐시 디렉토리 준비

	private void initCaching() {

		// Creates the normal and hd folders for the three map types that setMap and getLocalData
		// use.
		FileIO.checkFolder(pathChiMap + postfixNormal);
		FileIO.checkFolder(pathChiMap + postfixHD);
		FileIO.checkFolder(pathChikorMap + postfixNormal);
		FileIO.checkFolder(pathChikorMap + postfixHD);
		FileIO.checkFolder(pathJanMap + postfixNormal);
		FileIO.checkFolder(pathJanMap + postfixHD);

	} // end initCaching()
	
	// * tile 값을 이용하여 지도 이미지 가져오기

	public Bitmap getMap(int zoomlevel, int tileX, int tileY, boolean isNull) {

		synchronized (mapTableBase) {

			MapTile mapTile = new MapTile(tileX, tileY, zoomlevel, mapType, isNull);
			Bitmap bm = mapTableBase.get(mapTile);

			if (bm != null) {
				if (bm.isRecycled()) {
					mapTableBase.remove(new MapTile(tileX, tileY, zoomlevel, mapType, isNull));
					bm = null;
				}
			}

			if (bm != null) {
				return bm;
			} else {
				return null;
			}

		} // end synchronized
	} // end getMap()
	
	// * tile 값을 이용하여 지도 이미지 가져오기

	public Bitmap getMap(int zoomlevel, int tileX, int tileY) {

		synchronized (mapTableBase) {

			// 지도 호출

			MapTile mapTile = new MapTile(tileX, tileY, zoomlevel, mapType, true);
			Bitmap bm = mapTableBase.get(mapTile);

			if (bm != null) {
				if (bm.isRecycled()) {
					mapTableBase.remove(new MapTile(tileX, tileY, zoomlevel, mapType, true));
					bm = null;
				}
			}

			if (bm != null) {

				// nullable map 삭제

				MapTile nmapTile = new MapTile(tileX, tileY, zoomlevel, mapType, false);
				Bitmap nbm = mapTableBase.remove(nmapTile);

				if (nbm != null) {
					// Any caller still holding this false-keyed bitmap now holds a recycled one,
					// so it must drop that bitmap once the true-keyed tile is available.
					nbm.recycle();
				}

				return bm;

			} else {

				MapTile nmapTile = new MapTile(tileX, tileY, zoomlevel, mapType, false);
				Bitmap nbm = mapTableBase.get(nmapTile);

				if (nbm != null) {
					if (nbm.isRecycled()) {
						mapTableBase.remove(new MapTile(tileX, tileY, zoomlevel, mapType, false));
						nbm = null;
					}
				}

				if (nbm != null) {

					return nbm;

				} else {

					return null;

				}
			}

		} // end synchronized		
	} // end getMap()
	
	// * 항상 -1을 반환한다

	public int existMap(int zoomlevel, int tileX, int tileY, boolean isMain, boolean isClose) {
		
		return -1;
	} // end existMap()
	
	// * memory에 지도 이미지 데이터 저장

	public void setMap(int zoomlevel, int tileX, int tileY, byte[] bytes, byte[] nBytes, int maptype, int resolution, boolean isMain, boolean isClose) {
		
		// 선택한 지도가 아닌 경우는 IGNORE

		if ((maptype != this.mapType) || (resolution != currentMapResolution)) {

			return;

		} else {

			// The key doubles as the file name, for example tile 123,45 gives "123_45";
			// deleteLocalData later splits it back at "_".
			String mapKey = String.valueOf(tileX) + "_" + String.valueOf(tileY);
			String localCachePath;
			Bitmap bm = null;

			// Any type other than CHINESE_MAP, JAPANESE_MAP included, stores its base bytes under
			// the CHIKOR folder.
			if (mapType == TPMap.CHINESE_MAP) {

				localCachePath = pathChiMap;

			} else {

				localCachePath = pathChikorMap;

			}

			if (isHDResolution) {
				localCachePath = localCachePath + postfixHD;
			} else {
				localCachePath = localCachePath + postfixNormal;
			}

			MapTile mapTile = new MapTile(tileX, tileY, zoomlevel, maptype, true);

			// Raw bytes are written before decoding, so the disk copy exists even if the decode
			// below fails; getLocalData reads them back from path + zoom folder + key.
			if (isLocalCaching && (bytes != null)) {

				// Not NullableFile Bytes

				if (isMain & !isClose) {

					FileIO.fileSave(localCachePath, zoomlevelFormat.format(zoomlevel), mapKey, bytes);

				}

			} // end if local caching

			synchronized (mapTableBase) {

                // The lock stays held through decoding and merging, so concurrent getMap calls
                // wait rather than see a half-built tile.
                if (mapTableBase.get(mapTile) == null) { // 같은 타일 중복 파싱 제거
                    // Source Bitmap decoding

                    try {
                        // A null bytes array throws here and lands in the Exception branch, which
                        // leaves bm null so nothing is cached.
                        bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, baseOpt);
                    } catch (Error e) {
                        // On an OutOfMemoryError or any other decode failure it asks for a GC and
                        // waits 250 ms, then carries on with bm null without retrying. An
                        // interrupt during the wait ends setMap.
                        System.gc();
                        try {
                            Thread.sleep(250);
                        } catch (InterruptedException ie) {
                            return;
                        }
                    } catch (Exception e) {
                        System.gc();
                        try {
                            Thread.sleep(250);
                        } catch (InterruptedException ie) {
                            return;
                        }
                    }

                    // Overlay map hybrid index

                    if (isHybrid) {

                        if (nBytes != null) {

                            try {
                                // imageMerge recycles both inputs and returns a new bitmap, or
                                // null when either decode gave null.
                                bm = imageMerge(bm, BitmapFactory.decodeByteArray(nBytes, 0, nBytes.length, baseOpt));
                            } catch (Error e) {
                                System.gc();
                                try {
                                    Thread.sleep(250);
                                } catch (InterruptedException ie) {
                                    return;
                                }
                            } catch (Exception e) {
                                System.gc();
                                try {
                                    Thread.sleep(250);
                                } catch (InterruptedException ie) {
                                    return;
                                }

                            }

                            // Overlay bytes go to the JAPANESE folder whether or not isMain and
                            // isClose are set, as long as local caching is on.
                            String localCacheHybridPath = pathJanMap;

                            if (isHDResolution) {
                                localCacheHybridPath = localCacheHybridPath + postfixHD;
                            } else {
                                localCacheHybridPath = localCacheHybridPath + postfixNormal;
                            }

                            if (isLocalCaching) {
                                FileIO.fileSave(localCacheHybridPath, zoomlevelFormat.format(zoomlevel), mapKey, nBytes);
                            }

                        } // end if (nBytes != null)

                    } // end if (isHybrid)

                    // mapType is read again after the slow decode. If setMapType changed it in the
                    // meantime, the bitmap is recycled and not cached.
                    if (maptype != this.mapType) {

                        if (bm != null) {
                            bm.recycle();
                        }

                        return;

                    }

                    // 지도 이미지 Mapping data 등록

                    if (bm != null) {
                        mapTableBase.put(mapTile, bm);
                        if (maptype < 3) { // maptype 3 이상은 postInvalidate를 실행하지 않는다
                            tpMap.postInvalidate();
                        }
                    }

                }

			} // end synchronized

		} // end if
	} // end setMap()
	
	// * 하이브리드 지도 합성 이미지

	private Bitmap imageMerge(Bitmap bmBase, Bitmap bmOver) {

		if ((bmBase == null) || (bmOver == null)) {
			return null;
		}

		Bitmap bmInterm = null;

		bmInterm = bmBase.copy(baseOpt.inPreferredConfig, true);
		bmBase.recycle();

		Canvas canvas = new Canvas(bmInterm);
		canvas.drawBitmap(bmOver, 0, 0, new Paint());

		bmOver.recycle();


		return bmInterm;

	} // end imageMerge()

	// * 이미 memory에 있는 tile 인지 확인

	public Bitmap existExtensionMap(int zoomlevel, int tileX, int tileY) {

		synchronized (mapTableExtension) {
			
			MapTile mapTile;
			Bitmap bm;

			// Both lookups use extensionMapType in their keys.
			mapTile = new MapTile(tileX, tileY, zoomlevel, extensionMapType, true);
			bm = mapTableExtension.get(mapTile);
			if (bm != null) {
				if (bm.isRecycled()) {
					mapTableExtension.remove(new MapTile(tileX, tileY, zoomlevel, extensionMapType, true));
					bm = null;
				}
			}

			if (bm != null) {

				return bm;

			} else {

				mapTile = new MapTile(tileX, tileY, zoomlevel, extensionMapType, false);
				bm = mapTableExtension.get(mapTile);
				if (bm != null) {
					if (bm.isRecycled()) {
						mapTableExtension.remove(new MapTile(tileX, tileY, zoomlevel, extensionMapType, false));
						bm = null;
					}
				}

				if (bm != null) {

					return bm;

				} else {

					return null;
				}
			}

		} // end synchronized
	} // end existExtensionMap()
	
	// * local 데이터 가져오기

	public byte[] getLocalData(int zoomlevel, int tileX, int tileY, int mapType) {

		String mapKey = String.valueOf(tileX) + "_" + String.valueOf(tileY);
		String localCachePath = null;

		if (mapType == TPMap.CHINESE_MAP) {
			localCachePath = pathChiMap;
		} else if (mapType == TPMap.CHIKOR_MAP) {
			localCachePath = pathChikorMap;
		} else if (mapType == TPMap.JAPANESE_MAP) {
			localCachePath = pathJanMap;
		}

		if (isHDResolution) {
			localCachePath = localCachePath + postfixHD;
		} else {
			localCachePath = localCachePath + postfixNormal;
		}

		localCachePath = localCachePath + zoomlevelFormat.format(zoomlevel) + "/";

		byte[] fileData = FileIO.fileRead(localCachePath + mapKey);

		if (fileData == null) {

			return null;

		} else {

			return fileData;

		} // end if null check
	} // end getLocalData()

	// * tile 값을 이용하여 지형도 지도 이미지 가져오기

	public Bitmap getExtensionMap(int zoomlevel, int tileX, int tileY) {

		synchronized (mapTableExtension) {

			// 지도 호출

			MapTile mapTile = new MapTile(tileX, tileY, zoomlevel, extensionMapType, true);
			Bitmap bm = mapTableExtension.get(mapTile);

			if (bm != null) {
				if (bm.isRecycled()) {
					mapTableExtension.remove(new MapTile(tileX, tileY, zoomlevel, extensionMapType, true));
					bm = null;
				}
			}

			if (bm != null) {

				// 확장 지도 nullable map 삭제

				MapTile nmapTile = new MapTile(tileX, tileY, zoomlevel, extensionMapType, false);
				Bitmap nbm = mapTableExtension.remove(nmapTile);

				if (nbm != null) {
					nbm.recycle();

				}

				return bm;

			} else {

				MapTile nmapTile = new MapTile(tileX, tileY, zoomlevel, extensionMapType, false);
				Bitmap nbm = mapTableExtension.get(nmapTile);

				if (nbm != null) {
					if (nbm.isRecycled()) {
						mapTableExtension.remove(new MapTile(tileX, tileY, zoomlevel, extensionMapType, false));
						nbm = null;
					}
				}
				if (nbm != null) {

					return nbm;

				} else {

					return null;

				}
			}

		} // end synchronized

	} // end getExtensionMap()
	
	// * Zoom change callback

	public void levelChange(int zoomlevel) {

		// Only stores the value; the cleanup thread reads it when it runs to decide which zoom
		// folder to keep.
		this.currentZoomlevel = zoomlevel;

	} // end levelChange()
		
	// * 모든 지도 캐시를 초기화 한다

	public void clearAllMap() {
		
		clearBaseMap();
		clearExtensionMap();

	} // end clearAllMap()
	
	// * 선택된 Basemap을 초기화 한다

	public void clearBaseMap() {

		synchronized (mapTableBase) {

			// evictAll only drops references; entryRemoved is not overridden, so the bitmaps are
			// not recycled here.
			mapTableBase.evictAll();

		} // end synchronized

	} // end clearBaseMap()
	
	// * 선택된 Extensionmap을 초기화 한다

	public void clearExtensionMap() {

		synchronized (mapTableExtension) {

			mapTableExtension.evictAll();

		} // end synchronized

	} // end clearExtensionMap()
	
	// * 외부 저장 공간 사용에 대한 결정

	public void setSaveExternalStorage(boolean saveExternalStorage) {

		// If external storage is not mounted, caching is switched off but the external paths are
		// still set.
		if (saveExternalStorage) {
			pathRootDirectory = Environment.getExternalStorageDirectory() + "/" + externalDirectoryName;

			if (!Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
				setLocalCaching(false);
			}
		} else {

			pathRootDirectory = mContext.getFilesDir() + "/" + internalDirectoryName;
		}

		// A cleanup thread that already ran setDataSet keeps its own copies of the old paths.
		pathChiMap = pathRootDirectory + chiMapDirectoryName;
		pathChikorMap = pathRootDirectory + chikorMapDirectoryName;
		pathJanMap = pathRootDirectory + janMapDirectoryName;
		pathCadastralMap = pathRootDirectory + cadastralMapDirectoryName;

	} // end setSaveExternalStorage()
	
	// * Local 캐시 사용에 대한 결정

	public void setLocalCaching(boolean isLocalCaching) {

		this.isLocalCaching = isLocalCaching;

		// Turning caching on recreates the folders under whatever paths are currently set.
		if (isLocalCaching) {
			initCaching();
		}

	} // end setLocalCaching()
	
	// * 캐시 데이터 초기화

	private void deleteLocalData(String localCachePath, String currentZoomlevel) {

		if (baseOriPixel == null || baseBndPixel == null) {
			return;
		}

		String checkDirectoryName = currentZoomlevel;
		File[] dirList;

		long localCacheSize = FileIO.checkFolderSize(localCachePath);
		double usagePercent;

		boolean isContinue = true;

		while (isContinue) {

			dirList = FileIO.getListFiles(localCachePath, true);

			int currentIndex = -1;

			for (int i = 0; i < dirList.length; i++) {

				if (checkDirectoryName.equalsIgnoreCase(dirList[i].getName())) {

					currentIndex = i;

				}
			}

			// Phase one stops, with isContinue still true, when the current zoom folder is not
			// listed or is the only one, and phase two then runs.
			if (currentIndex == -1 || dirList.length == 1) {

				break;

			}
			// 레벨을 구성하는 디렉토리 중 중앙 값보다 작으면
			// 가장 큰 디렉토리를 삭제, 중앙 값 이상이면 가장 작은걸 삭제

			int middleIndex = dirList.length / 2;

			if (currentIndex >= middleIndex) { // MIN

				FileIO.folderDelete(dirList[0].getAbsolutePath(), true);

			} else if (currentIndex < middleIndex) { // MAX

				FileIO.folderDelete(dirList[dirList.length - 1].getAbsolutePath(), true);

			}

			localCacheSize = FileIO.checkFolderSize(localCachePath);
			// Example: with a 4194304-byte budget and 2621440 bytes left, usage is 0.625 and the
			// loop goes on; at 2400000 bytes usage is about 0.57 and the loop stops.
			usagePercent = (float) localCacheSize / (float) avaliableMemorySize * 1.0;

			if (usagePercent < (float) 0.60) {

				isContinue = false;

			} else {

				isContinue = true;

			}

		} // end outerwhile

		// Phase two runs only when phase one broke out early; if the budget was already met there,
		// isContinue is false and nothing more is deleted.
		if (isContinue && (baseOriPixel != null) && (baseBndPixel != null)) {

			boolean isInnerWhile = true;
			String currentDirectory = "";

			while (isInnerWhile) {

				int minX = Integer.MAX_VALUE;
				int minY = Integer.MAX_VALUE;
				int maxX = Integer.MIN_VALUE;
				int maxY = Integer.MIN_VALUE;

				int leftDemesion = 0;
				int rightDemesion = 0;
				int upDemesion = 0;
				int downDemesion = 0;

				currentDirectory = localCachePath + currentZoomlevel + "/";
				dirList = FileIO.getListFiles(currentDirectory, false);

				// Returns when the zoom folder is empty, because there is nothing left to trim.
				if (dirList.length < 1) {

					return;

				}

				// 현재 디렉토리의 상하좌우 경계값 구하고
				// 각각 현재 영역의 값과 비교하여 정렬한다.
				// 제일 영역을 많이 차지하는 쪽의 데이터 디렉토리를 삭제한다.
				// 삭제하고 다시 용량 체크한다.
				// 삭제하고 다시 구한다.

				for (int i = 0; i < dirList.length; i++) {

					// Every file here must be named x_y with integer parts; parsing throws
					// otherwise.
					String fileName = dirList[i].getName();
					StringTokenizer st = new StringTokenizer(fileName, "_");

					String stringTileX = st.nextToken();
					String stringTileY = st.nextToken();

					int tileX = Integer.parseInt(stringTileX);
					int tileY = Integer.parseInt(stringTileY);

					if (tileX < minX)
						minX = tileX;

					if (tileX > maxX)
						maxX = tileX;

					if (tileY < minY)
						minY = tileY;

					if (tileY > maxY)
						maxY = tileY;
				} // end for

				// Example: files span x 10..14 and y 20..22 with bounds (12,20) to (13,21). That
				// gives left 2, right 1, up 0 and down 1, so the horizontal side wins and every
				// file starting "10_" is deleted.
				leftDemesion = Math.abs(baseOriPixel.getX() - minX);
				rightDemesion = Math.abs(baseBndPixel.getX() - maxX);
				upDemesion = Math.abs(baseOriPixel.getY() - minY);
				downDemesion = Math.abs(baseBndPixel.getY() - maxY);

				if (Math.max(leftDemesion, rightDemesion) > Math.max(upDemesion, downDemesion)) { // 좌우

					if (leftDemesion > rightDemesion) { // 좌

						String condition = String.valueOf(minX) + "_";
						File[] xDeleteDirList = FileIO.getListFiles(currentDirectory, new SearchFilter(condition));

						for (int j = 0; j < xDeleteDirList.length; j++) {

							// Size is updated by subtracting each file's length instead of
							// measuring the folder again.
							localCacheSize = localCacheSize - xDeleteDirList[j].length();
							FileIO.fileDelete(xDeleteDirList[j].getAbsolutePath());

						}

					} else { // 우

						String condition = String.valueOf(maxX) + "_";
						File[] xDeleteDirList = FileIO.getListFiles(currentDirectory, new SearchFilter(condition));

						for (int j = 0; j < xDeleteDirList.length; j++) {

							localCacheSize = localCacheSize - xDeleteDirList[j].length();
							FileIO.fileDelete(xDeleteDirList[j].getAbsolutePath());

						}

					}

				} else { // 상하

					if (upDemesion > downDemesion) { // 상

						String condition = "_" + String.valueOf(minY);
						File[] yDeleteDirList = FileIO.getListFiles(currentDirectory, new SearchFilter(condition));

						for (int j = 0; j < yDeleteDirList.length; j++) {

							localCacheSize = localCacheSize - yDeleteDirList[j].length();
							FileIO.fileDelete(yDeleteDirList[j].getAbsolutePath());

						}

					} else { // 하

						String condition = "_" + String.valueOf(maxY);
						File[] yDeleteDirList = FileIO.getListFiles(currentDirectory, new SearchFilter(condition));

						for (int j = 0; j < yDeleteDirList.length; j++) {

							localCacheSize = localCacheSize - yDeleteDirList[j].length();
							FileIO.fileDelete(yDeleteDirList[j].getAbsolutePath());

						}

					}

				}

				// The loop repeats, recomputing the tile box from the files that remain, until
				// usage is below 0.60.
				usagePercent = (float) localCacheSize / (float) avaliableMemorySize * 1.0;

				if (usagePercent < (float) 0.60) {

					isInnerWhile = false;

				} else {

					isInnerWhile = true;

				} // end if

			} // end inter while

		} // end if 

	} // end deleteLocalData()
	
	// * 로컬 캐시 저장 크기 설정 (MB)
	
	public void setSavingSize(int size) {

		// The long literals keep the product in long, so 3000 MB gives 3145728000 without int
		// overflow.
		avaliableMemorySize = size * 1024L * 1024L;

	} // end setSavingSize()
	
	// * 캐시된 데이터를 초기화 한다

	public void clearLocalData(int maptype) {

		String localCachePath = null;

		// Only the three tile types are handled; any other value returns without deleting
		// anything.
		if (maptype == TPMap.CHINESE_MAP) {
			localCachePath = pathChiMap;
		} else if (maptype == TPMap.CHIKOR_MAP) {
			localCachePath = pathChikorMap;
		} else if (maptype == TPMap.JAPANESE_MAP) {
			localCachePath = pathJanMap;
		} else {
			return;
		}

		FileIO.folderDelete(localCachePath, false);

	} // end clearLocalData()
	
	// * 캐시된 데이터를 초기화 한다 (모든 지도)

	public void clearLocalDataAll() {

		FileIO.folderDelete(pathChiMap, false);
		FileIO.folderDelete(pathChikorMap, false);
		FileIO.folderDelete(pathJanMap, false);
		FileIO.folderDelete(pathCadastralMap, false);

	} // end clearLocalDataAll()

	// * 베이스 타일 좌표 지정
	
	public void setBoundsTile(Pixel baseOri, Pixel baseBnd) {

		// The coordinates are copied into fresh Pixel objects, so this manager never shares the
		// caller's instances.
		int oriX = baseOri.getX();
		int oriY = baseOri.getY();
		int bndX = baseBnd.getX();
		int bndY = baseBnd.getY();

		baseOriPixel = new Pixel(oriX, oriY);
		baseBndPixel = new Pixel(bndX, bndY);

		synchronized (memoryClearThread) {

			// A finished Thread cannot be started again, so a new one is created; it is not
			// started here, and memoryRecycle starts it.
			if (memoryClearThread.getState() == Thread.State.TERMINATED) {
				memoryClearThread = new MemoryClearThread();
			}

			memoryClearThread.setDataSet(baseOriPixel, baseBndPixel);

		} // end synchronized
	} // end setBoundsTile()
	
	// * 지형도 타일 좌표 지정
	
	public void setExtensionBoundsTile(Pixel extensionOri, Pixel extensionBnd) {

		int oriX = extensionOri.getX();
		int oriY = extensionOri.getY();
		int bndX = extensionBnd.getX();
		int bndY = extensionBnd.getY();

		extensionOriPixel = new Pixel(oriX, oriY);
		extensionBndPixel = new Pixel(bndX, bndY);
		isExtension = true;

		synchronized (memoryClearThread) {

			// The replacement thread also gets the base bounds, whose getX call needs
			// setBoundsTile to have run first.
			if (memoryClearThread.getState() == Thread.State.TERMINATED) {
				memoryClearThread = new MemoryClearThread();
				memoryClearThread.setDataSet(baseOriPixel, baseBndPixel);
			}

			memoryClearThread.setExtensionDataSet(extensionOriPixel, extensionBndPixel);

		} // end synchronized
	} // end setExtensionBoundsTile()
	
	// * 베이스 맵 정의

	public void setMapType(int maptype) {

		// Neither cache is cleared here, so tiles cached under the previous type stay until they
		// are evicted.
		this.mapType = maptype;

		// Only JAPANESE_MAP turns on the hybrid overlay in setMap and in disk cleanup.
		if (maptype == TPMap.JAPANESE_MAP) {
			isHybrid = true;
		} else {
			isHybrid = false;
		}

	} // end setMapType()
	
	// * 지형도 맵 정의

	public void setExtensionMapType(int maptype) {

		this.extensionMapType = maptype;

	} // end setExtensionMapType()
	
	// * 지도 해상도를 정의한다

	public void setMapResolution(int resolution) {

		this.currentMapResolution = resolution;

		// NORMAL_SMALL_FONT and NORMAL_BIC_FONT mean normal resolution and HD_RESOLUTION means HD.
		// Any other value keeps the previous HD flag.
		if (resolution == TPMap.NORMAL_SMALL_FONT) {
			isHDResolution = false;
		} else if (resolution == TPMap.NORMAL_BIC_FONT) {
			isHDResolution = false;
		} else if (resolution == TPMap.HD_RESOLUTION) {
			isHDResolution = true;
		}

		// Only the base cache is cleared; the extension cache keeps its tiles.
		clearBaseMap();

	} // end setMapResolution()

	// * 지도 이미지 메모리 초기화 쓰레드 구동

	public void memoryRecycle() {

		synchronized (memoryClearThread) {

			if (memoryClearThread.getState() == Thread.State.TERMINATED) {

				memoryClearThread = new MemoryClearThread();
				if (baseOriPixel != null && baseBndPixel != null) {
					memoryClearThread.setDataSet(baseOriPixel, baseBndPixel);
				}

				if (isExtension) {
					memoryClearThread.setExtensionDataSet(extensionOriPixel, extensionBndPixel);
				}

			} else if (memoryClearThread.getState() == Thread.State.NEW) {

				memoryClearThread.start();

			} else {
				return;
			}

		} // end synchronized

	} // end memoryRecycle()
	
	// * 지형도 이미지 Data 조합

	public void setExtensionMap(int zoomlevel, int tileX, int tileY, InputStream instream, int maptype, int resolution) {

		if (instream == null) {
			return;
		}

		// 선택한 지도가 아닌 경우는 IGNORE

		if ((this.extensionMapType != maptype) || (resolution != currentMapResolution)) {

			return;

		} else {

			Bitmap bm = null;

			try {
				bm = BitmapFactory.decodeStream(instream, null, extensionOpt);
			} catch (Error e) {
				// A decode failure here also empties the whole extension cache before the GC and
				// the 250 ms wait.
				mapTableExtension.evictAll();
				System.gc();
				try {
					Thread.sleep(250);
				} catch (InterruptedException ie) {
					return;
				}
			} catch (Exception e) {
				mapTableExtension.evictAll();
				System.gc();
				try {
					Thread.sleep(250);
				} catch (InterruptedException ie) {
					return;
				}
			}

			if (bm != null) {

				synchronized (mapTableExtension) {

					// maptype equals extensionMapType at this point, so the key matches the ones
					// the lookup methods build.
					MapTile mapTile = new MapTile(tileX, tileY, zoomlevel, maptype, true);

					if (mapTableExtension.get(mapTile) == null) {
						mapTableExtension.put(mapTile, bm);
					}
				} // end synchronized

				// Unlike setMap, this repaints for every extension type.
				tpMap.postInvalidate();

			}
		}

	} // end setExtensionMap()
	
	// * zoomlevel에 맞는 지형도 이미지 가져오기

	public Bitmap getExtensionMap(int zoomlevel, int tileX, int tileY, boolean isNull) {

		synchronized (mapTableExtension) {

			MapTile mapTile = new MapTile(tileX, tileY, zoomlevel, extensionMapType, isNull);
			Bitmap bm = mapTableExtension.get(mapTile);

			if (bm != null) {
				if (bm.isRecycled()) {
					mapTableExtension.remove(new MapTile(tileX, tileY, zoomlevel, extensionMapType, isNull));
					bm = null;
				}
			}
			if (bm != null) {
				return bm;
			} else {
				return null;
			}
		} // end synchronized

	} // end getExtensionMap()
	
	// * 로컬 캐시 정리 쓰레드 클래스

	class MemoryClearThread extends Thread {

		Pixel baseOriPixel = null;
		Pixel baseBndPixel = null;
		Pixel extensionOriPixel = null;
		Pixel extensionBndPixel = null;

		String localCachePathBase;
		String localCachePathHybrid;

		boolean isStop = false;
		boolean isExtension = false;

		ArrayList<String> localCacheFiles;

		public MemoryClearThread() {

		}

		/**
		 * Picks the base folder by the same rule as setMap (CHINESE, else CHIKOR), while the
		 * hybrid folder is always JAPANESE. The resolution suffix is taken from isHDResolution at
		 * the time of this call.
		 */
		public void setDataSet(Pixel baseOriPixel, Pixel baseBndPixel) {

			int oriX = baseOriPixel.getX();
			int oriY = baseOriPixel.getY();
			int bndX = baseBndPixel.getX();
			int bndY = baseBndPixel.getY();

			this.baseOriPixel = new Pixel(oriX, oriY);
			this.baseBndPixel = new Pixel(bndX, bndY);

			if (mapType == TPMap.CHINESE_MAP) {

				localCachePathBase = pathChiMap;

			} else {

				localCachePathBase = pathChikorMap;

			}
			localCachePathHybrid = pathJanMap;

			if (isHDResolution) {

				localCachePathBase = localCachePathBase + postfixHD;
				localCachePathHybrid = localCachePathHybrid + postfixHD;

			} else {

				localCachePathBase = localCachePathBase + postfixNormal;
				localCachePathHybrid = localCachePathHybrid + postfixNormal;

			}
		} // end setDataSet()

		public void setExtensionDataSet(Pixel extensionOriPixel, Pixel extensionBndPixel) {

			int oriX = extensionOriPixel.getX();
			int oriY = extensionOriPixel.getY();
			int bndX = extensionBndPixel.getX();
			int bndY = extensionBndPixel.getY();

			this.extensionOriPixel = new Pixel(oriX, oriY);
			this.extensionBndPixel = new Pixel(bndX, bndY);
			isExtension = true;

		} // end setExtensionDataSet()

		public void interrupt() {

			super.interrupt();

		} // end interrupt()

		public void run() {

			// The loop body runs once, because this.interrupt at its end sets the flag that the
			// condition checks.
			while (!isInterrupted()) {

				System.gc();


				if (isLocalCaching) {
					clearCache(localCachePathBase, currentZoomlevel);
					if (isHybrid) {
						clearCache(localCachePathHybrid, currentZoomlevel);
					}
				}

				this.interrupt();
			}
		} // end run()

		private void clearCache(String localCacheUrl, int zoomlevel) {

				long localCacheSize = FileIO.checkFolderSize(localCacheUrl);
				// Example: 3670016 bytes against a 4194304-byte budget is 87.5%, above 80, so
				// deleteLocalData trims down to below 60%; between 60% and 80% nothing happens.
				double usagePercent = (double) localCacheSize / (double) avaliableMemorySize * 100;

				if (usagePercent > 80.0) {

					deleteLocalData(localCacheUrl, zoomlevelFormat.format(zoomlevel));

				}
		} // end clearCache()

	} // end class

	

	// * file list search filter

	class SearchFilter implements FilenameFilter {

		String searchPart;

		/**
		 * deleteLocalData passes "x_" or "_y". For example, "12_" matches "12_40" but not
		 * "112_40", and "_5" matches "3_5" but not "3_15".
		 */
		SearchFilter(String searchPart) {
			this.searchPart = searchPart;
		}

		/**
		 * A "_y" part must end the file name, otherwise an "x_" part must start it.
		 */
		public boolean accept(File dir, String name) {
			if (searchPart.startsWith("_") ? name.endsWith(searchPart) : name.startsWith(searchPart)) {
				return true;
			} else {
				return false;
			}
		}

	} // end class
	
} // end class
