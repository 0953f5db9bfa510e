/*
 * Shows a list of TuiSongLeiFengModel entries that arrives through EventBus and, when one is
 * tapped, posts that entry's order_qdid to the server and, on a "200" reply, opens OrderRuning
 * with the chosen entry. onCreate runs findViews, then formatViews (which registers with
 * EventBus), then setListener, and only then posts a SelectToService event. The list comes back
 * through onEventMainThread, which builds a new adapter every time. The click handler saves the
 * chosen entry in fields that doInBackground and onSuccess read later.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.adapter.SelectLFNewAdapter;
import com.zenrelin.lebang.model.SelectToService;
import com.zenrelin.lebang.model.TuiSongLeiFengModel;
import com.zenrelin.lebang.utils.ACache;
import com.sd.core.network.http.HttpException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectLeiFengActivity extends BaseActivity{

    private String TAG = "SelectLeiFengActivity";

    /**
     * Request code that routes the same call through doInBackground, onSuccess and onFailure.
     */
    private final int POSTSELECTLEIFENG = 1;


    private Activity activity;

    private ACache mCache;
    /**
     * Starts as an empty list so onDestroy can clear it even if no event arrived;
     * onEventMainThread then replaces it with the delivered list.
     */
    private List<TuiSongLeiFengModel> data = null;

    /**
     * Set on item click and read again in onSuccess to pass the chosen entry to OrderRuning.
     */
    private TuiSongLeiFengModel leifeng;

    /**
     * Set on item click just before request(POSTSELECTLEIFENG), which sends this value through
     * doInBackground.
     */
    private String order_qdid;

    //组件
    private ListView ll_leifeng;
    private SelectLFNewAdapter mListViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectleifeng);

        findViews();

        formatViews();

        setListener();

        // Registration already happened in formatViews, so a list posted in answer to this event
        // can reach onEventMainThread.
        EventBus.getDefault().post(new SelectToService("SelectLeiFengActivity_onCreate"));

    }

    @Override
    public void findViews() {
        ll_leifeng = (ListView) findViewById(R.id.ll_leifeng);
    }

    @Override
    public void formatViews() {
        activity = this;
        mCache = ACache.get(activity);

        EventBus.getDefault().register(activity);
        data = new ArrayList<TuiSongLeiFengModel>();

        if (isDebug){
            Logger.init(TAG);
        }

    }

    @Override
    public void setListener() {
        ll_leifeng.setOnItemClickListener(new AdapterView.OnItemClickListener() {//Listview的点击事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the same list object that was given to the adapter, so the
                // tapped row and this entry match.
                leifeng = data.get(position);
                order_qdid = data.get(position).getOrder_qdid();
                mCache.put("beipinglunid",leifeng.getOpenid());//被评论的雷锋id
                mCache.put("dangqiandingdanhao",leifeng.getOrder_id());//当前订单号
                request(POSTSELECTLEIFENG);
                EventBus.getDefault().post(new SelectToService("SelectLeiFengActivity_finish"));
                finish();
            }
        });
    }

    /**
     * 请求网络
     * @param requestCode
     * @return
     * @throws HttpException
     */
    @Override
    public Object doInBackground(int requestCode) throws HttpException {
        Object result = null;
        // Request codes not handled here fall through to the base class.
        switch (requestCode) {
            case POSTSELECTLEIFENG:
                result = action.postSelectLeiFeng(order_qdid);
                break;
            default:
                return super.doInBackground(requestCode);
        }
        return result;
    }

    /**
     * 请求网络回调
     * @param requestCode
     * @param result
     */
    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case POSTSELECTLEIFENG:
                // This local variable hides the field, so the list is reached below through
                // this.data.
                String data = (String) result;
                // Only the exact string "200" counts as success; any other value, null included,
                // shows the failure toast.
                if ("200".equals(data)){ //雷锋信息上传成功
                    this.data.clear();
                    Intent intent = new Intent(activity, OrderRuning.class);
                    intent.putExtra("leifeng", leifeng);
                    startActivity(intent);
                } else { //雷锋信息上传失败
                    Toast.makeText(getApplicationContext(),"雷锋信息上传失败",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        switch (requestCode) {
            case POSTSELECTLEIFENG:
                Toast.makeText(getApplicationContext(),"联网失败",Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * The parameter type is checked only as List at run time, so the element type of a posted list
     * is not verified.
     */
    public void onEventMainThread(List<TuiSongLeiFengModel> data){
        // A new adapter is built on every delivery and attached below, replacing the previous one.
        mListViewAdapter = new SelectLFNewAdapter(activity);
        this.data = data;
        mListViewAdapter.refreshData(this.data);
        if (null == this.data || this.data.isEmpty()){
            if (isDebug){

                Logger.wtf(this.data.toString());
            }

        }
        // Looks the ListView up again if it is still null, so setAdapter has a view to work on.
        if (null == ll_leifeng){
            ll_leifeng = (ListView)findViewById(R.id.ll_leifeng);
        }

        ll_leifeng.setAdapter(mListViewAdapter);
        mListViewAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list cleared here is the same object that was received from the event.
        data.clear();
        // Matches the register call in formatViews.
        EventBus.getDefault().unregister(activity);
    }


}
