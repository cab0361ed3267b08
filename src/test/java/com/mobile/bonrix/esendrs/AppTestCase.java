/*
 * Base class for Robolectric tests that drive the real activities against a local DmtServer, a new
 * one for each test. The JVM HTTP proxy properties send the app's plain-http requests to that
 * server, so its fixed URLs need no change. AsyncTask work waits in a paused executor, so each
 * test decides when calls run: settle drains everything, step runs one round, and start or
 * leaveFor let the UI move on while calls wait. Every call's query lands in sent, and entries in
 * broken replace the reply for a call name.
 */
package com.mobile.bonrix.esendrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobile.bonrix.esendrs.activity.BaseNavigationActivity;
import com.mobile.bonrix.esendrs.activity.MainActivity;
import com.mobile.bonrix.esendrs.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dmtserver.DmtServer;

/**
 * Helper of the job tests: a fresh stand-in server (stubs/) per test, reached through the JVM
 * proxy settings as the app's URLs are written, and the app driven from MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * The retailer number the server accepts. Tests sign in with it and PIN, and call() sends both
     * on every direct request.
     */
    protected static final String RETAILER = DmtServer.RETAILER_MOBILE;
    protected static final String PIN = "1234";

    protected DmtServer server;
    /**
     * Set by signIn. The helpers that reach views, menus or fragments read it, so they fail if
     * used before sign-in.
     */
    protected BaseNavigationActivity activity;
    /**
     * Holds AsyncTask background work until a helper runs it, so nothing reaches the server on its
     * own.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    /** The last query each call (lower-case name) brought to the server. */
    protected final Map<String, Map<String, String>> sent = new ConcurrentHashMap<>();
    /** Replies a failing server gives instead of the stand-in's, by call name (an error page, a cut reply). */
    protected final Map<String, String> broken = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws Exception {
        // The proxy setting below uses whatever port() reports, not the number passed here.
        server = new DmtServer(0) {
            @Override
            protected String call(String op, Map<String, String> q) {
                // Replaces any earlier query for the same call name, so only the latest is kept.
                // Calls in broken are recorded too.
                sent.put(op, q);
                // A broken reply is returned as written, and super.call never runs for that call.
                return broken.containsKey(op) ? broken.get(op) : super.call(op, q);
            }
        };
        // Every plain-http URL connection in this JVM, the app's and call()'s alike, now goes to
        // the local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // Robolectric's paused AsyncTask shadow submits background work to this executor instead
        // of running it at once.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // These static fields outlive a single test, so each test starts with them cleared.
        AppUtils.RECHARGE_REQUEST_MOBILENO = "";
        AppUtils.RECHARGE_REQUEST_PIN = "";
        AppUtils.MOBILE = "";
        AppUtils.benificiaryListModels.clear();
    }

    @After
    public void stopServer() {
        // Clearing the properties keeps later tests from routing through a stopped server's port.
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Runs the main looper and the AsyncTasks until nothing is left to do. */
    protected void settle() {
        // Alternates main-looper idling with running queued background work, because a reply
        // handled on the main thread can start another call. It stops as soon as a round finds no
        // background work, or after 100 rounds if calls keep chaining.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (background.runAll() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
    }

    /** Signs in from MainActivity and returns the navigation screen it opens. */
    protected BaseNavigationActivity signIn(String mobile, String pin) {
        // setup takes MainActivity through create, start and resume, so its views exist before
        // typing.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.et_login_mobile)).setText(mobile);
        ((EditText) main.findViewById(R.id.et_login_pin)).setText(pin);
        main.findViewById(R.id.btn_login).performClick();
        // Robolectric only records the started Intent without launching it, so the test builds the
        // next activity from it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("sign-in opens the navigation screen", next);
        assertEquals(BaseNavigationActivity.class.getName(), next.getComponent().getClassName());
        // Built from the recorded Intent. settle then lets the first screen's startup calls
        // finish.
        activity = Robolectric.buildActivity(BaseNavigationActivity.class, next).setup().get();
        settle();
        return activity;
    }

    /** Opens a screen of the drawer and settles. */
    protected void open(int item) {
        leaveFor(item);
        settle();
    }

    /** Opens a screen of the drawer while the calls already made are still running. */
    protected void leaveFor(int item) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Choosing the item only queues the fragment transaction. Idling commits it and runs the
        // new screen's onResume, while its background calls wait in the paused executor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks and lets the screen start its call, but not finish it. */
    protected void start(View root, int id) {
        root.findViewById(id).performClick();
        // Idling runs the click's UI work and queues its AsyncTask without letting it reach the
        // server.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the calls already started finish, but not the calls their replies start. */
    protected void step() {
        // runAll runs only the work queued now. Replies delivered by the idle may queue new calls,
        // which wait for the next step.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void pressBack() {
        // Calls onBackPressed directly, then idles so any pending fragment change is committed
        // before the test checks.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a screen in the container, as the app's own fragments open one another; its calls start. */
    protected void show(Fragment fragment) {
        // The same replace without a back-stack entry that BaseNavigationActivity uses. Idling
        // commits it and runs the new fragment's onResume.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Fragment current() {
        // The fragment the container holds right now, or null if it holds none.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected String title() {
        // The toolbar title, as set by the last screen that resumed.
        return activity.getTextViewToolBarTitle().getText().toString();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Only sets the text. No click or settle follows.
     */
    protected void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected void click(View root, int id) {
        root.findViewById(id).performClick();
        // settle after the click, so every call it starts, and every call those replies start,
        // finishes before the test checks.
        settle();
    }

    protected void assertNoLogHolds(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Fails with the offending log message when any captured log line contains text, for
            // example a PIN.
            assertFalse(item.msg, item.msg.contains(text));
        }
    }

    /** Fills the add-beneficiary form that both copies of the screen share: an HDFC account in the given state. */
    protected void fillBeneficiary(View form, String state) {
        // Every field but the state is fixed. The spinner gets the state's index in
        // R.array.state_list, which is -1 for a state not in the array.
        type(form, R.id.et_benificiaryname, "Meena Iyer");
        ((Spinner) form.findViewById(R.id.spinner_bankname)).setSelection(
                Arrays.asList(activity.getResources().getStringArray(R.array.state_list)).indexOf(state));
        type(form, R.id.et_address, "4 Lake View");
        type(form, R.id.et_accountnumber, "50100012345678");
        type(form, R.id.et_ifsc, "HDFC0000123");
        type(form, R.id.et_benmobile, "9000000077");
    }

    /** The newest dialog on screen that holds the view id. */
    protected Dialog dialogWith(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searches from the newest shown dialog backward and skips dismissed ones, so a dialog
        // opened over another is found first.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            if (d.isShowing() && d.findViewById(id) != null) return d;
        }
        // Fails the test when no showing dialog holds the view.
        throw new AssertionError("no dialog on screen holds view " + id);
    }

    /** The message text of an AlertDialog on screen. */
    protected String message(Dialog dialog) {
        // Needs a dialog whose message sits in android.R.id.message, as an AlertDialog's does. For
        // any other dialog, findViewById gives null and this line throws.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Lays a list out so that its rows exist as views. */
    protected void layOut(RecyclerView list) {
        // RecyclerView creates row views only during layout, so the list is measured and laid out
        // at a fixed 1080 by 4000 pixels. Rows that fall below that height get no view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /** Calls the stand-in directly (as a second device would), with the retailer's credentials. */
    protected String call(String op, String query) throws Exception {
        // Goes through the same proxy as the app, with the retailer's number and PIN first, then
        // the caller's query. The query is not encoded, so spaces must already be written as +.
        URL url = new URL("http://recharge.example/ReCharge/moneyTransfer.asmx/" + op + "?MobileNo=" + RETAILER
                + "&PinNo=" + PIN + "&" + query);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        // Reads the whole body as UTF-8. An HTTP error status makes getInputStream throw, which
        // fails the test.
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }

    protected static String field(String json, String name) {
        // Finds the first "name":"value" pair anywhere in the text. For example, field of
        // {"benId":"7"} with benId gives 7. A number value or a missing name gives null.
        Matcher m = Pattern.compile("\"" + name + "\":\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    /** A registered, OTP-verified sender with one beneficiary (account 30001234567 at SBI); returns its id. */
    protected String verifiedSender(String mobile, String beneficiary) throws Exception {
        // Registers the sender and its first beneficiary in one CreateAccount call. Spaces in the
        // beneficiary name are written as + for the query.
        String created = call("CreateAccount", "mobilenumber=" + mobile + "&FirstName=Asha&LastName=Patel"
                + "&pincode=380001&state=Gujarat&benname=" + beneficiary.replace(" ", "+") + "&address=Ahmedabad"
                + "&AccNumber=30001234567&title=title&city=Ahmedabad&IFSC=SBIN0001234&benmobileno=9000000099&dob=1990/01/01");
        // Confirms the sender with the Rcode from the create reply and the value server.lastOtp
        // gives for this mobile.
        call("VerifyCustomer", "reqno=" + field(created, "Rcode") + "&benid=null&mobilenumber=" + mobile
                + "&otp=" + server.lastOtp(mobile));
        // The beneficiary id from the create reply, or null if the reply holds no benId string.
        return field(created, "benId");
    }
}
