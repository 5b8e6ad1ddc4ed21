package com.cysanix.Tmap;

import java.io.File;
import java.text.MessageFormat;

public class TileSourceManager {
	private static String baseUrl;
	/**
	 * Must run before any get...TileSource call. Each getter reads baseUrl when it is called, so
	 * templates built earlier keep the host they were built with.
	 */
	public static void setBaseUrl(String host)
	{
		// The host is used as given and "/tms/" is appended, e.g. "h" becomes "h/tms/". A host
		// ending in "/" gives a double slash.
		baseUrl = host + "/tms/";
	}
	public static TileOriginTemplate getHDTileSource()
	{
		// Passes ".png", maxZoom 19, minZoom 3, tileSize 512, bitDensity 8, avgSize 18000. Through
		// the 8-argument constructor this means vertical order +1 and base map enabled.
		// {0}/{1}/{2} are filled with z, x, y by getUrlLoadData.
		return new TileOriginTemplate("Tmap",baseUrl+"1.0.0/hd_tile/{0}/{1}/{2}.png",".png", 19, 3, 512, 8, 18000);	//HD타일
	}
	
	public static TileOriginTemplate getENGTileSource()
	{
		return new TileOriginTemplate("Tmap",baseUrl+"1.0.0/topEnBase/{0}/{1}/{2}.png",".png", 19, 3, 512, 8, 18000);	//영어맵
	}
	
	public static TileOriginTemplate getCNTileSource()
	{
		return new TileOriginTemplate("Tmap",baseUrl+"1.0.0/topCnBase/{0}/{1}/{2}.png",".png", 19, 3, 512, 8, 18000);	//중국어맵
	}
	
	public static TileOriginTemplate getNomalTileSource()
	{
		// Only this source uses 256-pixel tiles; the others use 512.
		return new TileOriginTemplate("Tmap",baseUrl+"1.0.0/topKoBaseSD/{0}/{1}/{2}.png",".png", 19, 3, 256, 8, 18000);	//국문SD맵
	}
	
	public static TileOriginTemplate getCONTileSource()
	{
		return new TileOriginTemplate("Tmap",baseUrl+"1.0.0/topKoContrast/{0}/{1}/{2}.png",".png", 19, 3, 512, 8, 18000);	//야간맵
	}
	
	/**
	 * 하나의 레이어(화면 전체 mapview를 기준으로)를 구성하기 위한 기본 속성정보 클래스 
	 */
	public static class TileOriginTemplate implements ITileOrigin {

		private int mMaxZoom = 0;		// 최대 zoom level
		private int mMinZoom = 0;		// 최소 zoom level
		protected int mVIndexOrder = 0;	// 세로 인덱스 방향 (1 또는 -1)
		protected int mTileSize = 0;	// tile 이미지의 크기
		private String mName = "";		// 레이어 이름, 레이어를 구분하기 위한 name이며..source 파일의 이름으로도 사용함
		protected String mUrlToLoad = "";	// tileimage를 다운하기 위한 url패턴. MessageFormat을 통해 z, x, y 파라미터를 채움
		private boolean mBaseMapEnable = false;	// 베이스맵용 레이어 여부
		private int mBitDensity = 0;			// image data의 픽셀당 비트수
		private int mAvgSize = 0;				// 배포타일(기본또는 베이스맵)의 평균 이미지 사이즈
		protected MapUtils mMapUtils = null;	// 맵 계산용 helper
		protected String mExt = "";				// 이미지 확장자

		public TileOriginTemplate(String name, String urlToLoad, String ext,
				int maxZoom, int minZoom, int tileSize,
				int BitDensity, int AvgSize, int nVIndexOrder, boolean baseMapEnable) 
		{
			mMaxZoom = maxZoom;
			mTileSize = tileSize;

			mMinZoom = minZoom;
			// Any nonzero argument gives -1, and only 0 gives +1.
			mVIndexOrder = nVIndexOrder == 0 ? 1 : -1;
			mUrlToLoad = urlToLoad;

			mBaseMapEnable = baseMapEnable;
			mExt = ext;
			mAvgSize = AvgSize;

			mMapUtils = new MapUtils();
			mName = name;
			mBitDensity = BitDensity;
		}

		/**
		 * offline용 레이어 타일을 생성하기 위한 기본베이스
		 */
		public TileOriginTemplate(File mfile, String name, String urlToLoad)
		{
			// The extension is probed on disk before delegating, and ".jpg" is used when no tile
			// file yields one. The zoom range 1..18, size 512, density 16 and average 20000 are
			// fixed.
			this(name, urlToLoad, ExtDetermine(mfile,".jpg"), 18, 1, 512, 16, 20000);	//아래와같이 파일확장자를 결정하고 TileOriginTemplate오브젝트를 생성한다.
		}

		/**
		 * source파일 내부를 through해가면서 tile파일의 이름이 *.*.tile이면 그 가운데 확장자 부분을 파싱해서 return
		 * @param mfile : source path 전달
		 * @param defaultExt : tile이름에서 확장자 부분을 추출할 수 없는 경우 defaultExt를 return
		 * @return : tile의 확장자명을 return한다
		 */
		private static String ExtDetermine(File mfile, String defaultExt) 
		{
			String ext = findTile(mfile);
			return ext != null?ext:defaultExt;
		}

		/**
		 * Depth-first search that returns the first match in listFiles order, which the File API
		 * does not define. A "x.tile" name with no inner dot is skipped and the search goes on. A
		 * non-directory argument gives null.
		 */
		private static String findTile(File mfile) 
		{
			if (mfile.isDirectory()) 
			{
				File[] dirFiles = mfile.listFiles();
				for (File file : dirFiles) {
					if (file.isDirectory()) 
					{
						String foundExt = findTile(file);
						if(foundExt !=null)
						{
							return foundExt;
						}
					} 
					else 
					{
						String name = file.getName();
						if (!name.endsWith(".tile")) 
						{
							continue;
						}
						String ext = name.substring(0, name.length() - ".tile"
								.length());

						int last = ext.lastIndexOf(".");
						if (last != -1) 
						{
							// The result keeps the leading dot: "3.png.tile" gives ".png".
							return ext.substring(last, ext.length());
						}
					}
				}
			}
			return null;
		}

		public TileOriginTemplate(String name, String urlToLoad) 
		{
			this(name, urlToLoad, ".jpg", 18, 1, 512, 16, 20000);
		}

		public TileOriginTemplate(String name, String urlToLoad, String ext,
				int maxZoom, int minZoom, int tileSize,
				int bitDensity, int avgSize) 
		{
			this(name, urlToLoad, ext, maxZoom, minZoom, tileSize, bitDensity, avgSize, 0, true);
		}

		@Override
		public int getBitDensityData()
		{
			return mBitDensity;
		}
		
		public int getAverageSize() 
		{
			return mAvgSize;
		}

		@Override
		public int getMaximumZoom() 
		{
			return mMaxZoom;
		}

		@Override
		public int getMinimumZoom() 
		{
			return mMinZoom;
		}
		
		@Override
		public void setMinimumZoom(int minZoom)
		{
			this.mMinZoom = minZoom;
		}

		@Override
		public String getFileName() 
		{
			return mName;
		}

		@Override
		public int getTileSizeValue() 
		{
			return mTileSize;
		}

		@Override
		public String getTileFormatData() {
			return mExt;
		}

		public boolean getBaseMapEnable() 
		{
			return mBaseMapEnable;
		}

		@Override
		public MapUtils getMapUtils() 
		{
			return mMapUtils;
		}

		@Override
		public int getVIndexOrder() 
		{
			return mVIndexOrder;
		}

		@Override
		public String getUrlLoadData(int x, int y, int z) 
		{
			if (mUrlToLoad == null) {
				return null;
			}
			// z, x and y are passed as strings so MessageFormat applies no number grouping; an int
			// 12345 would render as "12,345". A single quote in the template is taken as
			// MessageFormat quoting.
			return MessageFormat.format(mUrlToLoad, z + "", x + "", y + "");
		}

		public String getUrlTemplate() 
		{
			return mUrlToLoad;
		}

		@Override
		public boolean isTileDownLoad() 
		{
			// A null URL template marks a layer that is not downloaded; getUrlLoadData then
			// returns null.
			return mUrlToLoad != null;
		}

		@Override
		public int hashCode() 
		{
			final int prime = 31;
			int result = 1;
			result = prime * result + ((mName == null) ? 0 : mName.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) 
		{
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			TileOriginTemplate other = (TileOriginTemplate) obj;
			if (mName == null) 
			{
				if (other.mName != null)
					return false;
			} 
			else if (!mName.equals(other.mName))
				return false;
			return true;
		}
	}
}
