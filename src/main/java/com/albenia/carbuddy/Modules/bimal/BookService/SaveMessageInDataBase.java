/*
 * ActiveAndroid model that keeps an SMS body, sender address and timestamp as rows of the
 * TemporarySaveMessage table.
 */
package com.albenia.carbuddy.Modules.bimal.BookService;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;

/**
 * Temporarily stored SMS message with its body, address and date.
 */

@Table(name = "TemporarySaveMessage")
public class SaveMessageInDataBase extends Model {


    @Column(name = "smsBody")
    public String smsBody;

    @Column(name = "smsAddress")
    public String smsAddress;


    @Column(name = "smsDate")
    public long smsDate;


    public SaveMessageInDataBase(String smsBody, String smsAddress, long smsDate) {
        this.smsBody = smsBody;
        this.smsAddress = smsAddress;
        this.smsDate = smsDate;
    }


    /**
     * Deletes every row of the table, not only this one.
     */
    public void logOut() {
        new Delete().from(SaveMessageInDataBase.class).execute();

    }

    /**
     * ActiveAndroid needs a no-argument constructor to build objects when loading rows.
     */
    public SaveMessageInDataBase() {
    }

}
