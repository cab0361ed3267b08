/*
 * Shows one bank account's details fetched from the recharge service. onCreateView creates a
 * non-cancelable progress dialog, binds three text views, builds the request URL from the shared
 * AppUtils endpoint, mobile number and pin, and starts GetBankDetails. The task's background step
 * parses the JSON reply into the fields status, Id, BankName, AccountNumber and CommonBankDetails.
 * onPostExecute then runs on the UI thread and copies those fields into the views, or shows
 * dashes.
 */
package com.mobile.bonrix.esendrs.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.bonrix.esendrs.R;
import com.mobile.bonrix.esendrs.activity.BaseNavigationActivity;
import com.mobile.bonrix.esendrs.adapter.LazyAdapter;
import com.mobile.bonrix.esendrs.utils.AppUtils;
import com.mobile.bonrix.esendrs.utils.ServiceHelper;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankFragment extends BaseFragment {

    TextView tv_accNo, tv_bankName, tv_commonDetails;

    ProgressDialog progressDialog;
    public static LazyAdapter adaptermsg;

    String Bank_details_url, AccountNumber, BankName, CommonBankDetails, Id, status;

    String TAG = "BankFragment";

    public BankFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /*inflate layout for fragment**/
        View view = inflater.inflate(R.layout.fragment_bank, container, false);

        // Records this screen in the shared static AppUtils.position; the other screens here set
        // their own values (11 for pin change, 19 for money transfer).
        AppUtils.position = 6;
/*progressBar**/
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        // Non-cancelable, so the dialog stays up until onPostExecute dismisses it.
        progressDialog.setCancelable(false);
    /*init component function calling **/
        initComponent(view);

        // Must be assigned before execute(), because doInBackground reads this field rather than
        // taking a parameter.
        Bank_details_url = AppUtils.RECHARGE_REQUEST_URL1 + "BankDetails?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN;
        new GetBankDetails().execute();
        return view;
    }

    private void initComponent(View view) {

        // The ids do not follow the field names: tv_bank1 shows the bank name, tv_accname the
        // account number and tv_accnum1 the common details.
        tv_bankName = (TextView) view.findViewById(R.id.tv_bank1);

        tv_accNo = (TextView) view.findViewById(R.id.tv_accname);

        tv_commonDetails = (TextView) view.findViewById(R.id.tv_accnum1);


    }

    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.bank));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);

    }

    /**
     * Results pass through fragment fields instead of the result type; AsyncTask runs
     * onPostExecute on the UI thread after doInBackground, so the writes are seen there.
     */
    private class GetBankDetails extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            ServiceHelper serviceHelper = new ServiceHelper();
            try {
                String jsondata = serviceHelper.getInfoData(Bank_details_url);
                Log.e("Bank_details_url", Bank_details_url);
                Log.e("JSON DATA", jsondata);

                JSONObject jsonObj = new JSONObject(jsondata);
                // If parsing or the request throws before this line, status keeps its old value,
                // null on the first load, and onPostExecute shows dashes.
                status = jsonObj.getString("Status");
                String message = jsonObj.getString("Message");

                Log.e(TAG, "status : " + status);
                Log.e(TAG, "message : " + message);

                JSONArray jsonArray = jsonObj.getJSONArray("Data");

                // Each element overwrites the previous values, so with several entries only the
                // last is shown; an empty array leaves the fields unchanged.
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                    // optString yields an empty string for a missing key, so absent entries show
                    // as blank text rather than throwing.
                    Id = jsonObject1.optString("Id");
                    BankName = jsonObject1.optString("BankName");
                    AccountNumber = jsonObject1.optString("AccountNumber");
                    CommonBankDetails = jsonObject1.optString("CommonBankDetails");

                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            progressDialog.dismiss();


            // Calling equalsIgnoreCase on the constant accepts a null status: "true" or "TRUE"
            // shows the values, while null or "False" falls to the dash branch.
            if ("True".equalsIgnoreCase(status))
            {
                tv_accNo.setText(AccountNumber);
                tv_bankName.setText(BankName);
                tv_commonDetails.setText(CommonBankDetails);
            }
            else
            {
                tv_accNo.setText("-");
                tv_bankName.setText("-");
                tv_commonDetails.setText("-");

            }

            }

    }
}
