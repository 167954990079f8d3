/*
 * Lists the students enrolled in a course, fetched the first time the fragment becomes visible. It
 * reuses the curriculum layout and takes that layout's list view as the student list. onCreate
 * reads the course id and loads the typeface, onCreateView binds the views, and setUserVisibleHint
 * sends a STUDENTS_ENROLLED request. The request's handlers fill the students field and set a
 * StudentsAdapter, which inflates one row per student with a circular picture and the name in the
 * fragment's typeface.
 */
package app.course;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;

import api.ApiRequest;
import com.squareup.picasso.RequestCreator;
import models.StudentItem;
import app.expert.ui.AppColors;
import app.expert.ui.CircleTransformation;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class StudentsEnrolledFragment extends Fragment {

    public String courseId;
    public ListView studentList;
    public StudentsAdapter adapter;
    public MaterialProgressBar loadingProgress;
    public TextView emptyText;
    /**
     * Guards setUserVisibleHint so the request is sent at most once per fragment instance.
     */
    public boolean loaded = false;
    public RelativeLayout toolbarContainer;
    /**
     * Replaced by the response handler on each successful reply and passed to the adapter, which
     * reads it directly.
     */
    public ArrayList<StudentItem> students;
    /**
     * Needed by onCreateView for the empty label and by every row the adapter inflates.
     */
    public Typeface typeface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments().getInt("position");
        courseId = getArguments().getString("course_id");
        typeface = Typeface.createFromAsset(requireActivity().getAssets(), "OpenSans-Regular.ttf");
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && !loaded) {

            ApiRequest request = new ApiRequest("STUDENTS_ENROLLED", courseId);
            request.loadingListener = new StudentsProgressListener(this);
            request.requestType = 1;
            request.view = toolbarContainer;
            FragmentActivity activity = requireActivity();
            App.getApp().getRequestQueue();
            request.sendRequest(activity, new StudentsResponseHandler(StudentsEnrolledFragment.this));
            loaded = true;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same layout as the curriculum screen; section_listview serves here as the student list.
        View rootView = inflater.inflate(R.layout.course_curriculum_fragment, container, false);

        studentList = rootView.findViewById(R.id.section_listview);
        emptyText = rootView.findViewById(R.id.empty_text);
        loadingProgress = rootView.findViewById(R.id.loading_progress);
        loadingProgress.setIndeterminateTintList(ColorStateList.valueOf(AppColors.themeColor));
        toolbarContainer = rootView.findViewById(R.id.container_toolbar);
        emptyText.setTypeface(typeface);
        return rootView;
    }

    /**
     * Inner, non-static class, so rows can use the enclosing fragment's typeface; the response
     * handler creates it with fragment.new.
     */
    public final class StudentsAdapter extends BaseAdapter {

        public LayoutInflater inflater;
        /**
         * Held by reference, not copied, so the list passed in is the one the rows read.
         */
        public ArrayList<StudentItem> students;

        // Constructor
        public StudentsAdapter(Context context, ArrayList<StudentItem> students) {
            inflater = LayoutInflater.from(context);
            this.students = students;
        }

        @Override
        public final int getCount() {
            return students.size();
        }

        @Override
        public final Object getItem(int position) {
            return students.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // Positions double as ids, so an id changes whenever items shift.
            return position;
        }

        public final class ViewHolder {
            public ImageView studentImage;
            public TextView studentName;
        }

        /**
         * A single holder field for the whole adapter, reassigned on every getView call before it
         * is read.
         */
        public ViewHolder holder;

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // A null convertView means there is no recycled row, so a new row is inflated and its
            // views are cached in a tag. Otherwise the cached holder is read back, which avoids
            // findViewById on each bind.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.students_enrolled_repeat_item, parent, false);
                holder = new ViewHolder();

                holder.studentImage = convertView.findViewById(R.id.author_img);
                holder.studentName = convertView.findViewById(R.id.author_name);
                holder.studentName.setTypeface(typeface);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            StudentItem item = students.get(position);
            holder.studentName.setText(item.name);
            // Every bind starts a new load into a possibly recycled ImageView. The default user
            // image shows while loading, when the load fails and when the student has no picture
            // (Picasso refuses an empty path, so none is loaded then).
            RequestCreator request = App.getImageLoader().load(TextUtils.isEmpty(item.imageUrl) ? null : item.imageUrl);
            request.transform(new CircleTransformation());
            request.noFade();
            request.placeholder(R.drawable.defaul_user_img);
            request.error(R.drawable.defaul_user_img);
            // With a null callback, nothing happens on success or failure beyond the placeholder
            // and error images.
            request.into(holder.studentImage, null);

            return convertView;
        }
    }
}
