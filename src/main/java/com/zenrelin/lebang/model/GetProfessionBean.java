package com.zenrelin.lebang.model;

import java.util.List;

/**
 * Reply of ajax.php bs=master: the list of professions, in obj.content.
 */
public class GetProfessionBean {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {

        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        /**
         * A profession: its id and name (mname).
         */
        public static class ContentBean {

            private String id;
            private String mname;

            public String getId() {
                return id;
            }

            public String getMname() {
                return mname;
            }
        }
    }
}
