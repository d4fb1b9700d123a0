/*
 * Supplies one list row per service component, showing its name in a medium font with its
 * specification below it. Each getView call inflates a fresh row, sets the row layout's margins
 * from the screen size, and falls back to a fixed description when there is no specification. The
 * context must be an Activity because it is cast to one when the screen size is read.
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
import android.widget.TextView;

import com.albenia.carbuddy.Modules.Database.DBModel.ServiceComponentDetails;
import com.albenia.carbuddy.Modules.Utility.TLFonts;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.R;

import java.util.ArrayList;

public class ServiceComponentListAdapter extends ArrayAdapter<ServiceComponentDetails> {
    private Context context;
    private ArrayList<ServiceComponentDetails> data;
    
    public ServiceComponentListAdapter(Context context,
                                       ArrayList<ServiceComponentDetails> list) {
    super(context, R.layout.service_comonent_list_row_item, list);
    this.context = context;
    data = list;
}

public int getCount() {
    return data.size();
}

@Override
public long getItemId(int position) {
    return position;
}

/**
 * Builds a new row each time without reading convertView; position indexes the list passed to the
 * constructor directly.
 */
public View getView(int position, View convertView, ViewGroup parent) {
    final Holder holder = new Holder();
    
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    final View rowView = inflater.inflate(R.layout.service_comonent_list_row_item, null);
    holder.serviceComponentLayout = (RelativeLayout) rowView.findViewById(R.id.serviceComponentLayout);
    holder.title = (TextView) rowView.findViewById(R.id.textViewServiceComponentTitle);
    holder.desc = (TextView) rowView.findViewById(R.id.textViewServiceComponentDescription);
    
    AssetManager assets = context.getResources().getAssets();
    TLFonts.setFontRobotoMedium(assets, holder.title);
    
    int deviceHight = TLUtility.getDeviceScreenHight((Activity) context);
    int deviceWidth = TLUtility.getDeviceScreenWidth((Activity) context);
    // Values come from screen fractions with truncating integer division: on a 1920 by 1080
    // screen, 1920 * 1443 / 10000 gives 277 and 1080 * 194 / 10000 gives 20.
    TLUtility.setRelativeLayoutMargins(holder.serviceComponentLayout, -1, deviceHight * 1443 / 10000,
            deviceWidth * 194 / 10000, 0,
            0, 0, false, false, false, false, false, false, null, null, null, null);
    // String.valueOf turns a null name into the text null rather than failing.
    holder.title.setText(String.valueOf(data.get(position).getComponentName()));

    // Null is checked first, so equals is never called on a missing specification; both null and
    // empty text show the fallback string.
    if (data.get(position).getSpecification() == null || data.get(position).getSpecification().equals("")) {
        holder.desc.setText(context.getResources().getString(R.string.description_not_available));
    } else {
        holder.desc.setText(data.get(position).getSpecification());
    }
    
    return rowView;
}

public class Holder {
    RelativeLayout serviceComponentLayout;
    TextView title, desc;
}
}
