/*
 * Checks the "my" screen inside MainActivity: which screen each entry opens when logged out or in,
 * the profile header, web pages built from URL templates, menu rows built from the myMenu config,
 * the team badge and the night palette. Each test starts the main screen with start(), which waits
 * for the config pull. It then taps views with tap(), which returns the started intent or null;
 * open() and page() build that screen for inspection. EventBus posts go through post(), which
 * idles the main looper so subscribers have run before the assertions.
 */
package com.draratra.driver95128.fragments;

import static android.os.Looper.getMainLooper;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.avoole.util.JsonUtils;
import com.bumptech.glide.request.BaseRequestOptions;
import com.draratra.driver95128.Constants;
import com.draratra.driver95128.MainActivity;
import com.draratra.driver95128.MyApplication;
import com.draratra.driver95128.R;
import com.draratra.driver95128.StandIns;
import com.draratra.driver95128.WorkManages.WorkManager;
import com.draratra.driver95128.beans.ChangeClorBean;
import com.draratra.driver95128.beans.ChangeHeadImageBean;
import com.draratra.driver95128.beans.UserBean;
import com.draratra.driver95128.event.PropertiesEvent;
import com.draratra.driver95128.login_moudle.LoginActivity;
import com.draratra.driver95128.sys.SysConfigs;
import com.draratra.driver95128.utils.GlideCircleTransform;
import com.draratra.driver95128.utils.SerializeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
    private MainActivity main;

    /** The app from its start screen, once the config has arrived. */
    private void start() {
        main = Robolectric.setupActivity(MainActivity.class);
        // The myMenu value shows that the start's config pull has landed, which the menu rows and
        // visibilities depend on.
        StandIns.await(() -> SysConfigs.getString("myMenu", null) != null);
    }

    private View v(int id) {
        return main.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps past the 500 ms repeat guard; the screen it started, or null. */
    private static Intent tap(View view) {
        // SystemClock.sleep moves Robolectric's clock, so 600 ms clears the 500 ms guard without
        // real waiting. The toast reset makes toast() report only this tap's message.
        SystemClock.sleep(600);
        ShadowToast.reset();
        view.performClick();
        // Pops the start, so null means this tap started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private Intent tap(int id) {
        return tap(v(id));
    }

    private static Activity open(Intent i) throws Exception {
        // Builds whichever activity the intent names, with that intent, through its full setup.
        return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i)
                .setup().get();
    }

    /** The URL the opened MyWebActivity loads. */
    private static String page(Intent i) throws Exception {
        ViewGroup content = open(i).findViewById(android.R.id.content);
        // Expects the WebView to be the content view's first child.
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }

    /** A field of the Glide request on that image. */
    private static <T> T glide(View image, String field) {
        // Glide keeps its request on the view under this tag. Reflection reads its model (the
        // loaded source) and its requestOptions fields.
        return ReflectionHelpers.getField(image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag), field);
    }

    /** The titles of the config menu rows. */
    private static String titles(ViewGroup rows) {
        List<CharSequence> list = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            list.add(((TextView) rows.getChildAt(i).findViewById(R.id.title)).getText());
        }
        return list.toString();
    }

    private static void post(Object event) {
        EventBus.getDefault().post(event);
        // Idling runs subscribers whose delivery was posted to the main thread, so their effects
        // are visible on return.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void loggedOutEntriesOpenLogin() {
        // No user is saved, so every entry here leads to the login screen.
        start();
        assertEquals("未登陆", text(R.id.tv_user_name));
        for (int id : new int[]{R.id.my_wallet, R.id.item_server_score, R.id.my_svip, R.id.rl_head_layout,
                R.id.rl_set_receipt, R.id.rl_error_check, R.id.rl_message, R.id.rl_time, R.id.rl_collect_money,
                R.id.rl_collect_money2, R.id.my_apprentice, R.id.rl_location_list}) {
            assertEquals(LoginActivity.class.getName(), tap(id).getComponent().getClassName());
        }
    }

    @Test
    public void profileFillsHeaderAndReloadsOnHeadChange() {
        // Null and true are set first, so the values asserted below must come from the profile
        // answer.
        Constants.adcode = null;
        Constants.enableOfflineOverflowAdcode = true;
        StandIns.saveUser();
        start();
        // The score text shows the profile answer has been applied; the header is checked once it
        // appears.
        StandIns.await(() -> text(R.id.tv_fraction).equals("98分"));
        assertEquals("张师傅 粤B12345 深圳星河出租车公司 440305 false", text(R.id.tv_user_name) + " "
                + text(R.id.tv_user_plate) + " " + text(R.id.tv_company) + " " + Constants.adcode + " "
                + Constants.enableOfflineOverflowAdcode);
        assertEquals(VISIBLE, v(R.id.rl_fraction_layout).getVisibility());
        View head = v(R.id.iv_user_head);
        // The head image loads the profile's image address, with the default head as placeholder
        // and a circle transform.
        assertEquals("https://service.example/img/head.png", glide(head, "model"));
        BaseRequestOptions<?> options = glide(head, "requestOptions");
        assertEquals(R.mipmap.icon_default_diver_head, options.getPlaceholderId());
        assertTrue(options.getTransformations().get(Bitmap.class) instanceof GlideCircleTransform);
        ((TextView) v(R.id.tv_user_name)).setText("");
        // The name is blanked first, so seeing it refilled shows that ChangeHeadImageBean triggers
        // a new profile load.
        post(new ChangeHeadImageBean());
        StandIns.await(() -> text(R.id.tv_user_name).equals("张师傅"));
    }

    @Test
    public void failedProfileShowsItsMsg() {
        UserBean user = StandIns.saveUser();
        user.setToken("expired");
        SerializeUtils.writeToFile("user_bean", user);
        start();
        // An expired token makes the profile request fail, and its message is shown as a toast.
        StandIns.await(() -> "登录已过期,请重新登录".equals(toast()));
        assertEquals(GONE, v(R.id.rl_fraction_layout).getVisibility());
        // Without a loaded profile, the passenger entry starts nothing and shows a toast. Compare
        // webPagesFillTemplates, which waits for the score before the same tap.
        assertNull(tap(R.id.my_passenger));
        assertEquals("暂停使用...", toast());
    }

    @Test
    public void loggedInEntriesOpenTheirScreens() throws Exception {
        StandIns.saveUser();
        start();
        int[] ids = {R.id.my_wallet, R.id.item_server_score, R.id.rl_head_layout, R.id.rl_set_receipt,
                R.id.rl_error_check, R.id.rl_message, R.id.rl_time, R.id.rl_collect_money, R.id.rl_collect_money2};
        String[] titles = "我的钱包 服务分 个人信息 设置收款二维码 校验历史行程 消息中心 时间管理 收益明细 收款".split(" ");
        for (int i = 0; i < ids.length; i++) {
            assertEquals(titles[i], open(tap(ids[i])).getTitle().toString());
        }
        // SVIP needs the driver to be working: when not working the tap gives a toast, and after
        // setWorking(true) it opens the page.
        assertNull(tap(R.id.my_svip));
        assertEquals("请上班后再开启svip接单", toast());
        WorkManager.getInstance().setWorking(true);
        assertEquals("开通SVIP", open(tap(R.id.my_svip)).getTitle().toString());
    }

    @Test
    public void webPagesFillTemplates() throws Exception {
        StandIns.saveUser();
        start();
        // The templates' driverId and jwt placeholders are filled with the saved user's uid 1001
        // and token.
        String q = "?driverId=1001&jwt=tok-1001-a7f3";
        assertEquals("https://service.example/h5/disciple" + q, page(tap(R.id.my_apprentice)));
        assertEquals("https://service.example/h5/glory" + q, page(tap(R.id.rl_location_list)));
        // The passenger entry needs the profile, so its score is awaited first.
        StandIns.await(() -> text(R.id.tv_fraction).length() > 0);
        assertEquals("https://service.example/app/driver.apk", page(tap(R.id.my_passenger)));

        // an empty or a missing template
        Constants.WEB_URLS = JsonUtils.fromJson("{\"disciple\":\"\"}", Constants.WebUrls.class);
        // disciple is an empty string and glory is absent; each tap starts nothing and shows the
        // same error toast.
        for (int id : new int[]{R.id.my_apprentice, R.id.rl_location_list}) {
            assertNull(tap(id));
            assertEquals("信息异常", toast());
        }
    }

    @Test
    public void configMenuBuildsRows() throws Exception {
        StandIns.saveUser();
        start();
        // Expected visibility for time, server score, devetools, svip, the second collect-money
        // entry and the menu container under the back end's config, in the order of ids.
        int[] shown = {VISIBLE, VISIBLE, GONE, VISIBLE, VISIBLE, VISIBLE};
        int[] ids = {R.id.rl_time, R.id.item_server_score, R.id.item_devetools, R.id.my_svip,
                R.id.rl_collect_money2, R.id.ll_app_menus};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], v(ids[i]).getVisibility());
        }
        ViewGroup rows = (ViewGroup) v(R.id.ll_app_menus);
        // Three rows come from the config. The second part shows that fixed types such as time and
        // devetools set visibilities rather than add rows.
        assertEquals("[司机学堂, 平台公告, 帮助中心]", titles(rows));
        ImageView[] icons = new ImageView[3];
        for (int i = 0; i < 3; i++) {
            icons[i] = rows.getChildAt(i).findViewById(R.id.icon);
        }
        // The first icon loads its config address through Glide, the second is a bitmap, and the
        // third falls back to the grey arrow resource.
        assertEquals("https://service.example/img/school.png", glide(icons[0], "model"));
        assertTrue(icons[1].getDrawable() instanceof BitmapDrawable);
        assertEquals(R.mipmap.icon_arrow_right_gray, shadowOf(icons[2].getDrawable()).getCreatedFromResId());
        assertEquals("https://service.example/h5/school", page(tap(rows.getChildAt(0))));
        // The second row starts no screen when tapped.
        assertNull(tap(rows.getChildAt(1)));

        // new config: only "true" shows a fixed row; rows without a type are skipped, without an icon kept
        Properties p = MyApplication.getInstance().getProperties();
        // time has TRUE, which does not count; server_score has no visable and is hidden;
        // devetools has true and shows.
        p.setProperty("myMenu", "[{\"type\":\"time\",\"visable\":\"TRUE\"},{\"type\":\"server_score\"},"
                + "{\"type\":\"devetools\",\"visable\":\"true\"},{\"title\":\"无类型\"},{\"type\":\"x\",\"title\":\"无图标\"}]");
        p.setProperty("svip", "0");
        // svip 0 hides the svip entry, and removing unipay goes with the second collect-money
        // entry being hidden.
        p.remove("unipay");
        // The event makes the fragment re-read the changed properties and rebuild its rows, with
        // no restart of the screen.
        post(new PropertiesEvent());
        shown = new int[]{GONE, GONE, VISIBLE, GONE, GONE, VISIBLE};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], v(ids[i]).getVisibility());
        }
        assertEquals("[无图标]", titles(rows));
    }

    @Test
    public void teamBadgeFollowsConfig() {
        start();
        assertEquals(VISIBLE, v(R.id.iv_love_team).getVisibility());
        assertEquals("https://service.example/img/team.png", glide(v(R.id.iv_love_team), "model"));
        // Only the property and the event change here, so the hiding comes from the fragment's
        // event handler.
        MyApplication.getInstance().getProperties().setProperty("team", "false");
        post(new PropertiesEvent());
        assertEquals(GONE, v(R.id.iv_love_team).getVisibility());
    }

    @Test
    public void nightPaletteOnChangeClorBean() {
        start();
        FragmentManager fm = main.getSupportFragmentManager();
        Fragment my = fm.findFragmentById(R.id.fl_container);
        fm.beginTransaction().detach(my).commitNow(); // its view goes, the fragment stays
        fm.beginTransaction().attach(my).commitNow();
        // Night first, then day, so each run has to change colors set by the one before. The day
        // fraction color is compared as a literal ARGB value.
        palette(true, R.color.night_C3D5E6, main.getColor(R.color.night_78838D), R.color.night_111D29);
        palette(false, R.color.main_title_color, 0XFFDEAF4B, R.color.background_gray);
    }

    private void palette(boolean night, int title, int fraction, int background) {
        // The static flag picks the palette that the ChangeClorBean handler applies to the
        // re-attached view.
        Constants.isNinghtColor = night;
        post(new ChangeClorBean());
        int color = main.getColor(title);
        assertEquals(color, ((TextView) v(R.id.my_wallet)).getCurrentTextColor());
        assertEquals(color, ((TextView) v(R.id.item_server_score).findViewById(R.id.text)).getCurrentTextColor());
        assertEquals(fraction, ((TextView) v(R.id.tv_fraction)).getCurrentTextColor());
        assertEquals(main.getColor(background), ((ColorDrawable) v(R.id.ll_main_bg).getBackground()).getColor());
    }
}
