/*
 * Supplies one list row per spare part, reusing the shared service row layout. Each getView call
 * inflates a fresh row, sizes it from the screen dimensions, hides the date, and shows the part
 * name with a cost worked out from the dealer price and VAT. There is no zero-cost case here, so a
 * zero price prints as 0, and the rupee sign keeps whatever visibility the layout gives it. The
 * context must be an Activity because it is cast to one.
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

import com.albenia.carbuddy.Modules.Database.DBModel.ServiceSparePartDetails;
import com.albenia.carbuddy.Modules.Utility.AutoResizeTextView;
import com.albenia.carbuddy.Modules.Utility.TLFonts;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.R;

import java.util.ArrayList;

public class ServiceComponentSparePartListAdapter extends ArrayAdapter<ServiceSparePartDetails> {

    private Context context;
    private ArrayList<ServiceSparePartDetails> data;

    public ServiceComponentSparePartListAdapter(Context context,
                                                ArrayList<ServiceSparePartDetails> data) {
        super(context, R.layout.service_comonent_common_service_list_row_item, data);
        this.context = context;
        this.data = data;
    }

    public int getCount() {
        return data.size();
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a new row on each call; convertView is not reused, and the holder lives only for
     * this call.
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

        // Row height is 17.6% of the screen height and the cost column 30.27% of the width,
        // truncated by integer division, e.g. 337 and 326 on 1920 by 1080.
        int deviceHight = TLUtility.getDeviceScreenHight((Activity) context);
        int deviceWidth = TLUtility.getDeviceScreenWidth((Activity) context);
        TLUtility.setLayoutParams(holder.serviceComponentHistoryServiceLayout, 0, deviceHight * 1760 / 10000);
        TLUtility.setLayoutParams(holder.serviceComponentHistoryServiceCostLayout, deviceWidth * 3027 / 10000, 0);

        // The date is removed with GONE. Below, VAT is parsed from a string, so null throws
        // NullPointerException and empty or non-numeric text throws NumberFormatException. With
        // dealer price 999 and VAT 12.5 the factor is 1.125, giving 1123.875, which the int cast
        // truncates to 1123.
        holder.date.setVisibility(View.GONE);
        // Dealer price with VAT (percent) added
        holder.cost.setText(String.valueOf((int)((data.get(position).getDealerPrice()*(Float.parseFloat(data.get(position).getVat())/100+1)))));
        // The part name fills the description, which keeps the layout's default font because none
        // is set here.
        holder.desc.setText(data.get(position).getSparePartName());

        return rowView;
    }

    public class Holder {
        RelativeLayout serviceComponentHistoryServiceLayout, serviceComponentHistoryServiceCostLayout;
        AutoResizeTextView rupeeIcon, date, cost, desc;
    }
}
