/*
 * Plain serializable record of one question entry, adding its fields to whatever Entity holds,
 * with bare getters and setters and no checks on any value.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.Date;

public class UserQna extends Entity implements Serializable {

	private static final long serialVersionUID = -6026937020915831338L;
	protected Long qnaSeq;
	protected String userId;
	protected Integer qnaType;
	protected String contents;
	protected Integer qnaStatus;
	protected Date regdt;


	public Long getQnaSeq() {
		return qnaSeq;
	}

	public void setQnaSeq(Long qnaSeq) {
		this.qnaSeq = qnaSeq;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Integer getQnaType() {
		return qnaType;
	}

	public void setQnaType(Integer qnaType) {
		this.qnaType = qnaType;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public Integer getQnaStatus() {
		return qnaStatus;
	}

	public void setQnaStatus(Integer qnaStatus) {
		this.qnaStatus = qnaStatus;
	}

	/**
	 * Returns the stored Date itself; Date is mutable, so calling setTime on the result changes
	 * this record.
	 */
	public Date getRegdt() {
		return regdt;
	}

	public void setRegdt(Date regdt) {
		this.regdt = regdt;
	}

}
