/*
 * Wraps a response with code, status and info, all private with no accessors here, plus a public
 * ObjectBean of account and identity details; both levels are Serializable.
 */
package com.selnolin.meitong.domain;

import java.io.Serializable;

public class OtherInfo implements Serializable{

    private int code;
    private String status;
    private String info;
    public ObjectBean object;

    public static class ObjectBean implements Serializable {

        public String accountParentId;
        public String accountType;
        public String name;
        public String cardNo;
        public String dayworkTypeId;
        public String dayworkTypeName;
        public String identityMobile;
        public String identityName;
        public String telephone;
    }
}
