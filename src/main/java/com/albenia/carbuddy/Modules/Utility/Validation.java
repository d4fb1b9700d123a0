/*
 * Static checks on EditText input that return whether the field passes and, on failure, set an
 * error on the field and give it focus. isValid matches trimmed text against a whole-string regex
 * and the email check is built on it, while the mobile checks only count characters. Each check
 * taking a required flag passes a non-required field without reading its content; for a required
 * field, blank text fails first through hasText or hasValidName.
 */
package com.albenia.carbuddy.Modules.Utility;

import android.widget.EditText;

import java.util.regex.Pattern;

public class Validation {

    public static boolean isEmailAddress(EditText editText, boolean required, String errMessage) {

        return isValid(editText, "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$", errMessage, required);
    }


    public static boolean isMobileNumber(EditText editText, boolean required) {

        // Length comes from the untrimmed text, so spaces count toward the 10, and any characters
        // count, not only digits.
        int length_number = editText.getText().toString().length();
        boolean flag = false;
        if (!required || hasText(editText)) {

            if (required && length_number < 10) {
                editText.setError("Not a valid mobile number");
                editText.requestFocus();
            } else {
                flag = true;
            }
        }
        return flag;
    }


    /**
     * Same as isMobileNumber with a minimum of 13 characters instead of 10.
     */
    public static boolean isMobileNumberWithCode(EditText editText, boolean required) {

        int length_number = editText.getText().toString().length();
        boolean flag = false;
        if (!required || hasText(editText)) {

            if (required && length_number < 13) {
                editText.setError("Not a valid mobile number");
                editText.requestFocus();
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Clears any earlier error; a required field then fails on blank text through hasValidName
     * with errMsg, or when Pattern.matches finds the regex does not cover the whole trimmed text.
     */
    public static boolean isValid(EditText editText, String regex, String errMsg, boolean required) {

        String text = editText.getText().toString().trim();
        boolean flag = false;
        // clearing the error, if it was previously set by some other values
        editText.setError(null);

        // text required and editText is blank, so return false

        if (!required || hasValidName(editText, errMsg)) {
            if (required &&
                    !Pattern.matches(regex, text)) {
                editText.setError(errMsg);
                editText.requestFocus();
                flag = false;

            } else {
                flag = true;
            }
        }
        return flag;
    }


    /**
     * Blank or whitespace-only text fails with the error "required"; the error is cleared first so
     * a passing field shows none.
     */
    public static boolean hasText(EditText editText) {

        String text = editText.getText().toString().trim();
        boolean flag = false;
        // length 0 means there is no text
        editText.setError(null);
        if (text.length() == 0) {
            editText.setError("required");
            editText.requestFocus();
            flag = false;
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Same as hasText but shows the caller's errMessage instead of "required".
     */
    public static boolean hasValidName(EditText editTextName, String errMessage) {

        String text = editTextName.getText().toString().trim();
        boolean flag = false;
        // length 0 means there is no text
        editTextName.setError(null);
        if (text.length() == 0) {
            editTextName.setError(errMessage);
            editTextName.requestFocus();
            flag = false;
        } else {
            flag = true;
        }
        return flag;
    }

}
