/*
 * Walks tile 0 of the background chooser end to end: a dialog offers camera or gallery, the
 * picker's result goes to CropImage, and the crop's result goes back to the chooser, which stores
 * the picture's path under VIDEO_PATH and tile number 0. pickWith and cropAndReturn stand in for
 * the other apps by handing results back through Robolectric's shadows. Every source picture is
 * 600 by 600, so a 360 by 600 file proves the 3:5 crop ran.
 */
package app.studio.autopickupcallerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import app.studio.autopickupcallerid.cropimage.CropImage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Tile 0 of the background chooser: camera or gallery, the crop screen, and the call screen. */
@RunWith(RobolectricTestRunner.class)
public class OwnPictureTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Closes the stream itself, so a file written for the camera is complete before the crop reads
     * it.
     */
    private static void writePicture(OutputStream out) throws IOException {
        Bitmap picture = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** Opens the chooser and taps tile 0, then the dialog's camera or gallery image. */
    private ActivityController<Activity_SetBackground> pickWith(int source) {
        ActivityController<Activity_SetBackground> controller = Robolectric.buildActivity(Activity_SetBackground.class).setup();
        Activity chooser = controller.get();
        GridView grid = (GridView) chooser.findViewById(R.id.gridView1);
        // Tile 0 opens a dialog rather than saving a bundled tile.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        return controller;
    }

    /** Hands the picker's result back, taps Save or Discard on the crop screen and returns its result. */
    private void cropAndReturn(Activity chooser, Intent pickerResult, int button) {
        // Taking the picker intent off the queue leaves the crop start as the next one.
        Intent picker = shadowOf(chooser).getNextStartedActivity();
        // receiveResult calls the chooser's onActivityResult with the request code the picker was
        // started with.
        shadowOf(chooser).receiveResult(picker, Activity.RESULT_OK, pickerResult);
        Intent crop = shadowOf(chooser).getNextStartedActivity();
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        CropImage cropImage = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        cropImage.findViewById(button).performClick();
        assertTrue(cropImage.isFinishing());
        // Passes on whatever CropImage set: RESULT_OK with the path after Save, RESULT_CANCELED
        // after Discard.
        shadowOf(chooser).receiveResult(crop, shadowOf(cropImage).getResultCode(), shadowOf(cropImage).getResultIntent());
    }

    @Test
    public void galleryPictureIsCopiedCroppedToThreeByFiveAndShownOnTheCallScreen() throws IOException {
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        writePicture(png);
        // Reading the picked content URI yields the PNG bytes, as a gallery would supply them.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));

        Activity chooser = pickWith(R.id.gallery).get();
        assertEquals(Intent.ACTION_PICK, shadowOf(chooser).peekNextStartedActivity().getAction());
        cropAndReturn(chooser, new Intent().setData(picked), R.id.save);

        // The picture's path is kept under this key.
        String path = share.getString("VIDEO_PATH", null);
        assertEquals(0, share.getInt("BACKGROUNG_IMAGE_NO", -1));
        assertEquals("Successfully inserted", ShadowToast.getTextOfLatestToast());
        Bitmap saved = BitmapFactory.decodeFile(path);
        // In CropImage, 600 * 5 > 600 * 3, so width becomes 600 * 3 / 5 = 360 and the full height
        // of 600 stays.
        assertEquals(360, saved.getWidth());
        assertEquals(600, saved.getHeight());

        // Built with no intent, the call screen must show the stored picture.
        Activity call = Robolectric.buildActivity(Activity_Outgoingcall.class).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) call.findViewById(R.id.img_lock_bg)).getDrawable()).getBitmap();
        assertEquals(360, shown.getWidth());
        assertEquals(600, shown.getHeight());
    }

    @Test
    public void cameraShotIsCroppedFromTheFileTheCameraWrote() throws IOException {
        Activity chooser = pickWith(R.id.camera).get();
        Intent camera = shadowOf(chooser).peekNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The file URI the camera would write to; the test writes the picture there in the
        // camera's place.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(new FileOutputStream(output.getPath()));

        // A camera result carries no data, so the chooser must already know the output file.
        cropAndReturn(chooser, null, R.id.save);

        String path = share.getString("VIDEO_PATH", null);
        // The camera's own file is cropped in place and stored, with no copy.
        assertEquals(new File(output.getPath()).getPath(), path);
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(360, saved.getWidth());
        assertEquals(600, saved.getHeight());
    }

    @Test
    public void cameraShotIsCroppedWhenTheChooserWasRecreatedMeanwhile() throws IOException {
        ActivityController<Activity_SetBackground> controller = pickWith(R.id.camera);
        Uri output = shadowOf(controller.get()).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(new FileOutputStream(output.getPath()));

        // A new instance gets the camera result, so the output path must outlive the old instance.
        Activity_SetBackground recreated = controller.recreate().get();
        recreated.onActivityResult(Activity_SetBackground.REQUEST_CODE_TAKE_PICTURE, Activity.RESULT_OK, null);

        // The crop screen is asked for the same file the camera wrote.
        assertEquals(output.getPath(), shadowOf(recreated).getNextStartedActivity().getStringExtra("image-path"));
    }

    @Test
    public void discardStoresNothing() throws IOException {
        Activity chooser = pickWith(R.id.camera).get();
        Uri output = shadowOf(chooser).peekNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(new FileOutputStream(output.getPath()));

        cropAndReturn(chooser, null, R.id.discard);

        assertFalse(share.contains("VIDEO_PATH"));
        assertFalse(share.contains("BACKGROUNG_IMAGE_NO"));
        // Discard leaves the camera's file readable, since CropImage writes only on Save.
        assertNotNull(BitmapFactory.decodeFile(output.getPath()));
    }
}
