package com.zenrelin.lebang.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenrelin.lebang.model.SelectToService;
import com.zenrelin.lebang.model.ToHuJiaoBean;
import com.zenrelin.lebang.model.TuiSongLeiFengModel;
import com.zenrelin.lebang.utils.GsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Keeps, for the poster, the helpers who grabbed the current order. Each grab push (code 1001,
 * handed on as ToHuJiaoBean) adds its helpers; SelectLeiFengActivity gets the list when it opens
 * ("SelectLeiFengActivity_onCreate") and again on each grab while it is open, and the list is
 * dropped when it is done ("SelectLeiFengActivity_finish").
 */
public class FanDanService extends Service {

    private List<TuiSongLeiFengModel> leifengs = new ArrayList<TuiSongLeiFengModel>();
    private boolean selecting = false;

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onEventMainThread(ToHuJiaoBean event) {
        try {
            JSONArray obj = new JSONObject(event.getMsg()).getJSONArray("obj");
            for (int i = 0; i < obj.length(); i++) {
                TuiSongLeiFengModel leifeng = GsonUtil.jsonToBean(obj.getJSONObject(i).toString(), TuiSongLeiFengModel.class);
                // Grabs of another order start a new list; a helper already listed is replaced.
                if (!leifengs.isEmpty() && !leifengs.get(0).getOrder_id().equals(leifeng.getOrder_id())) {
                    leifengs.clear();
                }
                for (int j = leifengs.size() - 1; j >= 0; j--) {
                    if (leifengs.get(j).getOrder_qdid().equals(leifeng.getOrder_qdid())) {
                        leifengs.remove(j);
                    }
                }
                leifengs.add(leifeng);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (selecting) {
            EventBus.getDefault().post(new ArrayList<TuiSongLeiFengModel>(leifengs));
        }
    }

    public void onEventMainThread(SelectToService event) {
        if ("SelectLeiFengActivity_onCreate".equals(event.getMsg())) {
            selecting = true;
            // A copy: the screen clears the list it was given when it closes.
            EventBus.getDefault().post(new ArrayList<TuiSongLeiFengModel>(leifengs));
        } else if ("SelectLeiFengActivity_finish".equals(event.getMsg())) {
            selecting = false;
            leifengs.clear();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
