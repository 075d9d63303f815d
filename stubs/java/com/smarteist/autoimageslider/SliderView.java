// Stand-in for the Android Auto Image Slider library (com.smarteist.autoimageslider), which no registry
// here serves: a FrameLayout holding a ViewPager that shows the SliderViewAdapter's pages and, while
// auto cycling, moves to the next page every few seconds on the main looper.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;

public class SliderView extends FrameLayout {

    private static final long SCROLL_TIME_MS = 2000;

    private final ViewPager pager;
    private boolean cycling;
    // 0: towards the previous page, 1: towards the next page, 2: back and forth between the ends.
    private int autoCycleDirection = 1;
    private boolean forward = true;
    private IndicatorAnimationType indicatorAnimation;
    private SliderAnimations transformAnimation;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            showNextPage();
            postDelayed(this, SCROLL_TIME_MS);
        }
    };

    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSliderAdapter(final SliderViewAdapter<?> sliderAdapter) {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return sliderAdapter.getCount();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = sliderAdapter.createPage(container, position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
    }

    public void startAutoCycle() {
        cycling = true;
        removeCallbacks(cycle);
        postDelayed(cycle, SCROLL_TIME_MS);
    }

    public void stopAutoCycle() {
        cycling = false;
        removeCallbacks(cycle);
    }

    public void setAutoCycleDirection(int direction) {
        autoCycleDirection = direction;
    }

    /**
     * The choice is only stored: this stub draws no page indicator, unlike the library's
     * SliderView, which shows an indicator animated in the chosen style.
     */
    public void setIndicatorAnimation(IndicatorAnimationType animation) {
        indicatorAnimation = animation;
    }

    /**
     * Only stored: the pager keeps its default sliding, unlike the library, which installs a page
     * transformer for the chosen animation.
     */
    public void setSliderTransformAnimation(SliderAnimations animation) {
        transformAnimation = animation;
    }

    private void showNextPage() {
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        if (count < 2) {
            return;
        }
        int current = pager.getCurrentItem();
        int next;
        if (autoCycleDirection == 2) {
            if (current == count - 1) {
                forward = false;
            } else if (current == 0) {
                forward = true;
            }
            next = forward ? current + 1 : current - 1;
        } else if (autoCycleDirection == 0) {
            next = current == 0 ? count - 1 : current - 1;
        } else {
            next = (current + 1) % count;
        }
        pager.setCurrentItem(next, true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cycling) {
            removeCallbacks(cycle);
            postDelayed(cycle, SCROLL_TIME_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }
}
