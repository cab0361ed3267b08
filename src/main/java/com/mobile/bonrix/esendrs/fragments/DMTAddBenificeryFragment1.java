/*
 * Adds a beneficiary for a money-transfer sender and then confirms it with an OTP. The submit
 * button checks the form and sends a GET request to the AddRecipient endpoint. If that succeeds,
 * the returned benId and Rcode are stored in fields and an OTP dialog opens. The dialog's send
 * button runs VerifyCustomer with those values, and its other button runs ReSendOtp, which
 * replaces Rcode. For each task the URL is built into a field on the UI thread before execute()
 * and read in doInBackground, and all three share progressDialog, status and message.
 */
package com.mobile.bonrix.esendrs.fragments;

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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.mobile.bonrix.esendrs.R;
import com.mobile.bonrix.esendrs.activity.BaseNavigationActivity;
import com.mobile.bonrix.esendrs.adapter.CustomAdapter2;
import com.mobile.bonrix.esendrs.model.BenificiaryListModel;
import com.mobile.bonrix.esendrs.utils.AppUtils;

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
 * The fragment is the click listener for its own reset, verify and submit buttons; only reset and
 * submit have branches in onClick.
 */
public class DMTAddBenificeryFragment1 extends BaseFragment implements View.OnClickListener {
    private EditText et_mobile, et_benificiaryname, et_address, et_accountnumber, et_ifsc, et_benmobile;
    private Button btn_reset, btn_verify, btn_submit;
    View view;
    private String TAG = "DMTAddBenificeryFragment1";
    private Spinner sp_bank_name;
    private String accverify_Status1, accverify_Message, accverify_RecipientName, accverify_IFSC;
    private String shortcode, bankname, accountverify_url, addrecipient_url, verify_url, addreciient_status, addreciient_message, data1_message, data2_message, data1_status, data2_status;
    ProgressDialog progressDialog;
    private Spinner spine_state;
    private String resend_otp_url;
    /**
     * Holds the OTP dialog opened after a successful AddRecipient so that VerifyCustomer can
     * dismiss it once verification succeeds.
     */
    private Dialog viewDialog112;
    /**
     * Written by the onPostExecute of AddRecipientDetailsl and VerifyCustomer, and read back right
     * after for the toast text.
     */
    private String message;
    /**
     * Shared by all three tasks, so whichever task finished last decides its value.
     */
    private String status;
    private String verifyCustomerUrl;
    /**
     * Set from the first Data entry of a successful AddRecipient response and sent back as benid
     * in the verify request.
     */
    private String benId;
    /**
     * First set by AddRecipient, then replaced by each successful ReSendOtp parse; the verify URL
     * reads it when the button is clicked, so it always sends the latest value.
     */
    private String Rcode;
    private ArrayList<String> bamkCodeList, banknameList;

    /**
     * Stores the given text in the arguments bundle under the key "msg".
     */
    public static DMTAddBenificeryFragment1 newInstance(String text) {

        DMTAddBenificeryFragment1 f = new DMTAddBenificeryFragment1();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the form layout; the view is also kept in the field for later lookups.
        view = inflater.inflate(R.layout.fragment_dmtaddbenificery, container, false);
        AppUtils.position = 22;
        // A single non-cancelable progress dialog serves all three tasks: each shows it in
        // onPreExecute and dismisses it in onPostExecute.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        initComponents(view);
        addComponents();
        Log.e(TAG, "AppUtils.MOBILE: "+AppUtils.MOBILE);
        // Prefills the sender mobile from AppUtils.MOBILE; the submit, verify and resend URLs all
        // read this field again when they are built.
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
        // The view id says bank name, but the spinner is filled with the state_list array, and
        // submit reads its selection as the state.
        spine_state = (Spinner) view.findViewById(R.id.spinner_bankname);
        // CustomAdapter2 renders each entry with the spinner layout; submit rejects the entry
        // "Select State", compared without regard to case.
        CustomAdapter2 adapter = new CustomAdapter2(getActivity(), R.layout.spinner, getResources().getStringArray(R.array.state_list));
        spine_state.setAdapter(adapter);
    }

    private void addComponents() {
        btn_reset.setOnClickListener(this);
        btn_verify.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    /**
     * Sets the toolbar title to the money transfer string and hides the tabs; the casts throw
     * ClassCastException if the host activity is not a BaseNavigationActivity.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle()
                .setText(getString(R.string.moneytransfer));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Reset does not clear the fields; it swaps in DMTValidateFragment and pushes the change
        // onto the back stack under HomeFragment's class name.
        if (v == btn_reset) {
            DMTValidateFragment transferFragment = new DMTValidateFragment();
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, transferFragment)
                    .addToBackStack(HomeFragment.class.getName()).commit();
        }
        if (v == btn_submit) {
            // Values are URL-encoded before the empty checks. Encoding an empty string gives an
            // empty string, so the length tests still catch blank input.
            String mobile = URLEncoder.encode(et_mobile.getText().toString().trim().trim());
            String accno = URLEncoder.encode(et_accountnumber.getText().toString().trim());
            String name = URLEncoder.encode(et_benificiaryname.getText().toString().trim());
            // IFSC and state stay unencoded here so the state can be compared with "Select State";
            // both are encoded later when the URL is built.
            String ifsc = et_ifsc.getText().toString().trim();
            String state = spine_state.getSelectedItem().toString().trim();
            String address = URLEncoder.encode(et_address.getText().toString().trim());
            String bennumber = URLEncoder.encode(et_benmobile.getText().toString().trim());
            // Checks run in order and the first failure shows a single toast and stops. The
            // network check runs last, so a blank form is reported before a missing connection.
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
            } else if (!AppUtils.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
            } else {
                // The query string begins with "?&" and carries the request mobile number and PIN
                // from AppUtils followed by the form values; the one-argument encode uses the
                // platform default charset.
                addrecipient_url = "http://moneyapp.example/ReCharge/moneyTransfer.asmx/AddRecipient?" + "&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&mobilenumber=" + mobile + "&state=" + URLEncoder.encode(state) + "&benname=" + name + "&benmobileno=" + bennumber + "&accountno=" + accno + "&ifsc=" + URLEncoder.encode(ifsc) + "&address=" + address;
                // The URL must be in the field before execute(), because doInBackground reads
                // addrecipient_url on the worker thread.
                new AddRecipientDetailsl().execute();
            }
        }
    }


    /**
     * Sends the add-recipient request. When it succeeds, it opens the OTP dialog that starts the
     * verify and resend tasks.
     */
    private class AddRecipientDetailsl extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the blocking dialog is visible for
            // the whole request.
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            // These two need to be declared outside the try/catch
            // so that they can be closed in the finally block.
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            // Will contain the raw JSON response as a string.
            String jsonStr = null;

            try {
                URL url = new URL(addrecipient_url);
                // A plain GET request; for an HTTP error status, getInputStream throws an
                // IOException, which the catch below turns into a null result.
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
                // readLine drops line endings, so each line gets a "\n" added back; the joined
                // text is what the JSON parser receives.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line).append("\n");
                }

                // An empty body returns null, the same as a connection failure, so onPostExecute
                // handles both with the network error toast.
                if (buffer.length() == 0) {
                    return null;
                }
                jsonStr = buffer.toString();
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
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG, "response : " + res);
            // A null or whitespace-only result skips parsing and shows the network error toast.
            if (res == null || res.trim().equals("")) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Expects Status and Message; when Status is "True" it also needs Data[0] with
                    // benId and Rcode. For example, {"Status":"True","Message":"OTP
                    // sent","Data":[{"benId":"12","Rcode":"R1"}]} sets benId to 12 and Rcode to
                    // R1.
                    JSONObject jsonObj = new JSONObject(res);
                    status = jsonObj.getString("Status");
                    message = jsonObj.getString("Message");
                    if (status.equalsIgnoreCase("True")) {
                        JSONArray jsonArray = jsonObj.getJSONArray("Data");
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        benId = jsonObject.getString("benId");
                        Rcode = jsonObject.getString("Rcode");

                    }
                } catch (final JSONException e) {
                    // A missing key or malformed JSON forces status to "False" with the generic
                    // message, so the failure toast below shows it.
                    e.printStackTrace();
                    status = "False";
                    message = "Sorry!! Network Error Please Try Again.";
                }
                progressDialog.dismiss();
                // Status is compared without regard to case, so "true" or "TRUE" also opens the
                // OTP dialog.
                if (status.equalsIgnoreCase("True")) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    // A new dialog is built for each successful add; FLAG_DIM_BEHIND dims the
                    // screen behind it, and setting it cancelable lets Back close it without
                    // verifying.
                    viewDialog112 = new Dialog(getActivity());
                    viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View dialogView112 = layoutInflater.inflate(R.layout.otp, null);
                    viewDialog112.setContentView(dialogView112);
                    viewDialog112.setCancelable(true);
                    viewDialog112.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    viewDialog112.show();
                    // Declared final so the anonymous send listener can read the entered OTP.
                    final EditText edtotp = (EditText) dialogView112.findViewById(R.id.edtotp);
                    Button btnotpsend = (Button) dialogView112.findViewById(R.id.btnotpsend);
                    Button btnotpcancel = (Button) dialogView112.findViewById(R.id.btnotpcancel);
                    btnotpsend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String otp = edtotp.getText().toString().trim();
                            // A blank OTP is rejected before the network check and no request is
                            // made.
                            if (otp.length() == 0) {
                                Toast.makeText(getActivity(), "Please Enter Valid OTP", Toast.LENGTH_SHORT).show();
                            } else if (!AppUtils.isNetworkAvailable(getActivity())) {
                                Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                            } else {
                                // benId and Rcode are read when the button is clicked, not when
                                // the dialog opens, so an Rcode replaced by a resend is picked up
                                // here.
                                verifyCustomerUrl = "http://moneyapp.example/ReCharge/moneyTransfer.asmx/VerifyCustomer?" + "&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&mobilenumber=" + URLEncoder.encode(et_mobile.getText().toString().trim()) + "&reqno=" + Rcode + "&benid=" + benId + "&otp=" + URLEncoder.encode(otp);
                                new VerifyCustomer().execute();
                            }
                        }
                    });
                    // Despite its id, this button asks for a new OTP; it leaves the dialog open so
                    // the user can type the code that arrives.
                    btnotpcancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!AppUtils.isNetworkAvailable(getActivity())) {
                                Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                            } else {
                                // Sends requestfor=CUSTVERIFICATION along with the sender mobile
                                // taken from the form again at click time.
                                resend_otp_url = "http://moneyapp.example/ReCharge/moneyTransfer.asmx/ResendOtp?" + "&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&mobilenumber=" + URLEncoder.encode(et_mobile.getText().toString().trim()) + "&requestfor=CUSTVERIFICATION";
                                new ReSendOtp().execute();
                            }
                        }
                    });

                } else {
                    // Shows the server's Message, or the generic text set by the catch.
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Sends the OTP, and on success adds the returned beneficiaries to the shared list and opens
     * the list screen.
     */
    private class VerifyCustomer extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            // These two need to be declared outside the try/catch
            // so that they can be closed in the finally block.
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
                    buffer.append(line).append("\n");
                }

                if (buffer.length() == 0) {
                    return null;
                }
                jsonStr = buffer.toString();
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
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG, "response : " + res);
            // The progress dialog is dismissed before the result is examined, so no branch below
            // leaves it showing.
            progressDialog.dismiss();
            // Checks for null or the literal text "null"; an empty body has already become null in
            // doInBackground.
            if (res == null || res.trim().equalsIgnoreCase("null")) {
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                // These defaults are what remain if the JSON cannot be parsed at all, which leads
                // to the failure toast.
                status = "False";
                message = "Sorry!! Network Error Please Try Again.";
                try {
                    JSONObject jsonObj = new JSONObject(res);
                    status = jsonObj.getString("Status");
                    message = jsonObj.getString("Message");
                    // On success the beneficiaries are read from Data[0].BENEFICIARY_DATA; every
                    // listed key is required, and getBoolean accepts JSON booleans or the strings
                    // "true" and "false".
                    if (status.equalsIgnoreCase("True")) {
                        JSONArray jsonArray = jsonObj.getJSONArray("Data");
                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                        JSONArray jsonArray2 = jsonObject1.getJSONArray("BENEFICIARY_DATA");
                        // Each entry is appended to the shared AppUtils.benificiaryListModels;
                        // this code does not clear the list, so entries already there stay ahead
                        // of the new ones.
                        for (int i = 0; i < jsonArray2.length(); i++) {
                            JSONObject jsonObject = jsonArray2.getJSONObject(i);
                            BenificiaryListModel benificiaryListModel = new BenificiaryListModel();
                            benificiaryListModel.setBENE_ID(jsonObject.getString("BENE_ID"));
                            benificiaryListModel.setBENE_MOBILENO(jsonObject.getString("BENE_MOBILENO"));
                            benificiaryListModel.setBENE_NAME(jsonObject.getString("BENE_NAME"));
                            benificiaryListModel.setBENE_NICKNAME(jsonObject.getString("BENE_NICKNAME"));
                            benificiaryListModel.setBENE_BANKNAME(jsonObject.getString("BENE_BANKNAME"));
                            benificiaryListModel.setBANK_ACCOUNTNO(jsonObject.getString("BANK_ACCOUNTNO"));
                            benificiaryListModel.setBANKIFSC_CODE(jsonObject.getString("BANKIFSC_CODE"));
                            benificiaryListModel.setBENE_MMID(jsonObject.getString("BENE_MMID"));
                            benificiaryListModel.setBENE_OTP_VERIFIED(jsonObject.getBoolean("BENE_OTP_VERIFIED"));
                            benificiaryListModel.setIS_BENEVERIFIED(jsonObject.getBoolean("IS_BENEVERIFIED"));
                            AppUtils.benificiaryListModels.add(benificiaryListModel);
                        }
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
                progressDialog.dismiss();
                // A case-sensitive check: only the exact text "True" dismisses the OTP dialog and
                // opens BenifiListFragment.
                if (status.equals("True")) {
                    viewDialog112.dismiss();
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    BenifiListFragment transferFragment = new BenifiListFragment();
                    // Replaces this fragment in the container and pushes the change onto the back
                    // stack under HomeFragment's class name, as reset does.
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, transferFragment)
                            .addToBackStack(HomeFragment.class.getName()).commit();
                } else {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Requests a new OTP and keeps the Rcode from the response for the next verify attempt.
     */
    private class ReSendOtp extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            // These two need to be declared outside the try/catch
            // so that they can be closed in the finally block.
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
                    buffer.append(line).append("\n");
                }

                if (buffer.length() == 0) {
                    return null;
                }
                jsonStr = buffer.toString();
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
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG, "response : " + res);
            // Dismissed first, before the result check, so a null response still hides the dialog.
            progressDialog.dismiss();
            if (res == null || res.trim().equalsIgnoreCase("null")) {
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jsonObj = new JSONObject(res);
                    status = jsonObj.getString("Status");
                    // This local message shadows the field; the server text is only logged and
                    // never shown.
                    String message = jsonObj.getString("Message");
                    // Data[0].Rcode is read whatever the Status value is, so a response without
                    // Data ends in the catch with status "False".
                    JSONArray jsonArray = jsonObj.getJSONArray("Data");
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    // Replaces the Rcode from AddRecipient; the next OTP submit sends this value
                    // as reqno.
                    Rcode = jsonObject.getString("Rcode");
                    Log.e(TAG, "message : " + message);
                } catch (final JSONException e) {
                    e.printStackTrace();
                    status = "False";
                }
                progressDialog.dismiss();
                // Only the exact text "True" counts as success, and the user sees a fixed toast
                // rather than the server's message.
                if (status.equals("True")) {
                    Toast.makeText(getActivity(), "Otp Resent successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "Otp  Resent Failed", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
