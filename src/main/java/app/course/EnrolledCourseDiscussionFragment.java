/*
 * Shows one course's discussion threads in a list and lets the signed-in user search, add, edit
 * and delete discussions, and read, add, edit and delete replies. Each server call builds an
 * ApiRequest from an action name and its arguments. It attaches a LoadingListener that toggles a
 * progress bar and sends the request with a callback. The callbacks written here parse a JSON body
 * and act only when its "status" field reads "true". loadDiscussions fills the static discussions
 * list and the lectures list, then builds the two shared adapters that the edit, delete and reply
 * handlers later notify. All three row adapters write the reply dialog's views into fragment
 * fields, which loadReplies, addReply and RepliesAdapter then read, so a reply dialog must have
 * been opened before those run.
 */
package app.course;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.ApiCallback;
import api.ApiRequest;
import api.BaseRequestTask;
import api.LoadingListener;
import app.expert.ui.AppColors;
import app.expert.ui.AppUtils;
import app.expert.ui.CircleTransformation;
import app.expert.ui.NetworkReceiver;
import app.expert.ui.PrefsManager;
import com.squareup.picasso.RequestCreator;
import measurement.EmptyResponseCallback;
import model.DiscussionItem;
import model.ReplyItem;
import com.android.volley.VolleyError;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.activity.EnrolledCourseDetailActivity;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Objects;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A ListFragment whose list shows one course's discussions. It fetches them the first time
 * setUserVisibleHint reports it visible, not when the view is created.
 */
public class EnrolledCourseDiscussionFragment extends ListFragment {
    /**
     * Read from the "course_id" argument in onCreate and sent with the discussion, search, reply
     * and edit requests. The delete request is the exception, since it sends only a type, the user
     * and an id.
     */
    public String courseId;
    /**
     * Static, so it is shared across instances of this fragment. Each successful loadDiscussions
     * replaces it, and the edit, delete and reply handlers notify it after changing the list data.
     */
    public static DiscussionAdapter discussionAdapter;
    /**
     * The adapter the search dialog shows when the query is empty. Like discussionAdapter, it is
     * built over the static discussions list, so a change made through either one shows in both
     * once both are notified.
     */
    public static FilteredDiscussionAdapter filteredAdapter;

    /**
     * Static list behind discussionAdapter and filteredAdapter. loadDiscussions clears it and
     * refills it in place rather than assigning a new list, so adapters built earlier still point
     * at the current rows.
     */
    public static ArrayList<DiscussionItem> discussions = new ArrayList<>();
    /**
     * Replaced with a new empty list each time a search is submitted, before the search request is
     * sent.
     */
    public static ArrayList<DiscussionItem> searchResults;
    /**
     * Replies of the discussion whose reply dialog was opened last. Each loadReplies call assigns
     * a fresh list, and addReply appends to whichever list is current when its response arrives.
     */
    public ArrayList<ReplyItem> replies;
    /**
     * Choices for the add dialog's lecture spinner. After a successful load, index 0 holds a
     * placeholder carrying the select-lecture text, and each entry after it is one lecture from
     * the response, in response order.
     */
    public ArrayList<DiscussionItem> lectures = new ArrayList<>();

    /**
     * Views of the main layout. typeface is the font applied to every text view this fragment
     * builds, in rows and dialogs alike.
     */
    public TextView emptyText; public MaterialProgressBar loadingProgress; public Typeface typeface;

    public FloatingActionButton addDiscussionFab; public RelativeLayout rootLayout; public FloatingActionsMenu actionsMenu; public FloatingActionButton addDiscussionButton; public FloatingActionButton searchButton;
    /**
     * Views of the search dialog, reassigned each time the search button builds a new dialog.
     * actionBarLayout is also reassigned by the add, edit and reply dialogs, so it refers to
     * whichever of them was built last.
     */
    public Dialog searchDialog; public ListView discussionListView; public RelativeLayout actionBarLayout; public TextView noResultsText; public MaterialProgressBar searchProgress;
    /**
     * Views of the add-discussion dialog, except repliesProgress and actionBarText. The reply
     * dialog also assigns those two, so they point at the dialog opened most recently.
     */
    public Dialog addDialog; public RelativeLayout toolbarContainer; public Spinner lectureSpinner; public MaterialProgressBar repliesProgress; public EditText titleEdit; public EditText contentEdit; public Button postButton; public TextView actionBarText;
    /**
     * Views of the reply dialog, written by whichever row adapter opened it. RepliesAdapter,
     * loadReplies and addReply read them, so they always refer to the newest reply dialog.
     */
    public Dialog replyDialog; public EditText replyEdit; public ListView repliesList; public TextView replyButton; public Button editReplyButton; public RelativeLayout replyRootLayout;
    /**
     * prefs supplies the signed-in "user_id". It is sent with most requests and compared against
     * each row's owner to decide whether the edit and delete buttons appear.
     */
    public RepliesAdapter repliesAdapter; public SharedPreferences prefs;

    public SwipeRefreshLayout swipeRefresh;
    /**
     * Written by the spinner's selection listener from the chosen lectures entry. The post button
     * refuses a null or empty selectedLectureId, and the other two values are passed on to
     * DiscussionAddCallback.
     */
    public String selectedLectureId; public String selectedLectureName; public String selectedLectureOrder;

    public EnrolledCourseDetailActivity activity;
    /**
     * Makes setUserVisibleHint load only once per instance. Later reloads come from the swipe
     * refresh and from closing the search dialog.
     */
    public boolean loaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments().getInt("position");
        // getArguments() must return a bundle by now or this line throws. A bundle without
        // "course_id" leaves courseId null, and that null is then sent in every request.
        courseId = getArguments().getString("course_id");
        // The font is loaded from the app's assets once per fragment and reused for every view,
        // instead of being read from the assets per row.
        typeface = Typeface.createFromAsset(this.requireActivity().getAssets(),
                "OpenSans-Regular.ttf");
        Objects.requireNonNull(App.getInstance());
        // prefs comes from a static field of PrefsManager, so that field must already be set. The
        // requireNonNull call just above throws at once if the App instance is missing.
        prefs = PrefsManager.preferences;
    }

    /**
     * This builds the screen and wires the search, add and refresh actions. The list itself is
     * loaded from setUserVisibleHint, not here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, since the fragment system attaches the returned view
        // itself.
        View rootView = inflater.inflate(R.layout.enrolled_course_discussion, container, false);
        addDiscussionFab = rootView.findViewById(R.id.add_discussion);
        addDiscussionFab.setColorNormal(AppColors.secondary);
        addDiscussionFab.setColorPressed(AppColors.primaryDark);
        TextView viewAll = rootView.findViewById(R.id.view_all);
        loadingProgress = rootView.findViewById(R.id.loading_progress);
        loadingProgress.setIndeterminateTintList(ColorStateList.valueOf(AppColors.primary));

        addDiscussionButton = rootView.findViewById(R.id.addDiscussion);
        searchButton = rootView.findViewById(R.id.searchDiscussion);

        actionsMenu = rootView.findViewById(R.id.right_labels);
        // Both callbacks are empty, so expanding and collapsing the menu only does what the menu
        // widget does on its own.
        actionsMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
            }

            @Override
            public void onMenuCollapsed() {
            }
        });
        addDiscussionButton.setColorNormal(AppColors.accent);
        addDiscussionButton.setColorPressed(AppColors.accent);
        searchButton.setColorNormal(AppColors.accent);
        searchButton.setColorPressed(AppColors.accent);

        emptyText = rootView.findViewById(R.id.empty_text);
        rootLayout = rootView.findViewById(R.id.root_layout);
        emptyText.setTypeface(typeface);
        swipeRefresh = rootView.findViewById(R.id.swiperefresh);
        // A ListFragment with a custom layout needs a ListView with the id android.R.id.list. The
        // same view is also stored in a static field of EnrolledCourseDetailActivity so code there
        // can reach it.
        EnrolledCourseDetailActivity.discussionList = rootView.findViewById(android.R.id.list);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary);



        // Each tap builds a new full-screen search dialog and rebinds discussionListView,
        // noResultsText and searchProgress to it; an earlier dialog is not reused.
        searchButton.setOnClickListener(view -> {
            actionsMenu.collapseImmediately();

            searchDialog = new Dialog(requireActivity(), R.style.MyMaterialTheme);
            searchDialog.setContentView(R.layout.view_all_discussion_dialog);
            Window window = searchDialog.getWindow();
            window.getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            // The keyboard is kept hidden when the dialog first opens, even though the search
            // field starts expanded.
            window.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
            );
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT
                    , WindowManager.LayoutParams.MATCH_PARENT);
            discussionListView = searchDialog.findViewById(R.id.dis_listview);
            actionBarLayout = searchDialog.findViewById(R.id.action_bar_layout);
            noResultsText = searchDialog.findViewById(R.id.no_results_text);
            actionBarLayout.setBackgroundColor(AppColors.primary);

            ImageButton backButton = searchDialog.findViewById(R.id.back_btn);
            SearchView searchView = searchDialog.findViewById(R.id.search_txt);
            searchProgress = searchDialog.findViewById(R.id.loading_progress);
            searchProgress.setIndeterminateTintList(ColorStateList.valueOf(AppColors.primary));

            searchView.setSubmitButtonEnabled(true);
            // Opens the SearchView's text field at once instead of showing only its search icon.
            searchView.onActionViewExpanded();
            // The platform's internal search_plate and submit_area views are found by resource
            // name. The null checks skip the grey background whenever a lookup finds no view.
            int searchPlateId = searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
            View searchPlate = searchView.findViewById(searchPlateId);
            if (searchPlate!=null) {
                searchPlate.setBackgroundColor(Color.parseColor("#c8c8c8"));
            }
            int submitAreaId = searchView.getContext().getResources().getIdentifier("android:id/submit_area", null, null);
            View submitArea = searchView.findViewById(submitAreaId);
            if (submitArea!=null) {
                submitArea.setBackgroundColor(Color.parseColor("#c8c8c8"));
            }

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // requireActivity throws if the fragment has been detached, so nothing below
                    // runs without an activity.
                    requireActivity();
                    InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    try {
                        // Hides the keyboard after submitting. A failure here is only logged, so
                        // the search request below still goes out.
                        imm.hideSoftInputFromWindow(searchView.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    searchResults = new ArrayList<>();
                    // SEARCH_DISCUSSIONS sends the course, the stored user id (empty string if
                    // absent) and the raw query text. The progress listener and the callback both
                    // receive this fragment, so they can reach its fields.
                    BaseRequestTask request = new ApiRequest("SEARCH_DISCUSSIONS",courseId,prefs.getString("user_id",""),query);
                    request.requestType = 1;
                    request.loadingListener = new DiscussionSearchProgressListener(EnrolledCourseDiscussionFragment.this);
                    request.view = rootLayout;
                    App.getApp().getRequestQueue();
                    request.sendRequest(requireActivity(), new DiscussionSearchCallback(EnrolledCourseDiscussionFragment.this));
                    // Returning false leaves the SearchView's own submit handling in place after
                    // the request is sent.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Only an emptied query is handled here. The list returns to all discussions
                    // through a new FilteredDiscussionAdapter and the no-results text is hidden.
                    // Typing other text changes nothing until the query is submitted.
                    if(searchView.getQuery().length()==0){
                        discussionListView.setVisibility(View.VISIBLE);
                        noResultsText.setVisibility(View.GONE);
                        filteredAdapter = new FilteredDiscussionAdapter(requireActivity(),discussions);
                        discussionListView.setAdapter(filteredAdapter);

                    }
                    return false;
                }
            });
            // Leaving by the back button and leaving by cancel do the same thing: reload with
            // refreshing false, so the main progress bar is used, then dismiss the dialog.
            backButton.setOnClickListener(button -> {
                loadDiscussions(courseId,false);
                searchDialog.dismiss();
            });
            searchDialog.setOnCancelListener(dialog -> {
                loadDiscussions(courseId,false);
                searchDialog.dismiss();

            });
            // A reopened dialog starts from the filteredAdapter built by the last successful load.
            // While that static field is still null, the list is left without an adapter.
            if(filteredAdapter!=null){
                discussionListView.setAdapter(filteredAdapter);
            }

            searchDialog.show();
        });

        // post queues the work on the view's message queue, so the indicator is set and the reload
        // starts after the refresh callback itself returns.
        swipeRefresh.setOnRefreshListener(() -> swipeRefresh.post(() -> {
                    swipeRefresh.setRefreshing(true);
                    swipeRefresh.setRefreshing(true);
                    // With refreshing set to true, loadDiscussions keeps the main progress bar
                    // hidden, so only the swipe indicator shows.
                    loadDiscussions(courseId , true);
                    // Offline no request goes out, so no handler would stop the indicator.
                    if (!NetworkReceiver.isConnected()) swipeRefresh.setRefreshing(false);
                }
        ));
        addDiscussionButton.setOnClickListener(view -> {
            actionsMenu.collapse();

            // A translucent fullscreen dialog, sized to match the parent on both axes just below.
            addDialog = new Dialog(requireActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            Window window = addDialog.getWindow();
            window.getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            addDialog.setContentView(R.layout.add_discussion);
            toolbarContainer = addDialog.findViewById(R.id.container_toolbar);
            actionBarText = addDialog.findViewById(R.id.actionbar_text);
            actionBarLayout = addDialog.findViewById(R.id.action_bar_layout);
            actionBarLayout.setBackgroundColor(AppColors.primary);
            titleEdit = addDialog.findViewById(R.id.dis_title);
            contentEdit = addDialog.findViewById(R.id.dis_content);
            postButton = addDialog.findViewById(R.id.post_btn);
            postButton.setBackgroundColor(AppColors.accent);
            lectureSpinner = addDialog.findViewById(R.id.lectures);
            ImageView backButton = addDialog.findViewById(R.id.back_btn);

            titleEdit.setTypeface(typeface);
            contentEdit.setTypeface(typeface);
            postButton.setTypeface(typeface);
            actionBarText.setTypeface(typeface);



            backButton.setOnClickListener(button -> addDialog.dismiss());
            // lectures is filled only by a successful loadDiscussions. The post button's click
            // handler is attached in LectureSpinnerAdapter.getView, so it exists only after the
            // spinner has an adapter and has drawn a row.
            if(lectures.size()!=0){
                LectureSpinnerAdapter lectureSpinnerAdapter = new LectureSpinnerAdapter(requireActivity());
                lectureSpinner.setAdapter(lectureSpinnerAdapter);
            }else{
                lectureSpinner.setPrompt("Lectures");
            }

            // Keeps the keyboard hidden when the add dialog opens, even though it holds two text
            // fields.
            addDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            addDialog.show();

        });
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first true hint loads discussions and sets loaded. Later hints, visible or not, do
        // nothing for the rest of this instance's life.
        if (isVisibleToUser && !loaded) {
            loadDiscussions(courseId , false);
            loaded = true;

        }
    }


    /** Loads the course discussions and its lectures; the progress bar stays hidden while refreshing. */
    public final void loadDiscussions(final String course_id , boolean refreshing){
        // VIEW_DISCUSSIONS returns both lists in one response: the discussions as a JSON array
        // string under "result" and the lectures as an array under "lecture".
        BaseRequestTask request = new ApiRequest("VIEW_DISCUSSIONS",course_id,prefs.getString("user_id", ""));
        request.loadingListener = new LoadingListener() {
            @Override
            public void show() {
                // The listener captures the refreshing argument, so each request keeps its own
                // choice of progress display.
                if(refreshing){
                    loadingProgress.setVisibility(View.GONE);
                }else{
                    loadingProgress.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void hide() {
                loadingProgress.setVisibility(View.GONE);
            }
        };
        request.requestType = 1;
        request.view = rootLayout;
        App.getApp().getRequestQueue();
        request.sendRequest(requireActivity(), new ApiCallback() {
            // This callback receives a VolleyError, stops the refresh indicator and shows the retry
            // message. Parsing happens in the other callback.
            @Override
            public void onError(VolleyError error) {
                swipeRefresh.setRefreshing(false);
                AppUtils.showSnackbar(rootLayout, App.getApp().getResources().getString(R.string.pls_try));
            }

            @Override
            public void onSuccess(String response) {
                // When isAdded() is false, nothing changes, not even the refresh indicator.
                if (isAdded()){
                    JSONObject jsonObject = null;
                    // The indicator stops as soon as any response is handled while the fragment is
                    // attached, before parsing. A false status or a malformed body still ends the
                    // refresh.
                    swipeRefresh.setRefreshing(false);
                    try {
                        jsonObject = new JSONObject(response);
                        // The status is compared ignoring case, so "TRUE" is accepted too. Any
                        // other value leaves both lists and all adapters untouched.
                        if(jsonObject.getString("status").equalsIgnoreCase("true")){
                            // result is read as a string and parsed as an array on the next lines.
                            // getString also turns a nested array into its text, so either form of
                            // the field parses.
                            String result = jsonObject.getString("result");
                            // A missing "lecture" key throws here, before the discussions list is
                            // cleared, so the rows already shown stay in place.
                            JSONArray lectureArray = jsonObject.getJSONArray("lecture");
                            JSONArray discussionArray = new JSONArray(result);
                            // The list is cleared only once the body has parsed with a true
                            // status, so a malformed body or a false status keeps the rows shown.
                            discussions.clear();

                            JSONObject obj;
                            // The empty-state text follows the length of the response array, not
                            // the list, so it is set before any rows are added.
                            if(discussionArray.length()==0){
                                emptyText.setVisibility(View.VISIBLE);
                            }else{
                                emptyText.setVisibility(View.GONE);
                            }
                            // Every row must carry all the keys read below. A missing key throws
                            // JSONException partway through, keeping the rows already added and
                            // dropping the rest along with the lecture rebuild.
                            for (int i=0;i<discussionArray.length();i++){
                                obj=discussionArray.getJSONObject(i);
                                String user_id=obj.getString("user_id");
                                String user_name=obj.getString("user_name");
                                String user_img=obj.getString("user_image");
                                String discussion_id=obj.getString("discussion_id");
                                String discussion_title=obj.getString("discussion_title");
                                String discussion_cmt=obj.getString("discussion_cmt");
                                String added_date=obj.getString("added_date");
                                String reply_count=obj.getString("reply_count");
                                // The value is not kept, but the key must still be present,
                                // because getString throws if it is absent.
                                obj.getString("lecture_number");
                                // lecture_order is what the row shows after the "posted in" text.
                                String lecture_order = obj.getString("lecture_order");
                                discussions.add(new DiscussionItem(user_id,user_name,user_img,discussion_id,discussion_title,discussion_cmt,added_date,reply_count,lecture_order));



                            }
                            // lectures is rebuilt from scratch with the placeholder first, so
                            // spinner position i always matches lectures index i.
                            lectures.clear();
                            // The placeholder uses the same argument order as the lecture entries
                            // below, with empty first and last arguments. If the fields map the
                            // same way, picking it leaves selectedLectureId empty, and the post
                            // check then refuses it.
                            lectures.add(new DiscussionItem("",getResources().getString(R.string.sel_lec),""));
                            for(int i=0;i<lectureArray.length() ;i++){
                                obj=lectureArray.getJSONObject(i);
                                String lecture_id = obj.getString("lecture_id");
                                String lecture_name = obj.getString("lecture_name");
                                String lecture_order = obj.getString("lecture_order");
                                lectures.add(new DiscussionItem(lecture_id,lecture_name,lecture_order));
                            }

                            requireActivity();
                            // Both adapters are rebuilt on every success, and both wrap the static
                            // discussions list. Only discussionAdapter becomes this ListFragment's
                            // adapter; filteredAdapter waits for the search dialog.
                            discussionAdapter = new DiscussionAdapter(requireActivity(),discussions);
                            filteredAdapter = new FilteredDiscussionAdapter(requireActivity(),discussions);
                            setListAdapter(discussionAdapter);
                            // Posts made from the quiz screen are shown through it.
                            EnrolledCourseDetailActivity.discussionAdapter = discussionAdapter;
                        }

                    } catch (JSONException e) {
                        // A failure here is only logged, so the list keeps whatever was parsed
                        // before the bad row.
                        e.printStackTrace();
                        // A row that fails to parse leaves the list part-filled, so the list is told.
                        if (getListAdapter() != null) ((BaseAdapter) getListAdapter()).notifyDataSetChanged();
                    }}

            }
        });

    }
    /**
     * Adapter for the main list. Each row shows the author, lecture order, date, title, content
     * and reply count, and offers the owner edit and delete. Tapping the reply count opens the
     * replies dialog.
     */
    public final class DiscussionAdapter extends BaseAdapter {

        /**
         * Reassigned on every getView call, so it only means the holder of the row being bound
         * inside that call.
         */
        public DiscussionHolder holder;
        /**
         * Holds the list it was given, not a copy. loadDiscussions passes the static discussions
         * list, so a removal made here also changes what filteredAdapter shows.
         */
        public ArrayList<DiscussionItem> items;
        public LayoutInflater inflater;

        public DiscussionAdapter(Context context, ArrayList<DiscussionItem> items) {
            inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids shift whenever a row is removed.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row already carries its holder as its tag. Only a new row is inflated and
            // has its views looked up and its fonts and colours set once.
            if (view == null) {
                view = inflater.inflate(R.layout.enrolled_course_discussion_item, viewGroup, false);
                holder = new DiscussionHolder();
                holder.username = view.findViewById(R.id.username);
                holder.dateTime = view.findViewById(R.id.date_time);
                holder.discussionTitle = view.findViewById(R.id.discussion_title);
                holder.discussionContent = view.findViewById(R.id.discussion_content);
                holder.replyCount = view.findViewById(R.id.reply);
                holder.replyCount.setTextColor(AppColors.accent);
                holder.profileImage = view.findViewById(R.id.profile_img);
                holder.deleteButton = view.findViewById(R.id.delete);
                holder.editButton = view.findViewById(R.id.edit);

                holder.username.setTypeface(typeface,Typeface.BOLD);
                holder.dateTime.setTypeface(typeface);
                holder.discussionTitle.setTypeface(typeface,Typeface.BOLD);
                holder.discussionContent.setTypeface(typeface);
                holder.replyCount.setTypeface(typeface,Typeface.BOLD);
                holder.discussionTitle.setTextColor(AppColors.primary);

                view.setTag(holder);
            } else {
                holder = (DiscussionHolder) view.getTag();
            }
            // Builds the markup "name posted in order", with the name bold in the primary colour
            // and the order bold in black. For name "Sam" and order "3" it yields the name inside
            // a coloured bold font tag, the posted_in text, then "3" inside a black bold tag.
            String postedInHtml = "<font color='"+AppColors.primaryColor+"'><b>" + items.get(i).userName +"</b></font>  "+getResources().getString(R.string.posted_in) + "  "+"<font color='#000000'><b>"+items.get(i).lectureOrder+"</b></font>";

            holder.username.setText(Html.fromHtml(postedInHtml));
            holder.dateTime.setText(items.get(i).addedDate);
            holder.discussionTitle.setText(items.get(i).title);
            holder.discussionContent.setText(items.get(i).content);
            // replyCount is already a string, so a count of "4" and a replies text of "replies"
            // display as "4 replies".
            holder.replyCount.setText(String.valueOf(items.get(i).replyCount) + " "+getResources().getString(R.string.replies));
            // Only a non-empty image URL is requested. The image loader shows the default avatar
            // while loading and on error, crops to a circle and fits the image to the ImageView's
            // size.
            if (items.get(i).userImage.length() != 0) {
                RequestCreator request = App.getImageLoader().load(items.get(i).userImage);
                request.placeholder(R.drawable.defaul_user_img);
                request.transform(new CircleTransformation());
                request.fit();
                request.placeholder(R.drawable.defaul_user_img);
                request.error(R.drawable.defaul_user_img);
                request.into(holder.profileImage, null);
            }
            // Opens a full-screen edit dialog filled with the row's title and content. The lambda
            // captures i from this getView call, so it edits whatever item is at that index when
            // the edit is saved.
            holder.editButton.setOnClickListener(v -> {
                final Dialog dialog = new Dialog(requireActivity(), R.style.MyMaterialTheme);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Window window = dialog.getWindow();
                window.getAttributes().windowAnimations = R.style.PauseDialogAnimation;
                // Only this adapter's edit dialog tints the status bar; the same dialog built by
                // the other two adapters does not.
                window.setStatusBarColor(AppColors.primaryDark);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT
                        , WindowManager.LayoutParams.MATCH_PARENT);
                dialog.setContentView(R.layout.edit_discussion_dialog);

                //Intializating the views in the dialog
                EditText disTitle = dialog.findViewById(R.id.discussion_title);
                EditText disContent = dialog.findViewById(R.id.discussion_content);

                TextView titleTxt = dialog.findViewById(R.id.dis_title_txt);
                TextView disContentTxt = dialog.findViewById(R.id.dis_content_txt);
                TextView actionbarText = dialog.findViewById(R.id.actionbar_text);

                Button postBtn = dialog.findViewById(R.id.post_discussion);
                ImageButton backButton = dialog.findViewById(R.id.back_btn);
                actionBarLayout = dialog.findViewById(R.id.action_bar_layout);
                actionBarLayout.setBackgroundColor(AppColors.primary);
                disTitle.setTypeface(typeface);
                disContent.setTypeface(typeface);
                titleTxt.setTypeface(typeface);
                actionbarText.setTypeface(typeface);
                disContentTxt.setTypeface(typeface);
                postBtn.setTypeface(typeface);

                disTitle.setText(items.get(i).title);
                disContent.setText(items.get(i).content);
                backButton.setOnClickListener(button -> dialog.dismiss());
                // The item is changed and both adapters are redrawn before the request is sent.
                // The list therefore shows the edit at once, and the response handler in
                // editDiscussion only reports the result.
                postBtn.setOnClickListener(button -> {
                    items.get(i).content = disContent.getText().toString();
                    items.get(i).title = disTitle.getText().toString();
                    discussionAdapter.notifyDataSetChanged();
                    filteredAdapter.notifyDataSetChanged();
                    dialog.dismiss();
                    editDiscussion(courseId,disTitle.getText().toString(),disContent.getText().toString(),items.get(i).discussionId);
                });


                dialog.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                );
                dialog.show();
            });
            // The delete request is sent, then the row is removed locally without waiting for the
            // response. Both adapters are notified because both wrap the same list.
            holder.deleteButton.setOnClickListener(v -> {
                deleteItem(items.get(i).discussionId, "discussion");
                items.remove(i);
                discussionAdapter.notifyDataSetChanged();
                filteredAdapter.notifyDataSetChanged();
            });
            // Edit and delete show only when the row's userId matches the stored "user_id",
            // ignoring case. INVISIBLE, rather than GONE, keeps their space in the row layout.
            if(items.get(i).userId.equalsIgnoreCase(prefs.getString("user_id", ""))) {
                holder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                holder.deleteButton.setVisibility(View.INVISIBLE);
            }

            if( items.get(i).userId.equalsIgnoreCase(prefs.getString("user_id", ""))) {
                holder.editButton.setVisibility(View.VISIBLE);
            } else {
                holder.editButton.setVisibility(View.INVISIBLE);
            }
            // Builds a new reply dialog on each tap and stores its views in the shared fragment
            // fields that loadReplies, addReply and RepliesAdapter read.
            holder.replyCount.setOnClickListener(v -> {
                replyDialog = new Dialog(requireActivity(), R.style.MyMaterialTheme);
                replyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Window window = replyDialog.getWindow();
                window.getAttributes().windowAnimations = R.style.PauseDialogAnimation;
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                replyDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                replyDialog.setContentView(R.layout.discussion_detail_dialog);
                replyEdit = replyDialog.findViewById(R.id.reply_edit_txt);
                repliesList = replyDialog.findViewById(R.id.replies_list);
                actionBarText = replyDialog.findViewById(R.id.actionbar_text);
                repliesProgress = replyDialog.findViewById(R.id.loading_progress);
                repliesProgress.setIndeterminateTintList(ColorStateList.valueOf(AppColors.primary));

                ImageButton backButton = replyDialog.findViewById(R.id.back_btn);

                replyRootLayout = replyDialog.findViewById(R.id.root);
                actionBarLayout = replyDialog.findViewById(R.id.action_bar_layout);
                actionBarLayout.setBackgroundColor(AppColors.primary);

                // The row index is passed as the discussion position. RepliesAdapter later uses it
                // to lower the reply count in the static discussions list when a reply is deleted.
                loadReplies(courseId,items.get(i).discussionId , i);
                replyButton = replyDialog.findViewById(R.id.reply_btn);
                replyButton.setBackgroundColor(AppColors.accent);
                editReplyButton = replyDialog.findViewById(R.id.edit_reply_btn);
                editReplyButton.setBackgroundColor(AppColors.accent);
                replyEdit.setTypeface(typeface);
                replyButton.setTypeface(typeface);
                editReplyButton.setTypeface(typeface);
                actionBarText.setTypeface(typeface);
                replyButton.setVisibility(View.VISIBLE);
                editReplyButton.setVisibility(View.INVISIBLE);
                replyButton.setOnClickListener(button -> {
                    // Acts as if the keyboard's done key had been pressed in the reply field. A
                    // failure of the keyboard toggle that follows is only logged.
                    replyEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
                    try {
                        ((InputMethodManager) App.getApp().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // An empty reply is refused with a snackbar inside the reply dialog, and
                    // nothing is sent.
                    if (replyEdit.getText().toString().length() == 0) {
                        AppUtils.showSnackbar(replyRootLayout, App.getApp().getResources().getString(R.string.short_discussions));
                        return;
                    }

                    addReply(courseId, items.get(i).discussionId, replyEdit.getText().toString());
                    // The count is raised locally right after the request is sent. It is stored as
                    // a string, so "4" becomes "5", and a count that is not an integer throws
                    // NumberFormatException here.
                    items.get(i).replyCount = String.valueOf(Integer.parseInt(items.get(i).replyCount) + 1);
                    replyEdit.setText("");
                    // The field is cleared for the next reply, and its hint is set again.
                    replyEdit.setHint("Type in your reply");
                });
                backButton.setOnClickListener(button -> replyDialog.dismiss());

                replyDialog.show();


            });


            return view;

        }

        public final class DiscussionHolder {
            public TextView username;
            public TextView dateTime;
            public TextView discussionTitle;
            public TextView discussionContent;
            public TextView replyCount;
            public ImageView profileImage;
            public ImageView deleteButton;
            public ImageView editButton;
        }
    }

    /**
     * Binds rows the same way as DiscussionAdapter over whatever list it is given. Its edit and
     * delete actions still notify the two static adapters, discussionAdapter and filteredAdapter.
     */
    public final class SearchResultsAdapter extends BaseAdapter {

        public SearchResultHolder holder;
        public ArrayList<DiscussionItem> items;
        public LayoutInflater inflater;

        public SearchResultsAdapter(Context context, ArrayList<DiscussionItem> items) {
            inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Follows the same view-holder pattern as DiscussionAdapter, and the row layout is the
         * same as well.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = inflater.inflate(R.layout.enrolled_course_discussion_item, viewGroup, false);
                holder = new SearchResultHolder();
                holder.username = view.findViewById(R.id.username);
                holder.dateTime = view.findViewById(R.id.date_time);
                holder.discussionTitle = view.findViewById(R.id.discussion_title);
                holder.discussionContent = view.findViewById(R.id.discussion_content);
                holder.replyCount = view.findViewById(R.id.reply);
                holder.replyCount.setTextColor(AppColors.accent);
                holder.profileImage = view.findViewById(R.id.profile_img);
                holder.deleteButton = view.findViewById(R.id.delete);
                holder.editButton = view.findViewById(R.id.edit);
                holder.username.setTypeface(typeface,Typeface.BOLD);
                holder.dateTime.setTypeface(typeface);
                holder.discussionTitle.setTypeface(typeface,Typeface.BOLD);
                holder.discussionContent.setTypeface(typeface);
                holder.replyCount.setTypeface(typeface,Typeface.BOLD);
                holder.discussionTitle.setTextColor(AppColors.primary);


                view.setTag(holder);
            } else {
                holder = (SearchResultHolder) view.getTag();
            }
            holder.dateTime.setText(items.get(i).addedDate);
            holder.discussionTitle.setText(items.get(i).title);
            holder.discussionContent.setText(items.get(i).content);
            holder.replyCount.setText(String.valueOf(items.get(i).replyCount) + " "+getResources().getString(R.string.replies));
            // Only a non-empty URL is loaded, with the default avatar as placeholder and error
            // image, fitted and cropped to a circle.
            if (items.get(i).userImage.length() != 0) {

                RequestCreator request = App.getImageLoader().load(items.get(i).userImage);
                request.placeholder(R.drawable.defaul_user_img);
                request.error(R.drawable.defaul_user_img);
                request.fit();
                request.transform(new CircleTransformation());
                request.into(holder.profileImage, null);

            }
            String postedInHtml = "<font color='"+AppColors.primaryColor+"'><b>" + items.get(i).userName +"</b></font>  "+getResources().getString(R.string.posted_in) + "  "+"<font color='#000000'><b>"+items.get(i).lectureOrder+"</b></font>";
            holder.username.setText(Html.fromHtml(postedInHtml));

            holder.editButton.setOnClickListener(v -> {
                final Dialog dialog = new Dialog(requireActivity(), R.style.MyMaterialTheme);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Window window = dialog.getWindow();
                window.getAttributes().windowAnimations = R.style.PauseDialogAnimation;
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT
                        , WindowManager.LayoutParams.MATCH_PARENT);
                dialog.setContentView(R.layout.edit_discussion_dialog);

                //Intializating the views in the dialog
                EditText disTitle = dialog.findViewById(R.id.discussion_title);
                EditText disContent = dialog.findViewById(R.id.discussion_content);

                TextView titleTxt = dialog.findViewById(R.id.dis_title_txt);
                TextView disContentTxt = dialog.findViewById(R.id.dis_content_txt);
                TextView actionbarText = dialog.findViewById(R.id.actionbar_text);

                Button postBtn = dialog.findViewById(R.id.post_discussion);
                ImageButton backButton = dialog.findViewById(R.id.back_btn);
                actionBarLayout = dialog.findViewById(R.id.action_bar_layout);
                actionBarLayout.setBackgroundColor(AppColors.primary);
                disTitle.setTypeface(typeface);
                disContent.setTypeface(typeface);
                titleTxt.setTypeface(typeface);
                actionbarText.setTypeface(typeface);
                disContentTxt.setTypeface(typeface);
                postBtn.setTypeface(typeface);

                disTitle.setText(items.get(i).title);
                // this.items is the same list as items here, since the lambda runs inside the
                // adapter.
                disContent.setText(this.items.get(i).content);
                backButton.setOnClickListener(button -> dialog.dismiss());
                // The item is updated and the adapters are redrawn before editDiscussion sends the
                // new title and content.
                postBtn.setOnClickListener(button -> {
                    items.get(i).content = disContent.getText().toString();
                    items.get(i).title = disTitle.getText().toString();
                    discussionAdapter.notifyDataSetChanged();
                    filteredAdapter.notifyDataSetChanged();
                    dialog.dismiss();
                    editDiscussion(courseId,disTitle.getText().toString(),disContent.getText().toString(),items.get(i).discussionId);
                });
                dialog.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                );
                dialog.show();
            });
            holder.deleteButton.setOnClickListener(v -> {
                // The removal changes this adapter's own list. The two static adapters, notified
                // next, show it only when items is the list they also wrap.
                deleteItem(items.get(i).discussionId, "discussion");
                items.remove(i);
                discussionAdapter.notifyDataSetChanged();
                filteredAdapter.notifyDataSetChanged();
            });
            // Owner check: the row's userId must match the stored "user_id", ignoring case, for
            // delete to show, and edit follows the same rule below.
            if(items.get(i).userId.equalsIgnoreCase(prefs.getString("user_id", ""))) {
                holder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                holder.deleteButton.setVisibility(View.INVISIBLE);
            }

            if( items.get(i).userId.equalsIgnoreCase(prefs.getString("user_id", ""))) {
                holder.editButton.setVisibility(View.VISIBLE);
            } else {
                holder.editButton.setVisibility(View.INVISIBLE);
            }
            // The reply dialog is built as in DiscussionAdapter, except that no window animation
            // is set, and it fills the same shared fragment fields.
            holder.replyCount.setOnClickListener(v -> {
                replyDialog = new Dialog(requireActivity(), R.style.MyMaterialTheme);
                replyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                replyDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                replyDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                replyDialog.setContentView(R.layout.discussion_detail_dialog);


                replyEdit = replyDialog.findViewById(R.id.reply_edit_txt);
                repliesList = replyDialog.findViewById(R.id.replies_list);
                actionBarText = replyDialog.findViewById(R.id.actionbar_text);
                repliesProgress = replyDialog.findViewById(R.id.loading_progress);
                repliesProgress.setIndeterminateTintList(ColorStateList.valueOf(AppColors.primary));

                ImageButton backButton = replyDialog.findViewById(R.id.back_btn);

                replyRootLayout = replyDialog.findViewById(R.id.root);
                actionBarLayout = replyDialog.findViewById(R.id.action_bar_layout);
                actionBarLayout.setBackgroundColor(AppColors.primary);

                // i is passed on as the discussion position, which later indexes the static
                // discussions list when a reply is deleted.
                loadReplies(courseId,items.get(i).discussionId , i);
                replyButton = replyDialog.findViewById(R.id.reply_btn);
                replyButton.setBackgroundColor(AppColors.accent);
                editReplyButton = replyDialog.findViewById(R.id.edit_reply_btn);
                editReplyButton.setBackgroundColor(AppColors.accent);
                replyEdit.setTypeface(typeface);
                replyButton.setTypeface(typeface);
                editReplyButton.setTypeface(typeface);
                actionBarText.setTypeface(typeface);
                replyButton.setVisibility(View.VISIBLE);
                editReplyButton.setVisibility(View.INVISIBLE);
                replyButton.setOnClickListener(button -> {
                    replyEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
                    try {
                        ((InputMethodManager) App.getApp().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (replyEdit.getText().toString().length() == 0) {
                        AppUtils.showSnackbar(replyRootLayout, App.getApp().getResources().getString(R.string.short_discussions));
                        return;
                    }

                    addReply(courseId, items.get(i).discussionId, replyEdit.getText().toString());
                    // The reply count string is raised by one locally, for example "0" to "1", and
                    // must parse as an integer.
                    items.get(i).replyCount = String.valueOf(Integer.parseInt(items.get(i).replyCount) + 1);
                    replyEdit.setText("");
                    replyEdit.setHint("Type in your reply");
                });
                backButton.setOnClickListener(button -> replyDialog.dismiss());

                replyDialog.show();
            });
            return view;
        }

        public final class SearchResultHolder {
            public TextView username;
            public TextView dateTime;
            public TextView discussionTitle;
            public TextView discussionContent;
            public TextView replyCount;
            public ImageView profileImage;
            public ImageView deleteButton;
            public ImageView editButton;
        }
    }

    /**
     * Adapter for the search dialog's list. loadDiscussions and an emptied query both build it
     * over the static discussions list.
     */
    public final class FilteredDiscussionAdapter extends BaseAdapter {

        public FilteredDiscussionHolder holder;
        public ArrayList<DiscussionItem> items;
        public LayoutInflater inflater;

        public FilteredDiscussionAdapter(Context context, ArrayList<DiscussionItem> items) {
            inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Uses the same row layout and view-holder pattern as DiscussionAdapter.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = inflater.inflate(R.layout.enrolled_course_discussion_item, viewGroup, false);
                holder = new FilteredDiscussionHolder();
                holder.username = view.findViewById(R.id.username);
                holder.dateTime = view.findViewById(R.id.date_time);
                holder.discussionTitle = view.findViewById(R.id.discussion_title);
                holder.discussionContent = view.findViewById(R.id.discussion_content);
                holder.replyCount = view.findViewById(R.id.reply);
                holder.replyCount.setTextColor(AppColors.accent);
                holder.profileImage = view.findViewById(R.id.profile_img);
                holder.deleteButton = view.findViewById(R.id.delete);
                holder.editButton = view.findViewById(R.id.edit);

                holder.username.setTypeface(typeface,Typeface.BOLD);
                holder.dateTime.setTypeface(typeface);
                holder.discussionTitle.setTypeface(typeface,Typeface.BOLD);
                holder.discussionContent.setTypeface(typeface);
                holder.replyCount.setTypeface(typeface,Typeface.BOLD);
                holder.discussionTitle.setTextColor(AppColors.primary);


                view.setTag(holder);
            } else {
                holder = (FilteredDiscussionHolder) view.getTag();
            }
            holder.dateTime.setText(items.get(i).addedDate);
            holder.discussionTitle.setText(items.get(i).title);
            holder.discussionContent.setText(items.get(i).content);
            holder.replyCount.setText(String.valueOf(items.get(i).replyCount) + " "+getResources().getString(R.string.replies));
            if (items.get(i).userImage.length() != 0) {
                RequestCreator request = App.getImageLoader().load(items.get(i).userImage);
                request.transform(new CircleTransformation());
                request.fit();
                request.placeholder(R.drawable.defaul_user_img);
                request.error(R.drawable.defaul_user_img);
                request.into(holder.profileImage, null);

            }
            // The same "name posted in order" markup as the other adapters, with the name in the
            // primary colour and the lecture order in black.
            String postedInHtml = "<font color='"+AppColors.primaryColor+"'><b>" + items.get(i).userName +"</b></font>  "+getResources().getString(R.string.posted_in) + "  "+"<font color='#000000'><b>"+items.get(i).lectureOrder+"</b></font>";


            holder.username.setText(Html.fromHtml(postedInHtml));

            holder.editButton.setOnClickListener(v -> {
                final Dialog dialog = new Dialog(requireActivity(), R.style.MyMaterialTheme);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Window window = dialog.getWindow();
                window.getAttributes().windowAnimations = R.style.PauseDialogAnimation;
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                dialog.setContentView(R.layout.edit_discussion_dialog);

                //Intializating the views in the dialog
                EditText disTitle = dialog.findViewById(R.id.discussion_title);
                EditText disContent = dialog.findViewById(R.id.discussion_content);

                TextView titleTxt = dialog.findViewById(R.id.dis_title_txt);
                TextView disContentTxt = dialog.findViewById(R.id.dis_content_txt);
                TextView actionbarText = dialog.findViewById(R.id.actionbar_text);

                Button postBtn = dialog.findViewById(R.id.post_discussion);
                ImageButton backButton = dialog.findViewById(R.id.back_btn);
                actionBarLayout = dialog.findViewById(R.id.action_bar_layout);
                actionBarLayout.setBackgroundColor(AppColors.primary);
                disTitle.setTypeface(typeface);
                disContent.setTypeface(typeface);
                titleTxt.setTypeface(typeface);
                actionbarText.setTypeface(typeface);
                disContentTxt.setTypeface(typeface);
                postBtn.setTypeface(typeface);

                disTitle.setText(items.get(i).title);
                disContent.setText(items.get(i).content);
                backButton.setOnClickListener(button -> dialog.dismiss());
                // The edit is applied to the local item and both adapters are redrawn before the
                // request is sent.
                postBtn.setOnClickListener(button -> {
                    items.get(i).content = disContent.getText().toString();
                    items.get(i).title = disTitle.getText().toString();
                    discussionAdapter.notifyDataSetChanged();
                    filteredAdapter.notifyDataSetChanged();
                    dialog.dismiss();
                    editDiscussion(courseId,disTitle.getText().toString(),disContent.getText().toString(),items.get(i).discussionId);
                });
                dialog.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                );
                dialog.show();
            });
            holder.deleteButton.setOnClickListener(v -> {
                deleteItem(items.get(i).discussionId, "discussion");
                // The row is removed from the list this adapter wraps right after the delete
                // request is sent, without waiting for the response.
                items.remove(i);
                discussionAdapter.notifyDataSetChanged();
                filteredAdapter.notifyDataSetChanged();
            });
            /**
             *if main user_id==the user_id who has added the main discussion then he can delete it completely
             * else invisible*/

            if(items.get(i).userId.equalsIgnoreCase(prefs.getString("user_id", ""))) {
                holder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                holder.deleteButton.setVisibility(View.INVISIBLE);
            }

            // Edit follows the same owner rule as delete: it shows only when userId matches the
            // stored "user_id", ignoring case.
            if( items.get(i).userId.equalsIgnoreCase(prefs.getString("user_id", ""))) {
                holder.editButton.setVisibility(View.VISIBLE);
            } else {
                holder.editButton.setVisibility(View.INVISIBLE);
            }
            holder.replyCount.setOnClickListener(v -> {
                replyDialog = new Dialog(requireActivity(), R.style.MyMaterialTheme);
                replyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                replyDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                replyDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                replyDialog.setContentView(R.layout.discussion_detail_dialog);


                replyEdit = replyDialog.findViewById(R.id.reply_edit_txt);
                repliesList = replyDialog.findViewById(R.id.replies_list);
                actionBarText = replyDialog.findViewById(R.id.actionbar_text);
                repliesProgress = replyDialog.findViewById(R.id.loading_progress);
                repliesProgress.setIndeterminateTintList(ColorStateList.valueOf(AppColors.primary));

                ImageButton backButton = replyDialog.findViewById(R.id.back_btn);

                replyRootLayout = replyDialog.findViewById(R.id.root);
                actionBarLayout = replyDialog.findViewById(R.id.action_bar_layout);
                actionBarLayout.setBackgroundColor(AppColors.primary);

                // The index passed here is a position in this adapter's list, and RepliesAdapter
                // applies it to the static discussions list.
                loadReplies(courseId,items.get(i).discussionId , i);
                replyButton = replyDialog.findViewById(R.id.reply_btn);
                editReplyButton = replyDialog.findViewById(R.id.edit_reply_btn);
                replyButton.setBackgroundColor(AppColors.accent);
                editReplyButton.setBackgroundColor(AppColors.accent);
                replyEdit.setTypeface(typeface);
                replyButton.setTypeface(typeface);
                editReplyButton.setTypeface(typeface);
                actionBarText.setTypeface(typeface);
                replyButton.setVisibility(View.VISIBLE);
                editReplyButton.setVisibility(View.INVISIBLE);
                replyButton.setOnClickListener(button -> {
                    replyEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
                    try {
                        ((InputMethodManager) App.getApp().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (replyEdit.getText().toString().length() == 0) {
                        AppUtils.showSnackbar(replyRootLayout, App.getApp().getResources().getString(R.string.short_discussions));
                        return;
                    }

                    addReply(courseId, items.get(i).discussionId, replyEdit.getText().toString());
                    // The string count goes up by one right away, for example "2" to "3", before
                    // the reply response arrives.
                    items.get(i).replyCount = String.valueOf(Integer.parseInt(items.get(i).replyCount) + 1);
                    replyEdit.setText("");
                    replyEdit.setHint("Type in your reply");
                });
                backButton.setOnClickListener(button -> replyDialog.dismiss());

                replyDialog.show();            });

            return view;
        }

        public final class FilteredDiscussionHolder {
            public TextView username;
            public TextView dateTime;
            public TextView discussionTitle;
            public TextView discussionContent;
            public TextView replyCount;
            public ImageView profileImage;
            public ImageView deleteButton;
            public ImageView editButton;
        }
    }

    /**
     * Spinner adapter that reads the fragment's lectures list directly, so it needs no list of its
     * own. Row 0 shows only the placeholder text, and every later row shows number:name.
     */
    public final class LectureSpinnerAdapter extends BaseAdapter {

        public LayoutInflater inflater;
        public LectureHolder holder;

        public LectureSpinnerAdapter(Context context){
            inflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return lectures.size();
        }

        @Override
        public Object getItem(int i) {
            return lectures.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if(view == null){
                view = inflater.inflate(R.layout.lecture_repeat_item,viewGroup,false);
                holder = new LectureHolder();
                holder.lectureName = view.findViewById(R.id.lecture_name);
                holder.lectureName.setTypeface(typeface);
                view.setTag(holder);
            }else {
                holder = (LectureHolder) view.getTag();
            }
            // Row 0 is the placeholder, so only its name is shown. A lecture whose lectureNumber
            // is "2" and lectureName is "Basics" shows as "2:Basics".
            if(i==0){
                holder.lectureName.setText(lectures.get(i).lectureName);
            }else{
                holder.lectureName.setText(lectures.get(i).lectureNumber+":"+lectures.get(i).lectureName);

            }
            // Both the selection listener and the post button handler are set again on every
            // getView call. Each call replaces the one before, so only one of each is active.
            lectureSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // This i is the selected spinner position, not getView's. It indexes lectures
                    // directly because the spinner's rows are the lectures entries.
                    selectedLectureId = lectures.get(i).lectureId;
                    selectedLectureName = lectures.get(i).lectureName;
                    selectedLectureOrder = lectures.get(i).lectureOrder;
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            postButton.setOnClickListener(v -> {
                // Title and content must be non-empty, and the selected lecture id must be neither
                // null nor empty. If any check fails, a snackbar shows at the toolbar and the
                // dialog stays open.
                if(titleEdit.getText().toString().length()==0 || contentEdit.getText().toString().length()==0|| selectedLectureId==null || TextUtils.isEmpty(selectedLectureId)){
                    AppUtils.showSnackbar(toolbarContainer,App.getApp().getResources().getString(R.string.err_pls_enter_all));
                }else{

                    String disTitle = titleEdit.getText().toString();
                    String disContent = contentEdit.getText().toString();
                    try {
                        // Title and content are URL-encoded as UTF-8 before sending, so "a b&c"
                        // becomes "a+b%26c". UTF-8 is always supported, so the empty catches never
                        // keep the raw text in practice.
                        disTitle = URLEncoder.encode(disTitle,"utf-8");
                    }catch (Exception e){

                    }
                    try {
                        disContent = URLEncoder.encode(disContent,"utf-8");
                    }catch (Exception e){

                    }
                    // ADD_DISCUSSION sends course, user id, encoded title, encoded content and the
                    // lecture id. The callback also receives the lecture name and order selected
                    // at the time of the tap.
                    BaseRequestTask request = new ApiRequest("ADD_DISCUSSION",courseId,prefs.getString("user_id", ""),disTitle,disContent,selectedLectureId);
                    request.requestType = 1;
                    request.loadingListener = new AddDiscussionProgressListener(EnrolledCourseDiscussionFragment.this);
                    request.view = rootLayout;
                    App.getApp().getRequestQueue();
                    request.sendRequest(requireActivity(), new DiscussionAddCallback(EnrolledCourseDiscussionFragment.this, selectedLectureName, selectedLectureOrder, courseId));

                    // The dialog closes as soon as the request is queued. The outcome is left to
                    // DiscussionAddCallback and AddDiscussionProgressListener.
                    addDialog.dismiss();
                }

            });


            return view;
        }

        public final class LectureHolder{
            public TextView lectureName;
        }
    }

    /**
     * This adapter shows the replies of one discussion. Its discussionPosition is that discussion's index in
     * the list that opened the dialog, used to lower the reply count on delete.
     */
    public final class RepliesAdapter extends BaseAdapter {
        public ArrayList<ReplyItem> replies;
        public LayoutInflater inflater;
        public ReplyHolder holder;
        public int discussionPosition;
        /**
         * Index of the reply picked with its edit button. The save handler writes the new text
         * into replies at this index.
         */
        public int selectedPosition;

        public RepliesAdapter(Context context, ArrayList<ReplyItem> replies, int discussionPosition) {
            inflater = LayoutInflater.from(context);
            this.replies = replies;
            this.discussionPosition = discussionPosition;
        }

        @Override
        public int getCount() {
            return replies.size();
        }

        @Override
        public Object getItem(int i) {
            return replies.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = inflater.inflate(R.layout.replies_repeat_item, viewGroup, false);
                holder = new ReplyHolder();
                holder.username = view.findViewById(R.id.username);
                holder.dateTime = view.findViewById(R.id.date_time);
                holder.reply = view.findViewById(R.id.reply);
                holder.profileImage = view.findViewById(R.id.profile_img);
                holder.deleteButton = view.findViewById(R.id.delete);
                holder.editButton = view.findViewById(R.id.edit);

                holder.username.setTypeface(typeface,Typeface.BOLD);
                holder.dateTime.setTypeface(typeface);
                holder.reply.setTypeface(typeface);


                view.setTag(holder);
            } else {
                holder = (ReplyHolder) view.getTag();
            }
            holder.username.setText(replies.get(i).userName);
            holder.dateTime.setText(replies.get(i).replyTime);
            holder.reply.setText(replies.get(i).replyText);


            if (replies.get(i).userImage.length() != 0) {


                RequestCreator request = App.getImageLoader().load(replies.get(i).userImage);
                request.placeholder(R.drawable.defaul_user_img);
                request.error(R.drawable.defaul_user_img);
                request.fit();
                request.transform(new CircleTransformation());
                request.into(holder.profileImage, null);

            }
            // Switches the dialog from posting to editing: the save button takes the send button's
            // place and the field is filled with this reply's text.
            holder.editButton.setOnClickListener(v -> {
                editReplyButton.setVisibility(View.VISIBLE);
                replyButton.setVisibility(View.INVISIBLE);
                replyEdit.setText(replies.get(i).replyText);
                selectedPosition = i;
            });

            // Saves the edited text of the reply picked with its edit button
            editReplyButton.setOnClickListener(v -> {
                // The keyboard toggle here has no try block, unlike in the send handlers.
                replyEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
                ((InputMethodManager) App.getApp().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                if (replyEdit.getText().toString().length() == 0) {
                    AppUtils.showSnackbar(replyRootLayout, App.getApp().getResources().getString(R.string.short_discussions));
                } else {
                    // The local text changes before EDIT_REPLY is sent. The response goes to
                    // EmptyResponseCallback and is not parsed here.
                    replies.get(selectedPosition).replyText = replyEdit.getText().toString();
                    BaseRequestTask request = new ApiRequest("EDIT_REPLY",courseId,prefs.getString("user_id", ""),replies.get(selectedPosition).replyId,replyEdit.getText().toString());
                    request.loadingListener = new EditReplyProgressListener(EnrolledCourseDiscussionFragment.this);
                    request.requestType = 1;
                    App.getApp().getRequestQueue();
                    request.sendRequest(requireActivity(), new EmptyResponseCallback());
                    // After a save, the list is redrawn and the field is cleared. The buttons then
                    // switch back so the next text is posted as a new reply.
                    repliesAdapter.notifyDataSetChanged();
                    replyEdit.setText("");
                    replyEdit.setHint("Type in your reply");
                    // Saved: the send button is back, so the next text is posted as a new reply.
                    editReplyButton.setVisibility(View.INVISIBLE);
                    replyButton.setVisibility(View.VISIBLE);
                }
            });

            holder.deleteButton.setOnClickListener(v -> {
                // The reply is removed locally right after the request is sent, without waiting
                // for the response.
                deleteItem(replies.get(i).replyId, "reply");
                replies.remove(i);
                repliesAdapter.notifyDataSetChanged();
                // The index used here is discussionPosition, applied to the static discussions list. The
                // count string goes down by one, e.g. "4" becomes "3", and must parse as an
                // integer.
                discussions.get(discussionPosition).replyCount = String.valueOf(Integer.parseInt(discussions.get(discussionPosition).replyCount) - 1);
                discussionAdapter.notifyDataSetChanged();
                filteredAdapter.notifyDataSetChanged();
            });

            // Delete and edit for a reply show only when the reply's userId matches the stored
            // "user_id", ignoring case.
            if( replies.get(i).userId.equalsIgnoreCase(prefs.getString("user_id", ""))) {
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.editButton.setVisibility(View.VISIBLE);
            } else {
                holder.deleteButton.setVisibility(View.INVISIBLE);
                holder.editButton.setVisibility(View.INVISIBLE);
            }


            return view;
        }

        public final class ReplyHolder {
            public TextView username;
            public TextView dateTime;
            public TextView reply;
            public ImageView deleteButton;
            public ImageView editButton;
            public ImageView profileImage;
        }
    }

    /** Loads the replies of a discussion into the replies list.
     * @param position position of the discussion in its list */
    public final void loadReplies(String course_id,String discussion_id,int position){
        // A new list is assigned on each call, so replies from a previously opened dialog are
        // never mixed in. repliesAdapter is rebuilt only when a response parses.
        replies = new ArrayList<>();
        // VIEW_REPLY sends only the course id and the discussion id; unlike the other requests
        // here, it sends no user id.
        BaseRequestTask request = new ApiRequest("VIEW_REPLY",course_id,discussion_id);
        request.requestType = 1;
        request.view = rootLayout;
        request.loadingListener = new LoadingListener() {
            @Override
            public void show() {
                // The bar belongs to the newest reply dialog, since repliesProgress is reassigned
                // each time one opens.
                repliesProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void hide() {
                repliesProgress.setVisibility(View.GONE);

            }
        };
        App.getApp().getRequestQueue();
        request.sendRequest(requireActivity(), new ApiCallback() {
            @Override
            public void onError(VolleyError error) {
                AppUtils.showSnackbar(rootLayout, App.getApp().getResources().getString(R.string.pls_try));
            }

            @Override
            public void onSuccess(String response) {

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    // On a false status or a parse error, the list gets no new adapter and the
                    // dialog shows no replies.
                    if(jsonObject.getString("status").equalsIgnoreCase("true")){
                        String result = jsonObject.getString("result");
                        JSONArray array = new JSONArray(result);
                        JSONObject obj;
                        // Every reply object must carry all six keys. A missing key throws and
                        // ends the loop before an adapter is set.
                        for(int i=0;i<array.length();i++){
                            obj = array.getJSONObject(i);
                            String userId=obj.getString("user_id");
                            String userName=obj.getString("user_name");
                            String userImage=obj.getString("user_image");
                            String reply=obj.getString("reply_txt");
                            String reply_id = obj.getString("reply_id");
                            String reply_time = obj.getString("reply_time");
                            // The ReplyItem arguments are name, image, text, time, user id and
                            // reply id, the same order addReply uses for its local row.
                            replies.add(new ReplyItem(userName,userImage,reply,reply_time,userId,reply_id));

                        }
                        // The adapter is created only after the response parses, carrying the
                        // discussion position on for the delete handler's reply-count decrement.
                        repliesAdapter = new RepliesAdapter(requireActivity(),replies,position);
                        repliesList.setAdapter(repliesAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /** Adds a reply to an existing discussion.
     * @param course_id is the course id
     * @param discussion_id is the discussion id
     * @param reply is the reply which needs to be added to discussion
     * */
    public final void addReply(String course_id, String discussion_id, String reply) {
        // ADD_REPLY sends course, user id, discussion id and the reply text as typed.
        BaseRequestTask request = new ApiRequest("ADD_REPLY",course_id,prefs.getString("user_id", ""),discussion_id ,reply);
        request.requestType = 1;
        request.loadingListener = new LoadingListener() {
            @Override
            public void show() {
                repliesProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void hide() {
                repliesProgress.setVisibility(View.GONE);
            }
        };
        App.getApp().getRequestQueue();
        request.sendRequest(requireActivity(), new ApiCallback() {
            @Override
            public void onError(VolleyError error) {
                AppUtils.showToast(App.getApp().getResources().getString(R.string.pls_try));
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.getString("status").equalsIgnoreCase("true")){
                        // Here result is read as an array, not as a string as in the other
                        // loaders. Its first object must hold "reply_id". An empty array throws
                        // JSONException, and then no local row is added.
                        JSONArray array = jsonObject.getJSONArray("result");
                        JSONObject obj = array.getJSONObject(0);
                        String reply_id = obj.getString("reply_id");
                        // The new row is built locally from prefs ("userName", "IMAGE_URL",
                        // "user_id") and given the time "Just now", so it appears without
                        // reloading the replies.
                        replies.add(new ReplyItem(prefs.getString("userName",""),prefs.getString("IMAGE_URL",""),reply,"Just now",prefs.getString("user_id",""),reply_id));
                        repliesAdapter.notifyDataSetChanged();
                        AppUtils.showToast(App.getApp().getResources().getString(R.string.reply_added));
                        // Redraws the discussion lists so they show the reply count the caller
                        // already raised.
                        discussionAdapter.notifyDataSetChanged();
                        filteredAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Sends the edited title and content of a discussion. */
    public final void editDiscussion(String course_id, String discussionTitle, String discussionContent, String discussion_id) {
        // EDIT_DISCUSSION takes course, user id, title, content, then discussion id. Success only
        // shows a snackbar, because the caller has already updated the item.
        BaseRequestTask request = new ApiRequest("EDIT_DISCUSSION",course_id,prefs.getString("user_id", ""),discussionTitle,discussionContent,discussion_id);
        request.requestType = 1;
        request.loadingListener = new LoadingListener() {
            @Override
            public void show() {
                loadingProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void hide() {
                loadingProgress.setVisibility(View.GONE);
            }
        };
        request.view = rootLayout;
        App.getApp().getRequestQueue();
        request.sendRequest(requireActivity(), new ApiCallback() {
            @Override
            public void onError(VolleyError error) {
                AppUtils.showSnackbar(rootLayout, App.getApp().getResources().getString(R.string.pls_try));
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.getString("status").equalsIgnoreCase("true")){
                        AppUtils.showSnackbar(rootLayout,App.getApp().getResources().getString(R.string.discussion_edited));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /** Deletes a discussion or a reply; a type containing "reply" uses the replies progress bar. */
    public final void deleteItem(String id, String type) {
        // DEL_DIS_REPLY takes the type first, so one call serves both discussions ("discussion")
        // and replies ("reply").
        BaseRequestTask request = new ApiRequest("DEL_DIS_REPLY",type,prefs.getString("user_id", ""),id);
        request.requestType = 1;
        request.loadingListener = new LoadingListener() {
            @Override
            public void show() {
                if(type.contains("reply")){
                    repliesProgress.setVisibility(View.VISIBLE);
                }else{
                    loadingProgress.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void hide() {
                if(type.contains("reply")){
                    repliesProgress.setVisibility(View.GONE);
                }else{
                    loadingProgress.setVisibility(View.GONE);
                }
            }
        };
        App.getApp().getRequestQueue();
        request.sendRequest(requireActivity(), new ApiCallback() {
            @Override
            public void onError(VolleyError error) {
                AppUtils.showToast(App.getApp().getResources().getString(R.string.pls_try));
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.getString("status").equalsIgnoreCase("true")){
                        // On success the matching bar is hidden here as well as by hide(), and
                        // both discussion adapters are redrawn. The caller has already removed the
                        // row.
                        if(type.contains("reply")){
                            repliesProgress.setVisibility(View.GONE);
                        }else{
                            loadingProgress.setVisibility(View.GONE);
                        }
                        AppUtils.showToast(App.getApp().getResources().getString(R.string.delete_success));
                        discussionAdapter.notifyDataSetChanged();
                        filteredAdapter.notifyDataSetChanged();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

}
