/*
 * Builds the course home screen and keeps it refreshed. onCreateView inflates several horizontal
 * course rows plus a recommended RecyclerView, which is shown only to logged-in users, and styles
 * the headers with the theme color and a bundled font. It then starts a TRENDING request, which
 * TrendingResponseHandler handles while a DialogLoaderListener drives loaderDialog. Each row
 * header opens a CourseListFragment over container_body with type, list and title arguments.
 * Static callbacks on CourseDetailActivity and BuyPaidCourses refetch the data. Calls must run in
 * order: onAttach sets context and onCreate sets prefs and typeface, and both onCreateView and
 * fetchTrending read them.
 */
package app.course;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.activity.BuyPaidCourses;
import com.fenleto.expertplus.activity.CourseDetailActivity;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import api.ApiRequest;
import api.ApiTask;
import app.adapters.CourseAdapter;
import app.expert.ui.AppColors;
import app.expert.ui.PrefsManager;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;
import model.Course;
import model.CourseItem;
import model.ItemClickCallback;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.ScrollViewOverScrollDecorAdapter;

public class TrendingFragment extends Fragment {

    public MaterialRippleLayout trendingRipple, staffRipple, newRipple, digitalRipple, recommendedRipple;
    public HorizontalScrollView trendingScroll, staffScroll, newScroll, digitalScroll;
    public RelativeLayout rootLayout, itemLayout;
    public RelativeLayout trendingLayout, staffLayout, newLayout, digitalLayout;
    public LinearLayout trendingLinear, staffLinear, newLinear, digitalLinear;
    public TextView trendingText, staffText, newText, digitalText, noCoursesText;
    public TextView trendingViewAll, staffViewAll, newViewAll, digitalViewAll;
    /**
     * These card views, along with itemLayout, are overwritten by every bindCourseItem call, so
     * they refer only to the most recently bound card.
     */
    public TextView courseTitle, courseAuthor, originalPrice;
    public ImageView courseCover;
    public SharedPreferences prefs;
    public SimpleRatingBar ratingBar;
    public ScrollView scrollRoot;
    /**
     * Set in onAttach and cleared in onDetach; fetchTrending passes this value to the request.
     */
    public Context context;
    public Typeface typeface;
    public CoordinatorLayout trendingRoot;
    /**
     * Holds the list screen opened most recently from any row header.
     */
    public CourseListFragment listFragment;
    /**
     * Created in onCreateView as a non-cancelable centered spinner; DialogLoaderListener shows and
     * dismisses it around each fetch.
     */
    public Dialog loaderDialog;
    public int spanCount = 4;
    public MaterialProgressBar progressBar;
    public View noDataView;
    public RecyclerView recommendedList;
    public TextView recommendedTitle;
    public TextView recommendedViewAll;
    /**
     * Shared by reference with courseAdapter and with the recommended CourseListFragment, so
     * changes to it are seen by both.
     */
    public ArrayList recommendedCourses;
    public CourseAdapter courseAdapter;
    public LinearLayoutManager layoutManager;

    /**
     * Picasso transformation that copies the image into a new bitmap of the same size. Only the
     * top corners are rounded, with a 12-pixel radius.
     */
    public final class RoundedTransform implements Transformation {
        private final int margin = 0;
        private final int radius = 12;

        @Override
        public Bitmap transform(Bitmap source)
        {
            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

            // The output is always a new ARGB_8888 bitmap, so the source can be released once it
            // has been drawn.
            Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            // The bottom half is painted first as a plain rectangle. The rounded rectangle drawn
            // next curves all four corners, but the bottom curves fall inside that half. For a
            // 200x100 image, rows 50 to 100 are square and only the top two corners show the
            // curve.
            canvas.drawRect(new Rect(0, source.getHeight() / 2, source.getWidth(), source.getHeight()), paint);

            // With margin 0, the rounded rectangle covers the whole bitmap.
            final RectF rectF = new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin);
            canvas.drawRoundRect(rectF, radius, radius, paint);

            // Picasso expects the input bitmap to be recycled when a transformation returns a
            // different one.
            if (source != output)
            {
                source.recycle();
            }

            return output;
        }

        @Override
        public String key()
        {
            // Picasso uses this key for caching, so changing the radius or margin gives a separate
            // cache entry instead of reusing old rounded images.
            return "rounded(radius=" + radius + ", margin=" + margin + ")";
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The font loaded here is applied to every header and course card, so onCreate must run
        // before onCreateView and bindCourseItem.
        typeface = Typeface.createFromAsset(requireActivity().getAssets(), "OpenSans-Regular.ttf");
        App.getPreferences();
        // prefs is read after App.getPreferences() is called; fetchTrending reads user_id from it.
        prefs = PrefsManager.preferences;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.trending_fragment, container, false);
        scrollRoot = rootView.findViewById(R.id.scroll_root);
        // The bounce decorator is created around the scroll view's adapter and not kept in a field.
        ScrollViewOverScrollDecorAdapter overScrollAdapter = new ScrollViewOverScrollDecorAdapter(scrollRoot);
        new VerticalOverScrollBounceEffectDecorator(overScrollAdapter);
        trendingRoot = rootView.findViewById(R.id.trending_root);
        rootLayout = rootView.findViewById(R.id.root_layout);
        noCoursesText = rootView.findViewById(R.id.no_courses_txt);
        // The root layout starts hidden, and nothing in this method makes it visible again.
        rootLayout.setVisibility(View.GONE);
        scrollRoot.setBackgroundColor(Color.WHITE);
        trendingScroll = rootView.findViewById(R.id.trending_hs_scroll);
        trendingLinear = rootView.findViewById(R.id.trending_linear);
        OverScrollDecoratorHelper.setUpOverScroll(trendingScroll);
        staffScroll = rootView.findViewById(R.id.staff_viewed_hs_scroll);
        staffLinear = rootView.findViewById(R.id.staff_viewed_linear);
        boolean isLoggedIn = App.getPreferences().isLoggedIn();
        // The recommended section is shown only to logged-in users; its list is still created and
        // wired either way.
        rootView.findViewById(R.id.layoutRecommended).setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
        OverScrollDecoratorHelper.setUpOverScroll(staffScroll);
        newScroll = rootView.findViewById(R.id.new_hs_scroll);
        newLinear = rootView.findViewById(R.id.new_linear);
        OverScrollDecoratorHelper.setUpOverScroll(newScroll);
        digitalScroll = rootView.findViewById(R.id.digital_viewed_hs_scroll);
        digitalLinear = rootView.findViewById(R.id.digital_viewed_linear);
        OverScrollDecoratorHelper.setUpOverScroll(digitalScroll);
        trendingLayout = rootView.findViewById(R.id.trending_layout);
        newLayout = rootView.findViewById(R.id.new_layout);
        digitalLayout = rootView.findViewById(R.id.digital_viewed_layout);
        staffLayout = rootView.findViewById(R.id.staff_viewed_layout);
        trendingText = rootView.findViewById(R.id.trending_course_text);
        newText = rootView.findViewById(R.id.new_course_text);
        staffText = rootView.findViewById(R.id.staff_viewed_course_text);
        recommendedTitle = rootView.findViewById(R.id.txtTitleRecommended);
        digitalText = rootView.findViewById(R.id.digital_viewed_course_text);
        trendingViewAll = rootView.findViewById(R.id.trending_view_all);
        newViewAll = rootView.findViewById(R.id.new_view_all);
        staffViewAll = rootView.findViewById(R.id.staff_viewed_view_all);
        recommendedViewAll = rootView.findViewById(R.id.recommendedViewAll);
        digitalViewAll = rootView.findViewById(R.id.digital_viewed_view_all);
        recommendedCourses = new ArrayList<>();
        noDataView = rootView.findViewById(R.id.txtNoData);
        progressBar = rootView.findViewById(R.id.progress);
        // This view is null-checked, unlike the other views looked up here, so the layout may omit
        // it.
        if(noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
        // This is the in-page progress bar; the loader dialog's own spinner is looked up
        // separately below.
        progressBar.setVisibility(View.GONE);
        recommendedList = rootView.findViewById(R.id.recyclerRecommended);
        layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
        courseAdapter = new CourseAdapter(recommendedCourses);
        // Each view-all background must be a GradientDrawable shape, or this cast throws
        // ClassCastException. Each gets a 1-pixel stroke and a fill in the theme color.
        GradientDrawable trendingViewAllDrawable = (GradientDrawable) trendingViewAll.getBackground();
        trendingViewAllDrawable.setStroke(1, AppColors.themeColor);
        trendingViewAllDrawable.setColor(AppColors.themeColor);
        GradientDrawable newViewAllDrawable = (GradientDrawable) newViewAll.getBackground();
        newViewAllDrawable.setStroke(1,AppColors.themeColor);
        newViewAllDrawable.setColor(AppColors.themeColor);
        GradientDrawable staffViewAllDrawable = (GradientDrawable)staffViewAll.getBackground();
        staffViewAllDrawable.setStroke(1, AppColors.themeColor);
        staffViewAllDrawable.setColor(AppColors.themeColor);
        GradientDrawable digitalViewAllDrawable = (GradientDrawable)digitalViewAll.getBackground();
        digitalViewAllDrawable.setStroke(1, AppColors.themeColor);
        digitalViewAllDrawable.setColor(AppColors.themeColor);
        GradientDrawable recommendedViewAllDrawable = (GradientDrawable)recommendedViewAll.getBackground();
        recommendedViewAllDrawable.setStroke(1, AppColors.themeColor);
        recommendedViewAllDrawable.setColor(AppColors.themeColor);
        trendingRipple = rootView.findViewById(R.id.trending_ripple);
        newRipple = rootView.findViewById(R.id.new_ripple);
        staffRipple = rootView.findViewById(R.id.staff_viewed_ripple);
        digitalRipple = rootView.findViewById(R.id.digital_viewed_ripple);
        recommendedRipple = rootView.findViewById(R.id.recommended_ripple);
        trendingRipple.setBackgroundColor(AppColors.themeColor);
        newRipple.setBackgroundColor(AppColors.themeColor);
        digitalRipple.setBackgroundColor(AppColors.themeColor);
        staffRipple.setBackgroundColor(AppColors.themeColor);
        recommendedRipple.setBackgroundColor(AppColors.themeColor);
        trendingText.setTypeface(typeface, Typeface.BOLD);
        newText.setTypeface(typeface, Typeface.BOLD);
        staffText.setTypeface(typeface, Typeface.BOLD);
        recommendedTitle.setTypeface(typeface, Typeface.BOLD);
        digitalText.setTypeface(typeface, Typeface.BOLD);
        digitalViewAll.setTypeface(typeface, Typeface.BOLD);
        trendingViewAll.setTypeface(typeface, Typeface.BOLD);
        newViewAll.setTypeface(typeface, Typeface.BOLD);
        staffViewAll.setTypeface(typeface, Typeface.BOLD);
        noCoursesText.setTypeface(typeface);
        recommendedViewAll.setTypeface(typeface);
        // This local context, taken from the activity, shadows the field and is used only to build
        // the dialog.
        Context context = requireActivity();
        loaderDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        loaderDialog.setContentView(R.layout.loader_layout);
        // This local shadows the progressBar field; it is the spinner inside the loader dialog,
        // tinted with the theme color.
        MaterialProgressBar progressBar = loaderDialog.findViewById(R.id.loading_progress);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(AppColors.themeColor));
        progressBar.setVisibility(View.VISIBLE);
        Window loaderWindow = loaderDialog.getWindow();
        loaderWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        loaderWindow.setGravity(Gravity.CENTER);
        // Back presses cannot dismiss the dialog, so only the loading listener's hide call closes
        // it.
        loaderDialog.setCancelable(false);
        // Tapping a recommended course starts the intent that the Course object builds for the
        // current activity.
        courseAdapter.listener = new ItemClickCallback<Course>() {
            @Override
            public void onItemClick(Course data) {
                startActivity(data.createIntent(requireActivity()));
            }
        };
        recommendedList.setLayoutManager(layoutManager);
        recommendedList.setHasFixedSize(true);
        // With nested scrolling off, the outer ScrollView handles vertical drags over the
        // horizontal list.
        recommendedList.setNestedScrollingEnabled(false);
        recommendedList.setAdapter(courseAdapter);
        // fetchTrending passes the context field, which onAttach sets, so onAttach must have run
        // before this point.
        fetchTrending();
        trendingRipple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each header passes the same three argument keys: type picks the server list,
                // which_list picks the list kind and title is the localized heading.
                Bundle bundle = new Bundle();
                bundle.putString("type", "trending");
                bundle.putString("which_list","courses");
                bundle.putString("title", getResources().getString(R.string.trending));
                listFragment = new CourseListFragment();
                listFragment.setArguments(bundle);
                if (listFragment != null) {
                    FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // fade transition
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    // The list fragment is added on top rather than replacing this one, and the
                    // back stack entry lets Back remove it and show this screen again.
                    transaction.add(R.id.container_body, listFragment, null);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }

            }
        });
        staffRipple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "staff_picks");
                bundle.putString("which_list","courses");
                bundle.putString("title", getResources().getString(R.string.staff_picks));
                listFragment = new CourseListFragment();
                listFragment.setArguments(bundle);
                if (listFragment != null) {
                    requireActivity();
                    FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // fade transition
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    transaction.add(R.id.container_body, listFragment, null);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }
        });
        recommendedRipple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "recommended");
                bundle.putString("which_list","recommended");
                bundle.putString("title",getResources().getString(R.string.str_recommended_courses));
                CourseListFragment fragment = new CourseListFragment();
                // The recommended list receives the already-loaded course list by reference
                // instead of fetching its own.
                fragment.recommendedCourses = recommendedCourses;
                listFragment = fragment;
                listFragment.setArguments(bundle);
                if (listFragment != null) {
                    requireActivity();
                    FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // fade transition
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    transaction.add(R.id.container_body, listFragment, null);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }
        });
        digitalRipple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "digital_marketing");
                bundle.putString("which_list","courses");
                bundle.putString("title", getResources().getString(R.string.digi_marketing));
                listFragment = new CourseListFragment();
                listFragment.setArguments(bundle);
                if (listFragment != null) {
                    requireActivity();
                    FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // fade transition
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    transaction.add(R.id.container_body, listFragment, null);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }
        });
        newRipple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "note_worthy");
                bundle.putString("which_list","courses");
                bundle.putString("title", getResources().getString(R.string.new_noteworthy));
                listFragment = new CourseListFragment();
                listFragment.setArguments(bundle);
                if (listFragment != null) {
                    requireActivity();
                    FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // fade transition
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    transaction.add(R.id.container_body, listFragment, null);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }
        });
        // Both static callbacks are reassigned on every onCreateView, so completing a course
        // detail action or a payment refetches through this latest fragment instance.
        CourseDetailActivity.pendingRequest = new ApiTask() {
            @Override
            public void onComplete() {
                fetchTrending();
            }
        };
        BuyPaidCourses.paymentListener = new ApiTask() {
            @Override
            public void onComplete() {
                fetchTrending();
            }
        };

        return  rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The context is cleared so the fragment no longer holds the activity once it is detached.
        context = null;
    }

    public void fetchTrending()
    {
        // An absent user_id is sent as an empty string.
        String userId = prefs.getString("user_id", "");
        ApiRequest trendingReq = new ApiRequest("TRENDING", userId);
        // A new loader listener is attached for each request, so every fetch shows and hides
        // loaderDialog.
        trendingReq.loadingListener = new DialogLoaderListener(TrendingFragment.this);
        trendingReq.view = trendingRoot;
        App.getApp().getRequestQueue();
        // A new TrendingResponseHandler is built for each call and receives this fragment so it
        // can fill the rows.
        trendingReq.sendRequest(context, new TrendingResponseHandler(TrendingFragment.this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onResume() {
        // Nothing is refreshed on resume; data is reloaded only by onCreateView and the two static
        // callbacks.
        super.onResume();
    }

    /**
     * Displays the course information.
     * @param fragment Fragment that holds the item views.
     * @param courseItem Course information.
     * @return The inflated course item view.
     */
    public static View bindCourseItem(TrendingFragment fragment, CourseItem courseItem) {
        String courseTitle = courseItem.getTitle();
        String courseAuthor = courseItem.getAuthor();
        String actualPrice = courseItem.getPrice();
        String imageUrl = courseItem.getImageUrl();
        String courseId = courseItem.getId();
        String rating = courseItem.getRating();
        // A missing subscription flag is passed on as an empty string.
        String enrolled = courseItem.subscription != null ? courseItem.subscription : "";
        String wishlist = courseItem.getWishlist();
        String shareUrl = courseItem.getShareUrl();
        // requireActivity throws IllegalStateException when the fragment is not attached, which
        // stops binding before any view is inflated.
        fragment.requireActivity();
        LayoutInflater inflater = (LayoutInflater) App.getApp().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The card is inflated from the application's inflater with no parent, so the layout
        // root's own layout parameters are not applied; the caller adds the card to a row.
        View courseView = inflater.inflate(R.layout.horizontal_course_item, null);
        //UI initializing
        fragment.itemLayout = courseView.findViewById(R.id.item_layout);
        fragment.originalPrice = courseView.findViewById(R.id.original_price);
        fragment.courseCover = courseView.findViewById(R.id.course_cover_image);
        fragment.courseTitle = courseView.findViewById(R.id.course_title);
        fragment.courseAuthor = courseView.findViewById(R.id.course_author);
        fragment.ratingBar = courseView.findViewById(R.id.course_rating);
        TextView txtCategory = courseView.findViewById(R.id.txtCategory);
        fragment.courseTitle.setTypeface(fragment.typeface, Typeface.BOLD);
        fragment.courseAuthor.setTypeface(fragment.typeface);
        fragment.originalPrice.setTypeface(fragment.typeface);
        txtCategory.setTypeface(fragment.typeface);
        //UI values populating
        fragment.courseTitle.setText(courseTitle);
        fragment.courseAuthor.setText(courseAuthor);
        // A price of exactly "0" or "0.00", ignoring case, shows the free label. Any other text is
        // shown after the currency symbol, so "49.99" becomes the symbol, a space and "49.99", and
        // "0.0" is shown as a price.
        if (actualPrice.equalsIgnoreCase("0") || actualPrice.equalsIgnoreCase("0.00")) {
            fragment.originalPrice.setText(R.string.free_txt);
        } else {
            fragment.originalPrice.setText(AppColors.currencySymbol + " " + actualPrice);
        }
        try {
            String category = courseItem.category;
            // A null category shows as empty text; otherwise surrounding whitespace is trimmed.
            txtCategory.setText(category !=null ? category.trim() : "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A rating such as "4.5" sets the bar to 4.5. A null or non-numeric rating throws, is
            // ignored, and leaves the bar at its layout default.
            fragment.ratingBar.setRating(Float.parseFloat(rating));
        } catch (Exception e) {
        }
        RequestCreator request = App.getImageLoader().load(imageUrl);
        // The rounded transform is an inner-class instance, so it is created from the given
        // fragment and changes only the top corners of the cover.
        request.transform(fragment.new RoundedTransform());
        request.into(fragment.courseCover);
        //Item click listener
        fragment.itemLayout.setOnClickListener(new CourseClickListener(fragment,enrolled,courseId,wishlist,courseTitle,courseAuthor,imageUrl,shareUrl,actualPrice));
        return courseView;
    }
}
