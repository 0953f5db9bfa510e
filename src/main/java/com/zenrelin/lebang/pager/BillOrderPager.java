/*
 * Shows the user's bill orders in a pull-to-refresh list, loaded page by page from a POST endpoint
 * with bs "xsel". initView, run from the super constructor, inflates the layout, finds views,
 * builds the adapter, wires listeners and fires the first request in that order, since each step
 * reads fields the earlier ones set. Refresh resets page to 1 and load-more increments it.
 * getDataFromNet snapshots page so that a late response for an outdated page is dropped.
 * processData filters out status "0" orders, then replaces or extends datas, and a tapped row
 * opens a screen chosen by its status and review flag.
 */
package com.zenrelin.lebang.pager;

import android.app.Activity;
import android.content.Intent;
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
import com.zenrelin.lebang.activity.LfOrderInfoActivity;
import com.zenrelin.lebang.activity.OrderRuning;
import com.zenrelin.lebang.activity.PingjiaActivity;
import com.zenrelin.lebang.adapter.Lf_OrderTwoAdapter;
import com.zenrelin.lebang.model.OrderBaseInfoModel;
import com.zenrelin.lebang.model.OrderInfo;
import com.zenrelin.lebang.utils.ACache;
import com.zenrelin.lebang.utils.GsonUtil;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单
 */
public class BillOrderPager extends Base_Pager {

    private static final String TAG = "BillOrderPager";
    private RotateLoading main_pb;
    private LinearLayout iv_moren;
    /**
     * Page number sent to the server; 1 means the response replaces the list, above 1 means it is
     * appended.
     */
    private int page;
    /**
     * A compile-time constant, so it already holds its value when initView runs inside the super
     * constructor.
     */
    private final String url = "http://app-server.example/apps/order.php?";
    private XRecyclerView mRefreshList;
    private Lf_OrderTwoAdapter mListViewAdapter;
    /**
     * Current rows; processData may swap in the parsed list, so the adapter is handed the new
     * reference through refreshData.
     */
    private List<OrderInfo> datas;
    private ACache mCache;
    /**
     * Openid read from ACache under "mopenid" and sent with each request.
     */
    private String mopenid;
    public BillOrderPager(Activity activity) {
        super(activity);
    }

    @Override
    public View initView() {
        // 父类构造方法里调用本方法，此时字段初始化还没执行，所以在这里赋初值
        page = 1;
        datas = new ArrayList<>();
        // Order matters: ListViewFindViews must set mRefreshList and main_pb before the adapter,
        // the listeners and the first request use them.
        View view = View.inflate(activity, R.layout.pager_two, null);
        ListViewFindViews(view);
        ListViewFormatViews();
        ListViewSetListener();
        getDataFromNet(url);
        return view;
    }

    private void ListViewSetListener() {
        mRefreshList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {//下拉刷新
                // Clearing datas leaves the list empty until a successful page 1 response replaces
                // it.
                page = 1;
                datas.clear();
                getDataFromNet(url);
                mListViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadMore() {//上拉加载
                // page is incremented before the request, so the request asks for the next page
                // and processData appends its rows.
                page++;
                getDataFromNet(url);
                mListViewAdapter.notifyDataSetChanged();
            }
        });

        mListViewAdapter.setOnItemClickListener(new Lf_OrderTwoAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {

                // Status "2" or "3" opens the running-order screen with the receiver openid and
                // order id; "4" depends on the review flag; "0", "1" or "5" open order details
                // marked "quxiao"; any other status does nothing.
                if (datas.get(position).getStatus().equals("2") || datas.get(position).getStatus().equals("3")) {
                    Intent intent = new Intent(activity, OrderRuning.class);
                    intent.putExtra("jdopenid",datas.get(position).getJdopenid());
                    intent.putExtra("order_id",datas.get(position).getOrder_id());
                    activity.startActivity(intent);
                }else if (datas.get(position).getStatus().equals("4")){
                    if(datas.get(position).getPl().equals("2")){//去评价
                        Intent intent = new Intent(activity, PingjiaActivity.class);
                        intent.putExtra("order_id", datas.get(position).getOrder_id());
                        intent.putExtra("openid", datas.get(position).getJdopenid());
                        intent.putExtra("plbs", "2");
                        activity.startActivity(intent);
                        // Closes the host activity after opening the review screen.
                        activity.finish();
                    }else if (datas.get(position).getPl().equals("1")){//已经评价的，可以进入订单详情
                        Intent intent = new Intent(activity, LfOrderInfoActivity.class);
                        intent.putExtra("orderid",datas.get(position).getOrder_id());
                        intent.putExtra("quxiao", "yipingjia");
                        activity.startActivity(intent);
                    }
                }else if (datas.get(position).getStatus().equals("0") || datas.get(position).getStatus().equals("1") ||datas.get(position).getStatus().equals("5") ){
                    Intent intent = new Intent(activity, LfOrderInfoActivity.class);
                    intent.putExtra("orderid",datas.get(position).getOrder_id());
                    intent.putExtra("quxiao", "quxiao");
                    activity.startActivity(intent);
                }
            }

            @Override
            public void onLongClick(int position) {

            }
        });
    }

    private void ListViewFindViews(View view) {
        mRefreshList = (XRecyclerView) view.findViewById(R.id.rl_lf_order);
        main_pb = (RotateLoading) view.findViewById(R.id.rotateloading);
        iv_moren = (LinearLayout) view.findViewById(R.id.iv_moren);
    }

    private void ListViewFormatViews() {
        mCache = ACache.get(activity);
        mopenid = mCache.getAsString("mopenid");
        // The adapter starts on the same list object as datas.
        mListViewAdapter = new Lf_OrderTwoAdapter((ArrayList) datas, activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRefreshList.setLayoutManager(layoutManager);
        //设置刷新样式
        mRefreshList.setRefreshProgressStyle(22);
        mRefreshList.setLoadingMoreProgressStyle(7);
        mRefreshList.setArrowImageView(R.drawable.iconfont_downgrey);
        mRefreshList.setAdapter(mListViewAdapter);
    }

    private void getDataFromNet(String url) {
        main_pb.start();
        // Snapshot of the page this request asks for; onSuccess compares it with the current page,
        // e.g. a load-more for page 3 that returns after a refresh has reset page to 1 is ignored.
        final int asked = page;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("bs", "xsel");
        params.addBodyParameter("openid", mopenid);
        params.addBodyParameter("page", "" + page);
        Log.e(TAG, "bs_  " + "xsel");
        Log.e(TAG, "page_  " + page);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (asked != page) {
                    return;//已被刷新取代的请求
                }
                // Ends both the refresh and the load-more animation, since the callback does not
                // know which gesture started the request.
                mRefreshList.refreshComplete();
                mRefreshList.loadMoreComplete();
                processData(responseInfo.result);
                // Success hides the placeholder and shows the list; onFailure does the reverse and
                // shows a toast.
                iv_moren.setVisibility(View.GONE);
                mRefreshList.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                mRefreshList.refreshComplete();
                mRefreshList.loadMoreComplete();
                Toast.makeText(activity, "\u7f51\u7edc\u9519\u8bef", Toast.LENGTH_SHORT).show();
                iv_moren.setVisibility(View.VISIBLE);
                mRefreshList.setVisibility(View.GONE);
                main_pb.stop();
            }
        });
    }

    private void processData(String json) {
        main_pb.stop();
        OrderBaseInfoModel orderBaseInfoModel = GsonUtil.jsonToBean(json, OrderBaseInfoModel.class);
        // Acts only on a parsed body with code "200" and a num other than "0"; otherwise datas and
        // the adapter are left unchanged.
        if (orderBaseInfoModel != null && "200".equals(orderBaseInfoModel.getCode())) {
            if (!orderBaseInfoModel.getObj().getNum().equals("0")) {
                List<OrderInfo> content = orderBaseInfoModel.getObj().getContent();
                // 去掉状态为0的订单
                for (int i = 0; content != null && i < content.size(); i++) {
                    if ("0".equals(content.get(i).getStatus())) {
                        content.remove(i);
                        i--;
                    }
                }
                // A null content list only shows a toast and keeps the current rows.
                if (content == null) {
                    Toast.makeText(activity, "\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86", Toast.LENGTH_SHORT).show();
                } else {
                    // Page 1 replaces datas with the parsed list; later pages append, and an empty
                    // later page adds nothing.
                    if (page > 1) {
                        if (content.size() > 0) {
                            datas.addAll(content);
                        }
                    } else {
                        datas = content;
                    }

                    mListViewAdapter.refreshData(datas);

                }
            }
        }
    }

}
