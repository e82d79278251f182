/*
 * Generic envelope for every back-end reply. Success depends only on ret being 200, and data stays
 * null when the reply has none.
 */
package com.draratra.driver95128.model;

/**
 * Every answer of the back end: {"ret":200,"msg":"...","data":...}.
 */
public class Response<T> {
    private int ret;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return ret == 200;
    }

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
