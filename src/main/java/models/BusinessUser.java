/*
 * Plain data holder for the business user list.
 */
package models;

/**
 * One user of a business account, as the user list shows it. The status ("0" inactive) is
 * changed in place by the edit screen.
 */
public class BusinessUser {
    /**
     * status is a public, mutable field so the edit screen can change the row in place.
     */
    public String userId, userName, userImage, email, status;

    public BusinessUser(String userId, String userName, String userImage, String email, String status) {
        this.userId = userId;
        this.userName = userName;
        this.userImage = userImage;
        this.email = email;
        this.status = status;
    }
}
