/*
 * Central holder for the app's shared constants and small helpers. It defines preference keys,
 * server endpoints and URL templates whose angle-bracket placeholders such as <mobile_number> mark
 * the values to fill in. It also keeps mutable static state that any screen can read or overwrite,
 * including the recharge number and PIN, a beneficiary list, a position and a date. The helpers
 * join strings, check connectivity, hold a single process-wide wake lock, and set fragment
 * transitions. The transition delays are timed so the home screen's fade-in starts only after its
 * shared-element move ends.
 */
package com.mobile.bonrix.esendrs.utils;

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

    public static final String PREF = "NewPref";
    public static final String USERID_PREFERENCE = "userid";
    public static final String UN_PREFERENCE = "un_name";
    public static final String UT_PREFERENCE = "";
    public static final String UB_PREFERENCE = "ub_balance";
    public static final String NewMsg_PREFERENCE = "newmsg";
    public static final String PASSWORD_PREFERENCE = "password";
    public static final String DTHCODE_PREFERENCE = "dthcode";
    public final static String CLIENT_NAME = "DemoClient";


    public final static String SERVER_URL = "http://push.example";

    public final static String DOWNLOAD_IMAGE_URL = SERVER_URL + "/upload/<cli>/";

    /**
     * Mutable static fields like this are shared by every caller in the process, so a value
     * written on one screen is what every later reader sees.
     */
    public static String RECHARGE_REQUEST_MOBILENO = "";

    public static String RECHARGE_REQUEST_PIN = "";

    public static String MOBILE = "";

    /**
     * The reference is final but the list itself can be changed, so all code adding to or clearing
     * it works on this one shared instance.
     */
    public static final ArrayList<BenificiaryListModel> benificiaryListModels = new ArrayList<>();

    public final static String RECHARGE_REQUEST_URL_PARAMETERS = "Mob=<mobile_number>&message=<message>&source=ANDROID";

    public final static String RECHARGE_REQUEST_URL = "http://recharge.example/ReCharge/APIs.aspx?";

    public final static String RECHARGE_REQUEST_URL1 = "http://recharge.example/ReCharge/AndroidApi.asmx/";

    public final static String MONEY_TRANSFER_REQUEST_URL = "http://recharge.example/ReCharge/moneyTransfer.asmx/";

    public final static String DTH_PAYMENT_REQUEST_URL_PARAMETERS = "?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&source=ANDROID";

    public final static String DTH_SCHEME_REQUEST_URL_PARAMETERS = "?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&ServiceId=<serviceid>&source=ANDROID";

    public final static String DTH_PAYMENT_REQUEST_URL = "http://recharge.example/ReCharge/APIAndroid.aspx";

    public final static String MONEY_TRANSFER_CHARGES_REQUEST_URL = "http://recharge.example/ReCharge/MoneyTransfer.asmx/DMRCharges?";

    public final static String SUB_PROFILE_VIEW_SHARED_PREFERENCE_KEY = "sub_profie_view_shared_preference_key";
    public final static String UN_AMOUNT = "un_amt";
    public final static String UN_TYPE = "un_type";

    public final static String OFFER_URL = "http://recharge.example/ReCharge/APIAndroid.aspx?Mob=<mobile_number>&pin=<pin>&Cmd=OFFERLIST&source=ANDROID";

    public final static String OFFER_SUBMIT_URL = "http://recharge.example/ReCharge/AndroidApi.asmx";

    public final static String OFFER_IMAGE_URL = "http://recharge.example/Recharge";

    public final static String GETCHILD_URL_PARAMETERS = "http://recharge.example/ReCharge/AndroidApi.asmx/GetchiledTree?MobileNo=<mob>&PinNo=<pin>&UserId=&UserMobileNo=";

    public final static String CHILDTREE_URL_PARAMETERS = "http://recharge.example/ReCharge/AndroidApi.asmx/GetchiledTree?MobileNo=<mob>&PinNo=<pin>&UserId=<uid>&UserMobileNo=<umob>";

    public final static String CREATEUSER_URL_PARAMETERS = "http://recharge.example/ReCharge/AndroidApi.asmx/CreateUser?MobileNo=<mob>&PinNo=<pin>&ParentId=<pid>&ParentMobileNo=<pmob>&UserName=<uname>&UserMobileNo=<umob>";


    public final static String Operator_Api = "https://www.freecharge.in/rest/operators/mapping/v3/<mobno>";

    public final static String Plan_Api = "https://www.freecharge.in/rds/plans/<opr>/<cir>/Mobile/<mobno>";


    public final static int LOGIN_FRAGMENT = 1;
    public final static int HOME_FRAGMENT = 2;

    public static final String USER_NAME_EDIT_TEXT_PREFERENCE = "username";


    /**
     * Joins the non-null, non-empty entries with commas and skips the rest without leaving empty
     * slots. For example, {"", "a", null, "b"} gives "a,b": index 0 is skipped, "a" is appended
     * bare because the builder is still empty, null is skipped, and "b" gets a leading comma. An
     * empty array returns "", and a null array throws NullPointerException at array.length.
     */
    public static String arrayToString(String[] array) {
        StringBuilder s = new StringBuilder();
        // Iterate all elements
        for (int i = 0; i < array.length; i++)
            if (i == 0) {
                if (array[i] != null && !array[i].equals("")) {
                    s.append(array[i]);
                }
            } else {
                if (array[i] != null && !array[i].equals("")) {
                    // The comma depends on the builder's current length, not on the index, so
                    // leading blanks never produce a leading comma.
                    s.append(s.length() > 0 ? "," + array[i] : array[i]);
                }

            }
        return s.toString();
    }

    /**
     * Notifying UI
     */

    public static final String DISPLAY_MESSAGE_ACTION = "com.bonrix.mobilerecharge.airtailallinone.DISPLAY_MESSAGE";


    public final static String WS_KEY_USER_ID = "userID";

    public final static String WS_KEY_PIN = "pinNo";


    /**
     * Returns true only when the system reports an active network that is currently connected.
     */
    public static boolean isNetworkAvailable(Context mContext) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        // getActiveNetworkInfo returns null when there is no default network, so the null check
        // yields false instead of throwing.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Only one wake lock is tracked at a time, and acquireWakeLock and releaseWakeLock share it.
     */
    static PowerManager.WakeLock wakeLock;

    public static void acquireWakeLock(Context context) {
        // Any lock already held is released before a new one replaces it, so repeated calls do not
        // leave an earlier lock acquired with no reference to it.
        if (wakeLock != null) wakeLock.release();

        PowerManager pm = (PowerManager)
                context.getSystemService(Context.POWER_SERVICE);

        wakeLock = pm.newWakeLock(
                PowerManager.FULL_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP |
                        PowerManager.ON_AFTER_RELEASE, "WakeLock");

        wakeLock.acquire();
    }


    public static void releaseWakeLock() {
        if (wakeLock != null) wakeLock.release();
        // Nulling the field keeps a second release call, or a later acquire, from releasing the
        // same lock again.
        wakeLock = null;
    }


    public static int position = 0;

    public static String date = "";

    /**
     * The exit fade lasts 1000 ms, matching the durations of the home screen's enter transitions
     * below.
     */
    public static void fade(Fragment loginFragment) {
        Fade fade = new Fade();
        fade.setDuration(1000);
        loginFragment.setExitTransition(fade);
    }

    public static void transitionSet(Fragment homeFragment, Context mContext) {
        TransitionSet set = new TransitionSet();
        set.addTransition(TransitionInflater.from(mContext).inflateTransition(android.R.transition.move));
        set.setDuration(1000);
        // The shared-element move runs from 500 ms to 1500 ms after the transition starts.
        set.setStartDelay(500);
        homeFragment.setSharedElementEnterTransition(set);
    }

    public static void fadeEnter(Fragment homeFragment) {
        Fade fade1 = new Fade();
        // A 1500 ms delay starts this fade exactly when the shared-element move from transitionSet
        // finishes, and the fade then runs until 2500 ms.
        fade1.setStartDelay(1500);
        fade1.setDuration(1000);
        homeFragment.setEnterTransition(fade1);
    }
}
