// A plain stand-in for ShareSDK's PlatformActionListener, written from the callers: the three answers a
// sign-in or share can get (this stand-in only ever gives onCancel).
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
