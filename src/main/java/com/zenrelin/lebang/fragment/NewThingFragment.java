/*
 * Loads the news feed for one community id into a list shared with a CommentAdapter in a
 * RecyclerView. Page 1 is fetched on first load, on pull-to-refresh, and when an EventBus event
 * brings a new community. Stopping a scroll on the last row fetches page currentPages + 1. Each
 * reply either replaces the list (page 1) or appends to it, advances currentPages only when posts
 * arrived, and toggles the empty-state text. The fragment registers with EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.zenrelin.lebang.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.activity.CommunityActivity;
import com.zenrelin.lebang.activity.DetailsActivity;
import com.zenrelin.lebang.adapter.CommentAdapter;
import com.zenrelin.lebang.model.CommunityDetails;
import com.zenrelin.lebang.model.News;
import com.zenrelin.lebang.utils.ACache;
import com.zenrelin.lebang.utils.GsonUtil;
import com.zenrelin.lebang.utils.MyUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：小区的新鲜事，下拉刷新，滑到底加载下一页；标题是小区名，点标题换小区（CommunityActivity）
 */
public class NewThingFragment extends BaseFragment {
    private Activity activity;
    private ACache mCache;
    private TextView tv_new_thing_title;
    private TextView tv_new_thing_empty;
    private SwipeRefreshLayout srl_new_thing;
    private RecyclerView rv_new_thing;
    private CommentAdapter commentAdapter;
    /**
     * The adapter holds this same list object, so it is changed in place with clear and addAll and
     * must never be reassigned.
     */
    private List<News.ObjBean.XinxianshiBean> list = new ArrayList<>();
    /**
     * The highest page that returned posts. If a later page comes back empty the value stays, so
     * the next scroll asks for that page again.
     */
    private int currentPages = 1;
    /**
     * Updated on every scroll so the state handler can check it once scrolling stops.
     */
    private int lastVisibleItem;
    private String shequid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        mCache = ACache.get(activity);
        // Inflated without a parent; the fragment machinery attaches the returned view.
        View view = View.inflate(activity, R.layout.fragment_new_thing, null);
        tv_new_thing_title = (TextView) view.findViewById(R.id.tv_new_thing_title);
        tv_new_thing_empty = (TextView) view.findViewById(R.id.tv_new_thing_empty);
        srl_new_thing = (SwipeRefreshLayout) view.findViewById(R.id.srl_new_thing);
        rv_new_thing = (RecyclerView) view.findViewById(R.id.rv_new_thing);

        // The user's own community until another one is picked in CommunityActivity.
        shequid = mCache.getAsString("communityid");
        // The title is only replaced when a name is cached; otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(mCache.getAsString("communityname"))) {
            tv_new_thing_title.setText(mCache.getAsString("communityname"));
        }
        tv_new_thing_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, CommunityActivity.class));
            }
        });

        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        rv_new_thing.setLayoutManager(layoutManager);
        commentAdapter = new CommentAdapter(activity, list);
        commentAdapter.setOnItemClickListener(new CommentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(activity, DetailsActivity.class);
                // The opened post's id and author openid go to the details screen as extras.
                intent.putExtra("NEWTHINGID", list.get(position).getId());
                intent.putExtra("MYOPENID", list.get(position).getOpenid());
                startActivity(intent);
            }

            @Override
            public void onLongClick(int position) {
            }
        });
        rv_new_thing.setAdapter(commentAdapter);
        rv_new_thing.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The last visible position is recorded here because onScrollStateChanged gives no
                // position of its own.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The last row is the adapter's footer: reaching it asks for the next page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !list.isEmpty()
                        && lastVisibleItem + 1 == commentAdapter.getItemCount()) {
                    // For example, with 10 posts the adapter reports 11 items including the
                    // footer. When the last visible item is 10, 10 + 1 == 11, so page currentPages
                    // + 1 is requested. The isEmpty check stops paging when only the footer shows.
                    getNews(currentPages + 1);
                }
            }
        });
        srl_new_thing.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh asks for page 1, which clears and refills the list once the reply
                // succeeds.
                getNews(1);
            }
        });
        // The spinner is shown by hand for the first load; both getNews callbacks turn it off.
        srl_new_thing.setRefreshing(true);
        getNews(1);
        return view;
    }

    /**
     * CommunityActivity posts the community picked there: the feed switches to it.
     */
    public void onEventMainThread(CommunityDetails communityDetails) {
        // The event's id and name replace the current community. Old posts stay on screen until
        // the page 1 reply clears them.
        shequid = communityDetails.getId();
        tv_new_thing_title.setText(communityDetails.getDetailsName());
        srl_new_thing.setRefreshing(true);
        getNews(1);
    }

    /**
     * 获取第 page 页新鲜事：第 1 页替换列表，以后各页接在后面
     */
    private void getNews(final int page) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("bs", "xinxianshi");
        params.addBodyParameter("openid", mCache.getAsString("mopenid"));
        params.addBodyParameter("shequid", shequid);
        params.addBodyParameter("page", String.valueOf(page));
        // The community id and page number travel as form fields alongside the bs action and the
        // cached openid.
        new HttpUtils().send(HttpRequest.HttpMethod.POST, "http://www.neighborhood.example/apps/shequ.php?", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The spinner is stopped first, so it ends even when parsing or the code check
                // fails.
                srl_new_thing.setRefreshing(false);
                // The body is passed through decodeUnicode before parsing. A null result or any
                // code other than "200" only shows a toast and leaves the list untouched.
                News news = GsonUtil.jsonToBean(MyUtil.decodeUnicode(responseInfo.result), News.class);
                if (news == null || !"200".equals(news.getCode())) {
                    Toast.makeText(activity, "获取新鲜事失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                List<News.ObjBean.XinxianshiBean> xinxianshi = news.getObj().getXinxianshi();
                // Clearing happens only after a successful reply, so a failed refresh keeps the
                // posts already shown.
                if (page == 1) {
                    list.clear();
                }
                if (xinxianshi != null && !xinxianshi.isEmpty()) {
                    list.addAll(xinxianshi);
                    // For example, with currentPages 2, a non-empty page 3 makes it 3; an empty
                    // page 3 shows the no-more toast and it stays 2.
                    currentPages = page;
                } else if (page > 1) {
                    Toast.makeText(activity, "没有更多的新鲜事啦！", Toast.LENGTH_SHORT).show();
                }
                commentAdapter.notifyDataSetChanged();
                // The empty text shows whenever the list ends up with no posts, whichever page was
                // loaded.
                tv_new_thing_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                srl_new_thing.setRefreshing(false);
                // A network failure only shows a toast; the list and currentPages stay as they
                // were.
                Toast.makeText(activity, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching the fragment once it
        // is gone.
        EventBus.getDefault().unregister(this);
    }
}
