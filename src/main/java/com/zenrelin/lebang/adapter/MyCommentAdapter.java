/*
 * A RecyclerView adapter that lists News.ObjBean.XinxianshiBean entries followed by one footer
 * row, and picks a grid layout, a single-picture layout or the footer for each position. Binding
 * wires each row's delete, like, comment and share controls. like and canceLike change the bean's
 * shifoudianzan and dianzanshu before sending their POST, so the row text set right after them
 * already shows the new count. Share handlers fill the shared fields mTitle, mText, mUrl, mSite
 * and mSiteUrl just before calling showShare. A delete only posts a DeleteNew event on EventBus
 * after the server answers and does not touch the list.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.activity.DetailsActivity;
import com.zenrelin.lebang.activity.LoginActivity;
import com.zenrelin.lebang.activity.PictureActivity;
import com.zenrelin.lebang.model.DeleteNew;
import com.zenrelin.lebang.model.News;
import com.zenrelin.lebang.utils.ACache;
import com.zenrelin.lebang.utils.ActionSheetDialog;
import com.zenrelin.lebang.utils.PicOfHttpUtils;
import com.zenrelin.lebang.view.NoScrollGridView;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the list reference it was given rather than a copy, so like and canceLike write into the
 * same bean objects the caller holds, and getItemCount reflects that list's size at each call.
 */
public class MyCommentAdapter extends RecyclerView.Adapter<MyCommentAdapter.MyViewHolder> {
    private Context context;
    /**
     * Positions 0 to size-1 map to beans at the same index; position size is the footer row, which
     * has no bean.
     */
    private List<News.ObjBean.XinxianshiBean> list;
    /**
     * Null until setOnItemClickListener is called; while null, bound rows get no item click or
     * long-click handlers.
     */
    private OnItemClickListener mOnItemClickListener;
    private static final int EMPTY_VIEW = 5;
    /**
     * Supplies the screen sizes read in the constructor, the "mlogin" flag checked before like,
     * comment and share, and the "mopenid" value sent with delete, like and canceLike.
     */
    private ACache mCache;
    /**
     * Share title and text, overwritten by each share click and read by showShare right after;
     * every row writes the same fields, so only the latest click's values are used.
     */
    private String mTitle, mText;
    /**
     * Avatar file name appended to the avatar path for the share image; it is assigned only when
     * the row's avatar is non-null, otherwise it keeps its earlier value, which starts as null.
     */
    private String mUrl;
    /**
     * mSite and mSiteUrl are both set to the item id and become the id query parameter of the
     * share link and title link.
     */
    private String mSite, mTitleUrl, mComment, mSiteUrl;
    /**
     * Replaced by a new ImageAdapter each time a multi-picture row binds, so it holds only the
     * most recently bound row's adapter.
     */
    private ImageAdapter imageAdapter;
    /**
     * Pixel width read from the cache, the base for every single-picture size computed in
     * onBindViewHolder.
     */
    private int screenWidth;
    private static final int HEAD_VIEW = 0;
    private static final int TYPE_VIEW = 1;
    /**
     * Returned for items whose getZhaopian() list has exactly one entry; these rows inflate
     * new_width_item and bind through WidthViewHolder.
     */
    private static final int ONE_PIC = 3;
    /**
     * Returned for items with a null getZhaopian() list or any size other than one, including
     * zero.
     */
    private static final int NORMAL_VIEW = 2;
    /**
     * Returned only for the last position, which getItemCount adds after the data.
     */
    private static final int FOOT_VIEW = 4;

    private int screenHeight;

    /**
     * The cached "widthPixels" and "heightPixels" strings must parse as ints, or Integer.parseInt
     * throws NumberFormatException and the adapter is never built.
     */
    public MyCommentAdapter(Context context, List<News.ObjBean.XinxianshiBean> list) {
        this.context = context;
        this.list = list;
        mCache = ACache.get(context);
        screenWidth = Integer.parseInt(mCache.getAsString("widthPixels"));
        screenHeight = Integer.parseInt(mCache.getAsString("heightPixels"));

    }

    /**
     * With three beans getItemCount is 4, so positions 0 to 2 are checked against their picture
     * lists and position 3 is FOOT_VIEW.
     */
    @Override
    public int getItemViewType(int position) {
        int ViewType;
        // 最后一项为底部加载视图
        if (position + 1 == getItemCount()) {
            ViewType = FOOT_VIEW;
            Log.e("FOOT", "FOOT");
        } else {
            // The size is compared as a string with "1", which matches only when size() is exactly
            // one: one picture gives ONE_PIC, while zero or three give NORMAL_VIEW.
            if (list.get(position).getZhaopian() != null) {
                if (!"1".equals(String.valueOf(list.get(position).getZhaopian().size()))) {
                    ViewType = NORMAL_VIEW;
                } else
                    ViewType = ONE_PIC;
            } else {
                // A null picture list falls back to the grid layout; the grid then gets no adapter
                // because the copied image list stays empty.
                ViewType = NORMAL_VIEW;
                Log.e("other", "other");
            }

        }
        return ViewType;

    }

    /**
     * getItemViewType yields only NORMAL_VIEW, ONE_PIC or FOOT_VIEW, each with a case here; any
     * other type reaches default and returns a null holder.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        MyViewHolder viewHolder = null;
        switch (viewType) {
            case NORMAL_VIEW:
                view = LayoutInflater.from(context).inflate(R.layout.my_new_item, parent, false);
                viewHolder = new NormalViewHolder(view);
                break;
            case ONE_PIC:
                view = LayoutInflater.from(context).inflate(R.layout.new_width_item, parent, false);
                viewHolder = new WidthViewHolder(view);
                break;
            case FOOT_VIEW:
                view = LayoutInflater.from(context).inflate(R.layout.rec_foot_view, parent, false);
                viewHolder = new FootViewHolder(view);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    /**
     * Branches on the holder's class, not on the view type, and every listener created here
     * captures the bind-time position through the final parameter.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Marks the holder not recyclable, so RecyclerView does not pool and reuse it for another
        // position while the flag stays false.
        holder.setIsRecyclable(false);
        if (holder instanceof HeadViewHolder) {

        } else if (holder instanceof NormalViewHolder) {
            // Copies the bean's picture entries into a fresh list; a null picture list leaves it
            // empty.
            List<News.ObjBean.XinxianshiBean.ZhaopianBean> imageList = new ArrayList<News.ObjBean.XinxianshiBean.ZhaopianBean>();
            if (list.get(position).getZhaopian() != null) {
                for (int i = 0; i < list.get(position).getZhaopian().size(); i++) {
                    imageList.add(list.get(position).getZhaopian().get(i));
                }
            }
            // Only rows with two or more pictures get a grid adapter and click handler.
            if (imageList.size() > 1) {
                Log.e("SIZE", String.valueOf(imageList.size()));
                imageAdapter = new ImageAdapter(context, imageList);
                ((NormalViewHolder) holder).image_grid_view.setAdapter(imageAdapter);
                ((NormalViewHolder) holder).image_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int picPosition, long id) {
                        // PictureActivity receives the tapped grid index as a string, e.g. "2" for
                        // the third picture, plus the item id.
                        Intent intent = new Intent(context, PictureActivity.class);
                        intent.putExtra("POSITION", String.valueOf(picPosition));
                        intent.putExtra("THINGID", list.get(position).getId());
                        // The item's openid is sent under both MYOPENID and USERID.
                        intent.putExtra("MYOPENID", list.get(position).getOpenid());
                        intent.putExtra("USERID", list.get(position).getOpenid());
                        context.startActivity(intent);
                    }
                });
            }
            ((NormalViewHolder) holder).delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The first sheet entry shows the confirmation question with an empty handler;
                    // only the second entry calls delete, and the sheet cannot be dismissed by
                    // back or outside touch.
                    new ActionSheetDialog(context)
                            .builder()
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .addSheetItem("您确定删除该条新鲜事吗？", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {

                                        }
                                    })

                            .addSheetItem("确定", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            delete(position);
                                        }
                                    }).show();
                }
            });
            ((NormalViewHolder) holder).counts_tv_say.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Commenting requires the cached "mlogin" flag to equal "true"; any other
                    // value, null included, opens LoginActivity instead.
                    if ("true".equals(mCache.getAsString("mlogin"))) {
                        Intent intent = new Intent(context, DetailsActivity.class);
                        intent.putExtra("NEWTHINGID", list.get(position).getId());
                        intent.putExtra("MYOPENID", list.get(position).getOpenid());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }

                }
            });
            ((NormalViewHolder) holder).comment_like_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("ISLIKE", list.get(position).getShifoudianzan());
                    if ("true".equals(mCache.getAsString("mlogin"))) {
                        // "1" takes the unlike path and "0" the like path; any other value leaves
                        // the row as it is.
                        if ("1".equals(list.get(position).getShifoudianzan())) {

                            // canceLike must run before setText because it lowers dianzanshu in
                            // the bean: from "4" the label becomes "赞 3".
                            canceLike(position);
                            ((NormalViewHolder) holder).counts_tv_like.setText("赞 " + list.get(position).getDianzanshu());
                            ((NormalViewHolder) holder).comment_like_iv.setImageResource(R.mipmap.shield_heartweizan);
                        } else if ("0".equals(list.get(position).getShifoudianzan())) {
                            // like raises dianzanshu before the label is set, so "4" shows as "赞
                            // 5" without waiting for the server.
                            like(position);
                            Log.e("newid", list.get(position).getId());
                            ((NormalViewHolder) holder).comment_like_iv.setImageResource(R.mipmap.shield_heartzan);
                            ((NormalViewHolder) holder).counts_tv_like.setText("赞 " + list.get(position).getDianzanshu());
                        }
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
            ((NormalViewHolder) holder).new_comment_share_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("true".equals(mCache.getAsString("mlogin"))) {
                        if (!TextUtils.isEmpty(list.get(position).getUser().getNickname())) {
                            // The title uses the trimmed nickname when non-empty, else the trimmed
                            // name, else the fixed guest title.
                            mTitle = "分享" + list.get(position).getUser().getNickname().trim() + "新鲜事";
                        } else if (!TextUtils.isEmpty(list.get(position).getUser().getName())) {
                            mTitle = "分享" + list.get(position).getUser().getName().trim() + "新鲜事";
                        } else {
                            mTitle = "分享游客的新鲜事";
                        }
                        // getNeirong() is trimmed, so it must be non-null here.
                        mText = list.get(position).getNeirong().trim();
                        if (list.get(position).getUser().getAvatar() != null)
                            mUrl = list.get(position).getUser().getAvatar();
                        mSite = list.get(position).getId();
                        mSiteUrl = list.get(position).getId();
                        // The holder is passed so the share callback can update the share counter
                        // in this row's own layout.
                        showShare(position,holder);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }

                }
            });


            Log.e("POSITION", String.valueOf(position));
            // With one bean the only non-footer position is 0, so reading index 0 here shows the
            // same bean as the position-based branch.
            if (list.size() == 1) {
                ((NormalViewHolder) holder).comment_content_tv.setText(list.get(0).getNeirong().trim());
                ((NormalViewHolder) holder).comment_nickname_tv.setText(list.get(0).getUser().getNickname());
                ((NormalViewHolder) holder).time_tv.setText(list.get(0).getShijian());
                ((NormalViewHolder) holder).comment_where_tv.setText(" 来自" + list.get(0).getUser().getLocation());
                ((NormalViewHolder) holder).counts_tv_like.setText("赞 " + list.get(0).getDianzanshu());
                ((NormalViewHolder) holder).counts_tv_say.setText("评论 " + list.get(0).getPinglunshu());
                ((NormalViewHolder) holder).counts_tv_share.setText("分享 " + list.get(0).getZhuanfashu());
                // "0" shows the weizan heart; any other value, null included, shows the zan heart.
                if ("0".equals(list.get(0).getShifoudianzan())) {
                    ((NormalViewHolder) holder).comment_like_iv.setImageResource(R.mipmap.shield_heartweizan);
                } else {
                    ((NormalViewHolder) holder).comment_like_iv.setImageResource(R.mipmap.shield_heartzan);
                }
                // The avatar URL is the fixed avatar path with the user's avatar field appended.
                PicOfHttpUtils.downLoadPicCircle("http://www.neighbors.example/photo/avatar/" + list.get(0).getUser().getAvatar(), context, ((NormalViewHolder) holder).comment_niming_pic);
            } else {
                ((NormalViewHolder) holder).comment_content_tv.setText(list.get(position).getNeirong().trim());
                ((NormalViewHolder) holder).comment_nickname_tv.setText(list.get(position).getUser().getNickname());
                ((NormalViewHolder) holder).time_tv.setText(list.get(position).getShijian());
                ((NormalViewHolder) holder).comment_where_tv.setText(" 来自" + list.get(position).getUser().getLocation());
                ((NormalViewHolder) holder).counts_tv_like.setText("赞 " + list.get(position).getDianzanshu());
                ((NormalViewHolder) holder).counts_tv_say.setText("评论 " + list.get(position).getPinglunshu());
                ((NormalViewHolder) holder).counts_tv_share.setText("分享 " + list.get(position).getZhuanfashu());
                Log.e("like", list.get(position).getShifoudianzan());
                if ("0".equals(list.get(position).getShifoudianzan())) {
                    ((NormalViewHolder) holder).comment_like_iv.setImageResource(R.mipmap.shield_heartweizan);
                } else {
                    ((NormalViewHolder) holder).comment_like_iv.setImageResource(R.mipmap.shield_heartzan);
                }
                PicOfHttpUtils.downLoadPicCircle("http://www.neighbors.example/photo/avatar/" + list.get(position).getUser().getAvatar(), context, ((NormalViewHolder) holder).comment_niming_pic);
            }

            // Listeners are attached only if one was set before this bind; setting one later
            // affects only rows bound afterwards.
            if (mOnItemClickListener != null) {
                //为ItemView设置监听器
                ((NormalViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(position);
                    }
                });
                ((NormalViewHolder) holder).itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mOnItemClickListener.onLongClick(position);
                        // Returning false leaves the long press unconsumed, so the framework can
                        // still deliver a regular click when the finger lifts.
                        return false;
                    }
                });
            }
        } else if (holder instanceof TypeViewHolder) {


        } else if (holder instanceof WidthViewHolder) {
            // 图片尺寸格式为 "宽,高"
            int width = Integer.parseInt(list.get(position).getZhaopian().get(0).getChicun().substring(0, list.get(position).getZhaopian().get(0).getChicun().indexOf(",")));
            // For "800,600" indexOf(",") is 3: the width is parsed from "800" and the height from
            // everything after the comma, "600".
            int height = Integer.parseInt(list.get(position).getZhaopian().get(0).getChicun().substring(list.get(position).getZhaopian().get(0).getChicun().indexOf(",") + 1, list.get(position).getZhaopian().get(0).getChicun().length()));

            // The view's own layout params are edited and then set back on the view, so the new
            // size takes effect.
            ViewGroup.LayoutParams lp = ((WidthViewHolder) holder).new_width_item_iv.getLayoutParams();
            // Landscape pictures get 0.6 by 0.45 of the screen width; with screenWidth 1080 that
            // is 648 by 486 pixels.
            if (width > height) {
                lp.width = (int) (screenWidth * (0.6));
                lp.height = (int) (screenWidth * (0.45));
                ((WidthViewHolder) holder).new_width_item_iv.setLayoutParams(lp);
            } else if (width < height) {
                // Portrait pictures get 0.45 by 0.65 of the screen width: 486 by 702 at 1080;
                // screenHeight plays no part.
                lp.width = (int) (screenWidth * (0.45));
                lp.height = (int) (screenWidth * (0.65));
                ((WidthViewHolder) holder).new_width_item_iv.setLayoutParams(lp);
            } else {
                // Square pictures get 0.6 of the screen width on both sides: 648 by 648 at 1080.
                lp.width = (int) (screenWidth * (0.6));
                lp.height = (int) (screenWidth * (0.6));
                ((WidthViewHolder) holder).new_width_item_iv.setLayoutParams(lp);
            }
            PicOfHttpUtils.downLoadPicCircle("http://www.neighbors.example/photo/avatar/" + list.get(position).getUser().getAvatar(), context, ((WidthViewHolder) holder).comment_niming_pic);
            ((WidthViewHolder) holder).my_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same two-entry confirmation sheet as the grid row; only the second entry
                    // calls delete.
                    new ActionSheetDialog(context)
                            .builder()
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .addSheetItem("您确定删除该条新鲜事吗？", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {

                                        }
                                    })

                            .addSheetItem("确定", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            delete(position);
                                        }
                                    }).show();
                }
            });
            ((WidthViewHolder) holder).my_width_comment_content_iv_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the grid row's comment counter, this opens the details screen without
                    // checking the "mlogin" flag.
                    Intent intent = new Intent(context, DetailsActivity.class);
                    intent.putExtra("NEWTHINGID", list.get(position).getId());
                    intent.putExtra("MYOPENID", list.get(position).getOpenid());
                    context.startActivity(intent);
                    Log.e("SA", "点击了");
                }
            });
            ((WidthViewHolder) holder).my_width_comment_share_iv_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sharing needs the "true" login flag and a non-empty item id; with an empty
                    // id the click does nothing.
                    if ("true".equals(mCache.getAsString("mlogin"))) {
                        if (!TextUtils.isEmpty(list.get(position).getId())) {
                            if (!TextUtils.isEmpty(list.get(position).getUser().getNickname())) {
                                mTitle = "分享" + list.get(position).getUser().getNickname().trim() + "新鲜事";
                            } else if (!TextUtils.isEmpty(list.get(position).getUser().getName())) {
                                mTitle = "分享" + list.get(position).getUser().getName().trim() + "新鲜事";
                            } else {
                                mTitle = "分享游客的新鲜事";
                            }
                            mText = list.get(position).getNeirong().trim();
                            if (list.get(position).getUser().getAvatar() != null)
                                mUrl = list.get(position).getUser().getAvatar();
                            mSite = list.get(position).getId();
                            mSiteUrl = list.get(position).getId();
                            showShare(position,holder);
                        }
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }


                }
            });
            ((WidthViewHolder) holder).my_width_comment_like_iv_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("true".equals(mCache.getAsString("mlogin"))) {
                        // An empty item id skips the server calls and takes the else branch, which
                        // only changes the icon and label.
                        if (!TextUtils.isEmpty(list.get(position).getId())) {
                            if ("1".equals(list.get(position).getShifoudianzan())) {

                                // canceLike lowers dianzanshu in the bean first, so the label
                                // shows the reduced count.
                                canceLike(position);
                                ((WidthViewHolder) holder).counts_tv_like.setText("赞 " + list.get(position).getDianzanshu());
                                ((WidthViewHolder) holder).comment_like_iv.setImageResource(R.mipmap.shield_heartweizan);
                            } else if ("0".equals(list.get(position).getShifoudianzan())) {
                                // like marks the bean liked and raises the count before the icon,
                                // animation and label are updated.
                                like(position);

                                ((WidthViewHolder) holder).comment_like_iv.setImageResource(R.mipmap.shield_heartzan);
                                ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(((WidthViewHolder) holder).comment_like_iv, "scaleY", 1.0f, 1.5f, 1.0f);
                                ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(((WidthViewHolder) holder).comment_like_iv, "scaleX", 1.0f, 1.5f, 1.0f);
                                ObjectAnimator fadeInOut = ObjectAnimator.ofFloat(((WidthViewHolder) holder).comment_like_iv, "alpha", 1f, 0f, 1f);
                                final AnimatorSet animSet = new AnimatorSet();
                                // The fade (alpha 1 to 0 to 1) plays first, then scaleX and scaleY
                                // grow to 1.5 and back together; setDuration gives each child 1000
                                // ms, so the whole effect takes about two seconds.
                                animSet.play(scaleYAnim).with(scaleXAnim).after(fadeInOut);
                                animSet.setDuration(1000);
                                animSet.start();

                                ((WidthViewHolder) holder).counts_tv_like.setText("赞 " + list.get(position).getDianzanshu());

                            }
                        } else {
                            ((WidthViewHolder) holder).comment_like_iv.setImageResource(R.mipmap.shield_heartzan);
                            // Same fade-then-scale animation as the like path, followed by a fixed
                            // label of "赞 1" with no request sent.
                            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(((WidthViewHolder) holder).comment_like_iv, "scaleY", 1.0f, 1.5f, 1.0f);
                            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(((WidthViewHolder) holder).comment_like_iv, "scaleX", 1.0f, 1.5f, 1.0f);
                            ObjectAnimator fadeInOut = ObjectAnimator.ofFloat(((WidthViewHolder) holder).comment_like_iv, "alpha", 1f, 0f, 1f);
                            final AnimatorSet animSet = new AnimatorSet();
                            animSet.play(scaleYAnim).with(scaleXAnim).after(fadeInOut);
                            animSet.setDuration(1000);
                            animSet.start();

                            ((WidthViewHolder) holder).counts_tv_like.setText("赞 1");
                        }
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }

                }
            });

            // The picture URL is the fixed picture path plus the first entry's getZhaopian()
            // value; this row shows only that first entry.
            Log.e("position－url", "http://www.neighbors.example/photo/xinxianshi/" + list.get(position).getZhaopian().get(0).getZhaopian());
            // Unlike the avatars, the main picture is loaded with downLoadPic1 rather than
            // downLoadPicCircle.
            PicOfHttpUtils.downLoadPic1("http://www.neighbors.example/photo/xinxianshi/" + list.get(position).getZhaopian().get(0).getZhaopian(), context, ((WidthViewHolder) holder).new_width_item_iv);
            ((WidthViewHolder) holder).new_width_item_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The single picture always opens at index "0"; MYOPENID is not sent here,
                    // only USERID.
                    Intent intent = new Intent(context, PictureActivity.class);
                    intent.putExtra("POSITION", "0");
                    intent.putExtra("THINGID", list.get(position).getId());
                    intent.putExtra("USERID", list.get(position).getOpenid());
                    Log.e("ASDS", "ASD");
                    context.startActivity(intent);
                }
            });
            // As in the grid branch, with one bean position is always 0, so both branches fill the
            // row from the same bean.
            if (list.size() == 1) {
                ((WidthViewHolder) holder).comment_content_tv.setText(list.get(0).getNeirong().trim());
                ((WidthViewHolder) holder).comment_nickname_tv.setText(list.get(0).getUser().getNickname());
                ((WidthViewHolder) holder).time_tv.setText(list.get(0).getShijian());
                ((WidthViewHolder) holder).comment_where_tv.setText(" 来自" + list.get(0).getUser().getLocation());
                ((WidthViewHolder) holder).counts_tv_like.setText("赞 " + list.get(0).getDianzanshu());
                ((WidthViewHolder) holder).counts_tv_say.setText("评论 " + list.get(0).getPinglunshu());
                ((WidthViewHolder) holder).counts_tv_share.setText("分享 " + list.get(0).getZhuanfashu());
            } else {
                ((WidthViewHolder) holder).comment_content_tv.setText(list.get(position).getNeirong().trim());
                ((WidthViewHolder) holder).comment_nickname_tv.setText(list.get(position).getUser().getNickname());
                ((WidthViewHolder) holder).time_tv.setText(list.get(position).getShijian());
                ((WidthViewHolder) holder).comment_where_tv.setText(" 来自" + list.get(position).getUser().getLocation());
                ((WidthViewHolder) holder).counts_tv_like.setText("赞 " + list.get(position).getDianzanshu());
                ((WidthViewHolder) holder).counts_tv_say.setText("评论 " + list.get(position).getPinglunshu());
                ((WidthViewHolder) holder).counts_tv_share.setText("分享 " + list.get(position).getZhuanfashu());
            }
            // Icon state is set after the texts and reads the bean at position: "0" gives the
            // weizan heart, anything else the zan heart.
            if ("0".equals(list.get(position).getShifoudianzan())) {
                ((WidthViewHolder) holder).comment_like_iv.setImageResource(R.mipmap.shield_heartweizan);
            } else {
                ((WidthViewHolder) holder).comment_like_iv.setImageResource(R.mipmap.shield_heartzan);
            }
            // Same conditional item click and long-click wiring as the grid row.
            if (mOnItemClickListener != null) {
                //为ItemView设置监听器
                ((WidthViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(position);
                    }
                });
                ((WidthViewHolder) holder).itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mOnItemClickListener.onLongClick(position);
                        return false;
                    }
                });
            }
        } else if (holder instanceof FootViewHolder) {

            ((FootViewHolder) holder).probar.setVisibility(View.VISIBLE);
            ((FootViewHolder) holder).on_refresh_tv.setVisibility(View.VISIBLE);

            // Each footer bind shows the progress bar and text again and queues its own hide; a
            // hide queued by an earlier bind can run sooner, e.g. binds at 0 s and 3 s both hide
            // at 5 s.
            Log.e("asddsa", "asddas");
            // new Handler() uses the looper of the binding thread, which for RecyclerView binding
            // is the main thread, so the delayed view changes run there.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    ((FootViewHolder) holder).probar.setVisibility(View.GONE);
                    ((FootViewHolder) holder).on_refresh_tv.setVisibility(View.GONE);

                }
            }, 5000);

        }


    }

    /**
     * A null list gives 0 rows with no footer; an empty list gives 1 row, the footer alone; three
     * beans give 4.
     */
    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size() + 1;
    }

    /**
     * Common base for all holders, so onBindViewHolder can take one parameter type and test the
     * concrete class.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }


    class HeadViewHolder extends MyViewHolder {

        public HeadViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the footer's progress bar and text, whose visibility onBindViewHolder switches on and
     * later off.
     */
    class FootViewHolder extends MyViewHolder {
        ProgressBar probar;
        TextView on_refresh_tv;

        public FootViewHolder(View itemView) {
            super(itemView);

            probar = (ProgressBar) itemView.findViewById(R.id.probar);
            on_refresh_tv = (TextView) itemView.findViewById(R.id.on_refresh_tv);

        }
    }

    class TypeViewHolder extends MyViewHolder {


        public TypeViewHolder(View itemView) {
            super(itemView);


        }
    }

    /**
     * Views of the single-picture layout, found by ids with the my_ prefix; new_width_item_iv is
     * bound to my_width_item_iv.
     */
    class WidthViewHolder extends MyViewHolder {
        LinearLayout my_width_comment_like_iv_ll;
        LinearLayout my_width_comment_content_iv_ll;
        LinearLayout my_width_comment_share_iv_ll;
        ImageView my_delete;
        ImageView new_width_item_iv;
        ImageView comment_share_iv;
        ImageView comment_content_iv;
        ImageView comment_like_iv;
        CircleImageView comment_niming_pic;
        TextView comment_nickname_tv;
        TextView time_tv;
        TextView comment_where_tv;
        TextView comment_content_tv;
        TextView counts_tv_like;
        TextView counts_tv_say;
        TextView counts_tv_share;

        public WidthViewHolder(View itemView) {
            super(itemView);

            my_width_comment_like_iv_ll = (LinearLayout) itemView.findViewById(R.id.my_width_comment_like_iv_ll);
            my_width_comment_content_iv_ll = (LinearLayout) itemView.findViewById(R.id.my_width_comment_content_iv_ll);
            my_width_comment_share_iv_ll = (LinearLayout) itemView.findViewById(R.id.my_width_comment_share_iv_ll);
            my_delete = (ImageView) itemView.findViewById(R.id.my_delete);
            new_width_item_iv = (ImageView) itemView.findViewById(R.id.my_width_item_iv);
            comment_share_iv = (ImageView) itemView.findViewById(R.id.my_comment_share_iv);
            comment_content_iv = (ImageView) itemView.findViewById(R.id.my_comment_content_iv);
            comment_like_iv = (ImageView) itemView.findViewById(R.id.my_comment_like_iv);
            comment_niming_pic = (CircleImageView) itemView.findViewById(R.id.my_comment_niming_pic);
            comment_nickname_tv = (TextView) itemView.findViewById(R.id.my_comment_nickname_tv);
            time_tv = (TextView) itemView.findViewById(R.id.my_time_tv);
            comment_where_tv = (TextView) itemView.findViewById(R.id.my_comment_where_tv);
            comment_content_tv = (TextView) itemView.findViewById(R.id.my_comment_content_tv);
            counts_tv_like = (TextView) itemView.findViewById(R.id.my_counts_tv_like);
            counts_tv_say = (TextView) itemView.findViewById(R.id.my_counts_tv_say);
            counts_tv_share = (TextView) itemView.findViewById(R.id.my_counts_tv_share);


        }
    }

    /**
     * Views of the grid layout, found by ids with the new_ prefix; image_grid_view gets an adapter
     * only for multi-picture rows.
     */
    class NormalViewHolder extends MyViewHolder {
        LinearLayout new_comment_share_ll;
        ImageView delete;
        NoScrollGridView image_grid_view;
        ImageView comment_share_iv;
        ImageView comment_content_iv;
        ImageView comment_like_iv;
        CircleImageView comment_niming_pic;
        TextView comment_nickname_tv;
        TextView time_tv;
        TextView comment_where_tv;
        TextView comment_content_tv;
        TextView counts_tv_like;
        TextView counts_tv_say;
        TextView counts_tv_share;

        public NormalViewHolder(View itemView) {
            super(itemView);
            new_comment_share_ll = (LinearLayout) itemView.findViewById(R.id.new_comment_share_ll);
            delete = (ImageView) itemView.findViewById(R.id.delete);
            image_grid_view = (NoScrollGridView) itemView.findViewById(R.id.new_image_grid_view);
            comment_share_iv = (ImageView) itemView.findViewById(R.id.new_comment_share_iv);
            comment_content_iv = (ImageView) itemView.findViewById(R.id.new_comment_content_iv);
            comment_like_iv = (ImageView) itemView.findViewById(R.id.new_comment_like_iv);
            comment_niming_pic = (CircleImageView) itemView.findViewById(R.id.new_comment_niming_pic);
            comment_nickname_tv = (TextView) itemView.findViewById(R.id.new_comment_nickname_tv);
            time_tv = (TextView) itemView.findViewById(R.id.new_time_tv);
            comment_where_tv = (TextView) itemView.findViewById(R.id.new_comment_where_tv);
            comment_content_tv = (TextView) itemView.findViewById(R.id.new_comment_content_tv);
            counts_tv_like = (TextView) itemView.findViewById(R.id.new_counts_tv_like);
            counts_tv_say = (TextView) itemView.findViewById(R.id.new_counts_tv_say);
            counts_tv_share = (TextView) itemView.findViewById(R.id.new_counts_tv_share);


        }
    }

    //define interface
    public static interface OnItemClickListener {
        /**
         * Receives the adapter position captured when the row was bound, which is the index into
         * the bean list.
         */
        void onItemClick(int position);

        /**
         * Called on long press; the adapter returns false after it, so it does not consume the
         * gesture.
         */
        void onLongClick(int position);

    }


    /**
     * Must be called before rows bind; rows bound while the listener is null never get click
     * handlers.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Posts bs "xinxianshishanchu" with the cached "mopenid", the item id and beipinglunid "0";
     * the adapter's list is left as it is.
     */
    private void delete(final int position) {
        final String url = "http://www.neighbors.example/apps/shequ.php?";

        RequestParams params = new RequestParams();
        params.addBodyParameter("bs", "xinxianshishanchu");
        params.addBodyParameter("openid", mCache.getAsString("mopenid"));
        params.addBodyParameter("id", list.get(position).getId());
        params.addBodyParameter("beipinglunid", "0");

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                url,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Only on success is a DeleteNew event posted on the default EventBus; a
                        // failure shows the network error toast and posts nothing.
                        Toast.makeText(context, "您已经删除该条新鲜事！", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new DeleteNew());
                        Log.e("like", responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Marks the bean liked and raises its count before sending; a failed request shows a toast and
     * leaves the bean as changed.
     */
    private void like(final int position) {

        final String url = "http://www.neighbors.example/apps/shequ.php?";

        RequestParams params = new RequestParams();
        params.addBodyParameter("bs", "xinxianshidianzan");
        params.addBodyParameter("openid", mCache.getAsString("mopenid"));
        params.addBodyParameter("id", list.get(position).getId());
        params.addBodyParameter("leixing", "1");
        list.get(position).setShifoudianzan("1");
        // dianzanshu must parse as an int or this throws NumberFormatException before any request
        // is sent; "4" becomes "5".
        list.get(position).setDianzanshu(String.valueOf(Integer.parseInt(list.get(position).getDianzanshu()) + 1));

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                url,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Toast.makeText(context, "您已点赞", Toast.LENGTH_SHORT).show();
                        Log.e("like", responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Mirror of like: sets shifoudianzan to "0" and lowers the count before posting bs
     * "dianzanquxiao" with leixing "1".
     */
    private void canceLike(final int position) {

        String url = "http://www.neighbors.example/apps/shequ.php?";

        RequestParams params = new RequestParams();
        params.addBodyParameter("bs", "dianzanquxiao");
        params.addBodyParameter("openid", mCache.getAsString("mopenid"));
        params.addBodyParameter("id", list.get(position).getId());
        params.addBodyParameter("leixing", "1");
        list.get(position).setShifoudianzan("0");
        // "5" becomes "4"; a non-numeric count throws NumberFormatException before the request.
        list.get(position).setDianzanshu(String.valueOf(Integer.parseInt(list.get(position).getDianzanshu()) - 1));

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                url,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Toast.makeText(context, "您以取消点赞", Toast.LENGTH_SHORT).show();
                        Log.e("dislike", responseInfo.result);

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Posts bs "xinxianshizhuanfa" with the item id only, no openid; it is called from the share
     * callback once a share completes.
     */
    private void zhuanFa(final String id) {

        String url = "http://www.neighbors.example/apps/shequ.php?";

        RequestParams params = new RequestParams();
        params.addBodyParameter("bs", "xinxianshizhuanfa");
        params.addBodyParameter("id", id);


        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                url,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Toast.makeText(context, "转发成功", Toast.LENGTH_SHORT).show();
                        Log.e("zhuanfa", responseInfo.result);

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Reads mTitle, mText, mUrl, mSite and mSiteUrl, which the share click handlers set just
     * before calling this, so those fields must be filled first.
     */
    private void showShare(final int position,final MyViewHolder holder) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(mTitle);
        // text是分享文本
        oks.setText(mText);
        // imageUrl是图片的网络路径
        oks.setImageUrl("http://www.neighbors.example/photo/avatar/" + mUrl);
        // The image URL appends mUrl directly; if no avatar has been seen yet, the text "null" is
        // appended.
        Log.e("url", "http://www.neighbors.example/photo/avatar/" + mUrl);
        // url是分享的网络链接
        oks.setUrl("http://www.neighbors.example/wap/xinxianshixiangqings.php?id=" + mSite);
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://www.neighbors.example/wap/xinxianshixiangqings.php?id=" + mSiteUrl);


        // 举报按钮：打开拨号界面
        Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.mipmap.share_report);
        // The extra report button opens the dialer with a fixed number already filled in;
        // ACTION_DIAL does not place the call itself.
        String label = "举报";
        View.OnClickListener listener = new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:5550100");
                intent.setData(data);
                context.startActivity(intent);
            }
        };
        oks.setCustomerLogo(logo, label, listener);
        // Only a completed share counts as a forward; errors and cancellations do nothing.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // The share label shows zhuanfashu plus one, e.g. "7" shows "分享 8", but the bean
                // keeps the old value, so a later rebind shows 7 again.
                zhuanFa(list.get(position).getId());
                if (holder instanceof NormalViewHolder) {
                    ((NormalViewHolder) holder).counts_tv_share.setText("分享 " + String.valueOf(Integer.parseInt(list.get(position).getZhuanfashu()) + 1));
                } else if (holder instanceof WidthViewHolder) {
                    ((WidthViewHolder) holder).counts_tv_share.setText("分享 " + String.valueOf(Integer.parseInt(list.get(position).getZhuanfashu()) + 1));
                }

            }

            // Errors are ignored: no toast, no forward request, no counter change.
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }


        });

        // The share panel is shown with the adapter's context, which is expected to be able to
        // show UI.
        oks.show(context);
    }
}
