/*
 * Plain data holder with two uses: a discussion thread (8 or 9 arguments) or a lecture choice for
 * the dialog's spinner (3 arguments). Fields the chosen constructor does not set stay null.
 */
package model;

/**
 * A discussion thread of a course, or (3-argument form) a lecture offered in the discussion
 * dialog's spinner.
 */
public class DiscussionItem {
    public String userId;
    public String userName;
    public String userImage;
    public String discussionId;
    public String title;
    public String content;
    public String addedDate;
    public String replyCount;
    /**
     * lectureOrder is set by both the 9-argument and the 3-argument constructors; lectureNumber
     * only by the 9-argument one.
     */
    public String lectureOrder;
    public String lectureNumber;
    public String lectureId;
    public String lectureName;

    public DiscussionItem(String userId, String userName, String userImage, String discussionId, String title,
                          String content, String addedDate, String replyCount, String lectureOrder) {
        // The thread fields are filled by the 8-argument constructor first; the lecture order is
        // then copied into both lectureOrder and lectureNumber, so either name reads the same
        // value.
        this(userId, userName, userImage, discussionId, title, content, addedDate, replyCount);
        this.lectureOrder = lectureOrder;
        this.lectureNumber = lectureOrder;
    }

    public DiscussionItem(String userId, String userName, String userImage, String discussionId, String title,
                          String content, String addedDate, String replyCount) {
        this.userId = userId;
        this.userName = userName;
        this.userImage = userImage;
        this.discussionId = discussionId;
        this.title = title;
        this.content = content;
        this.addedDate = addedDate;
        this.replyCount = replyCount;
    }

    /**
     * Only the spinner's fields are set here, and every thread field stays null.
     */
    public DiscussionItem(String lectureId, String lectureName, String lectureOrder) {
        this.lectureId = lectureId;
        this.lectureName = lectureName;
        this.lectureOrder = lectureOrder;
    }
}
