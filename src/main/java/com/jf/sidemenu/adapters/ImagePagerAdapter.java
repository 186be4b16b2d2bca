/*
 * Pages through image paths, with one ImageDetailFragment per entry built from that entry's
 * string; a null list gives zero pages.
 */
package com.jf.sidemenu.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jf.sidemenu.UI.fragments.ImageDetailFragment;

import java.util.ArrayList;

public class ImagePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Held by reference, not copied, so edits to it appear only after the pager is told its data
     * changed.
     */
    public ArrayList<String> fileList;

    public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
        super(fm);
        this.fileList = fileList;
    }

    @Override
    public int getCount() {
        return fileList == null ? 0 : fileList.size();
    }

    @Override
    public Fragment getItem(int position) {
        String url = fileList.get(position);
        return ImageDetailFragment.newInstance(url);
    }

}
