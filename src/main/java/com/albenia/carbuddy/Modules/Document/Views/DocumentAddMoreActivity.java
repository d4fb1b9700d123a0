/*
 * Shows the attachments of one document, adds picked images as attachments, lets the user choose
 * which attachment is shown, and deletes attachments. Receipts come from the document, and each
 * receipt's path is a file name resolved against getDocumentFolder, so receipt position i and the
 * file name ending in _i must stay in step. showImages rebuilds the whole column after every
 * change. addImage and deleteImage put the receipt in MyCarApplication statics before starting
 * NetworkService with a "msg" extra, so the service works on those objects.
 */
package com.albenia.carbuddy.Modules.Document.Views;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.Document;
import com.albenia.carbuddy.Modules.Database.DBModel.DocumentReceipt;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.network.NetworkService;
import com.albenia.carbuddy.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * The attachments of one document (MyCarApplication.document, set by the list before it starts
 * this screen). Attachment i is the file carDocument_carId_documentId_name_i in
 * "CarBuddyDocuments" on external storage, as the list reads it. An image picked from the gallery
 * is added and uploaded, a tap makes an attachment the one the list shows, and a long press
 * deletes it.
 */
public class DocumentAddMoreActivity extends MyCarBaseActivity {

    /**
     * Only ties the picker result to this request in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 291;

    private Toolbar toolbar;
    private LinearLayout linearLayoutImages;
    private TextView textViewUpload;
    private Document document;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_add_more);
        // The document is the shared object set by the screen that opened this one; saves and
        // NetworkService requests below all go through it.
        document = MyCarApplication.document;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar();
        linearLayoutImages = (LinearLayout) findViewById(R.id.documentImagesLayout);
        textViewUpload = (TextView) findViewById(R.id.documentUploadButton);
        textViewUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
            }
        });
        showImages();
    }

    private static File getDocumentFolder() {
        return new File(Environment.getExternalStorageDirectory(), "CarBuddyDocuments");
    }

    /**
     * For example carId 4, documentId 2, name "Insurance", index 0 and ".png" give
     * "carDocument_4_2_Insurance_0.png". The document name goes in as typed, spaces included.
     */
    private String getFileName(int index, String extension) {
        return "carDocument_" + document.getCarId() + "_" + document.getDocumentId() + "_" + document.getDocumentName() + "_" + index + extension;
    }

    /**
     * Uses the last dot, so "scan.v2.pdf" gives ".pdf"; a name without a dot gives "", which
     * showImages treats as an image.
     */
    private static String getExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot == -1 ? "" : fileName.substring(dot);
    }

    /**
     * First pass reads only the size, then the sample size doubles while both halved sides still
     * reach the target. A 4000x3000 file with target 1080x640: 2000 and 1500 both fit, so 2; at 4
     * the width 1000 falls below 1080, so it stays 2 and decodes at 2000x1500.
     */
    private static Bitmap decodeSampled(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Clears the layout first, since it runs again after every add, select and delete and would
     * otherwise repeat views.
     */
    private void showImages() {
        linearLayoutImages.removeAllViews();
        final List<DocumentReceipt> receipts = document.getDocumentReceipts();
        for (int i = 0; i < receipts.size(); i++) {
            final int index = i;
            String fileName = receipts.get(i).getmReceiptPath();
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels / 3));
            imageView.setPadding(8, 8, 8, 8);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The attachment the list shows is framed.
            imageView.setBackgroundColor(index == document.getSelectedImageId() ? Color.parseColor("#1565C0") : Color.parseColor("#EEEEEE"));
            // Lower-cased so ".PDF" also matches; startsWith(".doc") also covers ".docx". These
            // types get a fixed icon instead of a decoded file.
            String extension = getExtension(fileName).toLowerCase();
            if (extension.equals(".pdf")) {
                imageView.setImageResource(R.drawable.pdf);
            } else if (extension.startsWith(".doc")) {
                imageView.setImageResource(R.drawable.doc);
            } else if (extension.equals(".txt")) {
                imageView.setImageResource(R.drawable.txt);
            } else {
                // Decodes near screen width and one third of its height, the same size as the
                // view, so full-size photos are not held in memory.
                imageView.setImageBitmap(decodeSampled(new File(getDocumentFolder(), fileName).getAbsolutePath(),
                        getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels / 3));
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is stored as a list position and saved at once; showImages
                    // then moves the frame.
                    document.setSelectedImageId(index);
                    document.save();
                    showImages();
                }
            });
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    confirmDelete(index);
                    return true;
                }
            });
            linearLayoutImages.addView(imageView);
        }
        // The button label depends on whether any attachment exists yet.
        textViewUpload.setText(receipts.size() > 0 ? getString(R.string.upload_more) : getString(R.string.upload));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or an empty result is ignored, so addImage always gets a Uri.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            addImage(data);
        }
    }

    /**
     * Stores the picked image as the next attachment file, saves its receipt, and has
     * NetworkService upload it.
     */
    private void addImage(Intent data) {
        try {
            InputStream inputStream = getContentResolver().openInputStream(data.getData());
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            if (bitmap == null) {
                TLUtility.showToastMessage(this, getString(R.string.unable_to_upload));
                return;
            }
            File folder = getDocumentFolder();
            folder.mkdirs();
            // The new index is the current receipt count, so with two attachments (_0 and _1) the
            // new file ends in _2. Every image is stored as PNG, whatever its source format.
            String fileName = getFileName(document.getDocumentReceipts().size(), ".png");
            FileOutputStream outputStream = new FileOutputStream(new File(folder, fileName));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();

            DocumentReceipt receipt = new DocumentReceipt();
            // Only the file name is stored; the folder is added again at each read.
            receipt.setmReceiptPath(fileName);
            receipt.setmDocument(document);
            receipt.save();

            // The statics must be set before startService, because the service reads the document
            // and receipt from them.
            MyCarApplication.document = document;
            MyCarApplication.currentReceipt = receipt;
            Intent msgIntent = new Intent(this, NetworkService.class);
            msgIntent.putExtra("msg", "DOCUMENT_ADD");
            startService(msgIntent);
            showImages();
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e(getClass().getSimpleName(), e.getMessage());
            TLUtility.showToastMessage(this, getString(R.string.unable_to_upload));
        }
    }

    /**
     * "No" has no listener, so it only closes the dialog.
     */
    private void confirmDelete(final int index) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Confirm");
        alert.setMessage("Do you want to delete this attachment?");
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                deleteImage(index);
            }
        });
        alert.setNegativeButton("No", null);
        alert.show();
    }

    /**
     * Deletes attachment index: on the server (when it has a server id, through NetworkService),
     * its receipt and its file. The later files move down one index so that receipt i keeps
     * matching the file ending in _i.
     */
    private void deleteImage(int index) {
        List<DocumentReceipt> receipts = document.getDocumentReceipts();
        DocumentReceipt receipt = receipts.get(index);
        // A receipt without a server id exists only on the device, so no server delete is started
        // for it.
        if (receipt.getReceiptId() != null && !receipt.getReceiptId().isEmpty()) {
            MyCarApplication.currentReceipt = receipt;
            Intent msgIntent = new Intent(this, NetworkService.class);
            msgIntent.putExtra("msg", "DOCUMENT_DELETE");
            startService(msgIntent);
        }
        File folder = getDocumentFolder();
        new File(folder, receipt.getmReceiptPath()).delete();
        receipt.delete();
        // Files move down in ascending order so each target name is already free. Deleting index 1
        // of four: file _1 is removed, _2 becomes _1, then _3 becomes _2.
        for (int i = index + 1; i < receipts.size(); i++) {
            DocumentReceipt laterReceipt = receipts.get(i);
            String newFileName = getFileName(i - 1, getExtension(laterReceipt.getmReceiptPath()));
            new File(folder, laterReceipt.getmReceiptPath()).renameTo(new File(folder, newFileName));
            laterReceipt.setmReceiptPath(newFileName);
            laterReceipt.save();
        }
        // Keeps the frame on the same attachment: selected 3 with index 1 deleted becomes 2. If
        // the selected one itself is deleted, the one before it is selected; 0 stays 0, and a
        // selection below the deleted index is unchanged.
        if (document.getSelectedImageId() >= index && document.getSelectedImageId() > 0) {
            document.setSelectedImageId(document.getSelectedImageId() - 1);
        }
        document.save();
        showImages();
    }

    /**
     * Failures here are only logged, so the screen still opens without its title bar set up.
     */
    private void setupToolbar() {
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(document.getDocumentName());
            // The car name subtitle is shown only when the opening intent carries "carName".
            if (getIntent().getStringExtra("carName") != null) {
                getSupportActionBar().setSubtitle(getIntent().getStringExtra("carName"));
            }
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
        finish();
        TLUtility.activity2to1transition(this);
    }

    /**
     * The layout is set directly in onCreate with setContentView.
     */
    @Override
    protected int getLayoutResource() {
        return 0;
    }

    @Override
    protected String getCurrentScreenName() {
        return "DocumentAddMore";
    }
}
