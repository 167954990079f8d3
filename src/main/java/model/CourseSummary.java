/*
 * Plain data holder for the home screen's course lists, filled in the order the constructor takes
 * its values.
 */
package model;

/**
 * One course of the home screen's featured, latest and most-viewed lists.
 */
public class CourseSummary {
    /**
     * The subscription and wishlist flags are kept as the server's strings and are not parsed into
     * booleans.
     */
    public String courseId, courseName, courseImage, price, author, isSubscribed, isWishlisted, shareUrl;

    public CourseSummary(String courseId, String courseName, String courseImage, String price, String author,
                         String isSubscribed, String isWishlisted, String shareUrl) {
        this.courseId = courseId;
        this.courseName = courseName;
        this.courseImage = courseImage;
        this.price = price;
        this.author = author;
        this.isSubscribed = isSubscribed;
        this.isWishlisted = isWishlisted;
        this.shareUrl = shareUrl;
    }
}
