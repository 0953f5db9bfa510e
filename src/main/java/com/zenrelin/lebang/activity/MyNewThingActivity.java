/*
 * Shows the items fetched for the cached "mopenid" openid in a RecyclerView. It loads page 1 on
 * start, appends the next page when a scroll stops at the last row, and reloads page 1 whenever a
 * DeleteNew event arrives through EventBus. All three requests POST the same form fields (bs,
 * openid, page) to one endpoint. The first load passes its raw reply to the Handler, which parses
 * it, creates the adapter and toggles the empty view. Refresh and load-more parse on the UI
 * thread, change the list field in place and then notify the adapter.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.adapter.MyCommentAdapter;
import com.zenrelin.lebang.model.DeleteNew;
import com.zenrelin.lebang.model.News;
import com.zenrelin.lebang.utils.ACache;
import com.zenrelin.lebang.utils.GsonUtil;
import com.zenrelin.lebang.utils.LogUtil;
import com.zenrelin.lebang.utils.MyUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyNewThingActivity extends Activity {
    private RecyclerView new_recyclerview_main;
    private Activity activity;
    private SwipeRefreshLayout new_refresh_swipe;
    /**
     * Rows behind the adapter: the Handler replaces this with the parsed list, while refresh
     * clears and refills it and load-more appends to it.
     */
    private List<News.ObjBean.XinxianshiBean> list;
    private ACache mCache;
    private MyCommentAdapter commentAdapter;
    /**
     * Updated on every scroll and compared with the adapter's item count when scrolling stops, to
     * tell whether the last row is on screen.
     */
    private int lastVisibleItem;
    /**
     * Last page appended so far: load-more requests currentPages + 1 and increments it only when
     * that page returns items, and refresh resets it to 1.
     */
    private int currentPages = 1;
    /**
     * True from the moment a load-more request is sent until its success or failure callback runs,
     * so a second scroll to the bottom cannot send a duplicate request.
     */
    private boolean loadingMore;
    private LinearLayout fl_empty_my_new;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_new_thing);
        activity = this;
        // The cache supplies the "mopenid" value sent as openid by every request in this class.
        mCache = ACache.get(activity);
        // Registered here and unregistered in onDestroy; while registered, DeleteNew events reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        initView();
        setTranslucentStatus(true);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        new_recyclerview_main.setLayoutManager(layoutManager);
        new_recyclerview_main.setHasFixedSize(true);
        // Posted to the layout's queue, so the spinner and the page-1 request start after onCreate
        // has returned.
        new_refresh_swipe.post(new Runnable() {
            @Override
            public void run() {
                new_refresh_swipe.setRefreshing(true);
                getComment(String.valueOf(currentPages));
            }
        });
        //设置加载更多监听
        new_recyclerview_main.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //最后一个可见
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only once the first load has built the adapter, no load-more is pending,
                // and the last visible position is the final row. For example, with 10 items and
                // position 9 visible, 9 + 1 == 10.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && commentAdapter != null && !loadingMore
                        && (lastVisibleItem + 1) == commentAdapter.getItemCount()) {
                    loadingMore = true;
                    String url = "http://api.community.example/apps/shequ.php?";
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("bs", "wodexinxianshian");
                    params.addBodyParameter("openid", mCache.getAsString("mopenid"));
                    // After pages 1 and 2 have been appended, currentPages is 2, so this asks for
                    // page 3.
                    params.addBodyParameter("page", String.valueOf(currentPages + 1));
                    HttpUtils http = new HttpUtils();
                    http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(final ResponseInfo<String> responseInfo) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Cleared before parsing, so every reply that reaches this
                                    // point re-enables load-more.
                                    loadingMore = false;
                                    String json = MyUtil.decodeUnicode(responseInfo.result);
                                    News news = GsonUtil.jsonToBean(json, News.class);
                                    // A non-"200" code shows an error, and a null item list shows
                                    // the end message. In both cases currentPages stays put, so
                                    // the next scroll to the bottom asks for the same page again.
                                    if (!"200".equals(news.getCode())) {
                                        Toast.makeText(MyNewThingActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                                    } else if (news.getObj().getXinxianshi() != null) {
                                        currentPages++;
                                        for (int i = 0; i < news.getObj().getXinxianshi().size(); i++) {
                                            list.add(news.getObj().getXinxianshi().get(i));
                                        }
                                    } else {
                                        Toast.makeText(MyNewThingActivity.this, "没有更多的新鲜事啦！", Toast.LENGTH_SHORT).show();
                                    }
                                    // Runs in all three branches, including the ones that added
                                    // nothing.
                                    commentAdapter.notifyDataSetChanged();
                                    LogUtil.LogShitou(responseInfo.result);
                                }
                            });
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // Leaves currentPages unchanged, so a later scroll retries the same
                            // page.
                            loadingMore = false;
                            Toast.makeText(MyNewThingActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                            new_refresh_swipe.setRefreshing(false);
                        }
                    });
                }
            }
        });
        // Disables the pull gesture; the spinner only appears when code calls setRefreshing.
        new_refresh_swipe.setEnabled(false);
    }
    /**
     * EventBus calls this on the main thread; it reloads page 1 through getRefreshData, which also
     * resets currentPages.
     */
    public void onEventMainThread(DeleteNew deleteNew){
        new_refresh_swipe.setRefreshing(true);
        getRefreshData("1");
    }
    private void initView() {
        new_refresh_swipe = (SwipeRefreshLayout) findViewById(R.id.new_refresh_swipe);
        new_recyclerview_main = (RecyclerView) findViewById(R.id.new_recyclerview_main);
        fl_empty_my_new = (LinearLayout) findViewById(R.id.fl_empty_my_new);
    }
    /**
     * 申请数据
     */
    private void getComment(String pages) {
        // First-page request: the raw reply goes to the Handler as message what = 1, and all
        // parsing and view changes happen there.
        String url = "http://api.community.example/apps/shequ.php?";
        RequestParams params = new RequestParams();
        params.addBodyParameter("bs", "wodexinxianshian");
        params.addBodyParameter("openid", mCache.getAsString("mopenid"));
        params.addBodyParameter("page", pages);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Message message = new Message();
                message.what = 1;
                message.obj = responseInfo.result;
                handler.sendMessage(message);
                Log.e("Android", responseInfo.result);
                LogUtil.LogShitou(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On failure no adapter is created, so the scroll listener's null check keeps
                // load-more from firing.
                Toast.makeText(MyNewThingActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                new_refresh_swipe.setRefreshing(false);
            }
        });
    }

    /**
     * 刷新数据
     */
    private void getRefreshData(String pages) {
        // Called with "1" from the DeleteNew handler; the reply replaces the list contents rather
        // than appending to them.
        String url = "http://api.community.example/apps/shequ.php?";
        RequestParams params = new RequestParams();
        params.addBodyParameter("bs", "wodexinxianshian");
        params.addBodyParameter("openid", mCache.getAsString("mopenid"));
        params.addBodyParameter("page", pages);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String json = MyUtil.decodeUnicode(responseInfo.result);
                        Log.e("json-json", responseInfo.result);
                        // This gate only checks that the decoded text contains "200" somewhere;
                        // the code field itself is not compared here.
                        if (json.contains("200")) {
                            News news = GsonUtil.jsonToBean(json, News.class);
                            // Clearing the list and resetting the page means the next load-more
                            // asks for page 2.
                            list.clear();
                            currentPages = 1;
                            if (news.getObj().getXinxianshi() != null) {
                                for (int i = 0; i < news.getObj().getXinxianshi().size(); i++) {
                                    // Because the list was just cleared, inserting at index i
                                    // keeps the server order, the same as appending.
                                    list.add(i, news.getObj().getXinxianshi().get(i));
                                }
                            } else {
                                // With no items the list stays empty, and the adapter is still
                                // notified, so the rows disappear; the empty view is not shown on
                                // this path.
                                Toast.makeText(MyNewThingActivity.this, "没有更多的新鲜事啦！", Toast.LENGTH_SHORT).show();
                            }
                            commentAdapter.notifyDataSetChanged();
                        }
                        // Stops the spinner whether or not the reply passed the "200" check.
                        new_refresh_swipe.setRefreshing(false);
                    }
                });

            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(MyNewThingActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                new_refresh_swipe.setRefreshing(false);
            }
        });
    }

    /**
     * 处理数据
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Starts with an empty list. When the code is "200" it is replaced by the
                    // parsed list, which may be null.
                    list = new ArrayList<>();
                    String data = (String) msg.obj;
                    String json = MyUtil.decodeUnicode(data);
                    // The list is made visible on the text check alone; the code field is then
                    // compared separately at the next check.
                    if (json.contains("200")) {
                        new_refresh_swipe.setVisibility(View.VISIBLE);
                        new_recyclerview_main.setVisibility(View.VISIBLE);
                        fl_empty_my_new.setVisibility(View.GONE);
                        News news = GsonUtil.jsonToBean(json, News.class);
                        if ("200".equals(news.getCode())) {
                            list = news.getObj().getXinxianshi();
                            if (list != null) {
                                // The adapter is built once around the list from the first load;
                                // later successful loads only call notifyDataSetChanged.
                                if (commentAdapter == null) {
                                    commentAdapter = new MyCommentAdapter(MyNewThingActivity.this, list);
                                    new_recyclerview_main.setAdapter(commentAdapter);
                                } else {
                                    commentAdapter.notifyDataSetChanged();
                                }
                                // The listener is set after every successful load and reads the
                                // list field at click time, so the position indexes whatever list
                                // the field holds then.
                                commentAdapter.setOnItemClickListener(new MyCommentAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        Intent intent = new Intent(MyNewThingActivity.this, DetailsActivity.class);
                                        intent.putExtra("NEWTHINGID", list.get(position).getId());
                                        intent.putExtra("MYOPENID", list.get(position).getOpenid());
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onLongClick(int position) {

                                    }
                                });
                            }else{
                                // A "200" reply with no item list hides the list and shows the
                                // empty layout.
                                new_refresh_swipe.setVisibility(View.GONE);
                                new_recyclerview_main.setVisibility(View.GONE);
                                fl_empty_my_new.setVisibility(View.VISIBLE);
                            }
                        }
                        // Reached only when the text contains "200"; a reply without it leaves the
                        // spinner running.
                        new_refresh_swipe.setRefreshing(false);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR-ing in the flag sets only the translucent-status bit; the clear branch masks out
            // that one bit, and all other window flags keep their values.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
