/*
 * Changes the user's service pin. onClick checks the old pin against AppUtils.RECHARGE_REQUEST_PIN
 * and requires a non-empty new pin. It then builds the command "Chgpin old new", shows it with the
 * current pin masked, and on OK sends it through Downloader. The comm field carries the command to
 * onPostExecute. There a reply containing "change successfully" saves the new pin to default
 * shared preferences and, after the user confirms, opens MainActivity and finishes the current
 * activity.
 */
package com.mobile.bonrix.esendrs.fragments;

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

import com.mobile.bonrix.esendrs.R;
import com.mobile.bonrix.esendrs.activity.BaseNavigationActivity;
import com.mobile.bonrix.esendrs.activity.MainActivity;
import com.mobile.bonrix.esendrs.utils.AppUtils;
import com.mobile.bonrix.esendrs.webservices.Download;

public class ChangepinFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private Button btn_changepin;
    private EditText et_oldpin, et_newpin;
    ProgressDialog progressDialog;

    private String changepin_url;
    /**
     * Holds the last confirmed command; written in onClick and read in onPostExecute, so a newer
     * click before the reply arrives replaces it.
     */
    String comm;

    private String TAG = "ChangepinFragment";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /*inflate layout for fragment**/
        view = inflater.inflate(R.layout.fragment_changepin, container, false);

        AppUtils.position=11;
/*progressBar**/
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
/*init component function calling **/
        initComponent(view);

        /*add component function**/
        addComponent();
        return view;
    }

    /**
     * init component into ui thread
     */
    private void initComponent(View vi) {

        et_oldpin=(EditText)vi.findViewById(R.id.et_oldpin);
        et_newpin=(EditText)vi.findViewById(R.id.et_newpin);
        btn_changepin=(Button)vi.findViewById(R.id.btn_submit);

    }

    private void addComponent() {
        btn_changepin.setOnClickListener(this);
    }


    @Override
    public void setToolbarForFragment() {

        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.changepin));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == btn_changepin) {
            final String oldpin, newpin, msg, send_msg;
            oldpin = et_oldpin.getText().toString();
            newpin = et_newpin.getText().toString();

            // The comparison ignores letter case, so an old pin that differs from the stored one
            // only in case passes.
            if (!oldpin.equalsIgnoreCase(AppUtils.RECHARGE_REQUEST_PIN)) {
                et_oldpin.setError("Please Enter Correct Pin");
            } else if (newpin.length() <= 0) {
                et_newpin.setError("Please Enter Pin");
            } else {
                comm="Chgpin" + " " + oldpin + " " + newpin;
                // One asterisk per character of the stored pin; a four-character pin gives "****".
                String maskedPw = "";
                for (int j = 0; j < AppUtils.RECHARGE_REQUEST_PIN.length(); j++)
                    maskedPw = maskedPw + "*";

                // Replaces every exact occurrence of the stored pin, e.g. "Chgpin 1234 5678"
                // becomes "Chgpin **** 5678"; a new pin equal to the old is masked as well.
                msg = comm.replace(AppUtils.RECHARGE_REQUEST_PIN, maskedPw);
                // Only spaces become '+' for the query string; other characters are sent as typed.
                send_msg = comm.replace(" ", "+");

                //change pin url
                changepin_url = "http://recharge.example/ReCharge/APIs.aspx?Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&message=" + send_msg + "&source=ANDROID";

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Confirm Details");

                builder.setMessage(msg).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                       // call asynctask here
                        if (!AppUtils.isNetworkAvailable(getActivity())) {
                            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT)
                                    .show();
                        } else {

                            new Downloader().execute(changepin_url);
                            // Clearing the inputs right after starting the task is harmless, since
                            // the command already lives in comm and the URL field.
                            et_oldpin.setText("");
                            et_newpin.setText("");
                        }
                    }
                }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();

            }

        }

    }
/*class downloader called**/
    class Downloader extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            String res = Download.getText(params[0]);

            return res;
        }

        @Override
        protected void onPostExecute(String res) {


            // Dismissed before the detach check so the dialog never stays on screen.
            progressDialog.dismiss();
            // If the fragment is no longer attached, the reply is dropped and the new pin is not
            // saved.
            if (getActivity() == null) return;
            Log.e(TAG, "------>" + "recharge" + res);


            // A null reply fails this test and goes to the info dialog in the else branch.
            if(res != null && res.contains("change successfully"))
            {
                String command;
                String reversedPin;
                String pin;

                command = comm.trim();

                // the new pin is taken as the last word of the command
                reversedPin =  new StringBuffer(command).reverse().toString().trim().split(" ")[0].trim();

                pin = new StringBuffer(reversedPin).reverse().toString().trim();
                SharedPreferences sharedPrefs1= PreferenceManager.getDefaultSharedPreferences(getActivity());
                SharedPreferences.Editor editor=sharedPrefs1.edit();
                // commit writes synchronously; AppUtils.RECHARGE_REQUEST_PIN itself is not updated
                // here.
                editor.putString(AppUtils.PASSWORD_PREFERENCE,pin);
                editor.commit();

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Info");
                builder.setMessage(res).setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // Runs only after the user presses OK, so the success message is seen
                        // before leaving this screen.
                        Intent i=new Intent(getActivity(), MainActivity.class);
                        startActivity(i);
                        getActivity().finish();
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();


            }
            else
            {
                // Shows the raw reply; both buttons only close the dialog and the user stays on
                // this screen.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Info");
                builder.setMessage(res).setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
            }



        }

    }

}
