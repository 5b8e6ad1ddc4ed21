package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.ReservationType;

import java.io.Serializable;

/**
 * Three independent fields. drivingId stays null while no driving service exists, and nothing here
 * checks it against receiptNo.
 */
public class ChangeReservationRequest
		extends AbstractRequestType
			implements Serializable {

	private final static long serialVersionUID = -6026937020915831338L;

	/**
	 * *접수번호
	 * 	예약 접수 받았을 때 문자로 전달 받을 수 있음
	 */
	protected String receiptNo;
	
	/**
	 * *변경할 예약정보
	 */
	protected ReservationType reservation;
	
	/**
	 * *운행식별자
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

	public ReservationType getReservation() {
		return reservation;
	}

	public void setReservation(final ReservationType reservation) {
		this.reservation = reservation;
	}

	public String getDrivingId() {
		return drivingId;
	}

	public void setDrivingId(final String drivingId) {
		this.drivingId = drivingId;
	}
	
}
