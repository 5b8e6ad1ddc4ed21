/*
 * Background thread that authorizes the map keys, loads common map resources and then fetches
 * per-language tile resource info, reporting to a Handler. run performs these three steps in order
 * and stops at the first failure, which marks the shared InitializeDataSet as failed. Either way,
 * the data set is sent as message what 0. Authorization errors are also posted as what 1 carrying
 * an error message.
 */
package tpmap.android.map;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import tpmap.android.network.Authorization;
import tpmap.android.network.xml.TileMapResourceInfo;
import tpmap.android.network.xml.TileMapResourceParser;
import tpmap.android.utils.CommonUtils;

/**
 * 맵 초기화시 네트워크 통신을 위한 쓰레드.
 * 맵 초기화를 위한 리소스 정보 요청 쓰레드
 */
public class InitializeThread extends Thread {

	private String appID, apiKey, authType;
	private Context context;

	private Handler mHandler;

	private InitializeDataSet initializeDataSet;

	/**
	 * serverAddr must hold appID, userKey and authType; a null authType makes mapAuthorization
	 * throw on equals.
	 */
	public InitializeThread(Context context, HashMap<String, String> serverAddr, Handler handler) {
		this.context = context;
		appID = serverAddr.get("appID");
		apiKey = serverAddr.get("userKey");
		authType = serverAddr.get("authType");
		mHandler = handler;
		initializeDataSet = new InitializeDataSet();
	}

	@Override
	public void run() {
		// Runs at most one pass: success interrupts the thread so the next check breaks, and each
		// failure path returns.
		while (true) {
			if (isInterrupted() == true)
				break;
			// On any failing step, isSuccess is set to false before the data set is posted, so the
			// handler always receives exactly one what 0 message.
			if (!mapAuthorization(appID, apiKey, authType, mHandler)) {
				interrupt();
				initializeDataSet.failInitialize();
				sendInitializeResult();
				return;
			}
			if (!getMapBaseResource(initializeDataSet)) {
				interrupt();
				initializeDataSet.failInitialize();
				sendInitializeResult();
				return;
			}
			if (!getTileResourceInfo(initializeDataSet)) {
				interrupt();
				initializeDataSet.failInitialize();
				sendInitializeResult();
				return;
			}
			sendInitializeResult();
			interrupt();
		}
	}

	private void sendInitializeResult() {
		// The InitializeDataSet goes out whether it succeeded or failed, so receivers must check
		// isSuccess.
		mHandler.sendMessage(mHandler.obtainMessage(0, initializeDataSet));
	}

	/**
	 * 리소스 정보 전달.
	 * @param data
	 * @return
	 */
	private boolean getTileResourceInfo(InitializeDataSet data) {
		// Types 0, 1 and 2 are loaded in that order; parseBaseMapTileResource_yun always returns
		// true, so only an interrupt makes this step fail.
		if (isInterrupted() == true)
			return false;

		/*
		 * 1. TileMapParser.........중문맵
		 */
		//리소스 정보를 읽어 들인다.
		if(parseBaseMapTileResource_yun(0, data) == false){
			return false;
		}
		
		/*
		 * 2. TileMapParser.........중-한맵
		 */
		//리소스 정보를 읽어 들인다.
		if(parseBaseMapTileResource_yun(1, data) == false){
			return false;
		}
		
		/*
		 * 3. TileMapParser.........일문맵
		 */
		//리소스 정보를 읽어 들인다.
		if(parseBaseMapTileResource_yun(2, data) == false){
			return false;
		}

		return true;
	}

	
	
	/*
	 * 저장되어 지니 않은 타일맵에 대한 리소스 정보를 읽어 들인다.
	 */
	private boolean parseBaseMapTileResource(int type, InitializeDataSet data) {
		//자원정보 파서 ---------------------->
		TileMapResourceParser rParser = new TileMapResourceParser(type);
		TileMapResourceInfo ret = rParser.getXMLData();
		//리소스에 정보가 없는 경우...
		if (ret == null) {
			return false;
		}
		//내부 저장.
		initializeDataSet.setBaseTileResourceInfo(type, ret);
		return true;

	}
	
	
	/**
	 * Stores whatever getXMLData_yun returns, null included, unlike parseBaseMapTileResource,
	 * which rejects a null result.
	 */
	private boolean parseBaseMapTileResource_yun(int type, InitializeDataSet data) {
		TileMapResourceParser rParser = new TileMapResourceParser(type);
		
		TileMapResourceInfo ret = rParser.getXMLData_yun(type);
		//내부 저장.
		initializeDataSet.setBaseTileResourceInfo(type, ret);
		return true;
	}
	
	/**
	 * The CommonUtils is attached to the data set before loading, so it is present even when
	 * getBaseResource fails.
	 */
	private boolean getMapBaseResource(InitializeDataSet data) {
		if (isInterrupted() == true)
			return false;

		// 전환 엔진 설정 데이터 
		CommonUtils builderData = new CommonUtils();	//common utility function 수행 클래스.
		data.setCommonData(builderData);
		
		//지도에서 사용되는 기본적 리소스 읽어들인다.
		if(builderData.getBaseResource(context) == false){
			return false;
		}

		return true;
	}

	/**
	 * Tries at most twice; with auth_common, both the chg and jp results are requested on each
	 * attempt.
	 */
	private boolean mapAuthorization(String appID, String apiKey, String authType, Handler mHandler) {
		Authorization auth = Authorization.getInstance();
		boolean isAuthorized = false;

		if (isInterrupted() == true)
			return false;
		
		int authorizationResult2 = -1;
		for (int i = 0; i < 2; i++) {
			int authorizationResult1;
			if(authType.equals("auth_common")){
				authorizationResult1 = auth.getMapAuthorization(appID, apiKey, "chg");
				authorizationResult2 = auth.getMapAuthorization(appID, apiKey, "jp");
			}else{
				authorizationResult1 = auth.getMapAuthorization(apiKey);	
			}
			
			// 실패 시 한 번 더 시도하고, 두 번째도 실패하면 오류를 알린다.
			if (authorizationResult1 == -1 || authorizationResult2 == -1) {
				if (i == 1) {
					mHandler.sendMessage(mHandler.obtainMessage(1, auth.getErrorMessage(authorizationResult1)));
				}
				continue;
			}

			// A result of 0 enables an overlay: the first result sets type 0 (shared with type 1)
			// and the second sets type 2.
			if (authorizationResult1 == 0) 
				initializeDataSet.setMapAllow(0, true); 
			else
				initializeDataSet.setMapAllow(0, false);
			
			if (authorizationResult2 == 0)
				initializeDataSet.setMapAllow(2, true); 
			else
				initializeDataSet.setMapAllow(2, false);

			// Succeeds if at least one overlay is allowed; e.g. chg 0 and jp 1 enables only type 0
			// and returns true. If neither is allowed, what 1 is posted and false is returned.
			if (!initializeDataSet.getMapAllow(0) && !initializeDataSet.getMapAllow(2)) {
				mHandler.sendMessage(mHandler.obtainMessage(1, auth.getErrorMessage(authorizationResult1)));
			} else {
				isAuthorized = true;
			}
			break;
		}

		return isAuthorized;
	}
}
