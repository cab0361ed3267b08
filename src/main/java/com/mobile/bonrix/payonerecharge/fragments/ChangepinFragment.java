/*
 * Lets the user change their pin. onClick checks the old pin against
 * AppUtils.RECHARGE_REQUEST_PIN, builds a Chgpin command and its request URL, and asks for
 * confirmation in a dialog that stars out the old pin. On OK, and only when a network is
 * available, Downloader fetches the URL in the background. Its onPostExecute treats a response
 * containing "change successfully" as success, saves the new pin to the default SharedPreferences
 * and restarts MainActivity. The comm field links the two stages, because onPostExecute recovers
 * the new pin from it, so it must be set before the task runs.
 */
package com.mobile.bonrix.payonerecharge.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mobile.bonrix.payonerecharge.R;
import com.mobile.bonrix.esendrs.activity.BaseNavigationActivity;
import com.mobile.bonrix.esendrs.activity.MainActivity;
import com.mobile.bonrix.payonerecharge.utils.AppUtils;
import com.mobile.bonrix.esendrs.webservices.Download;
import com.mobile.bonrix.esendrs.fragments.BaseFragment;

public class ChangepinFragment extends BaseFragment implements View.OnClickListener {

    private String TAG = "ChangepinFragment";

    private EditText et_oldpin, et_newpin;
    private Button btn_changepin;
    private View view;

    private String changepin_url;
    ProgressDialog progressDialog;
    String comm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_changepin, container, false);
        AppUtils.position = 11;
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        initComponent(view);
        addComponent();
        return view;
    }

    private void initComponent(View view) {
        et_oldpin = (EditText) view.findViewById(R.id.et_oldpin);
        et_newpin = (EditText) view.findViewById(R.id.et_newpin);
        btn_changepin = (Button) view.findViewById(R.id.btn_submit);
    }

    private void addComponent() {
        btn_changepin.setOnClickListener(this);
    }

    // URL for logging, with the pin-bearing message hidden
    private String maskedChangepinUrl() {
        // For example, "...&message=Chgpin+1234+5678&source=ANDROID" becomes
        // "...&message=****&source=ANDROID". The pattern stops at the next '&', so later
        // parameters are kept. This returns null until the first submit builds the URL.
        return changepin_url == null ? null : changepin_url.replaceAll("message=[^&]*", "message=****");
    }

    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.changepin));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is registered with this listener, so this check filters nothing
        // else in practice.
        if (v == btn_changepin) {
            final String oldpin = et_oldpin.getText().toString();
            String newpin = et_newpin.getText().toString();
            // The old pin is compared, ignoring case, with the pin held in AppUtils before any
            // request is made.
            if (!oldpin.equalsIgnoreCase(AppUtils.RECHARGE_REQUEST_PIN)) {
                et_oldpin.setError("Please Enter Correct Pin");

            } else if (newpin.length() <= 0) {
                et_newpin.setError("Please Enter Pin");

            } else {

                // Change pin command: "Chgpin <old pin> <new pin>", separated by spaces
                 comm = "Chgpin " + oldpin + " " + newpin;
                String msg = "";
                String maskedPw = "";
                // The star string is as long as the current pin, so pin "1234" gives "****".
                for (int j = 0; j < AppUtils.RECHARGE_REQUEST_PIN.length(); j++) {
                    maskedPw += "*";
                }
                // Every occurrence of the current pin in the command is starred, so "Chgpin 1234
                // 5678" becomes "Chgpin **** 5678" in the dialog. The new pin stays readable so
                // the user can confirm it.
                msg = comm.replace(AppUtils.RECHARGE_REQUEST_PIN, maskedPw);
                // Spaces become '+' for the query string, giving for example "Chgpin+1234+5678".
                String send_msg = comm.replace(" ", "+");
                // For the log line, the new pin is also replaced, by stars as long as the old pin.
                Log.e(TAG, "msg " + msg.replace(newpin, maskedPw));

                changepin_url = "http://topup-portal.example/ReCharge/APIs.aspx?" +
                        "Mob="+AppUtils.RECHARGE_REQUEST_MOBILENO+"&message=" + send_msg + "&source=ANDROID";

                Log.e(TAG, "changepin_url  " + maskedChangepinUrl());


                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Confirm Details");
                builder.setMessage(msg)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                System.out.println("------>changepin_url" + maskedChangepinUrl());
                                // The network is checked when OK is pressed, not when the dialog
                                // opens.
                                if (!AppUtils.isNetworkAvailable(getActivity())) {
                                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();

                                } else {

                                    // The inputs are cleared right after the task starts. The
                                    // request uses the URL already built, so clearing them does
                                    // not change what is sent.
                                    new Downloader().execute(changepin_url);
                                    et_oldpin.setText("");
                                    et_newpin.setText("");
                                }
                            }
                        })
                        .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();


            }
        }
    }

    /**
     * Fetches the URL passed as the first parameter and returns the response text. onPostExecute
     * reads comm from the enclosing fragment.
     */
    class Downloader extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        protected String doInBackground(String... params) {
            return Download.getText(params[0]);
        }

        @Override
        protected void onPostExecute(final String res) {
            // The dialog is dismissed first so it closes even when the fragment has been detached.
            // In that case the return below skips all other UI work.
            progressDialog.dismiss();
            if (getActivity() == null) return;
            Log.e(TAG, "------>recharge" + res);
            // A null response, or any text without this phrase, falls to the else branch.
            if (res != null && res.contains("change successfully")) {
                // the new pin is the last word of the command
                String command = comm.trim();
                StringBuffer sb = new StringBuffer(command);
                String stringReverse = sb.reverse().toString();
                // Reversing "Chgpin 1234 5678" gives "8765 4321 nipghC". Its first space-separated
                // token is "8765", which reverses back to "5678".
                String reversedPin = stringReverse.trim().split(" ")[0].trim();
                StringBuffer sb2 = new StringBuffer(reversedPin);
                String pin = sb2.reverse().toString().trim();

                SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(getActivity());
                SharedPreferences.Editor editor = sharedPrefs1.edit();
                // commit writes synchronously, so the stored pin is updated before MainActivity is
                // started.
                editor.putString(AppUtils.PASSWORD_PREFERENCE, pin);
                editor.commit();
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Info");
                builder.setMessage(res)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                System.out.println("------>changepin_url" + maskedChangepinUrl());
                                dialog.dismiss();
                                // After success, MainActivity is started and the current activity
                                // finished, so the app continues from a fresh MainActivity.
                                Intent i = new Intent(getActivity(), MainActivity.class);
                                startActivity(i);
                                getActivity().finish();
                            }
                        });
                builder.create().show();

            } else {
                // Any other response is shown as returned, and both buttons only close the dialog,
                // leaving the form ready for another attempt.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Info");
                builder.setMessage(res)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                System.out.println("------>changepin_url" + maskedChangepinUrl());
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        }
    }
}
