/*
 * Persists per-car documents, each with a name and an expiry date, as rows of the ActiveAndroid
 * table Document, with static helpers that read, log and delete them by car id. The per-car reads
 * return rows in ascending documentId order, and both delete helpers remove every row of a car.
 * Receipts are linked to a Document through the row id held in their Document column, and
 * getDocumentReceipts reads them back that way.
 */
package com.albenia.carbuddy.Modules.Database.DBModel;

import android.util.Log;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@Table(name = "Document")
public class Document extends Model implements Serializable{

    /**
     * Neither argument constructor sets this, so it stays 0 until setSelectedImageId is called.
     */
    @Column(name = "selectedImageId")
    @Expose
    private int selectedImageId;

    @Column(name = "carId")
    @Expose
    private int mCarId;

    @Column(name = "documentId")
    @Expose
    private int mDocumentId;

    /**
     * Only the five-argument constructor or setDocumentServerId fill this; the four-argument
     * constructor leaves it 0.
     */
    @Column(name = "documentServerId")
    @Expose
    private int mDocumentServerId;

    @Column(name = "documentName")
    @Expose
    private String mDocumentName;

    @Column(name = "expiryDate")
    @Expose
    private Date mExpiryDate;

    /**
     * Returns every row whose carId column equals carID, sorted by documentId ascending; a car
     * with no rows yields no entries.
     */
    public static List<Document> getDocumentListForCar(int carID) {
        List<Document> docList = new Select().from(Document.class).where("carId = ?", carID).orderBy("documentId asc").execute();
        return docList;
    }

    public Document() {
        // This constructor is required by ActiveAndroid
    }
    public Document(int mCarId, int mDoumentId, String mDocumentName, Date mExpiryDate) {
        this.mCarId = mCarId;
        this.mDocumentId = mDoumentId;
        this.mDocumentName = mDocumentName;
        this.mExpiryDate = mExpiryDate;
    }

        public Document(int mCarId, int mDoumentId, int mDocumentServerId, String mDocumentName, Date mExpiryDate)  {
            this.mCarId = mCarId;
            this.mDocumentId = mDoumentId;
            // here we store the Server side docment Id
            this.mDocumentServerId=mDocumentServerId;
            this.mDocumentName = mDocumentName;
            this.mExpiryDate = mExpiryDate;
        }

    /**
     * Logs the stored documents of every car under one tag, each through toString.
     */
    public static void displayDocumentsFromDB(){
        List<Document> objList = new Select().from(Document.class).execute();
        if(objList !=null){
            for (Document doc : objList) {
                Log.i("DOCUMENTS FROM DB",doc.toString());
            }
        }
    }

    /**
     * Runs the same query as getDocumentListForCar: the rows of carId in ascending documentId
     * order.
     */
    public static List<Document> getDocumentsFromDBByCarId (int carId) {
        return  new Select().from(Document.class).where("carId = ?", carId).orderBy("documentId asc").execute();
    }

    /**
     * Removes every Document row of the car, not a single document; the car id is passed as a
     * bound argument.
     */
    public static void deleteDocument(int carId) {
        new Delete().from(Document.class).where("carId = ?", carId).execute();
    }

    // Delete All Documents from a Car
    public static void deleteAllDocumentForCar(int carId) {
        // Same effect as deleteDocument, but the car id is written into the where text instead of
        // bound: for carId 7 the clause reads carId = 7.
        new Delete().from(Document.class).where("carId" + " = "+ carId).execute();
    }

    public int getSelectedImageId() {
        return selectedImageId;
    }

    public void setSelectedImageId(int selectedImageId) {
        this.selectedImageId = selectedImageId;
    }

    public int getCarId() {
        return mCarId;
    }
    public void setCarId(int carId) {
        this.mCarId = carId;
    }
    public int getDocumentId() {
        return mDocumentId;
    }
    public void setDocumentId(int documentId) {
        this.mDocumentId = documentId;
    }
    public String getDocumentName() {
        return mDocumentName;
    }
    public void setDocumentName(String docName) {
        this.mDocumentName = docName;
    }
    public Date getExpiryDate() {
        return mExpiryDate;
    }
    public void setExpiryDate(Date expiredDate) {
        this.mExpiryDate = expiredDate;
    }

    public int getDocumentServerId() {
        return mDocumentServerId;
    }

    public void setDocumentServerId(int mDocumentServerId) {
        this.mDocumentServerId = mDocumentServerId;
    }

    /**
     * Loads the DocumentReceipt rows whose Document column holds this row's id.
     */
    public List<DocumentReceipt> getDocumentReceipts(){
        return getMany(DocumentReceipt.class,"Document");
    }

    @Override
    public String toString() {
        // Leaves out selectedImageId and the server id.
        return "Document{ " +
                "CarId=" + mCarId +
                ", DocumentId=" + mDocumentId +
                ", DocumentName='" + mDocumentName + '\'' +
                ", ExpiryDate=" + mExpiryDate;
    }
}
