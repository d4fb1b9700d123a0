/*
 * Listens for incoming-SMS broadcasts, joins the message parts into one body and, when getAllCar()
 * returns a non-empty list, checks that body for a payment word and an expense keyword. When both
 * match, it looks for a currency marker, reads the amount written after it and posts a
 * notification whose tap opens TLExpenseAddActivity with the amount and keyword as extras. The two
 * match flags are fields set by checkForSMSValidation and cleared at the end of the branch where
 * both matched.
 */
package com.albenia.carbuddy.Modules.Utility;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.telephony.SmsMessage;

import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Expense.TLExpenseAddActivity;
import com.albenia.carbuddy.R;

import java.text.NumberFormat;
import java.text.ParseException;

public class SMSBroadCastReceiver extends BroadcastReceiver {
    /**
     * Extras key under which the platform delivers the raw PDU byte arrays of a received SMS.
     */
    public static final String SMS_BUNDLE = "pdus";
    /**
     * Only broadcasts with this action are parsed; any other action falls through with no work.
     */
    private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    private final String TAG = SMSBroadCastReceiver.class.getSimpleName();
    private boolean isTermMatched = false;
    private boolean isTransactionMatched = false;

    /**
     * Expense keywords, tried in array order with a case-insensitive contains; the first hit
     * becomes the expense type, so a body holding "Petroleum" reports "Petro" because that entry
     * comes first and is a substring.
     */
    final String[] ARRAY_AUTO_READ_TERM = {"Service", "Fuel", "Filling", "Gas", "Petro", "Petroleum", "tyres",
            "Insurance", "Wash", "Battery", "Repair", "cardekho", "RSA","PETROLEU", "PETROLEUMS"};
    /**
     * Payment words; any one of them found case-insensitively is enough to set
     * isTransactionMatched.
     */
    final String[] ARRAY_AUTO_READ_TRANSACTION = {"Tranx", "Credit Card", "Debit Card", "Online Payment",
            "debited", "Cash", "Transaction", "Payment"};

    /**
     * Currency markers after which the amount is expected to appear.
     */
    final String[] ARRAY_TRANSACTION_FORMAT = {"INR", "Rupee", "Rs"};

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(SMS_RECEIVED)) {
            TLUtility.debugLog("d", TAG, "Intent Filter Received");
            Bundle intentExtras = intent.getExtras();
            if (intentExtras != null) {

                if (MyCarApplication.getCar().getAllCar().size() > 0) {
                    TLUtility.debugLog("d", TAG, "Bundle Received in Intent");
                    Object[] objSMS = (Object[]) intentExtras.get(SMS_BUNDLE);

                    StringBuilder smsBodyBuilder = new StringBuilder();
                    // A long SMS can arrive as several PDUs; their bodies are appended in order so
                    // the keyword and amount search sees the whole text.
                    for (int i = 0; i < objSMS.length; i++) {
                        SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) objSMS[i]);
                        String smsBody = smsMessage.getMessageBody().toString();
                        String smsAddress = smsMessage.getOriginatingAddress();
                        TLUtility.debugLog("d", TAG, "SMS BODY : " + smsBody);
                        TLUtility.debugLog("d", TAG, "SMS Sender : " + smsAddress);
                        smsBodyBuilder.append(smsBody);
                    }
                    // The sender address is only logged; matching depends on the body alone.
                    checkForSMSValidation(context, smsBodyBuilder.toString());
                }
            }
        }
    }

    private void checkForSMSValidation(Context context, String smsBody) {
        String strPrice = "";
        String strExpenseType = "";

        for (String transaction : ARRAY_AUTO_READ_TRANSACTION) {
            if (smsBody.toLowerCase().contains(transaction.toLowerCase())) {
                TLUtility.debugLog("i", TAG, "Transaction Matched : ");
                isTransactionMatched = true;
                break;
            }
        }
        for (String smsTerm : ARRAY_AUTO_READ_TERM) {
            if (smsBody.toLowerCase().contains(smsTerm.toLowerCase())) {
                isTermMatched = true;
                TLUtility.debugLog("i", TAG, "Term Matched : " + smsTerm);
                strExpenseType = smsTerm;
                break;
            }
        }
        TLUtility.debugLog("i", TAG, "Transaction Matched : " + isTransactionMatched);
        TLUtility.debugLog("i", TAG, "Term Matched : " + isTermMatched);

        // Both a payment word and an expense keyword are required, so a body with only one of them
        // never produces a notification.
        if (isTransactionMatched && isTermMatched) {
            // Every marker that reaches the reading step overwrites strPrice, even with an empty
            // result, so when both "INR" and "Rs" occur the later array entry decides the amount.
            for (String transactionType : ARRAY_TRANSACTION_FORMAT) {
                if (smsBody.toLowerCase().contains(transactionType.toLowerCase())) {

                    // Collapses runs of spaces so the single-character look-ahead below sees the
                    // gap after the marker; this collapsed body is also the notification text.
                    smsBody = smsBody.replaceAll(" +", " ");
                    TLUtility.debugLog("i", TAG, "Transaction Type : " + transactionType + "\nSMS BODY---> " + smsBody);
                    // indexOf is case-sensitive while the contains test above is not, so a marker
                    // present only in another case gives -1 here and is skipped, as is a marker at
                    // the very end of the body.
                    int firstIndex = smsBody.indexOf(transactionType);
                    if (firstIndex == -1 || firstIndex + transactionType.length() >= smsBody.length())
                        continue;
                    // Reads the character just after the marker.
                    char ch = smsBody.charAt(firstIndex +  (transactionType.length() - 1) + 1);
                    String s = String.valueOf(ch);
                    int nextIndex = -1;
                    // After a space, nextIndex becomes the index of that space, since the search
                    // starts at the marker's last character; otherwise it stays -1 and falls back
                    // to that last character. For "INR 1,250 spent" the marker is at 0, nextIndex
                    // is 3 and reading starts at 4.
                    if (s != null && s.equals(" ")) {
                        TLUtility.debugLog("e", TAG, "Character next by Transaction : " + s);
                        nextIndex = smsBody.indexOf(" ", firstIndex + (transactionType.length() - 1));
                    }

                    if (nextIndex == -1)
                        nextIndex = firstIndex + (transactionType.length() - 1);
                    TLUtility.debugLog("i", TAG, "Transaction Matched : " +
                            firstIndex + "  Last Index : " + (transactionType.length()-1) + "  Next Index : " + nextIndex);

                    // This only picks the branch; in both branches reading starts after nextIndex.
                    int indexOfLast = smsBody.indexOf(" ", nextIndex + 1);

                    if (indexOfLast != -1) {
                        StringBuilder sb = new StringBuilder();
                        // Copies letters, digits and commas until any other character: "1,250.00"
                        // yields "1,250" because '.' stops it, and "Rs.500" yields "" because
                        // reading starts on the '.'.
                        for (int i = nextIndex + 1; i < smsBody.length(); i++) {
                            if (Character.isLetterOrDigit(smsBody.charAt(i))) {
                                sb.append(smsBody.charAt(i));
                            } else {
                                String str = String.valueOf(smsBody.charAt(i));
                                if (str != null && str.equals(",")) {
                                    sb.append(smsBody.charAt(i));
                                } else
                                    break;
                            }
                        }
                        strPrice = sb.toString();
                        TLUtility.debugLog("e", TAG, "Price string found : " + strPrice);
                    } else {
                        StringBuilder sb = new StringBuilder();
                        for (int i = nextIndex + 1; i < smsBody.length(); i++) {
                            if (Character.isLetterOrDigit(smsBody.charAt(i))) {
                                sb.append(smsBody.charAt(i));
                            } else {
                                String str = String.valueOf(smsBody.charAt(i));
                                if (str != null && str.equals(",")) {
                                    sb.append(smsBody.charAt(i));
                                } else
                                    break;
                            }
                        }
                        strPrice = sb.toString();
                        TLUtility.debugLog("e", TAG, "Price string found in Else : " + strPrice);
                    }
                }
            }
            // An empty amount means no marker produced digits, so no notification is posted.
            if (strPrice.length() > 0)
                sendNotification(context, smsBody, strPrice,strExpenseType);
            // Clears both flags so the next body is checked from false.
            isTransactionMatched = false;
            isTermMatched = false;
        }
    }

    private void sendNotification(Context context, String msg, String price,String ExpenseType) {

        // The amount is normalised before it goes into the notification extras.
        price = validatePrice(price);

        TLUtility.debugLog("i", TAG, "Notification Generated : " + price+"\n Expense Type : "+ExpenseType);

        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // FLAG_ACTIVITY_CLEAR_TOP brings an existing TLExpenseAddActivity to the top instead of
        // stacking another copy.
        Intent chatIntent = new Intent(context, TLExpenseAddActivity.class);
        chatIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        chatIntent.putExtra("ExpensePrice", price);
        chatIntent.putExtra("ExpenseNotificationType", ExpenseType);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, so a newer SMS
        // replaces the price and type extras the tap will deliver.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                chatIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context).setSmallIcon(R.drawable.app_logo)
                .setContentTitle("CarBuddy")
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setContentText(msg).setAutoCancel(true);

        // The counter is a fresh local, so the number shown on the notification is always 1.
        int numMessages = 0;
        mBuilder.setNumber(++numMessages);
        mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);

        mBuilder.setContentIntent(contentIntent);

        // A fixed id of 1 makes each new match replace the previous notification instead of adding
        // another.
        mNotificationManager.notify(1, mBuilder.build());

    }

    private String validatePrice(String expensePrice) {
        try {
            // Parses with the default locale's number format; where ',' is the grouping separator,
            // "1,250" parses to 1250 and is returned as "1250", and "500INR" stops at the letter
            // and gives "500".
            NumberFormat format = NumberFormat.getNumberInstance();
            Number number = null;

            number = format.parse(expensePrice);
            expensePrice = number.toString();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        TLUtility.debugLog("d", TAG, "Validated Price : " + expensePrice);
        return expensePrice;

    }

}
