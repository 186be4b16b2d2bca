/*
 * Contract for stored search history: adding, checking, listing, updating and deleting entries by
 * name. Queries answer through callbacks rather than return values: Contain gives a yes or no,
 * FindHistoryResult gives the list, and deleteHistory also reports through Contain.
 */
package com.jf.sidemenu.interfaces;

import com.jf.dream.SearchHistory;

import java.util.LinkedList;

public interface SearchHistoryDao {
    /** 添加搜索记录 */
    void addHistory(SearchHistory history);
    /** 是否已有该搜索项 */
    void isContainSearchHistory(String name, Contain contain);
    interface Contain{
        void isContain(boolean isContain);
    }
    /** 查询所有历史搜索 */
    void findAllHistory(FindHistoryResult result);
    interface FindHistoryResult{
        void onSuccess(LinkedList<SearchHistory> list);
    }

    /** 删除所有搜索记录 */
    void deleteAllHistory();
    /** 根据名字删除搜索记录 */
    void deleteHistory(String name, Contain contain);
    /** 更新 */
    void updateHistory(String name, long newDate);


    void onStop();
}
