/*
 * Sends an adapter selection to one of three handlers chosen by kind. Kind 0 treats target as a
 * DropDownPreference, 1 as a ListPopup, and any other value as a SearchView. Each handler casts
 * target itself, so kind and the type of target must agree, or the cast throws ClassCastException.
 */
package app.preference.ui;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;
import androidx.preference.DropDownPreference;

import app.widget.ListPopup;
import app.widget.PopupListView;

/**
 * OnItemSelected listener for DropDownPreference, 
 * a popup list and SearchView suggestions.
 */
public final class ItemSelectedListener implements AdapterView.OnItemSelectedListener
{
	public final int kind;
	public final Object target;
	
	private void onFirstSpinnerUnused(AdapterView<?> parent) {}
	
	private void onSecondSpinnerUnused(AdapterView<?> parent) {}
	
	private void onThirdSpinnerUnused(AdapterView<?> parent) {}
	
	public ItemSelectedListener(int kind, Object target)
	{
		this.kind = kind;
		this.target = target;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id)
	{

		switch (kind)
		{
			case 0:
				handleOnItemSelected(parent, position);
				break;
				
			case 1:
				handleOnFileListItemSelected(position);
				break;
				
			default:
				handleOnSearchListItemSelected(position);
		}
	}
	
	/** Handles onItemSelected for DropdownPreference. */
	private void handleOnItemSelected(AdapterView<?> parent, int position)
	{
		// Negative positions such as AdapterView.INVALID_POSITION (-1) are skipped, so the entry
		// values array is never indexed with them.
		if (position < 0)
			return;
		
		DropDownPreference pref = (DropDownPreference)target;
		String value = pref.mEntryValues[position].toString();
		// Selecting the current value again does nothing, and a new value is saved only when the
		// change listener accepts it.
		if (!value.equals(pref.mValue))
		{
			if (pref.callChangeListener(value))
				pref.setValue(value);
		}
	}
	
	/** Handles onItemSelected for a popup list. */
	private void handleOnFileListItemSelected(int position)
	{
		if (position == -1)
			return;

		ListPopup hAdapter = ((ListPopup)target);
		PopupListView list = hAdapter.listView;
		// A valid selection only shows the list's selection again, and a popup without a list view
		// is left alone.
		if (list != null)
			list.setListSelectionHidden(false);
	}
	
	/** Handles onItemSelected for SearchView suggestions. */
	private void handleOnSearchListItemSelected(int position)
	{
		SearchView sv = (SearchView)target;
		sv.onItemSelected(position);
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}
