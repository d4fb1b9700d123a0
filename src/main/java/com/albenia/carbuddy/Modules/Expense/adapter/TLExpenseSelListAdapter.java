/*
 * Shows a selectable list of ExpenseType entries and reports the tapped one through the
 * OnExpenseTypeSelectedListener callback. Each getView call inflates a new row, sizes it from the
 * screen height and labels it from the entry's value according to the app type. Tapping the label
 * or the row plays a 200 ms scale-in of the selected radio icon. After the same delay it calls the
 * callback, also passing the cost string given to the constructor when that string is non-empty.
 */
package com.albenia.carbuddy.Modules.Expense.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.albenia.carbuddy.Modules.Expense.fragments.TLFragmentExpenseSelType;
import com.albenia.carbuddy.Modules.Expense.pojo.ExpenseType;
import com.albenia.carbuddy.Modules.Utility.AutoResizeTextView;
import com.albenia.carbuddy.Modules.Utility.TLConstants;
import com.albenia.carbuddy.Modules.Utility.TLFonts;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.R;

import java.util.ArrayList;

public class TLExpenseSelListAdapter extends ArrayAdapter<ExpenseType> { 
	/**
	 * Cost text passed on with the selection; when it is empty the one-argument callback is used.
	 * It must not be null, since its length is read.
	 */
	private String strExpenseCost="";
	private Context context; 
	private ArrayList<ExpenseType> data; 
	private TLFragmentExpenseSelType.OnExpenseTypeSelectedListener mCallback;

	public TLExpenseSelListAdapter(Context context, ArrayList<ExpenseType> list,TLFragmentExpenseSelType.OnExpenseTypeSelectedListener callback,String strexpensecost) { 
		super(context, R.layout.sel_expense_list_row, list); 
		this.context = context; 
		data = list; 
		mCallback = callback;
		this.strExpenseCost=strexpensecost;
	
	} 
	
	@Override
	public int getCount() {
		return data.size();
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{ 
		// A new row and Holder are built on every call and convertView is not reused, so the click
		// handlers below capture this row's own views.
		final Holder holder = new Holder(); 
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		final View rowView = inflater.inflate(R.layout.sel_expense_list_row, null); 
		holder.selRowMainLayout=(RelativeLayout)rowView.findViewById(R.id.selRowMainLayout);
		holder.selExpenseUnselectedRadio=(ImageView) rowView.findViewById(R.id.selExpenseUnselectedRadio);
		holder.selExpenseSelectedRadio=(ImageView) rowView.findViewById(R.id.selExpenseSelectedRadio);
		holder.selExpenseRadioText=(AutoResizeTextView) rowView.findViewById(R.id.selExpenseRadioText);
		
		// The context must be an Activity for this cast. Sizes are thousandths of the screen
		// height in integer arithmetic: on a 1920-pixel screen the row is 1920*120/1000 = 230 and
		// each radio icon is 1920*60/1000 = 115.
		int screenSize=TLUtility.getDeviceScreenHight((Activity) context);
		TLUtility.setLayoutParams(holder.selRowMainLayout,0,(screenSize*120/1000));
		TLUtility.setRelativeLayoutMargins(holder.selExpenseUnselectedRadio, screenSize*60/1000, screenSize*60/1000, 0, 0, 0, 0, false, false, false, false, true, false, null, null, null, null);
		TLUtility.setLayoutParams(holder.selExpenseSelectedRadio, screenSize*60/1000, screenSize*60/1000);
		
		// Label text is set only for the two dealer app types; the bike app replaces "Car" with
		// "Bike".
		if(TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)){
            holder.selExpenseRadioText.setText(data.get(position).getValue());
        }else if(TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER))
        {
            holder.selExpenseRadioText.setText(data.get(position).getValue().replace("Car","Bike"));
        }
		
		
		TLFonts.setFontRobotoRegular(context.getResources().getAssets(), holder.selExpenseRadioText);
		
		holder.selExpenseRadioText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Forwards the label tap so both targets run the same selection logic.
				rowView.performClick();				
			}
		});
		
		rowView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AnimationSet animationSet=new AnimationSet(true);
				animationSet.setInterpolator(new LinearInterpolator());
				
				
				// Grows the selected-radio icon from zero to full size around its centre;
				// fill-after keeps it at full size once finished.
				ScaleAnimation scaleAnim=new ScaleAnimation(0f, 1f, 0f, 1f,Animation.RELATIVE_TO_SELF,.5f,Animation.RELATIVE_TO_SELF, .5f);
				scaleAnim.setDuration(200);
				scaleAnim.setFillAfter(true);
				scaleAnim.setInterpolator(new LinearInterpolator());
				animationSet.addAnimation(scaleAnim);
				holder.selExpenseSelectedRadio.startAnimation(animationSet);
				holder.selExpenseSelectedRadio.setVisibility(View.VISIBLE);
				// The Handler is tied to the thread running the click, the UI thread, so the
				// callback runs there too.
				Handler handler=new Handler();
				// Report the selection once the radio animation has finished
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if(strExpenseCost.length()>0)
							mCallback.onExpenseTypeSelected(data.get(position),strExpenseCost);
						else
							mCallback.onExpenseTypeSelected(data.get(position));	
					}
				}, 200);
				
			}
		});
		
		
		
		return rowView; 
	} 
	
	/**
	 * Plain per-row holder for the views found in getView; it is not stored on the row.
	 */
	public class Holder
	{
		RelativeLayout selRowMainLayout;
		ImageView selExpenseUnselectedRadio;
		ImageView selExpenseSelectedRadio;
		AutoResizeTextView selExpenseRadioText;
	}
}
