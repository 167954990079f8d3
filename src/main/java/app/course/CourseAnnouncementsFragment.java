/*
 * Shows one course's announcements in a list and lets owners add, edit and delete them through
 * server requests. onCreate reads the course id and font, and onCreateView binds the views and
 * wires the add dialog. The first time the page is visible after its views exist,
 * loadAnnouncements fetches the list, parses the JSON into Announcement objects and hands them to
 * the inner adapter, which draws each row and wires its edit and delete buttons. The add dialog
 * and the edit listener both write the same dialog fields on the fragment, so those fields always
 * point at the dialog opened last.
 */
package app.course;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import api.ApiCallback;
import com.android.volley.VolleyError;
import api.ApiRequest;
import api.BaseRequestTask;
import api.LoadingListener;
import app.expert.ui.AppColors;
import app.expert.ui.AppUtils;
import app.expert.ui.CircleTransformation;
import app.expert.ui.PrefsManager;
import com.squareup.picasso.RequestCreator;
import com.fenleto.expertplus.model.Announcement;

import java.util.ArrayList;
import java.util.Objects;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseAnnouncementsFragment extends androidx.fragment.app.Fragment {

    public ListView sectionListView;
    public SharedPreferences preferences;
    /**
     * Replaced by a fresh list on each successful load. The adapter keeps a reference to the same
     * list, so its edits and removals change this list too.
     */
    public ArrayList<Announcement> announcements;
    public AnnouncementAdapter adapter;
    public MaterialProgressBar loadingProgress;
    /**
     * containerToolbar is where request progress and snackbars attach. The dialog fields are
     * rebound each time an add or edit dialog opens.
     */
    public RelativeLayout containerToolbar,dialogToolbar,dialogActionBarLayout;
    /**
     * isOwner is overwritten for every parsed item, so after a load it holds the is_owner value of
     * the last announcement.
     */
    public String courseId,isOwner;
    public MaterialProgressBar toolbarProgress;
    public TextView emptyText,addAnnouncementView,dialogActionBarText;
    public Dialog addDialog;
    public EditText titleInput;
    public Button postButton;
    public Typeface typeface;
    /**
     * Set once the first load is sent, so later visibility changes do not fetch again.
     */
    public boolean announcementsLoaded = false;


    public CourseAnnouncementsFragment(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        args.getInt("position");
        // Used as the course for the list load and for the add and edit requests.
        courseId = args.getString("course_id");
        // Loaded once per fragment and applied to the fragment's text views, both dialogs and
        // every list row.
        typeface = Typeface.createFromAsset(requireActivity().getAssets(), "OpenSans-Regular.ttf");


    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.course_curriculum_fragment, container, false);

        Objects.requireNonNull(App.getPreferences());
        // Stays null until this point, which is what keeps setUserVisibleHint from loading before
        // the views below are bound.
        preferences = PrefsManager.sharedPreferences;
        sectionListView = rootView.findViewById(R.id.section_listview);
        loadingProgress = rootView.findViewById(R.id.loading_progress);
        loadingProgress.setIndeterminateTintList(ColorStateList.valueOf(AppColors.primaryColor));
        emptyText = rootView.findViewById(R.id.empty_text);
        addAnnouncementView = rootView.findViewById(R.id.add_announcement);
        // Hidden until a load finds the current user owns the announcements.
        addAnnouncementView.setVisibility(View.GONE);

        toolbarProgress = rootView.findViewById(R.id.loading_progress);
        toolbarProgress.setIndeterminateTintList(ColorStateList.valueOf(AppColors.primaryColor));

        containerToolbar = rootView.findViewById(R.id.container_toolbar);


        emptyText.setTypeface(typeface);
        addAnnouncementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new full-screen translucent dialog and rebinds the fragment's
                // dialog fields to it.
                addDialog = new Dialog(requireActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                addDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                addDialog.setContentView(R.layout.add_announcement);
                dialogToolbar = addDialog.findViewById(R.id.container_toolbar);
                dialogActionBarLayout = addDialog.findViewById(R.id.action_bar_layout);
                dialogActionBarLayout.setBackgroundColor(AppColors.primaryColor);


                dialogActionBarText = addDialog.findViewById(R.id.actionbar_text);
                titleInput = addDialog.findViewById(R.id.dis_title);
                postButton = addDialog.findViewById(R.id.post_btn);
                ImageButton backButton = addDialog.findViewById(R.id.back_btn);
                postButton.setTypeface(typeface);
                dialogActionBarText.setTypeface(typeface);
                titleInput.setTypeface(typeface);

                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addDialog.dismiss();
                    }
                });

                postButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty title shows a snackbar in the dialog and keeps it open. Only
                        // length is checked, so "  " (length 2) is posted.
                        if(titleInput.getText().toString().length()==0){
                            AppUtils.showSnackbar(dialogToolbar,
                                    App.getApp().getResources().getString(R.string.pls_add_announcement));

                        }

                        else {

                            // Arguments are the action name, course id, stored user_id (empty
                            // string if none) and the typed text.
                            BaseRequestTask apiRequest = new ApiRequest("ADD_ANNOUNCEMENT", courseId, preferences.getString("user_id", ""), titleInput.getText().toString());
                            apiRequest.loadingListener = new AddAnnouncementProgressListener(CourseAnnouncementsFragment.this);
                            apiRequest.requestType = 1;
                            apiRequest.view = containerToolbar;
                            FragmentActivity activity = requireActivity();
                            App.getApp().getRequestQueue();
                            apiRequest.sendRequest(activity,
                                    new AnnouncementAddCallback(CourseAnnouncementsFragment.this, courseId));

                            // The dialog closes as soon as the request is queued, before any
                            // response arrives.
                            addDialog.dismiss();
                        }
                    }
                });
                // The keyboard stays hidden when the dialog opens.
                addDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                addDialog.show();

            }
        });
        // A page marked visible before this view existed loads now.
        setUserVisibleHint(getUserVisibleHint());
        return rootView;
    }

    /**
     * Fetches the announcements for the given course id, showing loadingProgress while the request
     * runs. On success it rebuilds the list and decides whether the add button appears.
     */
    public final void loadAnnouncements(final String id) {
        BaseRequestTask apiRequest = new ApiRequest("ANNOUNCEMENTS", id, preferences.getString("user_id", ""));
        apiRequest.loadingListener = new LoadingListener() {
            @Override
            public void show() {
                loadingProgress.setVisibility(View.VISIBLE);

            }

            @Override
            public void hide() {
                loadingProgress.setVisibility(View.GONE);
            }
        };
        apiRequest.requestType = 1;
        apiRequest.view = containerToolbar;
        FragmentActivity activity = requireActivity();
        App.getApp().getRequestQueue();
        apiRequest.sendRequest(activity,
                new ApiCallback() {
                    @Override
                    public void onError(VolleyError error) {
                        // On failure a retry message is shown, and the list and views are left
                        // unchanged.
                        AppUtils.showSnackbar(containerToolbar,
                                App.getApp().getResources().getString(R.string.pls_try));

                    }

                    @Override
                    public void onSuccess(String response) {
                        // The response can arrive after the fragment is detached. requireActivity
                        // and getResources would throw then, so the parse is skipped.
                        if (isAdded()) {
                            try {

                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                // Only a status of "true", in any letter case, updates the list.
                                // Any other status leaves everything as it was.
                                if (status.equalsIgnoreCase("true")) {
                                    announcements = new ArrayList<>();
                                    String result = object.getString("result");
                                    // The result field is read as text and parsed again as a JSON
                                    // array.
                                    JSONArray announcementArray = new JSONArray(result);
                                    announcements.clear();
                                    // An empty array shows the no_ann message. Otherwise the
                                    // message is hidden and cleared.
                                    if (announcementArray.length() == 0) {

                                        emptyText.setVisibility(View.VISIBLE);
                                        emptyText.setText(getResources().getString(R.string.no_ann));
                                    }
                                    else {
                                        emptyText.setVisibility(View.GONE);
                                        emptyText.setText("");
                                    }
                                    // Each item must have all six keys, with the date under
                                    // "data". A missing key throws, and the catch below ends
                                    // parsing, while the adapter already set keeps showing the
                                    // items parsed so far.
                                    for (int i = 0; i < announcementArray.length(); i++) {
                                        JSONObject item = announcementArray.getJSONObject(i);
                                        String userName = item.getString("user_name");
                                        String userImage = item.getString("user_image");
                                        String description = item.getString("description");
                                        isOwner = item.getString("is_owner");
                                        String date = item.getString("data");
                                        String announcementId=item.getString("announcement_id");
                                        announcements.add(new Announcement(userName, userImage, description, isOwner, date,announcementId));
                                        // The adapter is rebuilt and set on every pass, so after
                                        // the loop the list view shows an adapter over the full
                                        // list.
                                        adapter = new AnnouncementAdapter(requireActivity(), announcements);
                                        sectionListView.setAdapter(adapter);
                                    }
                                    // Visibility follows the last item only. For example, items
                                    // with is_owner "0" and then "1" show the add button. An empty
                                    // array leaves it as it was.
                                    if(announcementArray.length()!=0){
                                        if (isOwner.equalsIgnoreCase("1"))
                                        {
                                            addAnnouncementView.setVisibility(View.VISIBLE);
                                        }

                                else {
                                            addAnnouncementView.setVisibility(View.GONE);
                                        }
                                    }

                                }
                            } catch (JSONException e) {
                                // Parse errors are only logged, and the screen keeps its last
                                // state.
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);

        // Load the announcements only the first time the page becomes visible, once onCreateView
        // has set the preferences and views the load uses
        if (visible && !announcementsLoaded && preferences != null) {
            loadAnnouncements(courseId);

            announcementsLoaded = true;
        }
    }

    /**
     * Draws announcement rows with the view-holder pattern over the list passed in, which is the
     * fragment's announcements list.
     */
    public final class AnnouncementAdapter extends BaseAdapter{

        public LayoutInflater inflater;
        public ArrayList<Announcement> items;
        /**
         * Holds the holder of the row bound most recently. It is reassigned on every getView call.
         */
        public ViewHolder holder;


        public AnnouncementAdapter(Context context,
                                   ArrayList<Announcement> items){
            inflater = LayoutInflater.from(context);
            this.items = items;
        }
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // New rows inflate and style their views once. Recycled rows take their holder back
            // from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.enrolled_course_discussion_item, parent, false);
                holder = new ViewHolder();
                holder.userNameView = convertView.findViewById(R.id.username);
                holder.dateTimeView = convertView.findViewById(R.id.date_time);
                holder.titleView = convertView.findViewById(R.id.discussion_title);
                holder.contentView = convertView.findViewById(R.id.discussion_content);
                holder.replyView = convertView.findViewById(R.id.reply);
                holder.profileImageView = convertView.findViewById(R.id.profile_img);
                holder.deleteButton=convertView.findViewById(R.id.delete);
                holder.editButton=convertView.findViewById(R.id.edit);

                holder.userNameView.setTypeface(typeface, Typeface.BOLD);
                holder.dateTimeView.setTypeface(typeface);
                holder.titleView.setTypeface(typeface, Typeface.BOLD);
                holder.titleView.setBackgroundColor(AppColors.primaryColor);
                holder.contentView.setTypeface(typeface);
                holder.replyView.setTypeface(typeface, Typeface.BOLD);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Shows the author name in bold black, followed by the localized "posted an
            // announcement" text.
            String disString = "<font color='#000000'><b>"
                    + items.get(position).userName
                    +"</b></font> "+ getResources().getString(R.string.posted_an_ann);
            holder.userNameView.setText(Html.fromHtml(disString));
            holder.dateTimeView.setText(items.get(position).date);
            // The shared row layout's title and reply views are not used for announcements.
            holder.titleView.setVisibility(View.GONE);
            holder.contentView.setText(items.get(position).description);
            holder.replyView.setVisibility(View.GONE);
            // A non-empty image URL loads as a circle, using the default user image as placeholder
            // and on error.
            if(items.get(position).userImage.length()!=0) {
                RequestCreator req = App.getImageLoader().load(items.get(position).userImage);
                req.transform(new CircleTransformation());
                req.noFade();
                req.placeholder(R.drawable.defaul_user_img);
                req.error(R.drawable.defaul_user_img);
                req.into(holder.profileImageView, null);

            } else {
                // A recycled row drops the previous author's picture, as a new row has none.
                App.getImageLoader().cancelRequest(holder.profileImageView);
                holder.profileImageView.setImageDrawable(null);
            }

            // A new listener is made on every bind, so it carries the row's current position.
            holder.editButton.setOnClickListener(new EditAnnouncementClickListener(AnnouncementAdapter.this, position));


            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends DEL_ANNOUNCEMENT with the announcement id and user id. It then removes
                    // the row right away without waiting for the response, and refreshing the list
                    // rebinds the rows so their listeners take the shifted positions.
                    CourseAnnouncementsFragment fragment = getFragment();
                    String announcementId = items.get(position).announcementId;
                    BaseRequestTask apiRequest = new ApiRequest("DEL_ANNOUNCEMENT", announcementId, fragment.preferences.getString("user_id", ""));
                    apiRequest.loadingListener = new DeleteAnnouncementProgressListener(fragment);
                    apiRequest.requestType = 1;
                    apiRequest.view = fragment.containerToolbar;
                    FragmentActivity activity = fragment.requireActivity();
                    App.getApp().getRequestQueue();
                    apiRequest.sendRequest(activity, new DeleteResponseCallback(fragment));
                    items.remove(position);
                    // This is the fragment's adapter, the one the list view currently shows.
                    adapter.notifyDataSetChanged();
                }
            });
            // Only an is_owner value of "1" shows edit and delete. INVISIBLE keeps the buttons'
            // space so rows line up.
            if(items.get(position).isOwner.equalsIgnoreCase("1"))
            {
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.editButton.setVisibility(View.VISIBLE);
            }
            else {
                holder.deleteButton.setVisibility(View.INVISIBLE);
                holder.editButton.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        /**
         * Caches the row's views and is stored as the row's tag, so they are looked up only once.
         */
        public final class ViewHolder{
            public TextView userNameView;
            public TextView dateTimeView;
            public TextView titleView;
            public TextView contentView;
            public TextView replyView;
            public ImageView profileImageView;
            public ImageView deleteButton;
            public ImageView editButton;
        }


        /**
         * Gives the listener classes outside this file access to the enclosing fragment's fields.
         */
        final CourseAnnouncementsFragment getFragment() {
            return CourseAnnouncementsFragment.this;
        }
    }
}
