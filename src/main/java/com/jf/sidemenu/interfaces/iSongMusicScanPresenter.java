/*
 * Presenter contract that loads songs given a number and is told when its view is destroyed.
 */
package com.jf.sidemenu.interfaces;

public interface iSongMusicScanPresenter {
    void loadDbSongs(int num);
    void onDestroyView();
}
