package tpmap.android.map;

import tpmap.android.network.xml.TileMapResourceInfo;
import tpmap.android.utils.CommonUtils;

/**
 * 맵 초기화 단계에서 각종 영문맵, 중문맵, 일문맵의 정보를 담고 있는 클래스 
 */
public class InitializeDataSet {

	/*
	 * 해당 맵이 성공적으로 초기화가 수행 되었는지 여부를 판단한다.
	 * */
	boolean isSuccess = true;
	
	/*
	 * 1.  중문맵 리소스
	 * 2. 중/한 병용맵 리소스
	 * 3. 일문맵 리소스
	 * */
	TileMapResourceInfo chiMapTileResourceInfo;
	TileMapResourceInfo chikorMapTileResourceInfo;
	TileMapResourceInfo janMapTileResourceInfo;
	
	/*
	 * 4. 중교통 맵 리소스(비고:사용하지 않음)
	 * 5. 선거맵 리소스(비고:사용하지 않음)
	 * 6. 지적경계선 맵 리소스(비고:사용하지 않음)
	 * */
	TileMapResourceInfo trafficMapTileResourceInfo;
	TileMapResourceInfo electionMapTileResourceInfo;
	TileMapResourceInfo cadastralMapTileResourceInfo;
	
	/*
	 * 일문맵 오버레이에 대한 옵션
	 * */
	boolean japanessAllow = false;
	/*
	 * 중문맵, 중 한 병용맵 오버레이에 대한 옵션
	 * */
	boolean chineseAllow = false;
	
	/*
	 * 맵 초기화시 사용되는 기본적인 리소스
	 * */
	CommonUtils commonUtils;
	
	/**
	 * initialize 실패
	 * 
	 */
	public void failInitialize(){
		// isSuccess starts true and nothing here sets it back once cleared.
		isSuccess = false;
	}
	
	/**
	 * 맵 초기화가 성공적 수행되었는지 여부 확인 
	 * @return 결과값(@type boolean)
	 * 
	 */
	public boolean isSuccess(){
		return isSuccess;
	}
	
	/**
	 * 맵 초기화 시, 공통적으로 사용하는 리소스를 저장한다.
	 * @param data
	 * 
	 */
	public void setCommonData(CommonUtils data) {
		commonUtils = data;
	}
	
	/**
	 * 맵 초기화 시, 공통적으로 사용하는 리소스를 알린다.
	 * 
	 */
	public CommonUtils getCommonData() {
		return commonUtils;
	}
	

	/**
	 * 맵 시작시 각 맵마다 맵 리소스 정보를 받아와야 한다. 
	 * 그 리소스 정보를 이 메소드를 통해 저장한다. 
	 * @param type: 0 = 중문, 1 = 중/한 병용, 2 = 일문
	 * @param data
	 * 
	 */
	public void setBaseTileResourceInfo(int type, TileMapResourceInfo data) {
		// Type 0 is Chinese, 1 is Chinese/Korean and 2 is Japanese. Other values are ignored.
		switch (type) {
		case 0:
			chiMapTileResourceInfo = data;
			break;

		case 1:
			chikorMapTileResourceInfo = data;
			break;

		case 2:
			janMapTileResourceInfo = data;
			break;

		default:
			break;
		}
	}

	/**
	 * Returns null for an unknown type or a type never set.
	 */
	public TileMapResourceInfo getBaseMapTileResourceInfo(int type) {

		TileMapResourceInfo ret;
		switch (type) {
		case 0:
			ret = chiMapTileResourceInfo;
			break;

		case 1:
			ret = chikorMapTileResourceInfo;
			break;

		case 2:
			ret = janMapTileResourceInfo;
			break;
		default:
			ret = null;
			break;
		}

		return ret;
	}
	
	/**
	 * 일문맵, 중문맵 사용여부를 셋팅한다.
	 * @param type: 맵 타입을 나타냄.(중문, 일문)
	 * @param data: 허용여부 설정.
	 * 
	 */
	public void setMapAllow(int type, boolean data) {
		// Types 0 and 1 share one flag, so setting either changes both.
		switch (type) {
			case 0:
			case 1:
				chineseAllow = data;
				break;
			case 2:
				japanessAllow = data;
				break;
	
			default:
				break;
		}
	}

	/**
	 * 일문맵, 중문맵이 허용여부를 알린다.
	 * @param type: 맵 타입을 나타냄.(중문, 일문)
	 * @return 허용여부
	 */
	public boolean getMapAllow(int type) {
		// Unknown types report false.
		boolean ret;
		switch (type) {
			case 0:
			case 1:
				ret = chineseAllow;
				break;
	
			case 2:
				ret = japanessAllow;
				break;
	
			default:
				ret = false;
				break;
		}
		return ret;
	}
}
