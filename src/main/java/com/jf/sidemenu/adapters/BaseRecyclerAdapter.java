package com.jf.sidemenu.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * RecyclerView adapter over a list of items (mData), with an optional footer row after the last
 * item. Positions 0..mData.size()-1 are items and go to bindData; the footer is the row at
 * mData.size(), has its own view type and is not bound. In a grid the footer spans the whole row.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.BaseRecyclerViewHolder> {

    /** View type of the item rows, unless a subclass uses its own. */
    public static final int TYPE_NORMAL = 0;
    /** View type of the footer row. */
    public static final int TYPE_FOOTER = -2;

    /** The items, a copy of the list last given to setData. */
    public ArrayList<T> mData = new ArrayList<>();

    private Context footerContext;
    private int footerLayoutId = 0;

    /**
     * Set by the lists' scroll listeners while the list moves or rests; kept for the subclasses.
     */
    protected boolean isScrolling = false;

    /**
     * Replaces the items with a copy of data (null clears them) and redraws the list.
     */
    public void setData(ArrayList<T> data) {
        mData = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
        notifyDataSetChanged();
    }

    public T getItemData(int position) {
        return mData.get(position);
    }

    /**
     * Adds a footer row built from layoutId after the items.
     */
    public void setFooterView(Context context, int layoutId) {
        this.footerContext = context;
        this.footerLayoutId = layoutId;
        notifyDataSetChanged();
    }

    public void setScrolling(boolean scrolling) {
        this.isScrolling = scrolling;
    }

    private boolean hasFooter() {
        return footerLayoutId != 0;
    }

    private boolean isFooter(int position) {
        return hasFooter() && position == mData.size();
    }

    @Override
    public int getItemCount() {
        return mData.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? TYPE_FOOTER : TYPE_NORMAL;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View footer = LayoutInflater.from(footerContext).inflate(footerLayoutId, parent, false);
            return new FooterViewHolder(footer);
        }
        return onCreateRecyclerViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            return;
        }
        bindData(holder, position);
    }

    /**
     * In a grid, the footer takes all the columns, whatever the span count is at the time.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isFooter(position) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /** Creates the holder of an item row of the given view type. */
    protected abstract BaseRecyclerViewHolder onCreateRecyclerViewHolder(ViewGroup parent, int viewType);

    /** Shows item position (0..mData.size()-1) in holder. */
    public abstract void bindData(BaseRecyclerViewHolder holder, int position);

    /**
     * Holder of a row; findView looks up the row's views once, when the holder is created.
     */
    public abstract static class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

        public BaseRecyclerViewHolder(View itemView) {
            super(itemView);
            findView(itemView);
        }

        public abstract void findView(View itemView);
    }

    /** The footer row: a plain view, nothing to look up or bind. */
    private static class FooterViewHolder extends BaseRecyclerViewHolder {

        FooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findView(View itemView) {
        }
    }
}
