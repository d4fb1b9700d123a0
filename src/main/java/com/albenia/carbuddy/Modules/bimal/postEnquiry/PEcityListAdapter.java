/*
 * Fills a list widget with one row per ServiceCenterModel, showing the city above the outlet name
 * in item_city_list rows. getView reuses recycled rows through a ViewHolder stored as the view's
 * tag, so the findViewById lookups run only when a row is first inflated. The list passed to the
 * constructor is held by reference, not copied, and getCount and getItem read it directly.
 */
package com.albenia.carbuddy.Modules.bimal.postEnquiry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albenia.carbuddy.Modules.Database.DBModel.ServiceCenterModel;
import com.albenia.carbuddy.Modules.Utility.TLFonts;
import com.albenia.carbuddy.R;

import java.util.List;

public class PEcityListAdapter extends BaseAdapter {

    private static final String TAG = "ContactListAdapter";
    private LayoutInflater layoutInflater;
    private List<ServiceCenterModel> outletList;
    private Context mContext;


    public PEcityListAdapter(Context context,List<ServiceCenterModel> outletList) {
        this.outletList = outletList;
        layoutInflater = LayoutInflater.from(context);
        mContext=context;
    }

    @Override
    public int getCount() {
        return outletList.size();
    }

    @Override
    public Object getItem(int position) {
        return outletList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every position, so row ids carry no identity.
        return 0;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ServiceCenterModel outlet = outletList.get(position);
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_city_list, null);
            holder = new ViewHolder();
            //text City
            //text Address
            holder.textViewOfficeName = (TextView) convertView.findViewById(R.id.textViewOfficeName);
            holder.textViewOfficeAddress = (TextView) convertView.findViewById(R.id.textViewOfficeAddress);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Fonts are applied on every bind, including to recycled rows.
        TLFonts.setFontRobotoRegular(mContext.getAssets(), holder.textViewOfficeName);
        TLFonts.setFontRobotoRegular(mContext.getAssets(), holder.textViewOfficeAddress);

        // The office-name view shows the city, and the address view shows the outlet name.
        holder.textViewOfficeName.setText(outlet.getCity());
        holder.textViewOfficeAddress.setText(outlet.getOutletName());

        return convertView;
    }


    static class ViewHolder {
        TextView textViewOfficeName;
        TextView textViewOfficeAddress;

    }
}
