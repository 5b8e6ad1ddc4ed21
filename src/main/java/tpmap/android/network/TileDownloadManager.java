/*
 * Produces per-tile Runnable workers that fill map tiles, first from local storage through
 * MapManager and otherwise by download. Each BaseDownloaderThread reads the shared isHybrid and
 * networkStatus flags. It builds URLs through getBaseUrl and getHybridUrl, which use ChangeHex and
 * the zoom-level formatter, and it always delivers its result through MapManager.setMap.
 * setMapType and setNetworkInfo should be called before workers run, because every worker reads
 * those flags when it starts processing.
 */
package tpmap.android.network;

import android.content.Context;

import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import tpmap.android.map.Pixel;
import tpmap.android.map.TPMap;
import tpmap.android.network.xml.TileMapResourceInfo;
import tpmap.android.utils.CommonUtils;
import tpmap.android.utils.MapLog;

public class TileDownloadManager {
	
	/**
	 * Serves both the local tile lookups and the setMap callback that receives every worker's
	 * result.
	 */
	private MapManager mapManagerBase;
	private TileMapResourceInfo tileInfoChiMap;
	private TileMapResourceInfo tileInfoJanMap;
	/**
	 * Pads levels to at least two digits: 5 becomes "05", while 12 and 123 stay as they are.
	 */
	private NumberFormat zoomlevelFormat = new DecimalFormat("00");
	/**
	 * Written by setMapType on the caller's thread and read by worker threads, hence volatile.
	 */
	private volatile boolean isHybrid = false;

	/**
	 * Downloads happen only while this is true; it starts false, so nothing is fetched until
	 * setNetworkInfo(true) is called.
	 */
	private boolean networkStatus = false;

	public TileDownloadManager(Context context, 
			TileMapResourceInfo chiInfo, 
			TileMapResourceInfo engInfo, 
			TileMapResourceInfo janInfo, 
			MapManager manager) {

		this.tileInfoChiMap  = chiInfo;

		this.tileInfoJanMap = janInfo;
		this.mapManagerBase = manager;
	}

	/**
	 * Only TPMap.JAPANESE_MAP turns on hybrid mode, where a Japanese overlay is combined with the
	 * base tile.
	 */
	public void setMapType(int mapType) {
		if(mapType == TPMap.JAPANESE_MAP) {
			isHybrid = true;
		}else {
			isHybrid = false;
		}
	}
	
	/**
	 * Returns the worker without starting it; the caller decides which thread or executor runs it.
	 */
	public Runnable setBaseMapTileData(int mapType, int level, int mapResolution,Pixel downloadTileArray, TPMap map) {
		return new BaseDownloaderThread(mapType, level, mapResolution,downloadTileArray, map);
	}
	
	public void setExtensionMapData(Pixel [][] pixel, TileMapResourceInfo info, int mapType, boolean hybird) {
		for(int i = 0; i < pixel.length; i++) {
		}
	}

	/**
	 * Left-pads the hex form to eight characters, for example 26 gives "1a" and then "0000001a"; a
	 * negative value such as -1 already has eight digits and replaces the whole padding.
	 */
	private String ChangeHex(int value) {
		String strHex = Integer.toHexString(value);
		StringBuffer strBufHex = new StringBuffer("00000000");
		strBufHex.replace(strBufHex.length()-strHex.length(), strBufHex.length(), strHex);
		
		return strBufHex.toString();
	}
	
	/**
	 * Overlay URLs always use the Japanese resource info; HD uses its HD profile, image type and
	 * case type, otherwise the normal profile in lower case.
	 */
	private String getHybridUrl(int x, int y, int mapType, int mapResolution, int level) {
		StringBuilder urlBuffer = new StringBuilder();
		if(mapResolution == TPMap.HD_RESOLUTION) {
			urlBuffer = tpmap.android.utils.MapUrlMaker.makeMapUrl(tileInfoJanMap.getHdProfile(), 
					zoomlevelFormat.format(level),ChangeHex(x),
					ChangeHex(y),
					tileInfoJanMap.getHdImageType(),
					tileInfoJanMap.getHdCaseType());
		}else {
			urlBuffer = tpmap.android.utils.MapUrlMaker.makeMapUrl(tileInfoJanMap.getNormalProfile(), 
					zoomlevelFormat.format(level),ChangeHex(x),
					ChangeHex(y),
					tileInfoJanMap.getNormalImageType(),
					false);
		}
		return urlBuffer.toString();
	}
	
	/**
	 * Replaces the base resource info that getBaseUrl reads, so it affects only URLs built
	 * afterwards.
	 */
	public void setTileInfo(TileMapResourceInfo info) {
		this.tileInfoChiMap = info;
	}
	
	/**
	 * Loads one tile, identified by its level, x, y, map type and resolution, and reports it to
	 * mapManagerBase.
	 */
	public class BaseDownloaderThread implements Runnable {
		Pixel downloadTileArray = null;
		private int mapType;
		private int mapResolution;
		private int zoomlevel;
		private int tileX;
		private int tileY;
		
		/**
		 * Holds the thread currently executing run, so stop can interrupt it; it is null before
		 * and after run.
		 */
		private volatile Thread runBaseThread;
		
		public BaseDownloaderThread(int mapType, int zoomlevel, int Resolution, Pixel downloadTileArray, TPMap tpMap) {

			this.mapType = mapType;
			this.downloadTileArray = downloadTileArray;
			this.mapResolution = Resolution;
			this.zoomlevel = zoomlevel;
			// Tile coordinates are read from the Pixel once, as ints, when the worker is created.
			this.tileX = downloadTileArray.getX().intValue();
			this.tileY = downloadTileArray.getY().intValue();
		}
		
		@Override
		public void run() {
			runBaseThread = Thread.currentThread();
			try {
				processCommand();
			} finally {
				runBaseThread = null;
			}
		}
		
		/**
		 * Has no effect unless run is in progress; an interrupt cuts short the 50 ms sleep after a
		 * local hit.
		 */
		public void stop(){
			if( runBaseThread != null){
				runBaseThread.interrupt();
			}
		}

		private void processCommand() {
			
			// 1. LocalDB에서 가져오기
			// 2. 다운로드하여 셋팅하기
			
			byte[] localData = mapManagerBase.getLocalData(this.zoomlevel, this.tileX, this.tileY, mapType);
			byte[] data = null;
			byte[] hybridData = null;
			// Copies the flag once so a whole run follows one mode even if setMapType changes it
			// part way through.
			final boolean hybrid = isHybrid;
			
			// The finally clause always clears the interrupt flag, so a thread reused after stop
			// is not left interrupted.
			try {
				// LocalDB에 없거나 하이브리드일때
				if(localData == null || hybrid) {
					// In hybrid mode a local tile is paired with the local CHIKOR_MAP tile, which
					// is passed as the first data argument, and no download happens.
					if(localData != null && hybrid) {
						hybridData = mapManagerBase.getLocalData(this.zoomlevel, this.tileX, this.tileY, TPMap.CHIKOR_MAP);
						mapManagerBase.setMap(this.zoomlevel, this.tileX, this.tileY, hybridData, localData, mapType, this.mapResolution,true,true);
						return ;
					}
					// 다운로드할 URL 만들기
					String strUrl = getBaseUrl(this.tileX , this.tileY , this.mapType,this.mapResolution,this.zoomlevel);
					// With the network flag off, nothing is downloaded, and the skip is only
					// logged without any setMap call.
					if(getNetworkInfo()) {
						
						data = CommonUtils.get(strUrl);
						
						// A failed download is still reported, with null data, so the manager
						// learns the tile has been handled.
						if (data == null) {
							mapManagerBase.setMap(this.zoomlevel, this.tileX, this.tileY, data, null, mapType,this.mapResolution,true,false);
							return;
						}
						
						if(!hybrid) {
							mapManagerBase.setMap(this.zoomlevel, this.tileX, this.tileY, data, null, mapType,this.mapResolution,true,false);
							return ;
						}else {
							// In hybrid mode the base tile is kept, and the overlay is attached
							// only if its download returns data.
							strUrl  = getHybridUrl(this.tileX, this.tileY, this.mapType,this.mapResolution,this.zoomlevel);
							hybridData  = CommonUtils.get(strUrl);
							
							if(hybridData != null) {
								mapManagerBase.setMap(this.zoomlevel, this.tileX, this.tileY, data, hybridData, mapType,this.mapResolution,true,false);
							} else {
								mapManagerBase.setMap(this.zoomlevel, this.tileX, this.tileY, data, null, mapType,this.mapResolution,true,false);
							}
							return;
						}
					}
		
					MapLog.d("sdk", "CommonUtils.get() Skip!!!!!!!!!!!!");
				// LocalDB에 있다면
				} else {  
					
					try {
						// A local hit in non-hybrid mode is delivered at once, followed by a 50 ms
						// pause.
						mapManagerBase.setMap(this.zoomlevel, this.tileX, this.tileY, localData, null, mapType, this.mapResolution, true, true);
						Thread.sleep(50);
					} catch (InterruptedException e1) {
					}
				}
			} catch(FileNotFoundException e) {
				e.printStackTrace();
				// On any exception the manager still receives whatever data and hybridData were
				// gathered, with the last flag set to true.
				mapManagerBase.setMap(this.zoomlevel, this.tileX, this.tileY, data, hybridData, mapType,this.mapResolution,true,true);
			} catch (Exception e) {
				mapManagerBase.setMap(this.zoomlevel, this.tileX, this.tileY, data, hybridData, mapType,this.mapResolution,true,true);
				e.printStackTrace();
			} finally {
				// 인터럽트 상태 해제
				Thread.interrupted();			
			}

		}

		/**
		 * Chinese maps use the HD or normal profile to match the resolution; every other type uses
		 * the normal profile of tileInfoChiMap.
		 */
		private String getBaseUrl(int x , int y , int mapType, int mapResolution, int level) {
			StringBuilder urlBuffer = new StringBuilder();
			
			if(mapType == TPMap.CHINESE_MAP) {
				if(mapResolution == TPMap.HD_RESOLUTION) {
					urlBuffer = tpmap.android.utils.MapUrlMaker.makeMapUrl(tileInfoChiMap.getHdProfile(), 
							zoomlevelFormat.format(level),ChangeHex(x),
							ChangeHex(y),
							tileInfoChiMap.getHdImageType(),
							tileInfoChiMap.getHdCaseType());
				}else {
					urlBuffer = tpmap.android.utils.MapUrlMaker.makeMapUrl(tileInfoChiMap.getNormalProfile(), 
							zoomlevelFormat.format(level),ChangeHex(x),
							ChangeHex(y),
							tileInfoChiMap.getNormalImageType(),
							false);
				}
			}else {
				// For non-Chinese HD tiles the level is raised by one, for example level 7 is
				// requested as "08".
				if(mapResolution == TPMap.HD_RESOLUTION) {
					urlBuffer = tpmap.android.utils.MapUrlMaker.makeMapUrl(tileInfoChiMap.getNormalProfile(), 
							zoomlevelFormat.format(level+1),ChangeHex(x),
							ChangeHex(y),
							tileInfoChiMap.getNormalImageType(),
							false);
				}else {
					urlBuffer = tpmap.android.utils.MapUrlMaker.makeMapUrl(tileInfoChiMap.getNormalProfile(), 
							zoomlevelFormat.format(level),ChangeHex(x),
							ChangeHex(y),
							tileInfoChiMap.getNormalImageType(),
							false);
				}
			}
			
			MapLog.d("sdk", "getBaseUrl : "+urlBuffer);
			return urlBuffer.toString();
		}
	}

	public void levelChange(int level) {
	}
	
	public void setMapResolution(int res) {
	}
	
	public void refreshMap() {
	}
	
	/**
	 * Later workers check this flag in processCommand to decide whether to download.
	 */
	public void setNetworkInfo(boolean status) {
		this.networkStatus = status;
	}
	
	public boolean getNetworkInfo() {
		return networkStatus;
	}
}
