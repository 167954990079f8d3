/*
 * Hides HomeActivity's shared search view on close; returning false keeps SearchView's default
 * close handling.
 */
package com.fenleto.expertplus.activity;

import android.view.View;

import androidx.appcompat.widget.SearchView;

public final class SearchCloseListener implements SearchView.OnCloseListener {
    @Override
    public boolean onClose() {
        HomeActivity.searchView.setVisibility(View.GONE);
        return false;
    }
}
