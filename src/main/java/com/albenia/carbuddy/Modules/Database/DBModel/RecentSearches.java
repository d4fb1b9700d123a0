/*
 * Maps the RecentSearches table, which stores one search string per row, and reads back the latest
 * ones.
 */
package com.albenia.carbuddy.Modules.Database.DBModel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

@Table(name = "RecentSearches")
public class RecentSearches extends Model implements Serializable {

    @Column(name = "searchedString")
    @Expose
    private String searchedString;

    public RecentSearches() {
        super();
    }

    public RecentSearches(String searchedString) {
        super();
        this.searchedString = searchedString;
    }

    /**
     * Selects only the searchedString column, newest ids first, with repeated strings collapsed by
     * distinct and at most ten results. The returned objects carry just that string, so their
     * other fields stay unset.
     */
    public static List<RecentSearches> getLastTenSearches() {
        return new Select("searchedString").distinct().
                from(RecentSearches.class).orderBy("id desc").limit("10").execute();
    }

    public String getSearchedString() {
        return searchedString;
    }

    public void setSearchedString(String searchedString) {
        this.searchedString = searchedString;
    }

}
