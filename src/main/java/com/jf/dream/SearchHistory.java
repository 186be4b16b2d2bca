/*
 * Realm-stored record of one search string, with when it was created and how many times it was
 * searched. The search text itself is the key, so each distinct query has one stored row.
 */
package com.jf.dream;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SearchHistory extends RealmObject {

    /**
     * Primary key: two records with the same text cannot coexist in one Realm.
     */
    @PrimaryKey
    private String history;
    private long createTime;
    private int searchCount;


    /**
     * Realm needs a public no-argument constructor to build instances when it reads rows back.
     */
    public SearchHistory() {
    }

    public SearchHistory(String history, long createTime, int searchCount) {
        this.history = history;
        this.createTime = createTime;
        this.searchCount = searchCount;
    }

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getSearchCount() {
        return searchCount;
    }

    public void setSearchCount(int searchCount) {
        this.searchCount = searchCount;
    }
}
