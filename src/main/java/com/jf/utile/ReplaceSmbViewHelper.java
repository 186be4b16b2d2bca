/*
 * Swaps a target view in its parent for a view built by FactorySmbView, and keeps every level it
 * builds in a list whose last entry is the current one. Callbacks from each SMB level call back
 * into toReplaceSmbView or toReplaceTxtView with the same target, so browsing deeper pushes a new
 * level and swaps in its view. Click and icon events go to the caller's Callback. removeView
 * restores the target, and the back and home methods destroy levels.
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

public class ReplaceSmbViewHelper {
	private static final String TAG = "ReplaceViewHelper";

	private Context mContext = null;
	private View mTargetView = null;
	private View mReplaceView = null;

	private View rootView;
	private FactorySmbView factorySmbView;
	/**
	 * Last entry is the current level; getFactorySmbView reads it, and backPreFile and homePreFile
	 * pop from it.
	 */
	private List<FactorySmbView> list = new ArrayList<>();
	private Callback callback;

	public ReplaceSmbViewHelper(Context mContext, View rootView,Callback callback) {
		this.mContext = mContext;
		this.rootView = rootView;
		this.callback = callback;
	}

	public ReplaceSmbViewHelper toReplaceTxtView(View targetView, String name) {
		this.factorySmbView = new FactorySmbView(mContext, name);
		View view = factorySmbView.getView();
		list.add(factorySmbView);
		toReplaceView(targetView, view);
		return this;
	}

	public ReplaceSmbViewHelper toReplaceSmbView(final View targetView,final int replaceViewResId, String name, String ip, String path) {
		// The target view and resource id are captured here, so every deeper level replaces the
		// same target.
		this.factorySmbView = new FactorySmbView(mContext, name, ip, path,rootView,replaceViewResId, new FactorySmbView.Callback() {

			@Override
			public void replaceView(String name, String ip, String path) {
				toReplaceSmbView(targetView,replaceViewResId, name, ip, path);
			}

			@Override
			public void replaceView(String name){
				toReplaceTxtView(targetView, name);
			}
			@Override
			public void longClick(RecyclerView list, int groupPosition){
				callback.longClick(list,groupPosition);
			}

			@Override
			public void oneBoxClick(int position, ArrayList<Song> currentSongsList){
				callback.oneBoxClick(position,currentSongsList);
			}

			@Override
			public void setReModeIcon(int i) {
				callback.setReModeIcon(i);
			}
		});
		View view = factorySmbView.getView();
		list.add(factorySmbView);
		toReplaceView(targetView, view);
		// Reported only after the swap, so the caller sees the path of the level now on screen.
		callback.setCurrPath(path);
		return this;
	}

	/**
	 * 替换view
	 */
	public ReplaceSmbViewHelper toReplaceView(View targetView, View replaceView) {
		mTargetView = targetView;
		if (null == mTargetView) {
			return this;
		}

		if (!(mTargetView.getParent() instanceof ViewGroup)) {
			return this;
		}
		ViewGroup parent = (ViewGroup) mTargetView.getParent();
		int index = parent.indexOfChild(mTargetView);
		// The previous replacement is removed so only one swapped-in view sits in the parent; the
		// index is read before this removal.
		if (mReplaceView != null) {
			parent.removeView(mReplaceView);
		}
		mReplaceView = replaceView;
		mReplaceView.setLayoutParams(mTargetView.getLayoutParams());
		parent.addView(mReplaceView, index);
		// INVISIBLE keeps the target laid out, so RelativeLayout siblings positioned against it
		// keep their place.
		if (parent instanceof RelativeLayout) {
			mTargetView.setVisibility(View.INVISIBLE);
		} else {
			mTargetView.setVisibility(View.GONE);
		}

		return this;
	}

	/**
	 * 返回原view
	 */
	public final ReplaceSmbViewHelper removeView() {
		if (null == mReplaceView || null == mTargetView) {
			return this;
		}

		if (mTargetView.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) mTargetView.getParent();
			parent.removeView(mReplaceView);
			mReplaceView = null;
			mTargetView.setVisibility(View.VISIBLE);
		}

		// Runs whenever both views are set, even if the target has no ViewGroup parent and nothing
		// was restored.
		SlidingApplication.getInstance().mIngenicDlnaService.logout();

		return this;
	}

	public void backPreFile(){
		// The first level is never popped here: with 3 levels one is destroyed, leaving 2. The
		// shown view is not swapped back.
		if( list.size() > 1 ){
			list.get(list.size()-1).onDestroy();
			list.remove(list.size()-1);
		}
	}
	public void homePreFile(){
		if( list.size() >0 ){
			// Destroys every level, the first included, so getFactorySmbView then returns null.
			for(int i=0;i<list.size();i++){
				list.get(i).onDestroy();
			}
		}
		list.clear();
	}

	/**
	 * 获取替换View
	 */
	public final View getView() {
		return mReplaceView;
	}

	public List<FactorySmbView> getListViews(){
		return list;
	}

	public FactorySmbView getFactorySmbView() {
		if(list.size() == 0 ){
			return null;
		}
		return list.get(list.size()-1);
	}

	public interface Callback{
		void longClick(RecyclerView group,int groupPosition);
		void oneBoxClick(int position,ArrayList<Song> currentSongsList);
		void setReModeIcon(int i);
		void setCurrPath(String currPath);
	}
}
