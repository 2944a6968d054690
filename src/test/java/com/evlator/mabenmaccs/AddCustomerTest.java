/*
 * Robolectric tests of the add-customer form, each run after a real login against a fresh local
 * API server. They type into fields, tap buttons and date pickers, then check the Toasts, the
 * field contents, or the customer JSON the server recorded. Server answers reach the app through
 * the main looper, so submit tests wait with waitFor. Checks that fire on typing or on a change of
 * focus are asserted right away.
 */
package com.evlator.mabenmaccs;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.evlator.mabenmaccs.entities.VerhoeffAlgorithm;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddCustomerTest extends AppTestBase {

    /**
     * checksWhileTypingClearWrongInput asserts that this number passes validateVerhoeff, so any
     * replacement must also carry a valid Verhoeff check digit, or the form will clear it.
     */
    static final String AADHAAR = "497615238903";

    private View form;

    @Before
    public void logInAndOpenTheForm() throws Exception {
        // User 10234 with this password must exist in stubs/users.json; the stored customer's
        // Branchid 12 and Userid 10234 come from that entry through the login.
        form = openForm(login("10234", "anita@123")).getView();
    }

    /** Picks a date yearsFromNow and daysFromNow away in the picker that button opens; returns it as shown. */
    static String pickDate(View form, int button, int yearsFromNow, int daysFromNow) {
        View picker = form.findViewById(button);
        picker.performClick();
        // The form is expected to disable the button while its dialog is open and to enable it
        // again once a date is set, so a second tap cannot open a second picker.
        assertFalse(picker.isEnabled());
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar date = Calendar.getInstance();
        date.add(Calendar.YEAR, yearsFromNow);
        // Years are added first and then days, so yearsFromNow -18 with daysFromNow 1 gives a date
        // one day short of 18 years ago.
        date.add(Calendar.DAY_OF_MONTH, daysFromNow);
        dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the dialog's listener posted to the main looper, so the form's fields have
        // been updated before the caller reads them.
        shadowOf(getMainLooper()).idle();
        assertTrue(picker.isEnabled());
        // US MM/dd/yyyy is the text the form is expected to show in txtDOB;
        // pickersFillTheDatesAndTheAgeFromEighteenOn compares the two directly.
        return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(date.getTime());
    }

    /** Fills every field a valid customer needs, with a date of birth 30 years back. */
    static String fill(View form, String mobile) {
        type(form, R.id.txtCustomerName, "Priya Das");
        type(form, R.id.txtAddress, "12 MG Road, Kochi");
        type(form, R.id.txtPincode, "682001");
        type(form, R.id.txtMobileNo, mobile);
        type(form, R.id.txtNetincome, "25000");
        type(form, R.id.txtLoanRequirement, "50000");
        type(form, R.id.txtbranch, "Kochi");
        type(form, R.id.txtAadharNo, AADHAAR);
        // Exactly 30 years back, with no day offset, so the stored Age is asserted to be 30.
        return pickDate(form, R.id.imgbtnCalender, -30, 0);
    }

    @Test
    public void validCustomerIsStoredWithTheLoginAndTheFormCleared() throws Exception {
        String dob = fill(form, "9876543210");
        form.findViewById(R.id.rdbtnFemale).performClick();
        form.findViewById(R.id.btnSubmit).performClick();
        // The Toast appears only after the server's answer has been delivered on the main looper,
        // so the test waits for it instead of asserting at once.
        waitFor(() -> "Successfully added".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(1, api.customers().size());
        JsonObject stored = api.customers().get(0);
        assertEquals(12, stored.get("Branchid").getAsInt());
        assertEquals(10234, stored.get("Userid").getAsInt());
        assertEquals("Priya Das", stored.get("Custname").getAsString());
        assertEquals(30, stored.get("Age").getAsInt());
        // With the Female radio button checked, the stored Gender is expected to be 2.
        assertEquals(2, stored.get("Gender").getAsInt());
        assertEquals("9876543210", stored.get("Mobile").getAsString());
        assertEquals("12 MG Road, Kochi", stored.get("Address").getAsString());
        assertEquals(682001, stored.get("Pincode").getAsInt());
        assertEquals(25000, stored.get("NetIncome").getAsInt());
        assertEquals(50000, stored.get("LoanVal").getAsInt());
        assertEquals(dob, stored.get("dob").getAsString());
        assertEquals(AADHAAR, stored.get("aadharno").getAsString());
        assertEquals(1, stored.get("flagstatus").getAsInt());
        // After a successful add, the form is expected to empty these fields, including the
        // derived age.
        assertEquals("", text(form, R.id.txtCustomerName));
        assertEquals("", text(form, R.id.txtMobileNo));
        assertEquals("", text(form, R.id.txtAge));
    }

    @Test
    public void refusedOrIncompleteCustomersKeepTheirInput() throws Exception {
        fill(form, "9876543210");
        type(form, R.id.txtAddress, "");
        form.findViewById(R.id.btnSubmit).performClick();
        // An empty address is caught before any request is made, so the Toast is already there
        // when the click returns.
        assertEquals("Please fill all mandatory fields", ShadowToast.getTextOfLatestToast());

        type(form, R.id.txtAddress, "12 MG Road, Kochi");
        type(form, R.id.txtNetincome, "");
        // The same text would still be the latest Toast from the first refusal, so clearing it
        // first makes the second assertion prove that a new Toast was shown.
        ShadowToast.reset();
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please fill all mandatory fields", ShadowToast.getTextOfLatestToast());

        type(form, R.id.txtNetincome, "25000");
        form.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> api.customers().size() == 1 && "Successfully added".equals(ShadowToast.getTextOfLatestToast()));

        // The successful add cleared the form, so it is filled again with the same mobile number.
        // The server answers status code 2 for a duplicate mobile, and the app is expected to show
        // that message and keep what was typed.
        fill(form, "9876543210");
        form.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> "A customer with this mobile number already exists".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, api.customers().size());
        assertEquals("Priya Das", text(form, R.id.txtCustomerName));
    }

    @Test
    public void leavingTheScreenBeforeTheAnswerKeepsTheAppRunning() throws Exception {
        fill(form, "9876543210");
        form.findViewById(R.id.btnSubmit).performClick();
        // The activity is destroyed while the request is still in flight, so the answer arrives
        // for a screen that no longer exists.
        screen.pause().stop().destroy();
        // This proves the request reached the server before the activity was torn down.
        waitFor(() -> api.customers().size() == 1);
        long answered = System.currentTimeMillis() + 500;
        // waitFor keeps idling the main looper for another half second of wall-clock time. The
        // late callback therefore runs, and any exception it throws surfaces through idle and
        // fails the test.
        waitFor(() -> System.currentTimeMillis() > answered);
    }

    /** Focuses the field, then moves focus away from it, as a tap on another field would. */
    private void leave(int id) {
        form.findViewById(id).requestFocus();
        // Focus moves to txtCustomerName, so this helper cannot be used to leave that field
        // itself.
        form.findViewById(R.id.txtCustomerName).requestFocus();
    }

    @Test
    public void checksWhileTypingClearWrongInput() {
        assertTrue(VerhoeffAlgorithm.validateVerhoeff(AADHAAR));
        // This string differs from AADHAAR in one digit only (6 becomes 7), a single-digit error
        // that the Verhoeff check is built to catch.
        assertFalse(VerhoeffAlgorithm.validateVerhoeff("497715238903"));
        // The second value is AADHAAR without its final digit: 11 digits, which the form is
        // expected to reject on leaving the field as well.
        for (String wrong : new String[]{"497715238903", "49761523890"}) {
            type(form, R.id.txtAadharNo, wrong);
            leave(R.id.txtAadharNo);
            assertEquals("", text(form, R.id.txtAadharNo));
        }
        type(form, R.id.txtAadharNo, AADHAAR);
        leave(R.id.txtAadharNo);
        assertEquals(AADHAAR, text(form, R.id.txtAadharNo));

        type(form, R.id.txtPanNo, "ABCDE1234F");
        assertEquals("ABCDE1234F", text(form, R.id.txtPanNo));
        type(form, R.id.txtPanNo, "ABCDE12345");
        // A PAN whose tenth character is a digit is expected to be cleared while it is typed, and
        // a Toast is shown.
        assertEquals("", text(form, R.id.txtPanNo));
        assertEquals("Enter Valid PAN Card No", ShadowToast.getTextOfLatestToast());

        type(form, R.id.txtPincode, "682001");
        assertEquals("682001", text(form, R.id.txtPincode));
        // A pincode starting with 0 is cleared at once, while a pincode that is too short, like
        // 6820, is only cleared when focus leaves the field.
        type(form, R.id.txtPincode, "082001");
        assertEquals("", text(form, R.id.txtPincode));
        type(form, R.id.txtPincode, "6820");
        leave(R.id.txtPincode);
        assertEquals("", text(form, R.id.txtPincode));

        for (int id : new int[]{R.id.txtMobileNo, R.id.txtNetincome, R.id.txtLoanRequirement}) {
            // Typing a lone 0 into mobile, net income or loan requirement is expected to clear the
            // field immediately.
            type(form, id, "0");
            assertEquals("", text(form, id));
        }
    }

    @Test
    public void pickersFillTheDatesAndTheAgeFromEighteenOn() {
        String dob = pickDate(form, R.id.imgbtnCalender, -18, 0);
        assertEquals(dob, text(form, R.id.txtDOB));
        // A birth date exactly 18 years back yields an age of 18.
        assertEquals("18", text(form, R.id.txtAge));

        // One day short of 18 years gives 17 years and 364 days, so the age is left empty and a
        // Toast is shown.
        pickDate(form, R.id.imgbtnCalender, -18, 1);
        assertEquals("", text(form, R.id.txtAge));
        assertEquals("Age can't be less than 18", ShadowToast.getTextOfLatestToast());

        String followUp = pickDate(form, R.id.imgbtnfud, 1, 0);
        assertEquals(followUp, text(form, R.id.txtfud));
        form.findViewById(R.id.imgbtnfud).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The follow-up picker must not allow past dates: its minimum is expected to be no earlier
        // than one minute before now, and the minute allows for the time the test takes to run.
        assertTrue(dialog.getDatePicker().getMinDate() > System.currentTimeMillis() - 60000);
    }

    @Test
    public void genderAndHonorificFollowEachOther() {
        RadioButton female = form.findViewById(R.id.rdbtnFemale);
        Spinner honorific = form.findViewById(R.id.spinner_honorific);
        female.performClick();
        // Choosing honorific position 1 is expected to uncheck Female; the idle lets the spinner's
        // selection listener run.
        honorific.setSelection(1);
        shadowOf(getMainLooper()).idle();
        assertFalse(female.isChecked());

        form.findViewById(R.id.rdbtnMale).performClick();
        shadowOf(getMainLooper()).idle();
        // Checking Male is expected to move the honorific back to position 0.
        assertEquals(0, honorific.getSelectedItemPosition());
    }

    @Test
    public void clearEmptiesTheForm() {
        fill(form, "9876543210");
        form.findViewById(R.id.btnClear).performClick();

        for (int id : new int[]{R.id.txtCustomerName, R.id.txtAddress, R.id.txtPincode, R.id.txtMobileNo,
                R.id.txtNetincome, R.id.txtLoanRequirement, R.id.txtAadharNo, R.id.txtAge}) {
            assertEquals("", text(form, id));
        }
        // Clear is expected to reset the date of birth to today's date rather than blank it.
        assertEquals(new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(Calendar.getInstance().getTime()), text(form, R.id.txtDOB));
    }
}
