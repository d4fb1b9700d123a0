/*
 * Maps a row of the Receipts table: a receipt name tied to an Expense row through a foreign key.
 */
package com.albenia.carbuddy.Modules.Database.DBModel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

@Table(name = "Receipts")
public class Receipt extends Model implements Serializable {

    @Column(name = "receiptName")
    @Expose
    private String mReceiptName;

    /**
     * The cascade rules mean that deleting or re-keying the referenced Expense deletes or updates
     * this receipt too.
     */
    @Column(name = "Expense", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    @Expose
    private Expense mExpense;


    public String getmReceiptName() {
        return mReceiptName;
    }

    public void setmReceiptName(String mReceiptName) {
        this.mReceiptName = mReceiptName;
    }

    public void setExpense(Expense mExpense) {
        this.mExpense = mExpense;
    }

}
