/*
 * Presenter contract with one loading method, loadDbStyle.
 */
package com.jf.sidemenu.interfaces;

public interface iAlbumPresenter {
    void loadDbStyle();
}
