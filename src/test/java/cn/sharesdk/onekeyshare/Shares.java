package cn.sharesdk.onekeyshare;

import java.util.HashMap;

/** For tests: answers the share panel shown last as a platform does after a share that went through. */
public final class Shares {
    private Shares() {
    }

    public static void complete() {
        OnekeyShare.shownCallback.onComplete(null, 9, new HashMap<String, Object>());
    }
}
