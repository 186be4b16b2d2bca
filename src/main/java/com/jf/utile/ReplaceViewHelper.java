/*
 * Swaps a target view in its parent for a view built by FactoryView and keeps a stack of those
 * FactoryViews for folder-style navigation. toReplaceView with a path builds a FactoryView whose
 * callback re-enters this helper: type -1 pushes another list level, type 3 pushes a text view,
 * and long clicks, box clicks and mode icon changes are passed on to the outer Callback. Every
 * push ends in the two-view toReplaceView, which keeps one replacement attached at a time.
 * backPreFile and homePreFile pop and destroy levels, and removeView detaches the replacement and
 * shows the target again.
 */
package com.jf.utile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jf.sidemenu.context.SlidingApplication;
import com.sollenex.protocol.Song;

import java.util.ArrayList;
import java.util.List;

public    class ReplaceViewHelper {
     private static final String TAG = "ReplaceViewHelper";

    private View mTargetView;
    /**
     * The view now shown in place of mTargetView; the two-view toReplaceView removes it before
     * inserting the next one, so earlier replacements do not pile up in the parent.
     */
    private View mReplaceView = null;

    private Context mContext;
    private FactoryView factoryView;
    /**
     * Navigation stack: each push appends a FactoryView, and the last entry is the current level.
     */
    private List<FactoryView> list = new ArrayList<>();
    private View rootView;
    private Callback callback;

    public ReplaceViewHelper(Context context, View view, Callback callback) {
        mContext = context;
        rootView = view;
        this.callback =callback;
    }

    public interface Callback {

        void oneBoxClick(int itemType, ArrayList<Song> arrayList);

        void setCurrPath(String path);

        void setReModeIcon(int finalType);

        void longClick(RecyclerView recyclerView, int position);

    }

    public ReplaceViewHelper toReplaceView(View view, int replaceId, String path) {

        factoryView = new FactoryView(mContext, path, rootView, replaceId, new FactoryView.Callback() {
            @Override
            public void replaceView(String path, int curntType) {
                // Any other type value is ignored, so the current view stays on screen.
                if(curntType == -1) {
                    toReplaceView(view, replaceId, path);
                } else if(curntType == 3) {
                    toReplaceTxtView(view, path);
                }
            }


            @Override
            public void longClick(RecyclerView recyclerView, int position) {

                callback.longClick(recyclerView, position);
            }

            @Override
            public void oneBoxClick(int itemType, ArrayList<Song> arrayList) {
                callback.oneBoxClick(itemType, arrayList);
            }

            @Override
            public void setReModeIcon(int finalType) {
                callback.setReModeIcon(finalType);
            }



        });
        View rootView1 = factoryView.getView();
        list.add(factoryView);
        toReplaceView(view, rootView1);

        // Only list pushes report their path; text views pushed through toReplaceTxtView do not
        // call setCurrPath.
        callback.setCurrPath(path);
        return this;
    }

    public ReplaceViewHelper toReplaceTxtView(View view, String path) {

        factoryView = new FactoryView(mContext, path);
        View rootView1 = factoryView.getView();
        list.add(factoryView);
        toReplaceView(view, rootView1);
        return this;
    }


    public ReplaceViewHelper toReplaceView(View mTargetView, View mReplaceView) {
        // Stored before the null and parent checks, so removeView sees the latest target even when
        // nothing was inserted; the caller has already pushed its FactoryView on the list in that
        // case.
        this.mTargetView = mTargetView;
        if (mTargetView == null) {
            return this;
        }
        if (!(mTargetView.getParent() instanceof ViewGroup)) {
            return this;
        }
        ViewGroup parentView = (ViewGroup) mTargetView.getParent();
        int index = parentView.indexOfChild(mTargetView);
        if (this.mReplaceView != null) {
            parentView.removeView(this.mReplaceView);
        }

        this.mReplaceView = mReplaceView;
        // Copying the target's layout params gives the replacement the same size and placement
        // rules as the view it stands in for.
        this.mReplaceView.setLayoutParams(this.mTargetView.getLayoutParams());

        parentView.addView(this.mReplaceView, index);
        // INVISIBLE keeps the target's space inside a RelativeLayout; in any other parent GONE
        // drops it from layout so the replacement takes its place.
        if (parentView instanceof RelativeLayout)  mTargetView.setVisibility(View.INVISIBLE);
        else mTargetView.setVisibility(View.GONE);

        return this;
    }


    public final ReplaceViewHelper removeView() {
        if (mReplaceView != null && mTargetView != null) {
            if (mTargetView.getParent() instanceof ViewGroup) {
                ViewGroup parentView = (ViewGroup) mTargetView.getParent();
                parentView.removeView(mReplaceView);
                mReplaceView =null;
                mTargetView.setVisibility(View.VISIBLE);

            }
            // Logout runs whenever both views were set, even if the target no longer has a
            // ViewGroup parent.
            if(SlidingApplication.getInstance().mIngenicDlnaService!=null) {
                SlidingApplication.getInstance().mIngenicDlnaService.logout();
            }
        }
        return this;
    }

    public void backPreFile() {
        // The first level is never popped here, so the root stays on the stack; the top
        // FactoryView is destroyed before it is removed.
        if(list.size()>1) {
            list.get(list.size()-1).onDestroy();
            list.remove(list.size()-1);
        }
    }

    public void homePreFile() {
        if(list.size()>0) {
            for(int i = 0; i<list.size(); i++) {
                list.get(i).onDestroy();
            }
        }
        // Clears even an empty list; afterwards getFactoryView returns null until the next push.
        list.clear();

    }

    public final View getView() {
        return mReplaceView;
    }

    public List<FactoryView> getListViews() {
        // Returns the live stack, so changes made by a caller alter this helper's navigation.
        return list;
    }

    public FactoryView getFactoryView() {
        if(list.size()==0) {
            return  null;
        }
        return list.get(list.size()-1);
    }


}
