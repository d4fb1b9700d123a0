/*
 * Hosts the search screen: a toggleable text field, a list of recent searches, and fragment
 * containers for results and for a detail view. Typing non-empty text or tapping a recent entry
 * starts an ACTION_SEARCH intent carrying the query; onNewIntent handles such intents by replacing
 * the results fragment, which calls back into saveAndRefreshRecent, hideKeyBoard and
 * loadSearchDetail. Recent searches are loaded in onResume and kept most-recent-first in
 * searchData. Back clears every pushed fragment at once and leaves the screen only when none
 * remain.
 */
package com.albenia.carbuddy.Modules.Search.Views;

import android.app.SearchManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.albenia.carbuddy.EventManager;
import com.albenia.carbuddy.Modules.AboutCar.Views.KYCDetailFragment;
import com.albenia.carbuddy.Modules.CarHome.TLHomeWizardActivity;
import com.albenia.carbuddy.Modules.CarProfile.Activities.GetNameActivity;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.Car;
import com.albenia.carbuddy.Modules.Search.Controller.DataController;
import com.albenia.carbuddy.Modules.Search.Controller.RecentListAdapter;
import com.albenia.carbuddy.Modules.Utility.TLFonts;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.Utility.TLWizRocket;
import com.albenia.carbuddy.R;
import com.google.android.gms.analytics.HitBuilders;
import com.moengage.widgets.NudgeView;

import java.util.List;

public class SearchActivity extends MyCarBaseActivity {

    /**
     * Query currently being searched; set from the text field or a tapped recent entry, and saved
     * by saveAndRefreshRecent.
     */
    private String mSearchString;
    /**
     * True only after the text field becomes empty; afterTextChanged clears it again before any
     * typed search, and the results fragment reads it through isSearchSubmitted().
     */
    private boolean isSearchSubmitted;
    private ListView mListViewRecentSearches;
    private RecentListAdapter adapterRecentSearch;
    private List<String> searchData;
    private TextView mTextViewRecentSearchLabel;
    /**
     * Set once a recent search has been saved or tapped; tells onBackPressed to restore the
     * default recent-searches label.
     */
    private boolean recentSearchLabel_bool = false;
    private EditText mEditview;
    private SearchView searchView;
    public boolean isSearchSubmitted() {
        return isSearchSubmitted;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TLUtility.setSplunk(this);
        // Without a stored user name the screen hands over to name entry and finishes, so none of
        // the views below are created.
        if(MyCarApplication.getUser_2().getName() == null){
            Intent intent = new Intent(this, GetNameActivity.class);
            startActivity(intent);
            finish();
        }
        else {
            Car car = MyCarApplication.getCar();
            List<Car> ListCars;
            ListCars = Car.getAllCar();

            // With no saved cars control goes to goToBrands instead and no layout is set here.
            if (ListCars.size() == 0) {
                goToBrands(this);
            } else {
                setContentView(R.layout.activity_search);
                TLWizRocket wizRocket = new TLWizRocket(this, "Search22");
                setupToolbar();
                initializeViews();

                // Looks up the search view again after 80 ms and switches it to its line state,
                // which through the listener set in setupToolbar shows and focuses the text field.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        searchView = (SearchView) findViewById(R.id.dribSearchView);
                        searchView.changeLine();
                    }
                }, 80);
                mListViewRecentSearches.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        mSearchString = searchData.get(i);
                        searchView.changeLine();
                        // setText also fires the TextWatcher, which runs performSearch itself for
                        // this non-empty text before the explicit search intent below is started.
                        mEditview.setText(mSearchString);
                        recentSearchLabel_bool = true;
                        saveAndRefreshRecent();

                        Intent searchIntent = new Intent(getApplicationContext(), SearchActivity.class);
                        searchIntent.putExtra(SearchManager.QUERY, mSearchString);
                        searchIntent.setAction(Intent.ACTION_SEARCH);
                        startActivity(searchIntent);
                    }
                });
            }
        }
    }
    @Override
    protected void onStart(){
        super.onStart();
        // Screen tracking is skipped when the application has no analytics tracker.
        if (MyCarApplication.tracker != null) {
            MyCarApplication.tracker.setScreenName("search");
            MyCarApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
    private void doBackButtonWork() {
        // When this activity is the root of its task, the home screen is started first so that
        // finishing leaves it in place.
        if (isTaskRoot()) {
            Intent homeIntent = new Intent(this, TLHomeWizardActivity.class);
            startActivity(homeIntent);

        }
        finish();
        TLUtility.activity2to1transition(this);
    }
    @Override
    protected int getLayoutResource() {
        // onCreate sets the layout itself with setContentView, after the name and car checks.
        return 0;
    }

    @Override
    protected String getCurrentScreenName() {
        return "Search";
    }

    private void setupToolbar() {
        try {
            Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(mToolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mEditview= (EditText) findViewById(R.id.editview);
            searchView = (SearchView) findViewById(R.id.dribSearchView);
            // Tapping the search icon clears the field and switches to the line state.
            searchView.setOnClickSearchListener(new SearchView.OnClickSearchListener() {
                @Override
                public void onClickSearch() {
                    mEditview.setText("");
                    searchView.changeLine();
                }
            });
            searchView.setOnChangeListener(new SearchView.OnChangeListener() {
                @Override
                public void onChange(SearchView.State state) {
                    // The view's state drives the text field: shown and focused for typing in
                    // LINE, hidden in SEARCH, which onOptionsItemSelected switches to.
                    switch (state){
                        case LINE:
                            mEditview.setVisibility(View.VISIBLE);
                            mEditview.setFocusable(true);
                            mEditview.setFocusableInTouchMode(true);
                            mEditview.requestFocus();
                            break;
                        case SEARCH:
                            mEditview.setVisibility(View.GONE);
                            break;
                    }
                }
            });
            mEditview.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The flag stays true only when the text becomes empty, e.g. after the clear
                    // in onBackPressed or the search-icon tap; each non-empty edit resets it and
                    // searches at once, so every keystroke starts a new search intent and
                    // registers a Search event.
                    isSearchSubmitted=true;
                    mSearchString=String.valueOf(editable);
                    if (editable.length()>0){
                        isSearchSubmitted=false;
                        performSearch();
                        EventManager eventManager = new EventManager(SearchActivity.this, "Search");
                        eventManager.registerEvent();
                    }
                }
            });
            mEditview.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if(actionId == EditorInfo.IME_ACTION_DONE) {
                        InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        in.hideSoftInputFromWindow(mEditview.getWindowToken(), 0);
                    }
                    // Returning false leaves the default editor-action handling in place after the
                    // keyboard is hidden.
                    return false;
                }
            });
        } catch (Exception e) {
            // Exceptions here, as in the class's other try blocks, are only logged, and not even
            // that when the message is null; later steps in the block are skipped.
            if (e.getMessage() != null)
                Log.e("Search", "" + e.getMessage());
        }
    }

    private void initializeViews() {
        try{
            mListViewRecentSearches = (ListView) findViewById(R.id.listViewRecentSearches);
            mTextViewRecentSearchLabel = (TextView) findViewById(R.id.textViewRecentSearchLabel);
            TLFonts.setFontGoBold(getAssets(), mTextViewRecentSearchLabel);
            NudgeView nv = (NudgeView) findViewById(R.id.nudge);
            nv.initialiseNudgeView(this);
        }
        catch (Exception e){
            if (e.getMessage() != null)
                Log.e("Search", "" + e.getMessage());
        }

    }

    /**
     * Callers must wait until initializeViews has found the label view.
     */
    public void setRecentSearchHeader(String label){
        mTextViewRecentSearchLabel.setText(label);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        try {
            // Only ACTION_SEARCH intents are handled; others just pass to super.
            if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
                String query = intent.getStringExtra(SearchManager.QUERY);
                Log.d("Search string", query);
                FragmentManager fm = getSupportFragmentManager();
                // At most one results fragment is kept: an earlier one with the same tag is
                // removed in its own transaction, committed before the new fragment's add.
                if (fm.findFragmentByTag(getString(R.string.search_result_fragment_tag)) != null) {
                    // Remove previous results
                    Log.i("Search result frag", "already exist");
                    fm.beginTransaction().remove(fm.findFragmentByTag(getString(R.string.search_result_fragment_tag))).commit();

                }
                FragmentSearchResultTabs frag = new FragmentSearchResultTabs();
                Bundle bundle = new Bundle();
                bundle.putString("SEARCH-STRING", query);
                frag.setArguments(bundle);
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(R.id.fragmentContainerSearchResult, frag, getString(R.string.search_result_fragment_tag));
                // The results go on the back stack so onBackPressed can clear them; the tabs
                // fragment reads its query from the SEARCH-STRING argument.
                ft.addToBackStack(getString(R.string.search_result_fragment_tag));
                ft.commit();
            }
            super.onNewIntent(intent);
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e("Search", "" + e.getMessage());
        }
    }

    public void hideKeyBoard(){
        TLUtility.hideKeyboard(mEditview,this);
    }
    @Override
    protected void onResume() {
        try {
            // Recent searches are reloaded from storage on every resume, replacing the in-memory
            // list that saveAndRefreshRecent edits.
            searchData = DataController.getRecentSearches(this);
            adapterRecentSearch = new RecentListAdapter(this, R.layout.search_recent_list_item, searchData);
            adapterRecentSearch.notifyDataSetChanged();
            mListViewRecentSearches.setAdapter(adapterRecentSearch);
            adapterRecentSearch.notifyDataSetChanged();
            super.onResume();
        }
        catch (Exception e){
            if (e.getMessage() != null)
                Log.e("Search", "" + e.getMessage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The up button first collapses the search view to its SEARCH state, hiding the text
            // field, then runs the same handling as back.
            searchView.changeSearch();
            onBackPressed();
            result = true;
        }else{
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);


        return true;
    }
    @Override
    public void onBackPressed() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
            // Toggles the soft keyboard, so it opens when hidden and closes when shown.
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            FragmentManager fm = getSupportFragmentManager();
            // With an empty back stack, back leaves the screen through doBackButtonWork;
            // super.onBackPressed is never called.
            if (fm.getBackStackEntryCount() > 0) {
                // popBackStack is asynchronous, so the count stays fixed during the loop and every
                // entry is popped: with results and one detail open the count is 2 and both close
                // on one press.
                for (int i = 0; i < fm.getBackStackEntryCount(); i++)
                    fm.popBackStack();
                if (recentSearchLabel_bool)
                    mTextViewRecentSearchLabel.setText(getString(R.string.search_recent_label));
                adapterRecentSearch.notifyDataSetChanged();
                // Clearing the field fires the TextWatcher with empty text, which sets
                // isSearchSubmitted and starts no search.
                mEditview.setText("");
                overridePendingTransition(0, 0);
            }
            else
                doBackButtonWork();
            overridePendingTransition(0,0);
        }
        catch(Exception e){
            if (e.getMessage() != null)
                Log.e("Search", "" + e.getMessage());
        }
    }

    /**
     * Takes the detail text chosen in FragmentSearchResult and shows it in a KYCDetailFragment
     * over the results, on the back stack so back can close it.
     */
    public void loadSearchDetail(String kycTabData) {
        try {
            findViewById(R.id.frameSearchDetails).setVisibility(View.VISIBLE);
            KYCDetailFragment kycDetailFragment = new KYCDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.kyc_tab_data), kycTabData);
            kycDetailFragment.setArguments(bundle);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.frameSearchDetails, kycDetailFragment, getString(R.string.search_detail_fragment_tag));
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.addToBackStack(getString(R.string.search_detail_fragment_tag));
            ft.commit();
        }
        catch (Exception e){
            if (e.getMessage() != null)
                Log.e("Search", "" + e.getMessage());
        }
    }

    public void saveAndRefreshRecent() {
        try{
            // Persists the query through DataController before the in-memory list is updated.
            DataController.saveRecentSearches(mSearchString);
            // The query moves to the front without duplication: with recent list [oil, tyre] and
            // query tyre, its first occurrence is removed and the list becomes [tyre, oil].
            if (searchData.contains(mSearchString))
                searchData.remove(mSearchString);
            searchData.add(0, mSearchString);
            adapterRecentSearch = new RecentListAdapter(this, R.layout.search_recent_list_item, searchData);
            adapterRecentSearch.notifyDataSetChanged();
            mListViewRecentSearches.setAdapter(adapterRecentSearch);
            recentSearchLabel_bool = true;
        }
        catch (Exception e){
            if (e.getMessage() != null)
                Log.e("Search", "" + e.getMessage());
        }
    }

    private void performSearch() {
        try {
            // Reuses the activity's own intent, turning it into an ACTION_SEARCH for
            // mSearchString, the shape onNewIntent expects.
            Intent refresh = getIntent();
            refresh.setAction(Intent.ACTION_SEARCH);
            refresh.putExtra(SearchManager.QUERY, mSearchString);
            startActivity(refresh);
        }
        catch (Exception e){
            if (e.getMessage() != null)
                Log.e("Search", "" + e.getMessage());
        }
    }

}
