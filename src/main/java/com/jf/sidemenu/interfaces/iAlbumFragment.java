/*
 * View side that receives album query results as RealmResults.
 */
package com.jf.sidemenu.interfaces;

import com.sollenex.protocol.Song;

import io.realm.RealmResults;

public interface iAlbumFragment {
    void loadAlbumCompleted(RealmResults<Song> list);
}
