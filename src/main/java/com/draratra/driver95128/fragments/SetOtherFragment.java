/*
 * Builds the "other" settings screen, showing the app version, device ID and update status, and
 * routes taps on its rows to cache clearing, logout, update checks, password change, feedback and
 * fixed help pages. The view is inflated first, then views are bound and one shared listener is
 * attached, and then the saved user is read for the token and uid that the feedback link needs.
 * Cache clearing waits on a background thread, then posts a message to a Handler, which clears the
 * caches and swaps the spinner for the result label. Logout asks for confirmation in a dialog,
 * then sends the logout request and leaves the account locally without waiting for the reply.
 */
package com.draratra.driver95128.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.ybq.android.spinkit.SpinKitView;
import com.draratra.driver95128.Constants;
import com.draratra.driver95128.MyApplication;
import com.draratra.driver95128.R;
import com.draratra.driver95128.beans.UserBean;
import com.draratra.driver95128.check_version.CheckVersionAndAdvert;
import com.draratra.driver95128.login_moudle.LoginActivity;
import com.draratra.driver95128.okhttps.OkCallBack;
import com.draratra.driver95128.okhttps.RequestManager;
import com.draratra.driver95128.sys.SysConfigs;
import com.draratra.driver95128.utils.APKVersionCodeUtils;
import com.draratra.driver95128.utils.CleanMessageUtil;
import com.draratra.driver95128.utils.GlideCacheUtil;
import com.draratra.driver95128.utils.MyUtils;
import com.draratra.driver95128.utils.SerializeUtils;
import com.draratra.driver95128.webview.MyWebActivity;

import okhttp3.Call;

/**
 * 其他
 */
public class SetOtherFragment extends Fragment {
    /**
     * Tag for the debug logs written by the logout request callbacks.
     */
    private static final String TAG = "SetOtherFragment";
    private RelativeLayout rl_clear_cache;

    private TextView tv_version_name;

    private SpinKitView clear_progress;
    private TextView tv_clear_value;
    private TextView tv_divice;
    private TextView tv_exit_login;

    private TextView tv_version_clicr;
    private TextView tv_new_version;
    private RelativeLayout rl_new_version;

    private RelativeLayout rl_change_password;

    private RelativeLayout rl_feedback;

    /**
     * Token and uid of the saved user; they stay null and 0 when no saved user is found, and the
     * feedback row then shows an error.
     */
    private String token;
    private int uid;

    /**
     * Message code sent by the clearing thread and matched in myHandler; it only has to be the
     * same on both sides.
     */
    private final int CLEAR_CACHE = 1549;
    private RelativeLayout rl_contack;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_other, container, false);

        // initView must run before initClick, because initClick attaches listeners to the fields
        // that initView fills.
        initView(view);
        initClick();

        // The stored object is cast straight to UserBean, so anything else saved under "user_bean"
        // would fail the cast.
        Object object = SerializeUtils.readServiceListFromFile("user_bean");
        if (object != null){
            UserBean userBean = (UserBean) object;

            token = userBean.getToken();
            uid = userBean.getUid();


        }

        return view;
    }
    private RelativeLayout rl_rule;
    private RelativeLayout rl_rule2;
    private void initView(View view){
        rl_clear_cache = view.findViewById(R.id.rl_clear_cache);
        clear_progress = view.findViewById(R.id.clear_progress);
        tv_version_name = view.findViewById(R.id.tv_version_name);
        String versionName = APKVersionCodeUtils.getVerName(getActivity());
        // The version name is shown with a "v" in front of it.
        tv_version_name.setText("v" + versionName);

        tv_clear_value = view.findViewById(R.id.tv_clear_value);
        tv_divice = view.findViewById(R.id.tv_divice);
        tv_divice.setText(MyApplication.getInstance().getDeviceID());
        tv_exit_login = view.findViewById(R.id.tv_exit_login);
        tv_version_clicr = view.findViewById(R.id.tv_version_clicr);
        tv_new_version = view.findViewById(R.id.tv_new_version);
        rl_new_version = view.findViewById(R.id.rl_new_version);
        rl_change_password = view.findViewById(R.id.rl_change_password);
        rl_feedback = view.findViewById(R.id.rl_feedback);
        rl_contack = view.findViewById(R.id.rl_contack);
        rl_rule = view.findViewById(R.id.rl_rule);
        rl_rule2 = view.findViewById(R.id.rl_rule2);
        // The flag is read once, when the view is created, so the label and badge do not change if
        // the flag changes while this view is alive.
        if (Constants.HASNEWVERSION) {
            tv_new_version.setText("有新版本");
            tv_version_clicr.setVisibility(View.VISIBLE);
        }else {
            tv_new_version.setText("暂无新版本");
            tv_version_clicr.setVisibility(View.GONE);
        }

        // The feedback row is hidden whenever SysConfigs reports feedback as not visible.
        rl_feedback.setVisibility(!SysConfigs.isVisibilityFeedback() ? View.GONE : View.VISIBLE);
    }

    /**
     * Every clickable row shares one listener, which tells them apart by view id.
     */
    private void initClick(){
        rl_clear_cache.setOnClickListener(onclick);
        tv_exit_login.setOnClickListener(onclick);
        rl_new_version.setOnClickListener(onclick);
        rl_change_password.setOnClickListener(onclick);
        rl_feedback.setOnClickListener(onclick);
        rl_contack.setOnClickListener(onclick);
        rl_rule.setOnClickListener(onclick);
        rl_rule2.setOnClickListener(onclick);
    }

    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Both caches are cleared in this call before the views change, so "清理完成" appears only
            // after both clear calls have returned; other message codes are only passed on to
            // super.
            if (msg.what == CLEAR_CACHE) {
                CleanMessageUtil.clearAllCache(MyApplication.getInstance());
                GlideCacheUtil.getInstance().clearImageAllCache(MyApplication.getInstance());

                clear_progress.setVisibility(View.GONE);
                tv_clear_value.setText("清理完成");
                tv_clear_value.setVisibility(View.VISIBLE);
            }
            super.handleMessage(msg);
        }
    };

    private View.OnClickListener onclick = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.rl_clear_cache:
                    // The spinner is shown and the result label is hidden until the handler
                    // reverses both.
                    clear_progress.setVisibility(View.VISIBLE);
                    tv_clear_value.setVisibility(View.GONE);
                    // 延迟后交给 Handler 在主线程清理缓存
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                // The message is sent only after the sleep ends, so each tap
                                // starts its own thread and posts its own CLEAR_CACHE, and
                                // repeated taps clear the caches more than once.
                                Thread.sleep(1300);
                                myHandler.sendEmptyMessage(CLEAR_CACHE);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                // Restores the interrupt flag. When interrupted, no CLEAR_CACHE is sent,
                                // so the spinner stays visible.
                                Thread.currentThread().interrupt();
                            }
                        }
                    }.start();

                    break;
                case R.id.tv_exit_login://注销并退出登录
                    showExitDialog();
                    break;
                case R.id.rl_new_version://检查更新
                    // When a newer version is flagged, the update flow is handed to
                    // CheckVersionAndAdvert; otherwise only a toast is shown.
                    if (Constants.HASNEWVERSION) {
                        CheckVersionAndAdvert.getInstance().initVersion();
                    }else {
                        MyUtils.showToast("当前已是最新版本");
                    }
                    break;
                case R.id.rl_change_password://修改密码
                    // The password change reuses LoginActivity, which receives the "isChangePwd"
                    // extra set to true.
                    intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isChangePwd", true);
                    startActivity(intent);
                    break;
                case R.id.rl_feedback://产品建议、意见反馈
                    String url = Constants.WEB_URLS.getFeedback();
                    // The page opens only with a non-empty feedback URL, a non-empty token and a
                    // non-zero uid; with no saved user, token is null, so the error message is
                    // shown instead.
                    if (url != null && !TextUtils.isEmpty(url) && token != null && !TextUtils.isEmpty(token) && uid != 0){
                        // Every occurrence of each placeholder is replaced literally; for example
                        // "a/{:DRIVER_ID}/{:JWT}" with uid 42 and token "abc" becomes "a/42/abc".
                        String feedback_url = url.replace("{:DRIVER_ID}", "" + uid).replace("{:JWT}", token);

                        Intent intent1 = new Intent(getActivity(), MyWebActivity.class);
                        intent1.putExtra("webview_url", feedback_url);
                        startActivity(intent1);
                    }else {
                        MyUtils.showErrorMsg("网页/账号异常，请重新登录后重试");
                    }
                    break;
                case R.id.rl_contack:
                    String contact_url = "https://gz.bcebos.com/bmtx/help/static_driver_contact_us.html";
                    if (!TextUtils.isEmpty(contact_url)){

                        contact_url = contact_url.replace("{:DRIVER_ID}", "" + uid);

                        // Every web row opens MyWebActivity and passes the page through the same
                        // "webview_url" extra.
                        Intent intent1 = new Intent(getActivity(), MyWebActivity.class);
                        intent1.putExtra("webview_url", contact_url);
                        startActivity(intent1);
                    }

                    break;
                case R.id.rl_rule:
                    // The rule and privacy rows open fixed pages and add no user data.
                    Intent intent1 = new Intent(getActivity(), MyWebActivity.class);
                    intent1.putExtra("webview_url", "https://gz.bcebos.com/bmtx/help/driver_user_zh.html");
                    startActivity(intent1);
                    break;
                case R.id.rl_rule2:
                    Intent intent2 = new Intent(getActivity(), MyWebActivity.class);
                    intent2.putExtra("webview_url", "https://gz.bcebos.com/bmtx/help/privacy_zh.html");
                    startActivity(intent2);
                    break;
                default:
                    break;
            }
        }
    };

    //退出登录
    private void showExitDialog(){
        // 加载自定义样式Dialog
        final Dialog exitDialog = new Dialog(getActivity(), R.style.Theme_Light_Dialog);
        // 自定义加载布局文件
        View exitView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_exit, null);
        Window dialogWindow = exitDialog.getWindow();
        // The gravity is set on the dialog window before show, while the size must wait until
        // after show.
        dialogWindow.setGravity(Gravity.CENTER);// 居中
        exitDialog.setContentView(exitView);
        // Touching outside does not close the dialog; the confirm and cancel buttons inside it
        // dismiss it.
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.show();// 显示 Dialog
        /**
         * 设置宽度全屏，要设置在show的后面
         */
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Full screen width and only the height the content needs.
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);

        exitDialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exitDialog != null){
                    // The dialog is dismissed before logout starts, so it is already gone when
                    // logout leaves the screen.
                    exitDialog.dismiss();
                }

                logout();// 注销
            }
        });

        exitDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exitDialog != null){
                    exitDialog.dismiss();
                }
            }
        });
    }

    /**
     * Sends the logout request asynchronously; both callbacks only write a log, so neither the
     * result nor a failure changes what happens next.
     */
    private void logout(){
        RequestManager.getInstance().logout(new OkCallBack() {
            @Override
            public void onFailure(Call call, Exception e, int errCode) {
                Log.d(TAG, "退出登录:失败: " + errCode);
            }

            @Override
            public void onResponse(int statusCode, String responseBody) {
                Log.d(TAG, "退出登录: "  + responseBody);
            }
        });//这块调用下线接口

        // This runs right after the request is queued, before any reply, so the local logout
        // happens even if the server request fails.
        MyUtils.otherPhoneLogin(getActivity(), false);
    }
}
