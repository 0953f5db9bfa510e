/*
 * Runs a two-step phone sign-in screen: the user asks for an SMS code for a phone number, then
 * submits the number and a 4-character code to log in. Button clicks validate input, store the
 * values in fields and call request() with one of two request codes; doInBackground reads those
 * fields to make the matching action call, and onSuccess or onFailure updates the screen for that
 * code. Login also sends the third-party ids, nickname, cached coordinates and a downloaded avatar
 * file, all gathered in formatViews from the launching Intent and the ACache store. A successful
 * login saves the user data, starts push, and opens one of two screens depending on how complete
 * the returned profile is.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.orhanobut.logger.Logger;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.model.LoginModelSucc;
import com.zenrelin.lebang.utils.ACache;
import com.zenrelin.lebang.utils.Constant;
import com.zenrelin.lebang.utils.MyUtil;
import com.zenrelin.lebang.utils.SaveDataUtils;
import com.zenrelin.lebang.view.CountDownButtonHelper;
import com.sd.core.network.http.HttpException;

import java.io.File;

/**
 * Input errors are shown in a banner (rl_tishi) that slides in, and most validation paths slide it
 * back out after 2000 ms.
 */
public class BundActivity extends BaseActivity {

    /**
     * Request codes used with request() and matched in doInBackground, onSuccess and onFailure;
     * their values must stay distinct.
     */
    public static final int NETLOGIN = 0X01;
    public static final int NETOBTAINIDENTIFYINGCODE = 0X02;
    private static final String TAG = "BundActivity";
    private Activity activity;
    private LinearLayout ll_back;
    private EditText et_phone;
    private EditText et_yanzhengma;
    private TextView bt_login;
    private RelativeLayout rl_yanzhengma;
    private TextView tv_yanzhengma;
    private RelativeLayout rl_tishi;
    private TextView tv_tishi;
    private TranslateAnimation mShowAction;
    private TranslateAnimation mHiddenAction;
    /**
     * Only decides whether Logger is initialised with this screen's tag in formatViews.
     */
    private boolean isDebug = Constant.ISDEBUG;
    private ACache mCache;
    private ProgressDialog dialog;
    /**
     * Set from the phone field just before each request(), because doInBackground reads the field,
     * not the view.
     */
    private String phonemob = "";
    /**
     * Filled only in checkInfo, right before the login request.
     */
    private String sms = "";
    /**
     * Replaced in formatViews by the cached "mlatitude" and "mlongitude" values.
     */
    private String latitude = "";
    private String longitude = "";
    private LinearLayout ll_phone,ll_yanzhengma;
    /**
     * These four are replaced in formatViews by Intent extras; getStringExtra gives null for any
     * extra the caller did not put, so they may reach loginInterface as null.
     */
    private String qqOpenID = "";
    private String WeiXinOpenID = "";
    private String unionid = "";
    private String nickname = "";
    /**
     * Same path that formatViews downloads the avatar to, so login uploads whatever that download
     * wrote.
     */
    private File avatar = new File("/sdcard/lebang/touxiang.jpg");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bund);
        // findViews must run first because formatViews, setListener and later callbacks use the
        // view fields it assigns.
        findViews();
        formatViews();
        setListener();
        // The animations are built last; they are first used only when a listener or callback
        // fires after onCreate.
        initanimition();
    }

    @Override
    public Object doInBackground(int requestCode) throws HttpException {
        // Each code this class passes to request() has a case here; any other code goes to the
        // superclass.
        Object result = null;
        switch (requestCode) {
            case NETLOGIN:
                //验证登陆
                result = action.loginInterface(
                        phonemob, //手机号码
                        sms, //验证码
                        WeiXinOpenID, //微信openid
                        unionid, //微信unionid
                        qqOpenID, //Qq的openid
                        nickname, //昵称
                        latitude,  //纬度
                        longitude,  //经度
                        avatar //头像
                );
                break;
            case NETOBTAINIDENTIFYINGCODE:
                //获取验证码
                result = action.obtainIdentifyingCode(phonemob);
                break;
            default:
                result = super.doInBackground(requestCode);
                break;
        }
        return result;

    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Only the login path creates the progress dialog, so for the code request it may be null
        // or already gone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        switch (requestCode) {
            case NETLOGIN:
                // A null login result is treated as a wrong code rather than a network error,
                // which goes to onFailure instead.
                if (result != null) {
                    // Disabling the button stops a second login while the next screen is being
                    // opened.
                    bt_login.setEnabled(false);
                    LoginModelSucc.ObjBean loginModelSucc = (LoginModelSucc.ObjBean) result;
                    // Marks the user as logged in and saves the returned profile before push is
                    // initialised and the next screen starts.
                    mCache.putString("mlogin", "true");
                    SaveDataUtils.getInstance(activity).saveData(loginModelSucc);
                    PushManager.getInstance().initialize(activity);
                    chengGongTiao(loginModelSucc);
                } else {
                    tv_tishi.setText("验证码错误");
                    rl_tishi.startAnimation(mShowAction);
                    rl_tishi.setVisibility(View.VISIBLE);
                    // Hides the banner again after 2000 ms with the 500 ms slide-up animation.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rl_tishi.startAnimation(mHiddenAction);
                            rl_tishi.setVisibility(View.GONE);
                        }
                    }, 2000);
                }

                break;
            case NETOBTAINIDENTIFYINGCODE:
                // Made unclickable during the countdown; the finish listener below restores the
                // clickability, the normal background and the label.
                rl_yanzhengma.setClickable(false);

                rl_yanzhengma.setBackgroundDrawable(getResources().getDrawable(R.drawable.yanzhengma_hui));
                // Shows the label "已发送" and counts down on tv_yanzhengma.
                CountDownButtonHelper countDownButtonHelper = new CountDownButtonHelper(tv_yanzhengma,
                        "已发送", 60, 1);
                countDownButtonHelper.setOnFinishListener(
                        new CountDownButtonHelper.OnFinishListener() {
                            @Override
                            public void finish() {
                                rl_yanzhengma
                                        .setBackgroundDrawable(getResources().getDrawable(R.drawable.yanzhengma));
                                tv_yanzhengma.setText("获取验证码");
                                rl_yanzhengma.setClickable(true);
                            }
                        });
                countDownButtonHelper.start();
                break;
        }

    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        switch (requestCode) {
            case NETLOGIN:
                Toast.makeText(getApplicationContext(), "联网失败", Toast.LENGTH_SHORT).show();
                break;
            case NETOBTAINIDENTIFYINGCODE:
                // Every failure of the code request shows the same daily-limit dialog and resets
                // the label and background.
                Dialog alertDialog = new AlertDialog.Builder(activity).
                        setTitle("提示信息").
                        setMessage("今天获取验证码的次数已经上限，请输入最后一次获取的验证码!").
                        setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).
                        create();
                alertDialog.show();
                tv_yanzhengma.setText("获取验证码");
                rl_yanzhengma.setBackgroundResource(R.drawable.yanzhengma);
                break;
        }
    }

    @Override
    public void setListener() {
        //手机号输入框获取焦点变色
        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ll_phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.number_back_lan));
                } else {
                    ll_phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.number_back_hui));
                }
            }
        });
        //输入验证码框获取焦点变色
        et_yanzhengma.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ll_yanzhengma.setBackgroundDrawable(getResources().getDrawable(R.drawable.number_back_lan));
                } else {
                    ll_yanzhengma.setBackgroundDrawable(getResources().getDrawable(R.drawable.number_back_hui));
                }
            }
        });
        //登录
        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInfo();
            }
        });
        //获取验证码
        rl_yanzhengma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the trimmed text; an invalid number only shows the banner and sends
                // nothing.
                boolean chek = MyUtil.isMobile(et_phone.getText().toString().trim());
                if (!chek) {
                    tv_tishi.setText("请输入正确的手机号码");
                    rl_tishi.startAnimation(mShowAction);
                    rl_tishi.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rl_tishi.startAnimation(mHiddenAction);
                            rl_tishi.setVisibility(View.GONE);
                        }
                    }, 2000);
                } else {
                    // Copied only after the check passes, so doInBackground always gets a number
                    // MyUtil.isMobile accepted.
                    phonemob = et_phone.getText().toString().trim();
                    request(NETOBTAINIDENTIFYINGCODE);
                }
            }
        });
        //返回
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //点击手机号输入框时获取焦点并清空内容
        et_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Undoes setFocusable(false) from the phone text watcher and clears the field, so
                // a rejected number can be typed again.
                et_phone.setFocusable(true);
                et_phone.setFocusableInTouchMode(true);
                et_phone.requestFocus();
                et_phone.findFocus();
                et_phone.setText("");
            }
        });
        //输入手机号时判断是否为电话号码
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Numbers are checked only from 11 characters on; below that the code button stays
                // disabled and any banner is hidden.
                if (s.length() >= 11) {
                    String phone = et_phone.getText().toString().trim();
                    Log.e(TAG, phone);
                    boolean chek = MyUtil.isMobile(et_phone.getText().toString().trim());
                    if (!chek) {
                        // This banner is not hidden on a timer; it stays until the text changes to
                        // a valid number or under 11 characters.
                        tv_tishi.setText("请输入正确的手机号码");
                        rl_tishi.startAnimation(mShowAction);
                        rl_tishi.setVisibility(View.VISIBLE);
                        rl_yanzhengma.setClickable(false);
                        tv_yanzhengma.setTextColor(getResources().getColor(R.color.hintcolor));
                        // Focus is taken away after a bad number; tapping the field restores it
                        // and clears the text.
                        et_phone.setFocusable(false);
                        ll_phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.number_back_cheng));
                    } else {
                        rl_tishi.startAnimation(mHiddenAction);
                        rl_tishi.setVisibility(View.GONE);
                        rl_yanzhengma.setClickable(true);
                        tv_yanzhengma.setTextColor(getResources().getColor(R.color.white));
                        ll_phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.number_back_lan));
                    }
                } else {
                    if (rl_tishi.getVisibility() == View.VISIBLE) {
                        rl_tishi.startAnimation(mHiddenAction);
                        rl_tishi.setVisibility(View.GONE);
                    }
                    // The code button can't be used until the text watcher has seen a valid
                    // 11-or-more-character number.
                    rl_yanzhengma.setClickable(false);
                    tv_yanzhengma.setTextColor(getResources().getColor(R.color.hintcolor));
                }
            }
        });
        //输入验证码时判断是否为验证码合格
        et_yanzhengma.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The login text turns white at exactly 4 characters and grey when the field is
                // empty; at 1 to 3 characters the colour stays as it was, so deleting from 4 to 3
                // leaves it white.
                if (s.length() <= 0 || s.length() >= 4) {
                    if (s.length() == 4) {
                        bt_login.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        bt_login.setTextColor(getResources().getColor(R.color.hintcolor));
                    }
                }
            }
        });
    }

    @Override
    public void formatViews() {
        // activity and mCache are assigned here, and later callbacks and the dialogs use both.
        activity = this;
        mCache = ACache.get(activity);
        // Coordinates come only from the cache at screen creation; they are not refreshed before
        // login.
        latitude = mCache.getAsString("mlatitude");
        longitude = mCache.getAsString("mlongitude");
        if (isDebug) {
            Logger.init(TAG);
        }
        Intent intent = getIntent();
        // Extra keys the launching screen must use: "qqOpenID", "wxopenid", "unionid", "NiCheng"
        // and "TouXiang".
        qqOpenID = intent.getStringExtra("qqOpenID");  //qq
        WeiXinOpenID = intent.getStringExtra("wxopenid");  //微信
        unionid = intent.getStringExtra("unionid");  //微信的
        nickname = intent.getStringExtra("NiCheng");  //昵称
        String touxiang = intent.getStringExtra("TouXiang");   //头像
        //联网下载头像
        if (!TextUtils.isEmpty(touxiang)) {
            HttpUtils http = new HttpUtils();
            http.download(touxiang,
                    "/sdcard/lebang/touxiang.jpg",
                    false, // 每次重新下载，覆盖上次登录留下的头像文件，不接着旧文件续传。
                    false, // 不按返回的文件名重命名：登录上传的就是这个固定路径。
                    new RequestCallBack<File>() {

                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            Toast.makeText(activity, "onSuccess", Toast.LENGTH_SHORT).show();
                        }


                        @Override
                        public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
                            Toast.makeText(activity, "onFailure", Toast.LENGTH_SHORT).show();
                        }
                    });
        }

    }
    @Override
    public void findViews() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_yanzhengma = (EditText) findViewById(R.id.et_yanzhengma);
        bt_login = (TextView) findViewById(R.id.bt_login);
        rl_yanzhengma = (RelativeLayout) findViewById(R.id.rl_yanzhengma);
        tv_yanzhengma = (TextView) findViewById(R.id.tv_yanzhengma);
        rl_tishi = (RelativeLayout) findViewById(R.id.rl_tishi);
        tv_tishi = (TextView) findViewById(R.id.tv_tishi);
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        ll_yanzhengma = (LinearLayout) findViewById(R.id.ll_yanzhengma);
    }

    /**
     * 检测所有信息
     */
    private void checkInfo() {
        // Checks run in order, phone first, so only the first problem's message is shown; on any
        // failure the button stays enabled.
        if (!checkphone()) {
            bt_login.setEnabled(true);
        } else if (!chekyanzhengma()) {
            bt_login.setEnabled(true);
        } else {
            phonemob = et_phone.getText().toString().trim();
            sms = et_yanzhengma.getText().toString().trim();
            // Dismissed in onSuccess or onFailure, which both check the shared dialog field.
            dialog = ProgressDialog.show(activity,null,"正在加载中...");
            request(NETLOGIN);
        }
    }

    private boolean chekyanzhengma() {
        boolean valid = false;
        // Only the length is checked here: exactly 4 characters after trimming, for example "1234"
        // passes and "123" or "12345" fail.
        if (et_yanzhengma.getText().toString().trim().length() != 4) {
            tv_tishi.setText("验证码错误");
            rl_tishi.startAnimation(mShowAction);
            rl_tishi.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rl_tishi.startAnimation(mHiddenAction);
                    rl_tishi.setVisibility(View.GONE);
                }
            }, 2000);
        } else {
            valid = true;
        }

        return valid;
    }

    /**
     * 初始化动画
     */
    private void initanimition() {
        // Slides the banner from its place up by its own height (0 to -1) over 500 ms.
        mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(500);
        // Reverse movement: starts one own height above and slides down into place over 500 ms.
        mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(500);
    }

    private boolean checkphone() {
        boolean valid = false;
        // Same check as the code button uses, so a number that could get a code also passes here.
        boolean chek = MyUtil.isMobile(et_phone.getText().toString().trim());
        if (!chek) {
            tv_tishi.setText("请输入正确的手机号码");
            rl_tishi.startAnimation(mShowAction);
            rl_tishi.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rl_tishi.startAnimation(mHiddenAction);
                    rl_tishi.setVisibility(View.GONE);
                }
            }, 2000);
        } else {
            valid = true;
        }

        return valid;
    }

    private void chengGongTiao(LoginModelSucc.ObjBean loginModelSucc) {
      Intent intent;
      // MainActivity opens only when nickname, avatar and shequid are all non-empty; if any is
      // null or "", the user goes to AddDataActivity.
      if ((!TextUtils.isEmpty(loginModelSucc.getNickname()))
          && (!TextUtils.isEmpty(loginModelSucc.getAvatar()))
          && (!TextUtils.isEmpty(loginModelSucc.getShequid()))) {
        intent = new Intent(activity, MainActivity.class);
      } else {
        intent = new Intent(activity, AddDataActivity.class);
      }
      startActivity(intent);
      // Closing this screen means Back from the next screen does not return to the sign-in form.
      finish();
    }

}
