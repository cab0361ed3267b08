/*
 * Robolectric tests of the login form and the navigation drawer, built on AppTestCase's signIn(),
 * settle(), current(), title() and its `activity` field. One test signs in and checks the
 * credentials kept in AppUtils and the first screen shown. Another submits the form with fields
 * missing and expects field errors and no new activity. The last fires drawer items one after
 * another, checking the fragment and the title after each.
 */
package com.mobile.bonrix.esendrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.mobile.bonrix.esendrs.activity.MainActivity;
import com.mobile.bonrix.esendrs.fragments.BankFragment;
import com.mobile.bonrix.esendrs.fragments.ChangepinFragment;
import com.mobile.bonrix.esendrs.fragments.DMTValidateFragment;
import com.mobile.bonrix.esendrs.utils.AppUtils;

import android.support.design.widget.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestCase {

    @Test
    public void signInOpensMoneyTransfer() {
        signIn(RETAILER, PIN);
        // A successful sign-in is expected to leave the typed mobile number and PIN in AppUtils'
        // static fields.
        assertEquals(RETAILER, AppUtils.RECHARGE_REQUEST_MOBILENO);
        assertEquals(PIN, AppUtils.RECHARGE_REQUEST_PIN);
        assertTrue(current() instanceof DMTValidateFragment);
        assertEquals("Money Transfer", title());
    }

    @Test
    public void emptyFieldsGetTheirErrors() {
        // This test builds its own MainActivity instead of calling signIn(), so the login form is
        // exercised before any sign-in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText mobile = main.findViewById(R.id.et_login_mobile);
        EditText pin = main.findViewById(R.id.et_login_pin);
        // With both fields empty, only the mobile field's error is checked; the PIN check is
        // reached in the next step.
        main.findViewById(R.id.btn_login).performClick();
        assertEquals("Please Enter Mobile Number", mobile.getError().toString());

        // Filling only the mobile number makes the next click stop at the PIN check.
        mobile.setText(RETAILER);
        main.findViewById(R.id.btn_login).performClick();
        assertEquals("Please Enter Pin", pin.getError().toString());
        // No intent was started by either click, so a rejected form stays on the login screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        signIn(RETAILER, PIN);
        NavigationView nav = activity.findViewById(R.id.nav_view);

        nav.getMenu().performIdentifierAction(R.id.nav_bank, 0);
        settle();
        assertTrue(current() instanceof BankFragment);
        assertEquals("Bank Details", title());

        // Going from Bank Details straight to Change PIN checks that one drawer screen replaces
        // another.
        nav.getMenu().performIdentifierAction(R.id.nav_changepin, 0);
        settle();
        assertTrue(current() instanceof ChangepinFragment);
        assertEquals("Change PIN", title());

        // Returning to Money Transfer shows the drawer can reopen the screen that sign-in first
        // showed.
        nav.getMenu().performIdentifierAction(R.id.nav_moneytransfer, 0);
        settle();
        assertTrue(current() instanceof DMTValidateFragment);
        assertEquals("Money Transfer", title());
    }
}
