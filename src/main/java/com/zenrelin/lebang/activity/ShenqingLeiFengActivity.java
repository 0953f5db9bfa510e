/*
 * Collects a volunteer application: a head photo, name, sex, birth date, ID number, profession,
 * address and three ID selfie photos, then submits them. Each photo goes from camera or album to a
 * 300 px crop and then to setPicToView, which starts its upload through request() with a code for
 * its slot. onSuccess and onFailure then set the matching flag: headCheck, or iv_01_state to
 * iv_03_state. Name, ID number and address come back from child screens through onActivityResult,
 * while sex, profession and birth date are picked in dialogs here. The commit button checks the
 * head flag, the shown text fields and all three ID flags before sending APPLICATIONLEFENG, whose
 * success caches the returned status and opens the waiting screen.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.orhanobut.logger.Logger;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.model.GetProfessionBean;
import com.zenrelin.lebang.utils.ACache;
import com.zenrelin.lebang.utils.ActionSheetDialog;
import com.zenrelin.lebang.utils.Constant;
import com.zenrelin.lebang.utils.PhotoUtils;
import com.sd.core.network.http.HttpException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ShenqingLeiFengActivity extends BaseActivity {
    private static final String TAG = "ShenqingLeiFengActivity";
    private Activity activity;
    /**
     * When true, background requests log their step and each successful request shows a short
     * toast naming its code.
     */
    private boolean isDebug = Constant.ISDEBUG;
    private RelativeLayout rl_touxiang;
    /**
     * 姓名
     */
    private RelativeLayout rl_name;
    /**
     * 性别
     */
    private RelativeLayout rl_sex;
    private RelativeLayout rl_age;
    private RelativeLayout rl_shenfen;
    private RelativeLayout rl_address;
    private RelativeLayout rl_zhiye;
    private RelativeLayout rl_commit;
    private ImageView iv_head;

    private TextView tv_name;
    private TextView tv_sex;
    private TextView tv_age;
    private TextView tv_shenfen;
    private TextView tv_zhiye;
    private TextView tv_address_name;

    /**
     * These are the values sent by APPLICATIONLEFENG. They are set from the dialogs and the child
     * screen results, not read back from the TextViews, which only the commit check inspects.
     */
    private String name;
    private String sex;
    /**
     * Holds the picked birth date as yyyy-MM-dd, not a number of years; tv_age shows the years.
     */
    private String age;
    private String idNumber;
    private String address;
    private String profession;
    private PhotoUtils mPhotoUtils;

    /**
     * Background request codes passed to request(); doInBackground, onSuccess and onFailure all
     * switch on them. Codes 2 to 5 belong to the four photo slots.
     */
    private static final int GETPROFESSION = 1;
    private static final int UPLOADHEADIMG = 2;
    private static final int UPLOADONEID = 3;
    private static final int UPLOADTWOID = 4;
    private static final int UPLOADTHREEID = 5;
    private static final int APPLICATIONLEFENG = 6;
    private TimePickerView pvTime;

    private ImageView iv_tianjia01;
    private ImageView iv_tianjia02;
    private ImageView iv_tianjia03;
    /**
     * Each flag is true only after the matching ID photo upload succeeded, and a failed upload or
     * the delete action resets it. Commit needs all three.
     */
    private boolean iv_01_state = false;
    private boolean iv_02_state = false;
    private boolean iv_03_state = false;

    /**
     * Profession list from GETPROFESSION. It starts empty, so the profession dialog shows no items
     * until that request succeeds.
     */
    private List<GetProfessionBean.ObjBean.ContentBean> data;
    private ACache mCache;
    /**
     * Read once from the cache key "mopenid" in formatViews, and sent with every upload and with
     * the application.
     */
    private String openid;
    /**
     * Set true only by a successful head photo upload; the commit button refuses to submit while
     * it is false.
     */
    private boolean headCheck = false;
    /**
     * Names the image slot the pending photo is for. It is set on tap and read in setPicToView
     * after the crop, so it must not change before the crop result arrives.
     */
    private String ivIidentification = "";
    /**
     * Last code passed to startActivityForResult: 4 for name, 5 for ID number, 6 for address.
     * onActivityResult switches on its own parameter, not on this field, and these codes are a
     * separate channel from the background codes 4 to 6 above.
     */
    private int requestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sqlf);
        // Views are bound first because setListener attaches to them, and populateData must build
        // pvTime before the age row can be tapped. The profession list is requested last, after
        // formatViews has set up the cache and openid.
        findViews();
        formatViews();
        setListener();
        populateData();
        if (isDebug) {
            Logger.init(TAG);
        }
        request(GETPROFESSION);
    }

    @Override
    public void findViews() {
        rl_touxiang = (RelativeLayout) findViewById(R.id.rl_touxiang);
        rl_name = (RelativeLayout) findViewById(R.id.rl_name);
        rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
        rl_age = (RelativeLayout) findViewById(R.id.rl_age);
        rl_shenfen = (RelativeLayout) findViewById(R.id.rl_shenfen);
        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        rl_zhiye = (RelativeLayout) findViewById(R.id.rl_zhiye);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_shenfen = (TextView) findViewById(R.id.tv_shenfen);
        tv_zhiye = (TextView) findViewById(R.id.tv_zhiye);
        tv_address_name = (TextView) findViewById(R.id.tv_address_name);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        rl_commit = (RelativeLayout) findViewById(R.id.rl_commit);
        iv_tianjia01 = (ImageView) findViewById(R.id.iv_tianjia01);
        iv_tianjia02 = (ImageView) findViewById(R.id.iv_tianjia02);
        iv_tianjia03 = (ImageView) findViewById(R.id.iv_tianjia03);
    }

    @Override
    public void formatViews() {
        activity = this;
        mCache = ACache.get(activity);
        mPhotoUtils = new PhotoUtils(activity);
        openid = mCache.getAsString("mopenid");
        data = new ArrayList<>();
    }

    @Override
    public void populateData() {
        initTime();
    }

    @Override
    public Object doInBackground(int requestCode) throws HttpException {
        switch (requestCode) {
            case GETPROFESSION:
                if (isDebug)
                    Logger.e("获取所有职业");
                return action.getLefengzhiye();
            case UPLOADHEADIMG:
                if (isDebug) {
                    Logger.e("上传头像");
                    Logger.e(openid);
                }
                return action.upLoadImg(openid, "1", mPhotoUtils.tempFile);
            case UPLOADONEID:
                if (isDebug) {
                    Logger.e("上传第一张身份证自拍照");
                }
                return action.upLoadIdImg(openid, "2", mPhotoUtils.tempFile);
            case UPLOADTWOID:
                if (isDebug) {
                    Logger.e("上传第二张身份证自拍照");
                }
                return action.upLoadIdImg(openid, "3", mPhotoUtils.tempFile);
            case UPLOADTHREEID:
                if (isDebug) {
                    Logger.e("上传第三张身份证自拍照");
                }
                return action.upLoadIdImg(openid, "4", mPhotoUtils.tempFile);
            case APPLICATIONLEFENG:
                if (isDebug) {
                    Logger.e("上传第三张身份证自拍照");
                }
                return action.applicationLeFeng(openid, name, sex, age, idNumber, address, profession);
        }
        return super.doInBackground(requestCode);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case GETPROFESSION:
                // Unchecked cast: for this code doInBackground returns getLefengzhiye(), and that
                // list replaces the empty default.
                data = (List<GetProfessionBean.ObjBean.ContentBean>) result;
                if (isDebug) {
                    Toast.makeText(getApplicationContext(), "GETPROFESSION_onSuccess", Toast.LENGTH_SHORT).show();
                }
                break;
            case UPLOADHEADIMG:
                if (isDebug) {
                    Toast.makeText(getApplicationContext(), "UPLOADHEADIMG_onSuccess", Toast.LENGTH_SHORT).show();
                }
                headCheck = true;
                mPhotoUtils.clearCropFile(mPhotoUtils.buildUri());
                break;
            case UPLOADONEID:
                if (isDebug) {
                    Toast.makeText(getApplicationContext(), "UPLOADONEID_onSuccess", Toast.LENGTH_SHORT).show();
                }
                iv_01_state = true;
                mPhotoUtils.clearCropFile(mPhotoUtils.buildUri());
                break;
            case UPLOADTWOID:
                if (isDebug) {
                    Toast.makeText(getApplicationContext(), "UPLOADTWOID_onSuccess", Toast.LENGTH_SHORT).show();
                }
                iv_02_state = true;
                mPhotoUtils.clearCropFile(mPhotoUtils.buildUri());
                break;
            case UPLOADTHREEID:
                if (isDebug) {
                    Toast.makeText(getApplicationContext(), "UPLOADTHREEID_onSuccess", Toast.LENGTH_SHORT).show();
                }
                iv_03_state = true;
                mPhotoUtils.clearCropFile(mPhotoUtils.buildUri());
                break;
            case APPLICATIONLEFENG:
                if (isDebug) {
                    Toast.makeText(getApplicationContext(), "APPLICATIONLEFENG_onSuccess", Toast.LENGTH_SHORT).show();
                }
                // Status string returned by applicationLeFeng.
                String mStatus = (String) result;
                // "0" is a refused application: it is neither cached nor shown as waiting.
                if ("0".equals(mStatus)) {
                    onFailure(requestCode, 0, result);
                    break;
                }
                // A null or empty status is stored as "".
                mCache.put("mstate", TextUtils.isEmpty(mStatus) ? "" : mStatus);
                // The waiting screen is started and this one finished, so back navigation does not
                // return to the filled form.
                startActivity(new Intent(activity, Dengdaishenhe.class));
                finish();
                break;
        }

    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        switch (requestCode) {
            case GETPROFESSION:
                Toast.makeText(getApplicationContext(), "获取职业列表失败", Toast.LENGTH_SHORT).show();
                break;
            case UPLOADHEADIMG:
                headCheck = false;
                mPhotoUtils.clearCropFile(mPhotoUtils.buildUri());
                Toast.makeText(getApplicationContext(), "上传头像失败", Toast.LENGTH_SHORT).show();
                break;
            case UPLOADONEID:
                iv_01_state = false;
                mPhotoUtils.clearCropFile(mPhotoUtils.buildUri());
                Toast.makeText(getApplicationContext(), "上传身份证失败", Toast.LENGTH_SHORT).show();
                break;
            case UPLOADTWOID:
                iv_02_state = false;
                mPhotoUtils.clearCropFile(mPhotoUtils.buildUri());
                Toast.makeText(getApplicationContext(), "上传身份证失败", Toast.LENGTH_SHORT).show();
                break;
            case UPLOADTHREEID:
                iv_03_state = false;
                mPhotoUtils.clearCropFile(mPhotoUtils.buildUri());
                Toast.makeText(getApplicationContext(), "上传身份证失败", Toast.LENGTH_SHORT).show();
                break;
            case APPLICATIONLEFENG:
                // This message also shows for a "0" status passed here from onSuccess.
                Toast.makeText(getApplicationContext(), "申请失败,请检查网络", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void setListener() {
        rl_zhiye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // data is null only if GETPROFESSION delivered null; an empty list still opens a
                // dialog with no items.
                if (data != null) {
                    ActionSheetDialog ad = new ActionSheetDialog(activity).builder();
                    ad.setCancelable(false).setCanceledOnTouchOutside(false);
                    for (int i = 0; i < data.size(); i++) {
                        ad.addSheetItem(data.get(i).getMname(), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The dialog's which is treated as one-based: the first item
                                // (which = 1) maps to data index 0. profession stores the item's
                                // id, while the row shows its name.
                                tv_zhiye.setText(data.get(which - 1).getMname());
                                profession = data.get(which - 1).getId();
                            }
                        });
                    }
                    ad.show();
                }
            }
        });
        rl_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionSheetDialog ad = new ActionSheetDialog(activity).builder();
                ad.setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                tv_sex.setText("男");
                                // Sex is sent as "1" for 男 and "2" for 女, while the row shows the
                                // character.
                                sex = "1";
                            }
                        }).addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        tv_sex.setText("女");
                        sex = "2";
                    }
                });
                ad.show();
            }
        });
        rl_age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvTime.show();
            }
        });
        rl_touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The head row always opens the photo choice and has no delete path, so a new pick
                // replaces the head photo and uploads it again.
                ivIidentification = "iv_head";
                showBottom();
            }
        });
        iv_tianjia01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivIidentification = "iv_tianjia01";
                // After a successful upload, a tap offers delete instead of a new photo. The tag
                // tells the shared delete handler which flag to clear.
                if (iv_01_state) {
                    iv_tianjia01.setTag("iv_01_state");
                    showCheXiaoThree(iv_tianjia01);
                } else {
                    showBottom();
                }
            }
        });
        iv_tianjia02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivIidentification = "iv_tianjia02";
                if (iv_02_state) {
                    iv_tianjia02.setTag("iv_02_state");
                    showCheXiaoThree(iv_tianjia02);
                } else {
                    showBottom();
                }
            }
        });
        iv_tianjia03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivIidentification = "iv_tianjia03";
                if (iv_03_state) {
                    iv_tianjia03.setTag("iv_03_state");
                    showCheXiaoThree(iv_tianjia03);
                } else {
                    showBottom();
                }
            }
        });
        rl_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result arrives in onActivityResult case 4 with the "name" extra.
                Intent intent = new Intent(activity, LeiFengNameActivity.class);
                requestCode=4;
                startActivityForResult(intent,requestCode);
            }
        });
        rl_shenfen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shenfenIntent = new Intent(activity, LeiFengShenFenActivity.class);
                requestCode= 5;
                startActivityForResult(shenfenIntent,requestCode);
            }
        });
        rl_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current address, or "" when none is set yet, is passed in under "address";
                // the result comes back in case 6.
                Intent addressIntent = new Intent(activity, InputMapActivity.class).putExtra("address", address == null ? "" : address);
                requestCode = 6;
                startActivityForResult(addressIntent,requestCode);
            }
        });
        rl_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and stop at the first problem: head photo, then each
                // shown text field, then the three ID photos. The text checks read the TextViews,
                // so a value counts once it is displayed.
                if (!headCheck) {
                    Toast.makeText(getApplicationContext(), "请上传头像", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(tv_name.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请填写姓名", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(tv_sex.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请选择性别", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(tv_age.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请选择年龄", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(tv_shenfen.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请填写身份证", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(tv_zhiye.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请选择职业", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(tv_address_name.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请输入常住地址", Toast.LENGTH_SHORT).show();
                } else {
                    if (iv_01_state && iv_02_state && iv_03_state) {
                        request(APPLICATIONLEFENG);
                    } else {
                        Toast.makeText(getApplicationContext(), "您未完成上传身份证件照", Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });

    }

    /**
     * Opens the camera or the gallery through PhotoUtils. The result comes back to
     * onActivityResult, which sends it to the crop and then to setPicToView.
     */
    private void showBottom() {
        ActionSheetDialog ad = new ActionSheetDialog(activity).builder();
        ad.setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        mPhotoUtils.startCamera();
                    }
                }).addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                mPhotoUtils.startPick();
            }
        });
        ad.show();
    }


    /**
     * Takes the bitmap from the crop result's "data" extra; without extras nothing is shown or
     * uploaded. The slot named by ivIidentification shows the bitmap and starts its upload, and an
     * unmatched name only saves the bitmap.
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap bm = extras.getParcelable("data");
            if ("iv_head".equals(ivIidentification)) {
                iv_head.setImageBitmap(bm);
                request(UPLOADHEADIMG);
            } else if ("iv_tianjia01".equals(ivIidentification)) {
                iv_tianjia01.setImageBitmap(bm);
                request(UPLOADONEID);
            } else if ("iv_tianjia02".equals(ivIidentification)) {
                iv_tianjia02.setImageBitmap(bm);
                request(UPLOADTWOID);
            } else if ("iv_tianjia03".equals(ivIidentification)) {
                iv_tianjia03.setImageBitmap(bm);
                request(UPLOADTHREEID);
            }
            // The bitmap is saved through PhotoUtils for every slot, after the upload request has
            // been issued.
            mPhotoUtils.saveCropPic(bm);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 1: camera, 2: gallery pick, 3: crop result
        switch (requestCode) {
            // Codes 1–3 are PhotoUtils'. Camera and album results are both sent to a 300 px
            // crop, and only the crop result (3) updates a view.
            case PhotoUtils.REQUEST_CAMERA:
                // The camera writes to tempFile, so the crop reads from there rather than from the
                // returned Intent. A cancelled capture wrote nothing and is not cropped.
                if (resultCode == RESULT_OK) {
                    mPhotoUtils.startPhotoZoom(Uri.fromFile(mPhotoUtils.tempFile), 300);
                }
                break;
            case PhotoUtils.REQUEST_PICK:
                // A gallery result without an Intent is skipped; otherwise the picked Uri goes to
                // the crop.
                if (data != null) {
                    mPhotoUtils.startPhotoZoom(data.getData(), 300);
                }
                break;
            case PhotoUtils.REQUEST_CROP:
                if (data != null) {
                    setPicToView(data);
                }
                break;
            // Cases 4 to 6 are the child form screens, and their extras are read only when the
            // result is RESULT_OK.
            case 4:
                if (resultCode==RESULT_OK) {
                    name = data.getStringExtra("name");
                    tv_name.setText(name);
                }
                break;
            case 5:
                if (resultCode==RESULT_OK) {
                    idNumber = data.getStringExtra("shenfen");
                    tv_shenfen.setText(idNumber);
                }
                break;
            case 6:
                if (resultCode==RESULT_OK) {
                    address = data.getStringExtra("address");
                    tv_address_name.setText(address);
                }
                break;
            default:
                break;
        }
        // super is called for every code, after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The picker offers years from 60 before the current year up to the current year, starts at
     * today and does not wrap around.
     */
    private void initTime() {
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);

        Calendar calendar = Calendar.getInstance();
        pvTime.setRange(calendar.get(Calendar.YEAR) - 60, calendar.get(Calendar.YEAR));
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {

                Calendar cal = Calendar.getInstance();
                // Date.getYear() counts from 1900, so adding 1900 gives the birth year: a date
                // picked in the year 30 calendar years back shows 30. Only years are compared, so
                // month and day do not change the number.
                tv_age.setText((cal.get(Calendar.YEAR) - date.getYear() - 1900) + "");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // age keeps the full date, and that is what APPLICATIONLEFENG sends.
                age = sdf.format(date);
            }
        });
    }

    /**
     * A one-item menu that resets an uploaded ID photo slot to the add placeholder and clears the
     * flag named by its tag. The next tap on that slot then opens the photo choice again.
     */
    private void showCheXiaoThree(final ImageView imageView) {
        ActionSheetDialog ad = new ActionSheetDialog(activity).builder();
        ad.setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem("删除", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        imageView.setImageResource(R.mipmap.tianjia);
                        String state = (String) imageView.getTag();
                        if ("iv_01_state".equals(state)) {
                            iv_01_state = false;
                        } else if ("iv_02_state".equals(state)) {
                            iv_02_state = false;
                        } else if ("iv_03_state".equals(state)) {
                            iv_03_state = false;
                        }

                    }
                });
        ad.show();
    }
}
