/*
 * Checks the Validation helpers that enquiry forms use on EditText fields. Each check returns
 * false and sets the caller's message as the field's error when input fails. Email is checked only
 * when required, names must not be blank, and mobile numbers come in a plain form and a form with
 * a country code.
 */
package com.albenia.carbuddy.Modules.Utility;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The enquiry forms' field rules: the error lands on the field and the check fails. */
@RunWith(RobolectricTestRunner.class)
public class ValidationTest {

    /**
     * Builds a real EditText on the application context so setError and getError behave as on a
     * device.
     */
    private EditText field(String text) {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.setText(text);
        return editText;
    }

    @Test
    public void emailIsCheckedOnlyWhenRequired() {
        EditText bad = field("someone@");
        assertFalse(Validation.isEmailAddress(bad, true, "Enter email"));
        assertEquals("Enter email", bad.getError().toString());
        assertTrue(Validation.isEmailAddress(field("someone@mail.example"), true, "Enter email"));
        // With required false even an incomplete address passes.
        assertTrue(Validation.isEmailAddress(field("someone@"), false, "Enter email"));
    }

    @Test
    public void blankNameFailsWithTheCallersMessage() {
        EditText blank = field("   ");
        // A name of spaces counts as blank.
        assertFalse(Validation.hasValidName(blank, "Enter name"));
        assertEquals("Enter name", blank.getError().toString());
        EditText name = field("Asha");
        assertTrue(Validation.hasValidName(name, "Enter name"));
        // A valid name leaves no error on the field.
        assertNull(name.getError());
    }

    @Test
    public void mobileNumberNeedsTenDigitsOrThirteenWithCode() {
        assertFalse(Validation.isMobileNumber(field("98765"), true));
        assertTrue(Validation.isMobileNumber(field("9876543210"), true));
        // Ten plain digits fail the check that wants a country code; "+91" plus ten digits,
        // thirteen characters, passes.
        assertFalse(Validation.isMobileNumberWithCode(field("9876543210"), true));
        assertTrue(Validation.isMobileNumberWithCode(field("+919876543210"), true));
    }
}
