/*
 * Turns the curriculum API reply into rows of a section list adapter for a curriculum fragment.
 * Each section adds one header row, whose position goes into the adapter's header index list. One
 * row per lecture follows, numbered with the fragment's running counter. The adapter is attached
 * to the list view only after every section has been added. Errors show a retry snackbar, and
 * malformed JSON is logged without attaching the adapter.
 */
package app.course;

import android.view.View;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;

import app.adapters.SectionListAdapter;
import api.ApiCallback;
import model.Chapter;
import com.android.volley.VolleyError;
import app.expert.ui.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CurriculumResponseHandler implements ApiCallback {
    public final CurriculumFragment fragment;

    public CurriculumResponseHandler(CurriculumFragment curriculumFragment) {
        fragment = curriculumFragment;
    }

    @Override
    public final void onSuccess(String response) {
        // Each reply starts a fresh adapter, so rows from an earlier reply are not carried over,
        // while the lecture counter lives on the fragment.
        fragment.curriculumAdapter = new SectionListAdapter(fragment.requireActivity());

        if (fragment.isAdded()) {
            try {
                JSONObject responseObj = new JSONObject(response);
                String status = responseObj.getString("status");
                if (status.equalsIgnoreCase("true")) {
                    String result = responseObj.getString("result");
                    JSONArray curriculumArray = new JSONArray(result);

                    // An empty array shows the no-curriculum message, and the adapter is still
                    // attached below with no rows.
                    if (curriculumArray.length() == 0) {
                        fragment.emptyText.setVisibility(View.VISIBLE);
                        fragment.emptyText.setText(fragment.getResources().getString(R.string.no_curriculum));
                    } else {
                        fragment.emptyText.setVisibility(View.GONE);
                    }
                    for (int i = 0; i < curriculumArray.length(); i++) {
                        JSONObject obj = curriculumArray.getJSONObject(i);
                        String sec_name = obj.getString("section_name");

                        SectionListAdapter adapter = fragment.curriculumAdapter;
                        // Sections are numbered from 1, so the third entry becomes "SECTION 3 :
                        // <name>". The header's index in rows is recorded in sectionHeader.
                        adapter.rows.add(new Chapter("SECTION " + (i + 1) + " : " + sec_name));
                        adapter.sectionHeader.add(adapter.rows.size() - 1);
                        adapter.notifyDataSetChanged();

                        String lecture = obj.getString("lecture");
                        JSONArray lectureArray = new JSONArray(lecture);

                        for (int j = 0; j < lectureArray.length(); j++) {
                            JSONObject lectureObj = lectureArray.getJSONObject(j);
                            String name = lectureObj.getString("lecture_name");
                            // The key literally contains a slash, and its value is read as a plain
                            // string.
                            String duration = lectureObj.getString("video_duration/no_of_pages");
                            String type = lectureObj.getString("type");
                            String des = lectureObj.getString("lecture_des");

                            SectionListAdapter lectureAdapter = fragment.curriculumAdapter;
                            // Lectures carry the fragment-wide number, so with two lectures in
                            // section 1 the first lecture of section 2 is number 3.
                            lectureAdapter.rows.add(new Chapter(fragment.lectureNumber, name, duration, des, type));
                            lectureAdapter.notifyDataSetChanged();

                            fragment.lectureNumber++;
                        }
                    }
                    fragment.requireActivity();
                    // Set after all rows are added, so the list shows the whole curriculum at
                    // once.
                    fragment.sectionList.setAdapter(fragment.curriculumAdapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public final void onError(VolleyError error) {
        AppUtils.showSnackbar(fragment.toolbarContainer, App.getApp().getResources().getString(R.string.pls_try));
    }
}
