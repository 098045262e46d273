/*
 * Forwards key-down events from a preference's view to its SeekBar so keys can move the slider.
 * Key-up events are returned unhandled for the framework to process. So are left and right when
 * the preference is not adjustable, and center and enter in every case.
 */
package app.preference.ui;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.preference.SeekBarPreference;

final public class SeekBarKeyListener implements View.OnKeyListener {
    
    /** SeekBarPreference to which the listener belongs. */
    public final SeekBarPreference preference;
    
    /** Listener constructor. */
    public SeekBarKeyListener(SeekBarPreference pref) {
        
        preference = pref;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            
            return false;
        
        if (!preference.mAdjustable && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT))
            
            return false;
        
        // Center and Enter are left unhandled so they reach the view's other key handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
            
            return false;
        
        // A missing seek bar is logged and the key is left unhandled instead of throwing.
        if (preference.mSeekBar == null) {
            
            Log.e("SeekBarPreference", "SeekBar view is null and hence cannot be adjusted.");
            
            return false;
        }
        
        return preference.mSeekBar.onKeyDown(keyCode, event);
    }
}
