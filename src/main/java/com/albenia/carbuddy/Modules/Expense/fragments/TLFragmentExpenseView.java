package com.albenia.carbuddy.Modules.Expense.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.albenia.carbuddy.Modules.Common.AppConfigType;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Common.MyCarBaseFragment;
import com.albenia.carbuddy.Modules.Database.DBModel.AppConfig;
import com.albenia.carbuddy.Modules.Database.DBModel.Expense;
import com.albenia.carbuddy.Modules.Expense.TLExpenseAddActivity;
import com.albenia.carbuddy.Modules.Expense.TLExpenseViewActivity;
import com.albenia.carbuddy.Modules.Expense.customs.ButtonTextLetterSpacing;
import com.albenia.carbuddy.Modules.Expense.views.ExpenseChart;
import com.albenia.carbuddy.Modules.Expense.views.ExpenseChartAnimation;
import com.albenia.carbuddy.Modules.Utility.AutoResizeTextView;
import com.albenia.carbuddy.Modules.Utility.TLExpenseMonthHorizontalPicker;
import com.albenia.carbuddy.Modules.Utility.TLFonts;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.Utility.spinnerwheel.AbstractWheel;
import com.albenia.carbuddy.Modules.Utility.spinnerwheel.adapters.AbstractWheelTextAdapter;
import com.albenia.carbuddy.Modules.Utility.spinnerwheel.adapters.NumericWheelAdapter;
import com.albenia.carbuddy.R;
import com.google.android.gms.analytics.HitBuilders;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

// This fragment shows expense details for a selected month
@SuppressLint({"SimpleDateFormat","NewApi","ValidFragment"})
public class TLFragmentExpenseView extends MyCarBaseFragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener{
	
	private static final String TAG = TLFragmentExpenseView.class.getSimpleName();

	/**
	 * The donut chart segment that shows other expenses.
	 */
	private ExpenseChart mBlueChart;
	
	/**
	 * The donut chart segment that shows fuel expenses.
	 */
	private ExpenseChart mGreenChart;
	/**
	 * The donut chart segment that shows service expenses.
	 */
	private ExpenseChart mPurpleChart;
	private ImageView mBlueCircle;
	private ImageView mGreenCircle;
	private ImageView mVioletCircle;
	
	// Group of layouts for current month cost details
	private LinearLayout mCostGroupLayout;
	
	private final float CHART_PADDING = 0.9f;
	
	AbstractWheel expenseWheelView7;
	AbstractWheel expenseWheelView6;
	AbstractWheel expenseWheelView5;
	AbstractWheel expenseWheelView4;
	AbstractWheel expenseWheelView3;
	AbstractWheel expenseWheelView2;
	AbstractWheel expenseWheelView1;
	AbstractWheel wheelViewTimePeriod;
	AutoResizeTextView expenseTextViewFirstComma;
	AutoResizeTextView expenseTextViewSecondComma;
	public String currentTimePeriod = "";
	public Calendar c = Calendar.getInstance();  
	AutoResizeTextView homeExpenseRupeeIcon;
	private TextView expenseExtraTextView;
	
	private ButtonTextLetterSpacing addExpenseButton;
	
	private TLExpenseMonthHorizontalPicker expenseMonthsBar;
    
    ArrayList<AbstractWheel> abstractWheelsList = new ArrayList<AbstractWheel>();
    
    AutoResizeTextView otherExpenseLabel;
    AutoResizeTextView fuelExpenseLabel;
    AutoResizeTextView serviceExpenseLabel;
    
    AutoResizeTextView selExpenseYear;
    private AssetManager assetManager;
    private int[] expenseAggData;
    private TextView month1, month2, month3, month4, month5, month6, month7;
    private ImageView monthCricle1, monthCricle2, monthCricle4, monthCricle5, monthCricleCenter;
    private ImageView pseudoMonthCricle4, pseudoMonthCricle5;
    int idx;
    // integer value for current month 
    int i = c.get(Calendar.MONTH);
    int year = c.get(Calendar.YEAR);
    private static int currMonth;
    private static int currYear;
    int expenseYear;
    int minMonthValue=0;
    private int previousSelectedYear;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.fragment_expense_view, container, false);
		return rootView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if (MyCarApplication.tracker != null) {
			MyCarApplication.tracker.setScreenName("ExpenseView");
			MyCarApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
	}
	
	@Override
	public void onResume() {
		super.onResume();
		int carId = -1;
		String carIdStr=AppConfig.getAppConfigValueFromKey(AppConfigType.APP_CONFIG_TYPE_DEFAULT_CAR_ID);
		if (carIdStr!=null) {
			carId=Integer.parseInt(carIdStr);
		}
		// On resume the data reloads for the stored currMonth and year, so the last month picked
		// stays on screen when the user comes back.
		int[] expenseAggData=Expense.getExpensesForMonth(currMonth+1,carId,year);
		setCostValuesForMonth(expenseAggData);
		reloadExpenseCharts(expenseAggData);
		setTimePeriod(currMonth,year,false);
				
		TLUtility.bounceExpenseFooterCircle(getActivity(), mGreenCircle);
		TLUtility.bounceExpenseFooterCircle(getActivity(), mVioletCircle);		

	
		// for showing month details for last six months	
			
			final ArrayList<String> seekBarMonth = new ArrayList<String>();

			final ArrayList<Integer> seekBarMonthYearList = new ArrayList<Integer>();

			currYear = c.get(Calendar.YEAR);
			int currentMonth = c.get(Calendar.MONTH);
			// minMonthValue is computed here but nothing in this class reads it.
			if(currentMonth>=6){
				minMonthValue = currentMonth-5;
			}else {
				minMonthValue = (12-currentMonth+1)-5;
			}
			int monthIndex = currentMonth;
			int monthYear = currYear;
			seekBarMonth.add(TLUtility.month[monthIndex]);
			seekBarMonthYearList.add(0,monthYear);
		
			monthIndex--;
			if(monthIndex == -1){ 
				monthIndex=11;
				seekBarMonthYearList.add(1,(monthYear-=1));
			}else{
				seekBarMonthYearList.add(1,monthYear);
			}		
			
			seekBarMonth.add(TLUtility.month[monthIndex]);
		
			monthIndex--;
			if(monthIndex == -1){ 
				monthIndex=11;
				seekBarMonthYearList.add(2,(monthYear-=1));
			}else{	
				seekBarMonthYearList.add(2,monthYear);
			}	
			seekBarMonth.add(TLUtility.month[monthIndex]);
		
			monthIndex--;
			if(monthIndex == -1){ 
				monthIndex=11;
				seekBarMonthYearList.add(3,(monthYear-=1));
			}else{
				seekBarMonthYearList.add(3,monthYear);
			}		
			seekBarMonth.add(TLUtility.month[monthIndex]);
		
			monthIndex--;
			if(monthIndex == -1){ 
				monthIndex=11;
				seekBarMonthYearList.add(4,(monthYear-=1));
			}else{
				seekBarMonthYearList.add(4,monthYear);
			}		
			seekBarMonth.add(TLUtility.month[monthIndex]);
		
			monthIndex--;
			if(monthIndex == -1){ 
				monthIndex=11;
				seekBarMonthYearList.add(5,(monthYear-=1));
				// previousSelectedYear holds the year of the oldest of the six fixed entries;
				// setTimePeriod reads it to build its six-months-back reference date.
				previousSelectedYear = monthYear;
			}else{
				seekBarMonthYearList.add(5,monthYear);
				previousSelectedYear = monthYear;
			}		
			seekBarMonth.add(TLUtility.month[monthIndex]);

			int carId1 = -1;
			String carIdStr1=AppConfig.getAppConfigValueFromKey(AppConfigType.APP_CONFIG_TYPE_DEFAULT_CAR_ID);
			if (carIdStr1!=null) {
				carId1=Integer.parseInt(carIdStr1);
			}
			List<Integer> olderMonthList = new ArrayList<Integer>();
			List<Integer> olderYearList = new ArrayList<Integer>();
			
			// older months of the current year that have expenses
			for (int monCounter=currentMonth +1-6; monCounter>= 1; monCounter--) {
				// Index 3 of the aggregate array holds the total, so only months with some expense
				// are added past the fixed six.
				if(Expense.getExpensesForMonth(monCounter,carId1,c.get(Calendar.YEAR))[3] != 0){
					expenseYear = c.get(Calendar.YEAR);
					olderMonthList.add(monCounter);
					olderYearList.add(expenseYear);
				}
			}
			
			// older months of the previous year that have expenses
			int sixMonth = (currentMonth-5)<0 ? (currentMonth-5)+12 : 12 ;
			for (int monCounter=sixMonth; monCounter>= 1; monCounter--) {
				if(Expense.getExpensesForMonth(monCounter,carId1,c.get(Calendar.YEAR)-1)[3] != 0){
					expenseYear = c.get(Calendar.YEAR)-1;
					olderMonthList.add(monCounter);
					olderYearList.add(expenseYear);
				}
			}
			
			if(olderMonthList.size()>0){
				for(int j=0;j<olderMonthList.size();j++)
				{
					seekBarMonth.add(TLUtility.month[olderMonthList.get(j)-1]);
					// The older entries are appended after index 5, keeping the year list the same
					// length and order as the month-name list so that one picker index reads both.
					seekBarMonthYearList.add(j+5+1,olderYearList.get(j));
				}
			}
			
				// The lists run from newest to oldest, so reversing both puts the oldest month
				// first and the current month at the last index, which the picker selects by
				// default.
				Collections.reverse(seekBarMonth);
				Collections.reverse(seekBarMonthYearList);
				final String[] seekMonthBar = new String[seekBarMonth.size()];
				final String[] seekMonthBar1 = seekBarMonth.toArray(seekMonthBar);
				expenseMonthsBar.setValues(seekMonthBar1);
				expenseAggData=Expense.getExpensesForMonth(currMonth+1,carId,year);
				setCostValuesForMonth(expenseAggData);
				
				expenseMonthsBar.setOnItemSelectedListener(new TLExpenseMonthHorizontalPicker.OnItemSelected() {	
				@Override
				public void onItemSelected(int index) {
					final String monthName = seekMonthBar1[index];
					// idx is the 0-based calendar month found by name. Names repeat across years,
					// so the year has to come from the parallel year list at the same index.
					idx = Arrays.asList(TLUtility.month).indexOf(monthName);
						
					// The circle markers hide near the ends of the picker: at the last or first
					// item, both markers on that side are hidden; one item in, only the outer one.
					if (index == (seekBarMonth.size() - 1)) {               
						monthCricle4.setVisibility(View.GONE);
						monthCricle5.setVisibility(View.GONE);
					} else if (index == (seekBarMonth.size() - 2)) {
						monthCricle4.setVisibility(View.VISIBLE);
						monthCricle5.setVisibility(View.GONE);
					} else if (index < (seekBarMonth.size() - 2)) {
						monthCricle4.setVisibility(View.VISIBLE);
						monthCricle5.setVisibility(View.VISIBLE);
					}

					if (index == 0) {
						monthCricle1.setVisibility(View.GONE);
						monthCricle2.setVisibility(View.GONE);
					} else if (index == 1) {
						monthCricle1.setVisibility(View.GONE);
						monthCricle2.setVisibility(View.VISIBLE);
					} else if (index > 1) {
						monthCricle1.setVisibility(View.VISIBLE);
						monthCricle2.setVisibility(View.VISIBLE);
					}
										
					MyCarApplication.setGAEventTracker("expense", "manage", MyCarApplication.getCurrentScreenName(), idx+"-"+"ExpenseView", "expense-"+idx+"-ExpenseView-"+MyCarApplication.getCurrentScreenName());
			        // year value of the selected month
                       year = seekBarMonthYearList.get(index);
			        Log.d(TAG,"expenseYear  "+ year);
			        int carId = -1;
					String carIdStr=AppConfig.getAppConfigValueFromKey(AppConfigType.APP_CONFIG_TYPE_DEFAULT_CAR_ID);
					if (carIdStr!=null) {
						carId=Integer.parseInt(carIdStr);
					}
					final int[] expenseAggData=Expense.getExpensesForMonth(idx+1,carId,year);
					setCostData(abstractWheelsList,expenseAggData[3],true);
					setCostValuesForMonth(expenseAggData);
					
					reloadExpenseCharts(expenseAggData);
					
					currYear = c.get(Calendar.YEAR);
					setTimePeriod(idx,year,false);
					// currMonth is updated only after setTimePeriod, which reads the new month
					// from its argument.
					currMonth = idx;
				}
			});
			
			TLUtility.horizontalPickerAnimation(getActivity(), expenseMonthsBar);

	}
	
	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mBlueChart=(ExpenseChart) getActivity().findViewById(R.id.blueDonutChart);
		mGreenChart=(ExpenseChart) getActivity().findViewById(R.id.greenDonutChart);
		mPurpleChart=(ExpenseChart) getActivity().findViewById(R.id.purpleDonutChart);
		
		expenseMonthsBar=(TLExpenseMonthHorizontalPicker)getActivity().findViewById(R.id.expenseMonthsBar);
		
		expenseWheelView7=(AbstractWheel)getActivity().findViewById(R.id.expenseWheelView7);
		expenseWheelView6=(AbstractWheel)getActivity().findViewById(R.id.expenseWheelView6);
		expenseWheelView5=(AbstractWheel)getActivity().findViewById(R.id.expenseWheelView5);
		expenseWheelView4=(AbstractWheel)getActivity().findViewById(R.id.expenseWheelView4);
		expenseWheelView3=(AbstractWheel)getActivity().findViewById(R.id.expenseWheelView3);
		expenseWheelView2=(AbstractWheel)getActivity().findViewById(R.id.expenseWheelView2);
		expenseWheelView1=(AbstractWheel)getActivity().findViewById(R.id.expenseWheelView1);
		wheelViewTimePeriod=(AbstractWheel)getActivity().findViewById(R.id.wheelViewTimePeriod);
		
		expenseTextViewFirstComma=(AutoResizeTextView)getActivity().findViewById(R.id.expenseTextViewFirstComma);
		expenseTextViewSecondComma=(AutoResizeTextView)getActivity().findViewById(R.id.expenseTextViewSecondComma);
		homeExpenseRupeeIcon=(AutoResizeTextView)getActivity().findViewById(R.id.homeExpenseRupeeIcon);
		expenseExtraTextView=(TextView)getActivity().findViewById(R.id.expenseExtraTextView);
		
        addExpenseButton=(ButtonTextLetterSpacing)getActivity().findViewById(R.id.addNewExpenseButton);
        
        otherExpenseLabel = (AutoResizeTextView)getActivity().findViewById(R.id.textViewOtherLabel);
    	fuelExpenseLabel = (AutoResizeTextView)getActivity().findViewById(R.id.textViewFuelLabel);
    	serviceExpenseLabel = (AutoResizeTextView)getActivity().findViewById(R.id.textViewServiceLabel);
    	selExpenseYear = (AutoResizeTextView)getActivity().findViewById(R.id.selectedExpenseYear);
    	monthCricle1=(ImageView)getActivity().findViewById(R.id.month_circle_from_left_1);
    	monthCricle2=(ImageView)getActivity().findViewById(R.id.month_circle_from_left_2);
   		monthCricle4=(ImageView)getActivity().findViewById(R.id.month_circle_from_left_4);
   		monthCricle5=(ImageView)getActivity().findViewById(R.id.month_circle_from_left_5);
   		monthCricleCenter=(ImageView)getActivity().findViewById(R.id.month_circle_center);
   		
        pseudoMonthCricle4=(ImageView)getActivity().findViewById(R.id.fake_month_circle_from_left_4);
   		
        pseudoMonthCricle5=(ImageView)getActivity().findViewById(R.id.fake_month_circle_from_left_5);
        
        addExpenseButton.setLetterSpacing(1.0f);
        addExpenseButton.setText(R.string.add_new_expense);
        
        
        String selExpenseYearText=Integer.toString(c.get(Calendar.YEAR)); 
        selExpenseYear.setText(selExpenseYearText);
        
	    // for showing month details for last six months	
		
		final ArrayList<String> seekBarMonth = new ArrayList<String>();

		final ArrayList<Integer> seekBarMonthYearList = new ArrayList<Integer>();

		currYear = c.get(Calendar.YEAR);
		int currentMonth = c.get(Calendar.MONTH);

		int monthIndex = currentMonth;
		int monthYear = currYear;
		seekBarMonth.add(TLUtility.month[monthIndex]);
		seekBarMonthYearList.add(0,monthYear);
	
		monthIndex--;
		if(monthIndex == -1){ 
			monthIndex=11;
			seekBarMonthYearList.add(1,(monthYear-=1));
		}else{
			seekBarMonthYearList.add(1,monthYear);
		}	
		seekBarMonth.add(TLUtility.month[monthIndex]);
	
		monthIndex--;
		if(monthIndex == -1){
			monthIndex=11;
			seekBarMonthYearList.add(2,(monthYear-=1));
		}else{
			seekBarMonthYearList.add(2,monthYear);
		}
		seekBarMonth.add(TLUtility.month[monthIndex]);
	
		monthIndex--;
		if(monthIndex == -1){ 
			monthIndex=11;
			seekBarMonthYearList.add(3,(monthYear-=1));
		}else{
			seekBarMonthYearList.add(3,monthYear);
		}
		seekBarMonth.add(TLUtility.month[monthIndex]);
	
		monthIndex--;
		if(monthIndex == -1){
			monthIndex=11;
			seekBarMonthYearList.add(4,(monthYear-=1));
		}else{
			seekBarMonthYearList.add(4,monthYear);
		}
		seekBarMonth.add(TLUtility.month[monthIndex]);
	
		monthIndex--;
		if(monthIndex == -1){ 
			monthIndex=11;
			seekBarMonthYearList.add(5,(monthYear-=1));
		}else{
			seekBarMonthYearList.add(5,monthYear);
		}
		seekBarMonth.add(TLUtility.month[monthIndex]);
	
		int carId = -1;
		String carIdStr=AppConfig.getAppConfigValueFromKey(AppConfigType.APP_CONFIG_TYPE_DEFAULT_CAR_ID);
		if (carIdStr!=null) {
			carId=Integer.parseInt(carIdStr);
		}
		List<Integer> olderMonthList = new ArrayList<Integer>();
		List<Integer> olderYearList = new ArrayList<Integer>();
		
		// older months of the current year that have expenses
		for (int monCounter=currentMonth +1-6; monCounter>= 1; monCounter--) {
			expenseAggData=Expense.getExpensesForMonth(monCounter,carId,c.get(Calendar.YEAR));
			if(expenseAggData[3] != 0){
				expenseYear = c.get(Calendar.YEAR);
				olderMonthList.add(monCounter);
				olderYearList.add(expenseYear);
			}
		}
		
		// older months of the previous year that have expenses
		int sixMonth = (currentMonth-5)<0 ? (currentMonth-5)+12 : 12 ;
		for (int monCounter=sixMonth; monCounter>= 1; monCounter--) {
			expenseAggData=Expense.getExpensesForMonth(monCounter,carId,c.get(Calendar.YEAR)-1);
			if(expenseAggData[3] != 0){
				expenseYear = c.get(Calendar.YEAR)-1;
				olderMonthList.add(monCounter);
				olderYearList.add(expenseYear);
			}
		}
		
		if(olderMonthList.size()>0){
			for(int j=0;j<olderMonthList.size();j++)
			{
				seekBarMonth.add(TLUtility.month[olderMonthList.get(j)-1]);
				seekBarMonthYearList.add(j+5+1,olderYearList.get(j));
			}
		}
		
		Collections.reverse(seekBarMonth);
		Collections.reverse(seekBarMonthYearList);
		final String[] seekMonthBar = new String[seekBarMonth.size()];
		final String[] seekMonthBar1 = seekBarMonth.toArray(seekMonthBar);
		expenseMonthsBar.setValues(seekMonthBar1);
		// The last index is the current month because the lists were reversed.
		expenseMonthsBar.setSelectedItem(seekBarMonth.size() - 1);
		
		currYear = c.get(Calendar.YEAR);
		currMonth = c.get(Calendar.MONTH);
		setTimePeriod(currMonth,currYear,false);
		carId = -1;
		carIdStr=AppConfig.getAppConfigValueFromKey(AppConfigType.APP_CONFIG_TYPE_DEFAULT_CAR_ID);
		if (carIdStr!=null) {
			carId=Integer.parseInt(carIdStr);
		}
		String selExpenseYearData=Integer.toString(currYear); 
		selExpenseYear.setText(selExpenseYearData);
		// The same month is loaded twice in a row here; the second call only writes the same
		// values again.
		expenseAggData=Expense.getExpensesForMonth(currMonth+1,carId,c.get(Calendar.YEAR));
		setCostValuesForMonth(expenseAggData);
		reloadExpenseCharts(expenseAggData);
		expenseAggData=Expense.getExpensesForMonth(currMonth+1,carId,c.get(Calendar.YEAR));
		setCostValuesForMonth(expenseAggData);
		
		expenseMonthsBar.setOnItemSelectedListener(new TLExpenseMonthHorizontalPicker.OnItemSelected() {	
			@Override
			public void onItemSelected(int index) {
				final String monthName = seekMonthBar1[index];
				idx = Arrays.asList(TLUtility.month).indexOf(monthName);
				final int year = seekBarMonthYearList.get(index);
									
				int carId = -1;
				String carIdStr=AppConfig.getAppConfigValueFromKey(AppConfigType.APP_CONFIG_TYPE_DEFAULT_CAR_ID);
				if (carIdStr!=null) {
					carId=Integer.parseInt(carIdStr);
				}
				final int[] expenseAggData=Expense.getExpensesForMonth(idx+1,carId,year);
				setCostData(abstractWheelsList,expenseAggData[3],true);
				setCostValuesForMonth(expenseAggData);
				
				reloadExpenseCharts(expenseAggData);
				
				currYear = c.get(Calendar.YEAR);
				setTimePeriod(idx,year,false);
				currMonth = idx;
			}
		});
		
		expenseExtraTextView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// When the hidden extra text view receives "max", the picker jumps back to the
				// current month, which is the last item.
				if(expenseExtraTextView.getText().toString().equals("max")){
					expenseMonthsBar.setSelectedItem(seekBarMonth.size()-1);
					expenseMonthsBar.scrollTo(10, 9);
				}
			}
		});
		
		TLUtility.horizontalPickerAnimation(getActivity(), expenseMonthsBar);

		
	    month1 = (TextView)getActivity().findViewById(R.id.month1);
		month2 = (TextView)getActivity().findViewById(R.id.month2);
		month3 = (TextView)getActivity().findViewById(R.id.month3);
		month4 = (TextView)getActivity().findViewById(R.id.month4);
		month5 = (TextView)getActivity().findViewById(R.id.month5);
        month6 = (TextView)getActivity().findViewById(R.id.month6);
		month7 = (TextView)getActivity().findViewById(R.id.month7);
		
		// This local i hides the field i; it steps back one month at a time with a wrap at -1 to
		// fill labels month7 (current) down to month1 (six months back).
		int i = c.get(Calendar.MONTH);
		currMonth = currentMonth;
        month7.setText(TLUtility.month[i]);
        i-=1;
        if(i<0){
        	i+=12;
        }
		month6.setText(TLUtility.month[i]);
        i-=1;
        if(i<0){
        	i+=12;
        }
		month5.setText(TLUtility.month[i]);
        i-=1;
        if(i<0){
        	i+=12;
        }
		month4.setText(TLUtility.month[i]);
        i-=1;
        if(i<0){
        	i+=12;
        }
		month3.setText(TLUtility.month[i]);
		i-=1;
        if(i<0){
        	i+=12;
        }
		month2.setText(TLUtility.month[i]);
		i-=1;
        if(i<0){
        	i+=12;
        }
		month1.setText(TLUtility.month[i]);
		
		TLFonts.setFontRobotoBold(getActivity().getAssets(), month1);
		TLFonts.setFontRobotoBold(getActivity().getAssets(), month2);
		TLFonts.setFontRobotoBold(getActivity().getAssets(), month3);
		TLFonts.setFontRobotoBold(getActivity().getAssets(), month4);
		TLFonts.setFontRobotoBold(getActivity().getAssets(), month5);
		TLFonts.setFontRobotoBold(getActivity().getAssets(), month6);
		TLFonts.setFontRobotoBold(getActivity().getAssets(), month7);
		
		TLFonts.setFontRobotoBold(getActivity().getAssets(), expenseTextViewFirstComma);
		TLFonts.setFontRobotoBold(getActivity().getAssets(), expenseTextViewSecondComma);
		
		
	    month7.setOnClickListener(this);
		month6.setOnClickListener(this);
		month5.setOnClickListener(this);
		month4.setOnClickListener(this);
		month3.setOnClickListener(this);
		month2.setOnClickListener(this);
		month1.setOnClickListener(this);
		
		// Only the blue chart gets this listener, so it must be the view drawn on top of the other
		// two; its radius is used as the outer edge of the ring.
		final View.OnTouchListener donutChartTouchListener=new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(final View v, MotionEvent event) {
			    boolean returnType = false;
			    if (event.getAction() == MotionEvent.ACTION_DOWN) {
			        int x = (int) event.getX();
			        int y = (int) event.getY();

			        int centerX = mBlueChart.getWidth()/2;
			        int centerY = mBlueChart.getHeight()/2;
			        int R = (int) mBlueChart.getRadius();
			        int m = (int) mGreenChart.getRadius();
			        // The ring width is the gap between the blue and green radii; the purple
			        // radius minus that width gives the inner edge.
			        int widthRing = R-m;
			        int r=(int) mPurpleChart.getRadius()-widthRing;
			        
			        int dx = centerX - x;
			        int dy = centerY - y;
			        
			        int distance = (int) Math.sqrt(dx*dx + dy*dy);
			        
			      Log.i(TAG,"R:"+R+"::r:"+r+":distance:"+distance+"padding"+(r-(float)(widthRing*CHART_PADDING))); 
			        // atan2 is called with (dx, -dy), so the angle is measured clockwise from
			        // twelve o'clock; adding 360 and taking the remainder maps it into 0..360.
			        double rt2 = Math.atan2(x-centerX, centerY-y);
			        double angle =  (Math.toDegrees(rt2)+360.0)%360.0;
			        angle=Math.round(angle);
			        // touch lies on the donut ring
			        if(distance >=(r-(float)(widthRing*CHART_PADDING)) && distance <= (R+(float)(widthRing*CHART_PADDING))){
			        	// These values are read from the field when the touch happens, so the
			        	// ranges follow whatever month setCostValuesForMonth stored last.
			        	float others = expenseAggData[0];
						float fuel = expenseAggData[1];
						float services = expenseAggData[2];
						float MAX_ANGLE=359.9999f;
						float total = expenseAggData[3];
						if (total>0) {
							// Fuel and service are scaled to degrees and others takes the
							// remainder, so the three always sum to MAX_ANGLE. Example: total
							// 1000, fuel 500, service 250 gives fuel 180, service 90 and others
							// 90.
							fuel=MAX_ANGLE * fuel/total;
							services=MAX_ANGLE * services/total;
							others=MAX_ANGLE - (fuel+services);
						}
							// The touch angle is shifted back by 90 degrees so it lines up with
							// the chart's own start angle; the three range checks below depend on
							// this offset.
							angle=angle-90;

			        	if (angle<0) {
			        		angle+=360;
			        	}
						// Segments are laid out as others, then fuel, then service, matching the
						// start angles set in reloadExpenseCharts; if that order changes, these
						// ranges must change with it.
						if (angle<=others) {
							  v.setClickable(true);
							  Handler handler = new Handler(); 
							  handler.postDelayed(new Runnable() { 
							       public void run() { 
							    	   // The detail screen opens only when the touched segment has
							    	   // a nonzero amount; a tap on an empty segment still returns
							    	   // true but does nothing after the delay.
							    	   if(expenseAggData[0] >0 && getActivity() != null){
								        	((TLExpenseViewActivity) getActivity()).showTypeDetailFragment("others",currMonth+1);
							    	   }
							       } 
							  }, 1000L); 
						  }
						if (angle>others && angle<=(others+fuel)) {
							  v.setClickable(true);
							  Handler handler = new Handler(); 
							  handler.postDelayed(new Runnable() { 
							       public void run() { 
							    	   if(expenseAggData[1] >0 && getActivity() != null){
							        	((TLExpenseViewActivity) getActivity()).showTypeDetailFragment("fuel",currMonth+1);
							    	   }
							       } 
							  }, 1000L); 
						  }
						if (angle>(others+fuel)) {
							  v.setClickable(true);
							  Handler handler = new Handler(); 
							  handler.postDelayed(new Runnable() { 
							       public void run() { 
							    	   if(expenseAggData[2] >0 && getActivity() != null){
							        	((TLExpenseViewActivity) getActivity()).showTypeDetailFragment("service",currMonth+1);
							    	   }
							       } 
							  }, 1000L); 
						  }
			        	
			        }

			        returnType = true;
			    }

			    return returnType;
			}
		};
		mBlueChart.setOnTouchListener(donutChartTouchListener);
		
		mCostGroupLayout=(LinearLayout)getActivity().findViewById(R.id.linearLayoutCostGroups);
		mBlueCircle=(ImageView)getActivity().findViewById(R.id.blueCircle);
		mGreenCircle=(ImageView)getActivity().findViewById(R.id.GreenCircle);
		mVioletCircle=(ImageView)getActivity().findViewById(R.id.violetCircle);
		
		assetManager = getResources().getAssets();
		// set custom font for views
		 setFonts();
		  
		// Set views for all screen dimensions
		setViews();
		
		addExpenseButton.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				MyCarApplication.setGAEventTracker("expense", "attempt", MyCarApplication.getCurrentScreenName(), "ExpenseView", "expense-ExpenseView-"+MyCarApplication.getCurrentScreenName());
				MyCarApplication.isAddExpenseFromExpense = true;
				Intent expenseIntent = new Intent(getActivity(),TLExpenseAddActivity.class);			
				startActivity(expenseIntent);
				// custom activity transition for animation
				TLUtility.activity1to2transition(getActivity());
			}
		});
		
        // These three rows open the same detail screen as the chart segments, after a shorter
        // delay that lets the ripple background show first.
        getActivity().findViewById(R.id.linearLayoutOtherCost).setOnClickListener(new View.OnClickListener() {		
		@Override
			public void onClick(View v) {
			v.setClickable(true);
			 v.setBackgroundResource(R.drawable.ripple_generic);
			 Handler handler = new Handler(); 
			  handler.postDelayed(new Runnable() { 
			       public void run() { 
			    	   if(expenseAggData[0] >0){
			        	((TLExpenseViewActivity) getActivity()).showTypeDetailFragment("others",currMonth+1);
			    	   }
			       } 
			  }, 500L); 
			}
		});
        
        getActivity().findViewById(R.id.linearLayoutFuelCost).setOnClickListener(new View.OnClickListener() {		
		@Override
			public void onClick(View v) {
			v.setClickable(true);
			 v.setBackgroundResource(R.drawable.ripple_generic);
			 Handler handler = new Handler(); 
			  handler.postDelayed(new Runnable() { 
			       public void run() { 
			    	   if(expenseAggData[1] >0){
			        	((TLExpenseViewActivity) getActivity()).showTypeDetailFragment("fuel",currMonth+1);
			    	   }
			       } 
			  }, 500L); 
			}
		});
        
        getActivity().findViewById(R.id.linearLayoutServicesCost).setOnClickListener(new View.OnClickListener() {		
		@Override
			public void onClick(View v) {
			v.setClickable(true);
			 v.setBackgroundResource(R.drawable.ripple_generic);
			 Handler handler = new Handler(); 
			  handler.postDelayed(new Runnable() { 
			       public void run() { 
			    	   if(expenseAggData[2] >0){
			        	((TLExpenseViewActivity) getActivity()).showTypeDetailFragment("service",currMonth+1);
			    	   }
			       } 
			  }, 500L); 
			}
		});
	
}
	
	private void reloadExpenseCharts(int[] expenseAggData) {
		// 359.9999 is used instead of 360, which keeps a full single-category ring from being
		// drawn as a zero-length arc.
		float MAX_ANGLE=359.9999f;
		
		// Each segment is reset to an empty sweep and redrawn first, so the animation below always
		// grows from zero instead of from the previous month's arc.
		mPurpleChart.setStartAngle(0);
	  	mPurpleChart.setTotalAngle(MAX_ANGLE);
	  	mPurpleChart.setSweepAngle(0);
		mPurpleChart.invalidate();
		mGreenChart.setStartAngle(0);
	  	mGreenChart.setTotalAngle(MAX_ANGLE);
		mGreenChart.setSweepAngle(0);
		mGreenChart.invalidate();
		mBlueChart.setStartAngle(0);
	  	mBlueChart.setTotalAngle(MAX_ANGLE);
		mBlueChart.setSweepAngle(0);
		mBlueChart.invalidate();
		
		
		int donut_animation_duration=1000;
		
		float others = expenseAggData[0];
		float fuel = expenseAggData[1];
		float services = expenseAggData[2];
		float total = expenseAggData[3];
		if (total>0) {
			// Others is computed as the remainder rather than scaled, so rounding error cannot
			// leave a gap or overlap where the ring closes.
			fuel=MAX_ANGLE * fuel/total;
			services=MAX_ANGLE * services/total;
			others=MAX_ANGLE - (fuel+services);
		}
		// animation of all three expense diff colors 
		mBlueChart.setStartAngle(0);
	  	mBlueChart.setTotalAngle(others);
	  	mGreenChart.setStartAngle(others);
	  	mGreenChart.setTotalAngle(fuel);
	  	mPurpleChart.setStartAngle(others+fuel);
	  	mPurpleChart.setTotalAngle(services);
		
	  	// With a zero total no animation starts; the segments keep the raw zero amounts as their
	  	// angles, so an empty ring is drawn.
	  	if (total>0) {
			// Each animation drives the chart it is built for: blue holds others, green fuel and
			// purple services. The local names do not match those colours.
			ExpenseChartAnimation greenanim=new ExpenseChartAnimation(mBlueChart, others); 
			greenanim.setDuration(donut_animation_duration);
			mBlueChart.startAnimation(greenanim);
			
			ExpenseChartAnimation purpleanim=new ExpenseChartAnimation(mGreenChart, fuel); 
			purpleanim.setDuration(donut_animation_duration);
			mGreenChart.startAnimation(purpleanim);
			
			ExpenseChartAnimation blueanim=new ExpenseChartAnimation(mPurpleChart, services); 
			blueanim.setDuration(donut_animation_duration);
			mPurpleChart.startAnimation(blueanim);
		}else{			
			mPurpleChart.invalidate();
			mGreenChart.invalidate();
			mBlueChart.invalidate();
		}
	  }
	
	private void setCostValuesForMonth(int[] expenseAggData) {
		AutoResizeTextView tvTotalCost=(AutoResizeTextView)getActivity().findViewById(R.id.textViewTotalCost);
		
		// The total is drawn smaller once its formatted text is longer than four characters, so
		// large amounts still fit.
		if(TLUtility.convertToRupeeCost(expenseAggData[3]).length()>4){
			tvTotalCost.setTextSize(30f);
		}else {
			tvTotalCost.setTextSize(42f);
		}
		
		String otherCost = getString(R.string.Rs)+TLUtility.convertToRupeeCost(expenseAggData[0]);
		String fuelCost = getString(R.string.Rs)+TLUtility.convertToRupeeCost(expenseAggData[1]);
		String servicesCost = getString(R.string.Rs)+TLUtility.convertToRupeeCost(expenseAggData[2]);
		
		((AutoResizeTextView)getActivity().findViewById(R.id.textViewTotalCost)).setText(TLUtility.convertToRupeeCost(expenseAggData[3]));
		((AutoResizeTextView)getActivity().findViewById(R.id.textViewOtherCost)).setText(otherCost);
		((AutoResizeTextView)getActivity().findViewById(R.id.textViewFuelCost)).setText(fuelCost);
		((AutoResizeTextView)getActivity().findViewById(R.id.textViewServicesCost)).setText(servicesCost);
		// Caching the array here is what the touch and click handlers read later, so every data
		// change must go through this method.
		this.expenseAggData=expenseAggData;
	}
	
	private void setTimePeriod(int currMonth,int year, Boolean isFirstTime){
	      Date currMonthFirstDate;
		try {
			// The date is parsed with a two-digit-year pattern only to find how many days the
			// month has; the "MMM-dd-yyyy" parses below read TLUtility.month's English short
			// month names, whatever the phone's language.
			currMonthFirstDate = new SimpleDateFormat("MM/dd/yy").parse((currMonth+1) + "/01/" + year);
			
		      SimpleDateFormat sdf1 = new SimpleDateFormat("MMM-dd-yyyy", Locale.ENGLISH);

			// code for get last six month Date
			int a = c.get(Calendar.MONTH) - 5;
			if(a<0){
				a=a+12;
			}
		     String lastDate_Date1 = TLUtility.month[a] + "-1"   + "-"   +  previousSelectedYear;
		     MyCarApplication.perviousSelectedYear=previousSelectedYear;
		     Date lastDate = sdf1.parse(lastDate_Date1);
		      
		     String dateOlderThenSixMonth = TLUtility.month[currMonth] + "-1"   + "-"   +year;
		     Date lastSixMonthDate = sdf1.parse(dateOlderThenSixMonth);

             // The selected month is passed on only if it falls within the recent window and is
             // not before the six-months-back reference date; otherwise the current month is
             // passed on.
             if((c.get(Calendar.MONTH)-6) < idx){
            	 MyCarApplication.selectMonthFromExpense = currMonth;
		    
            	 if(lastSixMonthDate.before(lastDate)){
		    		MyCarApplication.selectMonthFromExpense = c.get(Calendar.MONTH);
		    	 }
             }else{
            	 MyCarApplication.selectMonthFromExpense = c.get(Calendar.MONTH);
             }
		     MyCarApplication.selectedYearFromExpense=year;
			
		      Calendar calendar = Calendar.getInstance();
		      calendar.setTime(currMonthFirstDate);
		      
		      String selExpenseYearText=Integer.toString(year); 
		      selExpenseYear.setText(selExpenseYearText);
		      
		      String timePeriodText=TLUtility.MONTH[currMonth]+" 1 - "+TLUtility.MONTH[currMonth]+" "+calendar.getActualMaximum(Calendar.DATE)+", "+year;
				((AutoResizeTextView)getActivity().findViewById(R.id.textViewTimePeriod)).setText(timePeriodText);
				wheelViewTimePeriod.setContentDescription(TLUtility.MONTH[currMonth]+" 1 - "+TLUtility.MONTH[currMonth]+" "+calendar.getActualMaximum(Calendar.DATE)+", "+year);
				
				currentTimePeriod = TLUtility.MONTH[currMonth]+" 1 - "+TLUtility.MONTH[currMonth]+" "+calendar.getActualMaximum(Calendar.DATE)+", "+year;
			   
	
			  wheelViewTimePeriod.setVisibleItems(1);
			  // A new adapter is made on each call; its constructor records the previous period in
			  // MyCarApplication.lastSelectedMonth before overwriting it, so the wheel shows the
			  // new period and the one before it.
			  wheelViewTimePeriod.setViewAdapter(new CountryAdapter(getActivity()));
 			  
			  if(isFirstTime){
				  // setCurrentItem is asked for index 2 while the adapter has two items; because
				  // the wheel is disabled, this only shows a period and takes no user input.
				  wheelViewTimePeriod.setCurrentItem(2, false);
			  }else{
				  wheelViewTimePeriod.setCurrentItem(2, true);
			  }
			  wheelViewTimePeriod.setEnabled(false);
			  
		} catch (Exception e) {
		}
        
	}
	  private class CountryAdapter extends AbstractWheelTextAdapter {
	        // Current and last selected time periods
		  
	        private String countries[] = new String[]{currentTimePeriod,MyCarApplication.lastSelectedMonth};
	  
	        protected CountryAdapter(Context context) {
	            super(context, R.layout.country_item, 0);
	            
	            MyCarApplication.lastSelectedMonth = currentTimePeriod;
	            setItemTextResource(R.id.country_name);
	        }
	  
	        @Override
	        public View getItem(int index, View cachedView, ViewGroup parent) {
	        	 View view = super.getItem(index, cachedView, parent);
	            return view;
	        }
	  
	        @Override
	        public int getItemsCount() {
	            return countries.length;
	        }
	  
	        @Override
	        protected CharSequence getItemText(int index) {
	            return countries[index];
	        }
	    }

	  
	private void setFonts() {
		TLFonts.setFontGoBold(assetManager, getActivity().findViewById(R.id.textViewTotalCost));
		TLFonts.setFontGoBold(assetManager, getActivity().findViewById(R.id.textViewTimePeriod));
		TLFonts.setFontRobotoRegular(assetManager, getActivity().findViewById(R.id.textViewOtherCost));
		TLFonts.setFontRobotoRegular(assetManager, getActivity().findViewById(R.id.textViewFuelCost));
		TLFonts.setFontRobotoRegular(assetManager, getActivity().findViewById(R.id.textViewServicesCost));
		TLFonts.setFontRobotoMedium(assetManager, otherExpenseLabel);
		TLFonts.setFontRobotoMedium(assetManager, fuelExpenseLabel);
		TLFonts.setFontRobotoMedium(assetManager, serviceExpenseLabel);
		TLFonts.setFontRobotoMedium(assetManager, selExpenseYear);
		TLFonts.setFontRobotoBold(assetManager, addExpenseButton);
		AutoResizeTextView textViewTimePeriod = (AutoResizeTextView)getActivity().findViewById(R.id.textViewTimePeriod);
		TLFonts.setFontRobotoRegular(assetManager, textViewTimePeriod);
	}
	
	
	private void setViews() {
		// Set expense parts layout for different screen resolution
		int screenHeight=TLUtility.getDeviceScreenHight(getActivity());
		int screenWidth=TLUtility.getDeviceScreenWidth(getActivity());
		// Sizes are given as fractions of the screen in parts per ten thousand. Example: with a
		// 2000 px high screen, the cost group is 2000*1514/10000 = 302 px tall.
		TLUtility.setLayoutParams(mCostGroupLayout, 0,(screenHeight*1514)/10000);
		// Each circle is a square with side 2.113% of screen height (42 px at 2000 px), and the
		// top margin is -3% of screen height (-60 px), so it overlaps the cost group above it.
		TLUtility.setRelativeLayoutMargins(mBlueCircle, (screenHeight*2113)/100000, (screenHeight*2113)/100000, (screenWidth*1460)/10000, 0, 0, -(screenHeight*300)/10000,  true, false, false, false, false, false, mCostGroupLayout, null, null, null);
		TLUtility.setRelativeLayoutMargins(mGreenCircle, (screenHeight*2113)/100000, (screenHeight*2113)/100000, (screenWidth*1630)/10000, 0, 0, -(screenHeight*300)/10000,  false, false, false, false, false, true, mCostGroupLayout, null, null, null);
		TLUtility.setRelativeLayoutMargins(mVioletCircle, (screenHeight*2113)/100000, (screenHeight*2113)/100000, 0, 0, (screenWidth*1460)/10000, -(screenHeight*300)/10000,  false, false, true, false, false, false, mCostGroupLayout, null, null, null);
	}

	@Override
	public void onBackKeyPressed() {
	}

	@Override
	public String getFragmentName() {
		return getString(R.string.title_expence_view);
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
		// Progress 6 is the current month and each step down goes back one month; a negative
		// result wraps by 12 and takes the previous year.
		int y = seekBar.getProgress();
		if(y == 6){
			currMonth = i;
			currYear = c.get(Calendar.YEAR);
			month7.setTextColor(getResources().getColor(R.color.white));
			month6.setTextColor(getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
			month5.setTextColor(getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
			month4.setTextColor(getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
			month3.setTextColor(getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
			month2.setTextColor(getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
			month1.setTextColor(getResources().getColor(R.color.whiteColorFiftyPercentOpacity));		
		}
		
		if(y == 5){
			currMonth = i-1;
			currYear = c.get(Calendar.YEAR);
			
			if(currMonth < 0){
				currMonth = i-1+12;
				currYear = c.get(Calendar.YEAR);
				currYear = --currYear;
			}
			month7.setTextColor(getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
			month6.setTextColor(getResources().getColor(R.color.white));
			month5.setTextColor(getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
			month4.setTextColor(getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
			month3.setTextColor(getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
			month2.setTextColor(getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
			month1.setTextColor(getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
		}
		
		if(y == 4){
			currYear = c.get(Calendar.YEAR);
			currMonth = i-2;
			
			if(currMonth < 0){
				currMonth = i-2+12;
				currYear = c.get(Calendar.YEAR);
				currYear = --currYear;
			}

			month7.setTextColor(getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
			month6.setTextColor(getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
			month5.setTextColor(getResources().getColor(R.color.white));
			month4.setTextColor(getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
			month3.setTextColor(getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
			month2.setTextColor(getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
			month1.setTextColor(getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
		}
		
		if(y == 3){
			currMonth = i-3;
			currYear = c.get(Calendar.YEAR);
			
			if(currMonth < 0){
				currMonth = i-3+12;
				currYear = c.get(Calendar.YEAR);
				currYear = --currYear;
			}	
			
			
			month7.setTextColor(getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
			month6.setTextColor(getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
			month5.setTextColor(getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
			month4.setTextColor(getResources().getColor(R.color.white));
			month3.setTextColor(getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
			month2.setTextColor(getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
			month1.setTextColor(getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
		}
		
		if(y == 2){
			currMonth = i-4;
			currYear = c.get(Calendar.YEAR);
			
			if(currMonth < 0){
				currMonth = i-4+12;
				currYear = c.get(Calendar.YEAR);
				currYear = --currYear;
			}
			
			month7.setTextColor(getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
			month6.setTextColor(getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
			month5.setTextColor(getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
			month4.setTextColor(getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
			month3.setTextColor(getResources().getColor(R.color.white));
			month2.setTextColor(getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
			month1.setTextColor(getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
		}
		
		if(y == 1){
			currMonth = i-5;
			currYear = c.get(Calendar.YEAR);
			
			if(currMonth < 0){
				currMonth = i-5+12;
				currYear = c.get(Calendar.YEAR);
				currYear = --currYear;
			}
			month7.setTextColor(getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
			month6.setTextColor(getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
			month5.setTextColor(getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
			month4.setTextColor(getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
			month3.setTextColor(getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
			month2.setTextColor(getResources().getColor(R.color.white));
			month1.setTextColor(getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
		}
		
		if(y == 0){
			currMonth = i-6;
			currYear = c.get(Calendar.YEAR);
			if(currMonth < 0){
				currMonth = i-6+12;
				currYear = c.get(Calendar.YEAR);
				currYear = --currYear;
			}
			month7.setTextColor(getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
			month6.setTextColor(getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
			month5.setTextColor(getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
			month4.setTextColor(getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
			month3.setTextColor(getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
			month2.setTextColor(getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
			month1.setTextColor(getResources().getColor(R.color.white));
		}
		
		// This path changes currMonth and currYear but does not reload data, so the cost views and
		// chart redraw with the cached array from the last month loaded.
		setCostValuesForMonth(expenseAggData);
		reloadExpenseCharts(expenseAggData);
		setTimePeriod(currMonth,currYear,false);	

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.month1:
			v.setBackgroundResource(R.drawable.ripple_generic);	
			break;
		case R.id.month2:
			v.setClickable(true);
			v.setBackgroundResource(R.drawable.ripple_generic);	
			break;
		case R.id.month3:		
			v.setClickable(true);
			v.setBackgroundResource(R.drawable.ripple_generic);	
			break;
		case R.id.month4:
			v.setClickable(true);
			v.setBackgroundResource(R.drawable.ripple_generic);	
			break;
		case R.id.month5:
			v.setClickable(true);
			v.setBackgroundResource(R.drawable.ripple_generic);	
			break;
	}	
}
	
	private void setCostData(ArrayList<AbstractWheel> costDataList, int totalCost, Boolean isAnimation) {
		// The number of wheels shown equals the number of decimal digits in the total; wheel 0
		// holds the units digit. A total of more than seven digits matches no case, so the wheels
		// are left unchanged.
		int lengthOfCost = Integer.toString(totalCost).length();
		int screenHeight = TLUtility.getDeviceScreenHight(getActivity());
		
		switch (lengthOfCost) {
		// Only digits are counted here, so a negative total adds one to the length for the minus
		// sign.
		case 1:	//for value	=	?		                													(value has 1 digit)
			for (int i = 0; i < costDataList.size(); i++)	{										// hide all wheels except first wheel
				if (i == 0){																		// if i-th wheel is first wheel then set wheel
					// Every wheel is set to 74/1000 of the screen height; at 2000 px that is 148
					// px.
					setCostDataInternal(costDataList.get(i), isAnimation,totalCost%10,42,(screenHeight*74) / 1000);// set costDataList to first wheel and show it
				}																					// end setting of first wheel
				else {																				// hide rest of the wheels
					costDataList.get(i).setVisibility(View.GONE);									// hiding all wheel except wheel at 0(zero) index
				}
				expenseTextViewFirstComma.setVisibility(View.GONE);
				expenseTextViewSecondComma.setVisibility(View.GONE);
			}
			break;

		case 2: //for value	=	??		                													(value has 2 digit)
			for (int i = 0; i < costDataList.size(); i++)	{										// hide all wheels except first two wheel
				if (i == 0){																		// if i-th wheel is first wheel then set wheel
					setCostDataInternal(costDataList.get(i), isAnimation,totalCost%10,42,(screenHeight*74) / 1000);// set costDataList to first wheel and show it
				}																					// end setting of first wheel
				else if (i == 1){																	// if i-th wheel is second wheel then set wheel
					setCostDataInternal(costDataList.get(i),isAnimation, (totalCost / 10) %10,42,(screenHeight*74) / 1000);// set costDataList to second wheel and show it
				}																					// end setting of second wheel
				else {																				// hide rest of the wheels
					costDataList.get(i).setVisibility(View.GONE);									// hiding all wheel except wheel at 0(zero) and 1st index
				}
				expenseTextViewFirstComma.setVisibility(View.GONE);
				expenseTextViewSecondComma.setVisibility(View.GONE);
			}
			break;

		case 3: //for value	=	???																(value has 3 digit)
			for (int i = 0; i < costDataList.size(); i++)	{										// hide all wheels except first three wheel
				if (i == 0){																		// if i-th wheel is first wheel then set wheel
					setCostDataInternal(costDataList.get(i), isAnimation,totalCost%10,42,(screenHeight*74) / 1000);// set costDataList to first  wheel and show it
				}																					// end setting of first wheel
				else if (i == 1){																	// if i-th wheel is second wheel then set wheel
					setCostDataInternal(costDataList.get(i),isAnimation, (totalCost / 10) %10,42,(screenHeight*74) / 1000);// set costDataList to second  wheel and show it
				}																					// end setting of second wheel
				else if(i == 2){																	// if i-th wheel is third  wheel then set wheel
					setCostDataInternal(costDataList.get(i),isAnimation, (totalCost / 100) %10,42,(screenHeight*74) / 1000);// set costDataList to third wheel and show it
				}																					// end setting of third  wheel
				else {																				// hide rest of the wheels
					costDataList.get(i).setVisibility(View.GONE);									// hiding all wheel except wheel at 0(zero) and 1st and 2nd index
				}
				expenseTextViewFirstComma.setVisibility(View.GONE);
				expenseTextViewSecondComma.setVisibility(View.GONE);
			}
			break;

		// Separators follow Indian grouping: the second comma comes after the last three digits
		// and the first after the next two. Example: 1234567 reads 12,34,567.
		case 4: //for value	=	?,???                  											 		(value has 4 digit)
			for (int i = 0; i < costDataList.size(); i++)	{										// hide all wheels except first four wheel
				if (i == 0){																		// if i-th wheel is first wheel then set wheel
					setCostDataInternal(costDataList.get(i) , isAnimation,totalCost%10,42,(screenHeight*74) / 1000);// set costDataList to first wheel and show it
				}																					// end setting of first wheel
				else if (i == 1){																	// if i-th wheel is second wheel then set wheel
					setCostDataInternal(costDataList.get(i),isAnimation, (totalCost / 10) %10,42,(screenHeight*74) / 1000);// set costDataList to second wheel and show it
				}																					// end setting of second wheel
				else if(i == 2){																	// if i-th wheel is third wheel then set wheel
					setCostDataInternal(costDataList.get(i),isAnimation, (totalCost / 100) %10,42,(screenHeight*74) / 1000);// set costDataList to third wheel and show it
				}																					// end setting of third wheel
				else if(i == 3){																	// if i-th wheel is four wheel then set wheel
					setCostDataInternal(costDataList.get(i),isAnimation, (totalCost / 1000)%10,42,(screenHeight*74) / 1000);// set costDataList to four wheel and show it
				}																					// end setting of four wheel
				else {																				// hide rest of the wheels
					costDataList.get(i).setVisibility(View.GONE);									// hiding all wheel except wheel at 0(zero) and 1st and 2nd and 3rd index
				}
				expenseTextViewFirstComma.setVisibility(View.GONE);
				expenseTextViewSecondComma.setVisibility(View.VISIBLE);
			}
			break;

		case 5:	//for value	=	??,???									 									(value has 5 digit)
			for (int i = 0; i < costDataList.size(); i++)	{										// hide all wheels except first five wheel
				if (i == 0){																		// if i-th wheel is first wheel then set wheel
					setCostDataInternal(costDataList.get(i), isAnimation,totalCost%10,42,(screenHeight*74) / 1000); // set costDataList to first wheel and show it
				}																					// end setting of first wheel
				else if (i == 1){																	// if i-th wheel is second wheel then set wheel
					setCostDataInternal(costDataList.get(i) , isAnimation ,(totalCost / 10) %10,42,(screenHeight*74) / 1000);// set costDataList to second wheel and show it
				}																					// end setting of second wheel
				else if(i == 2){																	// if i-th wheel is third wheel then set wheel
					setCostDataInternal(costDataList.get(i) , isAnimation , (totalCost / 100) %10,42,(screenHeight*74) / 1000);// set costDataList to third wheel and show it
				}																					// end setting of third wheel
				else if(i == 3){																	// if i-th wheel is four wheel then set wheel
					setCostDataInternal(costDataList.get(i),isAnimation, (totalCost / 1000) %10,42,(screenHeight*74) / 1000);// set costDataList to four wheel and show it
				}															
				else if(i == 4){																	// if i-th wheel is five wheel then set wheel
					setCostDataInternal(costDataList.get(i) , isAnimation ,(totalCost / 10000)%10,42,(screenHeight*74) / 1000);// set costDataList to five wheel and show it
				}																					// end setting of five wheel
				else {																				// hide rest of the wheels
					costDataList.get(i).setVisibility(View.GONE);									// hiding all wheel except wheel at 0(zero) and 1st and 2nd and 3rd and 4th index
				}
				expenseTextViewFirstComma.setVisibility(View.GONE);
				expenseTextViewSecondComma.setVisibility(View.VISIBLE);
			}
			break;

		case 6:	//for value	=	?,??,???									 		   			(value has 6 digit)
			for (int i = 0; i < costDataList.size(); i++)	{										// hide all wheels except first six wheel
				if (i == 0){																		// if i-th wheel is first wheel then set wheel
					setCostDataInternal(costDataList.get(i), isAnimation,totalCost%10,42,(screenHeight*74) / 1000); // set costDataList to first wheel and show it
				}																					// end setting of first wheel
				else if (i == 1){																	// if i-th wheel is second wheel then set wheel
					setCostDataInternal(costDataList.get(i),isAnimation, (totalCost / 10) %10,42,(screenHeight*74) / 1000);// set costDataList to second wheel and show it
				}																					// end setting of second wheel
				else if(i == 2){																	// if i-th wheel is third wheel then set wheel
					setCostDataInternal(costDataList.get(i) , isAnimation , (totalCost / 100) %10,42,(screenHeight*74) / 1000);// set costDataList to third wheel and show it
				}																					// end setting of third wheel
				else if(i == 3){																	// if i-th wheel is four wheel then set wheel
					setCostDataInternal(costDataList.get(i),isAnimation, (totalCost / 1000) %10,42,(screenHeight*74) / 1000);// set costDataList to four wheel and show it
				}																					// end setting of four wheel
				else if(i == 4){																	// if i-th wheel is five wheel then set wheel
					setCostDataInternal(costDataList.get(i),isAnimation, (totalCost / 10000)%10,42,(screenHeight*74) / 1000);// set costDataList to five wheel and show it
				}																					// end setting of five wheel
				else if(i == 5){																	// if i-th wheel is six wheel then set wheel
					setCostDataInternal(costDataList.get(i),isAnimation, (totalCost / 100000)%10,42,(screenHeight*74) / 1000);// set costDataList to six wheel and show it
				}																					// end setting of six wheel
				else {																				// hide rest of the wheels
					costDataList.get(i).setVisibility(View.GONE);									// hiding all wheel except wheel at 0(zero) and 1st and 2nd and 3rd and 4th and 5th index
				}
				expenseTextViewFirstComma.setVisibility(View.VISIBLE);
				expenseTextViewSecondComma.setVisibility(View.VISIBLE);
			}
			break;

		case 7: //for value	=	??,??,???	             													(value has 7 digit)
			for (int i = 0; i < costDataList.size(); i++)	{										// hide all wheels except first seven wheel
				if (i == 0){																		// if i-th wheel is first wheel then set wheel
					setCostDataInternal(costDataList.get(i), isAnimation,totalCost%10,42,(screenHeight*74) / 1000); // set costDataList to first wheel and show it
				}																					// end setting of first wheel
				else if (i == 1){																	// if i-th wheel is second wheel then set wheel
					setCostDataInternal(costDataList.get(i) , isAnimation ,(totalCost / 10) %10,42,(screenHeight*74) / 1000);// set costDataList to second wheel and show it
				}																					// end setting of second wheel
				else if(i == 2){																	// if i-th wheel is third wheel then set wheel
					setCostDataInternal(costDataList.get(i) , isAnimation , (totalCost / 100) %10,42,(screenHeight*74) / 1000);// set costDataList to third wheel and show it
				}																					// end setting of third wheel
				else if(i == 3){																	// if i-th wheel is four wheel then set wheel
					setCostDataInternal(costDataList.get(i),isAnimation, (totalCost / 1000) %10,42,(screenHeight*74) / 1000);// set costDataList to four wheel and show it
				}																					// end setting of four wheel
				else if(i == 4){																	// if i-th wheel is five wheel then set wheel
					setCostDataInternal(costDataList.get(i),isAnimation, (totalCost / 10000)%10,42,(screenHeight*74) / 1000);// set costDataList to five wheel and show it
				}																					// end setting of five wheel
				else if(i == 5){																	// if i-th wheel is six wheel then set wheel
					setCostDataInternal(costDataList.get(i) , isAnimation ,(totalCost / 100000)%10,42,(screenHeight*74) / 1000);// set costDataList to six wheel and show it
				}																					// end setting of six wheel
				else if(i == 6){																	// if i-th wheel is seven wheel then set wheel
					setCostDataInternal(costDataList.get(i),isAnimation, (totalCost / 1000000)%10,42,(screenHeight*74) / 1000);// set costDataList to seven wheel and show it
				}																					// end setting of seven wheel
				else {																				// hide rest of the wheels
					costDataList.get(i).setVisibility(View.GONE);									// hiding all wheel except wheel at 0(zero) and 1st and 2nd and 3rd and 4th and 5th and 6th index
				}
				expenseTextViewFirstComma.setVisibility(View.VISIBLE);
				expenseTextViewSecondComma.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;

		}

	}
	
	private void setCostDataInternal(AbstractWheel costDataItem, Boolean isAnimation,int totalCost,int fontSize,int height) {
		costDataItem.setVisibility(View.VISIBLE);												// make wheel visible
		costDataItem.setEnabled(false);	
		costDataItem.setFilterTouchesWhenObscured(false);
		// Each wheel spins over the digits 0 to 9 with cyclic mode on, so an animated change can
		// roll past 9 back to 0.
		costDataItem.setViewAdapter(new NumericWheelAdapter(getActivity(), 0,9,fontSize));			// set adapter to wheel
		costDataItem.setCyclic(true);	 														// make wheel infinitely scroll
		costDataItem.setCurrentItem(totalCost,isAnimation);						// set current item to wheel
		costDataItem.invalidate();
		TLUtility.setLayoutParams(costDataItem, 0, height);										// set wheel height
		
		expenseTextViewFirstComma.setTextSize(fontSize);
		expenseTextViewSecondComma.setTextSize(fontSize);

		AssetManager assetManager = getResources().getAssets();
		TLFonts.setFontGoBold(assetManager,homeExpenseRupeeIcon);
	}
	
}
