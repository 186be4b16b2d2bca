/*
 * Runs a two-page swipe intro in a ViewPager, with a pair of CheckBox page dots. initViewPager
 * builds the pages and registers this activity as the page listener; initPoint then collects the
 * dots, and onPageSelected keeps the dots and the start button in step with the current page.
 * Tapping start records that the intro was seen, opens MainActivity and closes the intro.
 */
package com.jf.sidemenu.UI.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.jf.sidemenu.R;
import com.jf.sidemenu.adapters.WelcomePageAdapter;
import com.jf.utile.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    private ViewPager vp;
    private ViewGroup vg;
    private List<View> viewList;
    private View welFirstPage, welTwoPage;
    private CheckBox cbPoint1, cbPoint2;
    /**
     * Dots by page index; onPageSelected reads it at every page position, so it must hold at least
     * as many dots as viewList has pages.
     */
    private List<CheckBox> cbPointList = new ArrayList<CheckBox>();
    private TextView tvStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_welcome);
        tvStart = (TextView) findViewById(R.id.guide_ib_start);
        tvStart.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                // The intro is seen: later starts go straight to the main screen.
                SharePreferenceUtil.setPrefBoolean(WelcomeActivity.this, SharePreferenceUtil.APP_FIRST_RUN, false);
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                finish();
            }
        });
        initViewPager();
        initPoint();
    }

    private void initPoint() {
        vg = (ViewGroup) findViewById(R.id.guide_ll_point);
        cbPoint1 = (CheckBox) findViewById(R.id.cb_point1);
        cbPoint2 = (CheckBox) findViewById(R.id.cb_point2);
        // Clearing first keeps the list at exactly two dots if this method runs again.
        cbPointList.clear();
        cbPointList.add(cbPoint1);
        cbPointList.add(cbPoint2);
    }

    private void initViewPager() {
        vp = (ViewPager) findViewById(R.id.guide_vp);
        // Page order follows the inflation: welcome_two_view is shown first and welcome_first_view
        // second.
        welFirstPage = LayoutInflater.from(this).inflate(R.layout.welcome_two_view, null);
        welTwoPage = LayoutInflater.from(this).inflate(R.layout.welcome_first_view, null);
        viewList = new ArrayList<View>();
        viewList.add(welFirstPage);
        viewList.add(welTwoPage);
        WelcomePageAdapter pageAdapter = new WelcomePageAdapter(viewList);
        vp.setAdapter(pageAdapter);
        vp.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int currentItem) {
        int pointSum = viewList.size();
        // Checks only the dot for the selected page; for example, page 1 checks cbPoint2 and
        // unchecks cbPoint1.
        for(int i = 0; i < pointSum; i++) {
            if(currentItem == i){
                cbPointList.get(i).setChecked(true);
            } else {
                cbPointList.get(i).setChecked(false);
            }
        }
        // The start button appears only on the last page, which is index 1 with two pages, and is
        // hidden again when the user swipes back.
        if(currentItem == viewList.size() - 1) {
            tvStart.setVisibility(View.VISIBLE);
        } else {
            tvStart.setVisibility(View.GONE);
        }
    }

}
