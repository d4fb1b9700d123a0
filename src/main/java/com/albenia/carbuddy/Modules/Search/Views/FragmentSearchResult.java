/*
 * Shows one tab of search results and opens the matching detail when a row is tapped. The result
 * list arrives as a Serializable fragment argument and is read again in every onResume to feed a
 * fresh adapter. Each tap calls back into the host activity, which must be a SearchActivity
 * because of the casts, to hide the keyboard, record the query as recent and load the detail view.
 */
package com.albenia.carbuddy.Modules.Search.Views;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.albenia.carbuddy.Modules.AboutCar.Mappers.OwnersManualObject;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Search.Controller.DataController;
import com.albenia.carbuddy.Modules.Search.Controller.SearchResultListAdapter;
import com.albenia.carbuddy.Modules.Search.Mapper.SearchResult;
import com.albenia.carbuddy.R;
import com.google.gson.Gson;

import java.util.ArrayList;

public class FragmentSearchResult extends Fragment {
    public String TAG = FragmentSearchResult.class.getSimpleName();
    private ListView mListViewRecentSearch;
    private SearchResultListAdapter resultListAdapter;
    private ArrayList<SearchResult> resultList;
    /**
     * Argument key under which FragmentSearchResultTabs stores this tab's ArrayList of
     * SearchResult; loadSearchResult needs it set before the fragment resumes.
     */
    public static final String ARG_SEARCH_RESULT = "Search Result";
    public FragmentSearchResult() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recent_search, container, false);
        mListViewRecentSearch = rootView.findViewById(R.id.listViewRecentSearch);
        return rootView;
    }

    public void loadSearchResult() {
        // Unchecked cast: the argument must be the ArrayList put in by the tabs fragment, and
        // getArguments() must be non-null here.
        resultList = (ArrayList<SearchResult>) getArguments().getSerializable(FragmentSearchResult.ARG_SEARCH_RESULT);
        resultListAdapter = new SearchResultListAdapter(getActivity(),R.layout.search_result_list_item,resultList);
        resultListAdapter.notifyDataSetChanged();
        mListViewRecentSearch.setAdapter(resultListAdapter);

        mListViewRecentSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ((SearchActivity)getActivity()).hideKeyBoard();
                SearchResult searchResult = resultList.get(i);
                ((SearchActivity)getActivity()).saveAndRefreshRecent();
                String[] positionsOM;
                String kycJSON;
                OwnersManualObject ownersManualObject;
                switch (searchResult.getKycType()) {
                    case KYC_TYPE_QUICK_GUIDE:
                        // For quick-guide rows the detail comes from the application-wide answer
                        // index list, looked up by the same row position, so that list must line
                        // up with this tab's rows; nothing opens when it is null.
                        if (MyCarApplication.getSearchResultAnswerIndexList()!=null)
                            ((SearchActivity)getActivity()).loadSearchDetail(MyCarApplication.getSearchResultAnswerIndexList().get(i));
                        break;
                    case KYC_TYPE_OWNERS_MANUAL:
                        // Key holds underscore-separated indices into the owners manual; a fifth part selects a subcategory
                        positionsOM = DataController.splitOwnersManualKey(searchResult.getKey());

                        // The owners manual is cached per car as JSON in the default shared
                        // preferences under "kycJSON_" plus the car id, and Gson rebuilds it on
                        // each tap.
                        kycJSON = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString
                                ("kycJSON_" + MyCarApplication.getCar().getCarId(), null);
                        ownersManualObject= new OwnersManualObject();
                        if (kycJSON != null) {
                            ownersManualObject = new Gson().fromJson(kycJSON, OwnersManualObject.class);
                        }
                        // Four key parts select a section index, two map keys and a category
                        // index, e.g. parts 2, A, B, 0 open category 0 of section 2; a key of any
                        // other length also reads part five.
                        if (positionsOM.length==4) {
                            ((SearchActivity)getActivity()).loadSearchDetail(ownersManualObject.getOwnersManual().getSection().get(Integer.parseInt(positionsOM[0])).get(positionsOM[1]).get(positionsOM[2]).get(Integer.parseInt(positionsOM[3])).getCategorieDetails());
                        }
                        else{
                            ((SearchActivity)getActivity()).loadSearchDetail(ownersManualObject.getOwnersManual().getSection().get(Integer.parseInt(positionsOM[0])).get(positionsOM[1]).get(positionsOM[2]).get(Integer.parseInt(positionsOM[3])).getSubcategories().get(Integer.parseInt(positionsOM[4])).getSubCategorieDetails());
                        }

                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Loading runs before super.onResume and again on every resume, rebuilding the adapter and
        // click listener; it relies on onCreateView having found the list view.
        loadSearchResult();
        super.onResume();
    }
}
