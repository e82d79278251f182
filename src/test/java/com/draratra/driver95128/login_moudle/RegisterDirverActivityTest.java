/*
 * Tests for RegisterDirverActivity, the driver registration form opened from
 * DriverRecruitActivity. open() saves a user, starts the recruit page, waits for its two menu
 * entries and opens the form from the first; form() waits until the scroll view is shown and the
 * url field is set. The other helpers address the form's RecyclerView rows and image slots, answer
 * the album picker with a LocalMedia, answer the permission request, and feed gps locations to the
 * location SDK until a condition holds. pushOn idles the main looper before it reads whether
 * submit is enabled. The back end's records are read through StandIns.kept() under names such as
 * objects and registrations. Counts are taken before each action.
 */
package com.draratra.driver95128.login_moudle;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draratra.driver95128.MyApplication;
import com.draratra.driver95128.R;
import com.draratra.driver95128.StandIns;
import com.draratra.driver95128.activitys.ExamineActivity;
import com.draratra.driver95128.beans.RegisterTypeInfoBean;
import com.draratra.driver95128.beans.UserBean;
import com.draratra.driver95128.utils.SerializeUtils;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Driver registration from the recruit page, on the back-end stand-in and its BOS store. */
@RunWith(RobolectricTestRunner.class)
public class RegisterDirverActivityTest {
    /**
     * These three bytes are written as the picked image; the upload test reads them back from the
     * stored URL and compares them byte for byte.
     */
    private static final byte[] PNG = {1, 2, 3};
    /**
     * The toast expected whenever a request cannot reach its server.
     */
    private static final String OFFLINE = "网络异常,请稍后重试";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so the opened form can be taken from its started activities and the submit test can
     * check that it finishes.
     */
    private DriverRecruitActivity recruit;

    /** Saved driver, recruit page as login opens it, its menu 出租车司机: the form. */
    private RegisterDirverActivity open() {
        LinearLayout menus = recruit().findViewById(R.id.ll_recruit_menus);
        // The recruit page fills its menus asynchronously, so the test waits for both entries
        // before tapping the first.
        StandIns.await(() -> menus.getChildCount() == 2);
        menus.getChildAt(0).performClick();
        return form(shadowOf(recruit).getNextStartedActivity());
    }

    private DriverRecruitActivity recruit() {
        StandIns.saveUser();
        return recruit = Robolectric.setupActivity(DriverRecruitActivity.class);
    }

    private static RegisterDirverActivity form(Intent intent) {
        RegisterDirverActivity f = Robolectric.buildActivity(RegisterDirverActivity.class, intent).setup().get();
        // The form shows its scroll view and sets its url field only after its data arrives; the
        // field is read by reflection.
        StandIns.await(() -> f.findViewById(R.id.scrollView).isShown() && ReflectionHelpers.getField(f, "url") != null);
        return f;
    }

    /** Form 1 as a toExpand bean with companies (the SDK gives no adCode here). */
    private static Intent bean() throws Exception {
        // Reads form 1 and the company list from the JSON data file and merges them into one
        // object. Gson turns that into the RegisterTypeInfoBean passed as toExpand, so the form
        // builds itself without asking the server.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")), "UTF-8"));
        return new Intent().putExtra("menuId", 1).putExtra("toExpand", new Gson().fromJson(data.getJSONObject("forms")
                .getJSONObject("1").put("companyList", data.getJSONArray("companies")).toString(), RegisterTypeInfoBean.class));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static EditText row(Activity a, int i) {
        // Row 1 is the card row and uses edit_card_value; every other row uses edit_value.
        return ((RecyclerView) a.findViewById(R.id.recy_edit)).getChildAt(i)
                .findViewById(i == 1 ? R.id.edit_card_value : R.id.edit_value);
    }

    private static View slot(Activity a, int i) {
        // Returns null when the slot index has no child, which is how the load test checks there
        // are only two slots.
        return ((RecyclerView) a.findViewById(R.id.recy_img)).getChildAt(i);
    }

    private static boolean empty(Activity a, int i) {
        // A slot counts as empty while its add icon is shown.
        return slot(a, i).findViewById(R.id.iv_img_add).isShown();
    }

    private static boolean pushOn(Activity a) {
        // Idling first runs any posted updates, so the button state read next is current.
        shadowOf(Looper.getMainLooper()).idle();
        return a.findViewById(R.id.tv_push).isEnabled();
    }

    private static void tap(View v) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // MyClickListener drops taps within 500 ms
        v.performClick();
    }

    private static void pick(Activity a, int id, int item) {
        tap(a.findViewById(id));
        // The picker opens an AlertDialog list; item is the position clicked in it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** Slot tap, 从相册选择, the picker's answer: the request code. */
    private static int photo(Activity a, int i, int result, File file) throws Exception {
        Thread.sleep(850); // PictureSelector drops picks within 800 real ms
        // Tapping the slot opens a dialog whose album entry starts the picker for a result.
        tap(slot(a, i));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo_choose).performClick();
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        LocalMedia m = new LocalMedia();
        // The picked media's real path is the file under test, which may be missing or a folder in
        // the failure cases.
        m.setRealPath(file.getPath());
        // read by PictureSelector.obtainMultipleResult (javap)
        shadowOf(a).receiveResult(r.intent, result,
                new Intent().putParcelableArrayListExtra("extra_result_media", new ArrayList<>(List.of(m))));
        // The request code tells which slot the pick belongs to; the upload test expects 647 for
        // slot 1.
        return r.requestCode;
    }

    private File png() throws Exception {
        // Each call writes the same bytes to the same cache file, overwriting the last copy.
        return Files.write(new File(app.getCacheDir(), "id.card.png").toPath(), PNG).toFile();
    }

    private void upload(Activity a, int i) throws Exception {
        photo(a, i, Activity.RESULT_OK, png());
        // The slot leaves its empty state only after the upload is done, so the wait covers the
        // whole request.
        StandIns.await(() -> !empty(a, i));
    }

    private static int stored() throws Exception {
        // Counts the keys of the stored objects, so a test can check that a failed pick stored
        // nothing.
        return StandIns.kept().getJSONObject("objects").length();
    }

    /** Gps fixes to the AMap SDK (shared/android-build/README.md) until the condition holds. */
    private void fix(BooleanSupplier until) {
        // Each poll sends one gps location and then checks the condition, so exactly as many
        // locations are sent as the form needs.
        StandIns.await(() -> {
            Location l = new Location("gps");
            l.setLatitude(22.54);
            l.setLongitude(113.93);
            l.setAccuracy(5);
            l.setAltitude(9);
            l.setSpeed(1);
            l.setBearing(90);
            l.setTime(System.currentTimeMillis());
            // The clock moves one second before the elapsed time is stamped, so each location is
            // newer than the one before it.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            l.setExtras(new Bundle());
            l.getExtras().putInt("satellites", 8); // or the SDK drops it as mocked
            shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(l);
            // A 200 ms pause lets the SDK deliver the location before the condition is read.
            LockSupport.parkNanos(200_000_000);
            return until.getAsBoolean();
        });
    }

    /** The system's answer to the permission request (read by Activity.dispatchRequestPermissionsResult). */
    private static void answer(Activity a, int result) {
        // -1 is RESULT_OK for the request itself; the extras hold the fine location permission and
        // its grant result, where -1 is denied and 0 is granted.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, -1, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{ACCESS_FINE_LOCATION})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    private void company(Activity a, int item) {
        // Permission is granted beforehand so the tap goes straight on to locating, and locations
        // are fed until the company dialog is shown.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        tap(a.findViewById(R.id.rl_company));
        fix(() -> "所属公司".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** All but company and colour. */
    private void fill(Activity a) throws Exception {
        row(a, 0).setText("张三");
        // The card number is typed with spaces; the submit test expects it sent without them.
        row(a, 1).setText("4403 0119 9001 0112 34");
        row(a, 2).setText("粤B12345");
        ((EditText) a.findViewById(R.id.edit_care_brand)).setText("比亚迪");
        // Slots 0 and 1 are both uploaded, and seat item 1 is picked, leaving only company and
        // colour for the caller.
        upload(a, 0);
        upload(a, 1);
        pick(a, R.id.tv_care_seat, 1);
    }

    @Test
    public void formLoadsForASavedUserElseLogin() {
        RegisterDirverActivity f = open();
        assertEquals("出租车司机", text(f, R.id.title_center));
        // Form 1 gives three text rows, the first a text row and the second a card row, and two
        // image slots.
        assertEquals(3, ((RecyclerView) f.findViewById(R.id.recy_edit)).getChildCount());
        assertTrue(row(f, 0).isShown() && row(f, 1).isShown()); // a text row, a card row
        assertTrue(slot(f, 1) != null && slot(f, 2) == null);
        // The company and vehicle labels, placeholders and brand hint are joined into one string
        // so a single assertion checks them all.
        assertEquals("所属公司请选择公司车辆信息车身颜色座位数请输入品牌", text(f, R.id.tv_company) + text(f, R.id.tv_company_value)
                + text(f, R.id.tv_care_title) + text(f, R.id.tv_care_color) + text(f, R.id.tv_care_seat)
                + ((EditText) f.findViewById(R.id.edit_care_brand)).getHint());
        // Submit starts disabled while fields are empty.
        assertFalse(pushOn(f));

        // With no saved user the form starts LoginActivity at once.
        SerializeUtils.deleteFile("user_bean");
        RegisterDirverActivity none = Robolectric.buildActivity(RegisterDirverActivity.class, new Intent()).setup().get();
        assertEquals(LoginActivity.class.getName(), started(none));
        // A saved user without a token gets the data-error toast and also goes to login; both
        // forms finish.
        SerializeUtils.writeToFile("user_bean", new UserBean());
        RegisterDirverActivity noToken = Robolectric.buildActivity(RegisterDirverActivity.class, new Intent()).setup().get();
        assertEquals("数据异常,请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), started(noToken));
        assertTrue(none.isFinishing() && noToken.isFinishing());
    }

    @Test
    public void refusedKeysShowTheirMsgAndBlockUploads() throws Exception {
        // A saved user whose token the back end refuses.
        UserBean old = new UserBean();
        old.setToken("tok-old");
        SerializeUtils.writeToFile("user_bean", old);
        int before = stored();
        RegisterDirverActivity f = Robolectric.buildActivity(RegisterDirverActivity.class, bean()).setup().get();
        assertEquals("出租车司机", text(f, R.id.title_center)); // the bean, no request
        String msg = "登录已过期,请重新登录"; // the stand-in's, ret 401
        StandIns.await(() -> msg.equals(ShadowToast.getTextOfLatestToast()));
        // The pick is refused with a data-error toast, and the form asks for keys again, which the
        // back end refuses with the same message.
        photo(f, 0, Activity.RESULT_OK, png());
        assertEquals("数据异常,请稍后重试", ShadowToast.getTextOfLatestToast());
        StandIns.await(() -> msg.equals(ShadowToast.getTextOfLatestToast())); // keys asked again
        // No object was stored.
        assertEquals(before, stored());
    }

    @Test
    public void companyAsksPermissionAndGpsThenOneFix() {
        RegisterDirverActivity f = open();
        LocationManager lm = app.getSystemService(LocationManager.class);
        // GPS is disabled so that, once permission is granted, the form reaches its open-GPS
        // branch.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        View company = f.findViewById(R.id.rl_company);
        tap(company);
        // -1 denies the permission, and the form only shows its ask-for-permission toast.
        answer(f, -1);
        assertEquals("请授权定位权限", ShadowToast.getTextOfLatestToast());

        tap(company);
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        // With the permission granted but GPS off, the form shows a toast and opens the location
        // settings screen.
        answer(f, 0);
        assertEquals("请打开GPS", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // The progress dialog must already be closed when the form sends the user to settings.
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // no progress left over the form

        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        tap(company);
        // With GPS on, locations are fed until the progress dialog closes.
        fix(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Without its server the SDK gives a gps fix the adCode "": the stand-in has no companies for it.
        assertEquals("", MyApplication.getInstance().adCode);
        assertEquals(0, ((List<?>) ReflectionHelpers.getField(f, "companyList")).size());
    }

    @Test
    public void failedRequestsCloseTheProgressAndSaySo() {
        RegisterDirverActivity f = open();
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        // A null client leaves requests with no server to reach.
        OkHttpUtils.initClient(null); // service.example unreachable
        tap(f.findViewById(R.id.rl_company));
        // The company request fails once a location arrives; the toast shows and the progress
        // dialog is closed.
        fix(() -> OFFLINE.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ShadowToast.reset();
        // A form with only menuId has to request its fields, and that request fails the same way.
        Robolectric.buildActivity(RegisterDirverActivity.class, new Intent().putExtra("menuId", 1)).setup();
        StandIns.await(() -> OFFLINE.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFocusedRowScrollsIntoView() throws Exception {
        StandIns.saveUser();
        Intent intent = bean();
        List<RegisterTypeInfoBean.InformationBean.BaseBean> rows =
                ((RegisterTypeInfoBean) intent.getSerializableExtra("toExpand")).getInformation().getBase();
        // Twelve copies of row 0 are added to the three rows, so the last row is index 14 and sits
        // below the visible part of the scroll view.
        for (int i = 0; i < 12; i++) {
            rows.add(rows.get(0));
        }
        RegisterDirverActivity f = Robolectric.buildActivity(RegisterDirverActivity.class, intent).setup().get();
        EditText last = row(f, 14);
        assertFalse(last.getGlobalVisibleRect(new Rect()));
        // Focus plus a second of main-looper time and computeScroll bring the row into view.
        last.requestFocus();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        f.findViewById(R.id.scrollView).computeScroll();
        assertTrue(last.getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void colourAndSeatPickersSetTheirRows() {
        RegisterDirverActivity f = open();
        pick(f, R.id.tv_care_color, 1);
        pick(f, R.id.tv_care_seat, 1);
        // Colour item 1 shows 黑色 and seat item 1 shows 6.
        assertEquals("黑色6", text(f, R.id.tv_care_color) + text(f, R.id.tv_care_seat));
    }

    @Test
    public void photoGoesToTheStoreAndItsSlot() throws Exception {
        RegisterDirverActivity f = open();
        int before = stored();
        // A cancelled pick returns the slot's request code and changes nothing.
        assertEquals(647, photo(f, 1, Activity.RESULT_CANCELED, png()));
        // A path to a missing file gives a toast and starts no upload.
        photo(f, 1, Activity.RESULT_OK, new File(app.getCacheDir(), "gone.png"));
        assertEquals("未找到图片文件", ShadowToast.getTextOfLatestToast());
        // A folder gets as far as the BOS client, which fails; the progress closes, the slot stays
        // empty and nothing is stored.
        photo(f, 1, Activity.RESULT_OK, app.getCacheDir()); // a folder: the BOS client fails
        StandIns.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(empty(f, 1));
        assertEquals(before, stored());
        // A real file fills slot 1 and leaves slot 0 empty.
        upload(f, 1);
        assertTrue(empty(f, 0)); // 647 - 646: slot 1 only
        String url = ((String[]) ReflectionHelpers.getField(f, "strImgUrl"))[1];
        // The stored URL uses the local port and a driver path with today's date as yyyyMMdd,
        // followed by a 36-character name and the png extension.
        assertTrue(url, url.matches("http://127.0.0.1:" + StandIns.port() + "/driver-img/driver/"
                + new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis()) + "/[0-9a-f-]{36}\\.png"));
        assertArrayEquals(PNG, new URL(url).openStream().readAllBytes());
    }

    @Test
    public void submitWaitsForEveryRowSlotAndPicker() throws Exception {
        recruit();
        RegisterDirverActivity f = form(bean());
        fill(f);
        company(f, 0);
        // Every row, both slots, the seats and the company are set, so the colour alone keeps
        // submit disabled.
        assertFalse(pushOn(f)); // no colour yet
        pick(f, R.id.tv_care_color, 0);
        assertTrue(pushOn(f));
        // Emptying name, card or brand disables submit, and any non-empty text such as 1 enables
        // it again, so the check is only for presence.
        for (EditText e : new EditText[]{row(f, 0), row(f, 1), f.findViewById(R.id.edit_care_brand)}) {
            e.setText("");
            assertFalse(pushOn(f));
            e.setText("1");
            assertTrue(pushOn(f));
        }
        OkHttpUtils.initClient(null); // service.example unreachable
        tap(f.findViewById(R.id.tv_push));
        // Submit first waits for a location and then sends, so locations are fed until the offline
        // toast shows; the progress dialog must be closed by then.
        fix(() -> OFFLINE.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void submitSendsEveryFieldAndOpensExamine() throws Exception {
        recruit();
        RegisterDirverActivity f = form(bean());
        fill(f);
        pick(f, R.id.tv_care_color, 1);
        assertFalse(pushOn(f)); // no company yet
        company(f, 1);
        tap(f.findViewById(R.id.tv_push));
        // A successful submit finishes the recruit page, shows a toast, starts ExamineActivity and
        // saves login state 2.
        fix(recruit::isFinishing); // one fix, then the stand-in's ret 200 closes the recruit page
        assertEquals("资料上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals(ExamineActivity.class.getName(), started(f));
        assertEquals(2, ((UserBean) SerializeUtils.readServiceListFromFile("user_bean")).getLoginState());
        JSONArray all = StandIns.kept().getJSONArray("registrations");
        JSONObject sent = all.getJSONObject(all.length() - 1);
        String[] urls = ReflectionHelpers.getField(f, "strImgUrl");
        // Key and value pairs: company item 1 is id 102, colour item 1 is 黑色, the card loses its
        // spaces, and cityCode is the empty adCode. The image fields carry the URLs held in
        // strImgUrl.
        Object[] want = {"realName", "张三", "idCard", "440301199001011234", "vehicleNo", "粤B12345", "companyId", 102,
            "vehicleColor", "黑色", "brand", "比亚迪", "seats", "6", "idCardImg", urls[0], "licenseImg", urls[1],
            "menuId", 1, "cityCode", ""};
        for (int i = 0; i < want.length; i += 2) {
            // Each pair is checked with its key as the failure message.
            assertEquals(want[i].toString(), want[i + 1], sent.get(want[i].toString()));
        }
        // The sent object has exactly these fields and no others.
        assertEquals(want.length / 2, sent.length());
    }

    @Test
    public void backArrowClosesAndRecruitLinkOpensRecruitPage() {
        RegisterDirverActivity f = open();
        // The recruit link is hidden on a normal form.
        assertFalse(f.findViewById(R.id.title_right).isShown());
        tap(f.findViewById(R.id.title_left));
        assertTrue(f.isFinishing());
        // With againExamine set the link shows; tapping it finishes the form and opens
        // DriverRecruitActivity with the saved token.
        RegisterDirverActivity again = form(new Intent().putExtra("menuId", 1).putExtra("againExamine", true));
        tap(again.findViewById(R.id.title_right));
        assertTrue(again.isFinishing());
        // peekNextStartedActivity leaves the intent queued, so started() can still read the class.
        assertEquals(StandIns.TOKEN, shadowOf(again).peekNextStartedActivity().getStringExtra("user_token"));
        assertEquals(DriverRecruitActivity.class.getName(), started(again));
    }
}
