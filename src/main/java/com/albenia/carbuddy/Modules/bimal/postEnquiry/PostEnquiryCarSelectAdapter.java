package com.albenia.carbuddy.Modules.bimal.postEnquiry;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarBrandResponseCalss;
import com.albenia.carbuddy.Modules.Utility.TLConstants;
import com.albenia.carbuddy.R;

import java.util.List;

/**
 * Lists the brands of a post enquiry; tapping one opens model selection for that brand, the way a
 * single-brand list goes there directly.
 */
public class PostEnquiryCarSelectAdapter extends BaseAdapter {
    private Context context;
    private List<CarBrandResponseCalss> dataList;
    private LayoutInflater inflater;

    public PostEnquiryCarSelectAdapter(Context context, List<CarBrandResponseCalss> dataList) {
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
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.post_enquiry_select_car_item, parent, false);
            holder.post_enquiry_select_car_item = (TextView) convertView.findViewById(R.id.post_enquiry_select_car_item);
            holder.postEnquirySelectCarModalLayout = (LinearLayout) convertView.findViewById(R.id.postEnquirySelectCarModalLayout);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.post_enquiry_select_car_item.setText(dataList.get(position).getName());
        holder.postEnquirySelectCarModalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent modelIntent = new Intent(context, PostEnquirySelectCarModelActivity.class);
                modelIntent.putExtra(TLConstants.GET_SELECTED_BRAND_INTENT_OBJECT, dataList.get(position).getName());
                context.startActivity(modelIntent);
            }
        });
        return convertView;
    }

    public class Holder {
        TextView post_enquiry_select_car_item;
        LinearLayout postEnquirySelectCarModalLayout;
    }
}
