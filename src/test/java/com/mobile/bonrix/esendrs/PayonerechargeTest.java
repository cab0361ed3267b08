/*
 * Runs the same flows against the screens in the payonerecharge package, each shown directly with
 * show() inside the activity. Those screens take the retailer mobile, PIN and sender mobile from
 * static fields on that package's AppUtils. The @Before method sets them and clears the static
 * beneficiary list, so values from an earlier test cannot carry over. The tests cover bank
 * details, PIN change, the beneficiary rows and their adapter, late or unreadable replies, and
 * adding a beneficiary.
 */
package com.mobile.bonrix.esendrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mobile.bonrix.esendrs.model.BenificiaryListModel;
import com.mobile.bonrix.payonerecharge.adapter.BenificiaryListAdapter;
import com.mobile.bonrix.payonerecharge.fragments.BankFragment;
import com.mobile.bonrix.payonerecharge.fragments.BenifiListFragment;
import com.mobile.bonrix.payonerecharge.fragments.ChangepinFragment;
import com.mobile.bonrix.payonerecharge.fragments.DMTAddBenificeryFragment1;
import com.mobile.bonrix.payonerecharge.fragments.DMTTransactionFragment;
import com.mobile.bonrix.payonerecharge.fragments.DMTValidateFragment;
import com.mobile.bonrix.payonerecharge.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The payonerecharge copy of the screens, opened in the app's navigation screen with that copy's sign-in state. */
public class PayonerechargeTest extends AppTestCase {

    private static final String SENDER = "9000000001";
    private static final String ERROR_PAGE = "<html><body>Service Unavailable</body></html>";
    private static final String NETWORK_ERROR = "Sorry!! Network Error Please Try Again.";

    /**
     * Static fields outlive a single test, so they are reset before each one; the cached
     * beneficiary list is emptied so that rows come only from the server.
     */
    @Before
    public void signInThisCopy() {
        AppUtils.RECHARGE_REQUEST_MOBILENO = RETAILER;
        AppUtils.RECHARGE_REQUEST_PIN = PIN;
        AppUtils.MOBILE = SENDER;
        AppUtils.benificiaryListModels.clear();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private View screen() {
        return current().getView();
    }

    private View otpDialog() {
        return dialogWith(R.id.btnotpsend).getWindow().getDecorView();
    }

    @Test
    public void bankDetailsLoadAndAnUnreadableReplyShowsDashes() {
        signIn(RETAILER, PIN);
        show(new BankFragment());
        settle();
        assertEquals("State Bank of India", text(screen(), R.id.tv_bank1));

        // With an error page under bankdetails, a newly shown fragment must show dashes rather
        // than the earlier details.
        broken.put("bankdetails", ERROR_PAGE);
        show(new BankFragment());
        settle();
        assertEquals("-", text(screen(), R.id.tv_bank1));
    }

    /**
     * Shows a new change-PIN screen each time, submits both fields and accepts the confirm dialog,
     * leaving the request pending until the caller settles.
     */
    private void changePin(String oldPin, String newPin) {
        show(new ChangepinFragment());
        type(screen(), R.id.et_oldpin, oldPin);
        type(screen(), R.id.et_newpin, newPin);
        click(screen(), R.id.btn_submit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void newPinIsSavedWholeAndALateReplyIsDropped() {
        signIn(RETAILER, PIN);
        changePin(PIN, "567890");
        // All six digits of the new PIN must be saved.
        settle();
        assertEquals("567890", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString(AppUtils.PASSWORD_PREFERENCE, null));

        // The static PIN is moved to the new value so that the next change's old-PIN check passes;
        // that change is left unfinished when the test moves to Money Transfer, and its late reply
        // must not disturb the new screen.
        AppUtils.RECHARGE_REQUEST_PIN = "567890";
        changePin("567890", "4321");
        leaveFor(R.id.nav_moneytransfer);
        settle();
        assertEquals("Money Transfer", title());
    }

    private View row(int position) {
        RecyclerView list = screen().findViewById(R.id.rv_Debit);
        layOut(list);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void rowsValidateWithTheBankNameResendAndDelete() throws Exception {
        verifiedSender(SENDER, "Ravi Patel");
        signIn(RETAILER, PIN);
        show(new BenifiListFragment());
        settle();

        // PIN validation from a row must send the row's bank name with the request.
        row(0).findViewById(R.id.tv_otpverify11).performClick();
        settle();
        type(otpDialog(), R.id.edtotp, PIN);
        click(otpDialog(), R.id.btnotpsend);
        assertEquals("Beneficiary Ravi Patel validated", toast());
        assertEquals("State Bank of India", sent.get("validatebeneficiary").get("benbankname"));

        // With this body under resendotp, the verify link is expected to toast "Otp  Resent
        // Failed", with the two spaces the screen shows.
        broken.put("resendotp", "{\"Status\":\"True\",\"Message\":\"OTP sent\"}");
        row(0).findViewById(R.id.tv_benverify11).performClick();
        settle();
        assertEquals("Otp  Resent Failed", toast());

        broken.clear();
        row(0).findViewById(R.id.btntransfer).performClick();
        settle();
        View transfer = dialogWith(R.id.dmtbtntfrproceed_dialog).getWindow().getDecorView();
        // A 500 transfer on the default IMPS channel; focus is put on the amount field, and the
        // log is checked for the account number while the request is still pending.
        type(transfer, R.id.dmtedtamnt_dialog, "500");
        transfer.findViewById(R.id.dmtedtamnt_dialog).requestFocus();
        ShadowLog.clear();
        start(transfer, R.id.dmtbtntfrproceed_dialog);
        assertNoLogHolds("30001234567");
        settle();
        assertTrue(toast().startsWith("Rs 500.00 sent to Ravi Patel by IMPS"));

        // Delete confirms, then takes the OTP; afterwards the server's BENEFICIARY_DATA must be an
        // empty array.
        row(0).findViewById(R.id.imagedeletebene).performClick();
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        type(otpDialog(), R.id.edtotp, server.lastOtp(SENDER));
        click(otpDialog(), R.id.btnotpsend);
        assertTrue(ShadowToast.showedToast("Benificiary delete successfull"));
        assertTrue(call("ValidateCustomer", "mobilenumber=" + SENDER).contains("\"BENEFICIARY_DATA\":[]"));
    }

    /**
     * Builds a row model with fixed details; verified sets the OTP flag and the beneficiary flag
     * together.
     */
    private BenificiaryListModel beneficiary(String id, boolean verified) {
        BenificiaryListModel model = new BenificiaryListModel();
        model.setBENE_ID(id);
        model.setBENE_NAME("Ravi Patel");
        model.setBENE_MOBILENO("9000000099");
        model.setBANK_ACCOUNTNO("30001234567");
        model.setBANKIFSC_CODE("SBIN0001234");
        model.setBENE_BANKNAME("State Bank of India");
        model.setBENE_OTP_VERIFIED(verified);
        model.setIS_BENEVERIFIED(verified);
        return model;
    }

    @Test
    public void rowReusedForAVerifiedBeneficiaryHidesItsLinks() {
        signIn(RETAILER, PIN);
        // Binding one holder first to an unverified row and then to a verified one checks that
        // each bind sets visibility both ways: links shown for row 0 must be hidden on the same
        // view for row 1.
        BenificiaryListAdapter adapter = new BenificiaryListAdapter(
                new ArrayList<>(Arrays.asList(beneficiary("1", false), beneficiary("2", true))), activity);
        BenificiaryListAdapter.CreditHolder holder = adapter.onCreateViewHolder(new RecyclerView(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.tv_benverify11).getVisibility());
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.tv_benverify11).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.tv_otpverify11).getVisibility());
    }

    @Test
    public void listThatLoadsAfterTheScreenIsLeftIsDropped() throws Exception {
        verifiedSender(SENDER, "Ravi Patel");
        signIn(RETAILER, PIN);
        // An empty validatecustomer body is still pending when the screen is left, so the late
        // load must neither crash nor pull the app back.
        broken.put("validatecustomer", "");
        show(new BenifiListFragment());
        leaveFor(R.id.nav_moneytransfer);
        settle();
        assertEquals("Money Transfer", title());
    }

    /**
     * Accepts the preset date in the start picker and then the end picker, settling after each.
     */
    private void pickDates(View form) {
        for (int id : new int[]{R.id.edtStartDT, R.id.edtEndDT}) {
            click(form, id);
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
        }
    }

    @Test
    public void transactionsThatFailOrComeAfterLeavingAreNotShownAsNone() {
        signIn(RETAILER, PIN);
        show(new DMTTransactionFragment());
        View form = screen();
        pickDates(form);
        broken.put("transactionlist", ERROR_PAGE);
        click(form, R.id.btnSubmit);
        assertEquals(NETWORK_ERROR, toast());

        broken.clear();
        start(form, R.id.btnSubmit);
        leaveFor(R.id.nav_moneytransfer);
        settle();
        assertEquals("Money Transfer", title());
    }

    @Test
    public void unreadableOrLateValidationRepliesDoNotCrash() {
        signIn(RETAILER, PIN);
        show(new DMTValidateFragment());
        // An unreadable validation reply gives NETWORK_ERROR; a request then started with start()
        // and left for Bank Details must not crash when it ends.
        broken.put("validatecustomer", ERROR_PAGE);
        type(screen(), R.id.et_mobile, SENDER);
        click(screen(), R.id.btn_validate);
        assertEquals(NETWORK_ERROR, toast());

        broken.clear();
        start(screen(), R.id.btn_validate);
        leaveFor(R.id.nav_bank);
        settle();
        assertEquals("Bank Details", title());
    }

    @Test
    public void addedBeneficiaryKeepsItsStateAndTheOtpDialogAfterAWrongOtp() throws Exception {
        verifiedSender(SENDER, "Ravi Patel");
        signIn(RETAILER, PIN);
        show(new DMTAddBenificeryFragment1());
        View form = screen();
        // The state picked from the spinner must reach addrecipient as state, and a wrong OTP must
        // keep both the form and the dialog open so the right code can still be entered.
        fillBeneficiary(form, "Andhra Pradesh");
        broken.put("addrecipient", ERROR_PAGE);
        click(form, R.id.btn_submit);
        assertEquals(NETWORK_ERROR, toast());

        broken.clear();
        click(form, R.id.btn_submit);
        assertEquals("Andhra Pradesh", sent.get("addrecipient").get("state"));
        type(otpDialog(), R.id.edtotp, "000000");
        click(otpDialog(), R.id.btnotpsend);
        assertEquals("Invalid OTP", toast());
        assertTrue(current() instanceof DMTAddBenificeryFragment1);
        type(otpDialog(), R.id.edtotp, server.lastOtp(SENDER));
        click(otpDialog(), R.id.btnotpsend);
        assertEquals("OTP verified", toast());
        assertTrue(current() instanceof BenifiListFragment);
    }
}
