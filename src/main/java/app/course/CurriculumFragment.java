/*
 * Shows a course's curriculum as a list of sections and lectures, loaded on demand. onCreate reads
 * the course id from the arguments and loads the body typeface. onCreateView then inflates the
 * list, progress bar, empty label and toolbar container. The first time the fragment becomes
 * visible to the user, it sends a CURRICULUM request whose progress and response handlers write
 * back into these public fields.
 */
package app.course;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;

import app.adapters.SectionListAdapter;
import api.ApiRequest;
import app.expert.ui.AppColors;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class CurriculumFragment extends Fragment {

    public String courseId;
    public ListView sectionList;
    public SectionListAdapter curriculumAdapter;
    public MaterialProgressBar loadingProgress;
    public TextView emptyText;
    /**
     * Running lecture counter starting at 1. The response handler increments it across all
     * sections, so lecture numbers continue from one section to the next.
     */
    public int lectureNumber = 1;
    public Typeface typeface;
    /**
     * Set once the request is sent, so only the first time the fragment becomes visible triggers a
     * fetch.
     */
    public boolean loaded = false;
    public RelativeLayout toolbarContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments().getInt("position");
        courseId = getArguments().getString("course_id");
        // Loaded from assets once per fragment and applied to the empty label in onCreateView,
        // which relies on onCreate having run first.
        typeface = Typeface.createFromAsset(requireActivity().getAssets(), "OpenSans-Regular.ttf");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && !loaded) {
            // The request carries the CURRICULUM key and the course id. The progress listener and
            // response handler both receive this fragment so they can update its views.
            ApiRequest request = new ApiRequest("CURRICULUM", courseId);
            request.requestType = 1;
            request.loadingListener = new CurriculumProgressListener(this);
            request.view = toolbarContainer;
            FragmentActivity activity = requireActivity();
            App.getApp().getRequestQueue();
            request.sendRequest(activity, new CurriculumResponseHandler(CurriculumFragment.this));
            loaded = true;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.course_curriculum_fragment, container, false);

        sectionList = rootView.findViewById(R.id.section_listview);
        loadingProgress = rootView.findViewById(R.id.loading_progress);
        loadingProgress.setIndeterminateTintList(ColorStateList.valueOf(AppColors.themeColor));
        emptyText = rootView.findViewById(R.id.empty_text);

        toolbarContainer = rootView.findViewById(R.id.container_toolbar);

        emptyText.setTypeface(typeface);
        return rootView;
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }

}
