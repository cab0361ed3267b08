/*
 * Collects a new beneficiary's details for a money-transfer customer, registers them with the
 * remote service, then confirms the customer with an OTP and opens the beneficiary list.
 * Submitting the form builds the AddRecipient GET URL into a field and starts
 * AddRecipientDetailsl. Its success response supplies benId and Rcode, which the OTP dialog's send
 * button passes to VerifyCustomer, while the dialog's cancel button runs ReSendOtp to replace
 * Rcode. The three AsyncTasks share one ProgressDialog and the status, message, Rcode and
 * viewDialog112 fields, so each task reads values left by the one before it. VerifyCustomer fills
 * the shared AppUtils.benificiaryListModels list before BenifiListFragment is shown.
 */
package com.mobile.bonrix.payonerecharge.fragments;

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
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.mobile.bonrix.payonerecharge.R;
import com.mobile.bonrix.esendrs.activity.BaseNavigationActivity;
import com.mobile.bonrix.esendrs.adapter.CustomAdapter2;
import com.mobile.bonrix.esendrs.model.BenificiaryListModel;
import com.mobile.bonrix.payonerecharge.utils.AppUtils;
import com.mobile.bonrix.esendrs.fragments.BaseFragment;
import com.mobile.bonrix.esendrs.fragments.HomeFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host must be a BaseNavigationActivity with a view whose id is container, because the toolbar
 * setup casts getActivity() and every navigation step here replaces that container.
 */
public class DMTAddBenificeryFragment1 extends BaseFragment implements View.OnClickListener {

    /**
     * newInstance stores its argument under this key in the fragment's arguments bundle.
     */
    private static final String ARG_PARAM1 = "msg";
    private String TAG = "DMTAddBenificeryFragment1";
    /**
     * Full AddRecipient request URL, written by onClick on the UI thread just before
     * AddRecipientDetailsl starts and read by that task's doInBackground.
     */
    private String addrecipient_url;
    private String addreciient_status;
    private String addreciient_message;
    /**
     * Status text of the latest response, shared by all three tasks; each onPostExecute either
     * reads it from its own response or sets it to False before testing it.
     */
    private String status;
    ProgressDialog progressDialog;
    View view;
    private EditText et_mobile, et_benificiaryname, et_address, et_accountnumber, et_ifsc, et_benmobile;
    private Spinner sp_bank_name, spine_state;
    private Button btn_reset, btn_submit, btn_verify;
    private String shortcode;
    /**
     * Server message shown in toasts after the AddRecipient and VerifyCustomer responses;
     * ReSendOtp uses a local variable of the same name instead.
     */
    private String message;
    private ArrayList<String> banknameList;
    private ArrayList<String> bamkCodeList;
    private String bankname;
    /**
     * benId and Rcode come from the first Data entry of a successful AddRecipient response and are
     * sent as benid and reqno in the VerifyCustomer URL; ReSendOtp overwrites Rcode with the code
     * it receives.
     */
    private String benId;
    private String Rcode;
    /**
     * Built by the OTP dialog's cancel button and read by ReSendOtp.doInBackground.
     */
    private String resend_otp_url;
    private String data1_status;
    private String data1_message;
    private String data2_message;
    private String data2_status;
    private String accountverify_url;
    private String accverify_Status1;
    private String accverify_Message;
    private String accverify_RecipientName;
    private String accverify_IFSC;
    /**
     * Built by the OTP dialog's send button and read by VerifyCustomer.doInBackground.
     */
    private String verifyCustomerUrl;
    /**
     * OTP dialog created after a successful AddRecipient; VerifyCustomer dismisses it on success,
     * so it must already exist when that task finishes.
     */
    private Dialog viewDialog112;
    private String verify_url;

    public DMTAddBenificeryFragment1() {
        // Required empty public constructor
    }

    /**
     * Factory that puts param1 into the arguments bundle; the empty constructor above must stay so
     * the framework can recreate the fragment.
     */
    public static DMTAddBenificeryFragment1 newInstance(String param1) {
        DMTAddBenificeryFragment1 fragment = new DMTAddBenificeryFragment1();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_dmtaddbenificery, container, false);
        AppUtils.position = 22;
        // One non-cancelable progress dialog is reused by all three tasks: each shows it in
        // onPreExecute and hides it in onPostExecute, so back-press can't close it while a request
        // is pending.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        // initComponents must run before addComponents and before et_mobile is filled, since both
        // use the views it looks up.
        initComponents(view);
        addComponents();

        Log.e(TAG, "AppUtils.MOBILE: " + AppUtils.MOBILE);

        // Prefills the customer mobile from AppUtils.MOBILE. The OTP dialog reads this field again
        // at click time, so an edit made after submit changes the number sent with the OTP.
        et_mobile.setText(AppUtils.MOBILE);
        return view;
    }

    private void initComponents(View view) {

        et_mobile = (EditText) view.findViewById(R.id.et_mobile);
        et_benificiaryname = (EditText) view.findViewById(R.id.et_benificiaryname);
        et_address = (EditText) view.findViewById(R.id.et_address);
        et_accountnumber = (EditText) view.findViewById(R.id.et_accountnumber);
        et_ifsc = (EditText) view.findViewById(R.id.et_ifsc);
        et_benmobile = (EditText) view.findViewById(R.id.et_benmobile);
        btn_verify = (Button) view.findViewById(R.id.btn_verify);
        btn_reset = (Button) view.findViewById(R.id.btn_reset);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        // The spinner with id spinner_bankname is filled from the state_list array and is read as
        // the state on submit.
        spine_state = (Spinner) view.findViewById(R.id.spinner_bankname);
        CustomAdapter2 adapter = new CustomAdapter2(getActivity(), R.layout.spinner, getResources().getStringArray(R.array.state_list));
        spine_state.setAdapter(adapter);
    }

    /**
     * All three buttons route to onClick below, which tells them apart by reference.
     */
    private void addComponents() {
        btn_reset.setOnClickListener(this);
        btn_verify.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    /**
     * Sets the host toolbar title to the money-transfer string and hides the host's tabs.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.moneytransfer));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);

    }

    @Override
    public void onClick(View view) {
        // Reset doesn't clear the form. It replaces the container with DMTValidateFragment and
        // adds a back-stack entry named after HomeFragment.
        if (view == btn_reset) {
            DMTValidateFragment transferFragment = new DMTValidateFragment();
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, transferFragment).addToBackStack(HomeFragment.class.getName()).commit();
        }
        if (view == btn_submit) {
            // Each field is trimmed, then encoded with the one-argument URLEncoder, which uses the
            // platform default charset. An empty string encodes to an empty string, so the length
            // checks below still catch blank input. A name such as A B reaches the URL as A+B.
            String mobile = URLEncoder.encode(et_mobile.getText().toString().trim().trim());
            String accno = URLEncoder.encode(et_accountnumber.getText().toString().trim());
            String name = URLEncoder.encode(et_benificiaryname.getText().toString().trim());
            // IFSC and state stay raw here and are encoded only while the URL is built, so the
            // state can first be compared with the placeholder text.
            String ifsc = et_ifsc.getText().toString().trim();
            String state = spine_state.getSelectedItem().toString().trim();
            String address = URLEncoder.encode(et_address.getText().toString().trim());
            String bennumber = URLEncoder.encode(et_benmobile.getText().toString().trim());
            // Checks run in a fixed order and only the first failure is reported. Only emptiness
            // is tested, so any non-blank text passes, and the state must not be the Select State
            // item (compared ignoring case).
            if (mobile.length() == 0) {
                Toast.makeText(getActivity(), "Valid mobile number", Toast.LENGTH_SHORT).show();
            } else if (name.length() == 0) {
                Toast.makeText(getActivity(), "Valid benificiary name", Toast.LENGTH_SHORT).show();
            } else if (state.equalsIgnoreCase("Select State")) {
                Toast.makeText(getActivity(), "Select valid state", Toast.LENGTH_SHORT).show();
            } else if (address.length() == 0) {
                Toast.makeText(getActivity(), "Valid address", Toast.LENGTH_SHORT).show();
            } else if (accno.length() == 0) {
                Toast.makeText(getActivity(), "Valid account number", Toast.LENGTH_SHORT).show();
            } else if (ifsc.length() == 0) {
                Toast.makeText(getActivity(), "Valid ifsc", Toast.LENGTH_SHORT).show();
            } else if (bennumber.length() == 0) {
                Toast.makeText(getActivity(), "Valid benificiary number", Toast.LENGTH_SHORT).show();
            } else {
                // Connectivity is checked only after the form passes, so invalid input is still
                // reported while offline.
                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                } else {
                    // The URL is kept in a field rather than passed to the task, so it has to be
                    // set before execute, as here. It carries the AppUtils MobileNo and PinNo, the
                    // customer mobile and the beneficiary details as query parameters of one GET
                    // request.
                    addrecipient_url = "http://mt-service.example/ReCharge/moneyTransfer.asmx/AddRecipient?" + "&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO +
                            "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&mobilenumber=" + mobile + "&state=" + URLEncoder.encode(state) + "&benname=" + name +
                            "&benmobileno=" + bennumber + "&accountno=" + accno + "&ifsc=" + URLEncoder.encode(ifsc) + "&address=" + address;
                    new AddRecipientDetailsl().execute();
                }
            }
        }
    }

    /**
     * AsyncTask to add a recipient and open the OTP dialog
     */
    private class AddRecipientDetailsl extends AsyncTask<Void, Void, String> {
        /**
         * Runs on the UI thread before the request and shows the shared progress dialog.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();

        }

        @Override
        protected String doInBackground(Void... params) {

            // Reads the whole response body line by line into one string. It returns null when the
            // connection throws, including the IOException that HttpURLConnection raises from
            // getInputStream for an error status such as 404. It also returns null when the body
            // is empty, and onPostExecute treats null as a network error.
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            // Will contain the raw JSON response as a string.
            String jsonStr = null;


            try {
                URL url = new URL(addrecipient_url);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    // Since it's JSON, adding a newline isn't necessary (it won't affect parsing)
                    // But it does make debugging a *lot* easier if you print out the completed
                    // buffer for debugging.
                    buffer.append(line).append("\n");
                }

                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                jsonStr = buffer.toString();
            } catch (IOException e) {
                Log.e(TAG, "Login :  " + e);
                // If the request failed, there's no point in attempting to parse it.
                return null;
            } finally {
                // The finally block runs on every return path above, so the connection is released
                // and the reader closed whether the read succeeded, found nothing or failed.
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
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG, "response : " + res);

            // A null or blank body ends here with a generic toast. The dialog is dismissed in this
            // branch too, because the other branch dismisses it only after parsing.
            if (res == null || res.trim().equals("")) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {

                try {

                    // Expects an object with Status and Message; on success, Data is an array
                    // whose first element holds benId and Rcode. A missing key or a non-JSON body
                    // throws JSONException, which turns the result into a False status with the
                    // generic message.
                    JSONObject jsonObj = new JSONObject(res);
                    status = jsonObj.getString("Status");
                    message = jsonObj.getString("Message");
                    // Compared ignoring case, so True and true both count as success here.
                    if (status.equalsIgnoreCase("True")) {
                        JSONArray jsonArray = jsonObj.getJSONArray("Data");
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        benId = jsonObject.getString("benId");
                        Rcode = jsonObject.getString("Rcode");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    status = "False";
                    message = "Sorry!! Network Error Please Try Again.";
                }

                progressDialog.dismiss();
                // On success the toast shows the server message and an OTP dialog opens over the
                // screen. The dialog is cancelable, so back-press closes it without sending any
                // request.
                if (status.equalsIgnoreCase("True")) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    viewDialog112 = new Dialog(getActivity());
                    viewDialog112.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                            WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    // requestWindowFeature has to come before setContentView, otherwise Android
                    // throws, which is why the title is removed at this point.
                    viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    LayoutInflater inflater1 = (LayoutInflater) getActivity()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View dialogView112 = inflater1.inflate(R.layout.otp, null);
                    viewDialog112.setContentView(dialogView112);
                    viewDialog112.setCancelable(true);
                    // The size is set after setContentView so the dialog spans the screen width
                    // and wraps its content height.
                    viewDialog112.getWindow().setLayout(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    viewDialog112.show();

                    // These views come from the inflated otp layout and are captured by the
                    // listeners below, which can run many times while the dialog stays open.
                    final EditText edtotp = (EditText) dialogView112.findViewById(R.id.edtotp);
                    Button btnotpsend = (Button) dialogView112.findViewById(R.id.btnotpsend);
                    Button btnotpcancel = (Button) dialogView112.findViewById(R.id.btnotpcancel);

                    btnotpsend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String otp = edtotp.getText().toString().trim();
                            // An empty OTP is rejected locally. Otherwise the URL uses the benId
                            // from AddRecipient and the Rcode stored from it, or the newer Rcode
                            // if ReSendOtp has succeeded since.
                            if (otp.length() == 0) {
                                Toast.makeText(getActivity(), "Please Enter Valid OTP", Toast.LENGTH_SHORT).show();
                            } else {
                                if (!AppUtils.isNetworkAvailable(getActivity())) {
                                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                                } else {
                                    // The customer mobile is read from et_mobile again at click
                                    // time rather than reusing the value encoded on submit.
                                    verifyCustomerUrl = "http://mt-service.example/ReCharge/moneyTransfer.asmx/VerifyCustomer?" + "&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO +
                                            "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&mobilenumber=" + et_mobile.getText().toString().trim() +
                                            "&reqno=" + Rcode + "&benid=" + benId + "&otp=" + otp;
                                    new VerifyCustomer().execute();
                                }
                            }
                        }
                    });
                    // The cancel button of the OTP dialog requests a new OTP
                    btnotpcancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each tap sends a new ResendOtp request with requestfor set to
                            // CUSTVERIFICATION. The dialog stays open so the new code can be typed
                            // into it.
                            if (!AppUtils.isNetworkAvailable(getActivity())) {
                                Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                            } else {
                                resend_otp_url = "http://mt-service.example/ReCharge/moneyTransfer.asmx/ResendOtp?" + "&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO +
                                        "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&mobilenumber=" + et_mobile.getText().toString().trim() +
                                        "&requestfor=CUSTVERIFICATION";
                                new ReSendOtp().execute();
                            }
                        }
                    });
                } else {
                    // A False status, or a response that failed to parse, only shows the message.
                    // The form keeps its values so the user can correct them and submit again.
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * AsyncTask to verify the customer OTP and load the beneficiary list
     */
    private class VerifyCustomer extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the shared progress dialog on top of the still-open OTP dialog.
            progressDialog.show();

        }

        @Override
        protected String doInBackground(Void... params) {

            // Same read as in AddRecipientDetailsl, against verifyCustomerUrl: null on any
            // IOException or empty body, otherwise the full body with a newline after each line.
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            // Will contain the raw JSON response as a string.
            String jsonStr = null;

            try {
                URL url = new URL(verifyCustomerUrl);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    // Since it's JSON, adding a newline isn't necessary (it won't affect parsing)
                    // But it does make debugging a *lot* easier if you print out the completed
                    // buffer for debugging.
                    buffer.append(line).append("\n");
                }

                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                jsonStr = buffer.toString();
            } catch (IOException e) {
                Log.e(TAG, "Login :  " + e);
                // If the request failed, there's no point in attempting to parse it.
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
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG, "response : " + res);
            // Dismissing first leaves the progress dialog hidden on every branch below; the later
            // dismiss call has no further effect on a dialog that is already hidden.
            progressDialog.dismiss();

            // Only null or the literal text null is caught here. An empty body goes to the else
            // branch, where new JSONObject throws and the preset False status and generic message
            // are shown.
            if (res == null || res.trim().equalsIgnoreCase("null")) {
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                // Defaults are set before parsing, so a body that isn't JSON, or that lacks
                // Status, ends as a failure with the generic message.
                status = "False";
                message = "Sorry!! Network Error Please Try Again.";
                try {
                    JSONObject jsonObj = new JSONObject(res);
                    status = jsonObj.getString("Status");
                    message = jsonObj.getString("Message");
                    // On success, Data[0].BENEFICIARY_DATA is an array of beneficiaries; each
                    // entry becomes a BenificiaryListModel with the ten fields read below, the
                    // last two as booleans.
                    if (status.equalsIgnoreCase("True")) {
                        JSONArray jsonArray = jsonObj.getJSONArray("Data");
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        JSONArray jsonArray1 = jsonObject.getJSONArray("BENEFICIARY_DATA");
                        for (int j = 0; j < jsonArray1.length(); j++) {
                            JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                            BenificiaryListModel benificiaryListModel = new BenificiaryListModel();
                            benificiaryListModel.setBENE_ID(jsonObject1.getString("BENE_ID"));
                            benificiaryListModel.setBENE_MOBILENO(jsonObject1.getString("BENE_MOBILENO"));
                            benificiaryListModel.setBENE_NAME(jsonObject1.getString("BENE_NAME"));
                            benificiaryListModel.setBENE_NICKNAME(jsonObject1.getString("BENE_NICKNAME"));
                            benificiaryListModel.setBENE_BANKNAME(jsonObject1.getString("BENE_BANKNAME"));
                            benificiaryListModel.setBANK_ACCOUNTNO(jsonObject1.getString("BANK_ACCOUNTNO"));
                            benificiaryListModel.setBANKIFSC_CODE(jsonObject1.getString("BANKIFSC_CODE"));
                            benificiaryListModel.setBENE_MMID(jsonObject1.getString("BENE_MMID"));
                            benificiaryListModel.setBENE_OTP_VERIFIED(jsonObject1.getBoolean("BENE_OTP_VERIFIED"));
                            benificiaryListModel.setIS_BENEVERIFIED(jsonObject1.getBoolean("IS_BENEVERIFIED"));
                            // Entries are appended to the shared static list and nothing here
                            // clears it first, so a second successful verification adds its
                            // entries after those already present.
                            AppUtils.benificiaryListModels.add(benificiaryListModel);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                progressDialog.dismiss();

                // Compared case-sensitively here, unlike the AddRecipient check, so only the exact
                // text True closes the OTP dialog and replaces the container with
                // BenifiListFragment.
                if (status.equals("True")) {
                    viewDialog112.dismiss();
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    BenifiListFragment transferFragment = new BenifiListFragment();
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, transferFragment).addToBackStack(HomeFragment.class.getName()).commit();
                } else {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * AsyncTask to resend the customer verification OTP
     */
    private class ReSendOtp extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the shared progress dialog while the OTP dialog stays open underneath.
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            // Same read loop again, against resend_otp_url, with null meaning the request failed
            // or returned nothing.
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            // Will contain the raw JSON response as a string.
            String jsonStr = null;


            try {
                URL url = new URL(resend_otp_url);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    // Since it's JSON, adding a newline isn't necessary (it won't affect parsing)
                    // But it does make debugging a *lot* easier if you print out the completed
                    // buffer for debugging.
                    buffer.append(line).append("\n");
                }

                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                jsonStr = buffer.toString();
            } catch (IOException e) {
                Log.e(TAG, "Login :  " + e);
                // If the request failed, there's no point in attempting to parse it.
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
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG, "response : " + res);

            progressDialog.dismiss();
            // Only null or the literal text null is caught here; an empty body fails JSON parsing
            // below and is reported as a failed resend.
            if (res == null || res.trim().equalsIgnoreCase("null")) {
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Data[0].Rcode replaces the stored Rcode, so the next OTP send uses the new
                    // request code. Data is read whatever Status says, so a response without it
                    // throws, and the resend counts as failed even if Status was True.
                    JSONObject jsonObj = new JSONObject(res);
                    status = jsonObj.getString("Status");
                    // This local message hides the field of the same name and is only logged; the
                    // toasts below use fixed text.
                    String message = jsonObj.getString("Message");
                    JSONArray jsonArray = jsonObj.getJSONArray("Data");
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    Rcode = jsonObject.getString("Rcode");
                    Log.e(TAG, "message : " + message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    status = "False";
                }

                progressDialog.dismiss();

                // Compared case-sensitively. A fixed success or failure toast is shown, and the
                // OTP dialog stays open in both cases.
                if (status.equals("True")) {

                    Toast.makeText(getActivity(), "Otp Resent successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "Otp  Resent Failed", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

}
