/*
 * Shows the list of business packages. onCreate inflates the layout and tints the toolbar, header,
 * title and spinner with the app's theme colors. It then attaches a vertical RecyclerView driven
 * by a BusinessAdapter built over items. Last, it sends an EmptyParamsRequest whose
 * BusinessListResponseListener receives this activity. The toolbar back arrow and the system back
 * key both close the screen with the same enter/exit animation pair.
 */
package com.fenleto.expertplus.business_package;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.BusinessAdapter;

import api.EmptyParamsRequest;

import base.BaseActivity;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;

import handlers.BusinessListResponseListener;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import app.expert.ui.AppColors;

public class BusinessPackage extends BaseActivity {

    public Toolbar toolbar;
    /**
     * Raw list handed to the adapter when it is created; it starts empty, so the recycler has no
     * rows at first.
     */
    public ArrayList items = new ArrayList();
    public RecyclerView recyclerView;
    public BusinessAdapter adapter;
    public RelativeLayout rootLayout;
    public TextView titleText;
    public MaterialProgressBar loadingProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.business_package_main);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(AppColors.primaryColor);
        setSupportActionBar(toolbar);
        // The toolbar serves as the action bar, but its built-in title is hidden because the
        // layout has its own title text.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getWindow().setStatusBarColor(AppColors.primaryDarkColor);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        rootLayout = findViewById(R.id.root_layout);
        LinearLayout upperLayout = findViewById(R.id.upper_layout);
        upperLayout.setBackgroundColor(AppColors.primaryColor);
        recyclerView = findViewById(R.id.business_recycler_list);
        titleText = findViewById(R.id.business_package_txt);
        titleText.setTextColor(AppColors.primaryColor);
        titleText.setTypeface(App.getTypeface(), Typeface.BOLD);
        loadingProgress = findViewById(R.id.loading_progress);
        loadingProgress.setIndeterminateTintList(ColorStateList.valueOf(AppColors.primaryColor));
        adapter = new BusinessAdapter(BusinessPackage.this, items, rootLayout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // Sent only after the adapter is attached, so whatever the listener does with this
        // activity finds the recycler already set up.
        new EmptyParamsRequest().execute(new BusinessListResponseListener(BusinessPackage.this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the custom animation replaces the default one for this closing
        // transition.
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }
}
