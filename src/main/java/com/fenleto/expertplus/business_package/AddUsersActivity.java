/*
 * Shows a form that either creates a business user or toggles an existing user's status, then
 * posts it with Volley. onCreate reads the intent extras into from, businessUserId and
 * passPosition, and hides name and email for edits. save() builds the shared params, picks the URL
 * and response listener by mode, and queues a POST whose body is that map. Edit mode reads
 * User_List_Activity.users at passPosition, so that list must already hold the user when this
 * screen opens.
 */
package com.fenleto.expertplus.business_package;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;

import java.util.HashMap;
import java.util.Map;

import base.BaseActivity;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import app.expert.ui.AppColors;
import app.expert.ui.AppUtils;

/**
 * Adds a user to the signed-in business ("from" = "add": name, email and status), or changes the
 * status of the user at "pass_position" of the user list ("from" = "edit", with
 * "business_userid"). The response listeners update the shared list and close this screen.
 */
public class AddUsersActivity extends BaseActivity {
    /**
     * Both endpoints hang off AppColors.BASE; save() picks one by the from extra.
     */
    public static final String ADD_USER_URL = AppColors.BASE + "addUser";
    public static final String EDIT_USER_URL = AppColors.BASE + "editUser";

    public Toolbar toolbar;
    public EditText nameEdit, emailEdit;
    public Switch statusSwitch;
    public Button saveButton;
    public MaterialProgressBar loadingProgress;
    public String from, businessUserId;
    /**
     * Index into User_List_Activity.users; it is 0 when the extra is missing.
     */
    public int passPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_user_page);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(AppColors.primaryColor);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getWindow().setStatusBarColor(AppColors.primaryDarkColor);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish runs before overridePendingTransition, so the transition applies to this
                // closing screen.
                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        nameEdit = findViewById(R.id.user_name_edit);
        emailEdit = findViewById(R.id.user_email_edit);
        statusSwitch = findViewById(R.id.status_switch);
        saveButton = findViewById(R.id.save_btn);
        saveButton.setBackgroundColor(AppColors.primaryColor);
        loadingProgress = findViewById(R.id.loading_progress);
        loadingProgress.setIndeterminateTintList(ColorStateList.valueOf(AppColors.primaryColor));

        from = getIntent().getStringExtra("from");
        businessUserId = getIntent().getStringExtra("business_userid");
        passPosition = getIntent().getIntExtra("pass_position", 0);
        // Any from value other than edit, null included, takes the add path, both here and in
        // save().
        if ("edit".equals(from)) {
            // Only the status can be edited; it starts as the list shows it.
            nameEdit.setVisibility(View.GONE);
            emailEdit.setVisibility(View.GONE);
            // Only the exact status 0 starts unchecked; any other value, for example 2, shows as
            // on. The lookup throws if passPosition is outside the list.
            statusSwitch.setChecked(!User_List_Activity.users.get(passPosition).status.equals("0"));
        } else {
            // New users start as active.
            statusSwitch.setChecked(true);
        }
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    /** Sends the add or edit request; its listener hides the spinner. */
    public void save() {
        // The switch is the only source of status in both modes: checked sends 1 and unchecked
        // sends 0.
        final String status = statusSwitch.isChecked() ? "1" : "0";
        final Map<String, String> params = new HashMap<>();
        // The signed-in user's own id is what goes out as business_id.
        params.put("business_id", App.getPreferences().getUserId());
        params.put("status", status);
        String url;
        Response.Listener<String> listener;
        if ("edit".equals(from)) {
            url = EDIT_USER_URL;
            params.put("user_id", businessUserId);
            // The listener is given this activity and the status that was sent.
            listener = new EditUserResponseListener(this, status);
        } else {
            url = ADD_USER_URL;
            String name = nameEdit.getText().toString().trim();
            String email = emailEdit.getText().toString().trim();
            params.put("name", name);
            params.put("email", email);
            listener = new AddUserResponseListener(this, name, email, status);
        }
        // Shown before the request is queued; the error listener below and the chosen response
        // listener are what hide it again.
        loadingProgress.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(StringRequest.Method.POST, url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingProgress.setVisibility(View.GONE);
                AppUtils.showToast(getResources().getString(R.string.pls_try));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Returns the map built above. It is final so this anonymous subclass can capture
                // it, and Volley sends its entries as the form body.
                return params;
            }
        };
        // A fresh DefaultRetryPolicy, so this request uses Volley's default timeout and retry
        // count rather than the fixed policies in ques_and_ans.
        request.setRetryPolicy(new DefaultRetryPolicy());
        App.getApp().getRequestQueue().add(request);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }
}
