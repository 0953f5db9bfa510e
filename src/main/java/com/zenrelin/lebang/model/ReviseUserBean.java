package com.zenrelin.lebang.model;

/**
 * Reply of user.php bs=wsxx: the saved profile, in obj.
 */
public class ReviseUserBean {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    /**
     * The profile after the change: openid, phone, names, sex, avatar file name, helper status,
     * ID number and photo, profession, remark (beizhu), birthday, community (location, shequid)
     * and push client id (cid).
     */
    public static class ObjBean {

        private String openid;
        private String phone;
        private String name;
        private String nickname;
        private String sex;
        private String avatar;
        private String status;
        private String idnumber;
        private String idpic;
        private String profession;
        private String beizhu;
        private String birthday;
        private String location;
        private String shequid;
        private String cid;

        public String getOpenid() {
            return openid;
        }

        public String getPhone() {
            return phone;
        }

        public String getName() {
            return name;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSex() {
            return sex;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getStatus() {
            return status;
        }

        public String getIdnumber() {
            return idnumber;
        }

        public String getIdpic() {
            return idpic;
        }

        public String getProfession() {
            return profession;
        }

        public String getBeizhu() {
            return beizhu;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getLocation() {
            return location;
        }

        public String getShequid() {
            return shequid;
        }

        public String getCid() {
            return cid;
        }
    }
}
