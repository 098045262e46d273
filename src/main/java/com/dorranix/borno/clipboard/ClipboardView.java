/*
 * A keyboard panel that shows stored clips in two vertical lists, pinned and unpinned, each backed
 * by its own ClipListAdapter. onFinishInflate binds the header views and lists and creates the
 * adapters and layout managers, so it must run before refreshLists, setColumnCount or clearItems.
 * refreshLists pulls entries from inputService.clipStore and toggles the empty-state texts.
 * showPopup attaches an action bar for one clip, whose pin and delete actions write to the store
 * and then refresh. The close and emoji header buttons forward key codes to
 * keyboardActionListener.
 */
package com.dorranix.borno.clipboard;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorranix.borno.ui.IcoText;
import com.dorranix.inputmethod.keyboard.KeyboardActionListener;
import com.dorranix.inputmethod.main.MainInputService;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import entries.ClipEntry;
import entries.ClipListAdapter;

import panels.BasePanelView;

import app.keyboard.settings.SettingsManager;

import app.theme2.ActiveTheme;

public class ClipboardView extends BasePanelView {

    public Handler mainHandler;
    public ExecutorService executor;
    public RelativeLayout headerBar;
    public LinearLayout closeButton, emojiButton, popupLayout;
    public IcoText closeIcon, emojiIcon;
    public RecyclerView pinnedList, unpinnedList;
	public Button pinButton, deleteButton, closePopupButton;
    public TextView titleText, hintText, emptyText, pinnedText, recentText;
    public MainInputService inputService;
    public MainInputService clipListener;
	public int animDuration = 400;
    /**
     * The non-null default lets the header click handlers call onCodeInput before
     * setKeyboardActionListener supplies a real listener.
     */
    public KeyboardActionListener keyboardActionListener = KeyboardActionListener.EMPTY_LISTENER;
    /**
     * Both are created in onFinishInflate and stay null before it runs, which refreshLists checks
     * for and clearItems does not.
     */
    public ClipListAdapter unpinnedAdapter, pinnedAdapter;
    public void setKeyboardActionListener(KeyboardActionListener listener) {
        this.keyboardActionListener = listener;
    }
    public ClipboardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Reads the default shared preferences again on each call, so it always reflects the current
     * setting.
     */
    public final Integer getFontPref() {
        return SettingsManager.getFont(PreferenceManager.getDefaultSharedPreferences(getContext()));
    }

    public final void loadTypeface(int typeIndex) {
        // Indexes 3 and 4 name the same asset file; any other index matches no case and loads
        // nothing.
        switch (typeIndex) {
            case 1:
                Typeface.createFromAsset(getContext().getAssets(), "Bokrorekha.ttf");
                break;
            case 2:
                Typeface.createFromAsset(getContext().getAssets(), "Bornocode.ttf");
                break;
            case 3:
                Typeface.createFromAsset(getContext().getAssets(), "PotroSansBangla.ttf");
                break;
            case 4:
                Typeface.createFromAsset(getContext().getAssets(), "PotroSansBangla.ttf");
                break;
            default:
                break;
        }
    }

	/**
	 * Like getFontPref, this reads the default shared preferences on every call.
	 */
	public final Integer getThemePref() {
    return SettingsManager.getThemeId(PreferenceManager.getDefaultSharedPreferences(getContext()));
	}

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        headerBar = findViewById(R.id.keyboard_header);
        closeButton = findViewById(R.id.clear_button_layout);
        closeIcon = findViewById(R.id.panel_close_icon);
        titleText = findViewById(R.id.panel_title);
        emojiButton = findViewById(R.id.clip_board_layout);
        emojiIcon = findViewById(R.id.clip_board);
        // The button is forced visible whatever the layout declares, and it is tagged with the
        // same code -14 that its click sends.
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setTag(-14);
        closeButton.setOnClickListener(clickView -> {
				// The panel is hidden before the listener hears code -14, so the listener already
				// sees the view as GONE.
				this.setVisibility(GONE);
				keyboardActionListener.onCodeInput(-14, 0, 0, false);
            });
        recentText = findViewById(R.id.unpinned_empty_view);
        pinnedText = findViewById(R.id.pinned_empty_view);
        emptyText = findViewById(R.id.clip_empty_text);
        hintText = findViewById(R.id.clip_hint_text);

		// SRC mode replaces the background's pixels with the theme fill colour, when a theme is
		// loaded. The layout must have a background, or getBackground returns null.
		if (ActiveTheme.current != null) emojiButton.getBackground().setColorFilter(ActiveTheme.current.fillColor, PorterDuff.Mode.SRC);
        emojiButton.setVisibility(View.VISIBLE);
        // Unlike the close button, this only sends code -11 and leaves the panel's visibility
        // alone.
        emojiButton.setOnClickListener(clickView -> {
                keyboardActionListener.onCodeInput(-11, 0, 0, false);
	            });

        unpinnedList = findViewById(R.id.delete_list);
        pinnedList = findViewById(R.id.pin_list);

        // A span count of 1 gives each list a single column until setColumnCount changes it.
        unpinnedList.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        pinnedList.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // There is one adapter instance per list; refreshLists decides which entries each one
        // receives.
        unpinnedAdapter = new ClipListAdapter(this);
        pinnedAdapter = new ClipListAdapter(this);
        unpinnedList.setAdapter(unpinnedAdapter);
        pinnedList.setAdapter(pinnedAdapter);

        // With nested scrolling off, neither list passes its scroll deltas to a nested-scrolling
        // parent.
        unpinnedList.setNestedScrollingEnabled(false);
        pinnedList.setNestedScrollingEnabled(false);

        // OVER_SCROLL_NEVER removes the edge effect when a list is scrolled past either end.
        pinnedList.setOverScrollMode(OVER_SCROLL_NEVER);
        unpinnedList.setOverScrollMode(OVER_SCROLL_NEVER);
    }
    
    /**
     * Requires inputService and its clipStore to be set. A null adapter is skipped, and its list keeps
     * its old content.
     */
    public final void refreshLists() {
        
		// Unpinned entries are read without taking the store's monitor; only the pinned read below
		// is synchronized.
		ArrayList<ClipEntry> unpinnedEntries = inputService.clipStore.getEntries(false);
        ArrayList<ClipEntry> pinnedEntries;
	    // Synchronizes on the store instance, so this read cannot interleave with other code
	    // holding the same monitor.
	    synchronized (inputService.clipStore) {
                pinnedEntries = inputService.clipStore.getEntries(true);
            }
        if (unpinnedAdapter != null) {
            unpinnedAdapter.setEntries(unpinnedEntries);
            // Each list has its own hint. For example, 0 pinned and 3 unpinned entries show
            // pinnedText and hide recentText.
            if(unpinnedAdapter.getItemCount() == 0) recentText.setVisibility(View.VISIBLE);
            else recentText.setVisibility(View.GONE);
        }

        if (pinnedAdapter != null) {
            pinnedAdapter.setEntries(pinnedEntries);
            if(pinnedAdapter.getItemCount() == 0) pinnedText.setVisibility(View.VISIBLE);
            else pinnedText.setVisibility(View.GONE);
        }
        // The overall empty text depends on the fetched lists, not on the adapters, so it is
        // updated even when both adapters are null.
        emptyText.setVisibility(unpinnedEntries.isEmpty() && pinnedEntries.isEmpty() ? View.VISIBLE : View.GONE);
    }


    /** Sets the number of columns of both clip lists. */
    public final void setColumnCount(int columns) {
        ((StaggeredGridLayoutManager) unpinnedList.getLayoutManager()).setSpanCount(columns);
        ((StaggeredGridLayoutManager) pinnedList.getLayoutManager()).setSpanCount(columns);
    }

    /** Empties both clip lists until the next refreshLists. */
    public final void clearItems() {
        // There is no null check here, so onFinishInflate must already have created both adapters.
        unpinnedAdapter.setEntries(new ArrayList<>());
        pinnedAdapter.setEntries(new ArrayList<>());
    }

    /**
     * Removing the popup and nulling the field makes a second call a no-op.
     */
    public final void removePopup() {
        if (popupLayout != null) {
            removeView(popupLayout);
            popupLayout = null;
        }
    }

    /**
     * Shows the popup of one clip over the lists: the first button pins or unpins it, the second
     * deletes it from the clipboard database and the third closes the popup; the first two also
     * close it and fill the lists again.
     */
    public final void showPopup(ClipEntry entry) {
        // Any earlier popup is removed first, so at most one popup is attached at a time.
        removePopup();
        popupLayout = new LinearLayout(getContext());
        // Without a loaded theme, the popup keeps the default LinearLayout background.
        if (ActiveTheme.current != null) popupLayout.setBackgroundColor(ActiveTheme.current.getKeyboardColor());
        pinButton = new Button(getContext());
        // The label reflects the pinned state when the popup opens; the popup is not relabelled,
        // since every pin click closes it.
        pinButton.setText(entry.pinned ? "Unpin" : "Pin");
        pinButton.setOnClickListener(v -> {
            // Flips the flag on the entry object itself, then persists it; the refresh moves the
            // clip into the other list.
            entry.pinned = !entry.pinned;
            inputService.clipStore.updateEntry(entry);
            removePopup();
            refreshLists();
        });
        deleteButton = new Button(getContext());
        deleteButton.setText("Delete");
        deleteButton.setOnClickListener(v -> {
            // Deleting and then refreshing drops the clip from whichever list held it.
            inputService.clipStore.deleteEntry(entry);
            removePopup();
            refreshLists();
        });
        closePopupButton = new Button(getContext());
        closePopupButton.setText("Close");
        closePopupButton.setOnClickListener(v -> removePopup());
        popupLayout.addView(pinButton);
        popupLayout.addView(deleteButton);
        popupLayout.addView(closePopupButton);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Pinning top, bottom, start and end to the parent centres the wrap-content popup over
        // this view's content.
        params.topToTop = params.bottomToBottom = params.startToStart = params.endToEnd = LayoutParams.PARENT_ID;
        addView(popupLayout, params);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
      
    }

    /**
     * Always returns this constant string, whatever tag was set with setTag on this view.
     */
    @Override
    public String getTag() {
        return "ClipboardView";
    }
}
