/*
 * Fills a course detail fragment from the course-detail API reply. onSuccess runs only while the
 * fragment is added. It reveals the rating bar and dividers, then parses a reply with status and
 * result, where result is a JSON array string. For each course object it writes the title, price,
 * author, overview, rating and counts into the fragment's views. It also stores the video URL,
 * source type and YouTube id on the fragment and picks the cover preview from the type; the
 * wishlist icons are static views on the detail activity.
 */
package app.course;

import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.activity.CourseDetailActivity;

import api.ApiCallback;
import com.android.volley.VolleyError;
import com.squareup.picasso.RequestCreator;
import app.expert.ui.AppColors;
import app.expert.ui.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CourseDetailResponseHandler implements ApiCallback {
    /**
     * Shared with the fragment: the handler reads its views and writes its video fields directly.
     */
    public final CourseDetailFragment fragment;

    public CourseDetailResponseHandler(CourseDetailFragment courseDetailFragment) {
        fragment = courseDetailFragment;
    }

    @Override
    public final void onError(VolleyError error) {
        // Shows a generic retry message on the fragment's overlay layout, using the application's
        // resources rather than the fragment's.
        AppUtils.showSnackbar(fragment.courseOverLayout, App.getApp().getResources().getString(R.string.pls_try));
    }

    @Override
    public final void onSuccess(String response) {
        // Replies can arrive after the fragment is removed; skipping them keeps the views of a
        // detached fragment untouched.
        if (fragment.isAdded()) {
            fragment.courseRating.setVisibility(View.VISIBLE);
            fragment.divider1.setVisibility(View.VISIBLE);
            fragment.divider2.setVisibility(View.VISIBLE);
            try {
                JSONObject responseObj = new JSONObject(response);
                String status = responseObj.getString("status");
                // Any other status leaves the views as they were, apart from the rating bar and
                // dividers already shown above.
                if (status.equalsIgnoreCase("true")) {
                    String result = responseObj.getString("result");
                    // result holds a JSON array encoded as a string, so it is parsed a second
                    // time. Each element overwrites the same views, so with several elements the
                    // last one wins.
                    JSONArray courseDetailArray = new JSONArray(result);

                    for (int i = 0; i < courseDetailArray.length(); i++) {
                        JSONObject obj = courseDetailArray.getJSONObject(i);
                        String courseName = obj.getString("course_name");
                        String thumbnailImage = obj.getString("course_image");
                        String rating = obj.getString("rating");
                        String price = obj.getString("price");
                        String authorName = obj.getString("author");
                        String totalRatings = obj.getString("all_reviews");
                        String enrolledCount = obj.getString("total_student_enrolled");
                        String isAddedToWishlist = obj.getString("is_add_to_wishlist");

                        // A non-empty user_id in preferences marks a signed-in user, and only then
                        // are the wishlist icons switched, with "1" showing the added icon.
                        // Without a user, the thumbnail and banner images are hidden instead.
                        if (!TextUtils.isEmpty(fragment.preferences.getString("user_id", ""))) {
                            if (!isAddedToWishlist.equalsIgnoreCase("1")) {
                                CourseDetailActivity.addedToWishlistIcon.setVisibility(View.GONE);
                                CourseDetailActivity.addToWishlistIcon.setVisibility(View.VISIBLE);
                            } else {
                                CourseDetailActivity.addedToWishlistIcon.setVisibility(View.VISIBLE);
                                CourseDetailActivity.addToWishlistIcon.setVisibility(View.GONE);
                            }
                        } else {
                            fragment.thumbnailImage.setVisibility(View.GONE);
                            fragment.bannerImage.setVisibility(View.GONE);
                        }
                        obj.getString("video_image");
                        fragment.videoUrl = obj.getString("video_url");
                        fragment.sourceType = obj.getString("type");
                        fragment.youtubeVideoId = obj.getString("youtube_id");
                        fragment.youtubeThumbnailUrl = String.format("http://img.youtube.com/vi/%s/hqdefault.jpg", fragment.youtubeVideoId);
                        String courseVideoUrl = fragment.videoUrl;
                        // The server marks line breaks with --txt--, and they become <br> so that
                        // Html.fromHtml renders them; for example, "A--txt--B" shows A and B on
                        // two lines.
                        String courseOverview = obj.getString("course_overview").replace("--txt--", "<br>");
                        fragment.courseTitle.setText(courseName);

                        // A price of exactly "0" shows the free label; otherwise the configured
                        // currency symbol is prefixed, so 49 shows as the symbol, a space, then
                        // 49.
                        if (price.equalsIgnoreCase("0")) {
                            fragment.originalPrice.setText(R.string.free_txt);
                        } else {
                            fragment.originalPrice.setText(AppColors.currencySymbol + " " + price);
                        }
                        fragment.courseAuthor.setText(authorName);
                        fragment.courseOverviewText.setText(Html.fromHtml(courseOverview));
                        // An empty or non-numeric rating, as for a course without reviews, shows
                        // no stars instead of throwing past the JSONException catch below.
                        if (!rating.matches("\\d*\\.?\\d+")) rating = "0";
                        fragment.courseRating.setRating(Float.parseFloat(rating));

                        // Localized labels come from the fragment's resources when it is attached;
                        // otherwise fixed English text is used.
                        if (fragment.isAdded()) {
                            fragment.enrolledCount.setText(enrolledCount + "  " + fragment.getResources().getString(R.string.msg_stud_enrlled));
                            fragment.totalRatings.setText(totalRatings + " " + fragment.getResources().getString(R.string.msg_ratings));
                        } else {
                            fragment.enrolledCount.setText(enrolledCount + "  Students enrolled");
                            fragment.totalRatings.setText(totalRatings + " Ratings");
                        }

                        // A non-empty video URL with type "video" shows the course image as the
                        // cover. Type "youtube" shows the YouTube thumbnail and hides the playback
                        // progress. In both cases the embedded YouTube view is hidden, and any
                        // other combination leaves the cover untouched.
                        if (!fragment.videoUrl.equalsIgnoreCase("") && fragment.sourceType.equalsIgnoreCase("video")) {
                            fragment.coverImageContainer.setVisibility(View.VISIBLE);
                            Uri videoUri = Uri.parse(fragment.videoUrl);
                            fragment.videoImage.setVisibility(View.VISIBLE);
                            fragment.youtubeFragment.getView().setVisibility(View.GONE);

                            // fit scales the image to the view's measured size, and noFade skips
                            // the fade-in.
                            RequestCreator request = App.getImageLoader().load(thumbnailImage);
                            request.noFade();
                            request.fit();
                            request.into(fragment.videoImage);
                        } else if (fragment.sourceType.equalsIgnoreCase("youtube")) {
                            fragment.coverImageContainer.setVisibility(View.VISIBLE);
                            fragment.youtubeFragment.getView().setVisibility(View.GONE);
                            fragment.videoImage.setVisibility(View.VISIBLE);
                            RequestCreator request = App.getImageLoader().load(fragment.youtubeThumbnailUrl);
                            request.noFade();
                            request.fit();
                            request.into(fragment.videoImage);
                            fragment.playbackProgress.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (JSONException e) {
                // A parse failure stops processing part-way, and views already set keep their new
                // values.
                e.printStackTrace();
            }
        }
    }
}
