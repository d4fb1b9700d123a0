/*
 * Builds the rows of the variant list, with each variant name shown in upper case. Every getView
 * call inflates a new row and ignores convertView. Each row's height is set from the screen height
 * of the Activity that the context must be. The last row is always labelled "OTHER", whatever
 * variant sits at that position. Any error while filling a row is logged and the row is still
 * returned.
 */
package com.albenia.carbuddy.Modules.CarProfile.Adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarModel;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.R;

import java.util.ArrayList;

public class VariantListAdapter extends ArrayAdapter<CarModel> {
    private Context context;
    private ArrayList<CarModel> data;

    public VariantListAdapter(Context context, ArrayList<CarModel> data) {

        super(context, R.layout.carprofile_variant_list_row, data);
        this.context = context;
        this.data = data;

    }

    @Override
    public int getCount() {
        // Counts the same list that was handed to the superclass.
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder listRow = new Holder();
        View row;
        // set the custom layout from a seperate XML file for each row
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // No parent is passed, so the row's root layout params from XML are not applied; the
        // height is set below instead.
        row = inflater.inflate(R.layout.carprofile_variant_list_row, null);

        try {

            listRow.mainLayout = (RelativeLayout) row.findViewById(R.id.mainLayout);

            listRow.mVariant = (TextView) row.findViewById(R.id.textViewVariantName);

            //for Main Layout Height screen resolution based
            int screenHeight = TLUtility.getDeviceScreenHight((Activity) context);
            // Gives 8% of screen height with integer division; for example, 1920 gives 1536000 /
            // 10000 = 153.
            TLUtility.setLayoutParams(listRow.mainLayout, 0, (screenHeight * 800) / 10000);

            listRow.mVariant.setText((data.get(position).getVariant()).toUpperCase());
            // Replaces the variant text of the final row, so the real last variant's name is never
            // shown.
            if (data.size() > 0 && position == data.size() - 1) {
                listRow.mVariant.setText("Other".toUpperCase());
            }
        } catch (Exception e) {

            if (e.getMessage() != null) {
                Log.e(getClass().getSimpleName(), e.getMessage());
            }
        }

        return row;

    }

    /**
     * Plain references to one row's views, filled inside each getView call.
     */
    public class Holder {

        RelativeLayout mainLayout;
        TextView mVariant;
    }

}
