/*
 * Lists the orders for the cached openid in an XRecyclerView with pull-to-refresh and load-more. A
 * tapped row opens a screen chosen by the order's status and pl values. onCreate only wires up the
 * views, adapter and listeners; the first request comes from onResume, which resets to page 1 each
 * time the activity comes to the foreground. Each reply whose page still matches the current page
 * is cached, filtered and merged into datas by processData, then handed to the adapter.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.adapter.Lf_OrderTwoAdapter;
import com.zenrelin.lebang.model.OrderBaseInfoModel;
import com.zenrelin.lebang.model.OrderInfo;
import com.zenrelin.lebang.utils.ACache;
import com.zenrelin.lebang.utils.GsonUtil;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class MyOrderActivity extends Activity {
    private XRecyclerView mRefreshList;
    private Activity activity;
    private LinearLayout iv_moren;
    private ACache mCache;
    private String mopenid;
    private Lf_OrderTwoAdapter mListViewAdapter;
    /**
     * Increased by load-more, and reset to 1 by pull-to-refresh and onResume; request callbacks
     * compare against it to drop stale replies.
     */
    private int page = 1;//页数
    private RotateLoading main_pb;
    /**
     * The list the click handler indexes; processData appends to it on later pages and replaces it
     * on page 1.
     */
    private List<OrderInfo> datas = new ArrayList<>();
    private final String url = "https://api.community.example/apps/order.php?";
    /**
     * Serves as both the log tag and the ACache key under which raw replies are stored.
     */
    private static final String TAG = "MyOrderActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lf_orderlist);
        // Views must be found before ListViewFormatViews configures mRefreshList and before
        // ListViewSetListener attaches listeners to it.
        setTitle();
        ListViewFindViews();
        ListViewFormatViews();
        ListViewSetListener();
    }

    private void ListViewFindViews() {
        mRefreshList = (XRecyclerView) findViewById(R.id.rl_lf_order);
        main_pb = (RotateLoading) findViewById(R.id.rotateloading);
        iv_moren = (LinearLayout) findViewById(R.id.iv_moren);
    }


    private void ListViewFormatViews() {
        activity = this;
        mCache = ACache.get(activity);
        // Read once at creation; every request from this instance sends this value.
        mopenid = mCache.getAsString("mopenid");
        mListViewAdapter = new Lf_OrderTwoAdapter((ArrayList<OrderInfo>) datas, getApplicationContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRefreshList.setLayoutManager(layoutManager);
        mRefreshList.setRefreshProgressStyle(22);//下拉图标
        mRefreshList.setLoadingMoreProgressStyle(7);//上拉图标
        mRefreshList.setArrowImageView(R.drawable.iconfont_downgrey);//下拉箭头图标
        mRefreshList.setAdapter(mListViewAdapter);
    }

    private void ListViewSetListener() {
        mRefreshList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clears the rows and notifies the adapter right away, so the old list disappears
                // before the reply arrives.
                page = 1;
                datas.clear();
                getDataFromNet(url);
                mListViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadMore() {
                // The page is increased before sending, so going from page 2 requests page 3.
                page++;
                getDataFromNet(url);
                mListViewAdapter.notifyDataSetChanged();
            }
        });

        mListViewAdapter.setOnItemClickListener(new Lf_OrderTwoAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Status "2" or "3" opens OrderRuning, and "4" branches on pl. Statuses "0", "1"
                // and "5" open the order details with "quxiao"; any other status does nothing.
                String stutas = datas.get(position).getStatus();


                if (stutas.equals("2") || stutas.equals("3")) {
                    Intent intent = new Intent(activity, OrderRuning.class);

                    intent.putExtra("jdopenid", datas.get(position).getJdopenid());
                    intent.putExtra("order_id", datas.get(position).getOrder_id());
                    startActivity(intent);

                } else if (stutas.equals("4")) {
                    // pl "2" opens the rating screen with plbs "2", and pl "1" opens the details
                    // marked "yipingjia"; other pl values do nothing.
                    if (datas.get(position).getPl().equals("2")) {
                        Intent intent = new Intent(activity, PingjiaActivity.class);
                        intent.putExtra("order_id", datas.get(position).getOrder_id());
                        intent.putExtra("openid", datas.get(position).getJdopenid());
                        intent.putExtra("plbs", "2");
                        startActivity(intent);
                    } else if (datas.get(position).getPl().equals("1")) {
                        Intent intent = new Intent(activity, LfOrderInfoActivity.class);
                        intent.putExtra("orderid", datas.get(position).getOrder_id());
                        intent.putExtra("quxiao", "yipingjia");
                        startActivity(intent);


                    }
                } else if (stutas.equals("0") || stutas.equals("1") || stutas.equals("5")) {
                    Intent intent = new Intent(activity, LfOrderInfoActivity.class);
                    intent.putExtra("orderid", datas.get(position).getOrder_id());
                    intent.putExtra("quxiao", "quxiao");
                    startActivity(intent);
                }

            }


            @Override
            public void onLongClick(int position) {

            }
        });

    }

    private void ListViewPopulateData() {
        getDataFromNet(url);
    }


    private void getDataFromNet(String url) {
        main_pb.start();
        // Captures the page at send time. If a load-more for page 3 is pending when a refresh sets
        // page back to 1, its reply sees 3 != 1 and is discarded.
        final int asked = page;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();


        params.addBodyParameter("bs", "xsel");
        params.addBodyParameter("openid", mopenid);
        params.addBodyParameter("page", "" + page);

        Log.e(TAG, "bs_  " + "xsel");
        Log.e(TAG, "openid_  " + mopenid);
        Log.e(TAG, "page_  " + page);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A discarded reply returns before any view or data change.
                if (asked != page) {
                    return;//已被刷新取代的请求
                }
                // Both completions are called because either the pull or the load-more gesture may
                // have started this request.
                mRefreshList.refreshComplete();
                mRefreshList.loadMoreComplete();
                mCache.put(TAG, responseInfo.result);

                processData(responseInfo.result);
                iv_moren.setVisibility(View.GONE);
                mRefreshList.setVisibility(View.VISIBLE);

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                mRefreshList.refreshComplete();
                mRefreshList.loadMoreComplete();
                Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
                iv_moren.setVisibility(View.VISIBLE);
                mRefreshList.setVisibility(View.GONE);
                main_pb.stop();
            }
        });
    }


    private void processData(String json) {
        // The spinner is stopped first, so it stops even when the reply is rejected below.
        main_pb.stop();
        OrderBaseInfoModel orderBaseInfoModel = GsonUtil.jsonToBean(json, OrderBaseInfoModel.class);

        // A null model or a code other than "200" leaves datas and the adapter untouched, as does
        // a num of "0".
        if (orderBaseInfoModel != null && "200".equals(orderBaseInfoModel.getCode())) {
            if (!orderBaseInfoModel.getObj().getNum().equals("0")) {
                List<OrderInfo> list = orderBaseInfoModel.getObj().getContent();
                if (list == null) {
                    Toast.makeText(getApplicationContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                } else {

                    // Removes orders with status "0". Stepping i back after a removal re-checks
                    // the element that shifted into slot i: [0,0,2] becomes [0,2] and then [2].
                    for (int i = 0; i < list.size(); i++) {
                        if ("0".equals(list.get(i).getStatus())) {
                            list.remove(i);
                            i--;
                        }

                    }

                    // Later pages are appended, while page 1 replaces datas with the parsed list
                    // object itself.
                    if (page > 1) {
                        if (list.size() > 0) {
                            datas.addAll(list);
                        }
                    } else {
                        datas = list;
                    }

                    mListViewAdapter.refreshData(datas);

                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        // Runs after onCreate and on every return to this screen, such as coming back from an
        // order screen, so the list always restarts at page 1.
        page = 1;
        datas.clear();
      getDataFromNet(url);
        mListViewAdapter.notifyDataSetChanged();
        mRefreshList.refreshComplete();

    }

    //设置标题栏
    private void setTitle() {
        // The back and right title views are hidden. The back view's listener still finishes the
        // activity if that view is ever shown.
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_titlebar_container);
        ImageView mTitleBack = (ImageView) findViewById(R.id.iv_titlebar_left);
        TextView mTitle = (TextView) findViewById(R.id.tv_titlebar_title);
        TextView mTitleRight = (TextView) findViewById(R.id.tv_titlebar_right);
        mTitle.setText("我的订单");
        mTitleRight.setText("确定");
        mTitleBack.setVisibility(View.GONE);
        mTitleRight.setVisibility(View.GONE);
        mTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }
}
