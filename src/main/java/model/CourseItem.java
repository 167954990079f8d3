package model;

/**
 * One row of a course list: a section header (itemType 1), a lecture (itemType 0) or a lecture
 * note (id and text).
 */
public class CourseItem {
    public String text;
    public String id;
    public String status;

    /** A lecture note: its id and text. */
    public CourseItem(String id, String text) {
        this.id = id;
        this.text = text;
    }
}
