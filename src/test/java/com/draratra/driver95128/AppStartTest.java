/*
 * Robolectric smoke test. The app starts as MyApplication with its database session, a Timber tree
 * and the shared HTTP client in place. MainActivity then opens on MyFragment, and a tab click
 * swaps in SetOtherFragment.
 */
package com.draratra.driver95128;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.draratra.driver95128.fragments.MyFragment;
import com.draratra.driver95128.fragments.SetOtherFragment;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsAsMyApplicationAndSwitchesTabs() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertTrue(app.daoSession != null && Timber.treeCount() > 0);
        // OkHttpUtils must hand out the same client instance that the application stores.
        assertEquals(MyApplication.sharedClient, OkHttpUtils.getInstance().getOkHttpClient());

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof MyFragment);
        // With no saved user, the name label shows the not-logged-in text.
        assertEquals("未登陆", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());

        main.findViewById(R.id.tab_set).performClick();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof SetOtherFragment);
        // The settings tab shows the app's version name with a v prefix.
        assertEquals("v1.0.0", ((TextView) main.findViewById(R.id.tv_version_name)).getText().toString());
    }
}
