/*
 * Loads a single order by the order_id intent extra and fills a detail screen: avatar, name, star
 * rating, order count, start and end times, address, demand, order number, fees and a status
 * label. onCreate reads the extras, then initview binds the views, sets up the cache and the image
 * options, and picks the done or cancelled banner from quxiao. initData then shows a blocking
 * progress dialog, posts bs=sel from a new thread and sends the response to mhandler as what 1.
 * The handler parses it and fills the views from the first content entry. The avatar and the
 * rating come from ACache keys "mavatar" and "mfen", not from the response.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hedgehog.ratingbar.RatingBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.orhanobut.logger.Logger;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.model.OrderBaseInfoModel;
import com.zenrelin.lebang.model.OrderInfo;
import com.zenrelin.lebang.utils.ACache;
import com.zenrelin.lebang.utils.Constant;
import com.zenrelin.lebang.utils.GsonUtil;
import com.zenrelin.lebang.utils.MyUtil;

import java.util.List;

public class LfOrderInfoActivity extends Activity {

    private static final String TAG = "Lf_OrderInfo_Activity";
    private Activity activity;
    private ACache mCache;
    private ImageView iv_info_head;
    private TextView tv_info_name;
    private RatingBar rb_info_star;
    private RelativeLayout rl_title_jiedan;
    private TextView tv_info_num;
    private TextView tv_info_time;
    private TextView tv_info_address;
    private TextView tv_info_yaoqiu;
    private TextView tv_info_ordernum;
    private TextView tv_info_heji;
    private TextView tv_info_orderjieh;
    private TextView tv_info_shangpingfei;

    private DisplayImageOptions options;
    private String avatar;
    private TextView tv_info_date;
    /**
     * When equal to "quxiao", initview shows the cancelled icon and text instead of the done
     * banner.
     */
    private String quxiao;
    private String orderid;
    private TextView tv_statues_dingdan;
    private RelativeLayout rl_price;
    private String yipingjia;






    private boolean isDebug = Constant.ISDEBUG;//显示logger的调试开关，在Constant处设置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lf_orderinfo);

        //获取intent带来的参数
        Intent intent = getIntent();
        orderid = intent.getStringExtra("orderid");
        quxiao=intent.getStringExtra("quxiao");
        // TextUtils.isEmpty is true for both null and "", so yipingjia is read only when no quxiao
        // extra came in.
        if (TextUtils.isEmpty(quxiao)){
            yipingjia=intent.getStringExtra("yipingjia");
        }


        // Order matters. initview must run before initData, because the handler uses mCache,
        // options and the bound views. quxiao must already be read, because initview picks the
        // banner from it.
        initview();
        initData();

    }

    private void initData() {
       // Dismissed in both the success and failure callbacks, so the screen unblocks either way.
       final ProgressDialog dialog = ProgressDialog.show(this, null, "正在加载中...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestParams mRequestParams = new RequestParams();
                mRequestParams.addBodyParameter("bs", "sel");
                mRequestParams.addBodyParameter("order_id", orderid);
                if (isDebug){
                    Logger.wtf(orderid);
                }


                HttpUtils mHttpUtils = new HttpUtils();
                mHttpUtils.send(HttpRequest.HttpMethod.POST, "http://www.app.example/apps/order.php?", mRequestParams, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dialog.dismiss();
                        Message message = new Message();
                        message.what = 1;
                        message.obj = responseInfo.result;
                        mhandler.sendMessage(message);
                    }
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    private final Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String result = (String) msg.obj;
                    result = MyUtil.decodeUnicode(result);
                    if (isDebug) {
                        Logger.wtf(result);
                    }
                    OrderBaseInfoModel orderBaseInfoModel = GsonUtil.jsonToBean(result, OrderBaseInfoModel.class);
                    // Only code "200" fills the screen; any other code leaves the layout defaults,
                    // with the dialog already dismissed.
                    if (orderBaseInfoModel.getCode().equals("200")) {
                        List<OrderInfo> orders = orderBaseInfoModel.getObj().getContent();
                        // Only the first entry of the content list is shown.
                        OrderInfo orderinfo = orders.get(0);
                        avatar = mCache.getAsString("mavatar");
                        // A missing or empty cached avatar falls back to the default head image;
                        // otherwise the name is appended to the photo path and loaded with the
                        // rounded options.
                        if (avatar == null || avatar.isEmpty()) {
                            iv_info_head.setImageResource(R.mipmap.touxiang);
                        } else {
                            ImageLoader.getInstance().displayImage("http://www.app.example/photo/avatar/" + avatar, iv_info_head, options);
                        }
                        // Shows the phone number when the order name is null or empty.
                        if (!(orderinfo.getOname()==null||orderinfo.getOname().equals(""))){
                            tv_info_name.setText(orderinfo.getOname());
                        }else {
                            tv_info_name.setText(orderinfo.getTel());
                        }

                        String fen = mCache.getAsString("mfen");
                        if (isDebug) {
                            Logger.wtf(fen);
                        }
                        // The cached score is parsed as a float for the star bar; an empty or
                        // missing score only shows a toast.
                        if (fen == null || fen.isEmpty()) {
                            Toast.makeText(getApplicationContext(), "分数是空", Toast.LENGTH_SHORT).show();
                        } else {
                            Float jFen = Float.parseFloat(fen);
                            rb_info_star.setStar(jFen);
                        }

                        // Order count from the response wrapper, shown with the 单 suffix.
                        tv_info_num.setText(orderBaseInfoModel.getObj().getNum() + "单");
                        if (orderinfo.getStarttime() != null&&orderinfo.getStarttime().length()>0) {
                            tv_info_time.setText(MyUtil.gettime(orderinfo.getStarttime()));
                        } else {
                            tv_info_time.setText("订单开始时间为空");
                        }
                        tv_info_address.setText(orderinfo.getLocation());
                        tv_info_yaoqiu.setText(orderinfo.getDemand());
                        tv_info_ordernum.setText(orderinfo.getOrdernum());
                        // 商品费为空时按0计入合计
                        double shangpingfei = orderinfo.getMoney().isEmpty() ? 0 : Double.valueOf(orderinfo.getMoney());
                        // The + runs left to right, so the two doubles add before the suffix is
                        // joined. Reward "20" with money "5.5" gives "25.5元"; with empty money it
                        // gives "20.0元".
                        tv_info_heji.setText(Double.valueOf(orderinfo.getReward())+shangpingfei+ "元");

                        Log.e("dsf",orderinfo.toString());
                        tv_info_orderjieh.setText(orderinfo.getReward()+ "元");
                        Log.e(TAG,"status___"+orderinfo.getStatus());
                        // Status "4" labels the order done, while "5" and "1" both label it
                        // cancelled. Any other status keeps the label's layout text.
                        if ("4".equals(orderinfo.getStatus())){
                            tv_statues_dingdan.setText("已完成:");
                        }else if ("5".equals(orderinfo.getStatus())){
                            tv_statues_dingdan.setText("已取消:");
                        }else if ("1".equals(orderinfo.getStatus())){
                            tv_statues_dingdan.setText("已取消:");
                        }

                        Log.e(TAG,"订单结束时间__"+orderinfo.getEndtime());
                        if (!(orderinfo.getEndtime()==null||orderinfo.getEndtime().equals(""))){
                            tv_info_date.setText(MyUtil.gettime(orderinfo.getEndtime()));
                        }else {
                            tv_info_date.setText("订单结束时间为空");
                        }

                        // Empty money hides the whole goods-fee row; otherwise the fee is shown
                        // with the 元 suffix.
                        if (orderinfo.getMoney().isEmpty()){
                            rl_price.setVisibility(View.GONE);
                        }else {
                            tv_info_shangpingfei.setText(orderinfo.getMoney()+"元");
                        }

                    }
                    break;
            }

        }
    };


    /**
     * Sets the fields the handler relies on: mCache, the image options and every bound view. It
     * also initialises the shared ImageLoader with default settings before any avatar is
     * displayed.
     */
    private void initview() {
        activity = this;
        mCache = ACache.get(activity);

        if (isDebug) {
            Logger.init(TAG);
        }
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(activity);
        ImageLoader.getInstance().init(configuration);

        // Built once and reused. The default head is shown while loading and on failure, and the
        // bitmap is decoded as RGB_565 and drawn with rounded corners.
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.touxiang)                        //加载图片过程中显示的图片
                    .showImageOnFail(R.mipmap.touxiang)                            //加载失败时显示的图片
                    .cacheInMemory(true)                            //是否缓存在内存中
                    .bitmapConfig(Bitmap.Config.RGB_565)            //设置bitmap解码类型
                    .displayer(new RoundedBitmapDisplayer(100))    //是否设置为圆角
                    .build();
        }


        rl_price= (RelativeLayout) findViewById(R.id.rl_price);
        iv_info_head = (ImageView) findViewById(R.id.iv_info_head);
        tv_info_name = (TextView) findViewById(R.id.tv_info_name);
        rb_info_star = (RatingBar) findViewById(R.id.rb_info_star);
        rl_title_jiedan = (RelativeLayout) findViewById(R.id.rl_title_jiedan);
        tv_info_num = (TextView) findViewById(R.id.tv_info_num);
        tv_info_time = (TextView) findViewById(R.id.tv_info_time);
        tv_info_address = (TextView) findViewById(R.id.tv_info_address);
        tv_info_yaoqiu = (TextView) findViewById(R.id.tv_info_yaoqiu);
        tv_info_ordernum = (TextView) findViewById(R.id.tv_info_ordernum);
        tv_info_heji = (TextView) findViewById(R.id.tv_info_heji);
        tv_info_orderjieh = (TextView) findViewById(R.id.tv_info_orderjieh);
        tv_info_shangpingfei = (TextView) findViewById(R.id.tv_info_shangpingfei);
        tv_info_date = (TextView) findViewById(R.id.tv_info_date);
        tv_statues_dingdan= (TextView) findViewById(R.id.tv_statues_dingdan);



        ImageView iv_yiwancheng= (ImageView) findViewById(R.id.iv_yiwancheng);

        TextView tv_yiwancheng= (TextView) findViewById(R.id.tv_yiwancheng);
        // Only the exact extra value "quxiao" switches to the cancelled icon and text; null or
        // anything else shows 已完成.
        if (quxiao!=null&&quxiao.equals("quxiao")){
            iv_yiwancheng.setBackgroundDrawable(getResources().getDrawable(R.mipmap.quxiao));
            tv_yiwancheng.setText("已取消");
        }else {
            tv_yiwancheng.setText("已完成");
        }
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
