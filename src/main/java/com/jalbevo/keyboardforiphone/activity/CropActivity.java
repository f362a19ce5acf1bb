/*
 * Decodes the picked photo once in onCreate and keeps it in bitmap, so the crop button cuts from
 * the same image that is on screen. The button measures the qwerty layout's width-to-height ratio
 * and takes the largest centred rectangle of that ratio. It hands the result back only through the
 * static SharedImage.croppedBitmap field; the OK result carries no data.
 */
package com.jalbevo.keyboardforiphone.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jalbevo.keyboardforiphone.R;

import app.keyboard.lib.util.SharedImage;

/**
 * Shows the picked photo (SharedImage.imagePath); its button crops the centre to the keyboard's
 * proportions into SharedImage.croppedBitmap and returns OK.
 */
public class CropActivity extends Activity {
    public Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        bitmap = BitmapFactory.decodeFile(SharedImage.imagePath);
        ((ImageView) findViewById(R.id.cropImage)).setImageBitmap(bitmap);
        findViewById(R.id.btnCrop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Keyboard keyboard = new Keyboard(CropActivity.this, R.xml.qwerty);
                // Width over height of the layout, e.g. a layout 1080 wide and 540 high gives 2.0.
                float ratio = (float) keyboard.getMinWidth() / keyboard.getHeight();
                int width = bitmap.getWidth();
                // Tries the full photo width first; a 1000x400 photo with ratio 2.0 would need
                // height 500, so the branch below sets height 400 and width 800.
                int height = Math.round(width / ratio);
                if (height > bitmap.getHeight()) {
                    height = bitmap.getHeight();
                    width = Math.round(height * ratio);
                }
                // Offsets are half the leftover on each axis, e.g. (1000-800)/2 = 100 across and 0
                // down.
                SharedImage.croppedBitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
