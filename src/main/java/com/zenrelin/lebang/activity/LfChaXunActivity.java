/*
 * Shows the user's balance and a paged list of balance records, and sends a withdrawal tap to
 * either TixianAddBandActivity or TixianActivity depending on whether a bank card is on file. Each
 * request is posted as form data with xUtils HttpUtils from a new thread. A successful response
 * becomes a Message to mhandler: what 1 carries a page of records and what 2 carries the bank-card
 * lookup. The handler decodes Unicode escapes, parses the JSON with GsonUtil and updates the
 * views. Pages pile up in totalyuemodel, the same list the adapter shows, so refresh and onResume
 * clear it and restart at page 1, while load-more bumps page and appends.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zenrelin.lebang.adapter.MyAdapter;
import com.zenrelin.lebang.model.BankModel;
import com.zenrelin.lebang.model.YueBaseModel;
import com.zenrelin.lebang.model.YueInfo;
import com.zenrelin.lebang.model.YueModel;
import com.zenrelin.lebang.utils.ACache;
import com.zenrelin.lebang.utils.GsonUtil;
import com.zenrelin.lebang.utils.MyUtil;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.List;

public class LfChaXunActivity extends Activity {

    private static final String TAG = "LfChaXunActivity";
    private Activity activity;
    private ACache mCache;
    private XRecyclerView mRecyclerView;
    private int refreshTime = 0;
    private int times = 0;

    /**
     * Raw money string from the last response with a non-zero record count. It is passed
     * unformatted as the "money" extra to TixianActivity and stays null until such a response
     * arrives.
     */
    private String yue;// 余额
    private List<YueModel> yuemodel;
    private TextView tv_head_yue;//总收益
    private RotateLoading rotateloading;
    private String mopenid;
    private ArrayList<String> listData;
    private MyAdapter mAdapter;
    /**
     * This exact instance is handed to MyAdapter, which is why the cast at creation succeeds. It
     * must be cleared and appended in place, never reassigned, or the adapter would keep showing
     * the old list.
     */
    private List<YueModel> totalyuemodel;//外部申明一个集合，用来存放　多次请求回来的集合数据
    private RelativeLayout rl_lf;
    /**
     * A separately inflated balance header added straight into rl_lf while the list is hidden. It
     * is kept so the next response can remove it, which leaves at most one copy on screen.
     */
    private View emptyHeader;//没有记录时代替列表显示的余额
    /**
     * 1-based page number sent as the "page" parameter. It is reset to 1 by refresh and onResume
     * and incremented by load-more.
     */
    private int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lfcx);
        activity = this;
        mCache = ACache.get(activity);
        rotateloading = (RotateLoading) findViewById(R.id.rotateloading);
        // Stopped in handler case 1 whatever the response code, or in the request's failure
        // callback.
        rotateloading.start();
        rl_lf= (RelativeLayout) findViewById(R.id.rl_lf);
        // Read once here and used only by checkyinhang; initdData reads the cache again on every
        // call.
        mopenid = mCache.getAsString("mopenid");
        totalyuemodel=new ArrayList<>();
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        // Inflated with the content root only to get layout params, without attaching it. It is
        // added as a list header so the balance scrolls with the records; tv_head_yue is filled by
        // the handler.
        View header = LayoutInflater.from(this).inflate(R.layout.recyclerview_header, (ViewGroup)findViewById(android.R.id.content),false);
        tv_head_yue= (TextView) header.findViewById(R.id.tv_head_yue);
        mRecyclerView.addHeaderView(header);

        RelativeLayout rl_tixian= (RelativeLayout) findViewById(R.id.rl_tixian);
        rl_tixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //首先需要看有没有银行卡
                checkyinhang();
            }
        });


        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // After a 1-second delay, restarts at page 1. The list is emptied and the adapter
                // notified before the request goes out, so old rows disappear at once.
                // refreshComplete runs right after the request is dispatched, not when the
                // response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page=1;
                        totalyuemodel.clear();
                        if(mAdapter!=null){
                            mAdapter.notifyDataSetChanged();
                        }
                        initdData(page);
                        mRecyclerView.refreshComplete();
                    }
                }, 1000);            //refresh data here
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page advances before the request and is not rolled back on failure; the
                        // next refresh resets it to 1.
                        page=page+1;
                        initdData(page);
                        mRecyclerView.loadMoreComplete();
                    }
                }, 1000);   //load more data here
            }
        });



        LinearLayout ll_back= (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Asks the server whether the user has a bank card (bs=selbank). The reply is handled in
     * mhandler case 2, which opens the next screen.
     */
    private void checkyinhang() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestParams mRequestParams = new RequestParams();
                mRequestParams.addBodyParameter("bs","selbank");
                mRequestParams.addBodyParameter("openid",mopenid);


                HttpUtils mHttpUtils = new HttpUtils();
                mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://www.app.example/apps/user.php?", mRequestParams, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Message message = new Message();
                        message.what = 2;
                        message.obj = responseInfo.result;
                        mhandler.sendMessage(message);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
                        rotateloading.stop();
                    }
                });
            }
        }).start();
    }


    /**
     * The page argument shadows the field and is final, so the thread sends the value current at
     * call time even if the field changes before the request is built.
     */
    private void initdData(final int page) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestParams mRequestParams = new RequestParams();
                mRequestParams.addBodyParameter("bs","money");
                mRequestParams.addBodyParameter("openid",mCache.getAsString("mopenid"));
                mRequestParams.addBodyParameter("page",page+"");





                HttpUtils mHttpUtils = new HttpUtils();
                mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://www.app.example/apps/user.php?", mRequestParams, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        Message message = new Message();
                        message.what = 1;
                        message.obj = responseInfo.result;
                        mhandler.sendMessage(message);
                        Log.e(TAG,responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
                        if(rotateloading.isStart()){
                            rotateloading.stop();
                        }

                    }
                });
            }
        }).start();
    }
    /**
     * Built during field initialisation while the activity is constructed on the main thread, so
     * handleMessage runs on that thread's Looper and may touch views.
     */
    private final Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {


            switch (msg.what) {
                case 1:
                    String result = (String) msg.obj;
                    // Unicode escapes are turned back into characters before Gson parses the text.
                    result = MyUtil.decodeUnicode(result);
                    YueBaseModel yuebaseModle = GsonUtil.jsonToBean(result, YueBaseModel.class);
                    // Views change only for code "200"; any other code leaves the screen as it was
                    // but still stops the spinner below.
                    if (yuebaseModle.getCode().equals("200")) {
                        YueInfo yueinfo = yuebaseModle.getObj();
                        // A record count of "0" hides the list and shows a stand-alone header
                        // reading 0.00 in its place. The old emptyHeader is removed first so
                        // repeated empty replies do not stack headers.
                        if (yueinfo.getNum().equals("0")) {

                            mRecyclerView.setVisibility(View.GONE);
                            View view = LayoutInflater.from(LfChaXunActivity.this).inflate(R.layout.recyclerview_header, (ViewGroup) findViewById(android.R.id.content),false);
                            rl_lf.removeView(emptyHeader);
                            emptyHeader = view;
                            rl_lf.addView(view);
                            TextView textView= (TextView) view.findViewById(R.id.tv_head_yue);
                            textView.setText("0.00");

                        } else {
                            // With records present, the stand-alone header is dropped and the list
                            // shown again; its own header carries the balance.
                            rl_lf.removeView(emptyHeader);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            // Formats money to two decimals by truncating, not rounding. "12.5":
                            // length 4, dot at 2, weishu 1 → "12.5"+"0" = "12.50". "12.3456":
                            // weishu 4 → substring(0,5) = "12.34". "12" → "12.00", and "0" →
                            // "0.00". "12." gives weishu 0, matches no branch, and leaves the
                            // header text unchanged.
                            if (!(("0").equals(yueinfo.getMoney())) && yueinfo.getMoney().contains(".")) {
                                int length = yueinfo.getMoney().length();
                                int weizhi = yueinfo.getMoney().indexOf(".");//获取”点“第一次出现的位置
                                int weishu = length - weizhi - 1;//保留的小数点位数
                                Log.e("weishu", String.valueOf(weishu));
                                if (weishu == 1) {
                                    String shouye_money = yueinfo.getMoney().substring(0, (weizhi + 2));
                                    tv_head_yue.setText(shouye_money + "0");
                                } else if (weishu >= 2) {
                                    String shouye_money = yueinfo.getMoney().substring(0, (weizhi + 3));
                                    tv_head_yue.setText(shouye_money);
                                }
                            } else if (("0").equals(yueinfo.getMoney())) {
                                tv_head_yue.setText("0.00");
                            } else if (!(yueinfo.getMoney().contains("."))) {
                                tv_head_yue.setText(yueinfo.getMoney() + ".00");
                            }

                            yue = yueinfo.getMoney();
                            yuemodel = yueinfo.getContent();

                            // A null content list adds nothing. The adapter is created on the
                            // first batch and only notified after that.
                            if (yuemodel != null) {
                                totalyuemodel.addAll(yuemodel);
                            }

                            if (null == mAdapter) {
                                mAdapter = new MyAdapter((ArrayList<YueModel>) totalyuemodel);
                                mRecyclerView.setAdapter(mAdapter);
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }

                        }

                    }
                    if(rotateloading.isStart()){
                        rotateloading.stop();
                    }

                    break;
                case 2:
                    // Bank lookup reply. A card count of "0" opens TixianAddBandActivity;
                    // otherwise it opens TixianActivity with the raw balance. The activity
                    // finishes only on code "200", so other codes do nothing.
                    String result2 = (String) msg.obj;
                    result2 = MyUtil.decodeUnicode(result2);
                    Log.e(TAG,result2);
                    BankModel bankModel=GsonUtil.jsonToBean(result2,BankModel.class);
                    if (bankModel.getCode().equals("200")){
                        if (bankModel.getObj().getNum().equals("0")){
                            Intent intent=new Intent(LfChaXunActivity.this,TixianAddBandActivity.class);
                            startActivity(intent);
                        }else {
                            Intent intent=new Intent(LfChaXunActivity.this,TixianActivity.class);
                            intent.putExtra("money",yue);
                            startActivity(intent);

                        }
                        finish();
                    }


                    break;
            }

        }
    };

    /**
     * onCreate never loads data, so this first onResume makes the initial page-1 request, and
     * every return to the screen reloads from scratch. totalyuemodel is always non-null after
     * onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(totalyuemodel!=null){
            page=1;
            totalyuemodel.clear();
            if(mAdapter!=null){
                mAdapter.notifyDataSetChanged();
            }
            initdData(page);
            mRecyclerView.refreshComplete();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 单次按下返回键时回到地图首页，长按（getRepeatCount不为0）交给父类处理
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            Intent intent = new Intent(this, HomeMapActivity.class);
            startActivity(intent);
            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Returning true marks the back press as handled, so the default back handling does not
        // also finish the activity.
        return true;
    }

}
