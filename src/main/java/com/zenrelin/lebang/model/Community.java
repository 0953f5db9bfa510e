package com.zenrelin.lebang.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of shequ.php bs=shequliebiao: the communities near the coordinate sent, in obj.content.
 */
public class Community {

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
         * A community: id, name (mingcheng), address (dizhi), photo file name (zhaopian) and
         * coordinate "longitude,latitude" (zuobiao).
         */
        public static class ContentBean implements Serializable {

            private String id;
            private String mingcheng;
            private String dizhi;
            private String zhaopian;
            private String zuobiao;

            public String getId() {
                return id;
            }

            public String getMingcheng() {
                return mingcheng;
            }

            public String getDizhi() {
                return dizhi;
            }

            public String getZhaopian() {
                return zhaopian;
            }

            public String getZuobiao() {
                return zuobiao;
            }
        }
    }
}
