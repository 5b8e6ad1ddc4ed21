package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

/**
 * Common fields for app requests. All are boxed types, so null means the client did not send the
 * value. No setter checks the listed codes.
 */
public abstract class AbstractRequestType
		implements Serializable {

	private final static long serialVersionUID = -6026937020915831338L;

	/**
	 * *호출 App 유형
	 * 	1: iPhone
	 * 	2: Android
	 * 	3: PC/Web
	 * 	5. Buxi
	 *
	 */
	protected Integer appType;

	/**
	 * *App 버전 정보
	 *
	 */
	protected String appVer;

	/**
	 * *App OS
	 * 	1: iOS
	 * 	2: Android OS
	 * 	3. Windows
	 * 	4. ETC
	 */
	protected Integer appOs;

	/**
	 * 사용자 식별자
	 */
	protected String userId;


	public Integer getAppType() {
		return appType;
	}

	public void setAppType(final Integer appType) {
		this.appType = appType;
	}

	public String getAppVer() {
		return appVer;
	}

	public void setAppVer(final String appVer) {
		this.appVer = appVer;
	}

	public Integer getAppOs() {
		return appOs;
	}

	public void setAppOs(final Integer appOs) {
		this.appOs = appOs;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
