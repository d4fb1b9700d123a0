/*
 * Drives the Know your car screens as a person would for a user signed up to home: it opens the
 * owner's manual tab, taps the Interior section and then a category, and checks the titles, tabs
 * and texts each screen shows. AppHost's next() opens each activity the app asks for, and drain()
 * clears pending requests before steps that must see only the next one.
 */
package com.albenia.carbuddy.Modules.AboutCar.Views;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.albenia.carbuddy.AppHost;
import com.albenia.carbuddy.Modules.CarHome.HomeScreens;
import com.albenia.carbuddy.Modules.CarHome.TLHomeWizardActivity;
import com.albenia.carbuddy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.albenia.carbuddy.Modules.CarHome.HomeScreens.drain;
import static org.junit.Assert.assertEquals;

/** Know your car: the owner's manual sections, their categories and the answers. */
@RunWith(RobolectricTestRunner.class)
public class KnowYourCarTest {

    @Test
    public void manualCategoriesOpenTheirAnswers() {
        AppHost host = new AppHost();
        TLHomeWizardActivity home = (TLHomeWizardActivity) host.signUpToHome("Kiran", "9811300511");
        // Drops requests left from sign-up, because openKnowYourCar peeks at pending requests to
        // decide whether its first tap opened a screen.
        drain();
        Activity guide = HomeScreens.openKnowYourCar(host, home);
        ((TabLayout) guide.findViewById(R.id.tabsQuickGuide)).getTabAt(1).select();
        // Runs the work the tab switch posted, so the manual list exists before it is read.
        AppHost.idle();
        ListView sections = (ListView) guide.findViewById(R.id.listViewOwnerManual);
        assertEquals(2, sections.getAdapter().getCount());
        assertEquals("Interior", sections.getAdapter().getItem(1));
        // The adapter builds this row afresh and no list holds it, so only a listener set on the
        // row itself can answer this click.
        sections.getAdapter().getView(1, null, sections).performClick();

        Activity manual = host.next();
        ViewPager pages = (ViewPager) manual.findViewById(R.id.view_pager);
        // Section 1 (Interior) opens the manual on page 1.
        assertEquals(1, pages.getCurrentItem());
        assertEquals("Interior", pages.getAdapter().getPageTitle(1));
        ListView categories = categories(pages, 1);
        assertEquals("Instrument cluster", categories.getAdapter().getItem(0));
        categories.performItemClick(categories.getAdapter().getView(0, null, categories), 0, 0);

        // one tab per sub-category, each with its text
        Activity answer = host.next();
        assertEquals("Instrument cluster", ((TextView) answer.findViewById(R.id.owner_manual_title)).getText().toString());
        ViewPager answers = (ViewPager) answer.findViewById(R.id.viewpagerKYCDetail);
        assertEquals(2, answers.getAdapter().getCount());
        assertEquals("Fuel gauge", answers.getAdapter().getPageTitle(1));
        assertEquals("A red oil can lamp while driving means low oil pressure: stop the engine as soon as it is safe.", text(answers, 0));
        answers.setCurrentItem(1);
        // Lets the pager build page 1's fragment, whose view text() reads.
        AppHost.idle();
        assertEquals("The arrow next to the pump symbol shows on which side the fuel filler is.", text(answers, 1));
        answer.onBackPressed();
        // Forgets requests left from going back, so the next host.next() opens only what the next
        // tap asks for.
        drain();

        // a category without sub-categories shows its own text on one page, without tabs
        pages.setCurrentItem(0);
        AppHost.idle();
        categories = categories(pages, 0);
        assertEquals(3, categories.getAdapter().getCount());
        // Row 2 is the category with no sub-categories. performItemClick reaches the list's item
        // listener with position and id 2.
        categories.performItemClick(categories.getAdapter().getView(2, null, categories), 2, 2);
        answer = host.next();
        answers = (ViewPager) answer.findViewById(R.id.viewpagerKYCDetail);
        assertEquals(1, answers.getAdapter().getCount());
        assertEquals(View.GONE, answer.findViewById(R.id.tabsKYCDetail).getVisibility());
        assertEquals("Push the right stalk down for one wipe, up for continuous wiping; pull it to wash the windscreen.", text(answers, 0));
    }

    /**
     * getView() is null until the page's fragment has built its view, so the pager is moved and
     * the main thread idled before these helpers read a page.
     */
    private static ListView categories(ViewPager pages, int page) {
        return (ListView) ((FragmentPagerAdapter) pages.getAdapter()).getItem(page).getView().findViewById(R.id.listViewKycCategories);
    }

    private static String text(ViewPager pages, int page) {
        return ((TextView) ((FragmentPagerAdapter) pages.getAdapter()).getItem(page).getView().findViewById(R.id.textViewKYCDetail)).getText().toString();
    }
}
