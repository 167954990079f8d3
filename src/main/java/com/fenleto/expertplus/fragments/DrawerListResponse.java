/*
 * Parses the drawer's category reply and installs the categories as the data of a new adapter on
 * the drawer's list. Only a status of "true" (any case) changes the drawer. A malformed body is
 * caught and logged, and the drawer keeps its previous adapter.
 */
package com.fenleto.expertplus.fragments;

import android.text.TextUtils;
import android.view.View;

import api.ApiCallback;

import java.util.ArrayList;

import model.Category;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.VolleyError;

/**
 * Callback for the drawer's category request. The JSON body arrives as the string passed to
 * onSuccess; onError does nothing.
 */
public final class DrawerListResponse implements ApiCallback {


    public final FragmentDrawer drawer;
    public DrawerListResponse(FragmentDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public final void onError(VolleyError error) {

    }
    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            if (status.equalsIgnoreCase("true")) {
                String categoriesJson = jsonObject.getString("result");
                String packageVisibility = jsonObject.optString("business_package_visibilty", "");

                // Because "result" is read with getString and then re-parsed, it may be either a
                // JSON array or its string form; anything else throws into the catch.
                JSONArray jsonArray = new JSONArray(categoriesJson);
                // A fresh list replaces the earlier categories, so a repeated reply does not
                // append duplicates.
                drawer.categories = new ArrayList<>();
                drawer.categories.clear();

                // Each entry must have id, name and slug. A missing key aborts the loop, leaving
                // categories partly filled and the old adapter still bound.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String id = object.getString("id");
                    // Names are trimmed before display, while ids are kept exactly as sent.
                    String name = object.getString("name").trim();
                    String slug = object.getString("slug");
                    drawer.categories.add(new Category(name, id));
                }

                drawer.requireActivity();
                drawer.categoryAdapter = drawer.new CategoryAdapter(drawer.requireActivity(), drawer.categories);
                drawer.categoriesList.setAdapter(drawer.categoryAdapter);

                TextUtils.isEmpty(drawer.prefs.getString("user_id", ""));
                // The business package layout is always hidden
                drawer.businessPackageLayout.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
