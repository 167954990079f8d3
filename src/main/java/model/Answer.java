/*
 * Plain data holder for one answer row, filled from the server's reply and read by the answer
 * list.
 */
package model;

/**
 * One answer to a question, with its author and when it was written.
 */
public class Answer {
    public int id;
    public int userId;
    public String userImage;
    public String userName;
    public String description;
    public String uploadTime;

    public Answer(int id, int userId, String userImage, String userName, String description, String uploadTime) {
        this.id = id;
        this.userId = userId;
        this.userImage = userImage;
        this.userName = userName;
        this.description = description;
        this.uploadTime = uploadTime;
    }
}
