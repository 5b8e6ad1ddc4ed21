/*
 * Provides the map library's shared network, storage and image-cache helpers. The static methods
 * open GET connections with 3-second timeouts and read their bodies into byte arrays, Bitmaps or
 * in-memory streams, and report device storage sizes. Each instance holds placeholder tiles and
 * marker icons. getBaseResource downloads them through getInputStream, getNullImage picks a
 * placeholder by map type and zoom, and clearData recycles the downloaded ones and resets their
 * fields to null, so it must come after the last use of those bitmaps.
 */
package tpmap.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * @desc 공용 Utils 클래스
 */
public class CommonUtils {

	// 리소스 이미지 URL
	public static final String RESOURCE_PIN_URL = "http://res.mapvendor.example/images/app/marker1.png";
	public static final String RESOURCE_BALLOON_URL = "http://res.mapvendor.example/images/app/def_balloon.png";
	public static final String RESOURCE_DEFAULT_BG_256_URL = "http://res.mapvendor.example/images/app/default_tile_256.png";
	public static final String RESOURCE_NULL_TILE_CHIKOR_6_UNDER = "http://res.mapvendor.example/images/app/nodata_s6.png";
	public static final String RESOURCE_NULL_TILE_CHIKOR_7_UPPER = "http://res.mapvendor.example/images/app/nodata_s7.png";
	public static final String RESOURCE_NULL_TILE_CHINESE_6_UNDER = "http://res.mapvendor.example/images/app/nodata_n6.png";
	public static final String RESOURCE_NULL_TILE_CHINESE_7_UPPER = "http://res.mapvendor.example/images/app/nodata_n7.png";
	
	/** USER KEY */
	public static final String USER_KEY = "userKey";
	
	/** 인증 구분자 */
	public static final String AUTH_TYPE = "authType";

	/** APP ID */
	public static final String APP_ID = "appID";
	/** 사내 인증 */
	public static final String AUTH_INNER = "auth_inner";
	/** 인증 */
	public static final String AUTH_COMMON = "auth_common";
	
	public static final String COMMMON_AUTHORIZATION_URL = "http://auth.mapvendor.example/tpLangAuth/app/auth.xml";
	public static final String INNER_AUTHORIZATION_URL   = "http://map.tileserver.example/TileResource/Auth.jsp";
	
	/** RP URL */
	public static final String RP_URL = "http://portal.provider.example/lbsportal/provider.jsp?coordtype=7";
	
	/** 중국어 URL */
	public static final String CHINESEMAP_URL = "http://map.tileserver.example/TileResource/BaseMap/256/tilemapresource_hd_l14.xml";
		
	/** 선거 URL */
	public static final String ELECTION_URL = "http://service.tileserver.example/TileResource/ElectionMap/256/tilemapresource.xml";
	
	/** 지적 URL */
	public static final String CADASTAL_URL = "http://map.tileserver.example/TileResource/CadastralMap/256/tilemapresource.xml";
	
	/** 실시간 교통정보 URL */
	public static final String TRAFFIC_URL = "http://service.tileserver.example/TileResource/Traffic/tilemapresource.xml";
	
	/** Chikor Map URL*/
	public static final String CHIKOR_URL = "http://service.tileserver.example/TileResource/ServiceAir/256/tilemapresource_hd.xml";
	
	
	/** 잔 URL */
	public static final String JAN_URL = "http://map.tileserver.example/TileResource/JanMap/256/tilemapresource_hd_l14.xml";

	// NULL Image
	public Bitmap NULL_IMAGE_CHIKOR_6_UNDER = null;
	public Bitmap NULL_IMAGE_CHIKOR_7_UPPER = null;
	public Bitmap NULL_IMAGE_CHINESE_6_UNDER = null;
	public Bitmap NULL_IMAGE_CHINESE_7_UPPER = null;
	/**
	 * NULL_IMAGE_DUMMY is the only bitmap here built locally instead of downloaded, and clearData
	 * neither recycles nor resets it.
	 */
	public  Bitmap NULL_IMAGE_DUMMY = null;
	public  Bitmap DEFAULT_IMAGE = null;
	
	/**
	 * getBaseResource fills both icons through initDrawable, so they are BitmapDrawable instances,
	 * which the cast in clearResource(Drawable) depends on.
	 */
	public Drawable MARKER_ICON = null;
	public Drawable BALLOON_ICON = null;
	
	
	/**
	 *  get
	 * 
	 * @param requestURLString
	 * @return
	 * @throws Exception
	 */
	public static byte[] get( String requestURLString ) throws Exception {
	    InputStream in = null;
	    HttpURLConnection conn = null;
	    try
	    {
	    	MapLog.d("sdk", "get() Utils" );
	    	// The returned connection is already connected with 3-second connect and read
	    	// timeouts, so connection failures surface here as exceptions.
	    	conn = getInputStream(requestURLString);
	        in = new BufferedInputStream(conn.getInputStream(), 2048);
	        // The content length is -1 when the server sends none, which switches the loop below
	        // to read until end of stream.
	        int nFileSize = conn.getContentLength();
	        ByteArrayOutputStream data = new ByteArrayOutputStream();
	        byte buffer[] = new byte[2048];
	        // With a known length the loop asks for at most the bytes still missing, so it never
	        // reads past the declared body. For example, 5000 bytes arrive as reads of 2048, 2048
	        // and 904.
	        for ( int nTotalReadLen = 0, nReadLen = 0; nFileSize < 0 || nTotalReadLen < nFileSize; nTotalReadLen += nReadLen ) {
	            int nWantLen = nFileSize < 0 ? buffer.length : Math.min(buffer.length, nFileSize - nTotalReadLen);
	            nReadLen = in.read(buffer, 0, nWantLen);
	            // A negative read means end of stream, which ends the unknown-length case and also
	            // stops early if the body is shorter than declared.
	            if (nReadLen < 0) {
	                break;
	            }
	            data.write(buffer, 0, nReadLen);
	        }
	        in.close();
	        return data.toByteArray();
	    }
	    catch (FileNotFoundException e)
	    {
	    	e.printStackTrace();
	    	throw e;
	    }
	    catch(IOException e)
	    {
	    	e.printStackTrace();
	    	throw e;
	    }
	    catch (Exception e)
	    {
	    	e.printStackTrace();
	    	throw e;
	    }
	    catch (OutOfMemoryError e)
	    {
	    	e.printStackTrace();
	    	throw e;
	    }
	    finally
	    {
	        // This runs on success and on every rethrown error, so the stream is closed and the
	        // connection released in both cases.
	        if(in != null)
	        {
	        	in.close();
	        }
	        if (conn != null)
	        {
	            conn.disconnect();
	        }
	        
	    }
	}
	
	
	/**
	 * 전달된 urlString을 이용해 image를 생성하여 반환한다.
	 * 
	 * @param requestURLString
	 *            이미지에 대한 url 정보
	 * @return
	 */
	public static Bitmap getImage(String requestURLString) throws Exception {
		HttpClient http_client = null;
		Bitmap bm = null;
		try {
			URL url = new URL(requestURLString);
			HttpGet get = new HttpGet(url.toURI());
			http_client = new DefaultHttpClient();
			HttpResponse response;

			response = http_client.execute(get);

			HttpEntity entity = response.getEntity();
			// BufferedHttpEntity buffers a non-repeatable body in memory, so the whole image is
			// downloaded before decoding starts.
			BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
			BufferedInputStream bufInputStream = new BufferedInputStream(
					bufHttpEntity.getContent());

			// BitmapFactory returns null instead of throwing when the bytes are not a decodable
			// image, so callers can get a null Bitmap without any exception.
			bm = BitmapFactory.decodeStream(bufInputStream);
			bufInputStream.close();
		}
		catch (FileNotFoundException e)
		{
			throw e;
		}
		catch(IOException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw e;
		}
		catch (OutOfMemoryError e)
		{
			throw e;
		}
		finally {
			// Shutting down the connection manager releases the connection whether decoding
			// succeeded or an exception is on its way out.
			if (http_client != null) {
				http_client.getConnectionManager().shutdown();
			}
		}

		return bm;
	}

	public static InputStream getImageStream(String requestURLString) throws Exception
	{

		HttpClient http_client = null;
		InputStream buffer_stream = null;
		try
		{
			URL url = new URL(requestURLString);
			HttpGet get = new HttpGet(url.toURI());
			http_client = new DefaultHttpClient();
			HttpResponse response;

			response = http_client.execute(get);
			HttpEntity entity = response.getEntity();
			BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
			// The stream reads from the buffered copy of the body, which is why it can still be
			// read after the connection manager is shut down in the finally block.
			buffer_stream = bufHttpEntity.getContent();
		} catch (FileNotFoundException e)
		{
			throw e;
		} catch (IOException e)
		{
			throw e;
		} catch (Exception e)
		{
			throw e;
		} catch (OutOfMemoryError e)
		{
			throw e;
		} finally
		{
			if (http_client != null)
			{
				http_client.getConnectionManager().shutdown();
			}
			
		}

		return buffer_stream;
	}
	
	
	
	/**
	 * 
	 * @param urlStr
	 * @return
	 * @throws Exception
	 */
	public static HttpURLConnection getInputStream( String urlStr ) throws Exception {
		URL url = null;
		HttpURLConnection uc = null;
		try{
        	MapLog.d("sdk", "getInputStream() Utils url:" + urlStr );
        	url = new URL(urlStr);
        	// The caller owns the returned connection and is responsible for reading its stream
        	// and disconnecting it, as get() does.
        	uc = (HttpURLConnection)url.openConnection();
        	uc.setDoInput(true);
        	uc.setRequestMethod("GET");
        	uc.setConnectTimeout(3000);
        	uc.setReadTimeout(3000);
        	// connect() is called here rather than left to the first getInputStream, so DNS,
        	// connect and timeout errors are thrown by this method.
        	uc.connect();
        } catch( Exception e ) {
        	// 혹시 모를 에러 발생시 exception 던짐
        	throw e;
        }
        return uc;
	}
	
	
	

	/**
	 * 외부 메모리가 있는가..?
	 * @return
	 */
	public static boolean externalMemoryAvailable() {
		// Only the fully mounted, writable state counts; read-only or removed media return false.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 내부 여유 메모리 크기
	 * 
	 * @return
	 */
	public static long getAvailableInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		// Block size and block count are widened to long before multiplying, so 4096-byte blocks
		// times 1,000,000 blocks give 4,096,000,000 without the int overflow.
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
	}

	/**
	 * 내부 전체 용량
	 * 
	 * @return
	 */
	public static long getTotalInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize;
	}

	/**
	 * 외부 여부 메모리 크기
	 * 
	 * @return
	 */
	public static long getAvailableExternalMemorySize() {
		if (externalMemoryAvailable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			return availableBlocks * blockSize;
		} else {
			// -1 signals that no external storage is mounted, which callers must tell apart from a
			// real size of 0.
			return -1;
		}
	}

	/**
	 * 외부 전체 용량
	 * 
	 * @return
	 */
	public static long getTotalExternalMemorySize() {
		if (externalMemoryAvailable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			return totalBlocks * blockSize;
		} else {
			return -1;
		}
	}

	
	
	// 기본 이미지 생성
	public boolean getBaseResource( Context context ) {
		MapLog.d("sdk", "getBaseResource !!!!!");
		try{
			// NULL TILE
			NULL_IMAGE_CHINESE_6_UNDER = initBitmap(context, RESOURCE_NULL_TILE_CHINESE_6_UNDER);	
			NULL_IMAGE_CHINESE_7_UPPER = initBitmap(context, RESOURCE_NULL_TILE_CHINESE_7_UPPER);
			NULL_IMAGE_CHIKOR_6_UNDER = initBitmap(context, RESOURCE_NULL_TILE_CHIKOR_6_UNDER);
			NULL_IMAGE_CHIKOR_7_UPPER = initBitmap(context, RESOURCE_NULL_TILE_CHIKOR_7_UPPER);
			DEFAULT_IMAGE = initBitmap(context, RESOURCE_DEFAULT_BG_256_URL);
			
			// MARKER ICON
			MARKER_ICON = initDrawable(context, RESOURCE_PIN_URL);
			BALLOON_ICON = initDrawable(context, RESOURCE_BALLOON_URL);
			
            // The dummy is only created after every download has succeeded.
            NULL_IMAGE_DUMMY = Bitmap.createBitmap(3, 3, Bitmap.Config.ALPHA_8);
            
			return true;
		}catch(Exception e){
			// Every failure is turned into false, so callers learn only that loading did not
			// complete and not which resource failed.
			return false;
		}
	}

	// 데이터 삭제.
	public void clearData(){
		
		// Each resource is recycled before its field is nulled, so no caller can later get a
		// recycled bitmap through these fields.
		clearResource(NULL_IMAGE_CHINESE_6_UNDER);
		clearResource(NULL_IMAGE_CHINESE_7_UPPER);
		clearResource(NULL_IMAGE_CHIKOR_6_UNDER);
		clearResource(NULL_IMAGE_CHIKOR_7_UPPER);
		clearResource(DEFAULT_IMAGE);
		clearResource(BALLOON_ICON);
		clearResource(MARKER_ICON);
		
		NULL_IMAGE_CHINESE_6_UNDER =null;
		NULL_IMAGE_CHINESE_7_UPPER =null;
		NULL_IMAGE_CHIKOR_6_UNDER	=null;
		NULL_IMAGE_CHIKOR_7_UPPER	=null;
		DEFAULT_IMAGE	=null;
		BALLOON_ICON	=null;
		MARKER_ICON		=null;
	}
	
	private void clearResource(Bitmap stale){
		// The isRecycled check keeps a second clearData call, or a bitmap recycled elsewhere, from
		// being recycled again.
		if (stale!=null && !stale.isRecycled()) {
			new GabageMapTile(stale).clear();
		}
	}
	
	private void clearResource(Drawable drawable) {
		if(drawable!=null){
			// The cast assumes a BitmapDrawable, as produced by initDrawable, and any other
			// Drawable type would throw ClassCastException here.
			clearResource(((BitmapDrawable) drawable).getBitmap());
			// Removing the callback detaches the drawable from any View that was still holding it
			// as a listener.
			drawable.setCallback(null);
		}
	}
		
	/** Drawable 초기화. */
	private Drawable initDrawable(Context context,String url) throws IOException, Exception{
		MapLog.d("sdk", "initDrawable~~~~~~~~");
		// Java.net.URL에서 Stream 받기
		InputStream is = CommonUtils.getInputStream(url).getInputStream();
		// The stream is decoded right away, which is why it can be closed a few lines later
		// without affecting the drawable.
		BitmapDrawable bd = new BitmapDrawable(is); 
		// 기본 DENSITY 설정.
		DisplayMetrics dm = new DisplayMetrics();
		dm.setToDefaults();
		// The target density comes from DisplayMetrics defaults rather than from the given
		// context's resources, and it sets how the bitmap is scaled when drawn.
		bd.setTargetDensity(dm);
		is.close();
		return bd;
	}
	
	
	/** Bitmap 초기화 */
	private Bitmap initBitmap(Context context,String url) throws IOException,Exception{
		MapLog.d("sdk", "initBitmap~~~~~~~~~~");
		// Java.net.URL에서 Stream 받기
		InputStream in = null;
		Bitmap bd = null;
		
		in = CommonUtils.getInputStream(url).getInputStream();
		// decodeStream yields null for content it cannot decode, and that null is stored in the
		// field as is.
		bd = BitmapFactory.decodeStream(in);
		in.close();
		
		return bd;
	}
	
	
	
	/** clear() 시 참조 중인 Bitmap 을 recycle 하는 약한 참조 */
	class GabageMapTile extends WeakReference<Bitmap>{
		public GabageMapTile(Bitmap r) {
			super(r);
		}
		public void clear() {
			// The referent has to be fetched before super.clear(), because after clearing, get()
			// returns null and nothing would be recycled.
			Bitmap grabage = get();
			super.clear();
			// bitmap 사용을 중지하고, 캐쉬 된 객체에 대한 메모리도 삭제한다.
			if(grabage!=null && !grabage.isRecycled()){
				grabage.recycle();
			}
		}
	}
	
	
	public Bitmap getNullImage(int mapTypeId,int z){
		// Map type 0 switches placeholders below zoom 6, while every other type switches below
		// zoom 7. So at zoom 6, type 0 gets NULL_IMAGE_CHINESE_7_UPPER and type 1 gets
		// NULL_IMAGE_CHIKOR_6_UNDER.
		if(mapTypeId == 0){
			if(z < 6){
				return NULL_IMAGE_CHINESE_6_UNDER;
			}
			return NULL_IMAGE_CHINESE_7_UPPER;
		}else{
			if(z < 7){
				return NULL_IMAGE_CHIKOR_6_UNDER;
			}
			return NULL_IMAGE_CHIKOR_7_UPPER;
		}
	}
	
	
}
