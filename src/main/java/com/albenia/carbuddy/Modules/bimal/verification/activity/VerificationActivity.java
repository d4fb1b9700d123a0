/*
 * Runs the one-time-code step of sign-in. The screen shows the number the code was sent to and
 * takes the code either typed in or copied from an incoming SMS, then posts it with that number to
 * the verification endpoint. After a good code the app user is updated and saved, and the user's
 * saved cars are fetched: up to five are written to the local database with default documents and
 * a getting-started record, and the home wizard opens. When no car is stored locally, brand data
 * is requested through getBrand, and onDataReceived opens brand or model selection. firstName and
 * phoneNumber come from the launching intent and feed every request.
 */
package com.albenia.carbuddy.Modules.bimal.verification.activity;

import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.albenia.carbuddy.R;
import com.albenia.carbuddy.Modules.CarHome.TLHomeWizardActivity;
import com.albenia.carbuddy.Modules.CarProfile.Activities.Car_Select_Activity;
import com.albenia.carbuddy.Modules.CarProfile.Activities.SelectCarModelActivity;
import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarBrandResponseCalss;
import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarModel;
import com.albenia.carbuddy.Modules.Common.AppConfigType;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.AppConfig;
import com.albenia.carbuddy.Modules.Database.DBModel.Car;
import com.albenia.carbuddy.Modules.Database.DBModel.Document;
import com.albenia.carbuddy.Modules.Database.DBModel.QuickGuideGetStarted;
import com.albenia.carbuddy.Modules.Database.DBModel.User;
import com.albenia.carbuddy.Modules.Database.DBModel.UserCar;
import com.albenia.carbuddy.Modules.Utility.TLConstants;
import com.albenia.carbuddy.Modules.Utility.TLPreference;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.bimal.login.rest.response.LoginResponse;
import com.albenia.carbuddy.Modules.bimal.verification.rest.response.VerificationResponse;
import com.albenia.carbuddy.Modules.network.bimal.BimalApiService;
import com.albenia.carbuddy.Modules.network.bimal.BimalRestClient;
import com.albenia.carbuddy.Modules.network.bimal.callbacks.AbstractRestCallback;
import com.albenia.carbuddy.Modules.network.bimal.models.RestError;
import com.google.android.gms.analytics.HitBuilders;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <h1>VerificationActivity class</h1>
 * <p/>
 * This class handles the verification flow when the user receives
 * a verification code on his number for verification
 *
 */
public class VerificationActivity extends MyCarBaseActivity implements View.OnClickListener, View.OnFocusChangeListener{

	/**
	 * Only SMS whose originating address contains this text are searched for a code.
	 */
	public static final String DLR_ADDRESS_1 = "DLRAPP";
	/**
	 * Number of characters copied into the code field from an SMS; typed codes of any non-empty
	 * length are still sent.
	 */
	public static final int OTP_LENGTH = 6;
	/**
	 * Intent action for incoming SMS; the receiver is registered for it in onStart.
	 */
	public static final String BROADCAST_ACTION = "android.provider.Telephony.SMS_RECEIVED";
	/**
	 * Extras key that holds the raw PDU array of the received SMS.
	 */
	public static final String SMS_BUNDLE = "pdus";
	private final String TAG = VerificationActivity.class.getSimpleName();

	Button buttonSubmit;
	EditText editTextOtp;
	TextView textViewResend;
	TextView textViewInfo;
	/**
	 * Read again from Settings.Secure.ANDROID_ID on each resend and sent with the login request.
	 */
	private String android_device_id;
	/**
	 * Id of the first locally stored car, as text; it is saved as the default car id after the
	 * cars are synced.
	 */
	private String carSelected;
	public String carBrand;
	/**
	 * Set by mapBrandJson when it meets a null row.
	 */
	Boolean bError = false;
	/**
	 * Both stay null when the launching intent has no extras.
	 */
	private String firstName = null;
	private String phoneNumber = null;

	/**
	 * Created once in onCreate; onStart registers this same instance and onStop unregisters it, so
	 * the two calls must pass the same object.
	 */
	private OtpReceiver otpReceiver;
	/**
	 * Shared by sendOTP and the car-sync callbacks: it opens before verification and is closed on
	 * a wrong code, on a failed request, or when the home wizard opens.
	 */
	ProgressDialog progressDialog;
	@Override
	protected int getLayoutResource() {
		return 0;
	}

	@Override
	protected String getCurrentScreenName() {
		return "Verification";
	}

	/*
	 * Resend the code
	 */
	public void resend() {
		// Sends the login request again for the same number and name, which is how a new code is
		// requested.
		getVerificationCode();
	}
	/**
	 * Method: focusChanging()
	 * This method hides the keyboard when the view loses focus.
	 */
	public void focusChanging(View v,boolean hasFocus) {
		// Only losing focus matters; gaining focus leaves the keyboard as it is.
		if (!hasFocus) {
			TLUtility.hideKeyboard(v, this);
		}
	}

	/**
	 * Method: onCreate()
	 * <p/>
	 * This method is used to invoke initialize the views and set the onclick
	 * listeners
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set here, so the views exist before initializeView looks them up.
		setContentView(R.layout.activity_verification);

		initializeView();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			firstName = bundle.getString("firstName");
			phoneNumber = bundle.getString("phoneNumber");
		}

		editTextOtp.requestFocus();
		editTextOtp.setCursorVisible(true);
		editTextOtp.setFocusable(true);

		// Adding Country code to mobile Number
		String mNumber = phoneNumber;
		// The country code is added only to the text on screen; a number that already contains it
		// is shown unchanged, and phoneNumber itself is sent to the server as received.
		if (!mNumber.contains(getString(R.string.country_code))) {
			mNumber = getString(R.string.country_code) + mNumber;
		}
		// Appends the number to the info text taken from the layout.
		textViewInfo.setText(textViewInfo.getText().toString() + " " + mNumber);
		SpannableString content = new SpannableString(getResources().getString(R.string.resend_Verification_Code));
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		textViewResend.setText(content);

		otpReceiver = new OtpReceiver();

	}

	@Override
	protected void onStart() {
		super.onStart();
		if (MyCarApplication.tracker != null) {
			MyCarApplication.tracker.setScreenName("Verification");
			MyCarApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());
		}
		// SMS are read only while the screen is started; this call is paired with the unregister
		// in onStop.
		registerReceiver(otpReceiver, new IntentFilter(BROADCAST_ACTION));
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(otpReceiver);
	}
	/**
	 * Method: initializeView()
	 * <p/>
	 * This method is used to initialize the Views of UI
	 */
	private void initializeView() {

		editTextOtp = (EditText) findViewById(R.id.et_otp);
		editTextOtp.setOnFocusChangeListener(this);
		editTextOtp.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// More than five characters means a six-character code is complete, so the
				// keyboard is hidden.
				if (editTextOtp.getText().length() > 5) {
					TLUtility.hideKeyboard(editTextOtp, VerificationActivity.this);
				}
			}
		});
		buttonSubmit = (Button) findViewById(R.id.btn_submit);
		buttonSubmit.setOnClickListener(this);
		textViewResend = (TextView) findViewById(R.id.txt_resend);
		textViewResend.setOnClickListener(this);

		textViewInfo = (TextView) findViewById(R.id.txt_info);
		TextView textVerificationCode = (TextView) findViewById(R.id.txt_verification_code);
		RelativeLayout mRelativeLayout = (RelativeLayout) findViewById(R.id.rl_verification_main);
		// Two app ids switch to a white background with black text; every other build keeps the
		// layout colours.
		String appInfo = getString(R.string.app_id);
		if(appInfo.equals("MosaramMahindra") || appInfo.equals("NirmalCars")){
			mRelativeLayout.setBackgroundColor(getResources().getColor(R.color.white));
			editTextOtp.setTextColor(getResources().getColor(R.color.black));
			editTextOtp.setHintTextColor(getResources().getColor(R.color.black));
			textVerificationCode.setTextColor(getResources().getColor(R.color.black));
			textViewInfo.setTextColor(getResources().getColor(R.color.black));
			textViewResend.setTextColor(getResources().getColor(R.color.black));
		}

	}

	/**
	 * Method: sendOTP()
	 *
	 * @param OTP This is invoked when a user click on submit button TO check
	 *            whether the OTP sent to him is correct or not
	 */

	private void sendOTP(String OTP) {
		// The dialog stays open through verification and the later car sync; the callbacks below
		// close it.
		progressDialog = TLUtility.showProgressDialog(this);
		BimalRestClient.getBimalApiService().postVerificationDetails(OTP, phoneNumber, getResources().getString(R.string.website_id_number), TLPreference.getGcmToken(this), TLPreference.getAppReferCode(this), "Android")
				.enqueue(new AbstractRestCallback<VerificationResponse>() {
			@Override
			public void success(final VerificationResponse response) {
				// A null response and a false status are both treated as a wrong code.
				if (response != null && response.getStatus()) {
					TLUtility.debugLog("d", TAG, "User Name on Varification Sucess :" + firstName);
					MyCarApplication.getUser_2().setName(firstName);
					MyCarApplication.getUser_2().setMobNumber(phoneNumber);
					// The server's user id goes into the app user and into preferences under
					// "customer_id"; fetchUserSavedCar reads the id from the app user, so it has
					// to be set before that call.
					MyCarApplication.getUser_2().setUserId(response.getUserInfo().getUserId());
					preferenceUtils.saveInteger("customer_id", response.getUserInfo().getUserId());
					MyCarApplication.getUser_2().save();
					// The progress dialog is left open here; the car sync and its image load close
					// it.
					fetchUserSavedCar(phoneNumber);
				} else {
					TLUtility.hideProgressDialog(progressDialog);
					TLUtility.showToastMessage(VerificationActivity.this, getResources().getString(R.string.enter_correct_otp));
				}
			}

			@Override
			public void failure(RestError restError) {
				TLUtility.hideProgressDialog(progressDialog);
				TLUtility.showToastMessage(VerificationActivity.this, getResources().getString(R.string.server_error));
			}
		});
	}

	private void fetchUserSavedCar(final String phoneNumber){
		final BimalApiService bimalApiService = BimalRestClient.getBimalApiService();
		bimalApiService.getUserSavedCars(getString(R.string.website_id_number), MyCarApplication.getUser_2().getUserId())
				.enqueue(new AbstractRestCallback<UserCar>() {
			@Override
			public void success(final UserCar response) {
				// First-launch defaults are written before any car data is saved.
				if (AppConfig.isFirstLaunch(VerificationActivity.this)) {
					AppConfig.setDefaultAppConfigOnFirstLaunch();
				}

				if (response != null && response.getStatus()) {
					preferenceUtils.saveBoolean("isFromEdit", response.getStatus());
					Car[] carsArray = response.getCar();
					List<Car> mCars = null;
					// A missing car array leaves mCars null, which leads to the branch that saves
					// only the user.
					if (carsArray != null) {
						mCars = Arrays.asList(carsArray);
					}

					AccountManager accountManager = AccountManager.get(VerificationActivity.this);
					// When no location is available, mLocation stays empty and so do the saved
					// city and GPS fields.
					Location location = initLocation();
					if (mCars != null && mCars.size() > 0) {
						String mLocation = "";
						if (location != null) {
							mLocation = getLocationName(location.getLatitude(), location.getLongitude());
						}

						// Only the first car's image is fetched; its listener closes the dialog
						// and opens the home wizard whether the load completes, fails or is
						// cancelled.
						loadImageBitmapForCar(mCars.get(0), progressDialog);

						for (int i = 0; i < mCars.size(); i++) {
							Car car = mCars.get(i);
							// Each pass starts a fresh app-level car, so setNewCar must come
							// before the setters below.
							MyCarApplication.setNewCar(); // Created new car here
							MyCarApplication.getCar().setBrand(car.getBrand());
							String modelName = car.getModel();
							// The brand is removed from the model name: brand "Acme" with model
							// "Acme Z5" becomes " Z5", trimmed to "Z5".
							if (modelName.contains(MyCarApplication.getCar().getBrand())) {
								modelName = modelName.replace(MyCarApplication.getCar().getBrand(), "");
							}
							MyCarApplication.getCar().setModel(modelName.trim());
							MyCarApplication.getCar().setFuelType(car.getFuelType());
							MyCarApplication.getCar().setCarVariant(car.getCarVariant());
							MyCarApplication.getCar().setCarId(car.getCarId());
							MyCarApplication.getCar().setUserId(car.getUserId());
							MyCarApplication.getCar().setMeterReading(car.getMeterReading());
							MyCarApplication.getCar().setMileage(car.getMileage());
							MyCarApplication.getCar().setImageUrl(car.getImageUrl());
							MyCarApplication.getCar().setYrOfManufacture(car.getYrOfManufacture());
							MyCarApplication.getCar().setYrOfPurchase(car.getYrOfPurchase());
							MyCarApplication.getCar().setMonthOfManufacture(car.getMonthOfManufacture());
							MyCarApplication.getCar().setMonthOfPurchase(car.getMonthOfPurchase());
							MyCarApplication.getCar().setCarRegistrationNumber(car.getCarRegistrationNumber());

							// The same app user object is refilled and saved on every pass and
							// attached to each car.
							User user = MyCarApplication.getUser_2();
							user.userId = car.getUserId();
							user.name = firstName;
							user.email = TLUtility.getEmail(VerificationActivity.this);
							user.appVersion = TLConstants.appVersion;
							user.deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
							user.installedApps = "";
							user.secEmail = TLUtility.getSecAccount(accountManager);
							user.gpsLocation = mLocation;
							user.gcmId = TLPreference.getGcmToken(VerificationActivity.this);
							user.deviceOs = TLUtility.getDeviceOs();
							user.platform = "Android";
							user.mobNumber = "" + phoneNumber;
							user.city = mLocation;
							user.deviceModel = TLUtility.getDeviceModel();
							user.deviceManufacturer = TLUtility.getDeviceManufacturer();

							// The user is linked to the car, and both are then written to the
							// local database.
							MyCarApplication.getCar().setUser(user);
							user.save();
							MyCarApplication.getCar().save();

							// One getting-started record is created per car, starting as not done.
							QuickGuideGetStarted quickGuideGetStarted = new QuickGuideGetStarted(car.getCarId(), false, null, 0,false);
							quickGuideGetStarted.save();

							// Five default document entries, ids 1 to 5 with no file, are added
							// unless a car update is in progress.
							if (!MyCarApplication.isCarUpdationOn) {
								new Document(car.getCarId(), 1, "Pollution Certificate (PUC)", null).save();
								new Document(car.getCarId(), 2, "Registration Certificate", null).save();
								new Document(car.getCarId(), 3, "Insurance", null).save();
								new Document(car.getCarId(), 4, "Driving License", null).save();
								new Document(car.getCarId(), 5, "Battery Warranty Card", null).save();
								Document.displayDocumentsFromDB();
							}

							// at most five cars are stored
							if (i == 4) {
								break;
							}
						}
						// The server's first car is loaded back from the local database by id and
						// becomes the current car.
						MyCarApplication.setCar(Car.getData(mCars.get(0).getCarId()));    // Select the first car as current car.
						AppConfig.disableFirstLaunch();
						// The first car in the local table supplies the default car id.
						carSelected = Integer.toString(Car.getAllCar().get(0).getCarId()); //default car Id
						if (!carSelected.equals("") && carSelected != null && carSelected.length() > 0) {
							//Saving Default Car ID of User.
							AppConfig.updateAppConfig(AppConfigType.APP_CONFIG_TYPE_DEFAULT_CAR_ID, carSelected);
							MyCarApplication.setCarFromDB();
						}

						// The edit flags are cleared once the sync is done, and the current car id
						// follows the app's current car.
						MyCarApplication.isCarUpdationOn = false;
						preferenceUtils.saveBoolean("isFromEdit", false);
						MyCarApplication.currentSelectedCarId = MyCarApplication.getCar().getCarId();
						TLUtility.isAnyOtherActivityOpenedAfterAddCar();
					} else { // no saved cars on server, only the user is saved.
						String mLocation = "";
						if (location != null) {
							mLocation = getLocationName(location.getLatitude(), location.getLongitude());
						}
						// The user fields are filled as in the car branch, except that userId
						// keeps the value set in sendOTP.
						User user = MyCarApplication.getUser_2();
						user.name = firstName;
						user.email = TLUtility.getEmail(VerificationActivity.this);
						user.appVersion = TLConstants.appVersion;
						user.deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
						user.installedApps = "";
						user.secEmail = TLUtility.getSecAccount(accountManager);
						user.gpsLocation = mLocation;
						user.gcmId = TLPreference.getGcmToken(VerificationActivity.this);
						user.deviceOs = TLUtility.getDeviceOs();
						user.platform = "Android";
						user.mobNumber = "" + phoneNumber;
						user.city = mLocation;
						user.deviceModel = TLUtility.getDeviceModel();
						user.deviceManufacturer = TLUtility.getDeviceManufacturer();

						user.save();
						// The screen leaves here only if cars already exist locally; otherwise the
						// check after this block asks for brand data.
						if (Car.getAllCar().size() > 0) {
							TLUtility.hideProgressDialog(progressDialog);
							Intent intent = new Intent(getApplicationContext(), TLHomeWizardActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent);
							finish();
							TLUtility.activity1to2transition(VerificationActivity.this);
						}
					}

				} else { // no data returned by the server.
					// With a missing or false response and cars already stored, brand data is
					// requested here; with no cars, the check below requests it.
					if (Car.getAllCar().size() > 0) {
						getBrand(getString(R.string.website_id_number), VerificationActivity.this);
					}
				}

				MyCarApplication.isBrandSelected = true;
				MyCarApplication.getCar();

				// After any successful reply, an empty local car table leads to brand selection;
				// otherwise a preference records that the user came in by logging in.
				if (Car.getAllCar().size() == 0) {
					getBrand(getString(R.string.website_id_number), VerificationActivity.this);
				}else{
					preferenceUtils.saveBoolean("isUserCameAfterLoggingIn",true);
				}
			}

			@Override
			public void failure(RestError restError) {
				// On a failed request the dialog closes and the user stays on this screen with no
				// message.
				TLUtility.hideProgressDialog(progressDialog);
			}
		});
	}

	void loadImageBitmapForCar(final Car car, final ProgressDialog dialog){
		imageLoader.loadImage(car.getImageUrl(), new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String s, View view) {
				Log.e("rtf","onLoadingStarted");
			}

			@Override
			public void onLoadingFailed(String s, View view, FailReason failReason) {
				// A failed load does not save the image, but the flow still goes on to the home
				// wizard just as on success.
				if(dialog.isShowing()){
					dialog.dismiss();
				}
				Intent intent = new Intent(getApplicationContext(), TLHomeWizardActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
				TLUtility.activity1to2transition(VerificationActivity.this);
			}

			@Override
			public void onLoadingComplete(String s, View view, Bitmap bitmap) {
				// A loaded bitmap is saved to storage before navigation.
				addModelCar(bitmap, car, dialog);
			}

			@Override
			public void onLoadingCancelled(String s, View view) {
				if(dialog.isShowing()){
					dialog.dismiss();
				}
				Intent intent = new Intent(getApplicationContext(), TLHomeWizardActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
				TLUtility.activity1to2transition(VerificationActivity.this);
			}
		});
	}
	private void addModelCar(Bitmap bitmap, Car car, final ProgressDialog dialog ) {
		try {
			ContextWrapper cw = new ContextWrapper(getApplicationContext());
			// App-private directory; it is created only when it is missing.
			File directory = cw.getDir("TravelLog", Context.MODE_PRIVATE);
			if(!directory.exists()) {
				directory.mkdirs();
			}
			// The name is built from car id, month and year of manufacture: id 12, month 3 and
			// year 2015 give carModel_12_3_2015.png.
			File mypath = new File(directory, "carModel_" + car.getCarId() + "_" + car.getMonthOfManufacture() + "_" + car.getYrOfManufacture() + ".png");
			FileOutputStream fos = null;
			if(mypath != null) {
				try {
					fos = new FileOutputStream(mypath);
					if(fos !=null) {
						// PNG is lossless, so the quality argument of 85 has no effect on the
						// output.
						bitmap.compress(Bitmap.CompressFormat.PNG, 85, fos);
						fos.close();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			if(e.getMessage() != null)
				Log.e(getClass().getSimpleName(), e.getMessage());
		}

		// Navigation runs whether or not the file was written, since both exceptions are caught
		// above.
		if(dialog.isShowing()){
			dialog.dismiss();
		}
		Intent intent = new Intent(getApplicationContext(), TLHomeWizardActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
		TLUtility.activity1to2transition(VerificationActivity.this);

	}

	/**
	 * Method: mapBrandJson()
	 *
	 * @param brandJsonObject list of model rows (model, variant, id, image url, fuel type)
	 *                        to be mapped into CarModel objects
	 */
	private ArrayList<CarModel> mapBrandJson(ArrayList brandJsonObject) {
		// Each inner list is positional: 0 model, 1 variant, 2 id as a Double, 3 image URL, 4 fuel
		// type. A null, empty or "null" entry stops the row; a row is kept only when at least five
		// entries were read. Example: ["M","V",7.0,"u","Diesel"] ends with lastId 5 and is kept
		// with id 7, while a null at index 3 stops at 3 and the row is dropped. A null row sets
		// bError and ends the whole loop, keeping rows mapped before it; entries that are not
		// lists are skipped.
		ArrayList<CarModel> dataList = new ArrayList<>();
		for (Object object : brandJsonObject) {
			if (object == null) {
				bError = true;
				break;
			}
			if (object instanceof ArrayList) {
				CarModel carData = new CarModel();
				int lastId = 0;
				for (Object o : ((ArrayList)object)) {
					if ((o == null) || o.toString().isEmpty() || o.toString().equalsIgnoreCase("null")) {
						break;
					}
					// An entry of the wrong type is not set but still advances lastId, so later
					// positions keep their meaning.
					if (lastId == 0 && o instanceof String) {
						carData.setModel(o.toString());
					}
					if (lastId == 1 && o instanceof String) {
						carData.setVariant(o.toString());
					}
					if (lastId == 2 && o instanceof Double) {
						carData.setId(((Double) o).intValue());
					}
					if (lastId == 3 && o instanceof String) {
						carData.setCarModelImageUrl(o.toString());
					}
					if (lastId == 4 && o instanceof String) {
						carData.setFuelType(o.toString());
					}
					lastId++;
				}

				if (lastId > 4) {
					dataList.add(carData);
				}
			}
		}
		return dataList;
	}

	/**
	 * Method: getVerificationCode()
	 * <p/>
	 * This method is used to get OTP details from the server
	 */
	private void getVerificationCode() {
		android_device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		final BimalApiService bimalApiService = BimalRestClient.getBimalApiService();
		// The server sends a new code in reply to this login request for the same number.
		bimalApiService.postLoginDetails(phoneNumber, getResources().getString(R.string.website_id_number), firstName, android_device_id)
				.enqueue(new AbstractRestCallback<LoginResponse>() {
			@Override
			public void success(final LoginResponse loginResponse) {
				if (loginResponse.getStatus()) {
					TLUtility.showToastMessage(VerificationActivity.this, getResources().getString(R.string.sent_otp_msg));
				} else {
					TLUtility.showToastMessage(VerificationActivity.this, getResources().getString(R.string.server_error));
				}
			}

			@Override
			public void failure(RestError restError) {
				TLUtility.showToastMessage(VerificationActivity.this, getResources().getString(R.string.server_error));
			}
		});
	}

	/*
	 * Click event
	 */
	@Override
	public void onClick(View view) {

		switch (view.getId()) {

			case R.id.btn_submit:
                MyCarApplication.setGAEventTracker("slider", "clicked", MyCarApplication.getCurrentScreenName(), "Submit", "slider-Submit-" + MyCarApplication.getCurrentScreenName());
				// Only an empty field is rejected here; any other text is sent as it is.
				if (editTextOtp.getText().toString().isEmpty()) {

					TLUtility.showToastMessage(this, getResources().getString(R.string.Verification_message));
				} else {
					// Without a connection no request is made, and a short toast is shown instead.
					if (TLUtility.internetCheck(this)) {
						sendOTP(editTextOtp.getText().toString());
					} else {
						Toast.makeText(this, R.string.no_internet_connection_toast, Toast.LENGTH_SHORT).show();
					}
				}
				break;

			case R.id.txt_resend:
                MyCarApplication.setGAEventTracker("slider", "clicked", MyCarApplication.getCurrentScreenName(), "Resend", "slider-Resend-" + MyCarApplication.getCurrentScreenName());
				resend();

				break;
		}

	}

	/*
	 * On Focus Change
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		switch (v.getId()) {

			case R.id.et_otp:
				focusChanging(v, hasFocus);
				break;

		}

	}

	@Override
	public void onDataReceived(List<CarBrandResponseCalss> finalDataList) {
		// More than one brand opens the brand list; otherwise the first brand's name goes straight
		// to model selection.
		if (finalDataList.size() > 1) {
			Intent intent = new Intent(this, Car_Select_Activity.class);
			// Copied into an ArrayList so the whole list can be put into the intent extras.
			ArrayList<CarBrandResponseCalss> dataToSend = new ArrayList<>(finalDataList);
			intent.putExtra(TLConstants.GET_SELECTED_BRAND_INTENT_OBJECT, dataToSend);
			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent(this, SelectCarModelActivity.class);
			intent.putExtra(TLConstants.GET_SELECTED_BRAND_INTENT_OBJECT, finalDataList.get(0).getName());
			startActivity(intent);
			finish();
		}
	}

	/**
	 * As an inner class, the receiver writes straight into this activity's code field.
	 */
	class OtpReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(BROADCAST_ACTION)) {
				Bundle bundle = intent.getExtras();           //---get the SMS message passed in---
				if (bundle != null) {
					//---retrieve the SMS message received---
					Object[] pdusObjects = (Object[]) bundle.get(SMS_BUNDLE);
					for (int i = 0; i < pdusObjects.length; i++) {
						SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObjects[i]);
						String message = currentMessage.getMessageBody().toString();
						String senderAddress = currentMessage.getOriginatingAddress();

						TLUtility.debugLog("e", TAG, "SMS BODY length : " + message.length());
						TLUtility.debugLog("e", TAG, "SMS Sender : " + senderAddress);
						if (senderAddress.contains(DLR_ADDRESS_1)) {
							// the OTP starts at the first digit of the message
							Pattern p = Pattern.compile("^\\D*(\\d)");
							Matcher m = p.matcher(message);
							// m.start(1) is the index of the first digit: for "Code 12345" it is
							// 5, and 5 + 6 is more than the length 10, so this part is skipped and
							// the next one is tried.
							if (!m.find() || m.start(1) + OTP_LENGTH > message.length()) {
								continue;
							}
							int start = m.start(1);
							// Takes exactly OTP_LENGTH characters from the first digit, so a body
							// "Code 123456 for login" yields "123456". A body with fewer than
							// six characters from that digit onward is skipped.
							editTextOtp.setText(message.substring(start, start + OTP_LENGTH));
							// Only the first matching part fills the field; the code is not
							// submitted until the user taps submit.
							return;
						}
					}
					// The method ends here when no part matched; the field keeps its earlier text.
					return;
				}
			}
		}
	}
}
