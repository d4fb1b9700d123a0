package com.albenia.carbuddy.Modules.quickGuide.views;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.albenia.carbuddy.AppHost;
import com.albenia.carbuddy.Modules.CarHome.HomeScreens;
import com.albenia.carbuddy.Modules.CarHome.TLHomeWizardActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.QuickGuideCategories;
import com.albenia.carbuddy.Modules.Database.DBModel.QuickGuideCategoryDescription;
import com.albenia.carbuddy.Modules.Database.DBModel.QuickGuideMain;
import com.albenia.carbuddy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static com.albenia.carbuddy.Modules.CarHome.HomeScreens.drain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quick guide: get started, the categories, the wizard of questions, the full answer. */
@RunWith(RobolectricTestRunner.class)
public class QuickGuideTest {

    @Test
    public void wizardMarksQuestionsReadAndOpensFullAnswers() {
        AppHost host = new AppHost();
        TLHomeWizardActivity home = (TLHomeWizardActivity) host.signUpToHome("Lata", "9811300521");
        drain();
        Activity guide = HomeScreens.openKnowYourCar(host, home);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.quickGuideFirstTimeLayout).getVisibility());
        guide.findViewById(R.id.buttonGetStarted).performClick();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.quickGuideNotFirstTimeLayout).getVisibility());

        // the suggested order of the categories puts "Getting into the car" first; its two questions are unread
        ListView topics = (ListView) guide.findViewById(R.id.quickGuideListView);
        // The adapter builds rows on demand, so row 0 is created here with getView and no recycled
        // view.
        assertEquals(3, topics.getAdapter().getCount());
        View first = topics.getAdapter().getView(0, null, topics);
        assertEquals("Getting into the car", ((TextView) first.findViewById(R.id.textViewHeading)).getText().toString());
        // The mark reads as questions read over questions in the category: 0 read of 2.
        assertEquals("0/2", ((TextView) first.findViewById(R.id.textViewMark)).getText().toString());
        // performClick on the detached row fires the row view's own click listener; the list's
        // item-click listener plays no part.
        first.performClick();

        Activity wizard = host.next();
        ViewPager questions = (ViewPager) wizard.findViewById(R.id.viewpager_document);
        // Two pages, one for each question in the category.
        assertEquals(2, questions.getAdapter().getCount());
        assertEquals("How do I unlock the doors with the remote?", text(questions, 0, R.id.textViewQuestion));
        page(questions, 0).findViewById(R.id.textViewIKnow).performClick();
        // Runs pending work so the pager's move to the next page has happened before
        // getCurrentItem is read.
        AppHost.idle();
        assertEquals(1, questions.getCurrentItem());

        page(questions, 1).findViewById(R.id.textViewLearnHow).performClick();
        Activity full = host.next();
        assertEquals("How do I adjust the driver's seat?", ((TextView) full.findViewById(R.id.textViewQuestion)).getText().toString());
        assertEquals("Lift the bar under the front of the seat and slide the seat; turn the knob on the side to change the backrest angle.",
                shadowOf((android.webkit.WebView) full.findViewById(R.id.webViewAnswer)).getLastLoadDataWithBaseURL().data);
        full.onBackPressed();

        // without a connection "I know" only says so
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network infos are saved so they can be put back after the offline check.
        NetworkInfo wifi = network.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = network.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            // Each type is replaced by a disconnected NetworkInfo, so both Wi-Fi and mobile report
            // no connection.
            shadowOf(network).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
        page(questions, 1).findViewById(R.id.textViewIKnow).performClick();
        assertEquals(wizard.getString(R.string.no_internet_connection_toast), ShadowToast.getTextOfLatestToast());
        // The wizard stays open, so the offline press did not count as reading the question.
        assertFalse(wizard.isFinishing());
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);

        // "I know" on the last question closes the wizard; both questions are stored as read
        page(questions, 1).findViewById(R.id.textViewIKnow).performClick();
        assertTrue(wizard.isFinishing());
        QuickGuideCategories stored = QuickGuideMain.getQuickGuideData().getQuickGuideCategories().get(0);
        // Two read: the question answered on page 0 and this last one.
        assertEquals(2, stored.getCategoryTotalRead());
        for (QuickGuideCategoryDescription question : stored.getQuickGuideCategoriesDescription()) {
            // The question text is the assertion message, so a failure names the unread question.
            assertTrue(question.getQuestion(), question.getReadStatus());
        }
        // Once the wizard finishes, the category list comes back and is taken as the next screen.
        Activity back = host.next();
        ListView again = (ListView) back.findViewById(R.id.quickGuideListView);
        // Row 0 is built again from the reopened list's adapter; the all-done image shows once
        // every question in the category is read.
        assertEquals(View.VISIBLE, again.getAdapter().getView(0, null, again).findViewById(R.id.imageViewAllDone).getVisibility());
    }

    /**
     * Gets a page's view through the adapter's getItem, so this relies on getItem returning the
     * fragment the pager already shows. A new fragment would have no view yet.
     */
    private static View page(ViewPager pages, int page) {
        return ((FragmentPagerAdapter) pages.getAdapter()).getItem(page).getView();
    }

    private static String text(ViewPager pages, int page, int id) {
        return ((TextView) page(pages, page).findViewById(id)).getText().toString();
    }
}
