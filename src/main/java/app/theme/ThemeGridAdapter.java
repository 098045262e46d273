/*
 * Binds a list of ThemeItem objects to preview cells in a RecyclerView. Each preview is drawn from
 * solid colours, a gradient, an image file or a bundled drawable, depending on the item's id,
 * group, image and type fields. onCreateViewHolder inflates a cell and fills a ThemeGridHolder
 * with its views. onBindViewHolder clears those views and then paints the one branch that matches
 * the item. selectedPosition is shared by binding and setSelectedPosition: the selected cell shows
 * a checkmark, and selection changes ask the affected rows to rebind.
 */
package app.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorranix.borno.R;

import app.theme2.KeyBackgrounds;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.dorranix.inputmethod.keyboard.IndexedClickListener;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import model.ThemeItem;


import java.io.File;
import java.util.ArrayList;

public final class ThemeGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * Assigned from the constructor argument without a copy, so changes made to that list by the
     * caller show up in this adapter.
     */
    public ArrayList<ThemeItem> themes;
    /**
     * -1 means that no cell is selected; each bind compares its position against this value.
     */
    public int selectedPosition = -1;
    public OnThemeSelectedListener listener;

    public ThemeGridAdapter(Context context, ArrayList<ThemeItem> themes) {
        new ArrayList<>();
        this.themes = themes;
        this.context = context;
    }
    /**
     * Loads a drawable resource into the image view through Glide with a cross-fade. Any exception
     * thrown while the request is built or started is swallowed, and the view stays as it was,
     * which is empty after a bind has cleared it. ThemeListAdapter also uses this method.
     */
    public static void loadImage(Context context, ImageView imageView, int icon) {
        try {
            RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                    .load(icon);
            requestBuilder.transition(DrawableTransitionOptions.withCrossFade())
                    .apply(new RequestOptions()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(imageView);
        } catch (Exception ignored) {
        }
    }
    @Override
    public final int getItemCount() {
        // The themes list must be non-null, or this call throws.
        return this.themes.size();
    }
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GradientDrawable top;
        GradientDrawable bottom;

        ThemeItem theme = this.themes.get(position);
        ThemeGridHolder gridHolder = (ThemeGridHolder) viewHolder;
        int cornerRadius = 4;
        // Holders are recycled, so every view is reset first. Each branch below sets only some of
        // the views, and without this reset a reused cell would keep the previous theme's image or
        // layers.
        gridHolder.checkmark.setVisibility(View.INVISIBLE);
        gridHolder.background.setBackground(null);
        gridHolder.thumbnail.setImageDrawable(null);
        gridHolder.topLayer.setBackground(null);
        gridHolder.bottomLayer.setBackground(null);

        // Default colour theme: the background takes backgroundColor, and both layers become
        // rounded rectangles filled with topColor and bottomColor.
        if ("_id_def".equals(theme.id) && theme.type == 10) {
            gridHolder.background.setBackgroundColor(theme.backgroundColor);

            // A gradient whose two ends have the same colour gives a solid fill, and
            // GradientDrawable also supplies the rounded corners.
            top = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                    theme.topColor, theme.topColor});

            bottom = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                    theme.bottomColor, theme.bottomColor});

            top.setCornerRadius(cornerRadius);
            bottom.setCornerRadius(cornerRadius);

            gridHolder.topLayer.setBackground(top);
            gridHolder.bottomLayer.setBackground(bottom);

        } else if (theme.group.equals("_def_custom_borno") && theme.type == 4) {
            try {
                RequestManager requestManager = Glide.with(this.context);
                RequestBuilder<Drawable> requestBuilder = requestManager.load(new File(theme.image));
                requestBuilder.transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .into(gridHolder.thumbnail);
            } catch (Exception ignored) {
            }

            // Although the variable is named top, this drawable is filled with bottomColor and is
            // set on the bottom layer.
            top = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                    theme.bottomColor, theme.bottomColor});

            top.setCornerRadius(cornerRadius);

            gridHolder.topLayer.setBackground(KeyBackgrounds.createPopupBackground());
            gridHolder.bottomLayer.setBackground(top);

        }
        else if(theme.image == "_id_def_grad" && theme.image == "_id_def_color" || theme.type !=3){
            // Solid colour theme of type 1. A backgroundColor of -1, which as a colour int is
            // opaque white, is excluded by this test.
            if ("_id_def_color".equals(theme.image) && theme.backgroundColor != -1 && theme.type == 1) {
                gridHolder.background.setBackgroundColor(theme.backgroundColor);

                top = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                        theme.topColor, theme.topColor});

                bottom = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                        theme.bottomColor, theme.bottomColor});

                // Corners in this branch are 8 instead of the default 4.
                cornerRadius = 8;
                top.setCornerRadius(cornerRadius);
                bottom.setCornerRadius(cornerRadius);

                gridHolder.topLayer.setBackground(top);
                gridHolder.bottomLayer.setBackground(bottom);

            } else if ("_id_def_grad".equals(theme.image) && !"_id_def".equals(theme.group) && theme.gradientEnd != -1 && theme.gradientStart != -1 && theme.type == 2) {
                gridHolder.background.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{theme.gradientStart, theme.gradientEnd}));

                gridHolder.topLayer.setBackground(KeyBackgrounds.createPopupBackground());

                bottom = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                        theme.bottomColor, theme.bottomColor});

                cornerRadius = 5;
                bottom.setCornerRadius(cornerRadius);

                gridHolder.bottomLayer.setBackground(bottom);
            }
        } else {
            // Built-in image themes
            switch (theme.image) {

                case "land_2":
                    loadImage(this.context, gridHolder.thumbnail, R.drawable.preview_land_2);
                    break;
                case "land_3":
                    loadImage(this.context, gridHolder.thumbnail, R.drawable.preview_land_3);
                    break;
                case "land_4":
                    loadImage(this.context, gridHolder.thumbnail, R.drawable.preview_land_4);
                    break;
                case "land_5":
                    loadImage(this.context, gridHolder.thumbnail, R.drawable.preview_land_5);
                    break;
                case "land_6":
                    loadImage(this.context, gridHolder.thumbnail, R.drawable.preview_land_6);
                    break;
                case "cp_palestine":
                    loadImage(this.context, gridHolder.thumbnail, R.drawable.preview_cp_palestine);
                    break;
                case "grad_dark":
                    loadImage(this.context, gridHolder.thumbnail, R.drawable.preview_grad_dark);
                    break;
                case "sig_glow_cl":
                    loadImage(this.context, gridHolder.thumbnail, R.drawable.preview_sig_glow_cl);
                    break;
                default:
                    loadImage(this.context, gridHolder.thumbnail, R.drawable.preview_land_1);
            }
            top = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                    theme.bottomColor, theme.bottomColor});

            // cornerRadius is still 4 in this branch.
            top.setCornerRadius(cornerRadius);

            gridHolder.topLayer.setBackground(KeyBackgrounds.createPopupBackground());
            gridHolder.bottomLayer.setBackground(top);
        }

        // Only the cell at selectedPosition shows the checkmark. With selectedPosition at -1, no
        // cell shows it.
        if (position == this.selectedPosition) {
            gridHolder.checkmark.setVisibility(View.VISIBLE);
        } else {
            gridHolder.checkmark.setVisibility(View.INVISIBLE);
        }

        // Preview height follows the measured cell width
        FrameLayout.LayoutParams frameParam = (FrameLayout.LayoutParams) gridHolder.frame.getLayoutParams();

        // A measure spec of 0 is UNSPECIFIED, so the width read next is the cell's own preferred
        // width, not the width the grid lays out.
        viewHolder.itemView.measure(0, 0);

        // The cast truncates the result. For example, a width of 260 gives a height of 200, and a
        // width of 250 gives 192.3, which becomes 192.
        frameParam.height = (int) (viewHolder.itemView.getMeasuredWidth() / 1.3);

        gridHolder.frame.setLayoutParams(frameParam);

        // A new listener is made on each bind, holding this position. ThemeListAdapter passes 1
        // for the last argument where this adapter passes 2.
        gridHolder.frame.setOnClickListener(new IndexedClickListener(this, theme, position, 2));
    }
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the cell itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.theme_preview_cell, viewGroup, false);
        ThemeGridHolder gridHolder = new ThemeGridHolder(view);
        gridHolder.thumbnail = view.findViewById(R.id.theme_thumbnail);
        gridHolder.frame = view.findViewById(R.id.theme_frame);
        view.findViewById(R.id.theme_name);
        gridHolder.checkmark = view.findViewById(R.id.theme_checkmark);
        gridHolder.background = view.findViewById(R.id.theme_background);

        gridHolder.topLayer = view.findViewById(R.id.theme_top_layer);
        gridHolder.bottomLayer = view.findViewById(R.id.theme_bottom_layer);
        return gridHolder;
    }
    /**
     * Rebinds the old and the new row so that only one checkmark shows. Example: from 2 to 5, rows
     * 2 and 5 are notified. Passing -1 clears the selection and redraws only the old row, and
     * passing the current value notifies that row twice.
     */
    public final void setSelectedPosition(int newPosition) {
        int oldPosition = this.selectedPosition;
        this.selectedPosition = newPosition;
        if (oldPosition != -1) {
            notifyItemChanged(oldPosition);
        }
        if (this.selectedPosition != -1) {
            notifyItemChanged(this.selectedPosition);
        }
    }
}
