/*
 * Binds ThemeItem objects to preview cells that use the same layout as the grid adapter. Here,
 * only custom image themes and the add entry are drawn. The class has no constructor, so context,
 * themes and deleteCallback must be assigned from outside before the RecyclerView asks for items.
 * Each bound frame gets a click listener tagged 1, and a long-press listener that can open the
 * delete confirmation through deleteCallback.
 */
package app.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dorranix.borno.R;

import app.theme2.KeyBackgrounds;

import app.callback.DictionaryResult;
import app.callback.ListCallbackAdapter;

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

public final class ThemeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * A raw list whose elements are cast to ThemeItem during binding. Any other element type
     * throws ClassCastException there.
     */
    public ArrayList themes;
    public DictionaryResult themeClickListener;
    /**
     * Position of the currently selected theme
     */
    public int selectedPosition;
    /**
     * ThemeDeleteClickListener reads this field when a long press happens. While it is null, long
     * presses are consumed and do nothing.
     */
    public ListCallbackAdapter deleteCallback;

    @Override
    public final int getItemCount() {
        return this.themes.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GradientDrawable top;
        ThemeItem theme = (ThemeItem) this.themes.get(position);
        ThemeListHolder listHolder = (ThemeListHolder) viewHolder;
        int cornerRadius = 4;
        // The reset is needed because recycled holders would otherwise keep an earlier theme's
        // drawing.
        listHolder.checkmark.setVisibility(View.INVISIBLE);
        listHolder.background.setBackground(null);
        listHolder.thumbnail.setImageDrawable(null);
        listHolder.topLayer.setBackground(null);
        listHolder.bottomLayer.setBackground(null);


        // This branch is tested first, so an item in the custom group with type 4 loads its file
        // even if its code is 4000.
        if (theme.group.equals("_def_custom_borno") && theme.type == 4) {
            try {
                RequestManager requestManager = Glide.with(this.context);
                RequestBuilder<Drawable> requestBuilder = requestManager.load(new File(theme.image));
                requestBuilder.transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .into(listHolder.thumbnail);
            } catch (Exception ignored) {
            }

            top = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                    theme.bottomColor, theme.bottomColor});

            top.setCornerRadius(cornerRadius);

            listHolder.topLayer.setBackground(KeyBackgrounds.createPopupBackground());
            listHolder.bottomLayer.setBackground(top);

        } else if (theme.code == 4000 && theme.type == 4) {
            ThemeGridAdapter.loadImage(this.context, listHolder.thumbnail, R.drawable.preview_custom_add);

            top = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                    theme.bottomColor, theme.bottomColor});
            top.setCornerRadius(cornerRadius);

            listHolder.topLayer.setBackground(KeyBackgrounds.createPopupBackground());
            listHolder.bottomLayer.setBackground(top);
        }
        if (position == this.selectedPosition) {
            listHolder.checkmark.setVisibility(View.VISIBLE);
        } else {
            listHolder.checkmark.setVisibility(View.INVISIBLE);
        }

        // Preview height follows the measured cell width
        FrameLayout.LayoutParams frameParam = (FrameLayout.LayoutParams) listHolder.frame.getLayoutParams();
        // Uses the same sizing as ThemeGridAdapter: an unspecified measure, then a height equal to
        // the width divided by 1.3, truncated.
        viewHolder.itemView.measure(0, 0);
        frameParam.height = (int) (viewHolder.itemView.getMeasuredWidth() / 1.3);
        listHolder.frame.setLayoutParams(frameParam);
        listHolder.frame.setOnClickListener(new IndexedClickListener(this, theme, position, 1));
        // Every cell gets this listener, and ThemeDeleteClickListener ignores presses at position
        // 0.
        listHolder.frame.setOnLongClickListener(new ThemeDeleteClickListener(this, theme, position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.theme_preview_cell, viewGroup, false);
        ThemeListHolder themeListHolder = new ThemeListHolder(view);
        themeListHolder.thumbnail = view.findViewById(R.id.theme_thumbnail);
        themeListHolder.frame = view.findViewById(R.id.theme_frame);
        view.findViewById(R.id.theme_name);
        themeListHolder.checkmark = view.findViewById(R.id.theme_checkmark);
        themeListHolder.background = view.findViewById(R.id.theme_background);

        themeListHolder.topLayer = view.findViewById(R.id.theme_top_layer);
        themeListHolder.bottomLayer = view.findViewById(R.id.theme_bottom_layer);
        return themeListHolder;
    }
}
