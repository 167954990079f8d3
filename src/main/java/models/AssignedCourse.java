/*
 * Plain data holder for one row of a business user's assigned-course list.
 */
package models;

/**
 * A course assigned to a business user, with the user's progress in percent.
 */
public class AssignedCourse {
    /**
     * progress is a percentage kept as text.
     */
    public String courseName, imageUrl, progress, assignedTime, description;

    public AssignedCourse(String courseName, String imageUrl, String progress, String assignedTime, String description) {
        this.courseName = courseName;
        this.imageUrl = imageUrl;
        this.progress = progress;
        this.assignedTime = assignedTime;
        this.description = description;
    }
}
