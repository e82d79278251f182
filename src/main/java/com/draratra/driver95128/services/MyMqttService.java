/*
 * Keeps one MQTT client per process in a static field. Every start command other than STOP_SERVICE
 * puts the service in the foreground and queues a connect using the current broker host, uid and
 * token. connect and close run only on the single worker thread, so they never overlap.
 * isConnected and publish read the volatile client from any thread. The nested Client class is how
 * the rest of the app starts the service, checks the link, publishes messages and removes the
 * notification.
 */
package com.draratra.driver95128.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.avoole.util.StringUtils;
import com.avoole.util.Utils;
import com.draratra.driver95128.MyApplication;
import com.draratra.driver95128.sys.SysConfigs;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import timber.log.Timber;

/**
 * MQTT connection of the driver (Eclipse Paho) to the broker "mqtt_host" of the driver config,
 * as client "driver_<uid>" with username uid and password token. Connecting and closing run in
 * order on one worker thread. The action "STOP_SERVICE" disconnects and stops the service.
 * A lost connection is not retried here: the next location fix starts the service again.
 */
public class MyMqttService extends Service {
    private static final String TAG = "MyMqttService";
    /**
     * Static and single-threaded, so a close queued by STOP_SERVICE always runs after any connect
     * queued before it, even once the service instance is gone.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * volatile because it is written on the worker thread and read by Client callers on other
     * threads.
     */
    private static volatile MqttAsyncClient mqttClient;
    /**
     * Set while the service exists so Client.stopForeground can reach it; null once the service is
     * destroyed.
     */
    private static MyMqttService service;

    @Override
    public void onCreate() {
        super.onCreate();
        service = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "STOP_SERVICE".equals(intent.getAction())) {
            // Close is queued rather than run here, so it waits for any connect still in progress.
            // START_NOT_STICKY stops the system from recreating the service after this stop.
            worker.execute(MyMqttService::close);
            stopSelf();
            return START_NOT_STICKY;
        }
        try {
            // A failure to go to the foreground is only logged; the connect below is still queued.
            startForeground(Utils.NOTIFICATION_ID, Utils.createOrderNotification(this));
        } catch (Exception e) {
            Timber.e(e, "mqtt startForeground");
        }
        MyApplication app = MyApplication.getInstance();
        // Host, uid and token are read now and passed as values, so the connect uses the settings
        // current at this start.
        String host = SysConfigs.getString("mqtt_host", "");
        int uid = app.getUid();
        String token = app.getToken();
        worker.execute(() -> connect(host, uid, token));
        // START_STICKY asks the system to recreate the service if it is killed. A restart like
        // that can deliver a null intent, which the check above treats as a normal start.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        service = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static void connect(String host, int uid, String token) {
        // A start while already connected does nothing. Otherwise any stale client is closed
        // before a new one is made.
        if (isConnected()) {
            return;
        }
        close();
        // When mqtt_host is missing from the config, no client is made, and the old client has
        // already been closed.
        if (StringUtils.isEmpty(host)) {
            Timber.w("mqtt_host 未配置");
            return;
        }
        MqttAsyncClient client = null;
        try {
            client = new MqttAsyncClient(host, "driver_" + uid, new MemoryPersistence());
            MqttConnectOptions options = new MqttConnectOptions();
            options.setCleanSession(true);
            options.setUserName(String.valueOf(uid));
            if (token != null) {
                options.setPassword(token.toCharArray());
            }
            // Blocks the worker until the broker answers, so a queued close cannot run in the
            // middle of a connect.
            client.connect(options).waitForCompletion();
            // Stored only after a successful connect, so readers never see a client that has not
            // finished connecting.
            mqttClient = client;
            Timber.d("mqtt connected %s", host);
        } catch (Exception e) {
            Timber.e(e, "mqtt connect %s", host);
            if (client != null) {
                // A client whose connect failed is closed, and mqttClient stays null.
                try {
                    client.close(true);
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static void close() {
        MqttAsyncClient client = mqttClient;
        // Cleared before disconnecting, so publish and isConnected stop using this client at once.
        mqttClient = null;
        if (client == null) {
            return;
        }
        try {
            // Quiesce time 0 ms, then waits at most 1000 ms for the disconnect to complete.
            client.disconnectForcibly(0, 1000);
        } catch (Exception e) {
            Timber.e(e, "mqtt disconnect");
        }
        try {
            client.close(true);
        } catch (Exception e) {
            Timber.e(e, "mqtt close");
        }
    }

    private static boolean isConnected() {
        MqttAsyncClient client = mqttClient;
        return client != null && client.isConnected();
    }

    public static class Client {
        private final Context context;

        public Client(Context context) {
            this.context = context;
        }

        public void start() {
            context.startService(new Intent(context, MyMqttService.class));
        }

        public boolean isConnected() {
            return MyMqttService.isConnected();
        }

        /**
         * QoS 0, not retained; dropped while not connected. Failures go to logcat only, never to
         * Timber, since the log tree publishes through here.
         */
        public void publish(String topic, String payload) {
            MqttAsyncClient client = mqttClient;
            // Checks a local copy, so a concurrent close cannot set the field to null between the
            // check and the publish.
            if (client == null || !client.isConnected()) {
                return;
            }
            try {
                // QoS 0 delivers at most once, with no retry if delivery fails.
                client.publish(topic, payload.getBytes(StandardCharsets.UTF_8), 0, false);
            } catch (Exception e) {
                Log.w(TAG, "publish " + topic + ": " + e);
            }
        }

        /**
         * 取消前台通知
         */
        public void stopForeground() {
            if (service != null) {
                service.stopForeground(true);
            }
        }
    }
}
