/*
 * Plain holder of nine String properties, each with a getter and setter that store or return the
 * value unchanged. There is no parsing, validation or default value, so every field is null until
 * it is set.
 */
package com.selnolin.meitong.activity.goods.bean;

public class ConfirmOrderCouponsBean {
    /**
     * Every value is kept as a string, including C_Amount and C_UseTime, so any numeric or date
     * handling has to happen wherever the bean is read.
     */
    private String C_Id, C_Title, C_ViceTitle, C_Amount, C_UseTime, C_Status, C_Type, C_SelectEd, C_IsUse;

    public String getC_Id() {
        return C_Id;
    }

    public void setC_Id(String c_Id) {
        C_Id = c_Id;
    }

    public String getC_Title() {
        return C_Title;
    }

    public void setC_Title(String c_Title) {
        C_Title = c_Title;
    }

    public String getC_ViceTitle() {
        return C_ViceTitle;
    }

    public void setC_ViceTitle(String c_ViceTitle) {
        C_ViceTitle = c_ViceTitle;
    }

    public String getC_Amount() {
        return C_Amount;
    }

    public void setC_Amount(String c_Amount) {
        C_Amount = c_Amount;
    }

    public String getC_UseTime() {
        return C_UseTime;
    }

    public void setC_UseTime(String c_UseTime) {
        C_UseTime = c_UseTime;
    }

    public String getC_Status() {
        return C_Status;
    }

    public void setC_Status(String c_Status) {
        C_Status = c_Status;
    }

    public String getC_Type() {
        return C_Type;
    }

    public void setC_Type(String c_Type) {
        C_Type = c_Type;
    }

    public String getC_SelectEd() {
        return C_SelectEd;
    }

    public void setC_SelectEd(String c_SelectEd) {
        C_SelectEd = c_SelectEd;
    }

    public String getC_IsUse() {
        return C_IsUse;
    }

    public void setC_IsUse(String c_IsUse) {
        C_IsUse = c_IsUse;
    }
}
