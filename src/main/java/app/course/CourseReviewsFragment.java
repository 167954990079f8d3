/*
 * Fragment page that lists a course's reviews. onCreate reads course_id and the typeface, and
 * onCreateView binds the list, empty text and progress views. The first visible hint sends a
 * REVIEW request, and its ReviewsProgressListener and ReviewsResponseHandler both receive this
 * fragment. ReviewAdapter renders Review objects with a recycled holder, a star rating and a
 * circular profile image loaded through the app's image loader.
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
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import java.util.ArrayList;

import api.ApiRequest;
import api.BaseRequestTask;
import app.expert.ui.AppColors;
import app.expert.ui.CircleTransformation;
import com.squareup.picasso.RequestCreator;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;
import model.Review;

/**
 * Review page for one course. Reviews load the first time
 * the page becomes visible, and the views are bound in onCreateView.
 */
public class CourseReviewsFragment extends Fragment {
    /**
     * Set in onCreate, which runs before onCreateView and before the adapter reads it.
     */
    public Typeface typeface;
    public ListView listView;
    /**
     * Neither this list nor adapter is assigned in this class. The response handler receives the
     * fragment and can reach both.
     */
    public ArrayList<Review> reviews;
    public ReviewAdapter adapter;
    public MaterialProgressBar progressBar;
    /**
     * Given to the REVIEW request as its view.
     */
    public RelativeLayout toolbarContainer;
    public TextView emptyText;
    /**
     * Taken from the "course_id" argument, and null when that argument is absent.
     */
    public String courseId;
    /**
     * Set as soon as a review request is sent. Nothing here resets it, so each fragment instance
     * requests at most once.
     */
    public boolean reviewsLoaded = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments().getInt("position");
        // getArguments() must be non-null, so the fragment has to be created with an arguments
        // bundle.
        courseId = getArguments().getString("course_id");

        // Shared by the empty-state text and every review row. If it is still null when they are
        // styled, they keep the default font.
        typeface = Typeface.createFromAsset(requireActivity().getAssets(), "OpenSans-Regular.ttf");
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Reviews are requested only once, the first time the page becomes visible
        if (isVisibleToUser && !reviewsLoaded) {
            // The listener and container are attached before sendRequest so they are already in
            // place when the request starts.
            BaseRequestTask request = new ApiRequest("REVIEW", courseId);
            request.loadingListener = new ReviewsProgressListener(this);
            // Takes whatever toolbarContainer holds now, which is still null before onCreateView.
            request.view = toolbarContainer;
            // requireActivity throws IllegalStateException when the fragment is not attached.
            FragmentActivity activity = requireActivity();
            App.getInstance().getRequestQueue();
            // The handler gets the fragment, so the reply can reach its public list, adapter and
            // views.
            request.sendRequest(activity, new ReviewsResponseHandler(this));
            // Set right after sending, not when a response arrives, so a failed request is not
            // retried when the page becomes visible again.
            reviewsLoaded = true;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment's container adds the root itself.
        View rootView = inflater.inflate(R.layout.course_curriculum_fragment, container, false);
        listView = rootView.findViewById(R.id.section_listview);
        emptyText = rootView.findViewById(R.id.empty_text);
        TextView addText = rootView.findViewById(R.id.add_announcement);
        // The layout is shared with a page that has an add-announcement control, and this page
        // hides it.
        addText.setVisibility(View.GONE);
        progressBar = rootView.findViewById(R.id.loading_progress);
        // The tint is read from AppColors.primaryColor once per view creation, so later changes to
        // that value do not reach this bar.
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(AppColors.primaryColor));
        toolbarContainer =
                (RelativeLayout) rootView.findViewById(R.id.container_toolbar);
        emptyText.setTypeface(typeface);
        return rootView;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so edits to that list appear
     * after notifyDataSetChanged.
     */
    public final class ReviewAdapter extends BaseAdapter {
        /**
         * Made once, from the constructor's context.
         */
        public LayoutInflater inflater;
        /**
         * Overwritten on every getView call, so it only means something during the current call.
         */
        public ReviewViewHolder holder;
        public ArrayList<Review> reviews;

        public ReviewAdapter(Context context, ArrayList<Review> reviews) {
            inflater = LayoutInflater.from(context);
            this.reviews = reviews;
        }

        @Override
        public final int getCount() {
            // Reads the size on each call, so the count follows the shared list.
            return reviews.size();
        }

        @Override
        public final Object getItem(int position) {
            return reviews.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The position doubles as the id, so ids change when items are inserted or removed.
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows carry their holder in the tag, which skips the view lookups and
            // typeface setup.
            if (convertView == null) {
                // Inflated with the parent for its layout params but not attached, because the
                // ListView adds the row.
                convertView = inflater.inflate(R.layout.course_review_list_item, parent, false);
                holder = new ReviewViewHolder();
                holder.profileImage = convertView.findViewById(R.id.profile_img);
                holder.username = convertView.findViewById(R.id.username);
                holder.dateTime = convertView.findViewById(R.id.date_time);
                holder.content = convertView.findViewById(R.id.review_content);
                holder.ratingBar = convertView.findViewById(R.id.course_rating);
                // Only the name uses the bold variant of the shared typeface.
                holder.username.setTypeface(typeface, Typeface.BOLD);
                holder.dateTime.setTypeface(typeface);
                holder.content.setTypeface(typeface);
                // The tag carries this holder to later calls that recycle the row.
                convertView.setTag(holder);
            } else {
                // Assumes every convertView came from this adapter and so carries a
                // ReviewViewHolder tag.
                holder = (ReviewViewHolder) convertView.getTag();
            }

            // Every field is set on each call, since a recycled row still shows the previous
            // review's values.
            holder.username.setText(reviews.get(position).userName);
            holder.dateTime.setText(reviews.get(position).date);
            holder.content.setText(reviews.get(position).content);
            // A null or empty rating shows zero stars, and "4.5" shows four and a half. A
            // non-numeric string makes parseFloat throw NumberFormatException.
            if (!TextUtils.isEmpty(reviews.get(position).rating)) {
                holder.ratingBar.setRating(Float.parseFloat(reviews.get(position).rating));
            } else {
                holder.ratingBar.setRating(0);
            }

            // Loads the review's imageUrl, and the same holder view gets a new request on every
            // bind.
            RequestCreator imageRequest = App.getImageLoader().load(reviews.get(position).imageUrl);
            // The profile picture is cropped to a circle before it is placed in the row.
            imageRequest.transform(new CircleTransformation());
            // into starts the load asynchronously and fills the image view when the image arrives.
            imageRequest.into(holder.profileImage);

            return convertView;
        }

        /**
         * A plain set of fields stored in each row's tag, with no logic.
         */
        public final class ReviewViewHolder {
            public TextView username;
            public TextView dateTime;
            public TextView content;
            public ImageView profileImage;
            public SimpleRatingBar ratingBar;
        }
    }
}
