/*
 * Shows the confirmation screen after a free course is taken. It flags the home screen for
 * refresh, colours the header and button from AppColors, and keeps the course extras it was
 * started with. Tapping the button forwards those same five extras to EnrolledCourseDetailActivity
 * and closes this screen, so Back from there does not land here again.
 */
package com.fenleto.expertplus.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenleto.expertplus.R;

import app.expert.ui.AppColors;

public class BuyFreeCourses extends Activity {
    TextView goToText;
    /**
     * Copied from the launching intent in onCreate and only passed on, never changed. Any extra
     * that was not supplied stays null and is forwarded as null.
     */
    String courseId, shareUrl, courseAuthor, courseImage, courseName;
    Intent intent;
    Typeface typeface;
    TextView congoText, actionBarText, readyText;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.purchase_success);
        // Set before anything else so the home screen reloads when shown again, even if the user
        // leaves here by Back instead of the button.
        HomeActivity.needsRefresh = true;

        intent = getIntent();
        getWindow().setStatusBarColor(AppColors.statusBarColor);
        if (intent != null) {
            courseId = intent.getStringExtra("course_id");
            shareUrl = intent.getStringExtra("share_url");
            courseAuthor = intent.getStringExtra("course_author");
            courseImage = intent.getStringExtra("course_image");
            courseName = intent.getStringExtra("course_name");
        }
        typeface = Typeface.createFromAsset(this.getAssets(), "OpenSans-Regular.ttf");
        congoText = findViewById(R.id.congo);
        goToText = findViewById(R.id.go_to);
        actionBarText = findViewById(R.id.action_bar_txt);
        readyText = findViewById(R.id.ready_to_go);
        RelativeLayout actionLayout = findViewById(R.id.action_bar_layout);
        actionLayout.setBackgroundColor(AppColors.primaryColor);
        congoText.setTypeface(typeface, Typeface.BOLD);
        goToText.setTypeface(typeface);
        actionBarText.setTypeface(typeface);
        readyText.setTypeface(typeface);
        // The cast requires the go_to view's background to be a GradientDrawable. Recolouring it
        // keeps the shape from the layout while taking the accent colour.
        GradientDrawable gd = (GradientDrawable) goToText.getBackground();

        gd.setColor(AppColors.accentColor);

        goToText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(BuyFreeCourses.this, EnrolledCourseDetailActivity.class);
                in.putExtra("course_id", courseId);
                in.putExtra("share_url", shareUrl);
                in.putExtra("course_name", courseName);
                in.putExtra("course_author", courseAuthor);
                in.putExtra("course_image", courseImage);
                startActivity(in);
                // Finishing first and then overriding the transition applies the enter/exit
                // animation to this close-and-open pair.
                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
    }
}
