// A plain stand-in for ShareSDK's QQ platform, written from the callers: only its NAME, which
// ShareSDK.getPlatform is given.
package cn.sharesdk.tencent.qq;

public class QQ {

    public static final String NAME = "QQ";
}
