/*
 * Lists the documents of one car in a ListView with an add button in the footer. The car id
 * reaches the fragment through its arguments via newInstance. When the view is built, documents
 * whose first entry is named "Insurance" are rewritten into a fixed order with new ids and names,
 * then reloaded from the database for the adapter. onResume refreshes the list, and the permission
 * callback handles a denied request for code 501.
 */
package com.albenia.carbuddy.Modules.Document.Views;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.albenia.carbuddy.Modules.Database.DBModel.Document;
import com.albenia.carbuddy.Modules.Utility.permission.PermissionDialogManager;
import com.albenia.carbuddy.R;

import java.util.List;

public class DocumentListFragment extends Fragment {
    private static final String ARG_CARID = "carid";
    DocumentListAdapter documentListAdapter;
    /**
     * Stays 0 when the fragment has no arguments.
     */
    private int carId;

    public DocumentListFragment() {
        // Required empty public constructor
    }

    /**
     * The car id goes through the argument bundle rather than a field, so it survives the fragment
     * being recreated by the system.
     */
    public static DocumentListFragment newInstance(int carId) {
        DocumentListFragment fragment = new DocumentListFragment();
        Bundle args = new Bundle();

        args.putInt(ARG_CARID, carId);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_document_list, container, false);

        //listview
        ListView listViewDocument = (ListView) rootView.findViewById(R.id.document_List);

        //Add Button at End of list
        View footerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.add_more_button_footer_layout, null, false);
        // The footer is added before setAdapter runs, which older Android versions require for a
        // ListView.
        listViewDocument.addFooterView(footerView);

        Button addMoreDocument = (Button) footerView.findViewById(R.id.addNewDocumentButton);

        // The click casts the host to DocumentHomeActivity, so hosting this fragment in any other
        // activity throws ClassCastException on tap.
        addMoreDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DocumentHomeActivity) getActivity()).addDocument();
            }
        });

        if (getArguments() != null) {
            carId = getArguments().getInt(ARG_CARID);
        }

        List<Document> documentList = Document.getDocumentListForCar(carId);

        // Re-save documents stored in the old order (Insurance first) with the current ordering and names
        if (documentList != null && documentList.size() > 0 && documentList.get(0).getDocumentName().equals("Insurance")) {
            // Indexes 0 to 4 are read directly, so this block needs at least five documents; a car
            // with between one and four, starting with Insurance, throws
            // IndexOutOfBoundsException.
            Document insuranceDocument = documentList.get(0);
            Document pucDocument = documentList.get(1);
            Document registrationDocument = documentList.get(2);
            Document drivingLicenseDocument = documentList.get(3);
            Document batteryDocument = documentList.get(4);

            // New ids follow the target order: PUC 1, Registration 2, Insurance 3, Driving License
            // 4, Battery 5. Each copy keeps the server id and expiry date of the row it replaces.
            Document pucDocumentToSave = new Document(carId, 1, pucDocument.getDocumentServerId(), "Pollution Certificate (PUC)", pucDocument.getExpiryDate());
            Document registrationDocumentToSave = new Document(carId, 2, registrationDocument.getDocumentServerId(), "Registration Certificate", registrationDocument.getExpiryDate());
            Document insuranceDocumentToSave = new Document(carId, 3, insuranceDocument.getDocumentServerId(), "Insurance", insuranceDocument.getExpiryDate());
            Document drivingLicenseDocumentToSave = new Document(carId, 4, drivingLicenseDocument.getDocumentServerId(), "Driving License", drivingLicenseDocument.getExpiryDate());
            Document batteryDocumentToSave = new Document(carId, 5, batteryDocument.getDocumentServerId(), "Battery Warranty Card", batteryDocument.getExpiryDate());

            // Deleting before saving keeps the old rows from sitting beside the new ones. The
            // copies above were built from objects already read, so their data survives the
            // delete.
            Document.deleteAllDocumentForCar(carId);

            pucDocumentToSave.save();
            registrationDocumentToSave.save();
            insuranceDocumentToSave.save();
            drivingLicenseDocumentToSave.save();
            batteryDocumentToSave.save();

            // Documents past the first five are re-saved with their own id, name and dates, since
            // the delete above removed them too.
            for (int i = 5; i < documentList.size(); i++) {
                Document extraDocument = documentList.get(i);
                new Document(carId, extraDocument.getDocumentId(), extraDocument.getDocumentServerId(), extraDocument.getDocumentName(), extraDocument.getExpiryDate()).save();
            }

        }

        // The list is queried again, not reused, so the adapter sees the rows written by the
        // migration rather than the deleted ones.
        documentListAdapter = new DocumentListAdapter(getActivity(), Document.getDocumentListForCar(carId));
        documentListAdapter.notifyDataSetChanged();
        listViewDocument.setAdapter(documentListAdapter);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView, so the adapter is already set here.
        documentListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 501:

                // Only the first permission's result is checked. A denial while
                // shouldShowRequestPermissionRationale returns false means the system will no
                // longer prompt, so the user is sent to a dialog that leads to the app settings
                // instead.
                if (permissions.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);
                    if (!showRationale) {
                        PermissionDialogManager.goToSettingDialog(getActivity(), getString(R.string.permission_storage));
                    }
                }

                break;
            default:
                // Other request codes go to the default Fragment handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
