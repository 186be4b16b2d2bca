// Stands in for Realm's Java API (io.realm), in-memory: the real library needs its Android
// native core.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * The rows a query found. Results made on a thread with a Looper are live: after each commit
 * they run their query again on that Looper and then call their change listeners (a commit on
 * the same thread shows in them at once). Results made elsewhere keep the rows they found.
 */
public class RealmResults<E> extends OrderedRealmCollectionImpl<E> {
    private final Supplier<List<E>> query;
    /** On the Looper of the thread that made these results; null if it has none. */
    private final Handler handler;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new ArrayList<>();

    RealmResults(Realm realm, Supplier<List<E>> query, boolean async) {
        super(realm, async ? new ArrayList<E>() : query.get());
        this.query = query;
        Looper looper = Looper.myLooper();
        handler = looper != null ? new Handler(looper) : null;
        if (handler == null) {
            if (async) {
                throw new IllegalStateException("Async queries need a thread with a Looper.");
            }
            return;
        }
        realm.store.track(this);
        if (async) {
            handler.post(this::refreshAndNotify);
        }
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        if (handler == null) {
            throw new IllegalStateException("Change listeners need a thread with a Looper.");
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
    }

    /** Called by the store after a commit, on the committing thread. */
    void storeChanged() {
        if (handler.getLooper() == Looper.myLooper()) {
            rows = query.get();
        }
        handler.post(this::refreshAndNotify);
    }

    private void refreshAndNotify() {
        if (realm.isClosed()) {
            return;
        }
        rows = query.get();
        for (RealmChangeListener<RealmResults<E>> listener : new ArrayList<>(listeners)) {
            // A listener removed by an earlier one in this round is not called.
            if (listeners.contains(listener)) {
                listener.onChange(this);
            }
        }
    }
}
