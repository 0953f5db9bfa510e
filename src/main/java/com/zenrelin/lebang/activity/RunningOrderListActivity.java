/*
 * Shows the signed-in user's in-progress orders in a paged, pull-to-refresh list and routes a
 * tapped order to the matching screen. Each page request runs on a worker thread and posts the raw
 * reply to mhandler. mhandler decodes it, keeps orders whose status is "2" or "3", appends them to
 * totalorders, and creates or refreshes the adapter. onCreate, the refresh and load-more listeners
 * and the failure callback all read and write the same page counter. Tapping a running order
 * returns it to the caller, opens the running-order screen and, two seconds later, broadcasts it
 * inside the app under the action "GUIDE".
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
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
import com.zenrelin.lebang.utils.MyUtil;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RunningOrderListActivity extends Activity {
    /**
     * Next page to request, starting at 1. Load-more raises it before asking, refresh resets it,
     * and a failed request sets it to one below the page that failed.
     */
    private int page=1;
    private static final String TAG="LfOrderListActivity";
    private String mopenid;
    /**
     * Orders gathered across all loaded pages. onCreate creates it as an ArrayList, so the cast in
     * the adapter constructor holds, and refresh clears it.
     */
    private List<OrderInfo> totalorders;
    private Lf_OrderAdapter mAdapter;
    private XRecyclerView rl_lf_order;
    private ACache mCache;
    private Activity activity;
    private RotateLoading rotateloading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=this;
        mCache=ACache.get(activity);
        // The openid is read from the cache before initData runs, because every request posts it
        // as a body parameter.
        mopenid=mCache.getAsString("mopenid");
        setContentView(R.layout.activity_lf_orderlist);
        totalorders=new ArrayList<>();
        initView();
        initData(page);
        // The spinner starts after the first request is issued. mhandler stops it once a reply is
        // handled, or the failure callback stops it.
        rotateloading=(RotateLoading)findViewById(R.id.rotateloading);
        rotateloading.start();
    }

    /**
     * Posts the list request for the given page with "bs" set to "jsel". The reply is not parsed
     * here; it goes to mhandler as message 1, so parsing and list changes happen on the thread
     * that owns mhandler.
     */
    private void initData(final int page) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    RequestParams params=new RequestParams();
                    params.addBodyParameter("bs","jsel");
                    params.addBodyParameter("openid",mopenid);
                    // The page number is sent as text, so page 3 becomes "3".
                    params.addBodyParameter("page",page+"");
                    HttpUtils http=new HttpUtils();
                    http.send(HttpRequest.HttpMethod.POST, "https://www.orders.example/apps/order.php?", params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = responseInfo.result;
                            mhandler.sendMessage(message);
                            Log.e("张三",responseInfo.result);
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            // The qualified name is needed because the parameter hides the field.
                            // A failed page-3 load sets the counter to 2, so the next load-more
                            // asks for page 3 again.
                            RunningOrderListActivity.this.page = page - 1;
                            rotateloading.stop();
                        }
                    });
                }
            }).start();

    }

    /**
     * Built with the no-argument constructor while the activity is created, so it is bound to that
     * thread's looper and handleMessage runs there. Only message code 1 is acted on.
     */
    private Handler mhandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    String result=(String)msg.obj;
                    // Unicode escapes in the reply are decoded before Gson parses it.
                    result=MyUtil.decodeUnicode(result);
                    Log.e(TAG,result);
                    OrderBaseInfoModel orderBaseInfoModel=GsonUtil.jsonToBean(result,OrderBaseInfoModel.class);

                    // The list changes only if parsing succeeded and the code is "200". The
                    // spinner is still stopped below in every case.
                    if(orderBaseInfoModel!=null&&"200".equals(orderBaseInfoModel.getCode())){

                        // A num of "0" skips reading content, so an empty page leaves totalorders
                        // and the adapter as they were.
                        if(!orderBaseInfoModel.getObj().getNum().equals("0")){
                            List<OrderInfo> orders=orderBaseInfoModel.getObj().getContent();
                            List<OrderInfo> runningorders=new ArrayList<>();
                            if (orders!=null) {
                                // keep only orders with status 2 or 3
                                for (int i = 0; i < orders.size(); i++) {
                                    if (orders.get(i).getStatus().equals("2")||orders.get(i).getStatus().equals("3")){
                                        runningorders.add(orders.get(i));
                                    }
                                }
                                // New running orders are appended, so with two pages loaded the
                                // list holds page 1's matches followed by page 2's.
                                totalorders.addAll(runningorders);
                            }

                            // The adapter is made once, on the first reply that reaches here.
                            // Later replies only notify it of changes.
                            if(mAdapter==null){
                                mAdapter=new Lf_OrderAdapter((ArrayList<OrderInfo>) totalorders,getApplicationContext());

                                rl_lf_order.setAdapter(mAdapter);

                            }else{
                                mAdapter.notifyDataSetChanged();
                            }
                            // The click listener is set again on every reply that reaches this
                            // point. Each listener reads totalorders at click time, so the
                            // position indexes the current list.
                            mAdapter.setOnItemClickListener(new Lf_OrderAdapter.OnItemClickListener() {
                                @Override
                                public void onClick(int position) {
                                    String stutas=totalorders.get(position).getStatus();
                                    if(stutas.equals("2")||stutas.equals("3")){
                                        Intent intent=new Intent();
                                        intent.putExtra("orderinfo",totalorders.get(position));
                                        // The result is set before finish so the calling activity
                                        // receives the chosen order in its result intent.
                                        setResult(RESULT_OK, intent);
                                        finish();
                                        Timer timer =new Timer();
                                        Intent runningIntent =new Intent(RunningOrderListActivity.this, LfOrderRunning.class);
                                        runningIntent.putExtra("ORDER_ID",totalorders.get(position).getOrder_id());
                                        startActivity(runningIntent);
                                        // The timer runs GuideTimeTask on its own thread 2000 ms
                                        // later, with the application context and the OrderInfo
                                        // captured now, so it still fires after this activity has
                                        // finished.
                                        timer.schedule(new GuideTimeTask(getApplicationContext(),totalorders.get(position)),2000);
                                    }else if(stutas.equals("0")||stutas.equals("1")||stutas.equals("5")){

                                        Intent intent=new Intent(RunningOrderListActivity.this,LfOrderInfoActivity.class);
                                        intent.putExtra("orderid",totalorders.get(position).getOrder_id());
                                        intent.putExtra("quxiao","quxiao");
                                        startActivity(intent);
                                    }else if(stutas.equals("4")){
                                        // Status "4" orders go to the rating screen when pl is "2"
                                        // and to the detail screen when pl is "1". Any other pl
                                        // value does nothing.
                                        if(totalorders.get(position).getPl().equals("2")){
                                            Intent intent=new Intent(RunningOrderListActivity.this,PingjiaActivity.class);
                                            intent.putExtra("openid",totalorders.get(position).getOpenid());
                                            intent.putExtra("orderid",totalorders.get(position).getOrder_id());
                                            intent.putExtra("head",totalorders.get(position).getAvatar());
                                            intent.putExtra("nikename",totalorders.get(position).getOname());
                                            startActivity(intent);

                                        }else if(totalorders.get(position).getPl().equals("1")){
                                            Intent intent=new Intent(RunningOrderListActivity.this,LfOrderInfoActivity.class);
                                            intent.putExtra("orderid",totalorders.get(position).getOrder_id());
                                            startActivity(intent);

                                        }

                                    }
                                }

                                @Override
                                public void onLongClick(int position) {

                                }

                            });

                        }
                    }
                    if (rotateloading.isStart()) {
                        rotateloading.stop();
                    }
                    break;

            }
        }
    };
    /**
     * Sends the order in an intent with the action "GUIDE", limited by setPackage to receivers in
     * this app's own package.
     */
    private class GuideTimeTask extends TimerTask {

        private Context context;
        private OrderInfo data;

        public GuideTimeTask(Context context, OrderInfo data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public void run() {
            Intent intent =new Intent("GUIDE");
            intent.setPackage(context.getPackageName());
            intent.putExtra("orderinfo",data);
            context.sendBroadcast(intent);
        }
    }
    /**
     * Sets up the vertical list and its pull gestures. Both listeners wait 1000 ms on a handler
     * before acting.
     */
    private void  initView(){
        rl_lf_order=(XRecyclerView)findViewById(R.id.rl_lf_order);
        LinearLayoutManager layoutManager =new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_lf_order.setLayoutManager(layoutManager);
        rl_lf_order.setRefreshProgressStyle(22);
        rl_lf_order.setLoadingMoreProgressStyle(7);
        rl_lf_order.setArrowImageView(R.drawable.iconfont_downgrey);
        rl_lf_order.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        // Refresh restarts from page 1 and empties totalorders before the request,
                        // so the reply replaces the list instead of extending it.
                        page=1;
                        totalorders.clear();
                        mAdapter.notifyDataSetChanged();
                        initData(page);
                        // refreshComplete is called right after the request starts, not when its
                        // reply arrives.
                        rl_lf_order.refreshComplete();
                    }
                }, 1000);            //refresh data here
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        // The counter is raised before the request, for example from 2 to 3. If
                        // that request fails, the failure callback brings it back to 2.
                        page++;
                        initData(page);
                        rl_lf_order.loadMoreComplete();
                    }
                }, 1000);  //load more data here

            }
        });

    }
}
