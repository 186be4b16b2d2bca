/*
 * Shows four intro pages in a ViewPager, with four check boxes acting as page indicators. initData
 * fills the indicator list before initView inflates the pages, gives them to a shared-list
 * adapter, and keeps the selected page's box checked. The adapter reuses the same inflated views
 * rather than inflating new ones for each position.
 */
package com.jf.sidemenu.UI.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.jf.sidemenu.R;
import com.jf.sidemenu.context.BaseActivity;
import com.jf.sidemenu.models.MessageToAll;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class UserGuideActivity extends BaseActivity {
    private static String TAG = "SearchActivity";
    private View mPage1, mPage2, mPage3, mPage4;
    /**
     * Pages in display order; the list index equals the pager position.
     */
    private List<View> mViews = new ArrayList<>();
    /**
     * Indicator boxes in page order; box i is checked when page i is selected.
     */
    private List<CheckBox> points = new ArrayList<>();
    @BindView(R.id.pager_guide)
    ViewPager mPager;

    @BindView(R.id.cb_point1)
    CheckBox cbPoint1;
    @BindView(R.id.cb_point2)
    CheckBox cbPoint2;
    @BindView(R.id.cb_point3)
    CheckBox cbPoint3;
    @BindView(R.id.cb_point4)
    CheckBox cbPoint4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.right_in, R.anim.right_silent);

        setContentView(R.layout.image_guide_pager);
        // Runs before initView, so the indicator list is full before any page change can reach the
        // listener.
        initData();
        initView();
    }

    private void initView() {
        ViewPager viewpager = (ViewPager) findViewById(R.id.pager_guide);

        mPage1 = LayoutInflater.from(this).inflate(R.layout.guide_page1, null);
        mPage2 = LayoutInflater.from(this).inflate(R.layout.guide_page2, null);
        mPage3 = LayoutInflater.from(this).inflate(R.layout.guide_page3, null);
        mPage4 = LayoutInflater.from(this).inflate(R.layout.guide_page4, null);
        // Cleared so that a repeated call does not add a second set of pages.
        mViews.clear();
        mViews.add(mPage1);
        mViews.add(mPage2);
        mViews.add(mPage3);
        mViews.add(mPage4);
        // The adapter goes on the pager found by id while the listener goes on mPager; both refer
        // to pager_guide.
        viewpager.setAdapter(new BasePagerAdapter(this, mViews));
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Exactly one box ends up checked; e.g. selecting position 2 checks cbPoint3 and
                // unchecks the other three.
                for (int index = 0; index < points.size(); index++) {
                    if (index == i) {
                        points.get(index).setChecked(true);
                    } else {
                        points.get(index).setChecked(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        mPager.setCurrentItem(0);
    }

    private void initData() {
        points.clear();
        points.add(cbPoint1);
        points.add(cbPoint2);
        points.add(cbPoint3);
        points.add(cbPoint4);
    }


    @Override
    public void onEventMainThread(MessageToAll event) {
        super.onEventMainThread(event);
        if (TextUtils.isEmpty(event.getMessage())) {
        }
    }

    /**
     * 引导页 适配器
     */
    public class BasePagerAdapter extends PagerAdapter {
        private Context mContext;
        /**
         * Stores the caller's list reference, so changes to the activity's list show up in
         * getCount.
         */
        private List<? extends View> mViews;

        public BasePagerAdapter(Context context, List<? extends View> views) {
            mContext = context;
            mViews = views;

        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same view object is attached and returned as the page key, which lets
            // isViewFromObject match by identity.
            container.addView(mViews.get(position));
            return mViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in the list and is re-added when the page comes
            // back into range.
            container.removeView(mViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
