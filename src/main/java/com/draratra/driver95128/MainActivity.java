/*
 * Hosts two tabs that swap one fragment container between MyFragment and SetOtherFragment. On
 * setup it restores a saved login into MyApplication, shows the My tab, and starts the version
 * check at most once per process. After that, the click handler switches tabs only when the other
 * tab is tapped.
 */
package com.draratra.driver95128;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.draratra.driver95128.beans.UserBean;
import com.draratra.driver95128.check_version.CheckVersionAndAdvert;
import com.draratra.driver95128.fragments.MyFragment;
import com.draratra.driver95128.fragments.SetOtherFragment;
import com.draratra.driver95128.utils.BaseActivity;
import com.draratra.driver95128.utils.MyClickListener;
import com.draratra.driver95128.utils.SerializeUtils;

/**
 * 启动页：“我的”/“设置”两个标签切换对应的 Fragment
 */
public class MainActivity extends BaseActivity {
    /**
     * 已做过版本检查的 Application，一个进程只检查一次
     */
    private static Application versionCheckedApp;
    private TextView tab_my;
    private TextView tab_set;
    /**
     * Tracks the tab on screen so the handler can ignore taps on the tab already shown.
     */
    private boolean showMy;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);
        tab_my = findViewById(R.id.tab_my);
        tab_set = findViewById(R.id.tab_set);

        // 冷启动时恢复已保存的登录用户
        Object object = SerializeUtils.readServiceListFromFile("user_bean");
        // With no saved user, no token or uid is set here.
        if (object != null) {
            UserBean userBean = (UserBean) object;
            MyApplication.getInstance().initUser(userBean.getToken(), userBean.getUid());
        }

        showTab(true);

        // The static survives activity re-creation such as rotation. So only the first initView of
        // a process, while it still differs from the Application, sends the request.
        if (versionCheckedApp != getApplication()) {
            versionCheckedApp = getApplication();
            CheckVersionAndAdvert.getInstance().initVersion();
        }
    }

    @Override
    protected void initClick() {
        // Needs initView to have run first, since the tab fields are set there.
        tab_my.setOnClickListener(onclick);
        tab_set.setOnClickListener(onclick);
    }

    private MyClickListener onclick = new MyClickListener() {
        @Override
        protected void onclick(View v) {
            boolean my = v.getId() == R.id.tab_my;
            if (my != showMy) {
                showTab(my);
            }
        }
    };

    private void showTab(boolean my) {
        showMy = my;
        // commitNow applies the replace before returning. Every switch builds a fresh fragment, so
        // no state carries over from the last time a tab was shown.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, my ? new MyFragment() : new SetOtherFragment())
                .commitNow();
        tab_my.setTextColor(getResources().getColor(my ? android.R.color.black : android.R.color.darker_gray));
        tab_set.setTextColor(getResources().getColor(my ? android.R.color.darker_gray : android.R.color.black));
    }
}
