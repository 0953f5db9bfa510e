// A plain stand-in for ShareSDK's WeChat platform, written from the callers: only its NAME, which
// ShareSDK.getPlatform is given.
package cn.sharesdk.wechat.friends;

public class Wechat {

    public static final String NAME = "Wechat";
}
