/*
 * Tests search, reached from an owner's-manual section of the know-your-car screen through the
 * search menu item. Typing a word sends a search intent that type hands back to the same singleTop
 * SearchActivity. The result pager then shows one tab per source, each titled with its hit count.
 * The test also covers the no-result text, recent searches shown in place of popular ones after a
 * search, replaying a tapped recent search, and the suggestions provider's registration. hits
 * reaches a tab's result list through the pager's fragment.
 */
package com.albenia.carbuddy.Modules.Search.Views;

import android.app.Activity;
import android.app.Application;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.albenia.carbuddy.AppHost;
import com.albenia.carbuddy.Modules.CarHome.HomeScreens;
import com.albenia.carbuddy.Modules.CarHome.TLHomeWizardActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.RecentSearches;
import com.albenia.carbuddy.Modules.Search.Mapper.SearchResult;
import com.albenia.carbuddy.Modules.Search.SearchSuggestionProvider;
import com.albenia.carbuddy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.test.platform.app.InstrumentationRegistry;

import static com.albenia.carbuddy.Modules.CarHome.HomeScreens.drain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Search: the manual and quick guide searched as one types, answers, recent searches. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchShowsTabsOpensAnswersAndKeepsRecentSearches() throws Exception {
        AppHost host = new AppHost();
        TLHomeWizardActivity home = (TLHomeWizardActivity) host.signUpToHome("Nisha", "9811300531");
        drain();
        Activity guide = HomeScreens.openKnowYourCar(host, home);
        ((TabLayout) guide.findViewById(R.id.tabsQuickGuide)).getTabAt(1).select();
        AppHost.idle();
        ListView sections = (ListView) guide.findViewById(R.id.listViewOwnerManual);
        sections.getAdapter().getView(0, null, sections).performClick();
        Activity manual = host.next();
        // The search entry is in the manual screen's options menu.
        shadowOf(manual).clickMenuItem(R.id.action_search);
        SearchActivity search = (SearchActivity) host.next();
        AppHost.wait(100);

        // nothing searched yet: the popular searches
        TextView label = (TextView) search.findViewById(R.id.textViewRecentSearchLabel);
        ListView recent = (ListView) search.findViewById(R.id.listViewRecentSearches);
        assertEquals(search.getString(R.string.search_popular_label), label.getText().toString());
        // Before any search the list holds popular searches, with Headlamps first.
        assertEquals("Headlamps", recent.getAdapter().getItem(0));

        // "oil" is in a quick guide question and in a manual text: one tab each
        ViewPager tabs = type(search, "oil");
        // "oil" has one hit in each source, so there are two tabs, each titled with a count of 1.
        assertEquals(2, tabs.getAdapter().getCount());
        assertEquals("Quick Guide (1)", tabs.getAdapter().getPageTitle(0));
        assertEquals("Owner's Manual (1)", tabs.getAdapter().getPageTitle(1));
        ListView hits = hits(tabs, 0);
        assertEquals("Where do I check the engine oil?", ((SearchResult) hits.getAdapter().getItem(0)).getDisplayString());
        // Tapping a hit shows its answer inside the search screen's detail frame, not in a new
        // activity.
        hits.performItemClick(hits.getAdapter().getView(0, null, hits), 0, 0);
        AppHost.idle();
        TextView answer = (TextView) search.findViewById(R.id.frameSearchDetails).findViewById(R.id.textViewKYCDetail);
        assertEquals("Open the bonnet; the dipstick with the yellow handle is at the front of the engine. The level must be between the two marks.", answer.getText().toString());
        // Opening a hit stores the query; getLastTenSearches puts it at index 0 here.
        assertEquals("oil", RecentSearches.getLastTenSearches().get(0).getSearchedString());

        // back clears the results; the search is first among the recent ones
        search.onBackPressed();
        // Back clears the results, and the label switches from popular to recent searches with
        // "oil" on top.
        AppHost.idle();
        assertEquals(search.getString(R.string.search_recent_label), label.getText().toString());
        assertEquals("oil", recent.getAdapter().getItem(0));

        // a word found nowhere
        TextView none = (TextView) type(search, "sunroof").getRootView().findViewById(R.id.textViewNoResult);
        // With no hit in either source the no-result text is shown, quoting the word.
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("No results for \"sunroof\"", none.getText().toString());

        // a tapped recent search is searched again
        search.onBackPressed();
        AppHost.idle();
        recent.performItemClick(recent.getAdapter().getView(0, null, recent), 0, 0);
        // The tap starts a fresh ACTION_SEARCH intent carrying the stored query in
        // SearchManager.QUERY.
        Intent again = drain();
        assertEquals(Intent.ACTION_SEARCH, again.getAction());
        assertEquals("oil", again.getStringExtra(SearchManager.QUERY));

        // the recent-query suggestions provider is registered under its authority
        Application app = RuntimeEnvironment.getApplication();
        // resolveContentProvider finds the provider only if the manifest declares that authority.
        assertNotNull(app.getPackageManager().resolveContentProvider(SearchSuggestionProvider.AUTHORITY, 0));
    }

    /**
     * Types the word; each edit sends the search to the screen again, which the system hands to the
     * screen on top (it is singleTop). Returns the result pager.
     */
    private static ViewPager type(SearchActivity search, String word) throws Exception {
        ((EditText) search.findViewById(R.id.editview)).setText(word);
        // Setting the text makes the screen start a search intent; drain returns that intent.
        Intent asked = drain();
        ActivityInfo info = search.getPackageManager().getActivityInfo(asked.getComponent(), 0);
        // Handing the intent back through onNewIntent copies the system only because the activity
        // is singleTop; this guards that assumption.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, info.launchMode);
        // Delivers the intent to the existing instance, as the system does for a singleTop
        // activity already on top.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(search, asked);
        AppHost.idle();
        return (ViewPager) search.findViewById(R.id.viewpagerSearchResult);
    }

    private static ListView hits(ViewPager tabs, int tab) {
        // A tab's hits are in the listViewRecentSearch list inside the view of the fragment the
        // pager adapter returns for that tab.
        return (ListView) ((FragmentStatePagerAdapter) tabs.getAdapter()).getItem(tab).getView().findViewById(R.id.listViewRecentSearch);
    }
}
