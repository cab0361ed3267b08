/*
 * Fetches a sender's beneficiaries from a customer-validation endpoint and shows them in a
 * RecyclerView, along with the sender's monthly and available balances. onCreateView prepares the
 * views and progress dialog, builds the request URL from static AppUtils values and starts
 * GetValidateDetails. doInBackground reads the whole HTTP response as text on a worker thread.
 * onPostExecute runs on the main thread: it parses the JSON into the shared static
 * AppUtils.benificiaryListModels list, writes the balances into BenifiListFragment.btn_limit and
 * binds the adapter. The dialog, the RecyclerView and validate_url must all be set before
 * execute() is called, because the task reads them.
 */
package com.mobile.bonrix.payonerecharge.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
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

import com.mobile.bonrix.payonerecharge.R;
import com.mobile.bonrix.esendrs.activity.BaseNavigationActivity;
import com.mobile.bonrix.payonerecharge.adapter.BenificiaryListAdapter;
import com.mobile.bonrix.esendrs.model.BenificiaryListModel;
import com.mobile.bonrix.payonerecharge.utils.AppUtils;
import com.mobile.bonrix.esendrs.fragments.BaseFragment;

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

public class DMTBenificiaryListFragment extends BaseFragment
{
    View view;
    String validate_url, benificiarylist_url;
    String mobilletext;
    String status, ifsc_status, recipient_name, recipient_mobile, mobile, is_verified, account, bank, ifsc, channel, recipient_id, recipient_id_type;
    Activity activity;
    BenificiaryListAdapter benificiaryListAdapter;
    BenificiaryListModel benificiaryListModel;
    ArrayList<BenificiaryListModel> benificiaryListArrayList;
    RecyclerView mRecyclerView;
    String TAG = "DMTBenificiaryListFragment";
    ProgressDialog progressDialog;
    String SENDER_AVAILBAL, SENDER_MONTHLYBAL;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The text is stored under the "msg" key, while onCreateView only reads "mobile" from the
     * arguments.
     */
    public static DMTBenificiaryListFragment newInstance(String text)
    {
        DMTBenificiaryListFragment f = new DMTBenificiaryListFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        view = inflater.inflate(R.layout.fragment_benificiarylist, container, false);
        AppUtils.position = 20;
        activity = getActivity();
        // The dialog is not cancelable, so it stays up until onPostExecute dismisses it. It is
        // created here because onPreExecute shows it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        // This must run before the task starts, because onPostExecute binds its result to
        // mRecyclerView.
        initComponent(view);
        Bundle bundle = getArguments();

        Log.e(TAG, "bundle: " + bundle);
        if (bundle != null)
        {
            // Without arguments, mobile stays null. The requests below use AppUtils.MOBILE, not
            // this value.
            mobile = bundle.getString("mobile");
        }

        SharedPreferences prefs = getActivity().getSharedPreferences("NewPref", Context.MODE_PRIVATE);
        // This is null when the "NewPref" store has no "mobile" entry. Here it is only logged.
        mobilletext = prefs.getString("mobile", null);

        Log.e(TAG, "mobilletext " + mobilletext);

        benificiarylist_url="http://recharge-api.example/ReCharge/moneyTransfer.asmx/AllBeneficiary?" + "MobileNo="+ AppUtils.RECHARGE_REQUEST_MOBILENO +"&PinNo="+ AppUtils.RECHARGE_REQUEST_PIN+"&MobileNumber="+ AppUtils.MOBILE;

        Log.e(TAG, "benificiarylist " + AppUtils.benificiaryListModels.size());
        // When offline, only a toast appears: no request is sent and the list stays empty.
        if(!(AppUtils.isNetworkAvailable(getActivity())))
        {
            Toast.makeText(getActivity(),"Internet Connection Not Available",Toast.LENGTH_SHORT).show();
        }
        else
        {
            // The field is assigned before execute() because doInBackground reads validate_url,
            // not a parameter.
            validate_url="http://recharge-api.example/ReCharge/moneyTransfer.asmx/ValidateCustomer?&MobileNo="+ AppUtils.RECHARGE_REQUEST_MOBILENO +"&PinNo="+ AppUtils.RECHARGE_REQUEST_PIN+"&mobilenumber="+ AppUtils.MOBILE;
            new DMTBenificiaryListFragment.GetValidateDetails().execute();
        }


        return view;
    }

    private void initComponent(View v)
    {
        benificiaryListArrayList = new ArrayList<BenificiaryListModel>();
        mRecyclerView = (RecyclerView) v.findViewById(R.id.rv_Debit);

    }

    @Override
    public void setToolbarForFragment()
    {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.moneytransfer));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);

    }



    /**
     * A one-shot AsyncTask that sends the validation GET request and turns the body into list
     * rows. doInBackground returns null on any read failure, and onPostExecute treats that null as
     * a network error.
     */
    private class GetValidateDetails extends AsyncTask<Void, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog.show();

        }

        @Override
        protected String doInBackground(Void... params)
        {

            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String jsonStr = null;
            try
            {
                // A malformed URL throws MalformedURLException, which is an IOException, so it
                // also ends in the null result below.
                URL url = new URL(validate_url);
                // Only the path is logged, the query carries the PIN
                Log.e("validate_url : ", url.getPath());
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");

                urlConnection.connect();
                // HttpURLConnection throws IOException here for error status codes such as 404 or
                // 500, so those replies also become null.
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null)
                {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null)
                {
                    // readLine drops line terminators, so each one is added back as "\n". For
                    // example, the lines "{" and "}" become "{\n}\n", which the JSON parser still
                    // accepts.
                    buffer.append(line).append("\n");
                }
                // An empty body is reported the same way as a failed read.
                if (buffer.length() == 0)
                {
                    return null;
                }
                jsonStr = buffer.toString();

            }
            catch (IOException e)
            {
                Log.e(TAG, "Login :  " + e);
                return null;
            }
            finally
            {
                // This runs on every path, including the early null returns, so the connection is
                // always released.
                if (urlConnection != null)
                {
                    urlConnection.disconnect();
                }
                if (reader != null)
                {
                    try
                    {
                        reader.close();
                    }
                    catch (final IOException e)
                    {
                        Log.e(TAG, "Error closing stream " + e);
                    }
                }
            }
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String res)
        {
            super.onPostExecute(res);
            Log.e(TAG, "response : " + res);
            progressDialog.dismiss();
            // The fragment may have been detached while the request ran. Stopping here avoids
            // toasts and view updates with no host activity.
            if (getActivity() == null) return;
            if (res == null)
            {
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            }
            else
            {
                try
                {
                    // Text that is not a JSON object throws JSONException, which leads to the
                    // error toast in the catch below.
                    JSONObject jsonObj = new JSONObject(res);
                    status = jsonObj.getString("Status");
                    // The shared list is cleared before the status is checked. Any non-"True"
                    // status therefore leaves it empty and ends in the "No Data Found" toast.
                    AppUtils.benificiaryListModels.clear();

                    // The match ignores case, so both "True" and "true" are accepted.
                    if (status.equalsIgnoreCase("True"))
                    {
                        JSONArray data = jsonObj.getJSONArray("Data");
                        // Only the first Data element is read. An empty Data array throws
                        // JSONException.
                        JSONObject jObject=data.getJSONObject(0);
                        SENDER_MONTHLYBAL=jObject.getString("SENDER_MONTHLYBAL");
                        SENDER_AVAILBAL=jObject.getString("SENDER_AVAILBAL");
                        JSONArray BENEFICIARY_DATA=jObject.getJSONArray("BENEFICIARY_DATA");
                        for(int i=0;i<BENEFICIARY_DATA.length();i++)
                        {
                            JSONObject jsonObject=BENEFICIARY_DATA.getJSONObject(i);
                            BenificiaryListModel benificiaryListModel=new BenificiaryListModel();
                            benificiaryListModel.setBENE_ID(jsonObject.getString("BENE_ID"));
                            benificiaryListModel.setBENE_MOBILENO(jsonObject.getString("BENE_MOBILENO"));
                            benificiaryListModel.setBENE_NAME(jsonObject.getString("BENE_NAME"));
                            benificiaryListModel.setBENE_NICKNAME(jsonObject.getString("BENE_NICKNAME"));
                            benificiaryListModel.setBENE_BANKNAME(jsonObject.getString("BENE_BANKNAME"));
                            benificiaryListModel.setBANK_ACCOUNTNO(jsonObject.getString("BANK_ACCOUNTNO"));
                            benificiaryListModel.setBANKIFSC_CODE(jsonObject.getString("BANKIFSC_CODE"));
                            benificiaryListModel.setBENE_MMID(jsonObject.getString("BENE_MMID"));
                            // org.json's getBoolean accepts a JSON boolean or the strings
                            // "true"/"false" in any case. Anything else throws.
                            benificiaryListModel.setBENE_OTP_VERIFIED(jsonObject.getBoolean("BENE_OTP_VERIFIED"));
                            benificiaryListModel.setIS_BENEVERIFIED(jsonObject.getBoolean("IS_BENEVERIFIED"));

                            // If a later entry is missing a key, the entries added so far stay in
                            // the shared list. The catch then returns before the adapter is
                            // rebound.
                            AppUtils.benificiaryListModels.add(benificiaryListModel);


                        }
                    }

                }
                catch (JSONException e)
                {
                    Log.e(TAG, "JSONException....." + e);
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // These are instance fields, so a value from an earlier run of this same fragment
                // persists. The text is written into a static button owned by another fragment.
                if (SENDER_MONTHLYBAL != null)
                    BenifiListFragment.btn_limit.setText("Monthly Balance = ₹"+SENDER_MONTHLYBAL+"\n"+
                            "Available Balance = ₹"+SENDER_AVAILBAL);
                progressDialog.dismiss();
                if (AppUtils.benificiaryListModels.size() > 0)
                {
                    // The adapter is given the shared static list itself, so later clears or
                    // additions to AppUtils.benificiaryListModels change what it holds.
                    benificiaryListAdapter = new BenificiaryListAdapter(AppUtils.benificiaryListModels, activity);
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));

                    mRecyclerView.setAdapter(benificiaryListAdapter);
                    mRecyclerView.scrollToPosition(AppUtils.benificiaryListModels.size());
                }
                else
                {
                    // This uses the activity captured in onCreateView. getActivity() was already
                    // checked for null above.
                    Toast.makeText(activity, "No Data Found..!", Toast.LENGTH_LONG).show();
                }
            }
        }
    }


}
