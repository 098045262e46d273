package app.preference.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.UserDictionary;
import android.widget.Toast;

import com.dorranix.borno.core.EnableBornoDialog;
import com.dorranix.borno.R;
import com.dorranix.borno.keyboard.BornoIME;
import com.dorranix.borno.keyboard.settings.SettingsActivity;
import com.dorranix.inputmethod.keyboard.KeyboardViewManager;
import com.dorranix.inputmethod.main.DictionaryHandle;
import com.dorranix.inputmethod.main.MainInputService;

/**
 * Click listener for the IME menu, the enable dialog and the learned words reset dialog.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener
{
	public final int kind;
	public final Object target;
		
	public DialogClickListener(int kind, Object target)
	{
		this.kind = kind;
		this.target = target;
	}
		
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Activity act;
		// kind 1 is the IME menu, 2 the enable dialog, anything else the learned words reset
		// confirmation.
		switch (kind)
		{
			case 1:
				// Dismissed for every item, including indices outside 0 to 2.
				dialog.dismiss();
				BornoIME service = (BornoIME)target;
				switch (which)
				{
					case 0:
						// Set before the start so SettingsActivity can read it on launch.
						SettingsActivity.showLayoutsOnStart = true;
						Intent intent = new Intent(service.getApplicationContext(), SettingsActivity.class);
						// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service
						// context.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						service.startActivity(intent);
							
						return;
					case 1:
						service.showInputMethodPicker();
						return;
					case 2:
						service.launchSettings();
				}
					
				return;
					
			case 2:
				act = (EnableBornoDialog)target;
				act.finish();
					
				// Shown with the just-finished activity as context.
				Toast.makeText(act, R.string.enable_dialog_cancelled, Toast.LENGTH_SHORT).show();
				return;
					
			default:
				// confirmation dialog for resetting learned words in LearningSettingsFragment
				if (which != DialogInterface.BUTTON_POSITIVE)
					return;
				
				try
				{
					KeyboardViewManager kvm = KeyboardViewManager.INSTANCE;
					if (kvm != null)
					{
						MainInputService mis = kvm.ime;
						if (mis != null)
						{
							// With no history sub-dictionary, only the provider rows are deleted.
							DictionaryHandle history = mis.inputLogic.dictionaries.getDictionary("history");
							if (history != null)
							{
								history.execute(history.words::clear);
								history.flush();
							}
							
							// Deletes only rows whose locale is bn_BD.
							kvm.ime.getContentResolver().delete(UserDictionary.Words.CONTENT_URI,
									"locale=?",
									new String[] { "bn_BD" });
						}
					}
				}
				catch (Exception e)
				{
					// Any failure, such as a missing input logic, ends here; the activity is
					// reached through the reset listener's fragment.
					act = ((ResetWordsListener)target).fragment.getActivity();
					Toast.makeText(act, "Couldn't delete learned words.", Toast.LENGTH_SHORT).show();
				}
		}
	}
}
