/*
 * One history row keyed by historySeq, recording a user, an integer os code, a service name, an
 * operator string and a registration date. All of them are exposed through plain accessors.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.Date;

public class LocationCollectionHistory extends Entity implements Serializable{

  /**
   * serialVersionUID
   */
  private static final long serialVersionUID = -6026937020915831338L;
    
  
  protected Long historySeq;
  
  protected String userId;
  
  /**
   * An Integer code with no meaning or range defined here; it is null until set.
   */
  protected Integer os;
  
  protected String serviceName;
  
  protected String operator;
  
  protected Date regdt;
  
  /**
   * Behaves like the default constructor: it calls Entity's no-argument constructor and leaves
   * every field null.
   */
  public LocationCollectionHistory() {
    super();
  }

  public Long getHistorySeq() {
    return historySeq;
  }
  
  public void setHistorySeq(Long historySeq) {
    this.historySeq = historySeq;
  }
  
  public String getUserId() {
    return userId;
  }
  
  public void setUserId(String userId) {
    this.userId = userId;
  }
  
  public Integer getOs() {
    return os;
  }
  
  public void setOs(Integer os) {
    this.os = os;
  }
  
  public String getServiceName() {
    return serviceName;
  }
  
  public void setServiceName(String serviceName) {
    this.serviceName = serviceName;
  }
  
  public String getOperator() {
    return operator;
  }
  
  public void setOperator(String operator) {
    this.operator = operator;
  }
  
  public Date getRegdt() {
    return regdt;
  }
  
  public void setRegdt(Date regdt) {
    this.regdt = regdt;
  }
    
}
