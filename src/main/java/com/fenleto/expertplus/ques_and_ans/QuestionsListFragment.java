/*
 * Shows a paged, searchable list of questions fetched from a server as JSON. onCreateView finds
 * the views, creates a fresh static question list and adapter, and hands the fragment itself to
 * the search, refresh, scroll and close listeners. It also registers a refresher as
 * AskQuestionFragment's callback, then requests the current page if the device is online.
 * loadQuestions builds a GET URL from the page number and search text and switches between the
 * full-screen and bottom spinners. On success it appends the parsed Question objects to the shared
 * list and notifies the adapter.
 */
package com.fenleto.expertplus.ques_and_ans;

import android.content.Context;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.qa.AllQuestionsAdapter;
import app.qa.listener.AllQuestionsQueryListener;
import app.qa.listener.AllQuestionsRefreshListener;
import app.qa.listener.AllQuestionsScrollListener;
import app.qa.listener.QuestionListHideKeyboardListener;
import app.qa.listener.AllQuestionsCloseListener;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.getbase.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import model.Question;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.VolleyError;
import com.android.volley.Request;
import com.android.volley.Response;

import com.android.volley.toolbox.StringRequest;

import app.expert.ui.AppColors;
import app.expert.ui.AppUtils;
import app.expert.ui.NetworkReceiver;

public class QuestionsListFragment extends Fragment {
    public View rootView;
    /**
     * Static, so it is shared by every instance; each onCreateView replaces it with a new empty
     * list, and only the adapter built in that same call is bound to it.
     */
    public static ArrayList<Question> questions;
    /**
     * Static and reassigned in each onCreateView alongside the list it wraps.
     */
    public static AllQuestionsAdapter questionAdapter;
    public RecyclerView questionsList;
    public SwipeRefreshLayout swipeRefresh;
    public MaterialProgressBar loadingProgress;
    public MaterialProgressBar bottomProgress;
    public CoordinatorLayout rootLayout;

    public SearchView searchView;
    public FloatingActionButton addQuestionButton;
    public TextView emptyText;
    /**
     * Page 0 is the first page. Its value picks which spinner is shown, both here and in
     * loadQuestions.
     */
    public int page = 0;
    /**
     * Sent URL-encoded as search_text on every request; the empty string sends an empty search.
     */
    public String searchText = "";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.questions_list,container, false);

        requireActivity().getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The list restarts empty each time the view is created, but page keeps its value, so a
        // recreated view asks only for that page.
        questions = new ArrayList<>();
        questionsList = rootView.findViewById(R.id.questions_list);
        swipeRefresh = rootView.findViewById(R.id.swiperefresh);


        rootLayout = rootView.findViewById(R.id.all_ques_root);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary);

        loadingProgress = rootView.findViewById(R.id.loading_progress);
        requireActivity().getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        loadingProgress.setIndeterminateTintList(ColorStateList.valueOf(AppColors.progressColor));

        questionsList.setOnTouchListener(new QuestionListHideKeyboardListener());
        bottomProgress = rootView.findViewById(R.id.bottom_progress);
        bottomProgress.setIndeterminateTintList(ColorStateList.valueOf(AppColors.progressColor));
        emptyText = rootView.findViewById(R.id.empty_text);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        questionsList.setLayoutManager(layoutManager);

        addQuestionButton = rootView.findViewById(R.id.add_question);
        addQuestionButton.setVisibility(View.GONE);

        // The first page uses the large loading spinner; later pages show the small bottom spinner
        // under the existing items.
        if (page == 0) {
            loadingProgress.setVisibility(View.VISIBLE);
            bottomProgress.setVisibility(View.GONE);

        } else {
            loadingProgress.setVisibility(View.GONE);
            bottomProgress.setVisibility(View.VISIBLE);

        }

        loadingProgress = rootView.findViewById(R.id.loading_progress);
        loadingProgress.setIndeterminateTintList(ColorStateList.valueOf(AppColors.progressColor));
        // The adapter reads the shared list directly, so items appended in loadQuestions appear
        // only after notifyDataSetChanged.
        questionAdapter = new AllQuestionsAdapter(requireActivity(), questions);
        questionsList.setAdapter(questionAdapter);

        searchView = rootView.findViewById(R.id.search_txtview);

        // Expanding the field and then calling clearFocus keeps the search box open without
        // putting focus on it.
        searchView.setIconified(false);

        searchView.setSubmitButtonEnabled(true);
        searchView.clearFocus();
        addQuestionButton.setColorNormal(AppColors.buttonColor);
        addQuestionButton.setColorPressed(AppColors.buttonColor);

        // Any exception while hiding the keyboard is only printed, so view setup carries on.
        try {
            InputMethodManager imm = (InputMethodManager) App.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // Each listener gets this fragment, giving it access to the public fields and to
        // loadQuestions.
        searchView.setOnCloseListener(new AllQuestionsCloseListener(this));
        searchView.setOnQueryTextListener(new AllQuestionsQueryListener(this));


        swipeRefresh.setOnRefreshListener(new AllQuestionsRefreshListener(this));

        questionsList.addOnScrollListener(new AllQuestionsScrollListener(this, layoutManager));
        // Static hook; the most recently created fragment replaces any earlier one.
        AskQuestionFragment.questionsListCallback = new QuestionsListRefresher(this);
        // Offline, no request is made and a snackbar is shown; nothing here hides a spinner that
        // was made visible above.
        if(NetworkReceiver.isConnected()) {
            loadQuestions(page);


        }
        else{
            AppUtils.showSnackbar(rootLayout,App.getApp().getResources().getString(R.string.err_no_internet) );


        }
        return  rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    public void loadQuestions(int page_no) {
        loadingProgress.setVisibility(View.VISIBLE);
        if (page_no == 0) {
            loadingProgress.setVisibility(View.VISIBLE);
            bottomProgress.setVisibility(View.GONE);

        } else {
            loadingProgress.setVisibility(View.GONE);
            bottomProgress.setVisibility(View.VISIBLE);

        }
        // The response callbacks use this copy to tell which page they are answering.
        final int pageNo = page_no;


        // For example, page 2 with search text "c++ tips" gives
        // "?page_no=2&search_text=c%2B%2B%20tips".
        String url = AppColors.questionsUrl +"?page_no="+pageNo+"&search_text="+Uri.encode(searchText);
        // request method 0 is GET
        StringRequest stringJsonRequest = new StringRequest(Request.Method.GET, url, new Response.Listener() {

            @Override
            public void onResponse(Object result) {
                // The raw Listener delivers an Object; StringRequest supplies the body as a
                // String.
                String response = (String) result;
                // Both the pull-to-refresh and the main spinner stop as soon as any response
                // arrives, before parsing.
                swipeRefresh.setRefreshing(false);
                loadingProgress.setVisibility(View.GONE);

                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray resultArray;
                    // A missing or non-boolean "status" throws JSONException, which is only
                    // printed; the bottom spinner is then left as it was.
                    boolean status = object.getBoolean("status");
                    if (status) {
                        loadingProgress.setVisibility(View.GONE);
                        bottomProgress.setVisibility(View.GONE);
                        // Items sit under result.result in the response.
                        JSONObject resultObj = object.getJSONObject("result");
                        resultArray = resultObj.getJSONArray("result");
                        // Items are appended unless this is the first page and it came back empty.
                        // Page 0 with 0 items shows the empty text; page 3 with 0 items hides it
                        // and appends nothing.
                        if ((!(pageNo == 0)) || !(resultArray.length() == 0)) {
                            emptyText.setVisibility(View.GONE);
                            for (int i = 0; i < resultArray.length(); i++) {
                                // Every key is required. A missing one throws mid-loop, which
                                // keeps the items already added but skips notifyDataSetChanged.
                                int questionId = resultArray.getJSONObject(i).getInt("question_id");
                                int userId = resultArray.getJSONObject(i).getInt("user_id");
                                String userImg = resultArray.getJSONObject(i).getString("user_image");
                                String userName = resultArray.getJSONObject(i).getString("user_name");
                                String que_title = resultArray.getJSONObject(i).getString("question_title");
                                String que_desc = resultArray.getJSONObject(i).getString("question_description");
                                String cat = resultArray.getJSONObject(i).getString("category");
                                String subCat = resultArray.getJSONObject(i).getString("sub_category");
                                int answerCount = resultArray.getJSONObject(i).getInt("answer_count");
                                String quesDate = resultArray.getJSONObject(i).getString("created_date");


                                Question question = new Question(questionId, userImg, userName, que_title, que_desc, cat, answerCount, quesDate);

                                // Items are appended rather than replacing the list, so pages
                                // accumulate in request order.
                                questions.add(question);
                            }
                            questionAdapter.notifyDataSetChanged();
                            // Returning here skips the "No Questions found" text below.
                            return;
                        } else {
                            emptyText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        bottomProgress.setVisibility(View.GONE);
                        // On a false status, the empty text is shown only for the first page (0)
                        // and hidden for every other page number.
                        if (pageNo == 0) {
                            emptyText.setVisibility(View.VISIBLE);
                        } else {
                            emptyText.setVisibility(View.GONE);
                        }
                    }
                    // Reached for an empty first page and for any false status; the text is set
                    // even when it is hidden.
                    emptyText.setText("No Questions found");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request stops every spinner. The list contents are left
                // untouched.
                loadingProgress.setVisibility(View.GONE);
                bottomProgress.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
            }
        });
        // The request goes on the app-wide queue, and its callbacks run later against this
        // fragment's views.
        App.getApp().addToRequestQueue(stringJsonRequest);

    }


}
