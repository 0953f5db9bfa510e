/*
 * Shows the signed-in user's profile: avatar, name, star rating, order count, balance, and an
 * application entry whose target depends on a cached status string. onCreate keeps the host
 * activity, and onCreateFragmentView then binds views, builds the cache and image loader, wires
 * click listeners and fills the views from ACache. Each onResume attaches a back-key listener to
 * the root view and calls request(GETDATAFORNET), which reaches doInBackground to fetch the user
 * by openid. onSuccess saves the result through SaveDataUtils and calls populateData again, so
 * ACache is the single source the display reads from.
 */
package com.zenrelin.lebang.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hedgehog.ratingbar.RatingBar;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.orhanobut.logger.Logger;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.activity.AllOrderActivity;
import com.zenrelin.lebang.activity.Dengdaishenhe;
import com.zenrelin.lebang.activity.FdChaXunActivity;
import com.zenrelin.lebang.activity.MyNewThingActivity;
import com.zenrelin.lebang.activity.MyOrderActivity;
import com.zenrelin.lebang.activity.ShenqingLeiFengActivity;
import com.zenrelin.lebang.activity.ShenheShibai;
import com.zenrelin.lebang.activity.SttingActivity;
import com.zenrelin.lebang.activity.UserinfoActivity;
import com.zenrelin.lebang.model.ReceiptUser;
import com.zenrelin.lebang.utils.ACache;
import com.zenrelin.lebang.utils.Constant;
import com.zenrelin.lebang.utils.PicOfHttpUtils;
import com.zenrelin.lebang.utils.SaveDataUtils;
import com.zenrelin.lebang.utils.StringUtils;
import com.sd.core.network.http.HttpException;

public class PersonalFragment extends BaseFragment {
    /**
     * Set in onCreate, before any view exists, and used as the context for inflation, intents,
     * toasts, the cache and the image loader.
     */
    private Activity activity;
    private static final int GETDATAFORNET = 1;
    private static final String TAG = "PersonalFragment";
    private boolean isDebug = Constant.ISDEBUG;
    private ACache mCache;
    /**
     * Read once from the cache in formatViews and sent with every GETDATAFORNET fetch.
     */
    private String mopenid;
    /**
     * Overwritten from cache key mstate in populateData. "3" sends the order row to
     * AllOrderActivity and hides the application row, while "1", "2" and other values pick the
     * application target at click time.
     */
    private String status = "1";
    private String nickname = "";
    private String avatar = "";
    private String fen = "";
    private String ordernum = "";
    private String money = "";
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private String background = "";
    private String mPhone = "";

    private LinearLayout ll_personal_myinformation;
    private ImageView iv_personal_avatar;
    private TextView tv_personal_name;
    private TextView tv_personal_ordernum;
    private TextView tv_personal_balance;
    private RatingBar rb_personal_start;
    private ImageView iv_personal_background;
    private RelativeLayout ll_personal_background;
    private RelativeLayout ll_personal_mynewthing;
    private RelativeLayout ll_personal_myorder;
    private RelativeLayout ll_personal_mywallet;
    private RelativeLayout ll_personal_setup;
    private LinearLayout ll_personal_application;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        // Inflation uses the activity captured in onCreate, so onCreate must have run first.
        View view = View.inflate(activity, R.layout.fragment_personal, null);
        findViews(view);
        formatViews();
        setListener();
        // Must follow formatViews, which creates mCache and options; both are used here without
        // null checks.
        populateData();
        return view;
    }

    private void populateData() {
        // Every display value comes from ACache, and onSuccess refreshes those keys through
        // SaveDataUtils before calling this method again.
        nickname = mCache.getAsString("mnikename");
        status = mCache.getAsString("mstate");
        // The avatar URL is the cached avatar file name appended to a fixed server path.
        avatar = "http://www.app-server.example/photo/avatar/" + mCache.getAsString("mavatar");
        fen = mCache.getAsString("mfen");
        ordernum = mCache.getAsString("mordernum");
        money = mCache.getAsString("mmoney");
        money = mCache.getAsString("mmoney");
        background = mCache.getAsString("communityphoto");
        mPhone = mCache.getAsString("mphone");

        // When the cached community photo is empty, the default touxiang image is shown. Otherwise
        // the avatar is loaded with options that fall back to touxiang on empty URI or failure.
        if (TextUtils.isEmpty(background)) {
            iv_personal_avatar.setImageResource(R.mipmap.touxiang);
        } else {
            imageLoader
                    .displayImage(avatar, iv_personal_avatar, options);
        }

        // This runs after either branch and loads the same avatar URL into the same ImageView
        // through PicOfHttpUtils.
        PicOfHttpUtils.downLoadPicCircle1(avatar, activity, iv_personal_avatar);
        // An empty nickname falls back to the cached phone number.
        if (TextUtils.isEmpty(nickname)) {
            tv_personal_name.setText(mPhone);
        } else {
            tv_personal_name.setText(nickname);
        }
        // The cached score maps to stars as follows: 0 gives 5, anything below 3.5 gives 3, and
        // anything else is rounded, so 3.7 gives 4 and 4.6 gives 5. An empty score leaves the
        // rating bar untouched.
        if (!TextUtils.isEmpty(fen)) {
            if (StringUtils.fractionConversion(fen) == 0) {
                rb_personal_start.setStar(5);
            } else if (StringUtils.fractionConversion(fen) < 3.5) {
                rb_personal_start.setStar(3);
            } else rb_personal_start.setStar(Math.round(StringUtils.fractionConversion(fen)));
        }
        Logger.wtf(StringUtils.fractionConversion(fen) + "");
        // Order count is suffixed with 单 and balance with 元, and both are shown as cached, without
        // number formatting.
        tv_personal_ordernum.setText(ordernum + "单");
        tv_personal_balance.setText(money + "元");
        // Any status other than "3", including a missing one, shows the application row.
        if (!"3".equals(status)) {
            ll_personal_application.setVisibility(View.VISIBLE);
        } else {
            ll_personal_application.setVisibility(View.GONE);
        }
    }

    /**
     * Each row opens one activity. The order and application listeners read the status field at
     * click time, so after a refresh they follow the newest cached value.
     */
    private void setListener() {
        ll_personal_myinformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, UserinfoActivity.class);
                startActivity(intent);
            }
        });
        ll_personal_mynewthing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MyNewThingActivity.class);
                startActivity(intent);
            }
        });
        ll_personal_myorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Status "3" opens AllOrderActivity, and every other status opens MyOrderActivity.
                if ("3".equals(status)) {
                    intent = new Intent(activity, AllOrderActivity.class);
                } else {
                    intent = new Intent(activity, MyOrderActivity.class);
                }
                startActivity(intent);
            }
        });
        ll_personal_mywallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, FdChaXunActivity.class);
                startActivity(intent);


            }
        });
        ll_personal_setup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SttingActivity.class);
                startActivity(intent);
            }
        });

        ll_personal_application.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Status "1" stores the imperfectinformation flag in the cache, and either branch
                // then opens ShenqingLeiFengActivity. Status "2" opens Dengdaishenhe, and any
                // other value opens ShenheShibai.
                if ("1".equals(status)) {
                    mCache.putString("imperfectinformation", "ture");
                    String zhuangtai = mCache.getAsString("imperfectinformation");
                    if (!TextUtils.isEmpty(zhuangtai) && "ture".equals(zhuangtai)) {
                        startActivity(new Intent(activity, ShenqingLeiFengActivity.class));
                    } else {

                        startActivity(new Intent(activity, ShenqingLeiFengActivity.class));

                    }

                } else if ("2".equals(status)) {
                    startActivity(new Intent(activity, Dengdaishenhe.class));
                } else {
                    startActivity(new Intent(activity, ShenheShibai.class));
                }
            }
        });

    }

    /**
     * Creates the state that populateData and doInBackground need: the cache, the openid and the
     * display options. The options use touxiang as stub, empty-URI and failure image, with memory
     * and disk caching.
     */
    private void formatViews() {
        if (isDebug) {
            Logger.init(TAG);
        }
        mCache = ACache.get(activity);
        mopenid = mCache.getAsString("mopenid");
        options = new DisplayImageOptions.Builder().showStubImage(R.mipmap.touxiang).showImageForEmptyUri(R.mipmap.touxiang)
                .showImageOnFail(R.mipmap.touxiang).cacheInMemory(true).cacheOnDisc(true).build();
        // Under LIFO ordering the most recently requested image loads first. Disk cache files get
        // MD5-hashed names, and only one size per image is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(activity).defaultDisplayImageOptions(options).threadPriority(3)
                .denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        imageLoader = ImageLoader.getInstance();
        // The loader is a process-wide singleton. Universal Image Loader ignores a repeat init on
        // an already-initialized instance, so the first configuration stays in effect when the
        // view is recreated.
        imageLoader.init(config);
    }

    /**
     * 初始化控件
     *
     * @param view
     */
    private void findViews(View view) {
        // The casts must match the widget types in fragment_personal. For example,
        // ll_personal_application is a LinearLayout while the other ll_ rows are RelativeLayouts.
        ll_personal_background = (RelativeLayout) view.findViewById(R.id.ll_personal_background);
        ll_personal_myinformation = (LinearLayout) view.findViewById(R.id.ll_personal_myinformation);
        iv_personal_avatar = (ImageView) view.findViewById(R.id.iv_personal_avatar);
        iv_personal_background = (ImageView) view.findViewById(R.id.iv_personal_background);
        tv_personal_name = (TextView) view.findViewById(R.id.tv_personal_name);
        tv_personal_ordernum = (TextView) view.findViewById(R.id.tv_personal_ordernum);
        tv_personal_balance = (TextView) view.findViewById(R.id.tv_personal_balance);
        rb_personal_start = (RatingBar) view.findViewById(R.id.rb_personal_start);
        ll_personal_mynewthing = (RelativeLayout) view.findViewById(R.id.ll_personal_mynewthing);
        ll_personal_myorder = (RelativeLayout) view.findViewById(R.id.ll_personal_myorder);
        ll_personal_mywallet = (RelativeLayout) view.findViewById(R.id.ll_personal_mywallet);
        ll_personal_setup = (RelativeLayout) view.findViewById(R.id.ll_personal_setup);
        ll_personal_application = (LinearLayout) view.findViewById(R.id.ll_personal_application);
    }


    @Override
    public Object doInBackground(int requestCode) throws HttpException {
        // Reached for the GETDATAFORNET request from onResume, where it fetches the user record
        // with mopenid. Other request codes are delegated to BaseFragment.
        Object result = null;
        switch (requestCode) {
            case GETDATAFORNET:
                if (isDebug) {
                    Logger.d("doInBackground");
                }
                result = action.selectReceiptUserInformation(mopenid);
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
            case GETDATAFORNET:
                // A null result skips both the save and the redraw, so the cached data stays on
                // screen.
                ReceiptUser loginModel = (ReceiptUser) result;
                if (loginModel != null) {

                    // Saving must come before populateData, because populateData reads only from
                    // the cache, not from this model.
                    SaveDataUtils.getInstance(activity).saveUserData(loginModel);
                    //重新获取display数据
                    populateData();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        switch (requestCode) {
            case GETDATAFORNET:
                // A failed fetch only shows a short toast, and the views keep showing the
                // previously cached values.
                Toast.makeText(activity, "onFailure", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Once set, this flag stays true for the fragment instance, so only the first back press is
     * intercepted.
     */
    private boolean mBack = false;

    @Override
    public void onResume() {//在获取焦点的时候调用
        super.onResume();
        // getFocus uses getView() without a null check and relies on onResume running after
        // onCreateFragmentView has returned a view.
        getFocus();
        //在OnResume中做网络请求，能保证在做完某个操作之后返回上个页面，数据能刷新
        request(GETDATAFORNET);
    }

    //给Fragement添加按键事件
    private void getFocus() {
        //获取焦点属性
        this.getView().setFocusable(true);
        this.getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // The root view must be focusable and focused to receive key events. The first back-key
        // ACTION_DOWN is consumed with a toast, and every later key event returns false so the
        // host can handle it.
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 第一次按返回键只提示，之后的返回键交给系统处理
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && !mBack) {
                    Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    mBack = true;
                    return true;
                }
                return false;
            }
        });
    }

}
