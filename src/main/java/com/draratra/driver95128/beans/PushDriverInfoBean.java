/*
 * Answer to submitting registration data, carrying only the status code ret and a message.
 */
package com.draratra.driver95128.beans;

/**
 * 提交注册资料的应答
 */
public class PushDriverInfoBean {
    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
