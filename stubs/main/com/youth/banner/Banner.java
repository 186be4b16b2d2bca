// Stand-in for banner 1.4 (com.youth.banner:banner), which no registry serves (2.x has another
// API). Own code written from the app's calls.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * An image carousel: a ViewPager with one ImageView per image, each filled through the
 * ImageLoader. start() shows the first image and reports it as selected; swipes (unless turned
 * off) and, with auto play, a timer move between images. Style 0 shows no indicator, any other a
 * "page/count" label.
 */
public class Banner extends FrameLayout {
    private static final int AUTO_PLAY_DELAY = 2000;

    private final BannerViewPager mViewPager;
    private final TextView mIndicator;
    private ImageLoader mImageLoader;
    private final List<Object> mImages = new ArrayList<>();
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private boolean mAutoPlay = true;
    private int mBannerStyle = 0;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = mImages.size();
            if (mAutoPlay && count > 1) {
                // From the last image this jumps back to the first and scrolls across all the
                // others, unlike banner 1.4, which pads the pages at both ends so auto play keeps
                // moving forward.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
                postDelayed(this, AUTO_PLAY_DELAY);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new BannerViewPager(context);
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicator = new TextView(context);
        mIndicator.setTextColor(0xFFEEEEEE);
        mIndicator.setVisibility(GONE);
        addView(mIndicator, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    public Banner setBannerStyle(int bannerStyle) {
        mBannerStyle = bannerStyle;
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> images) {
        mImages.clear();
        mImages.addAll(images);
        return this;
    }

    /** Whether a swipe moves between images. */
    public Banner setViewPagerIsScroll(boolean scroll) {
        mViewPager.scrollable = scroll;
        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (mOnPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        }
        mOnPageChangeListener = listener;
        mViewPager.addOnPageChangeListener(listener);
    }

    /** Builds the pages from the images given so far and shows the first one. */
    public Banner start() {
        removeCallbacks(mAutoPlayTask);
        mViewPager.setAdapter(new ImagePagerAdapter());
        mViewPager.setCurrentItem(0, false);
        updateIndicator(0);
        // The first image counts as selected, as a swipe to it would.
        if (mOnPageChangeListener != null && !mImages.isEmpty()) {
            mOnPageChangeListener.onPageSelected(0);
        }
        if (mAutoPlay && mImages.size() > 1) {
            postDelayed(mAutoPlayTask, AUTO_PLAY_DELAY);
        }
        return this;
    }

    private void updateIndicator(int position) {
        // In this stub every style other than 0 shows the same "page/count" text, unlike banner
        // 1.4, where style 1 draws circle dots and only style 2 shows the number.
        mIndicator.setVisibility(mBannerStyle != 0 && !mImages.isEmpty() ? VISIBLE : GONE);
        mIndicator.setText((position + 1) + "/" + mImages.size());
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAutoPlayTask);
        super.onDetachedFromWindow();
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = mImageLoader.createImageView(getContext());
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mImageLoader.displayImage(getContext(), mImages.get(position), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** A ViewPager whose swiping can be turned off. */
    private static class BannerViewPager extends ViewPager {
        boolean scrollable = true;

        BannerViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return scrollable && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return scrollable && super.onTouchEvent(ev);
        }
    }
}
