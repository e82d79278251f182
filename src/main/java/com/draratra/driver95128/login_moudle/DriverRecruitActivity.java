/*
 * Fetches the driver recruitment menus when the page is built and adds one clickable text row per
 * menu. Tapping a row opens RegisterDirverActivity with that row's menuId. The request is sent
 * from initView, which BaseActivity calls from onCreate, and its callback fills ll_recruit_menus
 * on the main thread. A static field holds the live instance so another page can close it.
 * onDestroy clears that field only if it still points at this page.
 */
package com.draratra.driver95128.login_moudle;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.driver95128.R;
import com.draratra.driver95128.okhttps.OkCallBack;
import com.draratra.driver95128.okhttps.RequestManager;
import com.draratra.driver95128.utils.BaseActivity;
import com.draratra.driver95128.utils.MyClickListener;
import com.draratra.driver95128.utils.MyUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import timber.log.Timber;

/**
 * 司机招募：列出可报名的类型，点击进入注册表单
 */
public class DriverRecruitActivity extends BaseActivity {
    /**
     * 注册提交成功后由 RegisterDirverActivity 关闭
     */
    public static DriverRecruitActivity driverRecruitActivity;
    private LinearLayout ll_recruit_menus;

    @Override
    protected void initView() {
        // Set before the request is sent, so the static reference exists as soon as the page is
        // built.
        driverRecruitActivity = this;
        setContentView(R.layout.activity_driver_recruit);
        ll_recruit_menus = findViewById(R.id.ll_recruit_menus);
        // 没有传 token 时由 RequestManager 使用当前登录的 token
        RequestManager.getInstance().requestDriverRecruit(okCallBack, getIntent().getStringExtra("user_token"));
    }

    @Override
    protected void initClick() {
    }

    /**
     * Rows are added only when ret is 200. Any other ret goes to MyUtils.checkRet and the server
     * msg is shown. A parse error is only logged, which leaves the list empty.
     */
    private OkCallBack okCallBack = new OkCallBack() {
        @Override
        public void onFailure(Call call, Exception e, int id) {
            // id is the HTTP status, or -1 for a network error; nothing is shown to the user.
            Timber.e(e, "获取招募列表失败 %d", id);
        }

        @Override
        public void onResponse(int id, String result) {
            try {
                JSONObject json = new JSONObject(result);
                if (json.getInt("ret") != 200) {
                    MyUtils.checkRet(DriverRecruitActivity.this, json.getInt("ret"));
                    MyUtils.showErrorMsg(json.optString("msg"));
                    return;
                }
                JSONArray menus = json.getJSONArray("data");
                // Rows are appended in array order, and an empty data array leaves the container
                // empty. A missing menuId or name throws, which stops the loop at that entry and
                // keeps the rows already added.
                for (int i = 0; i < menus.length(); i++) {
                    addMenu(menus.getJSONObject(i).getInt("menuId"), menus.getJSONObject(i).getString("name"));
                }
            } catch (JSONException e) {
                Timber.e(e, "招募列表解析失败");
            }
        }
    };

    private void addMenu(int menuId, String name) {
        // Inflated with the container as parent for its layout params but not attached, so the
        // addView below attaches it exactly once.
        TextView row = (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_1, ll_recruit_menus, false);
        row.setText(name);
        row.setOnClickListener(new MyClickListener() {
            @Override
            protected void onclick(View v) {
                Intent intent = new Intent(DriverRecruitActivity.this, RegisterDirverActivity.class);
                // Each listener captures its own menuId, so every row opens the form for its own
                // menu.
                intent.putExtra("menuId", menuId);
                startActivity(intent);
            }
        });
        ll_recruit_menus.addView(row);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the field only when it still points here, so destroying an older page never
        // erases a newer page that set the field.
        if (driverRecruitActivity == this) {
            driverRecruitActivity = null;
        }
    }
}
