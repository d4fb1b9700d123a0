package com.albenia.carbuddy.Modules.bimal.postEnquiry;

import android.content.Context;

import com.albenia.carbuddy.Modules.CarProfile.Activities.Car_Select_Adapter;
import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarBrandResponseCalss;

import java.util.List;

/**
 * Lists the brands of a post enquiry: the add-car brand list, opening the enquiry's model
 * selection.
 */
public class PostEnquiryCarSelectAdapter extends Car_Select_Adapter {

    public PostEnquiryCarSelectAdapter(Context context, List<CarBrandResponseCalss> dataList) {
        // The third argument is the screen a picked brand opens, here the post enquiry's model
        // selection.
        super(context, dataList, PostEnquirySelectCarModelActivity.class);
    }
}
