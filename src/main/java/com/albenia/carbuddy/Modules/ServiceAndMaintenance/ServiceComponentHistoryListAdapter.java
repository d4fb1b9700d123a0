/*
 * Supplies one list row per Expense, showing its date as month and day, its cost or a free label,
 * and its notes. Each getView call inflates a fresh row, sizes two of its layouts from the screen
 * dimensions and fills the text from the expense at that position. Tapping a row opens
 * ServiceDetailActivity with the row's one-based position, its position counted from the end of
 * the list, and the expense id. The context must be an Activity, because it is cast to one for the
 * screen size and the screen transition.
 */
package com.albenia.carbuddy.Modules.ServiceAndMaintenance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import com.albenia.carbuddy.Modules.Database.DBModel.Expense;
import com.albenia.carbuddy.Modules.ServiceAndMaintenance.Views.ServiceDetailActivity;
import com.albenia.carbuddy.Modules.Utility.AutoResizeTextView;
import com.albenia.carbuddy.Modules.Utility.TLFonts;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.R;

import java.util.List;

public class ServiceComponentHistoryListAdapter extends ArrayAdapter<Expense> {

	private Context context;
	/**
	 * The same list reference handed to the superclass; getCount and getView index into it
	 * directly, so a null list fails on the first count.
	 */
	private List<Expense> data;

	public ServiceComponentHistoryListAdapter(Context context,
                                              List<Expense> data) {
		super(context, R.layout.service_comonent_common_service_list_row_item, data);
		this.context = context;
		this.data = data;
	}

	public int getCount() {
		return data.size();
	}

	/**
	 * The id is just the position, so ids shift whenever items are inserted or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new row is inflated on every call; convertView is never read, so no row view is reused.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		final Holder holder = new Holder();

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View rowView = inflater.inflate(R.layout.service_comonent_common_service_list_row_item, null);
		holder.serviceComponentHistoryServiceLayout = (RelativeLayout) rowView.findViewById(R.id.serviceComponentHistoryServiceLayout);
		holder.serviceComponentHistoryServiceCostLayout = (RelativeLayout) rowView.findViewById(R.id.serviceComponentHistoryServiceCostLayout);

		holder.rupeeIcon = (AutoResizeTextView) rowView.findViewById(R.id.textViewServiceComponentHistoryServiceCostRupee);
		holder.cost = (AutoResizeTextView) rowView.findViewById(R.id.textViewServiceComponentHistoryServiceCost);
		holder.date = (AutoResizeTextView) rowView.findViewById(R.id.textViewServiceComponentHistoryServiceDate);
		holder.desc = (AutoResizeTextView) rowView.findViewById(R.id.textViewServiceComponentHistoryServiceDescription);

		AssetManager assets = context.getResources().getAssets();
		TLFonts.setFontGoBold(assets, holder.rupeeIcon);
		TLFonts.setFontGoBold(assets, holder.cost);
		TLFonts.setFontGoBold(assets, holder.date);

		// Row height is 17.6% of the screen height and the cost column 30.27% of the screen width,
		// truncated by integer division: a 1920 by 1080 screen gives 337 and 326.
		int deviceHight = TLUtility.getDeviceScreenHight((Activity) context);
		int deviceWidth = TLUtility.getDeviceScreenWidth((Activity) context);
		TLUtility.setLayoutParams(holder.serviceComponentHistoryServiceLayout, 0, deviceHight * 1760 / 10000);
		TLUtility.setLayoutParams(holder.serviceComponentHistoryServiceCostLayout, deviceWidth * 3027 / 10000, 0);

		holder.date.setText(String.valueOf(data.get(position).getFormattedDate("MMM dd")));
		// A zero cost shows the free label and hides the rupee sign with INVISIBLE, which still
		// keeps its space in the layout. Any other cost is cast to int, dropping any fraction, so
		// 249.9 shows as 249.
		if (data.get(position).getCost() == 0) {
			holder.cost.setText(context.getResources().getString(R.string.free));
			holder.rupeeIcon.setVisibility(View.INVISIBLE);
		} else {
			holder.cost.setText(TLUtility.getRupeeNotation((int) data.get(position).getCost()));
			holder.rupeeIcon.setVisibility(View.VISIBLE);
		}

        holder.desc.setText(data.get(position).getNotes());



		rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With five expenses, tapping position 0 sends position 1 and actionBarPosition 5,
				// and tapping position 4 sends 5 and 1. The id is sent as a string.
				Intent intent = new Intent(context, ServiceDetailActivity.class);
				intent.putExtra("position", position+1);
				intent.putExtra("actionBarPosition", data.size()-position);
				intent.putExtra("id", data.get(position).getId()+"");
				context.startActivity(intent);

				TLUtility.activity1to2transition((Activity) context);

			}
		});
		return rowView;
	}

	/**
	 * Only groups the row's views during one getView call; it is not attached to the row as a tag.
	 */
	public class Holder {
		RelativeLayout serviceComponentHistoryServiceLayout, serviceComponentHistoryServiceCostLayout;
		AutoResizeTextView rupeeIcon, date, cost, desc;
	}
}
