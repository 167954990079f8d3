/*
 * Describes one call to the app's HTTP API as a set of public string fields plus an action code.
 * Each constructor is picked by its argument count and types, and it fills only the fields its
 * action reads, leaving the rest null. getUrl compares the action, ignoring case, against each
 * known code, picks the matching endpoint held in AppColors and appends the relevant fields as
 * query parameters. getBody moves password values into a JSON body instead. The same field often
 * carries a different meaning per action, so a caller must put each value in the constructor slot
 * that getUrl reads for that action.
 */
package api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.fenleto.expertplus.App;

import app.expert.ui.AppColors;

public final class ApiRequest extends BaseRequestTask
    {

        /**
         * Public and mutable, so a caller may also set or change any field after construction;
         * getUrl and getBody read them when they are called, not when the object is built.
         */
        public String email, userId, password;
        /**
         * Selects both the URL branch in getUrl and the body in getBody; it must not be null,
         * because both methods call equalsIgnoreCase on it first.
         */
        public String action;
        public String firstName;
        public String lastName;
        public String username;
        /**
         * Besides course ids, several actions reuse this slot for other values: a listing type, a
         * note or announcement id, a page number, a user id, an email, or the reply or discussion
         * selector of DEL_DIS_REPLY.
         */
        public String courseId;
        /**
         * Free-form argument whose meaning depends on the action, for example announcement text, a
         * page number, a status, review text, a lecture id or a new password.
         */
        public String value;
        public String title;
        public String description;
        /**
         * Third free-form slot next to title and description, read as a lecture, discussion or
         * section id depending on the action.
         */
        public String other;
        public String announcement;
        public String promotion;
        public String socialId;
        public String socialType;
        public String socialFirstName;
        public String socialLastName;
        /**
         * Read only by the SOCIAL_REGISTER branch; SOCIAL_CHECK reads socialType instead.
         */
        public String registerSocialType;
        /**
         * Second free-form argument, for example a rating, an announcement id, a lecture id, an
         * issue type, reply text or a password confirmation.
         */
        public String extra;
        /**
         * Sent only by SOCIAL_REGISTER, appended to the URL as is.
         */
        public String deviceId;

        public ApiRequest(String action, String courseId, String userId) {
            this.action = action;
            this.userId = userId;
            this.courseId = courseId;
        }

        /**
         * The second argument lands in userId. getUrl reads it as a course id for CURRICULUM,
         * REVIEW, ABOUT_AUTHOR and STUDENTS_ENROLLED, and as an email for FORGOT_PWD.
         */
        public ApiRequest(String action, String userId) {
            this.action = action;
            this.userId = userId;
        }

        /**
         * Sets only the action, which suits actions whose URL needs no fields, such as CURRENCY,
         * CATEGORIES_LIST and recommended. With FEAT_MOST_LATEST, userId stays null and the bare
         * featured URL is returned.
         */
        public ApiRequest(String action) {
            this.action = action;
        }

        /**
         * value is read per action: a status for WISHLIST, a lecture id for QUIZ_QUES or
         * DLD_NOTES, and a page number for MYCOURSE and COURSE, where courseId holds the listing
         * type instead.
         */
        public ApiRequest(String action, String courseId, String userId, String value) {
            this.action = action;
            this.userId = userId;
            this.courseId = courseId;
            this.value = value;
        }

        /**
         * Used where two free-form arguments are needed. For ADD_RATING_REVIEW, value is the
         * review text and extra the rating. For ADD_REPLY, value is the discussion id and extra
         * the reply text.
         */
        public ApiRequest(String action, String courseId, String userId, String value, String extra) {
            this.action = action;
            this.userId = userId;
            this.courseId = courseId;
            this.value = value;
            this.extra = extra;
        }

        /**
         * Feeds ADD_DISCUSSION and EDIT_DISCUSSION, with title, description, then a lecture or
         * discussion id in other. It also feeds SAVE_NOTES, where title is the note text,
         * description the lecture id and other the section id.
         */
        public ApiRequest(String action, String courseId, String userId, String title, String description, String other) {
            this.action = action;
            this.userId = userId;
            this.courseId = courseId;
            this.title = title;
            this.description = description;
            this.other = other;
        }

        //Filter course list, update profile
        public ApiRequest(String action, String userId, String firstName, String lastName, String username, String announcement, String promotion) {
            // For FILTER_COURSELIST the same slots carry filter values: firstName the category id,
            // lastName the price, username the instruction level, announcement the sort order and
            // promotion the page number.
            this.action = action;
            this.userId = userId;
            this.firstName = firstName;
            this.lastName = lastName;
            this.username = username;
            this.announcement = announcement;
            this.promotion = promotion;
        }

//CHECK SOCIAL LOGIN
        public ApiRequest(String action, String socialId, String socialType, String socialFirstName, String socialLastName, String email, String username, String password) {
            // The action argument is ignored and replaced, so this eight-string signature always
            // yields a SOCIAL_CHECK request.
            this.action = "SOCIAL_CHECK";
            this.socialId = socialId;
            this.socialType = socialType;
            this.socialFirstName = socialFirstName;
            this.socialLastName = socialLastName;
            this.email = email;
            this.username = username;
        }

//SOCIAL REGISTRATION
        public ApiRequest(String action, String email, String firstName, String lastName, String username, String password, String socialId, String socialType, String deviceId) {
            // Always SOCIAL_REGISTER, whatever action is passed. The socialType argument is stored
            // in registerSocialType, the field that branch reads.
            this.action = "SOCIAL_REGISTER";
            this.firstName = firstName;
            this.lastName = lastName;
            this.username = username;
            this.password = password;
            this.socialId = socialId;
            this.registerSocialType = socialType;
            this.deviceId = deviceId;
            this.email = email;

        }

        //LOGIN
        public ApiRequest(String action, String email, String password, Context context) {

            // The action argument is ignored and LOGIN is forced. The password never enters the
            // URL; getBody returns it in the JSON body.
            this.email = email;
            this.password = password;
            this.action = "LOGIN";
        }

        //REGISTER
        public ApiRequest(String action, String firstName, String lastName,
                          String username, String email, String password,
                          Context context) {

            // REGISTER is forced whatever action is passed. As with LOGIN, the password travels
            // only in getBody's JSON, not in the query string.
            this.email = email;
            this.password = password;
            this.action = "REGISTER";
            this.firstName = firstName;
            this.lastName = lastName;
            this.username = username;

        }

        /**
         * Builds the full request URL by testing the action against each code in turn; the first
         * match wins, and an unknown action yields an empty string. Values are escaped in four
         * ways depending on the branch. encode uses URLEncoder, so spaces become +. Uri.encode
         * turns spaces into %20. Some branches replace only spaces with %20. Others append the raw
         * value, so these must already be safe for a query string.
         */
        @Override
        public String getUrl() {
            if (action.equalsIgnoreCase("CURRENCY")) {
                return AppColors.currencyUrl;
            } else if (action.equalsIgnoreCase("LOGIN")) {
                StringBuilder url = new StringBuilder();
                url.append(AppColors.loginUrl);
                url.append("?email=");
                url.append(encode(email));
                url.append("&device_id=");
                url.append("YOUR_DEVICE_ID");
                url.append("&device_type=");
                url.append("android");
                return url.toString();
            } else if (action.equalsIgnoreCase("REGISTER")) {
                StringBuilder url = new StringBuilder();
                url.append(AppColors.registerUrl);
                url.append("?first_name=");
                url.append(Uri.encode(firstName));
                url.append("&last_name=");
                url.append(Uri.encode(lastName));
                url.append("&username=");
                url.append(encode(username));
                url.append("&email=");
                url.append(encode(email));
                url.append("&device_id=");
                url.append("YOUR_DEVICE_ID");
                return url.toString();
            } else if (action.equalsIgnoreCase("FEAT_MOST_LATEST")) {
                StringBuilder url = new StringBuilder();
                // TextUtils.isEmpty treats null and empty alike, so a request without a user id
                // gets the featured URL with no query string at all.
                if (TextUtils.isEmpty(userId))
                    return AppColors.featuredUrl;
                else {
                    url.append(AppColors.featuredUrl);
                    url.append("?user_id=");
                    url.append(userId);
                    return url.toString();
                }
            } else if (action.equalsIgnoreCase("CATEGORIES_LIST")) {
                return AppColors.categoriesUrl;
            } else if (action.equalsIgnoreCase("BUYFREE")) {
                return new StringBuilder().append(AppColors.buyFreeUrl).append("?course_id=").append(courseId).append("&user_id=").append(userId).toString();
            } else if (action.equalsIgnoreCase("COURSE_OVERVIEW")) {
                return new StringBuilder().append(AppColors.courseOverviewUrl).append("?course_id=").append(courseId).append("&user_id=").append(userId).toString();
            } else if (action.equalsIgnoreCase("CURRICULUM")) {
                // For CURRICULUM, REVIEW, ABOUT_AUTHOR and STUDENTS_ENROLLED, the course id is
                // read from userId, which matches the two-argument constructor that stores its
                // second argument there.
                return new StringBuilder().append(AppColors.curriculumUrl).append("?course_id=").append(userId).toString();
            } else if (action.equalsIgnoreCase("REVIEW")) {
                return new StringBuilder().append(AppColors.reviewUrl).append("?course_id=").append(userId).toString();
            } else if (action.equalsIgnoreCase("ABOUT_AUTHOR")) {
                return new StringBuilder().append(AppColors.aboutAuthorUrl).append("?course_id=").append(userId).toString();
            } else if (action.equalsIgnoreCase("TRENDING")) {
                return new StringBuilder().append(AppColors.trendingUrl).append("?user_id=").append(userId).toString();
            } else if (action.equalsIgnoreCase("SUBSCRIBED_CURRICULUM")) {
                return new StringBuilder().append(AppColors.subscribedCurriculumUrl).append("?course_id=").append(courseId).append("&user_id=").append(userId).toString();
            } else if (action.equalsIgnoreCase("STUDENTS_ENROLLED")) {
                return new StringBuilder().append(AppColors.studentsEnrolledUrl).append("?course_id=").append(userId).toString();
            } else if (action.equalsIgnoreCase("ADD_ANNOUNCEMENT")) {
                // The announcement text comes from value; the edit branch below also takes the
                // announcement id from extra.
                return new StringBuilder().append(AppColors.addAnnouncementUrl).append("?course_id=").append(courseId).append("&user_id=").append(userId).append("&announcement=").append(Uri.encode(value)).toString();
            } else if (action.equalsIgnoreCase("ANNOUNCEMENTS")) {
                return new StringBuilder().append(AppColors.announcementsUrl).append("?course_id=").append(courseId).append("&user_id=").append(userId).toString();
            } else if (action.equalsIgnoreCase("EDIT_ANNOUNCEMENT")) {
                return new StringBuilder().append(AppColors.editAnnouncementUrl).append("?course_id=").append(courseId).append("&user_id=").append(userId).append("&announcement=").append(Uri.encode(value)).append("&announcement_id=").append(extra).toString();
            } else if (action.equalsIgnoreCase("DEL_ANNOUNCEMENT")) {
                // Here courseId carries the announcement id, not a course id.
                return new StringBuilder().append(AppColors.deleteAnnouncementUrl).append("?announcement_id=").append(courseId).append("&user_id=").append(userId).toString();
            } else if (action.equalsIgnoreCase("FORGOT_PWD")) {
                // userId carries the email address, which is appended without escaping.
                return new StringBuilder().append(AppColors.forgotPasswordUrl).append("?email_id=").append(userId).toString();
            } else if (action.equalsIgnoreCase("GET_RATING_REVIEW")) {
                return new StringBuilder().append(AppColors.getRatingReviewUrl).append("?course_id=").append(courseId).append("&user_id=").append(userId).toString();
            } else if (action.equalsIgnoreCase("EDIT_RATING_REVIEW")) {
                // Editing a rating builds exactly the same URL as ADD_RATING_REVIEW below: the
                // same endpoint and the same parameters, with value as the text and extra as the
                // rating.
                return new StringBuilder().append(AppColors.addRatingReviewUrl)
                        .append("?course_id=").append(courseId)
                        .append("&user_id=").append(userId)
                        .append("&review_text=").append(Uri.encode(value))
                        .append("&rating=").append(extra).toString();
            } else if (action.equalsIgnoreCase("DEL_RATING_REVIEW")) {
                return new StringBuilder().append(AppColors.deleteRatingReviewUrl).append("?course_id=").append(courseId).append("&user_id=").append(userId).toString();
            } else if (action.equalsIgnoreCase("ADD_RATING_REVIEW")) {
                return new StringBuilder().append(AppColors.addRatingReviewUrl)
                        .append("?course_id=").append(courseId)
                        .append("&user_id=").append(userId)
                        .append("&review_text=").append(Uri.encode(value))
                        .append("&rating=").append(extra).toString();
            } else if (action.equalsIgnoreCase("REPORT_ABUSE")) {
                // Both the free-text details in value and the issue type in extra are escaped with
                // Uri.encode.
                return new StringBuilder().append(AppColors.reportAbuseUrl)
                        .append("?course_id=").append(courseId)
                        .append("&user_id=").append(userId)
                        .append("&details=").append(Uri.encode(value))
                        .append("&issue_type=").append(Uri.encode(extra)).toString();
            } else if (action.equalsIgnoreCase("VIEW_DISCUSSIONS")) {
                return new StringBuilder().append(AppColors.viewDiscussionsUrl).append("?course_id=").append(courseId).append("&user_id=").append(userId).toString();
            } else if (action.equalsIgnoreCase("SEARCH_DISCUSSIONS")) {
                return new StringBuilder().append(AppColors.searchDiscussionsUrl).append("?course_id=").append(courseId).append("&user_id=").append(userId).append("&dis_search=").append(Uri.encode(value)).toString();
            } else if (action.equalsIgnoreCase("ADD_DISCUSSION")) {
                // Only spaces in title and description are replaced with %20, while
                // EDIT_DISCUSSION below escapes the same fields fully with Uri.encode. A null
                // title or description throws a NullPointerException here.
                return new StringBuilder().append(AppColors.addDiscussionUrl)
                        .append("?course_id=").append(courseId)
                        .append("&user_id=").append(userId)
                        .append("&desc_title=").append(title.replace(" ", "%20"))
                        .append("&desc_cnt=").append(description.replace(" ", "%20"))
                        .append("&lecture_id=").append(other).toString();
            } else if (action.equalsIgnoreCase("EDIT_DISCUSSION")) {
                return new StringBuilder().append(AppColors.editDiscussionUrl)
                        .append("?course_id=").append(courseId)
                        .append("&user_id=").append(userId)
                        .append("&desc_title=").append(Uri.encode(title))
                        .append("&desc_cnt=").append(Uri.encode(description))
                        .append("&discussion_id=").append(other).toString();
            } else if (action.equalsIgnoreCase("ADD_REPLY")) {
                // value is the discussion being replied to, and extra the reply text.
                return new StringBuilder().append(AppColors.addReplyUrl)
                        .append("?course_id=").append(courseId)
                        .append("&user_id=").append(userId)
                        .append("&discussion_id=").append(value)
                        .append("&reply_cmt=").append(Uri.encode(extra)).toString();
            } else if (action.equalsIgnoreCase("EDIT_REPLY")) {
                // Same shape as ADD_REPLY, but value is the id of the reply being edited.
                return new StringBuilder().append(AppColors.editReplyUrl)
                        .append("?course_id=").append(courseId)
                        .append("&user_id=").append(userId)
                        .append("&reply_id=").append(value)
                        .append("&reply_cmt=").append(Uri.encode(extra)).toString();
            } else if (action.equalsIgnoreCase("DEL_DIS_REPLY")) {
                // courseId acts as a selector here, not an id. Any value containing the substring
                // reply picks the reply endpoint and sends value as reply_id. Anything else, for
                // example discussion, picks the discussion endpoint and sends value as
                // discussion_id. The check is case-sensitive, so Reply falls to the discussion
                // branch, and a null courseId throws.
                if (courseId.contains("reply"))
                    return new StringBuilder().append(AppColors.deleteReplyUrl)
                            .append("?user_id=").append(userId)
                            .append("&reply_id=").append(value).toString();
                else
                    return new StringBuilder().append(AppColors.deleteDiscussionUrl)
                            .append("?user_id=").append(userId)
                            .append("&discussion_id=").append(value).toString();
            } else if (action.equalsIgnoreCase("VIEW_REPLY")) {
                // userId carries the discussion id whose replies are fetched.
                return new StringBuilder().append(AppColors.viewReplyUrl).append("?course_id=").append(courseId).append("&discussion_id=").append(userId).toString();
            } else if (action.equalsIgnoreCase("GET_PROFILE")) {
                return new StringBuilder().append(AppColors.profileUrl).append("?user_id=").append(userId).toString();
            } else if (action.equalsIgnoreCase("UPDATE_PROFILE")) {
                // Name fields are escaped with Uri.encode. announcement and promotion are appended
                // raw, the latter under the parameter name spl_promotion.
                return new StringBuilder()
                        .append(AppColors.updateProfileUrl)
                        .append("?user_id=").append(userId)
                        .append("&first_name=").append(Uri.encode(firstName))
                        .append("&last_name=").append(Uri.encode(lastName))
                        .append("&user_name=").append(Uri.encode(username))
                        .append("&announcement=").append(announcement).append("&spl_promotion=").append(promotion).toString();
            } else if (action.equalsIgnoreCase("CHANGE_PWD")) {
                // courseId carries the user id. The current, new and confirming passwords are sent
                // in getBody's JSON, not in the URL.
                return new StringBuilder()
                        .append(AppColors.changePasswordUrl)
                        .append("?user_id=").append(courseId).toString();
            } else if (action.equalsIgnoreCase("DELETE_ACCOUNT")) {
                return new StringBuilder().append(AppColors.deleteAccountUrl).append("?user_id=").append(userId).toString();
            } else if (action.equalsIgnoreCase("CHANGE_EMAIL")) {
                // courseId carries the user id and userId the new email, which goes through
                // encode. The confirming password, taken from value, is sent in the body.
                return new StringBuilder()
                        .append(AppColors.changeEmailUrl)
                        .append("?user_id=").append(courseId)
                        .append("&email=").append(encode(userId)).toString();
            } else if (action.equalsIgnoreCase("MYCOURSE")) {
                // courseId is the listing type, with only its spaces replaced, and value is the
                // page number; a null courseId throws.
                return new StringBuilder()
                        .append(AppColors.myCourseUrl)
                        .append("?type=")
                        .append(courseId.replace(" ", "%20"))
                        .append("&user_id=")
                        .append(userId)
                        .append("&page_no=")
                        .append(value).toString();
            } else if (action.equalsIgnoreCase("COURSE")) {
                return new StringBuilder()
                        .append(AppColors.courseUrl)
                        .append("?type=")
                        .append(courseId.replace(" ", "%20"))
                        .append("&user_id=")
                        .append(userId)
                        .append("&page_no=")
                        .append(value).toString();
            } else if (action.equalsIgnoreCase("recommended")) {
                // Ignores every field, uses a fixed base address instead of an AppColors entry,
                // and reads the user id from App.getPreferences() when the URL is built.
                return new StringBuilder()
                        .append("https://demo.example/api-droid/user/")
                        .append("recommendation_courses?user_id=")
                        .append(App.getPreferences().getUserId()).toString();

            } else if (action.equalsIgnoreCase("FILTER_COURSELIST")) {
                // Only the instruction level and the sort order get their spaces replaced; the
                // other filter values go in raw. A null username or announcement throws.
                return new StringBuilder()
                        .append(AppColors.filterCourseListUrl)
                        .append("?user_id=")
                        .append(userId)
                        .append("&category_id=")
                        .append(firstName)
                        .append("&price=")
                        .append(lastName)
                        .append("&instruction_level=")
                        .append(username.replace(" ", "%20"))
                        .append("&sort_by=")
                        .append(announcement.replace(" ", "%20"))
                        .append("&page_no=")
                        .append(promotion).toString();
            } else if (action.equalsIgnoreCase("STATUS_UPDATE")) {
                // value is the status and extra the lecture id, both appended raw.
                return new StringBuilder()
                        .append(AppColors.statusUpdateUrl)
                        .append("?course_id=")
                        .append(courseId)
                        .append("&user_id=")
                        .append(userId)
                        .append("&status=")
                        .append(value)
                        .append("&lecture_id=")
                        .append(extra).toString();
            } else if (action.equalsIgnoreCase("QUIZ_RESULT")) {
                // value is the question id and extra the chosen answer id.
                return new StringBuilder()
                        .append(AppColors.quizResultUrl)
                        .append("?course_id=")
                        .append(courseId)
                        .append("&user_id=")
                        .append(userId)
                        .append("&question_id=")
                        .append(value)
                        .append("&answer_id=")
                        .append(extra).toString();
            } else if (action.equalsIgnoreCase("WISHLIST")) {
                // WISHLIST and SET_FEAT_UNFEAT build the same shape of URL, with value as the
                // status flag.
                return new StringBuilder()
                        .append(AppColors.wishlistUrl)
                        .append("?course_id=")
                        .append(courseId)
                        .append("&user_id=")
                        .append(userId)
                        .append("&status=")
                        .append(value).toString();
            } else if (action.equalsIgnoreCase("SET_FEAT_UNFEAT")) {
                return new StringBuilder()
                        .append(AppColors.setFeatUnfeatUrl)
                        .append("?course_id=")
                        .append(courseId)
                        .append("&user_id=")
                        .append(userId)
                        .append("&status=")
                        .append(value).toString();
            } else if (action.equalsIgnoreCase("QUIZ_QUES")) {
                return new StringBuilder()
                        .append(AppColors.quizQuestionsUrl)
                        .append("?course_id=")
                        .append(courseId)
                        .append("&user_id=")
                        .append(userId)
                        .append("&lecture_id=")
                        .append(value).toString();
            } else if (action.equalsIgnoreCase("SAVE_NOTES")) {
                // The note text in title is fully escaped; the lecture id in description and the
                // section id in other are raw.
                return new StringBuilder()
                        .append(AppColors.saveNotesUrl)
                        .append("?course_id=")
                        .append(courseId)
                        .append("&user_id=")
                        .append(userId)
                        .append("&notes=")
                        .append(Uri.encode(title))
                        .append("&lecture_id=")
                        .append(description)
                        .append("&section_id=")
                        .append(other).toString();
            } else if (action.equalsIgnoreCase("DELETE_NOTES")) {
                // courseId carries the note id.
                return new StringBuilder()
                        .append(AppColors.deleteNotesUrl)
                        .append("?note_id=")
                        .append(courseId)
                        .append("&user_id=")
                        .append(userId).toString();
            } else if (action.equalsIgnoreCase("DLD_NOTES")) {
                return new StringBuilder()
                        .append(AppColors.myNotesUrl)
                        .append("?course_id=")
                        .append(courseId)
                        .append("&user_id=")
                        .append(userId)
                        .append("&lecture_id=")
                        .append(value).toString();
            } else if (action.equalsIgnoreCase("SOCIAL_CHECK")) {
                // email and username are appended unescaped. The three social fields get only
                // their spaces replaced, so a null social name or type throws.
                return new StringBuilder()
                        .append(AppColors.socialCheckUrl)
                        .append("?email=")
                        .append(email)
                        .append("&first_name=")
                        .append(socialFirstName.replace(" ", "%20"))
                        .append("&last_name=")
                        .append(socialLastName.replace(" ", "%20"))
                        .append("&id=")
                        .append(socialId)
                        .append("&social_type=")
                        .append(socialType.replace(" ", "%20"))
                        .append("&username=")
                        .append(username).toString();
            } else if (action.equalsIgnoreCase("SOCIAL_LOGIN")) {
                // courseId carries the email and userId the social type; a null userId throws on
                // replaceAll.
                return new StringBuilder()
                        .append(AppColors.socialLoginUrl)
                        .append("?email_id=")
                        .append(courseId)
                        .append("&social_type=")
                        .append(userId.replaceAll(" ", "%20")).toString();
            } else if (action.equalsIgnoreCase("SEARCH_COURSELIST")) {
                // The search text comes from courseId and is fully escaped; value is the page
                // number.
                return new StringBuilder().append(AppColors.searchCourseListUrl)
                        .append("?course_search=")
                        .append(Uri.encode(courseId))
                        .append("&user_id=")
                        .append(userId)
                        .append("&page_no=")
                        .append(value)
                        .toString();
            } else if (action.equalsIgnoreCase("SOCIAL_REGISTER")) {
                // Each name field and registerSocialType must be non-null, because replaceAll is
                // called on it. email, socialId and deviceId are appended raw.
                return new StringBuilder()
                        .append(AppColors.socialRegisterUrl)
                        .append("?email=")
                        .append(email)
                        .append("&firstname=")
                        .append(firstName.replaceAll(" ", "%20"))
                        .append("&lastname=")
                        .append(lastName.replaceAll(" ", "%20"))
                        .append("&username=")
                        .append(username.replaceAll(" ", "%20"))
                        .append("&social_id=")
                        .append(socialId)
                        .append("&social_type=")
                        .append(registerSocialType.replaceAll(" ", "%20"))
                        .append("&device_id=")
                        .append(deviceId).toString();
            } else if (action.equalsIgnoreCase("COURSE_WISHLIST")) {
                // courseId carries the page number here.
                return new StringBuilder()
                        .append(AppColors.wishlistCourseUrl)
                        .append("?user_id=")
                        .append(userId)
                        .append("&page_no=")
                        .append(courseId).toString();
            }
                // Reached only when no branch matched, so callers get an empty URL rather than an
                // exception.
                return "";
        }

        /** The passwords an action sends, as a JSON body rather than in its URL. */
        @Override
        public JSONObject getBody() {
            // For CHANGE_PWD, the current password comes from userId, the new one from value and
            // the confirmation from extra. CHANGE_EMAIL sends value as its password. Any other
            // action sends the password field only when it is set, as the LOGIN, REGISTER and
            // SOCIAL_REGISTER constructors do.
            Map<String, String> body = new HashMap<>();
            if (action.equalsIgnoreCase("CHANGE_PWD")) {
                body.put("current_password", userId);
                body.put("password", value);
                body.put("password_confirmation", extra);
            } else if (action.equalsIgnoreCase("CHANGE_EMAIL")) {
                body.put("password", value);
            } else if (password != null) {
                body.put("password", password);
            }
            // With nothing to send, the result is null rather than an empty object, for example
            // for COURSE_OVERVIEW. The map is never empty for CHANGE_PWD or CHANGE_EMAIL, even
            // with null values, because put stores the keys regardless.
            return body.isEmpty() ? null : new JSONObject(body);
        }

        /**
         * Form-encodes with URLEncoder, so spaces become + and reserved characters become percent
         * escapes.
         */
        private static String encode(String value) {
            // String.valueOf turns a null argument into the four-letter text null instead of
            // throwing.
            String text = String.valueOf(value);
            try {
                return URLEncoder.encode(text, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Every Java runtime must support UTF-8, so this fallback to the unencoded text is
                // not expected to run.
                return text;
            }
        }
    }
