// Stand-in for BannerViewPager (com.zhpan.bannerview), which no registry here serves: a
// RelativeLayout hosting a ViewPager2, with the members the app calls. As in the library it loops
// and auto-plays (every 3 s, paused while touched, off screen or when the lifecycle pauses), and
// page callbacks and getCurrentItem use real positions. Page styles: NORMAL (0) and the multi-page
// styles (2, 4, 8; 8 scales the side pages), with page margin and reveal widths. It draws no
// page indicator.
package com.zhpan.bannerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.bannerview.utils.BannerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps pager positions: the inner ViewPager2 pages over the adapter's virtual count, and
 * positions in its scroll and selection callbacks are turned back into list indexes before the
 * registered callbacks get them. Page style, margin and reveal widths are read only in create(),
 * so they must be set before it. Auto-play posts one runnable on the main looper, with isLooping
 * keeping it from being posted twice. When the next pager item would pass the adapter's count, the
 * runnable jumps without animation to the next list index in the middle of the virtual range.
 */
public class BannerViewPager<T> extends android.widget.RelativeLayout {

    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    private static final int PAGE_STYLE_NORMAL = 0;
    private static final int PAGE_STYLE_MULTI_PAGE_SCALE = 1 << 3;
    private static final float DEFAULT_MIN_SCALE = 0.85f;
    private static final long INTERVAL = 3000L;

    private final ViewPager2 mViewPager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<ViewPager2.OnPageChangeCallback> mCallbacks = new ArrayList<>();
    private BaseBannerAdapter<T> mBannerPagerAdapter;
    private OnPageClickListener mOnPageClickListener;
    private int mPageStyle = PAGE_STYLE_NORMAL;
    private float mPageScale = DEFAULT_MIN_SCALE;
    private int mPageMargin = BannerUtils.dp2px(20f);
    private int mLeftRevealWidth;
    private int mRightRevealWidth;
    /**
     * Looping and auto-play are fixed on here, and the interval is fixed at three seconds; in the
     * library setCanLoop, setAutoPlay and setInterval can change them.
     */
    private final boolean mCanLoop = true;
    private final boolean mAutoPlay = true;
    private int mCurrentPosition;
    private boolean isLooping;

    private final Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            if (mBannerPagerAdapter == null || mBannerPagerAdapter.getListSize() <= 1) {
                isLooping = false;
                return;
            }
            int next = mViewPager.getCurrentItem() + 1;
            if (next >= mBannerPagerAdapter.getItemCount()) {
                resetCurrentItem((mCurrentPosition + 1) % mBannerPagerAdapter.getListSize());
            } else {
                mViewPager.setCurrentItem(next, true);
            }
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager2(context);
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int realPosition = realPosition(position);
                for (ViewPager2.OnPageChangeCallback callback : new ArrayList<>(mCallbacks)) {
                    callback.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = realPosition(position);
                dispatchPageSelected(mCurrentPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                for (ViewPager2.OnPageChangeCallback callback : new ArrayList<>(mCallbacks)) {
                    callback.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        mBannerPagerAdapter = adapter;
        return this;
    }

    public BaseBannerAdapter<T> getAdapter() {
        return mBannerPagerAdapter;
    }

    public BannerViewPager<T> setPageStyle(int pageStyle) {
        return setPageStyle(pageStyle, DEFAULT_MIN_SCALE);
    }

    public BannerViewPager<T> setPageStyle(int pageStyle, float pageScale) {
        mPageStyle = pageStyle;
        mPageScale = pageScale;
        return this;
    }

    public BannerViewPager<T> setPageMargin(int pageMargin) {
        mPageMargin = pageMargin;
        return this;
    }

    public BannerViewPager<T> setRevealWidth(int leftRevealWidth, int rightRevealWidth) {
        mLeftRevealWidth = leftRevealWidth;
        mRightRevealWidth = rightRevealWidth;
        return this;
    }

    public BannerViewPager<T> setLifecycleRegistry(Lifecycle lifecycleRegistry) {
        lifecycleRegistry.addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onResume(@NonNull LifecycleOwner owner) {
                startLoop();
            }

            @Override
            public void onPause(@NonNull LifecycleOwner owner) {
                stopLoop();
            }

            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                stopLoop();
            }
        });
        return this;
    }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener onPageClickListener) {
        mOnPageClickListener = onPageClickListener;
        if (mBannerPagerAdapter != null) {
            mBannerPagerAdapter.setPageClickListener(onPageClickListener);
        }
        return this;
    }

    public BannerViewPager<T> registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        mCallbacks.add(callback);
        return this;
    }

    public void create() {
        if (mBannerPagerAdapter == null) {
            throw new NullPointerException("You must set adapter for BannerViewPager");
        }
        mBannerPagerAdapter.setCanLoop(mCanLoop);
        mBannerPagerAdapter.setPageClickListener(mOnPageClickListener);
        mViewPager.setAdapter(mBannerPagerAdapter);
        CompositePageTransformer transformer = new CompositePageTransformer();
        transformer.addTransformer(new MarginPageTransformer(mPageMargin));
        if (mPageStyle != PAGE_STYLE_NORMAL) {
            RecyclerView recyclerView = (RecyclerView) mViewPager.getChildAt(0);
            recyclerView.setPadding(Math.max(mPageMargin + mLeftRevealWidth, 0), 0,
                    Math.max(mPageMargin + mRightRevealWidth, 0), 0);
            recyclerView.setClipToPadding(false);
            mViewPager.setOffscreenPageLimit(2);
            // Only style 8 adds a transformer here, so style 4 pages like style 2; the library
            // gives its overlap style an overlapping page transformer.
            if (mPageStyle == PAGE_STYLE_MULTI_PAGE_SCALE) {
                transformer.addTransformer(new ScaleInTransformer(mPageScale));
            }
        }
        mViewPager.setPageTransformer(transformer);
        startLoop();
    }

    public void refreshData(List<? extends T> list) {
        if (list == null || mBannerPagerAdapter == null) {
            return;
        }
        stopLoop();
        mBannerPagerAdapter.setData(list);
        mBannerPagerAdapter.notifyDataSetChanged();
        resetCurrentItem(mCurrentPosition < list.size() ? mCurrentPosition : 0);
        startLoop();
    }

    public int getCurrentItem() {
        return mCurrentPosition;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopLoop();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                startLoop();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    private int realPosition(int position) {
        return mBannerPagerAdapter == null ? position : mBannerPagerAdapter.getRealPosition(position);
    }

    private void dispatchPageSelected(int realPosition) {
        for (ViewPager2.OnPageChangeCallback callback : new ArrayList<>(mCallbacks)) {
            callback.onPageSelected(realPosition);
        }
    }

    // Moves to a real position without animation. ViewPager2 reports no selection when the
    // pager item stays the same, so that case is reported here.
    private void resetCurrentItem(int item) {
        int size = mBannerPagerAdapter.getListSize();
        int target = item;
        if (mCanLoop && size > 1) {
            int middle = BaseBannerAdapter.MAX_VALUE / 2;
            target = middle - middle % size + item;
        }
        boolean unchanged = mViewPager.getCurrentItem() == target;
        mViewPager.setCurrentItem(target, false);
        mCurrentPosition = item;
        if (unchanged && size > 0) {
            dispatchPageSelected(item);
        }
    }

    private void startLoop() {
        if (!isLooping && mAutoPlay && mBannerPagerAdapter != null
                && mBannerPagerAdapter.getListSize() > 1 && isAttachedToWindow()) {
            mHandler.postDelayed(mLoopRunnable, INTERVAL);
            isLooping = true;
        }
    }

    private void stopLoop() {
        if (isLooping) {
            mHandler.removeCallbacks(mLoopRunnable);
            isLooping = false;
        }
    }

    // Shrinks the pages beside the current one down to minScale.
    private static final class ScaleInTransformer implements ViewPager2.PageTransformer {
        private final float mMinScale;

        ScaleInTransformer(float minScale) {
            mMinScale = minScale;
        }

        @Override
        public void transformPage(@NonNull View view, float position) {
            view.setElevation(-Math.abs(position));
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();
            view.setPivotY(pageHeight / 2f);
            view.setPivotX(pageWidth / 2f);
            if (position < -1) {
                view.setScaleX(mMinScale);
                view.setScaleY(mMinScale);
                view.setPivotX(pageWidth);
            } else if (position <= 1) {
                float scaleFactor;
                if (position < 0) {
                    scaleFactor = (1 + position) * (1 - mMinScale) + mMinScale;
                    view.setPivotX(pageWidth * (0.5f + 0.5f * -position));
                } else {
                    scaleFactor = (1 - position) * (1 - mMinScale) + mMinScale;
                    view.setPivotX(pageWidth * ((1 - position) * 0.5f));
                }
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
            } else {
                view.setPivotX(0);
                view.setScaleX(mMinScale);
                view.setScaleY(mMinScale);
            }
        }
    }
}
