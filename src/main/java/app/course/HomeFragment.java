/*
 * Home screen fragment that fetches one combined course listing and shows it as three switchable
 * tabs over a grid, with an auto-scrolling image banner above. onCreateView binds the views, wires
 * the tab clicks and makes the first loadCourses call. It also registers callbacks so the detail
 * and purchase screens can trigger loadCourses again. loadCourses resets the three static course
 * lists and shows a non-cancelable loading dialog through the request's loading listener. On
 * success it parses each section into CourseSummary lists, rebuilds both adapters and re-selects
 * the latest tab. CourseAdapter opens either the enrolled-course screen or the course-detail
 * screen, depending on the subscription flag.
 */
package app.course;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.activity.BuyPaidCourses;
import com.fenleto.expertplus.activity.CourseDetailActivity;
import com.fenleto.expertplus.activity.EnrolledCourseDetailActivity;

import api.ApiCallback;
import api.ApiRequest;
import api.ApiTask;
import api.BaseRequestTask;
import api.LoadingListener;

import app.expert.ui.AppColors;
import app.expert.ui.AppUtils;
import app.expert.ui.PrefsManager;

import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Objects;

import model.CourseItem;
import model.CourseSummary;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.VolleyError;

/**
 * A simple {@link Fragment} subclass.
 */

public class HomeFragment extends Fragment {

    /**
     * Hidden in onCreateView and shown only when a response arrives, so the screen stays blank
     * until the first reply.
     */
    public RelativeLayout contentView;
    /**
     * Hidden together with tabsShadow when all three course sections come back empty.
     */
    public LinearLayout relativeContainer;
    public CoordinatorLayout rootLayout;
    /**
     * Taken from PrefsManager in onCreate; supplies the user_id sent with each course request.
     */
    public SharedPreferences prefs;
    public View tabsShadow;
    /*-------GRID VIEW-----------*/
    public GridView gridView;
    /**
     * Static, so it is shared by every HomeFragment instance; it is replaced on each tab tap and
     * on each successful load.
     */
    public static CourseAdapter courseAdapter;
    /**
     * Static lists that loadCourses swaps for fresh empty ones before each request and fills on
     * success; the tab handlers read whichever lists are current when tapped.
     */
    public static ArrayList<CourseSummary> featuredCourses, latestCourses, mostViewedCourses;
    public ArrayList<CourseItem> courseItems;
    public TextView featuredText, latestText, mostViewedText, noCoursesText;
    /**
     * Created in onCreateView before the first loadCourses call, which needs it non-null to set
     * its content.
     */
    public Dialog loadingDialog;
    /**
     * Looked up again on every loadCourses call because the dialog's content view is reset each
     * time.
     */
    public MaterialProgressBar progressBar;
    /**
     * Loaded once in onCreate and reused for the tab labels and for each grid row's title and
     * price.
     */
    public Typeface typeface;

    /*------BANNER-----------*/
    public AutoScrollViewPager bannerPager;
    /**
     * Banner image URLs, one per entry of the response's banner_image_url array, in response
     * order.
     */
    public ArrayList<String> bannerImages = new ArrayList<>();
    /**
     * Gets one empty string per banner image, so it always has the same length as bannerImages.
     */
    public ArrayList<String> bannerLabels = new ArrayList<>();
    public BannerAdapter bannerAdapter;

    public HomeFragment() {
        // Required empty public constructor
    }


    /**
     * Loads the font and the shared preferences before any view exists, since onCreateView and
     * loadCourses both depend on them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        // Throws NullPointerException right here if the app preferences were never set up, rather
        // than failing later on a prefs lookup.
        Objects.requireNonNull(App.getPreferences());
        prefs = PrefsManager.prefs;
        AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        rootLayout = rootView.findViewById(R.id.root_layout);
        contentView = rootView.findViewById(R.id.layout);
        // Stays hidden until onSuccess makes it visible; on a failed request it remains hidden.
        contentView.setVisibility(View.GONE);
        noCoursesText = rootView.findViewById(R.id.no_courses_txt);
        relativeContainer = rootView.findViewById(R.id.relative);
        tabsShadow = rootView.findViewById(R.id.tabs_shadow);
        gridView = rootView.findViewById(R.id.grid_view);
        featuredText = rootView.findViewById(R.id.featured_course_text);
        latestText = rootView.findViewById(R.id.latest_course_text);
        // The latest tab starts out styled as selected, matching the adapter that a successful
        // load installs first.
        latestText.setBackgroundColor(AppColors.primaryColor);
        mostViewedText = rootView.findViewById(R.id.most_viewed_course_text);
        bannerPager = rootView.findViewById(R.id.pager);
        // Banner pages advance every 4000 ms.
        bannerPager.setInterval(4000L);
        bannerPager.startAutoScroll();
        bannerPager.setBorderAnimation(false);
        /*------SET FONT TYPE-----------*/
        featuredText.setTypeface(typeface, Typeface.BOLD);
        latestText.setTypeface(typeface, Typeface.BOLD);
        mostViewedText.setTypeface(typeface, Typeface.BOLD);
        featuredText.setBackgroundResource(R.color.transparent);
        mostViewedText.setBackgroundResource(R.color.transparent);
        latestText.setBackground(getResources().getDrawable(R.drawable.line));
        latestText.setTextColor(AppColors.primaryColor);

        // Any exception from building the dialog or starting the first load is swallowed, so the
        // inflated view is still returned.
        try{
            loadingDialog = new Dialog(getActivity(), R.style.NewDialog);
            loadCourses();
        }catch(Exception e){

        }
        /* EVENT LISTENER*/
        latestText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tab handler follows the same pattern: its own label gets the primary
                    // color and the line drawable, the other two labels go to black on
                    // transparent, and the grid gets a new CourseAdapter over that tab's list with
                    // its page key.
                    latestText.setTextColor(AppColors.primaryColor);
                    featuredText.setTextColor(Color.parseColor("#000000"));
                    mostViewedText.setTextColor(Color.parseColor("#000000"));
                    latestText.setBackgroundResource(R.drawable.line);
                    mostViewedText.setBackgroundResource(R.color.transparent);
                    featuredText.setBackgroundResource(R.color.transparent);
                    getActivity();
                    // The page key "latest" is later sent to CourseDetailActivity as page_course.
                    courseAdapter = new CourseAdapter(getActivity(), latestCourses, "latest");
                    gridView.setAdapter(courseAdapter);
                }
            });
            // Most-viewed tab, page key "most_viewed".
            mostViewedText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    latestText.setTextColor(Color.parseColor("#000000"));
                    featuredText.setTextColor(Color.parseColor("#000000"));
                    mostViewedText.setTextColor(AppColors.primaryColor);
                    mostViewedText.setBackgroundResource(R.drawable.line);
                    featuredText.setBackgroundResource(R.color.transparent);
                    latestText.setBackgroundResource(R.color.transparent);
                    getActivity();
                    courseAdapter = new CourseAdapter(getActivity(), mostViewedCourses, "most_viewed");
                    gridView.setAdapter(courseAdapter);
                }
            });

            // Featured tab, page key "featured".
            featuredText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    latestText.setTextColor(Color.parseColor("#000000"));
                    featuredText.setTextColor(AppColors.primaryColor);
                    mostViewedText.setTextColor(Color.parseColor("#000000"));
                    featuredText.setBackgroundResource(R.drawable.line);
                    mostViewedText.setBackgroundResource(R.color.transparent);
                    latestText.setBackgroundResource(R.color.transparent);
                    getActivity();
                    courseAdapter = new CourseAdapter(getActivity(), featuredCourses, "featured");
                    gridView.setAdapter(courseAdapter);
                }
            });

        // Static hook on CourseDetailActivity: when that screen's task completes, this fragment
        // reloads its courses. Each new fragment view overwrites the hook, so only the latest one
        // is called.
        CourseDetailActivity.pendingRequest = new ApiTask(){
            @Override
            public void onComplete(){
                loadCourses();
            }
        };
        // Same reload hook, registered for the purchase screen's payment completion.
        BuyPaidCourses.paymentListener = new ApiTask(){
            @Override
            public void onComplete(){
                loadCourses();
            }
        };

        /* END EVENT LISTENER*/

        return rootView;
    }

    /**
     * Requests the featured, latest and most-viewed sections plus the banners in one call. On
     * success it rebuilds the lists and adapters and toggles the empty-state views. It can be
     * called repeatedly, from onCreateView and from the reload hooks.
     */
    public void loadCourses() {

        // New list objects are created rather than cleared in place, so an adapter built earlier
        // keeps showing its old list until a new adapter replaces it.
        featuredCourses = new ArrayList<>();
        latestCourses = new ArrayList<>();
        mostViewedCourses = new ArrayList<>();
        loadingDialog.setContentView(R.layout.loader_layout);
        progressBar = loadingDialog.findViewById(R.id.loading_progress);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(AppColors.primaryColor));

        // The window is sized to the loader; it cannot be cancelled, so it closes only through
        // hide().
        loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        loadingDialog.setCancelable(false);
        // The user id falls back to an empty string when none is stored.
        BaseRequestTask request = new ApiRequest("FEAT_MOST_LATEST", prefs.getString("user_id", ""));
        request.view = rootLayout;
        // show and hide always toggle the progress bar and the dialog together.
        request.loadingListener = new LoadingListener(){
            @Override
            public void show(){
                progressBar.setVisibility(View.VISIBLE);
                loadingDialog.show();
            }
            @Override
            public void hide(){
                progressBar.setVisibility(View.GONE);
                loadingDialog.dismiss();
            }
        };
        android.app.Activity activity = getActivity();
        App.getApp().getRequestQueue();
        request.sendRequest(activity, new ApiCallback() {
            @Override
            public void onError(VolleyError error) {
                // On error only a retry message is shown; the lists stay empty after the reset and
                // the content stays hidden.
                AppUtils.showSnackbar(rootLayout, App.getApp().getResources().getString(R.string.pls_try));
            }
            @Override
            public void onSuccess(String response) {
				// The content and all three tab labels are revealed before parsing, so a label
				// hidden by an earlier empty section comes back; the per-section checks below may
				// hide it again.
				contentView.setVisibility(View.VISIBLE);
                featuredText.setVisibility(View.VISIBLE);
                latestText.setVisibility(View.VISIBLE);
                mostViewedText.setVisibility(View.VISIBLE);
                try {
                    JSONObject rootObject = new JSONObject(response);
                    // The status must be the text "true" in any letter case; any other value
                    // leaves the lists empty but the content visible.
                    if (rootObject.getString("status").equalsIgnoreCase("true")) {
                        featuredCourses.clear();
                        latestCourses.clear();
                        mostViewedCourses.clear();
                        courseItems= new ArrayList<>();
                        // Reading the section with getString and parsing it again accepts it
                        // either as an embedded JSON string or as a nested object, since org.json
                        // getString turns any value into text.
                        String result = rootObject.getString("result");
                        JSONObject resultObj = new JSONObject(result);
                        //------FEATURED-----
                        String featuredCourse = resultObj.getString("featured");
                        JSONArray featuredArr = new JSONArray(featuredCourse);
                        courseItems.clear();
                        // An empty section hides its own tab label; the tab itself is not
                        // disabled.
                        if (featuredArr.length() == 0) {
                            featuredText.setVisibility(View.GONE);
                        }
                        // Every entry must have all nine keys. getString throws JSONException on a
                        // missing key, which aborts the rest of the parsing, leaving the lists
                        // partly filled and the adapters unchanged.
                        for (int i = 0; i < featuredArr.length(); i++) {
                            JSONObject courseObj = featuredArr.getJSONObject(i);
                            String courseId = courseObj.getString("course_id");
                            String courseName = courseObj.getString("course_name");
                            String courseImage = courseObj.getString("course_image");
                            String ratings = courseObj.getString("rating");
                            String price = courseObj.getString("price");
                            String author = courseObj.getString("author");
                            String isSubscribed = courseObj.getString("is_subscribed");
                            String isWishlist = courseObj.getString("is_wishlist");
                            String shareUrl = courseObj.getString("share_url");

                            // Only eight of the values read above are passed to CourseSummary.
                            featuredCourses.add(new CourseSummary(courseId, courseName, courseImage, price, author, isSubscribed, isWishlist, shareUrl));
                        }
                        //------LATEST-----
                        String latestCourse = resultObj.getString("latest");
                        // Parsed exactly like the featured section.
                        JSONArray latestArr = new JSONArray(latestCourse);
                        courseItems.clear();
                        if (latestArr.length() == 0) {
                            latestText.setVisibility(View.GONE);
                        }
                        for (int i = 0; i < latestArr.length(); i++) {
                            JSONObject courseObj = latestArr.getJSONObject(i);
                            String courseId = courseObj.getString("course_id");
                            String courseName = courseObj.getString("course_name");
                            String courseImage = courseObj.getString("course_image");
                            String ratings = courseObj.getString("rating");
                            String price = courseObj.getString("price");
                            String author = courseObj.getString("author");
                            String isSubscribed = courseObj.getString("is_subscribed");
                            String isWishlist = courseObj.getString("is_wishlist");
                            String shareUrl = courseObj.getString("share_url");

                            latestCourses.add(new CourseSummary(courseId, courseName, courseImage, price, author, isSubscribed, isWishlist, shareUrl));
                        }//--------MOST VIEWED------
                        // The key is "mostviewed", without an underscore, unlike the "most_viewed"
                        // page key.
                        String mostViewedCourse = resultObj.getString("mostviewed");
                        JSONArray mostViewedArr = new JSONArray(mostViewedCourse);
                        courseItems.clear();
                        if (mostViewedArr.length() == 0) {
                            mostViewedText.setVisibility(View.GONE);
                        }
                        for (int i = 0; i < mostViewedArr.length(); i++) {
                            JSONObject courseObj = mostViewedArr.getJSONObject(i);
                            String courseId = courseObj.getString("course_id");
                            String courseName = courseObj.getString("course_name");
                            String courseImage = courseObj.getString("course_image");
                            String ratings = courseObj.getString("rating");
                            String price = courseObj.getString("price");
                            String author = courseObj.getString("author");
                            String isSubscribed = courseObj.getString("is_subscribed");
                            String isWishlist = courseObj.getString("is_wishlist");
                            String shareUrl = courseObj.getString("share_url");

                            mostViewedCourses.add(new CourseSummary(courseId, courseName, courseImage, price, author, isSubscribed, isWishlist, shareUrl));

                        }//-------------------------
                        //--------BANNER IMAGES----------
                        String banners = resultObj.getString("banner_image_url");
                        // Each banner entry needs a banner_image key; a missing key aborts parsing
                        // just as in the course sections.
                        JSONArray bannerArray = new JSONArray(banners);
                        bannerImages.clear();
                        bannerLabels.clear();
                        for(int i=0; i<bannerArray.length(); i++){
                            JSONObject obj = bannerArray.getJSONObject(i);
                            String bannerImage = obj.getString("banner_image");
                            bannerImages.add(bannerImage);
                            // The label is an empty placeholder, so the two banner lists stay
                            // aligned by index.
                            bannerLabels.add("");
                        }

                        // The grid starts on the latest list, matching the tab styled as selected.
                        courseAdapter = new CourseAdapter(getActivity(), latestCourses, "latest");

                        // The banner adapter holds bannerImages by reference; the clear and refill
                        // above therefore also change what an earlier adapter would show.
                        bannerAdapter = new BannerAdapter(getActivity(), bannerImages);
                        bannerPager.setAdapter(bannerAdapter);
                        gridView.setAdapter(courseAdapter);
                        // The latest tab is styled as selected again, as a tap on it does.
                        latestText.callOnClick();

                        // Example: counts 0, 0, 0 hide the tabs and the container and show the
                        // no-courses text. Counts 0, 2, 0 keep the container visible, with only
                        // the latest label shown.
                        if(featuredArr.length()==0 && latestArr.length()==0 && mostViewedArr.length()==0){
                            tabsShadow.setVisibility(View.GONE);
                            relativeContainer.setVisibility(View.GONE);
                            noCoursesText.setVisibility(View.VISIBLE);
                        } else {
                            noCoursesText.setVisibility(View.GONE);
                            tabsShadow.setVisibility(View.VISIBLE);
                            relativeContainer.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (Exception e) {
                    // A parse failure is only printed; the views keep whatever state the steps
                    // before it set.
                    e.printStackTrace();
                }
            }
        });
    }
    /*-----------GRID VIEW ADAPTER AND HOLDER----------------*/
    public class CourseAdapter extends BaseAdapter {
        /**
         * Held by reference, not copied; because loadCourses swaps in new lists, an adapter keeps
         * showing the list it was built with.
         */
        public ArrayList<CourseSummary> courses;
        public LayoutInflater inflater;
        /**
         * Forwarded to CourseDetailActivity as page_course, together with the tapped position.
         */
        public String pageName;
        public CourseAdapter(Context context, ArrayList<CourseSummary> courses, String pageName) {
            super();
            inflater = LayoutInflater.from(context);
            this.courses = courses;
            this.pageName = pageName;
        }

        @Override
        public int getCount() {
            return courses.size();
        }

        @Override
        public Object getItem(int position) {
            return courses.get(position);
        }

        @Override
        public long getItemId(int position) {
            // A row's id is simply its position in the list.
            return position;
        }

        /**
         * Caches the row's looked-up views; it is stored as the row view's tag so that recycled
         * rows skip findViewById.
         */
        public class ViewHolder {
            public TextView originalPriceText;
            public TextView titleText;
            public RelativeLayout itemLayout;
            public ImageView coverImage;
        }
        /**
         * A single field shared by all rows and reassigned on every getView call; the click
         * handler uses the position, not this field.
         */
        public ViewHolder holder;
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // New rows are inflated and set up once; recycled rows reuse their tagged holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_sample_new, parent, false);
                holder = new ViewHolder();

                holder.originalPriceText = convertView.findViewById(R.id.original_price);
                holder.coverImage = convertView.findViewById(R.id.course_cover_image);
                holder.titleText = convertView.findViewById(R.id.course_title);
                holder.itemLayout = convertView.findViewById(R.id.item_layout);

                holder.titleText.setTypeface(typeface, Typeface.BOLD);
                holder.originalPriceText.setTypeface(typeface);

                // The price label's background must be a GradientDrawable, or the cast throws; its
                // fill is set to the primary color once, when the row is inflated.
                GradientDrawable borderBg = (GradientDrawable)holder.originalPriceText.getBackground();

                borderBg.setColor(AppColors.primaryColor);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.titleText.setText(courses.get(position).courseName);
            // Only the exact texts "0" and "0.00" show the free label. Values such as "0.0" fall
            // through and show, for example, the currency symbol, a space and "0.0"; "49" shows
            // the symbol, a space and "49".
            if(courses.get(position).price.equalsIgnoreCase("0") || courses.get(position).price.equalsIgnoreCase("0.00")) {
                holder.originalPriceText.setText(R.string.free_txt);
            } else {holder.originalPriceText.setText(AppColors.currencySymbol + " " + courses.get(position).price);
            }
            // The image is sized to fit the view and shown without a fade; the callback ignores
            // both outcomes.
            RequestCreator request = App.getImageLoader().load(courses.get(position).courseImage);
            request.noFade();
            request.fit();
            request.into(holder.coverImage, new CourseImageCallback());

            // The listener is rebound on every getView call, so a recycled row always opens the
            // course at its current position.
            holder.itemLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View itemLayout){
                    Intent intent;
                    // A subscription flag of "1", in any case, opens the enrolled-course screen.
                    // Otherwise the detail screen opens and also gets pos and page_course, which
                    // identify the tab and the index of the course in it.
                    if(courses.get(position).isSubscribed.equalsIgnoreCase("1")){
                        intent = new Intent(getActivity(), EnrolledCourseDetailActivity.class);
                        intent.putExtra("course_id", courses.get(position).courseId);
                        intent.putExtra("course_name", courses.get(position).courseName);
                        intent.putExtra("course_image", courses.get(position).courseImage);
                        intent.putExtra("course_author", courses.get(position).author);
                        intent.putExtra("is_wishlisted", courses.get(position).isWishlisted);
                        intent.putExtra("share_url", courses.get(position).shareUrl);
                        intent.putExtra("price", courses.get(position).price);
                    } else {
                        intent = new Intent(getActivity(), CourseDetailActivity.class);
                        intent.putExtra("course_id", courses.get(position).courseId);
                        intent.putExtra("course_name", courses.get(position).courseName);
                        intent.putExtra("course_image", courses.get(position).courseImage);
                        intent.putExtra("course_author", courses.get(position).author);
                        intent.putExtra("is_wishlisted", courses.get(position).isWishlisted);
                        intent.putExtra("share_url", courses.get(position).shareUrl);
                        intent.putExtra("price", courses.get(position).price);
                        intent.putExtra("pos", position);
                        intent.putExtra("page_course", pageName);
                    }
                    startActivity(intent);
                    // The slide-up transition is applied right after the launch.
                    getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                }
            });

            return convertView;
        }
    }
    /**
     * Pager adapter with one page per banner URL; pages are created and removed on demand as the
     * pager scrolls.
     */
    public class BannerAdapter extends PagerAdapter {
        public ArrayList<String> images;
        public LayoutInflater inflater;
        public BannerAdapter(Context context, ArrayList images) {
            this.images = images;
            // The inflater comes from the context's system service, so the context passed in must
            // be non-null.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The root of pager_item must be a LinearLayout, or this cast throws when the page is
            // removed.
            container.removeView((LinearLayout) object);
        }
        @Override
        public int getCount() {
            return images.size();
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key returned by instantiateItem is the page view itself, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching, then added to the container explicitly, as PagerAdapter
            // expects.
            View itemView = inflater.inflate(R.layout.pager_item, container, false);
            RelativeLayout imageLayout = itemView.findViewById(R.id.imageView);
            ImageView bannerImage = itemView.findViewById(R.id.slider_bg);
            App.getImageLoader().load(images.get(position)).into(bannerImage);
            container.addView(itemView);

            // The banner click handler takes no action.
            bannerImage.setOnClickListener(new BannerClickListener());

            return itemView;
        }
    }
}
