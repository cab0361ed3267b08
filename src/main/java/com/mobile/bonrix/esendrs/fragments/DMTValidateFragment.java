/*
 * Lets a user enter a 10-digit customer mobile number, optionally picked from the phone's contacts
 * or call log, and checks it against a remote money-transfer service. A validate click builds
 * validate_url and runs GetValidateDetails. Its JSON reply leads to one of three paths: it fills
 * AppUtils.benificiaryListModels and opens BenifiListFragment, or it starts the OTP flow for an
 * unverified customer, or it shows the server message and offers DMTRegistrationFragment. In the
 * OTP flow, ReSendOtp stores Rcode and benId, and SendOtp then puts them into its verify URL. The
 * three tasks share one progressDialog and pass data only through fields such as mobile, status
 * and the URL strings, so each URL field must be set before its task is executed.
 */
package com.mobile.bonrix.esendrs.fragments;

import android.app.Activity;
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

import com.mobile.bonrix.esendrs.R;
import com.mobile.bonrix.esendrs.activity.BaseNavigationActivity;
import com.mobile.bonrix.esendrs.model.BenificiaryListModel;
import com.mobile.bonrix.esendrs.model.CallLogBean;
import com.mobile.bonrix.esendrs.model.ContactBean;
import com.mobile.bonrix.esendrs.utils.AppUtils;
import com.mobile.bonrix.payonerecharge.fragments.DMTRegistrationFragment;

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
 * Fragment and click handler for the validate screen; onCreateView must run before any click,
 * because it creates progressDialog and binds the buttons that the tasks and handlers use.
 */
public class DMTValidateFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private EditText et_mobile;
    public Button btn_validate;
    /**
     * Each URL field is written just before its task is executed and read later in that task's
     * doInBackground on a worker thread. A second click replaces the string, but a task that
     * already started keeps the URL it opened.
     */
    private String validate_url;
    /**
     * Captured once per validate click. The OTP URLs, the bundles and AppUtils.MOBILE all use this
     * copy, even if the text field is edited afterwards.
     */
    private String mobile;
    private String send_otp_url;
    private String resend_otp_url;
    private String message;
    /**
     * status is overwritten by every task's onPostExecute, so it reflects whichever reply was
     * parsed last.
     */
    private String status, status1;
    /**
     * Rcode and benId are filled only from a parsed ReSendOtp reply. SendOtp concatenates them
     * into its URL as they stand at click time.
     */
    private String Rcode;
    public Button btn_callLog;
    public Button btn_contactList;
    public Button btn_limit;


    /**
     * Filled in step by FetchFromContact: listc keeps ContactBean objects, and nameListc keeps the
     * matching "name\nnumber" strings that the contact list adapter displays.
     */
    private List<ContactBean> listc = new ArrayList<ContactBean>();
    private List<String> nameListc = new ArrayList<String>();

    private ArrayAdapter<String> adapterc;
    String TAG = "DMTValidateFragment";
    /**
     * Scratch text for a tapped contact row; fetchednumberc is cleared after each use, while
     * cnumberc keeps the last picked row's text.
     */
    String cnumberc = "";
    String fetchednumberc = "";
    /**
     * OTP entry dialog created by GetValidateDetails; SendOtp dismisses it when verification
     * succeeds.
     */
    private Dialog viewDialog112;
    /**
     * Call log picker; a row click in CustomCallLogAdapter dismisses it after filling et_mobile.
     */
    Dialog CallLogDialog;
    /**
     * Non-cancelable wait dialog shared by all three tasks: each onPreExecute shows it and each
     * onPostExecute dismisses it.
     */
    ProgressDialog progressDialog;
    private String benId;
    CallLogBean callLogBean;

    List<CallLogBean> listcalllog;
    CustomCallLogAdapter customCallLogAdapter;
    /**
     * Replaced with a new list on every parsed validate reply; its string form is what goes into
     * the "benificiary" bundle entry.
     */
    ArrayList<BenificiaryListModel> benificiaryListModelArrayList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Hides the host's tabs, which assumes the host activity is a BaseNavigationActivity; any
        // other host makes the cast throw ClassCastException.
        super.onCreate(savedInstanceState);
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        view = inflater.inflate(R.layout.fragment_dmtvalidate, container,
                false);
        // Writes 17 into the shared AppUtils.position field for other code that reads it.
        AppUtils.position = 17;
        // Built here rather than in a task so that every task, and every repeat of a task, reuses
        // the same dialog.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        // initComponent must run first: addComponents registers listeners on the buttons it looks
        // up, and those would be null otherwise.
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

    /**
     * Only the validate, call log and phonebook buttons get this fragment as listener; btn_limit
     * is looked up but gets no listener here.
     */
    private void addComponents() {
        btn_validate.setOnClickListener(this);
        btn_callLog.setOnClickListener(this);
        btn_contactList.setOnClickListener(this);
    }

    /**
     * Sets the toolbar title to the money transfer string and hides the host's tabs, with the same
     * cast assumption as onCreate.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(
                getString(R.string.moneytransfer));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);

    }

    /**
     * Compares by identity against the three bound buttons. The checks are independent ifs, and
     * any other view reaching here does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == btn_callLog) {
            GetCallLogDetails();
        }
        if (v == btn_contactList) {
            FetchFromContact(et_mobile);
        }
        if (v == btn_validate) {

            mobile = et_mobile.getText().toString();

            // Only the character count is checked: 9 or 11 characters stop with a toast, and any
            // 10-character text goes to the service as typed.
            if (mobile.length() != 10) {
                Toast.makeText(getActivity(), "Invalid Mobile Number",
                        Toast.LENGTH_SHORT).show();
            } else if (!AppUtils.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), "Internet Connection Not Available",
                        Toast.LENGTH_SHORT).show();
            } else {
                // Query parameters carry the AppUtils request mobile number and pin as MobileNo
                // and PinNo, plus the customer number as mobilenumber; the result is read by
                // GetValidateDetails.
                validate_url = "http://moneyapi.example/ReCharge/moneyTransfer.asmx/ValidateCustomer?&MobileNo="
                        + AppUtils.RECHARGE_REQUEST_MOBILENO
                        + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN +
                        "&mobilenumber=" + mobile;

                // An AsyncTask instance can run only once, so every click creates a fresh one.
                new GetValidateDetails().execute();
            }

        }
    }

    public void hideKeyboard() {
        // Hide only when some view has focus
        View view = getActivity().getCurrentFocus();
        // getCurrentFocus returns null when nothing has focus, and the window token comes from the
        // focused view, so this check avoids a NullPointerException.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    /**
     * Shows a full-screen searchable list of every phone number in the contacts provider; picking
     * a row writes the last 10 digits of that number into edt. The returned value is cnumberc as
     * it stands when this method returns, which is before any row can be tapped, so it holds an
     * earlier pick's text or its initial value; the new pick reaches the caller only through edt.
     */
    public String FetchFromContact(final EditText edt) {
        final Dialog dialog_contact = new Dialog(getActivity());
        dialog_contact.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // requestWindowFeature must come before setContentView, or the dialog throws when the
        // feature is requested.
        dialog_contact.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().
                getSystemService(
                        Activity.LAYOUT_INFLATER_SERVICE);
        View dialog_layout = layoutInflater.inflate(R.layout.contactsearch, null);
        dialog_contact.setContentView(dialog_layout);
        dialog_contact.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog_contact.show();
        final ListView lv = (ListView) dialog_layout.findViewById(R.id.ListView01);
        // Both lists are cleared so that opening the picker again does not append duplicate rows.
        listc.clear();
        nameListc.clear();
        // Queries phone rows rather than contacts, so a contact with two numbers appears twice,
        // once per number, in provider order.
        Cursor cursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        while (cursor.moveToNext()) {
            String name =
                    cursor.getString(cursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phonenumber =
                    cursor.getString(cursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.NUMBER));
            ContactBean bean = new ContactBean();
            bean.setName(name);
            bean.setPhoneNo(phonenumber);
            listc.add(bean);
            // The newline separator is what the row click handler later searches for to split the
            // number from the name.
            nameListc.add(name + "\n" + phonenumber);
        }

        cursor.close();
        adapterc = new ArrayAdapter<String>(getActivity(),
                R.layout.contactrow, nameListc);
        lv.setAdapter(adapterc);
        // Typing in the search box filters adapterc through the TextWatcher below;
        // setTextFilterEnabled also enables the list's own type-to-filter.
        lv.setTextFilterEnabled(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view,
                                    int position,
                                    long id) {
                // Example: row text "Asha\n+91 98765 43210" becomes "\n+91 98765 43210" after the
                // substring, then "+91 98765 43210" after trim, and "919876543210" after
                // SplRemoverInt. That is 12 digits, so the last 10, "9876543210", are written into
                // edt.
                cnumberc = ((TextView) view).getText().toString();
                // indexOf never returns -1 here because every row string was built with a newline;
                // a -1 would make substring throw.
                cnumberc = cnumberc.substring(cnumberc.indexOf("\n"));
                fetchednumberc = cnumberc;
                fetchednumberc = fetchednumberc.trim();
                fetchednumberc = SplRemoverInt(fetchednumberc);
                dialog_contact.dismiss();
                // Keeping only the last 10 digits drops a country prefix. A number of 10 digits or
                // fewer is used unchanged.
                if (fetchednumberc.length() > 10) {
                    fetchednumberc =
                            fetchednumberc.substring(fetchednumberc.
                                    length() -
                                    10);
                }
                edt.setText(fetchednumberc, TextView.BufferType.EDITABLE);
                // Cleared so the next pick starts empty; cnumberc still holds this pick's raw
                // text.
                fetchednumberc = "";
            }
        });
        EditText editText = (EditText) dialog_layout.findViewById(R.id.EditText01);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs against the string rows, matched by ArrayAdapter's default prefix
                // rule on each word of the row text.
                adapterc.getFilter().filter(s);
            }
        });
        // Sorts listc by name; the adapter shows nameListc, whose order this sort does not change.
        if (listc != null && listc.size() != 0) {
            Collections.sort(listc, new Comparator<ContactBean>() {
                @Override
                public int compare(ContactBean o1, ContactBean o2) {
                    return o1.getName().compareTo(o2.getName());
                }
            });
        }
        return cnumberc;
    }

    /**
     * Reads every call log entry into listcalllog and shows it in CallLogDialog through
     * CustomCallLogAdapter. A tapped row writes the number into et_mobile from inside the adapter.
     */
    private void GetCallLogDetails() {
        // Fresh lists on each call, so entries from an earlier opening never carry over.
        listcalllog = new ArrayList<CallLogBean>();
        nameListc = new ArrayList<String>();

        CallLogDialog = new Dialog(getActivity());
        CallLogDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        CallLogDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater1 = (LayoutInflater) getActivity().
                getSystemService(
                        Activity.LAYOUT_INFLATER_SERVICE);
        View dialog_layout = layoutInflater1.inflate(R.layout.contacts_call_log, null);

        CallLogDialog.setContentView(dialog_layout);
        CallLogDialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        CallLogDialog.show();
        final ListView lv = (ListView) dialog_layout.findViewById(R.id.ListView01);

        StringBuffer sb = new StringBuffer();
        // Queries all call log rows with no selection and the provider's default order.
        Cursor cursor = getActivity().getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null);

        // Column indices are resolved once, before the loop, and reused for every row.
        int number = cursor.getColumnIndex(CallLog.Calls.NUMBER);
        int type = cursor.getColumnIndex(CallLog.Calls.TYPE);
        int date = cursor.getColumnIndex(CallLog.Calls.DATE);
        int duration = cursor.getColumnIndex(CallLog.Calls.DURATION);

        sb.append("Call Details :");

        while (cursor.moveToNext()) {
            String phNumber = cursor.getString(number);
            String callType = cursor.getString(type);
            String callDate = cursor.getString(date);
            // CallLog DATE holds epoch milliseconds, which is parsed from its string form into a
            // Date.
            Date callDayTime = new Date(Long.valueOf(callDate));
            String callDuration = cursor.getString(duration);
            String dir = null;
            // Only outgoing, incoming and missed are mapped to labels. Any other type code leaves
            // dir null, so that row shows no type text.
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
            // String.valueOf on a Date uses Date.toString, so the row shows the default format in
            // the device time zone; setName gets the same text.
            callLogBean.setDate(String.valueOf(callDayTime));
            callLogBean.setCalltype(dir);
            callLogBean.setName(String.valueOf(callDayTime));
            listcalllog.add(callLogBean);
            Log.e(TAG, "phNumber : " + phNumber);
            Log.e(TAG, "phNumber : " + phNumber);
            Log.e(TAG, "callType : " + callType);
            Log.e(TAG, "callDayTime : " + callDayTime);
        }
        cursor.close();
        customCallLogAdapter = new CustomCallLogAdapter(getActivity(), listcalllog);
        lv.setAdapter(customCallLogAdapter);
    }


    /**
     * Adapter over a call log list. Each row shows number, type and date, and a row click copies
     * the number into et_mobile and closes CallLogDialog.
     */
    public class CustomCallLogAdapter extends BaseAdapter {

        private List<CallLogBean> calllist2;
        Context context;
        TextView tv_number, tv_type, tv_date;
        LayoutInflater inflater;
        private LinearLayout linearLayout;

        public CustomCallLogAdapter(Context context, List<CallLogBean> calllist) {
            this.context = context;
            this.calllist2 = calllist;
        }

        @Override
        public int getCount() {
            return calllist2.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than the bean, so callers must index calllist2 to
            // get an entry.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewgroup) {
            // Inflates a new row on every call without reusing the recycled view; the tv_* and
            // linearLayout fields always point at the last inflated row.
            View v = LayoutInflater.from(context).inflate(R.layout.calllogrow, viewgroup, false);
            tv_number = (TextView) v.findViewById(R.id.textphone);
            tv_type = (TextView) v.findViewById(R.id.texttype);
            tv_date = (TextView) v.findViewById(R.id.textdate);
            linearLayout = (LinearLayout) v.findViewById(R.id.LinearLayout01);

            final String number = calllist2.get(i).getPhoneNo();
            Log.e("Adapter number", number);
            tv_number.setText(calllist2.get(i).getPhoneNo());
            tv_type.setText(calllist2.get(i).getCalltype());
            tv_date.setText(calllist2.get(i).getDate());

            // The click target is the row's container layout, and the listener captures position i
            // to look up the entry when tapped.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String mob = calllist2.get(i).getPhoneNo();
                    // Only trims the length; non-digits are kept. Example: "+919876543210" has 13
                    // characters, so it becomes "9876543210", while "98765 4321" stays as it is.
                    if (mob.length() > 10) {
                        mob = mob.substring(mob.length() - 10);
                    }
                    et_mobile.setText(mob);
                    CallLogDialog.dismiss();
                }
            });
            return v;
        }
    }

    /**
     * Removes every character that is not an ASCII digit. Example: "+91 (987) 654-3210" becomes
     * "919876543210"; an input with no digits becomes an empty string.
     */
    public String SplRemoverInt(final String number) {
        return number.replaceAll("[^\\d]", "");
    }

    //---------call validate user webservice---------
    private class GetValidateDetails extends AsyncTask<Void, Void, String> {
        /**
         * Shows the shared wait dialog on the UI thread before the request starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String jsonStr = null;
            try {
                URL url = new URL(validate_url);
                // Logs only the URL path, so the query string with its parameters is left out of
                // the log.
                Log.e("validate_url : ", url.getPath());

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
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                jsonStr = buffer.toString();
                return jsonStr;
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
            // Dismissed before the activity check so the dialog does not stay up if the fragment
            // has been detached.
            progressDialog.dismiss();
            // Without an attached activity the toasts, dialogs and fragment transactions below
            // would have no context, so the reply is dropped.
            if (getActivity() == null) return;
            if (res == null) {
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.",
                        Toast.LENGTH_SHORT).show();
            } else {
                try {
                    benificiaryListModelArrayList = new ArrayList<BenificiaryListModel>();
                    // A missing Status or Message key throws JSONException, which leads to the
                    // same network error toast as a null reply.
                    JSONObject jobj = new JSONObject(res);
                    status = jobj.getString("Status");
                    message = jobj.getString("Message");
                    // The shared list is cleared before status is checked, so a failed validation
                    // also leaves AppUtils.benificiaryListModels empty.
                    AppUtils.benificiaryListModels.clear();
                    //  Data
                    if (status.equalsIgnoreCase("True")) {

                        JSONArray jArray = jobj.getJSONArray("Data");
                        // Only the first element of Data is read, and its BENEFICIARY_DATA array
                        // supplies the beneficiaries; an empty array is valid and yields an empty
                        // list.
                        JSONObject jObject = jArray.getJSONObject(0);
                        JSONArray jarray = jObject.getJSONArray("BENEFICIARY_DATA");
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject object = jarray.getJSONObject(i);
                            BenificiaryListModel model = new BenificiaryListModel();
                            model.setBENE_ID(object.getString("BENE_ID"));
                            model.setBENE_MOBILENO(object.getString("BENE_MOBILENO"));
                            model.setBENE_NAME(object.getString("BENE_NAME"));
                            model.setBENE_NICKNAME(object.getString("BENE_NICKNAME"));
                            model.setBENE_BANKNAME(object.getString("BENE_BANKNAME"));
                            model.setBANK_ACCOUNTNO(object.getString("BANK_ACCOUNTNO"));
                            model.setBANKIFSC_CODE(object.getString("BANKIFSC_CODE"));
                            model.setBENE_MMID(object.getString("BENE_MMID"));
                            // JSONObject.getBoolean accepts JSON booleans or the strings "true"
                            // and "false" in any case, and throws for anything else.
                            model.setBENE_OTP_VERIFIED(object.getBoolean("BENE_OTP_VERIFIED"));
                            model.setIS_BENEVERIFIED(object.getBoolean("IS_BENEVERIFIED"));
                            AppUtils.benificiaryListModels.add(model);
                        }
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "JSONException....." + e);
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.",
                            Toast.LENGTH_SHORT).show();
                    // Returning here keeps a half-parsed reply from reaching the status branch
                    // below.
                    return;
                }
                progressDialog.dismiss();
                // Matches "True" in any case, the same test used for the beneficiary parsing
                // above.
                if (status.equalsIgnoreCase("True")) {
                    hideKeyboard();
                    BenifiListFragment fragment = new BenifiListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("mobile", mobile);
                    bundle.putString("benificiary", benificiaryListModelArrayList.toString());
                    fragment.setArguments(bundle);
                    AppUtils.MOBILE = mobile;
                    // Replaces whatever is in container and records the step on the back stack
                    // under HomeFragment's class name, so Back returns to this screen.
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, fragment)
                            .addToBackStack(HomeFragment.class.getName())
                            .commit();
                } else {
                    hideKeyboard();

                    // Any failure whose message contains this text starts OTP verification; every
                    // other failure offers registration instead.
                    if (message.contains("Customer not verified")) {
                        if (!AppUtils.isNetworkAvailable(getActivity())) {
                            Toast.makeText(getActivity(), "Internet Connection Not Available",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // requestfor=CUSTVERIFICATION asks for a customer verification OTP;
                            // the ReSendOtp reply supplies the Rcode and benId that the send
                            // button puts into its URL.
                            resend_otp_url = "http://moneyapi.example/ReCharge/moneyTransfer.asmx/ResendOtp?&MobileNo="
                                    + AppUtils.RECHARGE_REQUEST_MOBILENO
                                    + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN
                                    + "&mobilenumber=" + mobile
                                    + "&requestfor=CUSTVERIFICATION";
                            new ReSendOtp().execute();
                        }
                        // The OTP dialog opens even when no resend was started, and the dialog's
                        // own buttons can request one again.
                        viewDialog112 = new Dialog(getActivity());
                        viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                        View dialog_layout = layoutInflater.inflate(R.layout.otp, null);
                        viewDialog112.setContentView(dialog_layout);
                        viewDialog112.setCancelable(true);
                        viewDialog112.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        viewDialog112.show();
                        final EditText edtotp = (EditText) dialog_layout.findViewById(R.id.edtotp);
                        Button btnotpsend = (Button) dialog_layout.findViewById(R.id.btnotpsend);
                        Button btnotpcancel = (Button) dialog_layout.findViewById(R.id.btnotpcancel);

                        btnotpsend.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String otp = edtotp.getText().toString().trim();
                                // Only emptiness is checked; any non-empty trimmed text is sent as
                                // the otp parameter.
                                if (otp.length() == 0) {
                                    Toast.makeText(getActivity(), "Please Enter Valid OTP",
                                            Toast.LENGTH_SHORT).show();
                                } else if (!AppUtils.isNetworkAvailable(getActivity())) {
                                    Toast.makeText(getActivity(), "Internet Connection Not Available",
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    // Rcode and benId come from the most recent ReSendOtp reply,
                                    // so verification depends on a resend having completed first.
                                    send_otp_url = "http://moneyapi.example/ReCharge/moneyTransfer.asmx/VerifyCustomer?&MobileNo="
                                            + AppUtils.RECHARGE_REQUEST_MOBILENO
                                            + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN
                                            + "&reqno=" + Rcode
                                            + "&benid=" + benId
                                            + "&mobilenumber=" + mobile
                                            + "&otp=" + otp;

                                    new SendOtp().execute();
                                }
                            }
                        });

                        // Despite its id, this button requests a new OTP and leaves the dialog
                        // open; the dialog is cancelable, so Back closes it.
                        btnotpcancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!AppUtils.isNetworkAvailable(getActivity())) {
                                    Toast.makeText(getActivity(), "Internet Connection Not Available",
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    resend_otp_url = "http://moneyapi.example/ReCharge/moneyTransfer.asmx/ResendOtp?&MobileNo="
                                            + AppUtils.RECHARGE_REQUEST_MOBILENO
                                            + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN
                                            + "&mobilenumber=" + mobile
                                            + "&requestfor=CUSTVERIFICATION";

                                    new ReSendOtp().execute();
                                }
                            }
                        });
                    } else {
                        // Shown for any failure whose message lacks the verification text; the
                        // message is the server's own Message value.
                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        // Setting Dialog Title
                        alertDialog.setTitle("DemoPay MoneyTransfer");
                        // Setting Dialog Message
                        alertDialog.setMessage(message);
                        // Setting OK Button
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Pressing OK takes the user to registration, with the number both
                                // in the bundle and in AppUtils.MOBILE.
                                Toast.makeText(getActivity(), "User does not exist", Toast.LENGTH_SHORT).show();
                                AppUtils.MOBILE = mobile;

                                DMTRegistrationFragment fragment = new DMTRegistrationFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("mobile", mobile);
                                fragment.setArguments(bundle);
                                getActivity().getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.container, fragment)
                                        .addToBackStack(HomeFragment.class.getName())
                                        .commit();
                            }
                        });
                        // Showing Alert Message
                        alertDialog.show();
                    }
                }
            }
        }
    }

    //----------call send otp webservice------------
    private class SendOtp extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String jsonStr = null;
            try {
                URL url = new URL(send_otp_url);
                Log.e("send_otp_url : ", url.getPath());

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
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                jsonStr = buffer.toString();
                return jsonStr;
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
            progressDialog.dismiss();
            if (getActivity() == null) return;
            // A body that is the literal text null, in any case and ignoring surrounding
            // whitespace, is also treated as a network error.
            if (res == null || res.trim().equalsIgnoreCase("null")) {
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.",
                        Toast.LENGTH_SHORT).show();
                Log.e(TAG, "log...if..." + status);
            } else {
                Log.e(TAG, "log...else..." + status);
                // Reset before parsing: if parsing fails before Status is read, status stays
                // False; a failure after that keeps the parsed value.
                status = "False";
                try {
                    // Cleared whenever a non-null reply arrives, even one that later fails to
                    // parse.
                    AppUtils.benificiaryListModels.clear();
                    JSONObject jobj = new JSONObject(res);

                    status = jobj.getString("Status");
                    // The Message value is discarded, but a missing key still throws and skips the
                    // beneficiary parsing.
                    jobj.getString("Message");

                    if (status.equalsIgnoreCase("True")) {
                        JSONArray jsonArray = jobj.getJSONArray("Data");
                        JSONObject jobject = jsonArray.getJSONObject(0);
                        JSONArray array = jobject.getJSONArray("BENEFICIARY_DATA");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            BenificiaryListModel model = new BenificiaryListModel();
                            model.setBENE_ID(object.getString("BENE_ID"));
                            model.setBENE_MOBILENO(object.getString("BENE_MOBILENO"));
                            model.setBENE_NAME(object.getString("BENE_NAME"));
                            model.setBENE_NICKNAME(object.getString("BENE_NICKNAME"));
                            model.setBENE_BANKNAME(object.getString("BENE_BANKNAME"));
                            model.setBANK_ACCOUNTNO(object.getString("BANK_ACCOUNTNO"));
                            model.setBANKIFSC_CODE(object.getString("BANKIFSC_CODE"));
                            model.setBENE_MMID(object.getString("BENE_MMID"));
                            model.setBENE_OTP_VERIFIED(object.getBoolean("BENE_OTP_VERIFIED"));
                            model.setIS_BENEVERIFIED(object.getBoolean("IS_BENEVERIFIED"));
                            Log.e(TAG, "log....");
                            AppUtils.benificiaryListModels.add(model);


                        }

                    }
                } catch (JSONException e) {
                    Log.e(TAG, "JSONException : " + e);
                    e.printStackTrace();
                }
                progressDialog.dismiss();
                // Unlike the validate task, this comparison is case-sensitive, so only the exact
                // text True counts as success.
                if (status.equals("True")) {
                    Toast.makeText(getActivity(), "Otp verify successfully, Wallet opened successfully.",
                            Toast.LENGTH_SHORT).show();
                    // viewDialog112 was created by the validate task that started this OTP flow,
                    // so it is still the dialog the user typed into.
                    viewDialog112.dismiss();
                    hideKeyboard();

                    BenifiListFragment fragment = new BenifiListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("mobile", mobile);
                    bundle.putString("benificiary", benificiaryListModelArrayList.toString());
                    fragment.setArguments(bundle);

                    AppUtils.MOBILE = mobile;
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, fragment)
                            .addToBackStack(HomeFragment.class.getName())
                            .commit();
                } else {
                    // The OTP dialog stays open on failure so the user can retry or request a new
                    // code.
                    Toast.makeText(getActivity(), "Otp not verify", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    //---------call resend otp webservice----------
    private class ReSendOtp extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String jsonStr = null;
            try {
                URL url = new URL(resend_otp_url);
                Log.e("resend_otp_url : ", url.getPath());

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
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                jsonStr = buffer.toString();
                return jsonStr;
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
            progressDialog.dismiss();
            if (getActivity() == null) return;
            if (res == null || res.trim().equalsIgnoreCase("null")) {
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.",
                        Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jobj = new JSONObject(res);

                    status = jobj.getString("Status");
                    // This local message shadows the field, so a resend never changes the message
                    // used by the validate flow.
                    String message = jobj.getString("Message");

                    //  Data
                    JSONArray jArray = jobj.getJSONArray("Data");
                    JSONObject jObject = jArray.getJSONObject(0);
                    Rcode = jObject.getString("Rcode");
                    benId = jObject.getString("benId");
                    Log.e(TAG, "status1 : " + status1);
                    Log.e(TAG, "message : " + message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Forced to False so a reply that cannot be parsed is reported as a failed
                    // resend and not judged by an older status.
                    status = "False";
                }

                progressDialog.dismiss();
                // Case-sensitive like SendOtp; only the exact text True reports success.
                if (status.equals("True")) {
                    Toast.makeText(getActivity(), "Otp Resent successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "Otp  Resent Failed", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
