/*
 * Runs the e-mail sign-up screen. onCreate colours and wires the form, register() checks it and
 * sends it through ApiRequest, and the anonymous ApiCallback decides what happens next. The views
 * are public fields looked up once in onCreate and shared with that callback. The disabled
 * register button is the only thing that stops a second submit while one is in flight, so every
 * callback path has to enable it again.
 */
package com.fenleto.expertplus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;

import org.json.JSONObject;

import api.ApiCallback;
import api.ApiRequest;
import app.callbacks.SigninResponseListener;
import app.expert.ui.AppColors;
import app.expert.ui.AppUtils;

/**
 * E-mail sign-up (started with type "mail"): the form goes out as REGISTER, and a registered user
 * is sent on to SigninActivity with from_page "register"; the server's errors are shown here.
 */
public class SignupActivity extends AppCompatActivity {

    public EditText firstNameInput, lastNameInput, usernameInput, emailInput, passwordInput;
    public Button registerButton;
    public RelativeLayout rootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_up);
        getWindow().setStatusBarColor(AppColors.primaryColor);
        findViewById(R.id.upper_layout).setBackgroundColor(AppColors.primaryColor);
        rootLayout = findViewById(R.id.root_layout);
        firstNameInput = findViewById(R.id.signup_first_name);
        lastNameInput = findViewById(R.id.signup_last_name);
        usernameInput = findViewById(R.id.signup_username);
        emailInput = findViewById(R.id.signup_email);
        passwordInput = findViewById(R.id.signup_pwd);
        registerButton = findViewById(R.id.signup_btn);
        registerButton.setBackgroundColor(AppColors.accentColor);
        findViewById(R.id.back_btn).setOnClickListener(v -> onBackPressed());
        registerButton.setOnClickListener(v -> register());
    }

    /** Sends REGISTER when every field is filled; the button stays off while it runs. */
    public void register() {
        String firstName = firstNameInput.getText().toString().trim();
        String lastName = lastNameInput.getText().toString().trim();
        String username = usernameInput.getText().toString().trim();
        String email = emailInput.getText().toString().trim();
        // The password is the one field not trimmed, so leading or trailing spaces are sent as
        // typed, and a password of only spaces passes the empty check.
        String password = passwordInput.getText().toString();
        // Any blank field stops here with a snackbar and no request; names of only whitespace
        // count as blank because they were trimmed above.
        if (firstName.isEmpty() || lastName.isEmpty() || username.isEmpty() || email.isEmpty() || password.isEmpty()) {
            AppUtils.showSnackbar(rootLayout, getResources().getString(R.string.err_pls_enter_all));
            return;
        }
        ApiRequest request = new ApiRequest("REGISTER", firstName, lastName, username, email, password, this);
        request.view = rootLayout;
        request.requestType = 1;
        // Disabled only after the check passes, so a failed check leaves the button usable.
        registerButton.setEnabled(false);
        App.getApp().getRequestQueue();
        request.sendRequest(this, new ApiCallback() {
            @Override
            public void onSuccess(String body) {
                // Enabled again before parsing, so a malformed body cannot leave the button off.
                registerButton.setEnabled(true);
                try {
                    // A status other than true, in any letter case, does nothing visible: there is
                    // no navigation and no message. A body with no status key throws and is only
                    // logged below.
                    if (new JSONObject(body).getString("status").equalsIgnoreCase("true")) {
                        Intent i = new Intent(SignupActivity.this, SigninActivity.class);
                        i.putExtra("from_page", "register");
                        startActivity(i);
                        overridePendingTransition(R.anim.open_next, R.anim.close_main);
                        // finish removes this screen, so pressing back from sign-in does not
                        // return to the filled form.
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                registerButton.setEnabled(true);
                // The button is enabled again first, then the error is shown on rootLayout by the
                // shared sign-in helper.
                SigninResponseListener.showServerErrors(rootLayout, error);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }
}
