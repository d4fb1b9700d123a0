/*
 * Serializable holder pairing one tab's title with its list of SearchResult entries;
 * FragmentSearchResultTabs turns each instance into a tab labelled with the title and list size,
 * and passes the list to that tab's fragment.
 */
package com.albenia.carbuddy.Modules.Search.Mapper;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchResultTabsData implements Serializable {
    private ArrayList<SearchResult> searchDataList;
    private String mTabTitle;

    public SearchResultTabsData(ArrayList<SearchResult> searchDataList,String tabTitle) {
        this.searchDataList = searchDataList;
        mTabTitle=tabTitle;
    }

    public ArrayList<SearchResult> getSearchDataList() {
        return searchDataList;
    }

    public void setSearchDataList(ArrayList<SearchResult> SearchDataList) {
        this.searchDataList = SearchDataList;
    }

    public String getTabTitle() {
        return mTabTitle;
    }

    public void setTabTitle(String mTabTitle) {
        this.mTabTitle = mTabTitle;
    }
}
