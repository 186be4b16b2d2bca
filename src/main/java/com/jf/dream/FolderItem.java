/*
 * Realm-stored record for one category folder, identified by its title, holding a sort position, a
 * song count and two memory figures.
 */
package com.jf.dream;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class FolderItem extends RealmObject {
    public int sort;//排序
    /**
     * Because title is the primary key, at most one stored folder can have a given title, and
     * Realm rejects a plain insert of a duplicate.
     */
    @PrimaryKey
    public String title; //uuid-分类
    public int count;//分类中歌曲数
    public float totalMemory;
    public float remMemory;

    /**
     * A new folder starts with an empty title, no songs, 100 total memory and 0 remaining.
     */
    public FolderItem() {
        this.sort = 0;
        this.title = "";
        this.count = 0;
        this.totalMemory = 100;
        this.remMemory = 0;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public float getTotalMemory() {
        return totalMemory;
    }

    public void setTotalMemory(float totalMemory) {
        this.totalMemory = totalMemory;
    }

    public float getRemMemory() {
        return remMemory;
    }

    public void setRemMemory(float remMemory) {
        this.remMemory = remMemory;
    }
}
