package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Settings for one partner promotion. The setters neither copy nor check anything, so null, empty
 * strings and dates in the wrong order are all accepted as given.
 */
public class B2BPromotion extends Entity implements Serializable {

    private static final long serialVersionUID = -6026937020915831338L;
    protected String businessCode;
    protected String partnerName;
    protected Integer partnerType;
    protected Integer payType;

    protected Integer rewardType;
    /**
     * This is a whole-number Long, so it cannot hold a fractional value even where it is read as a
     * rate.
     */
    protected Long rewardValue;
    protected Integer rewardCnt;
    /**
     * Both counts are boxed and null until set.
     */
    protected Integer repeatRewardCnt;

    /**
     * There is one name per display language. Each getter returns only its own field, and a
     * missing translation is never filled in from discountName here, so callers must pick their
     * own fallback.
     */
    protected String discountName;
    protected String discountNameEn;
    protected String discountNameZhRcn;
    protected String discountNameZhRtw;
    protected String discountNameJa;

    /**
     * These are boxed Doubles and null until set. Multiplying with one unboxes it and throws
     * NullPointerException when no rate was stored.
     */
    protected Double receiveCommissionRate;
    protected Double giveCommissionRate;
    /**
     * Every Boolean flag in this class is boxed and can be null. Using one directly in an if
     * condition throws NullPointerException, so test it with Boolean.TRUE.equals.
     */
    protected Boolean isDisplayStatistics;

    protected String managerName;
    protected String managerEmail;
    protected String managerPhoneNo;
    /**
     * This is stored apart from managerEmail, and nothing here keeps the two consistent.
     */
    protected String emailDomain;
    protected Boolean isNoticeReservation;

    protected Boolean isUseApi;
    protected String apiSecretKey;
    /**
     * These are plain strings. No URL format is checked here.
     */
    protected String refererUrl;
    protected String callbackUrl;

    /**
     * startdt and enddt are set independently. Nothing here checks that either one is set or that
     * the start comes before the end. The setters keep the caller's Date objects, so mutating one
     * afterwards moves this promotion's period too.
     */
    protected Date startdt;
    protected Date enddt;

    /**
     * This class never fills the audit fields itself, so whoever saves the record must set regdt,
     * moddt, register and modifier.
     */
    protected Date regdt;
    protected Date moddt;
    protected String register;
    protected String modifier;
    protected String memo;
    protected Boolean isShowPriceToManager;

    /**
     * 거래 기업코드를 반환합니다.
     * @return
     */
    public String getBusinessCode() {
        return this.businessCode;
    }

    /**
     * 거래 기업코드를 설정합니다.
     * @param businessCode
     */
    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    /**
     * 제휴사명을 반환합니다.
     * @return
     */
    public String getPartnerName() {
        return this.partnerName;
    }

    /**
     * 제휴사명을 설정합니다.
     * @param partnerName
     */
    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    /**
     * 제휴사 유형을 반환합니다.
     * @return
     */
    public Integer getPartnerType() {
        return this.partnerType;
    }

    /**
     * 제휴사 유형을 설정합니다.
     * @param partnerType
     */
    public void setPartnerType(Integer partnerType) {
        this.partnerType = partnerType;
    }

    /**
     * 제휴사 정산 유형을 반환합니다.
     * @return
     */
    public Integer getPayType() {
        return this.payType;
    }

    /**
     * 제휴사 정산 유형을 설정합니다.
     * @param payType
     */
    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    /**
     * 지급할 리워드 유형을 반환합니다.
     * @return
     */
    public Integer getRewardType() {
        return this.rewardType;
    }

    /**
     * 지급할 리워드 유형을 설정합니다.
     * @param rewardType
     */
    public void setRewardType(Integer rewardType) {
        this.rewardType = rewardType;
    }

    /**
     * 지급 리워드 비율/금액을 반환합니다.
     * @return
     */
    public Long getRewardValue() {
        return this.rewardValue;
    }

    /**
     * 지급 리워드 비율/금액을 설정합니다.
     * @param rewardValue
     */
    public void setRewardValue(Long rewardValue) {
        this.rewardValue = rewardValue;
    }

    /**
     * 리워드 지급 횟수 여부를 반환합니다.
     * @return
     */
    public Integer getRewardCnt() {
        return this.rewardCnt;
    }

    /**
     * 리워드 지급 횟수 여부를 설정합니다.
     * @param rewardCnt
     */
    public void setRewardCnt(Integer rewardCnt) {
        this.rewardCnt = rewardCnt;
    }

    /**
     * 연속 예약 리워드 제공 조건 횟수를 반환합니다.
     * @return
     */
    public Integer getRepeatRewardCnt() {
        return this.repeatRewardCnt;
    }

    /**
     * 연속 예약 리워드 제공 조건 횟수를 설정합니다.
     * @param repeatRewardCnt
     */
    public void setRepeatRewardCnt(Integer repeatRewardCnt) {
        this.repeatRewardCnt = repeatRewardCnt;
    }

    /**
     * 예약 시 표시될 할인 프로모션명을 반환합니다.
     * @return
     */
    public String getDiscountName() {
        return this.discountName;
    }

    /**
     * 예약 시 표시될 할인 프로모션명을 설정합니다.
     * @param discountName
     */
    public void setDiscountName(String discountName) {
        this.discountName = discountName;
    }

    /**
     * 예약 시 표시될 할인 프로모션명(영문)을 반환합니다.
     * @return
     */
    public String getDiscountNameEn() {
        return this.discountNameEn;
    }

    /**
     * 예약 시 표시될 할인 프로모션명(영문)을 설정합니다.
     * @param discountNameEn
     */
    public void setDiscountNameEn(String discountNameEn) {
        this.discountNameEn = discountNameEn;
    }

    /**
     * 예약 시 표시될 할인 프로모션명(중국어 간체)을 반환합니다.
     * @return
     */
    public String getDiscountNameZhRcn() {
        return this.discountNameZhRcn;
    }

    /**
     * 예약 시 표시될 할인 프로모션명(중국어 간체)을 설정합니다.
     * @param discountNameZhRcn
     */
    public void setDiscountNameZhRcn(String discountNameZhRcn) {
        this.discountNameZhRcn = discountNameZhRcn;
    }

    /**
     * 예약 시 표시될 할인 프로모션명(중국어 번체)을 반환합니다.
     * @return
     */
    public String getDiscountNameZhRtw() {
        return discountNameZhRtw;
    }

    /**
     * 예약 시 표시될 할인 프로모션명(중국어 번체)을 설정합니다.
     * @param discountNameZhRtw
     */
    public void setDiscountNameZhRtw(String discountNameZhRtw) {
        this.discountNameZhRtw = discountNameZhRtw;
    }

    /**
     * 예약 시 표시될 할인 프로모션명(일본어)을 반환합니다.
     * @return
     */
    public String getDiscountNameJa() {
        return discountNameJa;
    }

    /**
     * 예약 시 표시될 할인 프로모션명(일본어)을 설정합니다.
     * @param discountNameJa
     */
    public void setDiscountNameJa(String discountNameJa) {
        this.discountNameJa = discountNameJa;
    }

    /**
     * 본사 입장 매출 대비 수수료율을 반환합니다.
     * @return
     */
    public Double getReceiveCommissionRate() {
        return this.receiveCommissionRate;
    }

    /**
     * 본사 입장 매출 대비 수수료율을 설정합니다.
     * @param receiveCommissionRate
     */
    public void setReceiveCommissionRate(Double receiveCommissionRate) {
        this.receiveCommissionRate = receiveCommissionRate;
    }

    /**
     * 할인 고객 예약 금액 대비 수수료율을 반환합니다.
     * @return
     */
    public Double getGiveCommissionRate() {
        return this.giveCommissionRate;
    }

    /**
     * 할인 고객 예약 금액 대비 수수료율을 설정합니다.
     * @param giveCommissionRate
     */
    public void setGiveCommissionRate(Double giveCommissionRate) {
        this.giveCommissionRate = giveCommissionRate;
    }

    /**
     * 제휴사 입장 예약 통계 표시 여부를 반환합니다.
     * @return
     */
    public Boolean isIsDisplayStatistics() {
        // The doubled "Is" comes from adding "is" to the field name isDisplayStatistics, and the
        // setter follows the same field name. The other flag accessors follow the same pattern.
        return this.isDisplayStatistics;
    }

    /**
     * 제휴사 입장 예약 통계 표시 여부를 설정합니다.
     * @param isDisplayStatistics
     */
    public void setIsDisplayStatistics(Boolean isDisplayStatistics) {
        this.isDisplayStatistics = isDisplayStatistics;
    }

    /**
     * 제휴사 입장 계정 담당자명을 반환합니다.
     * @return
     */
    public String getManagerName() {
        return this.managerName;
    }

    /**
     * 제휴사 입장 계정 담당자명을 설정합니다.
     * @param managerName
     */
    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    /**
     * 제휴사 입장 계정 담당자 이메일을 반환합니다.
     * @return
     */
    public String getManagerEmail() {
        return this.managerEmail;
    }

    /**
     * 제휴사 입장 계정 담당자 이메일을 설정합니다.
     * @param managerEmail
     */
    public void setManagerEmail(String managerEmail) {
        this.managerEmail = managerEmail;
    }

    /**
     * 제휴사 입장 계정 담당자 전화번호를 반환합니다.
     * @return
     */
    public String getManagerPhoneNo() {
        return this.managerPhoneNo;
    }

    /**
     * 제휴사 입장 계정 담당자 전화번호를 설정합니다.
     * @param managerPhoneNo
     */
    public void setManagerPhoneNo(String managerPhoneNo) {
        this.managerPhoneNo = managerPhoneNo;
    }

    /**
     * 제휴사 입장 계정 담당자 이메일 도메인을 반환합니다.
     * @return
     */
    public String getEmailDomain() {
        return this.emailDomain;
    }

    /**
     * 제휴사 입장 계정 담당자 이메일 도메인을 설정합니다.
     * @param emailDomain
     */
    public void setEmailDomain(String emailDomain) {
        this.emailDomain = emailDomain;
    }

    /**
     * 예약시 알림 발송 여부를 반환합니다.
     * @return
     */
    public Boolean isIsNoticeReservation() {
        return this.isNoticeReservation;
    }

    /**
     * 예약시 알림 발송 여부를 설정합니다.
     * @param isNoticeReservation
     */
    public void setIsNoticeReservation(Boolean isNoticeReservation) {
        this.isNoticeReservation = isNoticeReservation;
    }

    /**
     * OPEN API 연동 사용 여부를 반환합니다.
     * @return
     */
    public Boolean isIsUseApi() {
        return this.isUseApi;
    }

    /**
     * OPEN API 연동 사용 여부를 설정합니다.
     * @param isUseApi
     */
    public void setIsUseApi(Boolean isUseApi) {
        this.isUseApi = isUseApi;
    }

    /**
     * OPEN API 연동 사용 API KEY 값을 반환합니다.
     * @return
     */
    public String getApiSecretKey() {
        return this.apiSecretKey;
    }

    /**
     * OPEN API 연동 사용 API KEY 값을 설정합니다.
     * @param apiSecretKey
     */
    public void setApiSecretKey(String apiSecretKey) {
        this.apiSecretKey = apiSecretKey;
    }

    /**
     * OPEN API 연동 사용 URL 값을 반환합니다.
     * @return
     */
    public String getRefererUrl() {
        return this.refererUrl;
    }

    /**
     * OPEN API 연동 사용 URL 값을 설정합니다.
     * @param refererUrl
     */
    public void setRefererUrl(String refererUrl) {
        this.refererUrl = refererUrl;
    }

    /**
     * 할인 코드 사용 시 부시앱에서 호출할 콜백 URL 주소를 반환합니다.
     * @return
     */
    public String getCallbackUrl() {
        return this.callbackUrl;
    }

    /**
     * 할인 코드 사용 시 부시앱에서 호출할 콜백 URL 주소를 설정합니다.
     * @param callbackUrl
     */
    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    /**
     * 프로모션 시작 시간을 반환합니다.
     * @return
     */
    public Date getStartdt() {
        return this.startdt;
    }

    /**
     * 프로모션 시작 시간을 설정합니다.
     * @param startdt
     */
    public void setStartdt(Date startdt) {
        this.startdt = startdt;
    }

    /**
     * 프로모션 종료 시간을 반환합니다.
     * @return
     */
    public Date getEnddt() {
        return this.enddt;
    }

    /**
     * 프로모션 종료 시간을 설정합니다.
     * @param enddt
     */
    public void setEnddt(Date enddt) {
        this.enddt = enddt;
    }

    /**
     * 데이터 등록일을 반환합니다.
     * @return
     */
    public Date getRegdt() {
        return this.regdt;
    }

    /**
     * 데이터 등록일을 설정합니다.
     * @param regdt
     */
    public void setRegdt(Date regdt) {
        this.regdt = regdt;
    }

    /**
     * 데이터 수정일을 반환합니다.
     * @return
     */
    public Date getModdt() {
        return this.moddt;
    }

    /**
     * 데이터 수정일을 설정합니다.
     * @param moddt
     */
    public void setModdt(Date moddt) {
        this.moddt = moddt;
    }

    /**
     * 데이터 등록자를 반환합니다.
     * @return
     */
    public String getRegister() {
        return this.register;
    }

    /**
     * 데이터 등록자를 설정합니다.
     * @param register
     */
    public void setRegister(String register) {
        this.register = register;
    }

    /**
     * 데이터 수정자를 반환합니다.
     * @return
     */
    public String getModifier() {
        return this.modifier;
    }

    /**
     * 데이터 수정자를 설정합니다.
     * @param modifier
     */
    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    /**
     * 데이터 관련 메모를 반환합니다.
     * @return
     */
    public String getMemo() {
        return this.memo;
    }

    /**
     * 데이터 관련 메모를 설정합니다.
     * @param memo
     */
    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * B2B 계정 예약 건 금액을 표시할지 여부를 반환합니다.
     * @return
     */
    public Boolean isIsShowPriceToManager() {
        return this.isShowPriceToManager;
    }

    /**
     * B2B 계정 예약 건 금액을 표시할지 여부를 설정합니다.
     * @param isShowPriceToManager
     */
    public void setIsShowPriceToManager(Boolean isShowPriceToManager) {
        this.isShowPriceToManager = isShowPriceToManager;
    }
}
