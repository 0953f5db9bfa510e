/*
 * Shows one post's detail page. The post header sits at the top of a comment list, with a comment
 * box, a share button and a draggable order banner. onCreate reads the screen size from ACache and
 * the post id from the intent, builds the views, registers with EventBus and fires four
 * asynchronous POST requests: comments page 1, post details, liker avatars and the running-order
 * count. Their callbacks fill the views. Like state for each post is kept in a local xUtils table
 * keyed by newThingId and mirrored to the server through like and canceLike. details() sets the
 * share fields (mTitle, mText, mUrl, mSite, mSiteUrl) and newId, and showShare reads them later.
 */
package com.zenrelin.lebang.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.adapter.DImageAdapter;
import com.zenrelin.lebang.adapter.DetailsAdapter;
import com.zenrelin.lebang.adapter.LikeCircleAdapter;
import com.zenrelin.lebang.model.CircleLike;
import com.zenrelin.lebang.model.Comments;
import com.zenrelin.lebang.model.DetailsComments;
import com.zenrelin.lebang.model.Like;
import com.zenrelin.lebang.model.OrderComeBean;
import com.zenrelin.lebang.model.OrderNum;
import com.zenrelin.lebang.utils.ACache;
import com.zenrelin.lebang.utils.DownTimer;
import com.zenrelin.lebang.utils.DownTimerListener;
import com.zenrelin.lebang.utils.GsonUtil;
import com.zenrelin.lebang.utils.MaxLengthWatcher;
import com.zenrelin.lebang.utils.MyUtil;
import com.zenrelin.lebang.utils.PicOfHttpUtils;
import com.zenrelin.lebang.view.NoScrollGridView;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements View.OnTouchListener so that onTouch can drive the drag gesture on the order banner
 * ll_location_set.
 */
public class DetailsActivity extends Activity implements View.OnTouchListener {
    private Activity activity;
    private TextView comments_count_tv;
    private ACache mCache;
    /**
     * Post id from the "NEWTHINGID" intent extra. It is sent as the "id" parameter by the detail,
     * comment, like and liker requests, and it is the lookup key for this post's Like row.
     */
    private String id;
    private ImageView details_iv;
    private ImageView iv_head_iv;
    private TextView details_nickname_tv;
    private TextView detalis_time_tv;
    private TextView details_where_tv;
    private TextView details_content_tv;
    private ListView listView;
    private TextView like_counts_tv;
    private CircleImageView details_niming_pic;
    private TextView tv_like_tv;
    private EditText input_comments;
    private Button submit_comments;
    private View footView;
    private String word;
    private LinearLayout ll_like_ll;
    private DetailsAdapter detailsAdapter;
    /**
     * Comment rows from the latest commentsShow response. A null value there is what makes the
     * footer view appear.
     */
    private List<DetailsComments.ObjBean.PinglunBean> list;
    private LikeCircleAdapter likeCircleAdapter;
    private NoScrollGridView details_image_grid;
    private ImageView share_iv_comments;
    private LinearLayout ll_location_set;//订单控件
    private TextView tv_ordertime;//时间
    private TextView tv_yijiedan;//已接单
    /**
     * Created in initView. setHeadVisibility restarts it for 60 seconds, and a release that
     * reaches the screen's right edge stops it.
     */
    private DownTimer mDownTimer;//时间线程
    /**
     * Message from the most recent OrderComeBean event, handed to HomeMapActivity when the banner
     * is tapped.
     */
    private String receiveOrder;//接单后传过来的信息
    /**
     * Screen width in pixels from the cache. Only the single-photo layout in details() uses it, as
     * the base for the image size.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Banner bounds captured at ACTION_DOWN. ACTION_MOVE uses them as the leftmost allowed
     * position, and ACTION_UP uses them as the snap-back target.
     */
    int originalLeft;//按下时控件左边的位置
    int originalTop;//按下时控件上边的位置
    int originalRight;//按下时控件右边的位置
    int originalBottom;//按下时控件下边的位置

    /**
     * These are share defaults until details() succeeds and overwrites them; showShare reads
     * whatever values they hold when it is tapped.
     */
    private String mTitle = "全民乐帮";
    private String mText = "我是分享文本";
    private String mImageUrl = "http://f1.sharesdk.cn/imgs/2014/02/26/owWpLZo_638x960.jpg";
    private String mUrl = "http://sharesdk.cn";
    private String mSite = "mSite";
    private String mSiteUrl = "http://sharesdk.cn";
    /**
     * Zero means not measured yet. The first ACTION_DOWN fills this and parentBottom from the
     * banner's parent, and they are not re-read after that.
     */
    private int parentRight;  //父布局右边框的位置
    /**
     * Display width from DisplayMetrics, set in initView. On release, the banner's right edge is
     * compared with it to tell a full swipe-away from a partial drag.
     */
    private int displayWidth;
    private List<Comments.ObjBean.XinxianshiBean> commentList;
    /**
     * Handle to the local database that holds the Like rows, opened in onCreate.
     */
    private DbUtils db;
    /**
     * Like row for this post as found or created while details() renders. The tap handler re-reads
     * the row instead of using this copy.
     */
    private Like likeis;
    private String newOpenid;
    private List<CircleLike.ObjBean.UserBean> circleList;
    /**
     * Id of the first post in the details response, passed to showShare. It stays null until
     * details() succeeds.
     */
    private String newId;
    private GridView touxiang_like_grid;
    private View headView;
    private DImageAdapter imageAdapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        activity = DetailsActivity.this;
        mCache = ACache.get(activity);

        // Opens the local database under this fixed name and version 1. It must exist before
        // details() queries the Like table.
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(this);
        config.setDbName("xhrxzq");
        config.setDbVersion(1);
        db = DbUtils.create(config);

        // The translucent-status flag goes on first so the tint manager can colour the area behind
        // the status bar.
        setTranslucentStatus(true);
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintColor(Color.parseColor("#393939"));
        circleList = new ArrayList<>();
        // Requires that an earlier screen stored the display size under these keys as decimal
        // strings; Integer.parseInt throws on a missing or non-numeric value.
        screenWidth = Integer.parseInt(mCache.getAsString("widthPixels"));
        screenHeight = Integer.parseInt(mCache.getAsString("heightPixels"));

        Intent intent = getIntent();
        // Reads the post id here, before any request is sent, because every request below uses it
        // as a parameter.
        id = intent.getStringExtra("NEWTHINGID");
        newOpenid = intent.getStringExtra("MYOPENID");

        //初始化页面
        initView();
        // Registering makes onEventMainThread receive OrderComeBean posts. onDestroy undoes this.
        EventBus.getDefault().register(this);

        //给listview加载HeadView
        listView.addHeaderView(headView);

        //评论列表展示 1代表第一页
        commentsShow("1");

        //获取详情列表信息
        details();

        //获取喜欢的头像列表
        likeTouxiang();

        share_iv_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is stored as the string "true" under "mlogin", and any other value,
                // including a missing one, sends the user to LoginActivity. newId is null here
                // until details() has succeeded.
                if ("true".equals(mCache.getAsString("mlogin"))) {
                    showShare(newId);
                } else {
                    Intent intent = new Intent(DetailsActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Fetches the count of running orders so that tv_yijiedan can show it.
        getRunningOrderNum();

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }

    /**
     * Binds views from two trees. Post widgets are looked up in headView, which is inflated
     * without a parent so it can later be added as the list header. The input bar, banner and
     * share icon come from the activity layout.
     */
    public void initView() {

        // Reads the real display width for the swipe-away test in onTouch. This is separate from
        // the cached screenWidth used for image sizing.
        DisplayMetrics dm = new DisplayMetrics();

        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        displayWidth = dm.widthPixels;

        mDownTimer = new DownTimer();
        ll_location_set = (LinearLayout) findViewById(R.id.ll_buju);
        tv_ordertime = (TextView) findViewById(R.id.tv_ordertime);
        tv_yijiedan = (TextView) findViewById(R.id.tv_yijiedan);

        listView = (ListView) findViewById(R.id.details_comment_lv);
        headView = LayoutInflater.from(this).inflate(R.layout.deatils_head_view, null);
        ll_like_ll = (LinearLayout) headView.findViewById(R.id.ll_like_ll);
        iv_head_iv = (ImageView) headView.findViewById(R.id.iv_head_iv);
        tv_like_tv = (TextView) headView.findViewById(R.id.tv_like_tv);
        footView = LayoutInflater.from(this).inflate(R.layout.foot_view, null);
        touxiang_like_grid = (GridView) headView.findViewById(R.id.touxiang_like_grid);
        details_niming_pic = (CircleImageView) headView.findViewById(R.id.details_niming_pic);
        details_nickname_tv = (TextView) headView.findViewById(R.id.details_nickname_tv);
        detalis_time_tv = (TextView) headView.findViewById(R.id.details_time_tv);
        details_where_tv = (TextView) headView.findViewById(R.id.details_where_tv);
        details_content_tv = (TextView) headView.findViewById(R.id.details_content_tv);
        details_image_grid = (NoScrollGridView) headView.findViewById(R.id.details_image_grid);
        comments_count_tv = (TextView) headView.findViewById(R.id.comments_count_tv);
        like_counts_tv = (TextView) headView.findViewById(R.id.like_counts_tv);
        input_comments = (EditText) findViewById(R.id.input_comments);
        submit_comments = (Button) findViewById(R.id.submit_comments);
        share_iv_comments = (ImageView) findViewById(R.id.share_iv_comments);
        details_iv = (ImageView) headView.findViewById(R.id.details_iv);
        // Sends only non-blank text. The input is trimmed first, so "   " sends nothing, while "
        // hi " is sent as "hi". Logged-out users are sent to LoginActivity.
        submit_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("true".equals(mCache.getAsString("mlogin"))) {
                    word = input_comments.getText().toString().trim();
                    if (word != null && word.length() > 0) {
                        postComments(word);
                    }
                } else {
                    Intent intent = new Intent(DetailsActivity.this, LoginActivity.class);
                    startActivity(intent);
                }

            }
        });
        input_comments.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Enables the button only while the field is non-empty and switches its background to
            // match. The check uses the untrimmed length, so whitespace alone enables the button,
            // but the click handler then ignores it.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (input_comments.getText().length() != 0) {
                    submit_comments.setBackgroundResource(R.mipmap.chengse);
                    submit_comments.setEnabled(true);
                } else {
                    submit_comments.setBackgroundResource(R.mipmap.huise);
                    submit_comments.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //限定发布评论输入框的输入字数
        input_comments.addTextChangedListener(new MaxLengthWatcher(100, input_comments, this));
        //订单弹框的触摸监听
        ll_location_set.setOnTouchListener(this);


        tv_yijiedan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

    }


    /**
     * 获取新鲜事详情
     */
    private void details() {
        // POSTs the detail request (bs "xinxianshixiangqingan") with the user's openid and the
        // post id. The response is unicode-decoded, parsed by Gson into Comments, and then
        // rendered on the UI thread.
        String url = "http://www.community.example/apps/shequ.php?";
        RequestParams params = new RequestParams();
        params.addBodyParameter("bs", "xinxianshixiangqingan");
        params.addBodyParameter("openid", mCache.getAsString("mopenid"));
        params.addBodyParameter("id", id);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String data = responseInfo.result;
                // Escaped unicode sequences are decoded before Gson parsing, so the Chinese field
                // values come through as readable text.
                String json = MyUtil.decodeUnicode(data);
                final Comments comments = GsonUtil.jsonToBean(json, Comments.class);
                commentList = comments.getObj().getXinxianshi();
                // Every read in this callback uses element 0 of the post list, so the response
                // must hold at least one post. newId is recorded here before the null check.
                newId = comments.getObj().getXinxianshi().get(0).getId();
                // A non-null id selects full rendering. A null id shows placeholder counts and a
                // refresh hint.
                if (comments.getObj().getXinxianshi().get(0).getId() != null) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            //图片集合
                            if (comments.getObj().getXinxianshi().get(0).getZhaopian() != null) {

                                if (comments.getObj().getXinxianshi().get(0).getZhaopian().size() == 1) {
                                    details_image_grid.setVisibility(View.GONE);
                                    details_content_tv.setText(comments.getObj().getXinxianshi().get(0).getNeirong());

                                    // A tap on the single image opens PictureActivity at position
                                    // "0" with the post id and the author's openid.
                                    details_iv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(DetailsActivity.this, PictureActivity.class);
                                            intent.putExtra("POSITION", "0");
                                            intent.putExtra("THINGID", comments.getObj().getXinxianshi().get(0).getId());
                                            intent.putExtra("USERID", comments.getObj().getXinxianshi().get(0).getOpenid());
                                            startActivity(intent);
                                        }
                                    });
                                    PicOfHttpUtils.downLoadPicCircle("http://www.community.example/photo/avatar/" + comments.getObj().getXinxianshi().get(0).getUser().getAvatar()
                                            , getApplicationContext(), details_niming_pic);

                                    if ("1".equals(String.valueOf(comments.getObj().getXinxianshi().get(0).getZhaopian().size()))) {


                                        // The chicun field holds "width,height". It is split at
                                        // the comma, so "800,600" gives width 800 and height 600.
                                        // Both parts must be integers or parseInt throws.
                                        int width = Integer.parseInt(commentList.get(0).getZhaopian().get(0).getChicun().substring(0, commentList.get(0).getZhaopian().get(0).getChicun().indexOf(",")));
                                        int height = Integer.parseInt(commentList.get(0).getZhaopian().get(0).getChicun().substring(commentList.get(0).getZhaopian().get(0).getChicun().indexOf(",") + 1, commentList.get(0).getZhaopian().get(0).getChicun().length()));
                                        ViewGroup.LayoutParams lp1 = details_iv.getLayoutParams();
                                        // Sizes the image from the photo's orientation as
                                        // fractions of screenWidth. Landscape uses 0.6 by 0.45, so
                                        // a 1080 screen gives 648 by 486. Portrait uses 0.45 by
                                        // 0.65, giving 486 by 702. Square uses 0.6 by 0.6, giving
                                        // 648 by 648.
                                        if (width > height) {
                                            lp1.width = (int) (screenWidth * 0.6);
                                            lp1.height = (int) (screenWidth * 0.45);
                                            details_iv.setLayoutParams(lp1);
                                        } else if (width < height) {
                                            lp1.width = (int) (screenWidth * 0.45);
                                            lp1.height = (int) (screenWidth * 0.65);
                                        } else {
                                            lp1.width = (int) (screenWidth * 0.6);
                                            lp1.height = (int) (screenWidth * 0.6);
                                            details_iv.setLayoutParams(lp1);
                                        }
                                        PicOfHttpUtils.downLoadPic1("http://www.community.example/photo/xinxianshi/" + comments.getObj().getXinxianshi().get(0).getZhaopian().get(0).getZhaopian(), getApplicationContext(), details_iv);

                                        detalis_time_tv.setText(comments.getObj().getXinxianshi().get(0).getShijian());
                                        details_where_tv.setText(" 来自" + comments.getObj().getXinxianshi().get(0).getMingcheng());
                                        // An empty or missing comment count shows as "评论 0"
                                        // instead of an empty suffix.
                                        if (!TextUtils.isEmpty(comments.getObj().getXinxianshi().get(0).getPinglunshu())) {
                                            comments_count_tv.setText("评论 " + comments.getObj().getXinxianshi().get(0).getPinglunshu());
                                        } else {
                                            comments_count_tv.setText("评论 0");
                                        }


                                        like_counts_tv.setText("分享 " + comments.getObj().getXinxianshi().get(0).getZhuanfashu());
                                    }


                                } else {
                                    details_content_tv.setText(comments.getObj().getXinxianshi().get(0).getNeirong());
                                    details_where_tv.setText(" 来自" + comments.getObj().getXinxianshi().get(0).getMingcheng());
                                    detalis_time_tv.setText(comments.getObj().getXinxianshi().get(0).getShijian());
                                    PicOfHttpUtils.downLoadPicCircle("http://www.community.example/photo/avatar/" + comments.getObj().getXinxianshi().get(0).getUser().getAvatar()
                                            , getApplicationContext(), details_niming_pic);

                                    if (!TextUtils.isEmpty(comments.getObj().getXinxianshi().get(0).getPinglunshu())) {
                                        comments_count_tv.setText("评论 " + comments.getObj().getXinxianshi().get(0).getPinglunshu());
                                    } else {
                                        comments_count_tv.setText("评论 0");
                                    }

                                    like_counts_tv.setText("分享 " + comments.getObj().getXinxianshi().get(0).getZhuanfashu());
                                    // DImageAdapter receives the same post object once per photo,
                                    // so the grid gets one cell per photo. Three photos give three
                                    // entries, all pointing at element 0.
                                    List<Comments.ObjBean.XinxianshiBean> imageList = new ArrayList<Comments.ObjBean.XinxianshiBean>();
                                    for (int i = 0; i < comments.getObj().getXinxianshi().get(0).getZhaopian().size(); i++) {
                                        imageList.add(comments.getObj().getXinxianshi().get(0));
                                    }
                                    imageAdapter = new DImageAdapter(DetailsActivity.this, imageList);
                                    if (imageAdapter != null) {
                                        details_image_grid.setAdapter(imageAdapter);
                                    }
                                    // Passes the tapped cell's position as a string so that
                                    // PictureActivity can open at that photo. The author's openid
                                    // goes under both "MYOPENID" and "USERID".
                                    details_image_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            Intent intent = new Intent(DetailsActivity.this, PictureActivity.class);
                                            intent.putExtra("POSITION", String.valueOf(position));
                                            intent.putExtra("THINGID", comments.getObj().getXinxianshi().get(0).getId());
                                            intent.putExtra("MYOPENID", comments.getObj().getXinxianshi().get(0).getOpenid());
                                            intent.putExtra("USERID", comments.getObj().getXinxianshi().get(0).getOpenid());
                                            startActivity(intent);
                                        }
                                    });
                                }
                            } else {
                                details_content_tv.setText(comments.getObj().getXinxianshi().get(0).getNeirong());
                                details_where_tv.setText(" 来自" + comments.getObj().getXinxianshi().get(0).getMingcheng());
                                detalis_time_tv.setText(comments.getObj().getXinxianshi().get(0).getShijian());
                                PicOfHttpUtils.downLoadPicCircle("http://www.community.example/photo/avatar/" + comments.getObj().getXinxianshi().get(0).getUser().getAvatar()
                                        , getApplicationContext(), details_niming_pic);

                                if (!TextUtils.isEmpty(comments.getObj().getXinxianshi().get(0).getPinglunshu())) {
                                    comments_count_tv.setText("评论 " + comments.getObj().getXinxianshi().get(0).getPinglunshu());
                                } else {
                                    comments_count_tv.setText("评论 0");
                                }
                                // Only this no-photo branch has a fallback for a missing share
                                // count. The photo branches append whatever getZhuanfashu returns.
                                if (!TextUtils.isEmpty(comments.getObj().getXinxianshi().get(0).getZhuanfashu())) {
                                    like_counts_tv.setText("分享 " + comments.getObj().getXinxianshi().get(0).getZhuanfashu());
                                } else {
                                    like_counts_tv.setText("分享0");
                                }

                            }

                            /*发布者的昵称*/
                            if (!TextUtils.isEmpty(comments.getObj().getXinxianshi().get(0).getUser().getName())) {

                                details_nickname_tv.setText(comments.getObj().getXinxianshi().get(0).getUser().getName());
                            } else {
                                details_nickname_tv.setText(comments.getObj().getXinxianshi().get(0).getUser().getNickname());
                            }

                            /*喜欢的个数*/
                            if (!TextUtils.isEmpty(comments.getObj().getXinxianshi().get(0).getDianzanshu())) {
                                tv_like_tv.setText(comments.getObj().getXinxianshi().get(0).getDianzanshu() + "人赞");
                            } else {
                                tv_like_tv.setText("赞 0");
                            }




                            /*详情内容*/
                            if (!TextUtils.isEmpty(comments.getObj().getXinxianshi().get(0).getNeirong())) {

                                mText = comments.getObj().getXinxianshi().get(0).getNeirong().trim();
                            }
                            // The table is created on demand, and then this post's Like row is
                            // looked up by newThingId. isLike holds the string "0" or "1".
                            try {
                                db.createTableIfNotExist(Like.class);
                                likeis = db.findFirst(Selector.from(Like.class).where("newThingId", "=", id));


                                if (likeis != null) {
                                    if ("0".equals(likeis.getIsLike())) {
                                        Log.e("db", "db-1");
                                        iv_head_iv.setImageResource(R.mipmap.shield_heartweizan);
                                        if (!TextUtils.isEmpty(comments.getObj().getXinxianshi().get(0).getDianzanshu())) {
                                            tv_like_tv.setText("赞 " + String.valueOf(Integer.parseInt(comments.getObj().getXinxianshi().get(0).getDianzanshu())));
                                        }
                                    } else if ("1".equals(likeis.getIsLike())) {
                                        Log.e("db", "db-2");
                                        if ("true".equals(mCache.getAsString("mlogin"))) {
                                            iv_head_iv.setImageResource(R.mipmap.shield_heartzan);
                                        } else {
                                            iv_head_iv.setImageResource(R.mipmap.shield_heartweizan);
                                        }

                                        if (!TextUtils.isEmpty(comments.getObj().getXinxianshi().get(0).getDianzanshu())) {
                                            tv_like_tv.setText("赞 " + String.valueOf(Integer.parseInt(comments.getObj().getXinxianshi().get(0).getDianzanshu())));
                                        } else {
                                            tv_like_tv.setText("赞 0");
                                        }
                                    }
                                } else {
                                    // On a first visit a row with isLike "0" is inserted, so the
                                    // tap handler's lookup finds a row for this post from then on.
                                    likeis = new Like();
                                    likeis.setIsLike("0");
                                    likeis.setNewThingId(id);
                                    db.save(likeis);
                                    Log.e("db", "db-3");
                                    iv_head_iv.setImageResource(R.mipmap.shield_heartweizan);
                                    if (!TextUtils.isEmpty(comments.getObj().getXinxianshi().get(0).getDianzanshu())) {
                                        tv_like_tv.setText("赞 " + String.valueOf(Integer.parseInt(comments.getObj().getXinxianshi().get(0).getDianzanshu())));
                                    }
                                }


                                /**
                                 * 点赞的点击监听
                                 */
                                ll_like_ll.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if ("true".equals(mCache.getAsString("mlogin"))) {


                                            Like likeis2 = null;
                                            try {
                                                likeis2 = db.findFirst(Selector.from(Like.class).where("newThingId", "=", id));
                                            } catch (DbException e) {
                                                e.printStackTrace();
                                            }
                                            if (!TextUtils.isEmpty(id)) {
                                                // Any value other than "0" counts as liked. The
                                                // displayed number goes down by one but not below
                                                // zero, so "赞 5" becomes "赞 4". The server is told
                                                // through canceLike and the row is set to "0".
                                                if (!"0".equals(likeis2.getIsLike().trim())) {

                                                    if (Integer.parseInt(tv_like_tv.getText().toString().substring(2)) != 0) {
                                                        tv_like_tv.setText("赞 " + String.valueOf(Integer.parseInt(tv_like_tv.getText().toString().substring(2)) - 1));
                                                    } else {
                                                        tv_like_tv.setText("赞 0");
                                                    }


                                                    iv_head_iv.setImageResource(R.mipmap.shield_heartweizan);
                                                    canceLike(1);
                                                    try {
                                                        likeis2.setIsLike("0");
                                                        db.update(likeis2, "isLike");
                                                        Log.e("db", "db-4");

                                                    } catch (DbException e) {
                                                        e.printStackTrace();
                                                    }
                                                } else if ("0".equals(likeis2.getIsLike().trim())) {
                                                    like(1);
                                                    iv_head_iv.setImageResource(R.mipmap.shield_heartzan);

                                                    // The alpha fade 1 to 0 to 1 plays first, and then
                                                    // scaleX and scaleY run together from 1 to 3 to 1.
                                                    // AnimatorSet.setDuration gives each child 1000 ms,
                                                    // so the whole effect lasts about two seconds.
                                                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(iv_head_iv, "scaleY", 1f, 3f, 1f);
                                                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(iv_head_iv, "scaleX", 1f, 3f, 1f);
                                                    ObjectAnimator fadeInOut = ObjectAnimator.ofFloat(iv_head_iv, "alpha", 1f, 0.0f, 1f);
                                                    AnimatorSet animSet = new AnimatorSet();
                                                    animSet.play(scaleY).with(scaleX).after(fadeInOut);
                                                    animSet.setDuration(1000);
                                                    animSet.start();
                                                    Log.e("db", "db-5");
                                                    try {
                                                        likeis2 = db.findFirst(Selector.from(Like.class).where("newThingId", "=", id));
                                                        likeis2.setIsLike("1");
                                                        db.update(likeis2, "isLike");
                                                        Log.e("db", "db-6");

                                                    } catch (DbException e) {
                                                        e.printStackTrace();
                                                    }
                                                    Log.e("db", "db-7");
                                                    tv_like_tv.setText("赞 " + String.valueOf(Integer.parseInt(tv_like_tv.getText().toString().substring(2)) + 1));
                                                }
                                            } else {
                                                iv_head_iv.setImageResource(R.mipmap.shield_heartzan);
                                                ObjectAnimator scaleY = ObjectAnimator.ofFloat(iv_head_iv, "scaleY", 1f, 3f, 1f);
                                                ObjectAnimator scaleX = ObjectAnimator.ofFloat(iv_head_iv, "scaleX", 1f, 3f, 1f);
                                                ObjectAnimator fadeInOut = ObjectAnimator.ofFloat(iv_head_iv, "alpha", 1f, 0.0f, 1f);
                                                AnimatorSet animSet = new AnimatorSet();
                                                animSet.play(scaleY).with(scaleX).after(fadeInOut);
                                                animSet.setDuration(1000);
                                                animSet.start();
                                                tv_like_tv.setText("赞 1");

                                            }


                                        } else {
                                            Intent intent = new Intent(DetailsActivity.this, LoginActivity.class);
                                            startActivity(intent);
                                        }

                                    }
                                });

                            } catch (DbException e) {
                                e.printStackTrace();
                            }



                            /*分享的title*/
                            if (!TextUtils.isEmpty(comments.getObj().getXinxianshi().get(0).getUser().getNickname())) {
                                mTitle = "分享" + comments.getObj().getXinxianshi().get(0).getUser().getName() + "新鲜事";
                            } else {
                                if (!TextUtils.isEmpty(comments.getObj().getXinxianshi().get(0).getUser().getName())) {
                                    mTitle = "分享" + comments.getObj().getXinxianshi().get(0).getUser().getName() + "新鲜事";
                                }else {
                                    mTitle = "分享游客的新鲜事";
                                }

                            }


                            mText = comments.getObj().getXinxianshi().get(0).getNeirong().trim();
                            // mUrl receives the avatar file name only. showShare prefixes it with
                            // the avatar path to build the share image address.
                            if (comments.getObj().getXinxianshi().get(0).getUser().getAvatar() != null) {
                                mUrl = comments.getObj().getXinxianshi().get(0).getUser().getAvatar();
                            }
                            // Both fields hold the post id, and showShare appends them as the id
                            // query parameter of the share link and the title link.
                            mSite = comments.getObj().getXinxianshi().get(0).getId();
                            mSiteUrl = comments.getObj().getXinxianshi().get(0).getId();
                        }
                    });
                } else {
                    // The post came back without an id, so zeroed counts and a hint to refresh are
                    // shown instead of content.
                    comments_count_tv.setText("评论 0");
                    like_counts_tv.setText("分享 0");
                    tv_like_tv.setText("0人赞");
                    details_content_tv.setText("刷新之后再看详情吧");
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(DetailsActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /***
     * 评论列表
     *
     * @param currentPages
     */
    private void commentsShow(String currentPages) {
        // POSTs the comment-list request (bs "pinglunliebiao") for the given page. Each success
        // builds a new DetailsAdapter and replaces the list's adapter, so a reload after posting a
        // comment shows page 1 again.
        final String url = "http://www.community.example/apps/shequ.php?";
        RequestParams params = new RequestParams();
        params.addBodyParameter("bs", "pinglunliebiao");
        params.addBodyParameter("openid", mCache.getAsString("mopenid"));
        params.addBodyParameter("page", currentPages);
        params.addBodyParameter("id", id);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String data = responseInfo.result;
                String json = MyUtil.decodeUnicode(data);
                Log.e("PL", json);
                DetailsComments detailsComment = GsonUtil.jsonToBean(json, DetailsComments.class);
                list = detailsComment.getObj().getPinglun();
                detailsAdapter = new DetailsAdapter(DetailsActivity.this, list);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listView.setAdapter(detailsAdapter);
                        // A null comment list adds the footer view, for the no-comments case. A
                        // non-null list hides the footer and gives the rows a gray divider.
                        if (list == null) {

                            listView.addFooterView(footView);
                        } else if (list != null) {
                            footView.setVisibility(View.GONE);
                            listView.setDivider(new ColorDrawable(Color.GRAY));
                        }
                    }
                });


            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(DetailsActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so that EventBus stops delivering to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus来接受处理事件
     *
     * @param orderComeBean
     */
    public void onEventMainThread(OrderComeBean orderComeBean) {
        receiveOrder = orderComeBean.getMsg();
        Log.e("information", receiveOrder);
        setHeadVisibility();
    }


    /**
     * 发布评论
     * Post
     *
     * @param word
     */
    private void postComments(final String word) {
        // POSTs a new comment on this post (bs "xinxianshifabu"), with the post id as
        // "beipinglunid" and the cached community id as "shequid".
        String url = "http://www.community.example/apps/shequ.php?";
        RequestParams params = new RequestParams();
        params.addBodyParameter("bs", "xinxianshifabu");
        params.addBodyParameter("openid", mCache.getAsString("mopenid"));
        params.addBodyParameter("beipinglunid", id);//被评论的id
        params.addBodyParameter("shequid", mCache.getAsString("communityid"));
        params.addBodyParameter("neirong", word);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String data = responseInfo.result;
                String json = MyUtil.decodeUnicode(data);
                Log.e("hjw", json);
                // Clearing the field triggers the TextWatcher, which disables the button again.
                // Page 1 is then reloaded so the new comment shows, and the soft keyboard is
                // toggled.
                input_comments.setText("");
                commentsShow("1");
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(DetailsActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * 点赞
     *
     * @param type
     */
    private void like(int type) {
        // Records a like on the server with leixing "1". The caller has already updated the heart,
        // the count and the local row, so the response is only logged.
        String url = "http://www.community.example/apps/shequ.php?";
        RequestParams params = new RequestParams();
        params.addBodyParameter("bs", "xinxianshidianzan");
        params.addBodyParameter("openid", mCache.getAsString("mopenid"));
        params.addBodyParameter("id", id);
        params.addBodyParameter("leixing", "1");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("dmasd", "sadasdasd");
                Log.e("like", responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(DetailsActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 点赞用户头像的展示
     */
    private void likeTouxiang() {
        // POSTs for the list of users who liked this post. Only the id is sent, and no openid is
        // included.
        String url = "http://www.community.example/apps/shequ.php?";
        RequestParams params = new RequestParams();
        params.addBodyParameter("bs", "xinxianshidianzanxinxi");
        params.addBodyParameter("id", id);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String data = responseInfo.result;
                final String json = MyUtil.decodeUnicode(data);
                Log.e("likeTouxiang", json);
                // Treats the response as successful when its text contains "200" anywhere. Only
                // then is it parsed, and the avatar grid gets a new adapter.
                if (json.contains("200")) {
                    CircleLike circleLike = GsonUtil.jsonToBean(json, CircleLike.class);
                    circleList = circleLike.getObj().getUser();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            likeCircleAdapter = new LikeCircleAdapter(DetailsActivity.this, circleList);
                            touxiang_like_grid.setAdapter(likeCircleAdapter);
                        }
                    });
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(DetailsActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /***
     * 取消喜欢
     */
    private void canceLike(int type) {
        // Removes the like on the server with the same openid, id and leixing fields that like()
        // uses. Success is ignored, and a failure only shows a toast.
        String url = "http://www.community.example/apps/shequ.php?";
        RequestParams params = new RequestParams();
        params.addBodyParameter("bs", "dianzanquxiao");
        params.addBodyParameter("openid", mCache.getAsString("mopenid"));
        params.addBodyParameter("id", id);
        params.addBodyParameter("leixing", "1");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(DetailsActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 分享
     *
     * @param id
     */
    private void showShare(final String id) {
        // The id parameter hides the field of the same name. The caller passes newId, which is
        // then reported through zhuanFa when a share completes.
        ShareSDK.initSDK(this);

        final OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(mTitle);
        // text是分享文本
        oks.setText(mText);
        // Builds the share image from the avatar path plus mUrl, and the two link addresses from
        // the detail page plus mSite and mSiteUrl. details() must have run for these to describe
        // the post.
        oks.setImageUrl("http://www.community.example/photo/avatar/" + mUrl);
        Log.e("url", "http://www.community.example/photo/avatar/" + mUrl);
        oks.setUrl("http://www.community.example/wap/xinxianshixiangqing.php?id=" + mSite);
        oks.setTitleUrl("http://www.community.example/wap/xinxianshixiangqing.php?id=" + mSiteUrl);
        final Bitmap dialLogo = BitmapFactory.decodeResource(getResources(), R.mipmap.share_report);
        String labelDial = "举报";
        // 举报按钮：打开拨号界面
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:10000000000");
                intent.setData(data);
                startActivity(intent);
            }
        };
        oks.setCustomerLogo(dialLogo, labelDial, listener);
        // 分享成功后上报转发
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                zhuanFa(id);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        oks.show(this);
    }

    /**
     * 设置沉侵状态栏
     *
     * @param on
     */
    private void setTranslucentStatus(boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {

            winParams.flags &= ~bits;

        }
        win.setAttributes(winParams);
    }


    /**
     * 上层页面显示
     */
    public void setHeadVisibility() {


        // Stopping before starting means a new order event during an active countdown restarts it
        // at 60 seconds.
        mDownTimer.stopDown();
        mDownTimer.startDown(60 * 1000);
        mDownTimer.setListener(new DownTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // At 10 seconds or more, the first two digits of the millisecond value are shown,
                // so 45321 becomes "45s". Below that, integer division is used, so 9876 becomes
                // "9s". The digit cut suits only two-digit second values.
                if (millisUntilFinished >= 10000) {
                    tv_ordertime.setText(String.valueOf(millisUntilFinished).substring(0, 2) + "s");

                } else {

                    tv_ordertime.setText(String.valueOf(millisUntilFinished / 1000) + "s");

                }
            }

            @Override
            public void onFinish() {

                // When the countdown runs out without any action, the banner is hidden.
                ll_location_set.setVisibility(View.GONE);

            }
        });
        // The banner is made visible before its entry animation starts, so the animation plays on
        // a shown view.
        final Animation animation = AnimationUtils.loadAnimation(activity, R.anim.translate_test);
        ll_location_set.setVisibility(View.VISIBLE);
        ll_location_set.startAnimation(animation);


    }


    /**
     * 转发接口请求
     *
     * @param id
     */
    private void zhuanFa(String id) {
        // POSTs a share report (bs "xinxianshizhuanfa") for the given post id. The response is
        // only logged.
        String url = "http://www.community.example/apps/shequ.php?";
        RequestParams params = new RequestParams();
        params.addBodyParameter("bs", "xinxianshizhuanfa");
        params.addBodyParameter("id", id);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("zhuanfa", responseInfo.result);

            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(DetailsActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Raw screen coordinates from the previous touch event. Each ACTION_MOVE measures its step
     * from them and then updates them.
     */
    private int lastX;
    private int lastY;

    private int parentBottom;  //父布局下边框的位置

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                lastX = (int) event.getRawX();//获取触摸事件触摸位置的原始X坐标

                lastY = (int) event.getRawY();
                // Parent bounds are measured once, on the first touch, and reused for clamping
                // afterwards.
                if (parentRight == 0) {
                    ViewGroup parentView = (ViewGroup) ll_location_set.getParent();
                    parentRight = parentView.getRight();

                    parentBottom = parentView.getBottom();
                }
                originalLeft = ll_location_set.getLeft();
                originalTop = ll_location_set.getTop();
                originalRight = ll_location_set.getRight();
                originalBottom = ll_location_set.getBottom();
                break;

            case MotionEvent.ACTION_UP:
                int resultLeft = ll_location_set.getLeft();//偏移后的位置
                int resultTop = ll_location_set.getTop();//偏移后的位置
                int resultRight = ll_location_set.getRight();//偏移后的位置
                int resultBottom = ll_location_set.getBottom();//偏移后的位置

                // An unchanged right edge means there was no rightward drag, which is treated as a
                // tap. A sound plays, HomeMapActivity opens with receiveOrder, and the banner is
                // hidden.
                if (resultRight == originalRight) {
                    MediaPlayer mMediaPlayer = MediaPlayer.create(activity, R.raw.lairenwula);
                    mMediaPlayer.start();
                    Intent intent = new Intent(activity, HomeMapActivity.class);
                    intent.putExtra("ReceiveOrder", receiveOrder);

                    startActivity(intent);
                    ll_location_set.setVisibility(View.GONE);
                }

                // A right edge exactly at displayWidth counts as swiped away, so the banner is
                // hidden and the countdown stopped. Any smaller value snaps the banner back to its
                // original bounds.
                if (resultRight == displayWidth) {
                    ll_location_set.setVisibility(View.GONE);
                    mDownTimer.stopDown();
                } else if (resultRight < displayWidth) {
                    //未滑到屏幕右边缘，控件回到按下时的位置
                    ll_location_set.layout(originalLeft, originalTop, originalRight, originalBottom);

                }
                break;

            case MotionEvent.ACTION_MOVE:
                int movex = (int) event.getRawX();

                int moveY = (int) event.getRawY();

                //          2.计算移动的距离

                int distanceX = movex - lastX;

                int distanceY = moveY - lastY;

                //          3.调用layout方法来重新放置它的位置
                int left = ll_location_set.getLeft() + distanceX;
                int top = ll_location_set.getTop() + distanceY;
                int right = ll_location_set.getRight() + distanceX;
                int bottom = ll_location_set.getBottom() + distanceY;

                // Clamps the new bounds inside the parent and keeps the width. With a width of 300
                // and parentRight 1080, a right edge of 1100 becomes 1080 and the left edge
                // becomes 780.
                if (left < 0) {
                    left = 0;
                    right = left + ll_location_set.getWidth();
                }

                if (top < 0) {
                    top = 0;
                    bottom = top + ll_location_set.getHeight();
                }

                if (right > parentRight) {
                    right = parentRight;
                    left = right - ll_location_set.getWidth();
                }

                if (bottom > parentBottom) {

                    bottom = parentBottom;
                    top = bottom - ll_location_set.getHeight();

                }

                // Movement is applied only while left is past the original left, and the current
                // top and bottom are reused, so vertical drag and leftward drag never move the
                // banner.
                if (left > originalLeft) {
                    ll_location_set.layout(left, ll_location_set.getTop(), right, ll_location_set.getBottom());
                }

                //        4.记录当前的位置
                lastX = movex;
                lastY = moveY;
                break;
        }

        return true;
    }


    /**
     * 获取进行中的订单数
     */
    private void getRunningOrderNum() {

        // POSTs to the order endpoint (bs "jsel", page "1", q "1") for the user's running orders.
        // Parsing happens inside the UI runnable.
        String url = "http://www.community.example/apps/order.php?";
        RequestParams params = new RequestParams();
        params.addBodyParameter("bs", "jsel");
        params.addBodyParameter("openid", mCache.getAsString("mopenid"));
        params.addBodyParameter("page", "1");
        params.addBodyParameter("q", "1");

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {


                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        String json = MyUtil.decodeUnicode(responseInfo.result);

                        final OrderNum oredrNum = GsonUtil.jsonToBean(json, OrderNum.class);
                        // The count string must parse as an integer. A positive count is shown on
                        // tv_yijiedan, and tapping it opens RunningOrderShowActivity. A zero count
                        // leaves the view unchanged.
                        if (Integer.parseInt(oredrNum.getObj().getNum()) > 0) {
                            tv_yijiedan.setVisibility(View.VISIBLE);
                            tv_yijiedan.setText(oredrNum.getObj().getNum().trim());

                            tv_yijiedan.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(activity, RunningOrderShowActivity.class);
                                    activity.startActivity(intent);

                                }
                            });

                        }


                    }
                });


                // Runs right after the runnable is queued, so the log may appear before the view
                // is updated.
                Log.e("Android--hjw", responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(activity, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });


    }



}
