/*
 * Feeds a view pager with fragments and tab titles taken from a list of post-enquiry models, one
 * page per model in list order.
 */
package com.albenia.carbuddy.Modules.quickGuide.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.albenia.carbuddy.Modules.bimal.postEnquiry.PostEnquiryModel;

import java.util.List;

public class QuickGuidePagerAdapter extends FragmentPagerAdapter {

		/**
		 * The passed list itself is stored, so the page count follows its current size.
		 */
		private final List<PostEnquiryModel> postEnquiryModelArrayList;

		public QuickGuidePagerAdapter(FragmentManager fm, List<PostEnquiryModel> listPostEnquiryModels) {
			super(fm);
			postEnquiryModelArrayList = listPostEnquiryModels;
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter asks for a fragment only when the FragmentManager does not
			// already hold one for this position.
			return postEnquiryModelArrayList.get(position).getFragment();
		}

		@Override
		public int getCount() {
			return postEnquiryModelArrayList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return postEnquiryModelArrayList.get(position).getTitle();
		}
}
