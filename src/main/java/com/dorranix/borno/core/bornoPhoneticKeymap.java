package com.dorranix.borno.core;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Screen showing the phonetic keymap as a bundled HTML page.
 */
public class bornoPhoneticKeymap extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131623992);

        LinearLayout toolbar = findViewById(2131427439);

        // The toolbar may be absent from the layout, so its titles are set only when it is found.
        if (toolbar != null) {
            TextView appName = toolbar.findViewById(2131427441);
            TextView toolBarTitle = toolbar.findViewById(2131427440);

            appName.setText("Borno");
            toolBarTitle.setText("Borno Phonetic Keymap");
        }

        WebView webView = findViewById(2131427817);
        webView.loadUrl("file:///android_asset/keymap.html");

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
}
