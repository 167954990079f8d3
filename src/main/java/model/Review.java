/*
 * Plain data holder for the review list.
 */
package model;

/**
 * One review of a course: who wrote it, their picture, the text, the stars given and the date.
 */
public class Review {
    /**
     * The rating is kept as text, as the server sends it.
     */
    public String userName, imageUrl, content, rating, date;

    public Review(String userName, String imageUrl, String content, String rating, String date) {
        this.userName = userName;
        this.imageUrl = imageUrl;
        this.content = content;
        this.rating = rating;
        this.date = date;
    }
}
