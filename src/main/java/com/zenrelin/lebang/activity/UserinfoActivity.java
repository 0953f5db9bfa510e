/*
 * Shows and edits the user's profile (avatar, nickname, sex, age from a birthday, profession and
 * community) and sends it to the server. On creation it binds views and listeners, then starts two
 * background requests through the base class's request, doInBackground and onSuccess/onFailure
 * cycle: one loads the profession list, the other loads the stored profile into the fields.
 * Pickers update the labels and the shared string state, and an avatar taken by camera or gallery
 * through TakePhoto is uploaded at once. The save button checks the fields in a fixed order and
 * sends the edit request; on success it returns nickname and avatar to the caller and finishes.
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
import com.zenrelin.lebang.utils.SaveDataUtils;
import com.sd.core.network.http.HttpException;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <p/>
 * 上传个人信息页面
 */
public class UserinfoActivity extends BaseActivity implements TakePhoto.TakeResultListener {
    private RelativeLayout rl_user_touxiang;
    private RelativeLayout rl_name;//姓名
    private RelativeLayout rl_sex;//性别
    private RelativeLayout rl_age;//年龄
    private RelativeLayout rl_xiaoqu;//小区
    private RelativeLayout rl_zhiye;//职业

    private TextView tv_xiaoqu;  //所在小区
    private ImageView iv_head;  //头像
    private TextView tv_name;  //姓名
    private TextView tv_sex;  //性别
    private TextView tv_age;  //年龄
    private TextView tv_zhiye; //职业


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto is built lazily by getTakePhoto and given the saved bundle here, so it can
        // read back what onSaveInstanceState stored for it.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        // setTitle runs before findViews but touches only title-bar views; its save handler reads
        // the field views only when clicked, after findViews has run.
        setTitle();
        findViews();
        formatViews();
        setListener();
        // Order matters: formatViews sets activity, mCache, data and openid, which the listeners
        // and populateData's requests read.
        populateData();
    }

    @Override
    public void findViews() {
        rl_user_touxiang = (RelativeLayout) findViewById(R.id.rl_user_touxiang);
        rl_name = (RelativeLayout) findViewById(R.id.rl_name);
        rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
        rl_age = (RelativeLayout) findViewById(R.id.rl_age);
        rl_xiaoqu = (RelativeLayout) findViewById(R.id.rl_xiaoqu);
        rl_zhiye = (RelativeLayout) findViewById(R.id.rl_zhiye);
        tv_xiaoqu = (TextView) findViewById(R.id.tv_xiaoqu);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_zhiye = (TextView) findViewById(R.id.tv_zhiye);
    }

    private boolean isDebug = Constant.ISDEBUG;
    private static final String TAG = "AddDataActivity";
    private Activity activity;
    private ACache mCache;

    private TakePhoto takePhoto;
    private CompressConfig compressConfig;
    private CropOptions cropOptions;
    /**
     * Path of the last captured or picked image, set in takeSuccess and read when the UPHEAD
     * upload runs.
     */
    private String imagePath;
    private Uri imageUri;
    /**
     * True once an avatar exists, either from the loaded profile or after a successful upload;
     * saving is refused while false.
     */
    private boolean touxianghave = false;
    private DisplayImageOptions options;//头像需要用到的一些东西

    @Override
    public void formatViews() {
        activity = this;
        mCache = ACache.get(activity);
        if (isDebug)//只有是调试的时候才能用logger
            Logger.init("AddDataActivity");
        data = new ArrayList<>();
        // The profile, edit and upload requests all send this openid read from the cache key
        // "mopenid".
        openid = mCache.getAsString("mopenid");
        // Write access to external storage is needed for the capture file created below; request
        // code 1 is used only for this permission prompt.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        // One capture target per activity instance, named by the current millis; parent folders
        // are created if absent, here and again when the camera is opened, as they cannot be made
        // before the storage permission is granted.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        imageUri = Uri.fromFile(file);
        // Compression limits are 50 * 1024 = 51200 bytes and 800 pixels, applied to both camera
        // and gallery images in showBottom.
        compressConfig = new CompressConfig.Builder().setMaxSize(50 * 1024).setMaxPixel(800).create();
        cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(true).create();

        //设置UILImageLoader格式
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
        // ImageLoader is a singleton and must be initialized before the displayImage call made
        // when the profile arrives.
        ImageLoader.getInstance().init(configuration);

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.touxiang)
                .showImageOnFail(R.mipmap.touxiang)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                .displayer(new RoundedBitmapDisplayer(80))//设置为圆角图片
                .build();
    }

    /**
     * State sent by the edit request: sex is "1" or "2", str_birthday is whole seconds since the
     * epoch as a decimal string, and the ids come from the profession list or the location picker.
     */
    private String sex;
    private String name;
    private String str_birthday;
    private String professionName;
    private String locationName;
    private String professionId;
    private String locationId;

    private String openid;

    /**
     * One dialog reference shared by populateData and the save button; onSuccess and onFailure
     * dismiss whatever it holds.
     */
    private ProgressDialog dialog;

    @Override
    public void populateData() {
        // Both requests share one dialog, so whichever reply comes first dismisses it.
        dialog = ProgressDialog.show(this, null, "正在加载中...");
        request(GETZILIAO);
        request(SELECTUSERINFORMATION);
    }

    @Override
    public Object doInBackground(int requestCode) throws HttpException {
        // Runs off the UI thread and reads the fields at call time, so the state a request needs
        // must be set before request() is called; unknown codes go to the base class.
        switch (requestCode) {
            case REVISEUSERDATA://修改用户资料
                return action.reviseUserData(openid, "2", name, sex, str_birthday, professionId, locationName, locationId);
            case GETZILIAO://获取职业
                return action.getLefengzhiye();
            case SELECTUSERINFORMATION://获取用户信息
                return action.selectReceiptUserInformation(openid);
            case UPHEAD://上传头像
                // takeSuccess stores imagePath before showImg starts this upload.
                return action.upLoadImg(openid, "1", new File(imagePath));
        }
        return super.doInBackground(requestCode);
    }

    /**
     * Codes for request(); the values 2 and 6 used with startActivityForResult come back through
     * onActivityResult instead, a separate channel.
     */
    private static final int REVISEUSERDATA = 1;    //修改用户资料
    private static final int GETZILIAO = 2;        //获取职业
    private static final int SELECTUSERINFORMATION = 3;//获取用户信息
    private static final int UPHEAD = 4;//上传头像

    /**
     * Starts empty and is replaced by the server list; the profession sheet adds items in this
     * order, so a sheet position maps straight to an index here.
     */
    private List<GetProfessionBean.ObjBean.ContentBean> data;//职业的数据

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Dismissed for every code, including the upload, which shows no dialog of its own;
        // dismissing a dialog that is not showing does nothing.
        dialog.dismiss();
        switch (requestCode) {
            case REVISEUSERDATA://修改用户资料
                ReviseUserBean.ObjBean objBean = (ReviseUserBean.ObjBean) result;
                if (objBean != null) {
                    // The profile is saved locally, and nickname and avatar go back in the
                    // launching intent so the caller can refresh before this screen closes.
                    SaveDataUtils.getInstance(mContext).saveInfoData(objBean);
                    Intent mIntent = getIntent();
                    mIntent.putExtra("Nickname", objBean.getNickname());
                    mIntent.putExtra("Avatar", objBean.getAvatar());
                    setResult(RESULT_OK, mIntent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "提交资料失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case GETZILIAO://获取资料
                data = (List<GetProfessionBean.ObjBean.ContentBean>) result;
                break;
            case SELECTUSERINFORMATION://获取用户信息
                Logger.wtf("" + dialog.isShowing());
                ReceiptUser celainfo = (ReceiptUser) result;
                if (celainfo != null) {
                    if (celainfo.getNickname() != null) {
                        name = celainfo.getNickname();
                        tv_name.setText(name);
                    }
                    // Any value other than "1", null included, is shown and stored as "2", so sex
                    // holds "1" or "2" after loading.
                    if ("1".equals(celainfo.getSex())) {
                        sex = celainfo.getSex();
                        tv_sex.setText("男");
                    } else {
                        sex = "2";
                        tv_sex.setText("女");
                    }
                    if (!TextUtils.isEmpty(celainfo.getAvatar())) {
                        // The stored avatar name is appended to a fixed base address; an existing
                        // avatar satisfies the save check without a new upload.
                        ImageLoader.getInstance().displayImage("http://www.avatarhost.example/photo/avatar/" + celainfo.getAvatar(), iv_head);
                        touxianghave = true;
                    }
                    if (!TextUtils.isEmpty(celainfo.getBirthday())) {
                        str_birthday = celainfo.getBirthday();
                        // The server gives seconds: for "86400", 86400 * 1000 ms is one day after
                        // the epoch; formatting to text and parsing back gives a Date for
                        // MyUtil.getAgeByBirthday. Long.parseLong throws NumberFormatException on
                        // text that is not digits.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 要转换的时间格式
                        Long time = Long.parseLong(str_birthday);
                        String birthdayText = format.format(time * 1000);
                        Date date = null;
                        try {
                            date = format.parse(birthdayText);
                            int ageByBirthday = MyUtil.getAgeByBirthday(date);
                            String age = String.valueOf(ageByBirthday);
                            tv_age.setText(age);
                            mCache.putString("mbirthday", str_birthday);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // Each value is copied only when non-empty, so a blank server value leaves the
                    // earlier state and the layout's own text in place.
                    if (!TextUtils.isEmpty(celainfo.getZhiyeid())) {
                        professionId = celainfo.getZhiyeid();
                    }
                    if (!TextUtils.isEmpty(celainfo.getProfession())) {
                        professionName = celainfo.getProfession();
                        tv_zhiye.setText(celainfo.getProfession());
                    }
                    if (!TextUtils.isEmpty(celainfo.getLocation())) {
                        locationName = celainfo.getLocation();
                        // locationId is taken with the name and is not checked for emptiness here;
                        // the save check catches an empty one.
                        locationId = celainfo.getShequid();
                        tv_xiaoqu.setText(locationName);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "网络失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case UPHEAD:
                // A successful upload satisfies the avatar check at save time.
                touxianghave = true;
                if (isDebug) Toast.makeText(getApplicationContext(), "上传成功", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Each failure shows a toast; the upload reports an upload failure, the other codes a
        // network error.
        dialog.dismiss();
        switch (requestCode) {
            case REVISEUSERDATA://修改用户资料
                Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                break;
            case GETZILIAO://获取资料
                Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                break;
            case SELECTUSERINFORMATION://获取用户资料
                Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                break;
            case UPHEAD:
                if (!touxianghave) {
                }
                Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Last code passed to startActivityForResult; onActivityResult uses its own parameter, not
     * this field.
     */
    private int requestCode;//请求码
    private ObtainLocationBean.ObjBean.ContentBean locationBean;  //选择的小区

    @Override
    public void setListener() {
        rl_user_touxiang.setOnClickListener(new View.OnClickListener() {//设置头像
            @Override
            public void onClick(View v) {
                showBottom();
            }
        });
        rl_name.setOnClickListener(new View.OnClickListener() {//设置昵称
            @Override
            public void onClick(View v) {
                // The nickname screen's result comes back under code 2 as the "name" extra.
                Intent intent = new Intent(activity, LeiFengNameActivity.class);
                requestCode = 2;
                startActivityForResult(intent, requestCode);
            }
        });
        rl_sex.setOnClickListener(new View.OnClickListener() {//设置性别
            @Override
            public void onClick(View v) {
                // Picking a sex only changes the label; the save button turns the label back into
                // "1" or "2".
                new ActionSheetDialog(activity).builder().setCancelable(false).setCanceledOnTouchOutside(false).
                        addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {

                                    @Override
                                    public void onClick(int which) {
                                        tv_sex.setText("男");
                                    }
                                }).addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                tv_sex.setText("女");
                            }
                        }).show();
            }
        });

        rl_age.setOnClickListener(new View.OnClickListener() {//设置年龄
            @Override
            public void onClick(View v) {
                // Years are limited to 1940 through 2016 with 1985-01-01 preselected; the fixed
                // literal matches the pattern, so the parse succeeds.
                TimePickerView timePickerView = new TimePickerView(activity, TimePickerView.Type.YEAR_MONTH_DAY);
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
                timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        int ageByBirthday = MyUtil.getAgeByBirthday(date);
                        String age = String.valueOf(ageByBirthday);
                        tv_age.setText(age);
                        // Milliseconds are cut to whole seconds, the unit the server sends:
                        // 473385600500 ms gives "473385600".
                        long seconds = date.getTime() / 1000;
                        str_birthday = String.valueOf(seconds);
                        mCache.putString("mbirthday", str_birthday);
                    }
                });
            }
        });
        rl_zhiye.setOnClickListener(new View.OnClickListener() {//设置职业
            @Override
            public void onClick(View v) {
                if (data != null) {
                    ActionSheetDialog ad = new ActionSheetDialog(activity).builder();
                    ad.setCancelable(false).setCanceledOnTouchOutside(false);
                    // One sheet item per profession, added in list order so positions match
                    // indexes in data.
                    for (int i = 0; i < data.size(); i++) {
                        ad.addSheetItem(data.get(i).getMname(), ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {

                                    @Override
                                    public void onClick(int which) {
                                        // which is taken as 1-based: the first item (which = 1)
                                        // maps to index 0; data is read at click time, not when
                                        // the sheet was built.
                                        tv_zhiye.setText(data.get(which - 1).getMname());
                                        professionId = data.get(which - 1).getId();
                                        professionName = data.get(which - 1).getMname();
                                    }
                                });
                    }
                    ad.show();
                }
            }
        });
        rl_xiaoqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SelectLocationActivity.class);
                // The location screen returns a serialized location under "location", handled as
                // code 6.
                requestCode = 6;
                startActivityForResult(intent, requestCode);
            }
        });

    }

    private void showBottom() {
        new ActionSheetDialog(activity).builder().setCancelable(false).setCanceledOnTouchOutside(false).
                addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                // Each capture targets the same imageUri, whose folder is made
                                // again here in case permission came after formatViews.
                                new File(imageUri.getPath()).getParentFile().mkdirs();
                                // TakePhoto reports back through takeSuccess, takeFail or
                                // takeCancel.
                                getTakePhoto().onEnableCompress(compressConfig, true).onPickFromCapture(imageUri);
                            }
                        }).addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {

                    @Override
                    public void onClick(int which) {
                        getTakePhoto().onEnableCompress(compressConfig, true).onPickFromGallery();
                    }
                }).show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto sees every result first so it can pick out its own capture and gallery codes;
        // the name and location codes are handled after.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2://返回的昵称
                    if (data != null) {
                        String name = data.getStringExtra("name");
                        if (name != null)
                            tv_name.setText(name);
                    }
                    break;
                case 6://返回小区
                    if (data != null) {
                        locationBean = (ObtainLocationBean.ObjBean.ContentBean) data.getSerializableExtra("location");
                        // An empty name or id becomes "", which the save check treats as missing.
                        locationName = TextUtils.isEmpty(locationBean.getMingcheng()) ? "" : locationBean.getMingcheng();
                        locationId = TextUtils.isEmpty(locationBean.getId()) ? "" : locationBean.getId();
                        tv_xiaoqu.setText(locationName);
                    }
                    break;
            }
        }
    }

    /**
     * Builds one TakePhotoImpl bound to this activity as both host and result listener; every use
     * goes through here, so onCreate can call it before anything else.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    private void showImg(String path) {//显示头像
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 2 decodes half the width and height, a quarter of the pixels: 800×800
        // becomes 400×400; this is only the preview, the upload sends the file at imagePath.
        options.inSampleSize = 2;
        Bitmap bm = BitmapFactory.decodeFile(path, options);
        iv_head.setImageBitmap(bm);
        // The upload starts as soon as the preview shows, without a progress dialog.
        request(UPHEAD);
    }

    @Override
    public void takeSuccess(String imagePath) {
        // Stored first because the UPHEAD request started by showImg reads this field.
        this.imagePath = imagePath;
        showImg(imagePath);
    }

    @Override
    public void takeFail(String msg) {
        Log.w("info", "takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        Log.w("info", "用户取消");
    }

    private void setTitle() {
        RelativeLayout mTitleRl = (RelativeLayout) findViewById(R.id.rl_titlebar_container);
        ImageView mTitleBack = (ImageView) findViewById(R.id.iv_titlebar_left);
        TextView mTitle = (TextView) findViewById(R.id.tv_titlebar_title);
        TextView mTitleRight = (TextView) findViewById(R.id.tv_titlebar_right);
        mTitle.setText("个人信息");
        mTitleRight.setText("保存");
        // The back arrow is hidden, so its finish listener cannot be reached through it.
        mTitleBack.setVisibility(View.GONE);
        mTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sex label decides the value at save time: "男" maps to "1", anything else to
                // "2".
                if (tv_sex.getText().toString().trim().equals("男")) {
                    sex = "1";
                } else
                    sex = "2";
                // The name label is filled by both the profile load and the nickname screen, so it
                // is the value sent.
                name = tv_name.getText().toString().trim();
                // Checks run in this order and stop at the first missing value, showing one toast.
                if (!touxianghave) {
                    Toast.makeText(getApplicationContext(), "头像不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(name)) {
                    Toast.makeText(getApplicationContext(), "昵称不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(sex)) {
                    Toast.makeText(getApplicationContext(), "性别不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(str_birthday)) {
                    Toast.makeText(getApplicationContext(), "年龄不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(professionId)) {
                    Toast.makeText(getApplicationContext(), "职业不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(locationId)) {
                    Toast.makeText(getApplicationContext(), "小区不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    dialog = ProgressDialog.show(activity, null, "正在加载中...");
                    // Sends name, sex, str_birthday, professionId, locationName and locationId as
                    // they stand now.
                    request(REVISEUSERDATA);
                }
            }
        });
    }

}
