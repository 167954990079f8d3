/*
 * Binds a list of package JSON objects to inflated rows, one PackageHolder per row.
 * onBindViewHolder fills the row's texts from its item and installs a click listener that captures
 * that item. When the button is tapped, the listener checks the stored user id. With no id it
 * shows a sign-in snackbar on rootLayout; otherwise it starts BuyBusinessPackage with the item's
 * id as "pkgID".
 */
package adapters;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.business_package.BusinessPackage;
import com.fenleto.expertplus.business_package.BuyBusinessPackage;

import org.json.JSONObject;

import java.util.ArrayList;

import app.expert.ui.AppColors;
import app.expert.ui.AppUtils;

/**
 * Rows of the business packages. Buy opens the checkout for the row's package; without a stored
 * user id it asks the user to sign in instead.
 */
public class BusinessAdapter extends RecyclerView.Adapter<BusinessAdapter.PackageHolder> {
    /**
     * Serves as the context for string resources and for starting the checkout screen with its
     * transition.
     */
    public final BusinessPackage activity;
    /**
     * A raw list in which every element must be a JSONObject, or the cast in onBindViewHolder
     * throws ClassCastException. The caller's list is kept, so getItemCount reads its current
     * size.
     */
    public final ArrayList items;
    public final RelativeLayout rootLayout;

    public BusinessAdapter(BusinessPackage activity, ArrayList items, RelativeLayout rootLayout) {
        this.activity = activity;
        this.items = items;
        this.rootLayout = rootLayout;
    }

    @Override
    public PackageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PackageHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.business_package_repeat_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PackageHolder holder, int position) {
        final JSONObject item = (JSONObject) items.get(position);
        holder.name.setText(item.optString("name"));
        // With currencyCode "USD" and price "49" the row shows "USD 49". A missing price gives
        // "USD " because optString returns an empty string.
        holder.price.setText(AppColors.currencyCode + " " + item.optString("price"));
        holder.users.setText(activity.getString(R.string.business_users_limit, item.optString("users_limit")));
        holder.description.setText(item.optString("description"));
        holder.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked when the button is tapped, not when the row is bound, so a later sign-in
                // takes effect without a rebind.
                if (TextUtils.isEmpty(App.getPreferences().getUserId())) {
                    AppUtils.showSnackbar(rootLayout, activity.getString(R.string.msg_pls_login));
                    return;
                }
                Intent intent = new Intent(activity, BuyBusinessPackage.class);
                // A package without "id" is sent as "".
                intent.putExtra("pkgID", item.optString("id"));
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** One package row. */
    public static class PackageHolder extends RecyclerView.ViewHolder {
        public final TextView name, price, users, description;
        public final Button buyButton;

        public PackageHolder(View view) {
            super(view);
            name = view.findViewById(R.id.package_name);
            price = view.findViewById(R.id.package_price);
            users = view.findViewById(R.id.package_users);
            description = view.findViewById(R.id.package_description);
            buyButton = view.findViewById(R.id.buy_btn);
            // Colored once per holder, from the value AppColors.primaryColor holds at creation.
            buyButton.setBackgroundColor(AppColors.primaryColor);
        }
    }
}
