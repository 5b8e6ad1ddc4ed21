/*
 * One history row for master data: historySeq, a code, the master content as an XML string, the
 * modification date and the modifier. It has plain getters and setters and no other logic.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.Date;

public class MasterDataHistory extends Entity implements Serializable{

  /**
   * serialVersionUID
   */
  private static final long serialVersionUID = -6026937020915831338L;
  
  protected Long historySeq;
  
  protected String code;
  
  /**
   * Held as raw text; this class neither parses nor validates the XML.
   */
  protected String masterXml;
  
  protected Date moddt;
  
  protected String modifier;
  
  public Long getHistorySeq() {
    return historySeq;
  }

  public void setHistorySeq(Long historySeq) {
    this.historySeq = historySeq;
  }

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getMasterXml() {
    return masterXml;
  }

  public void setMasterXml(String masterXml) {
    this.masterXml = masterXml;
  }

  public Date getModdt() {
    return moddt;
  }

  public void setModdt(Date moddt) {
    this.moddt = moddt;
  }

  public String getModifier() {
    return modifier;
  }

  public void setModifier(String modifier) {
    this.modifier = modifier;
  }
  
}
