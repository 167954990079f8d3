package model;

/**
 * A course as a list row.
 */
public class CourseItem {
    public String title, imageUrl, id;

    public CourseItem(String id, String title, String imageUrl) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
    }
}
