/*
 * Holds process-wide constants and small helpers: preference keys, endpoint URL templates whose
 * angle-bracket tokens are placeholders, and a few mutable static fields shared by any code that
 * uses the class. The methods are independent of each other. arrayToString joins non-empty
 * strings. acquireWakeLock and releaseWakeLock manage one static wake lock and are meant to be
 * called as a pair. The three transition helpers set timed animations on a Fragment, and
 * isNetworkAvailable checks for an active, connected network.
 */
package com.mobile.bonrix.payonerecharge.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.transition.Fade;
import android.transition.TransitionInflater;
import android.transition.TransitionSet;

import com.mobile.bonrix.esendrs.model.BenificiaryListModel;

import java.util.ArrayList;

public class AppUtils {

    public static final String CLIENT_NAME = "NewBonrixMasterDemo";

    /**
     * Base URL of the push server.
     */
    public static final String SERVER_URL = "http://push-server.example";

    public static final String WS_KEY_USER_ID = "userID";
    public static final String WS_KEY_PIN = "pinNo";

    public static final String DISPLAY_MESSAGE_ACTION =
            "com.bonrix.mobilerecharge.airtailallinone.DISPLAY_MESSAGE";

    /**
     * Key for shared preference of activity profile view
     */
    public static final String SUB_PROFILE_VIEW_SHARED_PREFERENCE_KEY = "sub_profie_view_shared_preference_key";
    public static final int LOGIN_FRAGMENT = 1;
    public static final int HOME_FRAGMENT = 2;
    public static int position = 0;

    public static String date = "";
    public static final String PASSWORD_PREFERENCE = "password";
    public static final String USERID_PREFERENCE = "userid";
    public static final String UN_PREFERENCE = "un_name";
    public static final String UT_PREFERENCE = "";
    public static final String UN_AMOUNT = "un_amt";
    public static final String UN_TYPE = "un_type";
    public static final String UB_PREFERENCE = "ub_balance";
    public static final String NewMsg_PREFERENCE = "newmsg";
    public static final String DTHCODE_PREFERENCE = "dthcode";
    public static final String USER_NAME_EDIT_TEXT_PREFERENCE = "username";
    public static final String RECHARGE_REQUEST_URL = "http://topup-service.example/ReCharge/APIs.aspx?";
    public static final String RECHARGE_REQUEST_URL1 = "http://topup-service.example/ReCharge/AndroidApi.asmx/";
    public static final String DTH_PAYMENT_REQUEST_URL = "http://topup-service.example/ReCharge/APIAndroid.aspx";
    /**
     * Has no leading '?' because RECHARGE_REQUEST_URL already ends in one; <mobile_number> and
     * <message> are placeholders, not literal values.
     */
    public static final String RECHARGE_REQUEST_URL_PARAMETERS = "Mob=<mobile_number>&message=<message>&source=ANDROID";
    public static final String GETCHILD_URL_PARAMETERS = "http://topup-service.example/ReCharge/AndroidApi.asmx/GetchiledTree?MobileNo=<mob>&PinNo=<pin>&UserId=&UserMobileNo=";
    public static final String CHILDTREE_URL_PARAMETERS = "http://topup-service.example/ReCharge/AndroidApi.asmx/GetchiledTree?MobileNo=<mob>&PinNo=<pin>&UserId=<uid>&UserMobileNo=<umob>";
    public static final String CREATEUSER_URL_PARAMETERS = "http://topup-service.example/ReCharge/AndroidApi.asmx/CreateUser?MobileNo=<mob>&PinNo=<pin>&ParentId=<pid>&ParentMobileNo=<pmob>&UserName=<uname>&UserMobileNo=<umob>";
    /**
     * Begins with '?' because DTH_PAYMENT_REQUEST_URL has none, so the two concatenate into a URL
     * with a query string.
     */
    public static final String DTH_PAYMENT_REQUEST_URL_PARAMETERS = "?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&source=ANDROID";
    public static final String DTH_SCHEME_REQUEST_URL_PARAMETERS = "?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&ServiceId=<serviceid>&source=ANDROID";
    public static final String OFFER_URL = "http://topup-service.example/ReCharge/APIAndroid.aspx?Mob=<mobile_number>&pin=<pin>&Cmd=OFFERLIST&source=ANDROID";
    public static final String OFFER_IMAGE_URL = "http://topup-service.example/Recharge";
    public static final String OFFER_SUBMIT_URL = "http://topup-service.example/ReCharge/AndroidApi.asmx";
    public static final String MONEY_TRANSFER_REQUEST_URL = "http://topup-service.example/ReCharge/moneyTransfer.asmx/";
    public static final String MONEY_TRANSFER_CHARGES_REQUEST_URL = "http://topup-service.example/ReCharge/MoneyTransfer.asmx/DMRCharges?";



    //IMAGE DOWNLOAD URL
    public static final String DOWNLOAD_IMAGE_URL = "http://push-server.example/upload/<cli>/";
    public static final String PREF = "NewPref";
    /**
     * Final fixes only the reference; the list contents are mutable and shared across the whole
     * process.
     */
    public static final ArrayList<BenificiaryListModel>  benificiaryListModels = new ArrayList<>();

    /**
     * These mutable statics start empty and keep whatever value was last assigned, visible to
     * every caller.
     */
    public static String RECHARGE_REQUEST_MOBILENO = "";
    public static String RECHARGE_REQUEST_PIN = "";
    public static String MOBILE = "";
    /**
     * Holds at most one lock at a time; null means this class currently holds none.
     */
    static PowerManager.WakeLock wakeLock;

    /**
     * Joins the non-null, non-empty entries with commas and skips the rest without leaving gaps,
     * e.g. {"", "a", null, "b"} gives "a,b". A null array throws NullPointerException at a.length.
     */
    public static String arrayToString(String[] a) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < a.length; i++) {
            // First item? No leading comma
            if (i == 0) {
                if (!(a[i] == null)  && !a[i].equals("")) {
                    result.append(a[i]);
                }
            } else {
                // Later non-empty items are appended comma-separated
                if (a[i] != null && !a[i].equals("")) {
                    // The length check keeps a comma off the front when every earlier entry was
                    // skipped.
                    result.append(result.length() > 0 ? "," + a[i] : a[i]);
                }
            }
        }
        return result.toString();
    }

    public static void acquireWakeLock(Context context) {
        // Releasing the previous lock first stops repeated calls from leaving an older lock held.
        if (wakeLock != null) wakeLock.release();

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen and keyboard lit, ACQUIRE_CAUSES_WAKEUP turns the screen
        // on when acquired, and ON_AFTER_RELEASE keeps it on briefly after release.
        wakeLock = pm.newWakeLock(
                PowerManager.FULL_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP |
                        PowerManager.ON_AFTER_RELEASE, "WakeLock");
        // Acquired with no timeout, so it stays held until releaseWakeLock or the next
        // acquireWakeLock.
        wakeLock.acquire();
    }

    public static void releaseWakeLock() {
        if (wakeLock != null) wakeLock.release();
        // Clearing the field stops a later call from releasing the same lock a second time.
        wakeLock = null;
    }


    public static void fade(Fragment fragment) {
        Fade transition = new Fade();
        // The duration is in milliseconds, so the exit fade lasts one second.
        transition.setDuration(1 * 1000);
        fragment.setExitTransition(transition);
    }

    public static void transitionSet(Fragment fragment, Context context) {
        TransitionSet set = new TransitionSet();
        set.addTransition(TransitionInflater.from(context)
                .inflateTransition(android.R.transition.move));
        // With the 500 ms start delay below, the shared-element move ends 1500 ms after it is
        // started.
        set.setDuration(1 * 1000);
        set.setStartDelay(500);
        fragment.setSharedElementEnterTransition(set);
    }

    public static void fadeEnter(Fragment fragment) {
        Fade transition = new Fade();
        // The 1500 ms delay matches the end of transitionSet's move, so if both start together the
        // fade begins just as the move finishes.
        transition.setStartDelay(1500);
        transition.setDuration(1 * 1000);
        fragment.setEnterTransition(transition);
    }

    public static final String Operator_Api = "https://www.freecharge.in/rest/operators/mapping/v3/<mobno>";
    public static final String Plan_Api = "https://www.freecharge.in/rds/plans/<opr>/<cir>/Mobile/<mobno>";

    public static boolean isNetworkAvailable(Context mContext) {
        ConnectivityManager
                connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network; that case yields
        // false instead of an exception.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
