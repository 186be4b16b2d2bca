/*
 * View side that receives a loaded song list.
 */
package com.jf.sidemenu.interfaces;

import com.sollenex.protocol.Song;

import java.util.List;

public interface iSongFragment {
    void loadSongCompleted(List<Song> list);
}
