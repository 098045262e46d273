/*
 * Shows the phonetic keymap screen by filling the header's two labels with fixed text and loading
 * a bundled HTML page into a WebView. It also turns on the action bar's up arrow when an action
 * bar exists.
 */
package com.dorranix.borno.core;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class bornoPhoneticKeymap extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_phonetic_keymap);

        LinearLayout toolbar = findViewById(R.id.keymap_header);

        if (toolbar != null) {
            TextView appName = toolbar.findViewById(R.id.keymap_title_name);
            TextView toolBarTitle = toolbar.findViewById(R.id.keymap_title);

            appName.setText("Borno");
            toolBarTitle.setText("Borno Phonetic Keymap");
        }

        WebView webView = findViewById(R.id.keymap_web_view);
        webView.loadUrl("file:///android_asset/keymap.html");

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
}
