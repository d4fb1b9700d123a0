/*
 * Lists car models by name for the enquiry flow. Tapping a row opens variant selection for that
 * model, after the brand name is removed from the model name. The brand is read from the static
 * TLConstants.GET_SELECTED_BRAND_ADAPTER field and written to the application's shared car object.
 */
package com.albenia.carbuddy.Modules.bimal.postEnquiry;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarModel;
import com.albenia.carbuddy.Modules.Common.AppConfigType;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Database.DBModel.AppConfig;
import com.albenia.carbuddy.Modules.Utility.TLConstants;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.R;

import java.util.ArrayList;

public class PostEnquirySelectCarAdapter extends BaseAdapter {
    private Context context;
    private CarModel carModel;
    private ArrayList<CarModel> dataList;
    /**
     * Static, so all instances share one inflater, and each constructor replaces it with one from
     * its own context.
     */
    static LayoutInflater inflater = null;

    public PostEnquirySelectCarAdapter(Context context, ArrayList<CarModel> dataList) {
        this.context = context;
        this.dataList = dataList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the CarModel; the model itself is read from dataList by
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Follows the view-holder pattern: a recycled row reuses the holder stored in its tag. The
        // click listener is set again on every bind, so a recycled row acts for its current
        // position.
        final PostEnquirySelectCarAdapter.Holder holder;
        carModel = new CarModel();
        if (convertView == null) {
            holder = new PostEnquirySelectCarAdapter.Holder();
            convertView = inflater.inflate(R.layout.post_enquiry_select_car_item, null);
            holder.post_enquiry_select_car_item = (TextView) convertView.findViewById(R.id.post_enquiry_select_car_item);
            holder.postEnquirySelectCarModalLayout = (LinearLayout) convertView.findViewById(R.id.postEnquirySelectCarModalLayout);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if (dataList != null) {
            carModel = dataList.get(position);
            holder.post_enquiry_select_car_item.setText(carModel.getModel());
            holder.postEnquirySelectCarModalLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectVariant(position);
                }
            });
        }
        return convertView;
    }

    /**
     * Opens the variant screen with the chosen model's name, passed as the "carModel" extra.
     */
    public void selectVariant(int position) {

        int carId = -1;
        String strCarId = AppConfig.getAppConfigValueFromKey(AppConfigType.APP_CONFIG_TYPE_DEFAULT_CAR_ID);
        if (strCarId != null) {
            carId = Integer.parseInt(strCarId);
        }
        if (TLUtility.internetCheck(context)) {
            Intent carBrandsIntent = new Intent(context, PostEnquirySelectCarVariantActivity.class);
            // The new-task flag lets the activity start from a context that may not be an
            // Activity.
            carBrandsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String modelName = dataList.get(position).getModel().toString();
            // The brand the model screen was opened for, which it keeps in this field.
            String carBrand = TLConstants.GET_SELECTED_BRAND_ADAPTER;
            // When the stored brand is null, empty or "All", the tap does nothing: no screen opens
            // and no message is shown.
            if (carBrand != null && !carBrand.isEmpty() && !"All".equals(carBrand)) {
                MyCarApplication.getCar().setBrand(carBrand);
                // Strip the brand prefix from the model name before passing it on
                if (modelName.contains(MyCarApplication.getCar().getBrand())) {
                    if (modelName.contains("Ssangyong")) {
                        MyCarApplication.getCar().setBrand("Mahindra Ssangyong");
                    } else {
                        MyCarApplication.getCar().setBrand(carBrand);
                    }
                    // replace removes every occurrence of the brand, and the leftover spaces are
                    // trimmed when the extra is added.
                    modelName = modelName.replace(MyCarApplication.getCar().getBrand(), "");
                }
                carBrandsIntent.putExtra("carModel", modelName.trim());
                context.startActivity(carBrandsIntent);
            }
        } else {
            Toast.makeText(context,
                    context.getResources().getString(R.string.no_internet_connection_toast),
                    Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Caches the row's label and clickable layout so a recycled row needs no new view lookups.
     */
    public class Holder {
        TextView post_enquiry_select_car_item;
        LinearLayout postEnquirySelectCarModalLayout;
    }

}
