/*
 * Runs a login screen that signs the user in with a phone number and a 4-digit SMS code, or
 * through QQ or WeChat authorization via ShareSDK. Input checks and platform callbacks copy the
 * login parameters into fields and then call request() with one of the four request codes.
 * doInBackground reads those fields for the network call, and onSuccess and onFailure act on the
 * result. A successful login caches a login flag, saves the user model, starts push, and routes to
 * the main or profile screen. A social account that is not yet bound goes to BundActivity instead.
 * One shared progress dialog spans each request and is dismissed in whichever callback ends it.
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
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.igexin.sdk.PushManager;
import com.orhanobut.logger.Logger;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.model.LoginModelSucc;
import com.zenrelin.lebang.utils.ACache;
import com.zenrelin.lebang.utils.CheckUtil;
import com.zenrelin.lebang.utils.Constant;
import com.zenrelin.lebang.utils.MyUtil;
import com.zenrelin.lebang.utils.SaveDataUtils;
import com.zenrelin.lebang.view.CountDownButtonHelper;
import com.sd.core.network.http.HttpException;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LoginActivity extends BaseActivity {
    /**
     * Request codes passed to request(). The same value picks the branch in doInBackground,
     * onSuccess and onFailure, so the four values must stay distinct.
     */
    public static final int NETLOGIN = 1;//登录
    public static final int NETOBTAINIDENTIFYINGCODE = 2;//获取验证码
    public static final int QQLOGIN = 3;//QQ登陆
    public static final int WEIXINLOGIN = 4;//微信登录
    private boolean isDebug = Constant.ISDEBUG;
    private static final String TAG = "LoginActivity";

    private Activity activity;
    private LinearLayout ll_back;
    private EditText et_phone;
    private EditText et_yanzhengma;
    private TextView bt_login;
    private RelativeLayout rl_yanzhengma;
    private TextView tv_yanzhengma;
    private RelativeLayout rl_tishi;
    private TextView tv_tishi;
    private TextView tv_log_tiaokuan;
    private LinearLayout ll_phone;
    private LinearLayout ll_yanzhengma;
    private LinearLayout btn_qq;
    private LinearLayout btn_weixin;
    private TranslateAnimation mShowAction,mHiddenAction;//动画
    /**
     * These are the parameters of loginInterface, and doInBackground reads them, so each one must
     * be set before request() is called. None of them is reset between attempts, so a later login
     * of another kind still carries values set by an earlier one.
     */
    private String phonemob = "";
    private String sms = "";
    private String WeiXinOpenID = "";//微信ID
    private String unionid = "";
    private String qqOpenID="";//qq
    private String nickname="";
    /**
     * Filled from the cache in formatViews and sent unchanged with every login request.
     */
    private String latitude="";
    private String longitude="";
    private File avatar;
    private String qqTouXiang="", qqNiCheng ="";//qqTouXiang、NiCheng头像昵称
    private String weiXinTouXiang = "", weiXinNiCheng = "";//微信头像、昵称
    /**
     * Shared by the code request, the phone login and both social logins. Each new show replaces
     * the reference, and the callbacks dismiss whichever dialog is current.
     */
    private ProgressDialog dialog;//旋转框
    private ACache mCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViews must run first because every later step touches the views. formatViews sets
        // activity and mCache, which the listeners use. The animations may be built after
        // setListener because they are only started from callbacks that run later.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViews();
        formatViews();
        setListener();
        initanimition();
    }
    @Override
    public Object doInBackground(int requestCode) throws HttpException {
        // All three login codes issue the identical loginInterface call with every field. They
        // differ only in which fields the caller filled before request() and in how onSuccess
        // handles the result. Any other code falls through to the superclass.
        Object res=null;
        switch (requestCode){
            //登录
            case NETLOGIN:
                res = action.loginInterface(phonemob,sms,WeiXinOpenID,unionid,qqOpenID,nickname,latitude,longitude,avatar);
                break;
            //获取验证码
            case NETOBTAINIDENTIFYINGCODE:
                res = action.obtainIdentifyingCode(phonemob);
                break;
            case QQLOGIN:
                res=action.loginInterface(phonemob,sms,WeiXinOpenID,unionid,qqOpenID,nickname,latitude,longitude,avatar);
                break;
            case WEIXINLOGIN:
                res=action.loginInterface(phonemob,sms,WeiXinOpenID,unionid,qqOpenID,nickname,latitude,longitude,avatar);
                break;
            default:res = super.doInBackground(requestCode);
                break;
        }
        return res;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // The dialog is dismissed before any branch runs, so it never outlives a result, including
        // one that navigates away.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        switch (requestCode) {
            case NETLOGIN://登陆
                // For a phone login, a null result is shown as a wrong code in the hint bar rather
                // than as a network failure.
                if(result!=null) {
                    // Disabling the button stops a second tap from sending another login before
                    // chengGongTiao finishes the activity.
                    bt_login.setEnabled(false);
                    LoginModelSucc.ObjBean loginModelSucc = (LoginModelSucc.ObjBean) result;//强制转换
                    // The login flag is cached and the model saved before navigating, so the next
                    // screen can read both.
                    mCache.putString("mlogin","true");//保存登入信息
                    SaveDataUtils.getInstance(activity).saveData(loginModelSucc);
                    PushManager.getInstance().initialize(activity);//如果登入则初始化推送
                    chengGongTiao(loginModelSucc);
                }else{
                    tv_tishi.setText("验证码错误");
                    rl_tishi.startAnimation(mShowAction);
                    rl_tishi.setVisibility(View.VISIBLE);
                    // The hint slides in over 500 ms and starts sliding back out 2000 ms after it
                    // was shown.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rl_tishi.startAnimation(mHiddenAction);
                            rl_tishi.setVisibility(View.GONE);
                        }
                    }, 2000);
                }
                break;
            case NETOBTAINIDENTIFYINGCODE://验证码
                // The code button stays unclickable until the helper's finish callback restores
                // its clickable state, text, color and background.
                rl_yanzhengma.setClickable(false);//设置验证码不可点击
                rl_yanzhengma.setBackgroundDrawable(getResources().getDrawable(R.drawable.yanzhengma_hui));
                CountDownButtonHelper helper = new CountDownButtonHelper(tv_yanzhengma,"已发送",60,1);
                helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                    @Override
                    public void finish() {
                        rl_yanzhengma.setBackgroundDrawable(getResources().getDrawable(R.drawable.yanzhengma));
                        tv_yanzhengma.setText("获取验证码");
                        tv_yanzhengma.setTextColor(getResources().getColor(R.color.sishi));
                        rl_yanzhengma.setClickable(true);//设置验证码可点击
                    }
                });
                helper.start();
                break;
            case QQLOGIN://QQ登陆
                Toast.makeText(getApplicationContext(), "联网chenggong", Toast.LENGTH_SHORT).show();
                // dlzt is read only after the null check, because a null result ends this case
                // with a toast.
                LoginModelSucc.ObjBean loginModelSucc = (LoginModelSucc.ObjBean) result;
                // A dlzt of 1 means the QQ account is already bound and logs in directly. Any
                // other value goes to BundActivity with the QQ openid, avatar and nickname. A null
                // result (the server refused the login) fails as in onFailure.
                if(loginModelSucc==null){
                    Toast.makeText(getApplicationContext(), "联网失败", Toast.LENGTH_SHORT).show();
                }else if(1==loginModelSucc.getDlzt()){
                    //绑定成功
                    bt_login.setEnabled(false);
                    // Same success steps as the phone login, so a bound QQ account leaves this
                    // screen in the same state.
                    mCache.putString("mlogin","true");//保存登入信息
                    SaveDataUtils.getInstance(activity).saveData(loginModelSucc);
                    PushManager.getInstance().initialize(activity);//如果登入则初始化推送
                    chengGongTiao(loginModelSucc);
                }else{
                    //未绑定成功
                    Intent intent = new Intent(activity, BundActivity.class);
                    // BundActivity receives the openid, avatar and nickname stored by the QQ
                    // platform callback. finish removes this screen from the back stack.
                    intent.putExtra("qqOpenID",qqOpenID);
                    intent.putExtra("TouXiang",qqTouXiang);
                    intent.putExtra("NiCheng",qqNiCheng);
                    startActivity(intent);
                    finish();
                }
                break;
            case WEIXINLOGIN://微信登录
                // Same decision as the QQ case: a null result shows a toast, a dlzt of 1 logs in
                // directly, and any other value opens the bind screen.
                LoginModelSucc.ObjBean weixin = (LoginModelSucc.ObjBean) result;
                if(weixin==null){
                    Toast.makeText(getApplicationContext(), "联网失败", Toast.LENGTH_SHORT).show();
                }else if(1==weixin.getDlzt()){
                    //绑定成功
                    bt_login.setEnabled(false);
                    mCache.putString("mlogin","true");//保存登入信息
                    SaveDataUtils.getInstance(activity).saveData(weixin);
                    PushManager.getInstance().initialize(activity);//如果登入则初始化推送
                    chengGongTiao(weixin);
                }else{
                    //未绑定跳转绑定页面
                    Intent intent = new Intent(activity, BundActivity.class);
                    // The WeChat bind intent carries both wxopenid and unionid, while the QQ one
                    // carries only the openid.
                    intent.putExtra("wxopenid",WeiXinOpenID);
                    intent.putExtra("unionid",unionid);
                    intent.putExtra("TouXiang",weiXinTouXiang);
                    intent.putExtra("NiCheng",weiXinNiCheng);
                    startActivity(intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 登录成功后跳转界面
     */
    private void chengGongTiao(LoginModelSucc.ObjBean loginModelSucc) {
        // All three of nickname, avatar and community id must be non-empty to go to MainActivity.
        // For example, a nickname "a" with an empty avatar goes to AddDataActivity. Either way
        // finish stops Back from returning to login.
        Intent intent;//登录请求返回的昵称不为空，头像不为空，并且社区ID不为空则直接切换页面
        if (!TextUtils.isEmpty(loginModelSucc.getNickname()) && !TextUtils.isEmpty(loginModelSucc.getAvatar()) && !TextUtils.isEmpty(loginModelSucc.getShequid())) {
            intent = new Intent(activity, MainActivity.class);
        } else {//否则切换至补充资料的界面
            intent = new Intent(activity, AddDataActivity.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {

        // Dismissed first, for the same reason as in onSuccess.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        switch (requestCode) {
            case NETLOGIN:
                Toast.makeText(getApplicationContext(), "联网失败", Toast.LENGTH_SHORT).show();
                break;
            case NETOBTAINIDENTIFYINGCODE:
                // Any failure of the code request shows this dialog and resets the button's text,
                // color and background. Its clickable state is not touched here, so it keeps
                // whatever the phone watcher last set.
                Dialog alertDialog = new AlertDialog.Builder(this).
                        setTitle("提示信息").
                        setMessage("今天获取验证码的次数已经上限，请输入最后一次获取的验证码!").
                        setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).create();
                alertDialog.show();
                tv_yanzhengma.setText("获取验证码");
                rl_yanzhengma.setBackgroundResource(R.drawable.yanzhengma);
                tv_yanzhengma.setTextColor(getResources().getColor(R.color.sishi));
                break;
            case QQLOGIN://QQ登陆
                Toast.makeText(getApplicationContext(), "联网失败", Toast.LENGTH_SHORT).show();
                break;
            case WEIXINLOGIN://微信登录
                Toast.makeText(getApplicationContext(), "联网失败", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void setListener() {
        // Opens WebActivity with a title and a url extra.
        tv_log_tiaokuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "使用须知");
                intent.putExtra("url", "http://www.terms.example/xieyi.php");
                startActivity(intent);

            }
        });
        //手机号码的焦点变化事件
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
        //验证码的焦点变化事件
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

        //微信登陆
        btn_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // The installed-client check runs before any dialog is shown. Without WeChat only
                // a toast appears, so no dialog is left open.
                CheckUtil.getInstance();
                if(CheckUtil.isWeixinAvilible(activity)){
                    dialog = ProgressDialog.show(activity, null, "正在启动微信...");
                    Platform wechatPlatform = ShareSDK.getPlatform(Wechat.NAME);
                    // The callbacks dismiss the dialog before anything else. Only onComplete goes
                    // on to a login request.
                    wechatPlatform.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            //成功返回
                            if(dialog.isShowing()){
                                dialog.dismiss();
                            }

                            //取出微信openid和unionid
                            Iterator<Map.Entry<String, Object>> ite = hashMap.entrySet().iterator();
                            while(ite.hasNext()){
                                Map.Entry entry=ite.next();
                                Object key = entry.getKey();
                                if("openid".equals(key)){
                                    WeiXinOpenID = entry.getValue().toString();
                                }
                                if("unionid".equals(key)){
                                    unionid = entry.getValue().toString();
                                }
                            }

                            //判断字符串不为空的时候
                            if(WeiXinOpenID!=null&&!TextUtils.isEmpty(WeiXinOpenID)){
                                request(WEIXINLOGIN);
                            }
                            //拿到用户头像和昵称
                            PlatformDb platDB = platform.getDb();
                            // These are assigned after request() has been issued. onSuccess reads
                            // them only when the account is not yet bound.
                            weiXinTouXiang=platDB.getUserIcon();//TouXiang为拿到的头像路径
                            weiXinNiCheng=platDB.getUserName();
                        }
                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            if(dialog.isShowing()){
                                dialog.dismiss();
                            }
                            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            if(dialog.isShowing()){
                                dialog.dismiss();
                            }
                            Toast.makeText(getApplicationContext(), "取消授权", Toast.LENGTH_SHORT).show();
                        }
                    });
                    //authorize与showUser单独调用一个即可
                    wechatPlatform.showUser(null);
                    //移除授权
                    wechatPlatform.removeAccount(true);
                }else{
                    Toast.makeText(getApplicationContext(), "您当前未安装微信客户端，请安装后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //qq登录
        btn_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike WeChat, QQ has no installed-client check before the dialog and
                // authorization start.
                dialog = ProgressDialog.show(activity, null, "正在启动QQ...");
                Platform qqPlatform = ShareSDK.getPlatform(QQ.NAME);
                qqPlatform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        //成功返回
                        if(dialog.isShowing()){
                            dialog.dismiss();
                        }

                        //拿到用户头像和昵称
                        PlatformDb platDB = platform.getDb();
                        // Avatar and nickname are stored before request(), so they are ready for
                        // the bind intent.
                        qqTouXiang=platDB.getUserIcon();//TouXiang为拿到的头像路径
                        qqNiCheng=platDB.getUserName();

                        // The openid is the user id kept in the QQ platform's db. In debug builds
                        // it is also logged.
                        qqOpenID = ShareSDK.getPlatform(QQ.NAME).getDb().getUserId();

                        if(isDebug){
                            Logger.wtf(""+qqOpenID);
                        }

                        // An empty user id starts no request, and the dialog is already dismissed.
                        if(!TextUtils.isEmpty(qqOpenID)){
                            request(QQLOGIN);
                        }
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        if(dialog.isShowing()){
                            dialog.dismiss();
                        }
                        Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        if(dialog.isShowing()){
                            dialog.dismiss();
                        }
                        Toast.makeText(getApplicationContext(), "取消授权", Toast.LENGTH_SHORT).show();
                    }
                });
                //authorize与showUser单独调用一个即可
                qqPlatform.showUser(null);
                //移除授权
                qqPlatform.removeAccount(true);
            }
        });

        //登录
        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All validation and the request happen in checkInfo.
                checkInfo();
            }
        });
        //获取验证码
        rl_yanzhengma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is checked again at click time, and phonemob is captured only when
                // the check passes. checkInfo later overwrites phonemob with the field's current
                // text.
                final boolean chek = MyUtil.isMobile(et_phone.getText().toString().trim());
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
                }else{
                    // The dialog is shown before request(), so onSuccess or onFailure finds it to
                    // dismiss.
                    dialog = ProgressDialog.show(activity, null, "正在加载中...");
                    phonemob = et_phone.getText().toString().trim();
                    request(NETOBTAINIDENTIFYINGCODE);
                }
            }
        });
        //点击返回按钮
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //手机号码的点击获取焦点事件
        et_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone watcher makes this field unfocusable after an invalid 11-character
                // entry. A tap restores focus and clears the text, which drops the length under 11
                // and hides the hint.
                et_phone.setFocusable(true);
                et_phone.setFocusableInTouchMode(true);
                et_phone.requestFocus();//获取焦点
                et_phone.findFocus();//获取焦点
                et_phone.setText("");
            }
        });
        //手机号码监听事件
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The number is only judged once 11 characters are present. An invalid number
                // shows the hint, locks the code button and stops the field from taking focus.
                // Unlike the other hints, this one has no 2-second timer.
                if (s.length() >= 11) {
                    String phone = et_phone.getText().toString().trim();
                    boolean chek = MyUtil.isMobile(et_phone.getText().toString().trim());
                    if (!chek) {
                        tv_tishi.setText("请输入正确的手机号码");
                        rl_tishi.startAnimation(mShowAction);
                        rl_tishi.setVisibility(View.VISIBLE);
                        rl_yanzhengma.setClickable(false);
                        tv_yanzhengma.setTextColor(getResources().getColor(R.color.sishi));
                        et_phone.setFocusable(false);
                    } else {
                        // A valid number hides the hint and unlocks the code button with white
                        // text.
                        rl_tishi.startAnimation(mHiddenAction);
                        rl_tishi.setVisibility(View.GONE);
                        tv_yanzhengma.setTextColor(getResources().getColor(R.color.white));
                        rl_yanzhengma.setClickable(true);
                    }
                } else {
                    // Under 11 characters the hint is hidden if shown, and the code button stays
                    // locked.
                    if (rl_tishi.getVisibility() == View.VISIBLE) {
                        rl_tishi.startAnimation(mHiddenAction);
                        rl_tishi.setVisibility(View.GONE);
                    }
                    rl_yanzhengma.setClickable(false);
                    tv_yanzhengma.setTextColor(getResources().getColor(R.color.sishi));
                }
            }
        });
        //验证码监听事件
        et_yanzhengma.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input is capped at 4 characters. Typing "12345" cuts it to "1234", and setText
                // re-enters this watcher with length 4, which turns the login text white.
                int len = s.length();
                if (len > 4) {
                    int selEndIndex = Selection.getSelectionEnd(s);
                    //截取新字符串
                    String newStr = s.toString().substring(0, 4);
                    et_yanzhengma.setText(newStr);
                    Editable editable = et_yanzhengma.getText();
                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                } else if (s.length() == 4) {
                    bt_login.setTextColor(activity.getResources().getColor(R.color.white));
                } else {
                    bt_login.setTextColor(activity.getResources().getColor(R.color.sishi));
                }
            }
        });
    }

    @Override
    public void formatViews() {
        // activity and mCache are set here, before any listener or network callback uses them.
        activity = this;
        mCache = ACache.get(activity);
        // The position the start cached goes with the login, so the profile the server keeps has it.
        latitude = mCache.getAsString("mlatitude");
        longitude = mCache.getAsString("mlongitude");
        if (isDebug) {
            Logger.init(TAG);
        }
        // The SDK is initialized before any click can call ShareSDK.getPlatform.
        ShareSDK.initSDK(activity);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
    }

    @Override
    public void findViews() {
        // Binds each field to its view id. btn_qq and btn_weixin come from the ll_qq and ll_weixin
        // ids.
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_yanzhengma = (EditText) findViewById(R.id.et_yanzhengma);
        bt_login = (TextView) findViewById(R.id.bt_login);
        rl_yanzhengma = (RelativeLayout) findViewById(R.id.rl_yanzhengma);
        tv_yanzhengma = (TextView) findViewById(R.id.tv_yanzhengma);
        rl_tishi = (RelativeLayout) findViewById(R.id.rl_tishi);
        tv_tishi = (TextView) findViewById(R.id.tv_tishi);
        tv_log_tiaokuan = (TextView) findViewById(R.id.tv_log_tiaokuan);
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        ll_yanzhengma = (LinearLayout) findViewById(R.id.ll_yanzhengma);
        btn_qq = (LinearLayout) findViewById(R.id.ll_qq);
        btn_weixin = (LinearLayout) findViewById(R.id.ll_weixin);
    }

    /**
     * 检测信息
     */
    private void checkInfo() {
        // The phone is checked before the code, and each check shows its own hint. phonemob and
        // sms are captured only after both checks pass.
        if (!checkphone()) {//检测手机号
            bt_login.setEnabled(true);
        } else if (!chekyanzhengma()) {
            bt_login.setEnabled(true);//检测验证码
        } else {
            phonemob = et_phone.getText().toString().trim();
            sms = et_yanzhengma.getText().toString().trim();
            dialog = ProgressDialog.show(activity, null, "正在加载中...");
            request(NETLOGIN);
        }
    }
    /**
     * 检测验证码是否合法
     */
    private boolean chekyanzhengma() {
        // The trimmed code must be exactly 4 characters. "123" fails, and "12 34" also fails,
        // because the inner space makes it 5.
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
            return false;
        } else {
            return true;
        }
    }

    /**
     * 初始化提示栏的显示和隐藏动画
     */
    private void initanimition() {
        // mHiddenAction moves the bar from its place up by one own height. mShowAction moves it
        // back down from there. Both run 500 ms.
        mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(500);
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(500);
    }
    private boolean checkphone() {
        // Uses the same pattern as chekyanzhengma: on failure it shows the hint for 2 seconds and
        // returns false. Which numbers pass depends on MyUtil.isMobile.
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
            return false;
        } else {
            return true;
        }
    }
}
