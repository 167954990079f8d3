package app.adapters;

import android.view.View;

import app.model.ItemClickCallback;
import app.model.Category2;

// Click on a category row fires the supplied callback.
public final class CategoryClickListener implements View.OnClickListener {
    public final ItemClickCallback<Category2> callback;
    public final Category2 category;
    public final int position;

    public CategoryClickListener(ItemClickCallback<Category2> callback, Category2 category, int position) {
        this.callback = callback;
        this.category = category;
        this.position = position;
    }

    @Override
    public final void onClick(View clicked) {
        // Taps are ignored while no callback is set, and only the category reaches the callback;
        // the stored position is never passed on.
        if (callback != null) {
            callback.onItemClick(category);
        }
    }
}
