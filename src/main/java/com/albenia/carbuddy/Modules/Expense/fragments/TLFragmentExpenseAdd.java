/*
 * Fragment that adds or edits one vehicle expense with a date, cost, odometer reading, note and up
 * to five receipt images, then stores it locally and posts it to the REST service. onCreateView
 * takes the mode and the expense (edit) or the expense type and optional price (add) from the
 * arguments, and onActivityCreated fills the form and wires every listener. The cost, odometer and
 * note watchers decide when the save bar shows, and focus changes refresh the allowed odometer
 * range for the chosen date and attach the save handler. Receipts picked by camera or gallery are
 * downsampled, written as PNG files to a private directory and kept in mReceipts, whose order
 * matches the thumbnail row. Saving checks the odometer range, reconciles stored and current
 * receipts, builds one multipart file part per receipt and calls the add or edit endpoint, which
 * finishes the activity on success.
 */
package com.albenia.carbuddy.Modules.Expense.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.albenia.carbuddy.EventManager;
import com.albenia.carbuddy.Modules.CarHome.TLHomeWizardActivity;
import com.albenia.carbuddy.Modules.Common.AppConfigType;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Common.MyCarBaseFragment;
import com.albenia.carbuddy.Modules.Database.DBModel.AppConfig;
import com.albenia.carbuddy.Modules.Database.DBModel.Expense;
import com.albenia.carbuddy.Modules.Database.DBModel.Receipt;
import com.albenia.carbuddy.Modules.Expense.pojo.ExpenseType;
import com.albenia.carbuddy.Modules.Expense.pojo.PostExpenseResponse;
import com.albenia.carbuddy.Modules.Utility.PreferenceUtils;
import com.albenia.carbuddy.Modules.Utility.TLConstants;
import com.albenia.carbuddy.Modules.Utility.TLFonts;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.Utility.TLWizRocket;
import com.albenia.carbuddy.Modules.Utility.permission.PermissionDialogManager;
import com.albenia.carbuddy.Modules.Utility.permission.PermissionManager;
import com.albenia.carbuddy.Modules.network.bimal.BimalApiService;
import com.albenia.carbuddy.Modules.network.bimal.BimalRestClient;
import com.albenia.carbuddy.Modules.network.bimal.callbacks.AbstractRestCallback;
import com.albenia.carbuddy.Modules.network.bimal.models.RestError;
import com.albenia.carbuddy.R;
import com.google.android.gms.analytics.HitBuilders;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ChosenImages;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@SuppressLint("SimpleDateFormat")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class TLFragmentExpenseAdd extends MyCarBaseFragment implements OnFocusChangeListener,ImageChooserListener {

	/**
	 * Read from the "ExpenseMode" argument; the value "EDIT" loads an existing expense, and any
	 * other value builds a new one from the "ExpenseType" argument.
	 */
	private String mExpenseMode;
	/**
	 * Expense types compared case-insensitively with the saved expense's type to choose the
	 * analytics event label; only the first match fires.
	 */
	private static final String[] CATEGORY_VALUES =
		{ "Fuel", "Service", "Insurance", "Tyres", "Car Wash", "Battery" };
	
	private TextView textViewAddExpenseDate;
	private EditText editTextExpenseCost;
	private EditText editTextExpenseOdometer;
	private EditText editTextExpenseNote;
	private TextView textViewKM;
	private LinearLayout mlinearLayoutOdometerView;
	private ImageView imageViewExpenseAddNewReceipt;
	/**
	 * The expense being edited or created; every listener reads it, and the save handler writes
	 * the form into it before storing it and posting it.
	 */
	private Expense mExpense;
	/**
	 * Receipts in display order: index i belongs to the i-th container in the receipt row, so
	 * additions and removals must change both together. In add mode it is created only when a type
	 * argument was passed; in edit mode setEditModeValues takes it from the expense.
	 */
	private List<Receipt> mReceipts;
	/**
	 * Holds "min" and "max" odometer bounds for the date on screen, refreshed by the date watcher,
	 * the minus button and showSaveExpenseButton, and read by isValidOdometer and the minus
	 * button.
	 */
	private HashMap<String, Long> minMaxOdometerMap;
	/**
	 * Optional cost passed in as "ExpensePrice" in add mode; when present it prefills the cost
	 * field and shows the save bar at once.
	 */
	private String expensePrice;
	private LinearLayout linearLayoutExpenseCost;
	private LinearLayout linearLayoutExpenseNote;
	private LinearLayout linearLayoutAddExpenseSave;
	private ScrollView scrollView;
	/**
	 * Device size in pixels, set in onActivityCreated and used for thumbnail size and the
	 * enlarged-receipt dialog.
	 */
	int screenWidth, screenHeight;
	private InputMethodManager imm;
	/**
	 * Static keyboard-visibility flag kept by the root layout's show/hide listener; the row click
	 * handlers and the save handler read it to decide whether to toggle the keyboard.
	 */
	public static boolean isOpen = false;

	// Image Chooser
    private ImageChooserManager imageChooserManager;
    /**
     * Path returned by the chooser, saved in instance state so a recreated fragment can hand it
     * back to the chooser.
     */
    private  String filePath;
    /**
     * 291 for gallery and 294 for camera; onActivityResult accepts only these two request codes.
     */
    private int  chooserType;
	String imageFileName = "";

	/**
	 * Multipart file parts named "document1", "document2" and so on, one per receipt, filled by
	 * the save handler and sent with the add or edit request.
	 */
	HashMap<String, RequestBody> map =new HashMap<>();
	/**
	 * Collects the data URI string of each returned gallery or camera result in onActivityResult.
	 */
	List<String> images = new ArrayList<>();
	private String originalFilePath;
	/**
	 * "Edit_Mode" argument; the value 2 lets note edits, receipt removals and new images show the
	 * save bar, and lets the odometer check pass when only one expense exists.
	 */
	private int editModeValue = 0;
	/**
	 * Set for insurance expenses, whose odometer row is hidden, so isValidOdometer accepts any
	 * reading.
	 */
	private boolean bSkipOdometerValidation = false;
	/**
	 * Starts at 80 and becomes screenWidth/8 in each addNewReceiptContainer call after that call
	 * has taken its margin, so the first container's right margin is 80/5 = 16 and later ones use
	 * the previous width; on a 1080-pixel screen that is 135/5 = 27.
	 */
	private int receiptImageSize= 80;
	private PreferenceUtils preferenceUtils;

	/**
	 * Set once a chosen image has been handled, and carried across instance state with the chooser
	 * fields.
	 */
	private boolean isActivityResultOver = false;

	private String TAG = getClass().getSimpleName();

	// Save button slide animations

	public static void translateSaveButtonDown(Context context, LinearLayout linearLayoutAddExpenseSave, long start) {
		// Slides the save bar down by a fifth of the screen height over 500 ms after the given
		// delay, for example 1920 * 20 / 100 = 384 pixels; fillAfter keeps it at the end position
		// when the animation stops.
		AnimationSet aSet = new AnimationSet(true);

		int screenHeight = TLUtility.getDeviceScreenHight((Activity) context);

		TranslateAnimation trAnimation = new TranslateAnimation(0, 0, 0, (screenHeight * 20 / 100));
		trAnimation.setDuration(500);
		trAnimation.setFillAfter(true);
		trAnimation.setStartOffset(start);

		aSet.addAnimation(trAnimation);

		linearLayoutAddExpenseSave.startAnimation(aSet);

	}

	/**
	 * Reverse of translateSaveButtonDown: starts a fifth of the screen height below and slides
	 * back to the bar's own position.
	 */
	public static void translateSaveButtonUp(Context context, LinearLayout linearLayoutAddExpenseSave, long start) {
		AnimationSet aSet = new AnimationSet(true);

		int screenHeight = TLUtility.getDeviceScreenHight((Activity) context);

		TranslateAnimation trAnimation = new TranslateAnimation(0, 0, ((screenHeight * 20 / 100)), 0);
		trAnimation.setDuration(500);
		trAnimation.setFillAfter(true);
		trAnimation.setStartOffset(start);

		aSet.addAnimation(trAnimation);

		linearLayoutAddExpenseSave.startAnimation(aSet);

	}

	/**
	 * Base64-encodes raw bytes with the DEFAULT flag, which wraps the output into lines.
	 */
	public static String getStringImage(byte[] b) {
		return Base64.encodeToString(b, Base64.DEFAULT);
	}

	/**
	 * Reads the arguments before the layout exists; an exception while reading them is only
	 * logged, and the layout is inflated either way.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		
		try {
			TLUtility.debugLog("w", TAG, "OnCreateView Call of TLFragmentExpenseAdd");

			TLUtility.displayExpenses(getClass().getName());
			mExpenseMode = (String) getArguments().get("ExpenseMode");
			assert mExpenseMode != null;
			
			// In edit mode both the expense and the Edit_Mode value come from the arguments;
			// mReceipts is filled later in setEditModeValues.
			if (mExpenseMode.equalsIgnoreCase("EDIT")) {
				
				mExpense = (Expense) getArguments().getSerializable("expense");
				editModeValue = getArguments().getInt("Edit_Mode");
				
			} else {
				
				mExpense = new Expense();
				ExpenseType type = (ExpenseType) getArguments().getSerializable("ExpenseType");
				getArguments().getString("ExpenseNotificationType");
				expensePrice = getArguments().getString("ExpensePrice");
				
				// Copies type name, reference type id and custom reference type id from the passed
				// type, and creates the empty receipt list that the add-receipt button and
				// loadImage use.
				if (null != type && null != mExpense) {
					mExpense.setType(type.getValue());
					mExpense.setRefTypeId(type.getRefTypeId());
					mExpense.setCustomRefTypeId(type.getCustomRefTypeId());
					mReceipts = new ArrayList<Receipt>();
				}
			}
		} catch (Exception e) {
			if(e.getMessage() != null){
				Log.e(this.getClass().getSimpleName(), e.getMessage());
			}
		}
		View v = inflater.inflate(R.layout.fragment_expense_add, container,
				false);
		return v;
	}

	/**
	 * Reports a screen view on every start, only when the application tracker exists.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (null != MyCarApplication.tracker) {
			MyCarApplication.tracker.setScreenName("ExpenseAdd");
			MyCarApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());
		}
	}

	/**
	 * Views are looked up through the activity, so this must run after the fragment's layout is
	 * attached; mExpense must already be set by onCreateView.
	 */
	@SuppressLint("NewApi") @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Restores the chooser state so that a camera or gallery result arriving after the process
		// was recreated can still be handed to a rebuilt ImageChooserManager.
		if (savedInstanceState != null) {
			isActivityResultOver = savedInstanceState.getBoolean("activity_result_over");
			chooserType = savedInstanceState.getInt("chooser_type");
			filePath = savedInstanceState.getString("media_path");
			originalFilePath = savedInstanceState.getString("orig");
		}
		
		ActionBar actionBar = ((MyCarBaseActivity) getActivity())
				.getSupportActionBar();
		// The title is set only for the DEALER and BIKE_DEALER app types; the bike variant
		// replaces "Car" in the type name, so "Car Wash" gives "Add Bike Wash Expense".
		if (actionBar != null) {
			if(TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER))
				actionBar.setTitle("Add " + mExpense.getType() + " Expense");
			else if(TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER))
				actionBar.setTitle("Add " + mExpense.getType().replace("Car","Bike") + " Expense");
		}

		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

		screenHeight = TLUtility.getDeviceScreenHight(getActivity());
		screenWidth = TLUtility.getDeviceScreenWidth(getActivity());
		
		LinearLayout linearLayoutAddExpenseDate = (LinearLayout) getActivity().findViewById(R.id.layoutAddExpenseDate);
		linearLayoutExpenseCost = (LinearLayout) getActivity().findViewById(R.id.layoutExpenseCost);
		LinearLayout linearLayoutExpenseOdo = (LinearLayout) getActivity().findViewById(R.id.layoutExpenseOdo);
		linearLayoutExpenseNote = (LinearLayout) getActivity().findViewById(R.id.layoutExpenseNote);

		textViewAddExpenseDate = (TextView) getActivity().findViewById(R.id.textViewAddExpenseDate);
		TextView textViewExpenseOdoLabel = (TextView) getActivity().findViewById(R.id.textViewExpenseOdoLabel);

		editTextExpenseCost = (EditText) getActivity().findViewById(R.id.editTextExpenseCost);
		linearLayoutAddExpenseSave = (LinearLayout) getActivity().findViewById(R.id.linearLayoutAddExpenseSave);

		// A prefilled price puts the cursor at the end of the text and shows the save bar without
		// waiting for the cost watcher.
		if(expensePrice != null && expensePrice.length()>0) {
			editTextExpenseCost.setText(expensePrice);
			editTextExpenseCost.setSelection(editTextExpenseCost.getText().length());
			linearLayoutAddExpenseSave.setVisibility(View.VISIBLE);
		}

		editTextExpenseOdometer = (EditText) getActivity().findViewById(R.id.EditTextExpenseOdometer);
		textViewKM =  (TextView) getActivity().findViewById(R.id.textViewKM);
		editTextExpenseNote = (EditText) getActivity().findViewById(R.id.editTextExpenseNote);

		mlinearLayoutOdometerView = (LinearLayout) getActivity().findViewById(R.id.linearLayoutOdometerView);
		scrollView = (ScrollView) getActivity().findViewById(R.id.scrollViewAddExpense);
		imageViewExpenseAddNewReceipt = (ImageView) getActivity().findViewById(R.id.imageViewExpenseAddNewReceipt);

		// Prefills the odometer with the highest stored reading so the user edits from the latest
		// value; 0 or less leaves the field empty.
		long lastOdometer = Expense.getMaxOdometerReading();

		if(lastOdometer>0){
			String odometerText = String.valueOf(lastOdometer);
			editTextExpenseOdometer.setText(odometerText);
			textViewKM.setText(getResources().getString(R.string.km));
		}

		// Insurance hides the odometer row and turns off the range check in isValidOdometer.
		if(mExpense.getType().compareToIgnoreCase(com.albenia.carbuddy.Modules.Expense.ExpenseType.EXPENSE_TYPE_INSURANCE.toString()) == 0){
			mlinearLayoutOdometerView.setVisibility(View.GONE);
			bSkipOdometerValidation = true;
		}
		Calendar c = Calendar.getInstance();

		// When the screen is opened from the expense list, the default date is today if the
		// selected month equals the current month, otherwise day 1 of the selected month in the
		// selected year; for selected month index 2 while the current month is 4, the text is
		// MONTH[2] + " 1, " + the selected year.
		if (MyCarApplication.isAddExpenseFromExpense) {

			int setDate;
			int selectedYear;
			if (MyCarApplication.selectMonthFromExpense == c.get(Calendar.MONTH)) {

				setDate = c.get(Calendar.DATE);
				selectedYear =c.get(Calendar.YEAR);

			} else {
				setDate = 1;
				selectedYear =MyCarApplication.selectedYearFromExpense;
			}

			// The "Month d, yyyy" text is the format that formatDisplayDateToDBFormat parses back,
			// so any change here must be matched there.
			String todayDate = TLUtility.MONTH[MyCarApplication.selectMonthFromExpense] + " " + setDate + ", " + selectedYear;
			textViewAddExpenseDate.setHint(todayDate);
			textViewAddExpenseDate.setText(todayDate);
		}
    else {
			String todayDate = TLUtility.MONTH[c.get(Calendar.MONTH)]
                    + " " + c.get(Calendar.DATE)
                    + ", " + c.get(Calendar.YEAR);

			textViewAddExpenseDate.setHint(todayDate);
			textViewAddExpenseDate.setText(todayDate);
		}
		// Edit values are applied after the default date so the stored date overwrites today's
		// date.
		setFonts();
		if(mExpenseMode.equals("EDIT")){
			setEditModeValues();
		}
    // Every focus change on these four fields goes through onFocusChange, which attaches the save
    // bar's click handler; until one of them has changed focus that handler is not set.
    textViewAddExpenseDate.setOnFocusChangeListener(this);
    editTextExpenseCost.setOnFocusChangeListener(this);
    editTextExpenseNote.setOnFocusChangeListener(this);
    editTextExpenseOdometer.setOnFocusChangeListener(this);

		// Takes clicks on the odometer container without doing anything.
		mlinearLayoutOdometerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// A tap anywhere on the date row is forwarded to the date button so the calendar opens the
		// same way.
		linearLayoutAddExpenseDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getActivity().findViewById(R.id.buttonAddExpenseDate).performClick();
			}
		});
		

		// Focuses the cost field and flips the keyboard; toggleSoftInput's second argument is the
		// hide flag, 1 being HIDE_IMPLICIT_ONLY, used when isOpen says the keyboard is showing.
		linearLayoutExpenseCost.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				editTextExpenseCost.requestFocus();
				if(!isOpen) {
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				}else{
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
				}

			}
		});
		
		// Enter on the cost field moves focus to the odometer field.
		editTextExpenseCost.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
					// on Enter, briefly hide the note field and move focus to the odometer
					
						editTextExpenseNote.setVisibility(View.GONE);
				        Handler handler = new Handler();
				        handler.postDelayed(new Runnable() {
				            public void run() {
				            	editTextExpenseNote.setVisibility(View.VISIBLE);
				            }
				        }, 50);
			        editTextExpenseCost.clearFocus();
			        editTextExpenseOdometer.requestFocus();
			        

					// Returning true consumes the Enter key so the cost field does not also act on
					// it.
					return true;
				}
				return false;
			}
		});

		linearLayoutExpenseNote.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				editTextExpenseNote.requestFocus();
				if(!isOpen) {
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
				}

			}
		});
		
		linearLayoutExpenseOdo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				editTextExpenseOdometer.requestFocus();
				if(!isOpen) {
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
				}
			}
		});
		
		// In edit mode 2 the add-receipt button shows only while fewer than five receipts are
		// attached; mReceipts was filled by setEditModeValues just above.
		if(editModeValue == 2){
			if(mReceipts.size()==5){
				imageViewExpenseAddNewReceipt.setVisibility(View.GONE);
			}
			else{
				imageViewExpenseAddNewReceipt.setVisibility(View.VISIBLE);
			}
		}

		// Hides the keyboard, then opens the calendar helper, which writes the picked date into
		// the date view; the date watcher then refreshes the odometer range.
		getActivity().findViewById(R.id.buttonAddExpenseDate).setOnClickListener(
			new OnClickListener() {
			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(editTextExpenseCost.getWindowToken(), 0);
				TLUtility.showAddExpenseVaildCalendar(getActivity(), textViewAddExpenseDate, 1, linearLayoutAddExpenseSave, editModeValue, editTextExpenseCost);
			}
		});

		imageViewExpenseAddNewReceipt
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						

						// Five receipts is the limit; at the limit only a toast is shown.
						if(mReceipts.size() < 5){
							// request storage permissions at runtime

							List<String> permissions = new ArrayList<String>();
							permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
							permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
							// The picker opens only when handlePermissions returns false; request
							// code 501 is answered in onRequestPermissionsResult.
							boolean result = PermissionManager.handlePermissions(getActivity(),501,permissions);

							if(!result){
								selectReceiptImage();
							}

						} else{
							Toast.makeText(getActivity(), R.string.receipt_Limit_message, Toast.LENGTH_SHORT).show();
						}
					}
				});

		// Adds 1 to the reading while it is below 999999, so 999998 becomes 999999 and further
		// taps do nothing; an empty field is left empty.
		getActivity().findViewById(R.id.imageViewPlusOdo).setOnClickListener(	new OnClickListener() {
					@Override
					public void onClick(View v) {

						if (null != editTextExpenseOdometer.getText()
								&& editTextExpenseOdometer.getText().toString().length() > 0 && Integer.parseInt(editTextExpenseOdometer.getText().toString()) < 999999) {

							editTextExpenseOdometer.setText(String.valueOf(Integer.parseInt(editTextExpenseOdometer.getText().toString()) + 1));

						}
					}
				});
		// Refreshes the range for the shown date first, then subtracts 1 only while the reading is
		// above 0 and above the stored min; with min 12000, 12001 becomes 12000 and further taps
		// do nothing.
		getActivity().findViewById(R.id.imageViewMinusOdo).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						if (textViewAddExpenseDate.getText().toString().length() > 0) {
							minMaxOdometerMap = Expense
									.getMinMaxOdometerForGivenDate(getDateFromString(formatDisplayDateToDBFormat(textViewAddExpenseDate.getText().toString())));
						}

						if (null != editTextExpenseOdometer.getText()
								&& editTextExpenseOdometer.getText().toString().length() > 0 && Integer.parseInt(editTextExpenseOdometer.getText().toString()) > 0 && Integer.parseInt(editTextExpenseOdometer.getText().toString()) > minMaxOdometerMap.get("min")) {
							editTextExpenseOdometer.setText(String.valueOf(Integer.parseInt(editTextExpenseOdometer.getText().toString()) - 1));

						}
					}
				});

		// The root layout reports keyboard show and hide, which keeps isOpen in step for the row
		// click handlers and the save handler.
		SoftKeyboardHandledLinearLayout mainView  = (SoftKeyboardHandledLinearLayout) getActivity().findViewById(R.id.root);
		mainView.setOnSoftKeyboardVisibilityChangeListener(new SoftKeyboardHandledLinearLayout.SoftKeyboardVisibilityChangeListener() {
			public void onSoftKeyboardShow() {
				isOpen = true;


			}
			public void onSoftKeyboardHide() {
				isOpen = false;
			}
		});


		if (mExpense.getType().compareToIgnoreCase(com.albenia.carbuddy.Modules.Expense.ExpenseType.EXPENSE_TYPE_SERVICE.toString()) == 0) {
			textViewExpenseOdoLabel.setText(textViewExpenseOdoLabel.getText());
				}


		// In edit mode 2 any note change shows the save bar once the cost parses to more than 0,
		// so a note-only edit can be saved.
		editTextExpenseNote.addTextChangedListener(new TextWatcher() {

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			public void afterTextChanged(Editable s) {
				int expenseCost=0;
				if(!editTextExpenseCost.getText().toString().equals(null)
						&& !editTextExpenseCost.getText().toString().equals("")) {

					expenseCost =  Integer.parseInt(editTextExpenseCost.getText().toString());

				}
				if(expenseCost > 0) {

					if(editModeValue == 2){
						if(expenseCost > 0){
							linearLayoutAddExpenseSave.setVisibility(View.VISIBLE);
						}

					}
				}
			}


		});



		// The save bar follows the cost: a value above 0 shows it and 0 or an empty field hides
		// it, so typing "150" shows the bar and clearing the field hides it again.
		editTextExpenseCost.addTextChangedListener(new TextWatcher() {

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			public void afterTextChanged(Editable s) {
				int expenseCost=0;
				if(!editTextExpenseCost.getText().toString().equals(null)
						&& !editTextExpenseCost.getText().toString().equals("")) {

					expenseCost =  Integer.parseInt(editTextExpenseCost.getText().toString());

				}
				if(expenseCost > 0) {
					linearLayoutAddExpenseSave.setVisibility(View.VISIBLE);
				} else {
					linearLayoutAddExpenseSave.setVisibility(View.GONE);
				}

				// values()[X.ordinal()] is the constant X itself, so this compares the type name
				// with the insurance constant's text; insurance stops after the show step.
				if (mExpense.getType().equals(com.albenia.carbuddy.Modules.Expense.ExpenseType.values()[com.albenia.carbuddy.Modules.Expense.ExpenseType.EXPENSE_TYPE_INSURANCE.ordinal()].toString())) {

					if (expenseCost > 0) {
						linearLayoutAddExpenseSave.setVisibility(View.VISIBLE);
					}

				} else  {

					if (s.length() >= 1 && linearLayoutAddExpenseSave.getVisibility() == View.GONE) {
						if(expenseCost > 0){
							if (textViewAddExpenseDate.getText().toString().length() > 0) {
								translateSaveButtonUp(getActivity(), linearLayoutAddExpenseSave, 0);
								linearLayoutAddExpenseSave.setVisibility(View.VISIBLE);
							} else {
								linearLayoutAddExpenseSave.setVisibility(View.GONE);
							}
						}
					}
					// For types other than insurance, a cost of 0 or an empty field plays the
					// slide-down animation as the bar is hidden.
					if (expenseCost <= 0) {
						translateSaveButtonDown(getActivity(), linearLayoutAddExpenseSave, 0);
						linearLayoutAddExpenseSave.setVisibility(View.GONE);
					}
				}
			}
		});

		// Odometer edits only change the bar when there is a cost; the cost is read through
		// validatePrice, so grouped text such as "1,500" counts as 1500.
		editTextExpenseOdometer.addTextChangedListener(new TextWatcher() {

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			public void afterTextChanged(Editable s) {
				int expenseCost=0;
				if(!editTextExpenseCost.getText().toString().equals(null)
						&& !editTextExpenseCost.getText().toString().equals("")) {

					expenseCost =  Integer.parseInt(validatePrice(editTextExpenseCost.getText().toString()));

				}
				// When the bar is hidden but a date and a cost above 0 exist, it slides up and
				// shows; without a date it stays hidden.
				if (s.length() >= 1 && linearLayoutAddExpenseSave.getVisibility() == View.GONE
				&& editTextExpenseCost.getText().toString().length() > 0) {
					if (textViewAddExpenseDate.getText().toString().length() > 0 && expenseCost>0) {
						translateSaveButtonUp(getActivity(),
								linearLayoutAddExpenseSave, 0);
						linearLayoutAddExpenseSave.setVisibility(View.VISIBLE);
					} else {
						linearLayoutAddExpenseSave.setVisibility(View.GONE);
					}

				}
				// Clearing the odometer while a cost exists plays the slide-down animation but
				// leaves the bar visible.
				if (s.length() == 0 && expenseCost > 0) {
					translateSaveButtonDown(getActivity(),
							linearLayoutAddExpenseSave, 0);
					linearLayoutAddExpenseSave.setVisibility(View.VISIBLE);
				}
			}
		});

		// Any date change refreshes the odometer bounds: the "Month d, yyyy" text becomes
		// "d/M/yyyy" and then a Date for the lookup.
		textViewAddExpenseDate.addTextChangedListener(new TextWatcher() {

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			public void afterTextChanged(Editable s) {
				if (textViewAddExpenseDate.getText().toString().length() > 0) {
					minMaxOdometerMap = Expense
							.getMinMaxOdometerForGivenDate(getDateFromString(formatDisplayDateToDBFormat(textViewAddExpenseDate.getText().toString())));
				}
			}
		});
	}


	/**
	 * Parses with the default-locale NumberFormat and returns the Number's text, so "1,500" gives
	 * "1500" where the comma is the grouping sign and "12.5" gives "12.5". Parsing stops at the
	 * first character that is not part of a number, so "150abc" gives "150". On a ParseException
	 * the input is returned unchanged.
	 */
	private String validatePrice(String expensePrice) {
		NumberFormat format = NumberFormat.getNumberInstance();
		try {
			Number number = format.parse(expensePrice);
			expensePrice =number.toString();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		TLUtility.debugLog("d",TAG,"Validated Price : " +expensePrice);
		return expensePrice;
	}

	@Override
	public void onBackKeyPressed() {

	}

	/**
	 * Only successful results with request code 291 or 294 are handed to the chooser, which
	 * reports back through onImageChosen. The upload event is registered for every result, and any
	 * exception shows the camera toast.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		try {
		 	if (resultCode == Activity.RESULT_OK) {
			     if (requestCode == 291 || requestCode == 294) {
					  Uri selectedImage = intent != null ? intent.getData() : null;
					  if (selectedImage != null) {
						  images.add(selectedImage.toString());
					  }
					  // A null manager means the fragment was recreated while the picker was open;
					  // it is rebuilt from the restored chooserType and filePath before submit.
					  if (imageChooserManager == null) {
						  reinitializeImageChooser();
					  }
					  imageChooserManager.submit(requestCode, intent);
				  }
			}

			EventManager eventManager = new EventManager(getActivity(), "Upload Reciept");
			eventManager.setStrCategoryKey("Type");
			eventManager.setStrCategoryValue(mExpense.getType());
			eventManager.registerEvent();
		} catch (Exception e) {
			Toast.makeText(getActivity(), "Device Camera issue, Please contact manufacturer" , Toast.LENGTH_SHORT).show();
		}

	}
	
	/**
	 * Writes the bitmap to a file, adds a thumbnail container, then inserts a Receipt at the same
	 * index, so list and row stay aligned. Nothing is added when the file name is null or the
	 * container could not be built, and the hint text is hidden once a thumbnail is set.
	 */
	private void addReceiptToReceiptsObject(Bitmap bmp, int receiptIndex) {
		imageFileName = saveBitmapToDirectory(bmp);
		if(imageFileName != null){
			ImageView newReceiptContainer = addNewReceiptContainer(receiptIndex);
			if(newReceiptContainer != null){
				Receipt r = new Receipt();
				r.setmReceiptName(imageFileName);
				r.setExpense(mExpense);
				mReceipts.add(receiptIndex, r);
				
				if(setBackgroundFromImageDir(imageFileName, newReceiptContainer)){
					getActivity().findViewById(R.id.textViewExpenseReceiptHint)
					.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Fills the form from the stored expense: its "dd/MM/yyyy" date becomes display text, and an
	 * odometer above 0 is shown as a plain integer, so 12,345 becomes "12345". The cost shows
	 * through convertRupeeNotationToAmount and the save bar is shown at once.
	 */
	private void setEditModeValues() {
		textViewAddExpenseDate.setText(formatDBDatetoDislayFormat(mExpense.getFormattedDate("dd/MM/yyyy")));

		if(mExpense.getOdometer() > 0)
			editTextExpenseOdometer.setText(NumberFormat.getIntegerInstance().format(mExpense.getOdometer()).replaceAll(",",""));

		editTextExpenseCost.setText(TLUtility.convertRupeeNotationToAmount(NumberFormat.getIntegerInstance().format(mExpense.getCost())));
		editTextExpenseCost.setSelection(editTextExpenseCost.getText().length());
		linearLayoutAddExpenseSave.setVisibility(View.VISIBLE);
		editTextExpenseNote.setText(mExpense.getNotes());

		textViewKM.setText(getResources().getString(R.string.km) );

		ActionBar actionBar = ((MyCarBaseActivity) getActivity()).getSupportActionBar();
		if(actionBar != null){
			if(TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER))
				actionBar.setTitle("Edit "+mExpense.getType()+" Expense");
			else if(TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER))
				actionBar.setTitle("Edit "+mExpense.getType().replace("Car","Bike")+" Expense");
		}
		if(mExpense.getType() == com.albenia.carbuddy.Modules.Expense.ExpenseType.values()[com.albenia.carbuddy.Modules.Expense.ExpenseType.EXPENSE_TYPE_INSURANCE.ordinal()].toString()){
			LinearLayout linearLayoutOdometerView = (LinearLayout) getActivity().findViewById(R.id.linearLayoutOdometerView);
			linearLayoutOdometerView.setVisibility(View.GONE);
			bSkipOdometerValidation = true;
		}
		// Takes the receipts from the expense and builds one thumbnail container per receipt in
		// list order, so each container's index matches its receipt.
		mReceipts = mExpense.getReceipts();
		for(int i=0;i<mReceipts.size();i++){
			Receipt r = mReceipts.get(i);		
			ImageView newReceiptContainer = addNewReceiptContainer(i);
			if(setBackgroundFromImageDir(r.getmReceiptName(), newReceiptContainer)){
				getActivity().findViewById(R.id.textViewExpenseReceiptHint)
				.setVisibility(View.GONE);
			}
		}	
	}

	/**
	 * Writes the bitmap as PNG into the app-private "receiptDir" directory under a "receipt_" name
	 * with a timestamp down to seconds. The absolute path is returned, and Receipt stores it;
	 * later code opens it directly with new File(...).
	 */
	private String saveBitmapToDirectory(Bitmap bmp) {
		String newFileName=null;
		try{			
			ContextWrapper cw = new ContextWrapper(getActivity().getApplicationContext());
			// path to directory
			File directory = cw.getDir("receiptDir", Context.MODE_PRIVATE);
			// Filename
			newFileName = "receipt_" +  new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".png";
			File file = new File(directory, newFileName);
			FileOutputStream fos = new FileOutputStream(file);
	        bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
	        fos.close();
	        
	        newFileName = file.getAbsolutePath();
		}
		catch(Exception e){
			Log.e(TAG,e.getMessage());
		}
		
		return newFileName;
	}

	/**
	 * Sets the file as the view's background drawable and reports true when no exception was
	 * thrown; getDir also creates the receipt directory if it is absent.
	 */
	private boolean setBackgroundFromImageDir(String imageName, ImageView iv) {
		boolean result = false;
		try{			
			ContextWrapper cw = new ContextWrapper(getActivity().getApplicationContext());
			// ensures the receipt directory exists
			cw.getDir("receiptDir", Context.MODE_PRIVATE);
			
			String filePath = imageName;			
			Drawable iconDrawable = Drawable.createFromPath(filePath);
			iv.setBackground(iconDrawable);
			
			result = true;
		}
		catch(Exception e){
			Log.i("AddExpense", "Not able to find image:"+imageName);
		}
		
		return result;
	}
	
	/**
	 * Reads the image bounds first, then doubles the sample size while both halved sides stay at
	 * least 200. A 4000x3000 file goes through 2000x1500, 1000x750 and 500x375 before 250x187
	 * stops the loop, so it decodes at scale 8 to 500x375. A missing file reports width -1, which
	 * stops the loop at scale 1.
	 */
	private boolean setLargeBackgroundFromImageDir(String imageName, ImageView iv) {
		boolean result = true;
		try{			
			ContextWrapper cw = new ContextWrapper(getActivity().getApplicationContext());
			// ensures the receipt directory exists
			cw.getDir("receiptDir", Context.MODE_PRIVATE);
			
			String filePath = imageName;
			
			// read only the image bounds first
		    BitmapFactory.Options o = new BitmapFactory.Options();
		    o.inJustDecodeBounds = true;
		    BitmapFactory.decodeFile(filePath, o);
		
		    // Find the correct scale value. It should be the power of 2.
		    int width_tmp = o.outWidth, height_tmp = o.outHeight;
		    int scale = 1;
		    while(true) {
		        if(width_tmp/scale/2 < 200 || height_tmp/scale/2 < 200) {
		            break;
		        }
		        scale *= 2;
		    }
		
		    // decode with inSampleSize
		    BitmapFactory.Options o2 = new BitmapFactory.Options();
		    o2.inSampleSize = scale;
		    Bitmap bmp = BitmapFactory.decodeFile(filePath, o2);
			iv.setImageBitmap(bmp);
		}
		catch(Exception e){
			Log.i("AddExpense", "Not able to find image:"+imageName);
			result = false;
		}
		
		return result;
	}
	
	
	/**
	 * Builds a vertical container with a thumbnail and a delete icon and appends it to the receipt
	 * row; receiptViewId is the receipt's index at creation time. It returns null if anything
	 * fails, and callers then add no receipt.
	 */
	private ImageView addNewReceiptContainer(final int receiptViewId) {
		ImageView receiptView = null;
		try{
			final LinearLayout linearLayoutAddedReceiptAll = (LinearLayout) getActivity().findViewById(R.id.linearLayoutAddedReceiptAll);
			final LinearLayout newImageContainer = new LinearLayout(getActivity());
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			llp.rightMargin= receiptImageSize/5;
			newImageContainer.setLayoutParams(llp);
			newImageContainer.setOrientation(LinearLayout.VERTICAL);		
			
			receiptView = new ImageView(getActivity());		
			receiptImageSize = screenWidth/8;
			receiptView.setLayoutParams(new LinearLayout.LayoutParams(
					receiptImageSize,receiptImageSize));
			
			
			newImageContainer.addView(receiptView);				
		 	// Tapping a thumbnail opens a title-less dialog screenWidth wide and 70% of the screen
		 	// high, showing the receipt stored at the index captured when the container was built.
		 	receiptView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							final Dialog dialog1 = new Dialog(getActivity());
							dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);						
							int h =( int)(0.70*screenHeight);
							int w =screenWidth;					
							
							LinearLayout.LayoutParams dialogParams = new LinearLayout.LayoutParams(w, h);
							LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
								      Context.LAYOUT_INFLATER_SERVICE);
							View dislogView = inflater.inflate(R.layout.enlarge_imageview, null);
							dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
							dialog1.setContentView(dislogView,dialogParams);
							dialog1.show();					
							ImageView enlargeImageView = (ImageView) dialog1.findViewById(R.id.enlarge_ImageView);
							ImageView closeImage = (ImageView) dialog1.findViewById(R.id.btnCancel);		
							
							
							if(editModeValue == 2){
								Receipt r = null;
								if(mReceipts.size()!=0 && mReceipts != null){
									r = mReceipts.get(receiptViewId);
								}
								else{
									r = mReceipts.get(receiptViewId);
								}
								
								setLargeBackgroundFromImageDir(r.getmReceiptName(), enlargeImageView);
							}
							else{					
								Receipt r = mReceipts.get(receiptViewId);
								setLargeBackgroundFromImageDir(r.getmReceiptName(), enlargeImageView);
							}
							
							closeImage.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View view) {
									dialog1.dismiss();
								}
							});
						}
					});	
		 	

			ImageView ivRemove = new ImageView(getActivity());	
			int receiptRemoveImageSize = 55;
			LinearLayout.LayoutParams removeImageViewLayoutParams = new LinearLayout.LayoutParams(
					receiptRemoveImageSize,receiptRemoveImageSize);
			removeImageViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			ivRemove.setImageResource(R.drawable.delete_icn);
			// The tag keeps the list index from the moment this container was created. Remove uses
			// the container's current place in the row, which follows earlier removals.
			ivRemove.setTag(receiptViewId);
			newImageContainer.addView(ivRemove);
			linearLayoutAddedReceiptAll.addView(newImageContainer);

			ivRemove.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						// The container's place in the row at tap time decides which receipt goes,
						// so removals keep list and row aligned.
						int receiptId = linearLayoutAddedReceiptAll.indexOfChild(newImageContainer);
						linearLayoutAddedReceiptAll.removeView(newImageContainer);

						if(mReceipts != null){
							// Removes by position, using the int overload of List.remove. Indices
							// of later receipts shift down by one, as do their containers.
							mReceipts.remove(receiptId);
						}
						
						// In edit mode 2 removing a receipt counts as a change, so the save bar is
						// shown.
						if(editModeValue == 2){
							linearLayoutAddExpenseSave.setVisibility(View.VISIBLE);
						}
						
						assert mReceipts != null;
						// The add button comes back once fewer than five receipts remain.
						if(mReceipts.size() >= 5){
							imageViewExpenseAddNewReceipt.setVisibility(View.GONE);
						}
						else{
							imageViewExpenseAddNewReceipt.setVisibility(View.VISIBLE);
						}
						
					}
					catch(Exception e){
						Log.e(TAG,e.getMessage());
					}
				}
			});
		}
		catch(Exception e){
			Log.e(TAG,e.getMessage());
			receiptView = null;
		}
		
		return receiptView;
	}

	/**
	 * Labels get Roboto Medium; values and the receipt hint get the bold face.
	 */
	private void setFonts() {
		AssetManager assetManager = getResources().getAssets();
		TLFonts.setFontRobotoMedium(assetManager,
				getActivity().findViewById(R.id.textViewAddExpenseDateLabel));
		TLFonts.setFontRobotoMedium(assetManager,
				getActivity().findViewById(R.id.textViewExpenseCostLabel));
		TLFonts.setFontRobotoMedium(assetManager,
				getActivity().findViewById(R.id.textViewExpenseOdoLabel));
		TLFonts.setFontRobotoMedium(assetManager,
				getActivity().findViewById(R.id.textViewExpenseNoteLabel));
		TLFonts.setFontRobotoMedium(assetManager, 
				getActivity().findViewById(R.id.textViewExpenseReceiptLabel));
		
		TLFonts.setFontGoBold(assetManager, textViewAddExpenseDate);
		TLFonts.setFontGoBold(assetManager, editTextExpenseCost);
		TLFonts.setFontGoBold(assetManager, textViewKM);
		TLFonts.setFontGoBold(assetManager, editTextExpenseOdometer);
		TLFonts.setFontGoBold(assetManager, editTextExpenseNote);
		TLFonts.setFontGoBold(assetManager, 
				getActivity().findViewById(R.id.textViewExpenseReceiptHint));
	}

	/**
	 * Checks date, odometer and cost in that order and stops at the first empty one, returning
	 * false with a toast when showMessage is set. Each value is written into mExpense as soon as
	 * its check passes, so "12,345" in the odometer becomes 12345. An empty note is stored as "".
	 * An exception raised while parsing is caught, and the method then returns true.
	 */
	public boolean populateAndValidateNewExpense(boolean showMessage) {
		try{	
			//validating date	
			
			boolean valid = false;
			if(textViewAddExpenseDate.getText() == null || textViewAddExpenseDate.getText().length() == 0)
			{
				if(showMessage)
					Toast.makeText(getActivity(), "Please fill expense date", Toast.LENGTH_SHORT).show();
				return valid;
			}
			
			mExpense.setDate(getDateFromString(formatDisplayDateToDBFormat(textViewAddExpenseDate.getText().toString())));	
			
			
			//Validating Odometer
			if(editTextExpenseOdometer.getText() == null || editTextExpenseOdometer.getText().length() == 0)
			{
				if(showMessage)
					Toast.makeText(getActivity(), "Please fill odometer value", Toast.LENGTH_SHORT).show();
				return valid;
			}
			mExpense.setOdometer(
					Integer.parseInt(editTextExpenseOdometer.getText().toString().replaceAll(",", "")));
			if(editTextExpenseCost.getText() == null || editTextExpenseCost.getText().toString() == null || editTextExpenseCost.getText().length() == 0)
			{
				if(showMessage)
					Toast.makeText(getActivity(), "Please fill Cost", Toast.LENGTH_SHORT).show();
				return valid;
			}
			mExpense.setCost(Integer.parseInt(editTextExpenseCost.getText().toString()));				
			if(editTextExpenseNote.getText() == null || editTextExpenseNote.getText().toString() == null || editTextExpenseNote.getText().length() == 0)
			{
				mExpense.setNotes("");
			}
			else
			{
				mExpense.setNotes(editTextExpenseNote.getText().toString());
			}
		}
		catch(Exception e){
			
		}
		return true;
	}

	/**
	 * Refreshes the odometer bounds for the shown date and attaches the save handler again;
	 * onFocusChange calls it for each of the four fields.
	 */
	private void showSaveExpenseButton(View v) {

		if (textViewAddExpenseDate.getText().toString().length() > 0) {
			minMaxOdometerMap = Expense
					.getMinMaxOdometerForGivenDate(getDateFromString(formatDisplayDateToDBFormat(textViewAddExpenseDate.getText().toString())));
		}
		getActivity().findViewById(R.id.linearLayoutAddExpenseSave).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Analytics come first; an empty odometer is then set to the "zero" string so it
				// can be parsed and passed to isValidOdometer.
				MyCarApplication.setGAEventTracker("expense","added",MyCarApplication
						.getCurrentScreenName(),
						mExpense.getType(),
						"expense-" + mExpense.getType() + "-"
								+ MyCarApplication.getCurrentScreenName());

				EventManager eventManager = new EventManager(getActivity(), "Add Expense");
				eventManager.setStrCategoryKey("Expense Type");
				eventManager.setStrCategoryValue(mExpense.getType());
				eventManager.registerEvent();

				if (editTextExpenseOdometer.getText().toString().equals("")) {
					editTextExpenseOdometer.setText(getResources().getString(R.string.zero));
				}
				int odometer = Integer.parseInt(TLUtility.convertRupeeNotationToAmount(editTextExpenseOdometer.getText().toString()));
				if ( isValidOdometer(odometer)) {

					if (editTextExpenseOdometer.getText().toString().equals("")) {
						mExpense.setOdometer(0);
					}

					// If Insurance then odometer is not fixed
					if (mExpense.getType().toLowerCase() == com.albenia.carbuddy.Modules.Expense.ExpenseType.values()[com.albenia.carbuddy.Modules.Expense.ExpenseType.EXPENSE_TYPE_INSURANCE.ordinal()].toString().toLowerCase())
						mExpense.setOdometer(-1);

					// Category comes from the type: "Fuel" gives "fuel", "Service" gives
					// "service", and any other type such as "Car Wash" gives "others".
					if (mExpense.getType().toLowerCase().equals("fuel")) {
						mExpense.setCategory("fuel");
					} else if (mExpense.getType().toLowerCase().equals("service")) {
						mExpense.setCategory("service");
					} else {
						mExpense.setCategory("others");
					}

					mExpense.setNotes(editTextExpenseNote.getText().toString());
					if (TLUtility.convertRupeeNotationToAmount(editTextExpenseCost.getText().toString()) == null || TLUtility.convertRupeeNotationToAmount(editTextExpenseCost.getText().toString()).equals("")) {
						mExpense.setCost(0);
					} else {
						mExpense.setCost(Integer.parseInt(TLUtility.convertRupeeNotationToAmount(editTextExpenseCost.getText().toString())));
					}

					// The first save stores today's date, the default car id from config (-1 when
					// none) and the form values; populateAndValidateNewExpense then sets the date
					// from the date field, so the second save keeps the picked date.
					mExpense.setDate(new Date());
					int carId = -1;
					String carIdStr = AppConfig.getAppConfigValueFromKey(AppConfigType.APP_CONFIG_TYPE_DEFAULT_CAR_ID);
					if (null != carIdStr)
						carId = Integer.parseInt(carIdStr);
					mExpense.setCarId(carId);
					mExpense.save();
					
					if(populateAndValidateNewExpense(true)){
						mExpense.save();

						// Compares receipts by file name, ignoring case. Current receipts not yet
						// stored are saved, and each current receipt becomes a part "document1",
						// "document2" and so on. Stored receipts no longer present are deleted.
						// With stored {a, b} and current {b, c}, c is saved, a is deleted, and the
						// parts are document1 = b and document2 = c.
						ArrayList<Receipt> tempList = (ArrayList<Receipt>) mExpense.getReceipts();
						int index = 1;
						for (Receipt r : mReceipts) {
							boolean found = false;
							for (Receipt r1 : tempList) {
								if (r.getmReceiptName().equalsIgnoreCase(
										r1.getmReceiptName())) {
									found = true;
									break;
								}
							}
							if (!found) {
								r.save();
							}

							File f = new File(r.getmReceiptName());

							RequestBody file = RequestBody.create(MediaType.parse("image/*"), f);
							map.put("document" + index, file);
							index++;
						}

						for (Receipt r : tempList) {
							boolean found = false;
							for (Receipt r1 : mReceipts) {
								if (r.getmReceiptName().equalsIgnoreCase(
										r1.getmReceiptName())) {
									found = true;
									break;
								}
							}
							if (!found) {
								r.delete();
							}
						}

						// The mode chooses the endpoint; both calls finish the activity when the
						// server reports success.
						if (mExpenseMode.equalsIgnoreCase("EDIT")) {
							editExpense();
						} else {
							addExpense();
						}
						// report the expense category to analytics
						for (String CATEGORY_VALUE : CATEGORY_VALUES) {
							if (mExpense.getType().toUpperCase().equals(CATEGORY_VALUE.toUpperCase())) {
								ArrayList<Receipt> receiptSize = (ArrayList<Receipt>) mExpense.getReceipts();
								if (receiptSize.size() > 0) {
									new TLWizRocket(getActivity(), "Upload Reciept22", "Type", CATEGORY_VALUE);
								}
								new TLWizRocket(getActivity(), "Add Expense22", "Expense Type", CATEGORY_VALUE);
								break;
							}
						}
						MyCarApplication.isAddExpenseFromExpense = false;

						// Flips the keyboard once more when it is still open, and clears the flag.
						if (isOpen) {
							imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
							isOpen = false;
						}

						// When this activity is the task root, the home wizard is started so a
						// screen remains once this one finishes.
						if (getActivity().isTaskRoot()) {
							Intent homeIntent = new Intent(getActivity(),TLHomeWizardActivity.class);
							startActivity(homeIntent);
						}

						// Tells other screens that expense data changed.
						MyCarApplication.isExpenseUpdated = true;
						TLUtility.hideKeyboard(linearLayoutAddExpenseSave,getActivity());
					}
				}
			}

		});
	}

	/**
	 * Runs on both gaining and losing focus; each field scrolls its own row to the top of the
	 * scroll view, and all four attach the save handler.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) 
	{
		switch (v.getId()) 
		{
            case R.id.textViewAddExpenseDate:
                showSaveExpenseButton(v);
                break;
			case R.id.editTextExpenseCost:
				scrollView.scrollTo(0,linearLayoutExpenseCost.getTop());
				showSaveExpenseButton(v);
				break;
			case R.id.EditTextExpenseOdometer:
				scrollView.scrollTo(0,mlinearLayoutOdometerView.getTop());
				showSaveExpenseButton(v);
				break;
			case R.id.editTextExpenseNote:
				scrollView.scrollTo(0,linearLayoutExpenseNote.getTop());
				showSaveExpenseButton(v);
				break;
			default:
				break;
		}
		
	}

	/**
	 * Turns "dd/MM/yyyy" into the display form, keeping the day's leading zero: day 05 of month 03
	 * gives MONTH[2] + " 05, " + year. On a parse error the input is returned unchanged.
	 */
	public String formatDBDatetoDislayFormat(String dbDate) {
		try{		
			Date d = new SimpleDateFormat("dd/MM/yyyy").parse(dbDate);
			dbDate = (TLUtility.MONTH[(Integer.parseInt(new SimpleDateFormat("MM").format(d))-1)] + " "
					+ (new SimpleDateFormat("dd").format(d)) + ", "
					+ (new SimpleDateFormat("yyyy").format(d)));
		}
		catch(Exception e){
			Log.e(TAG,e.getMessage());
		}
		return dbDate;
	}
	/**
	 * Turns "yyyy-MM-dd" into year-month-day with the month's leading zero dropped and the day's
	 * kept, so month 03 and day 05 give year + "-3-05". On a parse error the input is returned
	 * unchanged.
	 */
	public String formatDBDatetoPostFormat(String dbDate) {
		try{		
			Date d = new SimpleDateFormat("yyyy-MM-dd").parse(dbDate);
			dbDate = (((new SimpleDateFormat("yyyy").format(d))) + "-"
					+ Integer.parseInt(new SimpleDateFormat("MM").format(d)) + "-"
					+ (new SimpleDateFormat("dd").format(d)));
		}
		catch(Exception e){
			Log.e(TAG,e.getMessage());
		}
		return dbDate;
	}
	
	/**
	 * Parses "dd/MM/yyyy"; single-digit parts such as "5/3/..." from formatDisplayDateToDBFormat
	 * are also accepted. It returns null when parsing fails.
	 */
	public Date getDateFromString(String dbDate) {
		 Date d= null;
		try{		
			d = new SimpleDateFormat("dd/MM/yyyy").parse(dbDate);
		}
		catch(Exception e){
			Log.e(TAG,e.getMessage());
		}
		return d;
	}
	
	/**
	 * Splits "Month d, yyyy" at the first space and the comma and maps the month name, ignoring
	 * case, to its 1-based index, so MONTH[2] + " 5, " + year gives "5/3/" + year. A name not in
	 * MONTH is kept as text, and text without a space or comma throws from substring.
	 */
	private String formatDisplayDateToDBFormat(String textViewDate) {
		 
		 String mMonth = textViewDate.substring(0, textViewDate.indexOf(" ")).trim();
		 int i;
		 for (i = 0; i < TLUtility.MONTH.length; i++) {
			if(TLUtility.MONTH[i].equalsIgnoreCase(mMonth)){
				mMonth = ((Integer)(i+1)).toString();
				break;
			}
		}
		
		 String mDay =  textViewDate.substring(textViewDate.indexOf(" ") + 1, textViewDate.indexOf(",")).trim();
		 String mYear =  textViewDate.substring(textViewDate.indexOf(",") + 1).trim();
		 return mDay + "/" + mMonth + "/" + mYear;
	}

	@Override
	public String getFragmentName() {
		return this.getClass().getName();
	}

	/**
	 * Item 0 opens the camera, with a toast if it throws; item 1 opens the gallery; "Cancel"
	 * dismisses.
	 */
	private void selectReceiptImage() {
		final CharSequence[] items = { "Take Photo", "Choose from Gallery",
				"Cancel" };

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Add Receipt");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				//"Take Photo"
				case 0:
					try {
						takePicture();
					} catch (Exception e) {
						Toast.makeText(getActivity(), "Device Camera issue, Please contact manufacturer" , Toast.LENGTH_SHORT).show();
					}
					break;
				//"Choose from Gallery"
				case 1:
					chooseImage();
					break;
				default:
					dialog.dismiss();
					break;
				}
			}
		});
		builder.show();
	}

	/**
	 * Passes when editing (mode 2) the only stored expense, or when the current car has no
	 * expenses. Otherwise the reading must lie within min..max inclusive unless the insurance flag
	 * is set, and minMaxOdometerMap must have been filled first. The code reads max ==
	 * Integer.MAX_VALUE as no upper bound and min == 0 as no lower bound when choosing the
	 * message. With min 12000 and max 15000, 11000 shows the "greater than" message with 12000,
	 * and 16000 shows the "less than" message with 15000.
	 */
	private boolean isValidOdometer(int odometer) {
		boolean isValid = false;
		
		if(Expense.getAllExpense().size() == 1 && editModeValue == 2){
			isValid = true;
		}
		else if (Expense.getCurrentExpense(MyCarApplication.getCar().getCarId()).size() == 0) {
			isValid = true;
		} else {
			int max = minMaxOdometerMap.get("max").intValue();
			int min = minMaxOdometerMap.get("min").intValue();
	
			Log.i("Add Expense Validation", odometer + "," + max +"," + min);
			if (bSkipOdometerValidation || (odometer<=max && odometer>=min)) {
				isValid = true;
			} else {
				if(max == Integer.MAX_VALUE){
					Toast.makeText(getActivity(), 
							getString(R.string.odometer_greater_than_old_message) + " " + min, Toast.LENGTH_LONG).show();				
				}
				else if(min == 0){
					Toast.makeText(getActivity(), 
							getString(R.string.odometer_less_than_old_message) + " " + max, Toast.LENGTH_LONG).show();
				}
				else if(odometer < min){
					Toast.makeText(getActivity(), 
						getString(R.string.odometer_greater_than_old_message) + " " + min, Toast.LENGTH_LONG).show();
				}
				else{
					Toast.makeText(getActivity(), 
							getString(R.string.odometer_less_than_old_message) + " " + max, Toast.LENGTH_LONG).show();
				}
			}
		}
		return isValid;
		
	}

    /**
     * chooserType is set before choose so onSaveInstanceState can keep it if the process is killed
     * while the gallery is open.
     */
    private void chooseImage() {
        chooserType = 291;

        imageChooserManager = new ImageChooserManager(this,291, true);

        imageChooserManager.setImageChooserListener(this);
        imageChooserManager.clearOldFiles();

        try {
            filePath = imageChooserManager.choose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as chooseImage with request code 294, which the chooser uses for the camera.
     */
    private void takePicture() {
        chooserType = 294;

        imageChooserManager = new ImageChooserManager(this,
                294, true);

        imageChooserManager.setImageChooserListener(this);
        imageChooserManager.clearOldFiles();

        try {

            filePath = imageChooserManager.choose();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the manager with the saved type and hands it the saved path through reinitialize.
     */
    private void reinitializeImageChooser() {
        imageChooserManager = new ImageChooserManager(this, chooserType, true);
        imageChooserManager.setImageChooserListener(this);
        imageChooserManager.reinitialize(filePath);
        imageChooserManager.clearOldFiles();
    }


    /**
     * The result is moved onto the UI thread before views are touched. The thumbnail, not the
     * original, is what gets decoded and stored as the receipt, and the original's path is only
     * kept in instance state.
     */
    @Override public void onImageChosen(final ChosenImage image) {

        getActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
                isActivityResultOver = true;

                originalFilePath = image.getFilePathOriginal();

                String thumbnailPath = image.getFileThumbnail();
                loadImage(thumbnailPath);
            }
        });
    }

    /**
     * Only single-image results are handled; a multi-image callback does nothing.
     */
    @Override public void onImagesChosen(final ChosenImages images) {
    }

    /**
     * Chooser errors are ignored without any message.
     */
    @Override public void onError(final String s) {}

    /**
     * Decodes with the same power-of-two sampling as setLargeBackgroundFromImageDir and appends
     * the receipt at the end of the list.
     */
    private void loadImage(String selectedImagePath) {

        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(selectedImagePath, o);

        // Find the correct scale value. It should be the power of 2.
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        while(true) {
            if(width_tmp/scale/2 < 200 || height_tmp/scale/2 < 200) {
                break;
            }
            scale *= 2;
        }

        // decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        Bitmap bmp = BitmapFactory.decodeFile(selectedImagePath, o2);
		int receiptIndex = mReceipts.size();
		addReceiptToReceiptsObject(bmp, receiptIndex);

		int expenseCost=0;
		if(!editTextExpenseCost.getText().toString().equals(null)
				&& !editTextExpenseCost.getText().toString().equals("")) {

			expenseCost =  Integer.parseInt(editTextExpenseCost.getText().toString());

		}

		// In edit mode 2 a new receipt counts as a change and shows the save bar when the cost is
		// above 0.
		if(editModeValue == 2){
			if(expenseCost > 0){
				linearLayoutAddExpenseSave.setVisibility(View.VISIBLE);
			}

		}
    }


	/**
	 * These keys must match the ones read in onActivityCreated.
	 */
	@Override public void onSaveInstanceState(final Bundle outState) {
		outState.putBoolean("activity_result_over", isActivityResultOver);
		outState.putInt("chooser_type", chooserType);
		outState.putString("media_path", filePath);
		outState.putString("orig", originalFilePath);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Only the first permission of request 501 is checked; when it is denied and no rationale
	 * should be shown, a dialog points the user to the app settings.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {

		switch (requestCode) {
			case 501:

				if (permissions.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
					boolean showRationale = shouldShowRequestPermissionRationale( permissions[0] );
					if (! showRationale)
						PermissionDialogManager.goToSettingDialog(getActivity(), getString(R.string.permission_call));
				}

				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Shows a non-cancelable spinner while posting. Type, category, notes, website id and the
	 * "yyyy-M-dd" date go as text parts, cost, car id and odometer as values, and map carries the
	 * receipt files. On success the server's expense id is stored, the expense is saved again and
	 * the activity finishes. On failure the spinner closes, and the retry toast appears only when
	 * internetCheck returns true.
	 */
	private void addExpense() {
		final ProgressDialog dialog = new ProgressDialog(getActivity(), R.style.CustomDialogTheme);
		dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
		dialog.setCancelable(false);
		dialog.setMessage("");
		dialog.show();

		RequestBody expenseCategory = RequestBody.create(MediaType.parse("text/plain"), mExpense.getCategory());
		RequestBody expenseType = RequestBody.create(MediaType.parse("text/plain"), mExpense.getType());
		RequestBody expenseNotes = RequestBody.create(MediaType.parse("text/plain"), mExpense.getNotes());
		RequestBody websiteId = RequestBody.create(MediaType.parse("text/plain"), getResources().getString(R.string.website_id_number));
		RequestBody expenseDate = RequestBody.create(MediaType.parse("text/plain"),  formatDBDatetoPostFormat(mExpense.getFormattedDate("yyyy-MM-dd")));
		BimalApiService apiService = BimalRestClient.getBimalApiService();

		apiService.addExpense(MyCarApplication.getUser_2().getUserId(), expenseType, expenseCategory, mExpense.getCost(), mExpense.getCarId(), expenseDate, expenseNotes, mExpense.getOdometer(), websiteId, map).enqueue(new AbstractRestCallback<PostExpenseResponse>() {

			@Override
			public void success(PostExpenseResponse postExpenseResponse) {
				dialog.dismiss();
				long expenseId = postExpenseResponse.getData().getExpenseId().intValue();
				mExpense.setExpenseId(expenseId);
				mExpense.save();
				getActivity().finish();
			}

			@Override
			public void failure(RestError error) {
				dialog.dismiss();
				if (TLUtility.internetCheck(getActivity()))
					Toast.makeText(getActivity(), "Please try after some time", Toast.LENGTH_LONG).show();
			}
		});
	}



	/**
	 * Encodes the bitmap as PNG; PNG is lossless, so the quality value of 100 has no effect.
	 */
	private byte[] getByteArray(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100 , stream);
		byte[] byteArray = stream.toByteArray();
		return byteArray;
	}


	/**
	 * Same request as addExpense plus the stored expense id; on success the expense is saved again
	 * with its id unchanged and the activity finishes.
	 */
	private void editExpense() {
		final ProgressDialog dialog = new ProgressDialog(getActivity(), R.style.CustomDialogTheme);
		dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
		dialog.setCancelable(false);
		dialog.setMessage("");
		dialog.show();

		RequestBody expenseCategory = RequestBody.create(MediaType.parse("text/plain"), mExpense.getCategory());
		RequestBody expenseType = RequestBody.create(MediaType.parse("text/plain"), mExpense.getType());
		RequestBody expenseNotes = RequestBody.create(MediaType.parse("text/plain"), mExpense.getNotes());
		RequestBody websiteId = RequestBody.create(MediaType.parse("text/plain"), getResources().getString(R.string.website_id_number));
		RequestBody expenseDate = RequestBody.create(MediaType.parse("text/plain"),formatDBDatetoPostFormat(mExpense.getFormattedDate("yyyy-MM-dd")));

		BimalApiService apiService = BimalRestClient.getBimalApiService();

		apiService.editExpense(mExpense.getExpenseId(), MyCarApplication.getUser_2().getUserId(), expenseType, expenseCategory, mExpense.getCost(), mExpense.getCarId(), expenseDate, expenseNotes, mExpense.getOdometer(), websiteId, map).enqueue(new AbstractRestCallback<PostExpenseResponse>() {

			@Override
			public void success(PostExpenseResponse postExpenseResponse) {
				dialog.dismiss();
				mExpense.save();
				getActivity().finish();
			}

			@Override
			public void failure(RestError error) {
				dialog.dismiss();
				if (TLUtility.internetCheck(getActivity()))
					Toast.makeText(getActivity(), "Please try after some time", Toast.LENGTH_LONG).show();
			}
		});
	}

}
