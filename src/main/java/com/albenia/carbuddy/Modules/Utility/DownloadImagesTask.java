/*
 * Downloads one image URL on a background thread. Back on the UI thread, it saves the decoded
 * bitmap as a PNG in the app-private receiptDir directory and persists a Receipt that holds the
 * file path and links to the given Expense. When the download or decode gives null, nothing is
 * saved. The position value is used only to build the file name.
 */
package com.albenia.carbuddy.Modules.Utility;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.albenia.carbuddy.Modules.Database.DBModel.Expense;
import com.albenia.carbuddy.Modules.Database.DBModel.Receipt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DownloadImagesTask extends AsyncTask<Void, Void, Bitmap> {
    Context context;
    Expense expense;
    String img;
    int position;
    public DownloadImagesTask(Context context, Expense expense, String img,int position){
        this.context=context;
        this.expense=expense;
        this.img=img;
        this.position=position;
    }
    @Override
    protected Bitmap doInBackground(Void... params) {
        String img = this.img;
        Log.d("doInBackground", "starting download of image");
        // String.valueOf turns a null img into the text "null", which new URL rejects, so
        // downloadImage returns null and no receipt is stored.
        return downloadImage(String.valueOf(img));
    }

    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            String filepath = saveBitmapToDirectory(bitmap);
            Receipt receiptObj = new Receipt();
            receiptObj.setmReceiptName(filepath);
            receiptObj.setExpense(expense);
            receiptObj.save();
        }

    }
    /**
     * Downloads the image at the given URL, or returns null on failure.
     */
    public Bitmap downloadImage(String src) {
        Bitmap myBitmap;
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // decodeStream returns null when the bytes are not a decodable image, and
            // onPostExecute treats that the same as a failed download.
            myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private String saveBitmapToDirectory(Bitmap bmp) {
        File dirPath;
        String finalFileName = null;
        try {
            // getDir creates the app-private directory on first use and returns the existing one
            // afterwards.
            dirPath = new ContextWrapper(context.getApplicationContext()).getDir("receiptDir", Context.MODE_PRIVATE);
            // Position 2 gives "receipt_2" followed directly by the 14-digit yyyyMMddHHmmss stamp
            // and ".png", with no separator between the position and the stamp.
            finalFileName = "receipt_"+position+new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".png";
            File storeImage = new File(dirPath, finalFileName);
            FileOutputStream fos = new FileOutputStream(storeImage);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            // The absolute path replaces the bare name only after the write completes. An
            // exception after the name is built returns the bare name, and one before it returns
            // null; onPostExecute stores either one as the receipt name.
            finalFileName = storeImage.getAbsolutePath();
        } catch (Exception e) {

        }
        return finalFileName;
    }
}
