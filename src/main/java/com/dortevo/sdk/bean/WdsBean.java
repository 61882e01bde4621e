/*
 * Plain holder of six String fields, with a getter and a setter for each and no logic of its own.
 * itp is stored as a String rather than a number, so any numeric comparison of the message kind is
 * left to the callers that read it.
 */
package com.dortevo.sdk.bean;

public class WdsBean {
    private String cmpcd;  //cmpcd:客户cmpcd
    private String curcs; //curcs:客户curcs
    private String curcsCode;
    private String itp;  //wds是何种消息
    private String seId;  //客服seid
    private String wds;

    public String getCmpcd() {
        return cmpcd;
    }

    public void setCmpcd(String cmpcd) {
        this.cmpcd = cmpcd;
    }

    public String getCurcs() {
        return curcs;
    }

    public void setCurcs(String curcs) {
        this.curcs = curcs;
    }

    public String getCurcsCode() {
        return curcsCode;
    }

    public void setCurcsCode(String curcsCode) {
        this.curcsCode = curcsCode;
    }

    public String getItp() {
        return itp;
    }

    public void setItp(String itp) {
        this.itp = itp;
    }

    public String getSeId() {
        return seId;
    }

    public void setSeId(String seId) {
        this.seId = seId;
    }

    public String getWds() {
        return wds;
    }

    public void setWds(String wds) {
        this.wds = wds;
    }
}
