/*
 * Shows a date-filtered history of money transfers for the mobile number held in AppUtils, in a
 * RecyclerView. The user taps the start and end EditTexts to pick dates, then taps Submit or pulls
 * to refresh. Submit checks both dates, builds the TransactionList request URL and starts
 * GetBenificiaryTransactionList. That task fetches and parses the JSON off the main thread into a
 * fresh list field, then binds that list or shows a toast. The URL, list and per-row fields are
 * shared fragment state, so the URL must be built before the task runs.
 */
package com.mobile.bonrix.esendrs.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.mobile.bonrix.esendrs.R;
import com.mobile.bonrix.esendrs.activity.BaseNavigationActivity;
import com.mobile.bonrix.esendrs.adapter.BenificiaryTransactionAdapter;
import com.mobile.bonrix.esendrs.model.BenoficiaryTransactionModel;
import com.mobile.bonrix.esendrs.utils.AppUtils;
import com.mobile.bonrix.esendrs.utils.ServiceHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class DMTTransactionFragment extends BaseFragment implements View.OnClickListener{

    View view;
    String TAG = "DMTTransactionFragment";
    RecyclerView mRecyclerView;
    Button btnSubmit;
    BenificiaryTransactionAdapter benificiaryTransactionAdapter;
    /**
     * Three states after a fetch: null if the request or parsing failed, empty if the server
     * returned no rows, or filled. onPostExecute branches on exactly these three.
     */
    ArrayList<BenoficiaryTransactionModel> benificiarytransactionListArrayList;
    BenoficiaryTransactionModel benoficiaryTransactionModel;
    EditText edtStartDT,edtEndDT;
    /**
     * Holds the last built request URL, plus scratch fields that the parser overwrites on every
     * JSON row before copying them into a new model.
     */
    String benificiarytransaction_url,Id,MobileNo,RecipientId,recipient_name,accountno,bankName,recipient_id_type,ifsc,Amount,ServiceId,ServiceName,CreatedDate,RechargeId,TransactionId,TransactionStatus;

    /**
     * Both date pickers share this one calendar, so each picker opens on whichever date was chosen
     * last, start or end.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Made non-cancelable in onCreateView so the user cannot act while a fetch runs; the task
     * shows it and dismisses it.
     */
    ProgressDialog progressDialog;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Builds the fragment with the given text stored in its arguments under the "msg" key.
     */
    public static DMTTransactionFragment newInstance(String text) {
        DMTTransactionFragment fragment = new DMTTransactionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("msg", text);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dmttransaction, container, false);
        AppUtils.position =20;
        // Created here rather than in the task because onPreExecute and onPostExecute both use
        // this single instance.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        initComponent(view);
        return view;
    }

    /**
     * Creates an empty list, finds the views and routes the clicks on the two date fields and
     * Submit to this fragment's onClick.
     */
    private void initComponent(View v) {
        benificiarytransactionListArrayList = new ArrayList<>();
        mRecyclerView = (RecyclerView) v.findViewById(R.id.rv_Debit);
        edtStartDT =(EditText) v.findViewById(R.id.edtStartDT);
        edtEndDT =(EditText) v.findViewById(R.id.edtEndDT);
        btnSubmit = (Button) v.findViewById(R.id.btnSubmit);

        edtStartDT.setOnClickListener(this);
        edtEndDT.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        swiperefresh(v);
    }

    /**
     * A pull-to-refresh repeats a Submit, so it uses the same date checks and the current field
     * values.
     */
    private void swiperefresh(View v) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After 100 ms the spinner is stopped at once, because progress is then shown by
                // the dialog instead.
                mSwipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                        {
                            if (!AppUtils.isNetworkAvailable(getActivity())) {
                                Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                            } else {
                                // Calls onClick with btnSubmit as if the button were tapped; empty
                                // date fields still give the "Select start date" or "Select end
                                // date" toast.
                                onClick(btnSubmit);
                            }
                        }
                    }
                }, 100);
            }
        });
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimaryDark);
    }

    /**
     * The three checks are separate ifs on the clicked view, and only one of them can match a
     * given click.
     */
    @Override
    public void onClick(View view) {
        if (view == edtStartDT) {
            // On a chosen date the listener stores year, zero-based month and day in the shared
            // calendar, and then updateLabelStart writes it as text.
            DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    updateLabelStart();
                }
            };
            new DatePickerDialog(getActivity(), date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        }
        if (view == edtEndDT) {
            DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    updateLabelEnd();
                }
            };
            // Works like the start picker but writes to the end field, so the end picker opens on
            // the start date if that was picked last.
            new DatePickerDialog(getActivity(), date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        }
        if (view == btnSubmit) {
            // Only checks that the fields are non-empty; the text is sent as typed and the order
            // of the two dates is not compared.
            if (edtStartDT.getText().length() == 0) {
                Toast.makeText(getActivity(), "Select start date", Toast.LENGTH_SHORT).show();
                return;
            } else if (edtEndDT.getText().length() == 0) {
                Toast.makeText(getActivity(), "Select end date", Toast.LENGTH_SHORT).show();
                return;
            }else {
                // The dates go into the query string in the yyyy/MM/dd form written by
                // updateLabelStart and updateLabelEnd, so those formats and this request must stay
                // in step.
                benificiarytransaction_url = "http://recharge.example/ReCharge/moneyTransfer.asmx/TransactionList?MobileNo=" +
                        AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN +
                        "&MobileNumber=" +AppUtils.MOBILE +"&StartDate=" + edtStartDT.getText().toString().trim() + "&EndDate="+  edtEndDT.getText().toString().trim();
                // the URL carries the PIN, so it is not written to the log
                Log.e(TAG, "benificiarytransaction_url built");
                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                } else {
                    // A new AsyncTask is made on each tap, because one AsyncTask instance can only
                    // be executed once.
                    new GetBenificiaryTransactionList().execute();
                }
            }
        }
    }

    /**
     * Month is zero-based in Calendar, so picking the third month stores MONTH 2, and "MM" formats
     * it as "03". Locale.US keeps the digits in ASCII whatever the device language.
     */
    private void updateLabelStart() {

        String myFormat = "yyyy/MM/dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        edtStartDT.setText(sdf.format(myCalendar.getTime()));
    }

    private void updateLabelEnd() {
        String myFormat = "yyyy/MM/dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        edtEndDT.setText(sdf.format(myCalendar.getTime()));
    }

    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.moneytransfer));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
    }

    /**
     * Loads the transaction list for the URL in benificiarytransaction_url, which onClick must set
     * before execute().
     */
    private class GetBenificiaryTransactionList extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @SuppressLint("LongLogTag")
        @Override
        protected Void doInBackground(Void... params) {
            Log.d("benificiarytransaction_url", "requesting transaction list");
            ServiceHelper serviceHelper = new ServiceHelper();
            // Replaces the list rather than clearing it, so a new fetch never adds rows to the
            // result of an earlier one.
            benificiarytransactionListArrayList = new ArrayList<>();
            try {
                // Expects a JSON object with "Status", "Message" and a "Data" array; Status and
                // Message are only logged and do not change the outcome.
                String jsondata = serviceHelper.getInfoData(benificiarytransaction_url);
                Log.d("benificiarylist_url", "transaction list received");
                Log.d("JSON DATA", "transaction list of " + jsondata.length() + " characters");
                JSONObject jsonObj = new JSONObject(jsondata);
                String status = jsonObj.getString("Status");
                String message = jsonObj.getString("Message");
                Log.e(TAG, "status : " + status);
                Log.e(TAG, "message : " + message);
                JSONArray jsonArray = jsonObj.getJSONArray("Data");
                Log.e(TAG, "jsonArray  " + jsonArray.length() + " transactions");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);

                    // getString throws if a key is missing, so one incomplete row sends control to
                    // the catch block and the whole result is thrown away.
                    Id = obj.getString("Id");
                    MobileNo = obj.getString("MobileNo");
                    RecipientId = obj.getString("RecipientId");
                    recipient_name = obj.getString("recipient_name");
                    accountno = obj.getString("accountno");
                    bankName = obj.getString("bankName");
                    recipient_id_type = obj.getString("recipient_id_type");
                    ifsc = obj.getString("ifsc");

                    Amount = obj.getString("Amount");
                    ServiceId = obj.getString("ServiceId");
                    ServiceName = obj.getString("ServiceName");
                    CreatedDate = obj.getString("CreatedDate");
                    RechargeId = obj.getString("RechargeId");
                    TransactionId = obj.getString("TransactionId");
                    TransactionStatus = obj.getString("TransactionStatus");

                    // A new model per row is needed; reusing one instance would fill the list with
                    // references to the last row.
                    benoficiaryTransactionModel = new BenoficiaryTransactionModel();
                    benoficiaryTransactionModel.setId(Id);
                    benoficiaryTransactionModel.setMobileNo(MobileNo);
                    benoficiaryTransactionModel.setRecipientId(RecipientId);
                    benoficiaryTransactionModel.setRecipient_name(recipient_name);
                    benoficiaryTransactionModel.setAccountno(accountno);
                    benoficiaryTransactionModel.setBankName(bankName);
                    benoficiaryTransactionModel.setRecipient_id_type(recipient_id_type);
                    benoficiaryTransactionModel.setIfsc(ifsc);
                    benoficiaryTransactionModel.setAmount(Amount);
                    benoficiaryTransactionModel.setServiceName(ServiceName);
                    benoficiaryTransactionModel.setServiceId(ServiceId);
                    benoficiaryTransactionModel.setCreatedDate(CreatedDate);
                    benoficiaryTransactionModel.setRechargeId(RechargeId);
                    benoficiaryTransactionModel.setTransactionId(TransactionId);
                    benoficiaryTransactionModel.setTransactionStatus(TransactionStatus);
                    benificiarytransactionListArrayList.add(benoficiaryTransactionModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "Exception  " + e);
                // Null marks failure for onPostExecute, which then shows the network error toast,
                // even if some rows had already been parsed.
                benificiarytransactionListArrayList = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The dialog is dismissed before the activity check, so it never stays on screen when
            // the fragment has been detached.
            progressDialog.dismiss();
            // getActivity() is null once the fragment is detached, and the toast and adapter below
            // both need a Context.
            if (getActivity() == null) return;
            if (benificiarytransactionListArrayList == null) {
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_LONG).show();
            } else if (benificiarytransactionListArrayList.size() <= 0) {
                Toast.makeText(getActivity(), "No Data Found between Selected Dates..!", Toast.LENGTH_LONG).show();
            } else {
                benificiaryTransactionAdapter = new BenificiaryTransactionAdapter(benificiarytransactionListArrayList, getActivity());
                // The layout manager and adapter are set again on every successful fetch, so each
                // result replaces the earlier list on screen.
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
                mRecyclerView.setAdapter(benificiaryTransactionAdapter);
                mRecyclerView.scrollToPosition(benificiarytransactionListArrayList.size());
            }
        }
    }
}
