/*
 * Collects a customer's details in a form, checks them, and sends them as a GET query to a
 * CreateAccount endpoint. It then runs an OTP step in a dialog before opening
 * DMTAddBenificeryFragment for the same mobile number. onClick validates the form and fills
 * register_url. GetRegisterDetails fetches it off the main thread and, when Status is "True",
 * stores benId and Rcode and shows the OTP dialog. That dialog's buttons fill send_otp_url or
 * resend_otp_url and start SendOtp or ReSendOtp, which read the benId, Rcode and mobile fields
 * left by the earlier steps, so registration has to succeed before either can run.
 */
package com.mobile.bonrix.payonerecharge.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.mobile.bonrix.payonerecharge.R;
import com.mobile.bonrix.esendrs.activity.BaseNavigationActivity;
import com.mobile.bonrix.esendrs.adapter.CustomAdapter2;
import com.mobile.bonrix.esendrs.utils.AppUtils;
import com.mobile.bonrix.esendrs.fragments.BaseFragment;
import com.mobile.bonrix.esendrs.fragments.HomeFragment;
import com.mobile.bonrix.esendrs.fragments.DMTAddBenificeryFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener for the submit button and the date field. State for the
 * whole flow lives in fields because the anonymous listeners and the AsyncTask inner classes all
 * reach back into this fragment instance.
 */
public class DMTRegistrationFragment extends BaseFragment implements View.OnClickListener {

    private String TAG = "DMTRegistrationFragment";
    private View view;
    private EditText et_mobile;
    private EditText et_firstname;
    private EditText et_lastname;
    private EditText et_benificiaryname;
    private EditText et_pincode;
    private EditText et_address;
    private EditText et_city;
    private EditText et_accno;
    private EditText et_ifsc;
    private EditText et_bennumber;
    private EditText et_dob;
    private Button btn_submit;
    /**
     * Holds the trimmed form values from the last submit. All but mobile are URL-encoded, and
     * mobile is reused by both OTP requests and handed to the next fragment.
     */
    private String mobile;
    private String firstname;
    private String lastname;
    private String benificiaryname;
    private String pincode;
    private String state;
    private String address;
    private String city;
    private String accnum;
    private String ifsccode;
    private String bennum;
    private String dob;
    /**
     * Each URL field is written on the main thread just before its task is executed and is read in
     * that task's doInBackground, so the string must be complete before execute() is called.
     */
    private String register_url;
    /**
     * Shared by GetRegisterDetails and ReSendOtp. Each overwrites it from its response or sets it
     * to "False" when parsing fails, while SendOtp decides on status1 instead.
     */
    private String status;
    /**
     * benId comes only from the registration response. Rcode is set there and replaced by every
     * successful ReSendOtp parse, so a later OTP verification sends the newest Rcode.
     */
    private String benId;
    private String Rcode;
    private String message1;
    private String send_otp_url;
    /**
     * Created only when registration reports success. SendOtp dismisses it after a verified OTP,
     * so it exists whenever that task can run.
     */
    private Dialog viewDialog112;
    private String status1;
    private String resend_otp_url;
    /**
     * One dialog is shared by all three tasks: each task's onPreExecute shows it and its
     * onPostExecute dismisses it.
     */
    ProgressDialog progressDialog;
    private Spinner spine_state;


    /**
     * Starts at the current date and keeps the last picked date, so reopening the picker opens on
     * the previous choice.
     */
    Calendar myCalendar = Calendar.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dmtregistration, container, false);
        AppUtils.position = 18;
        // The progress dialog is built once per view creation and cannot be cancelled by the user,
        // so only the tasks close it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        initComponent(view);

        addComponent();

        // A "mobile" argument, when present, pre-fills the mobile field; without arguments the
        // field stays empty.
        Bundle bundle = getArguments();
        Log.e(TAG, "bundle: " + bundle);
        if (bundle != null) {
            String mobile = bundle.getString("mobile");
            et_mobile.setText(mobile);
        }
        return view;
    }


    /**
     * Binds the form views and fills the state spinner from the state_list string array. Its
     * selected text is later compared to "Select State" to detect that no state was chosen.
     */
    private void initComponent(View view) {
        et_mobile = (EditText) view.findViewById(R.id.et_mobile);
        et_firstname = (EditText) view.findViewById(R.id.et_firstname);
        et_lastname = (EditText) view.findViewById(R.id.et_lastname);
        et_benificiaryname = (EditText) view.findViewById(R.id.et_beneficiaryname);
        et_pincode = (EditText) view.findViewById(R.id.et_pincode);
        et_address = (EditText) view.findViewById(R.id.et_address);
        et_city = (EditText) view.findViewById(R.id.et_city);
        et_accno = (EditText) view.findViewById(R.id.et_accno);
        et_ifsc = (EditText) view.findViewById(R.id.et_ifsc);
        et_bennumber = (EditText) view.findViewById(R.id.et_benmobile);
        et_dob = (EditText) view.findViewById(R.id.et_dob);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);

        spine_state = (Spinner) view.findViewById(R.id.spinner_state);
        CustomAdapter2 adapter = new CustomAdapter2(getActivity(), R.layout.spinner, getResources().getStringArray(R.array.state_list));
        spine_state.setAdapter(adapter);
    }


    /**
     * Only the submit button and the date field react to clicks. The date field opens a picker
     * rather than depending on typed input.
     */
    private void addComponent() {
        btn_submit.setOnClickListener(this);
        et_dob.setOnClickListener(this);
    }


    /**
     * The cast requires the host activity to be a BaseNavigationActivity; it sets the registration
     * title and hides the tabs.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.registration));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
    }

    /**
     * Dispatches by comparing the clicked view to the stored field references, so the two branches
     * are independent checks.
     */
    @Override
    public void onClick(View v) {
        // The picker reports a zero-based month, which is what Calendar.MONTH uses, so the values
        // go into myCalendar unchanged before the label is redrawn.
        if (v == et_dob) {
            DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    updateLabelStart();
                }
            };

            new DatePickerDialog(getActivity(), date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        }
        // Reads every field and URL-encodes all but the mobile number. It then checks the fields
        // in order and toasts the first one that fails; the request is built only when all of them
        // pass.
        if (v == btn_submit) {
            mobile = et_mobile.getText().toString().trim();
            // Encoding before the emptiness checks still works because an empty string encodes to
            // an empty string. A name typed as "Ram Kumar" is stored as "Ram+Kumar".
            firstname = URLEncoder.encode(et_firstname.getText().toString().trim());
            lastname = URLEncoder.encode(et_lastname.getText().toString().trim());
            benificiaryname = URLEncoder.encode(et_benificiaryname.getText().toString().trim());
            pincode = URLEncoder.encode(et_pincode.getText().toString().trim());
            state = URLEncoder.encode(spine_state.getSelectedItem().toString().trim());
            address = URLEncoder.encode(et_address.getText().toString().trim());
            city = URLEncoder.encode(et_city.getText().toString().trim());
            accnum = URLEncoder.encode(et_accno.getText().toString().trim());
            ifsccode = URLEncoder.encode(et_ifsc.getText().toString().trim());
            bennum = URLEncoder.encode(et_bennumber.getText().toString().trim());
            dob = URLEncoder.encode(et_dob.getText().toString().trim());
            // The mobile check counts characters only: "0123456789" passes, while "012345678" gets
            // the mobile toast.
            if (mobile.length() != 10) {
                Toast.makeText(getActivity(), "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
            } else if (firstname.length() <= 0) {
                Toast.makeText(getActivity(), "Invalid First Name.", Toast.LENGTH_SHORT).show();
            } else if (lastname.length() <= 0) {
                Toast.makeText(getActivity(), "Invalid Last Name.", Toast.LENGTH_SHORT).show();
            } else if (benificiaryname.length() <= 0) {
                Toast.makeText(getActivity(), "Invalid Benificiary Name.", Toast.LENGTH_SHORT).show();
            } else if (pincode.length() <= 0) {
                Toast.makeText(getActivity(), "Invalid Pincode.", Toast.LENGTH_SHORT).show();
            } else if (spine_state.getSelectedItem().toString().trim().equalsIgnoreCase("Select State")) {
                Toast.makeText(getActivity(), "Select State.", Toast.LENGTH_SHORT).show();
            } else if (address.length() <= 0) {
                Toast.makeText(getActivity(), "Invalid Address.", Toast.LENGTH_SHORT).show();
            } else if (city.length() <= 0) {
                Toast.makeText(getActivity(), "Invalid City.", Toast.LENGTH_SHORT).show();
            } else if (accnum.length() <= 0) {
                Toast.makeText(getActivity(), "Invalid Account Number.", Toast.LENGTH_SHORT).show();
            } else if (ifsccode.length() <= 0) {
                Toast.makeText(getActivity(), "Invalid Ifsc Code.", Toast.LENGTH_SHORT).show();
            } else if (bennum.length() <= 0) {
                Toast.makeText(getActivity(), "Invalid Benificiary Number.", Toast.LENGTH_SHORT).show();
            } else if (dob.length() <= 0) {
                Toast.makeText(getActivity(), "Invalid Date of Birth.", Toast.LENGTH_SHORT).show();
            } else if (!AppUtils.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
            } else {

                // title is always sent as the literal text "title". The date arrives in yyyy/MM/dd
                // form, with each slash encoded as %2F by the earlier URLEncoder call.
                register_url = "http://moneytransfer.example/ReCharge/moneyTransfer.asmx/CreateAccount?&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN+
                        "&mobilenumber=" +
                        mobile +
                        "&FirstName=" +
                        firstname +
                        "&LastName=" +
                        lastname +
                        "&pincode=" +
                        pincode +
                        "&state=" +
                        state +
                        "&benname=" +
                        benificiaryname +
                        "&address=" +
                        address +
                        "&AccNumber=" +
                        accnum +
                        "&title=" +
                        "title" +
                        "&city=" +
                        city +
                        "&IFSC=" +
                        ifsccode +
                        "&benmobileno=" +
                        bennum +
                        "&dob=" +
                        dob;
                // The task reads register_url and later fills status, benId and Rcode. Each tap on
                // submit that passes validation starts a new task.
                new GetRegisterDetails().execute();
            }

        }

    }

    /**
     * Writes the picked date as yyyy/MM/dd with the US locale, so the digits stay ASCII. MM prints
     * the month one-based, so the zero-based month stored from the picker shows correctly.
     */
    private void updateLabelStart() {
        String myFormat = "yyyy/MM/dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        et_dob.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Performs the registration call. It shows the progress dialog, fetches register_url on a
     * background thread, and then, on the main thread, parses the reply and opens the OTP dialog
     * on success.
     */
    private class GetRegisterDetails extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        /**
         * Opens a GET connection and reads the whole body line by line. It returns null for an
         * empty body or any IOException, and onPostExecute treats that null as a network error.
         */
        @SuppressLint("LongLogTag")
        @Override
        protected String doInBackground(Void... arg0) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            // Will contain the raw JSON response as a string.
            String response = null;

            try {
                URL url = new URL(register_url);
                // Only host and path are logged; the query carries the PIN
                Log.e("register_url : ", url.getHost() + url.getPath());
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                // connect() and getInputStream() throw IOException on network failure, and
                // getInputStream() also throws for HTTP error statuses, so all of these end in the
                // catch with a null result.
                urlConnection.connect();

                // Read the input stream into a String
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                // Each line gets a newline appended, so the returned text ends with "\n"; the JSON
                // parser ignores that trailing whitespace.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line).append("\n");
                }

                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                response = buffer.toString();
            } catch (IOException e) {
                Log.e(TAG, "Login :  " + e);
                return null;
            } finally {
                // Runs on every exit, including the early null returns, releasing the connection
                // and closing the reader if it was opened.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        Log.e(TAG, "Error closing stream " + e);
                    }
                }
            }
            return response;
        }

        /**
         * Runs on the main thread. It expects an object with Status, Message and a Data array
         * whose first element holds benId and Rcode.
         */
        @SuppressLint("LongLogTag")
        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG, "response : " + res);
            progressDialog.dismiss();
            // A body whose trimmed text is the word null counts as a failure, the same as no body
            // at all.
            if (res == null || res.trim().equalsIgnoreCase("null")) {
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {

                JSONObject jsonObj;
                try {
                    // A missing key, a Data value that is not an array, or an empty Data array
                    // throws JSONException. That forces status to "False", so no OTP dialog
                    // appears even when Status said True.
                    jsonObj = new JSONObject(res);
                    status = jsonObj.getString("Status");
                    String message = message1 = jsonObj.getString("Message");
                    JSONArray jsonArray = jsonObj.getJSONArray("Data");
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    benId = jsonObject.getString("benId");
                    Rcode = jsonObject.getString("Rcode");

                    Log.e(TAG, "status1 : " + status1);
                    Log.e(TAG, "message : " + message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    status = "False";
                }
                progressDialog.dismiss();
                // Status is matched ignoring case, so "true" and "TRUE" both open the OTP dialog.
                if (status.equalsIgnoreCase("True")) {
                    Toast.makeText(getActivity(), message1, Toast.LENGTH_SHORT).show();
                    viewDialog112 = new Dialog(getActivity());
                    viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    // The no-title feature is requested before setContentView, since Android
                    // accepts window features only before content is added.
                    viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    LayoutInflater inflater112 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View dialogView112 = inflater112.inflate(R.layout.otp, null);
                    viewDialog112.setContentView(dialogView112);
                    viewDialog112.setCancelable(true);
                    // The layout is set after show so the dialog spans the screen width and fits
                    // its content height.
                    viewDialog112.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    viewDialog112.show();
                    // edtotp is final so that the send listener can read it when clicked.
                    final EditText edtotp = (EditText) dialogView112.findViewById(R.id.edtotp);
                    Button btnotpsend = (Button) dialogView112.findViewById(R.id.btnotpsend);
                    Button btnotpcancel = (Button) dialogView112.findViewById(R.id.btnotpcancel);


                    btnotpsend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty OTP is refused locally; any non-empty text is sent as
                            // typed.
                            String otp = edtotp.getText().toString().trim();
                            if (otp.length() == 0) {
                                Toast.makeText(getActivity(), "Please Enter Valid OTP", Toast.LENGTH_SHORT).show();
                            } else if (!AppUtils.isNetworkAvailable(getActivity())) {
                                Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                            } else {

                                // Combines Rcode and benId from the registration reply with the
                                // stored mobile. After a resend, Rcode is the value ReSendOtp
                                // parsed.
                                send_otp_url = "http://moneytransfer.example/ReCharge/moneyTransfer.asmx/VerifyCustomer?&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN+
                                        "&reqno=" +
                                        Rcode +
                                        "&benid=" +
                                        benId +
                                        "&mobilenumber=" +
                                        mobile +
                                        "&otp=" +
                                        otp;
                                new SendOtp().execute();
                            }
                        }
                    });
                    // The cancel button of the OTP dialog requests a new OTP
                    btnotpcancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Builds a resend request for the stored mobile with requestfor set to
                            // CUSTVERIFICATION. The OTP dialog stays open so the new code can be
                            // typed into it.
                            if (!AppUtils.isNetworkAvailable(getActivity())) {
                                Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                            } else {
                                resend_otp_url = "http://moneytransfer.example/ReCharge/moneyTransfer.asmx/ResendOtp?&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN+
                                        "&mobilenumber=" +
                                        mobile +
                                        "&requestfor=" +
                                        "CUSTVERIFICATION";
                                new ReSendOtp().execute();
                            }

                        }
                    });
                }
            }
        }
    }


    /**
     * Requests a new OTP. It uses the same fetch as registration but with resend_otp_url, and on
     * success it only updates Rcode and reports the outcome in a toast.
     */
    private class ReSendOtp extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        /**
         * Uses the same fetch-and-read pattern as the registration task, returning null for an
         * empty body or any IOException.
         */
        @SuppressLint("LongLogTag")
        @Override
        protected String doInBackground(Void... arg0) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            // Will contain the raw JSON response as a string.
            String response = null;

            try {
                URL url = new URL(resend_otp_url);
                // Only host and path are logged; the query carries the PIN
                Log.e("resend_otp_url : ", url.getHost() + url.getPath());
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                // Read the input stream into a String
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line).append("\n");
                }

                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                response = buffer.toString();
            } catch (IOException e) {
                Log.e(TAG, "Login :  " + e);
                return null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        Log.e(TAG, "Error closing stream " + e);
                    }
                }
            }
            return response;
        }

        @SuppressLint("LongLogTag")
        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG, "response : " + res);
            progressDialog.dismiss();
            if (res == null || res.trim().equalsIgnoreCase("null")) {
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                JSONObject jsonObj;
                try {
                    // Expects the same shape as the registration reply but without benId. The
                    // first Data element's Rcode replaces the stored one, so the next verification
                    // uses it.
                    jsonObj = new JSONObject(res);
                    status = jsonObj.getString("Status");
                    String message = jsonObj.getString("Message");
                    JSONArray jsonArray = jsonObj.getJSONArray("Data");
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    Rcode = jsonObject.getString("Rcode");
                    Log.e(TAG, "status1 : " + status1);
                    Log.e(TAG, "message : " + message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    status = "False";
                }
                progressDialog.dismiss();
                // This comparison is case-sensitive: only exactly "True" gives the success toast,
                // and a parse failure reports that the resend failed.
                if (status.equals("True")) {
                    Toast.makeText(getActivity(), "Otp Resent successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "Otp  Resent Failed", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Verifies the typed OTP with send_otp_url. On success it closes the OTP dialog and moves on
     * to DMTAddBenificeryFragment for the same mobile number.
     */
    private class SendOtp extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        /**
         * Uses the same fetch-and-read pattern as the other tasks, with send_otp_url as the
         * target.
         */
        @SuppressLint("LongLogTag")
        @Override
        protected String doInBackground(Void... arg0) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            // Will contain the raw JSON response as a string.
            String response = null;

            try {
                URL url = new URL(send_otp_url);
                // Only host and path are logged; the query carries the PIN and OTP
                Log.e("send_otp_url : ", url.getHost() + url.getPath());
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                // Read the input stream into a String
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line).append("\n");
                }

                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                response = buffer.toString();
            } catch (IOException e) {
                Log.e(TAG, "Login :  " + e);
                return null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        Log.e(TAG, "Error closing stream " + e);
                    }
                }
            }
            return response;
        }

        @SuppressLint("LongLogTag")
        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG, "response : " + res);
            progressDialog.dismiss();
            if (res == null || res.trim().equalsIgnoreCase("null")) {
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                JSONObject jsonObj;
                try {
                    jsonObj = new JSONObject(res);
                    // Here Data is an object, not an array. The outer Status and Message are read,
                    // but the result is decided by Data's own Status, which is stored in status1.
                    status = jsonObj.getString("Status");
                    jsonObj.getString("Message");
                    JSONObject jsonArray = jsonObj.getJSONObject("Data");
                    // optString returns an empty string for a missing key, so a Data object
                    // without Status yields "" and counts as a failure without throwing.
                    status1 = jsonArray.optString("Status");
                    String message = jsonArray.optString("Message");
                    Log.e(TAG, "status1 : " + status1);
                    Log.e(TAG, "message : " + message);

                } catch (JSONException e) {
                    e.printStackTrace();
                    status1 = "False";
                }
                progressDialog.dismiss();
                // Only exactly "True" in Data.Status counts. A reply with an outer Status of True
                // but a Data Status of False is treated as an OTP that was not verified.
                if (status1.equals("True")) {
                    Toast.makeText(getActivity(), "Otp verify successfully, Wallet opened successfully.", Toast.LENGTH_SHORT).show();
                    viewDialog112.dismiss();
                    // The next fragment receives the unencoded mobile under the same "mobile" key
                    // that this fragment reads from its own arguments.
                    DMTAddBenificeryFragment transferFragment = new DMTAddBenificeryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("mobile", mobile);
                    transferFragment.setArguments(bundle);
                    // Replacing the container and adding a back-stack entry lets the back button
                    // return to this form; the entry is named with HomeFragment's class name.
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.container, transferFragment)
                            .addToBackStack(HomeFragment.class.getName()).commit();
                } else {
                    Toast.makeText(getActivity(), "Otp not verify", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
