/*
 * Robolectric tests of the PAN proof upload on the add-customer form. After logging in, a test
 * taps Upload and picks an item of its dialog: item 1 starts a gallery pick, whose result the test
 * hands back to the activity, and item 0 asks for storage permission and, once granted, starts the
 * camera. A picked file that is not an image, or whose content row is missing, yields a Toast. A
 * real PNG is accepted, and its data and extension are sent with the customer.
 */
package com.evlator.mabenmaccs;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.evlator.mabenmaccs.activities.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PanUploadTest extends AppTestBase {

    private LoginActivity activity;
    private View form;

    @Before
    public void logInAndOpenTheForm() throws Exception {
        activity = login("10234", "anita@123");
        form = openForm(activity).getView();
    }

    /** Taps Upload (past its one-second guard) and chooses the given item of its dialog. */
    private void choose(int item) {
        // Advancing the looper clock before each tap also means that repeated calls within one
        // test are never refused for coming too soon after the last tap.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        form.findViewById(R.id.btnPanUpload).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the position matters here: 0 is the camera and 1 is the gallery, as these tests use
        // them.
        dialog.getListView().performItemClick(null, item, item);
    }

    /** Picks the image from the gallery, as the device's picker would answer. */
    private void pickFromGallery(Uri image) {
        choose(1);
        // The app is expected to start a pick for a result. receiveResult then delivers RESULT_OK
        // with the chosen Uri as data, as the device's picker would.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
    }

    @Test
    public void galleryImageIsSentWithThePan() throws Exception {
        // Granting the permission up front lets the gallery path run without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // An empty text file, so the picked Uri points at something that is not an image.
        File notImage = new File(activity.getCacheDir(), "pan.txt");
        assertTrue(notImage.createNewFile());
        pickFromGallery(Uri.fromFile(notImage));
        assertEquals("Please choose an Image", ShadowToast.getTextOfLatestToast());
        Robolectric.setupContentProvider(PickerWithNoRow.class, "picker");
        pickFromGallery(Uri.parse("content://picker/images/7"));
        assertEquals("Please choose an Image", ShadowToast.getTextOfLatestToast());

        File image = new File(activity.getCacheDir(), "pan.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A real 8 by 8 PNG, small enough to encode quickly, so the upload path has a
            // decodable image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pickFromGallery(Uri.fromFile(image));
        assertEquals("PAN Uploaded", ShadowToast.getTextOfLatestToast());
        // After a successful upload, focus is expected to move on to the Aadhaar field.
        assertTrue(form.findViewById(R.id.txtAadharNo).hasFocus());

        AddCustomerTest.fill(form, "9123456780");
        type(form, R.id.txtPanNo, "ABCDE1234F");
        form.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> "Successfully added".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject stored = api.customers().get(0);
        assertEquals("ABCDE1234F", stored.get("PAN").getAsString());
        // The extension is expected to be taken from the picked file, pan.png, and sent as png.
        assertEquals("png", stored.get("PanExt").getAsString());
        assertFalse(stored.get("PanProof").getAsString().isEmpty());
    }

    /** A picker's provider that finds no row for the image it handed back. */
    public static class PickerWithNoRow extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * A cursor with the requested columns and no rows, so the app finds nothing for the Uri it
         * was handed.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return new MatrixCursor(projection); }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void grantedPermissionResumesTheCamera() {
        choose(0);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // No permission is granted in this test, so choosing the camera must request it with
        // request code 123.
        assertEquals(123, request.requestCode);

        // Robolectric does not answer permission requests on its own. The permission is granted
        // first, so a later check by the app sees it, and then the result callback is delivered by
        // hand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(123, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }
}
