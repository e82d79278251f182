/*
 * Buffers location records in the LOCATE_RECORDS table and uploads them in batches. Each insert
 * checks the stored count. When the count reaches the batch size and no upload is running, every
 * stored row is sent. The uploading flag then blocks further uploads until the callback clears it.
 */
package com.draratra.driver95128.green_dao;

import com.avoole.util.JsonUtils;
import com.draratra.driver95128.Constants;
import com.draratra.driver95128.MyApplication;
import com.draratra.driver95128.model.Response;
import com.draratra.driver95128.okhttps.OkCallBack;
import com.draratra.driver95128.okhttps.RequestManager;
import com.draratra.driver95128.services.LocateRecords;

import java.util.List;

import okhttp3.Call;

import timber.log.Timber;

/**
 * 轨迹点的存储与上传
 */
public class DBManager {
    //一次上传未结束前不再发起新的上传
    private boolean uploading;

    public static DBManager getInstance() {
        return MyApplication.getInstance().getDbManager();
    }

    /**
     * Stores the record. Once Constants.UPLOCATION_COUNT records are stored, all of them are
     * uploaded with the token, and exactly those sent are deleted when the answer is ret 200.
     */
    public synchronized void insertLocateRecords(LocateRecords records, String token) {
        LocateRecordsDao dao = MyApplication.getInstance().daoSession.getLocateRecordsDao();
        dao.insert(records);
        // Example with UPLOCATION_COUNT 6: inserts one to five return here, the sixth starts an
        // upload, and a seventh and eighth that arrive before the answer are only stored.
        if (uploading || dao.count() < Constants.UPLOCATION_COUNT) {
            return;
        }
        uploading = true;
        // A snapshot: rows inserted during the upload are not in it, so after a success they
        // remain for the next batch.
        List<LocateRecords> list = dao.loadAll();
        RequestManager.getInstance().upLocations(new OkCallBack() {
            @Override
            public void onFailure(Call call, Exception e, int id) {
                Timber.e(e, "上传轨迹失败");
                // Failure keeps every row. The next insert finds the count still at or over the
                // batch size and sends them again, along with any new ones.
                uploaded(null);
            }

            @Override
            public void onResponse(int id, String result) {
                try {
                    Response<?> response = JsonUtils.fromJson(result, Response.class);
                    if (response != null && response.isSuccess()) {
                        uploaded(list);
                        return;
                    }
                } catch (Exception e) {
                    Timber.e(e);
                }
                Timber.e("上传轨迹失败 %s", result);
                uploaded(null);
            }
        }, token, JsonUtils.toJson(list));
    }

    /**
     * @param sent the records the server took, deleted here; null when the upload failed
     */
    private synchronized void uploaded(List<LocateRecords> sent) {
        // synchronized like the insert, so clearing the flag cannot interleave with an insert
        // checking it.
        uploading = false;
        if (sent != null) {
            MyApplication.getInstance().daoSession.getLocateRecordsDao().deleteInTx(sent);
        }
    }
}
