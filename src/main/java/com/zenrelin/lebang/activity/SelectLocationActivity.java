/*
 * Loads a list of communities from the server, shows it, and returns the one the user taps to the
 * calling activity. onCreate calls findViews, formatViews, setListener and populateData, then
 * request(GETDATAFORNET). formatViews has to run before populateData because it creates the
 * adapter that populateData attaches. doInBackground sends mingcheng and a "longitude,latitude"
 * string built from cached values. onSuccess swaps the result into datas. A tap caches four fields
 * of the chosen community and returns it through setResult.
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
import com.zenrelin.lebang.adapter.SelectLocationAdapter;
import com.zenrelin.lebang.model.ObtainLocationBean;
import com.zenrelin.lebang.utils.ACache;
import com.zenrelin.lebang.utils.Constant;
import com.sd.core.network.http.HttpException;

import java.util.ArrayList;

/**
 * 名称：SelectLocationActivity
 * 简述：小区列表界面，选择所属小区
 */
public class SelectLocationActivity extends BaseActivity {

    //-----------常量
    //log
    private static final String TAG = "SelectLocationActivity";
    /**
     * This field hides any isDebug inherited from BaseActivity and takes its value from
     * Constant.ISDEBUG.
     */
    private boolean isDebug = Constant.ISDEBUG;

    //访问网络，请求码
    private static final int GETDATAFORNET = 1; //获取小区列表

    //-----------成员变量（包括共享数据、传递数据等）
    private String mingcheng = "";
    /**
     * Built in formatViews as longitude then latitude joined by a comma.
     */
    private String zuobiao = "";
    private String mOpenid = "";
    private String communityId = "";
    private String communityName = "";

    //-----------系统变量（包括上下文Activity和Cache等）
    private Activity activity;
    private ACache mCache;

    //-----------组件系统（包括View、Adapter等）
    //Views
    private ListView mListView;

    //Adapter
    private SelectLocationAdapter mAdapter;

    //Data
    private ArrayList<ObtainLocationBean.ObjBean.ContentBean> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectlocation);

        //控件初始化
        findViews();

        //参数初始化
        formatViews();

        //事件响应
        setListener();

        //数据填充
        populateData();

        request(GETDATAFORNET);
    }

    @Override
    public void findViews() {
        mListView = (ListView) findViewById(R.id.xrv_selectlocation_context);
    }

    @Override
    public void formatViews() {
        activity = this;
        mCache = ACache.get(activity);
        // datas stays empty until onSuccess replaces it, so a tap before that has no row to index.
        datas = new ArrayList<>();
        mAdapter = new SelectLocationAdapter(activity);
        //log
        if (isDebug){
            Logger.init(TAG);
        }
        String mlongitude = mCache.getAsString("mlongitude");
        String mlatitude = mCache.getAsString("mlatitude");
        mOpenid = mCache.getAsString("mopenid");
        // Cached values of "116.3" and "39.9" give "116.3,39.9"; a missing value is joined as the
        // text "null", following Java string concatenation.
        zuobiao = mlongitude + "," + mlatitude;
    }

    @Override
    public void populateData() {
        // The adapter is attached while it is still empty; onSuccess fills it later through
        // refreshData.
        mListView.setAdapter(mAdapter);

    }

    @Override
    public Object doInBackground(int requestCode) throws HttpException {
        Object result = null;
        switch (requestCode) {
            case GETDATAFORNET:
                Logger.wtf(mingcheng);
                Logger.wtf(zuobiao);
                result = action.selectLocation(mingcheng, zuobiao);
                break;
            default:
                return super.doInBackground(requestCode);
        }
        return result;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case GETDATAFORNET:
                // Raw cast of the network result; a result that is not an ArrayList throws
                // ClassCastException here.
                datas = (ArrayList) result;
                // datas and the adapter now hold the same list, so the click positions in
                // setListener line up with the rows shown.
                mAdapter.refreshData(datas);
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        switch (requestCode) {
            case GETDATAFORNET:
                Toast.makeText(getApplicationContext(), "获取小区列表失败", Toast.LENGTH_SHORT).show();
                break;

        }
    }

    @Override
    public void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//Listview的点击事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the chosen community's id, name, photo and coordinate in the cache before
                // the result is returned.
                mCache.putnull("communityid", datas.get(position).getId());
                mCache.putnull("communityname", datas.get(position).getMingcheng());
                mCache.putnull("communityphoto", datas.get(position).getZhaopian());
                mCache.putnull("communitycoordinate", datas.get(position).getZuobiao());
                // Reuses the launching intent as the result carrier, so any extras the caller put
                // in it are returned along with "location".
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                // putSerializable needs ContentBean to be Serializable.
                bundle.putSerializable("location", datas.get(position));
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);//RESULT_OK为Activity系统常量，状态码为-1
                //关闭Activity
                finish();
            }
        });
    }
}
