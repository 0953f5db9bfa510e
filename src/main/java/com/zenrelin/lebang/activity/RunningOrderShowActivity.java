/*
 * Shows the user's running orders in a list that can be pulled down to reload the first page and
 * pulled up to append the next one. getRunningOrderList replaces the shared list with a page, and
 * loadMoreRunningOrderList appends to it. Both post the same parameters and handle the reply on
 * the UI thread. currentPages tracks the last page asked for: pull-down resets it to 1, pull-up
 * raises it before the request, and a failed load-more lowers it again. Tapping a row opens the
 * running-order screen for that order's id.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.adapter.RunningOrderShowAdapter;
import com.zenrelin.lebang.model.OrderNum;
import com.zenrelin.lebang.utils.ACache;
import com.zenrelin.lebang.utils.GsonUtil;
import com.zenrelin.lebang.utils.MyUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RunningOrderShowActivity extends Activity {
    private PullToRefreshListView listView;
    private ILoadingLayout headerLoadingLayout;
    private ILoadingLayout footerLoadingLayout;
    private SimpleDateFormat simpleDateFormat;
    private Activity activity;
    private ACache mCache;
    private RunningOrderShowAdapter runningOrderShowAdapter;
    private List<OrderNum.ObjBean.ContentBean> list;
    /**
     * Last page requested. It starts at 1 to match the page fetched in onCreate.
     */
    private int currentPages = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        mCache = ACache.get(activity);
        setContentView(R.layout.activity_running_order_show);
        setTranslucentStatus(true);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        list = new ArrayList<>();
        listView = (PullToRefreshListView) findViewById(R.id.list_view_pull);
        initPullTorefresh();
        // BOTH enables pull-down and pull-up, which call the two listener methods below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        getRunningOrderList("1");
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPages = 1;
                getRunningOrderList("1");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The pre-increment stores and sends the new value, so a currentPages of 2 becomes
                // 3 and page "3" is requested.
                int page = ++currentPages;
                loadMoreRunningOrderList(String.valueOf(page));

            }

        });


    }

    /**
     * Loads one page and replaces the list with it. Used for the first load and for every
     * pull-down.
     */
    private void getRunningOrderList(String page) {
        String url = "http://www.orders.example/apps/order.php?";
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("bs", "jsel");
        requestParams.addBodyParameter("openid", mCache.getAsString("mopenid"));
        requestParams.addBodyParameter("page", page);
        // The page number is sent both as "page" and as "q".
        requestParams.addBodyParameter("q", page);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {
                // The reply is handled on the UI thread because it updates the list, the adapter
                // and the refresh widget.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String json = responseInfo.result;
                        json = MyUtil.decodeUnicode(json);
                        final OrderNum oredrNum = GsonUtil.jsonToBean(json, OrderNum.class);
                        // Success is judged by whether "200" appears anywhere in the decoded text,
                        // not by a parsed status field.
                        if (json.contains("200")) {
                            if (oredrNum.getObj().getContent() != null) {
                                // The list is cleared only when content is present, so a reply
                                // with null content leaves the earlier rows in place.
                                list.clear();
                                for (int i = 0; i < oredrNum.getObj().getContent().size(); i++) {
                                    list.add(i, oredrNum.getObj().getContent().get(i));
                                }
                            }
                            // Each successful reply creates and attaches a new adapter over the
                            // same list.
                            runningOrderShowAdapter = new RunningOrderShowAdapter(RunningOrderShowActivity.this, list);
                            listView.setAdapter(runningOrderShowAdapter);
                            runningOrderShowAdapter.notifyDataSetChanged();
                            if (listView.isRefreshing()) {
                                listView.onRefreshComplete();
                                // The last-updated label is renewed only when the load came from a
                                // pull gesture. The initial load in onCreate keeps the time set in
                                // initPullTorefresh.
                                simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                                headerLoadingLayout.setLastUpdatedLabel("" + simpleDateFormat.format(new Date()));
                            }
                        } else if (listView.isRefreshing()) {
                            listView.onRefreshComplete();
                        }
                        // Only a reply to this method sets the click listener, so tapping rows
                        // does nothing until the first load returns.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // position is offset by one for the pull-to-refresh header
                                Intent intent = new Intent(RunningOrderShowActivity.this, LfOrderRunning.class);
                                // With the header counted, the first visible row arrives as i = 1
                                // and reads list index 0.
                                intent.putExtra("ORDER_ID", list.get(i - 1).getOrder_id());
                                startActivity(intent);
                            }
                        });
                    }
                });


            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failure only ends the refresh animation and shows a toast. The list and
                // currentPages stay as they were.
                listView.onRefreshComplete();
                Toast.makeText(RunningOrderShowActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the page after the current ones and appends it to the list. Only the pull-up listener
     * calls it.
     */
    private void loadMoreRunningOrderList(String page) {
        String url = "http://www.orders.example/apps/order.php?";
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("bs", "jsel");
        requestParams.addBodyParameter("openid", mCache.getAsString("mopenid"));
        requestParams.addBodyParameter("page", page);
        requestParams.addBodyParameter("q", page);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String json = responseInfo.result;
                        json = MyUtil.decodeUnicode(json);
                        final OrderNum oredrNum = GsonUtil.jsonToBean(json, OrderNum.class);
                        if (json.contains("200")) {
                            if (oredrNum.getObj().getContent() != null) {
                                // Rows are appended, so 10 rows from page 1 and 10 from page 2
                                // make a 20-row list.
                                for (int i = 0; i < oredrNum.getObj().getContent().size(); i++) {
                                    list.add(oredrNum.getObj().getContent().get(i));
                                }
                            }
                            runningOrderShowAdapter = new RunningOrderShowAdapter(RunningOrderShowActivity.this, list);
                            listView.setAdapter(runningOrderShowAdapter);
                            runningOrderShowAdapter.notifyDataSetChanged();
                        }
                        if (listView.isRefreshing()) {
                            listView.onRefreshComplete();
                        }
                    }
                });
            }

            @Override
            public void onFailure(HttpException e, String s) {
                listView.onRefreshComplete();
                // Rolls currentPages back so the next pull-up asks for the same page; a failed
                // page 3 leaves currentPages at 2.
                currentPages--;
                Toast.makeText(RunningOrderShowActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets the text of the header (pull-down) and footer (pull-up) loading views. Both
     * last-updated labels start at the current time in a year-month-day hour:minute:second
     * pattern.
     */
    private void initPullTorefresh() {
        headerLoadingLayout = listView.getLoadingLayoutProxy(true, false);
        headerLoadingLayout.setPullLabel("下拉刷新.........");
        headerLoadingLayout.setReleaseLabel("释放.........");
        headerLoadingLayout.setRefreshingLabel("正在加载中........");
        simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        headerLoadingLayout.setLastUpdatedLabel("" + simpleDateFormat.format(new Date()));
        footerLoadingLayout = listView.getLoadingLayoutProxy(false, true);
        headerLoadingLayout.setPullLabel("下拉刷新.........");
        footerLoadingLayout.setReleaseLabel("上拉释放.........");
        footerLoadingLayout.setRefreshingLabel("上拉正在加载中........");
        footerLoadingLayout.setPullLabel("上拉加载.........");
        footerLoadingLayout.setLastUpdatedLabel("" + simpleDateFormat.format(new Date()));
    }
    /**
     * Sets or clears only FLAG_TRANSLUCENT_STATUS. OR adds the bit, AND with its complement
     * removes it, and every other flag keeps its value. The change takes effect when the
     * attributes are written back.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
