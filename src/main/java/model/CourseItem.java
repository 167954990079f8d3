package model;

import java.util.ArrayList;

/**
 * One row of a course list: a course (id, title, image), a section header (itemType 1), a lecture
 * (itemType 0) or a lecture note (id and text).
 */
public class CourseItem {
    public String title, imageUrl;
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

    /** A section header. */
    public CourseItem(String text) {
        this.text = text;
        this.itemType = 1;
    }

    /** A lecture note: its id and text. */
    public CourseItem(String id, String text) {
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
        this.id = lectureId;
        this.url = url;
        this.type = type;
        this.duration = duration;
        this.content = content;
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
}
