/*
 * Fetches a money-transfer sender's record over HTTP and shows that sender's beneficiaries in a
 * RecyclerView. When the view is built it checks connectivity and starts GetValidateDetails, which
 * reads the whole response body as text on a background thread. Back on the main thread the task
 * parses the JSON, rebuilds the shared AppUtils.benificiaryListModels list, writes the sender's
 * balances onto BenifiListFragment.btn_limit and attaches a new adapter. The progress dialog and
 * the recycler view must exist before the task runs, since its callbacks use both.
 */
package com.mobile.bonrix.esendrs.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mobile.bonrix.esendrs.R;
import com.mobile.bonrix.esendrs.activity.BaseNavigationActivity;
import com.mobile.bonrix.esendrs.adapter.BenificiaryListAdapter;
import com.mobile.bonrix.esendrs.model.BenificiaryListModel;
import com.mobile.bonrix.esendrs.utils.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DMTBenificiaryListFragment extends BaseFragment {


    View view;
    String TAG = DMTBenificiaryListFragment.class.getSimpleName();
    String mobilletext,mobile,recipient_id,bank,recipient_name,account,ifsc_status,channel,is_verified,ifsc,recipient_mobile,recipient_id_type,status;
    String benificiarylist_url, validate_url;
    Activity activity;
    RecyclerView mRecyclerView;
    ArrayList<BenificiaryListModel> benificiaryListArrayList;
    BenificiaryListAdapter benificiaryListAdapter;
    BenificiaryListModel benificiaryListModel;
    ProgressDialog progressDialog;
    /**
     * These hold the balances from the first Data entry of the last parsed response; they stay
     * null until one arrives, and the balance label is written only when SENDER_MONTHLYBAL is
     * non-null.
     */
    String SENDER_MONTHLYBAL, SENDER_AVAILBAL;


    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Stores msg under the "msg" key, but onCreateView reads only "mobile" from the arguments, so
     * a fragment made here starts with a null mobile.
     */
    public static DMTBenificiaryListFragment newInstance(String msg) {
        DMTBenificiaryListFragment friendsFragment = new DMTBenificiaryListFragment();
        Bundle arguments = new Bundle();
        arguments.putString("msg", msg);
        friendsFragment.setArguments(arguments);
        return friendsFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_benificiarylist, container, false);
        AppUtils.position = 20;
        activity = getActivity();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        // The dialog is non-cancelable, so the user cannot close it while the request runs; the
        // task's callbacks show it and dismiss it.
        progressDialog.setCancelable(false);
        // This must run before the task starts, because onPostExecute uses mRecyclerView.
        initComponent(view);

        Bundle bundle = getArguments();
        Log.e(TAG, "bundle: " + bundle);
        if (bundle != null) {
            mobile = bundle.getString("mobile");
        }

        // Returns null when the "NewPref" preferences have no "mobile" key; the value is only
        // logged.
        mobilletext = getActivity().getSharedPreferences("NewPref", Context.MODE_PRIVATE).getString("mobile", null);
        Log.e(TAG, "mobilletext " + mobilletext);
        benificiarylist_url = "http://moneyapp.example/ReCharge/moneyTransfer.asmx/AllBeneficiary?MobileNo="+AppUtils.RECHARGE_REQUEST_MOBILENO+"&PinNo="+AppUtils.RECHARGE_REQUEST_PIN+"&MobileNumber="+AppUtils.MOBILE;

        Log.e(TAG, "benificiarylist " + AppUtils.benificiaryListModels.size());

        // With no network no request is made, and the shared list keeps whatever the last fetch
        // left in it.
        if (!AppUtils.isNetworkAvailable(getActivity())){
            Toast.makeText(getActivity() , "Internet Connection Not Available" , Toast.LENGTH_SHORT).show();
        }else {
            // The number, PIN and customer number are concatenated unencoded from AppUtils, so
            // they must be set before this view is built.
            validate_url = "http://moneyapp.example/ReCharge/moneyTransfer.asmx/ValidateCustomer?&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&mobilenumber="+AppUtils.MOBILE;
            new GetValidateDetails().execute();
        }

        return view;
    }

    /**
     * A one-shot task: it runs the validate request off the main thread and then updates the list,
     * the label and the dialog on the main thread.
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
            String jsonStr = null;
            try {
                URL url = new URL(validate_url);

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                // HttpURLConnection reports connection failures and HTTP error statuses by
                // throwing IOException here, which the catch below turns into a null result.
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {

                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {

                    // Each line gets a trailing newline, so a one-line body becomes that line plus
                    // "\n"; JSONObject ignores the trailing whitespace.
                    buffer.append(line).append("\n");
                }

                // An empty body returns null, which onPostExecute shows as a network error.
                if (buffer.length() == 0) {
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
            // The dialog is dismissed first so it never stays open, then the method returns if the
            // fragment was detached during the request.
            if (getActivity() == null) return;
            if (res == null) {
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                try {

                    JSONObject jsonObj = new JSONObject(res);
                    // A missing "Status" key throws JSONException and goes to the catch.
                    status = jsonObj.getString("Status");

                    // The list is cleared before the status test, so a Status other than "True"
                    // (compared ignoring case) leaves it empty and leads to the "No Data Found"
                    // toast.
                    AppUtils.benificiaryListModels.clear();

                    if (status.equalsIgnoreCase("True")) {

                        JSONArray dataArray = jsonObj.getJSONArray("Data");

                        // Only the first Data entry is read; an empty Data array throws
                        // JSONException here.
                        JSONObject jObject = dataArray.getJSONObject(0);
                        SENDER_MONTHLYBAL = jObject.getString("SENDER_MONTHLYBAL");
                        SENDER_AVAILBAL = jObject.getString("SENDER_AVAILBAL");


                        JSONArray beneficiaryData = jObject.getJSONArray("BENEFICIARY_DATA");

                        // Any missing key makes getString or getBoolean throw; entries already
                        // added stay in the shared list, and the catch returns before any adapter
                        // is set.
                        for (int i = 0; i < beneficiaryData.length(); i++) {
                            JSONObject dmtTransactionLienModel = beneficiaryData.getJSONObject(i);
                            BenificiaryListModel model = new BenificiaryListModel();
                            model.setBENE_ID(dmtTransactionLienModel.getString("BENE_ID"));
                            model.setBENE_MOBILENO(dmtTransactionLienModel.getString("BENE_MOBILENO"));
                            model.setBENE_NAME(dmtTransactionLienModel.getString("BENE_NAME"));
                            model.setBENE_NICKNAME(dmtTransactionLienModel.getString("BENE_NICKNAME"));
                            model.setBENE_BANKNAME(dmtTransactionLienModel.getString("BENE_BANKNAME"));
                            model.setBANK_ACCOUNTNO(dmtTransactionLienModel.getString("BANK_ACCOUNTNO"));
                            model.setBANKIFSC_CODE(dmtTransactionLienModel.getString("BANKIFSC_CODE"));
                            model.setBENE_MMID(dmtTransactionLienModel.getString("BENE_MMID"));

                            model.setBENE_OTP_VERIFIED(dmtTransactionLienModel.getBoolean("BENE_OTP_VERIFIED"));
                            model.setIS_BENEVERIFIED(dmtTransactionLienModel.getBoolean("IS_BENEVERIFIED"));

                            AppUtils.benificiaryListModels.add(model);
                        }
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "JSONException....." + e);
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // For example, "1000" and "250" give "Monthly Balance = ₹1000" and "Available
                // Balance = ₹250" on two lines. btn_limit is a static field, so BenifiListFragment
                // must already have set it.
                if (SENDER_MONTHLYBAL != null)
                    BenifiListFragment.btn_limit.setText("Monthly Balance = " + "\u20B9" + SENDER_MONTHLYBAL + "\nAvailable Balance = " + "\u20B9" + SENDER_AVAILBAL);
                progressDialog.dismiss();
                if (AppUtils.benificiaryListModels.size() <= 0){
                    Toast.makeText(activity , "No Data Found..!" , Toast.LENGTH_LONG).show();
                }
                else {
                    // Each successful fetch attaches a fresh adapter and layout manager instead of
                    // updating the existing ones.
                    benificiaryListAdapter = new BenificiaryListAdapter(AppUtils.benificiaryListModels,activity);
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
                    mRecyclerView.setAdapter(benificiaryListAdapter);
                    // Asks for the position equal to the item count, for example 3 when the
                    // entries are 0 to 2.
                    mRecyclerView.scrollToPosition(AppUtils.benificiaryListModels.size());

                }
            }

        }
    }

    /**
     * Looks up the list view by rv_Debit in the inflated layout; onCreateView must call this
     * before the task can fill the list.
     */
    private void initComponent(View v) {
        benificiaryListArrayList = new ArrayList<>();
        mRecyclerView = (RecyclerView) v.findViewById(R.id.rv_Debit);

    }


    /**
     * Casts the host to BaseNavigationActivity, so hosting this fragment in any other activity
     * throws ClassCastException; it sets the title and hides the tabs.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.moneytransfer));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);

        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);

    }




}
