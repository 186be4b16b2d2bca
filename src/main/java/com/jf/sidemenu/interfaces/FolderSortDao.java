/*
 * Contract that fetches folder order as a LinkedList of FolderItem and returns it through
 * FindFolderSortResult.onSuccess.
 */
package com.jf.sidemenu.interfaces;

import com.jf.dream.FolderItem;

import java.util.LinkedList;

public interface FolderSortDao {
    void getFolderSort(FindFolderSortResult result);

    void onStop();

    interface FindFolderSortResult{
        void onSuccess(LinkedList<FolderItem> list);
    }
}
