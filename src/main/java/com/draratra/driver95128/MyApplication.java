/*
 * Sets up process-wide services at startup and keeps the driver's latest location fix. onCreate
 * prepares preferences, the shared OkHttp client, the greenDAO session and a background config
 * pull, and it starts Sentry only when the privacy flag is already stored. startLocation
 * configures the AMap client and restarts it. Each successful fix updates the public coordinate
 * fields, starts MQTT if it is not connected and notifies the registered LnglatListeners; while
 * WorkManager reports working, it also stores a LocateRecords row on a worker thread. Other code
 * reaches this state through getInstance and the lazily created managers, and stopLocation clears
 * all of it.
 */
package com.draratra.driver95128;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.NotificationManagerCompat;

import com.aioole.component.Components;
import com.aioole.component.utils.ThreadUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.avoole.common.ActivityMgr;
import com.avoole.compat.ActivityThreadCompat;
import com.avoole.util.SharePrefsUtil;
import com.avoole.util.StringUtils;
import com.avoole.util.TaskExecutors;
import com.avoole.util.Utils;
import com.draratra.driver95128.WorkManages.OrderManager;
import com.draratra.driver95128.WorkManages.WorkManager;
import com.draratra.driver95128.beans.UpLocationTimeBean;
import com.draratra.driver95128.green_dao.DBManager;
import com.draratra.driver95128.green_dao.DaoMaster;
import com.draratra.driver95128.green_dao.DaoSession;
import com.draratra.driver95128.log.Logger;
import com.draratra.driver95128.services.LocateRecords;
import com.draratra.driver95128.services.MyMqttService;
import com.draratra.driver95128.sys.SysConfigs;
import com.draratra.driver95128.utils.LnglatListener;
import com.draratra.driver95128.utils.MyClickListener;
import com.draratra.driver95128.utils.SerializeUtils;
import com.iflytek.cloud.SpeechUtility;
import com.zhy.http.okhttp.OkHttpUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import io.sentry.Sentry;
import io.sentry.SentryEvent;
import io.sentry.SentryOptions;
import io.sentry.android.core.SentryAndroid;
import io.sentry.android.core.SentryAndroidOptions;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.greendao.database.Database;

import timber.log.Timber;

/**
 * 自定义Application
 */
public class MyApplication extends Application {

    /**
     * Built once by initializeOkHttpClient and handed to OkHttpUtils in onCreate, so both use the
     * same timeouts and logging.
     */
    static OkHttpClient sharedClient;
    private static String tag = MyApplication.class.getSimpleName();
    public Typeface font_middle;
    public Typeface font_default;
    /**
     * Set at the start of onCreate; getInstance falls back to ActivityThreadCompat if it is read
     * before then.
     */
    private static MyApplication myApplication;
    /**
     * Opened once in initDB on the database named "driver_db"; it stays null until onCreate has
     * run.
     */
    public DaoSession daoSession;
    private String deviceID = "";
    public AMapLocationClient mlocationClient;
    /**
     * Zero here means no fix yet: hasLocation treats either coordinate being 0 as missing, and
     * stopLocation resets both to 0.
     */
    public double latitude = 0, longitude = 0;
    /**
     * Wall-clock milliseconds of the last successful fix, or 0 after stopLocation.
     */
    public long locationDate = 0;
    public String nowAddress = "";
    public String poiName = "";
    public String cityName;
    public String adCode;
    /**
     * Kept so a second simulated-location error does not stack another dialog while one is
     * showing.
     */
    private Dialog fictitiousLocationDialog;
    private Properties properties = new Properties();
    /**
     * Stored by initUser and passed with every stored location record, together with uid.
     */
    private String token;
    private int uid;

    private NotificationManager notificationManager;
    private MyMqttService.Client client;
    private WorkManager workManager;
    private OrderManager orderManager;
    private DBManager dbManager;
    private AMapLocationClientOption mLocationOption = null;
    //定位监听列表
    private List<LnglatListener> lnglatListeners = new ArrayList<>();

    //定位回掉
    private AMapLocationListener aMapLocationListener = new AMapLocationListener() {
        // Runs for each fix the AMap client delivers; a fix counts as successful only when its
        // error code is 0.
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            Timber.d("onLocationChanged");
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    // Each good fix restarts MQTT if the connection has dropped, so location
                    // delivery also restores messaging.
                    if (!getMqttClient().isConnected()) {
                        Timber.d("mqtt startService");
                        startService();
                    }

                    amapLocation.getLocationType();
                    latitude = amapLocation.getLatitude();
                    longitude = amapLocation.getLongitude();
                    adCode = amapLocation.getAdCode();
                    // A null address keeps the previous one, so hasLocation can stay true across
                    // fixes that lack an address.
                    if (amapLocation.getAddress() != null) {
                        nowAddress = amapLocation.getAddress();
                    }

                    locationDate = System.currentTimeMillis();
                    poiName = amapLocation.getPoiName();
                    cityName = amapLocation.getCity();

                    // Listeners stay registered after being called, so each one hears every later
                    // fix until it is removed or stopLocation clears the list.
                    for (LnglatListener listener : lnglatListeners) {
                        // Each call is wrapped on its own, so an exception in one listener is
                        // logged and the rest are still notified.
                        try {
                            listener.onLocationChanged(amapLocation.getErrorCode(),
                                    amapLocation.getLongitude(),
                                    amapLocation.getLatitude());
                        } catch (Exception e) {
                            Timber.e(e, "定位回调");
                        }
                    }

                    // Records are stored only during work; the store runs on a ThreadUtil worker
                    // so the database insert stays off the callback thread.
                    if (WorkManager.getInstance().isWorking()) {
                        WorkManager.getInstance().checkOverflowAdcode(adCode);
                        ThreadUtil.execute(new Runnable() {
                            @Override
                            public void run() {
                                upLocation(amapLocation);
                            }
                        });
                    }
                } else {
                    Timber.d("location Error, ErrCode: %s, + errInfo: %s, detail: %s", amapLocation.getErrorCode(), amapLocation.getErrorInfo(), amapLocation.getLocationDetail());

                    // A simulated fix is reported as an error here because setMockEnable(false) is
                    // set in startLocation; the prompt then opens over the current activity.
                    if (amapLocation.getErrorCode() == AMapLocation.ERROR_CODE_FAILURE_SIMULATION_LOCATION) {
                        //模拟定位
                        fictitiousLocationDialog(MyActivityManager.getInstance().currentActivity());
                    }
                }
            }
        }
    };

    @Override
    public void onCreate() {
        // The order matters: preferences must be ready before the privacy flag is read, and
        // sharedClient must exist before OkHttpUtils.initClient receives it.
        super.onCreate();
        myApplication = this;
        Logger.init(this);
        SharePrefsUtil.init(this);
        Components.getInstance(this).init();
        initializeOkHttpClient(this);
        OkHttpUtils.initClient(sharedClient);
        ActivityMgr.getInstance().init(this);
        font_middle = Typeface.defaultFromStyle(Typeface.BOLD);
        font_default = Typeface.defaultFromStyle(Typeface.NORMAL);
        // Sentry starts here only if privacy consent was saved earlier; otherwise the consent flow
        // is expected to call agreePrivacyInit.
        if (SharePrefsUtil.getBoolean("privacy", false)) {
            agreePrivacyInit();
        }

        initDB();
        execBackgroundThread();
    }

    /**
     * 获取设备的唯一标识
     */
    public String getDeviceID() {
        // If the lookup returns null or empty, the literal "null" is returned instead, so callers
        // always get a non-null string.
        deviceID = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        //部分平板游戏手柄无返回值，导致会崩，赋予一个初始值
        if (deviceID == null || TextUtils.isEmpty(deviceID)) {
            deviceID = "null";
        }

        return deviceID;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public void execBackgroundThread() {
        // The system config pull runs on the disk IO executor so onCreate returns without waiting
        // for it.
        TaskExecutors.getInstance().executeOnDiskIO(new Runnable() {
            @Override
            public void run() {
                SysConfigs.pullSysConfigs();
            }
        });
    }

    public Properties getProperties() {
        return properties;
    }

    /**
     * The four synchronized getters create their object on first call and return that same
     * instance afterwards, so concurrent callers share one instance.
     */
    public synchronized MyMqttService.Client getMqttClient() {
        if (client == null) {
            client = new MyMqttService.Client(this);
        }

        return client;
    }

    public synchronized DBManager getDbManager() {
        if (dbManager == null) {
            dbManager = new DBManager();
        }

        return dbManager;
    }

    public synchronized OrderManager getOrderManager() {
        if (orderManager == null) {
            orderManager = new OrderManager();
        }

        return orderManager;
    }

    public synchronized WorkManager getWorkManager() {
        if (workManager == null) {
            workManager = new WorkManager();
        }

        return workManager;
    }

    private void initDB() {
        // getWritableDb opens the database, creating it if needed, before the session is built, so
        // daoSession is ready once onCreate has finished.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "driver_db");
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();
    }

    public void agreePrivacyInit() {
        initSentry();
    }

    /**
     * Guards initSentry so repeated agreePrivacyInit calls initialise Sentry only once.
     */
    private boolean initSentry;

    private void initSentry() {
        if (!initSentry) {
            initSentry = true;

            // Initialize Sentry with the application context, must be done only once per application lifetime; make sure to always pass Android context and not Activity context to init!
            SentryAndroid.init(this, new Sentry.OptionsConfiguration<SentryAndroidOptions>() {
                @Override
                public void configure(SentryAndroidOptions options) {
                    // The beforeSend hook returns each event unchanged, so every captured event is
                    // sent.
                    options.setBeforeSend(new SentryOptions.BeforeSendCallback() {
                        @Override
                        public SentryEvent execute(SentryEvent event, Object hint) {
                            // Modify the event here, or return null to discard the event
                            return event;
                        }
                    });
                }
            });
        }
    }

    public void initXf() {
        // 设置你申请的应用appid
        SpeechUtility.createUtility(this, "appid=" + "YOUR_XF_APP_ID");
    }

    public static MyApplication getInstance() {
        // Exceptions from the fallback lookup are swallowed, so this can still return null when
        // both routes fail.
        if (myApplication == null) {
            try {
                myApplication = (MyApplication) ActivityThreadCompat.currentApplication();
            } catch (Exception e) {

            }
        }
        return myApplication;
    }

    private void initTypeface() {
        try {
            // Swaps the static Typeface.SERIF for the asset font by reflection, so later uses of
            // SERIF in this process render with default_pf.ttf.
            Typeface font = Typeface.createFromAsset(this.getAssets(), "default_pf.ttf");
            Field field = Typeface.class.getDeclaredField("SERIF");
            field.setAccessible(true);
            field.set(null, font);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    public void initUser(String token, int uid) {
        this.token = token;
        this.uid = uid;
    }

    public int getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    /**
     * Returns the same value as getUid; the driver id and user id are one field.
     */
    public int getDriverId() {
        return uid;
    }

    public void startLocation() {
        startLocation(null);
    }

    /**
     * 获取位置信息
     */
    public void getLocation(LnglatListener listener) {
        // With no running client, the listener is registered and location is started, so it is
        // first called on the next fix.
        if (mlocationClient == null || !mlocationClient.isStarted()) {
            startLocation(listener);
            return;
        }

        // With a usable cached fix, the listener is answered at once with code 0 and the cached
        // coordinates and is not registered.
        if (hasLocation()) {
            listener.onLocationChanged(0, longitude, latitude);
        } else {
            addLnglatListener(listener);
        }
    }

    /**
     * 是否存在定位信息
     *
     * @return
     */
    public boolean hasLocation() {
        // A fix counts as usable only when both coordinates are non-zero and an address is known.
        if (longitude == 0 || latitude == 0 || StringUtils.isEmpty(nowAddress)) {
            return false;
        } else {
            return true;
        }
    }

    public void addLnglatListener(LnglatListener listener) {
        // Removes any equal entry before appending, so a listener appears once and moves to the
        // end of the notification order.
        Iterator<LnglatListener> iterator = lnglatListeners.iterator();

        while (iterator.hasNext()) {
            LnglatListener lnglatListener = iterator.next();
            if (lnglatListener.equals(listener)) {
                iterator.remove();
            }
        }

        lnglatListeners.add(listener);
    }

    public void removeLnglatListener(LnglatListener listener) {
        lnglatListeners.remove(listener);
    }

    /**
     * 设置定位监听并自动开启定位
     *
     * @param listener
     */
    public void startLocation(LnglatListener listener) {
        if (listener != null) {
            addLnglatListener(listener);
        }

        // The client and its option are created together; stopLocation nulls the client, so the
        // next call builds both again.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
        }
        mlocationClient.setLocationListener(aMapLocationListener);
        //设置定位间隔,单位毫秒

        int collection_time = 0;
        int up_location_time = 0;

        // Reads saved intervals in seconds. With collection 5 and upload 30, COLLECTION_TIME
        // becomes 5000 ms, UPLOCATION_TIME 30000 ms and UPLOCATION_COUNT 6.
        Object serviceObject = SerializeUtils.readServiceListFromFile("up_location_time");
        if (null != serviceObject) {
            UpLocationTimeBean upLocationTimeBean = (UpLocationTimeBean) serviceObject;
            collection_time = upLocationTimeBean.getCollectionTime();
            up_location_time = upLocationTimeBean.getUpLocationTime();
            // A saved collection time of 0 or less falls back to DEFAULT_COLLECTION_TIME, which
            // also keeps it non-zero for the division below.
            if (collection_time > 0) {
                Constants.COLLECTION_TIME = collection_time * 1000;
            } else {
                Constants.COLLECTION_TIME = Constants.DEFAULT_COLLECTION_TIME;
            }

            mLocationOption.setInterval(Constants.COLLECTION_TIME);

            if (up_location_time > 0) {
                Constants.UPLOCATION_TIME = up_location_time * 1000;

                // Number of collection ticks per upload. Upload 3 s with collection 5 s gives a
                // count below 1, which the next line raises to 1.
                Constants.UPLOCATION_COUNT = Constants.UPLOCATION_TIME / Constants.COLLECTION_TIME;

                Constants.UPLOCATION_COUNT = Math.max(Constants.UPLOCATION_COUNT, 1);
            }
        } else {
            // With no saved file the default interval is used, and the upload constants keep their
            // current values.
            mLocationOption.setInterval(Constants.DEFAULT_COLLECTION_TIME);
        }

        //设置为发车模式
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Transport);
        //设置是否开启模拟定位开关，true识别模拟定位，false不识别模拟定位
        mLocationOption.setMockEnable(false);
        //设置是否开启传感器定位
        mLocationOption.setSensorEnable(true);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // Stopping first makes the new options and listener take effect even when the client is
        // already running.
        mlocationClient.stopLocation();
        //开启定位
        mlocationClient.startLocation();
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        // Clears the client, notifications, listeners and cached fix, so hasLocation is false and
        // getLocation starts fresh until a new fix arrives.
        disableBackgroundLocation();
        if (mlocationClient != null) {
            disableBackgroundLocation();
            //停止定位
            mlocationClient.stopLocation();
            mlocationClient = null;
        }
        // Takes the MQTT client out of the foreground if one was created; getMqttClient is not
        // called here, so none is created.
        if (client != null) {
            client.stopForeground();
        }
        lnglatListeners.clear();
        //清理定位信息
        longitude = 0;
        latitude = 0;
        nowAddress = "";
        locationDate = 0;
    }

    /**
     * 开启后台定位
     */
    public void enableBackgroundLocation() {
        if (mlocationClient != null) {
            // Does nothing before startLocation has created a client; the notification from Utils
            // is what keeps location running in the background.
            mlocationClient.enableBackgroundLocation(Utils.NOTIFICATION_ID, Utils.createOrderNotification(this));
        }
    }

    /**
     * 关闭后台定位
     */
    public void disableBackgroundLocation() {
        if (mlocationClient != null) {
            mlocationClient.disableBackgroundLocation(true);
            // Cancels every notification this app has posted, not only the background-location
            // one.
            NotificationManagerCompat.from(this).cancelAll();
        }

    }

    /**
     * 模拟定位弹窗
     */
    private void fictitiousLocationDialog(Context context) {
        // Only one dialog at a time; a new one is built only when none exists or the last one has
        // been dismissed.
        if (fictitiousLocationDialog != null && fictitiousLocationDialog.isShowing()) {
            return;
        }
        fictitiousLocationDialog = new Dialog(context, R.style.Theme_Light_Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_close_fictitious_location, null);
        Window window = fictitiousLocationDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        fictitiousLocationDialog.setContentView(view);
        // The dialog cannot be dismissed by touch or back, so the user must go through the confirm
        // button.
        fictitiousLocationDialog.setCanceledOnTouchOutside(false);
        fictitiousLocationDialog.setCancelable(false);
        fictitiousLocationDialog.show();

        // The window size is set after show so the full-width layout is applied to the shown
        // dialog.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        fictitiousLocationDialog.findViewById(R.id.tv_confirm).setOnClickListener(new MyClickListener() {
            @Override
            protected void onclick(View v) {
                // Opens developer settings, where mock location is configured, then dismisses the
                // dialog.
                context.startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS)); // 打开设置页面
                if (fictitiousLocationDialog != null) {
                    fictitiousLocationDialog.dismiss();
                }
            }
        });

    }

    /**
     * Time in ms of the last stored record, used only by the diff log below; it is 0 before the
     * first store.
     */
    long upLocation = 0;

    private void upLocation(AMapLocation location) {
        if (null == location) {
            return;
        }

        Log.e(tag, "upLocation diff:" + (System.currentTimeMillis() - upLocation) + " th:" + Thread.currentThread().getName());

        // Float readings are truncated toward zero by the int casts, so a speed of 12.7 is stored
        // as 12.
        int speed = (int) location.getSpeed();//速度
        int altitude = (int) location.getAltitude();//高度
        int bearing = (int) location.getBearing();//方向
        int accuracy = (int) location.getAccuracy();//精度

        LocateRecords locaterecords = new LocateRecords();

        locaterecords.setLatitude(location.getLatitude());
        locaterecords.setLongitude(location.getLongitude());
        locaterecords.setElevation(altitude);
        locaterecords.setSpeed(speed);
        locaterecords.setDirection(bearing);
        // Stored in whole seconds, so 1700000000123 ms becomes 1700000000.
        locaterecords.setPositionTime(System.currentTimeMillis() / 1000);
        Log.e(tag, "setPositionTime=" + System.currentTimeMillis() / 1000);
        // The biz status field holds the fix's trusted level.
        locaterecords.setBizStatus(location.getTrustedLevel());
        locaterecords.setAccuracy(accuracy);
        // The region code is set only when the adcode is non-empty and is parsed as a decimal
        // integer.
        if (location.getAdCode() != null && !TextUtils.isEmpty(location.getAdCode())) {
            locaterecords.setRegioncode(Integer.parseInt(location.getAdCode()));
        }
        locaterecords.setUid(uid);
        // Saved through DBManager with the current token; the uid set above comes from initUser.
        DBManager.getInstance().insertLocateRecords(locaterecords, token);

        upLocation = System.currentTimeMillis();
    }

    public void startService() {
        try {
            MyMqttService.Client client = getMqttClient();
            boolean isConnected = client.isConnected();
            Timber.d("mqtt isConnected %s", isConnected);
            // start is called only when the client reports it is not connected, so repeated calls
            // from each fix do not restart a live connection.
            if (!isConnected) {
                client.start();
            }
        } catch (Exception e) {
            Timber.e(e, "启动mqtt服务");
        }
    }

    public void stopService() {
        try {
            Log.d(tag, "停止mqtt服务");
            // Clears the working flag first so later fixes stop storing location records.
            WorkManager.getInstance().setWorking(false);
            Intent intent = new Intent(this, MyMqttService.class);
            intent.setAction("STOP_SERVICE");
            // The STOP_SERVICE action reaches the running service through startService before
            // stopService ends it.
            this.startService(intent);
            this.stopService(intent);
        } catch (Exception e) {
            Timber.e(e, "stopService");
        }
    }

    /**
     * Set once the notification channel has been created, so later builds on Android O and above
     * reuse it.
     */
    private boolean isCreateChannel = false;

    private Notification buildNotification(String text) {
        Notification.Builder builder = null;
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Android O上对Notification进行了修改，如果设置的targetSdkVersion》26
            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            }
            // The channel id is the package name; it is silent, with no lights and no vibration.
            String channelId = getPackageName();
            if (!isCreateChannel) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId,
                        "订单通知", NotificationManager.IMPORTANCE_DEFAULT);

                notificationChannel.enableLights(false);
                notificationChannel.setShowBadge(true);//是否在久按桌面图标时显示此渠道的通知
                notificationChannel.setSound(null, null);

                notificationChannel.enableVibration(false);
                notificationChannel.setVibrationPattern(new long[]{0});//设置震动频率

                notificationManager.createNotificationChannel(notificationChannel);
                isCreateChannel = true;
            }
            builder = new Notification.Builder(getApplicationContext(), channelId);
        } else {
            // Before Android O there are no channels, so silence is set on the builder itself.
            builder = new Notification.Builder(getApplicationContext());
            builder.setVibrate(new long[]{0});//设置震动频率
            builder.setSound(null);
        }
        builder.setSmallIcon(R.mipmap.icon_notifacation_log)
                .setColor(getResources().getColor(R.color.main_color))
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(text)
                .setDefaults(Notification.FLAG_ONLY_ALERT_ONCE)
                .setWhen(System.currentTimeMillis());
        try {
            // Tapping the notification opens the app's launch activity; if that intent cannot be
            // built, the error is logged and the notification has no tap action.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    getPackageManager().getLaunchIntentForPackage(getPackageName()),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
        } catch (Exception e) {
            Timber.e(e);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }

        return notification;
    }

    //设置okhttp拦截信息
    static OkHttpClient initializeOkHttpClient(Application application) {

        // Runs on every call and sends RxJava errors that reach the global handler to Sentry.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Sentry.captureException(throwable);
            }
        });

        // The client is built only on the first call; later calls return the same instance.
        if (sharedClient == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(s -> Timber.d(s));

            // BODY level logs full request and response bodies through Timber.
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            // Connect, read and write each time out after 15 seconds.
            sharedClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(interceptor)
                    .build();
        }

        return sharedClient;
    }

    private void initIMUI() {
    }

}
