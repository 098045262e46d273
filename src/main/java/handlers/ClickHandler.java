package handlers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.dorranix.borno.core.themeImageCropper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Done button of the image cropper (kind 9): saves the framed part of the image as a file in the
 * app's storage and returns its path ("imgPath") and the chosen background opacity ("opacity",
 * 0-255) to the theme screen.
 */
public final class ClickHandler implements View.OnClickListener {
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        themeImageCropper cropper = (themeImageCropper) target;
        Bitmap cropped = cropper.cropView.crop();
        if (cropped == null) {
            cropper.finish();
            return;
        }
        File dir = new File(cropper.getFilesDir(), "themes");
        File file = new File(dir, "theme_" + System.currentTimeMillis() + ".jpg");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            Toast.makeText(cropper, e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent result = new Intent();
        result.putExtra("imgPath", file.getAbsolutePath());
        result.putExtra("opacity", cropper.seekBar.getProgress());
        cropper.setResult(Activity.RESULT_OK, result);
        cropper.finish();
    }
}
