/*
 * Runs the first step of a money-transfer flow: the user supplies a 10-digit customer number by
 * typing it, picking it from the phone book or picking it from the call log, and a GET request
 * checks that number with the server. A successful response fills the shared
 * AppUtils.benificiaryListModels and opens BenifiListFragment. A "Customer not verified" reply
 * starts an OTP resend and opens an OTP dialog that leads to a verify request. Any other failure
 * opens an alert whose OK button leads to DMTRegistrationFragment. The three AsyncTasks share one
 * progress dialog and the fields mobile, status, Rcode and benId. Each URL field is built on the
 * UI thread just before its task executes, and is read later on the background thread.
 */
package com.mobile.bonrix.payonerecharge.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.bonrix.payonerecharge.R;
import com.mobile.bonrix.esendrs.activity.BaseNavigationActivity;
import com.mobile.bonrix.esendrs.model.BenificiaryListModel;
import com.mobile.bonrix.esendrs.model.CallLogBean;
import com.mobile.bonrix.esendrs.model.ContactBean;
import com.mobile.bonrix.payonerecharge.utils.AppUtils;
import com.mobile.bonrix.esendrs.fragments.BaseFragment;
import com.mobile.bonrix.esendrs.fragments.HomeFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the three wired buttons, and owns the state that the nested
 * tasks and dialogs read and write.
 */
public class DMTValidateFragment extends BaseFragment implements View.OnClickListener {
    private View view;

    /**
     * Created again by each GetCallLogDetails call; rows of CustomCallLogAdapter dismiss it when
     * tapped, so it must be assigned before any row can be clicked.
     */
    Dialog CallLogDialog;
    /**
     * Overwritten with a new bean for every call-log cursor row; only the list keeps them all.
     */
    CallLogBean callLogBean;
    CustomCallLogAdapter customCallLogAdapter;
    /**
     * Replaced with a fresh list each time the call log is opened, so earlier entries are never
     * shown twice.
     */
    List<CallLogBean> listcalllog;

    /**
     * Holds the "Message" value of the last validate response; its text decides whether the OTP
     * path or the registration path follows.
     */
    private String message;
    /**
     * Set only when Validate passes the length check, then reused in every later URL, in the
     * bundles and in AppUtils.MOBILE.
     */
    private String mobile;
    /**
     * Each URL field is written on the UI thread right before its task's execute(), because
     * doInBackground reads it directly rather than taking a parameter.
     */
    private String validate_url;
    private String send_otp_url;
    private String resend_otp_url;
    private EditText et_mobile;
    /**
     * Written by all three tasks, so it always reflects whichever response was parsed last.
     */
    private String status;
    private String status1;
    /**
     * benId and Rcode come from the first Data element of a ReSendOtp response and are put into
     * the verify URL.
     */
    private String benId;


    /**
     * listc and nameListc are filled in the same cursor order; nameListc holds the "name\nnumber"
     * strings that the contact picker displays and filters.
     */
    private List<ContactBean> listc = new ArrayList<ContactBean>();
    private List<String> nameListc = new ArrayList<String>();
    private ArrayAdapter<String> adapterc;
    String TAG = "DMTValidateFragment";
    /**
     * Scratch values for the contact pick; fetchednumberc is reset to "" after each pick.
     */
    String cnumberc = "";
    String fetchednumberc = "";

    /**
     * btn_limit is looked up but addComponents gives it no listener.
     */
    public Button btn_validate, btn_callLog, btn_contactList, btn_limit;
    /**
     * Shared by all three tasks; it is not cancelable, so it stays until onPostExecute dismisses
     * it.
     */
    ProgressDialog progressDialog;
    /**
     * The OTP dialog; SendOtp dismisses it on success, so it must have been created by
     * GetValidateDetails before a verify request can finish.
     */
    private Dialog viewDialog112;
    private String Rcode;
    /**
     * Created empty by GetValidateDetails; both success paths put its toString() into the bundle
     * under "benificiary".
     */
    ArrayList<BenificiaryListModel> benificiaryListModelArrayList;

    private String Message;
    /**
     * Casts the host to BaseNavigationActivity, so hosting this fragment anywhere else throws
     * ClassCastException here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_dmtvalidate, container, false);

        AppUtils.position = 17;

        // The dialog is built before any listener is wired, so every task started from this screen
        // can show it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        // initComponent must run first, because addComponents dereferences the button fields it
        // assigns.
        initComponent(view);
        addComponents();

        return view;
    }

    private void initComponent(View view) {
        et_mobile = (EditText) view.findViewById(R.id.et_mobile);
        btn_validate = (Button) view.findViewById(R.id.btn_validate);
        btn_callLog = (Button) view.findViewById(R.id.btn_calllog);
        btn_contactList = (Button) view.findViewById(R.id.btn_phonebook);
        btn_limit = (Button) view.findViewById(R.id.btn_limit);

    }

    private void addComponents() {
        btn_validate.setOnClickListener(this);
        btn_callLog.setOnClickListener(this);
        btn_contactList.setOnClickListener(this);
    }

    /**
     * Sets the toolbar title to the money-transfer string and hides the host's tabs.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.moneytransfer));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Uses identity comparison against the stored buttons; the checks are separate ifs, and
        // only one can match a given view.
        if (v == btn_callLog) {
            GetCallLogDetails();
        }

        if (v == btn_contactList) {
            FetchFromContact(et_mobile);
        }

        if (v == btn_validate) {
            mobile = et_mobile.getText().toString();
            // Only the length is checked: "12345" is rejected, while any 10-character input goes
            // on to the network check.
            if (mobile.length() != 10) {
                Toast.makeText(getActivity(), "Invalid Mobile Number", Toast.LENGTH_SHORT).show();
            } else {
                // Checks the network before building the URL, so an offline tap starts no task and
                // leaves validate_url unchanged.
                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                } else {
                    // Combines the retailer credentials from AppUtils with the customer number;
                    // GetValidateDetails reads this field on its worker thread.
                    validate_url = "http://topup-api.example/ReCharge/moneyTransfer.asmx/ValidateCustomer?&MobileNo="
                            +AppUtils.RECHARGE_REQUEST_MOBILENO+"&PinNo="+AppUtils.RECHARGE_REQUEST_PIN
                            +"&mobilenumber="+mobile;
                    new GetValidateDetails().execute();
                }
            }
        }
    }

    /**
     * Hides the soft keyboard for whichever view has focus; it does nothing when no view is
     * focused.
     */
    public void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Opens a full-screen dialog with one row per phone-number row in the contacts provider, so a
     * contact with two numbers appears twice. Tapping a row writes that number's last 10 digits
     * into edt. The method returns cnumberc as it stands when the dialog opens, so a pick reaches
     * the caller only through edt.
     */
    public String FetchFromContact(final EditText edt) {
        final Dialog viewDialog1123 = new Dialog(getActivity());
        viewDialog1123.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // requestWindowFeature has to come before setContentView; calling it afterwards makes the
        // platform throw.
        viewDialog1123.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater lin1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView1123 = lin1.inflate(R.layout.contactsearch, null);
        viewDialog1123.setContentView(dialogView1123);
        viewDialog1123.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.FILL_PARENT);
        viewDialog1123.show();

        ListView listView = (ListView) dialogView1123.findViewById(R.id.ListView01);
        // Clears both lists so that opening the picker again does not append duplicates.
        listc.clear();
        nameListc.clear();
        // Queries every phone row with no projection, selection or sort order; this needs the
        // READ_CONTACTS permission.
        Cursor cursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phonenumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            ContactBean bean = new ContactBean();
            bean.setName(name);
            bean.setPhoneNo(phonenumber);
            listc.add(bean);
            // The newline separator here is what the click handler below splits on to isolate the
            // number.
            nameListc.add(name + "\n" + phonenumber);
        }
        cursor.close();
        adapterc = new ArrayAdapter<String>(getActivity(), R.layout.contactrow, nameListc);
        listView.setAdapter(adapterc);
        // With text filtering on, the ArrayAdapter filter used by the search box matches against
        // these "name\nnumber" strings.
        listView.setTextFilterEnabled(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Casts the row view to TextView, which relies on R.layout.contactrow being a bare
                // TextView, as ArrayAdapter's constructor here expects.
                cnumberc = ((TextView) view).getText().toString();
                // Example: "Name\n+91 98765-43210" becomes "\n+91 98765-43210", trim gives "+91
                // 98765-43210", SplRemoverInt gives "919876543210" (12 digits), and the last 10
                // digits leave "9876543210".
                cnumberc = cnumberc.substring(cnumberc.indexOf("\n"));
                fetchednumberc = cnumberc;
                fetchednumberc = fetchednumberc.trim();
                fetchednumberc = SplRemoverInt(fetchednumberc);
                // The dialog is dismissed before the length cut; the order does not change the
                // value written to edt.
                viewDialog1123.dismiss();
                // Keeps the trailing 10 digits so that a country-code prefix is dropped; a number
                // with 10 or fewer digits is used as it is.
                if (fetchednumberc.length() > 10) {
                    fetchednumberc = fetchednumberc.substring(fetchednumberc.length() - 10);
                }
                edt.setText(fetchednumberc, TextView.BufferType.EDITABLE);
                fetchednumberc = "";
            }
        });
        EditText inputSearch = (EditText) dialogView1123.findViewById(R.id.EditText01);
        inputSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs asynchronously inside ArrayAdapter and narrows the list to rows
                // containing the typed text.
                adapterc.getFilter().filter(s);
            }
        });
        if (listc != null && listc.size() != 0) {
            // Uses case-sensitive String.compareTo on names, so a contact with a null display name
            // would throw NullPointerException here.
            Collections.sort(listc, new Comparator<ContactBean>() {
                public int compare(ContactBean o1, ContactBean o2) {
                    return o1.getName().compareTo(o2.getName());
                }
            });
        }
        return cnumberc;
    }

    /**
     * Reads the whole call log into a dialog list; tapping an entry fills et_mobile. This needs
     * the READ_CALL_LOG permission.
     */
    private void GetCallLogDetails() {
        listcalllog = new ArrayList<CallLogBean>();
        nameListc = new ArrayList<String>();

        CallLogDialog = new Dialog(getActivity());
        CallLogDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        CallLogDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater lin1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView1123 = lin1.inflate(R.layout.contacts_call_log, null);
        CallLogDialog.setContentView(dialogView1123);
        CallLogDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.FILL_PARENT);
        CallLogDialog.show();

        ListView listView = (ListView) dialogView1123.findViewById(R.id.ListView01);

        StringBuffer sb = new StringBuffer();

        // This cursor will point to all call details one by one.
        Cursor managedCursor = getActivity().getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null);

        // Column indices are looked up once, outside the loop, and reused for every row.
        int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
        int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
        int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);
        int duration = managedCursor.getColumnIndex(CallLog.Calls.DURATION);


        sb.append("Call Details :");
        while (managedCursor.moveToNext()) {
            String phNumber = managedCursor.getString(number);
            String callType = managedCursor.getString(type);
            String callDate = managedCursor.getString(date);
            // The DATE column holds epoch milliseconds as text; Long.valueOf parses it, and
            // String.valueOf of the Date later gives its default toString form.
            Date callDayTime = new Date(Long.valueOf(callDate));
            managedCursor.getString(duration);
            String dir = null;

            // TYPE is numeric text. Codes other than outgoing, incoming and missed leave dir null,
            // so those rows show an empty type.
            int dircode = Integer.parseInt(callType);

            switch (dircode) {
                case CallLog.Calls.OUTGOING_TYPE:
                    dir = "OUTGOING";
                    break;

                case CallLog.Calls.INCOMING_TYPE:
                    dir = "INCOMING";
                    break;

                case CallLog.Calls.MISSED_TYPE:
                    dir = "MISSED";
                    break;
            }


            callLogBean = new CallLogBean();
            callLogBean.setPhoneNo(phNumber);
            callLogBean.setDate(String.valueOf(callDayTime));
            callLogBean.setCalltype(dir);
            callLogBean.setName(String.valueOf(callDayTime));
            listcalllog.add(callLogBean);

            Log.e(TAG, "phNumber : " + phNumber);
            Log.e(TAG, "phNumber : " + phNumber);
            Log.e(TAG, "callType : " + callType);
            Log.e(TAG, "callDayTime : " + callDayTime);
        }
        // Closed here, before the adapter is built, because the adapter uses the copied beans
        // rather than the cursor.
        managedCursor.close();

        // The adapter keeps a reference to listcalllog, not a copy.
        customCallLogAdapter = new CustomCallLogAdapter(getActivity(), listcalllog);
        listView.setAdapter(customCallLogAdapter);
    }

    /**
     * An inner, non-static class so that row clicks can reach et_mobile and CallLogDialog. getView
     * ignores convertView and inflates a new row each time. The tv_* fields therefore only refer
     * to the most recently built row; the click listener relies on the captured position, not on
     * those fields.
     */
    public class CustomCallLogAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        TextView tv_number, tv_type, tv_date, tv_name;
        LinearLayout linearLayout;

        private List<CallLogBean> calllist2;

        public CustomCallLogAdapter(Context context, List<CallLogBean> calllist2) {
            this.context = context;
            this.calllist2 = calllist2;
        }

        @Override
        public int getCount() {
            // One row per bean in the list given to the constructor.
            return calllist2.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position as an Integer, not the bean, so callers of getItem never get a
            // CallLogBean.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.calllogrow, parent, false);

            tv_number = (TextView) view.findViewById(R.id.textphone);
            tv_type = (TextView) view.findViewById(R.id.texttype);
            tv_date = (TextView) view.findViewById(R.id.textdate);
            linearLayout = (LinearLayout) view.findViewById(R.id.LinearLayout01);

            String number = calllist2.get(position).getPhoneNo();
            Log.e("Adapter number", number);
            tv_number.setText(calllist2.get(position).getPhoneNo());
            tv_type.setText(calllist2.get(position).getCalltype());
            tv_date.setText(calllist2.get(position).getDate());

            // Clicks are taken on the row's inner LinearLayout rather than through an item-click
            // listener on the ListView.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String mob = calllist2.get(position).getPhoneNo();
                    // Example: "+919876543210" (13 characters) becomes "9876543210". Non-digit
                    // characters are not removed on this path.
                    if (mob.length() > 10) {
                        mob = mob.substring(mob.length() - 10);
                    }
                    et_mobile.setText(mob);
                    // Dismissed after the text is set, so the field already holds the number when
                    // the dialog closes.
                    CallLogDialog.dismiss();
                }
            });
            return view;
        }
    }

    /**
     * Removes every character that is not a digit, e.g. "+91 (987) 654-3210" becomes
     * "919876543210"; an input with no digits gives "".
     */
    public String SplRemoverInt(String number) {
        return number.replaceAll("[^\\d]", "");
    }

    /**
     * Asks the server to resend the customer-verification OTP. On success it saves Rcode and benId
     * from the response, which the verify URL in the OTP dialog depends on.
     */
    private class ReSendOtp extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread, so the shared dialog is shown before the request
            // starts.
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            // Will contain the raw JSON response as a string.
            String jsonStr = null;

            try {

                //Constructing URL
                URL url = new URL(resend_otp_url);
                // Create the request, and open the connection
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                // Read the input stream into a String
                InputStream inputStream = urlConnection.getInputStream();

                StringBuilder buffer = new StringBuilder();

                // An HTTP error status makes getInputStream throw an IOException, which the catch
                // below turns into null just like a network failure.
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }

                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                // readLine removes line endings, so each line is appended with "\n" again.
                while ((line = reader.readLine()) != null) {
                    // Since it's JSON, adding a newline isn't necessary (it won't affect parsing)
                    // But it does make debugging a *lot* easier if you print out the completed
                    // buffer for debugging.
                    buffer.append(line + "\n");
                }
                // An empty body is reported as null, just like a failed connection.
                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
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
            progressDialog.dismiss();
            // When the fragment has been detached while the request ran, getActivity() is null;
            // the method stops here after dismissing the dialog so no Toast is shown.
            if (getActivity() == null) return;
            // A body that is literally "null" (any case, with surrounding whitespace) is treated
            // the same as no response.
            if (res == null || res.trim().equalsIgnoreCase("null")) {
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {

                try {
                    // A missing Status, Message, Data, Rcode or benId throws JSONException, which
                    // sets status to "False". Rcode and benId then keep any values from an earlier
                    // response.
                    JSONObject jsonObj = new JSONObject(res);
                    status = jsonObj.getString("Status");
                    String message = jsonObj.getString("Message");
                    JSONArray jArray = jsonObj.getJSONArray("Data");
                    JSONObject jObject = jArray.getJSONObject(0);
                    Rcode = jObject.getString("Rcode");
                    benId = jObject.getString("benId");

                    Log.e(TAG, "status1 : " + status1);
                    Log.e(TAG, "message : " + message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    status = "False";
                }

                progressDialog.dismiss();
                // The comparison is case-sensitive, so "true" from the server counts as a failure
                // here, unlike in GetValidateDetails.
                if (status.equals("True")) {
                    Toast.makeText(getActivity(), "Otp Resent successfully", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(getActivity(), "Otp  Resent Failed", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Sends the entered OTP to the verify endpoint. On success it rebuilds the shared beneficiary
     * list from the response and replaces this screen with BenifiListFragment, dismissing the OTP
     * dialog.
     */
    private class SendOtp extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The same progressDialog instance is used as in the other tasks, so overlapping
            // requests share one dialog.
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            // Will contain the raw JSON response as a string.
            String jsonStr = null;

            try {

                //Constructing URL
                URL url = new URL(send_otp_url);
                // Create the request, and open the connection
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
                    // Since it's JSON, adding a newline isn't necessary (it won't affect parsing)
                    // But it does make debugging a *lot* easier if you print out the completed
                    // buffer for debugging.
                    buffer.append(line + "\n");
                }
                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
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
            progressDialog.dismiss();
            if (getActivity() == null) return;
            if (res == null || res.trim().equalsIgnoreCase("null")) {
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "log...if..." + status);
            } else {
                Log.e(TAG, "log...else..." + status);
                // Presetting "False" makes a body that fails to parse before Status is read count
                // as failure. If parsing fails after Status is read, status keeps the server's
                // value.
                status = "False";
                try {
                    // The shared list is cleared before parsing, so a failed parse leaves it empty
                    // or holding only the entries read before the error.
                    AppUtils.benificiaryListModels.clear();
                    JSONObject jsonObj = new JSONObject(res);
                    status = jsonObj.getString("Status");
                    jsonObj.getString("Message");
                    // Beneficiaries are read only from the first Data element's BENEFICIARY_DATA
                    // array, and only when Status is "True" in any case.
                    if (status.equalsIgnoreCase("True")) {
                        JSONArray jArray = jsonObj.getJSONArray("Data");
                        JSONObject jObject = jArray.getJSONObject(0);
                        JSONArray jsonArray = jObject.getJSONArray("BENEFICIARY_DATA");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            BenificiaryListModel benificiaryListModel = new BenificiaryListModel();
                            benificiaryListModel.setBENE_ID(jsonObject.getString("BENE_ID"));
                            benificiaryListModel.setBENE_MOBILENO(jsonObject.getString("BENE_MOBILENO"));
                            benificiaryListModel.setBENE_NAME(jsonObject.getString("BENE_NAME"));
                            benificiaryListModel.setBENE_NICKNAME(jsonObject.getString("BENE_NICKNAME"));
                            benificiaryListModel.setBENE_BANKNAME(jsonObject.getString("BENE_BANKNAME"));
                            benificiaryListModel.setBANK_ACCOUNTNO(jsonObject.getString("BANK_ACCOUNTNO"));
                            benificiaryListModel.setBANKIFSC_CODE(jsonObject.getString("BANKIFSC_CODE"));
                            benificiaryListModel.setBENE_MMID(jsonObject.getString("BENE_MMID"));
                            // org.json's getBoolean accepts a JSON boolean or the strings
                            // "true"/"false"; anything else throws JSONException.
                            benificiaryListModel.setBENE_OTP_VERIFIED(jsonObject.getBoolean("BENE_OTP_VERIFIED"));
                            benificiaryListModel.setIS_BENEVERIFIED(jsonObject.getBoolean("IS_BENEVERIFIED"));

                            Log.e(TAG,"log....");
                            AppUtils.benificiaryListModels.add(benificiaryListModel);
                        }
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "JSONException : " + e);
                    e.printStackTrace();
                }

                progressDialog.dismiss();
                // Here too the match is exact and case-sensitive, so "TRUE" leads to the failure
                // toast.
                if (status.equals("True")) {
                    Toast.makeText(getActivity(), "Otp verify successfully, Wallet opened successfully.", Toast.LENGTH_SHORT).show();
                    // viewDialog112 was created by GetValidateDetails; this path runs only from
                    // that dialog's send button, so the field is set by then.
                    viewDialog112.dismiss();
                    hideKeyboard();
                    BenifiListFragment transferFragment = new BenifiListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("mobile", mobile);
                    bundle.putString("benificiary", benificiaryListModelArrayList.toString());
                    transferFragment.setArguments(bundle);
                    AppUtils.MOBILE = mobile;
                    // Replaces the container content and adds the transaction to the back stack
                    // under HomeFragment's class name, so Back returns to this screen.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, transferFragment).
                            addToBackStack(HomeFragment.class.getName()).commit();

                } else {
                    Toast.makeText(getActivity(), "Otp not verify", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Sends the validate request for mobile and chooses the next screen: the beneficiary list on
     * success, the OTP dialog when the message contains "Customer not verified", or otherwise an
     * alert that leads to registration.
     */
    private class GetValidateDetails extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            // Will contain the raw JSON response as a string.
            String jsonStr = null;

            try {

                //Constructing URL
                URL url = new URL(validate_url);
                // Create the request, and open the connection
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
                    // Since it's JSON, adding a newline isn't necessary (it won't affect parsing)
                    // But it does make debugging a *lot* easier if you print out the completed
                    // buffer for debugging.
                    buffer.append(line + "\n");
                }
                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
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
            progressDialog.dismiss();
            if (getActivity() == null) return;
            // Unlike the other tasks, only null is checked here; a literal "null" body fails JSON
            // parsing below and gets the same toast.
            if (res == null) {
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    benificiaryListModelArrayList = new ArrayList<BenificiaryListModel>();
                    JSONObject jsonObj = new JSONObject(res);
                    // Status and Message are read before the shared list is cleared, so a body
                    // without them leaves the previous beneficiary list untouched.
                    status = jsonObj.getString("Status");
                    message = jsonObj.getString("Message");

                    AppUtils.benificiaryListModels.clear();
                    // Example: Status "TRUE" passes here because the check ignores case, and the
                    // BENEFICIARY_DATA entries of the first Data element are copied into the
                    // shared list.
                    if (status.equalsIgnoreCase("True")) {
                        JSONArray jArray = jsonObj.getJSONArray("Data");
                        JSONObject jObject = jArray.getJSONObject(0);
                        JSONArray jsonArray = jObject.getJSONArray("BENEFICIARY_DATA");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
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
                } catch (JSONException e) {
                    Log.e(TAG, "JSONException....." + e);
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
                    return;
                }
                progressDialog.dismiss();
                // Success navigates with the number stored both in the bundle and in
                // AppUtils.MOBILE.
                if (status.equalsIgnoreCase("True")) {
                    hideKeyboard();
                    BenifiListFragment transferFragment = new BenifiListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("mobile", mobile);
                    bundle.putString("benificiary", benificiaryListModelArrayList.toString());
                    transferFragment.setArguments(bundle);
                    AppUtils.MOBILE = mobile;
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, transferFragment).
                            addToBackStack(HomeFragment.class.getName()).commit();
                } else {

                    hideKeyboard();
                    // A substring match on the server message chooses the OTP path; every other
                    // failure goes to the registration alert.
                    if (message.contains("Customer not verified")) {
                        if (!AppUtils.isNetworkAvailable(getActivity())) {
                            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                        } else {
                            // The resend request is started before the OTP dialog is built. Rcode
                            // and benId are filled only when it completes, and the verify URL
                            // reads them when Send is tapped, so a Send before that uses null or
                            // values from an earlier response.
                            resend_otp_url = "http://topup-api.example/ReCharge/moneyTransfer.asmx/ResendOtp?&MobileNo="
                                    +AppUtils.RECHARGE_REQUEST_MOBILENO+"&PinNo="+AppUtils.RECHARGE_REQUEST_PIN+"&mobilenumber="
                                    +mobile +"&requestfor=CUSTVERIFICATION";
                            new ReSendOtp().execute();
                        }
                        // A new dialog is built for each such response and replaces the field, so
                        // SendOtp dismisses only the latest one.
                        viewDialog112 = new Dialog(getActivity());
                        viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);

                        LayoutInflater lin1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View dialogView112 = lin1.inflate(R.layout.otp, null);
                        viewDialog112.setContentView(dialogView112);
                        viewDialog112.setCancelable(true);
                        // Full width and content height, unlike the full-screen picker dialogs.
                        viewDialog112.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        viewDialog112.show();

                        final EditText edtotp = (EditText) dialogView112.findViewById(R.id.edtotp);
                        Button btnotpsend = (Button) dialogView112.findViewById(R.id.btnotpsend);
                        Button btnotpcancel = (Button) dialogView112.findViewById(R.id.btnotpcancel);

                        btnotpsend.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // After trimming, only emptiness is checked; the OTP's length and
                                // characters are passed as entered.
                                String otp = edtotp.getText().toString().trim();
                                if (otp.length() == 0) {
                                    Toast.makeText(getActivity(), "Please Enter Valid OTP", Toast.LENGTH_SHORT).show();
                                } else if (!AppUtils.isNetworkAvailable(getActivity())) {
                                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Sends the saved Rcode and benId with the typed OTP; the
                                    // dialog stays open until SendOtp succeeds.
                                    send_otp_url = "http://topup-api.example/ReCharge/moneyTransfer.asmx/VerifyCustomer?&MobileNo="
                                            +AppUtils.RECHARGE_REQUEST_MOBILENO+"&PinNo="+AppUtils.RECHARGE_REQUEST_PIN+"&reqno="+Rcode+"&benid="+benId
                                            +"&mobilenumber="+mobile+"&otp="+otp;
                                    new SendOtp().execute();
                                }
                            }
                        });

                        // Despite its id, this button sends another resend request and does not
                        // close the dialog; the dialog closes through the back key because it is
                        // cancelable.
                        btnotpcancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!AppUtils.isNetworkAvailable(getActivity())) {
                                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                                } else {
                                    resend_otp_url = "http://topup-api.example/ReCharge/moneyTransfer.asmx/ResendOtp?&MobileNo="
                                            +AppUtils.RECHARGE_REQUEST_MOBILENO+"&PinNo="+AppUtils.RECHARGE_REQUEST_PIN+"&mobilenumber="
                                            +mobile +"&requestfor=CUSTVERIFICATION";
                                    new ReSendOtp().execute();
                                }
                            }
                        });
                    } else {
                        // Shows the server's message under a fixed title; OK always leads to
                        // registration, whatever the message says.
                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

                        alertDialog.setTitle("TopUp MoneyTransfer");

                        alertDialog.setMessage(message);

                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // Shown on OK before the fragment switch, with fixed text
                                // independent of the server message.
                                Toast.makeText(getActivity(), "User does not exist",
                                        Toast.LENGTH_SHORT).show();

                                // Sets AppUtils.MOBILE and the bundle before the transaction, so
                                // DMTRegistrationFragment gets the number both ways.
                                AppUtils.MOBILE = mobile;
                                DMTRegistrationFragment transferFragment = new DMTRegistrationFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("mobile", mobile);
                                transferFragment.setArguments(bundle);
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, transferFragment).
                                        addToBackStack(HomeFragment.class.getName()).commit();
                            }
                        });

                        alertDialog.show();
                    }
                }
            }
        }
    }
}
