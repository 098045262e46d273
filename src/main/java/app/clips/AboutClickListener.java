/*
 * Handles a click on one of two About-screen controls, chosen by the action code given at
 * construction. Action 0 reads the EULA text asset line by line into one string and shows it in a
 * Material dialog with a single Close button. Any other code starts the third-party screen with
 * flags that reuse an instance already on top instead of stacking a new one. The host activity
 * supplies the asset manager as well as the context for both the dialog and the intent.
 */
package app.clips;

import android.content.Intent;
import android.content.res.AssetManager;
import android.view.View;

import com.dorranix.borno.core.ThirdParties;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.dorranix.borno.core.bornoAbout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class AboutClickListener implements View.OnClickListener {
    /**
     * 0 selects the EULA dialog; every other value selects the third-party screen.
     */
    public final int action;

    public final bornoAbout about;



    public AboutClickListener(bornoAbout about, int action) {
        this.action = action;
        this.about = about;
    }

    @Override
    public final void onClick(View v) {
        bornoAbout about = this.about;

        switch (action) {
            case 0:
                // Show the EULA from the app's assets in a dialog
                AssetManager assetManager = about.getAssets();
                String name = "Borno_EULA.txt";

                InputStream is = null;
                InputStreamReader isr = null;
                BufferedReader reader = null;
                try {
                    StringBuilder buf = new StringBuilder();
                    is = assetManager.open(name);
                    isr = new InputStreamReader(is);
                    reader = new BufferedReader(isr);
                    String str;
                    // readLine strips line terminators, so "\n" is appended back after every line,
                    // including the last: a file holding "a\r\nb" becomes "a\nb\n".
                    while ((str = reader.readLine()) != null) {
                        buf.append(str).append("\n");
                    }
                    String eulaText = buf.toString();

                    // A theme resource of 0 leaves the builder on the context's default dialog
                    // theme.
                    MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(about, 0);
                    alert.setTitle("Borno End User License Agreement");
                    alert.setMessage(eulaText);
                    // A null listener means Close only dismisses the dialog.
                    alert.setNeutralButton("Close", null);
                    alert.show();

                } catch (IOException e) {
                    // No dialog is shown when the EULA cannot be read
                } finally {
                    // Each stream is closed on its own and close failures are swallowed, so one
                    // failing close does not skip the others.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e2) {
                        }
                    }
                    if (isr != null) {
                        try {
                            isr.close();
                        } catch (IOException e2) {
                        }
                    }
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e2) {
                        }
                    }
                }
                break;
            default:
                // Open the third-party software and libraries screen
                Intent intent = new Intent();
                intent.setClass(about.getApplicationContext(), ThirdParties.class);
                // CLEAR_TOP together with SINGLE_TOP brings an existing ThirdParties instance
                // forward instead of creating a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                about.startActivity(intent);
                break;
        }
    }
}
