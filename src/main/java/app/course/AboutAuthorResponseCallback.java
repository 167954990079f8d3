/*
 * Handles the "ABOUT_AUTHOR" reply. On success it parses the JSON and fills the fragment's name,
 * about text and round author image. On a network error it shows a retry snackbar.
 */
package app.course;

import android.text.Html;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;

import api.ApiCallback;
import app.expert.ui.AppUtils;
import app.expert.ui.CircleTransformation;
import com.android.volley.VolleyError;
import com.squareup.picasso.RequestCreator;

import org.json.JSONException;
import org.json.JSONObject;

public final class AboutAuthorResponseCallback implements ApiCallback {
    public final AboutAuthorFragment fragment;


    public AboutAuthorResponseCallback(AboutAuthorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        // Nothing is parsed or shown unless the fragment is still added.
        if (!fragment.isAdded())
            return;
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getString turns a boolean true into "true", so the status passes as a boolean or a
            // string; any other value leaves the views untouched.
            if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                // Read as text and then parsed again, which works whether "result" holds a nested
                // object or a JSON string.
                String result = jsonObject.getString("result");
                JSONObject dataObject = new JSONObject(result);
                String authorName = dataObject.getString("user_name");
                String imageUrl = dataObject.getString("user_image");
                String about = dataObject.getString("about");
                // All three keys are read before any view is set, so one missing key aborts the
                // update before anything changes.
                fragment.authorName.setText(authorName);
                // The about text is rendered as HTML, so its tags format the text and are not
                // shown.
                fragment.authorDesignation.setText(Html.fromHtml(about));
                RequestCreator request = App.getImageLoader().load(imageUrl);
                request.transform(new CircleTransformation());
                request.fit();
                // The same default picture shows while the image loads and if it fails.
                request.placeholder(R.drawable.defaul_user_img);
                request.error(R.drawable.defaul_user_img);
                request.into(fragment.authorImage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
        AppUtils.showSnackbar(fragment.rootLayout, App.getApp().getResources().getString(R.string.pls_try));
    }
}
