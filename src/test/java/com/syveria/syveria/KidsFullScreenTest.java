/*
 * Drives KidsFullScreen end to end under Robolectric. It covers picking a photo from the camera or
 * the library behind runtime permissions, dragging it, choosing free and premium frames with the
 * reward unlock, adding and deleting text, applying filters, and saving then sharing. Every test
 * starts from setUp, which resets the MyApplication statics and FileProvider's cache before
 * building a fresh resumed activity, because both outlive a single test. The helpers press real
 * views and answer started intents through the activity's shadow, so each test makes the same
 * calls a user's taps would.
 */
package com.syveria.syveria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scary.syveria.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class KidsFullScreenTest {

    /**
     * Must equal the authority used by KidsFullScreen's camera intent and by ShareActivity2, since
     * the tests compare URI authorities against it.
     */
    private static final String AUTHORITY = "com.syveria.syveria.cartoonphotoframe.kidscartoonphotoframe.kids.photo.frames.provider";

    private ActivityController<KidsFullScreen> controller;
    private KidsFullScreen activity;

    @Before
    public void setUp() throws Exception {
        // The statics live as long as the process; each test is a fresh start of the app.
        MyApplication.pre_position = R.drawable.frame1;
        MyApplication.position = 0;
        MyApplication.rewarded = false;
        MyApplication.bitmap = MyApplication.bitmap2 = null;
        // FileProvider caches its roots across Robolectric's per-test folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Creates FileProvider for this test after its cache is emptied, so URIs under AUTHORITY
        // resolve against this test's folders.
        Robolectric.buildContentProvider(FileProvider.class).create();
        // The camera file and the saved images are written under this folder, which a fresh
        // sandbox need not have.
        Environment.getExternalStorageDirectory().mkdirs();
        // setup() takes the activity through create, start and resume, so its views are inflated
        // before any test touches them.
        controller = Robolectric.buildActivity(KidsFullScreen.class).setup();
        activity = controller.get();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private static int frameOf(ImageView frame) {
        // Compares frames by the resource id a drawable was created from, a value that
        // Robolectric's shadow records.
        return shadowOf(frame.getDrawable()).getCreatedFromResId();
    }

    private static Bitmap bitmapOf(ImageView image) {
        // Throws a ClassCastException if the view shows anything other than a BitmapDrawable.
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    private void tapItem(RecyclerView list, int position) {
        // Idling for 100 ms lets the list lay out and run its posted work;
        // findViewHolderForAdapterPosition returns null for rows not yet laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private void choosePhotoSource(int item) {
        // Item 0 is the camera and item 1 is the library, as the tests below show by the intent
        // each one starts.
        view(R.id.add_photo).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, item, item);
    }

    private void grant(String permission) {
        // Granting on the application makes checkSelfPermission report the permission as held for
        // the activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
    }

    /** Takes a 4x4 photo, red left half and blue right half, through the camera path. */
    private Bitmap takePhoto() throws Exception {
        grant(Manifest.permission.CAMERA);
        choosePhotoSource(0);
        // This pops the started intent, so a later call sees only what starts after it.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(AUTHORITY, output.getAuthority());
        // Only pixel (3, 0) is blue and the rest is red. PNG keeps both colours exactly, so the
        // tests can assert them after the file round trip.
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        photo.setPixel(3, 0, Color.BLUE);
        // Written where the activity reads a camera result. BitmapFactory decodes by content, so
        // PNG bytes in a file named temp.jpg still load.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "temp.jpg"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A camera result carries no data intent; the activity reads the file it named in
        // EXTRA_OUTPUT.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        return photo;
    }

    private void assertOnlyPermissionRequested(String permission) {
        assertEquals(permission, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records a permission request as a started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        // An empty queue afterwards proves that no camera or picker intent was started alongside
        // the request.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void startsWithFirstFreeFrameAndOnlyTheFreeList() {
        assertEquals(R.drawable.frame1, frameOf(view(R.id.frame)));
        RecyclerView free = view(R.id.horizontal_recycler_view);
        assertEquals(View.VISIBLE, free.getVisibility());
        // Six is the number of built-in frames in HorizontalAdapter's public constructor.
        assertEquals(6, free.getAdapter().getItemCount());
        assertEquals(View.GONE, view(R.id.premium_recycler_view).getVisibility());
        assertEquals(View.GONE, view(R.id.filters_recycler_view).getVisibility());
    }

    @Test
    public void libraryAsksForStorageThenShowsAndKeepsThePickedPhoto() {
        choosePhotoSource(1);
        assertOnlyPermissionRequested(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        choosePhotoSource(1);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        // Answering the chooser with a media URI makes the activity load that picture as the
        // photo.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        assertNotNull(MyApplication.bitmap);
        // Both statics hold the very same object.
        assertSame(MyApplication.bitmap, MyApplication.bitmap2);
        assertSame(MyApplication.bitmap, bitmapOf(view(R.id.userImage)));
    }

    @Test
    public void cameraAsksForPermissionThenShowsTheTakenPhoto() throws Exception {
        // Without the camera grant, the first choice only requests it; takePhoto then grants the
        // permission and retries.
        choosePhotoSource(0);
        assertOnlyPermissionRequested(Manifest.permission.CAMERA);

        takePhoto();
        Bitmap shown = bitmapOf(view(R.id.userImage));
        assertEquals(4, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(0, 0));
        assertEquals(Color.BLUE, shown.getPixel(3, 0));
    }

    @Test
    public void dragMovesThePhoto() {
        ImageView userImage = view(R.id.userImage);
        // The photo view gets a drawable first, as a picked photo would give it.
        userImage.setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        userImage.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        userImage.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 40, 50, 0));
        float[] values = new float[9];
        userImage.getImageMatrix().getValues(values);
        // The drag runs from (10, 10) to (40, 50), so from an untranslated start the matrix must
        // gain 40 - 10 = 30 in x and 50 - 10 = 40 in y.
        assertEquals(30f, values[Matrix.MTRANS_X], 0.01f);
        assertEquals(40f, values[Matrix.MTRANS_Y], 0.01f);
    }

    @Test
    public void framesPanelTogglesAndAFreeFrameIsApplied() {
        View panel = view(R.id.frames_view);
        // The panel starts shown, so the first press hides it and the second shows it again.
        view(R.id.add_frm).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        view(R.id.add_frm).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());

        // Positions count from 0, so position 2 is frame3.
        tapItem(view(R.id.horizontal_recycler_view), 2);
        assertEquals(R.drawable.frame3, frameOf(view(R.id.frame)));
        assertEquals(R.drawable.frame3, MyApplication.pre_position);
    }

    @Test
    public void lockedPremiumFrameAsksForAnAdAndStaysUnapplied() {
        view(R.id.premium).performClick();
        assertEquals(View.GONE, view(R.id.horizontal_recycler_view).getVisibility());
        // Premium position 1 is locked by default. The tap records position 1 for a later reward
        // and, in this test, ends in the toast below.
        tapItem(view(R.id.premium_recycler_view), 1);
        assertEquals("Please Try again", ShadowToast.getTextOfLatestToast());
        assertEquals(1, MyApplication.position);
        // The frame is unchanged, because a locked tap never reaches
        // HorizontalAdapter.onFrameClick.
        assertEquals(R.drawable.frame1, frameOf(view(R.id.frame)));

        view(R.id.premium).performClick();
        assertEquals(View.VISIBLE, view(R.id.horizontal_recycler_view).getVisibility());
        assertEquals(View.GONE, view(R.id.premium_recycler_view).getVisibility());
    }

    @Test
    public void rewardUnlocksTheFrameAndReopensThePremiumList() {
        // Applying free frame 2 first puts frame2 into pre_position, which must survive the
        // recreation below.
        tapItem(view(R.id.horizontal_recycler_view), 1);
        MyApplication.position = 1;
        // Simulates the reward for position 1. The activity then recreates itself, the looper idle
        // completes that, and the controller holds a new instance.
        activity.onRewarded(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(activity, controller.get());
        activity = controller.get();

        assertFalse(activity.getSharedPreferences("PREFERENCE", Activity.MODE_PRIVATE).getBoolean("pos1", true));
        assertEquals(R.drawable.frame2, frameOf(view(R.id.frame)));
        // The new editor opens on the premium list because of the reward, and it resets the flag
        // so that it takes effect only once.
        assertEquals(View.VISIBLE, view(R.id.premium_recycler_view).getVisibility());
        assertEquals(View.GONE, view(R.id.horizontal_recycler_view).getVisibility());
        assertFalse(MyApplication.rewarded);
        // Now unlocked, position 1 applies pre_frame2 instead of asking for an ad.
        tapItem(view(R.id.premium_recycler_view), 1);
        assertEquals(R.drawable.pre_frame2, frameOf(view(R.id.frame)));
    }

    @Test
    public void textWithChosenColourAndFontIsAddedAndDeletedByDrop() {
        RelativeLayout canvas = view(R.id.canvas);
        int before = canvas.getChildCount();
        view(R.id.text).performClick();
        // The text button opens a PopupWindow whose content holds the field, the colour and font
        // lists and the buttons.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        EditText field = popup.findViewById(R.id.add_text_edit_text);
        field.setText("Hi");
        // Colour position 5 is the blue_color_picker colour asserted below.
        tapItem(popup.findViewById(R.id.add_text_color_picker_recycler_view), 5);
        popup.findViewById(R.id.fonts).performClick();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.add_text_fonts_picker_relative_layout).getVisibility());
        // Picking font 1 also sets it on the field, so the added text can be compared with the
        // field's typeface.
        tapItem(popup.findViewById(R.id.add_text_fonts_picker_recycler_view), 1);
        popup.findViewById(R.id.btn_done).performClick();

        assertEquals(before + 1, canvas.getChildCount());
        // The stub inserts text at the photo view's index plus one, which here is 2.
        TextView added = (TextView) canvas.getChildAt(2);
        assertEquals("Hi", added.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.blue_color_picker), added.getCurrentTextColor());
        assertSame(field.getTypeface(), added.getTypeface());

        View delete = view(R.id.delete_rl);
        // Touching down on the text shows the delete area, as the stub does at the start of any
        // drag.
        added.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, delete.getVisibility());
        // Idling lets the now-visible delete area be laid out, so that it has a window position.
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        delete.getLocationInWindow(at);
        MotionEvent drop = MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0);
        // The drop lands 5 px inside the delete area's top-left corner, within its visible
        // rectangle, so the stub removes the text and hides the area.
        drop.setLocation(at[0] + 5, at[1] + 5);
        added.dispatchTouchEvent(drop);
        assertEquals(before, canvas.getChildCount());
        assertEquals(View.GONE, delete.getVisibility());
    }

    @Test
    public void cancelAddsNoText() {
        RelativeLayout canvas = view(R.id.canvas);
        int before = canvas.getChildCount();
        view(R.id.text).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.add_text_edit_text)).setText("Hi");
        popup.getContentView().findViewById(R.id.btn_cancel).performClick();
        assertFalse(popup.isShowing());
        assertEquals(before, canvas.getChildCount());
    }

    @Test
    public void filtersAreListedAndAppliedToThePhoto() throws Exception {
        // Filters need a photo, so one is taken first.
        Bitmap photo = takePhoto();
        view(R.id.effects).performClick();
        RecyclerView filters = view(R.id.filters_recycler_view);
        assertEquals(View.VISIBLE, filters.getVisibility());
        assertEquals(16, filters.getAdapter().getItemCount());
        tapItem(filters, 2);
        Bitmap shown = bitmapOf(view(R.id.userImage));
        assertEquals(photo.getWidth(), shown.getWidth());
        // Filter 2 keeps the photo's size but changes the red pixel at (0, 0).
        assertNotEquals(photo.getPixel(0, 0), shown.getPixel(0, 0));

        view(R.id.effects).performClick();
        assertEquals(View.GONE, filters.getVisibility());
    }

    @Test
    public void effectsWithoutPhotoAsksForOne() {
        view(R.id.effects).performClick();
        assertEquals("Please select one image to apply filters", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(View.GONE, view(R.id.filters_recycler_view).getVisibility());
    }

    /** The media store as it answers for a library picture whose file cannot be read. */
    @Implements(MediaStore.Images.Media.class)
    public static class UnreadableLibrary {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws FileNotFoundException {
            throw new FileNotFoundException(uri.toString());
        }
    }

    @Test
    @Config(shadows = UnreadableLibrary.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoThatCannotBeReadKeepsWhatWasThere() throws Exception {
        // Both permissions are granted up front, so every source choice starts its intent
        // directly.
        grant(Manifest.permission.CAMERA);
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The camera wrote no temp.jpg.
        choosePhotoSource(0);
        // A camera result with no temp.jpg on disk leaves the editor without a photo, so effects
        // still asks for one.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        view(R.id.effects).performClick();
        assertEquals("Please select one image to apply filters", ShadowToast.getTextOfLatestToast());

        takePhoto();
        // The photo from a good camera shot, kept to check that the failures below do not replace
        // it.
        Bitmap shown = bitmapOf(view(R.id.userImage));
        choosePhotoSource(1);
        // This library pick fails through UnreadableLibrary.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/2")));
        // Storage cannot be listed.
        File storage = Environment.getExternalStorageDirectory();
        // The folder can only be deleted once it is empty, so temp.jpg goes first. With both gone,
        // the next camera result finds nothing to read.
        assertTrue(new File(storage, "temp.jpg").delete() && storage.delete());
        choosePhotoSource(0);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // Neither failure replaced the static photo or the shown one.
        assertSame(shown, MyApplication.bitmap);
        assertSame(shown, bitmapOf(view(R.id.userImage)));
    }

    private File savedFolder() {
        // The editor saves into a folder named after the app, under external storage.
        return new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name));
    }

    @Test
    public void saveWritesPngAndOpensShareScreenAfterThreeSeconds() {
        view(R.id.next).performClick();
        File[] saved = savedFolder().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Three seconds of looper time let the delayed start of the share screen run and dismiss
        // the progress dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity2.class.getName(), share.getComponent().getClassName());
        // The share screen gets the absolute path of the file just written.
        assertEquals(saved[0].getAbsolutePath(), share.getStringExtra("path"));
        assertFalse(progress.isShowing());
    }

    @Test
    public void failedWriteSaysSo() throws Exception {
        // A plain file where the folder should be makes the write fail.
        assertTrue(savedFolder().createNewFile());
        view(R.id.next).performClick();
        // The toast reports the failure and, after the same 3 s, no share screen starts.
        assertEquals("Failed to save Image!", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareScreenShowsTheImageAndSendsItThroughTheFileProvider() throws Exception {
        view(R.id.next).performClick();
        String path = savedFolder().listFiles()[0].getAbsolutePath();
        // Building ShareActivity2 directly with the saved path tests it apart from the save delay.
        ShareActivity2 share = Robolectric.buildActivity(ShareActivity2.class, new Intent().putExtra("path", path)).setup().get();
        // A drawable proves that the saved file decoded.
        assertNotNull(((ImageView) share.findViewById(R.id.shared_image)).getDrawable());

        share.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(AUTHORITY, uri.getAuthority());
        // The URI path ends with the saved file's name, so it points at that file.
        assertTrue(uri.getPath().endsWith(new File(path).getName()));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
