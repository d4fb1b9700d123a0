package com.albenia.carbuddy.Modules.bimal.postEnquiry;

import android.content.Context;

import com.albenia.carbuddy.Modules.CarProfile.Adapter.VariantAdapter;
import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarModel;
import com.albenia.carbuddy.R;

import java.util.ArrayList;

/**
 * Variant list of a post enquiry with fuel-type headers: the add-car variant list in the post
 * enquiry's row layout.
 */
public class PostEnquiryVariantAdapter extends VariantAdapter {

    public PostEnquiryVariantAdapter(Context context, ArrayList<CarModel> variantList) {
        // Hands VariantAdapter the post enquiry's row layout and the id of a view inside that
        // layout.
        super(context, R.layout.post_enquiry_select_car_item, R.id.post_enquiry_select_car_item);
    }
}
