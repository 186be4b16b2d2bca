package com.jf.sidemenu.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the tag of each instantiated fragment so update can look the fragment up by tag.
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<String> tagList = new ArrayList<>();

    private FragmentManager mFragmentManager;

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        mFragmentManager = fm;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // This mirrors FragmentPagerAdapter's own tag format,
        // "android:switcher:<containerId>:<itemId>". findFragmentByTag matches only if the two
        // stay identical.
        tagList.add(makeFragmentName(container.getId(), getItemId(position)));
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        tagList.remove(makeFragmentName(container.getId(), getItemId(position)));
    }

    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    public void update(int position) {
        // position indexes tagList in the order tags were recorded. An index past the recorded
        // tags throws IndexOutOfBoundsException.
        Fragment fragment = mFragmentManager.findFragmentByTag(tagList.get(position));
        if (fragment == null) {
            return;
        }
        if (fragment instanceof UpdateAble) {
            ((UpdateAble) fragment).update();
        }
    }

    /**
     * Pages implement this to be refreshed through update.
     */
    public interface UpdateAble {
        void update();
    }
}
