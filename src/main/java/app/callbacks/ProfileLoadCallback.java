/*
 * Fills the profile screen from a profile reply. onSuccess parses the outer object, then the
 * "result" string as its own object, and sets the name and email fields. It shows or hides the
 * account and password controls by social_type, loads user_image into profileImg as a circle, and
 * last parses "notification_settings" to set the two checkboxes. One try covers all of it: any
 * exception is logged and skips the remaining steps, while fields already set stay filled.
 */
package app.callbacks;

import android.text.TextUtils;
import android.view.View;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.activity.ViewProfileActivity;

import org.json.JSONObject;

import api.ApiCallback;
import app.expert.ui.AppUtils;
import app.expert.ui.CircleTransformation;
import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;
import com.android.volley.VolleyError;

public final class ProfileLoadCallback implements ApiCallback {
    private final ViewProfileActivity activity;

    public ProfileLoadCallback(ViewProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            if (jObj.getString("status").equalsIgnoreCase("true")) {
                String result = jObj.getString("result");
                // result holds JSON as text, so it is parsed a second time to reach the profile
                // fields.
                jObj = new JSONObject(result);
                String firstName = jObj.getString("first_name");
                String lastName = jObj.getString("last_name");
                String userName = jObj.getString("username");
                String email = jObj.getString("email");
                String userImage = jObj.getString("user_image");
                int socialType = jObj.getInt("social_type");
                // Only 0 sets isSocialLogin false; any other value, such as 1 or 2, takes the
                // social branch. getInt throws if social_type is missing.
                if (socialType == 0) {
                    this.activity.isSocialLogin = false;
                    this.activity.accountHeader.setVisibility(View.VISIBLE);
                    this.activity.accLayout.setVisibility(View.VISIBLE);
                    this.activity.changePasswordBtn.setVisibility(View.VISIBLE);
                    this.activity.emailText.setClickable(true);
                    this.activity.emailText.setText(email);
                } else {
                    this.activity.isSocialLogin = true;
                    this.activity.accountHeader.setVisibility(View.GONE);
                    this.activity.accLayout.setVisibility(View.GONE);
                    this.activity.changePasswordBtn.setVisibility(View.GONE);
                    // An empty email leaves the field clickable with an "Email" placeholder; a
                    // filled one is shown and made unclickable.
                    if (TextUtils.isEmpty(email)) {
                        this.activity.emailText.setText("Email");
                        this.activity.emailText.setClickable(true);
                    } else {
                        this.activity.emailText.setClickable(false);
                        this.activity.emailText.setText(email);
                    }
                }
                this.activity.firstNameEdit.setText(firstName);
                this.activity.lastNameEdit.setText(lastName);
                this.activity.userNameEdit.setText(userName);
                RequestCreator imageRequest = App.getImageLoader().load(userImage);
                imageRequest.noFade();
                imageRequest.fit();
                // noFade drops Picasso's fade-in, and fit scales the image to profileImg's
                // measured size before the circle transformation.
                imageRequest.transform(new CircleTransformation());
                // Both outcomes hide imageLoadingProgress; only onSuccess also clears the colour
                // filter on profileImg.
                imageRequest.into(this.activity.profileImg, new Callback() {
                    @Override
                    public final void onSuccess() {
                        ProfileLoadCallback.this.activity.profileImg.setColorFilter(null);
                        ProfileLoadCallback.this.activity.imageLoadingProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public final void onError(Exception e) {
                        ProfileLoadCallback.this.activity.imageLoadingProgress.setVisibility(View.GONE);
                    }
                });
                // The image loads asynchronously, so the checkboxes below are set without waiting
                // for it. for_all must be present, since getString throws on a missing key and the
                // checkbox updates are then skipped.
                String notifString = jObj.getString("notification_settings");
                jObj = new JSONObject(notifString);
                String announcement = jObj.getString("announcement");
                String promotion = jObj.getString("spl_promotion");
                jObj.getString("for_all");
                // Only "1", compared ignoring case, checks a box; "0", "true" or any other value
                // clears it.
                if (announcement.equalsIgnoreCase("1")) {
                    this.activity.announcementCheck.setChecked(true);
                } else {
                    this.activity.announcementCheck.setChecked(false);
                }
                if (promotion.equalsIgnoreCase("1")) {
                    this.activity.promotionCheck.setChecked(true);
                } else {
                    this.activity.promotionCheck.setChecked(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError error) {
        AppUtils.showSnackbar(this.activity.rootLayout, this.activity.getResources().getString(R.string.pls_try));
    }
}
