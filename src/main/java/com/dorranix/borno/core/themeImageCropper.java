/*
 * Lets the user pick an image and frame it in a crop view whose viewport has the keyboard's shape.
 * onCreate builds the screen, works out the viewport ratio from the keyboard and suggestion strip
 * height against the screen width, then opens a content chooser or asks for storage permission.
 * The permission answer either recreates the activity, which reruns onCreate, or closes it. The
 * picked image returns through onActivityResult, which loads it into the crop view, or finishes on
 * a cancel, a missing URI or a read failure.
 */
package com.dorranix.borno.core;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.dorranix.components.cropper.CropView;
import com.dorranix.inputmethod.main.utils.ScreenUtils;

import app.cropper.CropViewHolder;

import app.preference.ui.SeekBarChangeListener;

import handlers.ClickHandler;

import util.PermissionHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class themeImageCropper extends AppCompatActivity {
    static {
        new File(Environment.getExternalStorageDirectory(), "Borno");
    }

    /**
     * Ties the chooser started in onCreate to the check in onActivityResult; any other request
     * code or a non-OK result closes the screen.
     */
    public final int pickRequestCode = 10001;
    public FrameLayout frame;
    public SeekBar seekBar;
    public CropView cropView;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Drawable drawable = null;
        if (requestCode == pickRequestCode && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            if (uri != null) {
                // try-with-resources closes the stream after decoding, even when reading throws.
                try (InputStream stream = getContentResolver().openInputStream(uri)) {
                    drawable = Drawable.createFromStream(stream, uri.toString());
                    cropView.setImageDrawable(drawable);
                } catch (IOException e) {
                    // A picture that cannot be read leaves nothing to crop, as with no picture.
                    finish();
                }
                super.onActivityResult(requestCode, resultCode, data);
            } else{
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When permission is granted, recreate reruns onCreate, whose check now passes and opens
        // the picker; when it is refused, nothing can be picked, so the screen closes.
        if (PermissionHelper.hasStoragePermission(this)) {
            recreate();
        } else {
            finish();
        }
    }

    @Override
    public final void onBackPressed() {
        // Pops one framework fragment back-stack entry before letting back leave the activity.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_theme_cropper);

        frame = findViewById(R.id.cropper_frame);

        seekBar = findViewById(R.id.cropper_opacity);
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(1, this));
        seekBar.setProgress(150);

        AppCompatButton doneButton = findViewById(R.id.cropper_done);
        doneButton.setOnClickListener(new ClickHandler(9, this));

        cropView = findViewById(R.id.cropper_view);

        // Example: 800 px wide, with a keyboard of 500 and a strip of 100, gives a height of 600
        // and a ratio of 800/600, about 1.33.
        int height = ScreenUtils.getKeyboardHeight(getResources()) + ((int) getResources().getDimension(R.dimen.config_suggestions_strip_height));

        int width = getResources().getDisplayMetrics().widthPixels;
        // With zero height, both the ratio and the picker are skipped; the ratio check also drops
        // negative values.
        if (height != 0) {
            float viewportRatio = (float) width / (float) height;
            if (viewportRatio > 0) {
                try {
                    cropView.setViewportRatio(viewportRatio);
                } catch (Exception ignored) {
                }
            }

            // The picker opens only if storage permission is granted; otherwise it is asked for
            // and the screen starts again once it is given.
            if (PermissionHelper.hasStoragePermission(this)) {
                CropView view = cropView;
                // Attach the crop view's holder lazily before picking an image
                if (view.holder == null) {
                    view.holder = new CropViewHolder(view, 0);
                }
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // A null chooser title gives the system default; the result comes back to
                // onActivityResult under pickRequestCode.
                startActivityForResult(Intent.createChooser(intent, null), pickRequestCode);
            } else {
                PermissionHelper.requestStoragePermission(this);
            }
        }
    }
}
