package com.evmebex.android.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ViewGroup;

import com.evmebex.android.widget.crop.CropImage;
import com.evmebex.android.widget.crop.CropImageActivity;
import com.evmebex.android.widget.crop.CropImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageTest {

    /** A 16:9 crop of a 400x400 picture comes back as a 400x225 file, for request code 203. */
    @Test
    public void cropReturnsPictureOfTheAskedShape() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        File picture = new File(caller.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CropImage.activity(Uri.fromFile(picture), 16, 9).setGuidelines(CropImageView.Guidelines.ON).start(caller);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, started.requestCode);

        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, started.intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent data = shadowOf(crop).getResultIntent();
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(CropImage.getActivityResult(data).getUri().getPath())) {
            BitmapFactory.decodeStream(in, null, size);
        }
        assertEquals(400, size.outWidth);
        assertEquals(225, size.outHeight);
    }
}
