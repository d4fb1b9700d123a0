/*
 * Sends the user's feedback text to the server and closes once the server accepts it. The submit
 * button checks the connection first and then the text, and only then calls sendFeedback. That
 * method builds the form fields from the current user and shows a blocking progress dialog. It
 * then enqueues the request. On success the dialog closes, the server's message is shown and the
 * screen finishes; on failure the dialog closes and the screen stays with the text kept, so the
 * user can submit again.
 */
package com.albenia.carbuddy.Modules.FeedBack;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.User;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.Utility.Validation;
import com.albenia.carbuddy.Modules.network.bimal.BimalApiService;
import com.albenia.carbuddy.Modules.network.bimal.BimalRestClient;
import com.albenia.carbuddy.Modules.network.bimal.callbacks.AbstractRestCallback;
import com.albenia.carbuddy.Modules.network.bimal.models.RestError;
import com.albenia.carbuddy.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Feedback form opened from the drawer: the typed text is posted with the user's details, and the
 * server's message is shown once it is stored.
 */
public class FeedbackActivity extends MyCarBaseActivity {
    private EditText editTextFeedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar shows no title text; it only carries the up arrow.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        editTextFeedback = (EditText) findViewById(R.id.editTextFeedback);
        Button buttonSubmit = (Button) findViewById(R.id.buttonSubmitFeedback);
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connection is checked before the text, so with no network the user gets the
                // toast whatever was typed.
                if (!TLUtility.internetCheck(FeedbackActivity.this)) {
                    Toast.makeText(FeedbackActivity.this, R.string.no_internet_connection_toast, Toast.LENGTH_SHORT).show();
                } else if (Validation.hasText(editTextFeedback)) {
                    sendFeedback();
                }
            }
        });
    }

    private void sendFeedback() {
        // The user comes from MyCarApplication and is read when the request is built, not when the
        // screen opens.
        User user = MyCarApplication.getUser_2();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("website_id", getString(R.string.website_id_number));
        // Appending an empty string turns each value into text, so a null name or number is sent
        // as the text "null".
        paramMap.put("cust_id", user.getUserId() + "");
        paramMap.put("name", user.getName() + "");
        paramMap.put("mobile_no", user.getMobNumber() + "");
        // Surrounding spaces and blank lines are trimmed before sending.
        paramMap.put("feedback", editTextFeedback.getText().toString().trim());

        final ProgressDialog dialog = new ProgressDialog(this, R.style.CustomDialogTheme);
        dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        // The dialog cannot be cancelled, so the user cannot tap submit again while a request is
        // running.
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.message_please_wait));
        dialog.show();

        BimalApiService apiService = BimalRestClient.getBimalApiService();
        apiService.sendFeedback(paramMap).enqueue(new AbstractRestCallback<FeedBackResponse>() {
            @Override
            public void success(FeedBackResponse feedBackResponse) {
                // The dialog is dismissed only if it is still showing, since the callback may come
                // after it has already gone.
                if (dialog.isShowing())
                    dialog.dismiss();
                // The server's message is optional; the screen finishes after a successful reply
                // either way.
                if (feedBackResponse != null && feedBackResponse.getMessage() != null) {
                    Toast.makeText(FeedbackActivity.this, feedBackResponse.getMessage(), Toast.LENGTH_LONG).show();
                }
                finish();
                TLUtility.activity2to1transition(FeedbackActivity.this);
            }

            @Override
            public void failure(RestError error) {
                if (dialog.isShowing())
                    dialog.dismiss();
                // The screen stays open on failure, with the typed text still in the field.
                Toast.makeText(FeedbackActivity.this, R.string.please_try_after_some_time, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return 0;
    }

    @Override
    protected String getCurrentScreenName() {
        return "Feedback";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow finishes straight away with the back transition; system Back follows
            // the base activity's behaviour.
            finish();
            TLUtility.activity2to1transition(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
