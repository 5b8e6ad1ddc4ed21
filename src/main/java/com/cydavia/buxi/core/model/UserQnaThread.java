/*
 * Plain serializable record of one message row, with bare accessors. Its qnaSeq has the same Long
 * type as the field in UserQna, so rows can be matched to a UserQna by that value.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.Date;

public class UserQnaThread extends Entity implements Serializable {

	private static final long serialVersionUID = -6026937020915831338L;
	protected Long threadSeq;
	protected Long qnaSeq;
	protected Integer messageKind;
	protected String message;
	protected String register;
	protected Date regdt;


	public Long getThreadSeq() {
		return threadSeq;
	}

	public void setThreadSeq(Long threadSeq) {
		this.threadSeq = threadSeq;
	}
	public Long getQnaSeq() {
		return qnaSeq;
	}

	public void setQnaSeq(Long qnaSeq) {
		this.qnaSeq = qnaSeq;
	}

	public Integer getMessageKind() {
		return messageKind;
	}

	public void setMessageKind(Integer messageKind) {
		this.messageKind = messageKind;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getRegister() {
		return register;
	}

	public void setRegister(String register) {
		this.register = register;
	}

	public Date getRegdt() {
		return regdt;
	}

	/**
	 * Keeps the caller's Date instance rather than a copy, so later changes to that Date also show
	 * up here.
	 */
	public void setRegdt(Date regdt) {
		this.regdt = regdt;
	}

}
