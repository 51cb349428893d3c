package app.studio.autopickupcallerid.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.studio.autopickupcallerid.R;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the picture at "image-path" with Save and Discard. Save cuts the largest centred
 * aspectX:aspectY rectangle out of it, writes that as a JPEG over the same file and returns
 * RESULT_OK with "image-path"; Discard, or a picture that can't be read or written, returns
 * RESULT_CANCELED.
 */
public class CropImage extends Activity {
    String imagePath;
    int aspectX, aspectY;
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image);
        imagePath = getIntent().getStringExtra("image-path");
        aspectX = getIntent().getIntExtra("aspectX", 1);
        aspectY = getIntent().getIntExtra("aspectY", 1);
        bitmap = BitmapFactory.decodeFile(imagePath);
        ((ImageView) findViewById(R.id.image)).setImageBitmap(bitmap);

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        findViewById(R.id.discard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    private void save() {
        setResult(RESULT_CANCELED);
        if (bitmap != null) {
            int width = bitmap.getWidth(), height = bitmap.getHeight();
            // Too wide for the aspect: keep the full height, else keep the full width.
            if ((long) width * aspectY > (long) height * aspectX) {
                width = height * aspectX / aspectY;
            } else {
                height = width * aspectY / aspectX;
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                    (bitmap.getHeight() - height) / 2, width, height);
            try (FileOutputStream out = new FileOutputStream(imagePath)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                setResult(RESULT_OK, new Intent().putExtra("image-path", imagePath));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
