/*
 * Persistence contract for DbInfoParam lists: add them, delete all of them, or check them, with
 * the check answered through Contain.onSuccess.
 */
package com.jf.sidemenu.interfaces;

import com.sollenex.protocol.DbInfoParam;

import java.util.List;

public interface DbInfoDao {
    void addDbInfo(List<DbInfoParam> params);

    void isContainAllDbInfo(List<DbInfoParam> params, Contain contain);

    void deleteAllDbInfo();

    void onStop();

    interface Contain{
        void onSuccess(List<DbInfoParam> list);
    }
}
