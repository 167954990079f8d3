/*
 * Parses recommended courses from JSON, turns them into CourseItem rows for the course lists, and
 * builds the Intent that opens the right screen for a tapped course.
 */
package model;

import android.content.Context;
import android.content.Intent;

import com.fenleto.expertplus.activity.CourseDetailActivity;
import com.fenleto.expertplus.activity.EnrolledCourseDetailActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A recommended course as the recommendation_courses reply lists it.
 */
public class Course {
    public String id, title, author, imageUrl, price, shareUrl, description, subscribed, wishlisted, categoryName;
    public float rating;

    /**
     * course_id, course_name, author, course_image and price are required, and a missing one
     * throws JSONException; the other keys fall back to defaults.
     */
    public static Course fromJson(JSONObject o) throws JSONException {
        Course c = new Course();
        c.id = o.getString("course_id");
        c.title = o.getString("course_name");
        c.author = o.getString("author");
        c.imageUrl = o.getString("course_image");
        c.price = o.getString("price");
        c.shareUrl = o.optString("share_url", "");
        c.description = o.optString("course_description", "");
        c.subscribed = o.optString("is_subscribed", "0");
        c.wishlisted = o.optString("is_wishlist", "0");
        // categoryName stays null when the key is absent, unlike the other optional fields, which
        // default to a string.
        c.categoryName = o.optString("category_name", null);
        // The rating becomes 0 when it is absent or not a number.
        c.rating = (float) o.optDouble("rating", 0);
        return c;
    }

    public static ArrayList<Course> fromJsonArray(JSONArray array) throws JSONException {
        ArrayList<Course> list = new ArrayList<>();
        // One element that cannot be parsed makes the whole call throw, so no partial list is
        // returned.
        for (int i = 0; i < array.length(); i++) {
            list.add(fromJson(array.getJSONObject(i)));
        }
        return list;
    }

    public static ArrayList<Course> parseList(JSONArray array) throws JSONException {
        return fromJsonArray(array);
    }

    public CourseItem toListItem() {
        // The rating is converted back to text, so 4.5 gives "4.5" and a missing rating gives
        // "0.0".
        return new CourseItem(title, author, price, imageUrl, id, String.valueOf(rating), subscribed, wishlisted,
                shareUrl, description);
    }

    public CourseItem toCourseItem() {
        return toListItem();
    }

    /** The enrolled-course screen for a subscribed course, the detail screen otherwise. */
    public Intent createIntent(Context context) {
        // Only the exact string "1" counts as enrolled; "0", null or any other value opens the
        // detail screen.
        boolean enrolled = "1".equals(subscribed);
        Intent intent = new Intent(context, enrolled ? EnrolledCourseDetailActivity.class : CourseDetailActivity.class);
        intent.putExtra("course_id", id);
        intent.putExtra("course_name", title);
        intent.putExtra("course_image", imageUrl);
        intent.putExtra("course_author", author);
        intent.putExtra("is_wishlisted", wishlisted);
        intent.putExtra("share_url", shareUrl);
        intent.putExtra("price", price);
        // page_course is added only for the detail screen.
        if (!enrolled) {
            intent.putExtra("page_course", "others");
        }
        return intent;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPriceText() {
        return price;
    }
}
