/*
 * Runs a search for the query passed in its arguments and lays the results out as tabs, one per
 * SearchResultTabsData group, each backed by a FragmentSearchResult. onCreateView reads the query
 * and, only when arguments exist, calls setupTabLayout, which either fills a ViewPager with a
 * linked TabLayout or shows the no-results image and text.
 */
package com.albenia.carbuddy.Modules.Search.Views;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albenia.carbuddy.Modules.Search.Controller.DataController;
import com.albenia.carbuddy.Modules.Search.Controller.SearchResultFragmentPagerAdapter;
import com.albenia.carbuddy.Modules.Search.Mapper.SearchResultTabsData;
import com.albenia.carbuddy.R;

import java.util.List;

public class FragmentSearchResultTabs extends Fragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String mSearchString;
    private String TAG = FragmentSearchResultTabs.class.getSimpleName();
    private View mRootView;

    public FragmentSearchResultTabs() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_search_result_tabs, container, false);
        if (getArguments() != null) {
            // Key must match the one SearchActivity.onNewIntent uses when it builds this fragment.
            mSearchString = getArguments().getString("SEARCH-STRING");
            Log.i(TAG, "String:" + mSearchString);
            viewPager = mRootView.findViewById(R.id.viewpagerSearchResult);
            tabLayout = mRootView.findViewById(R.id.tabsSearchResult);
            setupTabLayout();
        }
        return mRootView;
    }

    private void setupTabLayout() {
        // Uses this fragment's child fragment manager, so the tab fragments belong to this fragment
        // rather than to the activity.
        SearchResultFragmentPagerAdapter mAdapter = new SearchResultFragmentPagerAdapter(getChildFragmentManager());
        // The grouped results are returned directly; a null or empty list takes the no-results
        // branch.
        List<SearchResultTabsData> result =DataController.getQuickGuideSearchResult(getActivity(), mSearchString);
       final TextView textViewNoResult=(TextView)mRootView.findViewById(R.id.textViewNoResult);
        if (result!=null && result.size()>0){
            viewPager.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.imageViewNoResult).setVisibility(View.GONE);
            textViewNoResult.setVisibility(View.GONE);
            // Records the query as a recent search only when the activity reports a submitted
            // search; that flag is false while typing drives the search.
            if(getActivity()!=null && ((SearchActivity)getActivity()).isSearchSubmitted()){
                ((SearchActivity)getActivity()).saveAndRefreshRecent();
            }
            Log.i(TAG,"RESULT"+result.toString());
            for(int i=0;i<result.size();i++){
                FragmentSearchResult frag=new FragmentSearchResult();
                Bundle bundle=new Bundle();
                // Each tab gets its own list under the argument key that FragmentSearchResult
                // reads in onResume.
                bundle.putSerializable(FragmentSearchResult.ARG_SEARCH_RESULT,result.get(i).getSearchDataList());
                frag.setArguments(bundle);
                SearchResultTabsData searchResultTabsData=result.get(i);
                Log.i(TAG,"Adapter Data "+searchResultTabsData.getTabTitle()+" ("+ searchResultTabsData.getSearchDataList().size());
                // Tab label is the title plus the result count, e.g. a group titled Engine with 3
                // results shows "Engine (3)".
                mAdapter.addFragment(frag, searchResultTabsData.getTabTitle() +" ("+ searchResultTabsData.getSearchDataList().size()+")");
                mAdapter.notifyDataSetChanged();}
            viewPager.setAdapter(mAdapter);
            // Tabs are linked only after the adapter holds every page, so the tab strip is built
            // from the completed adapter.
            tabLayout.setupWithViewPager(viewPager);
        }
        else{
            mRootView.findViewById(R.id.imageViewNoResult).setVisibility(View.VISIBLE);
            textViewNoResult.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
            // The no-results message formats the query into the no_results_for string resource.
            textViewNoResult.setText(String.format(getResources().getString(R.string.no_results_for),mSearchString));
            viewPager.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
        }
    }
}
