package com.jf.sidemenu.UI.view;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager for lists whose data is replaced from other threads' results (the play
 * queue). When the adapter's data and RecyclerView's view of it disagree, RecyclerView throws
 * IndexOutOfBoundsException ("Inconsistency detected") from onLayoutChildren; this manager logs it
 * and skips that layout pass, and the next notify lays the list out again.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    private static final String TAG = "WrapContentLinearLayoutManager";

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "onLayoutChildren: inconsistent adapter data", e);
        }
    }
}
