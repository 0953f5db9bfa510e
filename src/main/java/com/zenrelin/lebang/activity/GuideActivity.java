package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrelin.lebang.R;
import com.zenrelin.lebang.utils.ACache;

/**
 * 引导页：第一次打开时显示，点“立即体验”记下 isfitst 并进入主页
 */
public class GuideActivity extends Activity {

    private static final String[] TITLES = {"有事找雷锋", "我也是雷锋", "身边的新鲜事"};
    private static final String[] TEXTS = {"发布求助，附近的雷锋马上来帮忙", "申请成为雷锋，帮助邻居还能得到感谢金", "看看小区里正在发生什么"};

    private ACache mCache;
    private TextView tv_guide_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        mCache = ACache.get(this);
        ViewPager vp_guide = (ViewPager) findViewById(R.id.vp_guide);
        tv_guide_start = (TextView) findViewById(R.id.tv_guide_start);
        vp_guide.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = View.inflate(GuideActivity.this, R.layout.guide_page, null);
                ((TextView) page.findViewById(R.id.tv_guide_title)).setText(TITLES[position]);
                ((TextView) page.findViewById(R.id.tv_guide_text)).setText(TEXTS[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        tv_guide_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SplashActivity goes straight to MainActivity once isfitst holds anything.
                mCache.put("isfitst", "false");
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
