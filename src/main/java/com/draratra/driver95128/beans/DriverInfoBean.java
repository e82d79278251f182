/*
 * Answer to the registration form request: a status code ret, a message, and the form itself as a
 * RegisterTypeInfoBean, with getters only.
 */
package com.draratra.driver95128.beans;

/**
 * 司机注册表格的应答
 */
public class DriverInfoBean {
    private int ret;
    private String msg;
    private RegisterTypeInfoBean data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public RegisterTypeInfoBean getData() {
        return data;
    }
}
