package com.albenia.carbuddy.Modules.bimal.postEnquiry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarModel;
import com.albenia.carbuddy.R;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Variant list of a post enquiry with fuel-type headers. Rows are added in order by the screen
 * through addItem and addSeparatorItem; view type 0 is a variant, 1 a header.
 */
public class PostEnquiryVariantAdapter extends BaseAdapter {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;

    private ArrayList<String> mData = new ArrayList<>();
    private TreeSet<Integer> mSeparatorsSet = new TreeSet<>();
    private LayoutInflater mInflater;

    /**
     * The variant list is the one the screen builds its rows from; the rows themselves come
     * through addItem and addSeparatorItem.
     */
    public PostEnquiryVariantAdapter(Context context, ArrayList<CarModel> variantList) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addItem(final String item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    public void addSeparatorItem(final String item) {
        mData.add(item);
        mSeparatorsSet.add(mData.size() - 1);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public String getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            if (getItemViewType(position) == TYPE_ITEM) {
                convertView = mInflater.inflate(R.layout.post_enquiry_select_car_item, parent, false);
                textView = (TextView) convertView.findViewById(R.id.post_enquiry_select_car_item);
            } else {
                convertView = mInflater.inflate(R.layout.carprofile_variant_list_header, parent, false);
                textView = (TextView) convertView.findViewById(R.id.textViewFuelType);
            }
            convertView.setTag(textView);
        } else {
            textView = (TextView) convertView.getTag();
        }
        textView.setText(mData.get(position));
        return convertView;
    }
}
