/*
 * Pages a ViewPager through a fixed list of prebuilt views: each page is added to the container
 * when needed and removed when destroyed. The view itself serves as the page key, so
 * isViewFromObject is an identity check, and a null list yields no pages.
 */
package com.jf.sidemenu.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class WelcomePageAdapter extends PagerAdapter {

    private List<View> viewList;

    public WelcomePageAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        if (viewList != null) {
            int size = viewList.size();
            return size;
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(viewList.get(position));
    }
}
