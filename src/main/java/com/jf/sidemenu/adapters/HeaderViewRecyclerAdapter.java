package com.jf.sidemenu.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Wraps another adapter and appends footer views after its items. getHeadersCount is fixed at 0,
 * so no headers are ever added.
 */
public class HeaderViewRecyclerAdapter extends RecyclerView.Adapter {

    ArrayList<View> mFooterViewInfos;
    private RecyclerView.Adapter mAdapter;


    public HeaderViewRecyclerAdapter(ArrayList<View> mFooterViewInfos, RecyclerView.Adapter adapter) {
        this.mAdapter = adapter;
        if (mFooterViewInfos == null) {
            this.mFooterViewInfos = new ArrayList<View>();
        } else {
            this.mFooterViewInfos = mFooterViewInfos;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types -2 and below, one per footer, build a footer holder. Every other type, including
        // -1, is created by the wrapped adapter.
        if (viewType == -1) {
            return mAdapter.onCreateViewHolder(parent, viewType);
        } else if (viewType <= -2 && -2 - viewType < mFooterViewInfos.size()) {
            // Each footer position is built from its own footer view.
            return new HeaderViewHolder(mFooterViewInfos.get(-2 - viewType));
        } else {
            return mAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * @description Called by RecyclerView to display the data at the specified position.
     *              This method should update the contents of the RecyclerView.ViewHolder.itemView
     *              to reflect the item at the given position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int numHeaders = getHeadersCount();
        // Footer positions fail the adjPosition check below, so they are never bound.
        if (position < numHeaders) return;

        final int adjPosition = position - numHeaders;
        if (mAdapter != null && adjPosition < mAdapter.getItemCount()) {
            mAdapter.onBindViewHolder(holder, adjPosition);
        }
    }

    /**
     * @description Returns the total number of items in the data set held by the adapter.
     */
    @Override
    public int getItemCount() {

        if (mAdapter != null) {
            // Example: 10 wrapped items plus 1 footer gives 11.
            return mFooterViewInfos == null ? mAdapter.getItemCount() : mFooterViewInfos.size() + mAdapter.getItemCount();
        } else {
            return mFooterViewInfos == null ? 0 : mFooterViewInfos.size();
        }
    }

    /**
     * Return the view type of the item at position for the purposes
     * of view recycling.
     * @description
     */
    @Override
    public int getItemViewType(int position) {
        int numHeaders = getHeadersCount();
        if (position < numHeaders) {
            return -1; // TYPE_HEADER
        }

        final int adjPosition = position - numHeaders;
        // Positions past the wrapped items are footers, typed -2, -3, ... in order. The wrapped
        // adapter must not use these as its own types, or its rows would be built as footers.
        if (mAdapter != null && adjPosition < mAdapter.getItemCount()) {
            return mAdapter.getItemViewType(adjPosition);
        }

        int itemCount = mAdapter != null ? mAdapter.getItemCount() : 0;
        return -2 - (adjPosition - itemCount); // TYPE_FOOTER
    }

    /**
     * Always 0, so the header branches never trigger.
     */
    public int getHeadersCount() {
        return 0;
    }

    public int getFootersCount() {
        return mFooterViewInfos.size();
    }
}
