/*
 * Runs the app's start path as one test. It opens the main screen, waits for the menu config and
 * prints the visible texts. It then taps the header to reach login, logs in as the fixed driver,
 * and opens the main screen from the intent login started, printing it once the name loads. print
 * and texts walk the view tree depth first.
 */
package com.draratra.driver95128;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.draratra.driver95128.login_moudle.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): the app under Robolectric against the back-end stand-in. Prints the first
 * screen, logs in as the stand-in's driver through the login screen and prints the "my" screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        MainActivity first = Robolectric.setupActivity(MainActivity.class);
        // The menu config comes from the start's own pull, so the first print waits for it.
        StandIns.await(() -> app.getProperties().getProperty("myMenu") != null);
        print("首屏", first);

        first.findViewById(R.id.rl_head_layout).performClick();
        Intent toLogin = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // Built from the captured intent, so the login screen gets the extras the header tap set.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.edit_phone)).setText(StandIns.PHONE);
        ((EditText) login.findViewById(R.id.edit_password)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        // A one-element array lets the lambda store the intent it pops, since captured locals must
        // be effectively final.
        Intent[] next = new Intent[1];
        StandIns.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        TextView name = main.findViewById(R.id.tv_user_name);
        // Waits until the logged-out text is replaced by a non-empty name.
        StandIns.await(() -> !"未登陆".contentEquals(name.getText()) && name.length() > 0);
        print("我的", main);
        assertEquals("张师傅", name.getText().toString());
    }

    private static void print(String title, Activity activity) {
        StringBuilder out = new StringBuilder("==== " + title + " (" + activity.getClass().getSimpleName() + ")\n");
        texts(activity.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    private static void texts(View view, StringBuilder out) {
        // The whole subtree of an invisible view is skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any TextView subclass counts, so buttons and edit fields with text are printed too.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
