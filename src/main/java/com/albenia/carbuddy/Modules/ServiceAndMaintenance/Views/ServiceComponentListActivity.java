/*
 * Shows one of four service lists for the current car, chosen by the "type" string in the
 * launching intent: components, spare parts, service history or next service. onCreate first sends
 * a user without a name to the name screen and, when no car is saved, calls goToBrands; only after
 * both checks does it inflate the layout, look up the views and read the type. assignViews then
 * builds the matching adapter and header texts, and it runs again on every resume so the list is
 * rebuilt from the model classes. The back key and the toolbar's up button share one exit path,
 * which reopens the home wizard when this activity is the task's root.
 */
package com.albenia.carbuddy.Modules.ServiceAndMaintenance.Views;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albenia.carbuddy.EventManager;
import com.albenia.carbuddy.R;
import com.albenia.carbuddy.Modules.CarHome.TLHomeWizardActivity;
import com.albenia.carbuddy.Modules.CarProfile.Activities.GetNameActivity;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.Car;
import com.albenia.carbuddy.Modules.Database.DBModel.Expense;
import com.albenia.carbuddy.Modules.Database.DBModel.NextServiceDB;
import com.albenia.carbuddy.Modules.Database.DBModel.NextServiceDetailDB;
import com.albenia.carbuddy.Modules.Database.DBModel.ServiceComponentDetails;
import com.albenia.carbuddy.Modules.Database.DBModel.ServiceSparePartDetails;
import com.albenia.carbuddy.Modules.ServiceAndMaintenance.ServiceComponentHistoryListAdapter;
import com.albenia.carbuddy.Modules.ServiceAndMaintenance.ServiceComponentListAdapter;
import com.albenia.carbuddy.Modules.ServiceAndMaintenance.ServiceComponentNextServiceListAdapter;
import com.albenia.carbuddy.Modules.ServiceAndMaintenance.ServiceComponentSparePartListAdapter;
import com.albenia.carbuddy.Modules.Utility.AutoResizeTextView;
import com.albenia.carbuddy.Modules.Utility.TLFonts;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.Utility.TLWizRocket;
import com.google.gson.Gson;
import com.moengage.widgets.NudgeView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ServiceComponentListActivity extends MyCarBaseActivity {
	
	private String TAG = this.getClass().getSimpleName();
	private ListView mComponentList;
	private AutoResizeTextView mDateDesc, mHeader, mHeaderRupeeIcon, mHeaderServiceCost;
	private RelativeLayout mCostLayout, mListBackground;
	private ImageView mComponentListDots, menu_button;
	/**
	 * Holds the intent's "type" extra, which assignViews and the toolbar title both read, so it
	 * must be set before either of them runs.
	 */
	private String mType;
	private Toolbar toolbar;
	private int screenHeight, screenWidth;
	private TextView mServiceCostDisclaimer;
	/**
	 * Set to the latest instance that got past onCreate's user and car checks, and getActivity
	 * hands it to other code.
	 */
	public static Activity mActivity;
	
	public static Activity getActivity() {
		return mActivity;	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (null == MyCarApplication.getUser_2().getName())
		{
			startActivity(new Intent(ServiceComponentListActivity.this, GetNameActivity.class));
			finish();
		}
		else {
			MyCarApplication.getCar();
			// With no saved car there is nothing to list, so this leaves through goToBrands
			// without setting a layout.
			if(Car.getAllCar().size() == 0)
			{
				goToBrands(ServiceComponentListActivity.this);
			}
			else
			{
				setContentView(R.layout.activity_service_component_list);
				mActivity = this;
				initializeViews();
				// The extras must hold "type", because getString returns null for a missing key
				// and a switch on a null String throws NullPointerException in assignViews.
				Bundle mBundle = getIntent().getExtras();
				mType = mBundle.getString("type");
				// Order matters: assignViews also measures the screen, and setViews sizes the
				// layout from those figures, so setViews must run after it.
				assignViews();
				setFonts();
				setViews();
				setupToolbar();
				// The analytics name is "Components" for every type except Spareparts, so History
				// and Next Service also report as Components.
				EventManager eventManager = new EventManager(this, "Components");
				if(mType.equals("Spareparts"))
					eventManager = new EventManager(this, "Spare Parts");
				eventManager.registerEvent();
			}
		}
		
	}
	private void doBackButtonWork()
	{
		// When this activity began its own task, finishing it alone would leave the app, so the
		// home wizard is started first.
		if (isTaskRoot())
		{
			Intent homeIntent = new Intent(this, TLHomeWizardActivity.class);
			startActivity(homeIntent);	
		}
        
        finish();
        TLUtility.activity2to1transition(this);
	}
	

	@Override
	protected void onResume()
	{
		super.onResume();
		// Rebuilding the adapter on each resume queries the model classes again, so the rows shown
		// after coming back from another screen match the stored data.
		assignViews();
	}

	@Override
	protected int getLayoutResource()
	{
		return 0;
	}

	@Override
	protected String getCurrentScreenName()
	{
		return "ServiceComponentList";
	}
	
	//Initialize all views
	private void initializeViews() {
		mHeader = (AutoResizeTextView) findViewById(R.id.serviceComponentListHeader);
		mHeaderRupeeIcon = (AutoResizeTextView) findViewById(R.id.textViewServiceCostRupee);
		mHeaderServiceCost = (AutoResizeTextView) findViewById(R.id.textViewServiceCost);
		mDateDesc = (AutoResizeTextView) findViewById(R.id.textViewServiceDateDesc);
		mCostLayout = (RelativeLayout) findViewById(R.id.serviceComponentCostLayout);
		mListBackground = (RelativeLayout) findViewById(R.id.serviceComponentListBackground);
		mComponentListDots = (ImageView) findViewById(R.id.serviceComponentListHeaderDots);
		mComponentList = (ListView) findViewById(R.id.serviceComponentList);
		mServiceCostDisclaimer = (TextView) findViewById(R.id.serviceCostDisclaimer);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		//Initialise nudges
		NudgeView nv = (NudgeView) findViewById(R.id.nudge);
		nv.initialiseNudgeView(this);
		
	}
	
	//Assign the views
	private void assignViews(){
		// Screen size is read here and not in setViews, which depends on these two fields.
		screenHeight = TLUtility.getDeviceScreenHight(this);
		screenWidth = TLUtility.getDeviceScreenWidth(this);
		Gson gson = new Gson();
		switch (mType){
		// Component and Spareparts hide the rupee icon and put the car's brand, model and variant
		// in the header where the other types show a cost.
		case "Component" : new TLWizRocket(this, "Components22");
							mHeaderRupeeIcon.setVisibility(View.GONE);
							List<ServiceComponentDetails> objServiceComponent = ServiceComponentDetails.getComponentData();
							// The adapter gets its own ArrayList copy of the returned list.
							ServiceComponentListAdapter serviceComponentAdapter = new ServiceComponentListAdapter(ServiceComponentListActivity.this, new ArrayList<ServiceComponentDetails>(objServiceComponent));
							serviceComponentAdapter.notifyDataSetChanged();
							mComponentList.setAdapter(serviceComponentAdapter);
							toolbar.setTitle("");
							mHeader.setText(MyCarApplication.getCar().getBrand().toUpperCase());
							mHeaderServiceCost.setText(MyCarApplication.getCar().getModel().toUpperCase());
							mDateDesc.setText(MyCarApplication.getCar().getCarVariant());
							break;

			case "Spareparts" : new TLWizRocket(this, "Spare Parts22");
								mHeaderRupeeIcon.setVisibility(View.GONE);
								mServiceCostDisclaimer.setVisibility(View.VISIBLE);
								List<ServiceSparePartDetails> objServiceSparePart = ServiceSparePartDetails.getSparePartData();
								ArrayList<ServiceSparePartDetails> sparePartDetailsList = new ArrayList<ServiceSparePartDetails>();
								// Only parts with a non-zero dealer price are listed, and a null
								// result gives an empty list; for prices 0, 450 and 0 the adapter
								// gets one row.
								if(null!=objServiceSparePart)
								{
									for(int count=0; count<objServiceSparePart.size(); count++)
									{
										if(objServiceSparePart.get(count).getDealerPrice()!=0)
										{
											sparePartDetailsList.add((ServiceSparePartDetails) objServiceSparePart.get(count));
										}
									}
								}
								ServiceComponentSparePartListAdapter serviceComponentSparePartListAdapter = new ServiceComponentSparePartListAdapter(ServiceComponentListActivity.this, sparePartDetailsList);
								serviceComponentSparePartListAdapter.notifyDataSetChanged();
								mComponentList.setAdapter(serviceComponentSparePartListAdapter);
								toolbar.setTitle("");
								mHeader.setText(MyCarApplication.getCar().getBrand().toUpperCase());
								mHeaderServiceCost.setText(MyCarApplication.getCar().getModel().toUpperCase());
								mDateDesc.setText(MyCarApplication.getCar().getCarVariant());
								break;

			case "History" :
								List<Expense> obj = Expense.getServiceHistory();
								ServiceComponentHistoryListAdapter historyListAdapter = new ServiceComponentHistoryListAdapter(ServiceComponentListActivity.this, obj);
								historyListAdapter.notifyDataSetChanged();
								mComponentList.setAdapter(historyListAdapter);
								toolbar.setTitle("");
								// The total is the int sum of every entry's cost, so costs 1200
								// and 800 pass 2000 to the rupee formatter; an empty history shows
								// the formatted 0 and leaves the date line unchanged.
								int hCost=0;
								for(int count=0; count<obj.size(); count++)
								{
									hCost+=obj.get(count).getCost();
								}
								mHeaderServiceCost.setText("" + TLUtility.getRupeeNotation(hCost));
								// Uses the date of the last entry, when there is one, as the
								// start of the range.
								if(obj.size() > 0)
									mDateDesc.setText(obj.get(obj.size()-1).getFormattedDate("MMM dd")+" - TILL DATE");
								break;

			case "Next Service" : 
									mServiceCostDisclaimer.setVisibility(View.VISIBLE);
									NextServiceDB objNextService = NextServiceDB.getNextServiceData();

				// The next service date is read as epoch milliseconds and wrapped in a Date so the
				// days left can be measured.
				Date nextServiceDate = new Date(objNextService.getNextServiceDate());
									// computeDiff returns the gap split by TimeUnit, and only its
									// DAYS entry is used below, in the due-in text.
									Map<TimeUnit,Long> result = TLUtility.computeDiff(new Date(System.currentTimeMillis()-100000000),nextServiceDate);
									// The header cost is the stored estimated price cast to int
									// before formatting, so any fractional part is dropped.
									mHeaderServiceCost.setText("" + TLUtility.getRupeeNotation((int)objNextService.getEstimatedPrice()));
									// Reads the kilometer value of the first next service, when
									// that list has one.
									if(objNextService.getNextServices().size() > 0)
										mDateDesc.setText(String.format(getResources().getString(R.string.due_in), result.get(TimeUnit.DAYS),TLUtility.getRupeeNotation(((NextServiceDetailDB) objNextService.getNextServices().get(0)).getKilometer())));
									ServiceComponentNextServiceListAdapter adapter = new ServiceComponentNextServiceListAdapter(ServiceComponentListActivity.this, objNextService.getNextServices());
									adapter.notifyDataSetChanged();
									mComponentList.setAdapter(adapter);
									toolbar.setTitle("");
									// Unlike the other types, this one swaps in the next-service
									// indicator and uses a fixed string resource as the header
									// instead of the car's brand.
									mComponentListDots.setBackgroundResource(R.drawable.service_home_next_service_indicator);
									mHeader.setText(getResources().getString(R.string.label_costgroup_service));
									int cost=0;
									for(int count=0; count<objNextService.getNextServices().size();count++)
									{
										cost+=((NextServiceDetailDB) objNextService.getNextServices().get(count)).getPrice();
									}

									break;


			default : break;
		}
	}
	
	//Set fonts
	private void setFonts() {
		// All four header texts get the same bold face, and the views must already be looked up,
		// so this runs after initializeViews.
		AssetManager assetManager = getResources().getAssets();
		TLFonts.setFontGoBold(assetManager, mHeader);
		TLFonts.setFontGoBold(assetManager, mHeaderRupeeIcon);
		TLFonts.setFontGoBold(assetManager, mHeaderServiceCost);
		TLFonts.setFontGoBold(assetManager, mDateDesc);
	}
	
	//Set the view dimensions/margins
	private void setViews() {
		// Sizes and offsets are ten-thousandths of screen height or width with integer division,
		// so on a 1920-pixel-tall screen 1056/10000 gives 202 pixels and the dots' 280/10000 gives
		// 53.
		TLUtility.setRelativeLayoutMargins(mHeader,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, screenHeight*1056/10000, 0, 0, false, false,
				false, false, false, true, null, null, null, null);
		// This offset is negative and scaled the same way, so on a 1920-pixel screen -528/10000
		// gives -101 pixels, since Java division truncates toward zero.
		TLUtility.setRelativeLayoutMargins(mCostLayout,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, -screenHeight*528/10000, 0, 0, false, false,
				false, false, false, true, null, mHeader, null, null);
		TLUtility.setRelativeLayoutMargins(mListBackground,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, -screenHeight*140/10000, 0, 0, false, false,
				false, false, false, true, null, mComponentListDots, null, null);
		TLUtility.setRelativeLayoutMargins(mComponentListDots,
				screenHeight*280/10000, screenHeight*281/10000, 0, screenHeight*140/10000, 0, 0, false, false,
				false, false, false, true, null, mDateDesc, null, null);
		// The list's side values use screen width, unlike the vertical values, which use height.
		TLUtility.setRelativeLayoutMargins(mComponentList,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, screenWidth*388/10000, screenHeight*52/10000, screenWidth*369/10000, 0, false, false,
				false, false, false, true, null, null, null, null);
	}
	
	
	private void setupToolbar(){
		// Any failure while wiring the action bar is only logged, so onCreate goes on to register
		// the analytics event.
		try{
			setSupportActionBar(toolbar);
			final TextView mTitle = (TextView) findViewById(R.id.toolbar_title);
			// The title is the raw type string, so a type of "Next Service" shows exactly that
			// text.
			mTitle.setText(mType);
			getSupportActionBar().setHomeButtonEnabled(true);
	        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		} catch(Exception e)
		{
			Log.d(TAG, e.getMessage());
		}
	}

	
	/*
	 * Inflate the menu; this adds items to the action bar if it is present.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu to use in the action bar
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.default_menu, menu);		
		return super.onCreateOptionsMenu(menu);
	}
	
	/*
	 * Prepare the Screen's standard options menu to be displayed.
	 * This is called right before the menu is shown, every time it is shown.
	 */
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning true keeps the options menu shown every time it is requested.
		super.onPrepareOptionsMenu(menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The toolbar's up button takes the same exit path as the back key, including the
		// task-root check.
		case android.R.id.home:
			doBackButtonWork();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Overriding back sends it through doBackButtonWork, so the home wizard opens when this
		// screen is the task's root.
		doBackButtonWork();
	}
}
