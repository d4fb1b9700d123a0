/*
 * Hosts DocumentListFragment for the car that is current when the activity is created, and adds a
 * named document for that car. addDocument stores the document with an id one above the largest id
 * among the car's documents, then replaces the fragment so the list is built again. Permission
 * results come to this activity and are passed on to the fragment in the container. The instance
 * is kept in mActivity for access from outside.
 */
package com.albenia.carbuddy.Modules.Document.Views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.Document;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.R;

import java.util.List;

/**
 * Documents of the current car (DocumentListFragment), and adding a document of the user's own
 * name after the five default ones.
 */
public class DocumentHomeActivity extends MyCarBaseActivity {

    /**
     * Static so other screens can close it, for example when the current car changes.
     */
    public static Activity mActivity;

    public static Activity getActivity() {
        return mActivity;
    }

    private Toolbar toolbar;
    private int carId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_home);
        // Set on every create, so mActivity holds the most recently created instance.
        mActivity = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar();
        // The car is read once here; the list and any added document use this id even if the
        // current car changes later.
        carId = MyCarApplication.getCar().getCarId();
        // On recreation the fragment manager restores the fragment itself; adding it again would
        // put a second list in the container.
        if (savedInstanceState == null) {
            showDocumentList();
        }
    }

    private void showDocumentList() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A new fragment instance is made each time, so the list is built again from the stored
        // documents after an add.
        transaction.replace(R.id.documentContainer, DocumentListFragment.newInstance(carId));
        transaction.commit();
    }

    /**
     * Asks for the new document's name (at least two characters) and stores the document with
     * the next free document id, without expiry date or attachment; the list is then shown again.
     */
    public void addDocument() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.document_add_name_dialog);
        final EditText addDocumentNameEditText = (EditText) dialog.findViewById(R.id.addNewDocumentEditText);
        View.OnClickListener nextListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String documentName = addDocumentNameEditText.getText().toString().trim();
                if (documentName.length() < 2) {
                    addDocumentNameEditText.setError("please enter 2 char");
                    return;
                }
                // The next id is the largest existing id plus one: ids 1 to 5 give 6, ids 1, 2 and
                // 7 give 8, and a car with no documents gives 1.
                int documentId = 0;
                List<Document> documentList = Document.getDocumentListForCar(carId);
                for (Document document : documentList) {
                    documentId = Math.max(documentId, document.getDocumentId());
                }
                new Document(carId, documentId + 1, documentName, null).save();
                dialog.dismiss();
                showDocumentList();
            }
        };
        // The text and the image of the "next" control share one listener, so both act the same.
        dialog.findViewById(R.id.addDocument_NextText).setOnClickListener(nextListener);
        dialog.findViewById(R.id.addDocument_NextImage).setOnClickListener(nextListener);
        dialog.show();
    }

    /**
     * The list asks for storage permission on this activity (request 501); the list fragment
     * answers it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The support library puts a fragment's index into the upper 16 bits of requests made
        // through a fragment and sends those results to the fragment itself. Only requests made on
        // the activity have the upper bits 0, so only they are passed on here, and none reaches
        // the fragment twice.
        if ((requestCode >> 16) == 0) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.documentContainer);
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    private void setupToolbar() {
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Documents");
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e(getClass().getSimpleName(), e.getMessage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // The activity is finished first, then the closing animation is applied.
        finish();
        TLUtility.activity2to1transition(this);
    }

    @Override
    protected int getLayoutResource() {
        return 0;
    }

    @Override
    protected String getCurrentScreenName() {
        return "Documents";
    }
}
