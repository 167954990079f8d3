/*
 * Shows courses in a RecyclerView. onCreateViewHolder inflates a row and builds a CourseViewHolder
 * that looks up its widgets and loads the shared typeface once. onBindViewHolder fills the title,
 * author, price, category and rating, loads the cover through the app's image loader and attaches
 * a CourseClickListener. The parsed price decides between the free label and a currency-prefixed
 * amount.
 */
package app.adapters;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import com.squareup.picasso.RequestCreator;

import java.util.List;

import model.ItemClickCallback;
import model.Course;

import app.expert.ui.AppColors;
import app.expert.ui.RoundedCornersTransform;

// Course list adapter.  Binds course meta (title/author/price/category/
// rating) to the course row view and forwards taps to the supplied callback.
// A price of zero is shown as the "free" label.
public final class CourseAdapter extends RecyclerView.Adapter {
    /**
     * Static and filled by the first CourseViewHolder, which exists before any bind, so bound rows
     * get the loaded typeface.
     */
    public static Typeface typeface;

    public ItemClickCallback<Course> listener;
    public List<Course> courses;

    public CourseAdapter(List<Course> courses) {
        this.courses = courses;
    }

    @Override
    public final int getItemCount() {
        return courses == null ? 0 : courses.size();
    }

    // Bind the course row with title/author/price/category/rating + cover.
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CourseViewHolder vh = (CourseViewHolder) holder;
        Course item = courses.get(position);
        // Captured per bind, so a later change to listener reaches only rows bound after it. A
        // null listener makes taps do nothing.
        ItemClickCallback<Course> callback = listener;

        // Titles render as bold OpenSans.
        vh.title.setTypeface(typeface, Typeface.BOLD);
        vh.author.setTypeface(typeface);
        vh.originalPrice.setTypeface(typeface);
        vh.category.setTypeface(typeface);
        vh.title.setText(item.getTitle());
        vh.author.setText(item.getAuthor());
        // The price is parsed from the raw price field. An empty or null value becomes "0.0", and
        // an unparseable value leaves price at 0, so both show the free label. For "19.99" the
        // parse gives 19.99, and the row shows the currency symbol, a space and getPriceText(),
        // not the parsed number.
        String priceText = TextUtils.isEmpty(item.price) ? "0.0" : item.price;
        float price = 0.0F;
        try { price = Float.parseFloat(priceText); } catch (Exception ignore) { }
        if (price == 0.0F) {
            vh.originalPrice.setText(R.string.free_txt);
        } else {
            vh.originalPrice.setText(AppColors.currencySymbol + " " + item.getPriceText());
        }
        try {
            String categoryName = item.categoryName;
            // A null category name shows as empty; otherwise surrounding whitespace is trimmed.
            vh.category.setText(categoryName != null ? categoryName.trim() : "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception from setting the rating is swallowed, so the rest of the row still binds.
        try { vh.ratingBar.setRating(item.rating); } catch (Exception ignore) { }
        // The cover is loaded with rounded corners and no fade-in. Its success or failure is
        // ignored by the empty callback.
        RequestCreator request = App.getImageLoader().load(item.getImageUrl());
        request.transform(new RoundedCornersTransform());
        request.noFade();
        request.into(vh.coverImage, new EmptyImageCallback());
        vh.itemView.setOnClickListener(new CourseClickListener(callback, item, position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.horizontal_course_item, parent, false);
        return new CourseViewHolder(v);
    }

    // ViewHolder that grabs every course-row widget by id and pulls the
    // OpenSans-Regular typeface from the bundled asset.
    public static final class CourseViewHolder extends RecyclerView.ViewHolder {
        public final TextView originalPrice;
        public final ImageView coverImage;
        public final TextView title;
        public final TextView author;
        public final SimpleRatingBar ratingBar;
        public final TextView category;

        public CourseViewHolder(View view) {
            super(view);
            originalPrice = view.findViewById(R.id.original_price);
            coverImage = view.findViewById(R.id.course_cover_image);
            title = view.findViewById(R.id.course_title);
            author = view.findViewById(R.id.course_author);
            ratingBar = view.findViewById(R.id.course_rating);
            category = view.findViewById(R.id.txtCategory);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(view.getResources().getAssets(), "OpenSans-Regular.ttf");
            }
        }
    }
}
