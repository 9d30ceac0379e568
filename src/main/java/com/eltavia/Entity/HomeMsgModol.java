/*
 * Holds five counter pairs named service, receivables, dsOwner, income and news; each pair is an
 * int count and a String time value. The getters and setters store and return values exactly as
 * given, with no checks or conversions.
 */
package com.eltavia.Entity;

public class HomeMsgModol {

    /**
     * Counts are plain ints that read as 0 until a setter runs, so an unset count cannot be told
     * apart from a real zero.
     */
    private int serviceNum;
    /**
     * Time values are kept as unparsed Strings and stay null until set, so callers must handle
     * null and any formatting themselves.
     */
    private String serviceTime;
    private int receivablesNum;
    private String receivablesTime;
    private int dsOwnerNum;
    private String dsOwnerTime;
    private int incomeNum;
    private String incomeTime;
    private int newsNum;
    private String newsTime;

    public int getServiceNum() {
        return serviceNum;
    }

    public void setServiceNum(int serviceNum) {
        this.serviceNum = serviceNum;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public int getReceivablesNum() {
        return receivablesNum;
    }

    public void setReceivablesNum(int receivablesNum) {
        this.receivablesNum = receivablesNum;
    }

    public String getReceivablesTime() {
        return receivablesTime;
    }

    public void setReceivablesTime(String receivablesTime) {
        this.receivablesTime = receivablesTime;
    }

    public int getDsOwnerNum() {
        return dsOwnerNum;
    }

    public void setDsOwnerNum(int dsOwnerNum) {
        this.dsOwnerNum = dsOwnerNum;
    }

    public String getDsOwnerTime() {
        return dsOwnerTime;
    }

    public void setDsOwnerTime(String dsOwnerTime) {
        this.dsOwnerTime = dsOwnerTime;
    }

    public int getIncomeNum() {
        return incomeNum;
    }

    public void setIncomeNum(int incomeNum) {
        this.incomeNum = incomeNum;
    }

    public String getIncomeTime() {
        return incomeTime;
    }

    public void setIncomeTime(String incomeTime) {
        this.incomeTime = incomeTime;
    }

    public int getNewsNum() {
        return newsNum;
    }

    public void setNewsNum(int newsNum) {
        this.newsNum = newsNum;
    }

    public String getNewsTime() {
        return newsTime;
    }

    public void setNewsTime(String newsTime) {
        this.newsTime = newsTime;
    }
}
