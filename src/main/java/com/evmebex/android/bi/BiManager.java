package com.evmebex.android.bi;

import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.services.BiService;
import com.evmebex.android.core.services.ServiceManager;
import com.evmebex.android.greendao.DaoManager;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.dao.BiActionManager;
import com.evmebex.android.greendao.model.BiAction;
import com.evmebex.android.utils.UserInfoUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 自有统计(BI)：事件先存到本地 bi_table，uploadData 时一起发给 /stat/log2，成功后清除
 */
public class BiManager {

    private static BiManager instance;
    private BiService mBiService;

    public static synchronized BiManager getInstance() {
        if (instance == null) {
            instance = new BiManager();
        }
        return instance;
    }

    /**
     * 保存一条事件：{event, time(秒), user_id, 参数...}
     */
    public void record(String eventId, Map<String, String> params) {
        JSONObject json = new JSONObject();
        try {
            json.put("event", eventId);
            json.put("time", System.currentTimeMillis() / 1000);
            json.put("user_id", UserInfoUtils.getUserId());
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            return;
        }
        // BiActionManager.insertObject 先清空表(只留一条)，事件要逐条追加，否则上传前的事件都被最后一条顶掉
        DaoManager.getInstance().getDaoSession().insert(new BiAction(null, json.toString()));
    }

    /**
     * 上传保存的事件，没有事件或正在上传时不做什么
     */
    public synchronized void uploadData() {
        if (mBiService != null) {
            return;
        }
        JSONArray records = DaoUtils.getBiActionManager().getAllRecords();
        if (records == null || records.length() == 0) {
            return;
        }
        mBiService = new BiService(MyApplication.getInstance().getApplicationContext(), new IVolleyRequestResult() {
            @Override
            public void onRequestSuccess(boolean isSucc, Object content, ErrorMessage errMsg) {
                if (isSucc) {
                    BiActionManager.delectAllObject();
                }
                synchronized (BiManager.this) {
                    mBiService = null;
                }
            }
        });
        mBiService.setParams(records.toString());
        ServiceManager.getInstance().addRequest(mBiService);
    }

    /**
     * 退出主界面时取消还在进行的上传
     */
    public synchronized void onDestory() {
        if (mBiService != null) {
            mBiService.cancel();
            mBiService = null;
        }
    }
}
