/*
 * Collects a first name and phone number, checks them, and asks the server to send a verification
 * code, moving to VerificationActivity when the server answers with a true status. The layout is
 * wired in initializeView from onCreate, and focus, editor and text listeners then recolor the
 * phone field's companion views and toggle the send notice as the user types. A click on the
 * get-code button runs validation, then a connectivity check, then getVerificationCode. That
 * method's callback saves the name and number to default shared preferences before starting the
 * next screen and finishing this one. When the app id is DealerAlpha or DealerBeta, black-on-white
 * colors replace the default ones.
 */
package com.albenia.carbuddy.Modules.bimal.login.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Utility.TLFonts;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.bimal.login.rest.response.LoginResponse;
import com.albenia.carbuddy.Modules.bimal.verification.activity.VerificationActivity;
import com.albenia.carbuddy.Modules.network.bimal.BimalApiService;
import com.albenia.carbuddy.Modules.network.bimal.BimalRestClient;
import com.albenia.carbuddy.Modules.network.bimal.callbacks.AbstractRestCallback;
import com.albenia.carbuddy.Modules.network.bimal.models.RestError;
import com.albenia.carbuddy.R;
import com.google.android.gms.analytics.HitBuilders;

public class LoginActivity extends MyCarBaseActivity implements View.OnFocusChangeListener, TextView.OnEditorActionListener,
        View.OnClickListener {
    private static final String TAG = LoginActivity.class.getSimpleName();
    EditText editTextFirstName, editTextPhoneNumber;
    Button buttonGetCode;
    TextView textViewSend, textViewWelcome, textViewPhoneNumber;
    /**
     * View whose background is recolored when the phone field gains or loses focus.
     */
    private View view;
    /**
     * Written from the phone field on each button click and read later by the login callback, so
     * the number saved and passed on is this raw text, not the trimmed value sent to the server.
     */
    private String phoneNumber = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initializeView();

    }

    @Override
    protected int getLayoutResource() {
        return 0;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The tracker may be null, in which case no screen view is sent.
        if (MyCarApplication.tracker != null) {
            MyCarApplication.tracker.setScreenName("Login");
            MyCarApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    protected String getCurrentScreenName() {
        return "Login";
    }

    private void initializeView() {

        RelativeLayout mRelativeLayout = (RelativeLayout) findViewById(R.id.rl_login_main);
        buttonGetCode = (Button) findViewById(R.id.btn_getcode);
        buttonGetCode.setOnClickListener(this);
        textViewSend = (TextView) findViewById(R.id.txt_send);
        textViewWelcome = (TextView) findViewById(R.id.textViewWelcome);
        textViewPhoneNumber = (TextView) findViewById(R.id.tv_phone_no);
        view = (View) findViewById(R.id.view_phone);
        TLFonts.setFontRobotoRegular(getResources().getAssets(), textViewWelcome);
        editTextFirstName = (EditText) findViewById(R.id.et_first_name);
        editTextFirstName.setOnFocusChangeListener(this);
        editTextPhoneNumber = (EditText) findViewById(R.id.et_phone_no);
        editTextPhoneNumber.setOnFocusChangeListener(this);
        editTextPhoneNumber.setOnEditorActionListener(this);
        String appId = getString(R.string.app_id);
        // The two dealer app ids get dark text on a white background; every other id keeps the
        // layout's colors, and onFocusChange repeats the same test.
        if (appId.equals("DealerAlpha") || appId.equals("DealerBeta")) {
            mRelativeLayout.setBackgroundColor(getResources().getColor(R.color.white));
            editTextFirstName.setTextColor(getResources().getColor(R.color.black));
            editTextFirstName.setHintTextColor(getResources().getColor(R.color.black));
            editTextPhoneNumber.setTextColor(getResources().getColor(R.color.black));
            editTextPhoneNumber.setHintTextColor(getResources().getColor(R.color.black));
            textViewPhoneNumber.setTextColor(getResources().getColor(R.color.black));
            view.setBackgroundResource(R.color.black);
            textViewWelcome.setTextColor(getResources().getColor(R.color.black));
        }
        editTextPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // A length of 10 or more, for example when the tenth digit is typed, hides the
                // keyboard, shows the send notice and relabels the button with the login string.
                if (editTextPhoneNumber.getText().length() > 9) {
                    TLUtility.hideKeyboard(editTextPhoneNumber, LoginActivity.this);
                    textViewSend.setVisibility(View.VISIBLE);
                    buttonGetCode.setText(getResources().getString(R.string.login));
                }
                // Nine characters or fewer hides the notice again but leaves the button label as
                // it was last set.
                if (editTextPhoneNumber.getText().length() <= 9) {
                    textViewSend.setVisibility(View.INVISIBLE);
                }
            }
        });


    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        switch (v.getId()) {
            case R.id.et_phone_no:

                // Gaining focus highlights the view with colorWidgets; the label stays black for
                // dealer builds and white otherwise.
                if (hasFocus) {
                    view.setBackgroundResource(R.color.colorWidgets);
                    String appId = getString(R.string.app_id);
                    if (appId.equals("DealerAlpha") || appId.equals("DealerBeta")) {
                        textViewPhoneNumber.setTextColor(getResources().getColor(R.color.black));
                    } else {
                        textViewPhoneNumber.setTextColor(getResources().getColor(R.color.white));
                    }

                } else {
                    // Losing focus restores the view to the theme color, black for dealer builds
                    // and white otherwise, and closes the keyboard.
                    String appId = getString(R.string.app_id);
                    if (appId.equals("DealerAlpha") || appId.equals("DealerBeta")) {
                        view.setBackgroundResource(R.color.black);
                        textViewPhoneNumber.setTextColor(getResources().getColor(R.color.black));
                    } else {
                        view.setBackgroundResource(R.color.white);
                        textViewPhoneNumber.setTextColor(getResources().getColor(R.color.white));
                    }
                    TLUtility.hideKeyboard(v, this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (v.getId()) {
            case R.id.et_phone_no:

                // Done, or action id 0 (IME_NULL, as for an Enter key), is consumed and does
                // nothing else, so the keyboard action never submits the form; other actions
                // return false for default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == 0) {

                    return true;

                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_getcode:
                MyCarApplication.setGAEventTracker("slider", "clicked",
                        MyCarApplication.getCurrentScreenName(),
                        "Next", "slider" + "-" + "Next" + "-" + MyCarApplication.getCurrentScreenName());
                // Captured before validation, so the login callback later reads the text as it was
                // at the click.
                phoneNumber = editTextPhoneNumber.getText().toString();

                // The connectivity check runs only when both fields pass. If a field fails, its
                // toast is shown and the else branch still checks connectivity, so an offline user
                // with a bad name sees two toasts. With valid fields and no connection, only the
                // no-internet toast appears.
                if (isFieldValid() && TLUtility.internetCheck(this)) {
                    getVerificationCode(phoneNumber.trim());

                } else {
                    if (!TLUtility.internetCheck(this)) {
                        TLUtility.showToastMessage(this, getResources().getString(R.string.no_internet_connection_toast));
                    }
                }

                break;
        }
    }

    private boolean isFieldValid() {
        // The name is checked before the phone, so only the first failing field gets a toast and
        // focus; for example, an empty name with a bad number reports only the name.
        boolean valid = false;
        if (TLUtility.isNameValid(editTextFirstName.getText().toString())) {

            if (TLUtility.isMobileNumberValid(editTextPhoneNumber.getText().toString())) {
                valid = true;
            } else {
                TLUtility.showToastMessage(this, getResources().getString(R.string.no_phone_number));
                editTextPhoneNumber.requestFocus();
            }

        } else {
            TLUtility.showToastMessage(this, getResources().getString(R.string.no_first_name));
            editTextFirstName.requestFocus();
        }
        return valid;
    }

    public void getVerificationCode(String phone_number) {
        // The dialog is shown before the request is queued, and each of the two callbacks hides
        // it.
        final ProgressDialog progressDialog = TLUtility.showProgressDialog(LoginActivity.this);
        // The device's ANDROID_ID is sent with the login, giving the server a per-device
        // identifier.
        String mDeviceId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

        BimalApiService bimalApiService = BimalRestClient.getBimalApiService();
        // The request is queued asynchronously: enqueue returns at once and one of the callbacks
        // runs later.
        bimalApiService.postLoginDetails(phone_number, getResources().getString(R.string.website_id_number), editTextFirstName.getText().toString(), mDeviceId)
                .enqueue(new AbstractRestCallback<LoginResponse>() {
            @Override
            public void success(LoginResponse loginResponse) {
                TLUtility.hideProgressDialog(progressDialog);
                // Success needs a non-null response with a true status; anything else only logs,
                // hides the dialog and leaves the user on this screen with no message.
                if (loginResponse != null && loginResponse.getStatus()) {
                    Intent intent = new Intent(getApplicationContext(), VerificationActivity.class);
                    intent.putExtra("firstName", editTextFirstName.getText().toString());
                    intent.putExtra("phoneNumber", phoneNumber);
                    SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                    SharedPreferences.Editor mEditor = mSharedPreferences.edit();
                    mEditor.putString("username", editTextFirstName.getText().toString());
                    mEditor.putString("phoneNumber", phoneNumber);
                    // commit writes synchronously, so the name and number are stored before the
                    // next activity starts.
                    mEditor.commit();
                    startActivity(intent);
                    // Finishing removes the login screen from the back stack, so Back from
                    // verification does not return here.
                    finish();

                } else {
                    TLUtility.debugLog("d", TAG, "Failure Login : " + (loginResponse != null && loginResponse.getStatus()));
                }
            }

            @Override
            public void failure(RestError restError) {
                // Any network or server failure ends here: the dialog is hidden and a server-error
                // toast is shown, with the form left as it was for a retry.
                TLUtility.hideProgressDialog(progressDialog);
                TLUtility.showToastMessage(LoginActivity.this, getResources().getString(R.string.server_error));
            }
        });
    }
}
