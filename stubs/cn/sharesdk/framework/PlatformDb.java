// A plain stand-in for ShareSDK's PlatformDb, written from the callers: the signed-in account's details.
// No account is ever signed in here, so each is null.
package cn.sharesdk.framework;

public class PlatformDb {

    PlatformDb() {
    }

    public String getUserIcon() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getUserId() {
        return null;
    }
}
