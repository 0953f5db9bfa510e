// A plain stand-in for AMap's navigation types (com.amap.api.navi.enums.NaviType), written from the callers,
// not recalled from the maker's code: the type given to AMapNavi.startNavi.
package com.amap.api.navi.enums;

public class NaviType {

    public static final int GPS = 1;
    public static final int EMULATOR = 2;
}
