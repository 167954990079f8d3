/*
 * Holds mutable static settings read across the app: theme colour ints and a currency code that
 * start at built-in defaults, alias fields initialised from them, a logging tag, and the endpoint
 * URL of each API action. Nothing here is synchronised or persisted, so the values last only as
 * long as the process. Every action URL is formed once, at class initialisation, by appending an
 * action name to BASE.
 */
package app.expert.ui;

/**
 * The app's run-time settings: the theme colours and currency that the launcher applies from the
 * CURRENCY reply, the Twitter consumer key pair, and the URL of each API action.
 */
public final class AppColors {
    /**
     * TAG is a compile-time constant, so classes that refer to it inline its value.
     */
    public static final String TAG = "ExpertPlus";

    /**
     * These ints are ARGB colours that views take directly, as in
     * setTextColor(AppColors.themeColor) in the question rows.
     */
    public static int primaryColor = 0xFF158D8E;
    public static int primaryColorTranslucent = 0x99158D8E;
    public static int primaryColorSoft = 0xB3158D8E;
    public static int primaryColorSoftAlt = 0xB3158D8E;
    public static int primaryDarkColor = 0xFF0E6364;
    public static int accentColor = 0xFFE6985A;
    public static int secondaryColor = 0xFFE6985A;
    public static String currencyCode = "USD";

    /** Other names of the same theme colours and currency; the launcher sets them with the above. */
    public static int themeColor = primaryColor, primary = primaryColor, PRIMARY_COLOR = primaryColor,
            statusBarColor = primaryColor, buttonColor = primaryColor, progressColor = primaryColor,
            profileImageTint = primaryColor, avatarTint = primaryColor;
    /**
     * Each alias is a copy taken when the class initialises. Assigning accentColor later does not
     * change accent or ACCENT_COLOR, so each name has to be set on its own.
     */
    public static int accent = accentColor, ACCENT_COLOR = accentColor;
    public static int primaryDark = primaryDarkColor, secondary = secondaryColor;
    /**
     * currencySymbol starts as the currency code itself, not as a symbol, until it is assigned.
     */
    public static String currencySymbol = currencyCode, currency = currencyCode;
    /**
     * logTag is final and equal to TAG, so both give the same log tag.
     */
    public static final String logTag = TAG;

    /** Placeholders: the app ships no Twitter consumer key pair. */
    public static String twitterConsumerKey = "";
    public static String twitterConsumerSecret = "";

    /**
     * baseUrl is not used to build the action URLs; they all come from BASE, so changing baseUrl
     * at run time moves none of them.
     */
    public static String baseUrl = "https://demo.example/app/";
    /**
     * BASE is final, and each action URL below is fixed from it at class initialisation. To send
     * requests elsewhere at run time, each URL field must be reassigned; none of them is final.
     */
    public static final String BASE = "https://demo.example/expertplus/api-droid/user/";
    public static String ANSWERS_URL = BASE + "answers";
    public static String DELETE_QUESTION_URL = BASE + "deleteQuestion";
    public static String EMPTY_PARAMS_URL = BASE + "businessPackages";
    /**
     * QUESTION_URL and questionDetailUrl name the same questionDetail action.
     */
    public static String QUESTION_URL = BASE + "questionDetail";
    /**
     * REPLY_URL targets reply, an action distinct from addReplyUrl and viewReplyUrl.
     */
    public static String REPLY_URL = BASE + "reply";
    public static String USER_PARAMS_URL = BASE + "userParams";
    public static String aboutAuthorUrl = BASE + "aboutAuthor";
    public static String addAnnouncementUrl = BASE + "addAnnouncement";
    public static String addDiscussionUrl = BASE + "addDiscussion";
    public static String addRatingReviewUrl = BASE + "addRatingReview";
    public static String addReplyUrl = BASE + "addReply";
    public static String announcementsUrl = BASE + "announcements";
    public static String askQuestionUrl = BASE + "askQuestion";
    public static String assignCourseUrl = BASE + "assignCourse";
    public static String businessUsersUrl = BASE + "businessUsers";
    public static String buyFreeUrl = BASE + "buyFree";
    public static String cancelMembershipUrl = BASE + "cancelMembership";
    public static String categoriesUrl = BASE + "categories";
    public static String categoryUrl = BASE + "category";
    public static String changeEmailUrl = BASE + "changeEmail";
    public static String changePasswordUrl = BASE + "changePassword";
    public static String courseListUrl = BASE + "courseList";
    public static String courseOverviewUrl = BASE + "courseOverview";
    public static String courseUrl = BASE + "course";
    public static String currencyUrl = BASE + "currency";
    public static String curriculumUrl = BASE + "curriculum";
    public static String deleteAccountUrl = BASE + "deleteAccount";
    public static String deleteAnnouncementUrl = BASE + "deleteAnnouncement";
    public static String deleteAnswerUrl = BASE + "deleteAnswer";
    public static String deleteDiscussionUrl = BASE + "deleteDiscussion";
    public static String deleteFileUrl = BASE + "deleteFile";
    public static String deleteNotesUrl = BASE + "deleteNotes";
    public static String deleteRatingReviewUrl = BASE + "deleteRatingReview";
    public static String deleteReplyUrl = BASE + "deleteReply";
    public static String deleteUserUrl = BASE + "deleteUser";
    public static String editAnnouncementUrl = BASE + "editAnnouncement";
    public static String editAnswerUrl = BASE + "editAnswer";
    public static String editDiscussionUrl = BASE + "editDiscussion";
    public static String editReplyUrl = BASE + "editReply";
    /**
     * featuredUrl and setFeatUnfeatUrl are separate actions; check which one a featured request
     * posts to before changing either.
     */
    public static String featuredUrl = BASE + "featured";
    public static String fileUploadUrl = BASE + "fileUpload";
    public static String filterCourseListUrl = BASE + "filterCourseList";
    public static String forgotPasswordUrl = BASE + "forgotPassword";
    public static String getRatingReviewUrl = BASE + "getRatingReview";
    public static String loginUrl = BASE + "login";
    public static String membershipDetailsUrl = BASE + "membershipDetails";
    public static String myCourseUrl = BASE + "myCourse";
    public static String myNotesUrl = BASE + "myNotes";
    public static String profileUrl = BASE + "profile";
    public static String questionDetailUrl = BASE + "questionDetail";
    public static String questionsUrl = BASE + "questions";
    public static String quizQuestionsUrl = BASE + "quizQuestions";
    public static String quizResultUrl = BASE + "quizResult";
    public static String registerUrl = BASE + "register";
    public static String reportAbuseUrl = BASE + "reportAbuse";
    public static String reviewUrl = BASE + "review";
    public static String saveNotesUrl = BASE + "saveNotes";
    public static String searchCourseListUrl = BASE + "searchCourseList";
    public static String searchDiscussionsUrl = BASE + "searchDiscussions";
    public static String setFeatUnfeatUrl = BASE + "setFeatUnfeat";
    public static String socialCheckUrl = BASE + "socialCheck";
    public static String socialLoginUrl = BASE + "socialLogin";
    public static String socialRegisterUrl = BASE + "socialRegister";
    public static String statusUpdateUrl = BASE + "statusUpdate";
    public static String studentsEnrolledUrl = BASE + "studentsEnrolled";
    public static String subCategoryUrl = BASE + "subCategory";
    public static String subscribedCurriculumUrl = BASE + "subscribedCurriculum";
    public static String trendingUrl = BASE + "trending";
    public static String updateProfileUrl = BASE + "updateProfile";
    /**
     * uploadUrl and fileUploadUrl are separate actions, upload and fileUpload.
     */
    public static String uploadUrl = BASE + "upload";
    public static String userListUrl = BASE + "userList";
    public static String viewDiscussionsUrl = BASE + "viewDiscussions";
    public static String viewReplyUrl = BASE + "viewReply";
    public static String wishlistCourseUrl = BASE + "wishlistCourse";
    public static String wishlistUrl = BASE + "wishlist";
}
