/*
 * Lists nearby places for the user to pick from and records the choice. onCreate sends a POST with
 * the cached longitude and latitude, and the response is parsed into mList and shown through
 * AutoAdapter on the UI thread. Tapping a row builds a CommunityDb from that row's text views and
 * the id at the same position in mList, and saves it. It then posts a CommunityDetails event on
 * the default EventBus and starts MainActivity. mList is shared between the network callback and
 * the click handler, so row positions must line up with it.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.adapter.AutoAdapter;
import com.zenrelin.lebang.model.Community;
import com.zenrelin.lebang.model.CommunityDb;
import com.zenrelin.lebang.model.CommunityDetails;
import com.zenrelin.lebang.utils.ACache;
import com.zenrelin.lebang.utils.GsonUtil;
import com.zenrelin.lebang.utils.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位
 */
public class CommunityActivity extends Activity {
    private ListView listView;
    private Activity activity;
    private ACache mCache;
    /**
     * Starts as an empty list and is replaced wholesale by each successful response; the click
     * handler indexes it by row position, so it must be the same list the adapter was built from.
     */
    private List<Community.ObjBean.ContentBean> mList;
    private AutoAdapter autoAdapter;
    private EditText editText;
    private String text;
    private AutoCompleteTextView CompleteText;
    private DbUtils db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        activity = CommunityActivity.this;

        mCache = ACache.get(activity);

        initView();
        mList = new ArrayList<>();


        // 获取周边地点
        getCommunity("", mCache.getAsString("mlongitude") + "," + mCache.getAsString("mlatitude"));

        // 存社区数据
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(this);
        // db is assigned before onCreate returns, and row clicks are delivered on the main thread
        // only after that, so the click handler finds it set even though the request above was
        // already sent.
        config.setDbName("xhrxzq");
        config.setDbVersion(1);
        db = DbUtils.create(config);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                final CommunityDb communityDb = new CommunityDb();
                TextView locationTv = (TextView) view.findViewById(R.id.height_location_tv);
                TextView detailsLocationTv = (TextView) view.findViewById(R.id.height_details_location_tv);
                try {

                    List<CommunityDb> list = new ArrayList<>();

                    if (mList != null) {
                       //加入社区id
                        communityDb.setSheQuId(mList.get(i).getId());
                    }
                    //加入地点
                    communityDb.setLocation(locationTv.getText().toString().trim());
                    //加入详细地点
                    communityDb.setDetailsLocation(detailsLocationTv.getText().toString().trim());

                    // The table is created on demand before each save, so the first tap against a
                    // fresh database still has a table to write into.
                    list.add(0, communityDb);
                    db.createTableIfNotExist(CommunityDb.class);
                    db.saveAll(list);

                } catch (DbException e) {
                    e.printStackTrace();
                }

                Log.e("where", locationTv.getText().toString().trim());


                Intent intent = new Intent(CommunityActivity.this, MainActivity.class);
                CommunityDetails communityDetails = new CommunityDetails();
                communityDetails.setDetailsName(locationTv.getText().toString().trim());
                communityDetails.setName(detailsLocationTv.getText().toString().trim());
                communityDetails.setId(mList.get(i).getId());
                // Posted before startActivity, and a plain post reaches only subscribers already
                // registered on the default bus, so a receiver that registers later misses it.
                EventBus.getDefault().post(communityDetails);


                startActivity(intent);
            }
        });

    }

    private void initView() {
        listView = (ListView) findViewById(R.id.lv_location);
    }

    /**
     * Strips every U+FEFF character wherever it occurs, for example a leading one before abc
     * leaves just abc; a null input returns null instead of throwing.
     */
    public static String formatString(String text) {
        return text == null ? null : text.replaceAll("\uFEFF", "");
    }

    /**
     * 根据关键字和坐标搜索附近商圈
     *
     * @param mingcheng
     * @param zuobiao
     */
    public void getCommunity(String mingcheng, String zuobiao) {
        // Both arguments go in the POST body next to a fixed operation parameter; onCreate passes
        // an empty first argument and coordinates joined as longitude, a comma, then latitude.
        String url = "http://www.app-server.example/apps/shequ.php?";
        RequestParams params = new RequestParams();
        params.addBodyParameter("bs", "shequliebiao");
        params.addBodyParameter("mingcheng", mingcheng);
        params.addBodyParameter("zuobiao", zuobiao);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String json = responseInfo.result;
                Log.e("Android", responseInfo.result);

                LogUtil.LogShitou(json);

                // The parsed content list replaces mList before the adapter is rebuilt inside
                // runOnUiThread, since views may only be touched from the main thread.
                Community community = GsonUtil.jsonToBean(json, Community.class);
                mList = community.getObj().getContent();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("SIZE", String.valueOf(mList.size()));
                        autoAdapter = new AutoAdapter(CommunityActivity.this, mList);
                        listView.setAdapter(autoAdapter);
                    }
                });

                Log.e("Android", responseInfo.result);

                LogUtil.LogShitou(json);

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On failure mList and the adapter are left as they were, so after a failed first
                // request the list stays empty.
                Toast.makeText(CommunityActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
