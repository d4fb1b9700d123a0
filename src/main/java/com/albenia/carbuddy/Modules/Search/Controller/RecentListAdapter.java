/*
 * Binds search strings to list rows, inflating new rows from the given layout resource. Recycled
 * rows are reused through a view holder kept in the row tag, so the view lookup and Roboto Regular
 * font setup happen once per row.
 */
package com.albenia.carbuddy.Modules.Search.Controller;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.albenia.carbuddy.Modules.Utility.TLFonts;
import com.albenia.carbuddy.R;

import java.util.List;

public class RecentListAdapter extends ArrayAdapter<String> {

	/**
	 * Must be an Activity, since getView casts it to get the layout inflater.
	 */
	private Context mContext;
	private int mResource;
	private List<String> mObjects;

	public RecentListAdapter(Context context, int resource,
			List<String> objects) {
		super(context, resource, objects);

		mContext = context;
		mResource = resource;
		mObjects = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		RecentSearchHolder searchHolder;

		// New rows get a holder and the font. Recycled rows reuse the holder stored in their tag.
		if (rowView == null) {
			rowView = ((Activity) mContext).getLayoutInflater().inflate(
					mResource, parent, false);

			searchHolder = new RecentSearchHolder();
			searchHolder.searchItem = (TextView) rowView
					.findViewById(R.id.textViewRecentSearch);
			TLFonts.setFontRobotoRegular(getContext().getAssets(),
					searchHolder.searchItem);
			rowView.setTag(searchHolder);

		} else {
			searchHolder = (RecentSearchHolder) rowView.getTag();
		}

		if (searchHolder != null && searchHolder.searchItem != null) {
			// The string shown is read from the list given to the constructor, at this row's
			// position.
			searchHolder.searchItem.setText(mObjects.get(position));
		} else
			Log.e("search holder", "null");

		return rowView;
	}

	private class RecentSearchHolder {
		TextView searchItem;
	}
}
