/*
 * Binds a list of brands to rows that show each brand's name, and turns a tap on a row into a
 * model-selection screen for that brand. getView reuses recycled rows through a Holder kept in the
 * row's tag. It also sets a new click listener on each bind, so the listener carries the row's
 * current position. selectBrand builds the Intent, puts the brand name in an extra, starts the
 * screen and then applies the app's forward transition.
 */
package com.albenia.carbuddy.Modules.CarProfile.Activities;

import android.app.Activity;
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
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.R;

import java.util.List;

/**
 * Lists the brands of the add-car flow; tapping one opens model selection for that brand, the way
 * a single-brand list goes there directly.
 */
public class Car_Select_Adapter extends BaseAdapter {
    private Context context;
    private List<CarBrandResponseCalss> dataList;
    private LayoutInflater inflater;
    /**
     * The screen class that selectBrand starts; the public constructor sets it to
     * SelectCarModelActivity.
     */
    private Class<? extends Activity> modelScreen;

    public Car_Select_Adapter(Context context, List<CarBrandResponseCalss> dataList) {
        this(context, dataList, SelectCarModelActivity.class);
    }

    /**
     * For a brand list whose tap opens another model screen.
     */
    protected Car_Select_Adapter(Context context, List<CarBrandResponseCalss> dataList, Class<? extends Activity> modelScreen) {
        this.context = context;
        this.dataList = dataList;
        this.modelScreen = modelScreen;
        // Fetched once here and reused by every getView call to inflate new rows.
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
        // The position serves as the id, since a brand carries no other key here.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.post_enquiry_select_car_item, parent, false);
            holder.textViewBrand = (TextView) convertView.findViewById(R.id.post_enquiry_select_car_item);
            holder.brandLayout = (LinearLayout) convertView.findViewById(R.id.postEnquirySelectCarModalLayout);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.textViewBrand.setText(dataList.get(position).getName());
        // The listener is replaced on every bind; otherwise a recycled row would still open the
        // brand it showed before.
        holder.brandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBrand(position);
            }
        });
        return convertView;
    }

    /**
     * The brand name goes under the same extra key the model screen reads.
     */
    private void selectBrand(int position) {
        Intent modelIntent = new Intent(context, modelScreen);
        modelIntent.putExtra(TLConstants.GET_SELECTED_BRAND_INTENT_OBJECT, dataList.get(position).getName());
        context.startActivity(modelIntent);
        // The cast needs the adapter's context to be an Activity, not an application context.
        TLUtility.activity1to2transition((Activity) context);
    }

    public class Holder {
        TextView textViewBrand;
        LinearLayout brandLayout;
    }
}
