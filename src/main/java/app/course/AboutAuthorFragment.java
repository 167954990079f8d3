/*
 * Shows a course author's name, picture and about text on a page that fetches them only when it
 * first becomes visible. newInstance puts the course id into the arguments, onCreate reads it back
 * and loads the font, and onCreateView binds the public view fields. The first visible hint then
 * sends an "ABOUT_AUTHOR" request. Its progress listener and response callback both receive this
 * fragment: the listener toggles the progress bar and the callback fills the bound views, so these
 * public fields are the state the three classes share.
 */
package app.course;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;

import api.ApiRequest;
import api.BaseRequestTask;
import app.expert.ui.AppColors;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class AboutAuthorFragment extends Fragment {

    /**
     * Taken from the "course_id" argument, which only newInstance supplies.
     */
    public String courseId;
    public ImageView authorImage;
    public TextView authorName;
    public TextView authorDesignation;
    public MaterialProgressBar progressBar;
    public Typeface typeface;
    public RelativeLayout rootLayout;
    /**
     * Set once the request is sent, so later visibility changes on the same instance never send it
     * again.
     */
    public boolean loaded = false;

    public AboutAuthorFragment() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseId = getArguments().getString("course_id");
        typeface = Typeface.createFromAsset(requireActivity().getAssets(), "OpenSans-Regular.ttf");
    }


    @Override
    public final void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Load the author details only the first time the page becomes visible.
        if (visible && !loaded) {
            BaseRequestTask request = new ApiRequest("ABOUT_AUTHOR", courseId);
            request.requestType = 1;
            request.loadingListener = new AboutAuthorProgressListener(this);
            request.view = rootLayout;
            App.getApp().getRequestQueue();
            request.sendRequest(requireActivity(), new AboutAuthorResponseCallback(this));
            // The flag is set when the request is sent, not when it succeeds, so a failed load is
            // not repeated when the page shows again.
            loaded = true;
        }
    }


    /**
     * Passes its values through an argument Bundle rather than fields, so they are still there if
     * the system recreates the fragment.
     */
    public static AboutAuthorFragment newInstance(int sectionNumber, String courseId) {
        AboutAuthorFragment fragment = new AboutAuthorFragment();
        Bundle args = new Bundle();
        args.putInt("position", sectionNumber);
        args.putString("course_id", courseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.about_author_fragment, container, false);
        authorImage = rootView.findViewById(R.id.author_img);
        authorName = rootView.findViewById(R.id.author_name);
        authorDesignation = rootView.findViewById(R.id.author_designation);
        progressBar = rootView.findViewById(R.id.loading_progress);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(AppColors.themeColor));
        ScrollView mainLayout = rootView.findViewById(R.id.root_layout);
        rootLayout = rootView.findViewById(R.id.root);
        authorDesignation.setTypeface(typeface);
        // Both labels use the same font: the name in bold and the designation in its regular
        // weight.
        authorName.setTypeface(typeface, Typeface.BOLD);
        return rootView;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }
}
