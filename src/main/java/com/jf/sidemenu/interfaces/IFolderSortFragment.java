/*
 * View side that receives the loaded folder order for display.
 */
package com.jf.sidemenu.interfaces;

import com.jf.dream.FolderItem;

import java.util.LinkedList;

/**
 * 文件夹排序
 */

public interface IFolderSortFragment {
    void loadFolderSort(LinkedList<FolderItem> list);
}
