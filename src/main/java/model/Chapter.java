/*
 * Plain data holder for the curriculum list, where the constructor used decides the kind of row.
 */
package model;

/**
 * One row of a curriculum list: a section header (sectionTitle) or a lecture (number, title,
 * duration, description, type). expanded is "1" while the lecture's description is open.
 */
public class Chapter {
    /**
     * This is 0 on section header rows, where the other lecture fields stay null.
     */
    public int number;
    public String title, duration, description, type, sectionTitle;
    /**
     * It is kept as a string rather than a boolean and is toggled between "0" and "1" by the list.
     */
    public String expanded = "0";

    /** A section header. */
    public Chapter(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    /** A lecture row. */
    public Chapter(int number, String title, String duration, String description, String type) {
        this.number = number;
        this.title = title;
        this.duration = duration;
        this.description = description;
        this.type = type;
    }
}
