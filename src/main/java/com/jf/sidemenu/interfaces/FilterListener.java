/*
 * Callback that hands a filtered or reordered song list back to its caller.
 */
package com.jf.sidemenu.interfaces;

import com.sollenex.protocol.Song;

import java.util.ArrayList;

/**
 * 排列顺序等信息回调
 */
public interface FilterListener {
    void getFilterData(ArrayList<Song> songs);
}
