package com.zenrelin.lebang.model;

/**
 * Reply of user.php bs=shengheimg for an avatar: the stored file name, in obj.avatar.
 */
public class UploadPictureBean {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {

        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }
}
