package parallaxviewpager;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Stand-in for the parallax view pager's adapter: a fragment pager adapter with a page count fixed
 * when it is made.
 */
public abstract class ParallaxFragmentPagerAdapter extends FragmentPagerAdapter {
    private final int mNumFragments;

    public ParallaxFragmentPagerAdapter(FragmentManager fm, int numFragments) {
        super(fm);
        mNumFragments = numFragments;
    }

    @Override
    public int getCount() {
        return mNumFragments;
    }
}
