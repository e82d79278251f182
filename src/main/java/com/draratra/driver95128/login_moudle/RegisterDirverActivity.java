/*
 * Runs a driver registration form that is built from a form definition sent by the server: text
 * rows, image slots, an optional company choice and optional car fields. initView checks the
 * stored login, then uses a definition passed in the intent or fetches one, and at the same time
 * requests storage credentials for later uploads. Each picked photo is uploaded on a worker
 * thread, and its public URL is kept in strImgUrl by slot index. Every edit or pick reruns
 * checkValue, which enables or disables the submit button through a handler. Submitting first gets
 * a location fix, gathers all fields into one map and posts it; success moves on to
 * ExamineActivity.
 */
package com.draratra.driver95128.login_moudle;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidubce.BceClientException;
import com.baidubce.BceServiceException;
import com.baidubce.auth.DefaultBceCredentials;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.BosClientConfiguration;
import com.baidubce.services.bos.model.CreateBucketResponse;
import com.baidubce.services.bos.model.PutObjectResponse;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draratra.driver95128.MyActivityManager;
import com.draratra.driver95128.MyApplication;
import com.draratra.driver95128.R;
import com.draratra.driver95128.activitys.ExamineActivity;
import com.draratra.driver95128.adapters.RegisterDriverEditAdapter;
import com.draratra.driver95128.adapters.RegisterDriverImgAdapter;
import com.draratra.driver95128.beans.DriverInfoBean;
import com.draratra.driver95128.beans.PushDriverInfoBean;
import com.draratra.driver95128.beans.RegisterTypeInfoBean;
import com.draratra.driver95128.beans.ServiceTypeChangeBean;
import com.draratra.driver95128.beans.UserBean;
import com.draratra.driver95128.okhttps.OkCallBack;
import com.draratra.driver95128.okhttps.RequestManager;
import com.draratra.driver95128.utils.BaseActivity;
import com.draratra.driver95128.utils.Callback;
import com.draratra.driver95128.utils.GlideEngine;
import com.draratra.driver95128.utils.KeyboardUtil;
import com.draratra.driver95128.utils.LnglatListener;
import com.draratra.driver95128.utils.LocationUtils;
import com.draratra.driver95128.utils.MyClickListener;
import com.draratra.driver95128.utils.MyUtils;
import com.draratra.driver95128.utils.SerializeUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most form state lives in the view tree. checkValue and pushDriverInfoSafe read values straight
 * from the RecyclerView children. They also read visibility, tag and typeface markers set on the
 * car and company views, instead of a separate model.
 */
public class RegisterDirverActivity extends BaseActivity {

    private String tag = "RegisterDirverActivity";
    private TextView title_center;
    private TextView title_left;
    private TextView title_right;
    private RecyclerView recy_edit;
    private RecyclerView recy_img;
    private RegisterDriverEditAdapter editAdapter;
    private RegisterDriverImgAdapter imgAdapter;
    private UserBean userBean;
    private String user_token;
    /**
     * Form id from the "menuId" extra, 0 if absent; it is sent with the form request, the company
     * refresh and the submission.
     */
    private int menuId;
    /**
     * From the "takeId" extra; 0 means none. In that case it is left out of the submission, and
     * success updates the cached login state instead of forwarding it.
     */
    private int takeId;
    /**
     * When true, the top-right title action is shown, which leads to DriverRecruitActivity.
     */
    private boolean againExamine;
    private NestedScrollView scrollView;
    private RegisterTypeInfoBean registerTypeInfoBean;
    /**
     * One uploaded URL per image slot, indexed like imgList. It is sized in initInfoView and stays
     * null when the form has no images, in which case no image keys are submitted. A slot not yet
     * uploaded holds null.
     */
    private String[] strImgUrl; //保存上传图片的地址

    private List<RegisterTypeInfoBean.InformationBean.BaseBean> baseList = new ArrayList<>();
    private List<RegisterTypeInfoBean.InformationBean.ImageBean> imgList = new ArrayList<>();
    private TextView tv_push; //提交按钮
    /**
     * Storage settings filled by keyCallBack. putImg refuses to upload while imgurl, bucket, key
     * or url is empty, or while access is null.
     */
    private String access, bucket, imgurl, key, url, endpoint;
    /**
     * Built lazily on the first upload from key, access and endpoint, then reused, so credentials
     * fetched later do not reach it.
     */
    private BosClient client;
    private RelativeLayout rl_company; //公司选择
    private TextView tv_company, tv_company_value;
    /**
     * Taken from the intent's definition or loaded by refreshCompany for the current area code;
     * while it is null, opening the company picker triggers that load.
     */
    private List<RegisterTypeInfoBean.CompanyListBean> companyList; //公司列表
    private TextView tv_care_title; // 车辆信息标题
    private RelativeLayout rl_care_layout; //车辆信息布局
    private TextView tv_care_color;     //选择车辆颜色
    private EditText edit_care_brand; //车辆品牌
    private TextView tv_care_seat;  //可乘坐人数
    private TextView tv_care_line; //车辆品牌文字
    /**
     * Picker options from the form definition, assigned at the end of initInfoView.
     */
    private List<String> carColor, carSeats; //车辆颜色#可乘坐人数 集合

    @Override
    protected void initView() {
        setStatusBarTextColor(false);
        View view = getLayoutInflater().inflate(R.layout.activity_register_driver, null);
        setContentView(view);

        new KeyboardUtil(this, view);

        title_center = findViewById(R.id.title_center);
        title_left = findViewById(R.id.title_left);
        title_right = findViewById(R.id.title_right);
        recy_edit = findViewById(R.id.recy_edit);
        recy_img = findViewById(R.id.recy_img);
        scrollView = findViewById(R.id.scrollView);
        tv_push = findViewById(R.id.tv_push);
        rl_company = findViewById(R.id.rl_company);
        tv_company = findViewById(R.id.tv_company);
        tv_company_value = findViewById(R.id.tv_company_value);
        tv_care_title = findViewById(R.id.tv_care_title);
        rl_care_layout = findViewById(R.id.rl_care_layout);
        tv_care_color = findViewById(R.id.tv_care_color);
        edit_care_brand = findViewById(R.id.edit_care_brand);
        tv_care_seat = findViewById(R.id.tv_care_seat);
        tv_care_line = findViewById(R.id.tv_care_line);

        // The login is read from the serialized "user_bean" file. Without it, or without a token,
        // the activity opens LoginActivity and closes itself before any list, request or form
        // setup runs.
        Object userBeanObj = SerializeUtils.readServiceListFromFile("user_bean");
        if (userBeanObj != null) {
            userBean = (UserBean) userBeanObj;
            user_token = userBean.getToken();
            if (user_token == null) {
                MyUtils.showErrorMsg("数据异常,请重新登录");
                startActivity(new Intent(this, LoginActivity.class));
                MyActivityManager.getInstance().removeActivity(this);
                return;
            }
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            MyActivityManager.getInstance().removeActivity(this);
            return;
        }

        Intent intent = getIntent();
        menuId = intent.getIntExtra("menuId", 0);
        takeId = intent.getIntExtra("takeId", 0);
        againExamine = intent.getBooleanExtra("againExamine", false);
        if (againExamine) {
            title_right.setVisibility(View.VISIBLE);
        }
        // A definition passed under "toExpand" skips the form request entirely, and its company
        // list is reused as well.
        registerTypeInfoBean = (RegisterTypeInfoBean) intent.getSerializableExtra("toExpand");

        // initRecy has to run before initInfoView or initData, because initInfoView fills the
        // adapters' backing lists and notifies them.
        initRecy();
        // The credential request runs alongside the form load; putImg checks the fields it fills
        // before each upload.
        getBaiDuKEY();

        if (registerTypeInfoBean != null) {
            companyList = registerTypeInfoBean.getCompanyList();
            initInfoView();
        } else {
            initData();
        }
    }

    private void initRecy() {
        recy_edit.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        editAdapter = new RegisterDriverEditAdapter(this, baseList);
        recy_edit.setAdapter(editAdapter);

        // Image slots are laid out in a two-column grid.
        recy_img.setLayoutManager(new GridLayoutManager(this, 2));
        imgAdapter = new RegisterDriverImgAdapter(this, imgList);
        recy_img.setAdapter(imgAdapter);

        // Nested scrolling is off on both lists so the enclosing NestedScrollView scrolls the
        // whole form as one page.
        recy_edit.setNestedScrollingEnabled(false);
        recy_img.setNestedScrollingEnabled(false);

        imgAdapter.setOnItemClickListener(new RegisterDriverImgAdapter.OnItemClickListener() {
            @Override
            public void onImgClick(View view, int postion) {
                Log.e(tag, "postion=" + postion);
                hideKeyBoard();
                // The slot position is offset by 646 to form the picker request code, and loadImg
                // subtracts 646 again. So position 1 becomes code 647 and maps back to slot 1.
                showChooseDialog(postion + 646);
            }
        });

        editAdapter.setOnItemClickListener(new RegisterDriverEditAdapter.OnItemClickListener() {
            @Override
            public void editChangeLister() {
                // Any text change in a row rechecks the whole form, not just that row.
                checkValue();
            }

            @Override
            public void editFocusChangeLister(int position, View view) {
                // Scrolls to 240dp above the focused row's top in the form so the field is not
                // hidden behind the keyboard.
                scrollView.smoothScrollTo(0, recy_edit.getTop() + recy_edit.getChildAt(position).getTop() - MyUtils.dip2px(RegisterDirverActivity.this, 240));
            }
        });
    }

    /**
     * Shows a progress indicator and requests the form definition for menuId; okCallBack closes
     * the indicator and builds the view from the reply.
     */
    private void initData() {
        Log.e(tag, "menuId=" + menuId);
        MyUtils.showProgress(this, null);
        RequestManager.getInstance().requestGetRegisterDrivrForm(okCallBack, menuId, user_token);
    }

    /**
     * On ret 200, the response data replaces registerTypeInfoBean and the form is built. Any other
     * code goes to MyUtils.checkRet, and network failure shows an error message.
     */
    private OkCallBack okCallBack = new OkCallBack() {
        @Override
        public void onFailure(Call call, Exception e, int i) {
            Log.e(tag, "onFailure=" + e.getMessage());
            MyUtils.dismissProgress();
            MyUtils.showErrorMsg("网络异常,请稍后重试");
        }

        @Override
        public void onResponse(int i, String result) {
            Log.e(tag, "result=" + result);
            MyUtils.dismissProgress();
            Gson gson = new Gson();
            DriverInfoBean driverInfoBean = gson.fromJson(result, new TypeToken<DriverInfoBean>() {
            }.getType());
            if (driverInfoBean.getRet() == 200) {
                registerTypeInfoBean = driverInfoBean.getData();
                initInfoView();
            } else {
                MyUtils.checkRet(RegisterDirverActivity.this, driverInfoBean.getRet());
            }
        }
    };

    @Override
    protected void initClick() {
        title_left.setOnClickListener(onclick);
        title_right.setOnClickListener(onclick);
        tv_push.setOnClickListener(onclick);
        rl_company.setOnClickListener(onclick);
        tv_care_color.setOnClickListener(onclick);
        tv_care_seat.setOnClickListener(onclick);

        // The brand field's typeface tracks whether it holds text: font_middle when filled,
        // font_default when empty. Each change reruns checkValue.
        edit_care_brand.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (edit_care_brand.getText().length() > 0) {
                    edit_care_brand.setTypeface(MyApplication.getInstance().font_middle);
                } else {
                    edit_care_brand.setTypeface(MyApplication.getInstance().font_default);
                }
                checkValue();

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private MyClickListener onclick = new MyClickListener() {
        @Override
        protected void onclick(View view) {
            // All taps on the title, company, colour, seat and submit views come through this one
            // MyClickListener.
            switch (view.getId()) {
                case R.id.title_left:
                    MyActivityManager.getInstance().removeActivity(RegisterDirverActivity.this);
                    break;
                case R.id.title_right: // 去司机招募页
                    // Opening the recruitment screen passes the token on and closes this screen.
                    Intent intent = new Intent(RegisterDirverActivity.this, DriverRecruitActivity.class);
                    intent.putExtra("user_token", user_token);
                    startActivity(intent);
                    MyActivityManager.getInstance().removeActivity(RegisterDirverActivity.this);
                    break;
                case R.id.rl_company: // 选择公司
                    hideKeyBoard();
                    // Location permission is requested with code 456. The callback's first result
                    // is the grant flag, and only a grant leads to chooseCompany; a refusal just
                    // shows a toast.
                    MyUtils.requestPermission(456, "android.permission.ACCESS_FINE_LOCATION", "获取你的地理位置信息权限", "当前无法获取你的位置信息，我们需要你的位置信息来查询公司列表", new Callback() {
                        @Override
                        public void onResult(Object... result) {
                            if ((boolean) result[0]) {
                                // 同意
                                chooseCompany();
                            } else {
                                MyUtils.showToast("请授权定位权限");
                            }
                        }
                    });
                    break;
                case R.id.tv_care_color: // 选择车辆颜色
                    hideKeyBoard();
                    chooseCareColor();
                    break;
                case R.id.tv_care_seat: // 选择 可乘坐人数
                    hideKeyBoard();
                    chooseCareSeate();
                    break;
                case R.id.tv_push: // 提交
                    hideKeyBoard();
                    // Submission starts with a location request; the map is built only once a fix
                    // arrives.
                    pushDriverInfo();
                    break;
            }
        }
    };

    /**
     * Fetches the form again with the area code and keeps only its company list. The local
     * variable shadows the field, so the rest of the definition stays as first loaded. onCallBack
     * is called with true only on ret 200. Both the failure path and the other-code path close the
     * progress without calling it.
     */
    private void refreshCompany(String adCode, Callback onCallBack) {
        Log.e(tag, "menuId=" + menuId);
        MyUtils.showProgress(this);
        RequestManager.getInstance().requestGetRegisterDrivrFormV2(new OkCallBack() {
            @Override
            public void onFailure(Call call, Exception e, int i) {
                Log.e(tag, "refreshCompany onFailure=" + e.getMessage());
                MyUtils.dismissProgress();
                MyUtils.showErrorMsg("网络异常,请稍后重试");
            }

            @Override
            public void onResponse(int i, String result) {
                Log.e(tag, "refreshCompany result=" + result);
                MyUtils.dismissProgress();
                Gson gson = new Gson();
                DriverInfoBean driverInfoBean = gson.fromJson(result, new TypeToken<DriverInfoBean>() {
                }.getType());
                if (driverInfoBean.getRet() == 200) {
                    RegisterTypeInfoBean registerTypeInfoBean = driverInfoBean.getData();
                    companyList = registerTypeInfoBean.getCompanyList();
                    onCallBack.onResult(true);
                } else {
                    MyUtils.checkRet(RegisterDirverActivity.this, driverInfoBean.getRet());
                }
            }
        }, menuId, user_token, adCode);
    }

    /**
     * 初始化页面
     */
    private void initInfoView() {

        // With no definition the form stays empty, but the scroll view is still made visible at
        // the end.
        if (registerTypeInfoBean != null) {
            RegisterTypeInfoBean.InformationBean information = registerTypeInfoBean.getInformation();

            title_center.setText(registerTypeInfoBean.getName() == null ? "" : registerTypeInfoBean.getName());
            if (information.getBase() != null && information.getBase().size() > 0) {
                // Rows are appended to the adapter's backing list. initInfoView runs once per
                // screen, from initView or from okCallBack.
                baseList.addAll(information.getBase());
                editAdapter.notifyDataSetChanged();
            }

            if (information.getImage() != null && information.getImage().size() > 0) {
                imgList.addAll(information.getImage());
                // strImgUrl gets one slot per image row, all null until uploads fill them.
                strImgUrl = new String[information.getImage().size()];
                imgAdapter.notifyDataSetChanged();
            }
            if (information.getCompany() != null) {
                rl_company.setVisibility(View.VISIBLE);
                // The company label comes from name, and def is shown as the initial value text.
                // The tag stays null, which checkValue treats as no company chosen.
                tv_company.setText(information.getCompany().getName());
                tv_company_value.setText(information.getCompany().getDef());
            }

            if (information.getCar() != null) {
                rl_care_layout.setVisibility(View.VISIBLE);
                tv_care_title.setText(information.getCar().getName()); // 车辆信息title

                List<RegisterTypeInfoBean.InformationBean.CarBean.InfoBean> carInfoList = information.getCar().getInfo();
                // A car view is made visible here only when its key appears in the definition;
                // other keys are ignored. checkValue checks only the car views that are visible.
                for (int i = 0; i < carInfoList.size(); i++) {
                    String key = carInfoList.get(i).getKey();
                    switch (key) {
                        case "vehicleColor": // 车辆颜色
                            tv_care_color.setVisibility(View.VISIBLE);
                            tv_care_color.setText(carInfoList.get(i).getName());
                            // font_default until a pick: checkValue reads it as no colour chosen.
                            tv_care_color.setTypeface(MyApplication.getInstance().font_default);
                            break;
                        case "brand": // 车辆品牌
                            tv_care_title.setVisibility(View.VISIBLE);
                            edit_care_brand.setVisibility(View.VISIBLE);
                            tv_care_line.setVisibility(View.VISIBLE);
                            // Only the hint comes from def; the brand text stays empty, so
                            // checkValue requires the user to type one.
                            edit_care_brand.setHint(carInfoList.get(i).getDef());
                            break;
                        case "seats": // 可乘坐人数
                            tv_care_seat.setVisibility(View.VISIBLE);
                            tv_care_seat.setText(carInfoList.get(i).getName());
                            // Seats also start in font_default, the marker checkValue reads as not
                            // yet picked.
                            tv_care_seat.setTypeface(MyApplication.getInstance().font_default);
                            break;
                    }
                }
            }
            carSeats = registerTypeInfoBean.getCarSeats();
            carColor = registerTypeInfoBean.getCarColor();
        }
        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * 获取baiduKey
     */
    private void getBaiDuKEY() {
        // Without a token, the login screen opens instead. putImg also reaches this method when
        // credentials are missing.
        if (user_token != null) {
            RequestManager.getInstance().getBaiduKey(keyCallBack, user_token);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            MyActivityManager.getInstance().removeActivity(this);
        }

    }

    /**
     * Success fills the six storage fields; other ret codes call checkRet and show the server's
     * msg. Malformed JSON leaves the fields as they were. A network failure is only logged, so
     * putImg's guard later finds the credentials missing and requests them again.
     */
    private OkCallBack keyCallBack = new OkCallBack() {
        @Override
        public void onFailure(Call call, Exception e, int i) {
            Log.e(tag, "keyCallBack_onFailure=" + e.getMessage());
        }

        @Override
        public void onResponse(int i, String result) {
            // 返回内容含存储凭证，不写入日志
            Log.e(tag, "keyCallBack_result received");
            try {
                JSONObject jsonObject = new JSONObject(result);
                int ret = jsonObject.getInt("ret");
                if (ret == 200) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    access = data.getString("access");
                    bucket = data.getString("bucket");
                    imgurl = data.getString("imgurl");
                    key = data.getString("key");
                    url = data.getString("url");
                    endpoint = data.getString("endpoint");
                } else {
                    MyUtils.checkRet(RegisterDirverActivity.this, ret);
                    MyUtils.showErrorMsg(jsonObject.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED) {
            //在选择图片的结果回调方法中，如果用户取消选择，就会看到这个resultCode值一直是0(RESULT_CANCELED)
            Log.e(tag, "图片选择结果回调-取消 return");
            return;
        }
        Log.e(tag, "图片选择结果回调");
        // Only the first selected item is used; the gallery pick is single-select anyway.
        selectList = PictureSelector.obtainMultipleResult(data);
        if (!selectList.isEmpty()) {
            Log.e(tag, "selectList!=null");
            LocalMedia media = selectList.get(0);
            // Path choice: cropped but not compressed uses the crop path, any compressed item uses
            // the compress path, and anything else uses the real path. For example, a cropped and
            // compressed item fails the first test and takes the compress path.
            if (media.isCut() && !media.isCompressed()) {// 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {// 压缩过,或者裁剪同时压缩过
                path = media.getCompressPath();
            } else {// 原图
                path = media.getRealPath();
            }
            if (path != null && !TextUtils.isEmpty(path)) {
                Log.e(tag, "putImg");
                // requestCode carries the slot code from showChooseDialog through the upload to
                // loadImg.
                putImg(path, requestCode);
            }
        }
    }

    /**
     * Last picked local file path; loadImg shows the thumbnail from this file rather than from the
     * uploaded URL.
     */
    private String path = "";
    private List<LocalMedia> selectList = new ArrayList<>();

    String str_url = null;

    private void putImg(String path, int requestCode) {
        // Missing credentials cancel this upload and request them again, so the photo has to be
        // picked again after they arrive.
        if (imgurl == null || TextUtils.isEmpty(imgurl) || bucket == null || TextUtils.isEmpty(bucket) || access == null || key == null || TextUtils.isEmpty(key) || url == null || TextUtils.isEmpty(url)) {
            MyUtils.showToast("数据异常,请稍后重试");
            getBaiDuKEY();
            return;
        }

        final File file = new File(path);

        if (!file.exists()) {
            MyUtils.showToast("未找到图片文件");
            return;
        }
        MyUtils.showProgress(this, "资料提交中");

        String name = file.getName();
        Log.e(tag, "fileName=" + name);
        // Objects are grouped under imgurl by an eight-digit day stamp.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date();
        String dateStr = dateFormat.format(date);
        Log.e(tag, "dateStr=" + dateStr);
        String finalFileName = "";
        // The extension is the text after the last dot, so "IMG_01.jpg" gives "jpg". A name with
        // no dot gives an empty extension, and the object key then ends in a bare dot.
        if (!TextUtils.isEmpty(name) && name.contains(".")) {
            int i = name.lastIndexOf(".");
            finalFileName = name.substring(i + 1);
        }
        Log.e(tag, "finalFileName=" + finalFileName);

        // The client takes the credentials as they are at the first upload and is kept for all
        // later uploads on this screen.
        if (client == null) {
            BosClientConfiguration config = new BosClientConfiguration();
            //初始化一个DefaultBosCredentials
            config.setCredentials(new DefaultBceCredentials(key, access));
            config.setEndpoint(endpoint);
            client = new BosClient(config);
        }

        // A copy is needed because finalFileName is reassigned above, and the anonymous class can
        // capture only effectively final locals.
        String finalFileName1 = finalFileName;
        // BOS calls are blocking network I/O, so they run off the main thread. loadImg is posted
        // back to it: it reads recy_img's children, which a layout pass may detach meanwhile.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e(tag, "bucket=" + bucket);
                    // The bucket is created first if it does not exist yet.
                    if (!client.doesBucketExist(bucket)) {
                        //创建bucket
                        response = client.createBucket(bucket);
                    }
                    File file = new File(path);
                    // Object key is imgurl/day/random UUID.extension, so repeated uploads of the
                    // same file get distinct keys.
                    String obJectKey = imgurl + "/" + dateStr + "/" + getMyUUID() + "." + finalFileName1;
                    Log.e(tag, "obJectKey" + obJectKey);
                    PutObjectResponse putObjectResponseFromFile = client.putObject(bucket, obJectKey, file);
                    // The presigned URL is only checked for emptiness; the URL kept for submission
                    // is built from url and the object key instead.
                    URL url2 = client.generatePresignedUrl(bucket, obJectKey, -1);
                    if (TextUtils.isEmpty(putObjectResponseFromFile.getETag())
                            || url2 == null || TextUtils.isEmpty(url2.toString())) {
                        MyUtils.showToast("上传图片失败,请重试");
                    }
                    // The submitted URL is the configured base url joined to the object key with a
                    // slash.
                    String url1 = url + "/" + obJectKey;
                    Log.e(tag, "str_url" + url1);
                    runOnUiThread(() -> loadImg(requestCode, url1));
                } catch (BceServiceException e) {
                    MyUtils.dismissProgress();
                    if (e.getMessage() != null) {
                        MyUtils.showErrorMsg(e.getErrorMessage());
                        Log.e(tag, "getMessage=" + e.getMessage());
                    }
                } catch (BceClientException e) {
                    MyUtils.dismissProgress();
                    Log.e(tag, "BceClientException=" + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Holds the result of the last bucket creation.
     */
    CreateBucketResponse response;

    /**
     * Finds the child whose index equals requestCode − 646 (647 gives index 1) and records the URL
     * in strImgUrl at that index. It then hides the slot's add icon and loads the local picture
     * into it. Hiding the add icon is what checkValue reads as an uploaded slot. The progress is
     * closed after the loop whether or not a child matched.
     */
    private void loadImg(int requestCode, String url) {
        for (int i = 0; i < recy_img.getChildCount(); i++) {

            if (requestCode - 646 == i) {
                if (url != null && !TextUtils.isEmpty(url)) {
                    ImageView img_add = recy_img.getChildAt(i).findViewById(R.id.iv_img_add);
                    ImageView iv_img = recy_img.getChildAt(i).findViewById(R.id.iv_img);
                    if (strImgUrl != null) {
                        strImgUrl[i] = url;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            img_add.setVisibility(View.GONE);
                            Glide.with(RegisterDirverActivity.this).load(path).into(iv_img);
                            checkValue();
                        }
                    });
                } else {
                    MyUtils.showToast("该图片不存在,或已损坏");
                }
            }
        }
        MyUtils.dismissProgress();
    }

    /**
     * arg1 1 disables submit and gives it the error background; 2 enables it with the success
     * background. The handler is created with the activity on the main thread, so these view
     * changes run there.
     */
    private Handler checkValueHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1) {
                tv_push.setBackgroundResource(R.drawable.shape_register_driver_bg_error);
                tv_push.setEnabled(false);
            } else if (msg.arg1 == 2) {
                tv_push.setBackgroundResource(R.drawable.shape_register_driver_bg_success);
                tv_push.setEnabled(true);
            }
        }
    };

    /**
     * 确认填充信息
     */
    private void checkValue() {
        // A fresh Message is used on each call, because a sent Message is owned by the queue.
        Message msg = new Message();
        // Checks run in this order: text rows, image slots, brand, company, colour, seats. The
        // first missing value disables submit and returns. Only children currently laid out in
        // each list are inspected.
        for (int i = 0; i < recy_edit.getChildCount(); i++) {
            View v = recy_edit.getChildAt(i).findViewById(R.id.rl_edit_card_layout);
            // A row whose card layout is GONE is a plain text row, read from edit_value; any other
            // row is read from the card number field.
            if (v.getVisibility() == View.GONE) {//普通文本
                EditText view = recy_edit.getChildAt(i).findViewById(R.id.edit_value);
                if (TextUtils.isEmpty(view.getText())) {
                    msg.arg1 = 1;
                    checkValueHandler.sendMessage(msg);
                    return;
                }
            } else {//身份证
                EditText view = recy_edit.getChildAt(i).findViewById(R.id.edit_card_value);
                if (TextUtils.isEmpty(view.getText())) {
                    msg.arg1 = 1;
                    checkValueHandler.sendMessage(msg);
                    return;
                }
            }
        }

        for (int i = 0; i < recy_img.getChildCount(); i++) {
            View viewById = recy_img.getChildAt(i).findViewById(R.id.iv_img_add);
            // A visible add icon means no upload has filled that slot yet.
            if (viewById.getVisibility() == View.VISIBLE) {
                msg.arg1 = 1;
                checkValueHandler.sendMessage(msg);
                return;
            }
        }

        if (edit_care_brand.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(edit_care_brand.getText())) {
                msg.arg1 = 1;
                checkValueHandler.sendMessage(msg);
                return;
            }
        }
        if (rl_company.getVisibility() == View.VISIBLE) {
            // Only a pick sets the tag (the company id); the default text is no company.
            if (tv_company_value.getTag() == null) {
                msg.arg1 = 1;
                checkValueHandler.sendMessage(msg);
                return;
            }
        }
        if (tv_care_color.getVisibility() == View.VISIBLE) {
            // Typeface identity marks the choice. The pickers switch to font_middle, so
            // font_default means nothing has been picked yet.
            if (tv_care_color.getTypeface() == MyApplication.getInstance().font_default) {
                msg.arg1 = 1;
                checkValueHandler.sendMessage(msg);
                return;
            }
        }
        if (tv_care_seat.getVisibility() == View.VISIBLE) {
            if (tv_care_seat.getTypeface() == MyApplication.getInstance().font_default) {
                msg.arg1 = 1;
                checkValueHandler.sendMessage(msg);
                return;
            }
        }

        // Every visible field holds a value, so submit is enabled.
        msg.arg1 = 2;
        checkValueHandler.sendMessage(msg);
    }

    /**
     * A random UUID string, used as the per-upload part of object keys.
     */
    private String getMyUUID() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

    private void chooseCompany() {
        MyUtils.showProgress();
        // location returns false when locating cannot start. In the listener, errCode 0 means a
        // fix with its area code.
        boolean ret = LocationUtils.location(true, new LnglatListener() {
            @Override
            public void onLocationChanged(int errCode, double lat, double lng, String adCode) {
                if (errCode == 0) { // 定位成功
                    // The company list is fetched only while it is null, using the area code of
                    // that fix; later opens reuse it.
                    if (companyList == null) {
                        refreshCompany(adCode, os -> {
                            MyUtils.dismissProgress();
                            if ((Boolean) os[0]) {
                                chooseCompanySafe();
                            }
                        });
                    } else {
                        MyUtils.dismissProgress();
                        chooseCompanySafe();
                    }
                } else {
                    // A failed fix only closes the progress; no picker opens.
                    MyUtils.dismissProgress();
                }
            }
        });

        // Same handling as in pushDriverInfo: a false return prompts the user to enable GPS. The
        // progress shown above is closed first, or it would stay over the form.
        if (!ret) {
            MyUtils.dismissProgress();
            MyUtils.showToast("请打开GPS");
            LocationUtils.open();
        }
    }

    /**
     * Opens a picker over companyList; a null or empty list opens nothing.
     */
    private void chooseCompanySafe() {
        if (companyList != null && companyList.size() > 0) {
            OptionsPickerView pv = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // options1 is the picked index into companyList.
                    String company_name = companyList.get(options1).getComName();
                    tv_company_value.setText(company_name);
                    tv_company_value.setTextColor(getResources().getColor(R.color.main_title_color));
                    // font_middle and the title colour only style the pick; checkValue detects the
                    // company through the tag set next.
                    tv_company_value.setTypeface(MyApplication.getInstance().font_middle);
                    tv_company_value.setTag(companyList.get(options1).getComId()); // 提交时从这里取公司id
                    checkValue();
                }
            }).setTitleText(tv_company.getText().toString())
                    .setOutSideCancelable(false)
                    .build();


            pv.setPicker(companyList);
            pv.show();
        }
    }

    /**
     * 选择 可乘坐人数
     */
    private void chooseCareSeate() {
        // A null or empty seat list opens nothing.
        if (carSeats != null && carSeats.size() > 0) {
            OptionsPickerView pv = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    String seat_name = carSeats.get(options1);
                    tv_care_seat.setText(seat_name);
                    tv_care_seat.setTextColor(getResources().getColor(R.color.main_title_color));
                    // Switching the font is the marker checkValue reads as a seat count picked.
                    tv_care_seat.setTypeface(MyApplication.getInstance().font_middle);
                    checkValue();
                }
            }).setTitleText("可乘车人数")
                    .setOutSideCancelable(false)
                    .build();
            pv.setPicker(carSeats);
            pv.show();
        }
    }

    /**
     * 选择车辆颜色
     */
    private void chooseCareColor() {
        if (carColor != null && carColor.size() > 0) {
            OptionsPickerView pv = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    String color_name = carColor.get(options1);
                    tv_care_color.setText(color_name);
                    tv_care_color.setTextColor(getResources().getColor(R.color.main_title_color));
                    // Switching the font is the marker checkValue reads as a colour picked.
                    tv_care_color.setTypeface(MyApplication.getInstance().font_middle);
                    checkValue();
                }
            }).setTitleText("车辆颜色")
                    .setOutSideCancelable(false)
                    .build();
            pv.setPicker(carColor);
            pv.show();
        }
    }

    /**
     * 提交资料
     */
    private void pushDriverInfo() {
        // The submission needs the area code, so it waits for a fix. A failed fix (errCode not 0)
        // sends nothing and shows nothing.
        boolean ret = LocationUtils.location(true, new LnglatListener() {
            @Override
            public void onLocationChanged(int errCode, double lat, double lng, String adCode) {
                if (errCode == 0) { // 定位成功
                    pushDriverInfoSafe(adCode);
                }
            }
        });

        // A false return means locating could not start: the user is prompted to turn on GPS and
        // submission does not happen.
        if (!ret) {
            MyUtils.showToast("请打开GPS");
            LocationUtils.open();
        }

    }

    /**
     * 提交资料
     */
    private void pushDriverInfoSafe(String adCode) {
        // Keys come from the form definition, so the server decides the names of most submitted
        // fields.
        HashMap<String, Object> pushMap = new HashMap<>();
        //填写输入框信息
        if (baseList != null && baseList.size() > 0) {
            // Row i of baseList is read from child i of recy_edit, so a row without a laid-out
            // child is left out of the map.
            for (int i = 0; i < baseList.size(); i++) {
                if (baseList.get(i).getType().equals("card")) { // 证件号码
                    if (recy_edit.getChildAt(i) != null) {
                        if (recy_edit.getChildAt(i).findViewById(R.id.edit_card_value) != null) {
                            EditText editText = recy_edit.getChildAt(i).findViewById(R.id.edit_card_value);
                            // Spaces are removed, so "12 34 56" is sent as "123456".
                            pushMap.put(baseList.get(i).getKey(), editText.getText().toString().replace(" ", ""));
                        }
                    }
                } else {
                    if (recy_edit.getChildAt(i) != null) {
                        if (recy_edit.getChildAt(i).findViewById(R.id.edit_value) != null) {
                            EditText editText = recy_edit.getChildAt(i).findViewById(R.id.edit_value);
                            pushMap.put(baseList.get(i).getKey(), editText.getText().toString().replace(" ", ""));
                        }
                    }
                }
            }
        }
        // 选择个公司
        if (rl_company.getVisibility() == View.VISIBLE) {
            // The company id from the tag goes under the key the definition names for the company;
            // it is null if nothing was picked.
            pushMap.put(registerTypeInfoBean.getInformation().getCompany().getKey(), tv_company_value.getTag());
        }

        if (registerTypeInfoBean != null) {
            if (registerTypeInfoBean.getInformation() != null) {
                if (registerTypeInfoBean.getInformation().getCar() != null) {
                    List<RegisterTypeInfoBean.InformationBean.CarBean.InfoBean> carInfoBeanList = registerTypeInfoBean.getInformation().getCar().getInfo();
                    if (carInfoBeanList != null && carInfoBeanList.size() > 0) {
                        for (int i = 0; i < carInfoBeanList.size(); i++) {
                            String key = carInfoBeanList.get(i).getKey();
                            switch (key) {
                                case "vehicleColor": // 车辆颜色
                                    // Car values go in as the views' CharSequence text, not
                                    // converted to String.
                                    pushMap.put("vehicleColor", tv_care_color.getText());
                                    break;
                                case "brand": // 车辆品牌
                                    pushMap.put("brand", edit_care_brand.getText());
                                    break;
                                case "seats": // 可乘坐人数
                                    pushMap.put("seats", tv_care_seat.getText());
                                    break;
                            }
                        }
                    }
                }
            }
        }

        if (imgList != null && imgList.size() > 0) {
            if (strImgUrl != null) {
                for (int i = 0; i < imgList.size(); i++) {
                    // Image keys come from the definition in slot order. A slot never uploaded
                    // contributes null.
                    pushMap.put(registerTypeInfoBean.getInformation().getImage().get(i).getKey(), strImgUrl[i]);
                }
            }
        }
        // takeId is sent only when non-zero; menuId and the area code, as cityCode, are always
        // sent.
        if (takeId != 0) {
            pushMap.put("takeId", takeId);
        }
        Log.e(tag, "takeId=" + takeId);
        Log.e(tag, "menuId=" + menuId);
        pushMap.put("menuId", menuId);
        pushMap.put("cityCode", adCode);
        // Every entry is logged before sending.
        Set<Map.Entry<String, Object>> entries = pushMap.entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            Log.e(tag, "key=" + entry.getKey());
            Log.e(tag, "value=" + entry.getValue());
        }

        MyUtils.showProgress(this, "资料提交中");
        // putInfoCallBack handles the reply and closes the progress.
        RequestManager.getInstance().putDirverInfo(putInfoCallBack, user_token, pushMap);
    }

    /**
     * On ret 200 it closes an open DriverRecruitActivity, posts ServiceTypeChangeBean on EventBus,
     * opens ExamineActivity and closes this screen. Without a takeId, the cached user is first
     * saved with login state 2; with one, takeId is forwarded instead. Other codes show the server
     * message.
     */
    private OkCallBack putInfoCallBack = new OkCallBack() {
        @Override
        public void onFailure(Call call, Exception e, int i) {
            Log.e(tag, "onFailure=" + e.getMessage());
            MyUtils.dismissProgress();
            MyUtils.showErrorMsg("网络异常,请稍后重试");
        }

        @Override
        public void onResponse(int i, String result) {
            Log.e(tag, "onResponse=" + result);
            MyUtils.dismissProgress();
            Gson gson = new Gson();
            PushDriverInfoBean pushDriverInfoBean = gson.fromJson(result, new TypeToken<PushDriverInfoBean>() {
            }.getType());
            if (pushDriverInfoBean.getRet() == 200) {
                MyUtils.showToast("资料上传成功");
                if (DriverRecruitActivity.driverRecruitActivity != null) {
                    MyActivityManager.getInstance().removeActivity(DriverRecruitActivity.driverRecruitActivity);
                }
                EventBus.getDefault().post(new ServiceTypeChangeBean());
                Intent intent = new Intent(RegisterDirverActivity.this, ExamineActivity.class);
                if (takeId != 0) {
                    intent.putExtra("takeId", takeId);
                } else {
                    userBean.setLoginState(2); // 缓存状态
                    SerializeUtils.writeToFile("user_bean", userBean);
                }
                startActivity(intent);
                MyActivityManager.getInstance().removeActivity(RegisterDirverActivity.this);
            } else {
                MyUtils.showErrorMsg(pushDriverInfoBean.getMsg());
            }
        }
    };

    /**
     * Hides the soft keyboard only when the input method is active and a focused view has a window
     * token; otherwise it does nothing.
     */
    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    //自定义弹窗
    private Dialog photoDialog;

    /**
     * Opens a bottom sheet offering camera, gallery or cancel. chooseCode (slot position plus 646)
     * is passed to forResult, so onActivityResult and loadImg can tell which slot the photo is
     * for.
     */
    private void showChooseDialog(int chooseCode) {
        photoDialog = new Dialog(this, R.style.Theme_Light_Dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.layout_choose_photo, null);
        Window win = photoDialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.dialogStyle);
        win.getDecorView().setPadding(0, 0, 0, 0);
        photoDialog.setContentView(v);
        photoDialog.setCanceledOnTouchOutside(true);
        photoDialog.show();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//使dialog宽度填充手机屏幕
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);

        TextView tv_cancel = photoDialog.findViewById(R.id.tv_cancel);
        tv_cancel.setTypeface(MyApplication.getInstance().font_middle);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (photoDialog != null) {
                    photoDialog.dismiss();
                }
            }
        });

        TextView tv_photo = photoDialog.findViewById(R.id.tv_photo);
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera capture uses the same request code, and the sheet closes once the camera
                // is launched.
                PictureSelector.create(RegisterDirverActivity.this)
                        .openCamera(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .forResult(chooseCode);

                if (photoDialog != null) {
                    photoDialog.dismiss();
                }


            }
        });

        TextView tv_photo_choose = photoDialog.findViewById(R.id.tv_photo_choose);
        tv_photo_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery pick is single-image with crop and compression off, and the sheet
                // closes after launching it.
                PictureSelector.create(RegisterDirverActivity.this)
                        .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                        .selectionMode(PictureConfig.SINGLE)// 单选 or 多选
                        .compress(false)// 是否压缩
                        .enableCrop(false)// 是否裁剪
                        .isCamera(false)// 是否显示拍照按钮
                        .isGif(false)// 是否显示gif图片
                        .previewImage(true)
                        .previewVideo(false)// 是否可预览视频
                        .forResult(chooseCode);

                if (photoDialog != null) {
                    photoDialog.dismiss();
                }
            }
        });

    }

}
