/*
 * Feeds the home screen's circle carousel. It is a FragmentPagerAdapter over a long repeating run
 * of pages, each a HomeCarouselPagerFragment for the BuildConfig.circleMenuArray entry at that
 * position modulo the entry count. On each scroll callback it blends the activity background
 * between the two pages' colours and shrinks the current page's root while growing the next one.
 * It finds those roots through the tags FragmentPagerAdapter gives its fragments. The pager and
 * background layout are read from the activity in the constructor, so both must exist before the
 * adapter is built.
 */
package com.albenia.carbuddy.Modules.CarHome;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.albenia.carbuddy.BuildConfig;
import com.albenia.carbuddy.R;

import java.util.ArrayList;
import java.util.List;

public class HomeCarouselPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    private FragmentManager fm;
    private int circleCount;
    private final int DEFAULT_CIRCLE_COUNT = 5;
    List<Integer> colorArray = new ArrayList<Integer>();
    private TLHomeWizardActivity context;
    private String TAG = getClass().getSimpleName();
    ViewPager mViewPager;
    LinearLayout mMainLayout;
    ArgbEvaluator argbEvaluator;
    ValueAnimator mColorAnimation;



    public HomeCarouselPagerAdapter(TLHomeWizardActivity context, FragmentManager fm) {
        super(fm);
        this.fm = fm;
        this.context = context;

        mViewPager = context.pager;

        mMainLayout = context.mBackground;
        String[] circleMenuArray = BuildConfig.circleMenuArray;
        // The colour resource array must hold at least circleCount entries, because the loop below
        // copies the first circleCount of them by index.
        circleCount = circleMenuArray.length;
        int[] colors = new int[circleCount];

        if (colors.length > 0) {
            colors = context.getResources().getIntArray(R.array.homeCircleColorArray);
        }

        for (int i = 0; i < circleCount; i++) {
            if (i <= circleCount) {
                colorArray.add(colors[i]);
            } else {
                colorArray.add(colors[circleCount - 6]);
            }
        }

        argbEvaluator = new ArgbEvaluator();

        mColorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorArray);
        mColorAnimation.setDuration((circleCount - 1) * 10000000000L);
        mColorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                mMainLayout.setBackgroundColor((Integer) animator.getAnimatedValue());
            }
        });

    }

    @Override
    public int getCount() {
        // The page count is many times CIRCLE_COUNT so the carousel can be swiped for a long way.
        // For example, if CIRCLE_COUNT were 5 there would be 5000 pages, with the menu entries
        // repeating every 5.
        return TLHomeWizardActivity.CIRCLE_COUNT * 1000;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Worked blend: with 5 circles, position 7 and offset 0.5, the background is halfway
        // between colourArray[2] and colourArray[3].
        int nextPosition = position + 1;

        // Blend the background between the colours of the current and next page
        mMainLayout.setBackgroundColor((Integer) argbEvaluator.evaluate(positionOffset, colorArray.get(position % circleCount), colorArray.get((position + 1) % circleCount)));

        try {
            if (getRootView(position) != null) {

                HomeCarouselLinearLayout current = (HomeCarouselLinearLayout) getRootView(position);

                if (current != null) {
                    // The current page's scale runs from 1 down to 0.57 as the offset goes from 0
                    // to 1, while the next page's scale runs from 0.57 up to 1. At offset 0.5 both
                    // pages are at 0.785.
                    current.setScaleBoth(1 - 0.43f * positionOffset);
                }
            }

            if (getRootView(nextPosition) != null) {

                HomeCarouselLinearLayout next = (HomeCarouselLinearLayout) getRootView(nextPosition);
                if (next != null)

                    next.setScaleBoth(0.57f + 0.43f * positionOffset);
            }

        } catch (Throwable throwable) {

            // Lookup or cast failures are printed and logged rather than rethrown, so a bad frame
            // does not stop scrolling.
            throwable.printStackTrace();
            String message = throwable.getMessage();
            Log.e(TAG, message);
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public Fragment getItem(int position) {
        String[] circleMenuArray = BuildConfig.circleMenuArray;
        // Each page starts at scale 0.57f, the same minimum that onPageScrolled uses, and shows
        // the menu entry at position modulo circleCount.
        return HomeCarouselPagerFragment.newInstance(context, position, 0.57f, circleCount, circleMenuArray[position % circleCount]);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private String getFragmentTag(int pos) {
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter assigns to
        // fragments it adds when item ids equal positions.
        return "android:switcher:" + context.pager.getId() + ":" + pos;
    }

    private View getRootView(int index) {
        // This returns null for a negative index, for a page whose fragment has not been created,
        // or for one whose view is not built yet; otherwise it returns the view with id root
        // inside that fragment.
        if (fm != null && index >= 0) {

            Fragment frag = fm.findFragmentByTag(getFragmentTag(index));
            if (frag != null && frag.getView() != null) {
                return frag.getView().findViewById(R.id.root);
            }
        }
        return null;
    }
}
