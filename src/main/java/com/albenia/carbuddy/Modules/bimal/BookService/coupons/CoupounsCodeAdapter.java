/*
 * Shows coupon codes with their descriptions in a plain list, and colours each code by whether it
 * has been used. Rows reuse the package's Holder class as the view tag, so the two text views are
 * looked up only once per inflated row. The LayoutInflater is fetched when a row is first
 * inflated.
 */
package com.albenia.carbuddy.Modules.bimal.BookService.coupons;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albenia.carbuddy.R;

import java.util.ArrayList;
import java.util.List;

public class CoupounsCodeAdapter  extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The empty list set here is replaced in the constructor by the list passed in.
     */
    private List<CouponsData> cuponsCodeList = new ArrayList<>();
    private Context mContext;

    public CoupounsCodeAdapter(Context mContext,List<CouponsData> couponsData) {
        this.cuponsCodeList = couponsData;
        this.mContext =mContext;
    }

    public int getCount() {
        return cuponsCodeList.size();
    }

    public Object getItem(int position) {
        return cuponsCodeList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder ;
        View view = convertView;
        if (view != null)
        {
            holder=(Holder) view.getTag();
        }
        else
        {
            inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            holder = new Holder();
            view = inflater.inflate(R.layout.item_dialog_coupons_code, null);
            holder.coupons_title = (TextView) view.findViewById(R.id.coupons_title);
            holder.coupons_desc = (TextView)view.findViewById(R.id.coupons_desc);
            view.setTag(holder);

        }
        // Only the exact, case-sensitive value "Yes" marks a coupon as used and gives it the
        // divider colour. Any other value uses the highlight colour.
        if(cuponsCodeList.get(position).getUsed().equals("Yes")){
            holder.coupons_title.setTextColor(mContext.getResources().getColor(R.color.searchResultListDivider));}
        else{
            holder.coupons_title.setTextColor(mContext.getResources().getColor(R.color.menu_group_selected_color));}
        holder.coupons_title.setText(cuponsCodeList.get(position).getCouponCode());
        holder.coupons_desc.setText(cuponsCodeList.get(position).getDescription());

        return view;
    }
}
