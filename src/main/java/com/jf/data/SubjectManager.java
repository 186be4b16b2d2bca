/*
 * Passes the latest key and command to every registered listener through one shared singleton.
 * sendMsg stores the pair, then calls update on each listener in registration order. Registering
 * also replays the stored pair to all listeners, so a newcomer gets the last message at once, or
 * an empty key and a null command if nothing was sent yet.
 */
package com.jf.data;

import com.jf.sidemenu.interfaces.IObserverListener;
import com.sollenex.protocol.CmdParam;

import java.util.ArrayList;

public class SubjectManager {
    private static final String TAG = SubjectManager.class.getSimpleName();
    private static SubjectManager mManager = null;
    private static ArrayList<IObserverListener> observerList = new ArrayList<>();

    private String mKey = "";
    private CmdParam cmd;

    public synchronized static SubjectManager getInstance() {
        if (mManager == null)
            mManager = new SubjectManager();
        return mManager;
    }

    public void sendMsg(String key, CmdParam cmd) {
        mKey = key;
        this.cmd = cmd;

        notifyAlls();
    }


    public void registerObserver(IObserverListener listener) {
        if (observerList != null && listener != null) {
            // A listener added twice is notified twice, and one unRegisterObserver call removes
            // only one copy.
            observerList.add(listener);
        }

        notifyAlls();
    }

    public void unRegisterObserver(IObserverListener listener) {
        if (observerList != null && listener != null) {
            observerList.remove(listener);
        }
    }

    private void notifyAlls() {
        for (IObserverListener listener : observerList) {
            if (listener != null)
                listener.update(mKey, this.cmd);
        }
    }
}
