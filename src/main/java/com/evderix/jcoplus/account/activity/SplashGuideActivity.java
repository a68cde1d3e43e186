/*
 * Shows a first-run guide of three full-screen images that the user swipes through, using the
 * Chinese or English set depending on locale. A row of dot indicators stays in sync with the pager
 * through the page-change listener. The try button is visible only on the last page. Tapping it
 * records splash version code 1, opens OALoginActivity with firstLoad set to true and removes this
 * activity through ActivityStackUtil. onCreate must fill imageIdArray before the pager and dots
 * are built, because both take their count from it. The class also holds two confirmation dialogs,
 * one for notification settings and one for auto-start settings.
 */
package com.evderix.jcoplus.account.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.activity.login.OALoginActivity;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.SelfStartUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class SplashGuideActivity extends BaseActivity {

    /**
     * Kept as fields so the cancel callbacks can dismiss the same dialog instances they were
     * created on.
     */
    private SureDialog startDialog;
    private SureDialog sureDialog;

    private ViewPager viewPager; // 对应的viewPager
    private int[] imageIdArray;// 图片Id
    private ImageView[] ivPointArray; // 放圆点的View的数组
    private ViewGroup pointViewGroup;// 引导页面指示点
    private Button btnTry;// 抢先体验

    /**
     * Starts at 0, matching the pager's first page and dot 0, and is updated on every page
     * selection; setSelectView uses it to ignore taps on the current dot.
     */
    private int currentIndex;// 当前页面的编号

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_guide);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Both image sets have three entries, so there are three pages and three dots, and the
        // last page index is 2.
        if (StringUtil.isLocalCN(mContext)) {
            imageIdArray = new int[]{R.drawable.launch1_zh, R.drawable.launch2_zh, R.drawable.launch3_zh};
        } else {
            imageIdArray = new int[]{R.drawable.launch1_en, R.drawable.launch2_en, R.drawable.launch3_en};
        }
        // initView must come first because initViewPager uses the viewPager it finds. initPoint
        // fills ivPointArray, which the page listener registered in initViewPager indexes when a
        // page is selected.
        initView();
        initViewPager();
        initPoint();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back exits the whole application through JcoApplication instead of returning to a
        // previous screen.
        JcoApplication.get().appExit();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.pager);
        btnTry = (Button) findViewById(R.id.btn_try);
        btnTry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 写入版本号
                SharedPreferencesUtil.setSplashVersionCode(1);
                Intent intent = new Intent(SplashGuideActivity.this, OALoginActivity.class);
                intent.putExtra("firstLoad", true);
                startActivity(intent);
                ActivityStackUtil.remove(SplashGuideActivity.this); // 移除在堆栈中的这个Activity
            }
        });
    }

    /**
     * 0 初始化引导图片列表 1 设置当前的引导页
     */
    private void initViewPager() {
        // 定义一个布局并设置参数
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Builds one ImageView per image id, each MATCH_PARENT. The image is set as the
        // background, so it stretches to fill the page.
        List<View> views = new ArrayList<View>();
        // 初始化引导图片列表
        for (int i = 0, len = imageIdArray.length; i < len; i++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(params);
            iv.setBackgroundResource(imageIdArray[i]);
            views.add(iv);
        }
        // 设置适配器
        viewPager.setAdapter(new GuideAdapter(views));
        // 绑定回调
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting position 1 of 3 marks dot 1 as selected and resets dots 0 and 2. The
                // selected drawable is reapplied on each pass, but only non-matching indices are
                // reset, so the chosen dot ends up selected.
                currentIndex = position;
                for (int i = 0; i < imageIdArray.length; i++) {
                    ivPointArray[position].setBackgroundResource(R.drawable.splash_selected_dot);
                    if (position != i) {
                        ivPointArray[i].setBackgroundResource(R.drawable.splash_unselect_dot);
                    }
                }
                // 如果是最后一个,那么将按钮显示出来
                if (position == imageIdArray.length - 1) {
                    btnTry.setVisibility(View.VISIBLE);
                } else {
                    btnTry.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 初始化小白点
     */
    private void initPoint() {
        pointViewGroup = (ViewGroup) findViewById(R.id.guide_ll_point);
        // The array length equals the page count, which keeps dot indices aligned with pager
        // positions.
        ivPointArray = new ImageView[imageIdArray.length];
        // 中间小白点的数量和大小
        final int pointCount = imageIdArray.length;
        final int size = 30;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(20, 0, 20, 0);
        // 循环取得小点图片
        for (int i = 0; i < pointCount; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            // This replaces the 30 by 30 params set on the line above, so each dot is laid out as
            // WRAP_CONTENT with 20-pixel left and right margins.
            imageView.setLayoutParams(lp);
            // The boxed index in the tag lets the click handler recover which dot was tapped
            // without capturing the loop variable.
            imageView.setTag(Integer.valueOf(i));
            ivPointArray[i] = imageView;
            // Dot 0 starts selected because the pager opens on page 0 and no selection event fires
            // for it.
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.splash_selected_dot);
            } else {
                imageView.setBackgroundResource(R.drawable.splash_unselect_dot);
            }
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    setSelectView(position);
                }
            });
            pointViewGroup.addView(ivPointArray[i]);
        }
    }

    /**
     * 每个点点击事件处理
     */
    private void setSelectView(int id) {
        // Out-of-range ids and the current page are ignored. Otherwise setCurrentItem moves the
        // pager, and the resulting onPageSelected call updates the dots and the button.
        if ((id < 0) || (id >= imageIdArray.length) || (id == currentIndex)) {
            return;
        } else {
            viewPager.setCurrentItem(id);
        }
    }

    //ViewPage适配器
    class GuideAdapter extends PagerAdapter {
        /**
         * The page views are built once and reused: instantiateItem adds the stored view and
         * destroyItem removes it, so no page is recreated while swiping.
         */
        List<View> views;

        public GuideAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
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
            // instantiateItem returns the view itself as the page key, so an identity check
            // matches a page to its view.
            return view == object;
        }
    }

    /**
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 请求结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // Passes the results to EasyPermissions with this activity as the receiver of the grant
        // and denial callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode,permissions,grantResults,this);
    }

    private void openNotification() {
        // The dialog shows the R.string.notification text. OK opens a notification settings
        // screen, and cancel only dismisses it.
        sureDialog = SureDialog.create(this, getResources().getString(R.string.notification))
                .setOnDialogCallback(new SureDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(SureDialog dialog) {
                        sureDialog.dismiss();
                    }

                    @Override
                    public void onOk(SureDialog dialog) {
                        Intent intent = new Intent();
                        //判断当前版本号,调用对应的方法
                        if (Build.VERSION.SDK_INT >= 26) {
                            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                        } else if (Build.VERSION.SDK_INT >= 21) {
                            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra("app_package", getPackageName());
                            intent.putExtra("app_uid", getApplicationInfo().uid);
                        } else if (Build.VERSION.SDK_INT == 19) {
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                        } else if (Build.VERSION.SDK_INT >= 15) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                        }
                        startActivity(intent);
                    }
                });
    }

    private void openStart() {
        // 开机自启授权设置
        startDialog = SureDialog.create(this, getResources().getString(R.string.notification))
                .setOnDialogCallback(new SureDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(SureDialog dialog) {
                        startDialog.dismiss();
                    }

                    @Override
                    public void onOk(SureDialog dialog) {
                        SelfStartUtil.startToAutoStartSetting(SplashGuideActivity.this);
                    }
                });
    }
}
