/*
 * Holds the signed-in driver's uid, token, phone and login state as a serializable object.
 * MainActivity reads it back on start and passes the token and uid to MyApplication.
 */
package com.draratra.driver95128.beans;

import java.io.Serializable;

/**
 * 登录用户，保存为 "user_bean"
 */
public class UserBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int uid;
    private String token;
    private String phone;
    //0 未注册，1 正常，2 审核中
    private int loginState;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getLoginState() {
        return loginState;
    }

    public void setLoginState(int loginState) {
        this.loginState = loginState;
    }
}
