/*
 * Stores receipts that belong to a Document as rows of the DocumentReceipts table, each with a
 * name, an id string and a file path. The Document column holds the parent row's id. It is
 * declared with cascading foreign-key actions, so when SQLite deletes a parent row or changes its
 * key, the matching receipts are deleted or updated too. Document.getDocumentReceipts reads the
 * receipts back by that column.
 */
package com.albenia.carbuddy.Modules.Database.DBModel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

@Table(name = "DocumentReceipts")
public class DocumentReceipt extends Model implements Serializable {
    @Column(name = "receiptName")
    @Expose
    private String mReceiptName;

    @Column(name = "Document", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    @Expose
    private Document mDocument;

    @Column(name = "receiptId")
    @Expose
    private String mReceiptId; // local n External unique identifier

    @Column(name = "receiptPath")
    @Expose
    private String mReceiptPath;

    public DocumentReceipt() {
        // This constructor is required by ActiveAndroid
    }

    /**
     * Sets all four columns; Document.getDocumentReceipts can find the receipt only after it has
     * been saved with a parent whose id is set.
     */
    public DocumentReceipt(Document mDocument, String mReceiptName, String mReceiptId, String mReceiptPath) {
        this.mDocument = mDocument; this.mReceiptName = mReceiptName; this.mReceiptId = mReceiptId;
        this.mReceiptPath = mReceiptPath;
    }

    public String getmReceiptName() {
        return mReceiptName;
    } public void setmReceiptName(String mReceiptName) {
        this.mReceiptName = mReceiptName;
    }

    public Document getmDocument() {
        return mDocument;
    } public void setmDocument(Document mDocument) {
        this.mDocument = mDocument;
    }

    public String getReceiptId() {
        return mReceiptId;
    } public void setReceiptId(String mReceiptId) {
        this.mReceiptId = mReceiptId;
    }

    public String getmReceiptPath() {
        return mReceiptPath;
    } public void setmReceiptPath(String mReceiptPath) {
        this.mReceiptPath = mReceiptPath;
    }
}
