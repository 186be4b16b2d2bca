/*
 * Receives updates keyed by a data name, with a CmdParam payload.
 */
package com.jf.sidemenu.interfaces;

import com.sollenex.protocol.CmdParam;

public interface IObserverListener {
    /**
     * 更新数据
     */
    void update(String dataName, CmdParam param);
}
