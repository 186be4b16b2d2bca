/*
 * View side that is told when a song list has finished loading.
 */
package com.jf.sidemenu.interfaces;

import com.sollenex.protocol.Song;

import java.util.LinkedList;

public interface ISongSheetListFragment {
    void loadSongCompleted(LinkedList<Song> list);
}
