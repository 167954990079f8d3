/*
 * Plain data holder for the Q&A lists, filled in the order the constructor takes its values.
 */
package model;

/**
 * One question of the Q&A lists: who asked it, its title, description and category, how many
 * answers it has and when it was asked.
 */
public class Question {
    /**
     * The id is an int here, unlike the string ids of most other models.
     */
    public int id;
    public String userImage;
    public String userName;
    public String title;
    public String description;
    public String subject;
    /**
     * The answer count is an int, so the list can show it without parsing.
     */
    public int answerCount;
    public String time;

    public Question(int id, String userImage, String userName, String title, String description, String subject,
                    int answerCount, String time) {
        this.id = id;
        this.userImage = userImage;
        this.userName = userName;
        this.title = title;
        this.description = description;
        this.subject = subject;
        this.answerCount = answerCount;
        this.time = time;
    }
}
