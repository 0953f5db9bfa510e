/*
 * Binds a list of posts into a RecyclerView: posts with exactly one photo get a large single-image
 * row, every other post gets a photo-grid row, and one extra footer row follows the last post.
 * Each bind attaches click handlers that capture the bind-time position, check the cached "mlogin"
 * flag and open login, detail, photo or share screens. Like state is kept per post id in a local
 * xUtils database and sent to the server through asynchronous POST requests, while the row updates
 * its heart and count at once. Share text is staged in adapter fields by a share click and read by
 * showShare right after.
 */
package com.zenrelin.lebang.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.activity.DetailsActivity;
import com.zenrelin.lebang.activity.LoginActivity;
import com.zenrelin.lebang.activity.PictureActivity;
import com.zenrelin.lebang.model.Like;
import com.zenrelin.lebang.model.News;
import com.zenrelin.lebang.utils.ACache;
import com.zenrelin.lebang.utils.PicOfHttpUtils;
import com.zenrelin.lebang.view.NoScrollGridView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holder types come from getItemViewType and are matched again in onBindViewHolder with
 * instanceof, so a new row layout needs a type constant, a case in onCreateViewHolder and a branch
 * in the bind.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.MyViewHolder> {
    private final static  int HEAD_VIEW=0;
    private final static  int TYPE_VIEW=1;
    private final static  int NORMAL_VIEW=2;
    private final static int ONE_PIC=3;
    private final static int FOOT_VIEW=4;
    /**
     * Posts in display order. The adapter reports one more item than this list holds, and click
     * handlers read it at tap time with their captured position, so changing the list without a
     * notify changes what those taps open.
     */
    private List<News.ObjBean.XinxianshiBean> list;
    private Context context;
    /**
     * Supplies the screen size at construction and, on every tap, the "mlogin" flag (signed in
     * only when it equals "true") and the "mopenid" value sent with like requests.
     */
    private ACache mCache;
    /**
     * Pixel width parsed from the cache; it is the only size used to scale single-photo rows.
     */
    private int screenWidth=0;
    private int screenHeight=0;
    /**
     * Local database holding one Like row per post id, whose isLike is "1" for liked and "0" for
     * not liked; opened once per adapter.
     */
    private DbUtils db;
    /**
     * Scratch record overwritten by every bind, so click handlers look the row up again instead of
     * reading this field.
     */
    private Like likeis;
    /**
     * Replaced by each grid bind; the grid view keeps its own reference to the adapter it was
     * given.
     */
    private ImageAdapter imageAdapter;
    /**
     * mTitle through mSite are filled by a share tap and read by showShare straight after; each
     * tap overwrites them.
     */
    private String mTitle;
    private String mText;
    private String mUrl;
    private String mSiteUrl;
    private String mSite;
    private boolean flag=false;
    /**
     * Read only while binding, so it must be set before rows are bound for their whole-row
     * listeners to be attached.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Integer.parseInt on the cached "widthPixels" and "heightPixels" strings throws
     * NumberFormatException when either is missing or not a decimal integer, so both must be
     * cached before the adapter is built.
     */
    public CommentAdapter(Context context, List<News.ObjBean.XinxianshiBean> list){
        this.context=context;
        this.list=list;
        mCache=ACache.get(context);
        screenWidth=Integer.parseInt(mCache.getAsString("widthPixels"));
        screenHeight=Integer.parseInt(mCache.getAsString("heightPixels"));
        // Opens the like database, creating it on first use, under a fixed name at version 1.
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(context);// 获取Config
        config.setDbName("xhrxzq");// 数据库名

        config.setDbVersion(1);// 设置dbVersion
        db = DbUtils.create(config); // 创建数据库
    }
    @Override
    public int getItemViewType(int position) {
        int type=0;
        // Checked first because the footer position is one past the end of the list and must not
        // be used to index it.
        if((position+1)==getItemCount()){
            type=FOOT_VIEW;
            Log.e("FOOT","FOOT");
            return type;
        }
        if(list.get(position).getZhaopian()!=null){
            // Comparing the decimal text of the size with "1" gives the same result as size() ==
            // 1.
            if(!"1".equals(String.valueOf(list.get(position).getZhaopian().size()))){
                type= NORMAL_VIEW;
            }else{
                type= ONE_PIC;
            }
        }else{
            type=NORMAL_VIEW;
            Log.e("other","other");
        }
        return type;
    }
    /**
     * Common base, so that a single adapter type can carry the grid, single-photo and footer
     * holders.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
    class HeadViewHolder extends MyViewHolder{
        public HeadViewHolder(View itemView) {
            super(itemView);
        }
    }
    class TypeViewHolder extends MyViewHolder{

        public TypeViewHolder(View itemView) {
            super(itemView);
        }

    }
    /**
     * Grid-row holder: the like, comment and share areas are the LinearLayouts counts_tv_like_ll,
     * counts_tv_ll and comment_share_ll.
     */
    class NormalViewHolder extends MyViewHolder{
        private NoScrollGridView image_grid_view;
        private ImageView acomment_arrow_pic,comment_share_iv,comment_content_iv,comment_like_iv;
        private CircleImageView comment_niming_pic;
        private TextView comment_nickname_tv,time_tv,comment_where_tv,comment_content_tv,counts_tv_like,counts_tv_say,counts_tv_share;
        private LinearLayout comment_share_ll,counts_tv_ll,counts_tv_like_ll;
        public NormalViewHolder(View itemView) {
            super(itemView);
            image_grid_view= (NoScrollGridView) itemView.findViewById(R.id.image_grid_view);
            acomment_arrow_pic = (ImageView) itemView.findViewById(R.id.acomment_arrow_pic);
            comment_share_iv = (ImageView) itemView.findViewById(R.id.comment_share_iv);
            comment_content_iv = (ImageView) itemView.findViewById(R.id.comment_content_iv);
            comment_like_iv = (ImageView) itemView.findViewById(R.id.comment_like_iv);
            comment_niming_pic = (CircleImageView) itemView.findViewById(R.id.comment_niming_pic);
            comment_nickname_tv = (TextView) itemView.findViewById(R.id.comment_nickname_tv);
            time_tv = (TextView) itemView.findViewById(R.id.time_tv);
            comment_where_tv = (TextView) itemView.findViewById(R.id.comment_where_tv);
            comment_content_tv = (TextView) itemView.findViewById(R.id.comment_content_tv);
            counts_tv_like = (TextView) itemView.findViewById(R.id.counts_tv_like);
            counts_tv_say = (TextView) itemView.findViewById(R.id.counts_tv_say);
            counts_tv_share = (TextView) itemView.findViewById(R.id.counts_tv_share);
            comment_share_ll = (LinearLayout) itemView.findViewById(R.id.comment_share_ll);
            counts_tv_ll = (LinearLayout) itemView.findViewById(R.id.counts_tv_ll);
            counts_tv_like_ll = (LinearLayout) itemView.findViewById(R.id.counts_tv_like_ll);
        }
    }
    /**
     * Single-photo holder: width_item_iv is resized per photo, and its action areas use the width_
     * prefixed LinearLayouts.
     */
    class WidthViewHolder extends MyViewHolder{
        private ImageView acomment_arrow_pic,comment_share_iv,comment_content_iv,comment_like_iv,width_item_iv;
        private CircleImageView comment_niming_pic;
        private TextView comment_nickname_tv,time_tv,comment_where_tv,comment_content_tv,counts_tv_like,counts_tv_say,counts_tv_share;
        private LinearLayout width_comment_share_iv_ll,width_comment_content_iv_ll,width_comment_like_iv_ll;
        public WidthViewHolder(View itemView) {
            super(itemView);
            width_item_iv = (ImageView) itemView.findViewById(R.id.width_item_iv);
            acomment_arrow_pic = (ImageView) itemView.findViewById(R.id.acomment_arrow_pic);
            comment_share_iv = (ImageView) itemView.findViewById(R.id.comment_share_iv);
            comment_content_iv = (ImageView) itemView.findViewById(R.id.comment_content_iv);
            comment_like_iv = (ImageView) itemView.findViewById(R.id.comment_like_iv);
            comment_niming_pic = (CircleImageView) itemView.findViewById(R.id.comment_niming_pic);
            comment_nickname_tv = (TextView) itemView.findViewById(R.id.comment_nickname_tv);
            time_tv = (TextView) itemView.findViewById(R.id.time_tv);
            comment_where_tv = (TextView) itemView.findViewById(R.id.comment_where_tv);
            comment_content_tv = (TextView) itemView.findViewById(R.id.comment_content_tv);
            counts_tv_like = (TextView) itemView.findViewById(R.id.counts_tv_like);
            counts_tv_say = (TextView) itemView.findViewById(R.id.counts_tv_say);
            counts_tv_share = (TextView) itemView.findViewById(R.id.counts_tv_share);
            width_comment_share_iv_ll = (LinearLayout) itemView.findViewById(R.id.width_comment_share_iv_ll);
            width_comment_content_iv_ll = (LinearLayout) itemView.findViewById(R.id.width_comment_content_iv_ll);
            width_comment_like_iv_ll = (LinearLayout) itemView.findViewById(R.id.width_comment_like_iv_ll);
        }
    }

    /**
     * Footer holder with the spinner and text that the bind shows and then hides again.
     */
    class FootViewHolder extends MyViewHolder{
        private ProgressBar probar;
        private TextView on_refresh_tv;
        public FootViewHolder(View itemView) {
            super(itemView);
            probar= (ProgressBar) itemView.findViewById(R.id.probar);
            on_refresh_tv= (TextView) itemView.findViewById(R.id.on_refresh_tv);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder=null;
        View view=null;
        switch (viewType){
            case HEAD_VIEW:
                break;
            case TYPE_VIEW:
                break;
            case NORMAL_VIEW:
                view= LayoutInflater.from(context).inflate(R.layout.new_item,parent,false);
                holder=new NormalViewHolder(view);
                break;
            case ONE_PIC:
                view=LayoutInflater.from(context).inflate(R.layout.width_item,parent,false);
                holder=new WidthViewHolder(view);
                break;

            case FOOT_VIEW:
                view=LayoutInflater.from(context).inflate(R.layout.rec_foot_view,parent,false);
                holder=new FootViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // A holder marked non-recyclable is not put back into the shared pool, so the listeners
        // set below, which capture this call's position, stay with the row they were made for.
        holder.setIsRecyclable(false);
        if(holder instanceof HeadViewHolder){
        }
        if(holder instanceof TypeViewHolder){

        }
        if(holder instanceof NormalViewHolder){
            // The photos are copied in reverse order for the grid, and the tap handler below maps
            // the cell back to the original order.
            List<News.ObjBean.XinxianshiBean.ZhaopianBean> imageList=new ArrayList<>();
            if(list.get(position).getZhaopian()!=null){
                for(int i=list.get(position).getZhaopian().size()-1;i>=0;i--){
                    imageList.add(list.get(position).getZhaopian().get(i));
                }
            }
            // Only posts with two or more photos reach this point with a photo list, since a
            // single photo goes to ONE_PIC; a post with none leaves the grid without an adapter.
            if(imageList.size()>1){
                imageAdapter=new ImageAdapter(context,imageList);
                ((NormalViewHolder)holder).image_grid_view.setAdapter(imageAdapter);
                 ((NormalViewHolder)holder).image_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int picPosition, long id) {
                        Intent intent = new Intent(context,
                                PictureActivity.class);
                        // Converts the tapped cell to the index in the post's own photo order:
                        // with 3 photos, cell 0 sends POSITION "2" and cell 2 sends "0". MYOPENID
                        // and USERID both carry the post's openid.
                        intent.putExtra("POSITION", String.valueOf(imageList.size() - 1 - picPosition));
                        intent.putExtra("THINGID", list.get(position).getId());
                        intent.putExtra("MYOPENID",list.get(position).getOpenid());
                        intent.putExtra("USERID",list.get(position).getOpenid());
                        context.startActivity(intent);
                    }
                });
            }
            ((NormalViewHolder) holder).acomment_arrow_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a signed-in user gets the bottom action menu; anyone else is sent to
                    // the login screen.
                    if ("true".equals(mCache.getAsString("mlogin"))) {
                        showPopwindow(v);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);//开启登陆
                    }

                }
            });

            ((NormalViewHolder) holder).counts_tv_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("true".equals(mCache.getAsString("mlogin"))) {//判断是否登陆
                        // Opens the detail screen by post id and passes the author's openid.
                        Intent intent=new Intent(context, DetailsActivity.class);
                        intent.putExtra("NEWTHINGID",list.get(position).getId());
                        intent.putExtra("MYOPENID",list.get(position).getOpenid());
                        context.startActivity(intent);
                    }else{
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
            try {
                // Makes sure the table exists before the lookup, because the first bind may run
                // against a fresh database.
                db.createTableIfNotExist(Like.class);
                // Keyed by post id; findFirst gives null when this post has never been bound.
                likeis=db.findFirst(Selector.from(Like.class).where("newThingId", "=", list.get(position).getId()));
                if(likeis!=null) {
                    // Stored "0" shows the empty heart. The server count goes through parseInt, so
                    // "07" shows as 7, and a non-numeric count throws NumberFormatException, which
                    // the DbException catch does not handle.
                    if ("0".equals(likeis.getIsLike())) {
                        Log.e("db","db-1");
                        ((NormalViewHolder) holder).comment_like_iv.setImageResource(R.mipmap.shield_heartweizan);
                        if (!TextUtils.isEmpty(list.get(position).getDianzanshu())) {
                            ((NormalViewHolder) holder).counts_tv_like.setText("\u8d5e " + String.valueOf(Integer.parseInt(list.get(position).getDianzanshu())));
                        }
                    } else if ("1".equals(likeis.getIsLike())) {
                        Log.e("db","db-2");
                        // A stored "1" shows the filled heart only while signed in, so after
                        // sign-out every post shows as not liked while the stored rows stay
                        // unchanged.
                        if ("true".equals(mCache.getAsString("mlogin"))) {
                            ((NormalViewHolder) holder).comment_like_iv.setImageResource(R.mipmap.shield_heartzan);
                        } else {
                            ((NormalViewHolder) holder).comment_like_iv.setImageResource(R.mipmap.shield_heartweizan);
                        }
                        if (!TextUtils.isEmpty(list.get(position).getDianzanshu())) {
                            ((NormalViewHolder) holder).counts_tv_like.setText("\u8d5e " + String.valueOf(Integer.parseInt(list.get(position).getDianzanshu())));
                        }else{
                            ((NormalViewHolder) holder).counts_tv_like.setText("赞 0");

                        }
                    }

                }else{
                    // First bind for this post: a "0" row is saved so later taps always find a row
                    // to toggle.
                    likeis=new Like();
                    likeis.setIsLike("0");
                    likeis.setNewThingId(list.get(position).getId());
                    db.save(likeis);
                    Log.e("db","db-3");
                    ((NormalViewHolder)holder).comment_like_iv.setImageResource(R.mipmap.shield_heartweizan);
                    if(!TextUtils.isEmpty(list.get(position).getDianzanshu())){
                        ((NormalViewHolder)holder).counts_tv_like.setText("\u8d5e "+String.valueOf(Integer.parseInt(list.get(position).getDianzanshu())));
                    }
                }

                ((NormalViewHolder)holder).counts_tv_like_ll.setOnClickListener(new View.OnClickListener() {
                    // Reads the row again at tap time because likeis holds whichever post was
                    // bound last. With a post id, the stored flag chooses between liking and
                    // unliking; a post without an id only shows a filled heart and a count of 1,
                    // with no request and no database write.
                    @Override
                    public void onClick(View v) {
                        if("true".equals(mCache.getAsString("mlogin"))){
                            Like likeis1=null;
                            try {
                                likeis1=db.findFirst(Selector.from(Like.class).where("newThingId", "=", list.get(position).getId()));
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            if(!TextUtils.isEmpty(list.get(position).getId())){
                                // Liking sends the request, fills the heart, animates, stores "1"
                                // and adds one to the shown count. The request is asynchronous, so
                                // the row and database change straight away whatever the server
                                // replies.
                                if("0".equals(likeis1.getIsLike().trim())){
                                    like(position);
                                    ((NormalViewHolder) holder).comment_like_iv.setImageResource(R.mipmap.shield_heartzan);
                                    ObjectAnimator scaleY=ObjectAnimator.ofFloat(((NormalViewHolder) holder).comment_like_iv,"scaleY",1f,1.5f,1.0f);
                                    ObjectAnimator scaleX=ObjectAnimator.ofFloat(((NormalViewHolder) holder).comment_like_iv,"scaleX",1f,1.5f,1.0f);
                                    ObjectAnimator anim=ObjectAnimator.ofFloat(((NormalViewHolder) holder).comment_like_iv,"alpha",1f,0f,1f);
                                    AnimatorSet animSet=new AnimatorSet();
                                    // The alpha fade 1→0→1 plays first, then scaleX and scaleY run
                                    // together 1→1.5→1. setDuration on the set gives each child
                                    // 1000 ms, so the effect lasts about two seconds.
                                    animSet.play(scaleY).with(scaleX).after(anim);
                                    animSet.setDuration(1000);
                                    animSet.start();
                                    Log.e("db","db-5");
                                    try {
                                        // Looked up once more just before the update, so "1" is
                                        // written to the current stored row.
                                        likeis1=db.findFirst(Selector.from(Like.class).where("newThingId", "=", list.get(position).getId()));
                                        likeis1.setIsLike("1");
                                        db.update(likeis1,"isLike");
                                        Log.e("db","db-6");
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                    // The count update that follows uses substring(2) to drop the
                                    // one-character label and its space and then adds one, so a
                                    // count of 12 becomes 13; the text must still be in that
                                    // label-space-number form.
                                    Log.e("db","db-7");
                                    ((NormalViewHolder)holder).counts_tv_like.setText("\u8d5e "+String.valueOf(Integer.parseInt(((NormalViewHolder)holder).counts_tv_like.getText().toString().substring(2))+1));
                                }else{
                                    // Unliking subtracts one from the shown count but stops at 0,
                                    // clears the heart, sends the cancel request and stores "0",
                                    // all without waiting for the server.
                                    if(Integer.parseInt(((NormalViewHolder)holder).counts_tv_like.getText().toString().substring(2))!=0){
                                        ((NormalViewHolder)holder).counts_tv_like.setText("\u8d5e "+String.valueOf(Integer.parseInt(((NormalViewHolder)holder).counts_tv_like.getText().toString().substring(2))-1));
                                    }else{
                                        ((NormalViewHolder)holder).counts_tv_like.setText("赞 0");
                                    }
                                    ((NormalViewHolder) holder).comment_like_iv.setImageResource(R.mipmap.shield_heartweizan);
                                    canceLike(position);
                                    try {
                                        likeis1.setIsLike("0");
                                        db.update(likeis1,"isLike");
                                        Log.e("db","db-4");
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }else{
                                ((NormalViewHolder) holder).comment_like_iv.setImageResource(R.mipmap.shield_heartzan);
                                // Same two-stage animation as the liking branch, for a post that
                                // has no id.
                                ObjectAnimator scaleY=ObjectAnimator.ofFloat(((NormalViewHolder) holder).comment_like_iv,"scaleY",1f,1.5f,1.0f);
                                ObjectAnimator scaleX=ObjectAnimator.ofFloat(((NormalViewHolder) holder).comment_like_iv,"scaleX",1f,1.5f,1.0f);
                                ObjectAnimator anim=ObjectAnimator.ofFloat(((NormalViewHolder) holder).comment_like_iv,"alpha",1f,0f,1f);
                                AnimatorSet animSet=new AnimatorSet();
                                animSet.play(scaleY).with(scaleX).after(anim);
                                animSet.setDuration(1000);
                                animSet.start();
                                ((NormalViewHolder) holder).counts_tv_like.setText("\u8d5e 1");
                            }

                        }else{
                        Intent intent=new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                    }
                });
            } catch (DbException e) {
                e.printStackTrace();
            }
            ((NormalViewHolder) holder).comment_share_ll.setOnClickListener(new View.OnClickListener() {
                // Title uses the nickname, then the name, then a guest wording; text is the
                // trimmed post content. mUrl changes only when an avatar is set and otherwise
                // keeps the value from an earlier share. mSite and mSiteUrl both get the post id,
                // which showShare puts in the share links.
                @Override
                public void onClick(View v) {
                    if ("true".equals(mCache.getAsString("mlogin"))) {//判断是否登陆
                        if(!TextUtils.isEmpty(list.get(position).getUser().getNickname())){
                            mTitle="分享"+list.get(position).getUser().getNickname().trim()+"新鲜事";
                        }else if(!TextUtils.isEmpty(list.get(position).getUser().getName())){
                            mTitle="分享"+list.get(position).getUser().getName().trim()+"新鲜事";
                        }else{
                            mTitle="分享游客的新鲜事";
                        }
                        mText=list.get(position).getNeirong().trim();
                        if(list.get(position).getUser().getAvatar()!=null){
                            mUrl=list.get(position).getUser().getAvatar();
                        }
                        mSite=list.get(position).getId();
                        mSiteUrl=list.get(position).getId();
                        showShare(position,holder);

                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);//开启登陆
                    }
                }
            });
            // With a single post, position is 0, so list.get(0) is this post. Here the counts are
            // shown as stored, without the empty-to-0 fallback of the longer-list branch, and the
            // heart follows the server's shifoudianzan flag ("0" empty, any other value filled),
            // replacing the heart chosen from the database.
            if(list.size()==1){
                ((NormalViewHolder)holder).comment_content_tv.setText(list.get(0).getNeirong().trim());
                if (!TextUtils.isEmpty(list.get(position).getUser().getName())) {
                    ((NormalViewHolder)holder).comment_nickname_tv.setText(list.get(position).getUser().getName());
                } else {
                    ((NormalViewHolder)holder).comment_nickname_tv.setText(list.get(position).getUser().getNickname());
                }
                ((NormalViewHolder)holder).time_tv.setText(list.get(0).getShijian()+" ");
                ((NormalViewHolder)holder).comment_where_tv.setText("来自"+list.get(0).getMingcheng());
                ((NormalViewHolder)holder).counts_tv_like.setText("赞 "+list.get(0).getDianzanshu());

                ((NormalViewHolder)holder).counts_tv_say.setText("评论 "+list.get(0).getPinglunshu());
                ((NormalViewHolder)holder).counts_tv_share.setText("分享 "+list.get(0).getZhuanfashu());
                if("0".equals(list.get(0).getShifoudianzan())){
                    ((NormalViewHolder)holder).comment_like_iv.setImageResource(R.mipmap.shield_heartweizan);
                }else{
                    ((NormalViewHolder)holder).comment_like_iv.setImageResource(R.mipmap.shield_heartzan);
                }
                // Loads the author's avatar, from the server avatar path plus the user's avatar
                // file name, into the round image.
                PicOfHttpUtils.downLoadPicCircle("http://www.neighborhood.example/photo/avatar/"+list.get(0).getUser().getAvatar(),context,((NormalViewHolder)holder).comment_niming_pic);
            }else {
                ((NormalViewHolder)holder).comment_content_tv.setText(list.get(position).getNeirong().trim());
                // For longer lists the heart keeps the database state, empty counts show as 0, and
                // the like text written here replaces the number set in the database block.
                if(list.get(position).getUser().getName()!=null){
                    ((NormalViewHolder)holder).comment_nickname_tv.setText(list.get(position).getUser().getName());

                }else{
                    ((NormalViewHolder)holder).comment_nickname_tv.setText(list.get(position).getUser().getNickname());
                }
                ((NormalViewHolder)holder).time_tv.setText(list.get(position).getShijian()+" ");
                ((NormalViewHolder)holder).comment_where_tv.setText("来自"+list.get(position).getMingcheng());
                if(!TextUtils.isEmpty(list.get(position).getDianzanshu())) {
                    ((NormalViewHolder)holder).counts_tv_like.setText("赞 "+list.get(position).getDianzanshu());
                }else{
                    ((NormalViewHolder)holder).counts_tv_like.setText("赞 0");

                }
                if(!TextUtils.isEmpty(list.get(position).getPinglunshu())){

                    ((NormalViewHolder)holder).counts_tv_say.setText("评论 "+list.get(position).getPinglunshu());
                }else{
                    ((NormalViewHolder)holder).counts_tv_say.setText("评论 0");

                }
                if(!TextUtils.isEmpty(list.get(position).getZhuanfashu())) {
                    ((NormalViewHolder)holder).counts_tv_share.setText("分享 "+list.get(position).getZhuanfashu());
                }else{
                    ((NormalViewHolder)holder).counts_tv_share.setText("分享 0");

                }
            }
            // Avatar load for every grid row, whichever branch ran above.
            PicOfHttpUtils.downLoadPicCircle("http://www.neighborhood.example/photo/avatar/"+list.get(position).getUser().getAvatar(),context,((NormalViewHolder)holder).comment_niming_pic);
            Log.e("url==url","http://www.neighborhood.example/photo/avatar/"+list.get(position).getUser().getAvatar());
            // Runs after both branches and so decides the shown name: the name when non-empty,
            // otherwise the nickname. For longer lists this replaces the null-only check above.
            if(!TextUtils.isEmpty(list.get(position).getUser().getName())){
                ((NormalViewHolder)holder).comment_nickname_tv.setText(list.get(position).getUser().getName());
            }else{
                ((NormalViewHolder)holder).comment_nickname_tv.setText(list.get(position).getUser().getNickname());
            }
            // Whole-row listeners exist only if an OnItemClickListener was registered before this
            // bind.
            if(mOnItemClickListener!=null){
                ((NormalViewHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(position);
                    }
                });
                ((NormalViewHolder)holder).itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mOnItemClickListener.onLongClick(position);
                        // Returning false leaves the long press unconsumed, so the row can also
                        // report a normal click when the finger lifts.
                        return false;
                    }
                });
            }
        }
        // The first photo's chicun must hold integers on both sides of a comma; with no comma
        // substring throws StringIndexOutOfBoundsException, and a non-numeric part makes parseInt
        // throw.
        if(holder instanceof WidthViewHolder){
            // 图片尺寸格式为 "宽,高"
            int width=Integer.parseInt(list.get(position).getZhaopian().get(0).getChicun().substring(0,list.get(position).getZhaopian().get(0).getChicun().indexOf(",")));
            int height=Integer.parseInt(list.get(position).getZhaopian().get(0).getChicun().substring(list.get(position).getZhaopian().get(0).getChicun().indexOf(",")+1,list.get(position).getZhaopian().get(0).getChicun().length()));
            // Sizes the image from the screen width only. With screenWidth 1080, an 800,600
            // landscape photo gets 648×486, a 600,800 portrait photo 486×702 and a square photo
            // 648×648.
            ViewGroup.LayoutParams lp=((WidthViewHolder)holder).width_item_iv.getLayoutParams();
            if(width>height){
                lp.width= (int) (screenWidth*0.6);
                lp.height= (int) (screenWidth*0.45);
                ((WidthViewHolder)holder).width_item_iv.setLayoutParams(lp);
            }else if(width<height){
                lp.width= (int) (screenWidth*0.45);
                lp.height= (int) (screenWidth*0.65);
                ((WidthViewHolder)holder).width_item_iv.setLayoutParams(lp);
            }else{
                lp.width= (int) (screenWidth*0.6);
                lp.height= (int) (screenWidth*0.6);
                ((WidthViewHolder)holder).width_item_iv.setLayoutParams(lp);
            }
            ((WidthViewHolder) holder).width_comment_share_iv_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("true".equals(mCache.getAsString("mlogin"))) {//判断是否登陆
                        // Unlike the grid row, sharing here also needs a non-empty post id;
                        // without one a signed-in tap does nothing.
                        if(!TextUtils.isEmpty(list.get(position).getId())){
                            if(!TextUtils.isEmpty(list.get(position).getUser().getNickname())){
                                mTitle="分享"+list.get(position).getUser().getNickname().trim()+"新鲜事";

                            }else if(!TextUtils.isEmpty(list.get(position).getUser().getName())){
                                mTitle="分享"+list.get(position).getUser().getName().trim()+"新鲜事";
                            }else{
                                mTitle="分享游客的新鲜事";
                            }
                            mText=list.get(position).getNeirong().trim();
                            if(list.get(position).getUser().getAvatar()!=null){
                                mUrl=list.get(position).getUser().getAvatar();
                            }
                            mSite=list.get(position).getId();
                            mSiteUrl=list.get(position).getId();
                            showShare(position,holder);
                        }}else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);//开启登陆
                    }
                }
            });
            ((WidthViewHolder) holder).width_comment_content_iv_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens details without a login check and only needs the post id.
                    if (!TextUtils.isEmpty(list.get(position).getId())) {
                        Intent intent=new Intent(context, DetailsActivity.class);
                        intent.putExtra("NEWTHINGID",list.get(position).getId());
                        intent.putExtra("MYOPENID",list.get(position).getOpenid());
                        context.startActivity(intent);
                        Log.e("SA","点击了");
                    }
                }
            });
            try {
                db.createTableIfNotExist(Like.class);
                // Same lookup as the grid row: reads the stored flag and saves a "0" row the first
                // time a post is seen.
                likeis=db.findFirst(Selector.from(Like.class).where("newThingId", "=", list.get(position).getId()));
                if(likeis!=null) {
                    if ("0".equals(likeis.getIsLike())) {
                        Log.e("db","db-1");
                        ((WidthViewHolder) holder).comment_like_iv.setImageResource(R.mipmap.shield_heartweizan);
                        if (!TextUtils.isEmpty(list.get(position).getDianzanshu())) {
                            ((WidthViewHolder) holder).counts_tv_like.setText("\u8d5e " + String.valueOf(Integer.parseInt(list.get(position).getDianzanshu())));
                        }
                    } else if ("1".equals(likeis.getIsLike())) {
                        Log.e("db","db-2");
                        if ("true".equals(mCache.getAsString("mlogin"))) {
                            ((WidthViewHolder) holder).comment_like_iv.setImageResource(R.mipmap.shield_heartzan);
                        } else {
                            ((WidthViewHolder) holder).comment_like_iv.setImageResource(R.mipmap.shield_heartweizan);
                        }
                        if (!TextUtils.isEmpty(list.get(position).getDianzanshu())) {
                            ((WidthViewHolder) holder).counts_tv_like.setText("\u8d5e " + String.valueOf(Integer.parseInt(list.get(position).getDianzanshu())));
                        }else{
                            ((WidthViewHolder) holder).counts_tv_like.setText("赞 0");

                        }
                    }

                }else{
                    likeis=new Like();
                    likeis.setIsLike("0");
                    likeis.setNewThingId(list.get(position).getId());
                    db.save(likeis);
                    Log.e("db","db-3");
                    ((WidthViewHolder)holder).comment_like_iv.setImageResource(R.mipmap.shield_heartweizan);
                    if(!TextUtils.isEmpty(list.get(position).getDianzanshu())){
                        ((WidthViewHolder)holder).counts_tv_like.setText("\u8d5e "+String.valueOf(Integer.parseInt(list.get(position).getDianzanshu())));
                    }
                }
                ((WidthViewHolder) holder).width_comment_like_iv_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same toggle as the grid row, but here the count goes up before "1" is
                        // stored, and unliking subtracts one from the shown count without the zero
                        // check used in the grid row.
                        if("true".equals(mCache.getAsString("mlogin"))){
                            Like likeis1=null;
                            try {
                                likeis1=db.findFirst(Selector.from(Like.class).where("newThingId", "=", list.get(position).getId()));
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            if(!TextUtils.isEmpty(list.get(position).getId())){
                                // trim() allows stored flags with surrounding whitespace; a row
                                // holding neither "0" nor "1" is treated as liked and gets
                                // unliked.
                                if("0".equals(likeis1.getIsLike().trim())){
                                    like(position);
                                    ((WidthViewHolder)holder).comment_like_iv.setImageResource(R.mipmap.shield_heartzan);
                                    ObjectAnimator scaleY=ObjectAnimator.ofFloat(((WidthViewHolder)holder).comment_like_iv,"scaleY",1f,1.5f,1.0f);
                                    ObjectAnimator scaleX=ObjectAnimator.ofFloat(((WidthViewHolder)holder).comment_like_iv,"scaleX",1f,1.5f,1.0f);
                                    ObjectAnimator anim=ObjectAnimator.ofFloat(((WidthViewHolder)holder).comment_like_iv,"alpha",1f,0f,1f);
                                    AnimatorSet animSet=new AnimatorSet();
                                    animSet.play(scaleY).with(scaleX).after(anim);
                                    animSet.setDuration(1000);
                                    animSet.start();
                                    ((WidthViewHolder)holder).counts_tv_like.setText("\u8d5e "+String.valueOf(Integer.parseInt(((WidthViewHolder)holder).counts_tv_like.getText().toString().substring(2))+1));
                                    Log.e("db","db-5");
                                    try {
                                        likeis1=db.findFirst(Selector.from(Like.class).where("newThingId", "=", list.get(position).getId()));
                                        likeis1.setIsLike("1");
                                        db.update(likeis1,"isLike");
                                        Log.e("db","db-6");
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                    Log.e("db","db-7");
                                }else{
                                    ((WidthViewHolder) holder).counts_tv_like.setText("\u8d5e "+String.valueOf(Integer.parseInt(((WidthViewHolder) holder).counts_tv_like.getText().toString().substring(2))-1));
                                    ((WidthViewHolder) holder).comment_like_iv.setImageResource(R.mipmap.shield_heartweizan);
                                    // The cancel request is sent after the row already shows the
                                    // lower count and empty heart.
                                    canceLike(position);
                                    try {
                                        likeis1.setIsLike("0");
                                        db.update(likeis1,"isLike");
                                        Log.e("db","db-4");
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }else{
                                ((WidthViewHolder) holder).comment_like_iv.setImageResource(R.mipmap.shield_heartzan);
                                ObjectAnimator scaleY=ObjectAnimator.ofFloat(((WidthViewHolder) holder).comment_like_iv,"scaleY",1f,1.5f,1.0f);
                                ObjectAnimator scaleX=ObjectAnimator.ofFloat(((WidthViewHolder) holder).comment_like_iv,"scaleX",1f,1.5f,1.0f);
                                ObjectAnimator anim=ObjectAnimator.ofFloat(((WidthViewHolder) holder).comment_like_iv,"alpha",1f,0f,1f);
                                AnimatorSet animSet=new AnimatorSet();
                                animSet.play(scaleY).with(scaleX).after(anim);
                                animSet.setDuration(1000);
                                animSet.start();
                                ((WidthViewHolder) holder).counts_tv_like.setText("\u8d5e 1");
                            }

                        }else{
                            Intent intent=new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });
            } catch (DbException e) {
                e.printStackTrace();
            }
            PicOfHttpUtils.downLoadPicCircle("http://www.neighborhood.example/photo/avatar/"+list.get(position).getUser().getAvatar(),context,((WidthViewHolder)holder).comment_niming_pic);
            // With a post id, the photo field is a file name under the server's post-photo path;
            // without an id the field is passed to the loader unchanged.
            if(!TextUtils.isEmpty(list.get(position).getId())) {
                PicOfHttpUtils.downLoadPic1("http://www.neighborhood.example/photo/xinxianshi/" + list.get(position).getZhaopian().get(0).getZhaopian(), context, ((WidthViewHolder) holder).width_item_iv);
            }else{
                PicOfHttpUtils.downLoadPic1(list.get(position).getZhaopian().get(0).getZhaopian(), context, ((WidthViewHolder) holder).width_item_iv);
            }
            ((WidthViewHolder) holder).width_item_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,
                            PictureActivity.class);
                    // The single photo is always index "0", and only USERID carries the openid
                    // here, with no MYOPENID extra.
                    intent.putExtra("POSITION", "0");
                    intent.putExtra("THINGID", list.get(position).getId());
                    intent.putExtra("USERID",list.get(position).getOpenid());
                    Log.e("ASDS","ASD");
                    context.startActivity(intent);
                }
            });
            // Same single-post branch as the grid row, with counts shown as stored.
            if(list.size()==1){
                ((WidthViewHolder)holder).comment_content_tv.setText(list.get(0).getNeirong().trim());
                if (!TextUtils.isEmpty(list.get(position).getUser().getName())) {
                    ((WidthViewHolder)holder).comment_nickname_tv.setText(list.get(position).getUser().getName());
                } else {
                    ((WidthViewHolder)holder).comment_nickname_tv.setText(list.get(position).getUser().getNickname());
                }
                ((WidthViewHolder)holder).time_tv.setText(list.get(0).getShijian()+" ");
                ((WidthViewHolder)holder).comment_where_tv.setText("来自"+list.get(0).getMingcheng());
                ((WidthViewHolder)holder).counts_tv_like.setText("赞 "+list.get(0).getDianzanshu());
                ((WidthViewHolder)holder).counts_tv_say.setText("评论 "+list.get(0).getPinglunshu());
                ((WidthViewHolder)holder).counts_tv_share.setText("分享 "+list.get(0).getZhuanfashu());
            }else {
                ((WidthViewHolder)holder).comment_content_tv.setText(list.get(position).getNeirong().trim());
                if (!TextUtils.isEmpty(list.get(position).getUser().getName())) {
                    ((WidthViewHolder)holder).comment_nickname_tv.setText(list.get(position).getUser().getName());
                } else {
                    ((WidthViewHolder)holder).comment_nickname_tv.setText(list.get(position).getUser().getNickname());
                }
                ((WidthViewHolder)holder).time_tv.setText(list.get(position).getShijian()+" ");
                ((WidthViewHolder)holder).comment_where_tv.setText("来自"+list.get(position).getMingcheng());
                // An empty like count also resets the heart to empty in this row.
                if(!TextUtils.isEmpty(list.get(position).getDianzanshu())) {
                    ((WidthViewHolder)holder).counts_tv_like.setText("赞 "+list.get(position).getDianzanshu());
                }else{
                    ((WidthViewHolder) holder).comment_like_iv.setImageResource(R.mipmap.shield_heartweizan);
                    ((WidthViewHolder)holder).counts_tv_like.setText("赞 0");

                }
                if(!TextUtils.isEmpty(list.get(position).getPinglunshu())){

                    ((WidthViewHolder)holder).counts_tv_say.setText("评论 "+list.get(position).getPinglunshu());
                }else{
                    ((WidthViewHolder)holder).counts_tv_say.setText("评论 0");

                }
                if(!TextUtils.isEmpty(list.get(position).getZhuanfashu())) {
                    ((WidthViewHolder)holder).counts_tv_share.setText("分享 "+list.get(position).getZhuanfashu());
                }else{
                    ((WidthViewHolder)holder).counts_tv_share.setText("分享 0");

                }
            }
            // Runs after the text branches: a server flag of "1" or "0" overrides the heart, and
            // any other value leaves the heart from the database.
            if("1".equals(list.get(position).getShifoudianzan())){
                ((WidthViewHolder)holder).comment_like_iv.setImageResource(R.mipmap.shield_heartzan);
            }else if("0".equals(list.get(position).getShifoudianzan())){
                ((WidthViewHolder)holder).comment_like_iv.setImageResource(R.mipmap.shield_heartweizan);
            }
            // Same whole-row callbacks as the grid row, also attached only when a listener was
            // registered before binding.
            if(mOnItemClickListener!=null){
                ((WidthViewHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(position);
                    }
                });
                ((WidthViewHolder)holder).itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mOnItemClickListener.onLongClick(position);
                        return false;
                    }
                });
            }
        }
        // The footer shows its spinner and text on every bind, then hides both after 5000 ms.
        if(holder instanceof FootViewHolder){
            ((FootViewHolder) holder).probar.setVisibility(View.VISIBLE);
            ((FootViewHolder) holder).on_refresh_tv.setVisibility(View.VISIBLE);
            Log.e("asddsa","asddas");
            // The Handler uses the looper of the binding thread, which for RecyclerView is the UI
            // thread, so the delayed hide may touch the views. Each bind posts one more hide.
            Handler handler=new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((FootViewHolder) holder).probar.setVisibility(View.GONE);
                    ((FootViewHolder) holder).on_refresh_tv.setVisibility(View.GONE);
                }
            },5000);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer: 3 posts give 4 items, an empty list gives 1 (footer
        // only), and a null list gives 0.
        return list==null?0:list.size()+1;
    }

    /**
     * Shows the pop_main menu across the full width at content height, anchored to the bottom of
     * the window that holds the tapped view.
     */
    private void  showPopwindow(View v){
        LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=inflater.inflate(R.layout.pop_main,null);
        final PopupWindow pw=new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup takes key input, so Back dismisses it before the activity sees the
        // key.
        pw.setFocusable(true);
        pw.setAnimationStyle(R.style.mypopwindow_anim_style);
        // The anchor view only supplies the window token; Gravity.BOTTOM with zero offsets puts
        // the menu on that window's bottom edge.
        pw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        TextView pop_report_tv= (TextView) view.findViewById(R.id.pop_report_tv);
        TextView pop_nosee_tv= (TextView) view.findViewById(R.id.pop_nosee_tv);
        TextView pop_cancel_tv= (TextView) view.findViewById(R.id.pop_cancel_tv);
        pop_report_tv.setOnClickListener(new View.OnClickListener() {//举报
            @Override
            public void onClick(View v) {
            }
        });

        pop_nosee_tv.setOnClickListener(new View.OnClickListener() {//不在查看
            @Override
            public void onClick(View v) {

            }
        });
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Row-level callbacks, each given the position captured when the row was bound.
     */
    public interface OnItemClickListener{
        void onItemClick(int position);
        void onLongClick(int position);
    }

    /**
     * Affects only rows bound after this call, since the listener is read during binding.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener=onItemClickListener;
    }



    /**
     * Reads the fields staged by the share tap, so those must be set right before this call, and
     * counts a share only when the share completes.
     */
    private void showShare(final int position, final MyViewHolder holder){
        OnekeyShare oks=new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(mTitle);
        oks.setText(mText);
        // The share image is the server avatar path plus mUrl, so with no avatar on this or any
        // earlier share it ends in the text "null".
        oks.setImageUrl("http://www.neighborhood.example/photo/avatar/"+mUrl);
        Log.e("url","http://www.neighborhood.example/photo/avatar/"+mUrl);
        // The link and title link both point to the post's web page, with the post id as the id
        // query value.
        oks.setUrl("http://www.neighborhood.example/wap/xinxianshixiangqings.php?id="+mSite);
        oks.setTitleUrl("http://www.neighborhood.example/wap/xinxianshixiangqings.php?id="+mSiteUrl);
        // The extra share entry, labelled for reporting, opens the phone dialer with a fixed
        // number; ACTION_DIAL only fills in the number and leaves calling to the user.
        Bitmap enableLogo = BitmapFactory.decodeResource(context.getResources(), R.mipmap.share_report);
        String label = "举报";
        View.OnClickListener listener = new View.OnClickListener() {

            public void onClick(View v) {
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:10000000000");
                dialIntent.setData(data);
                context.startActivity(dialIntent);
            }
        };
        oks.setCustomerLogo(enableLogo, label, listener);
        // Only onComplete changes state; error and cancel only show a toast.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Tells the server about the share, then adds one to the shown count: substring(3)
                // skips the two-character label and its space, so a count of 5 becomes 6. Only the
                // grid and single-photo holders have a share count.
                flag=true;
                zhuanFa(list.get(position).getId());
                if(holder instanceof NormalViewHolder){
                    ((NormalViewHolder)holder).counts_tv_share.setText("\u5206\u4eab "+String.valueOf(Integer.parseInt(((NormalViewHolder)holder).counts_tv_share.getText().toString().substring(3))+1));
                }else if(holder instanceof WidthViewHolder){
                    ((WidthViewHolder)holder).counts_tv_share.setText("\u5206\u4eab "+String.valueOf(Integer.parseInt(((WidthViewHolder)holder).counts_tv_share.getText().toString().substring(3))+1));
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Toast.makeText(context,"出现错误",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Toast.makeText(context,"取消分享",Toast.LENGTH_SHORT).show();
            }
        });

        oks.show(context);
    }


    /**
     * POSTs a form to the community endpoint with action "xinxianshidianzan", the cached openid,
     * the post id and leixing "1". The reply is only logged and a failure only toasts; the row's
     * heart, count and stored Like row have already changed and are not rolled back.
     */
    private void like(final int position){
        String url="http://www.neighborhood.example/apps/shequ.php?";
        RequestParams params=new RequestParams();
        params.addBodyParameter("bs","xinxianshidianzan");
        params.addBodyParameter("openid",mCache.getAsString("mopenid"));
        params.addBodyParameter("id",list.get(position).getId());
        params.addBodyParameter("leixing","1");
        HttpUtils httpUtils=new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("like",responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(context,"网络错误",Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Same request as like with action "dianzanquxiao". The row has already been set back to not
     * liked before this runs.
     */
    private void canceLike(final int position){
        String url="http://www.neighborhood.example/apps/shequ.php?";
        RequestParams params=new RequestParams();
        params.addBodyParameter("bs","dianzanquxiao");
        params.addBodyParameter("openid",mCache.getAsString("mopenid"));
        params.addBodyParameter("id",list.get(position).getId());
        params.addBodyParameter("leixing","1");
        HttpUtils httpUtils=new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("dislike",responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(context,"网络错误",Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Records a share with action "xinxianshizhuanfa" and the post id only, with no openid. The
     * reply is logged, and a failure toasts while the raised share count stays.
     */
    private void zhuanFa(final String id){
        String url="http://www.neighborhood.example/apps/shequ.php?";
        RequestParams params=new RequestParams();
        params.addBodyParameter("bs","xinxianshizhuanfa");
        params.addBodyParameter("id",id);
        HttpUtils httpUtils=new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("zhuanfa",responseInfo.result);
                }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(context,"网络错误",Toast.LENGTH_SHORT).show();

            }
        });
    }
}
