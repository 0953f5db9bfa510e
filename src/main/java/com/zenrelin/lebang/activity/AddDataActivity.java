/*
 * Profile-completion screen that collects avatar, nickname, sex, birthday, profession and
 * location, then submits them through the base class's request, doInBackground and onSuccess
 * cycle, keyed by four request codes. On start it shows a loading dialog and fetches the
 * profession list and the user's existing profile, which pre-fills the fields that hold the form
 * state. Each editor (sheet dialogs, a date picker, child activities opened for a result,
 * TakePhoto capture or gallery) updates one field and calls checkContent to recolour the submit
 * button. A newly picked avatar is uploaded at once. Submitting is allowed only when checkCont
 * passes, and a successful submit or the skip button opens MainActivity and finishes.
 */
package com.zenrelin.lebang.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.orhanobut.logger.Logger;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.model.GetProfessionBean;
import com.zenrelin.lebang.model.ObtainLocationBean;
import com.zenrelin.lebang.model.ReceiptUser;
import com.zenrelin.lebang.model.ReviseUserBean;
import com.zenrelin.lebang.utils.ACache;
import com.zenrelin.lebang.utils.ActionSheetDialog;
import com.zenrelin.lebang.utils.Constant;
import com.zenrelin.lebang.utils.MyUtil;
import com.sd.core.network.http.HttpException;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 完善资料
 */
public class AddDataActivity extends BaseActivity implements TakePhoto.TakeResultListener {

    //日志相关
    private static final String TAG = "AddDataActivity";
    private boolean isDebug = Constant.ISDEBUG;
    /**
     * Profession choices from the GETZILIAO request; the result replaces the list wholesale, and a
     * null result makes the profession picker do nothing.
     */
    private List<GetProfessionBean.ObjBean.ContentBean> data;
    /**
     * Request codes given to request() and switched on in doInBackground, onSuccess and onFailure;
     * they are separate from the activity-result codes 2 and 6 kept in requestCode.
     */
    private static final int REVISEUSERDATA = 1;
    private static final int GETZILIAO = 2;
    private static final int SELECTUSERINFORMATION = 3;
    private static final int UPHEAD = 4;

    private RelativeLayout rl_user_touxiang;
    private RelativeLayout rl_name;
    private RelativeLayout rl_sex;
    private RelativeLayout rl_age;
    private RelativeLayout rl_xiaoqu;
    private RelativeLayout rl_zhiye;
    private TextView tv_adddata_updata;
    private TextView btn_jump;
    private TextView tv_name;
    private TextView tv_sex;
    private TextView tv_age;
    private TextView tv_zhiye;
    private TextView tv_xiaoqu;
    private ImageView iv_head;
    private Activity activity;
    private ACache mCache;
    /**
     * Read from ACache key "mopenid" in formatViews and sent with the REVISEUSERDATA,
     * SELECTUSERINFORMATION and UPHEAD requests.
     */
    private String openid;
    /**
     * Path of the last photo TakePhoto delivered; doInBackground reads this field for UPHEAD, so
     * it must be set before request(UPHEAD).
     */
    private String imagePath;
    private String name;
    /**
     * Server sex code: "1" for male, "2" otherwise, as mapped from tv_sex in the submit handler.
     */
    private String sex;
    /**
     * Birthday as a decimal count of seconds since the epoch, kept as text and mirrored to ACache
     * key "mbirthday".
     */
    private String str_birthday;
    private String professionId;
    /**
     * locationId and locationName come from the fetched profile or from the SelectLocationActivity
     * result; an empty id blocks submission in checkCont.
     */
    private String locationId;
    private String locationName;
    private ObtainLocationBean.ObjBean.ContentBean locationBean;
    private LinearLayout ll_back;
    /**
     * Code of the last child activity started for a result: 2 for the name editor, 6 for location
     * selection, matched in onActivityResult.
     */
    private int requestCode;
    private String professionName;


    /**图片存储*/
    private TakePhoto takePhoto;
    /**
     * Compression limits used for both capture and gallery picks: at most 50 * 1024 = 51,200 bytes
     * and 800 pixels.
     */
    private CompressConfig compressConfig;
    private Uri imageUri;
    private CropOptions cropOptions;
    private ProgressDialog dialog;
    private DisplayImageOptions options;
    /**
     * Set once an avatar exists, from the launching intent, the fetched profile or a successful
     * upload; checkCont tests it first.
     */
    private boolean touxianghave=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto restores its own state from the bundle before the base activity runs, matching
        // what onSaveInstanceState stores.
        getTakePhoto().onCreate(savedInstanceState);//图片存储
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adddata);
        // The order matters: views must be found before formatViews fills them, and populateData
        // shows a dialog on the activity field that formatViews sets.
        findViews();
        formatViews();
        setListener();
        populateData();
    }

    @Override
    public void findViews() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        rl_user_touxiang = (RelativeLayout) findViewById(R.id.rl_user_touxiang);
        rl_name = (RelativeLayout) findViewById(R.id.rl_name);
        rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
        rl_age = (RelativeLayout) findViewById(R.id.rl_age);
        rl_xiaoqu = (RelativeLayout) findViewById(R.id.rl_xiaoqu);
        rl_zhiye = (RelativeLayout) findViewById(R.id.rl_zhiye);
        btn_jump = (TextView) findViewById(R.id.save_btn);
        tv_adddata_updata = (TextView) findViewById(R.id.tv_adddata_updata);

        tv_xiaoqu = (TextView) findViewById(R.id.tv_xiaoqu);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_zhiye = (TextView) findViewById(R.id.tv_zhiye);
    }

    @Override
    public void formatViews() {
        activity = this;
        mCache = ACache.get(activity);
        if (isDebug) Logger.init(TAG);
        //设置用户头像
        Intent intent = getIntent();
        // Optional extras from the launching screen: an avatar file name appended to the avatar
        // URL, and a nickname that pre-fills name.
        String touxiang = intent.getStringExtra("touxiang");
        String nichneg = intent.getStringExtra("nichneg");

        if (!TextUtils.isEmpty(touxiang)) {
            ImageLoader.getInstance().displayImage("http://www.app-host.example/photo/avatar/"+touxiang,iv_head);
            touxianghave=true;
        }
        if (!TextUtils.isEmpty(nichneg)) {
            name = nichneg;
            tv_name.setText(nichneg);
        }

        data = new ArrayList<>();
        // Needed before populateData runs, since the profile request sends it from the background
        // thread.
        openid = mCache.getAsString("mopenid");

        /**请求存储读写权限*/
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Asks for write access only when it is not yet granted, with request code 1.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }
        // One timestamped capture file per activity creation. The parent "temp" folder is created
        // if it is missing, here and again when the camera is opened, as it cannot be made before
        // the storage permission is granted.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists())file.getParentFile().mkdirs();
        imageUri = Uri.fromFile(file);

        //压缩
        compressConfig = new CompressConfig.Builder()
                .setMaxSize(50 * 1024)
                .setMaxPixel(800)
                .create();

        //裁切
        cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(true).create();



        // 使用单例模式，初始化 ImageLoader 并配置
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);

        ImageLoader.getInstance().init(config);

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.touxiang)//图片加载时显示的图片
                .showImageOnFail(R.mipmap.touxiang)//图片加载失败时显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(80))// 设置成圆角图片
                .build();// 构建完成
    }

    @Override
    public void populateData() {
        // One dialog covers both requests; whichever responds first, with success or failure,
        // dismisses it.
        dialog = ProgressDialog.show(activity, null, "正在加载中...");
        request(GETZILIAO);
        request(SELECTUSERINFORMATION);
    }

    @Override
    public Object doInBackground(int requestCode) throws HttpException {
        // Runs off the UI thread; each case returns the result that onSuccess then casts for the
        // same code, and unknown codes go to the base class.
        switch (requestCode) {
            case REVISEUSERDATA:
                if (isDebug) Logger.wtf("reviseUserData");
                // Sends the current field values; the submit handler has already set sex from
                // tv_sex and passed checkCont.
                return action.reviseUserData(openid, "2", name, sex, str_birthday, professionId, locationName, locationId);
            case GETZILIAO:
                if (isDebug) Logger.wtf("selectReceiptUserInformation");
                return action.getLefengzhiye();

            case SELECTUSERINFORMATION:
                return action.selectReceiptUserInformation(openid);
            case UPHEAD:
                // Uploads the file at imagePath, which takeSuccess sets.
                return action.upLoadImg(openid, "1", new File(imagePath));

        }
        return super.doInBackground(requestCode);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Dismissing here as well as in onFailure closes the shared loading dialog on the first
        // response of either kind.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        switch (requestCode) {
            case REVISEUSERDATA:
                //跳转
                ReviseUserBean.ObjBean objBean = (ReviseUserBean.ObjBean) result;
                // A null body counts as a rejected submission: the user stays on the form and sees
                // a toast.
                if (objBean == null) {
                    Toast.makeText(getApplicationContext(), "提交资料失败", Toast.LENGTH_SHORT).show();
                    return;
                } else {

                    startActivity(new Intent(activity, MainActivity.class));
                    finish();
                }
                break;

            case GETZILIAO:
                // Unchecked cast: whatever list the action returns replaces data, which the
                // profession picker reads at tap time.
                data = (List<GetProfessionBean.ObjBean.ContentBean>) result;
                break;

            case SELECTUSERINFORMATION:
                ReceiptUser celainfo = (ReceiptUser) result;
                // Only non-empty server values overwrite fields, so a nickname passed in the
                // intent survives an empty nickname in the profile.
                if (celainfo != null) {

                    if (!TextUtils.isEmpty(celainfo.getNickname())) {
                        name = celainfo.getNickname();
                        tv_name.setText(name);
                    }
                    // Any value other than "1", a missing one too, is treated as "2" and shown as
                    // female.
                    if ("1".equals(celainfo.getSex())) {
                        sex = celainfo.getSex();
                        tv_sex.setText("男");
                    } else {
                        sex = "2";
                        tv_sex.setText("女");
                    }

                    if (!TextUtils.isEmpty(celainfo.getAvatar())) {
                        ImageLoader.getInstance().displayImage("http://www.app-host.example/photo/avatar/"+celainfo.getAvatar(), iv_head);
                        touxianghave=true;
                    }

                    if (!TextUtils.isEmpty(celainfo.getBirthday())) {
                        str_birthday = celainfo.getBirthday();
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // The server value is seconds since the epoch; e.g. "86400" becomes
                        // 86,400,000 ms, which is formatted in the device's time zone and parsed
                        // straight back to a Date for the age. A value that is not a whole number
                        // makes Long.parseLong throw NumberFormatException.
                        Long time=Long.parseLong(str_birthday);
                        String birthdayText = format.format(time*1000);
                        Date date = null;
                        try {
                            date = format.parse(birthdayText);
                            int ageByBirthday = MyUtil.getAgeByBirthday(date);
                            String age = String.valueOf(ageByBirthday);
                            tv_age.setText(age);
                            // The birthday is cached only after its age was computed.
                            mCache.putString("mbirthday",str_birthday);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    // Profession id and name are applied separately, so one can be set without the
                    // other; only the id is checked before submitting.
                    if (!TextUtils.isEmpty(celainfo.getZhiyeid())) {
                        professionId = celainfo.getZhiyeid();
                    }
                    if (!TextUtils.isEmpty(celainfo.getProfession())) {
                        professionName = celainfo.getProfession();
                        tv_zhiye.setText(celainfo.getProfession());
                    }
                    if (!TextUtils.isEmpty(celainfo.getLocation())){
                        locationName=celainfo.getLocation();
                        // The location id is taken whenever a location name is present, even if
                        // the id itself is empty.
                        locationId=celainfo.getShequid();
                        tv_xiaoqu.setText(locationName);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "网络失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case UPHEAD:
                // A successful upload meets the first checkCont rule, so the button colour is
                // refreshed.
                touxianghave=true;
                checkContent();
                if (isDebug){
                    Toast.makeText(getApplicationContext(), "上传成功", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Each failure only shows a toast; the form keeps its values, and after a failed upload
        // touxianghave is unchanged although showImg already displays the picked image.
        switch (requestCode) {
            case REVISEUSERDATA:
                Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
                break;

            case GETZILIAO:

                Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
                break;
            case SELECTUSERINFORMATION:

                Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
                break;

            case UPHEAD:
                if (!touxianghave){

                }
                Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
                break;

        }
    }

    @Override
    public void setListener() {

        /**完善资料提交按钮*/
        tv_adddata_updata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sex code is derived again from the label at submit time: "男" gives "1",
                // anything else, an empty label included, gives "2", so the sex check in checkCont
                // always passes here.
                if (tv_sex.getText().toString().trim().equals("男")) {
                    sex = "1";
                } else {
                    sex = "2";
                }

                //提交
                if (checkCont()){
                    dialog = ProgressDialog.show(activity, null, "正在加载中...");
                    request(REVISEUSERDATA);
                }
            }
        });

        /**点击即可跳过按钮*/
        btn_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转
                startActivity(new Intent(activity, MainActivity.class));
                // Skipping saves nothing; finish removes this screen, so going back from
                // MainActivity does not return here.
                finish();
            }
        });
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only closes the screen; nothing entered is submitted.
                finish();
            }
        });

        rl_user_touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottom();
            }
        });
        rl_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(activity,LeiFengNameActivity.class);
                // The name editor's result comes back in onActivityResult under case 2 as the
                // "name" extra.
                requestCode = 2;
                startActivityForResult(intent,requestCode);
            }
        });

        rl_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both items only set the label; the sex code is derived from it on submit.
                new ActionSheetDialog(activity).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                        .addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        tv_sex.setText("男");
                                        checkContent();
                                    }
                                }).addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                tv_sex.setText("女");
                                checkContent();

                            }
                        }).show();


            }
        });

        rl_age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerView timePickerView = new TimePickerView(activity, TimePickerView.Type.YEAR_MONTH_DAY);

                // Years 1940 to 2016 are offered and the wheel starts at 1985-01-01; that fixed
                // string always parses, so date is never null here.
                timePickerView.setRange(1940, 2016);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                    date = sdf.parse("1985-01-01");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                timePickerView.setTime(date);
                timePickerView.setCyclic(false);
                timePickerView.setCancelable(true);
                timePickerView.show();
                //时间选择后回调
                timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        int ageByBirthday = MyUtil.getAgeByBirthday(date);
                        String age = String.valueOf(ageByBirthday);
                        tv_age.setText(age);
                        // 生日以秒为单位的时间戳保存
                        long times=date.getTime()/1000;

                        if (isDebug) Logger.wtf(times+"");
                    // e.g. 1,500,000,000,123 ms becomes "1500000000": integer division drops the
                    // milliseconds, giving the seconds format that onSuccess reads back.
                    str_birthday=times+"";
                        mCache.putString("mbirthday",str_birthday);
                        checkContent();
                    }
                });
            }
        });

        /**
         * 职业
         */
        rl_zhiye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing opens until the profession list has arrived; a null result from
                // GETZILIAO keeps the picker closed.
                if (data != null) {
                    ActionSheetDialog ad = new ActionSheetDialog(activity).builder();
                    ad.setCancelable(false).setCanceledOnTouchOutside(false);
                    // One sheet item per profession, in list order.
                    for (int i = 0; i < data.size(); i++) {
                        ad.addSheetItem(data.get(i).getMname(), ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // The code treats which as 1-based, so tapping the first
                                        // item reads data.get(0); data is read at tap time, not
                                        // copied when the sheet opened.
                                        tv_zhiye.setText(data.get(which - 1).getMname());
                                        professionId = data.get(which - 1).getId();
                                        professionName = data.get(which - 1).getMname();
                                        checkContent();

                                    }
                                });
                    }
                    ad.show();
                }

            }
        });

        /**
         * 位置
         */
        rl_xiaoqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity,SelectLocationActivity.class);
                // The result arrives in onActivityResult under case 6 as a serializable "location"
                // extra.
                requestCode = 6;
                startActivityForResult(intent,requestCode);
            }
        });
    }


    /**
     * 底部弹出获取图片
     */
    private void showBottom() {
        // Capture and gallery both use the same compression, and the outcome is delivered to
        // takeSuccess, takeFail or takeCancel.
        new ActionSheetDialog(activity).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                new File(imageUri.getPath()).getParentFile().mkdirs();
                                // Capture writes to the imageUri made in formatViews, so repeated
                                // captures while this screen is open reuse the same file.
                                getTakePhoto().onEnableCompress(compressConfig,true).onPickFromCapture(imageUri);
                            }
                        }).addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        getTakePhoto().onEnableCompress(compressConfig,true).onPickFromGallery();
                    }
                }).show();
    }


    /*保存TakePhoto状态，防止界面被回收后数据丢失*/
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /*调用startActivityForResult后回调方法*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto sees every result first so it can finish capture or gallery picks; the switch
        // below handles only the name and location codes and ignores results that are not
        // RESULT_OK.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);


        if (resultCode==RESULT_OK){
            switch (requestCode) {
                    case 2:
                        if (data!=null){
                            // A missing "name" extra leaves name null and the label unchanged.
                            name=data.getStringExtra("name");
                            if (name!=null){
                                tv_name.setText(name);
                                checkContent();
                            }
                        }else {
                            return;
                        }

              break;

                case 6:
                    if (data!=null){
                        // Expects the "location" extra whenever data is returned; a null or empty
                        // name or id becomes "", and an empty id later fails checkCont.
                        locationBean= (ObtainLocationBean.ObjBean.ContentBean) data.getSerializableExtra("location");
                        locationName = TextUtils.isEmpty(locationBean.getMingcheng()) ? "" : locationBean.getMingcheng();
                        locationId=TextUtils.isEmpty(locationBean.getId()) ? "" : locationBean.getId();
                        tv_xiaoqu.setText(locationName);
                        checkContent();
                    }else {
                        return;
                    }
                    break;
                default:
                    break;
            }
        }else {
            return;
        }
    }


    /**
     * Lazily creates one TakePhotoImpl with this activity as both host and result listener;
     * onCreate calls it before the view setup.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    /**
     * 显示选中的头像并上传
     */
    private void showImg(String imagePath) {
        // inSampleSize 2 halves each dimension, e.g. a 1600×1200 photo decodes as 800×600, a
        // quarter of the pixels; only this preview is downsampled, and the upload sends the file
        // at imagePath.
        BitmapFactory.Options option = new BitmapFactory.Options();
        // 图片大小按比例大小
        option.inSampleSize = 2;//图片的高宽都为原来的二分之一,可为其他值;
        // 按路径解码图片
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, option);
        // 把图片显示到ImageView控件上
        iv_head.setImageBitmap(bitmap);
        // The upload starts right after the preview, before any submit, and the dialog closes on
        // either response.
        dialog = ProgressDialog.show(activity, null, "正在加载中...");
        request(UPHEAD);
    }

    //图片存储

    @Override
    public void takeSuccess(String imagePath) {
        // Stored before showImg because the background upload reads this field, not the argument.
        this.imagePath = imagePath;
        showImg(imagePath);
    }

    @Override
    public void takeFail(String msg) {
        // Failure and cancel only log; the previous avatar and touxianghave are left as they were.
        Log.w("info", "takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        Log.w("info", "用户取消");
    }




    /**
     * Parses date_str with the given pattern in the default time zone and returns whole seconds as
     * text; e.g. "1985-01-01" with "yyyy-MM-dd" gives local midnight of that day. Any exception,
     * including a null input or a bad pattern, yields an empty string.
     */
    public static String date2TimeStamp(String date_str, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return String.valueOf(sdf.parse(date_str).getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }



    /**
     * Recolours the submit text: white when the form is complete, colour hujiaoleifeng otherwise.
     * Because checkCont shows a toast at the first gap, each incomplete recheck shows that toast
     * as well.
     */
    private void checkContent() {
        if (checkCont()) {
            tv_adddata_updata.setTextColor(getResources().getColor(R.color.white));
        } else {
            tv_adddata_updata.setTextColor(getResources().getColor(R.color.hujiaoleifeng));
        }
    }

    /**
     * Checks the form in a fixed order (avatar, name, sex, birthday, profession id, location id)
     * and stops at the first missing one, toasting that field's name; e.g. with avatar, name and
     * sex set but no birthday it toasts "str_birthday". Returns true only when all six are set.
     */
    private Boolean checkCont(){
        if (touxianghave==false){
            Toast.makeText(getApplicationContext(), "touxianghave", Toast.LENGTH_SHORT).show();
            return false;
        }else if (TextUtils.isEmpty(name)){
            Toast.makeText(getApplicationContext(), "name", Toast.LENGTH_SHORT).show();
            return false;
        }else if (TextUtils.isEmpty(sex)){
            Toast.makeText(getApplicationContext(), "sex", Toast.LENGTH_SHORT).show();
            return false;
        }else if (TextUtils.isEmpty(str_birthday)){
            Toast.makeText(getApplicationContext(), "str_birthday", Toast.LENGTH_SHORT).show();
            return false;
        }else if (TextUtils.isEmpty(professionId)){
            Toast.makeText(getApplicationContext(), "professionId", Toast.LENGTH_SHORT).show();
            return false;
        }else if (TextUtils.isEmpty(locationId)){

            Toast.makeText(getApplicationContext(), "locationId", Toast.LENGTH_SHORT).show();
            return false;
        }else {
            return true;
        }
    }




}
