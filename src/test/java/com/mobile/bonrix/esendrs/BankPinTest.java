/*
 * Robolectric tests for the bank-details and change-PIN screens, driven through the shared
 * AppTestCase helpers that sign in, open navigation items, type, click and let pending work finish
 * with settle(). Each test signs in first, because these screens act for the signed-in retailer.
 * The change-PIN tests then walk through the confirm dialog, the reply dialog and the return to
 * MainActivity, in that order. The last test calls GetRequest directly and records whichever
 * OnResponse callback fires in a shared two-slot array.
 */
package com.mobile.bonrix.esendrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.bonrix.esendrs.activity.MainActivity;
import com.mobile.bonrix.esendrs.interfaces.OnResponse;
import com.mobile.bonrix.esendrs.utils.AppUtils;
import com.mobile.bonrix.esendrs.webservices.GetRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class BankPinTest extends AppTestCase {

    /**
     * Reads a view's current text by id; the cast throws ClassCastException if the id belongs to a
     * view that is not a TextView.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void bankDetailsShowTheServersAccount() {
        signIn(RETAILER, PIN);
        open(R.id.nav_bank);
        assertEquals("State Bank of India", text(R.id.tv_bank1));
        assertEquals("30099887766", text(R.id.tv_accname));
        assertTrue(text(R.id.tv_accnum1).contains("IFSC SBIN0000001"));
    }

    @Test
    public void refusedBankDetailsShowDashes() {
        // Signing in with "9999" instead of PIN gets the bank request refused, so both fields are
        // expected to fall back to a dash rather than show any account.
        signIn(RETAILER, "9999");
        open(R.id.nav_bank);
        assertEquals("-", text(R.id.tv_bank1));
        assertEquals("-", text(R.id.tv_accname));
    }

    /**
     * Returns the newest dialog Robolectric has recorded, cast to the support AlertDialog; the
     * change-PIN steps rely on each stage opening a new dialog, so this moves forward with them.
     */
    private AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Fills both PIN fields inside the container and presses submit; bad input sets an error on a
     * field, while valid input opens a confirm dialog.
     */
    private void changePin(String oldPin, String newPin) {
        type(activity.findViewById(R.id.container), R.id.et_oldpin, oldPin);
        type(activity.findViewById(R.id.container), R.id.et_newpin, newPin);
        click(activity.findViewById(R.id.container), R.id.btn_submit);
    }

    @Test
    public void changedPinSignsInAndTheOldOneIsRefused() throws Exception {
        signIn(RETAILER, PIN);
        open(R.id.nav_changepin);
        changePin(PIN, "567890");
        AlertDialog confirm = latestAlert();
        // The confirm text masks the old PIN as four stars and shows the new one in full, e.g.
        // "Chgpin **** 567890".
        assertEquals("Chgpin **** 567890", message(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle() lets the change request finish; without it latestAlert() would still return the
        // confirm dialog instead of the reply.
        settle();

        AlertDialog info = latestAlert();
        assertEquals("Your PIN change successfully", message(info).trim());
        info.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // OK on the reply must both start MainActivity and finish this activity, and the new PIN
        // must be stored in default shared preferences under PASSWORD_PREFERENCE.
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("567890", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString(AppUtils.PASSWORD_PREFERENCE, null));

        // Signing in with the new PIN must load the bank details, while the direct BankList call
        // is expected to be refused with the invalid-PIN message.
        signIn(RETAILER, "567890");
        open(R.id.nav_bank);
        assertEquals("State Bank of India", text(R.id.tv_bank1));
        assertTrue(call("BankList", "").contains("Invalid retailer mobile number or PIN"));
    }

    @Test
    public void pinChangeThatEndsAfterTheScreenIsLeftIsDropped() {
        signIn(RETAILER, PIN);
        open(R.id.nav_changepin);
        changePin(PIN, "5678");
        // The change is confirmed but the screen is left for Money Transfer before settle(), so
        // the reply arrives late; the new screen must stay and no password may be saved.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        leaveFor(R.id.nav_moneytransfer);
        settle();
        assertEquals("Money Transfer", title());
        assertNull(PreferenceManager.getDefaultSharedPreferences(activity).getString(AppUtils.PASSWORD_PREFERENCE, null));
    }

    @Test
    public void wrongOldPinAndEmptyNewPinGetTheirErrors() {
        signIn(RETAILER, PIN);
        open(R.id.nav_changepin);
        EditText oldPin = activity.findViewById(R.id.et_oldpin);
        EditText newPin = activity.findViewById(R.id.et_newpin);

        // An old PIN that differs from the signed-in one ("0000" here) is rejected on et_oldpin
        // itself.
        changePin("0000", "5678");
        assertEquals("Please Enter Correct Pin", oldPin.getError().toString());

        // With the right old PIN and an empty new one, the error moves to et_newpin and no dialog
        // is shown at all.
        changePin(PIN, "");
        assertEquals("Please Enter Pin", newPin.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The reply shape GetRequest is asked to turn the JSON into. */
    public static class Reply {
        /**
         * Named with capitals as in the reply's JSON keys; the assertions read them back as "True"
         * and "Bank details".
         */
        String Status;
        String Message;
    }

    @Test
    public void getRequestHandsTheReplyOrTheFailureToItsCaller() throws Exception {
        // Slot 0 takes the parsed reply from onSuccess and slot 1 the error text from onFailure;
        // the anonymous class can only capture an effectively final local, but it can still write
        // into the array.
        final Object[] got = new Object[2];
        OnResponse<Reply> onResponse = new OnResponse<Reply>() {
            @Override
            public void onSuccess(Reply response) {
                got[0] = response;
            }

            @Override
            public void onFailure(String error) {
                got[1] = error;
            }
        };
        JSONObject params = new JSONObject().put("MobileNo", RETAILER).put("PinNo", PIN);
        new GetRequest<Reply>().toGetRequest(RuntimeEnvironment.getApplication(), AppUtils.RECHARGE_REQUEST_URL1 + "BankDetails",
                params, Reply.class, onResponse);
        settle();
        assertEquals("True", ((Reply) got[0]).Status);
        assertEquals("Bank details", ((Reply) got[0]).Message);

        // The second request goes to RECHARGE_REQUEST_URL with null params, and the test only
        // requires that onFailure is reached with a non-null error.
        new GetRequest<Reply>().toGetRequest(RuntimeEnvironment.getApplication(), AppUtils.RECHARGE_REQUEST_URL + "Mob=" + RETAILER,
                null, Reply.class, onResponse);
        settle();
        assertTrue(got[1] != null);
    }

}
