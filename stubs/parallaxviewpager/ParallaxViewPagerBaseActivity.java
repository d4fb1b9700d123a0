package parallaxviewpager;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;

import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;

/**
 * Stand-in for the parallax view pager's base activity (built on the app's base activity): a
 * header above a ViewPager of scrolling pages. The subclass sets mViewPager and mHeader in
 * onCreate, the header sizes in initValues and mAdapter in setupAdapter. Whenever the content of
 * the page in view scrolls, or another page comes into view, scrollHeader gets that page's
 * scroll offset (0 at its top; Integer.MAX_VALUE for a list past its first item) to move the
 * header with.
 */
public abstract class ParallaxViewPagerBaseActivity extends MyCarBaseActivity {
    protected final String TAG = getClass().getSimpleName();
    protected ViewPager mViewPager;
    protected View mHeader;
    protected ParallaxFragmentPagerAdapter mAdapter;
    protected int mNumFragments;
    protected int mHeaderHeight;
    protected int mMinHeaderHeight;
    protected int mMinHeaderTranslation;

    protected abstract void initValues();

    protected abstract void setupAdapter();

    protected abstract void scrollHeader(int scrollY);

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mViewPager != null) {
            mViewPager.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    scrollHeader(visiblePageScrollY());
                }
            });
        }
    }

    /** For the pager or a tab strip that passes the pager's events on: settles the header on each new page. */
    protected ViewPager.OnPageChangeListener getViewPagerChangeListener() {
        return new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    scrollHeader(visiblePageScrollY());
                }
            }
        };
    }

    /** The page nearest the pager's scroll position is the one in view. */
    private int visiblePageScrollY() {
        View page = null;
        int scrollX = mViewPager.getScrollX();
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            View child = mViewPager.getChildAt(i);
            if (page == null || Math.abs(child.getLeft() - scrollX) < Math.abs(page.getLeft() - scrollX)) {
                page = child;
            }
        }
        return page == null ? 0 : scrollY(page);
    }

    /** The scroll offset of the first scrolled view in the page. */
    private static int scrollY(View view) {
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            View first = list.getChildAt(0);
            if (first == null) {
                return 0;
            }
            return list.getFirstVisiblePosition() == 0 ? list.getPaddingTop() - first.getTop() : Integer.MAX_VALUE;
        }
        if (view instanceof RecyclerView) {
            return ((RecyclerView) view).computeVerticalScrollOffset();
        }
        if (view.getScrollY() != 0) {
            return view.getScrollY();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                int scrollY = scrollY(group.getChildAt(i));
                if (scrollY != 0) {
                    return scrollY;
                }
            }
        }
        return 0;
    }
}
