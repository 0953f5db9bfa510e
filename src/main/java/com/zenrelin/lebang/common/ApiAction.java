/*
 * Wraps the app's backend calls as blocking methods that each return a plain result. Every method
 * puts an operation name under the "bs" key, adds its own fields, and posts them through the
 * inherited httpManager. It then parses the body as JSON and builds a result only when the "code"
 * value reads "200". Most methods first run the body through MyUtil.decodeUnicode. The others are
 * getLefengzhiye, both upload methods, qqLogin and weiXinLogin, which parse the raw body. An
 * HttpException from the post goes up to the caller. A JSONException is printed, and the method
 * returns its default: "", "0" or null. The methods share only the inherited httpManager, so they
 * can be called in any order.
 */
package com.zenrelin.lebang.common;

import android.content.Context;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.zenrelin.lebang.model.GetProfessionBean;
import com.zenrelin.lebang.model.LoginModelSucc;
import com.zenrelin.lebang.model.MessageModel;
import com.zenrelin.lebang.model.ObtainLocationBean;
import com.zenrelin.lebang.model.QQLoginBean;
import com.zenrelin.lebang.model.ReceiptUser;
import com.zenrelin.lebang.model.ReceiptUserInfoBean;
import com.zenrelin.lebang.model.ReviseMobilelErrorBean;
import com.zenrelin.lebang.model.ReviseUserBean;
import com.zenrelin.lebang.model.UploadPictureBean;
import com.zenrelin.lebang.model.WeiXinLoginBean;
import com.zenrelin.lebang.model.XiaoxiBaseModel;
import com.zenrelin.lebang.model.XiaoxiModel;
import com.zenrelin.lebang.utils.Constant;
import com.zenrelin.lebang.utils.MyUtil;
import com.zenrelin.lebang.utils.Paser;
import com.sd.core.network.http.HttpException;
import com.sd.core.network.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseAction, which supplies the httpManager used to post and the jsonToBean helper that
 * maps a response body onto a model class.
 */
public class ApiAction extends BaseAction {

    private Context context;
    /**
     * Only getLefengzhiye, uploadVillage and reviseUserData check this flag. The other logging
     * methods call Logger.wtf whatever its value.
     */
    private boolean isDebug = Constant.ISDEBUG;//是否打印后台返回的数据,true-打印、 false-关

    public ApiAction(Context context) {
        super(context);
        this.context = context;
    }

    /***
     * 完成提交手机号
     * @param phonemob
     * @param sms
     * @param openid
     * @param bs
     * @return
     */
    public String reviseMobile(String phonemob, String sms, String openid, String bs) throws HttpException {
        // The result has three outcomes: "200", the fixed duplicate-phone message, or "4444". An
        // empty body, a body without "code", any other code, or a parse error all leave it as "".
        String data = "";//返回的信息
        String url = "https://www.app-backend.example/apps/ajax.php?";
        RequestParams params = new RequestParams();
        params.put("phonemob", phonemob);
        params.put("sms", sms);
        params.put("openid", openid);
        params.put("bs", bs);
        // The "code" checks below run on this decoded text, not on the raw response.
        String result = MyUtil.decodeUnicode(httpManager.post(url, params));
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("code")) {
                    String code = jsonObject.optString("code");
                    // optString turns a numeric JSON value into its text, so a body of
                    // {"code":200} matches "200" just as {"code":"200"} does.
                    if ("200".equals(code)) {
                        data = "200";
                    } else if ("4444".equals(code)) {
                        // The body is parsed a second time into ReviseMobilelErrorBean to read
                        // obj.unum. Integer.parseInt throws NumberFormatException on a non-numeric
                        // unum, and the JSONException catch below does not catch it.
                        ReviseMobilelErrorBean bean = jsonToBean(result, ReviseMobilelErrorBean.class);
                        String unum = bean.getObj().getUnum();
                        int userCount = Integer.parseInt(unum);
                        // For example, unum "1" returns the fixed message string, while unum "0"
                        // falls to the else branch.
                        if (userCount > 0) {
                            data = "手机号已存在";
                        } else {
                            // In this branch the code can only be "4444", so that is the string
                            // returned.
                            data = jsonObject.optString("code");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }


    /***
     * 发送获取验证码
     * @param phonemob
     * @return
     */
    public MessageModel obtainIdentifyingCode(String phonemob) throws HttpException {
        // Stays null unless the code is "200", so callers must check for null before using the
        // message.
        MessageModel data = null;//返回的信息
        String url = "https://www.app-backend.example/apps/ajax.php?";
        RequestParams params = new RequestParams();
        params.put("phonemob", phonemob);
        // Sends only the phone number and the fixed "sms" operation to the same endpoint that
        // reviseMobile uses.
        params.put("bs", "sms");
        String result = MyUtil.decodeUnicode(httpManager.post(url, params));
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("code")) {
                    String code = jsonObject.optString("code");
                    if ("200".equals(code)) {
                        // Paser.parserMsg turns the whole body into a list, and only its first
                        // element is kept. If that list is empty, get(0) throws, and the
                        // JSONException catch does not catch it.
                        data = Paser.parserMsg(result).get(0);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /***
     * 提交所选雷锋
     * @param order_qdid
     * @return
     */
    public String postSelectLeiFeng(String order_qdid) throws HttpException {
        // Returns "200" on success and "" in every other case, so the server's other codes never
        // reach the caller.
        String data = "";//返回的信息
        String url = "https://www.app-backend.example/apps/order.php?";
        RequestParams params = new RequestParams();
        params.put("bs", "order_xz");
        params.put("order_qdid", order_qdid);
        String result = MyUtil.decodeUnicode(httpManager.post(url, params));
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("code")) {
                    String code = jsonObject.optString("code");
                    if ("200".equals(code)) {
                        // A fixed marker, not the server's payload; callers compare against "200".
                        data = "200";
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }


    /***
     * 查询雷锋个人信息
     * @param openid
     * @return
     * @throws HttpException
     */
    public ReceiptUser selectReceiptUserInformation(String openid) throws HttpException {
        ReceiptUser data = null;//返回的信息
        String url = "https://www.app-backend.example/apps/user.php?";
        RequestParams params = new RequestParams();
        params.put("bs", "usersel");
        params.put("openid", openid);
        String result = MyUtil.decodeUnicode(httpManager.post(url, params));
        // Logs the full decoded body without checking isDebug.
        Logger.wtf(result);
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("code")) {
                    String code = jsonObject.optString("code");
                    if ("200".equals(code)) {
                        // jsonToBean maps the whole body. The null check means a failed mapping
                        // still returns null instead of throwing here.
                        ReceiptUserInfoBean bean = jsonToBean(result, ReceiptUserInfoBean.class);
                        if (bean != null) {
                            data = bean.getObj();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }


    /***
     * 获取消息列表
     * @param page  分页页码
     * @return
     */
    public XiaoxiModel getInformationList(int page) throws HttpException {
        XiaoxiModel data = null;//返回的信息
        String url = "https://www.app-backend.example/apps/ajax.php?";
        RequestParams params = new RequestParams();
        params.put("bs", "msg");
        // The page number is sent as text with no range check; 0 or a negative value goes to the
        // server as is.
        params.put("page", String.valueOf(page));
        String result = MyUtil.decodeUnicode(httpManager.post(url, params));
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("code")) {
                    String code = jsonObject.optString("code");
                    if ("200".equals(code)) {
                        // The model's obj field holds the page of messages that is returned.
                        XiaoxiBaseModel bean = jsonToBean(result, XiaoxiBaseModel.class);
                        data = bean.getObj();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }


    /***
     * 申请成为雷锋
     * @param openid
     * @param name
     * @param sex
     * @param birthday
     * @param idnumber
     * @param location
     * @param profession
     * @return
     */
    public String applicationLeFeng(String openid, String name, String sex, String birthday,
                                    String idnumber, String location, String profession) throws HttpException {
        // Uses "0" and "2" as markers where the other String methods use "" and "200". Callers
        // must test for "2" to detect a submitted application.
        String data = "0";//返回的信息
        String url = "https://www.app-backend.example/apps/user.php?";
        RequestParams params = new RequestParams();
        params.put("bs", "shenhe");
        params.put("name", name);
        params.put("sex", sex);
        params.put("birthday", birthday);
        params.put("openid", openid);
        params.put("idnumber", idnumber);
        params.put("location", location);
        params.put("profession", profession);
        String result = MyUtil.decodeUnicode(httpManager.post(url, params));
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("code")) {
                    String code = jsonObject.optString("code");
                    // Any code other than "200" keeps "0", so a rejection and a network-level
                    // empty body look the same to the caller.
                    if ("200".equals(code)) {//提交申请成功
                        data = "2";
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }


    /***
     * 获取雷峰职业
     * @return
     */
    public List<GetProfessionBean.ObjBean.ContentBean> getLefengzhiye() throws HttpException {
        // Stays null unless the code is "200". On success it holds the content list nested two
        // levels inside obj.
        List<GetProfessionBean.ObjBean.ContentBean> data = null;
        GetProfessionBean datas;
        String url = "https://www.app-backend.example/apps/ajax.php?";
        RequestParams params = new RequestParams();
        params.put("bs", "master");
        // The id is always sent as "1", so this method always asks for the same list.
        params.put("id", "1");
        // Unlike most methods here, this body is parsed without decodeUnicode.
        String result = httpManager.post(url, params);
        if (isDebug) {
            Logger.wtf(result);
        }
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);

                if (jsonObject.has("code")) {
                    String code = jsonObject.optString("code");
                    if ("200".equals(code)) {
                        datas = jsonToBean(result, GetProfessionBean.class);
                        // Unwraps GetProfessionBean → obj → content and returns only the inner
                        // list.
                        data = datas.getObj().getContent();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }


    /**
     * 上传雷锋用户头像
     * @param openid
     * @param type      type=avatar (avatar头像file文件)
     *                  type=idpic   (idpic身份证图片file文件)
     * @param tempFile
     * @return
     */
    public String upLoadImg(String openid, String type, File tempFile) throws HttpException {
        // On success this holds obj.avatar from the upload response; otherwise it stays "".
        String data = "";
        UploadPictureBean datas;
        String url = "https://www.app-backend.example/apps/user.php?";
        RequestParams params = new RequestParams();
        params.put("bs", "shengheimg");
        params.put("openid", openid);
        // The type value is sent as its own field, apart from the file field name chosen below.
        params.put("type", type);
        try {
            // The file always goes under the "avatar" key, whatever type says; upLoadIdImg uses
            // "idpic" instead. If the file is missing, the exception is printed and the request is
            // still posted without a file.
            params.put("avatar", tempFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The raw body is parsed here without decodeUnicode.
        String result = httpManager.post(url, params);
        // The openid, the type and the response are all logged without checking isDebug.
        Logger.wtf(openid);
        Logger.wtf(type);
        Logger.wtf(result);
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("code")) {
                    String code = jsonObject.optString("code");
                    if ("200".equals(code)) {
                        datas = jsonToBean(result, UploadPictureBean.class);
                        data = datas.getObj().getAvatar();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }


    /**
     * 上传雷锋用户身份证
     * @param openid
     * @param type      type=avatar (avatar头像file文件)
     *                  type=idpic   (idpic身份证图片file文件)
     * @param tempFile
     * @return
     */
    public String upLoadIdImg(String openid, String type, File tempFile) throws HttpException {
        // Shares the "shengheimg" operation with upLoadImg but differs in the file key and in the
        // result.
        String data = "";
        String url = "https://www.app-backend.example/apps/user.php?";
        RequestParams params = new RequestParams();
        params.put("bs", "shengheimg");
        params.put("openid", openid);
        params.put("type", type);
        try {
            // Sends the file under "idpic". The rest of the request matches upLoadImg.
            params.put("idpic", tempFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        String result = httpManager.post(url, params);
        Logger.wtf(openid);
        Logger.wtf(type);
        Logger.wtf(result);
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("code")) {
                    String code = jsonObject.optString("code");
                    if ("200".equals(code)) {
                        // Returns only a "200" marker, not any value from the response body.
                        data = "200";
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }


    /**
     * QQ登陆
     * @param qqQpenid
     * @return
     */

    public QQLoginBean.ObjBean qqLogin(String qqQpenid) throws HttpException {
        // Stays null unless the code is "200"; on success it is the obj part of QQLoginBean.
        QQLoginBean.ObjBean data = null;
        QQLoginBean datas;
        String url = "https://www.app-backend.example/apps/ajax.php?";
        RequestParams params = new RequestParams();
        params.put("bs", "qqlogin");
        // The argument is sent under the key "qqopenid".
        params.put("qqopenid", qqQpenid);
        // Parsed without decodeUnicode, like weiXinLogin.
        String result = httpManager.post(url, params);
        Logger.wtf(result);
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("code")) {
                    String code = jsonObject.optString("code");
                    if ("200".equals(code)) {
                        datas = jsonToBean(result, QQLoginBean.class);
                        data = datas.getObj();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }


    /**
     * 微信登陆
     * @param weiXinQpenid
     * @return
     */

    public WeiXinLoginBean.ObjBean weiXinLogin(String weiXinQpenid) throws HttpException {
        // Same flow as qqLogin, but it uses the "weixinlogin" operation, the "wxopenid" key and
        // WeiXinLoginBean.
        WeiXinLoginBean.ObjBean data = null;
        WeiXinLoginBean datas;
        String url = "https://www.app-backend.example/apps/ajax.php?";
        RequestParams params = new RequestParams();
        params.put("bs", "weixinlogin");
        params.put("wxopenid", weiXinQpenid);
        String result = httpManager.post(url, params);
        Logger.wtf(result);
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("code")) {
                    String code = jsonObject.optString("code");
                    if ("200".equals(code)) {
                        datas = jsonToBean(result, WeiXinLoginBean.class);
                        data = datas.getObj();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }


    /***
     * 登陆接口
     * 用户登陆使用的接口
     * @param phone
     * @param sms 验证码
     * @param wxopenid  不必填，微信用户传递这个参数
     * @param unionid   不必填
     * @param qqopenid  不必填，QQ用户传递这个参数
     * @param nickname  不必填
     * @param latitude  不必填,位置
     * @param longitude 不必填，位置
     * @param avatar file类型   头像上传文件
     * @return
     */
    public LoginModelSucc.ObjBean loginInterface(String phone, String sms, String wxopenid, String unionid,
                                                 String qqopenid, String nickname, String latitude, String longitude,
                                                 File avatar) throws HttpException {
        // Stays null unless the code is "200". On success it is the obj part of LoginModelSucc.
        LoginModelSucc.ObjBean data = null;
        LoginModelSucc datas;
        String url = "https://www.app-backend.example/apps/user.php?";
        RequestParams params = new RequestParams();
        params.put("bs", "login");
        // The phone and sms fields are always put, even when they are null or empty. Only the
        // optional fields below are filtered.
        params.put("phone", phone);
        params.put("sms", sms);
        // TextUtils.isEmpty treats null and "" the same, so an optional field is left out of the
        // request unless it holds text. For example, a phone login passes null for both openids
        // and sends neither key.
        if (!TextUtils.isEmpty(wxopenid)) {
            params.put("wxopenid", wxopenid);
        }
        if (!TextUtils.isEmpty(unionid)) {
            params.put("unionid", unionid);
        }
        if (!TextUtils.isEmpty(qqopenid)) {
            params.put("qqopenid", qqopenid);
        }
        if (!TextUtils.isEmpty(nickname)) {
            params.put("nickname", nickname);
        }
        if (!TextUtils.isEmpty(latitude)) {
            params.put("latitude", latitude);
        }
        if (!TextUtils.isEmpty(longitude)) {
            params.put("longitude", longitude);
        }
        // The avatar is attached only when the File is non-null and exists on disk. A missing file
        // is skipped and the login is still posted.
        if (avatar != null && avatar.exists()) {
            try {
                params.put("avatar", avatar);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // This body is decoded, unlike the QQ and WeChat login calls.
        String result = MyUtil.decodeUnicode(httpManager.post(url, params));
        Logger.wtf(result);
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("code")) {
                    String code = jsonObject.optString("code");
                    if ("200".equals(code)) {
                        datas = jsonToBean(result, LoginModelSucc.class);
                        data = datas.getObj();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }


    /***
     * 选择位置
     * @param mingcheng
     * @param zuobiao
     * @return
     */
    public List<ObtainLocationBean.ObjBean.ContentBean> selectLocation(String mingcheng, String zuobiao) throws HttpException {
        // Stays null unless the code is "200" and both obj and its content are present.
        List<ObtainLocationBean.ObjBean.ContentBean> data = null;
        ObtainLocationBean.ObjBean mObjBean = null;
        ObtainLocationBean datas;
        String url = "https://www.app-backend.example/apps/shequ.php?";
        RequestParams params = new RequestParams();
        params.put("bs", "shequliebiao");
        // The name and the coordinate are passed through as given, with no check for empty values.
        params.put("mingcheng", mingcheng);
        params.put("zuobiao", zuobiao);
        String result = MyUtil.decodeUnicode(httpManager.post(url, params));
        Logger.wtf(result);
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("code")) {
                    String code = jsonObject.optString("code");
                    if ("200".equals(code)) {
                        datas = jsonToBean(result, ObtainLocationBean.class);
                        // Each level is null-checked, so a missing obj gives null instead of an
                        // exception.
                        if (datas != null) {
                            mObjBean = datas.getObj();
                        }
                        if (mObjBean != null) {
                            data = mObjBean.getContent();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /***
     * 上传位置
     * @return
     * @throws HttpException
     */
    public String uploadVillage(String openid, String location, String shequid) throws HttpException {
        // Returns "200" when the server accepts the chosen community and "" otherwise.
        String data = "";
        String url = "https://www.app-backend.example/apps/user.php?";
        RequestParams params = new RequestParams();
        params.put("bs", "xuanzeshequ");
        params.put("openid", openid);
        params.put("location", location);
        // The location text and the community id are sent together, so callers should take both
        // from the same entry that selectLocation returned.
        params.put("shequid", shequid);
        String result = MyUtil.decodeUnicode(httpManager.post(url, params));
        if (isDebug) {
            Logger.wtf(result);
        }
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("code")) {
                    String code = jsonObject.optString("code");
                    if ("200".equals(code)) {
                        data = "200";
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * 修改个人信息
     * @param openid
     * @param zt
     * @param nickname
     * @param sex
     * @param birthday
     * @param profession
     * @param location
     * @param shequid
     * @return
     */
    public ReviseUserBean.ObjBean reviseUserData(String openid, String zt, String nickname, String sex, String birthday,
                                                 String profession, String location, String shequid) throws HttpException {
        // Stays null unless the code is "200". On success it is the obj part of ReviseUserBean.
        ReviseUserBean.ObjBean data = null;
        ReviseUserBean datas;
        String url = "https://www.app-backend.example/apps/user.php?";
        RequestParams params = new RequestParams();
        params.put("bs", "wsxx");
        params.put("openid", openid);
        params.put("zt", zt);
        params.put("nickname", nickname);
        params.put("sex", sex);
        params.put("birthday", birthday);
        // Profession is the only optional field and is left out when null or empty. Every other
        // field is put even when it is null.
        if (!TextUtils.isEmpty(profession)) {
            params.put("profession", profession);
        }
        params.put("location", location);
        params.put("shequid", shequid);
        String result = MyUtil.decodeUnicode(httpManager.post(url, params));
        if (isDebug) {
            // With isDebug on, the birthday sent is logged next to the response.
            Logger.wtf(birthday);
            Logger.wtf(result);
        }
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("code")) {
                    String code = jsonObject.optString("code");
                    if ("200".equals(code)) {
                        datas = jsonToBean(result, ReviseUserBean.class);
                        // getObj is read straight from the mapped bean, and its obj part is
                        // returned to the caller.
                        data = datas.getObj();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }


}
