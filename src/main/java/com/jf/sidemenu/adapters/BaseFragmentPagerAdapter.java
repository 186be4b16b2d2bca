/*
 * Remembers the fragment tag of each page this pager creates, so a page's fragment can be found
 * again later and told to refresh. instantiateItem records the tag, destroyItem clears it, and
 * update looks up the fragment by tag and calls its refresh method if it implements the interface.
 */
package com.jf.sidemenu.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Indexed by page position; a null slot means the page was never or is no longer instantiated.
     */
    private List<String> tagList = new ArrayList<>();

    private FragmentManager mFragmentManager;

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        mFragmentManager = fm;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pads with nulls so the set call below can index any position.
        while (tagList.size() <= position) {
            tagList.add(null);
        }
        tagList.set(position, makeFragmentName(container.getId(), getItemId(position)));
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        tagList.set(position, null);
    }

    /**
     * Builds tags in the "android:switcher:<viewId>:<itemId>" format used by FragmentPagerAdapter,
     * so findFragmentByTag finds the fragment it added.
     */
    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    public void update(int position) {
        // position indexes tagList by page position. A page never or no longer instantiated is
        // skipped.
        String tag = position < tagList.size() ? tagList.get(position) : null;
        if (tag == null) {
            return;
        }
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            return;
        }
        // Fragments that do not implement UpdateAble are ignored.
        if (fragment instanceof UpdateAble) {
            ((UpdateAble) fragment).update();
        }
    }

    public interface UpdateAble {
        void update();
    }
}
