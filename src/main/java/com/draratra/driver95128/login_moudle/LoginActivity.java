/*
 * Serves two modes on one layout: phone and password login, or setting a new password when the
 * page is started with the extra isChangePwd. The mode is read once in initView, and the single
 * button picks the action from it. Login saves the returned UserBean under the file key
 * "user_bean", passes its token and uid to MyApplication, and then routes by loginState. Changing
 * the password reads the token back from that same file. Both requests show a progress dialog, and
 * each callback dismisses it before doing anything else.
 */
package com.draratra.driver95128.login_moudle;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.avoole.util.JsonUtils;
import com.draratra.driver95128.MainActivity;
import com.draratra.driver95128.MyApplication;
import com.draratra.driver95128.R;
import com.draratra.driver95128.activitys.ExamineActivity;
import com.draratra.driver95128.beans.UserBean;
import com.draratra.driver95128.model.Response;
import com.draratra.driver95128.okhttps.OkCallBack;
import com.draratra.driver95128.okhttps.RequestManager;
import com.draratra.driver95128.utils.BaseActivity;
import com.draratra.driver95128.utils.MyClickListener;
import com.draratra.driver95128.utils.MyUtils;
import com.draratra.driver95128.utils.SerializeUtils;
import com.google.gson.reflect.TypeToken;

import okhttp3.Call;
import timber.log.Timber;

/**
 * 手机号+密码登录；带 isChangePwd 时为修改密码
 */
public class LoginActivity extends BaseActivity {
    private EditText edit_phone;
    private EditText edit_password;
    private TextView tv_login;
    /**
     * Fixed for the life of the page. It is read from the intent in initView, before initClick
     * attaches the listener.
     */
    private boolean isChangePwd;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
        edit_phone = findViewById(R.id.edit_phone);
        edit_password = findViewById(R.id.edit_password);
        tv_login = findViewById(R.id.tv_login);

        isChangePwd = getIntent().getBooleanExtra("isChangePwd", false);
        if (isChangePwd) {
            setTitle("修改密码");
            // Change mode asks for no phone number, because the request identifies the user by
            // token.
            edit_phone.setVisibility(View.GONE);
            edit_password.setHint("请输入新密码");
            tv_login.setText("确认修改");
        }
    }

    @Override
    protected void initClick() {
        tv_login.setOnClickListener(onclick);
    }

    private MyClickListener onclick = new MyClickListener() {
        @Override
        protected void onclick(View v) {
            if (isChangePwd) {
                changePassword();
            } else {
                login();
            }
        }
    };

    private void login() {
        // Both fields are trimmed, so input made only of spaces counts as empty and is rejected
        // before any request is sent.
        String phone = edit_phone.getText().toString().trim();
        String password = edit_password.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            MyUtils.showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            MyUtils.showToast("请输入密码");
            return;
        }
        // Dismissed as the first step of either callback, so no path leaves it on screen.
        MyUtils.showProgress(this, "登录中");
        RequestManager.getInstance().pwdLogin(new OkCallBack() {
            @Override
            public void onFailure(Call call, Exception e, int id) {
                Timber.e(e, "登录失败 %d", id);
                MyUtils.dismissProgress();
                MyUtils.showErrorMsg("网络异常,请稍后重试");
            }

            @Override
            public void onResponse(int id, String result) {
                MyUtils.dismissProgress();
                // Success means ret is 200. On any other ret the server msg is shown and the user
                // stays on this page.
                Response<UserBean> response = JsonUtils.toResponse(result, new TypeToken<Response<UserBean>>() {
                }.getType());
                if (!response.isSuccess()) {
                    MyUtils.showErrorMsg(response.getMsg());
                    return;
                }
                UserBean userBean = response.getData();
                // Saved before the token is handed to MyApplication; changePassword later reads
                // the token back from this file.
                SerializeUtils.writeToFile("user_bean", userBean);
                // From here on, requests made with a null token send this token in their header.
                MyApplication.getInstance().initUser(userBean.getToken(), userBean.getUid());
                Class<?> next;
                // loginState 0 goes to recruitment and 2 goes to ExamineActivity. Every other
                // value, including an unexpected one, goes to MainActivity.
                if (userBean.getLoginState() == 0) { // 未注册司机
                    next = DriverRecruitActivity.class;
                } else if (userBean.getLoginState() == 2) { // 审核中
                    next = ExamineActivity.class;
                } else {
                    next = MainActivity.class;
                }
                startActivity(new Intent(LoginActivity.this, next));
                // The login page closes itself, so pressing back from the next page does not
                // return here.
                finish();
            }
        }, phone, password);
    }

    private void changePassword() {
        String password = edit_password.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            MyUtils.showToast("请输入新密码");
            return;
        }
        // With no saved user the token stays null, and RequestManager then falls back to the token
        // held by MyApplication.
        Object object = SerializeUtils.readServiceListFromFile("user_bean");
        String token = object == null ? null : ((UserBean) object).getToken();
        MyUtils.showProgress(this);
        RequestManager.getInstance().setPassword(new OkCallBack() {
            @Override
            public void onFailure(Call call, Exception e, int id) {
                Timber.e(e, "修改密码失败 %d", id);
                MyUtils.dismissProgress();
                MyUtils.showErrorMsg("网络异常,请稍后重试");
            }

            @Override
            public void onResponse(int id, String result) {
                MyUtils.dismissProgress();
                // Only ret and msg are read, so the reply is parsed with the raw Response type.
                Response<?> response = JsonUtils.toResponse(result, Response.class);
                if (response.isSuccess()) {
                    MyUtils.showToast("修改成功");
                    finish();
                } else {
                    // Unlike login, a failed ret here also goes to MyUtils.checkRet before the
                    // message is shown.
                    MyUtils.checkRet(LoginActivity.this, response.getRet());
                    MyUtils.showErrorMsg(response.getMsg());
                }
            }
        }, token, password);
    }
}
