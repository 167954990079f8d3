/*
 * Feeds a ListView with two kinds of rows. Section headers have their positions listed in
 * sectionHeader, and lesson rows show a number, title, duration text, type icon and a collapsible
 * description. getView inflates the layout matching the row type on first use, caches its widgets
 * in a SectionViewHolder stored as the view's tag, and reuses it when the list recycles the view.
 * Expansion state lives in each Chapter's expanded string, and tapping the chevron flips it and
 * asks the list to rebind.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenleto.expertplus.R;

import java.util.ArrayList;
import java.util.TreeSet;

import app.fonts.FontUtils;
import model.Chapter;
import app.expert.ui.AppColors;

// Adapter for the lesson accordion list.  Rows are either section headers
// or lesson items, with a toggling chevron and a per-item type badge
// (video / audio / pdf / text).
public final class SectionListAdapter extends BaseAdapter {
    public Context context;
    /**
     * Reset and reassigned on every getView call, so it only refers to the holder of the row being
     * built at that moment.
     */
    public SectionViewHolder holder;
    public LayoutInflater inflater;
    /**
     * Filled by callers. Every index kept in sectionHeader must point at a header entry here,
     * because header rows read only sectionTitle while lesson rows read the lesson fields.
     */
    public ArrayList<Chapter> rows;
    public TreeSet<Integer> sectionHeader;
    public Typeface typeface;

    public SectionListAdapter(Context context) {
        rows = new ArrayList<Chapter>();
        sectionHeader = new TreeSet<Integer>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        typeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
        this.context = context;
    }

    @Override
    public final int getCount() {
        return rows.size();
    }

    @Override
    public final Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Returns 1 for a position in sectionHeader and 0 otherwise. Because getViewTypeCount returns
     * 2, the list only passes back a recycled view of the same type, so the holder taken from the
     * tag in getView matches the layout.
     */
    @Override
    public final int getItemViewType(int position) {
        return sectionHeader.contains(position) ? 1 : 0;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        holder = null;
        int type = getItemViewType(position);
        // Widgets are looked up and styled with the typeface only when a row is first inflated;
        // recycled views keep that setup.
        if (convertView == null) {
            holder = new SectionViewHolder();
            switch (type) {
                case 0:
                    convertView = inflater.inflate(R.layout.section_listview_item, null);
                    holder.title = convertView.findViewById(R.id.chap_title);
                    holder.number = convertView.findViewById(R.id.chap_number);
                    holder.duration = convertView.findViewById(R.id.duration);
                    holder.typeBadge = convertView.findViewById(R.id.type_img);
                    holder.description = convertView.findViewById(R.id.desc);
                    holder.expandArrow = convertView.findViewById(R.id.exp_arrow);
                    holder.image = convertView.findViewById(R.id.img);
                    holder.number.setBackgroundColor(AppColors.themeColor);
                    holder.number.setTypeface(typeface);
                    holder.duration.setTypeface(typeface);
                    holder.title.setTypeface(typeface);
                    holder.description.setTypeface(typeface);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.section_listview_header, null);
                    holder.headerText = convertView.findViewById(R.id.textSeparator);
                    holder.headerText.setTypeface(typeface, Typeface.BOLD);
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (SectionViewHolder) convertView.getTag();
        }
        SectionViewHolder vh = holder;
        switch (type) {
            case 0:
                vh.number.setText(String.valueOf(rows.get(position).number));
                holder.title.setText(rows.get(position).title);
                holder.description.setText(rows.get(position).description);
                vh.expandArrow.setTextColor(AppColors.themeColor);
                vh.expandArrow.setTypeface(FontUtils.getIconTypeface(context));
                holder.expandArrow.setTextColor(AppColors.themeColor);
                holder.expandArrow.setTypeface(FontUtils.getIconTypeface(context));
                holder.typeBadge.setTextColor(AppColors.themeColor);
                holder.typeBadge.setTypeface(FontUtils.getIconTypeface(context));
                // Chooses badge and duration text by type, ignoring case. text or txt gives a text
                // icon, and pdf gives a pdf icon with the duration read as a page count. mp3 gives
                // an audio label, and mp4 or youtube gives a video label. For a pdf with duration
                // 12 the text is "Pdf 12 pages". A type matching none of these sets neither view.
                if (!rows.get(position).type.equalsIgnoreCase("text") && !rows.get(position).type.equalsIgnoreCase("txt")) {
                    if (!rows.get(position).type.equalsIgnoreCase("pdf")) {
                        if (rows.get(position).type.equalsIgnoreCase("mp3")) {
                            holder.duration.setText("Audio " + rows.get(position).duration);
                            holder.typeBadge.setText(R.string.fa_music);
                        } else if (rows.get(position).type.equalsIgnoreCase("mp4") || rows.get(position).type.equalsIgnoreCase("youtube")) {
                            holder.duration.setText("Video " + rows.get(position).duration);
                            holder.typeBadge.setText(R.string.fa_video_camera);
                        }
                    } else {
                        holder.typeBadge.setText(R.string.fa_file_pdf_o);
                        holder.duration.setText("Pdf " + rows.get(position).duration + " pages");
                    }
                } else {
                    holder.typeBadge.setText(R.string.fa_file_text_o);
                    holder.duration.setText("Text " + rows.get(position).duration);
                }
                // An empty description hides the chevron, since there is nothing to expand.
                if (rows.get(position).description.equals("")) {
                    holder.expandArrow.setVisibility(View.GONE);
                } else {
                    holder.expandArrow.setVisibility(View.VISIBLE);
                }
                // Only the exact string "1" counts as expanded. When expanded, the image is made
                // invisible rather than gone, so it keeps its space only in that state.
                if (rows.get(position).expanded.equals("1")) {
                    vh.expandArrow.setText(R.string.fa_chevron_up);
                    vh.description.setVisibility(View.VISIBLE);
                    holder.image.setVisibility(View.INVISIBLE);
                } else {
                    vh.expandArrow.setText(R.string.fa_chevron_down);
                    vh.description.setVisibility(View.GONE);
                    holder.image.setVisibility(View.GONE);
                }
                // The tap toggles the model rather than the views. It writes "0" or "1" into the
                // row's expanded field based on the description's current visibility, then
                // notifyDataSetChanged makes getView redraw the chevron and description from that
                // field.
                vh.expandArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if (vh.description.getVisibility() == View.VISIBLE) {
                            SectionListAdapter.this.rows.get(position).expanded = "0";
                        } else {
                            SectionListAdapter.this.rows.get(position).expanded = "1";
                        }
                        notifyDataSetChanged();
                    }
                });

                break;
            case 1:
                vh.headerText.setText(rows.get(position).sectionTitle);
                break;
        }
        return convertView;
    }

    /**
     * Must match the number of distinct values getItemViewType returns, two here.
     */
    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    // ViewHolder for a lesson row or a section header row.
    public static final class SectionViewHolder {
        public TextView description;
        public TextView duration;
        public TextView expandArrow;
        public ImageView image;
        public TextView number;
        public TextView title;
        public TextView headerText;
        public TextView typeBadge;
    }
}
