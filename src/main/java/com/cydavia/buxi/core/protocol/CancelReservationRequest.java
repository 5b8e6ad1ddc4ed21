package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class CancelReservationRequest
		extends AbstractRequestType
        implements Serializable {

	private final static long serialVersionUID = -6026937020915831338L;

	/**
	 * *접수번호
	 * 	예약 접수 받았을 때 문자로 전달 받을 수 있음
	 */
	protected String receiptNo;
	
	/**
	 * *취소 유형
	 * 	1. 자유 취소
	 * 	2. 출발 1시간 전 미만 (결제금액의 50% 부과)
	 */
	protected Integer cancelType;
	
	/**
	 * *취소사유
	 */
	protected String comment;

	/**
	 * 운행식별자
	 * 드라이빙 서비스가 생성된 경우 존재
	 * 대체기사를 호출기사가 직접할 경우에는 호출기사의 운행식별자 기입
	 */
	protected String drivingId;
	
	public String getReceiptNo() {
		return receiptNo;
	}

	public void setReceiptNo(final String receiptNo) {
		this.receiptNo = receiptNo;
	}

	/**
	 * Under type 2 the charge is half the paid amount, so 20000 paid gives a 10000 charge. Nothing
	 * here checks that the code is 1 or 2.
	 */
	public Integer getCancelType() {
		return cancelType;
	}

	public void setCancelType(final Integer cancelType) {
		this.cancelType = cancelType;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(final String comment) {
		this.comment = comment;
	}

	public String getDrivingId() {
		return drivingId;
	}

	public void setDrivingId(final String drivingId) {
		this.drivingId = drivingId;
	}

}
