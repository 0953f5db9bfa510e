/*
 * Starts WeChat authorisation through ShareSDK from two buttons. btn_qq runs dengLu, which
 * attaches a listener that logs the returned user map and picks out its openid, then requests the
 * user info. btn_weixin drops any existing authorisation, clears the listener and authorises again
 * before requesting the user info, so its result reaches no callback in this class.
 * ShareSDK.initSDK runs in onCreate, before either button can fetch a platform.
 */
package com.zenrelin.lebang.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;

import com.zenrelin.lebang.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DengLuActivity extends BaseActivity{
    private Button btn_qq;
    private Button btn_weixin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delu);
        btn_qq = (Button) findViewById(R.id.btn_qq);

        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        btn_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dengLu();
            }
        });

        btn_weixin = (Button) findViewById(R.id.btn_weixin);

        btn_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removing a still-valid account first forces a fresh authorisation instead of
                // reusing a stored one.
                Platform wechatPlatform = ShareSDK.getPlatform (DengLuActivity.this, Wechat.NAME);
                /**先判断有没有登录**/
                if (wechatPlatform.isValid()){
                    wechatPlatform.removeAccount();
                }
                wechatPlatform.setPlatformActionListener(null);
                    wechatPlatform.authorize();
                    wechatPlatform.showUser(null);
            }
        });
    }

    // 登陆 方法
    private void dengLu(){
        Platform wechatPlatform = ShareSDK.getPlatform(Wechat.NAME);
        // The listener is attached before showUser so that the user info comes back through
        // onComplete.
        wechatPlatform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i,
                                   HashMap<String, Object> hashMap) {

                Log.e("DengLuActivity",  "shuju __ " + hashMap.toString());
                // Stays an empty string when the map has no openid key; HashMap keys are unique,
                // so at most one entry can match.
                Object openid = "";
                Iterator<Map.Entry<String, Object>> its = hashMap.entrySet().iterator();
// 遍历HashMap
                while(its.hasNext()){
// Map.entry 用来描述其中的键值对
                    Map.Entry<String, Object> entry =its.next();
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if ("openid".equals(key)) {
                        openid = entry.getValue(); }
                }
                Log.e("DengLuActivity", "open __ " + openid);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Toast.makeText(DengLuActivity.this.getApplicationContext(), "onError",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Toast.makeText(DengLuActivity.this.getApplicationContext(), "onCancel",
                        Toast.LENGTH_SHORT).show();
            }
        });
        // removeAccount(true) follows showUser at once, without waiting for onComplete.
        wechatPlatform.showUser(null);
        wechatPlatform.removeAccount(true);
    }
}
