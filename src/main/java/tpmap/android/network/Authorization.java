/*
 * Checks map access with a remote auth service and returns a numeric result code. Each
 * getMapAuthorization overload builds a query URL, opens it through CommonUtils.getInputStream,
 * and reads the response as euc-kr XML with a pull parser. It takes the code attribute of the
 * Result element, parses it to an int, and returns -1 when no code was read. getErrorMessage then
 * turns a code into a user-facing message, so callers usually call one overload and then pass its
 * result to getErrorMessage.
 */
package tpmap.android.network;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import tpmap.android.utils.Base64Encoder;
import tpmap.android.utils.CommonUtils;
import tpmap.android.utils.MapLog;

public class Authorization {
	
	/**
	 * Codes 0 to 3 come from the server's Result code attribute, while -1 is set locally when no
	 * code could be read.
	 */
	public static final int RESULT_CODE_SUCCESS = 0;
	public static final int RESULT_CODE_NETWORK_FAIL = -1;
	public static final int RESULT_CODE_USERKEY_NOT_FOUND = 1;
	public static final int RESULT_CODE_AUTHORIZATION_FAIL = 2;
	public static final int RESULT_CODE_UNKNOWN_ERROR = 3;

	/**
	 * These are instance fields rather than static ones, so getErrorMessage needs an Authorization
	 * object such as the one from getInstance.
	 */
	public final String RESULT_MESSAGE_NETWORK_FAIL = "네트워크 상태가 좋지 않습니다. 잠시후 다시 시도해 주세요";
	public final String RESULT_MESSAGE_USERKEY_NOT_FOUND = "UserKey를 입력해 주세요";
	public final String RESULT_MESSAGE_AUTHORIZATION_FAIL = "인증에 실패하였습니다. UserKey를 확인해 주세요";
	public final String RESULT_MESSAGE_UNKNOWN_ERROR = "알수 없는 오류가 발생하였습니다. 잠시후 다시 시도해 주세요";
	
	private static Authorization instance = null;
	
	public Authorization() {
		
	}
	
	/**
	 * Creates the shared instance on first call and reuses it afterwards; the constructor stays
	 * public, so callers can still create separate instances.
	 */
	public static Authorization getInstance() {
		if(instance == null) {
			instance = new Authorization();
		}
		return instance;
	}
	public int getMapAuthorization(final String id, final String pw) {
		// Joins id and pw with a colon (id "a", pw "b" gives "a:b") and converts it to bytes in
		// the platform default charset before Base64Encoder encodes it.
		final String key = id+":"+pw;
		final byte[] keyByte = key.getBytes();
		final String encEdkey = Base64Encoder.toEncode(keyByte);
		// The encoded key goes in as userKey, and osType is always sent as the fixed value 2.
		final StringBuilder senderUrl = new StringBuilder("http://lbiz.service.example/tpLangAuth/app/auth.xml")
		.append("?")
		.append("userKey=").append(encEdkey)
		.append("&")
		.append("osType=").append("2");
		
		HttpURLConnection httpConn = null;
		String re = null;
		
		try	{
			httpConn = CommonUtils.getInputStream(senderUrl.toString());

			XmlPullParser parser = null;
			parser = XmlPullParserFactory.newInstance().newPullParser();	

			// The response is always decoded as euc-kr, whatever the server declares.
			parser.setInput(new BufferedInputStream(httpConn.getInputStream()), "euc-kr");
			int eventType = parser.getEventType();

			// Walks every parser event to the end of the document; each Result start tag, matched
			// ignoring case, overwrites re, so the last one wins, and text and end tags are
			// skipped.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch(eventType) {
					case XmlPullParser.START_TAG:
						if(parser.getName().equalsIgnoreCase("Result")) {
							re = parser.getAttributeValue(null, "code");
						}
						break;
					case XmlPullParser.TEXT:
						break;
					case XmlPullParser.END_TAG:
						break;
				}
							
				eventType = parser.next();
			}		                      

		}catch(XmlPullParserException e) {
			// Exceptions are only printed, and re keeps any code read before the failure, so a
			// partly read response can still produce a code.
			e.printStackTrace();
		}catch(IOException e) {
			e.printStackTrace();
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			// Runs on success and on failure, so the connection is released before the code is
			// interpreted.
			if(httpConn != null){
				httpConn.disconnect();
			}
		}
		
		// With no code read, for example when the server cannot be reached, the result stays -1,
		// which getErrorMessage maps to the network message.
		int resultCode = RESULT_CODE_NETWORK_FAIL;
		
		if(re != null){
			// The attribute text becomes the result directly, for example "2" becomes
			// RESULT_CODE_AUTHORIZATION_FAIL.
			resultCode = Integer.parseInt(re);
		}
		Log.d("hts", "resultCode : "+resultCode);
		return resultCode;
	}
	
	/**
	 * Sends the caller's key unchanged as userKey to the tile resource auth endpoint; it otherwise
	 * follows the same parse path as the credentials overload but logs nothing.
	 */
	public int getMapAuthorization(final String key) {
		
		final StringBuilder senderUrl = new StringBuilder("http://map.tiles.example/TileResource/Auth.jsp")
		.append("?")
		.append("userKey=").append(key)
		.append("&")
		.append("osType=").append("2");
		
		HttpURLConnection httpConn = null;
		String re = null;
		
		try	{
			httpConn = CommonUtils.getInputStream(senderUrl.toString());

			XmlPullParser parser = null;
			parser = XmlPullParserFactory.newInstance().newPullParser();	

			parser.setInput(new BufferedInputStream(httpConn.getInputStream()), "euc-kr");
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch(eventType) {
					case XmlPullParser.START_TAG:
						if(parser.getName().equalsIgnoreCase("Result")) {
							re = parser.getAttributeValue(null, "code");
						}
						break;
					case XmlPullParser.TEXT:
						break;
					case XmlPullParser.END_TAG:
						break;
				}
							
				eventType = parser.next();
			}		                      

		}catch(XmlPullParserException e) {
			e.printStackTrace();
		}catch(IOException e) {
			e.printStackTrace();
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			if(httpConn != null){
				httpConn.disconnect();
			}
		}
		
		int resultCode = RESULT_CODE_NETWORK_FAIL;
		
		if(re != null){
			resultCode = Integer.parseInt(re);
		}
		return resultCode;
	}
	
	public int getMapAuthorization(final String clientId, final String token, final String lang) {
		
		StringBuilder senderUrl = new StringBuilder("http://lbiz.service.example/tpLangAuth/app/auth.xml");
		
		// Only "chg" and "jp" reach the server; any other lang returns
		// RESULT_CODE_AUTHORIZATION_FAIL at once without a network call.
		if(!lang.equals("chg") && !lang.equals("jp")) {
			return RESULT_CODE_AUTHORIZATION_FAIL; 
		}
		// clientId, lang and token are appended in that order exactly as given.
		senderUrl.append("?")
			.append("clientId=").append(clientId)
			.append("&")
			.append("lang=").append(lang)
			.append("&")
			.append("token=").append(token);
		
		HttpURLConnection httpConn = null;
		String re = null;
		
		try	{
			httpConn = CommonUtils.getInputStream(senderUrl.toString());

			XmlPullParser parser = null;
			parser = XmlPullParserFactory.newInstance().newPullParser();	

			parser.setInput(new BufferedInputStream(httpConn.getInputStream()), "euc-kr");
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch(eventType) {
					case XmlPullParser.START_TAG:
						if(parser.getName().equalsIgnoreCase("Result")) {
							re = parser.getAttributeValue(null, "code");
						}
						break;
					case XmlPullParser.TEXT:
						break;
					case XmlPullParser.END_TAG:
						break;
				}
							
				eventType = parser.next();
			}		                      

		}catch(XmlPullParserException e) {
			e.printStackTrace();
		}catch(IOException e) {
			e.printStackTrace();
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			if(httpConn != null){
				httpConn.disconnect();
			}
		}
		
		int resultCode = RESULT_CODE_NETWORK_FAIL;
		
		if(re != null){
			resultCode = Integer.parseInt(re);
		}
		MapLog.d("sdk", "Lang:"+lang+" resultCode : "+resultCode);
		return resultCode;
	}

	/**
	 * Returns null for RESULT_CODE_SUCCESS and for any code not listed, such as 5, so a null
	 * result means there is no message to show.
	 */
	public String getErrorMessage(int code) {
		String result = null;
		switch(code) {
			case RESULT_CODE_SUCCESS :
				break;
			case RESULT_CODE_NETWORK_FAIL :
				result = RESULT_MESSAGE_NETWORK_FAIL;
				break;
			case RESULT_CODE_USERKEY_NOT_FOUND :
				result = RESULT_MESSAGE_USERKEY_NOT_FOUND;
				break;
			case RESULT_CODE_AUTHORIZATION_FAIL :
				result = RESULT_MESSAGE_AUTHORIZATION_FAIL;
				break;
			case RESULT_CODE_UNKNOWN_ERROR :
				result = RESULT_MESSAGE_UNKNOWN_ERROR;
				break;
		}
		return result;
	}
}
