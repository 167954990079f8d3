/*
 * Lists the membership plans for the stored user and lets them pick one to buy. onCreate binds a
 * vertical RecyclerView to the plans list through a static PlanAdapter, shows the spinner and
 * sends a GET for plans. PlanListResponse then appends parsed plans to that same list and notifies
 * the static adapter, while PlanErrorListener handles failures. Each row's continue button gets a
 * PlanClickListener, which opens BuyMembership for plans whose status is "0".
 */
package com.fenleto.expertplus.membership_package;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;

import handlers.PlanErrorListener;

import java.util.ArrayList;
import java.util.Objects;

import model.MembershipPlan;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import androidx.appcompat.app.AppCompatActivity;

import app.expert.ui.AppColors;
import app.expert.ui.PrefsManager;

public class Membership_Plan_Activity extends AppCompatActivity {
    public RecyclerView recyclerView;
    /**
     * Static so that PlanListResponse can reach it as Membership_Plan_Activity.adapter; each
     * onCreate replaces it with the adapter of the newest instance.
     */
    public static PlanAdapter adapter;
    /**
     * This one list instance is shared with the adapter: PlanListResponse adds to it, and the
     * adapter reads from it.
     */
    public ArrayList<MembershipPlan> plans;
    public SharedPreferences prefs;
    public RelativeLayout parentLayout;
    public MaterialProgressBar loadingBar;
    public ImageView backButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.membership_plan_main);
        RelativeLayout actionBarLayout = findViewById(R.id.action_bar_layout);
        actionBarLayout.setBackgroundColor(AppColors.themeColor);
        loadingBar = findViewById(R.id.loading_progress);
        loadingBar.setIndeterminateTintList(ColorStateList.valueOf(AppColors.themeColor));
        recyclerView = findViewById(R.id.membership_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Fixed size tells RecyclerView that changes to the items do not resize the view itself,
        // so it can skip relayout of its bounds.
        recyclerView.setHasFixedSize(true);
        recyclerView.scrollToPosition(0);
        recyclerView.setNestedScrollingEnabled(false);
        Objects.requireNonNull(App.getPreferences());
        prefs = PrefsManager.prefs;
        getWindow().setStatusBarColor(AppColors.statusBarColor);

        parentLayout = findViewById(R.id.parent_relative);
        backButton = findViewById(R.id.back_btn);
        // The list is created empty and bound before the request is sent, so rows appear once the
        // response adds to it and notifies the adapter.
        plans = new ArrayList<>();
        adapter = new PlanAdapter(this, plans);
        recyclerView.setAdapter(adapter);

        loadingBar.setVisibility(View.VISIBLE);

        // The stored user id is appended as the user_id query value, and it is sent empty when no
        // id is stored.
        String url = "https://demo.example/app/api-droid/user/membership?user_id="+prefs.getString("user_id", "");
        Request<String> request = new StringRequest(Request.Method.GET, url, new PlanListResponse(this), new PlanErrorListener(this));
        App.getApp().getRequestQueue().add(request);
        // Retry policy of the request
        request.setRetryPolicy(new DefaultRetryPolicy());
        TextView membershipText = findViewById(R.id.membership_txt);
        membershipText.setTextColor(AppColors.themeColor);
        findViewById(R.id.mem_div).setBackgroundColor(AppColors.themeColor);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }


    public final class PlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public Membership_Plan_Activity activity;
        public ArrayList<MembershipPlan> plans;

        public PlanAdapter(Membership_Plan_Activity activity, ArrayList<MembershipPlan> plans) {
            this.activity = activity;
            this.plans = plans;
        }

        @Override
        public final int getItemCount() {
            return plans.size();
        }

        @Override
        public final long getItemId(int position) {
            // Ids are row positions, so they stay stable only while the list is not reordered.
            return position;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.membership_plan_repeat_item, viewGroup, false);
            PlanViewHolder holder = new PlanViewHolder(itemView);
            LinearLayout linearLayout = itemView.findViewById(R.id.linear_basic);
            // The header strip is colored once when the row is inflated, so recycled rows keep the
            // theme color.
            linearLayout.setBackgroundColor(AppColors.themeColor);
            return holder;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PlanViewHolder holder = (PlanViewHolder) viewHolder;
            String pkgId = plans.get(position).id;

            // Status "0" (compared ignoring case) gets the active button background, and any other
            // value greys it out. PlanClickListener applies the same test to choose between buying
            // and showing a current-subscription message.
            if (plans.get(position).status.equalsIgnoreCase("0")) {
                holder.continueButton.setBackgroundResource(R.drawable.continue_bg);
            } else {
                holder.continueButton.setBackgroundResource(R.drawable.continue_bg_grey);
            }

            // A new listener is made on each bind with this position and id, so a recycled holder
            // acts on the row it currently shows.
            holder.continueButton.setOnClickListener(new PlanClickListener(this, position, pkgId));

            // The price follows the configured currency and a space; for example, currency "$" and
            // price "10" give "$ 10".
            holder.moneyText.setText(AppColors.currency+" "+plans.get(position).price);
            holder.contentText.setText(plans.get(position).description);
            holder.headingText.setText(plans.get(position).name);
        }

        public final class PlanViewHolder extends RecyclerView.ViewHolder {
            public TextView moneyText, belowMoneyText, contentText, headingText;
            public Button continueButton;

            public PlanViewHolder(View itemView) {
                super(itemView);
                moneyText = itemView.findViewById(R.id.money_text);
                belowMoneyText = itemView.findViewById(R.id.text_below_money);
                contentText = itemView.findViewById(R.id.text_content);
                continueButton = itemView.findViewById(R.id.Continue_btn);
                headingText = itemView.findViewById(R.id.head_for_basic);
                // The typeface is applied once per holder at creation, not on every bind.
                moneyText.setTypeface(App.getTypeface());
                belowMoneyText.setTypeface(App.getTypeface());
                contentText.setTypeface(App.getTypeface());
                continueButton.setTypeface(App.getTypeface());
            }
        }
    }
}
