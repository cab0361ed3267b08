/*
 * Checks that the mobile number and PIN are filled in, then keeps them in AppUtils' static fields
 * for later server calls. It then opens BaseNavigationActivity and closes itself. No server call
 * is made here.
 */
package com.mobile.bonrix.esendrs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mobile.bonrix.esendrs.R;
import com.mobile.bonrix.esendrs.utils.AppUtils;

/**
 * Sign-in of the retailer: the mobile number and PIN the server checks on every call.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText et_mobile, et_pin;
    private Button btn_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        et_mobile = (EditText) findViewById(R.id.et_login_mobile);
        et_pin = (EditText) findViewById(R.id.et_login_pin);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String mobile = et_mobile.getText().toString().trim();
        String pin = et_pin.getText().toString().trim();
        // Both values are trimmed first, so whitespace-only input counts as empty. When both are
        // empty, only the mobile field shows an error.
        if (mobile.length() == 0) {
            et_mobile.setError("Please Enter Mobile Number");
        } else if (pin.length() == 0) {
            et_pin.setError("Please Enter Pin");
        } else {
            // Kept in static fields rather than passed in the Intent. They hold their value for
            // the life of the process or until they are overwritten.
            AppUtils.RECHARGE_REQUEST_MOBILENO = mobile;
            AppUtils.RECHARGE_REQUEST_PIN = pin;
            startActivity(new Intent(this, BaseNavigationActivity.class));
            // finish removes sign-in from the task, so pressing back on the navigation screen does
            // not return here.
            finish();
        }
    }
}
