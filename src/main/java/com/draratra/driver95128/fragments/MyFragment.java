/*
 * Drives the driver's "my" page: a header with avatar, name, plate, score and company, a row of
 * wallet, apprentice, passenger and SVIP entries, and a list of entries that open other screens.
 * onCreateView binds the views, wires one shared click listener and reads the saved user bean from
 * a file; a null bean means nobody is logged in, and most clicks then open LoginActivity.
 * onViewCreated builds the configurable menu rows from app properties, and onResume fetches the
 * profile from the server until one has been loaded. EventBus events for an avatar change, a color
 * change and a properties change trigger a re-fetch, a recolor or a menu rebuild. The static
 * Constants.isNinghtColor flag selects which of two color sets initNightColor applies.
 */
package com.draratra.driver95128.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.fragment.app.Fragment;

import com.aioole.component.Components;
import com.aioole.component.utils.ThreadUtil;
import com.avoole.util.ActivityUtils;
import com.avoole.util.ImageUtil;
import com.avoole.util.JsonUtils;
import com.avoole.util.Report;
import com.avoole.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.draratra.driver95128.Constants;
import com.draratra.driver95128.MyApplication;
import com.draratra.driver95128.R;
import com.draratra.driver95128.WorkManages.InitDriverManager;
import com.draratra.driver95128.WorkManages.WorkManager;
import com.draratra.driver95128.activitys.ErrorCheckActivity;
import com.draratra.driver95128.activitys.MessageCenterActivity;
import com.draratra.driver95128.activitys.SVIPActivity;
import com.draratra.driver95128.activitys.ServiceScoreActivity;
import com.draratra.driver95128.activitys.SetReceiptActivity;
import com.draratra.driver95128.activitys.TimeManagementActivity;
import com.draratra.driver95128.activitys.UserInfoActivity;
import com.draratra.driver95128.activitys.WalletActivity;
import com.draratra.driver95128.beans.ChangeClorBean;
import com.draratra.driver95128.beans.ChangeHeadImageBean;
import com.draratra.driver95128.beans.UserBean;
import com.draratra.driver95128.collect_money.CollectMoneyActivity;
import com.draratra.driver95128.collect_money.CollectMoneyActivity2;
import com.draratra.driver95128.event.PropertiesEvent;
import com.draratra.driver95128.login_moudle.LoginActivity;
import com.draratra.driver95128.model.Response;
import com.draratra.driver95128.model.SimpleUserinfo;
import com.draratra.driver95128.okhttps.OkCallBack;
import com.draratra.driver95128.okhttps.RequestManager;
import com.draratra.driver95128.sys.AppMenu;
import com.draratra.driver95128.sys.SysConfigs;
import com.draratra.driver95128.utils.GlideCircleTransform;
import com.draratra.driver95128.utils.MyClickListener;
import com.draratra.driver95128.utils.MyUtils;
import com.draratra.driver95128.utils.SerializeUtils;
import com.draratra.driver95128.webview.MyWebActivity;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class MyFragment extends Fragment {
    /**
     * 分数部分
     */
    private RelativeLayout rl_fraction_layout;
    private RelativeLayout rl_head_layout;
    private ImageView iv_user_head;
    private ImageView iv_love_team;
    private TextView tv_user_plate;
    private TextView tv_user_name;
    private TextView tv_fraction;
    private TextView tv_company;
    private AppCompatRatingBar my_ratingbar;
    /**
     * 中间钱包部分
     */
    private LinearLayout ll_my_center;
    private TextView my_wallet;
    private TextView my_apprentice;
    private TextView my_passenger;
    private TextView my_svip;
    private RelativeLayout rl_time;
    private TextView tv_time;
    private ImageView iv_time;
    private ImageView iv_time_arrow_right;
    /**
     * 设置收款二维码
     */
    private TextView tv_line_zero;
    private TextView tv_line_zero2;
    private RelativeLayout rl_set_receipt;
    private TextView tv_set_receipt;
    private ImageView iv_set_receipt;
    private ImageView iv_arrow_right_zero;
    private ImageView iv_arrow_right_zero2;
    /**
     * 校验历史行程
     */
    private RelativeLayout rl_error_check;
    private TextView tv_error_check;
    private ImageView iv_error_check;
    private ImageView iv_arrow_right_one;
    /**
     * 消息中心
     */
    private TextView tv_line_one;
    private RelativeLayout rl_message;
    private TextView tv_message;
    private ImageView iv_message;
    private ImageView iv_arrow_right_two;
    private TextView tv_line_two;
    private RelativeLayout rl_collect_money;
    private TextView tv_collect_money;
    private ImageView iv_arrow_right_three;
    /**
     * 收款
     */
    private RelativeLayout rl_collect_money2;
    private TextView tv_collect_money2;
    private ImageView iv_arrow_right_four;
    private ImageView iv_location_list;
    private RelativeLayout rl_location_list;
    private TextView tv_location_list;
    private LinearLayout ll_my_bottom;
    private ImageView iv_my_top_bg;
    private LinearLayout ll_main_bg;
    private TextView tv_my_line;
    private ImageView tv_arrow_right;
    /**
     * Set once in onCreateView from the serialized "user_bean" file. When it is null, each
     * login-guarded click opens LoginActivity instead of its target. Its uid and token fill the
     * URL placeholders in the apprentice and glory cases.
     */
    private UserBean userBean;
    /**
     * Glide options with the default head as placeholder and a circle transform. bindView builds
     * them only while attached to an activity, and initData reuses them for the server avatar, so
     * both loads render the same round head.
     */
    private RequestOptions options;
    /**
     * Both items are included layouts that hold children with the ids line, text and arrow, which
     * initNightColor2 looks up. updateAppMenus toggles their visibility from the menu config.
     */
    private View item_server_score;
    private View item_devetools;
    /**
     * Holds the rows built from the "myMenu" property. Each refresh with a non-empty value clears
     * it and rebuilds it.
     */
    private LinearLayout ll_app_menus;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        // bindView has to run before initClick, which sets listeners on the fields bindView fills;
        // in the reverse order those fields are still null and the calls throw
        // NullPointerException.
        bindView(view);
        initClick();

        // A null result means no saved login. A non-null object is cast straight to UserBean, so
        // whatever is stored under "user_bean" must be a UserBean or the cast throws
        // ClassCastException.
        Object objectFile = SerializeUtils.readServiceListFromFile("user_bean");
        if (objectFile != null) {
            userBean = (UserBean) objectFile;
        } else {
            // Only the name is set here; the other header fields keep their layout defaults until
            // a successful initData response overwrites them.
            tv_user_name.setText("未登陆");
        }
        // This is paired with the unregister in onDestroyView. The subscribers below touch views, so
        // registration comes after bindView.
        EventBus.getDefault().register(this);
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreateView has returned, so my_svip, rl_collect_money2 and
        // ll_app_menus are already bound and getLayoutInflater can inflate the menu rows.
        refreshAppMenu();
    }

    /**
     * 绑定View
     */
    private void bindView(View view) {
        // Every id looked up here must exist in fragment_my; a missing one leaves its field null,
        // and initClick or initNightColor then throws.
        rl_fraction_layout = view.findViewById(R.id.rl_fraction_layout);
        rl_head_layout = view.findViewById(R.id.rl_head_layout);
        iv_user_head = view.findViewById(R.id.iv_user_head);
        iv_love_team = view.findViewById(R.id.iv_love_team);
        tv_company = view.findViewById(R.id.tv_company);
        iv_my_top_bg = view.findViewById(R.id.iv_my_top_bg);
        tv_fraction = view.findViewById(R.id.tv_fraction);
        tv_user_plate = view.findViewById(R.id.tv_user_plate);
        tv_user_name = view.findViewById(R.id.tv_user_name);
        my_ratingbar = view.findViewById(R.id.my_ratingbar);
        ll_my_center = view.findViewById(R.id.ll_my_center);
        ll_main_bg = view.findViewById(R.id.ll_main_bg);
        ll_my_bottom = view.findViewById(R.id.ll_my_bottom);

        tv_message = view.findViewById(R.id.tv_message);
        tv_location_list = view.findViewById(R.id.tv_location_list);
        tv_my_line = view.findViewById(R.id.tv_my_line);
        tv_error_check = view.findViewById(R.id.tv_error_check);
        iv_arrow_right_zero = view.findViewById(R.id.iv_arrow_right_zero);
        iv_arrow_right_zero2 = view.findViewById(R.id.iv_arrow_right_zero2);
        tv_set_receipt = view.findViewById(R.id.tv_set_receipt);
        tv_line_zero = view.findViewById(R.id.tv_line_zero);
        tv_line_zero2 = view.findViewById(R.id.tv_line_zero2);
        iv_message = view.findViewById(R.id.iv_message);
        iv_location_list = view.findViewById(R.id.iv_location_list);
        tv_line_one = view.findViewById(R.id.tv_line_one);
        tv_line_two = view.findViewById(R.id.tv_line_two);
        tv_collect_money = view.findViewById(R.id.tv_collect_money);
        tv_collect_money2 = view.findViewById(R.id.tv_collect_money2);
        rl_time = view.findViewById(R.id.rl_time);
        iv_set_receipt = view.findViewById(R.id.iv_set_receipt);
        iv_error_check = view.findViewById(R.id.iv_error_check);
        iv_arrow_right_one = view.findViewById(R.id.iv_arrow_right_one);
        iv_arrow_right_two = view.findViewById(R.id.iv_arrow_right_two);
        iv_arrow_right_three = view.findViewById(R.id.iv_arrow_right_three);
        iv_arrow_right_four = view.findViewById(R.id.iv_arrow_right_four);
        tv_arrow_right = view.findViewById(R.id.tv_arrow_right);
        iv_time = view.findViewById(R.id.iv_time);
        tv_time = view.findViewById(R.id.tv_time);
        rl_collect_money = view.findViewById(R.id.rl_collect_money);
        rl_collect_money2 = view.findViewById(R.id.rl_collect_money2);

        iv_time_arrow_right = view.findViewById(R.id.iv_time_arrow_right);
        if (getActivity() != null) {
            options = new RequestOptions().placeholder(R.mipmap.icon_default_diver_head).transform(new GlideCircleTransform(getActivity()));
            // Until initData supplies the real head image URL, the round default head is shown.
            Glide.with(this).load(R.mipmap.icon_default_diver_head).apply(options).into(iv_user_head);
        }
        my_wallet = view.findViewById(R.id.my_wallet);
        my_apprentice = view.findViewById(R.id.my_apprentice);
        my_passenger = view.findViewById(R.id.my_passenger);
        my_svip = view.findViewById(R.id.my_svip);
        rl_set_receipt = view.findViewById(R.id.rl_set_receipt);
        rl_error_check = view.findViewById(R.id.rl_error_check);
        rl_message = view.findViewById(R.id.rl_message);
        rl_location_list = view.findViewById(R.id.rl_location_list);
        item_server_score = view.findViewById(R.id.item_server_score);
        item_devetools = view.findViewById(R.id.item_devetools);

        ll_app_menus = view.findViewById(R.id.ll_app_menus);

        // The coloring touches views from every group above, so it can only run after all the
        // findViewById calls.
        initNightColor();
        changeItem();
    }

    /**
     * Called from bindView and again on each PropertiesEvent. The property lookup only runs when
     * item_devetools exists in the layout; that item's visibility itself is set in updateAppMenus.
     */
    public void changeItem() {
        if (item_devetools != null) {
            MyApplication.getInstance().getProperties().getProperty("tab_my_item_devetools", "false");
        }
    }

    /**
     * Every entry shares the onclick listener, which dispatches on the view id. A new clickable
     * entry needs both a line here and a case in that switch.
     */
    private void initClick() {
        my_wallet.setOnClickListener(onclick);           //我的钱包
        my_apprentice.setOnClickListener(onclick);       //收徒弟
        my_passenger.setOnClickListener(onclick);        //拉乘客
        my_svip.setOnClickListener(onclick);             //开通sVip

        rl_head_layout.setOnClickListener(onclick);      //头部布局
        rl_set_receipt.setOnClickListener(onclick);      //设置二维码
        rl_error_check.setOnClickListener(onclick);      //校验历史行程
        rl_message.setOnClickListener(onclick);          //消息中心
        rl_location_list.setOnClickListener(onclick);    //荣耀列表
        rl_time.setOnClickListener(onclick);
        rl_collect_money.setOnClickListener(onclick);    //收益明细
        rl_collect_money2.setOnClickListener(onclick);    //收益明细2
        item_server_score.setOnClickListener(onclick);
        item_devetools.setOnClickListener(onclick);
    }

    /**
     * Most cases follow one pattern: with userBean present they open the target screen, otherwise
     * they open LoginActivity. The apprentice and glory cases also build a web URL from a
     * template.
     */
    private MyClickListener onclick = new MyClickListener() {
        @Override
        protected void onclick(View v) {
            // The early return covers a detached fragment, since every case below needs the
            // activity for its Intent or toast.
            if (getActivity() == null) {
                return;
            }
            switch (v.getId()) {
                //我的钱包
                case R.id.my_wallet:
                    if (userBean != null) {
                        startActivity(new Intent(getActivity(), WalletActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                    break;
                // This screen is opened through its own launch helper, which takes the activity,
                // rather than through an Intent built here.
                case R.id.item_server_score:
                    if (userBean != null) {
                        ServiceScoreActivity.launch(getActivity());
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                    break;

                //收徒弟
                case R.id.my_apprentice:
                    if (userBean == null) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        break;
                    }
                    // The template comes from Constants.WEB_URLS. A null or empty template shows
                    // an error message and returns without opening anything.
                    String disciple = Constants.WEB_URLS.getDisciple();
                    if (disciple == null || TextUtils.isEmpty(disciple)) {
                        MyUtils.showErrorMsg("信息异常");
                        return;
                    }
                    Intent mApprentice = new Intent(getActivity(), MyWebActivity.class);
                    // Each "{:DRIVER_ID}" is replaced by the uid and each "{:JWT}" by the token.
                    // For example, "p?id={:DRIVER_ID}&t={:JWT}" with uid 42 and token "abc"
                    // becomes "p?id=42&t=abc". getToken() must not return null, because
                    // String.replace throws NullPointerException on a null replacement.
                    String replace = disciple.replace("{:DRIVER_ID}", userBean.getUid() + "");
                    String web_url = replace.replace("{:JWT}", userBean.getToken());
                    mApprentice.putExtra("webview_url", web_url);
                    startActivity(mApprentice);
                    break;
                //拉乘客
                case R.id.my_passenger:
                    // Unlike the other cases, this one has no login check. It depends on
                    // userCenterInfo, which initData fills only after a successful response; until
                    // then it shows the toast.
                    if (userCenterInfo != null && !StringUtils.isEmpty(userCenterInfo.getAppDownloadUrl())) {
                        MyWebActivity.start(userCenterInfo.getAppDownloadUrl());
                    } else {
                        MyUtils.showToast("暂停使用...");
                    }
                    break;
                //开通sVip
                case R.id.my_svip:
                    if (userBean != null) {
                        // The SVIP screen opens only while WorkManager reports the driver as
                        // working. Otherwise a toast asks the driver to start work first.
                        if (WorkManager.getInstance().isWorking()) {
                            startActivity(new Intent(getActivity(), SVIPActivity.class));
                        } else {
                            MyUtils.showToast("请上班后再开启svip接单");
                        }
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                    break;
                //头部布局
                case R.id.rl_head_layout:
                    if (userBean != null) {
                        startActivity(new Intent(getActivity(), UserInfoActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                    break;
                //设置二维码
                case R.id.rl_set_receipt:
                    if (userBean != null) {
                        startActivity(new Intent(getActivity(), SetReceiptActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                    break;
                //校验历史行程
                case R.id.rl_error_check:
                    if (userBean != null) {
                        startActivity(new Intent(getActivity(), ErrorCheckActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                    break;
                //消息中心
                case R.id.rl_message:
                    if (userBean != null) {
                        startActivity(new Intent(getActivity(), MessageCenterActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                    break;
                //荣耀列表
                case R.id.rl_location_list:
                    if (userBean == null) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        break;
                    }
                    // Same substitution as the apprentice case, applied to the glory_local
                    // template: the uid goes into "{:DRIVER_ID}" and the token into "{:JWT}".
                    String gloryLocal = Constants.WEB_URLS.getGlory_local();
                    if (gloryLocal == null || TextUtils.isEmpty(gloryLocal)) {
                        MyUtils.showErrorMsg("信息异常");
                        return;
                    }
                    Intent mIntent = new Intent(getActivity(), MyWebActivity.class);

                    String urll = gloryLocal.replace("{:DRIVER_ID}", userBean.getUid() + "");
                    String webUrl = urll.replace("{:JWT}", userBean.getToken());
                    mIntent.putExtra("webview_url", webUrl);
                    startActivity(mIntent);
                    break;
                case R.id.rl_time:
                    if (getActivity() != null) {
                        if (userBean != null) {
                            startActivity(new Intent(getActivity(), TimeManagementActivity.class));
                        } else {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }
                    }
                    break;
                //收益明细
                case R.id.rl_collect_money:
                    if (userBean != null) {
                        startActivity(new Intent(getActivity(), CollectMoneyActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                    break;//收益明细
                // refreshAppMenu controls whether this second income entry is visible, based on
                // the "unipay" config value.
                case R.id.rl_collect_money2:
                    if (userBean != null) {
                        startActivity(new Intent(getActivity(), CollectMoneyActivity2.class));
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs on a ThreadUtil worker so the file access and the upgrade stay off the main thread. It
     * passes the file develop-debug.apk from the root of external storage to Components.upgrade.
     */
    public void devetools() {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                File root = Environment.getExternalStorageDirectory();
                File apk = new File(root, "develop-debug.apk");
                Components.getInstance().upgrade(apk);
            }
        });
    }

    /**
     * Starts a component by package and fragment class name. Any exception is printed and a short
     * toast is shown, so a failure does not crash the page.
     */
    private void openDevelopPlugin() {
        try {
            Components.getInstance().startComponent(getActivity(), "com.draratra.develop", "com.draratra.develop.ui.main.MainFragment");
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "打开插件失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The team badge is visible only while InitDriverManager reports team membership. When the
     * team URL is empty, the badge stays visible but keeps whatever drawable it already has. It is
     * called after each successful profile response and on each PropertiesEvent.
     */
    private void loadTeamImage() {
        //1、登录的司机是否有加入爱心车队
        //2、加入爱心车队
        InitDriverManager initDriverManager = WorkManager.getInstance().getInitDriverManager();
        if (initDriverManager.isTeam()) {
            iv_love_team.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(initDriverManager.getTeamUrl())) {
                Glide.with(this).load(initDriverManager.getTeamUrl()).into(iv_love_team);
            }
        } else {
            iv_love_team.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the last profile from the server and stays null until the first successful response.
     * onResume re-fetches while it is null, and the passenger entry reads its download URL from
     * it.
     */
    private SimpleUserinfo userCenterInfo;

    /**
     * Requests the simple user profile asynchronously. On failure it only logs, so userCenterInfo
     * stays null and the next onResume tries again.
     */
    private void initData() {
        Log.e("RevenueFragment", "MyFragment");
        RequestManager.getInstance().requestSimpleUser(new OkCallBack() {
            @Override
            public void onFailure(Call call, Exception e, int id) {
                Timber.e(e);
            }

            @Override
            public void onResponse(int id, String result) {
                // The response can arrive after the host has gone away; returning here keeps the
                // view updates below from running against a finishing activity.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                // The anonymous TypeToken subclass keeps the generic argument at runtime, so
                // JsonUtils can build a Response<SimpleUserinfo> rather than a raw map.
                Type type = new TypeToken<Response<SimpleUserinfo>>() {
                }.getType();
                Response<SimpleUserinfo> jsonObj = JsonUtils.toResponse(result, type);
                // A failed response is reported, its message is shown as a toast and the method
                // returns. In that case the header and the team badge are left unchanged.
                if (jsonObj.isSuccess() == false) {

                    Report.httpError(result, jsonObj.getMsg());
                    MyUtils.showToast(jsonObj.getMsg());
                    return;
                }

                // Storing the data here makes it available to the passenger click and stops
                // onResume from re-fetching.
                userCenterInfo = jsonObj.getData();
                if (jsonObj.isSuccess()) {
                    String headImg = userCenterInfo.getHeadImg();
                    // A null or empty head image keeps the current avatar, which is the default
                    // placeholder on first load.
                    if (headImg != null && !TextUtils.isEmpty(headImg) && getActivity() != null) {
                        Glide.with(getActivity()).load(headImg).apply(options).into(iv_user_head);
                    }
                    tv_user_name.setText(userCenterInfo.getRealName());
                    tv_user_plate.setText(userCenterInfo.getVehicleNo());
                    // The score is concatenated with the "分" suffix before display.
                    tv_fraction.setText(userCenterInfo.getServiceScore() + "分");
                    tv_company.setText(userCenterInfo.getCompanyName());
                    // The score row is made visible only once a successful response has filled it.
                    rl_fraction_layout.setVisibility(View.VISIBLE);

                    // The region code and the offline-overflow flag go into static Constants
                    // fields for use elsewhere in the app. Each successful response overwrites
                    // them.
                    Constants.adcode = userCenterInfo.getAdcode();

                    Constants.enableOfflineOverflowAdcode = userCenterInfo.isEnableOfflineOverflowAdcode();
                } else {
                    if (getActivity() == null) return;
                    MyUtils.checkRet(getActivity(), jsonObj.getRet());
                    MyUtils.showErrorMsg(jsonObj.getMsg());
                }

                // Runs only after a successful response, because failures return earlier.
                loadTeamImage();

            }

        });
    }

    /**
     * A ChangeHeadImageBean means the avatar changed elsewhere, so the profile is fetched again to
     * pick up the new head image URL.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThred(ChangeHeadImageBean event) {
        if (event != null) {
            Log.e("UserInfoActivity", "更换头像");
            initData();
        }
    }

    /**
     * The colors are reapplied from the current value of Constants.isNinghtColor, so whoever posts
     * this event must set the flag first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThred(ChangeClorBean event) {
        if (event != null)
            initNightColor();
    }

    /**
     * Returns when the host activity is destroyed. Otherwise it re-reads the devetools property,
     * rebuilds the menu from the latest properties and refreshes the team badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThred(final PropertiesEvent event) {
        if (ActivityUtils.isDestroyed(getActivity())) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (event != null) {
                    changeItem();
                }

                refreshAppMenu();

                loadTeamImage();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This matches the register in onCreateView. A fragment can get a new view later, and
        // EventBus throws if the same subscriber registers twice; unregistering also stops events
        // from reaching views of a destroyed layout.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 设置列表项的夜间模式
     */
    public void initNightColor2(View inflate) {
        View line = inflate.findViewById(R.id.line);
        TextView text = inflate.findViewById(R.id.text);
        ImageView arrow = inflate.findViewById(R.id.arrow);

        if (!Constants.isNinghtColor) {
            text.setTextColor(getResources().getColor(R.color.main_title_color));          //主标题
            arrow.setImageResource(R.mipmap.icon_arrow_right_gray);
            line.setBackgroundResource(R.color.cut_up_color);
        } else {
            text.setTextColor(getResources().getColor(R.color.night_C3D5E6));
            arrow.setImageResource(R.mipmap.icon_arrow_right_gray_night);
            line.setBackgroundResource(R.color.night_line);
        }
    }

    /**
     * 设置夜间模式布局
     */
    private void initNightColor() {
        // Both branches set the same group of views. A view added to one branch must be added to
        // the other as well, or it keeps the previous scheme's color after a toggle.
        if (!Constants.isNinghtColor) {
            iv_my_top_bg.setImageResource(R.mipmap.icon_my_top_bg);      //顶部背景图
            ll_main_bg.setBackgroundResource(R.color.background_gray);        //主的背景图
            ll_my_center.setBackgroundResource(R.drawable.shape_white_4dp);   //中间钱包背景图
            ll_my_bottom.setBackgroundResource(R.color.white);           //下半部背景图

            my_wallet.setTextColor(getResources().getColor(R.color.main_title_color));          //主标题
            my_apprentice.setTextColor(getResources().getColor(R.color.main_title_color));      //主标题
            my_passenger.setTextColor(getResources().getColor(R.color.main_title_color));       //主标题
            my_svip.setTextColor(getResources().getColor(R.color.main_title_color));            //主标题
            tv_message.setTextColor(getResources().getColor(R.color.main_title_color));         //主标题
            tv_location_list.setTextColor(getResources().getColor(R.color.main_title_color));   //主标题
            tv_error_check.setTextColor(getResources().getColor(R.color.main_title_color));     //主标题
            tv_set_receipt.setTextColor(getResources().getColor(R.color.main_title_color));     //主标题
            tv_my_line.setBackgroundResource(R.color.background_gray);                //主标题线
            tv_line_one.setBackgroundResource(R.color.cut_up_color);                  //线
            tv_line_two.setBackgroundResource(R.color.cut_up_color);                  //线
            iv_arrow_right_one.setImageResource(R.mipmap.icon_arrow_right_gray);
            iv_arrow_right_two.setImageResource(R.mipmap.icon_arrow_right_gray);
            iv_arrow_right_three.setImageResource(R.mipmap.icon_arrow_right_gray);
            iv_arrow_right_four.setImageResource(R.mipmap.icon_arrow_right_gray);
            tv_arrow_right.setImageResource(R.mipmap.icon_arrow_right_white);

            tv_user_plate.setTextColor(getResources().getColor(R.color.white));   //次标题
            tv_fraction.setTextColor(0XFFDEAF4B);                //主标题
            tv_company.setTextColor(getResources().getColor(R.color.white));        //次标题
            tv_time.setTextColor(getResources().getColor(R.color.main_title_color));         //主标题
            iv_time_arrow_right.setImageResource(R.mipmap.icon_arrow_right_gray);
            tv_collect_money.setTextColor(getResources().getColor(R.color.main_title_color));         //主标题
            tv_collect_money2.setTextColor(getResources().getColor(R.color.main_title_color));         //主标题
            tv_line_zero.setBackgroundResource(R.color.ling_gray_bg);                  //线
            tv_line_zero2.setBackgroundResource(R.color.ling_gray_bg);                  //线
            iv_arrow_right_zero.setImageResource(R.mipmap.icon_arrow_right_gray);
            iv_arrow_right_zero2.setImageResource(R.mipmap.icon_arrow_right_gray);
        } else {
            iv_my_top_bg.setImageResource(R.mipmap.icon_my_top_bg_night);      //顶部背景图
            ll_main_bg.setBackgroundResource(R.color.night_111D29);        //主的背景图
            ll_my_center.setBackgroundResource(R.drawable.shape_night_4dp);   //中间钱包背景图
            ll_my_bottom.setBackgroundResource(R.color.night_13212E);           //下半部背景图

            my_wallet.setTextColor(getResources().getColor(R.color.night_C3D5E6));          //主标题
            my_apprentice.setTextColor(getResources().getColor(R.color.night_C3D5E6));      //主标题
            my_passenger.setTextColor(getResources().getColor(R.color.night_C3D5E6));       //主标题
            my_svip.setTextColor(getResources().getColor(R.color.night_C3D5E6));            //主标题
            tv_message.setTextColor(getResources().getColor(R.color.night_C3D5E6));         //主标题
            tv_location_list.setTextColor(getResources().getColor(R.color.night_C3D5E6));   //主标题
            tv_error_check.setTextColor(getResources().getColor(R.color.night_C3D5E6));     //主标题
            tv_set_receipt.setTextColor(getResources().getColor(R.color.night_C3D5E6));     //主标题
            tv_my_line.setBackgroundResource(R.color.night_111D29);                //主标题线
            tv_line_one.setBackgroundResource(R.color.night_line);                  //线
            tv_line_two.setBackgroundResource(R.color.night_line);                  //线
            tv_collect_money.setTextColor(getResources().getColor(R.color.night_C3D5E6));         //主标题
            tv_collect_money2.setTextColor(getResources().getColor(R.color.night_C3D5E6));         //主标题
            iv_arrow_right_one.setImageResource(R.mipmap.icon_arrow_right_gray_night);
            iv_arrow_right_two.setImageResource(R.mipmap.icon_arrow_right_gray_night);
            iv_arrow_right_three.setImageResource(R.mipmap.icon_arrow_right_gray_night);
            iv_arrow_right_four.setImageResource(R.mipmap.icon_arrow_right_gray_night);
            tv_arrow_right.setImageResource(R.mipmap.icon_arrow_right_gray_night);

            tv_user_plate.setTextColor(getResources().getColor(R.color.night_717F8D));    //次标题
            tv_fraction.setTextColor(getResources().getColor(R.color.night_78838D));         //主标题

            tv_company.setTextColor(getResources().getColor(R.color.night_717F8D));        //次标题
            tv_time.setTextColor(getResources().getColor(R.color.night_C3D5E6));         //主标题
            iv_time_arrow_right.setImageResource(R.mipmap.icon_arrow_right_gray_night);
            tv_line_zero.setBackgroundResource(R.color.night_line);                  //线
            tv_line_zero2.setBackgroundResource(R.color.night_line);                  //线
            iv_arrow_right_zero.setImageResource(R.mipmap.icon_arrow_right_gray_night);
            iv_arrow_right_zero2.setImageResource(R.mipmap.icon_arrow_right_gray_night);
        }

        // The two included items are colored by the shared helper in both modes, since their
        // children are reached through their own ids.
        initNightColor2(item_server_score);
        initNightColor2(item_devetools);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-null iv_user_head means the view is bound. The profile is fetched only while none
        // has been loaded, so returning to this page after a success sends no new request; avatar
        // changes arrive through the event instead.
        if (userCenterInfo == null && iv_user_head != null) {
            initData();
        }
    }

    /**
     * A null container or list changes nothing. Otherwise the dynamic rows are cleared and the
     * container is hidden; it is shown again only if some menu has a non-empty type other than
     * time, devetools or server_score. For example,
     * [{type:"time",visable:"false"},{type:"html",title:"X"}] hides rl_time and adds one row
     * titled X.
     */
    private void updateAppMenus(List<AppMenu> menus) {
        if (ll_app_menus == null || menus == null) {
            return;
        }

        ll_app_menus.removeAllViews();
        ll_app_menus.setVisibility(View.GONE);

        for (AppMenu menu : menus) {
            if (TextUtils.isEmpty(menu.getType())) {
                continue;
            }

            if ("time".equals(menu.getType())) {
                // Only the exact string "true" makes the built-in entry visible; any other value,
                // null included, sets it to GONE.
                rl_time.setVisibility(("true".equals(menu.getVisable())) ? View.VISIBLE : View.GONE);
            } else if ("devetools".equals(menu.getType())) {
                item_devetools.setVisibility(("true".equals(menu.getVisable())) ? View.VISIBLE : View.GONE);
            } else if ("server_score".equals(menu.getType())) {
                item_server_score.setVisibility(("true".equals(menu.getVisable())) ? View.VISIBLE : View.GONE);
            } else {
                ll_app_menus.setVisibility(View.VISIBLE);

                View item = getLayoutInflater().inflate(R.layout.item_app_menu_work, ll_app_menus, false);
                // The menu is stored as the row's tag. The click handler uses the captured menu,
                // and only type "html" opens a web page; rows of other types do nothing when
                // clicked.
                item.setTag(menu);
                item.setClickable(true);
                TextView tvTitle = item.findViewById(R.id.title);
                tvTitle.setText(menu.getTitle());
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("html".equals(menu.getType())) {
                            MyWebActivity.start(menu.getUri());
                        }
                    }
                });
                // An icon starting with "http" (which covers https) loads through Glide, and one
                // starting with "data:image" is decoded by ImageUtil. Any other value is treated
                // as a resource name, and a resource id of 0 means not found, leaving the icon
                // empty. Any exception, including a null icon whose startsWith throws, is logged
                // with the icon string, and the row is still added.
                try {
                    ImageView iconView = item.findViewById(R.id.icon);
                    String iconUrl = menu.getIcon();
                    if (iconUrl.startsWith("http")) {
                        Glide.with(getActivity()).load(iconUrl).into(iconView);
                    } else if (iconUrl.startsWith("data:image")) {
                        Bitmap bitmap = ImageUtil.decode(iconUrl);
                        iconView.setImageBitmap(bitmap);
                    } else {
                        int resId = ImageUtil.getResourceId(getActivity(), iconUrl);
                        if (resId != 0) {
                            iconView.setImageResource(resId);
                        }
                    }
                } catch (Exception e) {
                    Timber.e(e, menu.getIcon());
                }

                ll_app_menus.addView(item);
            }
        }
    }

    /**
     * The "myMenu" property holds a JSON array of AppMenu. An absent or empty value leaves the
     * current rows in place, and a parse failure is logged. The SVIP and unipay visibility steps
     * below run in every case, because they sit outside the try.
     */
    public void refreshAppMenu() {
        try {
            String refreshMyMenu = MyApplication.getInstance().getProperties().getProperty("myMenu");
            Timber.d("refreshMyMenu %s", refreshMyMenu);
            if (!TextUtils.isEmpty(refreshMyMenu)) {
                List<AppMenu> menus = JsonUtils.fromJson(refreshMyMenu, new TypeToken<List<AppMenu>>() {
                }.getType());
                updateAppMenus(menus);
            }
        } catch (Exception e) {
            Timber.e(e);
        }


        // SysConfigs values default to 0, which hides the view; any other value shows it. For
        // example, svip=1 shows the entry, while a missing key reads as 0 and hides it.
        int svip_v = SysConfigs.getInt("svip", 0);
        my_svip.setVisibility(svip_v == 0 ?  View.GONE : View.VISIBLE);


        // The same rule applies to the second income entry: with unipay at 0 or missing,
        // rl_collect_money2 is GONE.
        int unipay_v = SysConfigs.getInt("unipay", 0);
        rl_collect_money2.setVisibility(unipay_v == 0 ?  View.GONE : View.VISIBLE);
    }
}
