/*
 * Runs a full-screen welcome guide of three image pages in a ViewPager, with a row of dot
 * indicators and a label showing the app name and version. onCreate picks the Chinese or English
 * image set, then builds the label, the pages and the dots in that order. The page listener reads
 * the dot array that initPoint fills afterwards. The listener keeps the selected dot in step with
 * the page, and tapping a dot moves the pager. Dragging on the last page removes the activity
 * through ActivityStackUtil.
 */
package com.evderix.jcoplus.account.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 引导页 翻页
 */
public class WelcomePageActivity extends BaseActivity {

    /**
     * Index of the page last reported as selected. It starts at 0 and lets setSelectView skip
     * moves to the page already shown.
     */
    private int                 currentIndex;
    private ImageView[]         ivPointArray;
    private int[]               imageIdArray;
    private ViewGroup           pointViewGroup;
    private ViewPager           viewPager;
    private TextView            tvVersion;
    /**
     * True while the selected page is the last one; set in onPageSelected.
     */
    private boolean             isLastPage = false;
    /**
     * True only while the pager reports the dragging scroll state, value 1.
     */
    private boolean             isDragPage = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_page);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //当系统语言为简体中文时引导页使用中文版本
        if (StringUtil.isLocalCN(mContext)) {
            imageIdArray = new int[]{R.drawable.launch1_zh, R.drawable.launch2_zh, R.drawable.launch3_zh};
        } else {
            imageIdArray = new int[]{R.drawable.launch1_en, R.drawable.launch2_en, R.drawable.launch3_en};
        }
        initView();
        initViewPager();
        initPoint();
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.pager);
        tvVersion = findViewById(R.id.tv_version);
        // The version comes from this app's own package info. On NameNotFoundException the label
        // keeps the text the layout gives it.
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            tvVersion.setText(mContext.getString(R.string.jco_app_name) + " " + packInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    //初始化ViewPager
    private void initViewPager() {
        List<View> views = new ArrayList<>();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // One full-size ImageView per drawable, so the page count equals imageIdArray.length,
        // which is 3.
        for (int anImageIdArray : imageIdArray) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(params);
            imageView.setBackgroundResource(anImageIdArray);
            views.add(imageView);
        }
        viewPager.setAdapter(new GuideAdapter(views));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Closes only when all three conditions hold: the last page is selected, the user
                // is dragging, and the pager reports a zero pixel offset.
                if (isLastPage && isDragPage && positionOffsetPixels == 0) {
                    closePage();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                isDragPage = state == 1;
            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                // Each pass marks the selected dot and marks every other dot unselected. Example:
                // for position 1, dots 0 and 2 become unselected and dot 1 selected.
                for (int loc = 0, len = imageIdArray.length; loc < len; loc++) {
                    ivPointArray[position].setBackgroundResource(R.drawable.welcome_selected_dot);
                    if (position != loc) {
                        ivPointArray[loc].setBackgroundResource(R.drawable.welcome_unselect_dot);
                    }
                }
                // With three dots, isLastPage is true only for position 2.
                isLastPage = position == ivPointArray.length - 1;
            }
        });
    }

    //初始化Point
    private void initPoint() {
        pointViewGroup = (ViewGroup) findViewById(R.id.guide_ll_point);
        // One dot per page image. The array must exist before any page change, because
        // onPageSelected indexes it.
        ivPointArray = new ImageView[imageIdArray.length];
        int len = imageIdArray.length;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 0, 10, 0);
        for (int loc = 0; loc < len; loc++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams((int) (8 * ScreenUtil.getScreenDensity(mContext)), (int) (8 * ScreenUtil.getScreenDensity(mContext))));
            imageView.setLayoutParams(params);
            // The tag holds the dot's index, so the shared click logic knows which page to show.
            imageView.setTag(loc);
            ivPointArray[loc] = imageView;
            // Dot 0 starts selected, matching the pager's initial page.
            if (loc == 0) {
                imageView.setBackgroundResource(R.drawable.welcome_selected_dot);
            } else {
                imageView.setBackgroundResource(R.drawable.welcome_unselect_dot);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    setSelectView(position);
                }
            });
            pointViewGroup.addView(ivPointArray[loc]);
        }
    }

    private void setSelectView(int position) {
        int currentItem = currentIndex;
        // Indices outside 0 to length-1 and the page already shown are ignored.
        if (position < 0 || position >= imageIdArray.length || currentItem == position) {
            return;
        }
        // Changing the item makes the pager call onPageSelected, which updates currentIndex and
        // the dots.
        viewPager.setCurrentItem(position);
    }

    private void closePage() {
        ActivityStackUtil.remove(this);
    }

    /**
     * Serves the prebuilt page views directly. Each page object is its own view, so
     * isViewFromObject compares by identity.
     */
    class GuideAdapter extends PagerAdapter {
        List<View> views;

        public GuideAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view on destroy lets instantiateItem add the same instance again later.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
