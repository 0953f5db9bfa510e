/*
 * Shows the user's orders in a pull-to-refresh list and opens a screen chosen by the status of the
 * tapped order. onResume and pull-to-refresh reset to page 1 and clear the list, and load-more
 * moves to the next page. Each of them then calls getDataFromNet, which POSTs the cached openid
 * and the page number, stores the raw answer in ACache and hands it to processData. processData
 * parses the JSON and either replaces the shared datas list (page 1) or appends to it (later
 * pages), then pushes it to the adapter. The page field is shared by the listeners and the HTTP
 * callbacks, and a response is checked against the page current when it arrives.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.adapter.Lf_OrderAdapter;
import com.zenrelin.lebang.model.OrderBaseInfoModel;
import com.zenrelin.lebang.model.OrderInfo;
import com.zenrelin.lebang.utils.ACache;
import com.zenrelin.lebang.utils.GsonUtil;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LfOrderListActivity extends Activity{

    private static final String TAG = "LfOrderListActivity";
    private XRecyclerView mRefreshList;
    private Lf_OrderAdapter mListViewAdapter;
    private ACache mCache;
    private String mopenid;
    private RotateLoading main_pb;
    private Activity activity;
    /**
     * Page number sent with the next request; it starts at 1, onRefresh and onResume set it back
     * to 1, and onLoadMore raises it before asking.
     */
    private int page = 1;
    /**
     * Rows the adapter shows and the click listener indexes into; processData can swap this
     * reference for the parsed list on page 1, so it is not fixed after onCreate.
     */
    private List<OrderInfo> datas = new ArrayList<OrderInfo>();
    /**
     * Every list request goes to this address; the user and page travel in the POST body, not in
     * the query string.
     */
    private final String url = "https://www.orders.example/apps/order.php?";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lf_orderlist);
        ListViewFindViews();
        ListViewFormatViews();
        ListViewSetListener();
    }

    private void ListViewFindViews() {
        mRefreshList = (XRecyclerView) findViewById(R.id.rl_lf_order);
        main_pb = (RotateLoading) findViewById(R.id.rotateloading);
    }

    private void ListViewFormatViews() {
        activity = this;
        mCache = ACache.get(activity);
        // The openid is read only here, so every request this screen makes during its life carries
        // the value cached at creation.
        mopenid = mCache.getAsString("mopenid");

        // The adapter starts on the same list object as datas; processData later hands it the
        // current datas through refreshData.
        mListViewAdapter = new Lf_OrderAdapter((ArrayList<OrderInfo>) datas,getApplicationContext());

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRefreshList.setLayoutManager(layoutManager);

        //设置下拉刷新的样式
        mRefreshList.setRefreshProgressStyle(22);
        //设置加载更多的样式
        mRefreshList.setLoadingMoreProgressStyle(7);
        mRefreshList.setArrowImageView(R.drawable.iconfont_downgrey);

// 设置适配器
        mRefreshList.setAdapter(mListViewAdapter);
    }

    private void ListViewSetListener() {
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mRefreshList.setLoadingListener(new XRecyclerView.LoadingListener() {


            @Override
            public void onRefresh() {
                // The request is asynchronous: the rows reach the adapter later through
                // processData, and the answer ends the refresh.
                page=1;
                datas.clear();
                getDataFromNet(url);
                mListViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request, so getDataFromNet sends and remembers the
                // new number.
                page++;
                getDataFromNet(url);
                mListViewAdapter.notifyDataSetChanged();

            }
        });

        mListViewAdapter.setOnItemClickListener(new Lf_OrderAdapter.OnItemClickListener() {
            @Override
            public void onClick(int i) {
                // The status string picks the target: "2" or "3" opens the map and broadcasts the
                // order, "4" depends on getPl(), and "0", "1" or "5" open the details with
                // "quxiao"; any other status does nothing.
                String stutas = datas.get(i).getStatus();
                if (stutas.equals("2")||stutas.equals("3")){
                    Timer timer = new Timer();
                    Intent intent = new Intent(LfOrderListActivity.this, HomeMapActivity.class);
                    // The broadcast runs on the Timer's own thread 2000 ms after scheduling, so
                    // startActivity on the next line has already been called by then.
                    timer.schedule(new LfTimeTask(getApplicationContext(), datas.get(i)), 2000);
                    startActivity(intent);
                } else if (stutas.equals("4")){
                    // When pl is "2", PingjiaActivity opens with plbs "1" and this screen
                    // finishes. When pl is "1", the details open with "yipingjia". Any other value
                    // does nothing.
                    if (datas.get(i).getPl().equals("2")){
                        Intent intent = new Intent(activity, PingjiaActivity.class);
                        intent.putExtra("order_id",datas.get(i).getOrder_id());
                        intent.putExtra("openid",datas.get(i).getOpenid());
                        intent.putExtra("plbs", "1");
                        startActivity(intent);
                        finish();
                    } else if (datas.get(i).getPl().equals("1")){
                        Intent intent = new Intent(activity, LfOrderInfoActivity.class);
                        intent.putExtra("orderid", datas.get(i).getOrder_id());
                        intent.putExtra("quxiao", "yipingjia");
                        startActivity(intent);
                    }

                    //弹出评价框和直接进详情页面
                } else if (stutas.equals("0")||stutas.equals("1")||stutas.equals("5")){
                    Intent intent = new Intent(activity, LfOrderInfoActivity.class);
                    intent.putExtra("orderid", datas.get(i).getOrder_id());
                    intent.putExtra("quxiao", "quxiao");
                    startActivity(intent);
                }
            }

            @Override
            public void onLongClick(int i) {

            }
        });
    }



    private void ListViewPopulateData() {
        getDataFromNet(url);
    }

    private void getDataFromNet(String url) {
        // The spinner starts for every request, and processData or onFailure stops it.
        main_pb.start();
        // The page is captured at send time. Example: a refresh asks for page 1, then load-more
        // raises page to 2 before page 1 answers, so the page 1 answer sees 1 != 2 and is dropped.
        final int asked = page;
        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addBodyParameter("bs","jsel");
        params.addBodyParameter("openid", mopenid);
        // The page goes as a decimal string, for example "3".
        params.addBodyParameter("page", "" + page);
        Log.e(TAG, "openid_  " + mopenid);
        Log.e(TAG, "page_  " + page);
        Log.e(TAG, "bs_  " + "jsel");
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // An answer for a page that a refresh or resume has since replaced is dropped.
                if (asked != page) {
                    return;
                }
                mRefreshList.refreshComplete();
                mRefreshList.loadMoreComplete();
                // The raw response is stored under the key "MyOrderActivity" before parsing, even
                // if it later fails the code check.
                mCache.put("MyOrderActivity",responseInfo.result);

                processData(responseInfo.result);

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Both the refresh and the load-more indicators are ended whichever one started
                // the request, and no page check is made here.
                mRefreshList.refreshComplete();
                mRefreshList.loadMoreComplete();
                Toast.makeText(getApplicationContext(),"网络错误",Toast.LENGTH_SHORT).show();

                main_pb.stop();
            }
        });
    }

    private void processData(String json) {
        main_pb.stop();
        OrderBaseInfoModel orderBaseInfoModel = GsonUtil.jsonToBean(json, OrderBaseInfoModel.class);
        // A null parse or any code other than "200" leaves the list unchanged and shows no
        // message.
        if (orderBaseInfoModel != null && "200".equals(orderBaseInfoModel.getCode())) {
            // A count of "0" also leaves the list untouched.
            if (!orderBaseInfoModel.getObj().getNum().equals("0")) {
                List<OrderInfo> list = orderBaseInfoModel.getObj().getContent();

                // A null content list shows "no more data" and keeps the current rows.
                if (list == null){
                    Toast.makeText(getApplicationContext(),"没有更多数据了",Toast.LENGTH_SHORT).show();
                }else {
                    // Page 1 replaces datas with the response list itself. A later page gets the
                    // new rows appended.
                    if (page > 1){
                        // An empty later page adds nothing, but the adapter is still refreshed
                        // below.
                        if (list.size()>0) {
                            datas.addAll(list);
                        }
                    }
                    else {
                        datas = list;
                    }

                    // On page 1 the adapter now receives the response list itself.
                    mListViewAdapter.refreshData(datas);
                }

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume follows onCreate and every return to this screen, so it loads the first page,
        // and coming back from a detail screen reloads page 1.
        page=1;
        datas.clear();
        getDataFromNet(url);
        mListViewAdapter.notifyDataSetChanged();
        // This ends the refresh indicator at once, while the request just sent is still pending.
        mRefreshList.refreshComplete();
    }

    /**
     * Holds the application context and one order so that, when run, it can broadcast that order
     * under the action "GUIDE".
     */
    private class LfTimeTask extends TimerTask {
        private Context context;
        private OrderInfo data;

        public LfTimeTask(Context context, OrderInfo data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public void run() {

            Intent intent = new Intent("GUIDE");

            intent.putExtra("orderinfo", data);

            // The context is the application context passed in by the click listener, so the send
            // does not go through this activity.
            context.sendBroadcast(intent);
        }
            }
}
