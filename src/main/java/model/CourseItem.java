/*
 * Plain data holder shared by several lists, where the constructor used decides which fields mean
 * anything. fromJson builds the browse-row form from a course object of the server's reply.
 */
package model;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One row of a course list: a course (id, title, image), a section header (itemType 1), a lecture
 * (itemType 0) or a lecture note (id and text). Browse lists fill the price and the subscription
 * flag; the my-courses list fills the completion progress and the featured flag instead.
 */
public class CourseItem {
    public String title, imageUrl;
    /**
     * The default of 0 also applies to the course and note constructors, so only the section
     * header has 1.
     */
    public int itemType;
    public int counter;
    public String text;
    public String id;
    public String lectureName;
    public String status;
    public String lectureId;
    public String url;
    public String type;
    public String duration;
    public String content;
    public String lectureLink;
    public String lectureOrder;
    public String sectionId;
    public String youtubeId;
    public ArrayList<String> links;
    public ArrayList<String> linkNames;
    public ArrayList<String> linkTypes;
    public String author, price, rating, subscription, wishlisted, shareUrl, description;
    /**
     * progress starts as an empty string rather than null, so getProgress is never null unless it
     * is set to null later.
     */
    public String progress = "", featured, isPurchased, enrollmentCount, category;

    /** A section header. */
    public CourseItem(String text) {
        this.text = text;
        this.itemType = 1;
    }

    /** A lecture note: its id and text. */
    public CourseItem(String id, String text) {
        // itemType is left at 0 here, the same value a lecture row has.
        this.id = id;
        this.text = text;
    }

    /** A lecture row. */
    public CourseItem(int counter, String lectureName, String status, String lectureId, String url, String type,
                      String duration, String content, ArrayList<String> links, ArrayList<String> linkNames,
                      String lectureOrder, String sectionId, ArrayList<String> linkTypes, String youtubeId) {
        this.itemType = 0;
        this.counter = counter;
        this.lectureName = lectureName;
        this.status = status;
        this.lectureId = lectureId;
        // id repeats lectureId, so code that reads id works on lecture rows as well.
        this.id = lectureId;
        this.url = url;
        this.type = type;
        this.duration = duration;
        this.content = content;
        // The curriculum row shows the name followed by this text.
        this.text = content;
        this.links = links;
        this.linkNames = linkNames;
        this.lectureOrder = lectureOrder;
        this.sectionId = sectionId;
        this.linkTypes = linkTypes;
        this.youtubeId = youtubeId;
    }

    public CourseItem(String id, String title, String imageUrl) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
    }

    public CourseItem(String title, String author, String price, String imageUrl, String id, String rating,
                      String subscription, String wishlisted, String shareUrl, String description) {
        this.title = title;
        this.author = author;
        this.price = price;
        this.imageUrl = imageUrl;
        this.id = id;
        this.rating = rating;
        this.subscription = subscription;
        this.wishlisted = wishlisted;
        this.shareUrl = shareUrl;
        this.description = description;
    }

    /** An enrolled course: the completion percentage stands where the browse lists have the price. */
    public CourseItem(String title, String author, String progress, String imageUrl, String id, String wishlisted,
                      String shareUrl, String rating, String description, String featured, String price) {
        // The argument order differs from the browse constructor: progress is third, rating eighth
        // and price last. The subscription is always "1" because the course is already enrolled.
        this(title, author, price, imageUrl, id, rating, "1", wishlisted, shareUrl, description);
        this.progress = progress;
        this.featured = featured;
    }

    /** A course of the browse rows; category and enrolment count are optional. */
    public static CourseItem fromJson(JSONObject o) throws org.json.JSONException {
        // Every key except course_description must be present, and a missing one throws
        // JSONException.
        CourseItem item = new CourseItem(o.getString("course_name"), o.getString("author"), o.getString("price"),
                o.getString("course_image"), o.getString("course_id"), o.getString("rating"),
                o.getString("is_subscribed"), o.getString("is_wishlist"), o.getString("share_url"),
                o.optString("course_description", ""));
        // Both optional values stay null when their key is absent, so readers must check for null
        // before showing them.
        item.category = o.optString("category_name", null);
        item.enrollmentCount = o.optString("total_student_enrolled", null);
        return item;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * An alias of getAuthor.
     */
    public String getAuthorName() {
        return author;
    }

    public String getPrice() {
        return price;
    }

    public String getRating() {
        return rating;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getId() {
        return id;
    }

    public String getWishlisted() {
        return wishlisted;
    }

    /**
     * An alias of getWishlisted.
     */
    public String getWishlist() {
        return wishlisted;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getProgress() {
        return progress;
    }
}
