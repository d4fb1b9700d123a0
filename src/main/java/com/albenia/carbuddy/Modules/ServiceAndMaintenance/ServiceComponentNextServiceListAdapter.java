/*
 * Supplies one list row per upcoming service part, reusing the row layout of the service history
 * list. Each getView call inflates a fresh row, applies fonts, sizes the row and cost column from
 * the screen dimensions, hides the date, and shows the part's price and name. A zero price is
 * shown as a free label with the rupee sign hidden. Rows carry no click handling, and the context
 * must be an Activity because it is cast to one for the screen size.
 */
package com.albenia.carbuddy.Modules.ServiceAndMaintenance;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import com.albenia.carbuddy.Modules.Database.DBModel.NextServiceDetailDB;
import com.albenia.carbuddy.Modules.Utility.AutoResizeTextView;
import com.albenia.carbuddy.Modules.Utility.TLFonts;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.R;

import java.util.List;

public class ServiceComponentNextServiceListAdapter extends ArrayAdapter<NextServiceDetailDB> {

    private Context context;
    private List<NextServiceDetailDB> data;

    public ServiceComponentNextServiceListAdapter(Context context,
                                                  List<NextServiceDetailDB> data) {
        super(context, R.layout.service_comonent_common_service_list_row_item, data);
        this.context = context;
        this.data = data;
    }

    /**
     * Counts the list passed to the constructor, the same reference the superclass holds.
     */
    public int getCount() {
        return data.size();
    }

    /**
     * Position doubles as the id, so ids are not stable if the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * No view recycling: convertView is ignored and a row is inflated on every call.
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
        // Unlike the history rows, the description here also gets an explicit regular font.
        TLFonts.setFontRobotoRegular(assets, holder.desc);

        int deviceHight = TLUtility.getDeviceScreenHight((Activity) context);
        int deviceWidth = TLUtility.getDeviceScreenWidth((Activity) context);
        // Same sizing as the history row: 17.6% of screen height and 30.27% of screen width,
        // truncated, e.g. 337 and 326 on a 1920 by 1080 screen.
        TLUtility.setLayoutParams(holder.serviceComponentHistoryServiceLayout, 0, deviceHight * 1760 / 10000);
        TLUtility.setLayoutParams(holder.serviceComponentHistoryServiceCostLayout, deviceWidth * 3027 / 10000, 0);

        // GONE removes the date from the layout entirely, unlike the INVISIBLE used for the rupee
        // sign, which still reserves its space.
        holder.date.setVisibility(View.GONE);
        // The price goes to getRupeeNotation without a cast, and only an exact zero switches to
        // the free label.
        if (data.get(position).getPrice() == 0) {
            holder.cost.setText(context.getResources().getString(R.string.free));
            holder.rupeeIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.cost.setText(TLUtility.getRupeeNotation(data.get(position).getPrice()));
            holder.rupeeIcon.setVisibility(View.VISIBLE);
        }
        holder.desc.setText(data.get(position).getPartName());

        return rowView;
    }

    public class Holder {
        RelativeLayout serviceComponentHistoryServiceLayout, serviceComponentHistoryServiceCostLayout;
        AutoResizeTextView rupeeIcon, date, cost, desc;
    }
}
