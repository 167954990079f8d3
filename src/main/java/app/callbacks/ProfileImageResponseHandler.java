/*
 * Handles the reply to a profile picture upload. On a "true" status it reads the new image URL,
 * loads it as a circle into the profile screen's image, stores it under IMAGE_URL, and reloads the
 * drawer's static profile image from that stored value. Any other status shows the server's error
 * message instead. The progress dialog and image loading indicator are hidden as soon as any reply
 * arrives, before parsing.
 */
package app.callbacks;

import android.content.SharedPreferences;
import android.view.View;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.activity.ViewProfileActivity;
import com.fenleto.expertplus.fragments.FragmentDrawer;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.expert.ui.AppUtils;
import com.android.volley.Response;
import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;
import app.expert.ui.CircleTransformation;

public final class ProfileImageResponseHandler implements Response.Listener<String> {
    public final ViewProfileActivity activity;

    public ProfileImageResponseHandler(ViewProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response) {
        this.activity.progressDialog.dismiss();
        this.activity.imageLoadingProgress.setVisibility(View.GONE);
        Objects.toString(response);
        String result = response.toString();
        try {
            JSONObject obj = new JSONObject(result);
            String status = obj.getString("status");
            if (status.equalsIgnoreCase("true")) {
                // The result field is read as text and then parsed again as its own object, which
                // holds profile_image_url.
                String resultString = obj.getString("result");
                JSONObject resultObj = new JSONObject(resultString);
                String imageUrl = resultObj.getString("profile_image_url");
                RequestCreator imageRequest = App.getImageLoader().load(imageUrl);
                imageRequest.noFade();
                imageRequest.fit();
                imageRequest.transform(new CircleTransformation());
                // The confirmation snackbar appears only after Picasso has placed the image; a
                // load failure is printed and shows no message.
                Callback imageCallback;
                imageCallback = new Callback() {
                    @Override
                    public final void onSuccess() {
                        activity.imageLoadingProgress.setVisibility(View.GONE);
                        activity.progressDialog.dismiss();
                        // Clears any color filter on the image view so the new picture shows in
                        // its own colors.
                        activity.profileImg.setColorFilter(null);
                        AppUtils.showSnackbar(activity.rootLayout,
                                activity.getResources().getString(R.string.msg_pic_updated));
                    }

                    @Override
                    public final void onError(java.lang.Exception e) {
                        e.printStackTrace();
                        activity.imageLoadingProgress.setVisibility(View.GONE);
                    }
                };
                imageRequest.into(activity.profileImg, imageCallback);
                // This runs right after the load is queued, not after it finishes, so the URL is
                // stored even if the image later fails to load.
                SharedPreferences.Editor editor = activity.prefs.edit();
                editor.remove("IMAGE_URL");
                editor.commit();
                editor.putString("IMAGE_URL", imageUrl);
                editor.commit();

                try {
                    RequestCreator drawerImageRequest;
                    // The drawer reads the URL back from preferences, and after the commit above
                    // it equals imageUrl. Any failure here is caught, so the stored URL and the
                    // main image stay updated.
                    drawerImageRequest = App.getImageLoader()
                            .load(activity.prefs.getString("IMAGE_URL", ""));
                    drawerImageRequest.noFade();
                    drawerImageRequest.fit();
                    drawerImageRequest.placeholder(R.drawable.defaul_user_img);
                    drawerImageRequest.transform(new CircleTransformation());
                    drawerImageRequest.noFade();
                    drawerImageRequest.into(FragmentDrawer.profileImage, null);
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // Expects an error body shaped like {"errors":{"message":...}}; if that shape
                    // is missing, the failure is only printed.
                    JSONObject errorResponse = new JSONObject(response.toString());
                    JSONObject errObj = errorResponse.getJSONObject("errors");
                    AppUtils.showSnackbar(activity.rootLayout, errObj.getString("message"));
                    activity.imageLoadingProgress.setVisibility(View.GONE);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }
}
