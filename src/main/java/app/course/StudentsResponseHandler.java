/*
 * Handles the enrolled-students reply for a StudentsEnrolledFragment. On a true status it parses
 * the result string as a JSON array and turns each entry into a StudentItem with a name and
 * picture URL. It then installs a new adapter over the fragment's students list. An empty array
 * shows a "No Students" label, and errors show a retry snackbar on the toolbar container.
 */
package app.course;

import android.view.View;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;

import api.ApiCallback;
import models.StudentItem;
import com.android.volley.VolleyError;
import app.expert.ui.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StudentsResponseHandler implements ApiCallback {
    public final StudentsEnrolledFragment fragment;

    public StudentsResponseHandler(StudentsEnrolledFragment studentsEnrolledFragment) {
        fragment = studentsEnrolledFragment;
    }

    @Override
    public final void onError(VolleyError error) {
        AppUtils.showSnackbar(fragment.toolbarContainer, App.getApp().getResources().getString(R.string.pls_try));
    }

    @Override
    public final void onSuccess(String response) {
        // Late replies for a removed fragment are ignored.
        if (fragment.isAdded()) {
            try {
                JSONObject responseObj = new JSONObject(response);
                String status = responseObj.getString("status");
                if (status.equalsIgnoreCase("true")) {
                    // A new list is made for each reply, and the adapter created below holds this
                    // same list.
                    fragment.students = new ArrayList<>();

                    String result = responseObj.getString("result");
                    JSONArray studentArray = new JSONArray(result);
                    fragment.students.clear();
                    if (studentArray.length() == 0) {
                        fragment.emptyText.setVisibility(View.VISIBLE);
                        fragment.emptyText.setText("No Students");
                    } else {
                        fragment.emptyText.setVisibility(View.GONE);
                        fragment.emptyText.setText("");
                    }

                    for (int i = 0; i < studentArray.length(); i++) {
                        JSONObject obj = studentArray.getJSONObject(i);
                        String name = obj.getString("student_name");
                        // The picture key is spelled student_imag, and the adapter treats an empty
                        // value as no picture.
                        String imageUrl = obj.getString("student_imag");
                        obj.getString("student_id");

                        fragment.students.add(new StudentItem(name, imageUrl));
                    }

                    fragment.requireActivity();
                    // fragment.new is required because StudentsAdapter is an inner class of the
                    // fragment.
                    fragment.adapter = fragment.new StudentsAdapter(fragment.requireActivity(), fragment.students);
                    fragment.studentList.setAdapter(fragment.adapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
