/*
 * Launches a WeChat mini program page for the saved driver. Both launchers read the serialized
 * "user_bean" object and pass the driver id, phone, token and the requested path twice: as a query
 * string on the page path and as JSON extData. They then send a WXLaunchMiniProgram request and
 * return sendReq's result, or false if any exception is thrown. openWxmini opens the given path
 * itself, while openWxminiDriverHome always opens the driver center page and carries the given
 * path only as a parameter. The mini program type comes from SysConfigs.
 */
package com.draratra.driver95128.utils;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.draratra.driver95128.beans.UserBean;
import com.draratra.driver95128.sys.SysConfigs;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import timber.log.Timber;

/**
 *
 * 一键式 调用微信小程序
 */
public class WXUtils {
    /**
     * Binds a fixed page path and opens it directly with openWxmini.
     */
    public static boolean openMiniMerchant(AppCompatActivity activity) {
        return openWxmini(activity, "/driver/pages/bemerchant/bemerchant");
    }

    public static boolean openMiniDriverRegister(AppCompatActivity activity) {
        return openWxmini(activity, "/driver/pages/bedriver/bedriver");
    }

    /**
     * Goes through the driver center launcher, so the cashout path reaches the mini program only
     * as a parameter, not as the opened page.
     */
    public static boolean openMiniCashout(Activity activity) {
        return openWxminiDriverHome(activity, "/driver/pages/dcashout/dcashout");
    }

    /**
     * 通过微信小程序 使用统一登录
     *
     * @return true 唤醒成功； false 失败
     */
    public static boolean openWxmini(Activity activity, String miniPath) {
        try {
            JSONObject params = new JSONObject();
            try {
                params.putOpt("path", miniPath);
            } catch (Exception e) {
                Timber.e(e);
            }
            // Stays empty when no UserBean is saved, in which case the page opens with no login
            // parameters and extData holds only the path.
            String queryPrams = "";
            Object object = SerializeUtils.readServiceListFromFile("user_bean");
            if (object instanceof UserBean) {
                try {
                    UserBean userBean = (UserBean) object;
                    params.putOpt("driverId", userBean.getUid());
                    params.putOpt("phone", userBean.getPhone());
                    params.putOpt("token", userBean.getToken());

                    // Example result:
                    // "?driverId=42&phone=...&token=...&path=/driver/pages/bedriver/bedriver",
                    // appended to miniPath below.
                    queryPrams = "?driverId=" + userBean.getUid()
                            + "&phone=" + userBean.getPhone()
                            + "&token=" + userBean.getToken()
                            + "&path=" + miniPath;
                } catch (Exception e) {
                    Timber.e(e);
                }
            }
            IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            // 填小程序原始id
            req.userName = "YOUR_MINI_PROGRAM_ID";
            //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.path = miniPath + queryPrams;
            req.extData = params.toString();
            req.miniprogramType = getMiniprogramType();
            // A failure to send yields false here; an exception anywhere above also ends in false.
            return api.sendReq(req);
        } catch (Exception e) {
            Timber.e(e);
        }
        return false;
    }

    /**
     * 通过微信小程序 使用统一登录，打开司机中心
     *
     * @return true 唤醒成功； false 失败
     */
    public static boolean openWxminiDriverHome(Activity activity, String miniPath) {
        try {
            JSONObject params = new JSONObject();
            try {
                params.putOpt("path", miniPath);
            } catch (Exception e) {
                Timber.e(e);
            }
            // Built the same way as in openWxmini; stays empty when no UserBean is saved.
            String queryPrams = "";
            Object object = SerializeUtils.readServiceListFromFile("user_bean");
            if (object instanceof UserBean) {
                try {
                    UserBean userBean = (UserBean) object;
                    params.putOpt("driverId", userBean.getUid());
                    params.putOpt("phone", userBean.getPhone());
                    params.putOpt("token", userBean.getToken());

                    queryPrams = "?driverId=" + userBean.getUid()
                            + "&phone=" + userBean.getPhone()
                            + "&token=" + userBean.getToken()
                            + "&path=" + miniPath;
                } catch (Exception e) {
                    Timber.e(e);
                }
            }
            IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            // 填小程序原始id
            req.userName = "YOUR_MINI_PROGRAM_ID";
            //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.path = "/driver/pages/drivercenter/drivercenter" + queryPrams;
            req.extData = params.toString();
            req.miniprogramType = getMiniprogramType();
            return api.sendReq(req);
        } catch (Exception e) {
            Timber.e(e);
        }
        return false;
    }


    /**
     * Both launchers take the type from the same config, so switching it changes every launch at
     * once.
     */
    public static int getMiniprogramType() {
        return SysConfigs.getMiniprogramType();
    }
}
