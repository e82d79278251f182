/*
 * Robolectric tests for MyApplication's location pipeline, track storage and upload, on-duty
 * region checks, the background-location notification, the MQTT client and service, the log file
 * and Sentry reporting. Fixes come from feed, which keeps simulating a GPS location on the shadow
 * LocationManager and idling the main looper until a condition holds, because the SDK answers from
 * its own threads. StandIns supplies the network side, and its kept() record lists the track
 * batches and Sentry events it received.
 */
package com.draratra.driver95128;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContextWrapper;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;

import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.APSService;
import com.draratra.driver95128.WorkManages.WorkManager;
import com.draratra.driver95128.beans.UpLocationTimeBean;
import com.draratra.driver95128.green_dao.LocateRecordsDao;
import com.draratra.driver95128.log.Logger;
import com.draratra.driver95128.services.MyMqttService;
import com.draratra.driver95128.utils.LnglatListener;
import com.draratra.driver95128.utils.SerializeUtils;

import io.reactivex.plugins.RxJavaPlugins;
import io.sentry.IHub;
import io.sentry.Sentry;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import timber.log.Timber;

/**
 * Location on the real AMap SDK (fed by Robolectric's LocationManager), tracks, MQTT on mosquitto, the log tree.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationMqttLogTest {
    /**
     * Every test drives the one application instance that Robolectric creates.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();
    /**
     * Records each four-argument callback as "code lat lng adCode", the format the assertions
     * compare against.
     */
    private final LnglatListener four = (c, lat, lng, ad) -> heard.add(c + " " + lat + " " + lng + " " + ad);

    @After
    public void restore() {
        app.stopLocation();
        Constants.COLLECTION_TIME = 5000;
        Constants.UPLOCATION_TIME = 30000;
        Constants.UPLOCATION_COUNT = 6;
        Constants.enableOfflineOverflowAdcode = false;
    }

    @Test
    public void intervalComesFromTheSavedBean() {
        Constants.UPLOCATION_COUNT = 9;
        app.startLocation();
        // startLocation on its own leaves the upload count at 9.
        assertEquals(9, Constants.UPLOCATION_COUNT);
        interval(10, 30);
        // A 10 s collection and a 30 s upload give 10000 ms and a count of 30 / 10 = 3.
        assertEquals(10000, Constants.COLLECTION_TIME);
        assertEquals(3, Constants.UPLOCATION_COUNT);
        interval(0, 3);
        // A zero collection time falls back to 5000 ms, and the count comes out as 1.
        assertEquals(5000, Constants.COLLECTION_TIME);
        assertEquals(1, Constants.UPLOCATION_COUNT);
        interval(4, 0);
        assertEquals(4000, Constants.COLLECTION_TIME);
        // A zero upload time is expected to become 3000 ms, while collection takes the given 4000
        // ms.
        assertEquals(3000, Constants.UPLOCATION_TIME);
    }

    @Test
    public void aFixUpdatesTheFieldsAndCallsEachListenerOnce() {
        List<String> three = new ArrayList<>();
        List<String> asked = new ArrayList<>();
        // four is registered twice, yet the size check below shows that it hears each fix once,
        // just like the three-argument listener.
        app.startLocation(four);
        app.addLnglatListener(four);
        app.startLocation(new LnglatListener() {
            public void onLocationChanged(int c, double lat, double lng, String ad) {
            }

            public void onLocationChanged(int c, double lng, double lat) {
                three.add(c + " " + lng + " " + lat);
            }
        });
        fix(116.401);
        // The stored position differs from the fed 39.9 / 116.401, so the app keeps the SDK's
        // reported coordinates; adCode, cityName and poiName stay empty.
        assertEquals(39.9014, app.latitude, 1e-4);
        assertEquals(116.4072, app.longitude, 1e-4);
        assertEquals("", app.adCode + app.cityName + app.poiName);
        assertEquals(three.size(), heard.size());
        assertEquals("0 " + app.latitude + " " + app.longitude + " ", heard.get(0));
        // The three-argument override receives longitude first.
        assertEquals("0 " + app.longitude + " " + app.latitude, three.get(0));
        // The first fix also starts MyMqttService.
        assertTrue(shadowOf(app).getAllStartedServices().toString().contains(".services.MyMqttService"));

        LnglatListener ask = (c, lat, lng, ad) -> asked.add(lng + "");
        app.getLocation(ask);
        // getLocation does not answer from the earlier fix here; it waits for the next one.
        assertTrue(asked.isEmpty());
        fix(116.402);
        assertEquals(app.longitude + "", asked.get(0));
        app.nowAddress = "北京市东城区";
        int k = asked.size();
        // Once nowAddress is set, getLocation answers synchronously with the stored position.
        app.getLocation(ask);
        assertEquals(k + 1, asked.size());

        app.stopLocation();
        // stopLocation leaves no client and zeroes the position and the time.
        assertFalse(app.hasLocation());
        assertNull(app.mlocationClient);
        assertEquals(0, app.latitude + app.longitude + app.locationDate, 0);
        int before = heard.size();
        asked.clear();
        app.getLocation(ask);
        feed(116.403, 8, () -> !asked.isEmpty());
        // A later getLocation still receives a fix, but four was dropped by stopLocation and hears
        // nothing more.
        assertEquals(before, heard.size());
    }

    @Test
    public void aMockFixOpensOneDialogWhoseConfirmOpensDeveloperSettings() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        app.startLocation();
        int[] mocks = {0};
        // Replacing the app's listener lets the test count error-15 reports itself.
        app.mlocationClient.setLocationListener(l -> mocks[0] += l.getErrorCode() == 15 ? 1 : 0);
        // The app's own option drops a mock GPS fix; the SDK reports it as error 15 in GPS-only mode.
        app.mlocationClient.setLocationOption(new AMapLocationClientOption().setMockEnable(false)
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors));
        app.mlocationClient.startLocation();
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Waiting for two mock reports still yields exactly one new dialog, attached to
        // MainActivity.
        feed(116.401, 0, () -> mocks[0] > 1);
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals(main, ((ContextWrapper) shown.getContext()).getBaseContext());
        // Confirming opens developer settings and closes the dialog.
        shown.findViewById(R.id.tv_confirm).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertFalse(shown.isShowing());
    }

    @Test
    public void whileWorkingFixesAreStoredAndUploadedAtTheCount() throws Exception {
        LocateRecordsDao dao = app.daoSession.getLocateRecordsDao();
        // Batches already received by earlier tests are skipped by index.
        int sent = kept("tracks").length();
        interval(5, 15);
        app.startLocation(four);
        fix(116.401);
        // Fixes taken while off duty are not stored.
        assertEquals(0, dao.count());
        StandIns.saveUser();
        WorkManager.getInstance().setWorking(true);
        feed(116.402, 8, () -> kept("tracks").length() > sent);
        JSONArray batch = kept("tracks").getJSONArray(sent);
        // An upload period of 15 s over a 5 s collection makes a batch of 3 rows.
        assertEquals(3, batch.length());
        String row = "";
        for (String key : "uid elevation speed direction bizStatus accuracy regioncode".split(" ")) {
            row += batch.getJSONObject(2).getInt(key) + " ";
        }
        // The last row carries the user id and the fed altitude, speed, bearing and accuracy.
        assertEquals("1001 50 10 90 1 5 0 ", row);
        long id = batch.getJSONObject(2).getLong("id");
        // A row leaves the database once its batch has been uploaded.
        StandIns.await(() -> dao.load(id) == null);

        // With the token set to "expired", no batch is accepted, and rows accumulate until at
        // least 3 are stored.
        app.initUser("expired", StandIns.UID);
        feed(116.403, 8, () -> dao.count() >= 3);
        app.initUser(StandIns.TOKEN, StandIns.UID);
        feed(116.404, 8, () -> kept("tracks").length() > sent + 1);
        // After the real token returns, the next batch holds more than 3 rows, so the backlog goes
        // out with it.
        assertTrue(kept("tracks").getJSONArray(sent + 1).length() > 3);
    }

    @Test
    public void overflowTakesTheDriverOffDutyOutsideTheRegion() {
        WorkManager work = WorkManager.getInstance();
        work.setWorking(true);
        Constants.adcode = "440300";
        // With the overflow switch off, even a different region code changes nothing.
        work.checkOverflowAdcode("110101");
        Constants.enableOfflineOverflowAdcode = true;
        // Once the switch is on, 440305 shares the 4403 prefix with the configured 440300 and an
        // empty code is ignored, so the driver stays on duty; 440105 does not share that prefix
        // and ends work.
        work.checkOverflowAdcode("440305");
        work.checkOverflowAdcode("");
        assertTrue(work.isWorking());
        work.checkOverflowAdcode("440105");
        assertFalse(work.isWorking());
    }

    @Test
    public void backgroundLocationShowsAndCancelsTheOrderNotification() {
        shadowOf(app).grantPermissions(Manifest.permission.FOREGROUND_SERVICE);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        app.startLocation();
        app.enableBackgroundLocation();
        // Robolectric only records startService: the SDK's APSService is run here on what it is sent
        ServiceController<APSService> aps = Robolectric.buildService(APSService.class).create();
        // Each pass forwards the next recorded start intent to the SDK's service, until a
        // notification is active.
        StandIns.await(() -> {
            Intent sent = shadowOf(app).getNextStartedService();
            if (sent != null) {
                aps.withIntent(sent).startCommand(0, 1);
            }
            return nm.getActiveNotifications().length > 0;
        });
        // The foreground notification is titled with the app name, and disabling background
        // location cancels it.
        assertEquals(app.getString(R.string.app_name),
                shadowOf(aps.get()).getLastForegroundNotification().extras.getString("android.title"));
        app.disableBackgroundLocation();
        assertEquals(0, nm.getActiveNotifications().length);
    }

    @Test
    public void mqttConnectsPublishesAndStops() throws Exception {
        // Properties load asynchronously, so the test waits for mqtt_host before connecting.
        StandIns.await(() -> app.getProperties().containsKey("mqtt_host"));
        StandIns.saveUser();
        List<String> got = new CopyOnWriteArrayList<>();
        // An independent subscriber on the local broker listens to every topic under /, to see
        // what the app sends.
        MqttClient sub = new MqttClient("tcp://localhost:1883", "issue7-test", new MemoryPersistence());
        sub.connect();
        sub.subscribe("/#", (topic, message) -> got.add(topic + " " + message));
        app.getMqttClient().start();
        // Robolectric only records the start, so the service is built from that recorded intent
        // and started here.
        ServiceController<MyMqttService> service = Robolectric.buildService(MyMqttService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        StandIns.await(() -> app.getMqttClient().isConnected());
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());

        app.getMqttClient().publish("/issue7", "hello");
        // With debug on, the Timber line below is also published to /log/driver/1001 as JSON.
        app.getProperties().setProperty("debug", "true");
        Timber.i("issue7-line");
        StandIns.await(() -> got.contains("/issue7 hello")
                && got.contains("/log/driver/1001 {\"driverId\":1001,\"message\":\"issue7-line\",\"error\":\"\"}"));
        sub.disconnect();

        app.getMqttClient().stopForeground();
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        WorkManager.getInstance().setWorking(true);
        // stopService ends work and sends STOP_SERVICE, which the service answers by disconnecting
        // and stopping itself.
        app.stopService();
        assertFalse(WorkManager.getInstance().isWorking());
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals("STOP_SERVICE", stop.getAction());
        service.withIntent(stop).startCommand(0, 2);
        StandIns.await(() -> !app.getMqttClient().isConnected());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void loggerWritesTheXlogFileUntilClosed() throws Exception {
        // The first file in driver/log on external storage is the log opened at startup.
        File log = new File(Environment.getExternalStorageDirectory(), "driver/log").listFiles()[0];
        assertTrue(Timber.forest().toString().contains("LogReportingTree"));
        for (int priority = Log.VERBOSE; priority <= Log.ERROR; priority++) {
            Logger.FakeLogLibrary.log(priority, "T", "line" + priority);
        }
        // After close, further lines are not written.
        Logger.close();
        Logger.FakeLogLibrary.log(Log.ERROR, "T", "closed");
        String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        // opened at level 2 (info): debug and verbose lines are below it
        assertTrue(text.contains("I/T: line4\n") && text.contains("E/T: line6\n"));
        assertFalse(text.contains("line5") || text.contains("closed"));
    }

    @Test
    public void errorLinesReachSentryWhenReportedOnceAgreed() throws Exception {
        // Closing Sentry first lets the init below start from a disabled state.
        Sentry.close();
        Bundle meta = new Bundle();
        // The DSN points at the local receiver on StandIns.port().
        meta.putString("io.sentry.dsn", "http://key@127.0.0.1:" + StandIns.port() + "/1");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        StandIns.await(() -> app.getProperties().containsKey("isReportErrorLog"));
        StandIns.saveUser();
        // Sentry stays off until the privacy agreement; agreeing twice keeps the same hub, so the
        // init runs only once.
        assertFalse(Sentry.isEnabled());
        app.agreePrivacyInit();
        IHub hub = Sentry.getCurrentHub();
        app.agreePrivacyInit();
        assertSame(hub, Sentry.getCurrentHub());

        // This line is logged while isReportErrorLog is unset, so it must never reach Sentry.
        Timber.e("issue7-off");
        app.getProperties().setProperty("isReportErrorLog", "true");
        Timber.e(new Exception("issue7-cause"), "issue7-error");
        Timber.w(new Exception("issue7-warn"));
        RxJavaPlugins.onError(new IllegalStateException("issue7-rx"));
        // The test waits for the RxJava error to arrive, then closes Sentry, before searching for
        // the earlier events.
        StandIns.await(() -> kept("sentry").toString().contains("issue7-rx"));
        Sentry.close();
        JSONObject error = sentry("issue7-error");
        // An error with a cause reports the driver id, the cause's message as error, and a message
        // that starts with the log text followed by a newline.
        assertEquals("1001 issue7-cause", error.optInt("driverId") + " " + error.optString("error"));
        assertTrue(error.optString("message").startsWith("issue7-error\n"));
        // A warning carrying only a throwable is sent as driverId and error alone.
        assertEquals("{\"driverId\":1001,\"error\":\"issue7-warn\"}", sentry("issue7-warn").toString());
        assertNull(sentry("issue7-off"));
    }

    @Test
    public void deviceIdIsTheAndroidIdOrNull() {
        // Without an ANDROID_ID, the method returns the string "null", not a null reference.
        assertEquals("null", app.getDeviceID());
        // Android answers this moved key from Settings.Secure; Robolectric keeps it in its System table
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertEquals("9774d56d682e549c", app.getDeviceID());
    }

    /**
     * Writes an interval bean in seconds and restarts location so that the app reads it.
     */
    private void interval(int collectionSeconds, int uploadSeconds) {
        UpLocationTimeBean bean = new UpLocationTimeBean();
        bean.setCollectionTime(collectionSeconds);
        bean.setUpLocationTime(uploadSeconds);
        SerializeUtils.writeToFile("up_location_time", bean);
        app.startLocation();
    }

    /**
     * Parse failures become assertion errors, so tests need not declare them.
     */
    private static JSONArray kept(String name) {
        try {
            return StandIns.kept().getJSONArray(name);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Feeds fixes with 8 satellites until four has heard one more callback.
     */
    private void fix(double lng) {
        int n = heard.size();
        feed(lng, 8, () -> heard.size() > n);
    }

    /** GPS fixes at 39.9/lng until done (the SDK answers from its own threads via the main looper). */
    private void feed(double lng, int satellites, BooleanSupplier done) {
        // Location permissions and the GPS provider are set up on every call, so feed works from
        // any test.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        StandIns.await(() -> {
            Location l = new Location(LocationManager.GPS_PROVIDER);
            l.setLatitude(39.9);
            l.setLongitude(lng);
            l.setAccuracy(5);
            l.setAltitude(50);
            l.setSpeed(10);
            l.setBearing(90);
            l.setTime(System.currentTimeMillis());
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            l.setExtras(new Bundle());
            l.getExtras().putInt("satellites", satellites);
            shadowOf(lm).simulateLocation(l);
            // Idling the main looper for a second delivers the callbacks the SDK posted from its
            // threads and moves the clock forward.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return done.getAsBoolean();
        });
    }

    /** The message (or else the event) of the Sentry event holding marker that the stand-in kept. */
    private static JSONObject sentry(String marker) throws Exception {
        JSONArray kept = kept("sentry");
        for (int i = 0; i < kept.length(); i++) {
            for (String line : kept.getString(i).split("\n")) {
                if (line.contains(marker)) {
                    JSONObject event = new JSONObject(line);
                    // A message event yields the JSON inside its formatted text; any other
                    // matching line is returned whole.
                    return event.has("message") ? new JSONObject(event.getJSONObject("message").getString("formatted")) : event;
                }
            }
        }
        // Null means no kept event contains the marker.
        return null;
    }
}
