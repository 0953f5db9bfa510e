// A small working replacement for the hedgehog star bar (com.hedgehog.ratingbar.RatingBar), written from the
// callers, not recalled from the maker's code. A horizontal LinearLayout of five star ImageViews drawn in
// code (no resources, no custom attributes): setStar(float) fills the stars up to that value (a fraction
// fills part of a star). When the bar is clickable (android:clickable="true" in the layout) a tap on star n
// sets n stars and reports n to the OnRatingChangeListener; otherwise taps pass through to the parent.
package com.hedgehog.ratingbar;

import android.content.Context;
import android.graphics.Path;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class RatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;
    private static final int FILL_COLOR = 0xFFFFB400;
    private static final int EMPTY_COLOR = 0xFFDDDDDD;

    public interface OnRatingChangeListener {
        void onRatingChange(int ratingCount);
    }

    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int size = dp(20);
        int gap = dp(2);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView starView = new ImageView(context);
            starView.setImageDrawable(starDrawable(size));
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(gap, 0, gap, 0);
            final int count = i + 1;
            starView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setStar(count);
                    if (onRatingChangeListener != null) {
                        onRatingChangeListener.onRatingChange(count);
                    }
                }
            });
            // Only a clickable bar takes taps; a display-only bar leaves them to its parent (a list row).
            starView.setClickable(isClickable());
            addView(starView, params);
        }
        setStar(0);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        onRatingChangeListener = listener;
    }

    /** Fills the stars up to the given value, from 0 to 5. */
    public void setStar(float star) {
        for (int i = 0; i < STAR_COUNT; i++) {
            float part = Math.max(0, Math.min(1, star - i));
            ((ImageView) getChildAt(i)).setImageLevel(Math.round(part * 10000));
        }
    }

    // An empty grey star under a gold one that a ClipDrawable uncovers from the left by the image level.
    private Drawable starDrawable(int size) {
        Drawable empty = star(EMPTY_COLOR, size);
        Drawable fill = new ClipDrawable(star(FILL_COLOR, size), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        return new LayerDrawable(new Drawable[]{empty, fill});
    }

    private static ShapeDrawable star(int color, int size) {
        Path path = new Path();
        for (int i = 0; i < 10; i++) {
            double radius = i % 2 == 0 ? 50 : 20;
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float x = (float) (50 + radius * Math.cos(angle));
            float y = (float) (52 + radius * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(path, 100, 100));
        drawable.getPaint().setColor(color);
        drawable.setIntrinsicWidth(size);
        drawable.setIntrinsicHeight(size);
        return drawable;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
