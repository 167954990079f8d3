/*
 * Plain holder for one announcement row. Every field is a String stored exactly as passed to the
 * constructor; isOwner and date are not parsed.
 */
package com.fenleto.expertplus.model;

/** A course announcement with its author, text, date and whether the user owns it. */
public class Announcement {
    public String userName;
    public String userImage;
    public String description;
    /**
     * Kept as text, so readers have to compare its string value.
     */
    public String isOwner;
    public String date;
    public String announcementId;

    public Announcement(String userName, String userImage, String description, String isOwner, String date,
                        String announcementId) {
        this.userName = userName;
        this.userImage = userImage;
        this.description = description;
        this.isOwner = isOwner;
        this.date = date;
        this.announcementId = announcementId;
    }
}
