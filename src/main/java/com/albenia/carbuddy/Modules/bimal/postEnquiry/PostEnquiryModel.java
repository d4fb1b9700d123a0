package com.albenia.carbuddy.Modules.bimal.postEnquiry;

import android.support.v4.app.Fragment;

/**
 * One tab of a pager: the fragment it shows and its title.
 */
public class PostEnquiryModel {

    /**
     * Both fields stay null until set, so set them before handing the model to a pager.
     */
    private Fragment fragment;

    private String title;

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
