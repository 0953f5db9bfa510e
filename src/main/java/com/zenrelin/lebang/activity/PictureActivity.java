/*
 * Shows the photos of one item full screen in a swipeable pager. onCreate reads the start index,
 * user openid and item id from the Intent, posts them to the community server, and on success
 * builds one view per photo of the first returned entry, loading each through PicOfHttpUtils.
 * Devices above KITKAT_WATCH get zoomable PhotoViews kept in dataImage and shown by MyAdapter;
 * older ones get plain ImageViews in imageViewList shown by ImageAdapter. Page listeners keep the
 * counter label and the download button's target in step with the visible page, and onDownLoad
 * fetches that image on a background thread.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.model.Comments;
import com.zenrelin.lebang.utils.DownLoadImageService;
import com.zenrelin.lebang.utils.GsonUtil;
import com.zenrelin.lebang.utils.ImageDownLoadCallBack;
import com.zenrelin.lebang.utils.MyUtil;
import com.zenrelin.lebang.utils.PicOfHttpUtils;
import com.zenrelin.lebang.utils.VersionUtils;
import com.zenrelin.lebang.view.MyViewPager;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PictureActivity extends Activity{
    private ImageView image_back_shen,download_iv_image;
    private TextView sum_tv_count,position_tv_count;
    private MyViewPager mPicViewPager;
    /**
     * Zero-based page to open first, parsed from the POSITION extra; it is only read afterwards,
     * never updated on swipes.
     */
    private int position;
    private String userOpenid,id;
    /**
     * Replaced wholesale by the server response; only element 0 is used, and its photo list
     * decides how many pages exist.
     */
    private List<Comments.ObjBean.XinxianshiBean> listComments;
    private static int pages=1;
    /**
     * Only one of these two view lists is filled, chosen by API level; both stay null until the
     * request succeeds, so the adapters must not be created earlier.
     */
    private List<PhotoView> dataImage;
    private List<ImageView> imageViewList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        // initView must run after setContentView, because it looks up the header views in the
        // inflated layout.
        initView();
        // Translucency is switched on before the tint manager is built, so the status bar area
        // behind the tint colour is see-through.
        setTranslucentStatus(true);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        // enable navigation bar tint
        tintManager.setNavigationBarTintEnabled(true);
        // set a custom tint color for status bar
        tintManager.setTintColor(Color.parseColor("#393939"));
        Intent intent=getIntent();
        // Integer.parseInt throws NumberFormatException if the POSITION extra is missing or not
        // numeric, so callers must pass it as a decimal string such as "0".
        position= Integer.parseInt(intent.getStringExtra("POSITION"));
        userOpenid=intent.getStringExtra("USERID");
        id=intent.getStringExtra("THINGID");
        mPicViewPager= (MyViewPager) findViewById(R.id.pic_view_pager);
        listComments=new ArrayList<>();
        String url = "http://www.community-app.example/apps/shequ.php?";
        // The request carries the fixed action value xinxianshixiangqing plus the caller's openid
        // and item id as POST body fields.
        RequestParams params = new RequestParams();
        params.addBodyParameter("bs", "xinxianshixiangqing");
        params.addBodyParameter("openid", userOpenid);
        params.addBodyParameter("id", id);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The body is passed through decodeUnicode before Gson parsing, so escaped
                        // characters in the JSON are turned into plain text first.
                        String data = MyUtil.decodeUnicode(responseInfo.result);
                        final Comments comments= GsonUtil.jsonToBean(data,Comments.class);
                        listComments= comments.getObj().getXinxianshi();

                        dataImage=new ArrayList<>();
                        imageViewList=new ArrayList<>();
                        // KITKAT_WATCH is API 20, so API 21 and above take the PhotoView branch;
                        // API 20 and below fall through to plain ImageViews.
                        if (VersionUtils.getSDKVersionNumber()>Build.VERSION_CODES.KITKAT_WATCH){

                            // Assumes the response holds at least one entry; with an empty photo
                            // list the loop never runs, the total label stays unset and the pager
                            // gets zero pages.
                            for (int i=0;i<listComments.get(0).getZhaopian().size();i++){
                                sum_tv_count.setText(String.valueOf(listComments.get(0).getZhaopian().size()));
                                final PhotoView photoView = new PhotoView(PictureActivity.this);
                                // Tapping on the photo or outside it closes the screen, matching
                                // the back button in initView.
                                photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                                    @Override
                                    public void onPhotoTap(View view, float v, float v1) {
                                        finish();
                                    }

                                    public void onOutsidePhotoTap() {
                                        finish();
                                    }
                                });
                                //2.加载显示图片
                                if (listComments.get(0).getZhaopian().size()>1){
                                    // The displayed image uses the b_-prefixed file name, while
                                    // the download handlers below request the name without that
                                    // prefix. With exactly one photo, i is only ever 0, so the
                                    // else branch loads the same entry 0.
                                    PicOfHttpUtils.downLoadPic1("http://www.community-app.example/photo/xinxianshi/b_" + comments.getObj().getXinxianshi().get(0).getZhaopian().get(i).getZhaopian(), PictureActivity.this, photoView);
                                }else {
                                    PicOfHttpUtils.downLoadPic1("http://www.community-app.example/photo/xinxianshi/b_" + comments.getObj().getXinxianshi().get(0).getZhaopian().get(0).getZhaopian(), PictureActivity.this, photoView);
                                }
                                dataImage.add(photoView);
                            }
                            // runOnUiThread runs the pager setup on the main thread, at once if
                            // the callback is already there, since the adapter and listeners touch
                            // views.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.e("A", String.valueOf(position));
                                    MyAdapter adapter = new MyAdapter();
                                    // Keeps two pages on each side of the current one attached, so
                                    // the prebuilt PhotoViews nearby are not removed and re-added
                                    // on every swipe.
                                    mPicViewPager.setOffscreenPageLimit(2);
                                    mPicViewPager.setAdapter(adapter);
                                    // Must come after setAdapter, otherwise there are no pages to
                                    // move to; for POSITION 2 the third photo opens first.
                                    mPicViewPager.setCurrentItem(position);
                                    mPicViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                        @Override
                                        public void onPageScrolled(int i, float v, int i1) {
                                            // The download button only gets a listener once a
                                            // scroll or selection fires; before the first swipe it
                                            // does nothing. Each scroll callback rebinds it to
                                            // page i, the leftmost page currently visible.
                                            download_iv_image.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    onDownLoad("http://www.community-app.example/photo/xinxianshi/" + listComments.get(0).getZhaopian().get(i).getZhaopian());
                                                }
                                            });
                                        }

                                        @Override
                                        public void onPageSelected(int i) {
                                            // Shows a one-based counter: page index 0 reads as 1.
                                            position_tv_count.setText(String.valueOf(mPicViewPager.getCurrentItem()+1));
                                            // Rebinding here makes the download target the newly
                                            // selected page, overriding whatever the last scroll
                                            // callback set.
                                            download_iv_image.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    Toast.makeText(PictureActivity.this,"sdcscsd",Toast.LENGTH_SHORT).show();
                                                    onDownLoad("http://www.community-app.example/photo/xinxianshi/" + listComments.get(0).getZhaopian().get(i).getZhaopian());
                                                }
                                            });
                                        }

                                        @Override
                                        public void onPageScrollStateChanged(int i) {

                                        }
                                    });

                                    // Sets the counter for the starting page, since onPageSelected
                                    // does not fire for the initial setCurrentItem before the
                                    // listener was added.
                                    position_tv_count.setText(String.valueOf(mPicViewPager.getCurrentItem()+1));
                                }
                            });
                        }else{
                            // Same flow as the PhotoView branch, but with plain ImageViews that
                            // have no zoom, where a click anywhere on the image closes the screen.
                            for (int i=0;i<listComments.get(0).getZhaopian().size();i++){
                                sum_tv_count.setText(String.valueOf(listComments.get(0).getZhaopian().size()));
                                final ImageView iv = new ImageView(PictureActivity.this);
                                iv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        finish();
                                    }
                                });
                                //2.加载显示图片
                                if (listComments.get(0).getZhaopian().size()>1){
                                    PicOfHttpUtils.downLoadPic1("http://www.community-app.example/photo/xinxianshi/b_" + comments.getObj().getXinxianshi().get(0).getZhaopian().get(i).getZhaopian(), PictureActivity.this, iv);
                                }else {
                                    PicOfHttpUtils.downLoadPic1("http://www.community-app.example/photo/xinxianshi/b_" + comments.getObj().getXinxianshi().get(0).getZhaopian().get(0).getZhaopian(), PictureActivity.this, iv);
                                }
                                imageViewList.add(iv);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.e("A",String.valueOf(position));
                                    ImageAdapter imageAdapter=new ImageAdapter();
                                    // Three pages are kept alive on each side here, against two in
                                    // the PhotoView branch.
                                    mPicViewPager.setOffscreenPageLimit(3);
                                    mPicViewPager.setAdapter(imageAdapter);
                                    mPicViewPager.setCurrentItem(position);
                                    mPicViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                        @Override
                                        public void onPageScrolled(int i, float v, int i1) {
                                            download_iv_image.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    Toast.makeText(PictureActivity.this,"sdcscsd",Toast.LENGTH_SHORT).show();
                                                    onDownLoad("http://www.community-app.example/photo/xinxianshi/" + listComments.get(0).getZhaopian().get(i).getZhaopian());
                                                }
                                            });
                                        }

                                        @Override
                                        public void onPageSelected(int i) {
                                            position_tv_count.setText(String.valueOf(mPicViewPager.getCurrentItem()+1));
                                            download_iv_image.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    Toast.makeText(PictureActivity.this,"sdcscsd",Toast.LENGTH_SHORT).show();
                                                    onDownLoad("http://www.community-app.example/photo/xinxianshi/" + listComments.get(0).getZhaopian().get(i).getZhaopian());
                                                }
                                            });
                                        }

                                        @Override
                                        public void onPageScrollStateChanged(int i) {
                                            // 当前页面滑动状态开始/结束
                                        }
                                    });
                                    Log.e("NSAJN",String.valueOf(mPicViewPager.getCurrentItem()));
                                    // Counter for the initial page, because the listener was
                                    // attached only after setCurrentItem.
                                    position_tv_count.setText(String.valueOf(mPicViewPager.getCurrentItem()+1));
                                }
                            });
                        }

                    }

                    // Any network or HTTP failure only shows a toast; the pager stays empty and
                    // the counters keep their layout text.
                    public void onFailure(HttpException e, String s) {
                        Toast.makeText(PictureActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                    }
                }
        );

    }
    /**
     * Binds the header views; the back arrow closes the activity. The download button gets its
     * listener later, from the pager callbacks.
     */
    public void initView(){
        download_iv_image= (ImageView) findViewById(R.id.download_iv_image);
        image_back_shen= (ImageView) findViewById(R.id.image_back_shen);
        sum_tv_count= (TextView) findViewById(R.id.sum_tv_count);
        position_tv_count= (TextView) findViewById(R.id.position_tv_count);
        image_back_shen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * Runs DownLoadImageService on a new plain thread so the fetch does not block the UI; both
     * callbacks are empty, so this screen shows no result or error from it.
     */
    private void onDownLoad(String url){
        DownLoadImageService service = new DownLoadImageService(getApplicationContext(), url,
                new ImageDownLoadCallBack() {

                    @Override
                    public void onDownLoadSuccess(Bitmap bitmap) {
                    }
                    @Override
                    public void onDownLoadFailed() {
                    }
                });
        //启动图片下载的线程
        new Thread(service).start();
    }
    /**
     * Sets FLAG_TRANSLUCENT_STATUS by OR-ing it into the window flags, or clears it with AND-NOT,
     * then writes the attributes back so the window applies them.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    /**
     * Pager adapter over the prebuilt PhotoViews; pages are never inflated, the same view object
     * is attached, detached and reattached as the user swipes.
     */
    class  MyAdapter extends PagerAdapter{
        @Override
        public int getCount() {
            return dataImage.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The object returned by instantiateItem is the page view itself, so identity
            // comparison is enough.
            return view==o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            container.addView(dataImage.get(position));
            return dataImage.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view from the pager; it stays in dataImage with its loaded image,
            // ready to be added again.
            container.removeView(dataImage.get(position));
        }

    }
    /**
     * Same scheme as MyAdapter, backed by the ImageView list used on older API levels.
     */
    class ImageAdapter extends PagerAdapter{
        @Override
        public int getCount() {
            return imageViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view==o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            container.addView(imageViewList.get(position));
            return imageViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches but keeps the ImageView in imageViewList, so instantiateItem can reattach
            // the same loaded view later.
            container.removeView(imageViewList.get(position));
        }

    }
}
