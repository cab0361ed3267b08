/*
 * Shows one row per beneficiary in a RecyclerView and, from each row, runs four server flows: OTP
 * verification, validation with a PIN, deletion confirmed by OTP, and money transfer with a charge
 * lookup. Each click handler first writes a GET query string into a shared field and then starts
 * one of six AsyncTask subclasses, whose doInBackground reads that field, so the field must be set
 * before execute(). ReSendOtp stores the Rcode the server returns, and VerifyCustomer and
 * DeleteBenificiary send it back as reqno, so the OTP request must finish before an OTP is
 * submitted. All tasks share one ProgressDialog and the status/message fields, and most of them
 * end by closing their dialog and putting a fresh BenifiListFragment into the container.
 */
package com.mobile.bonrix.esendrs.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.bonrix.esendrs.R;
import com.mobile.bonrix.esendrs.fragments.BenifiListFragment;
import com.mobile.bonrix.esendrs.fragments.HomeFragment;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter whose rows and dialogs all write into the instance fields below. Those fields are shared
 * by every row, so a value belongs to the row whose dialog was opened or whose task ran most
 * recently.
 */
public class BenificiaryListAdapter extends RecyclerView.Adapter<BenificiaryListAdapter.CreditHolder> {


    /**
     * Tag for the Log.e calls made by the adapter and by its tasks.
     */
    String TAG = "BenificiaryListAdapter";
    /**
     * Backing list held by reference from the constructor. getItemCount reports 0 while it is
     * null.
     */
    List<BenificiaryListModel> creditList;
    /**
     * Replaced in every onCreateViewHolder call, so all tasks show and dismiss the dialog made for
     * the most recently created holder.
     */
    ProgressDialog progressDialog;
    private RadioButton radioButton;
    private RadioGroup radioGroup;
    /**
     * Each *_url field holds the last query string built for one task. status and message hold the
     * last parsed response, and DMRCharge holds the last charge text returned by the charges
     * lookup.
     */
    String getExtraChargesUrl, resend_otp_url, sendTransfer_url, verifyCustomerUrl, status, validate_benificiary, message, deletebenificiary_url,DMRCharge;
    /**
     * Views of the transfer dialog, looked up again each time that dialog is opened.
     * ExtraDMRCharges writes the charge into et_amount_dialog2.
     */
    private TextView tv_name_dialog, tv_number_dialog, tv_accno_dialog, tv_ifsc_dialog, et_amount_dialog2;
    private EditText et_amount_dialog;
    private EditText et_ifsc_dialog, et_cusnum;
    /**
     * viewDialog112 is the OTP dialog shared by the verify and delete flows, and viewDialog1122 is
     * the PIN dialog of the validate flow. The tasks dismiss whichever of them was created last.
     */
    private Dialog viewDialog112, viewDialog1122;
    private Button btn_transfer_dialog, btn_cancel_dialog, btn_calculate;
    private RadioButton radioButton_NEFT, radioButton_IMPS;
    /**
     * Rcode and benId are filled from Data[0] of the last successful ReSendOtp response. Rcode is
     * later sent as reqno by the verify and delete requests.
     */
    String transfer_status, transfer_msg, benId,Rcode;
    /**
     * benid is overwritten on every bind and only logged. send_chanel takes the label of the
     * checked radio button in the transfer dialog.
     */
    private String benid, send_ifsc, chanel, send_chanel;
    Context context;
    /**
     * Transfer dialog. hideKeyboard reads the focused view from it, so it must exist before
     * hideKeyboard runs.
     */
    Dialog viewDialog1123;

    /**
     * The context is cast to AppCompatActivity when the tasks swap fragments, so it must be an
     * AppCompatActivity for those steps to work.
     */
    public BenificiaryListAdapter(ArrayList<BenificiaryListModel> creditList, Context context) {
        this.creditList = creditList;
        this.context = context;
    }

    /**
     * Inflates a row with a null parent, so layout_* attributes on the row's root are not applied
     * against the RecyclerView. It also rebuilds the shared progress dialog.
     */
    @Override
    public CreditHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        //inflate your layout and pass it to view holder
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.benelistrow, null);
        // Not cancelable, so the user cannot dismiss it while a request runs. Each task's
        // onPostExecute closes it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        CreditHolder viewHolder = new CreditHolder(view);
        return viewHolder;
    }

    /**
     * Fills the row from the model at this position and attaches four listeners. Each listener
     * captures this row's model and its final strings, while the dialogs and URLs they build go
     * into the shared fields.
     */
    @Override
    public void onBindViewHolder(CreditHolder holder, final int position) {
        //setting data to view holder elements
        final BenificiaryListModel model = creditList.get(position);

        // otp_verify is read here but not used below. The bind logic reads the model's flags
        // directly.
        Boolean otp_verify = model.isIS_BENEVERIFIED();
        final String name = model.getBENE_NAME();
        // Mobile, account, IFSC and bank name are captured here for the transfer dialog and the
        // delete request. They keep the values from the time of binding.
        final String number = model.getBENE_MOBILENO().toString();
        final String acc = model.getBANK_ACCOUNTNO().toString();
        final String ifsc = model.getBANKIFSC_CODE().toString();
        final String bank = model.getBENE_BANKNAME().toString();
        Boolean otp = model.isBENE_OTP_VERIFIED();
        final boolean validatebenificiary = model.isIS_BENEVERIFIED();
        boolean verifybenificiary = model.isBENE_OTP_VERIFIED();

        benid = model.getBENE_ID().toString();
        Log.e(TAG,"benid...."+benid);
        // The verify link shows only while BENE_OTP_VERIFIED is false. For example, OTP-verified
        // true and IS_BENEVERIFIED false hides the verify link, shows the validate link, and gives
        // the transfer button colorPrimary.
        if (!model.isBENE_OTP_VERIFIED()) {
            holder.tv_verifybenificiary1.setVisibility(View.VISIBLE);
        } else {
            holder.tv_verifybenificiary1.setVisibility(View.GONE);
        }
        if (!model.isIS_BENEVERIFIED()) {
            holder.tv_validatebenificiary1.setVisibility(View.VISIBLE);
        } else {
            holder.tv_validatebenificiary1.setVisibility(View.GONE);
        }
        // Gray only when both flags are false; if either is true the button uses colorPrimary. The
        // click listener further down is attached in both cases, so the color does not block a
        // transfer.
        if (!model.isBENE_OTP_VERIFIED() && !model.isIS_BENEVERIFIED()) {
            holder.btn_transfer.setBackgroundResource(R.color.gray);
        } else {
            holder.btn_transfer.setBackgroundResource(R.color.colorPrimary);
        }
        holder.tv_name.setText(name);
        holder.tv_number.setText(number);
        holder.tv_accno.setText(acc);
        holder.tv_ifsc.setText(ifsc);
        holder.tv_bank.setText(bank);
        // The three flags are shown as the literal text "true" or "false".
        holder.tv_otp.setText(String.valueOf(otp));
        holder.tv_verifybenificiary.setText(String.valueOf(verifybenificiary));
        holder.tv_validatebenificiary.setText(String.valueOf(validatebenificiary));

        // When the beneficiary is not OTP-verified, this asks the server for a BENVERIFICATION OTP
        // and opens the OTP dialog at once without waiting for the reply. Otherwise it toasts
        // whatever message the last task stored.
        holder.tv_verifybenificiary1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!model.isBENE_OTP_VERIFIED()) {
                    if (!AppUtils.isNetworkAvailable(context)) {
                        Toast.makeText(context, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();


                    } else {
                        // ReSendOtp reads this field in doInBackground. Its response supplies the
                        // Rcode that the verify request below must carry.
                        resend_otp_url = "http://recharge.example/ReCharge/moneyTransfer.asmx/ResendOtp?&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&mobilenumber=" + AppUtils.MOBILE + "&requestfor=BENVERIFICATION";
                        ReSendOtp tsk = new ReSendOtp();
                        tsk.execute();

                    }

                    // The dialog opens even when the network check above failed. It dims what is
                    // behind it, has no title, and fills the screen width.
                    viewDialog112 = new Dialog(context);
                    viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View dialogView112 = inflater.inflate(R.layout.otp, null);
                    viewDialog112.setContentView(dialogView112);
                    viewDialog112.setCancelable(true);
                    viewDialog112.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    viewDialog112.show();
                    final EditText edtotp = (EditText) dialogView112.findViewById(R.id.edtotp);
                    Button btnotpsend = (Button) dialogView112.findViewById(R.id.btnotpsend);
                    Button btnotpcancel = (Button) dialogView112.findViewById(R.id.btnotpcancel);
                    btnotpsend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The OTP is trimmed, so input made only of spaces counts as empty and
                            // is refused.
                            final String otp = edtotp.getText().toString().trim();
                            if (otp.length() == 0) {
                                Toast.makeText(context, "Please Enter Valid OTP", Toast.LENGTH_SHORT).show();
                            } else if (!AppUtils.isNetworkAvailable(context)) {
                                Toast.makeText(context, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();

                            } else {

                                // reqno is whatever Rcode the most recent completed ReSendOtp
                                // stored, so the OTP reply must have arrived before Send is
                                // pressed. benid comes from this row's model, not from the shared
                                // benId field.
                                verifyCustomerUrl = "http://recharge.example/ReCharge/moneyTransfer.asmx/VerifyBeneficiary?&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&mobilenumber=" + AppUtils.MOBILE + "&reqno=" + Rcode + "&benid=" + model.getBENE_ID() + "&otp=" + otp + "&requestfor=BENVERIFICATION";
                                VerifyCustomer tsk = new VerifyCustomer();
                                tsk.execute();
                            }

                        }
                    });
                    // In this dialog the second button asks for the OTP again instead of closing.
                    // The dialog itself can still be dismissed, because it is cancelable.
                    btnotpcancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!AppUtils.isNetworkAvailable(context)) {
                                Toast.makeText(context, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();

                            } else {
                                resend_otp_url = "http://recharge.example/ReCharge/moneyTransfer.asmx/ResendOtp?&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&mobilenumber=" + AppUtils.MOBILE + "&requestfor=BENVERIFICATION";
                                ReSendOtp tsk = new ReSendOtp();
                                tsk.execute();
                            }
                        }
                    });
                } else {
                    // message holds the text of whichever task last set it, not necessarily a
                    // result for this row.
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Validation asks for a PIN rather than an OTP. The validate layout reuses the edtotp,
        // btnotpsend and btnotpcancel ids.
        holder.tv_validatebenificiary1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!model.isIS_BENEVERIFIED()) {
                    viewDialog1122 = new Dialog(context);
                    viewDialog1122.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    viewDialog1122.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View dialogView112 = inflater.inflate(R.layout.validate, null);
                    viewDialog1122.setContentView(dialogView112);
                    viewDialog1122.setCancelable(true);
                    viewDialog1122.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    viewDialog1122.show();
                    final EditText edtotp = (EditText) dialogView112.findViewById(R.id.edtotp);
                    Button btnotpsend = (Button) dialogView112.findViewById(R.id.btnotpsend);
                    Button btnotpcancel = (Button) dialogView112.findViewById(R.id.btnotpcancel);
                    btnotpsend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A trimmed, empty PIN is refused before the network check.
                            final String pin = edtotp.getText().toString().trim();
                            if (pin.length() == 0) {
                                Toast.makeText(context, "Please Enter Valid PIN", Toast.LENGTH_SHORT).show();
                            } else if (!AppUtils.isNetworkAvailable(context)) {
                                Toast.makeText(context, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();

                            } else {

                                // Only the beneficiary name and bank name are URL-encoded, using
                                // the one-argument URLEncoder.encode. The account number, IFSC,
                                // ids and PIN are concatenated as they are.
                                validate_benificiary = "http://recharge.example/ReCharge/moneyTransfer.asmx/validatebeneficiary?&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&mobilenumber=" + AppUtils.MOBILE + "&benname=" + URLEncoder.encode(model.getBENE_NAME()) + "&recipientid=" + model.getBENE_ID() + "&accountno=" + model.getBANK_ACCOUNTNO() + "&ifsc=" + model.getBANKIFSC_CODE() + "&benbankname=" + URLEncoder.encode(model.getBENE_BANKNAME()) + "&benmobileno=" + model.getBENE_MOBILENO() + "&pinnno=" + pin;
                                VelidateBenificiary tsk = new VelidateBenificiary();
                                tsk.execute();
                            }

                        }
                    });
                    btnotpcancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancel only closes the PIN dialog and sends no request.
                            viewDialog1122.dismiss();
                        }
                    });
                }
            }
        });


        // Delete needs two confirmations. The first is the OK in this alert; the second is a
        // BENDELETE OTP typed into the shared OTP dialog and sent to verifyDeleteBenRequest.
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete");
                builder.setMessage("Are you sure you want to delete benificiary?")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                if (!AppUtils.isNetworkAvailable(context)) {
                                    Toast.makeText(context, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();

                                } else {
                                    // Asks for the BENDELETE OTP. As in the verify flow, the Rcode
                                    // from this reply is what the delete request sends as reqno.
                                    resend_otp_url = "http://recharge.example/ReCharge/moneyTransfer.asmx/ResendOtp?&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&mobilenumber=" + AppUtils.MOBILE + "&requestfor=BENDELETE";
                                    ReSendOtp tsk = new ReSendOtp();
                                    tsk.execute();
                                }

                                // Reassigns viewDialog112, so DeleteBenificiary dismisses this
                                // dialog and not an earlier verify dialog.
                                viewDialog112 = new Dialog(context);
                                viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                final View dialogView112 = inflater.inflate(R.layout.otp, null);
                                viewDialog112.setContentView(dialogView112);
                                viewDialog112.setCancelable(true);
                                viewDialog112.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                viewDialog112.show();
                                final EditText edtotp = (EditText) dialogView112.findViewById(R.id.edtotp);
                                Button btnotpsend = (Button) dialogView112.findViewById(R.id.btnotpsend);
                                Button btnotpcancel = (Button) dialogView112.findViewById(R.id.btnotpcancel);
                                btnotpsend.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        final String otp = edtotp.getText().toString().trim();
                                        if (otp.length() == 0) {
                                            Toast.makeText(context, "Please Enter Valid OTP", Toast.LENGTH_SHORT).show();
                                        } else if (!AppUtils.isNetworkAvailable(context)) {
                                            Toast.makeText(context, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();

                                        } else {
                                            // Unlike the other requests, mobilenumber here is the
                                            // beneficiary's number captured at bind time, not
                                            // AppUtils.MOBILE.
                                            deletebenificiary_url = "http://recharge.example/ReCharge/moneyTransfer.asmx/verifyDeleteBenRequest?" + "MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&reqno=" + Rcode + "&benid=" + model.getBENE_ID() + "&mobilenumber=" + number + "&otp=" + otp + "&requestfor=BENDELETE";
                                            DeleteBenificiary tsk = new DeleteBenificiary();
                                            tsk.execute();

                                        }
                                    }
                                });

                                // As in the verify dialog, the second button requests a new
                                // BENDELETE OTP rather than closing.
                                btnotpcancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (!AppUtils.isNetworkAvailable(context)) {
                                            Toast.makeText(context, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();

                                        } else {
                                            resend_otp_url = "http://recharge.example/ReCharge/moneyTransfer.asmx/ResendOtp?&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&mobilenumber=" + AppUtils.MOBILE + "&requestfor=BENDELETE";
                                            ReSendOtp tsk = new ReSendOtp();
                                            tsk.execute();
                                        }

                                    }

                                });
                            }

                        })
                        .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // CANCEL only closes the confirmation and sends nothing.
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();


            }
        });
        // Builds the transfer dialog and stores its views in adapter fields. setCancelable(false)
        // means only the Cancel button or a finished SendTransferDetails closes it.
        holder.btn_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDialog1123 = new Dialog(context);
                viewDialog1123.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                viewDialog1123.requestWindowFeature(Window.FEATURE_NO_TITLE);
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View dialogView1123 = inflater.inflate(R.layout.dialog_transfer, null);
                viewDialog1123.setContentView(dialogView1123);
                viewDialog1123.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                viewDialog1123.setCancelable(false);
                viewDialog1123.show();
                tv_name_dialog = (TextView) viewDialog1123.findViewById(R.id.tv_name_dialog);
                tv_number_dialog = (TextView) viewDialog1123.findViewById(R.id.tv_number_dialog);
                tv_accno_dialog = (TextView) viewDialog1123.findViewById(R.id.tv_accnum_dialog);
                tv_ifsc_dialog = (TextView) viewDialog1123.findViewById(R.id.tv_ifsc_dialog);
                et_amount_dialog = (EditText) viewDialog1123.findViewById(R.id.dmtedtamnt_dialog);
                et_amount_dialog2 = (TextView) viewDialog1123.findViewById(R.id.dmtedtamnt_dialog2);
                et_ifsc_dialog = (EditText) viewDialog1123.findViewById(R.id.et_ifsc_dialog);
                et_cusnum = (EditText) viewDialog1123.findViewById(R.id.dmtedtamnt_cusnum);
                btn_cancel_dialog = (Button) viewDialog1123.findViewById(R.id.dmtbtntfrcancel_dialog);
                btn_transfer_dialog = (Button) viewDialog1123.findViewById(R.id.dmtbtntfrproceed_dialog);
                btn_calculate = (Button) viewDialog1123.findViewById(R.id.btn_calculate);
                radioGroup = (RadioGroup) viewDialog1123.findViewById(R.id.radioGroupserver_dialog);
                radioButton_IMPS = (RadioButton) viewDialog1123.findViewById(R.id.radioButtonimps_dialog);
                radioButton_NEFT = (RadioButton) viewDialog1123.findViewById(R.id.radioButtonneft_dialog);
                // Header lines use this row's captured values, which are also what the transfer
                // request sends.
                tv_name_dialog.setText("Name: " + name);
                tv_accno_dialog.setText("Acc No: " + acc);
                tv_number_dialog.setText("Number: " + number);
                tv_ifsc_dialog.setText("IFSC: " + ifsc);

                // Only the exact text "0" is refused. Any other text, including an empty field or
                // "00", is sent as Amount, trimmed but not encoded.
                btn_calculate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!et_amount_dialog.getText().toString().equalsIgnoreCase("0")) {
                            getExtraChargesUrl = "http://recharge.example/ReCharge/MoneyTransfer.asmx/DMRCharges?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&Amount=" + et_amount_dialog.getText().toString().trim();

                            ExtraDMRCharges tsk = new ExtraDMRCharges();
                            tsk.execute();
                        } else {
                            Toast.makeText(context, "Enter valid amount", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                // The charge is also looked up as the user types, in addition to the Calculate
                // button.
                et_amount_dialog.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Fires on every change once the text has four or more characters. Typing
                        // 1,0,0,0 first fires at "1000", and a fifth digit fires again at "10000",
                        // so each keystroke from the fourth on starts its own task.
                        if (s.length() >= 4) {

                            getExtraChargesUrl = "http://recharge.example/ReCharge/MoneyTransfer.asmx/DMRCharges?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&Amount=" + et_amount_dialog.getText().toString().trim();

                            ExtraDMRCharges tsk = new ExtraDMRCharges();
                            tsk.execute();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                et_amount_dialog.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // When the amount field loses focus, the charge is fetched for whatever
                        // text it holds, even if it is empty or shorter than four characters.
                        if (!hasFocus) {
                            getExtraChargesUrl = "http://recharge.example/ReCharge/MoneyTransfer.asmx/DMRCharges?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&Amount=" + et_amount_dialog.getText().toString().trim();

                            ExtraDMRCharges tsk = new ExtraDMRCharges();
                            tsk.execute();

                        }
                    }
                });
                btn_cancel_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closes the dialog without any request. A charge task still running can
                        // still write its hint.
                        viewDialog1123.dismiss();

                    }
                });

                btn_transfer_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides the soft keyboard using the dialog's focused view, before the
                        // inputs are read.
                        hideKeyboard();

                        // The amount is read untrimmed; only an empty string is refused below.
                        final String amount = et_amount_dialog.getText().toString();
                        String ifsc1 = et_ifsc_dialog.getText().toString();
                        String cusno = et_cusnum.getText().toString();
                        // The channel is the visible label of the checked radio button, sent as-is
                        // in the channel parameter.
                        int selectedId = radioGroup.getCheckedRadioButtonId();
                        radioButton = (RadioButton) dialogView1123.findViewById(selectedId);

                        send_chanel = radioButton.getText().toString().trim();
                        Log.e(TAG, "mobile: " + AppUtils.RECHARGE_REQUEST_MOBILENO);
                        Log.e(TAG, "Channel " + send_chanel);
                        if (amount.length() == 0) {
                            Toast.makeText(context, "Valid amount", Toast.LENGTH_SHORT).show();
                        } else if (!AppUtils.isNetworkAvailable(context)) {
                            Toast.makeText(context, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();

                        } else {
                            // IFSC, account number, bank name and beneficiary number come from the
                            // row captured at bind time. The PIN is sent both as PinNo and as
                            // tpinno, custno is the trimmed beneficiary mobile, and the amount is
                            // URL-encoded.
                            sendTransfer_url = "http://recharge.example/ReCharge/moneyTransfer.asmx/SendMoney?" + "MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&mobilenumber=" + AppUtils.MOBILE + "&benname=" + URLEncoder.encode(model.getBENE_NAME().trim()) + "&ifsc=" + ifsc + "&benbankname=" + URLEncoder.encode(bank.trim()) + "&recipientid=" + model.getBENE_ID() + "&benmobileno=" + number + "&tpinno=" + AppUtils.RECHARGE_REQUEST_PIN + "&custno=" + model.getBENE_MOBILENO().trim() + "&accountno=" + acc + "&channel=" + send_chanel + "&amount=" + URLEncoder.encode(amount);

                            SendTransferDetails tsk = new SendTransferDetails();
                            tsk.execute();
                        }


                    }
                });


            }
        });
    }

    /**
     * A null list gives zero rows, so nothing is bound.
     */
    @Override
    public int getItemCount() {
        return creditList != null ? creditList.size() : 0;
    }

    /**
     * Looks up a row's views once per holder so that binding only sets text, visibility and
     * listeners.
     */
    public class CreditHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private TextView tv_number;
        private TextView tv_accno;
        private TextView tv_ifsc;
        private TextView tv_bank;
        private TextView tv_otp;
        private TextView tv_verifybenificiary;
        private TextView tv_verifybenificiary1;
        private TextView tv_validatebenificiary;
        private TextView tv_validatebenificiary1;
        private ImageView iv_verify, iv_delete;
        private Button btn_transfer;


        public CreditHolder(View itemView) {
            super(itemView);

            // The "1"-suffixed fields show the flag text, while the "11"-suffixed ones are the
            // clickable verify and validate links.
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_number = (TextView) itemView.findViewById(R.id.tv_number);
            tv_accno = (TextView) itemView.findViewById(R.id.tv_accnumber);
            tv_ifsc = (TextView) itemView.findViewById(R.id.tv_ifsc);
            tv_bank = (TextView) itemView.findViewById(R.id.tv_accnoBank);
            // tv_validatebenificiary maps to the tv_otpverify1 id and tv_verifybenificiary maps to
            // tv_benverify1. onBindViewHolder writes IS_BENEVERIFIED and BENE_OTP_VERIFIED into
            // them in that pairing.
            tv_validatebenificiary = (TextView) itemView.findViewById(R.id.tv_otpverify1);
            tv_otp = (TextView) itemView.findViewById(R.id.tv_otp1);
            tv_verifybenificiary = (TextView) itemView.findViewById(R.id.tv_benverify1);
            tv_verifybenificiary1 = (TextView) itemView.findViewById(R.id.tv_benverify11);
            tv_validatebenificiary1 = (TextView) itemView.findViewById(R.id.tv_otpverify11);
            btn_transfer = (Button) itemView.findViewById(R.id.btntransfer);
            iv_delete = (ImageView) itemView.findViewById(R.id.imagedeletebene);
        }
    }

    /**
     * Uses the window token of whichever view in the transfer dialog has focus. If none has focus,
     * it asks a new View built from the context for its token.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = viewDialog1123.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(context);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    /**
     * Fetches the charge for the entered amount and shows it as the hint of et_amount_dialog2.
     * Each run overwrites the shared status, message and DMRCharge fields.
     */
    private class ExtraDMRCharges extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            progressDialog.show();
        }
        @Override
        protected String doInBackground(Void... arg0) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            // Will contain the raw JSON response as a string.
            String jsonStr = null;
            try {
                URL url = new URL(getExtraChargesUrl);
                // getPath leaves out the query string, so the log shows only the endpoint and not
                // the PIN or the amount.
                Log.e("getExtraChargesUrl : ", url.getPath());

                // Create the request and open the connection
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
                    buffer.append(line).append("\n");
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

            // A body whose only text is "null" is handled like no response at all.
            if (res == null || res.trim().equalsIgnoreCase("null")) {

                Toast.makeText(context, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jsonObj = new JSONObject(res);
                    status = jsonObj.getString("Status");
                    message = jsonObj.getString("Message");
                    DMRCharge = jsonObj.getString("DMRCharge");

                } catch (final JSONException e) {
                    e.printStackTrace();
                    status = "False";
                    DMRCharge = null;
                }
                progressDialog.dismiss();

                // Both branches set the same hint, so the status only decides the outcome when
                // parsing fails, which clears the hint.
                if (status.equals("True")) {
                    et_amount_dialog2.setHint(DMRCharge);
                } else {
                    et_amount_dialog2.setHint(DMRCharge);
                }
            }
        }
    }

    /**
     * Sends the transfer. On any parsed reply it closes the transfer dialog, shows the server
     * message and replaces the container with a new BenifiListFragment.
     */
    private class SendTransferDetails extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            progressDialog.show();
        }
        @Override
        protected String doInBackground(Void... arg0) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            // Will contain the raw JSON response as a string.
            String jsonStr = null;
            try {
                // Reads sendTransfer_url, which the Proceed click sets just before execute().
                URL url = new URL(sendTransfer_url);
                Log.e("sendTransfer_url : ", url.getPath());

                // Create the request and open the connection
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
                    buffer.append(line).append("\n");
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

            // A missing body leaves the transfer dialog open, so the user can retry or cancel.
            if (res == null || res.trim().equalsIgnoreCase("null")) {

                Toast.makeText(context, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jsonObj = new JSONObject(res);
                    status = jsonObj.getString("Status");
                    message = jsonObj.getString("Message");

                } catch (final JSONException e) {
                    e.printStackTrace();
                    status = "False";
                    message = "Sorry!! Network Error Please Try Again.";
                }
                progressDialog.dismiss();

                // Success and failure run the same steps. The back stack entry is named after
                // HomeFragment even though the fragment added is BenifiListFragment.
                if (status.equals("True")) {
                    viewDialog1123.dismiss();
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    BenifiListFragment transferFragment = new BenifiListFragment();
                    ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.container, transferFragment).addToBackStack(HomeFragment.class.getName()).commit();

                } else {
                    viewDialog1123.dismiss();
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    BenifiListFragment transferFragment = new BenifiListFragment();
                    ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.container, transferFragment).addToBackStack(HomeFragment.class.getName()).commit();

                }
            }
        }
    }


    //////////Resend Otp Call//////////
    private class ReSendOtp extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            // Will contain the raw JSON response as a string.
            String jsonStr = null;

            try {
                // Reads resend_otp_url, which every click path sets just before execute().
                URL url = new URL(resend_otp_url);
                Log.e("resend_otp_url : ", url.getPath());

                // Create the request and open the connection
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
                    buffer.append(line).append("\n");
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
            if (res == null || res.trim().equalsIgnoreCase("null")) {

                Toast.makeText(context, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                // The local message shadows the field, so this task never changes the message
                // shown by the verify link.
                try {
                    JSONObject jsonObj = new JSONObject(res);
                    status = jsonObj.getString("Status");
                    String message = jsonObj.getString("Message");
                    // If Data is missing or empty, a JSONException is thrown before the
                    // assignments, so Rcode and benId keep their earlier values while status
                    // becomes "False".
                    JSONObject userData = jsonObj.getJSONArray("Data").getJSONObject(0);
                    Rcode = userData.getString("Rcode");
                    benId = userData.getString("benId");
                    Log.e(TAG, "message : " + message);
                } catch (final JSONException e) {
                    e.printStackTrace();
                    status = "False";
                }

                progressDialog.dismiss();
                // Only a fixed toast is shown. The OTP dialog stays open for the user to type the
                // code.
                if (status.equals("True")) {
                    Toast.makeText(context, "Otp Resent successfully", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(context, "Otp  Resent Failed", Toast.LENGTH_SHORT).show();
                }
            }

        }

    }

//////////Verify Otp Call//////////

    private class VerifyCustomer extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            // Will contain the raw JSON response as a string.
            String jsonStr = null;

            try {
                // Reads verifyCustomerUrl, set when Send is pressed in the OTP dialog.
                URL url = new URL(verifyCustomerUrl);
                Log.e("verifyCustomerUrl : ", url.getPath());

                // Create the request and open the connection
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
                    buffer.append(line).append("\n");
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
            if (res == null || res.trim().equalsIgnoreCase("null")) {

                Toast.makeText(context, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jsonObj = new JSONObject(res);
                    status = jsonObj.getString("Status");
                    message = jsonObj.getString("Message");
                    // The Data array is parsed only when the status is "True"; otherwise only the
                    // message is used.
                    if (status.equalsIgnoreCase("True")) {
                        JSONArray jsonarraydata = jsonObj.getJSONArray("Data");

                        JSONObject userData = jsonarraydata.getJSONObject(0);
                        JSONArray jsonarraydata1 = userData.getJSONArray("BENEFICIARY_DATA");

                        // Appends one model per entry without clearing the shared list first, so
                        // three entries add three models to whatever it already holds.
                        for (int i = 0; i < jsonarraydata1.length(); i++) {
                            JSONObject userData1 = jsonarraydata1.getJSONObject(i);
                            BenificiaryListModel benificiaryListModel = new BenificiaryListModel();
                            benificiaryListModel.setBENE_ID(userData1.getString("BENE_ID"));
                            benificiaryListModel.setBENE_MOBILENO(userData1.getString("BENE_MOBILENO"));
                            benificiaryListModel.setBENE_NAME(userData1.getString("BENE_NAME"));
                            benificiaryListModel.setBENE_NICKNAME(userData1.getString("BENE_NICKNAME"));
                            benificiaryListModel.setBENE_BANKNAME(userData1.getString("BENE_BANKNAME"));
                            benificiaryListModel.setBANK_ACCOUNTNO(userData1.getString("BANK_ACCOUNTNO"));
                            benificiaryListModel.setBANKIFSC_CODE(userData1.getString("BANKIFSC_CODE"));
                            benificiaryListModel.setBENE_MMID(userData1.getString("BENE_MMID"));
                            benificiaryListModel.setBENE_OTP_VERIFIED(userData1.getBoolean("BENE_OTP_VERIFIED"));
                            benificiaryListModel.setIS_BENEVERIFIED(userData1.getBoolean("IS_BENEVERIFIED"));

                            // Models go into the static list in AppUtils, not into this adapter's
                            // creditList, so the rows shown here do not change until a new
                            // fragment is built.
                            AppUtils.benificiaryListModels.add(benificiaryListModel);
                        }

                    }

                } catch (final JSONException e) {
                    // A parse failure partway through the loop keeps the models already appended,
                    // then reports the generic network text.
                    e.printStackTrace();
                    status = "False";
                    message = "Sorry!! Network Error Please Try Again.";
                }

                progressDialog.dismiss();
                // Both outcomes close the OTP dialog, show the message and rebuild
                // BenifiListFragment, so the list is reloaded either way.
                if (status.equals("True")) {

                    viewDialog112.dismiss();
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    BenifiListFragment transferFragment = new BenifiListFragment();
                    ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.container, transferFragment).addToBackStack(HomeFragment.class.getName()).commit();

                } else {

                    viewDialog112.dismiss();
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    BenifiListFragment transferFragment = new BenifiListFragment();
                    ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.container, transferFragment).addToBackStack(HomeFragment.class.getName()).commit();
                }
            }

        }

    }

    //////////validate benificiary Call//////////
    private class VelidateBenificiary extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            // Will contain the raw JSON response as a string.
            String jsonStr = null;

            try {
                // Reads validate_benificiary, set when Send is pressed in the PIN dialog.
                URL url = new URL(validate_benificiary);
                Log.e("validate_benificiary : ", url.getPath());

                // Create the request and open the connection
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
                    buffer.append(line).append("\n");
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
            if (res == null || res.trim().equalsIgnoreCase("null")) {

                Toast.makeText(context, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jsonObj = new JSONObject(res);
                    status = jsonObj.getString("Status");
                    message = jsonObj.getString("Message");


                } catch (final JSONException e) {
                    // A malformed reply is shown with the generic network text and still closes
                    // the dialog.
                    e.printStackTrace();
                    status = "False";
                    message = "Sorry!! Network Error Please Try Again.";
                }

                progressDialog.dismiss();
                // Success and failure differ only in the server message shown.
                if (status.equals("True")) {

                    viewDialog1122.dismiss();
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    BenifiListFragment transferFragment = new BenifiListFragment();
                    ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.container, transferFragment).addToBackStack(HomeFragment.class.getName()).commit();

                } else {

                    viewDialog1122.dismiss();
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    BenifiListFragment transferFragment = new BenifiListFragment();
                    ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.container, transferFragment).addToBackStack(HomeFragment.class.getName()).commit();
                }
            }

        }

    }

    //////////delete benificiary Call//////////
    private class DeleteBenificiary extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            progressDialog.show();
        }

        /**
         * LongLogTag is suppressed because the tag "deletebenificiary_url : " is 24 characters,
         * over the platform's 23-character limit.
         */
        @Override
        @SuppressLint("LongLogTag")
        protected String doInBackground(Void... arg0) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            // Will contain the raw JSON response as a string.
            String jsonStr = null;

            try {
                // Reads deletebenificiary_url, set when Send is pressed in the delete OTP dialog.
                URL url = new URL(deletebenificiary_url);
                Log.e("deletebenificiary_url : ", url.getPath());

                // Create the request and open the connection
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
                    buffer.append(line).append("\n");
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
            // Unlike the other tasks, only a missing body is caught here. A body of "null" reaches
            // the JSON parser, fails, and ends in the "Invalid beneficiary" branch.
            if (res == null) {

                Toast.makeText(context, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {

                progressDialog.dismiss();

                try {
                    JSONObject jsonObj = new JSONObject(res);
                    status = jsonObj.getString("Status");
                    // The local message shadows the field, and the server text is never shown;
                    // both outcomes use fixed toasts.
                    String message = jsonObj.getString("Message");
                    if (status.equalsIgnoreCase("True")) {
                        JSONArray jsonarraydata = jsonObj.getJSONArray("Data");

                        JSONObject userData = jsonarraydata.getJSONObject(0);
                        JSONArray jsonarraydata1 = userData.getJSONArray("BENEFICIARY_DATA");

                        // As in VerifyCustomer, entries are appended to the shared static list
                        // without clearing it first.
                        for (int i = 0; i < jsonarraydata1.length(); i++) {
                            JSONObject userData1 = jsonarraydata1.getJSONObject(i);
                            BenificiaryListModel benificiaryListModel = new BenificiaryListModel();
                            benificiaryListModel.setBENE_ID(userData1.getString("BENE_ID"));
                            benificiaryListModel.setBENE_MOBILENO(userData1.getString("BENE_MOBILENO"));
                            benificiaryListModel.setBENE_NAME(userData1.getString("BENE_NAME"));
                            benificiaryListModel.setBENE_NICKNAME(userData1.getString("BENE_NICKNAME"));
                            benificiaryListModel.setBENE_BANKNAME(userData1.getString("BENE_BANKNAME"));
                            benificiaryListModel.setBANK_ACCOUNTNO(userData1.getString("BANK_ACCOUNTNO"));
                            benificiaryListModel.setBANKIFSC_CODE(userData1.getString("BANKIFSC_CODE"));
                            benificiaryListModel.setBENE_MMID(userData1.getString("BENE_MMID"));
                            benificiaryListModel.setBENE_OTP_VERIFIED(userData1.getBoolean("BENE_OTP_VERIFIED"));
                            benificiaryListModel.setIS_BENEVERIFIED(userData1.getBoolean("IS_BENEVERIFIED"));

                            AppUtils.benificiaryListModels.add(benificiaryListModel);
                        }


                    }

                } catch (final JSONException e) {
                    // On a parse error, only status is reset. The toast below then reports an
                    // invalid beneficiary.
                    e.printStackTrace();
                    status = "False";
                }


                // equalsIgnoreCase here accepts "TRUE" or "true", while the other tasks' final
                // checks need the exact text "True".
                if (status.equalsIgnoreCase("True")) {
                    viewDialog112.dismiss();
                    Toast.makeText(context, "Benificiary delete successfull", Toast.LENGTH_SHORT).show();
                    BenifiListFragment transferFragment = new BenifiListFragment();
                    ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.container, transferFragment).addToBackStack(HomeFragment.class.getName()).commit();
                } else {
                    viewDialog112.dismiss();

                    Toast.makeText(context, "Invalid beneficiary", Toast.LENGTH_SHORT).show();
                    BenifiListFragment transferFragment = new BenifiListFragment();
                    ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.container, transferFragment).addToBackStack(HomeFragment.class.getName()).commit();
                }
            }

        }

    }
}
