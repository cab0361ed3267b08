/*
 * Shows the user's bank details. When the view is created, it builds a BankDetails request URL
 * from the mobile number and pin held in AppUtils, then runs GetBankDetails to fetch and parse the
 * JSON off the main thread. The background step stores Status and the Data fields in this
 * fragment's fields. onPostExecute then reads them on the UI thread to fill three TextViews, or
 * shows dashes when Status is not "True". A non-cancellable progress dialog covers the screen from
 * onPreExecute until onPostExecute dismisses it.
 */
package com.mobile.bonrix.payonerecharge.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.bonrix.payonerecharge.R;
import com.mobile.bonrix.esendrs.activity.BaseNavigationActivity;
import com.mobile.bonrix.esendrs.adapter.LazyAdapter;
import com.mobile.bonrix.payonerecharge.utils.AppUtils;
import com.mobile.bonrix.esendrs.utils.ServiceHelper;
import com.mobile.bonrix.esendrs.fragments.BaseFragment;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankFragment extends BaseFragment {

    public static LazyAdapter adaptermsg;
    TextView tv_bankName, tv_accNo, tv_commonDetails;
    String Bank_details_url;
    ProgressDialog progressDialog;
    String status;
    String AccountNumber;
    String BankName;
    String CommonBankDetails;
    String Id;

    String TAG = "BankFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bank, container, false);
        AppUtils.position = 6;
        // The dialog is created here and shared with the task, so it must exist before execute()
        // is called below.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        // Views are looked up before the task starts so that onPostExecute can write to them.
        initComponent(v);
        // For example, base "B", mobile "98" and pin "11" give
        // "BBankDetails?MobileNo=98&PinNo=11".
        Bank_details_url = AppUtils.RECHARGE_REQUEST_URL1 + "BankDetails?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN;
        new GetBankDetails().execute();
        return v;
    }

    private void initComponent(View v) {
        tv_bankName = (TextView) v.findViewById(R.id.tv_bank1);
        // tv_accNo is bound to the view with id tv_accname, and it receives the account number.
        tv_accNo = (TextView) v.findViewById(R.id.tv_accname);
        tv_commonDetails = (TextView) v.findViewById(R.id.tv_accnum1);
    }

    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.bank));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    /**
     * Fields written in doInBackground are read only in onPostExecute, which AsyncTask runs after
     * the background step finishes, so no other hand-off between the two threads is used.
     */
    private class GetBankDetails extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            ServiceHelper serviceHelper = new ServiceHelper();
            try {
                // IOException from the fetch and JSONException from parsing are both caught below.
                // In that case status keeps its earlier value, which is null on the first run, so
                // the screen shows dashes.
                String jsondata = serviceHelper.getInfoData(Bank_details_url);
                Log.e("Bank_details_url", Bank_details_url);
                Log.e("JSON DATA", jsondata);
                JSONObject jsonObj = new JSONObject(jsondata);
                status = jsonObj.getString("Status");
                String message = jsonObj.getString("Message");
                Log.e(TAG, "status : " + status);
                Log.e(TAG, "message : " + message);
                JSONArray jsonArray = jsonObj.getJSONArray("Data");
                // Each element overwrites the same four fields, so only the last Data entry is
                // shown. An empty array leaves the fields as they were.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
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
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            // The literal comes first so a null status does not throw. The comparison ignores
            // case, so "true" also counts as success.
            if ("True".equalsIgnoreCase(status)) {
                tv_accNo.setText(AccountNumber);
                tv_bankName.setText(BankName);
                tv_commonDetails.setText(CommonBankDetails);
            } else {
                tv_accNo.setText("-");
                tv_bankName.setText("-");
                tv_commonDetails.setText("-");
            }
        }
    }

}
