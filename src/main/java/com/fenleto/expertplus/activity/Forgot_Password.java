/*
 * Lets a user ask for a password reset by email. onCreate styles the screen with the app colours
 * and font. The reset button then checks the email field and, if it holds text, sends a FORGOT_PWD
 * request with loading and response listeners built on this activity. Back and close both finish
 * the screen, but only back plays the exit animation.
 */
package com.fenleto.expertplus.activity;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;

import api.ApiRequest;
import api.BaseRequestTask;

import app.callbacks.ForgotPasswordLoadingListener;
import app.callbacks.ForgotPasswordResponseListener;

import app.expert.ui.AppColors;
import app.expert.ui.AppUtils;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class Forgot_Password extends Activity {
    public TextView headingText, resetButton;
    public RelativeLayout rootLayout;
    public Typeface typeface;
    public TextView emailField;
    public ImageView backButton, closeButton;
    /**
     * This class only tints it; no code here shows or hides it.
     */
    public MaterialProgressBar progressBar;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password);
        //loading the typeface from asset directory
        typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        //changing the color of the status bar which will suite the apps accent color
        getWindow().setStatusBarColor(AppColors.statusBarColor);
        emailField = findViewById(R.id.email);
        resetButton = findViewById(R.id.reset_pwd);
        //changing the color of accent colors for the layouts at design
        resetButton.setBackgroundColor(AppColors.accentColor);
        closeButton = findViewById(R.id.close);
        headingText = findViewById(R.id.heading1);
        backButton = findViewById(R.id.back_btn);
        rootLayout = findViewById(R.id.root_layout);
        progressBar = findViewById(R.id.progress);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(AppColors.primaryColor));
        resetButton.setTypeface(typeface);
        headingText.setTypeface(typeface);
        emailField.setTypeface(typeface);
        RelativeLayout upperLayout = findViewById(R.id.upper_layout);
        upperLayout.setBackgroundColor(AppColors.primaryColor);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Forgot_Password.this.finish();
                Forgot_Password.this.overridePendingTransition(R.anim.enter, R.anim.exit);

            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the field's Done action first, which by default hides the keyboard so it
                // does not cover the snackbar that follows.
                emailField.onEditorAction(EditorInfo.IME_ACTION_DONE);
                // Only an empty field is rejected. Spaces or a malformed address are sent as
                // typed, since no format check runs here.
                if (emailField.getText().toString().isEmpty()) {
                    AppUtils.showSnackbar(rootLayout, getResources().getString(R.string.err_msg_email_value));
                } else {
                    String email = emailField.getText().toString();
                    BaseRequestTask forgotPasswordRequest = new ApiRequest("FORGOT_PWD", email);
                    // requestType is set to 1 and the loading listener is attached before
                    // sendRequest, which gets this activity and the response listener.
                    forgotPasswordRequest.requestType = 1;

                    forgotPasswordRequest.loadingListener = new ForgotPasswordLoadingListener(Forgot_Password.this);
                    App.getApp().getRequestQueue();
                    forgotPasswordRequest.sendRequest(Forgot_Password.this, new ForgotPasswordResponseListener(Forgot_Password.this));
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close finishes without overriding the transition, so the default animation plays
                // instead of the enter/exit pair that back uses.
                Forgot_Password.this.finish();

            }
        });

    }

}
