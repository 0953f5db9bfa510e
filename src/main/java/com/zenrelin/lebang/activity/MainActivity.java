/*
 * Hosts two bottom-tab fragments in fl_main and gates the "me" tab and the centre button on the
 * login and profile values kept in ACache. onCreate calls findViews, formatViews, setListener and
 * populateData, then shows the first fragment and hides the other; tab clicks repeat the same
 * add-or-show transaction. The centre button also switches to the first tab and opens
 * SeekHelpActivity with the cached location. onResume, when the cache holds the exact value "true"
 * for login and a non-empty openid, calls request(USERINFORMATION); doInBackground fetches the
 * user record, onSuccess saves it and may set a cache flag, and onFailure shows a toast.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.orhanobut.logger.Logger;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.fragment.NewThingFragment;
import com.zenrelin.lebang.fragment.PersonalFragment;
import com.zenrelin.lebang.model.ReceiptUser;
import com.zenrelin.lebang.utils.ACache;
import com.zenrelin.lebang.utils.Constant;
import com.zenrelin.lebang.utils.SaveDataUtils;
import com.zenrelin.lebang.utils.UpdateManager;
import com.sd.core.network.http.HttpException;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";
    /**
     * When set, this turns on Logger in formatViews and the debug toasts in the "me" tab click and
     * onSuccess.
     */
    private boolean isDebug= Constant.ISDEBUG;

    //Fragment的容器
    private FrameLayout mFlMain;

    /**
     * Request code passed to request(); doInBackground, onSuccess and onFailure all switch on it.
     */
    public static final int USERINFORMATION = 0X001;//个人信息


    private Activity activity;
    private String mopenid;
    private ACache mCache;


    //是否登录过
    private String mlogin;

    //底部导航栏
    private RelativeLayout main_ll_one;
    private ImageView main_iv_one;
    private TextView main_tv_one;

    private RelativeLayout main_ll_three;
    private ImageView main_iv_three;
    private TextView main_tv_three;

    private LinearLayout main_ll_two;
    private TextView main_tvshang_two;
    private TextView main_tvxia_two;


    private Fragment mContent;
    private Fragment mNewThingFragment;
    private Fragment mPersonalFragment;

    private FragmentManager mFragmentManager;

    /**
     * Name of the tab last shown, either "main_rb_one" or "main_rb_three", set on every tab
     * change.
     */
    private String selectedTab = "main_rb_one";

    private ReceiptUser user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        mFragmentManager = getSupportFragmentManager();

        // Order matters here. findViews fills the views that setListener wires up, and formatViews
        // creates (or finds the restored) both fragments, which the initial transaction below needs.
        findViews();
        formatViews();
        setListener();
        populateData();

        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Translucent status bar
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        //第一次加载是Home的Fragment，所以 相应的图片切换
        main_iv_one.setImageResource(R.mipmap.bottomtool_selected_03);
        // The first tab starts selected, so its icon is highlighted and the "me" icon is not.
        main_iv_three.setImageResource(R.mipmap.bottomtool_09);

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        selectedTab ="main_rb_one";
        // On a first start the fragment is new and not added, so it is added with its tag. After
        // recreation formatViews found the restored one, so it is only shown.
        if (!mNewThingFragment.isAdded()) {
            transaction.hide(mPersonalFragment);
            // This tag is what formatViews uses to find the fragment again after recreation.
            transaction.add(R.id.fl_main, mNewThingFragment, "NewThingFragment");
            transaction.show(mNewThingFragment);
            transaction.commit();
        } else {
            transaction.hide(mPersonalFragment).show(mNewThingFragment).commit();
        }
    }

    @Override
    public void populateData() {
        //检查是否有更新版本
        new UpdateManager(this).checkUpdate();



    }

    @Override
    public void formatViews() {
        activity = this;
        // ShareSDK is set up with this activity each time it is created, before any fragment is
        // added.
        ShareSDK.initSDK(activity);

        mCache = ACache.get(activity);
        if (isDebug){
            Logger.init(TAG);
        }

        //初始化创建Fragment; when the activity is recreated, the fragments the manager restored are
        // reused, so that no second set is added over them
        mNewThingFragment = mFragmentManager.findFragmentByTag("NewThingFragment");
        // A fragment is created only when none with this tag exists in the manager.
        if (mNewThingFragment == null) mNewThingFragment = new NewThingFragment();
        mPersonalFragment = mFragmentManager.findFragmentByTag("PersonalFragment");
        if (mPersonalFragment == null) mPersonalFragment = new PersonalFragment();

    }

    @Override
    public void setListener() {

        main_ll_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //显示当前的首页icon
                main_iv_one.setImageResource(R.mipmap.bottomtool_selected_03);
                main_tv_one.setTextColor(activity.getResources().getColor(R.color.cheng));
                //取消显示我
                main_iv_three.setImageResource(R.mipmap.bottomtool_09);
                main_tv_three.setTextColor(activity.getResources().getColor(R.color.denglucolor));
                // Each click builds and commits its own transaction.
                FragmentTransaction transaction = mFragmentManager.beginTransaction();
                selectedTab ="main_rb_one";
                main_iv_one.setImageResource(R.mipmap.bottomtool_selected_03);
                main_tv_one.setTextColor(activity.getResources().getColor(R.color.cheng));
                //取消显示我
                main_iv_three.setImageResource(R.mipmap.bottomtool_09);
                main_tv_three.setTextColor(activity.getResources().getColor(R.color.denglucolor));
                // This is the same add-or-show branch as in onCreate: the first visit adds with
                // the tag, and later visits only toggle visibility.
                if (!mNewThingFragment.isAdded()) {
                    transaction.hide( mPersonalFragment);//隐藏当前的fragment
                    transaction.add(R.id.fl_main,mNewThingFragment, "NewThingFragment");

                        transaction.show(mNewThingFragment);
                    transaction.commit();
                }else {
                    transaction.hide( mPersonalFragment).show(mNewThingFragment).commit();

                }
            }
        });

        main_ll_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The login flag is read fresh on each click instead of relying on the value
                // onResume last read.
                mlogin = mCache.getAsString("mlogin");
                // Only the exact string "true" counts as logged in. Anything else, including null,
                // opens LoginActivity.
                if (!TextUtils.isEmpty(mlogin) && "true".equals(mlogin)) {

                        // The profile counts as complete only when nickname, avatar and community
                        // id are all non-empty; otherwise AddDataActivity opens and the tab does
                        // not change.
                        if (!TextUtils.isEmpty(mCache.getAsString("mnikename")) && !TextUtils.isEmpty(mCache.getAsString("mavatar")) && !TextUtils.isEmpty(mCache.getAsString("communityid"))){
                            //显示我
                            selectedTab ="main_rb_three";
                            main_iv_one.setImageResource(R.mipmap.bottomtool_03);
                            main_tv_one.setTextColor(activity.getResources().getColor(R.color.denglucolor));
                            //取消显示首页icon
                            main_iv_three.setImageResource(R.mipmap.bottomtool_selected_09);
                            main_tv_three.setTextColor(activity.getResources().getColor(R.color.cheng));
                            FragmentTransaction transaction = mFragmentManager.beginTransaction();

                            // The first visit adds PersonalFragment with the tag
                            // "PersonalFragment", which formatViews looks up after recreation.
                            if (!mPersonalFragment.isAdded()) {
                                Logger.wtf("meiyou");
                                transaction.hide( mNewThingFragment);//隐藏当前的fragment
                                transaction.add(R.id.fl_main,mPersonalFragment, "PersonalFragment");
                                transaction.show(mPersonalFragment);
                                transaction.commit();
                            }else {
                                Logger.wtf("you");
                                transaction.hide( mNewThingFragment).show(mPersonalFragment).commit();
                            }


                    }else {
                            Intent intent = new Intent(activity,AddDataActivity.class);
                            startActivity(intent);
                       }

                }else {
                    if (isDebug) {
                        Toast.makeText(getApplicationContext(), "没登陆", Toast.LENGTH_SHORT).show();
                    }

                    Intent intent = new Intent(activity,LoginActivity.class);
                    startActivity(intent);

                }

            }
        });

        // The centre button uses the same login and profile checks as the "me" tab. When both
        // pass, it shows the first tab and then opens SeekHelpActivity.
        main_ll_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mlogin = mCache.getAsString("mlogin");
                if (!TextUtils.isEmpty(mlogin) && "true".equals(mlogin)) {

                    if (!TextUtils.isEmpty(mCache.getAsString("mnikename")) && !TextUtils.isEmpty(mCache.getAsString("mavatar")) && !TextUtils.isEmpty(mCache.getAsString("communityid"))){
                        //显示首页icon
                        selectedTab ="main_rb_one";
                        main_iv_one.setImageResource(R.mipmap.bottomtool_selected_03);
                        main_tv_one.setTextColor(activity.getResources().getColor(R.color.cheng));
                        //取消显示我
                        main_iv_three.setImageResource(R.mipmap.bottomtool_09);
                        main_tv_three.setTextColor(activity.getResources().getColor(R.color.denglucolor));

                        FragmentTransaction transaction = mFragmentManager.beginTransaction();
                        if (!mNewThingFragment.isAdded()) {
                            transaction.hide( mPersonalFragment);//隐藏当前的fragment
                            transaction.add(R.id.fl_main,mNewThingFragment, "NewThingFragment");
                            transaction.show(mNewThingFragment);
                            transaction.commit();
                        }else {
                            transaction.hide( mPersonalFragment).show(mNewThingFragment).commit();
                        }
                        Intent intent = new Intent(activity,SeekHelpActivity.class);
                        intent.putExtra("identification","MainActivity");
                        // The extras carry the cached mlongitude, mlatitude and maddress values as
                        // strings, plus "MainActivity" as the identification of the caller.
                        intent.putExtra("jingdu",mCache.getAsString("mlongitude"));
                        intent.putExtra("weidu",mCache.getAsString("mlatitude"));
                        intent.putExtra("address",mCache.getAsString("maddress"));
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(activity,AddDataActivity.class);
                        startActivity(intent);
                    }

                }else {
                    Intent intent = new Intent(activity,LoginActivity.class);
                    startActivity(intent);
                }

            }
        });

    }

    @Override
    public void findViews() {
        mFlMain = (FrameLayout) findViewById(R.id.fl_main);


        main_ll_one = (RelativeLayout) findViewById(R.id.main_ll_one);
        main_iv_one = (ImageView) findViewById(R.id.main_iv_one);
        main_tv_one = (TextView) findViewById(R.id.main_tv_one);

        main_ll_three = (RelativeLayout) findViewById(R.id.main_ll_three);
        main_iv_three = (ImageView) findViewById(R.id.main_iv_three);
        main_tv_three = (TextView) findViewById(R.id.main_tv_three);
        main_ll_two = (LinearLayout) findViewById(R.id.main_ll_two);
        main_tvshang_two = (TextView) findViewById(R.id.main_tvshang_two);
        main_tvxia_two = (TextView) findViewById(R.id.main_tvxia_two);
    }

    @Override
    public Object doInBackground(int requestCode) throws HttpException {
        Object result = null;
        switch (requestCode) {
            case USERINFORMATION:
                // This uses the mopenid that onResume read just before calling request().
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
            case USERINFORMATION:
                // The result is the object doInBackground returned for this code, cast back to
                // ReceiptUser.
                ReceiptUser loginModel = (ReceiptUser) result;
                if (isDebug) {
                    Logger.d(loginModel.toString());
                    Toast.makeText(activity, loginModel.toString(), Toast.LENGTH_LONG).show();
                }

                if (loginModel!= null){
                    // The user record is saved through SaveDataUtils, and then the cache is
                    // checked for profile fields.
                    SaveDataUtils.getInstance(activity).saveUserData(loginModel);
                    // The flag below is written only when nickname, avatar, sex, birthday and
                    // profession are all non-empty in the cache. Otherwise nothing is written, and
                    // an older value is left as it was.
                    if (!TextUtils.isEmpty(mCache.getAsString("mnikename")) && !TextUtils.isEmpty(mCache.getAsString("mavatar")) &&
                            !TextUtils.isEmpty(mCache.getAsString("msex")) && !TextUtils.isEmpty(mCache.getAsString("mbirthday")) &&
                            !TextUtils.isEmpty(mCache.getAsString("mprofession"))){
                        // The value is written exactly as "ture" under the key
                        // "imperfectinformation".
                        mCache.putString("imperfectinformation","ture");
                    }
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        switch (requestCode) {
            case USERINFORMATION:
                // Only a failed user-information request shows a message; other codes are ignored.
                Toast.makeText(getApplicationContext(), "联网失败", Toast.LENGTH_SHORT).show();

                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Login is checked on every resume, so returning from LoginActivity triggers the user
        // request without recreating this screen.
        mlogin = mCache.getAsString("mlogin");

        if (!TextUtils.isEmpty(mlogin) && "true".equals(mlogin)) {
            mopenid = mCache.getAsString("mopenid");
            // With no cached openid, no request is sent, and the cached profile data stays as it
            // was.
            if (!TextUtils.isEmpty(mopenid)) {
                request(USERINFORMATION);
            }
        }
    }

    private void startQeHuan() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.fl_main, new NewThingFragment(), "OneFragment");
        transaction.commit();
    }

}
