/*
 * Fills the home course feed from one API reply that groups courses into trending, new, staff-pick
 * and digital sections, plus an optional recommended list. On success, while the fragment is
 * added, it reveals the section headers and see-all ripples. It then handles each section the same
 * way: hide its layout when empty, show the ripple only when the count exceeds the fragment's span
 * count, and append one bound course view per item to its linear container. Recommended courses go
 * into the fragment's list and adapter instead.
 */
package app.course;

import android.graphics.Color;
import android.view.View;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;

import api.ApiCallback;
import com.android.volley.VolleyError;
import model.Course;
import model.CourseItem;
import app.expert.ui.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TrendingResponseHandler implements ApiCallback {
    public final TrendingFragment fragment;

    public TrendingResponseHandler(TrendingFragment trendingFragment) {
        fragment = trendingFragment;
    }

    @Override
    public final void onError(VolleyError error) {
        // Shows the retry message on the fragment's root view.
        AppUtils.showSnackbar(fragment.trendingRoot, App.getApp().getResources().getString(R.string.pls_try));
    }

    @Override
    public final void onSuccess(String response) {
        if (fragment.isAdded()) {
            // Headers and all four ripples are shown up front, and each section below then hides
            // or blanks its own ripple from its count.
            fragment.scrollRoot.setBackgroundColor(Color.parseColor("#f5f5f5"));
            fragment.rootLayout.setVisibility(View.VISIBLE);
            fragment.trendingText.setVisibility(View.VISIBLE);
            fragment.newText.setVisibility(View.VISIBLE);
            fragment.staffText.setVisibility(View.VISIBLE);
            fragment.digitalText.setVisibility(View.VISIBLE);
            fragment.trendingRipple.setVisibility(View.VISIBLE);
            fragment.staffRipple.setVisibility(View.VISIBLE);
            fragment.newRipple.setVisibility(View.VISIBLE);
            fragment.digitalRipple.setVisibility(View.VISIBLE);
            CourseItem item;
            try {
                JSONObject responseObj = new JSONObject(response);
                String status = responseObj.getString("status");
                if (status.equalsIgnoreCase("true")) {
                    String result = responseObj.getString("result");
                    // result is itself a JSON object encoded as a string, parsed again to reach
                    // the section arrays.
                    JSONObject resultObj = new JSONObject(result);

                    String trending = resultObj.getString("trending");
                    JSONArray trendingArray = new JSONArray(trending);
                    if (trendingArray.length() == 0) {
                        fragment.trendingLayout.setVisibility(View.GONE);
                    } else {
                        fragment.trendingLayout.setVisibility(View.VISIBLE);
                        // With spanCount 3, four trending courses show the ripple, and three or
                        // fewer make it INVISIBLE, which keeps its space in the layout.
                        if (trendingArray.length() > fragment.spanCount) {
                            fragment.trendingRipple.setVisibility(View.VISIBLE);
                        } else {
                            fragment.trendingRipple.setVisibility(View.INVISIBLE);
                        }
                    }
                    // All four containers are cleared before any is filled, so a repeated reply
                    // replaces the tiles instead of appending duplicates.
                    fragment.trendingLinear.removeAllViews();
                    fragment.newLinear.removeAllViews();
                    fragment.staffLinear.removeAllViews();
                    fragment.digitalLinear.removeAllViews();
                    for (int i = 0; i < trendingArray.length(); i++) {
                        item = CourseItem.fromJson(trendingArray.getJSONObject(i));
                        // The fragment's static bindCourseItem returns the view that is added for
                        // each item.
                        View child = TrendingFragment.bindCourseItem(fragment, item);
                        fragment.trendingLinear.addView(child);
                    }

                    String news = resultObj.getString("news");
                    JSONArray newsArray = new JSONArray(news);
                    if (newsArray.length() == 0) {
                        fragment.newLayout.setVisibility(View.GONE);
                    } else {
                        fragment.newLayout.setVisibility(View.VISIBLE);
                        if (newsArray.length() > fragment.spanCount) {
                            fragment.newRipple.setVisibility(View.VISIBLE);
                        } else {
                            fragment.newRipple.setVisibility(View.INVISIBLE);
                        }
                    }
                    for (int i = 0; i < newsArray.length(); i++) {
                        item = CourseItem.fromJson(newsArray.getJSONObject(i));
                        View child = TrendingFragment.bindCourseItem(fragment, item);
                        fragment.newLinear.addView(child);
                    }

                    String staffPicks = resultObj.getString("staff_picks");
                    JSONArray staffPicksArray = new JSONArray(staffPicks);
                    if (staffPicksArray.length() == 0) {
                        fragment.staffLayout.setVisibility(View.GONE);
                    } else {
                        fragment.staffLayout.setVisibility(View.VISIBLE);
                        if (staffPicksArray.length() > fragment.spanCount) {
                            fragment.staffRipple.setVisibility(View.VISIBLE);
                        } else {
                            fragment.staffRipple.setVisibility(View.INVISIBLE);
                        }
                    }
                    for (int i = 0; i < staffPicksArray.length(); i++) {
                        item = CourseItem.fromJson(staffPicksArray.getJSONObject(i));
                        View child = TrendingFragment.bindCourseItem(fragment, item);
                        fragment.staffLinear.addView(child);
                    }

                    String digital = resultObj.getString("digital");
                    JSONArray digitalArray = new JSONArray(digital);
                    if (digitalArray.length() == 0) {
                        fragment.digitalLayout.setVisibility(View.GONE);
                    } else {
                        fragment.digitalLayout.setVisibility(View.VISIBLE);
                        if (digitalArray.length() > fragment.spanCount) {
                            fragment.digitalRipple.setVisibility(View.VISIBLE);
                        } else {
                            fragment.digitalRipple.setVisibility(View.INVISIBLE);
                        }
                    }
                    for (int i = 0; i < digitalArray.length(); i++) {
                        item = CourseItem.fromJson(digitalArray.getJSONObject(i));
                        View child = TrendingFragment.bindCourseItem(fragment, item);
                        fragment.digitalLinear.addView(child);
                    }

                    // recommend sits at the top level of the reply, beside result rather than
                    // inside it; when it is absent, the recommended list and its views are left as
                    // they were.
                    if (responseObj.has("recommend")) {
                        ArrayList<Course> recommendedCourses
                                 = Course.fromJsonArray(responseObj.getJSONArray("recommend"));
                        // The list is refilled in place rather than replaced, then the adapter is
                        // notified.
                        fragment.recommendedCourses.clear();
                        fragment.recommendedCourses.addAll(recommendedCourses);
                        // Unlike the four sections, this ripple uses >= and GONE, so with
                        // spanCount 3 exactly three courses already show it.
                        fragment.recommendedRipple.setVisibility(
                                recommendedCourses.size() >= fragment.spanCount ?
                                        View.VISIBLE : View.GONE);
                        fragment.courseAdapter.notifyDataSetChanged();
                        boolean empty = recommendedCourses.isEmpty();
                        View emptyView = fragment.noDataView;
                        // noDataView may be null, so it is checked before being toggled.
                        if (emptyView != null) {
                            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
                        }
                    }

                    // Recommended courses do not count here; only the four section arrays decide
                    // whether the no-courses label shows.
                    if (trendingArray.length() == 0 && newsArray.length() == 0 &&
                            staffPicksArray.length() == 0 && digitalArray.length() == 0) {
                        fragment.noCoursesText.setVisibility(View.VISIBLE);
                    } else {
                        fragment.noCoursesText.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                // Every section key is required: getString throws JSONException for a missing one,
                // which skips the rest of the reply while sections already built stay on screen.
                e.printStackTrace();
            }
        }
    }
}
