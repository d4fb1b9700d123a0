/*
 * Binds SearchResult items to list rows by showing each item's display string. It uses the same
 * recycled-row view holder scheme as the recent-search list, but with Roboto Bold and the result
 * text view.
 */
package com.albenia.carbuddy.Modules.Search.Controller;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.albenia.carbuddy.Modules.Search.Mapper.SearchResult;
import com.albenia.carbuddy.Modules.Utility.TLFonts;
import com.albenia.carbuddy.R;

import java.util.List;

public class SearchResultListAdapter extends ArrayAdapter<SearchResult> {

	/**
	 * Must be an Activity, since getView casts it to get the layout inflater.
	 */
	private Context mContext;
	private int mResource;
	private List<SearchResult> mObjects;

	public SearchResultListAdapter(Context context, int resource,
			List<SearchResult> objects) {
		super(context, resource, objects);

		mContext = context;
		mResource = resource;
		mObjects = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		RecentSearchHolder searchHolder;

		// New rows get a holder with the bold font. Recycled rows reuse the holder stored in their
		// tag.
		if (rowView == null) {
			rowView = ((Activity) mContext).getLayoutInflater().inflate(
					mResource, parent, false);

			searchHolder = new RecentSearchHolder();
			searchHolder.searchItem = (TextView) rowView
					.findViewById(R.id.textViewSearchResult);
			TLFonts.setFontRobotoBold(getContext().getAssets(),
					searchHolder.searchItem);
			rowView.setTag(searchHolder);

		} else {
			searchHolder = (RecentSearchHolder) rowView.getTag();
		}

		if (searchHolder != null && searchHolder.searchItem != null) {
			// Only the display string is bound. The item's key and type are not shown in the row.
			searchHolder.searchItem.setText(mObjects.get(position)
					.getDisplayString());
		} else
			Log.e("search holder", "null");

		return rowView;
	}

	private class RecentSearchHolder {
		TextView searchItem;
	}
}
