/*
 * Binds a list of Document records to rows that show each document's name, an icon or picture for
 * its selected attachment, and its expiry date, and lets the user edit those values in place.
 * getView inflates a fresh row for every call, fills it from listItems, and wires click handlers.
 * Tapping the name opens a rename dialog that moves the stored files through renameDocumentFiles
 * before saving. The expiry label, the valid-date area and the attachment icon each open a
 * day/month/year wheel dialog built from DocumentsDatePicker views. A picked date is parsed
 * through an English "MMM dd, yyyy" format, saved on the Document, and followed by
 * notifyDataSetChanged and either a NetworkService start or a DocumentAddMoreActivity launch. The
 * handlers share state through adapter fields such as month_name, the wheel bounds and documentId,
 * and through MyCarApplication.document, which is set before each of those starts.
 */
package com.albenia.carbuddy.Modules.Document.Views;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Database.DBModel.Car;
import com.albenia.carbuddy.Modules.Database.DBModel.Document;
import com.albenia.carbuddy.Modules.Database.DBModel.DocumentReceipt;
import com.albenia.carbuddy.Modules.Utility.AutoResizeTextView;
import com.albenia.carbuddy.Modules.Utility.TLFonts;
import com.albenia.carbuddy.Modules.Utility.permission.PermissionManager;
import com.albenia.carbuddy.Modules.network.NetworkService;
import com.albenia.carbuddy.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * The same list goes to ArrayAdapter and into listItems, so the row count ArrayAdapter reports
 * matches the positions getView reads; edits made through listItems become visible once
 * notifyDataSetChanged redraws the rows.
 */
public class DocumentListAdapter extends ArrayAdapter<Document> {
    /**
     * Overwritten by every getView that binds a row with receipts, so it holds the first receipt
     * path of the most recently drawn row, not of any chosen row.
     */
    String first_image_path;
    /**
     * Replaced on every getView and by the thumbnail tap; the casts that fill it require
     * getDocumentReceipts to hand back an ArrayList, otherwise they throw ClassCastException.
     */
    ArrayList<DocumentReceipt> documentImagePath;
    /**
     * Written by the click handlers just before their checks and activity launches; each tap
     * overwrites the values left by the previous one.
     */
    int documentId, carId;
    /**
     * One-element arrays let the anonymous wheel listeners of the valid-date dialog update the
     * selection while the references stay final; they are shared by every row of this adapter.
     */
    final int[] sel_year2 = new int[1];
    final int[] sel_month2 = new int[1];
    final int[] sel_day2 = new int[1];
    /**
     * Wheel bounds shared by all three date dialogs; each dialog sets them again before use, and
     * the month and year listeners rewrite the month pair while a dialog is open.
     */
    int yMaxValue, yMinValue, mMaxValue, mMinValue, dMaxValue, dMinValue;
    /**
     * Reassigned to a DocumentAddMoreActivity intent on each getView; the click handlers build
     * their own local intents with the same name, which shadow this field.
     */
    Intent i;
    /**
     * Static, so one formatter instance is shared by every adapter; each done handler assigns a
     * new one before parsing.
     */
    static SimpleDateFormat sdf;
    /**
     * Static result slot for the last parsed or cleared expiry date; each done or cancel handler
     * resets it to null before use.
     */
    static Date date;
    List<Document> listItems;
    /**
     * Labels currently installed on the month wheel; its length must be at least the wheel's max
     * minus min plus one, because NumberPicker looks up a label at value minus minimum.
     */
    String month_name[] = new String[0];
    Context context;
    /**
     * Log tag taken from the runtime class name, so a subclass logs under its own name.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * Hands the row layout and list to ArrayAdapter and keeps both references for direct use in
     * getView and the handlers.
     */
    public DocumentListAdapter(Context context, List<Document> listItems) {
        super(context, R.layout.document_list_child, listItems);
        this.context = context;
        this.listItems = listItems;

    }

    /**
     * Returns the number of days for a month, where 1 is February and 3, 5, 8 and 10 are the
     * 30-day months. Callers pass Calendar.MONTH values, which start at 0, so for example June (5)
     * gets 30 and July (6) gets 31.
     */
    public static int getdMaxValue(int sel_month, int sel_year) {
        int dMaxValue;
        if (sel_month == 3 || sel_month == 5 || sel_month == 8 || sel_month == 10)
            dMaxValue = 30;
        else if (sel_month == 1) {
            // A year divisible by 4 is a leap year unless it is divisible by 100 and not by 400; a
            // year ending in 00 therefore gets 29 days only when it divides by 400.
            if (((sel_year % 4 == 0) && (sel_year % 100 != 0)) || (sel_year % 400 == 0))
                dMaxValue = 29;
            else
                dMaxValue = 28;
        } else {
            // Every other value, including any outside 0 to 11, falls through to 31.
            dMaxValue = 31;
        }
        return dMaxValue;
    }

    /**
     * For each receipt index i, looks in the documents folder for
     * carDocument_<carId>_<documentId>_<oldName>_<i> with the extensions png, pdf, doc, docx and
     * txt, in that order, and renames the first match to the new name. For example, renaming
     * "Insurance" to "Policy" for car 3 and document 7 turns carDocument_3_7_Insurance_0.pdf into
     * carDocument_3_7_Policy_0.pdf. Files are found by index, not by the path stored on the
     * receipt, so receipt order must match the numbering used when the files were written.
     */
    public void renameDocumentFiles(Document document, String newDocumentName, String oldDocumentName) {
        // All attachment files live flat in this one folder under the external storage root, with
        // the car id, document id, name and index encoded in each file name.
        File ss = new File(Environment.getExternalStorageDirectory(), "CarBuddyDocuments");

        // With an empty receipt list nothing is renamed and the document name is not changed here;
        // the callers set and save the new name themselves.
        if (document.getDocumentReceipts().size() > 0) {
            for (int i = 0; i < document.getDocumentReceipts().size(); i++) {
                // The png candidate is tried first; each later extension is tried only when the
                // one before has no file, so at most one file per index is renamed.
                File dir = new File(ss, "carDocument_" + document.getCarId() + "_" + document.getDocumentId() + "_" + oldDocumentName + "_" + i + ".png");
                File dir2 = null;
                if (dir.exists()) {
                    dir2 = new File(ss, "carDocument_" + document.getCarId() + "_" + document.getDocumentId() + "_" + newDocumentName + "_" + i + ".png");
                    dir.renameTo(dir2);
                } else {
                    // A pdf for the same index is considered only when no png exists.
                    dir = new File(ss, "carDocument_" + document.getCarId() + "_" + document.getDocumentId() + "_" + oldDocumentName + "_" + i + ".pdf");
                    if (dir.exists()) {
                        dir2 = new File(ss, "carDocument_" + document.getCarId() + "_" + document.getDocumentId() + "_" + newDocumentName + "_" + i + ".pdf");
                        dir.renameTo(dir2);
                    } else {
                        dir = new File(ss, "carDocument_" + document.getCarId() + "_" + document.getDocumentId() + "_" + oldDocumentName + "_" + i + ".doc");
                        if (dir.exists()) {
                            dir2 = new File(ss, "carDocument_" + document.getCarId() + "_" + document.getDocumentId() + "_" + newDocumentName + "_" + i + ".doc");
                            dir.renameTo(dir2);
                        } else {
                            // The docx candidate is checked here even though setImage never looks
                            // for docx when choosing an icon.
                            dir = new File(ss, "carDocument_" + document.getCarId() + "_" + document.getDocumentId() + "_" + oldDocumentName + "_" + i + ".docx");
                            if (dir.exists()) {
                                dir2 = new File(ss, "carDocument_" + document.getCarId() + "_" + document.getDocumentId() + "_" + newDocumentName + "_" + i + ".docx");
                                dir.renameTo(dir2);
                            } else {
                                // txt is the last candidate; when none of the five exists, dir2
                                // stays null for this index.
                                dir = new File(ss, "carDocument_" + document.getCarId() + "_" + document.getDocumentId() + "_" + oldDocumentName + "_" + i + ".txt");
                                if (dir.exists()) {
                                    dir2 = new File(ss, "carDocument_" + document.getCarId() + "_" + document.getDocumentId() + "_" + newDocumentName + "_" + i + ".txt");
                                    dir.renameTo(dir2);
                                }
                            }
                        }
                    }
                }
                // The receipt is fetched by the same index that named the file, which ties file i
                // to receipt i.
                DocumentReceipt dr = document.getDocumentReceipts().get(i);

                assert dir2 != null;
                // With no matching file the receipt keeps its old stored path, yet it is still
                // linked to the renamed document and saved below.
                if (dir2 != null)
                    dr.setmReceiptPath(dir2.getName());
                // The new name is set on the shared document on each pass, so every receipt saved
                // in this loop points at the renamed document.
                document.setDocumentName(newDocumentName);
                dr.setmDocument(document);
                // Each receipt is persisted on its own, one save per index.
                dr.save();
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot false lets the ListView attach the row itself.
        View rowView = inflater.inflate(R.layout.document_list_child, parent, false);
        final AutoResizeTextView documentName = (AutoResizeTextView) rowView.findViewById(R.id.document_Name);
        final TextView validDate = (TextView) rowView.findViewById(R.id.document_ValidDate);
        final ImageView attaachmentImage = (ImageView) rowView.findViewById(R.id.document_attachmentImage);
        final TextView expiryDateLabel = (TextView) rowView.findViewById(R.id.document_expiryDateLabel);
        final TextView validDateLabel = (TextView) rowView.findViewById(R.id.document_validLabel);
        final LinearLayout validDateLayout = (LinearLayout) rowView.findViewById(R.id.document_linearLayoutValidDate);
        final LinearLayout expiryDateLayout = (LinearLayout) rowView.findViewById(R.id.document_linearLayoutExpiryDate);
        final ImageView documentImage = (ImageView) rowView.findViewById(R.id.document_image);
        // This field assignment is replaced again on the next bind; the click handlers build their
        // own intents.
        i = new Intent(getContext(), DocumentAddMoreActivity.class);
        AssetManager assetManager = context.getResources().getAssets();
        // The name gets the medium face and the date texts the regular face, both loaded through
        // the app's asset manager.
        TLFonts.setFontRobotoMedium(assetManager, documentName);
        TLFonts.setFontRobotoRegular(assetManager, validDate);
        TLFonts.setFontRobotoRegular(assetManager, expiryDateLabel);
        TLFonts.setFontRobotoRegular(assetManager, validDateLabel);
        documentImagePath = new ArrayList<>();

        // An empty or null name leaves whatever text the row layout defines.
        if (listItems.get(position).getDocumentName() != null && !listItems.get(position).getDocumentName().equals("")) {
            documentName.setText(listItems.get(position).getDocumentName());
        }

        // Both expiry states require at least one receipt; a document with no receipts shows
        // neither date area and nothing to set its expiry from the row.
        if (listItems.get(position).getDocumentReceipts() != null && listItems.get(position).getDocumentReceipts().size() != 0) {
            // A null expiry shows the expiry label, whose tap opens a picker seeded with today; a
            // set expiry shows the date area, whose tap seeds the picker from that date.
            if (listItems.get(position).getExpiryDate() == null) {
                validDateLayout.setVisibility(View.GONE);
                expiryDateLayout.setVisibility(View.VISIBLE);
            } else {
                validDateLayout.setVisibility(View.VISIBLE);
                expiryDateLayout.setVisibility(View.GONE);

                // This pattern uses the default locale and no Locale argument; the valid-date tap
                // parses the shown text back with the same pattern, so the two must change
                // together.
                SimpleDateFormat ddMMMyyFormat = new SimpleDateFormat("MMM-dd-yyyy");
                String date = ddMMMyyFormat.format(listItems.get(position).getExpiryDate());
                validDate.setText(date);
            }
            // A row with receipts swaps the attachment icon for the document picture.
            attaachmentImage.setVisibility(View.GONE);
            documentImage.setVisibility(View.VISIBLE);
            documentImagePath = new ArrayList<>();

            // The row's own receipt list replaces the empty list made above; nothing is copied.
            documentImagePath = (ArrayList<DocumentReceipt>) listItems.get(position).getDocumentReceipts();

            // Index 0 is present because the branch requires a non-empty receipt list.
            first_image_path = documentImagePath.get(0).getmReceiptPath();
            documentImagePath.size();
            listItems.get(position).getSelectedImageId();
            // The picture comes from the receipt index getSelectedImageId reports, which may
            // differ from the first receipt.
            setImage(listItems.get(position), listItems.get(position).getSelectedImageId(), documentImage);

        } else {
            // With no receipts the icon is set as a background resource, and the document picture
            // keeps whatever visibility the layout gives it.
            attaachmentImage.setBackgroundResource(R.drawable.attachment_icn);
            validDateLayout.setVisibility(View.GONE);
            expiryDateLayout.setVisibility(View.GONE);
        }

        // Tapping the name opens the rename dialog, but only for some document ids; other ids
        // ignore the tap.
        documentName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                documentId = listItems.get(position).getDocumentId();

                // Documents with id 5 or lower never show the rename dialog; a tap only records
                // their id in documentId.
                if (documentId > 5) {
                    // A plain Dialog without a title bar, filled from the add-name layout.
                    final Dialog dialog1 = new Dialog(context);
                    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog1.setContentView(R.layout.document_add_name_dialog);
                    dialog1.show();
                    final AutoResizeTextView addDocumentLabel = (AutoResizeTextView) dialog1.findViewById(R.id.nameOfDocumentLabel);
                    final AutoResizeTextView addDocumentNext = (AutoResizeTextView) dialog1.findViewById(R.id.addDocument_NextText);
                    final EditText addDocumentNameEditText = (EditText) dialog1.findViewById(R.id.addNewDocumentEditText);
                    final AutoResizeTextView addDocumentNextArrow = (AutoResizeTextView) dialog1.findViewById(R.id.addDocument_NextImage);
                    AssetManager assetManager = getContext().getResources().getAssets();
                    TLFonts.setFontRobotoMedium(assetManager, addDocumentNext);
                    TLFonts.setFontRobotoMedium(assetManager, addDocumentNameEditText);
                    // The field opens holding the row's current text with the cursor at its end,
                    // so the user edits rather than retypes.
                    addDocumentNameEditText.requestFocus();
                    addDocumentNameEditText.setText(documentName.getText());
                    addDocumentNameEditText.setSelection(addDocumentNameEditText.getText().length());
                    // The initial Next state follows the same rule as the watcher: controls show
                    // only when the trimmed name has at least 2 characters.
                    if (addDocumentNameEditText.getText().toString().trim().length() > 1) {
                        addDocumentNext.setVisibility(View.VISIBLE);
                        addDocumentLabel.setVisibility(View.VISIBLE);
                        addDocumentNextArrow.setVisibility(View.VISIBLE);
                        addDocumentNameEditText.setError(null);
                    } else {
                        addDocumentNext.setVisibility(View.GONE);
                        addDocumentLabel.setVisibility(View.GONE);
                        addDocumentNextArrow.setVisibility(View.GONE);
                    }
                    // Only afterTextChanged does work; it re-runs the length checks after every
                    // edit.
                    addDocumentNameEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Trimmed length decides the state: 0 gives "please enter 2 char", 1
                            // gives "please enter 1 more char", and 2 or more clears the error and
                            // shows the Next controls. For example "  a " trims to "a", length 1,
                            // so the second message appears and the controls hide.
                            if (addDocumentNameEditText.getText().toString().trim().length() == 0) {
                                addDocumentNameEditText.setError("please enter 2 char");
                            }
                            if (addDocumentNameEditText.getText().toString().trim().length() == 1) {
                                addDocumentNameEditText.setError("please enter 1 more char");
                            }
                            if (addDocumentNameEditText.getText().toString().trim().length() > 1) {
                                addDocumentNext.setVisibility(View.VISIBLE);
                                addDocumentLabel.setVisibility(View.VISIBLE);
                                addDocumentNextArrow.setVisibility(View.VISIBLE);
                                addDocumentNameEditText.setError(null);
                            } else {
                                addDocumentNext.setVisibility(View.GONE);
                                addDocumentLabel.setVisibility(View.GONE);
                                addDocumentNextArrow.setVisibility(View.GONE);
                            }
                        }
                    });
                    // The arrow and the Next text run the same rename steps, so either control
                    // completes the dialog.
                    addDocumentNextArrow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The untrimmed text is used, so leading or trailing spaces become
                            // part of the stored name and of the file names.
                            String newDocumentName = addDocumentNameEditText.getText().toString();
                            try {
                                Document document = listItems.get(position);
                                // The old name is read from the document when this call is made,
                                // before the next line replaces it, so the files are searched
                                // under their current name.
                                renameDocumentFiles(document, newDocumentName, document.getDocumentName());
                                document.setDocumentName(newDocumentName);
                                // Setting and saving the name here also covers documents with no
                                // receipts, for which renameDocumentFiles changes nothing.
                                document.save();
                                // The row shows the new name only after this redraw; the dialog is
                                // closed once the save has returned.
                                notifyDataSetChanged();
                                dialog1.dismiss();

                            } catch (Exception ex) {
                                Log.e(TAG, ex.getMessage());
                            }
                        }
                    });
                    // Same steps as the arrow handler, except that notifyDataSetChanged is called
                    // before the save.
                    addDocumentNext.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String newDocumentName = addDocumentNameEditText.getText().toString();
                            try {
                                Document document = listItems.get(position);
                                renameDocumentFiles(document, newDocumentName, document.getDocumentName());
                                document.setDocumentName(newDocumentName);
                                notifyDataSetChanged();
                                document.save();
                                dialog1.dismiss();

                            } catch (Exception ex) {
                                Log.e(TAG, ex.getMessage());
                            }
                        }
                    });
                }
            }
        });

        // Tapping the expiry label opens the date wheels seeded with today. Done saves the picked
        // date and asks NetworkService to send the edit; cancel only reports an event and closes.
        expiryDateLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // c is today's date and time; every wheel listener compares against it to keep
                // days before today out of reach.
                final Calendar c = Calendar.getInstance();
                // Month labels come from a resource array; both the month wheel labels and the
                // parse at done are read from it by index.
                final String MONTH_NAME_ARRAY[] = context.getResources().getStringArray(R.array.months_list_document);
                sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
                try {
                    Calendar currentCalendar = Calendar.getInstance();
                    // One-element arrays let the anonymous listeners below write the current
                    // selection.
                    final int sel_year[] = {c.get(Calendar.YEAR)};
                    final int sel_month[] = {c.get(Calendar.MONTH)};
                    final int sel_day[] = {c.get(Calendar.DAY_OF_MONTH)};
                    // The cast needs context to be an Activity; otherwise the ClassCastException
                    // is caught at the end, logged under "Calendar Parsing", and no dialog
                    // appears.
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    // The view is inflated without a parent because it is handed to the
                    // AlertDialog below.
                    View rootView = inflater.inflate(R.layout.custom_datepicker_for_document, null);
                    final DocumentsDatePicker daySelector = (DocumentsDatePicker) rootView.findViewById(R.id.documentDatePicker);
                    final DocumentsDatePicker monthSelector = (DocumentsDatePicker) rootView.findViewById(R.id.documentMonthPicker);
                    final DocumentsDatePicker yearSelector = (DocumentsDatePicker) rootView.findViewById(R.id.documentYearPicker);

                    // The day range starts at 1..31, then the month's real length replaces 31, and
                    // for the current month the minimum becomes today's day. For example, on the
                    // 20th of a 30-day month the wheel runs 20..30.
                    dMinValue = 1;
                    dMaxValue = 31;
                    dMaxValue = getdMaxValue(sel_month[0], sel_year[0]);
                    // sel_month starts as c's month, so in this dialog the check always passes and
                    // the minimum is today.
                    if (sel_month[0] == c.get(Calendar.MONTH)) {
                        dMinValue = c.get(Calendar.DAY_OF_MONTH);
                    }
                    daySelector.setMinValue(dMinValue);
                    daySelector.setMaxValue(dMaxValue);
                    daySelector.setValue(sel_day[0]);
                    // Wrapping is off so the wheel stops at its ends rather than jumping from the
                    // last day to the first.
                    daySelector.setWrapSelectorWheel(false);
                    // Blocking descendant focus keeps the picker's inner text field from taking
                    // focus and the soft keyboard.
                    daySelector.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                    // On each day change the maximum is recomputed from the three wheels' current
                    // values, so it matches the displayed year and month.
                    daySelector.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                        @Override
                        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                            sel_day[0] = newVal;
                            // GregorianCalendar takes a zero-based month, which matches the month
                            // wheel values that run 0 to 11.
                            Calendar mycal = new GregorianCalendar(yearSelector.getValue(), monthSelector.getValue(), daySelector.getValue());
                            int numDays = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
                            daySelector.setMaxValue(numDays);
                            daySelector.setWrapSelectorWheel(false);
                        }
                    });

                    // The month wheel starts at today's month, and its maximum is the last index
                    // of the label array.
                    mMinValue = c.get(Calendar.MONTH);
                    mMaxValue = MONTH_NAME_ARRAY.length - 1;
                    monthSelector.setMinValue(mMinValue);
                    monthSelector.setMaxValue(mMaxValue);
                    monthSelector.setValue(sel_month[0]);
                    // The labels are cut down to the months from the minimum onward, because
                    // NumberPicker shows displayed[value - min]. With a minimum of 4 and a maximum
                    // of 11, month_name holds 8 labels, and a wheel value of 6 shows
                    // month_name[2], which is MONTH_NAME_ARRAY[6].
                    if (sel_year[0] == c.get(Calendar.YEAR)) {
                        month_name = new String[mMaxValue - mMinValue + 1];
                        System.arraycopy(MONTH_NAME_ARRAY, mMinValue, month_name, 0, month_name.length);
                    }
                    // If the condition above does not hold, the labels left from the last dialog
                    // are installed as they are.
                    monthSelector.setDisplayedValues(month_name);
                    monthSelector.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                    monthSelector.setWrapSelectorWheel(false);
                    // On each month change the day wheel is re-limited: today's day as the minimum
                    // only in today's year and month, otherwise 1, with the month's length as the
                    // maximum.
                    monthSelector.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                        @Override
                        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                            sel_month[0] = newVal;
                            // The year wheel holds the full calendar year, so it compares directly
                            // with c's YEAR field.
                            if (yearSelector.getValue() == c.get(Calendar.YEAR)) {
                                if (monthSelector.getValue() == c.get(Calendar.MONTH)) {
                                    // Day 10 is just any valid day for building the calendar; only
                                    // getActualMaximum of the month is used. The second month of a
                                    // leap year gives 29.
                                    Calendar mycal = new GregorianCalendar(yearSelector.getValue(), newVal, 10);
                                    daySelector.setMinValue(c.get(Calendar.DAY_OF_MONTH));
                                    int numDays = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
                                    daySelector.setMaxValue(numDays);
                                    daySelector.setWrapSelectorWheel(false);
                                } else {
                                    Calendar mycal = new GregorianCalendar(yearSelector.getValue(), newVal, 10);
                                    daySelector.setMinValue(1);
                                    int numDays = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
                                    daySelector.setMaxValue(numDays);
                                    daySelector.setWrapSelectorWheel(false);
                                }
                            } else {
                                // In any year other than today's, every day of the chosen month
                                // can be picked.
                                Calendar mycal = new GregorianCalendar(yearSelector.getValue(), newVal, 10);
                                daySelector.setMinValue(1);
                                int numDays = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
                                daySelector.setMaxValue(numDays);
                                daySelector.setWrapSelectorWheel(false);
                            }


                        }
                    });
                    // Years run from the current year to 20 years ahead, 21 choices; earlier years
                    // cannot be picked.
                    yMaxValue = currentCalendar.get(Calendar.YEAR) + 20;
                    yMinValue = currentCalendar.get(Calendar.YEAR);
                    // The maximum is set before the minimum, so the range is never inverted while
                    // the bounds are applied.
                    yearSelector.setMaxValue(yMaxValue);
                    yearSelector.setMinValue(yMinValue);
                    yearSelector.setValue(sel_year[0]);
                    yearSelector.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                    yearSelector.setWrapSelectorWheel(false);
                    // Moving back to today's year re-limits the months to today's month onward and
                    // resets the month and day minimum to today; any other year opens all months
                    // and every day.
                    yearSelector.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                        @Override
                        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                            sel_year[0] = newVal;
                            if (yearSelector.getValue() == c.get(Calendar.YEAR)) {
                                // The calendar is built from the month still shown, before the
                                // month wheel is reset below.
                                Calendar mycal = new GregorianCalendar(yearSelector.getValue(), monthSelector.getValue(), 10);
                                mMaxValue = 11;
                                mMinValue = c.get(Calendar.MONTH);
                                // mMaxValue 11 assumes a twelve-entry label array; the labels from
                                // today's month to December are copied.
                                month_name = new String[mMaxValue - mMinValue + 1];
                                System.arraycopy(MONTH_NAME_ARRAY, mMinValue, month_name, 0, month_name.length);
                                // The minimum is raised before the shorter labels are installed,
                                // so the lookup at value minus minimum stays inside the array.
                                monthSelector.setMinValue(c.get(Calendar.MONTH));
                                if (monthSelector.getValue() == c.get(Calendar.MONTH)) {
                                    int numDays = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
                                    daySelector.setMaxValue(numDays);
                                }
                                // The day minimum becomes today even if the month wheel was on a
                                // later month, because the month is reset to today's right after.
                                daySelector.setMinValue(c.get(Calendar.DAY_OF_MONTH));
                                monthSelector.setDisplayedValues(month_name);
                                // The month snaps back to today's month, whatever month was chosen
                                // before the year changed.
                                monthSelector.setValue(c.get(Calendar.MONTH));
                                daySelector.setWrapSelectorWheel(false);
                            } else {
                                // For other years the full twelve labels go in before the minimum
                                // drops to 0, which keeps the label array at least as long as the
                                // range.
                                Calendar mycal = new GregorianCalendar(yearSelector.getValue(), monthSelector.getValue(), 10);
                                month_name = new String[12];
                                System.arraycopy(MONTH_NAME_ARRAY, 0, month_name, 0, month_name.length);
                                monthSelector.setDisplayedValues(month_name);
                                monthSelector.setMinValue(0);
                                daySelector.setMinValue(1);
                                int numDays = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
                                daySelector.setMaxValue(numDays);
                                monthSelector.setWrapSelectorWheel(false);
                                daySelector.setWrapSelectorWheel(false);
                            }
                        }
                    });
                    // The AlertDialog hosts the inflated wheels; its buttons are the views found
                    // in that layout, not AlertDialog buttons.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setView(rootView);
                    final AlertDialog dialog = builder.create();
                    // The enter animation style is set on the window attributes before show so it
                    // applies when the dialog first appears.
                    dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_enter_animation;
                    dialog.show();
                    TextView cancel = (TextView) rootView.findViewById(R.id.skipDatePicker);
                    TextView done = (TextView) rootView.findViewById(R.id.doneDocumentDatePicker);
                    // The cancel text is taken from the string resource at runtime instead of from
                    // the layout.
                    cancel.setText(context.getResources().getString(R.string.cancel));
                    AssetManager assetManager = context.getAssets();
                    TLFonts.setFontRobotoRegular(assetManager, cancel);
                    TLFonts.setFontRobotoRegular(assetManager, done);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel reports a "dateSkip" event through
                            // MyCarApplication.setGAEventTracker and closes; the document is not
                            // changed.
                            MyCarApplication.setGAEventTracker("Document", "clicked", MyCarApplication.getCurrentScreenName(), "dateSkip", "Document-dateSkip-" + MyCarApplication.getCurrentScreenName());
                            dialog.dismiss();
                        }
                    });
                    done.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyCarApplication.setGAEventTracker("Document", "clicked", MyCarApplication.getCurrentScreenName(), "dateDone", "Document-dateDone-" + MyCarApplication.getCurrentScreenName());
                            // Builds text such as "<label> 15, <year>" from the label at the month
                            // wheel's value, so months_list_document entries must be English month
                            // names that the MMM pattern accepts; a label that does not parse
                            // throws ParseException, and only the dialog closes.
                            String sel_date = MONTH_NAME_ARRAY[monthSelector.getValue()] + " " + daySelector.getValue() + ", " + yearSelector.getValue();
                            // The shared static date is cleared before parsing, so a failed parse
                            // leaves it null.
                            date = null;
                            try {
                                sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
                                // The parsed date carries midnight of the chosen day in the
                                // default time zone.
                                date = sdf.parse(sel_date);
                                try {
                                    Document document = listItems.get(position);
                                    document.setExpiryDate(date);
                                    document.save();
                                    notifyDataSetChanged();
                                    // MyCarApplication.document must be set before the service
                                    // starts, since only a message string travels in the intent.
                                    MyCarApplication.document = document;
                                    // The "EDIT_DOCUMENT_DETAIL" message is sent only after a
                                    // successful save; a failure inside the inner try skips it and
                                    // is logged.
                                    Intent msgIntent = new Intent(context, NetworkService.class);
                                    msgIntent.putExtra("msg", "EDIT_DOCUMENT_DETAIL");
                                    context.startService(msgIntent);
                                } catch (Exception ex) {
                                    Log.e(TAG, ex.getMessage());
                                }

                            } catch (ParseException e) {
                                // A parse failure is only printed; the document stays as it was.
                                e.printStackTrace();
                            }
                            // The dialog closes whether or not the date was saved.
                            dialog.dismiss();
                        }
                    });
                } catch (Exception e) {
                    // Any exception while building the dialog, such as the Activity cast failing,
                    // ends here and the dialog is not shown.
                    Log.e("Calendar Parsing", e.toString());
                }


            }
        });
        // Tapping the picture checks storage permissions and, if handlePermissions returns false,
        // opens DocumentAddMoreActivity for this document.
        documentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<String> list1 = new ArrayList<>();
                list1.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                list1.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

                // context must be an Activity for this cast; 501 is the request code passed to
                // PermissionManager.
                boolean requested = PermissionManager.handlePermissions((Activity) context, 501, list1);
                if (requested == false) {
                    // The ids and receipt list are copied into the fields before the launch; the
                    // activity itself gets the document through MyCarApplication.document.
                    documentId = listItems.get(position).getDocumentId();
                    carId = listItems.get(position).getCarId();
                    documentImagePath = (ArrayList<DocumentReceipt>) listItems.get(position).getDocumentReceipts();
                    MyCarApplication.document = listItems.get(position);
                    // The outer constructor copies the inner intent, giving the same target as a
                    // direct new Intent(context, DocumentAddMoreActivity.class).
                    Intent i = new Intent(new Intent(context, DocumentAddMoreActivity.class));
                    // "myObj" is sent as an empty string.
                    i.putExtra("myObj", "");
                    context.startActivity(i);
                }

            }
        });
        // Tapping the attachment icon of a row with no receipts runs the same permission check,
        // then opens the date wheels. Both cancel and done save an expiry (null or the picked
        // date) and then open DocumentAddMoreActivity, so this dialog leads into adding
        // attachments.
        attaachmentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list1 = new ArrayList<>();
                list1.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                list1.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

                // This handler uses the same request code, 501, as the picture tap.
                boolean requested = PermissionManager.handlePermissions((Activity) context, 501, list1);
                if (requested == false) {

                    // From here the wheels are built as in the expiry-label dialog: today as the
                    // lower bound, 20 years ahead as the upper one.
                    final Calendar c = Calendar.getInstance();
                    final String MONTH_NAME_ARRAY[] = context.getResources().getStringArray(R.array.months_list_document);
                    sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
                    try {
                        Calendar currentCalendar = Calendar.getInstance();
                        final int sel_year[] = {c.get(Calendar.YEAR)};
                        final int sel_month[] = {c.get(Calendar.MONTH)};
                        final int sel_day[] = {c.get(Calendar.DAY_OF_MONTH)};
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        View rootView = inflater.inflate(R.layout.custom_datepicker_for_document, null);
                        final DocumentsDatePicker daySelector = (DocumentsDatePicker) rootView.findViewById(R.id.documentDatePicker);
                        final DocumentsDatePicker monthSelector = (DocumentsDatePicker) rootView.findViewById(R.id.documentMonthPicker);
                        final DocumentsDatePicker yearSelector = (DocumentsDatePicker) rootView.findViewById(R.id.documentYearPicker);

                        // The day wheel starts from today's day up to the current month's length.
                        dMinValue = 1;
                        dMaxValue = 31;
                        dMaxValue = getdMaxValue(sel_month[0], sel_year[0]);
                        if (sel_month[0] == c.get(Calendar.MONTH)) {
                            dMinValue = c.get(Calendar.DAY_OF_MONTH);
                        }
                        daySelector.setMinValue(dMinValue);
                        daySelector.setMaxValue(dMaxValue);
                        daySelector.setValue(sel_day[0]);
                        daySelector.setWrapSelectorWheel(false);
                        daySelector.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                        // Keeps the day maximum in step with the three wheels, as in the other
                        // dialogs.
                        daySelector.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                            @Override
                            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                                sel_day[0] = newVal;
                                Calendar mycal = new GregorianCalendar(yearSelector.getValue(), monthSelector.getValue(), daySelector.getValue());
                                int numDays = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
                                daySelector.setMaxValue(numDays);
                                daySelector.setWrapSelectorWheel(false);
                            }
                        });

                        // The month minimum is today's month, with labels cut from that month
                        // onward.
                        mMinValue = c.get(Calendar.MONTH);
                        mMaxValue = MONTH_NAME_ARRAY.length - 1;
                        monthSelector.setMinValue(mMinValue);
                        monthSelector.setMaxValue(mMaxValue);
                        monthSelector.setValue(sel_month[0]);
                        // Always true here because sel_year starts as c's year, so the shortened
                        // labels are installed.
                        if (sel_year[0] == c.get(Calendar.YEAR)) {
                            month_name = new String[mMaxValue - mMinValue + 1];
                            System.arraycopy(MONTH_NAME_ARRAY, mMinValue, month_name, 0, month_name.length);
                        }
                        monthSelector.setDisplayedValues(month_name);
                        monthSelector.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                        monthSelector.setWrapSelectorWheel(false);
                        // Re-limits the day wheel on each month change by the same rules as the
                        // expiry-label dialog.
                        monthSelector.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                            @Override
                            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                                sel_month[0] = newVal;
                                if (yearSelector.getValue() == c.get(Calendar.YEAR)) {
                                    if (monthSelector.getValue() == c.get(Calendar.MONTH)) {
                                        Calendar mycal = new GregorianCalendar(yearSelector.getValue(), newVal, 10);
                                        daySelector.setMinValue(c.get(Calendar.DAY_OF_MONTH));
                                        int numDays = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
                                        daySelector.setMaxValue(numDays);
                                        daySelector.setWrapSelectorWheel(false);
                                    } else {
                                        Calendar mycal = new GregorianCalendar(yearSelector.getValue(), newVal, 10);
                                        daySelector.setMinValue(1);
                                        int numDays = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
                                        daySelector.setMaxValue(numDays);
                                        daySelector.setWrapSelectorWheel(false);
                                    }
                                } else {
                                    Calendar mycal = new GregorianCalendar(yearSelector.getValue(), newVal, 10);
                                    daySelector.setMinValue(1);
                                    int numDays = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
                                    daySelector.setMaxValue(numDays);
                                    daySelector.setWrapSelectorWheel(false);
                                }


                            }
                        });
                        // 21 selectable years, starting at the current one.
                        yMaxValue = currentCalendar.get(Calendar.YEAR) + 20;
                        yMinValue = currentCalendar.get(Calendar.YEAR);
                        yearSelector.setMaxValue(yMaxValue);
                        yearSelector.setMinValue(yMinValue);
                        yearSelector.setValue(sel_year[0]);
                        yearSelector.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                        yearSelector.setWrapSelectorWheel(false);
                        // Handles year changes the same way as the expiry-label dialog, including
                        // the snap back to today's month.
                        yearSelector.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                            @Override
                            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                                sel_year[0] = newVal;
                                if (yearSelector.getValue() == c.get(Calendar.YEAR)) {
                                    Calendar mycal = new GregorianCalendar(yearSelector.getValue(), monthSelector.getValue(), 10);
                                    mMaxValue = 11;
                                    mMinValue = c.get(Calendar.MONTH);
                                    month_name = new String[mMaxValue - mMinValue + 1];
                                    System.arraycopy(MONTH_NAME_ARRAY, mMinValue, month_name, 0, month_name.length);
                                    monthSelector.setMinValue(c.get(Calendar.MONTH));
                                    if (monthSelector.getValue() == c.get(Calendar.MONTH)) {
                                        int numDays = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
                                        daySelector.setMaxValue(numDays);
                                    }
                                    daySelector.setMinValue(c.get(Calendar.DAY_OF_MONTH));
                                    monthSelector.setDisplayedValues(month_name);
                                    monthSelector.setValue(c.get(Calendar.MONTH));
                                    daySelector.setWrapSelectorWheel(false);
                                } else {
                                    Calendar mycal = new GregorianCalendar(yearSelector.getValue(), monthSelector.getValue(), 10);
                                    month_name = new String[12];
                                    System.arraycopy(MONTH_NAME_ARRAY, 0, month_name, 0, month_name.length);
                                    monthSelector.setDisplayedValues(month_name);
                                    monthSelector.setMinValue(0);
                                    daySelector.setMinValue(1);
                                    int numDays = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
                                    daySelector.setMaxValue(numDays);
                                    monthSelector.setWrapSelectorWheel(false);
                                    daySelector.setWrapSelectorWheel(false);
                                }
                            }
                        });
                        // Unlike the other two dialogs, the cancel text here stays as the layout
                        // defines it.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setView(rootView);
                        final AlertDialog dialog = builder.create();
                        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_enter_animation;
                        dialog.show();
                        TextView cancel = (TextView) rootView.findViewById(R.id.skipDatePicker);
                        TextView done = (TextView) rootView.findViewById(R.id.doneDocumentDatePicker);
                        AssetManager assetManager = context.getAssets();
                        TLFonts.setFontRobotoRegular(assetManager, cancel);
                        TLFonts.setFontRobotoRegular(assetManager, done);
                        // Cancel here is not a plain close: it clears the expiry, saves, and still
                        // opens the attachment screen.
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clearing the static date and saving it as the expiry keeps the
                                // document in the expiry-not-set state.
                                date = null;
                                try {
                                    Document document = listItems.get(position);
                                    // A failure in setting or saving is logged, and the activity
                                    // launch below still runs.
                                    document.setExpiryDate(date);
                                    document.save();
                                    notifyDataSetChanged();

                                } catch (Exception ex) {
                                    Log.e(TAG, ex.getMessage());
                                }

                                // These values are read again outside the try, so the launch
                                // happens even if the save failed.
                                documentId = listItems.get(position).getDocumentId();
                                carId = listItems.get(position).getCarId();
                                MyCarApplication.document = listItems.get(position);
                                Intent i = new Intent(new Intent(context, DocumentAddMoreActivity.class));
                                // Car.getData looks up the car by carId, and its model is sent as
                                // "carName"; a null from getData would throw here, outside any
                                // inner try.
                                i.putExtra("carName", Car.getData(carId).getModel());
                                i.putExtra("myObj", "");
                                context.startActivity(i);

                                dialog.dismiss();
                            }
                        });

                        // Done saves the picked date and then opens the attachment screen; both
                        // steps sit inside the same inner try.
                        done.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The date text is assembled from the label array by the month
                                // wheel's value, as in the expiry-label done handler.
                                String sel_date = MONTH_NAME_ARRAY[monthSelector.getValue()] + " " + daySelector.getValue() + ", " + yearSelector.getValue();
                                date = null;
                                try {
                                    sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
                                    // A ParseException skips both the save and the launch; only
                                    // the dialog closes.
                                    date = sdf.parse(sel_date);

                                    try {
                                        Document document = listItems.get(position);
                                        document.setExpiryDate(date);
                                        document.save();
                                        notifyDataSetChanged();

                                        // The launch runs only after a successful save, because it
                                        // shares the inner try with it.
                                        documentId = listItems.get(position).getDocumentId();
                                        carId = listItems.get(position).getCarId();
                                        MyCarApplication.document = listItems.get(position);
                                        Intent i = new Intent(new Intent(context, DocumentAddMoreActivity.class));
                                        i.putExtra("myObj", "");
                                        i.putExtra("carName", Car.getData(carId).getModel());
                                        context.startActivity(i);
                                    } catch (Exception ex) {
                                        Log.e(TAG, ex.getMessage());
                                    }
                                } catch (ParseException ex) {
                                    ex.printStackTrace();
                                }

                                // The dialog closes after the launch has been requested, in every
                                // outcome.
                                dialog.dismiss();
                            }
                        });
                    } catch (Exception e) {
                        // Construction failures of this dialog are logged under the same tag as
                        // the other pickers.
                        Log.e("Calendar Parsing", e.toString());
                    }
                }
            }
        });

        // Tapping the shown date reopens the wheels, seeded with the later of today and the stored
        // expiry. Done saves the new date and notifies NetworkService; cancel only closes.
        validDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The event label and action string include the document name.
                MyCarApplication.setGAEventTracker("Document", "edit", MyCarApplication.getCurrentScreenName(), listItems.get(position).getDocumentName(), "Document-" + listItems.get(position).getDocumentName() + "-" + MyCarApplication.getCurrentScreenName());
                final Calendar c = Calendar.getInstance();
                final String MONTH_NAME_ARRAY[] = context.getResources().getStringArray(R.array.months_list_document);
                sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);

                try {
                    // The same default-locale pattern that formatted the row text parses it back.
                    SimpleDateFormat sdfFormat = new SimpleDateFormat("MMM-dd-yyyy");
                    // Text that does not match the pattern throws ParseException, which is caught
                    // at the end, so no dialog opens.
                    Date validDate_Date = sdfFormat.parse(validDate.getText().toString());

                    int year = c.get(Calendar.YEAR);
                    int day = c.get(Calendar.DAY_OF_MONTH);
                    int month = c.get(Calendar.MONTH);
                    // The current date is formatted and parsed with the same default-locale
                    // pattern, so it compares at day precision with the shown date.
                    String currentDate = sdfFormat.format(c.getTime());
                    Date currentDate_Date = sdfFormat.parse(currentDate);
                    // Arrays are used so the values chosen by the three comparisons can be copied
                    // into the shared fields below.
                    int sel_year1[] = new int[1];
                    int sel_month1[] = new int[1];
                    int sel_day1[] = new int[1];
                    // An expiry later than today seeds the wheels with that date; Date.getMonth is
                    // zero-based like the month wheel and Date.getDate is the day of the month.
                    if (currentDate_Date.before(validDate_Date)) {
                        sel_year1 = new int[1];
                        sel_year1[0] = validDate_Date.getYear();
                        sel_month1 = new int[1];
                        sel_month1[0] = validDate_Date.getMonth();
                        sel_day1 = new int[1];
                        sel_day1[0] = validDate_Date.getDate();
                    }
                    // An expiry equal to today or earlier opens on today instead, since earlier
                    // days lie outside the wheel ranges; exactly one of the three checks matches.
                    if (currentDate_Date.equals(validDate_Date)) {
                        sel_year1 = new int[1];
                        sel_year1[0] = currentDate_Date.getYear();
                        sel_month1 = new int[1];
                        sel_month1[0] = currentDate_Date.getMonth();
                        sel_day1 = new int[1];
                        sel_day1[0] = currentDate_Date.getDate();
                    }
                    if (currentDate_Date.after(validDate_Date)) {
                        sel_year1 = new int[1];
                        sel_year1[0] = currentDate_Date.getYear();
                        sel_month1 = new int[1];
                        sel_month1[0] = currentDate_Date.getMonth();
                        sel_day1 = new int[1];
                        sel_day1[0] = currentDate_Date.getDate();
                    }
                    // Date.getYear() counts years from 1900
                    sel_year2[0] = sel_year1[0];
                    // The month and day are copied into the shared fields that the listeners
                    // update.
                    sel_month2[0] = sel_month1[0];
                    sel_day2[0] = sel_day1[0];
                    Calendar currentCalendar = Calendar.getInstance();
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    View rootView = inflater.inflate(R.layout.custom_datepicker_for_document, null);
                    final DocumentsDatePicker daySelector = (DocumentsDatePicker) rootView.findViewById(R.id.documentDatePicker);
                    final DocumentsDatePicker monthSelector = (DocumentsDatePicker) rootView.findViewById(R.id.documentMonthPicker);
                    final DocumentsDatePicker yearSelector = (DocumentsDatePicker) rootView.findViewById(R.id.documentYearPicker);

                    // Defaults are set first; the real month length and the today minimum then
                    // override them.
                    dMinValue = 1;
                    dMaxValue = 31;
                    dMaxValue = getdMaxValue(sel_month2[0], sel_year2[0]);
                    // Adding 1900 turns the years-since-1900 value into a full year for
                    // comparison. Only a seed in today's year and month raises the day minimum to
                    // today; for example, on the 12th with an expiry later this month the day
                    // wheel starts at 12, while an expiry in a later month starts at 1.
                    if ((sel_year2[0] + 1900) == c.get(Calendar.YEAR)) {
                        if (sel_month2[0] == c.get(Calendar.MONTH)) {
                            dMinValue = c.get(Calendar.DAY_OF_MONTH);
                        }
                    } else
                        dMinValue = 1;

                    daySelector.setMinValue(dMinValue);
                    daySelector.setMaxValue(dMaxValue);
                    // The bounds go in before the value so the seeded day is judged against this
                    // month's range.
                    daySelector.setValue(sel_day2[0]);

                    daySelector.setWrapSelectorWheel(false);
                    daySelector.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                    // Recomputes the day maximum from the current wheels after each day change, as
                    // in the other dialogs.
                    daySelector.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                        @Override
                        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                            sel_day2[0] = newVal;
                            Calendar mycal = new GregorianCalendar(yearSelector.getValue(), monthSelector.getValue(), daySelector.getValue());
                            int numDays = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
                            daySelector.setMaxValue(numDays);
                            daySelector.setWrapSelectorWheel(false);
                        }
                    });
                    // A seed in today's year restricts the months to today's onward with matching
                    // cut labels; any later year offers all twelve.
                    if ((sel_year2[0] + 1900) == c.get(Calendar.YEAR)) {
                        mMinValue = c.get(Calendar.MONTH);
                        mMaxValue = MONTH_NAME_ARRAY.length - 1;

                        monthSelector.setMinValue(mMinValue);
                        monthSelector.setMaxValue(mMaxValue);
                        monthSelector.setValue(sel_month2[0]);
                        month_name = new String[mMaxValue - mMinValue + 1];
                        System.arraycopy(MONTH_NAME_ARRAY, mMinValue, month_name, 0, month_name.length);
                    } else {
                        // Full-range months for a later year: 0 to 11 with every label.
                        mMinValue = 0;
                        mMaxValue = 11;
                        month_name = new String[12];
                        // The loop copies each label one by one, and the picker bounds it sets are
                        // the same on every pass; the local i shadows the Intent field.
                        for (int i = 0; i < month_name.length; i++) {
                            month_name[i] = MONTH_NAME_ARRAY[i];
                            mMinValue = 0;
                            mMaxValue = MONTH_NAME_ARRAY.length - 1;

                            monthSelector.setMinValue(mMinValue);
                            monthSelector.setMaxValue(mMaxValue);
                            monthSelector.setValue(sel_month2[0]);

                        }
                    }
                    // The label array chosen above is installed after the bounds, and its length
                    // matches max minus min plus one in both branches.
                    monthSelector.setDisplayedValues(month_name);
                    monthSelector.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

                    monthSelector.setWrapSelectorWheel(false);
                    // Re-limits the day wheel on month change exactly as in the other dialogs, and
                    // records the month in the shared field.
                    monthSelector.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                        @Override
                        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                            sel_month2[0] = newVal;
                            if (yearSelector.getValue() == c.get(Calendar.YEAR)) {
                                if (monthSelector.getValue() == c.get(Calendar.MONTH)) {
                                    Calendar mycal = new GregorianCalendar(yearSelector.getValue(), newVal, 10);
                                    daySelector.setMinValue(c.get(Calendar.DAY_OF_MONTH));
                                    int numDays = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
                                    daySelector.setMaxValue(numDays);
                                    daySelector.setWrapSelectorWheel(false);
                                } else {
                                    Calendar mycal = new GregorianCalendar(yearSelector.getValue(), newVal, 10);
                                    daySelector.setMinValue(1);
                                    int numDays = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
                                    daySelector.setMaxValue(numDays);
                                    daySelector.setWrapSelectorWheel(false);
                                }
                            } else {
                                Calendar mycal = new GregorianCalendar(yearSelector.getValue(), newVal, 10);
                                daySelector.setMinValue(1);
                                int numDays = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
                                daySelector.setMaxValue(numDays);
                                daySelector.setWrapSelectorWheel(false);
                            }
                        }
                    });
                    // The year wheel spans the current year through 20 years ahead.
                    yMaxValue = currentCalendar.get(Calendar.YEAR) + 20;
                    yMinValue = currentCalendar.get(Calendar.YEAR);
                    yearSelector.setMaxValue(yMaxValue);
                    yearSelector.setMinValue(yMinValue);
                    // The seed is stored as years since 1900, so 1900 is added to show the full
                    // year on the wheel.
                    yearSelector.setValue(sel_year2[0] + 1900);
                    yearSelector.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                    yearSelector.setWrapSelectorWheel(false);
                    // Year changes re-limit the months and days by the same rules as the other
                    // dialogs.
                    yearSelector.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                        @Override
                        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                            // After a year change the shared field holds the full year rather than
                            // the years-since-1900 value it was seeded with.
                            sel_year2[0] = newVal;
                            if (yearSelector.getValue() == c.get(Calendar.YEAR)) {
                                Calendar mycal = new GregorianCalendar(yearSelector.getValue(), monthSelector.getValue(), 10);

                                mMaxValue = 11;
                                mMinValue = c.get(Calendar.MONTH);
                                month_name = new String[mMaxValue - mMinValue + 1];
                                System.arraycopy(MONTH_NAME_ARRAY, mMinValue, month_name, 0, month_name.length);

                                monthSelector.setMinValue(c.get(Calendar.MONTH));

                                if (monthSelector.getValue() == c.get(Calendar.MONTH)) {
                                    int numDays = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
                                    daySelector.setMaxValue(numDays);
                                }

                                daySelector.setMinValue(c.get(Calendar.DAY_OF_MONTH));
                                monthSelector.setDisplayedValues(month_name);
                                monthSelector.setValue(c.get(Calendar.MONTH));
                                daySelector.setWrapSelectorWheel(false);
                            } else {
                                // Other years get all twelve labels, installed before the month
                                // minimum drops to 0.
                                Calendar mycal = new GregorianCalendar(yearSelector.getValue(), monthSelector.getValue(), 10);

                                month_name = new String[12];
                                System.arraycopy(MONTH_NAME_ARRAY, 0, month_name, 0, month_name.length);
                                monthSelector.setDisplayedValues(month_name);
                                monthSelector.setMinValue(0);
                                daySelector.setMinValue(1);

                                int numDays = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
                                daySelector.setMaxValue(numDays);

                                monthSelector.setWrapSelectorWheel(false);
                                daySelector.setWrapSelectorWheel(false);
                            }
                        }
                    });
                    // The dialog setup matches the expiry-label dialog: the enter animation is set
                    // before show.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setView(rootView);
                    final AlertDialog dialog = builder.create();
                    dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_enter_animation;
                    dialog.show();
                    TextView cancel = (TextView) rootView.findViewById(R.id.skipDatePicker);
                    TextView done = (TextView) rootView.findViewById(R.id.doneDocumentDatePicker);
                    cancel.setText(context.getResources().getString(R.string.cancel));
                    AssetManager assetManager = context.getAssets();
                    TLFonts.setFontRobotoRegular(assetManager, cancel);
                    TLFonts.setFontRobotoRegular(assetManager, done);
                    // Cancel here neither reports an event nor changes the document.
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // Done here matches the expiry-label done handler: parse, save, redraw, then
                    // send EDIT_DOCUMENT_DETAIL to NetworkService.
                    done.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The label at the month wheel's value must parse under the English
                            // MMM pattern, or nothing is saved.
                            String sel_date = MONTH_NAME_ARRAY[monthSelector.getValue()] + " " + daySelector.getValue() + ", " + yearSelector.getValue();
                            date = null;
                            try {
                                sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
                                date = sdf.parse(sel_date);
                                try {
                                    Document document = listItems.get(position);
                                    document.setExpiryDate(date);
                                    document.save();
                                    notifyDataSetChanged();
                                    // The service reads the document from
                                    // MyCarApplication.document, so it is set before startService.
                                    MyCarApplication.document = document;
                                    Intent msgIntent = new Intent(context, NetworkService.class);
                                    msgIntent.putExtra("msg", "EDIT_DOCUMENT_DETAIL");
                                    context.startService(msgIntent);
                                } catch (Exception ex) {
                                    Log.e(TAG, ex.getMessage());
                                }

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // The dialog closes in every outcome, including a failed parse.
                            dialog.dismiss();
                        }
                    });
                } catch (Exception e) {
                    Log.e("Calendar Parsing", e.toString());
                }


            }
        });
        // The row is returned with all handlers attached; each one reads its document by position
        // when it fires.
        return rowView;
    }

    /**
     * Picks the row picture from the files saved for receipt index documentNumber under the
     * document's current name: a pdf, doc or txt file gets a fixed type icon, checked in that
     * order. In any other case the png path is decoded as a bitmap.
     */
    private void setImage(Document document, int documentNumber, ImageView imageView) {
        // This is the same folder that renameDocumentFiles works in, so a rename must have moved
        // the files for this lookup to find them under the new name.
        File ss = new File(Environment.getExternalStorageDirectory(), "CarBuddyDocuments");

        // The png candidate is used only by the bitmap branch below.
        File dir = new File(ss, "carDocument_" + document.getCarId() + "_" + document.getDocumentId() + "_" + document.getDocumentName() + "_" + documentNumber + ".png");
        File pdf = new File(ss, "carDocument_" + document.getCarId() + "_" + document.getDocumentId() + "_" + document.getDocumentName() + "_" + documentNumber + ".pdf");
        File doc = new File(ss, "carDocument_" + document.getCarId() + "_" + document.getDocumentId() + "_" + document.getDocumentName() + "_" + documentNumber + ".doc");
        File txt = new File(ss, "carDocument_" + document.getCarId() + "_" + document.getDocumentId() + "_" + document.getDocumentName() + "_" + documentNumber + ".txt");


        // A pdf takes priority when files with several extensions exist for the same index.
        if (pdf.exists()) {
            imageView.setImageResource(R.drawable.pdf);

        } else if (doc.exists()) {
            imageView.setImageResource(R.drawable.doc);


        } else if (txt.exists()) {
            imageView.setImageResource(R.drawable.txt);


        } else {
            // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded,
            // and a BitmapDrawable holding a null bitmap draws nothing.
            BitmapDrawable ob = new BitmapDrawable(context.getResources(), BitmapFactory.decodeFile(dir.getAbsolutePath()));
            // The picture is set as the view's background rather than its image, so it is drawn
            // behind any image resource the view already holds.
            imageView.setBackgroundDrawable(ob);
        }


    }

}
