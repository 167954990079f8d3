/*
 * Runs the sign-in screen. onCreate binds the views, applies the theme colours and OpenSans font,
 * and shows an indefinite success snackbar when the intent's "from_page" extra equals "register"
 * in any case. The sign-in button sends a done action to both fields and checks that neither is
 * empty. It then sends a LOGIN request answered by SigninResponseListener, which also receives the
 * password, and locks the button while the request is pending. Both the back button and system
 * back go to StartupActivity in a fresh task when coming from registration, and otherwise just
 * finish. Every path that reads "from_page" needs the launch intent to carry extras with that key.
 */
package com.fenleto.expertplus.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.ApiRequest;

import app.callbacks.SigninResponseListener;

import app.expert.ui.AppColors;
import app.expert.ui.AppUtils;
import app.expert.ui.PrefsManager;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import androidx.appcompat.app.AppCompatActivity;

import com.dd.processbutton.iml.ActionProcessButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.Objects;

/**
 * This activity handles the signIn user interface
 * the user is validated against the API and signed in if success
 */
public class SigninActivity extends AppCompatActivity {

    public ActionProcessButton signinButton;

    public EditText emailInput, passwordInput;

    public TextView headingText, forgotPasswordText, appNameText;

    public ImageView backButton;

    public SharedPreferences prefs;


    public Snackbar snackbar;

    public RelativeLayout rootLayout;

    public Typeface typeface;

    public String email, password;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_in);

        typeface = Typeface.createFromAsset(SigninActivity.this.getAssets(), "OpenSans-Regular.ttf");

        Objects.requireNonNull(App.getPreferences());
        prefs = PrefsManager.prefs;

        signinButton = findViewById(R.id.signin_btn);
        emailInput = findViewById(R.id.signin_email);
        passwordInput = findViewById(R.id.signin_pwd);
        headingText = findViewById(R.id.heading1);
        forgotPasswordText = findViewById(R.id.forgot_pwd);
        backButton = findViewById(R.id.back_btn);
        rootLayout = findViewById(R.id.root_layout);
        appNameText = findViewById(R.id.dummy);

        RelativeLayout upperLayout = findViewById(R.id.upper_layout);

        upperLayout.setBackgroundColor(AppColors.primaryColor);

        getWindow().setStatusBarColor(AppColors.statusBarColor);
        emailInput.setTypeface(typeface);
        passwordInput.setTypeface(typeface);
        headingText.setTypeface(typeface);
        forgotPasswordText.setTypeface(typeface);
        signinButton.setTypeface(typeface);
        appNameText.setTypeface(typeface);

        // From registration, the flags NEW_TASK and CLEAR_TASK clear the existing back stack, so
        // StartupActivity opens alone with page "logout".
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Throws NullPointerException if the intent has no extras or no "from_page" value.
                String fromPage = getIntent().getExtras().getString("from_page");
                if (fromPage.equalsIgnoreCase("register")) {

                    Intent i = new Intent(SigninActivity.this, StartupActivity.class);
                    i.putExtra("page", "logout");
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                    SigninActivity.this.finish();
                } else {
                    SigninActivity.this.finish();
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }

            }
        });


        // Built once and kept in a field so the sign-in click can dismiss it; LENGTH_INDEFINITE
        // keeps it on screen until it is dismissed.
        snackbar = Snackbar.make(rootLayout, getResources().getString(R.string.msg_register_success), Snackbar.LENGTH_INDEFINITE);
        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(AppColors.primaryColor);
        // snackbar_text is the Material snackbar's own message view; its text is set to white so
        // it stands out against the primary-colour background.
        TextView snackText = snackBarView.findViewById(R.id.snackbar_text);
        snackText.setTextColor(Color.WHITE);

        String fromPage = getIntent().getExtras().getString("from_page");
        if (fromPage.equalsIgnoreCase("register")) {
            snackbar.show();
        }

        signinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Done actions are sent to both fields before their text is read.
                emailInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
                passwordInput.onEditorAction(EditorInfo.IME_ACTION_DONE);

                // Kept in fields as well; the password is also handed to the response listener.
                email = emailInput.getText().toString();
                password = passwordInput.getText().toString();

                snackbar.dismiss();

                // Only emptiness is checked, so whitespace such as " " counts as filled in.
                if (!emailInput.getText().toString().isEmpty() && !passwordInput.getText().toString().isEmpty()) {

                    // The LOGIN request also takes the activity itself, along with the
                    // credentials.
                    ApiRequest loginRequestTask = new ApiRequest("LOGIN", email, password, SigninActivity.this);
                    loginRequestTask.view = rootLayout;
                    loginRequestTask.requestType = 1;
                    App.getApp().getRequestQueue();
                    loginRequestTask.sendRequest(SigninActivity.this, new SigninResponseListener(SigninActivity.this, password));

                    // Disabling the button with endless progress blocks a second login while one
                    // is pending. SigninResponseListener enables it again when the login fails.
                    signinButton.setMode(ActionProcessButton.Mode.ENDLESS);
                    // In ENDLESS mode, a progress value of 1 starts the button's indeterminate
                    // animation.
                    signinButton.setProgress(1);
                    signinButton.setEnabled(false);


                } else {
                    // No request is sent and the button stays enabled, so the user can correct the
                    // fields and retry.
                    AppUtils.showSnackbar(rootLayout, getResources().getString(R.string.err_pls_enter_all));
                }
            }
        });

        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens on top without finishing this screen, so back from it returns here.
                startActivity(new Intent(SigninActivity.this, Forgot_Password.class));
                overridePendingTransition(R.anim.enter, R.anim.exit);

            }
        });


    }


    /**
     * After the default back handling, repeats the back button's routing based on "from_page".
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();

        String fromPage = getIntent().getExtras().getString("from_page");
        if (fromPage.equalsIgnoreCase("register")) {

            Intent i = new Intent(SigninActivity.this, StartupActivity.class);
            i.putExtra("page", "logout");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            overridePendingTransition(R.anim.enter, R.anim.exit);
            SigninActivity.this.finish();
        } else {
            SigninActivity.this.finish();
            overridePendingTransition(R.anim.enter, R.anim.exit);
        }


    }
}
