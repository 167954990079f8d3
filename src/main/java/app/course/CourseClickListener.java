/*
 * Opens a course detail screen when a course tile in the trending fragment is tapped, passing
 * along the course data captured at construction. The enrolled flag picks the target: a value of
 * "1", compared case-insensitively, opens the enrolled-course screen, and anything else opens the
 * general course screen with the price and a page marker added. After starting the activity it
 * replaces the default transition with the push-up animations.
 */
package app.course;

import android.content.Intent;
import android.view.View;

import com.fenleto.expertplus.R;
import com.fenleto.expertplus.activity.CourseDetailActivity;
import com.fenleto.expertplus.activity.EnrolledCourseDetailActivity;

public final class CourseClickListener implements View.OnClickListener {
    public final TrendingFragment fragment;
    /**
     * Compared against "1" on each click; any other value, including an empty string, takes the
     * non-enrolled branch, and a null value throws on click.
     */
    public final String enrolled;
    public final String courseId;
    public final String isWishlisted;
    public final String courseName;
    public final String courseAuthor;
    public final String courseImage;
    public final String shareUrl;
    public final String price;

    public CourseClickListener(TrendingFragment trendingFragment, String enrolled, String courseId, String isWishlisted, String courseName, String courseAuthor, String courseImage, String shareUrl, String price) {
        fragment = trendingFragment;
        this.enrolled = enrolled;
        this.courseId = courseId;
        this.isWishlisted = isWishlisted;
        this.courseName = courseName;
        this.courseAuthor = courseAuthor;
        this.courseImage = courseImage;
        this.shareUrl = shareUrl;
        this.price = price;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        // Each branch sets one last extra here, and the shared putExtra after the branch adds it:
        // the share link for enrolled courses, or page_course set to "trending" for the others.
        String key, value;
        if (enrolled.equalsIgnoreCase("1")) {
            intent = new Intent(fragment.requireActivity(), EnrolledCourseDetailActivity.class);
            intent.putExtra("course_id", courseId);
            intent.putExtra("is_wishlisted", isWishlisted);
            intent.putExtra("course_name", courseName);
            intent.putExtra("course_author", courseAuthor);
            intent.putExtra("course_image", courseImage);
            key = "share_url";
            value = shareUrl;
        } else {
            intent = new Intent(fragment.requireActivity(), CourseDetailActivity.class);
            intent.putExtra("course_id", courseId);
            intent.putExtra("is_wishlisted", isWishlisted);
            intent.putExtra("course_name", courseName);
            intent.putExtra("course_author", courseAuthor);
            intent.putExtra("course_image", courseImage);
            intent.putExtra("share_url", shareUrl);
            // Only the non-enrolled screen receives the price.
            intent.putExtra("price", price);
            key = "page_course";
            value = "trending";
        }
        intent.putExtra(key, value);
        fragment.startActivity(intent);
        // Called right after startActivity, so the push-up animations apply to this launch;
        // requireActivity throws if the fragment is no longer attached.
        fragment.requireActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }
}
