/*
 * Robolectric tests for the settings tab of MainActivity: cache clearing, the version and device
 * id rows, the update prompt, the logout dialog, the password change through LoginActivity, and
 * the rows that open web pages. Every test starts with settings(), which waits for the start-up
 * config and version check and then forces Constants.HASNEWVERSION before switching to the tab.
 * Static helpers read row text, open the exit dialog, drive LoginActivity to send a password, and
 * read the URL that MyWebActivity loads. Requests seen by the back end are read with kept() as
 * named JSON arrays from StandIns.kept(). Tests take a count before acting and look only at
 * entries appended after it, so entries left by earlier tests do not matter.
 */
package com.draratra.driver95128.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.draratra.driver95128.*;
import com.draratra.driver95128.login_moudle.LoginActivity;
import com.draratra.driver95128.sys.SysConfigs;
import com.draratra.driver95128.utils.SerializeUtils;
import com.draratra.driver95128.webview.MyWebActivity;

import java.io.File;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetOtherFragmentTest {

    @Test
    public void clearCacheShowsSpinnerThenEmptiesCaches() throws Exception {
        MainActivity main = settings(false);
        // One file goes in Glide's photo cache dir and one in the external cache dir, so the test
        // can check that a single clear deletes from both places.
        File disk = new File(Glide.getPhotoCacheDir(main), "img"), ext = new File(main.getExternalCacheDir(), "log");
        assertTrue(disk.createNewFile() && ext.createNewFile());
        BitmapPool pool = Glide.get(main).getBitmapPool();
        // A 9x9 bitmap is put in Glide's pool; after the clear, getDirty for the same size and
        // config must return some other bitmap, which shows the pool was emptied.
        Bitmap bitmap = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888);
        pool.put(bitmap);
        View spinner = main.findViewById(R.id.clear_progress);
        TextView result = main.findViewById(R.id.tv_clear_value);
        // The start time is taken so the test can check that the result row appears no sooner than
        // 1300 ms after the click.
        long start = System.currentTimeMillis();
        main.findViewById(R.id.rl_clear_cache).performClick();
        // Right after the click the spinner shows and the result is hidden, so the clearing runs
        // asynchronously and the test has to wait for its end.
        assertTrue(spinner.getVisibility() == View.VISIBLE && result.getVisibility() == View.GONE);
        StandIns.await(() -> result.getVisibility() == View.VISIBLE);
        assertTrue(System.currentTimeMillis() - start >= 1300);
        assertEquals("清理完成", result.getText().toString());
        assertEquals(View.GONE, spinner.getVisibility());
        assertFalse(disk.exists() || ext.exists());
        // assertNotSame only needs the pooled instance to be gone; getDirty may return a new
        // bitmap of the same size.
        assertNotSame(bitmap, pool.getDirty(9, 9, Bitmap.Config.ARGB_8888));
        // the other tab before the 1.3 s are up: the cache is still emptied
        assertTrue(ext.createNewFile());
        // The row is clicked and tab_my is clicked at once, so the tab is left while the clear is
        // still running; the file must still be deleted.
        main.findViewById(R.id.rl_clear_cache).performClick();
        main.findViewById(R.id.tab_my).performClick();
        StandIns.await(() -> !ext.exists());
    }

    @Test
    public void showsVersionAndDeviceId() {
        // read from System (a device redirects android_id to Secure, Robolectric not)
        Settings.System.putString(MyApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID, "dev-5a");
        MainActivity main = settings(false);
        assertEquals("v1.0.0", text(main, R.id.tv_version_name));
        // tv_divice shows the value just written under ANDROID_ID.
        assertEquals("dev-5a", text(main, R.id.tv_divice));
    }

    @Test
    public void newVersionFoundAtStartReopensUpdate() {
        // true is forced after the start-up check, so the tab shows the new-version state whatever
        // the check answered.
        MainActivity main = settings(true);
        assertEquals("有新版本", text(main, R.id.tv_new_version));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_version_clicr).getVisibility());
        // The dialog shown at start-up is kept and dismissed, so the wait below can tell a new
        // dialog from the old one by identity.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        first.dismiss();
        main.findViewById(R.id.rl_new_version).performClick();
        StandIns.await(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
        // The title carries the version number that the start-up check returned.
        assertEquals("发现新版本 1.1.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void noNewVersionSaysLatest() {
        MainActivity main = settings(false);
        assertEquals("暂无新版本", text(main, R.id.tv_new_version));
        assertEquals(View.GONE, main.findViewById(R.id.tv_version_clicr).getVisibility());
        // With HASNEWVERSION false, the row only shows a toast and opens no dialog.
        main.findViewById(R.id.rl_new_version).performClick();
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutCancelOnlyClosesConfirmEndsSession() {
        // A logged-in user is saved, so logout has a session and a token to end.
        StandIns.saveUser();
        MainActivity main = settings(false);
        // The logout count is taken before acting, so the wait further down checks that this test
        // appended an entry.
        int sent = kept("logouts").length();
        Dialog dialog = exitDialog(main);
        // Cancel closes the dialog, keeps user_bean on disk and starts no activity.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNotNull(SerializeUtils.readServiceListFromFile("user_bean"));
        assertNull(shadowOf(main).getNextStartedActivity());

        // The first dialog is already dismissed, so a second one is opened for the confirm path.
        dialog = exitDialog(main);
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertFalse(dialog.isShowing());
        // Confirm deletes user_bean, clears the app's token and starts LoginActivity.
        assertNull(SerializeUtils.readServiceListFromFile("user_bean"));
        assertNull(MyApplication.getInstance().getToken());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The logout request arrives asynchronously; the entry at index sent must carry the token
        // that was saved.
        StandIns.await(() -> kept("logouts").length() > sent);
        assertEquals(StandIns.TOKEN, kept("logouts").optString(sent));
    }

    @Test
    public void changePasswordSetsItOnLoginScreen() {
        StandIns.saveUser();
        MainActivity main = settings(false);
        main.findViewById(R.id.rl_change_password).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // LoginActivity is started with isChangePwd set, which puts it in password-change mode.
        assertTrue(intent.getBooleanExtra("isChangePwd", false));
        // The finally block sets the password back to 123456 whether or not the assertions pass.
        try {
            setPassword(intent, "pw-5-new");
            assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        } finally {
            setPassword(intent, "123456");
        }
    }

    @Test
    public void feedbackOpensFilledTemplate() {
        StandIns.saveUser();
        MainActivity main = settings(false);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_feedback).getVisibility());
        // The loaded URL carries the saved user's driver id and token as query parameters.
        assertEquals("https://service.example/h5/feedback?driverId=1001&jwt=tok-1001-a7f3", page(main, R.id.rl_feedback));
    }

    @Test
    public void feedbackNeedsLoginAndConfig() {
        MainActivity main = settings(false);
        // Without a saved user the row only shows a toast and starts no activity.
        main.findViewById(R.id.rl_feedback).performClick();
        assertEquals("网页/账号异常，请重新登录后重试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Setting feedback to false and then leaving the tab and coming back makes the tab read
        // the config again, and the row is hidden.
        MyApplication.getInstance().getProperties().setProperty("feedback", "false");
        main.findViewById(R.id.tab_my).performClick();
        main.findViewById(R.id.tab_set).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.rl_feedback).getVisibility());
    }

    @Test
    public void contactRulesPrivacyOpenTheirPages() {
        // Each row opens MyWebActivity on its own fixed page.
        MainActivity main = settings(false);
        assertEquals("https://gz.bcebos.com/bmtx/help/static_driver_contact_us.html", page(main, R.id.rl_contack));
        assertEquals("https://gz.bcebos.com/bmtx/help/driver_user_zh.html", page(main, R.id.rl_rule));
        assertEquals("https://gz.bcebos.com/bmtx/help/privacy_zh.html", page(main, R.id.rl_rule2));
    }

    /** Tab 设置 once the start's config and version check are in; HASNEWVERSION as given. */
    private static MainActivity settings(boolean newVersion) {
        // HASNEWVERSION is reset before start-up so the wait below waits for this start-up's own
        // check; a true left over from an earlier test would pass at once.
        Constants.HASNEWVERSION = false;
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        StandIns.await(() -> Constants.HASNEWVERSION && SysConfigs.isVisibilityFeedback());
        // The check's value is then overwritten with the caller's choice, and only after that is
        // the tab opened, so the fragment reads the forced value.
        Constants.HASNEWVERSION = newVersion;
        main.findViewById(R.id.tab_set).performClick();
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static Dialog exitDialog(MainActivity main) {
        // Clicking the exit row shows the confirm dialog, taken here as the latest dialog.
        main.findViewById(R.id.tv_exit_login).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void setPassword(Intent intent, String password) {
        // LoginActivity is built from the intent that the settings row started, so it keeps
        // isChangePwd.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        // The login tap finishes the activity once the request is answered; only after that is the
        // last entry of the passwords array checked.
        StandIns.await(login::isFinishing);
        JSONArray sent = kept("passwords");
        assertEquals(password, sent.optString(sent.length() - 1));
    }

    /** URL loaded by the MyWebActivity the row opens. */
    private static String page(MainActivity main, int row) {
        // The row click must start MyWebActivity; that activity is then built from the same intent
        // so its WebView loads the page.
        main.findViewById(row).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyWebActivity.class.getName(), intent.getComponent().getClassName());
        MyWebActivity web = Robolectric.buildActivity(MyWebActivity.class, intent).setup().get();
        // The WebView is taken as the first child of the content view, and its last loaded URL is
        // returned.
        return shadowOf((WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
    }

    /**
     * Checked JSON exceptions become AssertionError, so callers inside lambdas need no throws
     * clause and a missing array fails the test.
     */
    private static JSONArray kept(String name) {
        try {
            return StandIns.kept().getJSONArray(name);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
