/*
 * Turns the curriculum response into the fragment's list: a header item for each section, followed
 * by its lectures, with each lecture carrying its own resource lists. On success it clears and
 * refills the shared static items in place and updates the certificate state. It then installs a
 * new adapter over that list. Network errors only show a retry snackbar.
 */
package app.course;

import android.view.View;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.activity.EnrolledCourseDetailActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiCallback;
import com.android.volley.VolleyError;
import app.expert.ui.AppUtils;
import model.CourseItem;

public final class LectureListCallback implements ApiCallback {

	public final EnrolledCourseFragment fragment;

	public LectureListCallback(EnrolledCourseFragment fragment) {
	  this.fragment = fragment;
	}

	@Override
	public void onError(VolleyError error) {
		try {

			// Wrapped so that any failure while showing the snackbar is swallowed.
			AppUtils.showSnackbar(fragment.toolbarContainer, App.getApp().getResources().getString(R.string.pls_try));

		} catch (Exception ex) {}
	}

	@Override
	public void onSuccess(String response) {
		// Replies that arrive after the fragment is detached are dropped, since requireActivity
		// below would throw then.
		if (fragment.isAdded()) {
			try {
				JSONObject object = new JSONObject(response);

				if (object.getString("status").equalsIgnoreCase("true")) {
					String result = object.getString("result");
					// If parsing throws partway, items keep the entries added so far and no new
					// adapter is set.
					EnrolledCourseFragment.items.clear();
					fragment.resourceNames.clear();
					fragment.resourceLinks.clear();
					fragment.resourceTypes.clear();
					JSONArray sectionArray = new JSONArray(result);
					// An empty section array shows emptyText; the loop then adds nothing, and an
					// empty adapter is still installed.
					if (sectionArray.length() == 0) {
						fragment.emptyText.setVisibility(View.VISIBLE);
					} else
						fragment.emptyText.setVisibility(View.GONE);
					for (int i = 0; i < sectionArray.length(); i++) {

						JSONObject sectionObject = sectionArray.getJSONObject(i);
						String sectionName = sectionObject.getString("section_name");
						// Sections are numbered from 1: a second section named Basics becomes
						// SECTION 2 : Basics.
						EnrolledCourseFragment.items.add(new CourseItem("SECTION " + (i + 1) + " : " + sectionName));
						String lectureList = sectionObject.getString("lecture");
						JSONArray lectureArray = new JSONArray(lectureList);

						for (int j = 0; j < lectureArray.length(); j++) {
							JSONObject lectureObject = lectureArray.getJSONObject(j);
							String lectureName = lectureObject.getString("lecture_name");
							String lectureId = lectureObject.getString("lecture_id");
							String sectionId = lectureObject.getString("section_id");
							String content = lectureObject.getString("lecture_content");
							// Only lecture_link is optional and becomes "" when absent; each
							// getString here throws on a missing key and ends the parse.
							String lectureLink = lectureObject.optString("lecture_link");
							String duration = lectureObject.getString("video_duration/no_of_pages");
							String type = lectureObject.getString("type");
							String url = lectureObject.getString("url");
							String status = lectureObject.getString("status");
							String lectureOrder = lectureObject.getString("lecture_order");
							String youtubeId = lectureObject.getString("youtube_id");
							// New lists for each lecture, so every CourseItem keeps its own
							// resources rather than lists the next lecture would overwrite.
							fragment.resourceNames = new ArrayList<String>();
							fragment.resourceLinks = new ArrayList<String>();
                            fragment.resourceTypes = new ArrayList<String>();
							if (lectureObject.getJSONArray("resources_array").length() != 0) {
								for (int l = 0; l < lectureObject.getJSONArray("resources_array").length(); l++) {
									// Each resource adds to all three lists, so index k in each
									// list describes the same resource; two entries give three
									// lists of size 2.
									fragment.resourceLinks.add(lectureObject.getJSONArray("resources_array").getJSONObject(l).getString("link"));
									fragment.resourceNames.add(lectureObject.getJSONArray("resources_array").getJSONObject(l).getString("file_name"));
									fragment.resourceTypes.add(lectureObject.getJSONArray("resources_array").getJSONObject(l).getString("is_link"));

								}
							}

							CourseItem courseItem = new CourseItem(fragment.lectureCounter, lectureName, status, lectureId, url, type, duration, content,
									fragment.resourceLinks,fragment.resourceNames,lectureOrder, sectionId,fragment.resourceTypes,youtubeId);
							courseItem.lectureLink = lectureLink;
						    EnrolledCourseFragment.items.add(courseItem);
							fragment.lectureCounter++;

						}

					}
					String coursePercentage = object.getString("course_percentage");


					fragment.courseCompleted = object.getInt("course_completed");
					fragment.certificateUrl = object.getString("certificate_url");

					// Only 1 shows the button; any other value makes it INVISIBLE, which keeps its
					// space in the layout.
					if (fragment.courseCompleted == 1) {
						EnrolledCourseDetailActivity.certificateButton.setVisibility(View.VISIBLE);
					} else
						EnrolledCourseDetailActivity.certificateButton.setVisibility(View.INVISIBLE);
					fragment.requireActivity();
					// Also stored in the static field, so downloadReceiver reinstalls this
					// adapter.
					EnrolledCourseFragment.sectionAdapter = fragment.new SectionedLectureAdapter(fragment.requireActivity(), EnrolledCourseFragment.items);

					fragment.setListAdapter(EnrolledCourseFragment.sectionAdapter);

				}
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
	}
}
