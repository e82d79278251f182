/*
 * Checks login, password change, the end of an expired session, the driver config pull, the
 * version check and the request helpers, running the app under Robolectric against the local back
 * end that StandIns starts. Answers come back on OkHttp threads, so each test triggers a screen
 * action and then awaits its effect on the main looper. kept() reads what the back end recorded,
 * which tells the tests which attempts were actually sent. For cases the back end doesn't serve,
 * answer() swaps in an OkHttpUtils client that answers every call itself, and that client stays
 * until answer() is called again.
 */
package com.draratra.driver95128;

import static com.draratra.driver95128.StandIns.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.draratra.driver95128.activitys.ExamineActivity;
import com.draratra.driver95128.beans.UserBean;
import com.draratra.driver95128.check_version.CheckVersionAndAdvert;
import com.draratra.driver95128.event.PropertiesEvent;
import com.draratra.driver95128.login_moudle.DriverRecruitActivity;
import com.draratra.driver95128.login_moudle.LoginActivity;
import com.draratra.driver95128.okhttps.OkCallBack;
import com.draratra.driver95128.okhttps.RequestManager;
import com.draratra.driver95128.okhttps.UrlConstants;
import com.draratra.driver95128.sys.SysConfigs;
import com.draratra.driver95128.utils.HttpUtils;
import com.draratra.driver95128.utils.MyUtils;
import com.draratra.driver95128.utils.SerializeUtils;
import com.google.common.util.concurrent.MoreExecutors;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.*;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 3: requests, driver config, login, session end and version check against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginRequestsTest {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    /**
     * Counts PropertiesEvent deliveries. Only driverConfigReachesPropertiesAndGetters registers
     * this instance, and only around its own pull.
     */
    private int events;

    @Subscribe
    public void onEvent(PropertiesEvent e) {
        events++;
    }

    /** Answers the stand-in doesn't serve: the app's client returns this at once (status 0: network error). */
    private static void answer(int status, String body) {
        // The interceptor never calls proceed, so no request leaves the JVM. The direct executor
        // runs enqueued calls on the calling thread, so each call is answered before its request
        // method returns and callbacks are posted in call order.
        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .dispatcher(new Dispatcher(MoreExecutors.newDirectExecutorService()))
                .addInterceptor(c -> {
                    if (status == 0) throw new IOException("offline");
                    // Response.Builder won't build without a message, hence the empty one; the
                    // body carries no media type.
                    return new Response.Builder().request(c.request()).protocol(Protocol.HTTP_1_1).code(status)
                            .message("").body(ResponseBody.create(null, body)).build();
                }).build());
    }

    /**
     * Opens the login screen in normal or change-password mode, types both fields and taps login.
     * The activity is returned so callers can await isFinishing.
     */
    private static LoginActivity login(boolean changePwd, String phone, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("isChangePwd", changePwd)).setup().get();
        ((EditText) a.findViewById(R.id.edit_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.edit_password)).setText(password);
        a.findViewById(R.id.tv_login).performClick();
        return a;
    }

    /**
     * Pops one start from the application shadow's queue, so repeated calls never see the same
     * start; returns null when nothing was started.
     */
    private String next() {
        Intent i = shadowOf(app).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /**
     * Fetched afresh on each call, so a length read before an action and one read after differ by
     * what that action sent. A missing key throws.
     */
    private static JSONArray kept(String what) throws Exception {
        return StandIns.kept().getJSONArray(what);
    }

    @Test
    public void driverConfigReachesPropertiesAndGetters() {
        // The start pulls the config by itself; waiting for web_urls keeps that pull from
        // overlapping the one this test counts.
        await(() -> app.getProperties().containsKey("web_urls")); // pulled at start
        EventBus.getDefault().register(this);
        // A fresh WebUrls means the feedback template checked below must have been set by this
        // pull.
        Constants.WEB_URLS = new Constants.WebUrls();
        SysConfigs.pullSysConfigs();
        await(() -> events > 0);
        EventBus.getDefault().unregister(this);
        assertEquals("https://service.example/h5/feedback?driverId={:DRIVER_ID}&jwt={:JWT}", Constants.WEB_URLS.getFeedback());
        assertTrue(SysConfigs.isVisibilityFeedback() && SysConfigs.enable("team", false) && !SysConfigs.isDebug());
        assertEquals(1, SysConfigs.getInt("svip", 0));
        assertEquals("tcp://localhost:1883 valhalla xf 0", SysConfigs.getString("mqtt_host", "") + " "
                + SysConfigs.getDriveRouteType() + " " + SysConfigs.getTtsEngine() + " " + SysConfigs.getMiniprogramType());
        // defaults: absent key, not a number
        assertTrue(SysConfigs.enable("absent", true));
        assertEquals(7, SysConfigs.getInt("team_url", 7));
    }

    @Test
    public void loginSavesUserAndOpensScreenOfItsState() throws Exception {
        // Counted before the attempts, so the check below shows that only the wrong password
        // reached the back end.
        int logins = kept("logins").length();
        login(false, "", "123456");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        login(false, PHONE, "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        login(false, PHONE, "wrong");
        // The back end's refusal arrives off the main thread as a toast, so it is awaited rather
        // than read at once.
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(logins + 1, kept("logins").length()); // the empty fields sent nothing
        assertNull(next());
        assertNull(SerializeUtils.readServiceListFromFile("user_bean"));

        LoginActivity a = login(false, PHONE, "123456");
        // Success finishes the screen; the started main screen and the saved token are checked
        // after that.
        await(a::isFinishing);
        assertEquals(MainActivity.class.getName(), next());
        assertEquals(TOKEN, ((UserBean) SerializeUtils.readServiceListFromFile("user_bean")).getToken());
        // the start hands the saved user on; the "my" screen shows the driver
        app.initUser(null, 0);
        TextView name = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.tv_user_name);
        assertEquals(TOKEN + UID, app.getToken() + app.getUid());
        await(() -> "张师傅".contentEquals(name.getText()));

        for (int state : new int[]{0, 2}) { // states the stand-in's driver hasn't
            // The fixed answer ignores the typed values, so any non-empty pair passes the screen.
            // State 0 must open the recruit screen and state 2 the examine screen.
            answer(200, "{\"ret\":200,\"data\":{\"uid\":7,\"token\":\"t7\",\"loginState\":" + state + "}}");
            await(login(false, "1", "2")::isFinishing);
            assertEquals((state == 0 ? DriverRecruitActivity.class : ExamineActivity.class).getName(), next());
        }
    }

    @Test
    public void changePasswordSendsTheNewOne() throws Exception {
        // In change-password mode an empty phone field is accepted.
        saveUser();
        LoginActivity a = login(true, "", "654321");
        await(a::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        await(login(true, "", "123456")::isFinishing); // the stand-in's own again, for other tests
        // The last two recorded passwords are this test's change and its restore, in that order.
        JSONArray sent = kept("passwords");
        assertEquals("654321123456", sent.getString(sent.length() - 2) + sent.getString(sent.length() - 1));
    }

    @Test
    public void expiredTokenEndsTheSession() {
        UserBean user = saveUser();
        MyUtils.checkRet(app, 400); // other codes are the caller's
        assertNull(next());
        user.setToken("expired");
        SerializeUtils.writeToFile("user_bean", user);
        // Set to a non-zero value so the reset to 0 on session end can be seen.
        app.latitude = 22.5;
        login(true, "", "654321"); // the stand-in answers 401
        // The session ends only after the 401 arrives, so the removed user file is awaited before
        // the rest is checked.
        await(() -> SerializeUtils.readServiceListFromFile("user_bean") == null);
        assertNull(app.getToken());
        assertEquals(0, app.latitude, 0);
        assertEquals("STOP_SERVICE", shadowOf(app).getNextStoppedService().getAction());
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        // NEW_TASK together with CLEAR_TASK starts the login screen on a fresh task with all
        // earlier screens removed.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, i.getFlags());
    }

    @Test
    public void newerVersionSetsFlagAndOffersDownload() {
        // The flag is static, so it is cleared first; that way the wait below sees this start's
        // check.
        Constants.HASNEWVERSION = false;
        Robolectric.setupActivity(MainActivity.class); // the start checks once
        await(() -> Constants.HASNEWVERSION);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.1.0", shadowOf(d).getTitle());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://service.example/app/driver.apk", shadowOf(app).getNextStartedActivity().getDataString());

        Constants.HASNEWVERSION = false;
        answer(200, "{\"ret\":200,\"data\":{\"versionCode\":1,\"versionName\":\"1.0.0\"}}"); // the app's own
        // answer() runs calls inline, so the check is answered once initVersion returns, and one
        // idle delivers the result.
        CheckVersionAndAdvert.getInstance().initVersion();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Constants.HASNEWVERSION);
        assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void requestsCarryTokenAndFailuresReachOnFailure() throws Exception {
        saveUser();
        List<Object> got = new ArrayList<>();
        // A success is recorded with its id only when it is delivered on the main thread;
        // otherwise a marker is recorded that the pattern below rejects.
        OkCallBack cb = new OkCallBack() {
            @Override
            public void onFailure(Call call, Exception e, int id) {
                got.add(id);
            }

            @Override
            public void onResponse(int id, String r) {
                got.add(Looper.myLooper() == Looper.getMainLooper() ? id + r : "off main");
            }
        };
        RequestManager.getInstance().requestSimpleUser(cb); // the stand-in checks the token
        await(() -> got.size() == 1);
        assertTrue(got.get(0).toString().matches("200\\{\"ret\": 200.*张师傅.*"));
        assertTrue(HttpUtils.doJson(UrlConstants.DRIVER_SYS_CONFIG, "{}").contains("mqtt_host"));
        try {
            HttpUtils.doJson("https://service.example/none", "{}");
            fail();
        } catch (IOException e) {
            assertEquals("HTTP 404", e.getMessage());
        }
        // The test expects onFailure's id to be the HTTP status for the 503 and -1 when the call
        // throws. Inline calls keep both in this order.
        answer(503, "");
        RequestManager.getInstance().requestSimpleUser(cb);
        answer(0, "");
        RequestManager.getInstance().requestSimpleUser(cb);
        await(() -> got.size() == 3);
        assertEquals(Arrays.asList(503, -1), got.subList(1, 3));
    }
}
