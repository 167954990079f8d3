/*
 * Handles clicks on one category row. It holds the callback and category captured at bind time,
 * and on a tap it passes the category to the callback unless the callback is null.
 */
package app.adapters;

import android.view.View;

import model.ItemClickCallback;
import model.Category;

// Click on a category row fires the supplied callback.
public final class CategoryClickListener implements View.OnClickListener {
    public final ItemClickCallback<Category> callback;
    public final Category category;
    public final int position;

    public CategoryClickListener(ItemClickCallback<Category> callback, Category category, int position) {
        this.callback = callback;
        this.category = category;
        this.position = position;
    }

    @Override
    public final void onClick(View clicked) {
        if (callback != null) {
            callback.onItemClick(category);
        }
    }
}
