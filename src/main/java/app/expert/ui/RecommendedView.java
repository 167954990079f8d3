/*
 * Binds one recommended-courses block for a category: a horizontal RecyclerView inside a layout
 * that a toggle button shows or hides with animations. Courses load through one shared
 * CourseParamsRequest, and its RecommendedCallback fills the adapter. bindCategory must run before
 * showList can load, since it sets categoryId, wires the adapter and starts the first load when
 * connected.
 */
package app.expert.ui;

import android.animation.Animator;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatToggleButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.CourseParamsRequest;
import app.adapters.CourseAdapter;
import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import model.Course;
import model.ItemClickCallback;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class RecommendedView {

    public final View listLayout, noDataText;
    public final MaterialProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final AppCompatToggleButton toggleButton;
    public final LinearLayoutManager layoutManager;
    public CourseAdapter adapter;
    public ArrayList<Course> items;

    /**
     * One request object is reused. Each load sets its courseId and passes a fresh callback.
     */
    public CourseParamsRequest loader = new CourseParamsRequest();
    public String categoryId;

    public RecommendedView(View itemView) {

        listLayout = itemView.findViewById(R.id.layoutRecommendedList);
        noDataText = itemView.findViewById(R.id.txtNoData);
        progressBar = itemView.findViewById(R.id.progress);
        recyclerView = itemView.findViewById(R.id.recyclerRecommended);
        toggleButton = itemView.findViewById(R.id.tglRecommended);

        items = new ArrayList<>();
        layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        adapter = new CourseAdapter(items);
    }

    public void bindCategory(String categoryId, ItemClickCallback<Course> listener) {

        this.categoryId = categoryId;

        if (progressBar != null) progressBar.setVisibility(View.GONE);
        if (noDataText != null) noDataText.setVisibility(View.GONE);

        // Starts hidden: this plays the zoom-out animation and sets the layout to GONE when it
        // ends.
        showList(false);
        if (toggleButton != null) {
            toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // A 100 ms pulse on the button comes before the list changes.
                    YoYo.with(Techniques.Pulse).duration(100).playOn(toggleButton);
                    showList(isChecked);
                }
            });
            // Only logged-in users see the toggle, so for others the list stays hidden.
            toggleButton.setVisibility(App.getPreferences().isLoggedIn() ? View.VISIBLE : View.GONE);
        }

        // for list
        adapter.listener = listener;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false); // no scrolling
        recyclerView.setAdapter(adapter);

        // Nothing loads when offline. The next reveal with no items tries again.
        if (NetworkReceiver.isConnected()) {
            loader.courseId = categoryId;
            loader.execute(new RecommendedCallback(this));
        }

    }


    public void showList(boolean visible) {

        // Does nothing when the layout is missing from the inflated view.
        if (listLayout != null) {

            YoYo.AnimationComposer composer;
            if (visible) {
                // Made visible before the animation so the zoom-in can be seen. Hiding instead
                // waits for the animation's end before setting GONE.
                listLayout.setVisibility(View.VISIBLE);
                composer = YoYo.with(Techniques.ZoomInUp).duration(300);
            } else {
                composer = YoYo.with(Techniques.ZoomOutDown).duration(300).onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        listLayout.setVisibility(View.GONE);
                    }
                });
            }
            composer.playOn(listLayout);

            // The first reveal with no items loads them. Later reveals only call
            // adapter.notifyDataSetChanged() on what is already held.
            if (visible && items.isEmpty()) {
                if (NetworkReceiver.isConnected()) {
                    loader.courseId = categoryId;
                    loader.execute(new RecommendedCallback(this));
                }
            } else if (visible) {
                adapter.notifyDataSetChanged();
            }
        }
    }

}
