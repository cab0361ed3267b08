/*
 * Tests the sender-check screen and what follows it: the mobile length check, verified and
 * unverified senders, registering an unknown sender, adding a beneficiary with bank lookup and
 * account verification, and picking a mobile from contacts or the call log. check() types a mobile
 * and presses validate. For an unknown sender an alert's OK leads to DMTRegistrationFragment, and
 * registration plus an OTP lands on DMTAddBenificeryFragment. Device is a ContentProvider whose
 * query returns a MatrixCursor chosen by the URI's authority, which lets the picker test supply
 * its contact and call rows.
 */
package com.mobile.bonrix.esendrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.mobile.bonrix.esendrs.fragments.BenifiListFragment;
import com.mobile.bonrix.esendrs.fragments.DMTAddBenificeryFragment;
import com.mobile.bonrix.esendrs.fragments.DMTValidateFragment;
import com.mobile.bonrix.payonerecharge.fragments.DMTRegistrationFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

public class SenderTest extends AppTestCase {

    private static final String SENDER = "9000000001";

    private View screen() {
        return current().getView();
    }

    /**
     * Drives the check screen the same way for every test, reading the current fragment's view
     * afresh on each call.
     */
    private void check(String mobile) {
        type(screen(), R.id.et_mobile, mobile);
        click(screen(), R.id.btn_validate);
    }

    @Test
    public void mobileOfWrongLengthIsRefused() {
        signIn(RETAILER, PIN);
        // Five digits fail the length check with a toast.
        check("98765");
        assertEquals("Invalid Mobile Number", toast());
    }

    private static final String ERROR_PAGE = "<html><body>Service Unavailable</body></html>";
    private static final String NETWORK_ERROR = "Sorry!! Network Error Please Try Again.";

    @Test
    public void unreadableOrLateValidationRepliesDoNotCrash() {
        signIn(RETAILER, PIN);
        broken.put("validatecustomer", ERROR_PAGE);
        // An unreadable reply keeps the check screen and shows NETWORK_ERROR; the later request
        // started with start() is still pending when the app moves to Bank Details, so its reply
        // must be dropped.
        check(SENDER);
        assertEquals(NETWORK_ERROR, toast());
        assertTrue(current() instanceof DMTValidateFragment);

        broken.clear();
        type(screen(), R.id.et_mobile, SENDER);
        start(screen(), R.id.btn_validate);
        leaveFor(R.id.nav_bank);
        settle();
        assertEquals("Bank Details", title());
    }

    @Test
    public void verifiedSenderOpensTheTabsWithBalancesAndBeneficiaries() throws Exception {
        verifiedSender(SENDER, "Ravi Patel");
        signIn(RETAILER, PIN);
        check(SENDER);
        assertTrue(current() instanceof BenifiListFragment);
        // A verified sender gets three visible tabs and both balances on two lines.
        assertEquals(3, activity.getTabs1().getTabCount());
        assertEquals(View.VISIBLE, activity.getTabs1().getVisibility());
        assertEquals("Monthly Balance = \u20B925000.00\nAvailable Balance = \u20B925000.00",
                ((Button) screen().findViewById(R.id.btn_limit)).getText().toString());
        RecyclerView list = screen().findViewById(R.id.rv_Debit);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void unverifiedSenderIsVerifiedWithANewOtp() throws Exception {
        // CreateAccount makes the sender exist but unverified and sends one OTP; checking the
        // sender from the app must send a fresh code, so the two must differ.
        call("CreateAccount", "mobilenumber=" + SENDER + "&FirstName=Asha&LastName=Patel&benname=Ravi&AccNumber=1&IFSC=SBIN0001");
        String firstOtp = server.lastOtp(SENDER);
        signIn(RETAILER, PIN);
        check(SENDER);
        String otp = server.lastOtp(SENDER);
        assertNotEquals(firstOtp, otp);
        Dialog dialog = dialogWith(R.id.edtotp);

        click(dialog.getWindow().getDecorView(), R.id.btnotpsend);
        assertEquals("Please Enter Valid OTP", toast());

        // btnotpcancel resends, so the code is read from the server again before it is typed.
        click(dialog.getWindow().getDecorView(), R.id.btnotpcancel);
        assertEquals("Otp Resent successfully", toast());
        otp = server.lastOtp(SENDER);

        type(dialog.getWindow().getDecorView(), R.id.edtotp, otp);
        click(dialog.getWindow().getDecorView(), R.id.btnotpsend);
        assertEquals("Otp verify successfully, Wallet opened successfully.", toast());
        assertTrue(current() instanceof BenifiListFragment);
        assertTrue(call("ValidateCustomer", "mobilenumber=" + SENDER).contains("\"Status\":\"True\""));
    }

    /** Checks an unknown sender and takes the dialog's OK to the registration screen. */
    private void openRegistration() {
        check(SENDER);
        // ShadowAlertDialog returns the framework android.app.AlertDialog, which is why this file
        // imports that class rather than the support one.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Customer not found, please register", message(alert));
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Fills every registration field and submits; the state is set by its position in the
     * state_list array, so the name must match an entry exactly.
     */
    private void fillRegistration(String state, String dob) {
        View form = screen();
        type(form, R.id.et_firstname, "Asha");
        type(form, R.id.et_lastname, "Patel");
        type(form, R.id.et_beneficiaryname, "Ravi Patel");
        type(form, R.id.et_pincode, "380001");
        ((Spinner) form.findViewById(R.id.spinner_state)).setSelection(
                java.util.Arrays.asList(activity.getResources().getStringArray(R.array.state_list)).indexOf(state));
        type(form, R.id.et_address, "12 Ashram Road");
        type(form, R.id.et_city, "Ahmedabad");
        type(form, R.id.et_accno, "30001234567");
        type(form, R.id.et_ifsc, "SBIN0001234");
        type(form, R.id.et_benmobile, "9000000099");
        type(form, R.id.et_dob, dob);
        click(form, R.id.btn_submit);
    }

    @Test
    public void unknownSenderRegistersAndVerifiesThenAddsABeneficiary() throws Exception {
        signIn(RETAILER, PIN);
        openRegistration();
        assertTrue(current() instanceof DMTRegistrationFragment);
        assertEquals("Registration", title());
        assertEquals(SENDER, ((EditText) screen().findViewById(R.id.et_mobile)).getText().toString());

        // The checks run in order: the placeholder state is refused first, then an empty date of
        // birth.
        fillRegistration("Select State", "1990/01/01");
        assertEquals("Select State.", toast());
        fillRegistration("Gujarat", "");
        assertEquals("Invalid Date of Birth.", toast());

        fillRegistration("Gujarat", "1990/01/01");
        assertEquals("Customer registered, OTP sent to " + SENDER, toast());
        Dialog dialog = dialogWith(R.id.edtotp);
        type(dialog.getWindow().getDecorView(), R.id.edtotp, server.lastOtp(SENDER));
        click(dialog.getWindow().getDecorView(), R.id.btnotpsend);
        assertEquals("Otp verify successfully, Wallet opened successfully.", toast());
        assertTrue(current() instanceof DMTAddBenificeryFragment);
        assertEquals(SENDER, ((EditText) screen().findViewById(R.id.et_mobile)).getText().toString());
        assertTrue(call("ValidateCustomer", "mobilenumber=" + SENDER).contains("\"Status\":\"True\""));
    }

    @Test
    public void unreadableRegistrationAndOtpRepliesDoNotCrash() throws Exception {
        signIn(RETAILER, PIN);
        openRegistration();
        // A broken createaccount reply must leave the registration screen in place; later, a
        // broken verifycustomer reply to a valid OTP toasts "Otp not verify" and also stays there.
        broken.put("createaccount", ERROR_PAGE);
        fillRegistration("Gujarat", "1990/01/01");
        assertTrue(current() instanceof DMTRegistrationFragment);

        broken.clear();
        fillRegistration("Gujarat", "1990/01/01");
        View otp = dialogWith(R.id.edtotp).getWindow().getDecorView();
        type(otp, R.id.edtotp, server.lastOtp(SENDER));
        broken.put("verifycustomer", ERROR_PAGE);
        click(otp, R.id.btnotpsend);
        assertEquals("Otp not verify", toast());
        assertTrue(current() instanceof DMTRegistrationFragment);
    }

    /** Registers the sender from the app's start and returns the add-beneficiary form it lands on. */
    private View registerThroughTheApp() {
        signIn(RETAILER, PIN);
        openRegistration();
        fillRegistration("Gujarat", "1990/01/01");
        View otp = dialogWith(R.id.edtotp).getWindow().getDecorView();
        type(otp, R.id.edtotp, server.lastOtp(SENDER));
        // Entering the OTP for the new sender lands on the add-beneficiary form, whose view is
        // returned.
        click(otp, R.id.btnotpsend);
        return screen();
    }

    @Test
    public void beneficiaryIsAddedWithABankThatVerifiesTheAccount() throws Exception {
        View form = registerThroughTheApp();
        Spinner banks = form.findViewById(R.id.spinner_bankname);
        // The bank spinner holds 5 entries, with State Bank of India at position 1.
        assertEquals(5, banks.getCount());
        assertEquals("State Bank of India", banks.getItemAtPosition(1));

        // The bank at position 3 needs no account check, so verify is hidden and the name and IFSC
        // are typed by hand; position 1 reverses that and hides the name, IFSC and submit until
        // the account is verified.
        banks.setSelection(3);
        settle();
        assertEquals(View.GONE, form.findViewById(R.id.btn_verify).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.et_benificiaryname).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.et_ifsc).getVisibility());

        banks.setSelection(1);
        settle();
        assertEquals(View.VISIBLE, form.findViewById(R.id.btn_verify).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.et_benificiaryname).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.btn_submit).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.et_ifsc).getVisibility());

        type(form, R.id.et_accountnumber, "30001234567");
        // A successful verify fills in the account holder's name from the server and shows submit.
        click(form, R.id.btn_verify);
        assertEquals("Account verified", toast());
        assertEquals("Ramesh Kumar", ((EditText) form.findViewById(R.id.et_benificiaryname)).getText().toString());
        assertEquals(View.VISIBLE, form.findViewById(R.id.btn_submit).getVisibility());

        click(form, R.id.btn_submit);
        assertEquals("Recipients added successfull", toast());
        assertTrue(current() instanceof BenifiListFragment);
        assertTrue(call("ValidateCustomer", "mobilenumber=" + SENDER).contains("\"BENE_NAME\":\"Ramesh Kumar\""));
    }

    @Test
    public void unreadableBankRepliesAreErrorsAndTheFormStaysUsable() throws Exception {
        View form = registerThroughTheApp();
        Spinner banks = form.findViewById(R.id.spinner_bankname);
        // allbankdetailbyekoapi is read when a bank is picked, so an error page there gives
        // NETWORK_ERROR. A broken verifyaccount reply also gives NETWORK_ERROR and relabels the
        // button "Re-Verify", and a broken addbeneficiary reply gives its own not-added toast.
        broken.put("allbankdetailbyekoapi", ERROR_PAGE);
        banks.setSelection(1);
        settle();
        assertEquals(NETWORK_ERROR, toast());

        broken.clear();
        banks.setSelection(2);
        settle();
        broken.put("verifyaccount", ERROR_PAGE);
        type(form, R.id.et_accountnumber, "50100012345678");
        click(form, R.id.btn_verify);
        assertEquals(NETWORK_ERROR, toast());
        assertEquals("Re-Verify", ((Button) form.findViewById(R.id.btn_verify)).getText().toString());

        broken.put("addbeneficiary", ERROR_PAGE);
        click(form, R.id.btn_submit);
        assertEquals("Recipients not added,Please try again", toast());
    }

    @Test
    public void unknownAccountLeavesNothingToSubmit() throws Exception {
        View form = registerThroughTheApp();
        ((Spinner) form.findViewById(R.id.spinner_bankname)).setSelection(2);
        settle();
        // An account number the server does not know hides both verify and submit, so nothing can
        // be submitted.
        type(form, R.id.et_accountnumber, "11112222");
        click(form, R.id.btn_verify);
        assertEquals(View.GONE, form.findViewById(R.id.btn_verify).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.btn_submit).getVisibility());
    }

    /** Stands in for the device's contacts and call-log providers. */
    public static class Device extends ContentProvider {
        /**
         * Static map from URI authority to the cursor to return; nothing in this file clears it,
         * so each test puts the entries it needs.
         */
        static final Map<String, MatrixCursor> rows = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores projection, selection and order and returns the whole cursor, or null for an
            // authority that has no entry.
            return rows.get(uri.getAuthority());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void mobileIsPickedFromThePhonebookAndTheCallLog() {
        // Contact numbers are expected to be normalised: "+91 98765-43210" fills the field as
        // 9876543210, without the country code, space or dash.
        MatrixCursor contacts = new MatrixCursor(new String[]{"display_name", "data1"});
        contacts.addRow(new Object[]{"Zoe Shah", "+91 98765-43210"});
        contacts.addRow(new Object[]{"Amit Rao", "9123456789"});
        MatrixCursor calls = new MatrixCursor(new String[]{"number", "type", "date", "duration"});
        // Call-log numbers lose the +91 prefix: "+919812345678" becomes 9812345678.
        calls.addRow(new Object[]{"+919812345678", "2", "1700000000000", "30"});
        Device.rows.put("com.android.contacts", contacts);
        Device.rows.put("call_log", calls);
        // The same provider class is registered under both authorities, and query() tells them
        // apart by authority.
        Robolectric.setupContentProvider(Device.class, "com.android.contacts");
        Robolectric.setupContentProvider(Device.class, "call_log");
        signIn(RETAILER, PIN);
        EditText mobile = screen().findViewById(R.id.et_mobile);

        click(screen(), R.id.btn_phonebook);
        ListView names = dialogWith(R.id.EditText01).findViewById(R.id.ListView01);
        assertEquals(2, names.getAdapter().getCount());
        // Item 0 is expected to be Zoe Shah, whose number fills the mobile field.
        names.performItemClick(names.getAdapter().getView(0, null, names), 0, 0);
        assertEquals("9876543210", mobile.getText().toString());

        click(screen(), R.id.btn_calllog);
        ListView log = dialogWith(R.id.ListView01).findViewById(R.id.ListView01);
        assertEquals(1, log.getAdapter().getCount());
        // The call-log row reacts through its LinearLayout01 child rather than through the list's
        // item click.
        log.getAdapter().getView(0, null, log).findViewById(R.id.LinearLayout01).performClick();
        assertEquals("9812345678", mobile.getText().toString());
    }
}
