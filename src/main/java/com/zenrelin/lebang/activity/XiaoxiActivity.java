/*
 * Shows a paged list of Xiaoxi items in an XRecyclerView, loaded through the base class's request
 * cycle: request(GETXIAOXI) leads to doInBackground, which asks action.getInformationList for the
 * current page, and the reply comes back to onSuccess or onFailure under the same code. The page
 * counter and the datas list are shared by the refresh, load-more and resume paths. Refresh and
 * resume reset to page 1 and empty the list, while load-more advances the page and appends. The
 * first load happens in onResume, since populateData does nothing.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.adapter.XiaoxiAdapter;
import com.zenrelin.lebang.model.Xiaoxi;
import com.zenrelin.lebang.model.XiaoxiModel;
import com.zenrelin.lebang.utils.ACache;
import com.sd.core.network.http.HttpException;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.List;

public class XiaoxiActivity extends BaseActivity{

    private ACache mCache;
    private Activity activity;
    private XiaoxiAdapter mAdapter;
    /**
     * Page sent to getInformationList; starts at 1, is reset to 1 by refresh and resume, is raised
     * by load-more and is lowered again on failure.
     */
    private int page = 1;
    private static  final  String TAG = "XiaoxiActivity";
    private static final int GETXIAOXI = 1;
    /**
     * Rows backing the adapter; it starts as an ArrayList, which the cast in formatViews relies
     * on, and onSuccess may replace it with the list the reply model returns.
     */
    private List<Xiaoxi> datas = new ArrayList<Xiaoxi>();
    private LinearLayout ll_back;
    private XRecyclerView mXRecyclerView;
    private RotateLoading rotateloading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoxi);
        // The order matters: formatViews uses the recycler found here, and setListener calls into
        // the adapter that formatViews creates.
        findViews();
        formatViews();
        setListener();
        populateData();

    }

    @Override
    public void populateData() {

    }

    @Override
    public void findViews() {
        rotateloading =  (RotateLoading) findViewById(R.id.rotateloading);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        mXRecyclerView = (XRecyclerView) findViewById(R.id.rl_xiaoxi);
    }

    @Override
    public void formatViews() {
        activity = this;
        mCache = ACache.get(activity);
        //这段代码为了适配RecyclerView
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(layoutManager);
        mXRecyclerView.setRefreshProgressStyle(22);
        mXRecyclerView.setLoadingMoreProgressStyle(7);
        mXRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // The adapter is given datas itself, and later changes reach it through refreshData or
        // notifyDataSetChanged.
        mAdapter = new XiaoxiAdapter((ArrayList<Xiaoxi>) datas,activity);
        mXRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over at page 1 with an empty list, so the reply to this request
                // refills it in onSuccess.
                page = 1;
                datas.clear();
                request(GETXIAOXI);
                mAdapter.notifyDataSetChanged();
                mXRecyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Advance before requesting so doInBackground reads the new page; e.g. from page 2
                // this asks for page 3, and onFailure steps it back to 2.
                page++;
                request(GETXIAOXI);
                mAdapter.notifyDataSetChanged();
                mXRecyclerView.loadMoreComplete();
            }
        });

    }

    @SuppressWarnings("deprecation")
    @Override
    public Object doInBackground(int requestCode) throws HttpException {
        Object result = null;
        switch (requestCode) {
            case GETXIAOXI:
                // page is read when this runs, so it reflects the change the listener or onResume
                // made just before calling request.
                result = action.getInformationList(page);
                break;

            default:
                result = super.doInBackground(requestCode);
                break;
        }
        return result;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case GETXIAOXI:
                rotateloading.stop();
                XiaoxiModel celainfo = (XiaoxiModel) result;
                // When num is "0" the reply is ignored, and the list and adapter stay as they
                // were.
                if (!celainfo.getNum().equals("0")){
                    List<Xiaoxi> list = celainfo.getContent();
                    // A null content list shows a short notice and leaves through break, skipping
                    // refreshData.
                    if (list == null) {
                        Toast.makeText(getApplicationContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                        break;
                    } else if (datas.size() > 0) {
                        if (list.size() > 0){
                            datas.addAll(list);
                        }
                    } else {
                        datas = list;
                    }
                    mAdapter.refreshData(datas);
                }
                    break;

        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        switch (requestCode) {
            case GETXIAOXI:
                Toast.makeText(getApplicationContext(),"联网失败",Toast.LENGTH_SHORT).show();
                rotateloading.stop();
                // the page that failed is asked again by the next load
                page = Math.max(1, page - 1);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume, including the first show after onCreate, restarts from page 1 with an empty
        // list and spins the loader until onSuccess or onFailure stops it.
        rotateloading.start();
        page = 1;
        datas.clear();
        request(GETXIAOXI);
        mAdapter.notifyDataSetChanged();
        mXRecyclerView.refreshComplete();
    }
}
