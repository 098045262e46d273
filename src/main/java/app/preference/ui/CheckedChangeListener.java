/*
 * Passes a compound button's checked change to the object held in target, and kind chooses how
 * target is cast. Kind 0 casts to CheckBoxPreference, 1 to SwitchPreference and 2 to
 * SwitchPreferenceCompat, and the preference's change listener decides. A veto flips the button
 * back, and approval stores the value. Any other kind acts only while a theme is active: it stores
 * the inverted state and redraws the keyboard.
 */
package app.preference.ui;

import android.widget.CompoundButton;

import androidx.preference.CheckBoxPreference;
import androidx.preference.SwitchPreference;
import androidx.preference.SwitchPreferenceCompat;

import app.theme2.ActiveTheme;

import com.dorranix.borno.keyboard.settings.BornoThemesSettingsFragment;
import com.dorranix.inputmethod.keyboard.KeyboardViewManager;

/** OnCheckedChange listener for Checkbox, Switch preference and the theme style switch. */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
	public final int kind;
	public final Object target;
		
	public CheckedChangeListener(int kind, Object target)
	{
		this.kind = kind;
		this.target = target;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		switch (kind)
		{
			case 0:
				CheckBoxPreference checkPref = (CheckBoxPreference)target;
				// A veto resets the button so it keeps showing the stored value.
				if (!checkPref.callChangeListener(isChecked))
					button.setChecked(!isChecked);
				else
					checkPref.setChecked(isChecked);
		
				return;
			
			case 1:
				SwitchPreference switchPref = (SwitchPreference)target;
				if (!switchPref.callChangeListener(isChecked))
					button.setChecked(!isChecked);
				else
					switchPref.setChecked(isChecked);
	
				return;
			
			case 2:
				SwitchPreferenceCompat switchPrefCompat = (SwitchPreferenceCompat)target;
				if (!switchPrefCompat.callChangeListener(isChecked))
					button.setChecked(!isChecked);
				else
					switchPrefCompat.setChecked(isChecked);
					
				return;
				
			default:
				if (ActiveTheme.current != null)
				{
					BornoThemesSettingsFragment frag = (BornoThemesSettingsFragment)target;
					// The stored flag is the inverse of the switch, so checking it stores false.
					frag.preferences.edit().putBoolean("current_modern_theme", !isChecked).apply();
					// Reads the flag back with default true and copies it into the active theme
					// before the keyboard reapplies its theme and colors.
					ActiveTheme.current.elevated = frag.preferences.getBoolean("current_modern_theme", true);
					KeyboardViewManager keyboard = KeyboardViewManager.INSTANCE;
					keyboard.applyTheme(false, true);
					keyboard.applyDynamicColors();
				}
		}
	}
}
