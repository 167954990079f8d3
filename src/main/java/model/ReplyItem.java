/*
 * Plain data holder for one row of a thread's reply list.
 */
package model;

/** A reply to a discussion thread. */
public class ReplyItem {
    public String userName;
    public String userImage;
    public String replyText;
    public String replyTime;
    public String userId;
    public String replyId;

    public ReplyItem(String userName, String userImage, String replyText, String replyTime, String userId, String replyId) {
        this.userName = userName;
        this.userImage = userImage;
        this.replyText = replyText;
        this.replyTime = replyTime;
        this.userId = userId;
        this.replyId = replyId;
    }
}
