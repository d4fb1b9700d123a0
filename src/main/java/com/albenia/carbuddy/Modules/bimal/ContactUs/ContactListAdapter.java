/*
 * Supplies the rows of a contact list from a list of ServiceCenterModel outlets, one inflated
 * item_contact_list row per outlet showing its name, address and type. Rows are recycled through a
 * ViewHolder stored as the row view's tag. The direction and call labels of every row share one
 * click listener given by the caller, which can learn the row from the label's integer tag.
 */
package com.albenia.carbuddy.Modules.bimal.ContactUs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albenia.carbuddy.Modules.Database.DBModel.ServiceCenterModel;
import com.albenia.carbuddy.Modules.Utility.TLFonts;
import com.albenia.carbuddy.R;

import java.util.ArrayList;

public class ContactListAdapter extends BaseAdapter {
    private static final String TAG = ContactListAdapter.class.getSimpleName();
    private LayoutInflater layoutInflater;
    /**
     * Held by reference, not copied, so the count and the rows follow whatever this list holds
     * when the list view next asks.
     */
    private ArrayList<ServiceCenterModel> outletList ;
    private Context mContext;
    /**
     * Shared by the direction and call labels of every row; the listener receives the clicked
     * label as its view, and that label's tag holds the row position.
     */
    private View.OnClickListener mClickListener;

    public ContactListAdapter(Context context, ArrayList<ServiceCenterModel> outletList, View.OnClickListener clickListener) {
        this.outletList = outletList;
        layoutInflater = LayoutInflater.from(context);
        mClickListener = clickListener;
        mContext = context;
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;
        // Looked up before the branch so new and recycled rows are filled from the same outlet; a
        // position outside the list throws here.
        ServiceCenterModel outlet = outletList.get(position);
        // Only a freshly inflated row pays for the five findViewById lookups; a recycled row
        // reuses the holder saved in its tag.
        if (convertView == null) {
            view = layoutInflater.inflate(R.layout.item_contact_list, null);
            viewHolder = new ViewHolder();
            viewHolder.textViewOfficeName = (TextView) view.findViewById(R.id.textViewOfficeName);
            viewHolder.textViewOfficeAddress = (TextView) view.findViewById(R.id.textViewOfficeAddress);
            viewHolder.textViewGetDirection = (TextView) view.findViewById(R.id.textViewGetDirection);
            viewHolder.textViewCall = (TextView) view.findViewById(R.id.textViewCall);
            viewHolder.textViewOutletType = (TextView) view.findViewById(R.id.textViewOutletType);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The tags are set on every call, so a recycled row tells the listener the position shown.
        viewHolder.textViewGetDirection.setTag(position);
        viewHolder.textViewCall.setTag(position);
        // Fonts are applied on every bind, not only once when the row is inflated.
        TLFonts.setFontRobotoRegular(mContext.getAssets(),viewHolder.textViewOfficeName);
        TLFonts.setFontRobotoRegular(mContext.getAssets(),viewHolder.textViewOfficeAddress);
        TLFonts.setFontRobotoMedium(mContext.getAssets(),viewHolder.textViewGetDirection);
        TLFonts.setFontRobotoMedium(mContext.getAssets(),viewHolder.textViewCall);
        TLFonts.setFontRobotoMedium(mContext.getAssets(),viewHolder.textViewOutletType);
        viewHolder.textViewOfficeName.setText(outlet.getOutletName());
        viewHolder.textViewOfficeAddress.setText(outlet.getOutletAddress());
        // Type 1 shows Showroom; any other value, such as 0 or 2, shows Workshop.
        viewHolder.textViewOutletType.setText(outlet.getType() == 1?"Showroom":"Workshop");
        viewHolder.textViewGetDirection.setOnClickListener(mClickListener);
        viewHolder.textViewCall.setOnClickListener(mClickListener);
        return view;
    }

    static class ViewHolder {
        TextView textViewOfficeName, textViewOfficeAddress, textViewOutletType,textViewGetDirection, textViewCall;
    }
}
