/*
 * Shows the user's current membership and lets them cancel it or switch plans. onCreate themes the
 * views, then sends a GET for the membership details with the stored user id; DetailsErrorListener
 * handles failures. The cancel button asks for confirmation before sending a second GET that
 * carries membershipId, so that value is only present once the details reply has been handled. The
 * mem_details_drawer extra decides how leaving works: true just finishes, while false clears the
 * task and starts HomeActivity.
 */
package com.fenleto.expertplus.membership_package;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.activity.HomeActivity;

import handlers.CancelResponseListener;
import handlers.DetailsErrorListener;
import handlers.DetailsResponseListener;

import java.util.Objects;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

import app.expert.ui.AppColors;
import app.expert.ui.PrefsManager;

public class Membership_Details_Activity extends AppCompatActivity {
    public TextView memberIdView, priceView, purchaseView,renewView,planView,statusView,memberView;
    public Button changeButton, cancelButton;
    public SharedPreferences prefs;
    /**
     * This is null until the details reply sets it, and it is sent as membership_id in the cancel
     * request.
     */
    public String membershipId;
    public RequestQueue requestQueue;
    public MaterialProgressBar loadingBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.membership_details);
        RelativeLayout actionBarLayout = findViewById(R.id.action_bar_layout);
        actionBarLayout.setBackgroundColor(AppColors.themeColor);
        loadingBar = findViewById(R.id.loading_progress);
        loadingBar.setIndeterminateTintList(ColorStateList.valueOf(AppColors.themeColor));
        // The spinner is visible from the start, while the details request is in flight.
        loadingBar.setVisibility(View.VISIBLE);
        getWindow().setStatusBarColor(AppColors.statusBarColor);

        ImageView backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getBoolean returns false when the extra is absent, so only an explicit true
                // takes the plain finish branch.
                Boolean fromDrawer = getIntent().getExtras().getBoolean("mem_details_drawer");
                if (fromDrawer) {
                    finish();
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                } else {
                    Intent i = new Intent(Membership_Details_Activity.this, HomeActivity.class);
                    // NEW_TASK together with CLEAR_TASK empties the back stack, so HomeActivity
                    // becomes the only screen and the checkout flow that led here cannot be
                    // returned to.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                    finish();
                }

            }
        });

        TextView memberPlanLabel = findViewById(R.id.member_plan);
        TextView memberIdLabel = findViewById(R.id.member_id);
        TextView statusLabel = findViewById(R.id.staus_plan);
        TextView priceLabel = findViewById(R.id.price_plan);
        planView = findViewById(R.id.purchase_plan);
        TextView renewLabel = findViewById(R.id.Renew_plan);
        // The labels, including planView, take the theme color from AppColors, while the value
        // views keep their layout colors.
        memberPlanLabel.setTextColor(AppColors.themeColor);
        memberIdLabel.setTextColor(AppColors.themeColor);
        statusLabel.setTextColor(AppColors.themeColor);
        priceLabel.setTextColor(AppColors.themeColor);
        planView.setTextColor(AppColors.themeColor);
        renewLabel.setTextColor(AppColors.themeColor);

        Objects.requireNonNull(App.getPreferences());
        prefs = PrefsManager.prefs;

         memberView = findViewById(R.id.memberview);
         memberIdView = findViewById(R.id.memberid);
         statusView = findViewById(R.id.statusview);
         priceView = findViewById(R.id.priceview);
         purchaseView = findViewById(R.id.purchaseview);
         renewView = findViewById(R.id.Renewview);

        changeButton = findViewById(R.id.change);
        changeButton.setBackgroundColor(AppColors.buttonColor);
        cancelButton = findViewById(R.id.cancel);
        cancelButton.setBackgroundColor(AppColors.buttonColor);



        requestQueue = App.getApp().getRequestQueue();
        // DetailsResponseListener sets membershipId, which the cancel request sends.
        Request<String> request = new StringRequest(Request.Method.GET,
                AppColors.membershipDetailsUrl + "?user_id=" + prefs.getString("user_id", ""),
                new DetailsResponseListener(this), new DetailsErrorListener(this));
        requestQueue.add(request);
        // Retry policy of the request
        request.setRetryPolicy(new DefaultRetryPolicy());


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Membership_Details_Activity.this);
                builder.setTitle(getResources().getString(R.string.cancel_mem));
                builder.setMessage(getResources().getString(R.string.sure_to_cancel));
                // "Yes" shows the spinner and sends the cancel GET with user_id and membership_id.
                // CancelResponseListener handles the reply, and failures reuse
                // DetailsErrorListener.
                builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        memberIdView.getText().toString();
                        loadingBar.setVisibility(View.VISIBLE);
                        requestQueue = App.getApp().getRequestQueue();

                        StringRequest request = new StringRequest(Request.Method.GET, AppColors.cancelMembershipUrl + "?user_id=" + prefs.getString("user_id", "") + "&membership_id=" + membershipId,
                                new CancelResponseListener(Membership_Details_Activity.this), new DetailsErrorListener(Membership_Details_Activity.this));
                        App.getApp().addToRequestQueue(request);
                    }
                });

                builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // "No" hides the spinner and closes the dialog without sending anything.
                        loadingBar.setVisibility(View.GONE);
                        dialog.cancel();
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plan list opens on top of this screen, which stays on the stack, so back
                // from plans returns here.
                Intent intent = new Intent(Membership_Details_Activity.this, Membership_Plan_Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);

            }
        });
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Routes the same way as the back button, based on the mem_details_drawer extra.
        Boolean fromDrawer = getIntent().getExtras().getBoolean("mem_details_drawer");
        if (fromDrawer) {
            finish();
            overridePendingTransition(R.anim.enter, R.anim.exit);
        } else {
            Intent i = new Intent(this, HomeActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            overridePendingTransition(R.anim.enter, R.anim.exit);
            finish();
        }

    }

}
