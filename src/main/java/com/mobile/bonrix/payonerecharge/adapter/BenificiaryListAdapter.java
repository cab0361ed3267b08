/*
 * Shows a list of beneficiary records as RecyclerView rows and runs each row's money-transfer
 * actions: OTP verification, PIN validation, OTP-confirmed deletion, and sending money with a
 * charge preview. Each action writes a GET request URL into an adapter field and then starts one
 * of the private AsyncTask classes. That task reads the field on a background thread, returns the
 * raw response body, and parses the JSON on the UI thread. The tasks share adapter state:
 * ReSendOtp stores the request number Rcode, which the later verify and delete requests send back,
 * and status and message carry each result to the toasts. Most finishing tasks close their dialog
 * and put a new BenifiListFragment into the container.
 */
package com.mobile.bonrix.payonerecharge.adapter;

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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.bonrix.payonerecharge.R;
import com.mobile.bonrix.payonerecharge.fragments.BenifiListFragment;
import com.mobile.bonrix.esendrs.fragments.HomeFragment;
import com.mobile.bonrix.esendrs.model.BenificiaryListModel;
import com.mobile.bonrix.payonerecharge.utils.AppUtils;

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
 * The dialogs and dialog views are adapter fields, not per-row locals. Whichever dialog was opened
 * last, from any row, is the one the tasks later dismiss or update.
 */
public class BenificiaryListAdapter extends RecyclerView.Adapter<BenificiaryListAdapter.CreditHolder> {
    /**
     * Backing rows for the adapter; getItemCount treats a null list as empty, but onBindViewHolder
     * indexes into it directly.
     */
    List<BenificiaryListModel> creditList;
    Context context;
    String TAG = BenificiaryListAdapter.class.getSimpleName();
    /**
     * Rcode is filled only by ReSendOtp, from the first Data element of its response, and is sent
     * as reqno by the VerifyBeneficiary and verifyDeleteBenRequest URLs. The resend must therefore
     * finish before the OTP is submitted. Otherwise reqno carries an older value, or the text
     * "null" if no resend has succeeded yet, because Java string concatenation turns a null
     * reference into "null".
     */
    String Rcode, benId;
    /**
     * One shared progress dialog, shown in every task's onPreExecute and dismissed in its
     * onPostExecute; it is replaced each time a view holder is created, so tasks always use the
     * most recent instance.
     */
    ProgressDialog progressDialog;
    /**
     * Each URL field is written by a click handler just before its task is executed and is read in
     * that task's doInBackground. status and message are overwritten by every task that parses a
     * response, so they only describe the latest finished request.
     */
    String resend_otp_url, status,message, validate_benificiary,verifyCustomerUrl,deletebenificiary_url;
    /**
     * viewDialog112 is the OTP dialog used by both verification and deletion, viewDialog1122 is
     * the PIN validation dialog and viewDialog1123 is the transfer dialog; the tasks dismiss these
     * fields, not the dialogs they were started from.
     */
    private Dialog viewDialog112, viewDialog1122;
    Dialog viewDialog1123;
    /**
     * Views of the transfer dialog, looked up again every time a transfer dialog is opened, so
     * they always point at the latest one.
     */
    private EditText et_cusnum, et_amount_dialog, et_ifsc_dialog;
    private TextView tv_name_dialog, tv_number_dialog, tv_accno_dialog,tv_ifsc_dialog,et_amount_dialog2;
    private Button btn_transfer_dialog, btn_cancel_dialog,btn_calculate;
    private RadioGroup radioGroup;
    private RadioButton radioButton, radioButton_IMPS, radioButton_NEFT;
    private String benid, chanel, send_ifsc, send_chanel, sendTransfer_url, transfer_status,transfer_msg;
    /**
     * getExtraChargesUrl is the charge query for the amount typed in the transfer dialog;
     * DMRCharge holds the last charge returned, which is shown as a hint.
     */
    String getExtraChargesUrl,DMRCharge;

    /**
     * Keeps the caller's list reference as the data source and the context used for dialogs,
     * toasts, system services and the fragment transaction; that context must be an
     * AppCompatActivity because the tasks cast it to one.
     */
    public BenificiaryListAdapter(ArrayList<BenificiaryListModel> creditList, Context context) {
        this.creditList = creditList;
        this.context = context;
    }

    /**
     * Creates a row view and its holder, and also rebuilds the shared non-cancelable progress
     * dialog, so the user cannot dismiss it while a request runs.
     */
    @Override
    public CreditHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the row root's layout_width and layout_height are not
        // applied, so the layout manager supplies default layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.benelistrow, null);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        CreditHolder viewHolder = new CreditHolder(view);
        return viewHolder;
    }

    /**
     * Fills one row from its model and attaches the four action handlers. Each handler captures
     * this row's final model and strings, so clicks act on the row they were bound with even after
     * the fields change.
     */
    @Override
    public void onBindViewHolder( CreditHolder creditHolder, int i) {
        // Every model must have a non-null mobile number, account number, IFSC code, bank name and
        // id, since toString() is called on each of them here.
        final BenificiaryListModel model = creditList.get(i);
        final boolean IS_BENEVERIFIED = model.isIS_BENEVERIFIED();
        final String name = model.getBENE_NAME();
        final String number = model.getBENE_MOBILENO().toString();
        final String acc = model.getBANK_ACCOUNTNO().toString();
        final String ifsc = model.getBANKIFSC_CODE().toString();
        final String bank = model.getBENE_BANKNAME().toString();
        final boolean otp = model.isBENE_OTP_VERIFIED();
        final boolean validatebenificiary = model.isIS_BENEVERIFIED();
        final boolean verifybenificiary = model.isBENE_OTP_VERIFIED();
        // The benid field is overwritten on every bind and ends up holding the id of the last row
        // bound; the handlers below read model.getBENE_ID() instead.
        benid = model.getBENE_ID().toString();
        Log.e(TAG, "benid...."+benid);

        // The verify link appears only while the OTP flag is false.
        if (!model.isBENE_OTP_VERIFIED()) {
            creditHolder.tv_verifybenificiary1.setVisibility(View.VISIBLE);
        } else {
            creditHolder.tv_verifybenificiary1.setVisibility(View.GONE);
        }
        // The validate link appears only while IS_BENEVERIFIED is false; the two links are
        // independent, so a row can show both, one or none.
        if (!model.isIS_BENEVERIFIED()) {
            creditHolder.tv_validatebenificiary1.setVisibility(View.VISIBLE);
        } else {
            creditHolder.tv_validatebenificiary1.setVisibility(View.GONE);
        }
        // The transfer button turns gray only when both flags are false. For example, an
        // OTP-verified but unvalidated row gets colorPrimary. The click listener is attached in
        // every case, so the color does not block a transfer.
        if (!model.isBENE_OTP_VERIFIED() && !model.isIS_BENEVERIFIED()) {
            creditHolder.btn_transfer.setBackgroundResource(R.color.gray);
        } else {
            creditHolder.btn_transfer.setBackgroundResource(R.color.colorPrimary);
        }

        creditHolder.tv_name.setText(name);
        creditHolder.tv_number.setText(number);
        creditHolder.tv_accno.setText(acc);
        creditHolder.tv_ifsc.setText(ifsc);
        creditHolder.tv_bank.setText(bank);
        // The three status text views show the booleans as the literal words "true" or "false".
        creditHolder.tv_otp.setText(String.valueOf(otp));
        creditHolder.tv_verifybenificiary.setText(String.valueOf(verifybenificiary));
        creditHolder.tv_validatebenificiary.setText(String.valueOf(validatebenificiary));

        // Verify link: sends an OTP for BENVERIFICATION and opens an OTP entry dialog whose submit
        // button calls VerifyBeneficiary.
        creditHolder.tv_verifybenificiary1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // The model is re-checked at click time; for an already verified row the else
                    // branch toasts the shared message field, i.e. text left by whichever task
                    // last set it.
                    if (!model.isBENE_OTP_VERIFIED()) {
                    if (!AppUtils.isNetworkAvailable(context)) {
                        Toast.makeText(context, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                    } else {
                        // ReSendOtp sets Rcode when it completes, and the VerifyBeneficiary URL
                        // built on submit depends on it.
                        resend_otp_url = "http://service.example/api/moneyTransfer.asmx/ResendOtp?&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&mobilenumber=" + AppUtils.MOBILE + "&requestfor=BENVERIFICATION";
                        new ReSendOtp().execute();
                    }
                    // The OTP dialog opens even when the network check failed, so the user can
                    // still use its resend button once connected.
                    viewDialog112 = new Dialog(context);
                    viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    // requestWindowFeature has to be called before setContentView, which is why
                    // the title is removed before the layout is set.
                    viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    LayoutInflater inflater112 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View dialogView112 = inflater112.inflate(R.layout.otp, null);
                    viewDialog112.setContentView(dialogView112);
                    viewDialog112.setCancelable(true);
                    viewDialog112.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    viewDialog112.show();

                    // The three controls are looked up in the inflated dialog view; the delete
                    // flow uses the same otp layout and ids.
                    final EditText edtotp = (EditText) dialogView112.findViewById(R.id.edtotp);
                    Button btnotpsend = (Button) dialogView112.findViewById(R.id.btnotpsend);
                    Button btnotpcancel = (Button) dialogView112.findViewById(R.id.btnotpcancel);

                    btnotpsend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String otp = edtotp.getText().toString().trim();

                            // Only an empty (after trim) OTP is rejected; length and digits are
                            // not checked here.
                            if (otp.length() == 0) {
                                Toast.makeText(context, "Please Enter Valid OTP", Toast.LENGTH_SHORT).show();
                            } else if (!AppUtils.isNetworkAvailable(context)) {
                                Toast.makeText(context, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                            } else {
                                // The request combines the app-level credentials, the Rcode from
                                // the latest resend, this row's beneficiary id and the typed OTP;
                                // VerifyCustomer reads this field in the background.
                                verifyCustomerUrl = "http://service.example/api/moneyTransfer.asmx/VerifyBeneficiary?&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&mobilenumber=" + AppUtils.MOBILE + "&reqno=" + Rcode + "&benid=" + model.getBENE_ID() + "&otp=" + otp + "&requestfor=BENVERIFICATION";
                                new VerifyCustomer().execute();
                            }
                        }
                    });
                    // the cancel button of this dialog requests a new OTP
                    btnotpcancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!AppUtils.isNetworkAvailable(context)) {
                                Toast.makeText(context, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                            } else {
                                // Each resend replaces Rcode with the value in the new response,
                                // so the next submit sends the newest request number.
                                resend_otp_url = "http://service.example/api/moneyTransfer.asmx/ResendOtp?&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&mobilenumber=" + AppUtils.MOBILE + "&requestfor=BENVERIFICATION";
                                new ReSendOtp().execute();
                            }
                        }
                    });
                } else {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Validate link: opens the validate layout, which reuses the edtotp and btnotpsend ids but
        // here collects a PIN that is sent to validatebeneficiary.
        creditHolder.tv_validatebenificiary1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!model.isIS_BENEVERIFIED()) {
                    viewDialog1122 = new Dialog(context);
                    viewDialog1122.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    viewDialog1122.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    LayoutInflater inflater1122 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View dialogView112 = inflater1122.inflate(R.layout.validate, null);
                    viewDialog1122.setContentView(dialogView112);
                    viewDialog1122.setCancelable(true);
                    viewDialog1122.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    viewDialog1122.show();

                    final EditText edtotp = (EditText) dialogView112.findViewById(R.id.edtotp);
                    Button btnotpsend = (Button) dialogView112.findViewById(R.id.btnotpsend);
                    Button btnotpcancel = (Button) dialogView112.findViewById(R.id.btnotpcancel);

                    btnotpsend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String pin = edtotp.getText().toString().trim();

                            // Only an empty PIN is rejected before the request is built.
                            if (pin.length() == 0) {
                                Toast.makeText(context, "Please Enter Valid PIN", Toast.LENGTH_SHORT).show();
                            } else if (!AppUtils.isNetworkAvailable(context)) {
                                Toast.makeText(context, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                            } else {
                                // Only the beneficiary name and bank name pass through the
                                // one-argument URLEncoder.encode, which uses the platform default
                                // charset and turns spaces into plus signs. For example, "Ram
                                // Kumar" becomes "Ram+Kumar". The account, IFSC, mobile and PIN
                                // are appended as they are.
                                validate_benificiary = "http://service.example/api/moneyTransfer.asmx/validatebeneficiary?&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&mobilenumber=" + AppUtils.MOBILE + "&benname=" + URLEncoder.encode(model.getBENE_NAME()) + "&recipientid=" + model.getBENE_ID() + "&accountno=" + model.getBANK_ACCOUNTNO() + "&ifsc=" + model.getBANKIFSC_CODE() + "&benbankname=" + URLEncoder.encode(model.getBENE_BANKNAME()) + "&benmobileno=" + model.getBENE_MOBILENO() + "&pinnno=" +pin;
                                new VelidateBenificiary().execute();
                            }
                        }
                    });
                    // Cancel on the validation dialog only closes it; unlike the OTP dialogs, it
                    // sends no request.
                    btnotpcancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewDialog1122.dismiss();
                        }
                    });
                }
            }
        });

        // Delete icon: asks for confirmation first. OK then requests a BENDELETE OTP and opens the
        // OTP dialog, whose submit calls verifyDeleteBenRequest.
        creditHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Delete");
                    builder.setMessage("Are you sure you want to delete benificiary?")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    if (!AppUtils.isNetworkAvailable(context)) {
                                        Toast.makeText(context, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // requestfor=BENDELETE marks this OTP for deletion; the
                                        // resulting Rcode is what the delete request sends back as
                                        // reqno.
                                        resend_otp_url = "http://service.example/api/moneyTransfer.asmx/ResendOtp?&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&mobilenumber=" + AppUtils.MOBILE + "&requestfor=BENDELETE";
                                        new ReSendOtp().execute();
                                    }
                                    // This reuses the viewDialog112 field that the verify flow
                                    // also uses, so DeleteBenificiary dismisses whichever OTP
                                    // dialog was opened last.
                                    viewDialog112 = new Dialog(context);
                                    viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                    viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    LayoutInflater inflater112 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    View dialogView112 = inflater112.inflate(R.layout.otp, null);
                                    viewDialog112.setContentView(dialogView112);
                                    viewDialog112.setCancelable(true);
                                    viewDialog112.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                    viewDialog112.show();

                                    final EditText edtotp = (EditText) dialogView112.findViewById(R.id.edtotp);
                                    Button btnotpsend = (Button) dialogView112.findViewById(R.id.btnotpsend);
                                    Button btnotpcancel = (Button) dialogView112.findViewById(R.id.btnotpcancel);

                                    btnotpsend.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String otp = edtotp.getText().toString().trim();

                                            if (otp.length() == 0) {
                                                Toast.makeText(context, "Please Enter Valid OTP", Toast.LENGTH_SHORT).show();
                                            } else if (!AppUtils.isNetworkAvailable(context)) {
                                                Toast.makeText(context, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                                            } else {
                                                // Unlike the other requests, mobilenumber here is
                                                // this row's beneficiary number, not
                                                // AppUtils.MOBILE; reqno again comes from the latest
                                                // ReSendOtp response.
                                                deletebenificiary_url = "http://service.example/api/moneyTransfer.asmx/verifyDeleteBenRequest?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&reqno=" + Rcode + "&benid=" + model.getBENE_ID() + "&mobilenumber=" + number + "&otp=" + otp + "&requestfor=BENDELETE";
                                                new DeleteBenificiary().execute();
                                            }
                                        }
                                    });
                                    btnotpcancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (!AppUtils.isNetworkAvailable(context)) {
                                                Toast.makeText(context, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                                            } else {
                                                // Cancel in the delete flow requests another
                                                // BENDELETE OTP rather than closing the dialog.
                                                resend_otp_url = "http://service.example/api/moneyTransfer.asmx/ResendOtp?&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&mobilenumber=" + AppUtils.MOBILE + "&requestfor=BENDELETE";
                                                new ReSendOtp().execute();
                                            }
                                        }
                                    });
                                }
                            })
                            .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancelling the confirmation only closes it; no request is
                                    // made.
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();

            }

        });

        // Transfer button: opens the transfer dialog for this row, wires the charge preview to the
        // amount field and sends SendMoney on proceed.
        creditHolder.btn_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDialog1123 = new Dialog(context);
                viewDialog1123.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                viewDialog1123.requestWindowFeature(Window.FEATURE_NO_TITLE);
                LayoutInflater inflater112 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View dialogView1123 = inflater112.inflate(R.layout.dialog_transfer, null);
                viewDialog1123.setContentView(dialogView1123);
                viewDialog1123.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                // The dialog cannot be closed by back or outside touch; it closes only through its
                // cancel button or when SendTransferDetails finishes.
                viewDialog1123.setCancelable(false);
                viewDialog1123.show();

                // Views are found through the dialog, which searches its content view, and are
                // stored in adapter fields that the charge task and hideKeyboard later use.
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

                // The labels show this row's captured values; the request below also uses these
                // values, not anything the user edits in the dialog.
                tv_name_dialog.setText("Name: "+name);
                tv_accno_dialog.setText("Acc No: "+acc);
                tv_number_dialog.setText("Number: "+number);
                tv_ifsc_dialog.setText("IFSC: "+ifsc);

                btn_calculate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the exact text "0" is refused. Any other text is sent as Amount, so
                        // an empty field sends an empty amount and "00" is sent as it is.
                        if (!et_amount_dialog.getText().toString().equalsIgnoreCase("0")) {
                            getExtraChargesUrl = "http://service.example/api/MoneyTransfer.asmx/DMRCharges?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&Amount=" + et_amount_dialog.getText().toString().trim();
                            new ExtraDMRCharges().execute();
                        }else {
                            Toast.makeText(context, "Enter valid amount", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                et_amount_dialog.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // A charge request starts on every edit once the text has at least four
                        // characters. Typing 1, 0, 0, 0 sends one request at "1000". A fifth digit
                        // sends another, and deleting back to "1000" sends one more. Each request
                        // shows the progress dialog.
                        if (charSequence.length() >= 4) {
                            getExtraChargesUrl = "http://service.example/api/MoneyTransfer.asmx/DMRCharges?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&Amount=" + et_amount_dialog.getText().toString().trim();
                            new ExtraDMRCharges().execute();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });

                et_amount_dialog.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        // Losing focus also requests charges for the current text, whatever its
                        // length, so leaving the field right after the text watcher fired sends a
                        // second request.
                        if (!b) {
                            getExtraChargesUrl = "http://service.example/api/MoneyTransfer.asmx/DMRCharges?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&Amount=" + et_amount_dialog.getText().toString().trim();
                            new ExtraDMRCharges().execute();
                        }
                    }
                });

                btn_cancel_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewDialog1123.dismiss();
                    }
                });
                // Proceed: hides the keyboard, reads the amount and channel, and sends SendMoney;
                // SendTransferDetails closes the dialog afterwards.
                btn_transfer_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This runs first, while a dialog view still has focus, because
                        // hideKeyboard takes its window token from the dialog's focused view.
                        hideKeyboard();

                        final String amount = et_amount_dialog.getText().toString();
                        et_ifsc_dialog.getText().toString();
                        et_cusnum.getText().toString();

                        // The channel is the trimmed label text of the checked radio button, so
                        // the button's visible text is sent as the channel parameter; a radio
                        // button must be checked for this lookup to return a view.
                        int selectedId = radioGroup.getCheckedRadioButtonId();
                        radioButton = (RadioButton) dialogView1123.findViewById(selectedId);
                        send_chanel = radioButton.getText().toString().trim();

                        Log.e(TAG, "mobile: " + AppUtils.RECHARGE_REQUEST_MOBILENO);
                        Log.e(TAG, "Channel " + send_chanel);

                        // Only an empty amount is refused here; it is not checked against the
                        // charge preview or converted to a number.
                        if (amount.length() == 0) {
                            Toast.makeText(context, "Valid amount", Toast.LENGTH_SHORT).show();
                        }
                        else if (!AppUtils.isNetworkAvailable(context)) {
                            Toast.makeText(context, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                        } else {
                            // tpinno repeats the same PIN used for PinNo, and custno is the
                            // beneficiary's own mobile number. The name, bank name and amount are
                            // URL-encoded, while IFSC, account and channel are appended unchanged.
                            sendTransfer_url = "http://service.example/api/moneyTransfer.asmx/SendMoney?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&mobilenumber=" + AppUtils.MOBILE + "&benname=" + URLEncoder.encode(model.getBENE_NAME().trim()) + "&ifsc=" + ifsc + "&benbankname=" + URLEncoder.encode(bank.trim()) + "&recipientid=" + model.getBENE_ID() + "&benmobileno=" + number + "&tpinno=" + AppUtils.RECHARGE_REQUEST_PIN + "&custno=" + model.getBENE_MOBILENO().trim() + "&accountno=" + acc + "&channel=" + send_chanel + "&amount=" + URLEncoder.encode(amount);
                            new SendTransferDetails().execute();
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of failing.
        return (null != creditList ? creditList.size() : 0);

    }

    /**
     * Caches the row's views once per holder so binding does not repeat the findViewById lookups.
     */
    public class CreditHolder extends RecyclerView.ViewHolder {

        private TextView tv_name, tv_number, tv_accno, tv_ifsc, tv_bank,tv_otp,tv_validatebenificiary,tv_verifybenificiary,tv_validatebenificiary1,tv_verifybenificiary1;
        private Button btn_transfer;
        private ImageView iv_delete,iv_verify;

        public CreditHolder( View view) {
            super(view);
            this.tv_name = (TextView)view.findViewById(R.id.tv_name);
            this.tv_number = (TextView)view.findViewById(R.id.tv_number);
            this.tv_accno = (TextView) view.findViewById(R.id.tv_accnumber);
            this.tv_ifsc = (TextView)view.findViewById(R.id.tv_ifsc);
            this.tv_bank = (TextView) view.findViewById(R.id.tv_accnoBank);
            // The ids are paired across the field names: the validate views use the tv_otpverify
            // ids and the verify views use the tv_benverify ids, so layout changes must keep that
            // pairing.
            this.tv_validatebenificiary = (TextView) view.findViewById(R.id.tv_otpverify1);
            this.tv_otp = (TextView) view.findViewById(R.id.tv_otp1);
            this.tv_verifybenificiary = (TextView) view.findViewById(R.id.tv_benverify1);
            this.tv_verifybenificiary1 = (TextView) view.findViewById(R.id.tv_benverify11);
            this.tv_validatebenificiary1 = (TextView) view.findViewById(R.id.tv_otpverify11);

            this.btn_transfer  = (Button) view.findViewById(R.id.btntransfer);
            this.iv_delete  = (ImageView) view.findViewById(R.id.imagedeletebene);
        }
    }

    /**
     * Requests a new OTP via resend_otp_url. Its main effect is storing Rcode and benId for the
     * later verify or delete request, and it toasts whether the resend worked.
     */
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

                // Returning here skips no cleanup, because the finally block still runs and
                // disconnects the connection.
                if (inputStream == null) {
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
            } finally {
                // The connection is disconnected before the reader is closed; a failure while
                // closing is only logged and does not change the returned body.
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
            // Both a missing body and a body that reads "null" count as network errors, and the
            // dialog stays open.
            if (res == null || res.trim().equalsIgnoreCase("null")) {
                Toast.makeText(context, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // The response needs Status, Message and a Data array whose first element has
                    // Rcode and benId. A missing key throws JSONException, and the catch then sets
                    // status to "False". For example, a body with Status "True" and no Data ends
                    // up as a failure, with Rcode left unchanged.
                    JSONObject jsonObj = new JSONObject(res);
                    status = jsonObj.getString("Status");
                    // This local message hides the field of the same name, so a resend never
                    // changes the shared message; it is only logged.
                    String message = jsonObj.getString("Message");
                    JSONArray jsonArray = jsonObj.getJSONArray("Data");
                    JSONObject OptObjs = jsonArray.getJSONObject(0);
                    Rcode = OptObjs.getString("Rcode");
                    benId = OptObjs.getString("benId");
                    Log.e(TAG, "message : " + message);

                } catch (JSONException e) {
                    e.printStackTrace();
                    status = "False";
                }
                progressDialog.dismiss();
                // The comparison is case-sensitive, so a Status of "true" is reported as a failed
                // resend even though Rcode was stored.
                if (status.equals("True")) {
                    Toast.makeText(context, "Otp Resent successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Otp  Resent Failed", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    /**
     * Sends verifyDeleteBenRequest. On success it appends any BENEFICIARY_DATA entries to the
     * shared list, then closes the OTP dialog and shows a new BenifiListFragment.
     */
    private class DeleteBenificiary extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        @SuppressLint("LongLogTag")
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String jsonStr = null;
            try {
                URL url = new URL(deletebenificiary_url);
                Log.e("deletebenificiary_url : ", url.getPath());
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
                    buffer.append(line).append("\n");
                }

                if (buffer.length() == 0) {
                    return null;
                }
                jsonStr = buffer.toString();
            } catch (IOException e) {
                Log.e(TAG, "Login :  " + e);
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

            // Only a null body is treated as a network error here. A literal "null" body goes on
            // to the parser, throws JSONException, and is reported as "Invalid beneficiary".
            if (res == null) {
                progressDialog.dismiss();
                Toast.makeText(context, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObj = new JSONObject(res);
                    status = jsonObj.getString("Status");
                    jsonObj.getString("Message");

                    // The Data array is read only when Status is "True" in any case; each
                    // BENEFICIARY_DATA entry becomes a model with every listed key required, and a
                    // missing key aborts the loop through the catch.
                    if (status.equalsIgnoreCase("True")) {
                        JSONArray jsonArray = jsonObj.getJSONArray("Data");
                        JSONObject Data = jsonArray.getJSONObject(0);
                        JSONArray beneficiaryArray = Data.getJSONArray("BENEFICIARY_DATA");

                        for (int i = 0; i < beneficiaryArray.length(); i++) {
                            JSONObject json = beneficiaryArray.getJSONObject(i);

                            BenificiaryListModel objAllData = new BenificiaryListModel();
                            objAllData.setBENE_ID(json.getString("BENE_ID"));
                            objAllData.setBENE_MOBILENO(json.getString("BENE_MOBILENO"));
                            objAllData.setBENE_NAME(json.getString("BENE_NAME"));
                            objAllData.setBENE_NICKNAME(json.getString("BENE_NICKNAME"));
                            objAllData.setBENE_BANKNAME(json.getString("BENE_BANKNAME"));
                            objAllData.setBANK_ACCOUNTNO(json.getString("BANK_ACCOUNTNO"));
                            objAllData.setBANKIFSC_CODE(json.getString("BANKIFSC_CODE"));
                            objAllData.setBENE_MMID(json.getString("BENE_MMID"));
                            // The Android org.json getBoolean accepts either JSON booleans or the
                            // strings "true" and "false"; any other value throws and makes the
                            // status "False".
                            objAllData.setBENE_OTP_VERIFIED(json.getBoolean("BENE_OTP_VERIFIED"));
                            objAllData.setIS_BENEVERIFIED(json.getBoolean("IS_BENEVERIFIED"));

                            // Entries are appended to AppUtils.benificiaryListModels; this code
                            // never clears that list first.
                            AppUtils.benificiaryListModels.add(objAllData);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    status = "False";
                }

                // Both outcomes close the OTP dialog and replace the container with a new
                // BenifiListFragment; only the toast text differs.
                if (status.equalsIgnoreCase("True")) {
                    viewDialog112.dismiss();
                    Toast.makeText(context, "Benificiary delete successfull", Toast.LENGTH_SHORT).show();
                    // The back-stack entry is named after HomeFragment's class name, so popping
                    // the back stack by that name returns to the state before this replacement.
                    BenifiListFragment transferFragment = new BenifiListFragment();
                    ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, transferFragment)
                            .addToBackStack(HomeFragment.class.getName())
                            .commit();

                } else {
                    viewDialog112.dismiss();
                    Toast.makeText(context, "Invalid beneficiary", Toast.LENGTH_SHORT).show();
                    BenifiListFragment transferFragment = new BenifiListFragment();
                    ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, transferFragment)
                            .addToBackStack(HomeFragment.class.getName())
                            .commit();

                }

            }
        }
    }

    /**
     * Sends VerifyBeneficiary with the typed OTP. It parses the response the same way the delete
     * task does, but toasts the server's message instead of a fixed text.
     */
    private class VerifyCustomer extends AsyncTask<Void, Void, String> {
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
                URL url = new URL(verifyCustomerUrl);
                Log.e("verifyCustomerUrl : ", url.getPath());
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
                    buffer.append(line).append("\n");
                }

                if (buffer.length() == 0) {
                    return null;
                }
                jsonStr = buffer.toString();
            } catch (IOException e) {
                Log.e(TAG, "Login :  " + e);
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

                    // The beneficiary list is parsed only when Status equals "True" ignoring case;
                    // any JSON error sets both status and message to failure values.
                    if (status.equalsIgnoreCase("True")) {
                        JSONArray jsonArray = jsonObj.getJSONArray("Data");
                        JSONObject Data = jsonArray.getJSONObject(0);
                        JSONArray beneficiaryArray = Data.getJSONArray("BENEFICIARY_DATA");

                        for (int i = 0; i < beneficiaryArray.length(); i++) {
                            JSONObject json = beneficiaryArray.getJSONObject(i);

                            BenificiaryListModel objAllData = new BenificiaryListModel();
                            objAllData.setBENE_ID(json.getString("BENE_ID"));
                            objAllData.setBENE_MOBILENO(json.getString("BENE_MOBILENO"));
                            objAllData.setBENE_NAME(json.getString("BENE_NAME"));
                            objAllData.setBENE_NICKNAME(json.getString("BENE_NICKNAME"));
                            objAllData.setBENE_BANKNAME(json.getString("BENE_BANKNAME"));
                            objAllData.setBANK_ACCOUNTNO(json.getString("BANK_ACCOUNTNO"));
                            objAllData.setBANKIFSC_CODE(json.getString("BANKIFSC_CODE"));
                            objAllData.setBENE_MMID(json.getString("BENE_MMID"));
                            objAllData.setBENE_OTP_VERIFIED(json.getBoolean("BENE_OTP_VERIFIED"));
                            objAllData.setIS_BENEVERIFIED(json.getBoolean("IS_BENEVERIFIED"));

                            AppUtils.benificiaryListModels.add(objAllData);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    status = "False";
                    message = "Sorry!! Network Error Please Try Again.";
                }

                progressDialog.dismiss();
                // This check is case-sensitive, unlike the one above. Both branches do the same
                // dismissal, toast and fragment replacement, so a Status of "true" still ends the
                // same way.
                if (status.equals("True")) {
                    viewDialog112.dismiss();
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    BenifiListFragment transferFragment = new BenifiListFragment();
                    ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, transferFragment)
                            .addToBackStack(HomeFragment.class.getName())
                            .commit();

                } else {
                    viewDialog112.dismiss();
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    BenifiListFragment transferFragment = new BenifiListFragment();
                    ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, transferFragment)
                            .addToBackStack(HomeFragment.class.getName())
                            .commit();

                }

            }
        }
    }

    /**
     * Sends validatebeneficiary with the typed PIN and reads only Status and Message. It then
     * closes the validation dialog, toasts the message and shows a new BenifiListFragment.
     */
    private class VelidateBenificiary extends AsyncTask<Void, Void, String> {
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
                URL url = new URL(validate_benificiary);
                Log.e("validate_benificiary : ", url.getPath());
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
                    buffer.append(line).append("\n");
                }

                if (buffer.length() == 0) {
                    return null;
                }
                jsonStr = buffer.toString();
            } catch (IOException e) {
                Log.e(TAG, "Login :  " + e);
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

                } catch (JSONException e) {
                    e.printStackTrace();
                    status = "False";
                    message = "Sorry!! Network Error Please Try Again.";
                }

                progressDialog.dismiss();
                if (status.equals("True")) {
                    // The task dismisses the viewDialog1122 field, which is the validation dialog
                    // opened most recently.
                    viewDialog1122.dismiss();
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    BenifiListFragment transferFragment = new BenifiListFragment();
                    ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, transferFragment)
                            .addToBackStack(HomeFragment.class.getName())
                            .commit();

                } else {
                    viewDialog1122.dismiss();
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    BenifiListFragment transferFragment = new BenifiListFragment();
                    ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, transferFragment)
                            .addToBackStack(HomeFragment.class.getName())
                            .commit();

                }

            }
        }
    }

    /**
     * Sends SendMoney for the transfer dialog. It reads only Status and Message and then closes
     * the transfer dialog whatever the outcome.
     */
    private class SendTransferDetails extends AsyncTask<Void, Void, String> {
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
                URL url = new URL(sendTransfer_url);
                Log.e("sendTransfer_url : ", url.getPath());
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
                    buffer.append(line).append("\n");
                }

                if (buffer.length() == 0) {
                    return null;
                }
                jsonStr = buffer.toString();
            } catch (IOException e) {
                Log.e(TAG, "Login :  " + e);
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

                } catch (JSONException e) {
                    e.printStackTrace();
                    status = "False";
                    message = "Sorry!! Network Error Please Try Again.";
                }

                progressDialog.dismiss();
                if (status.equals("True")) {
                    // Closing viewDialog1123 is the only way the non-cancelable transfer dialog
                    // closes after a send, so both branches must keep this call.
                    viewDialog1123.dismiss();
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    BenifiListFragment transferFragment = new BenifiListFragment();
                    ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, transferFragment)
                            .addToBackStack(HomeFragment.class.getName())
                            .commit();

                } else {
                    viewDialog1123.dismiss();
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    BenifiListFragment transferFragment = new BenifiListFragment();
                    ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, transferFragment)
                            .addToBackStack(HomeFragment.class.getName())
                            .commit();

                }

            }
        }
    }

    /**
     * Fetches the charge for the typed amount and shows it as the hint of the second amount view
     * in the transfer dialog; it changes no other state the transfer depends on.
     */
    private class ExtraDMRCharges extends AsyncTask<Void, Void, String> {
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
                URL url = new URL(getExtraChargesUrl);
                Log.e("getExtraChargesUrl : ", url.getPath());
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
                    buffer.append(line).append("\n");
                }

                if (buffer.length() == 0) {
                    return null;
                }
                jsonStr = buffer.toString();
            } catch (IOException e) {
                Log.e(TAG, "Login :  " + e);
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
                    // DMRCharge is a top-level key next to Status and Message, not part of a Data
                    // array like the other responses.
                    DMRCharge = jsonObj.getString("DMRCharge");

                } catch (JSONException e) {
                    e.printStackTrace();
                    status = "False";
                    // On a parse error the charge becomes null, so the hint is cleared instead of
                    // keeping an older charge.
                    DMRCharge = null;
                }

                progressDialog.dismiss();
                // Both branches set the same hint, so a charge returned with a non-"True" status
                // is still displayed.
                if (status.equals("True")) {
                    et_amount_dialog2.setHint(DMRCharge);

                } else {
                    et_amount_dialog2.setHint(DMRCharge);


                }

            }
        }
    }

    /**
     * Hides the soft keyboard using the window token of the transfer dialog's focused view.
     * viewDialog1123 must be showing and hold focus, because the result of getCurrentFocus() is
     * dereferenced without a check.
     */
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
        inputManager.hideSoftInputFromWindow(viewDialog1123.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
