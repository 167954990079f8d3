package model;

/**
 * One row of a course list: a course (id, title, image), or a lecture note (id and text) with its
 * status.
 */
public class CourseItem {
    public String title, imageUrl, id;
    public String text;
    public String status;

    public CourseItem(String id, String title, String imageUrl) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
    }

    /** A lecture note: its id and text. */
    public CourseItem(String id, String text) {
        this.id = id;
        this.text = text;
    }
}
