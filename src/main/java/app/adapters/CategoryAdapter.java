/*
 * Shows a list of categories in a RecyclerView. onCreateViewHolder inflates a row and builds a
 * CategoryViewHolder, which loads the shared OpenSans typeface the first time a holder is built.
 * onBindViewHolder then applies that typeface and the category name, and attaches a
 * CategoryClickListener carrying the current listener, item and position. The list is held by
 * reference and may be null, in which case the adapter reports no rows.
 */
package app.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenleto.expertplus.R;

import java.util.List;

import model.ItemClickCallback;
import model.Category;

// RecyclerView adapter for the category list.  Binds the category label
// and forwards taps to the supplied callback.
public final class CategoryAdapter extends RecyclerView.Adapter {
    /**
     * Shared by all instances and set lazily by the first CategoryViewHolder. Holders are created
     * before they are bound, so it is already loaded when onBindViewHolder first uses it.
     */
    public static Typeface typeface;

    public ItemClickCallback<Category> listener;
    public List<Category> categories;

    public CategoryAdapter(List<Category> categories) {
        this.categories = categories;
    }

    @Override
    public final int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder vh = (CategoryViewHolder) holder;
        Category item = categories.get(position);
        // The listener is read at bind time, so replacing it later only affects rows bound
        // afterwards. A null listener makes taps do nothing.
        ItemClickCallback<Category> callback = listener;

        vh.title.setTypeface(typeface);
        vh.title.setText(item.getName());
        vh.itemView.setOnClickListener(new CategoryClickListener(callback, item, position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_list_item, parent, false);
        return new CategoryViewHolder(v);
    }

    // ViewHolder pulls the category-name TextView by id.
    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public CategoryViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.catgeory_name);
            ImageView img = view.findViewById(R.id.cat_img);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(view.getResources().getAssets(), "OpenSans-Regular.ttf");
            }
        }
    }
}
