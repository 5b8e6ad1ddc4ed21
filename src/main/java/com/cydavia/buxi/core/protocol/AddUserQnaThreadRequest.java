/*
 * Appends a message to an existing Q&A entry, which is named by its sequence number in qnaSeq.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class AddUserQnaThreadRequest
		extends AbstractRequestType
			implements Serializable {

	private final static long serialVersionUID = -6026937020915831338L;

	/**
	 * *qna seq
	 */
	protected Long qnaSeq;

	/**
	 * *내용
	 */
	protected String message;

	/**
	 * Long wrapper: null when no sequence was supplied.
	 */
	public Long getQnaSeq() {
		return qnaSeq;
	}

	public void setQnaSeq(final Long qnaSeq) {
		this.qnaSeq = qnaSeq;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(final String message) {
		this.message = message;
	}

}
