package com.jf.sidemenu.context;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.jf.sidemenu.models.MessageToAll;
import com.jf.sidemenu.models.SongDaoImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the home screen's tab pages. The page's layout (setContentView) is inflated once per
 * view, its @BindView fields bound, then initView and initListener run. lazyLoad runs once per
 * view, the first time the page is both created and shown in the ViewPager (setUserVisibleHint).
 * MessageToAll events arrive on the main thread while the view exists.
 */
public abstract class BaseFragment extends Fragment {

    protected SlidingApplication application = SlidingApplication.getInstance();
    protected SongDaoImpl songDaoImpl;
    /** The inflated root of the page, null before onCreateView and after a subclass drops it. */
    protected View view;

    /** True once the view is set up and lazyLoad may run. */
    private boolean isPrepared = false;
    /** True once lazyLoad ran for the current view. */
    private boolean isLoaded = false;

    /** The layout resource of the page. */
    protected abstract int setContentView();

    /** Sets up the views; runs right after the layout is inflated and bound. */
    protected abstract void initView();

    /** Wires the listeners; runs after initView. */
    protected abstract void initListener();

    /** First load of the page's data, when it is first shown. */
    protected abstract void lazyLoad();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(setContentView(), container, false);
            ButterKnife.bind(this, view);
            songDaoImpl = new SongDaoImpl();
            initView();
            initListener();
            isLoaded = false;
        }
        isPrepared = true;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tryLazyLoad();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            tryLazyLoad();
        }
    }

    private void tryLazyLoad() {
        if (isPrepared && !isLoaded && getUserVisibleHint()) {
            isLoaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isPrepared = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Subclasses override this to react to the app's events and call it through super first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageToAll event) {
    }
}
