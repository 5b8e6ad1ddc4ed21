/*
 * Submits a new Q&A entry as a category code and a text body, with the inherited app and user
 * fields.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class AddUserQnaRequest
		extends AbstractRequestType
			implements Serializable {

	private final static long serialVersionUID = -6026937020915831338L;

	/**
	 * *Q&A 분류 코드
	 * 	common code Q00001~
	 */
	protected Integer qnaType;

	/**
	 * *내용
	 */
	protected String contents;

	/**
	 * No check against the common-code list happens here; the value is returned exactly as set,
	 * possibly null.
	 */
	public Integer getQnaType() {
		return qnaType;
	}

	public void setQnaType(final Integer qnaType) {
		this.qnaType = qnaType;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(final String contents) {
		this.contents = contents;
	}


}
