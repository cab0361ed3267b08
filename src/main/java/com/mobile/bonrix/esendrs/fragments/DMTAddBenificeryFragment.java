/*
 * Lets a user register a money-transfer beneficiary. When the view is created it fetches a bank
 * list from a remote service and fills a spinner with it. Each bank the user picks triggers a
 * lookup, and the result decides which inputs and buttons are visible. Verify sends the mobile,
 * account and IFSC to an account check that fills in the recipient name, and Submit sends the add
 * request and, on success, replaces the screen with the beneficiary list. Four AsyncTask
 * subclasses each read a URL field that the caller sets just before execute(), share one
 * ProgressDialog, and write parsed results into fragment fields that their onPostExecute then
 * reads to change the UI.
 */
package com.mobile.bonrix.esendrs.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.mobile.bonrix.esendrs.R;
import com.mobile.bonrix.esendrs.activity.BaseNavigationActivity;
import com.mobile.bonrix.esendrs.adapter.BankAdapter;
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

public class DMTAddBenificeryFragment extends BaseFragment  implements View.OnClickListener{
    View view;
    /**
     * One non-cancelable dialog shared by all four tasks. Each task shows it in onPreExecute and
     * dismisses it on every exit path of onPostExecute, so the user cannot act while a request is
     * in flight.
     */
    ProgressDialog progressDialog;
    private EditText et_mobile, et_accountnumber, et_ifcs, et_recipients;
    private Spinner sp_bank_name;
    private Button btn_verify, btn_reset, btn_submit;
    /**
     * Each URL is built on the UI thread just before its task is started, and the matching
     * doInBackground reads only this field. It must therefore be assigned before execute(), or the
     * task would request null or a previous request's URL.
     */
    private String verify_url, accountverify_url, addrecipient_url;
    /**
     * bankcode holds the trimmed code taken from bamkCodeList at the spinner's selected position,
     * and both the Verify and Submit URLs reuse it. shortcode and bankname are per-row scratch
     * values written while GetBankList parses the response.
     */
    private String bankcode,shortcode,bankname,bankListUrl;
    private String TAG="DMTAddBenificeryFragment";
    /**
     * Written by the tasks on the UI thread. status is overwritten by every task, and data1_status
     * and data2_status decide form visibility after a bank lookup.
     */
    private String status, data1_status, data1_message, data2_status, data2_message;
    /**
     * Results of the account check and the add call. Their parse-failure paths set the status to
     * "False" so the comparison that follows has a value to test.
     */
    private String accverify_Status1, accverify_Message, accverify_RecipientName,accverify_IFSC, addreciient_status, addreciient_message;

    /**
     * Parallel lists: index i of bamkCodeList is the code for the name at index i of banknameList.
     * Index 0 of each is a placeholder, so a spinner position can be used directly as an index
     * into the codes.
     */
    private ArrayList<String> bamkCodeList;
    private ArrayList<String> banknameList;



    /**
     * Stores msg under "msg" in the arguments. onCreateView looks only for "mobile", so a fragment
     * made here finds no "mobile" key and does not pre-fill the mobile field.
     */
    public static DMTAddBenificeryFragment newInstance(String msg) {
        DMTAddBenificeryFragment fragment = new DMTAddBenificeryFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dmtaddbenificery, container, false);
        AppUtils.position = 19;
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        // initComponents must run before addComponents and before the spinner listener below,
        // because both use the views and lists it creates.
        initComponents(view);
        addComponents();
        Bundle bundle = getArguments();
        Log.e(TAG, "bundle: " + bundle);
        // A caller that puts "mobile" into the arguments gets the customer mobile field pre-filled
        // with that value.
        if (bundle != null) {
            String num = bundle.getString("mobile");
            et_mobile.setText(num);
        }

        // The bank-list request carries the shared AppUtils mobile number and PIN as query
        // parameters. GetBankList reads this field, so it is assigned before the task is started.
        bankListUrl = "http://recharge-api.example/ReCharge/moneyTransfer.asmx/BankList?&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN;
        new GetBankList().execute();

        // Every selection, including the placeholder, stores the bank code before any network
        // check. Verify and Submit therefore always use the last bank chosen.
        sp_bank_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // The position indexes bamkCodeList, which lines up one to one with the names
                // shown. For example, position 3 gives the short code of the third bank returned
                // by the service, because index 0 is the placeholder.
                int sId = sp_bank_name.getSelectedItemPosition();
                bankcode = bamkCodeList.get(sId);
                bankcode=bankcode.trim();
                Log.e(TAG," id: " +  sId);
                Log.e(TAG,"selected id: " + bamkCodeList.get(sId));

                if (!AppUtils.isNetworkAvailable(getActivity()))
                {
                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // position 0 is the "Select Bank Name" placeholder
                    if (sId==0){
                    }
                    else {
                        // Spaces in the code become underscores in the query, so a code "AB C" is
                        // sent as "AB_C". GetBankVerify then switches the verify, name, submit and
                        // IFSC views based on the reply.
                        verify_url = "http://recharge-api.example/ReCharge/moneyTransfer.asmx/AllBankDetailByEKOAPI?&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&BankCode=" + bankcode.replace(" ", "_");
                        new GetBankVerify().execute();
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return view;
    }

    /**
     * Creates the empty lists that GetBankList later appends to, then looks up the input fields,
     * buttons and spinner from the inflated layout.
     */
    private void initComponents(View view) {

        bamkCodeList = new ArrayList<String>();
        banknameList = new ArrayList<String>();

        et_mobile = (EditText) view.findViewById(R.id.et_mobile);
        et_accountnumber = (EditText) view.findViewById(R.id.et_accountnumber);
        et_ifcs = (EditText) view.findViewById(R.id.et_ifsc);
        et_recipients = (EditText) view.findViewById(R.id.et_benificiaryname);
        btn_verify = (Button) view.findViewById(R.id.btn_verify);
        btn_reset = (Button) view.findViewById(R.id.btn_reset);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        sp_bank_name = (Spinner) view.findViewById(R.id.spinner_bankname);
    }

    /**
     * Routes all three buttons to onClick, which tells them apart by comparing the source view
     * reference.
     */
    private void addComponents() {
        btn_reset.setOnClickListener(this);
        btn_verify.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    /**
     * Sets the toolbar title and hides the tab bar of the host. The casts require the host
     * activity to be a BaseNavigationActivity.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.addbenificery));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

        // Reset does not clear the fields. It replaces the container with DMTValidateFragment and
        // adds the transaction to the back stack, so Back returns here.
        if (v == btn_reset) {

            DMTValidateFragment transferFragment = new DMTValidateFragment();
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, transferFragment).addToBackStack(HomeFragment.class.getName()).commit();

        }

        // Verify requires the trimmed mobile to have exactly ten characters and the account
        // number, after removing spaces, to be non-empty. The IFSC field is not checked before the
        // request.
        if (v == btn_verify)
        {

            String mobilenumber = et_mobile.getText().toString().trim();
            String accountnumber = et_accountnumber.getText().toString().trim();
            // Inner spaces are removed as well as outer ones, so "1234 5678" is sent as
            // "12345678".
            accountnumber=accountnumber.replace(" ","");
            if (mobilenumber.length()!=10)
            {
                Toast.makeText(getActivity(), "Invalid mobile number", Toast.LENGTH_SHORT).show();
            }
            else if (accountnumber.length()==0)
            {
                Toast.makeText(getActivity(), "Invalid Account number", Toast.LENGTH_SHORT).show();
            }
            else
            {

                if (!AppUtils.isNetworkAvailable(getActivity()))
                {
                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // The account number and IFSC are URL-encoded; the mobile and bank code go in
                    // as they are. bankcode comes from the most recent spinner selection.
                    accountverify_url = "http://recharge-api.example/ReCharge/moneyTransfer.asmx/VerifyAccount?&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&MobileNumber=" + mobilenumber + "&BankCode=" + bankcode.replace(" ", "_") + "&AccountNo=" + URLEncoder.encode(accountnumber) + "&IfscCode=" + URLEncoder.encode(et_ifcs.getText().toString());
                    new GetAccountVerify().execute();
                }

            }
        }

        // Submit checks only network availability before building the request, using the current
        // field contents and the stored bankcode.
        if (v == btn_submit)
        {

            String mobilenumber = et_mobile.getText().toString().trim();
            String accountnumber = et_accountnumber.getText().toString().trim();
            accountnumber=accountnumber.replace(" ","");
            int sId = sp_bank_name.getSelectedItemPosition();
            // The name is URL-encoded so spaces survive the query; "A B" becomes "A+B".
            String recipients= URLEncoder.encode(et_recipients.getText().toString());
            String ifcscode= et_ifcs.getText().toString();
            Log.e(TAG," id: " +  sId);
            Log.e(TAG,"selected id: " + bamkCodeList.get(sId));

            if (!AppUtils.isNetworkAvailable(getActivity()))
            {
                Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
            }
            else
            {
                // Both MobileNumber and CustomerMobileNo carry the same entered mobile, and the
                // account number is sent with spaces already removed.
                addrecipient_url = "http://recharge-api.example/ReCharge/moneyTransfer.asmx/AddBeneficiary?&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&IfscCode=" + URLEncoder.encode(ifcscode) + "&MobileNumber=" + mobilenumber + "&Name=" + recipients + "&CustomerMobileNo=" + mobilenumber + "&AccountNo=" + accountnumber + "&BankCode=" + bankcode.replace(" ", "_");
                new AddRecipientDetailsl().execute();
            }

        }
    }


    /**
     * Fetches details for the selected bank code. Two flags in the reply pick the form layout:
     * whether the account must be verified first, and whether an IFSC is needed.
     */
    private class GetBankVerify extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            String response = null;
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {

                URL url = new URL(verify_url);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();

                // The body is read line by line with a newline appended per line. Only a body with
                // no lines at all yields an empty buffer, and that returns null.
                if (inputStream == null) {
                    return null;
                }

                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line + "\n");
                }

                if (buffer.length() == 0) {
                    return null;
                }

                response = buffer.toString();
                return response;

            } catch (IOException e) {
                // An IOException while connecting or reading, which includes HTTP error statuses
                // surfacing from getInputStream, returns null. onPostExecute shows this as a
                // network error.
                Log.e(TAG, "Login :  " + e);
                return null;
            } finally {
                // finally runs on every exit, including the early null returns, so the connection
                // is disconnected and the reader closed on each path.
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

        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG, "response : " + res);

            // null covers both failed reads and empty bodies; the dialog is dismissed and nothing
            // in the form changes.
            if (res == null) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                try {

                    JSONObject jsonObj = new JSONObject(res);
                    // getString and getJSONObject throw if Status, Message, Data1 or Data2 is
                    // missing, which sends control to the catch. Inside Data1 and Data2, optString
                    // returns "" for a missing key, so that flag simply compares unequal to
                    // "True".
                    status = jsonObj.getString("Status");
                    String message = jsonObj.getString("Message");
                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + message);

                    JSONObject dataobj1= jsonObj.getJSONObject("Data1");
                    data1_status = dataobj1.optString("Status");
                    data1_message = dataobj1.optString("Message");

                    Log.e(TAG, "data1_status : " + data1_status);
                    Log.e(TAG, "data1_message : " + data1_message);

                    JSONObject dataobj2= jsonObj.getJSONObject("Data2");
                    data2_status = dataobj2.optString("Status");
                    data2_message = dataobj2.optString("Message");

                    Log.e(TAG, "data2_status : " + data2_status);
                    Log.e(TAG, "data2_message : " + data2_message);


                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
                    return;
                }
                progressDialog.dismiss();

                    // A Data1 Status of "True" keeps the verify path: Verify is shown while the
                    // name field and Submit are hidden. Any other value, including "", hides
                    // Verify and lets the user type a name and submit directly.
                    if (data1_status.equals("True"))
                    {
                        btn_verify.setVisibility(View.VISIBLE);
                        et_recipients.setVisibility(View.GONE);
                        btn_submit.setVisibility(View.GONE);

                    }
                    else
                    {
                        btn_verify.setVisibility(View.GONE);
                        et_recipients.setVisibility(View.VISIBLE);
                        btn_submit.setVisibility(View.VISIBLE);

                    }
                    // The IFSC field is shown only when Data2 Status is exactly "True"; otherwise
                    // it is hidden.
                    if (data2_status.equals("True"))
                    {
                        et_ifcs.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        et_ifcs.setVisibility(View.GONE);
                    }

            }
        }

    }

    /**
     * Sends the add-beneficiary request built in addrecipient_url. On a "True" data status it
     * moves to the beneficiary list; otherwise it leaves the form as it is.
     */
    private class AddRecipientDetailsl extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            // Same read pattern as the other tasks: returns the whole body, or null on an
            // IOException or an empty body.
            String response = null;
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {

                URL url = new URL(addrecipient_url);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();

                if (inputStream == null) {
                    return null;
                }

                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line + "\n");
                }

                if (buffer.length() == 0) {
                    return null;
                }

                response = buffer.toString();
                return response;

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

        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG, "response : " + res);

            // A whitespace-only body also counts as failure. For example, a single empty line
            // reaches here as "\n", which trim() reduces to "".
            if (res == null || res.trim().equals("")) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jsonObj = new JSONObject(res);
                    status = jsonObj.getString("Status");
                    String message = jsonObj.getString("Message");
                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + message);

                    JSONObject dataObj = jsonObj.getJSONObject("Data");

                        addreciient_status = dataObj.optString("Status");
                        addreciient_message = dataObj.optString("Message");

                        Log.e(TAG, "addreciient_status : " + addreciient_status);
                        Log.e(TAG, "addreciient_message : " + addreciient_message);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Forcing "False" when parsing fails means the check below never reads a value
                    // left over from an earlier request, and it routes the user to the not-added
                    // toast.
                    addreciient_status = "False";
                }
                progressDialog.dismiss();

                // The comparison is case-sensitive, so only the exact string "True" navigates
                // away.
                if (addreciient_status.equals("True"))
                {
                    Toast.makeText(getActivity(), "Recipients added successfull", Toast.LENGTH_SHORT).show();

                    // The new screen is pushed with the HomeFragment class name as its back-stack
                    // entry name, matching the other navigations in this class.
                    BenifiListFragment transferFragment = new BenifiListFragment();
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, transferFragment).addToBackStack(HomeFragment.class.getName()).commit();
                }
                else
                {
                    Toast.makeText(getActivity(), "Recipients not added,Please try again", Toast.LENGTH_SHORT).show();
                }



            }
        }

    }

    /**
     * Checks the entered account against the selected bank and fills the recipient name from the
     * reply. The outcome decides which of Verify, Reset and Submit remain visible.
     */
    private class GetAccountVerify extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            // Reads accountverify_url with the same line-by-line pattern, returning null on
            // failure or an empty body.
            String response = null;
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {

                URL url = new URL(accountverify_url);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();

                if (inputStream == null) {
                    return null;
                }

                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line + "\n");
                }

                if (buffer.length() == 0) {
                    return null;
                }

                response = buffer.toString();
                return response;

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

        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG, "acc_verify_response : " + res);

            // Besides a null result, a body that is the literal text "null" in any letter case,
            // ignoring surrounding whitespace, is treated as a failure.
            if (res == null || res.trim().equalsIgnoreCase("null")) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jsonObj = new JSONObject(res);
                    status = jsonObj.getString("Status");
                    String message = jsonObj.getString("Message");
                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + message);

                    JSONObject dataObj = jsonObj.getJSONObject("Data");

                    // optString turns missing keys into "". A reply without Status therefore falls
                    // through to the message-based branches below.
                    accverify_Status1 = dataObj.optString("Status");
                    accverify_Message = dataObj.optString("Message");
                    accverify_RecipientName = dataObj.optString("RecipientName");
                    accverify_IFSC = dataObj.optString("IFSC");

                    Log.e(TAG, "accverify_Status1 " + accverify_Status1);
                    Log.e(TAG, "accverify_Message " + accverify_Message);
                    Log.e(TAG, "accverify_RecipientName " + accverify_RecipientName);
                    Log.e(TAG, "accveraccverify_IFSCify_Status1 "+accverify_IFSC);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a parse error, the status and a generic message are set together so that
                    // the branching below has values to read.
                    accverify_Status1 = "False";
                    accverify_Message = "Sorry!! Network Error Please Try Again.";
                }
                progressDialog.dismiss();

                // Three outcomes. Success shows the message, fills a locked name from the server
                // and swaps Verify for Reset and Submit. A message containing "Invalid" hides both
                // Verify and Submit without a toast. Anything else shows the message, sets the
                // name to "Unknown" and offers Re-Verify alongside Submit.
                if (accverify_Status1.equals("True"))
                {
                    Toast.makeText(getActivity(), accverify_Message, Toast.LENGTH_SHORT).show();
                    et_recipients.setVisibility(View.VISIBLE);
                    et_recipients.setText(accverify_RecipientName);
                    // Making the name field non-focusable stops the user from editing the name the
                    // server returned before submitting.
                    et_recipients.setFocusable(false);
                    btn_verify.setVisibility(View.GONE);
                    btn_reset.setVisibility(View.VISIBLE);
                    btn_submit.setVisibility(View.VISIBLE);
                }
                else if (accverify_Message.contains("Invalid"))
                {
                    // In the "Invalid" case only Verify and Submit are hidden, so Reset, if
                    // visible, is the remaining way forward.
                    btn_verify.setVisibility(View.GONE);
                    btn_submit.setVisibility(View.GONE);
                }
                else
                {
                    Toast.makeText(getActivity(), accverify_Message, Toast.LENGTH_SHORT).show();
                    et_recipients.setVisibility(View.VISIBLE);
                    et_recipients.setText("Unknown");
                    btn_verify.setVisibility(View.VISIBLE);
                    btn_reset.setVisibility(View.VISIBLE);
                    btn_submit.setVisibility(View.VISIBLE);
                    // Relabelling does not change behaviour, because onClick matches btn_verify by
                    // reference and not by its text.
                    btn_verify.setText("Re-Verify");

                }

            }
        }

    }

    /**
     * Loads bank names and short codes into the parallel lists and binds the names to the spinner
     * through BankAdapter.
     */
    private class GetBankList extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0)
        {
            String response = null;
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {

                URL url = new URL(bankListUrl);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();

                if (inputStream == null) {
                    return null;
                }

                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line + "\n");
                }

                if (buffer.length() == 0) {
                    return null;
                }

                response = buffer.toString();
                return response;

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

        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            // Unlike the other tasks, this one dismisses the dialog before parsing, so no path
            // below has to do it.
            progressDialog.dismiss();
            Log.e(TAG, "response : " + res);

            if (res == null) {
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // The placeholders are added first so that index 0 is always the placeholder,
                    // even if parsing fails partway. The lists are not cleared here, so each run
                    // appends to whatever they already hold.
                    banknameList.add("Select Bank Name");
                    bamkCodeList.add("Select Bank Code");

                    JSONObject jsonObj = new JSONObject(res);
                    status = jsonObj.getString("Status");
                    String message = jsonObj.getString("Message");
                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + message);

                    JSONArray dataarray = jsonObj.getJSONArray("Data");
                    // Each Data row adds a name and a code at the same index. For example, a
                    // two-row array gives lists of size three with the placeholder at 0.
                    for (int j = 0; j < dataarray.length(); j++) {
                        JSONObject dataobj = dataarray.getJSONObject(j);

                        // A missing BankName or ShortCode becomes "", but the row is still added,
                        // which keeps names and codes aligned by index.
                        bankname = dataobj.optString("BankName");
                        shortcode = dataobj.optString("ShortCode");
                        banknameList.add(bankname);
                        bamkCodeList.add(shortcode);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The adapter is bound even after a parse error. The spinner then shows the
                // placeholder plus any rows parsed before the failure.
                BankAdapter customAdapter = new BankAdapter(getActivity(), R.layout.spinner, banknameList);
                sp_bank_name.setAdapter(customAdapter);


            }
        }

    }


}
