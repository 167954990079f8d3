/*
 * Plain data holder for a course's student list.
 */
package models;

/** A student enrolled in a course: name and picture. */
public class StudentItem {
    public String name;
    public String imageUrl;

    public StudentItem(String name, String imageUrl) {
        this.name = name;
        this.imageUrl = imageUrl;
    }
}
