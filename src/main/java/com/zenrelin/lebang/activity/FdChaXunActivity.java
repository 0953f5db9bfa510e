/*
 * Shows the user's balance and a paged list of balance records, and routes the withdraw button to
 * either a bank-binding screen or a withdraw screen. Each page is fetched by a POST with bs=money
 * and a page number, and the raw reply is posted to mhandler as message 1. The handler parses it,
 * formats the balance into the list header, caches it under "mfandanyue", and appends the page's
 * records to totalyuemodel, the list that backs the adapter. Pull-to-refresh sets page back to 1
 * and clears that list, and load-more increments page. The withdraw button sends bs=selbank, whose
 * reply arrives as message 2 and reads the cached balance.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.util.Log;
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

public class FdChaXunActivity extends Activity
{
    /**
     * Log tag used when printing the bank reply in message 2.
     */
    private static final String TAG = "LfChaXunActivity";
    private XRecyclerView mRecyclerView;
    private RotateLoading rotateloading;
    /**
     * Last balance string from a non-empty reply; it is also cached so the withdraw screen can
     * receive it.
     */
    private String yue;
    private Activity activity;
    private ACache mCache;
    /**
     * Records from the most recent page only; they are appended to totalyuemodel.
     */
    private List<YueModel> yuemodel;
    /**
     * Accumulates every loaded page and is the same ArrayList instance given to MyAdapter, so
     * clearing or appending here changes what the adapter shows once it is notified.
     */
    private List<YueModel> totalyuemodel;
    private String mopenid;
    private Dialog dialog;
    private MyAdapter mAdapter;
    private ArrayList<String> listData;
    private int refreshTime = 0;
    private int times = 0;
    /**
     * Next page to request; it starts at 1 and is shared by the refresh and load-more callbacks.
     */
    private int page = 1;
    private TextView tv_head_yue;
    private RelativeLayout relativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fdcx);
        activity = this;
        mCache = ACache.get(activity);
        rotateloading = (RotateLoading) findViewById(R.id.rotateloading);
        rotateloading.start();
        mopenid = mCache.getAsString("mopenid");
        totalyuemodel = new ArrayList<YueModel>();
        relativeLayout = (RelativeLayout) findViewById(R.id.rl_fd);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // progress indicator styles for pull-to-refresh and load-more
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // The content view is passed only so the header gets layout params; attachToRoot is false
        // because XRecyclerView attaches it as its header.
        View view = LayoutInflater.from(this).inflate(R.layout.recyclerview_header, (ViewGroup) findViewById(android.R.id.content), false);
        tv_head_yue = (TextView) view.findViewById(R.id.tv_head_yue);
        mRecyclerView.addHeaderView(view);
        RelativeLayout rl_tixian = (RelativeLayout) findViewById(R.id.rl_tixian);
        rl_tixian.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                checkyinhang();
            }
        });
        RelativeLayout rl_chongzhi = (RelativeLayout) findViewById(R.id.rl_chongzhi);
        rl_chongzhi.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(FdChaXunActivity.this, ChongZhiActivity.class);
                startActivity(intent);
            }
        });
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener()
        {

            @Override
            public void onRefresh()
            {
                new Handler().postDelayed(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        // The list is reset before the reload so page 1 replaces the old rows
                        // instead of being appended after them.
                        page = 1;
                        totalyuemodel.clear();
                        // mAdapter is null until the first successful reply, so there may be
                        // nothing to notify yet.
                        if (mAdapter != null)
                        {
                            mAdapter.notifyDataSetChanged();
                        }
                        initdData(page);
                        // This is called as soon as the request starts, so the refresh indicator
                        // stops before the new data arrives.
                        mRecyclerView.refreshComplete();
                    }

                }, 1000);
            }

            @Override
            public void onLoadMore()
            {
                new Handler().postDelayed(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        // Moves to the following page before requesting it; the reply is appended
                        // to the existing rows.
                        page++;
                        initdData(page);
                        mRecyclerView.loadMoreComplete();
                    }

                }, 1000);
            }
        });

        // First load uses page 1; the spinner started above is stopped when this reply or its
        // failure comes back.
        initdData(page);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(FdChaXunActivity.this, FadanMapActivity.class);
                startActivity(intent);
                // Finishing here keeps this screen from staying behind the map screen.
                finish();
            }
        });
    }

    private void checkyinhang()
    {
        // Modal progress dialog; both callbacks below dismiss it, so it only lasts as long as the
        // request.
        dialog = ProgressDialog.show(FdChaXunActivity.this, null, "正在加载中...");
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {

                RequestParams params = new RequestParams();
                params.addBodyParameter("bs", "selbank");
                params.addBodyParameter("openid", mopenid);
                HttpUtils http = new HttpUtils();

                http.send(HttpRequest.HttpMethod.POST, "https://www.lebang-app.example/apps/user.php?", params,
                        new RequestCallBack<String>()
                        {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo)
                            {
                                dialog.dismiss();
                                Message message = new Message();
                                message.what = 2;
                                message.obj = responseInfo.result;
                                // Hands the raw body to mhandler, which decides where the withdraw
                                // button leads.
                                mhandler.sendMessage(message);

                            }

                            @Override
                            public void onFailure(HttpException e, String s)
                            {
                                dialog.dismiss();
                                Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        }).start();
    }

    /**
     * The parameter shadows the field and is final so the inner callback can capture it; it goes
     * to the server as a decimal string.
     */
    private void initdData(final int page)
    {

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {

                RequestParams params = new RequestParams();
                params.addBodyParameter("bs", "money");
                // The openid is read from the cache on each call rather than from mopenid.
                params.addBodyParameter("openid", mCache.getAsString("mopenid"));
                params.addBodyParameter("page", page + "");
                HttpUtils http = new HttpUtils();

                http.send(HttpRequest.HttpMethod.POST, "https://www.lebang-app.example/apps/user.php?", params,
                        new RequestCallBack<String>()
                        {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo)
                            {
                                Message message = new Message();
                                message.what = 1;
                                message.obj = responseInfo.result;
                                mhandler.sendMessage(message);
                                Log.e("LfChaXunActivitylm", responseInfo.result);

                            }

                            @Override
                            public void onFailure(HttpException e, String s)
                            {
                                Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
                                // Stops the spinner so a failed load does not leave it running.
                                if (rotateloading.isStart())
                                {
                                    rotateloading.stop();
                                }
                            }
                        });
            }
        }).start();
    }

    /**
     * Created as a field, so it binds to the looper of the thread that builds the activity; both
     * replies are parsed and applied to views through here.
     */
    private Handler mhandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    String result = (String) msg.obj;
                    // Unicode escapes in the body are decoded before Gson parses it.
                    String json = MyUtil.decodeUnicode(result);
                    YueBaseModel yuebaseModle = GsonUtil.jsonToBean(json, YueBaseModel.class);
                    // Only a "200" code updates the screen; any other code still reaches the
                    // spinner stop below.
                    if (yuebaseModle.getCode().equals("200"))
                    {
                        YueInfo yueinfo = yuebaseModle.getObj();
                        // A count of "0" hides the list and adds a separate header copy to
                        // relativeLayout showing a zero balance.
                        if (yueinfo.getNum().equals("0"))
                        {
                            mRecyclerView.setVisibility(View.GONE);
                            View emptyHeader = LayoutInflater.from(FdChaXunActivity.this).inflate(R.layout.recyclerview_header, (ViewGroup) findViewById(android.R.id.content), false);
                            relativeLayout.addView(emptyHeader);
                            TextView textView = (TextView) emptyHeader.findViewById(R.id.tv_head_yue);
                            textView.setText("0.00");
                        } else
                        {

                            yue = yueinfo.getMoney();
                            // The balance is cached only when non-empty, so an earlier cached
                            // value remains for message 2 otherwise.
                            if (!yue.isEmpty())
                            {
                                mCache.putString("mfandanyue", yue);
                            }
                            // Formats the balance to two decimals by padding or cutting, never
                            // rounding.
                            if (!("0".equals(yueinfo.getMoney())) && (yueinfo.getMoney().contains(".")))
                            {
                                int length = yueinfo.getMoney().length();
                                int i = yueinfo.getMoney().indexOf(".");
                                // Digits after the point, e.g. "12.5" has length 4 and the point
                                // at index 2, so weishu is 4 - 2 - 1 = 1.
                                int weishu = length - i - 1;


                                Log.e("weishu", String.valueOf(weishu));
                                if (weishu == 1)
                                {
                                    // For "12.5", substring(0, 4) is "12.5" and the appended "0"
                                    // gives "12.50".
                                    String shouye_money = yueinfo.getMoney().substring(0, i + 2);
                                    tv_head_yue.setText(shouye_money + "0");

                                } else if (weishu >= 2)
                                {
                                    // Cuts after two decimals, e.g. "3.14159" becomes substring(0,
                                    // 4) = "3.14".
                                    String shouye_money = yueinfo.getMoney().substring(0, i + 3);
                                    tv_head_yue.setText(shouye_money);
                                }
                            } else if ("0".equals(yueinfo.getMoney()))
                            {
                                tv_head_yue.setText("0.00");
                            } else if (!(yueinfo.getMoney().contains(".")))
                            {
                                // Whole amounts such as "7" are shown as "7.00".
                                tv_head_yue.setText(yueinfo.getMoney() + ".00");
                            }
                            yuemodel = yueinfo.getContent();
                            // A reply without content adds no rows but still leaves the adapter
                            // notified below.
                            if (null != yuemodel)
                            {
                                totalyuemodel.addAll(yuemodel);
                            }
                            if (mAdapter == null)
                            {
                                // The cast holds because totalyuemodel is created as an ArrayList;
                                // the adapter is built once and later pages only notify it.
                                mAdapter = new MyAdapter((ArrayList<YueModel>) totalyuemodel);
                                mRecyclerView.setAdapter(mAdapter);
                            } else
                            {
                                mAdapter.notifyDataSetChanged();
                            }
                        }

                    }
                    // Runs for any message 1 that gets this far, whether the code was "200" or
                    // not.
                    if (rotateloading.isStart())
                    {
                        rotateloading.stop();
                    }
                    break;
                case 2:
                    String json1 = MyUtil.decodeUnicode((String) msg.obj);
                    Log.e(TAG, json1);
                    BankModel bankModel = GsonUtil.jsonToBean(json1, BankModel.class);
                    // A non-"200" bank reply leaves the user on this screen with no message.
                    if (bankModel.getCode().equals("200"))
                    {

                        // A count of "0" sends the user to add a bank card; this screen stays open
                        // behind it.
                        if ("0".equals(bankModel.getObj().getNum()))
                        {
                            Intent intent = new Intent(FdChaXunActivity.this, TixianAddBandActivity.class);
                            startActivity(intent);
                        } else
                        {
                            Intent intent = new Intent(FdChaXunActivity.this, TixianActivity.class);
                            // Passes the balance cached by message 1; if none was cached,
                            // String.valueOf turns the null into the text "null".
                            intent.putExtra("money", String.valueOf(mCache.getAsString("mfandanyue")));
                            startActivity(intent);
                            finish();
                        }
                    }

            }
        }
    };

}
