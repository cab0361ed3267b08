/*
 * Robolectric tests for the money-transfer flow that follows a sender check: the beneficiary list,
 * adding and OTP-verifying beneficiaries, the per-row verify, validate, delete and transfer
 * actions, and the transaction-history tab. A test registers a verified sender on the fake server,
 * signs in and validates the mobile, which lands on BenifiListFragment, whose ViewPager holds the
 * add and history pages. The helpers find rows by laying out the RecyclerView, find pages among
 * the child fragments, and find dialogs by a view id they contain. Failures are caused by putting
 * a reply body under an endpoint key in broken, which is cleared before the next step.
 */
package com.mobile.bonrix.esendrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.bonrix.esendrs.fragments.BenifiListFragment;
import com.mobile.bonrix.esendrs.fragments.DMTAddBenificeryFragment1;
import com.mobile.bonrix.esendrs.fragments.DMTTransactionFragment;
import com.mobile.bonrix.esendrs.fragments.DMTValidateFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class BeneficiaryTest extends AppTestCase {

    /**
     * The sender mobile every test checks; server.lastOtp and the ValidateCustomer calls are keyed
     * by it.
     */
    private static final String SENDER = "9000000001";

    /** Signs in and checks the verified sender, landing on its tabs. */
    private void openSender() throws Exception {
        verifiedSender(SENDER, "Ravi Patel");
        signIn(RETAILER, PIN);
        type(current().getView(), R.id.et_mobile, SENDER);
        click(current().getView(), R.id.btn_validate);
        // Every test built on openSender assumes the check ends on the beneficiary list.
        assertTrue(current() instanceof BenifiListFragment);
    }

    /**
     * Moves the pager to the wanted tab and settles so its page fragment exists, then returns the
     * view of the first child fragment of that class; if there is none, an AssertionError names
     * the class.
     */
    private View page(Class<? extends Fragment> type, int index) {
        ((ViewPager) current().getView().findViewById(R.id.pager)).setCurrentItem(index);
        settle();
        for (Fragment f : current().getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no page " + type);
    }

    /**
     * Rows exist only after layout, so the list is laid out before the layout manager is asked;
     * findViewByPosition gives null for a position with no view.
     */
    private View row(int position) {
        RecyclerView list = current().getView().findViewById(R.id.rv_Debit);
        layOut(list);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * An HTML body where JSON is expected; the screens are expected to report such a reply with
     * NETWORK_ERROR.
     */
    private static final String ERROR_PAGE = "<html><body>Service Unavailable</body></html>";
    private static final String NETWORK_ERROR = "Sorry!! Network Error Please Try Again.";

    @Test
    public void listThatLoadsAfterBackIsDropped() throws Exception {
        verifiedSender(SENDER, "Ravi Patel");
        signIn(RETAILER, PIN);
        type(current().getView(), R.id.et_mobile, SENDER);
        // start() and step() carry validation only as far as showing the list, and its data is
        // still loading when Back is pressed; that late load, also given an empty validatecustomer
        // body, must be dropped so DMTValidateFragment stays current.
        start(current().getView(), R.id.btn_validate);
        step();
        assertTrue(current() instanceof BenifiListFragment);
        broken.put("validatecustomer", "");
        pressBack();
        settle();
        assertTrue(current() instanceof DMTValidateFragment);
    }

    private String beneficiaries() throws Exception {
        // Reads the sender's stored state straight from the server, so tests can check what an
        // action changed there as well as on screen.
        return call("ValidateCustomer", "mobilenumber=" + SENDER);
    }

    private View otpDialog() {
        // Decor view of the latest dialog that holds btnotpsend; the same layout takes an OTP, the
        // PIN and the delete code, so it is found by that button.
        return dialogWith(R.id.btnotpsend).getWindow().getDecorView();
    }

    @Test
    public void listShowsBeneficiariesWithTheirLinksAndBalances() throws Exception {
        openSender();
        View row = row(0);
        assertEquals("Ravi Patel", text(row, R.id.tv_name));
        assertEquals("9000000099", text(row, R.id.tv_number));
        assertEquals("30001234567", text(row, R.id.tv_accnumber));
        assertEquals("SBIN0001234", text(row, R.id.tv_ifsc));
        assertEquals("State Bank of India", text(row, R.id.tv_accnoBank));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_benverify11).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_otpverify11).getVisibility());
        assertTrue(text(current().getView(), R.id.btn_limit).contains("Available Balance = \u20B925000.00"));
    }

    @Test
    public void beneficiaryIsAddedFromTheSecondTabAndVerifiedByOtp() throws Exception {
        openSender();
        // Tab index 1 is the add-beneficiary page, and it comes prefilled with the sender's
        // mobile.
        View form = page(DMTAddBenificeryFragment1.class, 1);
        assertEquals(SENDER, text(form, R.id.et_mobile));
        // Leaving the state spinner on "Select State" must stop the submit with a toast.
        fillBeneficiary(form, "Select State");
        click(form, R.id.btn_submit);
        assertEquals("Select valid state", toast());

        fillBeneficiary(form, "Gujarat");
        // The first real submit gets an error page and must report NETWORK_ERROR; after
        // broken.clear() the same form submits and opens the OTP dialog.
        broken.put("addrecipient", ERROR_PAGE);
        click(form, R.id.btn_submit);
        assertEquals(NETWORK_ERROR, toast());
        broken.clear();
        click(form, R.id.btn_submit);
        assertTrue(toast().startsWith("Beneficiary added"));

        // An empty code is refused with a toast, btnotpcancel resends the code, and a wrong code
        // is refused before the code read from server.lastOtp verifies the new beneficiary.
        click(otpDialog(), R.id.btnotpsend);
        assertEquals("Please Enter Valid OTP", toast());
        click(otpDialog(), R.id.btnotpcancel);
        assertEquals("Otp Resent successfully", toast());
        type(otpDialog(), R.id.edtotp, "000000");
        click(otpDialog(), R.id.btnotpsend);
        assertEquals("Invalid OTP", toast());
        type(otpDialog(), R.id.edtotp, server.lastOtp(SENDER));
        click(otpDialog(), R.id.btnotpsend);
        assertEquals("OTP verified", toast());
        assertTrue(current() instanceof BenifiListFragment);

        // After verification the list reloads with two entries; the new one at position 1 is
        // already OTP-verified, so its verify link is gone.
        RecyclerView list = current().getView().findViewById(R.id.rv_Debit);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Meena Iyer", text(row(1), R.id.tv_name));
        assertEquals("HDFC Bank", text(row(1), R.id.tv_accnoBank));
        assertEquals(View.GONE, row(1).findViewById(R.id.tv_benverify11).getVisibility());
    }

    @Test
    public void rowVerifyAsksForAnOtp() throws Exception {
        openSender();
        // tv_benverify11 takes the OTP route: an empty code is refused, and the sender's latest
        // OTP sets BENE_OTP_VERIFIED on the server, after which the link is hidden on the row.
        row(0).findViewById(R.id.tv_benverify11).performClick();
        settle();
        click(otpDialog(), R.id.btnotpsend);
        assertEquals("Please Enter Valid OTP", toast());
        type(otpDialog(), R.id.edtotp, server.lastOtp(SENDER));
        click(otpDialog(), R.id.btnotpsend);
        assertEquals("Beneficiary verified", toast());
        assertTrue(beneficiaries().contains("\"BENE_OTP_VERIFIED\":true"));
        assertEquals(View.GONE, row(0).findViewById(R.id.tv_benverify11).getVisibility());
    }

    @Test
    public void rowValidateAsksForThePin() throws Exception {
        openSender();
        // tv_otpverify11 reuses the same dialog but asks for the retailer PIN, and the
        // validatebeneficiary request recorded in sent must carry the row's bank name as
        // benbankname.
        row(0).findViewById(R.id.tv_otpverify11).performClick();
        settle();
        click(otpDialog(), R.id.btnotpsend);
        assertEquals("Please Enter Valid PIN", toast());
        type(otpDialog(), R.id.edtotp, PIN);
        click(otpDialog(), R.id.btnotpsend);
        assertEquals("Beneficiary Ravi Patel validated", toast());
        assertEquals("State Bank of India", sent.get("validatebeneficiary").get("benbankname"));
        assertTrue(beneficiaries().contains("\"IS_BENEVERIFIED\":true"));
    }

    @Test
    public void rowDeleteConfirmsThenDeletesWithAnOtp() throws Exception {
        openSender();
        // Delete takes two steps, a yes/no AlertDialog and then an OTP; only after both is the
        // beneficiary gone from the server's list.
        row(0).findViewById(R.id.imagedeletebene).performClick();
        settle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to delete benificiary?", message(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        type(otpDialog(), R.id.edtotp, server.lastOtp(SENDER));
        click(otpDialog(), R.id.btnotpsend);
        assertTrue(ShadowToast.showedToast("Benificiary delete successfull"));
        assertFalse(beneficiaries().contains("Ravi Patel"));
    }

    /**
     * Opens the transfer dialog from the first row's transfer button and returns its decor view,
     * found by the proceed button.
     */
    private View transferDialog() {
        row(0).findViewById(R.id.btntransfer).performClick();
        settle();
        return dialogWith(R.id.dmtbtntfrproceed_dialog).getWindow().getDecorView();
    }

    @Test
    public void transferShowsTheChargeAndLowersTheAvailableBalance() throws Exception {
        openSender();
        View dialog = transferDialog();
        assertEquals("Name: Ravi Patel", text(dialog, R.id.tv_name_dialog));
        click(dialog, R.id.dmtbtntfrproceed_dialog);
        // Proceeding with no amount typed gives the "Valid amount" toast.
        assertEquals("Valid amount", toast());

        // btn_calculate asks for the charge and puts it into the charge field's hint; for 5000 the
        // expected hint is "50.00".
        type(dialog, R.id.dmtedtamnt_dialog, "5000");
        click(dialog, R.id.btn_calculate);
        assertEquals("50.00", ((TextView) dialog.findViewById(R.id.dmtedtamnt_dialog2)).getHint().toString());

        // NEFT is chosen before proceeding, and the log is cleared so assertNoLogHolds can check
        // that the request begun by start() logged nothing containing the account number.
        dialog.findViewById(R.id.radioButtonneft_dialog).performClick();
        ShadowLog.clear();
        start(dialog, R.id.dmtbtntfrproceed_dialog);
        assertNoLogHolds("30001234567");
        // Once the transfer settles, the available balance drops by the amount: 25000.00 - 5000 =
        // 20000.00.
        settle();
        assertTrue(toast().startsWith("Rs 5000.00 sent to Ravi Patel by NEFT"));
        assertTrue(current() instanceof BenifiListFragment);
        assertTrue(((Button) current().getView().findViewById(R.id.btn_limit)).getText().toString()
                .endsWith("Available Balance = \u20B920000.00"));
    }

    @Test
    public void unreadableChargeAndTransferRepliesAreErrors() throws Exception {
        openSender();
        View dialog = transferDialog();
        TextView charge = dialog.findViewById(R.id.dmtedtamnt_dialog2);
        // An unreadable charge reply must leave the hint null rather than set any value; with the
        // server restored, the next calculate gives 50.00.
        broken.put("dmrcharges", ERROR_PAGE);
        type(dialog, R.id.dmtedtamnt_dialog, "5000");
        click(dialog, R.id.btn_calculate);
        assertNull(charge.getHint());

        broken.clear();
        click(dialog, R.id.btn_calculate);
        assertEquals("50.00", charge.getHint().toString());
        broken.put("sendmoney", ERROR_PAGE);
        click(dialog, R.id.dmtbtntfrproceed_dialog);
        // An unreadable sendmoney reply gives NETWORK_ERROR rather than a success toast.
        assertEquals(NETWORK_ERROR, toast());
    }

    @Test
    public void transferAboveTheAvailableBalanceIsRefused() throws Exception {
        openSender();
        View dialog = transferDialog();
        // 30000 is above the 25000.00 available, so the transfer is refused with a toast and the
        // server's SENDER_AVAILBAL stays 25000.00.
        type(dialog, R.id.dmtedtamnt_dialog, "30000");
        click(dialog, R.id.dmtbtntfrproceed_dialog);
        assertEquals("Amount exceeds the available balance of Rs 25000.00", toast());
        assertTrue(beneficiaries().contains("\"SENDER_AVAILBAL\":\"25000.00\""));
    }

    /**
     * Opens the date picker from a field and accepts its preset date with the positive button,
     * then settles so the date is written back.
     */
    private void pickDate(View form, int id) {
        click(form, id);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void transactionsBetweenTwoDatesAreListed() throws Exception {
        openSender();
        // A 1200 IMPS transfer is made directly on the server so the history has exactly one row;
        // field() takes BENE_ID from the ValidateCustomer reply.
        String sent = call("SendMoney", "mobilenumber=" + SENDER + "&recipientid=" + field(beneficiaries(), "BENE_ID")
                + "&tpinno=" + PIN + "&channel=IMPS&amount=1200");
        assertTrue(sent.contains("\"Status\":\"True\""));
        View form = page(DMTTransactionFragment.class, 2);

        // Submit checks the start date and then the end date, and refuses with a toast for each
        // one still missing.
        click(form, R.id.btnSubmit);
        assertEquals("Select start date", toast());
        pickDate(form, R.id.edtStartDT);
        click(form, R.id.btnSubmit);
        assertEquals("Select end date", toast());
        pickDate(form, R.id.edtEndDT);
        ShadowLog.clear();
        click(form, R.id.btnSubmit);
        assertNoLogHolds("30001234567");

        RecyclerView list = form.findViewById(R.id.rv_Debit);
        layOut(list);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Ravi Patel", text(row, R.id.tv_trans_name));
        // The amount is shown with the rupee sign, two decimals and the channel in brackets.
        assertEquals("\u20B91200.00 (IMPS)", text(row, R.id.tv_trans_amount));
        assertTrue(text(row, R.id.tv_trans_status).endsWith(": Success"));
    }

    @Test
    public void transactionsThatFailOrComeAfterBackAreNotShownAsNone() throws Exception {
        openSender();
        View form = page(DMTTransactionFragment.class, 2);
        pickDate(form, R.id.edtStartDT);
        pickDate(form, R.id.edtEndDT);
        // A broken transactionlist reply must give NETWORK_ERROR, not an empty list; a request
        // then left pending by Back must be dropped without a crash.
        broken.put("transactionlist", ERROR_PAGE);
        click(form, R.id.btnSubmit);
        assertEquals(NETWORK_ERROR, toast());

        broken.clear();
        start(form, R.id.btnSubmit);
        pressBack();
        settle();
        assertTrue(current() instanceof DMTValidateFragment);
    }
}
