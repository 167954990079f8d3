/*
 * Builds the question list view and fills it from the server one page at a time. onCreateView must
 * run before loadPage, because loadPage uses progressBar, refreshLayout, prefs and the static list
 * and adapter that are set up there. Each page's JSON is parsed into Question objects, which are
 * appended to that list, and then the adapter is notified once. The add button stacks
 * AskQuestionFragment over container_body with the option Add.
 */
package app.qa.listener;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.expert.ui.AppColors;
import app.expert.ui.PrefsManager;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fenleto.expertplus.App;
import app.qa.MyQuestionsAdapter;
import model.Question;

import com.fenleto.expertplus.R;
import com.fenleto.expertplus.ques_and_ans.AskQuestionFragment;
import com.getbase.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the questions for the stored user_id, with search, pull-to-refresh and scroll paging.
 * questions, adapter and emptyText are static so the listeners and DeleteQuestionResponseListener can
 * reach them. Each view creation replaces all three.
 */
public class MyQuestionsFragment extends Fragment implements View.OnClickListener {
    public View rootView;
    public RecyclerView recyclerView;
    public MaterialProgressBar progressBar;
    public static MyQuestionsAdapter adapter;
    public static ArrayList<Question> questions;
    public SwipeRefreshLayout refreshLayout;
    public FloatingActionButton addButton;
    public static TextView emptyText;
    public SearchView searchView;
    /**
     * Page index that onCreateView passes to loadPage. 0 is the first page, and loadPage itself
     * never changes this value.
     */
    public int page = 0;
    /**
     * Sent URL-encoded as search_text on every request.
     */
    public String searchText = "";
    public SharedPreferences prefs;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = layoutInflater.inflate(R.layout.questions_list, viewGroup, false);
        prefs = PrefsManager.preferences;
        // A fresh list for each view. The adapter below wraps this same list object, so items
        // added later appear after a notify.
        questions = new ArrayList<>();
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        progressBar = rootView.findViewById(R.id.loading_progress);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(AppColors.primaryColor));
        refreshLayout = rootView.findViewById(R.id.swiperefresh);
        // Passing the same color three times makes every step of the spinner animation use it.
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary);
        recyclerView = rootView.findViewById(R.id.questions_list);
        // Kept in a local variable because the scroll listener added below needs the same layout
        // manager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MyQuestionsAdapter(this.requireActivity(), questions);
        recyclerView.setAdapter(adapter);
        addButton =  rootView.findViewById(R.id.add_question);
        addButton.setOnClickListener(this);

        searchView =  rootView.findViewById(R.id.search_txtview);
        // setIconified(false) expands the search box at once. clearFocus below keeps it from
        // taking focus and opening the keyboard.
        searchView.setIconified(false);
        searchView.setSubmitButtonEnabled(true);
        searchView.setOnCloseListener(new MyQuestionsCloseListener(this));

        emptyText =  rootView.findViewById(R.id.empty_text);
        searchView.clearFocus();
        recyclerView.setOnTouchListener(new QuestionListHideKeyboardListener());
        addButton.setColorNormal(AppColors.accentColor);
        addButton.setColorPressed(AppColors.accentColor);
        searchView.setOnQueryTextListener(new MyQuestionsQueryListener(this));
        refreshLayout.setOnRefreshListener(new MyQuestionsRefreshListener(this));
        // The first page is requested with page 0 and searchText still at its initial value,
        // before the scroll listener is attached.
        loadPage(page);
        recyclerView.addOnScrollListener(new MyQuestionsScrollListener(this, layoutManager));
        addButton.setOnClickListener(this);
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows from the static list on return, since other classes can change that
        // list while this fragment is paused.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the add button is handled. Clicks from any other view do nothing.
        if (v.getId() == R.id.add_question) {
            AskQuestionFragment askQuestionFragment = new AskQuestionFragment();
            FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
            FragmentTransaction addQuestionTransaction = fragmentManager.beginTransaction();
            // enter and exit animations, none when popped
            addQuestionTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, 0, 0);
            // Uses add, not replace, so this list stays underneath. With addToBackStack, Back
            // removes AskQuestionFragment and shows the list again.
            addQuestionTransaction.add(R.id.container_body, askQuestionFragment, "AddQuestion");
            addQuestionTransaction.addToBackStack(null);
            // The arguments are set before commit, so AskQuestionFragment already has option Add
            // when it is created.
            Bundle bundle = new Bundle();
            bundle.putString("option", "Add");
            bundle.putString("id", "id");
            askQuestionFragment.setArguments(bundle);
            addQuestionTransaction.commit();
        }


    }

    /**
     * Requests one page and appends its items to the shared list. Callers clear the list first
     * when starting over. On a network error the progress bar and the refresh spinner stop too.
     */
    public void loadPage(final int pageNumber) {
        // Shown until one of the two callbacks hides it.
        progressBar.setVisibility(View.VISIBLE);
        RequestQueue rq = App.getApp().getRequestQueue();
        // Example: page 2, user_id 15 and search "a b" give
        // questionsUrl?page_no=2&user_id=15&search_text=a%20b. Only the search text is encoded.
        // The stored user_id is appended as it is.
        String questionsUrl = AppColors.questionsUrl + "?page_no=" + pageNumber + "&user_id=" + prefs.getString("user_id", "") + "&search_text=" + Uri.encode(searchText);
        // The raw Response.Listener hands the body over as an Object. StringRequest delivers a
        // String, so the cast below holds.
        Request req = new StringRequest(Request.Method.GET, questionsUrl, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                String resp = (String) response;
                // Both indicators stop before parsing, so they stop even when the body is not
                // valid JSON.
                refreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                try {
                    JSONObject object = new JSONObject(resp);
                    // A false status leaves both the list and the empty text untouched.
                    if (object.getBoolean("status")) {
                        // Items are expected at result.result, as in
                        // {"status":true,"result":{"result":[...]}}.
                        JSONArray table = object.getJSONObject("result").getJSONArray("result");
                        // The message appears only when the first page is empty. An empty later
                        // page goes to the else branch, hides the message and adds nothing.
                        if (pageNumber == 0 && table.length() == 0) {
                            MyQuestionsFragment.emptyText.setVisibility(View.VISIBLE);
                            MyQuestionsFragment.emptyText.setText("No Questions found");
                        } else {
                            MyQuestionsFragment.emptyText.setVisibility(View.GONE);
                            for (int i = 0; i < table.length(); i++) {
                                int question_id;
                                int user_id;
                                String user_image, user_name, question_title, question_description,
                                        category, sub_category, created_date;
                                int answer_count;
                                // Every key read here must be present. A missing one throws
                                // JSONException, which ends the loop: items added so far stay in
                                // the list and the notify call below is skipped.
                                question_id = table.getJSONObject(i).getInt("question_id");
                                user_id = table.getJSONObject(i).getInt("user_id");
                                user_image = table.getJSONObject(i).getString("user_image");
                                user_name = table.getJSONObject(i).getString("user_name");
                                question_title = table.getJSONObject(i).getString("question_title");
                                question_description = table.getJSONObject(i).getString("question_description");
                                category = table.getJSONObject(i).getString("category");
                                sub_category = table.getJSONObject(i).getString("sub_category");
                                answer_count = table.getJSONObject(i).getInt("answer_count");
                                created_date = table.getJSONObject(i).getString("created_date");
                                Question question = new Question(question_id, user_image, user_name,
                                        question_title, question_description, category, answer_count, created_date);
                                questions.add(question);
                            }
                            // One notify for the whole page rather than one per item.
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body, or a missing status or result key, also ends up here.
                    // Nothing is shown to the user.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The list and the empty text stay as they were, and no message is shown.
                refreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
            }
        });
        // Queued on the app-wide RequestQueue. Volley delivers both callbacks on the main thread,
        // where the views above can be touched.
        rq.add(req);
        req.setRetryPolicy(new NoRetryPolicy());
    }
}
