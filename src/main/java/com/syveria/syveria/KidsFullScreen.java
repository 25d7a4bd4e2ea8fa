/*
 * Runs a photo-framing screen. The user loads a photo from the camera or gallery into userImage,
 * moves, scales and rotates it with one- and two-finger touches, lays a frame image over it,
 * applies one of sixteen filters, adds styled text through a popup, and saves the canvas as a PNG
 * before opening ShareActivity2. Loaded photos pass through onActivityResult into the shared
 * MyApplication.bitmap and bitmap2 fields, which the effects button later reads to build filter
 * previews. Touch state lives in the matrix, savedMatrix, mode and pointer fields, which onTouch
 * rewrites on each event. An earned rewarded-video reward clears a per-position preference key,
 * sets MyApplication.rewarded and recreates the activity, and the next onCreate reads and clears
 * that flag to show the premium frame list.
 */
package com.syveria.syveria;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ahmedadeltito.photoeditorsdk.PhotoEditorSDK;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.knef.stickerview.StickerView;
import com.scary.syveria.R;
import com.uvstudio.him.photofilterlibrary.PhotoFilter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Registers itself as the touch listener of userImage, so onTouch drives the photo transform, and
 * as the rewarded video listener of mAd, so the ad callbacks below arrive on this instance.
 */
public class KidsFullScreen extends AppCompatActivity implements View.OnTouchListener, RewardedVideoAdListener {

    ImageButton addphoto, addframe, premium, share, text, effects, stickers;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell a
     * gallery result from a camera result.
     */
    private static final int SELECT_PICTURE = 1, TAKE_PICTURE = 2;
    /**
     * Gesture states for onTouch: NONE ignores moves, DRAG translates the photo with one finger,
     * ZOOM scales and rotates it with two. DRAG shares the value 1 with SELECT_PICTURE, but the
     * two sets of constants are compared in separate places.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    /**
     * Rewarded video ad instance, loaded in onCreate and again after each close; its pause, resume
     * and destroy follow the activity lifecycle.
     */
    RewardedVideoAd mAd;

    /**
     * Base context, used by setAnimation to load the entry animation.
     */
    Context context;

    RelativeLayout canvas;
    RelativeLayout frames_view;

    private RecyclerView horizontal_recycler_view;
    private RecyclerView premium_recycler_view;

    MarshMallowPermission marshMallowPermission;

    /**
     * Non-null once a photo has been decoded and shown; the effects button uses it as the check
     * that a photo is loaded.
     */
    Uri selectedImageUri;

    PhotoFilter photoFilter;

    FrameLayout frameLayout;
    RelativeLayout deleteRelativeLayout;

    ImageView userImage;

    ImageView frame;

    /**
     * Sixteen filtered copies of the current photo, rebuilt each time the filter list is opened.
     */
    private ArrayList<Bitmap> filters;

    private RecyclerView filters_recycler;

    Bitmap iBitmap;

    private FiltersAdapter filtersAdapter;
    private ArrayList<Typeface> fontsPicker;
    private ArrayList<Integer> colorPickerColors;
    /**
     * Drawable resource ids of the premium frames, filled by addPremiumFrames and handed to
     * PremiumAdapter.
     */
    private ArrayList<Integer> premium_list;

    /**
     * matrix is the live transform applied to userImage; savedMatrix holds the transform at the
     * start of the current drag or zoom, so each move is computed from that fixed base instead of
     * piling up small steps.
     */
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();

    private PhotoEditorSDK photoEditorSDK;
    /**
     * mode picks what ACTION_MOVE does; start is the first finger's down point for drags, and mid
     * is the midpoint between two fingers, used as the zoom pivot.
     */
    private int mode = NONE;
    private PointF start = new PointF();
    private PointF mid = new PointF();
    /**
     * Finger distance and angle recorded when the second finger goes down; each later move
     * compares against them, so scale and rotation are relative to that moment.
     */
    private float oldDist = 1f;
    private float oldRot = 0f;
    private float newRot = 0f;
    /**
     * Set to a new array when a second finger goes down and cleared on any finger lift or new
     * gesture; being non-null is what lets ACTION_MOVE add rotation.
     */
    private float[] lastEvent = null;

    private ArrayList<Integer> stickerList;

    /**
     * Highest adapter position animated so far by setAnimation; starting at -1 lets position 0
     * animate.
     */
    private int lastPosition = -1;
    /**
     * Text color and typeface for the next addText call, seeded from openAddTextPopupWindow's
     * arguments and overwritten by the pickers; -1 stands for no chosen color and is also the int
     * value of Color.WHITE.
     */
    private int colorCodeTextView = -1;
    private Typeface font = null;

    InterstitialAd interstitialAd;

    private AdView mAdView;

    ProgressDialog progressDialog;

    AdRequest adRequest;

    /**
     * Sets up ads, finds views, builds the photo editor and the frame lists, then wires the
     * toolbar buttons. Order matters where one step feeds another: addPremiumFrames runs before
     * PremiumAdapter is built so the adapter receives a filled list, and addFonts and addColors
     * fill the lists the text popup reads later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_kids_fullscreen);

        // Initializes the mobile ads SDK with the app id, then registers this activity for
        // rewarded video callbacks before requesting the first ad, so the load result reaches the
        // listener.
        MobileAds.initialize(this,getString(R.string.app_id));
        mAd = MobileAds.getRewardedVideoAdInstance(this);
        mAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

        context = getBaseContext();

        frame = findViewById(R.id.frame);

        userImage = findViewById(R.id.userImage);

        horizontal_recycler_view = findViewById(R.id.horizontal_recycler_view);
        premium_recycler_view = findViewById(R.id.premium_recycler_view);
        filters_recycler = findViewById(R.id.filters_recycler_view);

        // MyApplication.pre_position is used as a drawable resource id, so the frame shown first
        // comes from that shared field rather than from this screen's lists.
        frame.setImageResource(MyApplication.pre_position);

        marshMallowPermission = new MarshMallowPermission(KidsFullScreen.this);

        userImage.setOnTouchListener(this);

        addphoto = findViewById(R.id.add_photo);
        addframe = findViewById(R.id.add_frm);
        premium = findViewById(R.id.premium);
        share = findViewById(R.id.next);
        text = findViewById(R.id.text);
        effects = findViewById(R.id.effects);
        frameLayout = findViewById(R.id.stickerView);
        deleteRelativeLayout = findViewById(R.id.delete_rl);
        frames_view = findViewById(R.id.frames_view);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstial_ad));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // Set by onRewarded when the activity is recreated: the new instance opens the frame panel
        // on the premium list, then clears the flag so a later start opens normally.
        if (MyApplication.rewarded) {
            frames_view.setVisibility(View.VISIBLE);
            horizontal_recycler_view.setVisibility(View.GONE);
            premium_recycler_view.setVisibility(View.VISIBLE);
            MyApplication.rewarded = false;
        }

        canvas = findViewById(R.id.canvas);

        photoFilter = new PhotoFilter();

        // Built after canvas, frame and deleteRelativeLayout are looked up, since the builder
        // takes those views; addText later delegates to this editor.
        photoEditorSDK = new PhotoEditorSDK.PhotoEditorSDKBuilder(KidsFullScreen.this)
                .parentView(canvas)
                .childView(frame)
                .deleteView(deleteRelativeLayout)
                .buildPhotoEditorSDK();

        addFonts();

        addColors();

        addPremiumFrames();

        // Both frame lists scroll horizontally and receive the frame view; the premium button
        // switches which of the two is visible.
        horizontal_recycler_view.setHasFixedSize(true);
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(KidsFullScreen.this, LinearLayoutManager.HORIZONTAL, false);
        horizontal_recycler_view.setLayoutManager(horizontalLayoutManager);
        HorizontalAdapter horizontalAdapter
                = new HorizontalAdapter(KidsFullScreen.this, frame);
        horizontal_recycler_view.setAdapter(horizontalAdapter);

        premium_recycler_view.setHasFixedSize(true);
        LinearLayoutManager premiumLayoutManager
                = new LinearLayoutManager(KidsFullScreen.this, LinearLayoutManager.HORIZONTAL, false);
        premium_recycler_view.setLayoutManager(premiumLayoutManager);
        PremiumAdapter premiumAdapter
                = new PremiumAdapter(KidsFullScreen.this, frame, premium_list);
        premium_recycler_view.setAdapter(premiumAdapter);

        //If the add photo button is clicked.
        addphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });

        //If the premium button is  clicked.
        premium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the two lists: whichever is gone becomes visible and the other is hidden,
                // judged by the premium list's visibility alone.
                if (premium_recycler_view.getVisibility() == View.GONE) {
                    premium_recycler_view.setVisibility(View.VISIBLE);
                    horizontal_recycler_view.setVisibility(View.GONE);
                } else {
                    horizontal_recycler_view.setVisibility(View.VISIBLE);
                    premium_recycler_view.setVisibility(View.GONE);
                }
            }
        });

        //If the frame button is clicked.
        addframe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the frame panel hides the filter list so the two never overlap; closing
                // it leaves the filter list as it was.
                if (frames_view.getVisibility() == View.GONE) {
                    frames_view.setVisibility(View.VISIBLE);
                    filters_recycler.setVisibility(View.GONE);
                } else {
                    frames_view.setVisibility(View.GONE);
                }
            }
        });

        //If the text button is clicked.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes both panels and opens the text popup with empty text, color -1 and no
                // typeface, so the popup starts blank.
                frames_view.setVisibility(View.GONE);
                filters_recycler.setVisibility(View.GONE);
                openAddTextPopupWindow("", -1, null);
            }
        });

        //If the share button is clicked.
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every child of the sticker layout is cast to StickerView, so a child of any
                // other type would throw here; hiding the controls first keeps their handles out
                // of the captured image.
                final int childCount = frameLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    StickerView stickerView = (StickerView) frameLayout.getChildAt(i);
                    stickerView.setControlsVisibility(false);
                }
                // Captures canvas as it is currently drawn; save writes that bitmap to storage.
                canvas.buildDrawingCache();

                Bitmap b = canvas.getDrawingCache();

                save(b);

            }
        });

        //If the effects button is clicked.
        effects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a loaded photo the user is told so and the picker opens instead of the
                // filter list.
                if (selectedImageUri != null) {
                    if (filters_recycler.getVisibility() == View.GONE) {

                        // The previews are rebuilt from MyApplication.bitmap each time the list
                        // opens, so they match the latest photo, at the cost of sixteen filter
                        // passes per opening.
                        iBitmap = MyApplication.bitmap;
                        filters = new ArrayList<>();
                        filters.add(photoFilter.one(KidsFullScreen.this, iBitmap));
                        filters.add(photoFilter.two(KidsFullScreen.this, iBitmap));
                        filters.add(photoFilter.three(KidsFullScreen.this, iBitmap));
                        filters.add(photoFilter.four(KidsFullScreen.this, iBitmap));
                        filters.add(photoFilter.five(KidsFullScreen.this, iBitmap));
                        filters.add(photoFilter.six(KidsFullScreen.this, iBitmap));
                        filters.add(photoFilter.seven(KidsFullScreen.this, iBitmap));
                        filters.add(photoFilter.eight(KidsFullScreen.this, iBitmap));
                        filters.add(photoFilter.nine(KidsFullScreen.this, iBitmap));
                        filters.add(photoFilter.ten(KidsFullScreen.this, iBitmap));
                        filters.add(photoFilter.eleven(KidsFullScreen.this, iBitmap));
                        filters.add(photoFilter.twelve(KidsFullScreen.this, iBitmap));
                        filters.add(photoFilter.thirteen(KidsFullScreen.this, iBitmap));
                        filters.add(photoFilter.fourteen(KidsFullScreen.this, iBitmap));
                        filters.add(photoFilter.fifteen(KidsFullScreen.this, iBitmap));
                        filters.add(photoFilter.sixteen(KidsFullScreen.this, iBitmap));

                        LinearLayoutManager filtersLayoutManager
                                = new LinearLayoutManager(KidsFullScreen.this, LinearLayoutManager.HORIZONTAL, false);
                        filters_recycler.setLayoutManager(filtersLayoutManager);

                        filtersAdapter = new FiltersAdapter(KidsFullScreen.this, filters, userImage);
                        filters_recycler.setAdapter(filtersAdapter);

                        // Keeps the filter list and the frame panel from showing together,
                        // mirroring the frame button.
                        frames_view.setVisibility(View.GONE);
                        filters_recycler.setVisibility(View.VISIBLE);
                    } else {
                        filters_recycler.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please select one image to apply filters", Toast.LENGTH_SHORT).show();
                    selectImage();
                }
            }
        });
    }

    /**
     * Skips the request when an ad is already loaded.
     */
    private void loadRewardedVideoAd() {
        if (!mAd.isLoaded()) {
            mAd.loadAd(getString(R.string.rewardedvideo_ad), new AdRequest.Builder().build());
        }
    }

    /**
     * The empty callbacks are required by RewardedVideoAdListener; only the close and reward
     * callbacks act.
     */
    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    /**
     * Loads the next ad as soon as one is closed, so showRewarded has one ready next time; this
     * and onCreate are the only places a load starts.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        loadRewardedVideoAd();
    }

    /**
     * Runs when the user earns the reward. recreate() restarts this activity, and the flag set
     * here is read by the new instance's onCreate to open the premium list. The switch clears the
     * boolean preference posN, with N equal to MyApplication.position, in the private PREFERENCE
     * file; apply() writes in the background. Positions outside 0 to 9 match no case and write
     * nothing. Example: position 3 stores pos3 = false.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {

        recreate();
        MyApplication.rewarded = true;

        switch (MyApplication.position){
            case 0:
                getSharedPreferences("PREFERENCE",MODE_PRIVATE)
                        .edit()
                        .putBoolean("pos0",false).apply();
                break;
            case 1:
                getSharedPreferences("PREFERENCE",MODE_PRIVATE)
                        .edit()
                        .putBoolean("pos1",false).apply();
                break;
            case 2:
                getSharedPreferences("PREFERENCE",MODE_PRIVATE)
                        .edit()
                        .putBoolean("pos2",false).apply();
                break;
            case 3:
                getSharedPreferences("PREFERENCE",MODE_PRIVATE)
                        .edit()
                        .putBoolean("pos3",false).apply();
                break;
            case 4:
                getSharedPreferences("PREFERENCE",MODE_PRIVATE)
                        .edit()
                        .putBoolean("pos4",false).apply();
                break;
            case 5:
                getSharedPreferences("PREFERENCE",MODE_PRIVATE)
                        .edit()
                        .putBoolean("pos5",false).apply();
                break;
            case 6:
                getSharedPreferences("PREFERENCE",MODE_PRIVATE)
                        .edit()
                        .putBoolean("pos6",false).apply();
                break;
            case 7:
                getSharedPreferences("PREFERENCE",MODE_PRIVATE)
                        .edit()
                        .putBoolean("pos7",false).apply();
                break;
            case 8:
                getSharedPreferences("PREFERENCE",MODE_PRIVATE)
                        .edit()
                        .putBoolean("pos8",false).apply();
                break;
            case 9:
                getSharedPreferences("PREFERENCE",MODE_PRIVATE)
                        .edit()
                        .putBoolean("pos9",false).apply();
                break;
        }


    }

    /**
     * Shows the rewarded ad if one is ready; otherwise only a toast appears, and no load is
     * started here.
     */
    public void showRewarded(){

        if (mAd.isLoaded()) {
            mAd.show();}else {
            Toast.makeText(this, "Please Try again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }


    /**
     * Forwards pause, resume and destroy to the rewarded ad instance so it follows this activity's
     * lifecycle.
     */
    @Override
    protected void onPause() {
        mAd.pause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        mAd.resume(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mAd.destroy(this);
        super.onDestroy();
    }

    /**
     * Offers camera or gallery in a dialog with a black custom title. On Android M and later, a
     * missing camera or storage permission only triggers the request, and this dialog does not go
     * on to pick after that; older versions pick right away.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library"};
        TextView chooseTextView = new TextView(this);
        chooseTextView.setText("Add Photo!");
        chooseTextView.setBackgroundColor(Color.BLACK);
        chooseTextView.setPadding(10, 15, 15, 10);
        chooseTextView.setGravity(Gravity.CENTER);
        chooseTextView.setTextColor(Color.WHITE);
        chooseTextView.setTextSize(22);
        AlertDialog.Builder builder = new AlertDialog.Builder(KidsFullScreen.this);

        builder.setCustomTitle(chooseTextView);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Items are matched by their label text, so a label changed in items must be
                // changed here too.
                if (items[item].equals("Take Photo")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        if (!marshMallowPermission.checkPermissionForCamera()) {
                            marshMallowPermission.requestPermissionForCamera();
                        } else {
                            pickFromCamera();
                        }
                    } else {
                        pickFromCamera();
                    }
                } else if (items[item].equals("Choose from Library")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!marshMallowPermission.checkPermissionForExternalStorage()) {
                            marshMallowPermission.requestPermissionForExternalStorage();
                        } else {
                            pickFromGallery();
                        }
                    } else {
                        pickFromGallery();
                    }
                }
            }
        });
        builder.show();
        builder.setCancelable(false);
    }

    /**
     * Opens a chooser for any image type; the picked content URI comes back to onActivityResult
     * under SELECT_PICTURE.
     */
    private void pickFromGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
    }

    /**
     * Asks a camera app to write the photo to temp.jpg in the external storage root, passed as a
     * FileProvider content URI; onActivityResult finds that file by name and decodes it. Every
     * capture reuses the same file name.
     */
    private void pickFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File f = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        Uri fileUri = FileProvider.getUriForFile(this, "com.syveria.syveria.cartoonphotoframe.kidscartoonphotoframe.kids.photo.frames.provider", f);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,fileUri);
        startActivityForResult(intent, TAKE_PICTURE);
    }

    /**
     * Acts only on RESULT_OK, so a cancelled pick changes nothing. In both branches the decoded
     * bitmap goes to MyApplication.bitmap, bitmap2 and userImage, and selectedImageUri is set only
     * after decoding succeeds.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_PICTURE) {
                // The gallery result must carry a data URI; a null one leaves the current photo.
                Uri pickedImageUri = returnedIntent.getData();
                if (null != pickedImageUri) {
                    Bitmap bitmap = null;
                    // If reading fails, bitmap stays null, and the photo shown before is kept.
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), pickedImageUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (bitmap == null) return;
                    selectedImageUri = pickedImageUri;
                    // Both shared fields get the same bitmap object; the effects button builds its
                    // previews from MyApplication.bitmap.
                    MyApplication.bitmap = bitmap;
                    MyApplication.bitmap2 = bitmap;

                    userImage.setImageBitmap(MyApplication.bitmap);

                    Toast.makeText(getApplicationContext(), "Adjust your photo, drag, rotate, pinch zoom in, zoom out", Toast.LENGTH_LONG).show();
                }
            } else if (requestCode == TAKE_PICTURE) {

                File f = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath());
                // This URI points at the storage directory, not the photo. It is only checked for
                // null, as a "photo loaded" flag, by the effects button, so it is set only once
                // the photo is decoded.
                Uri storageUri = Uri.fromFile(f);
                // The camera writes temp.jpg to the external storage root (see pickFromCamera). If
                // no such file is listed, or storage cannot be listed, f stays the directory
                // itself and decoding yields a null bitmap, which keeps the photo shown before.
                File[] files = f.listFiles();
                for (File temp : files != null ? files : new File[0]) {
                    if (temp.getName().equals("temp.jpg")) {
                        f = temp;
                        break;
                    }
                }
                try {
                    BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                    // Decodes at full size with default options; any exception is logged and
                    // leaves the previous photo.
                    Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), bitmapOptions);
                    if (bitmap == null) return;
                    selectedImageUri = storageUri;
                    MyApplication.bitmap = bitmap;
                    MyApplication.bitmap2 = bitmap;

                    userImage.setImageBitmap(MyApplication.bitmap);
                    Toast.makeText(getApplicationContext(), "Adjust your photo, drag, rotate, pinch zoom in, zoom out", Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Turns touch events on the photo into a transform. Returning true consumes the gesture, which
     * Android requires for the later MOVE and UP events to keep arriving after ACTION_DOWN. The
     * matrix is applied to userImage after every event, changed or not.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Masking with ACTION_MASK drops the pointer index bits, so second-finger down and up
        // events match ACTION_POINTER_DOWN and ACTION_POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture saves the current transform as the base and forgets any two-finger
                // state from before.
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                lastEvent = null;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Zoom starts only when the fingers are more than 10 px apart, which keeps the
                // later newDist / oldDist division away from tiny distances; below that, mode
                // stays DRAG while the rotation base is still recorded.
                oldDist = spacing(event);
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    mode = ZOOM;
                }

                // Stores both fingers' coordinates; ACTION_MOVE only checks that this array exists
                // before rotating.
                lastEvent = new float[4];
                lastEvent[0] = event.getX(0);
                lastEvent[1] = event.getX(1);
                lastEvent[2] = event.getY(0);
                lastEvent[3] = event.getY(1);
                oldRot = rotation(event);
                break;

            // Falls through: lifting any finger ends the gesture, so after one of two fingers
            // lifts, the remaining finger does nothing until all fingers lift and a new touch
            // starts.
            case MotionEvent.ACTION_UP:

            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                lastEvent = null;
                break;

            case MotionEvent.ACTION_MOVE:
                // Drags restart from savedMatrix each time, so the offset is measured from the
                // down point. Example: down at (100, 200) and a move to (130, 180) give a
                // translation of (30, -20) on top of the saved transform.
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    float dx = event.getX() - start.x;
                    float dy = event.getY() - start.y;
                    matrix.postTranslate(dx, dy);
                } else if (mode == ZOOM) {
                    // Scale is the ratio to the distance at second-finger down, applied about the
                    // midpoint saved then. Example: fingers 100 px apart growing to 150 px give
                    // scale 1.5; shrinking to 50 px gives 0.5.
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        float scale = (newDist / oldDist);
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                    // Rotation adds the change in finger angle since second-finger down. Example:
                    // an angle of 30 degrees at the start and 45 now rotates by 15 degrees.
                    if (lastEvent != null && event.getPointerCount() == 2) {
                        newRot = rotation(event);
                        float r = newRot - oldRot;
                        float[] values = new float[9];
                        matrix.getValues(values);
                        float tx = values[Matrix.MTRANS_X];
                        float ty = values[Matrix.MTRANS_Y];
                        float sx = values[Matrix.MSCALE_X];
                        // The pivot is the translated origin plus half the view size times the x
                        // scale; the halves use integer division, so a 401 px width gives 200
                        // before scaling. Example: tx 50, width 400 and sx 2 give a pivot x of 50
                        // + 200 * 2 = 450.
                        float xc = (userImage.getWidth() / 2) * sx;
                        float yc = (userImage.getHeight() / 2) * sx;
                        matrix.postRotate(r, tx + xc, ty + yc);
                    }
                }
                break;
        }

        userImage.setImageMatrix(matrix);
        return true;
    }

    /**
     * Angle of the line from the second finger to the first, in degrees from -180 to 180, via
     * atan2. Example: first finger at (10, 10) and second at (0, 0) give 45.
     */
    private float rotation(MotionEvent event) {
        double deltaX = (event.getX(0) - event.getX(1));
        double deltaY = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(deltaY, deltaX);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Writes the average of the first two pointers into the caller's PointF instead of allocating
     * one. Example: (0, 0) and (100, 50) give (50, 25).
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Straight-line distance between the first two pointers. Example: (0, 0) and (30, 40) give 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Plays the zoom entry animation only for positions beyond the highest one animated so far, so
     * each item animates once when first reached and not when scrolled back into view. Example:
     * after positions 0 to 4 have animated, position 2 plays nothing and position 5 plays.
     */
    public void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_enter);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Treats null, the literal text "null" and whitespace-only text as empty. Example: "  " and
     * "null" give false, while " a " gives true.
     */
    private boolean stringIsNotEmpty(String string) {
        return string != null && !string.equals("null") && !string.trim().equals("");
    }

    /**
     * Hands the text, color and typeface to the photo editor, which was built with canvas as its
     * parent view.
     */
    private void addText(String text, int colorCodeTextView, Typeface typeface) {
        photoEditorSDK.addText(text, colorCodeTextView, typeface);
    }

    /**
     * Opens a full-screen popup to type text and pick its color and font, then adds it through
     * addText on Done. The arguments seed colorCodeTextView and font, and the pickers overwrite
     * them, so Done uses the last picked values or the ones passed in. Cancel only closes the
     * popup and adds nothing.
     */
    private void openAddTextPopupWindow(String text, int colorCode, Typeface typeface) {
        colorCodeTextView = colorCode;
        font = typeface;
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.kids_text_popup_window, null);
        final EditText addTextEditText = layout.findViewById(R.id.add_text_edit_text);
        final RelativeLayout addTextColorPickerRelativeLayout = layout.findViewById(R.id.add_text_color_picker_relative_layout);
        final RelativeLayout addTextFontPickerRelativeLayout = layout.findViewById(R.id.add_text_fonts_picker_relative_layout);
        Button addTextDoneButton = layout.findViewById(R.id.btn_done);
        Button cancelButton = layout.findViewById(R.id.btn_cancel);
        ImageButton colorsButton = layout.findViewById(R.id.colors);
        ImageButton fontsButton = layout.findViewById(R.id.fonts);
        RecyclerView addTextColorPickerRecyclerView = layout.findViewById(R.id.add_text_color_picker_recycler_view);
        RecyclerView addTextFontPickerRecyclerView = layout.findViewById(R.id.add_text_fonts_picker_recycler_view);
        LinearLayoutManager linearLayoutManagerForColorPicker = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager linearLayoutManagerForFontPicker = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        addTextColorPickerRecyclerView.setLayoutManager(linearLayoutManagerForColorPicker);
        addTextColorPickerRecyclerView.setHasFixedSize(true);
        addTextFontPickerRecyclerView.setLayoutManager(linearLayoutManagerForFontPicker);
        addTextFontPickerRecyclerView.setHasFixedSize(true);

        // Picking a color recolors the typed text at once and stores the color for Done.
        ColorPickerAdapter colorPickerAdapter = new ColorPickerAdapter(this, colorPickerColors);
        colorPickerAdapter.setOnColorPickerClickListener(new ColorPickerAdapter.OnColorPickerClickListener() {
            @Override
            public void onColorPickerClickListener(int colorCode) {
                addTextEditText.setTextColor(colorCode);
                colorCodeTextView = colorCode;
            }
        });
        addTextColorPickerRecyclerView.setAdapter(colorPickerAdapter);

        colorsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The color and font panels take turns; INVISIBLE keeps each panel's space in the
                // layout while it is hidden.
                addTextFontPickerRelativeLayout.setVisibility(View.INVISIBLE);
                addTextColorPickerRelativeLayout.setVisibility(View.VISIBLE);
            }
        });

        FontPickerAdapter fontPickerAdapter = new FontPickerAdapter(this, fontsPicker);
        fontPickerAdapter.setOnFontClickListener(new FontPickerAdapter.OnFontPickerClickListener() {
            @Override
            public void onFontPickerClickListener(Typeface typeface) {
                addTextEditText.setTypeface(typeface);
                font = typeface;
            }
        });
        addTextFontPickerRecyclerView.setAdapter(fontPickerAdapter);

        fontsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTextColorPickerRelativeLayout.setVisibility(View.INVISIBLE);
                addTextFontPickerRelativeLayout.setVisibility(View.VISIBLE);
            }
        });

        // Prefills only non-empty text, showing a color of -1 as the white color resource; with
        // the text button's empty argument this block is skipped.
        if (stringIsNotEmpty(text)) {
            addTextEditText.setText(text);
            int colorTemp = (colorCodeTextView == -1) ? getResources().getColor(R.color.white) : colorCodeTextView;
            addTextEditText.setTextColor(colorTemp);
        }
        final PopupWindow pop = new PopupWindow(KidsFullScreen.this);
        pop.setContentView(layout);
        pop.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        // Focusable so the EditText can take input and the keyboard; a null background and
        // MATCH_PARENT size make the popup cover the screen from the top.
        pop.setFocusable(true);
        pop.setBackgroundDrawable(null);
        pop.showAtLocation(layout, Gravity.TOP, 0, 0);

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open as the popup appears; Done hides it again using the
        // button's window token.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        addTextDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the fields at click time, so picks made after the popup opened are used.
                addText(addTextEditText.getText().toString(), colorCodeTextView, font);

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                pop.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }

    /**
     * Writes the bitmap as a PNG into a folder named after the app in external storage, then shows
     * a wait dialog and, after the timer, opens ShareActivity2 with the file's full path as the
     * path extra. A failure to create or write the file shows a toast and skips both the dialog
     * and the share screen.
     */
    private void save(Bitmap b) {
        try {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please Wait ...");
            // If the folder cannot be made, opening the stream below throws FileNotFoundException
            // and the failure toast appears.
            final File dir = new File(Environment.getExternalStorageDirectory() + File.separator + getBaseContext().getString(R.string.app_name));
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // The current time in milliseconds names each file, so saves at least a millisecond
            // apart get distinct names.
            final String filename = System.currentTimeMillis() + ".png";
            File img = new File(dir, filename);
            FileOutputStream fos = new FileOutputStream(img);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // The dialog appears only after the file has been flushed and closed, so the share
            // screen opens on a finished file.
            progressDialog.show();

            // Keep the progress dialog up for three seconds before opening the share screen.
            new CountDownTimer(3000,1000) {
                // Ticks every second but does nothing; only onFinish acts.
                @Override
                public void onTick(long l) {

                }
                @Override
                public void onFinish() {
                    progressDialog.cancel();
                    // Builds the path from the same dir and filename used to write the file.
                    startActivity(new Intent(KidsFullScreen.this,ShareActivity2.class).putExtra("path", dir + File.separator + filename));
                }
            }.start();

        } catch (FileNotFoundException e) {
            Toast.makeText(getApplicationContext(), "Failed to save Image!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (IOException e) {
            Toast.makeText(getApplicationContext(), "Failed to save Image!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Loads forty typefaces from the fonts folder in assets for the text popup's font picker, in
     * the order listed; each path, letter case included, must match an asset file.
     */
    public void addFonts() {
        fontsPicker = new ArrayList<>();
        fontsPicker.add(Typeface.createFromAsset(getAssets(), "fonts/BloodLust.ttf"));
        fontsPicker.add(Typeface.createFromAsset(getAssets(), "fonts/font1.ttf"));
        fontsPicker.add(Typeface.createFromAsset(getAssets(), "fonts/font2.ttf"));
        fontsPicker.add(Typeface.createFromAsset(getAssets(), "fonts/font3.ttf"));
        fontsPicker.add(Typeface.createFromAsset(getAssets(), "fonts/font4.ttf"));
        fontsPicker.add(Typeface.createFromAsset(getAssets(), "fonts/font5.otf"));
        fontsPicker.add(Typeface.createFromAsset(getAssets(), "fonts/font6.ttf"));
        fontsPicker.add(Typeface.createFromAsset(getAssets(), "fonts/font7.ttf"));
        fontsPicker.add(Typeface.createFromAsset(getAssets(), "fonts/font8.ttf"));
        fontsPicker.add(Typeface.createFromAsset(getAssets(), "fonts/font9.ttf"));
        fontsPicker.add(Typeface.createFromAsset(getAssets(), "fonts/font10.TTF"));
        fontsPicker.add(Typeface.createFromAsset(getAssets(), "fonts/font11.ttf"));
        fontsPicker.add(Typeface.createFromAsset(getAssets(), "fonts/font12.ttf"));
        fontsPicker.add(Typeface.createFromAsset(getAssets(), "fonts/font13.TTF"));
        fontsPicker.add(Typeface.createFromAsset(getAssets(), "fonts/font14.TTF"));
        fontsPicker.add(Typeface.createFromAsset(getAssets(), "fonts/font15.ttf"));
        fontsPicker.add(Typeface.createFromAsset(getAssets(), "fonts/font16.TTF"));
        fontsPicker.add(Typeface.createFromAsset(getAssets(), "fonts/font17.ttf"));
        fontsPicker.add(Typeface.createFromAsset(getAssets(), "fonts/font18.ttf"));
        fontsPicker.add(Typeface.createFromAsset(getAssets(), "fonts/font19.ttf"));
        fontsPicker.add(Typeface.createFromAsset(getAssets(), "fonts/font20.ttf"));
        fontsPicker.add(Typeface.createFromAsset(getAssets(), "fonts/font21.ttf"));
        fontsPicker.add(Typeface.createFromAsset(getAssets(), "fonts/font22.ttf"));
        fontsPicker.add(Typeface.createFromAsset(getAssets(), "fonts/font23.ttf"));
        fontsPicker.add(Typeface.createFromAsset(getAssets(), "fonts/font24.otf"));
        fontsPicker.add(Typeface.createFromAsset(getAssets(), "fonts/font25.ttf"));
        fontsPicker.add(Typeface.createFromAsset(getAssets(), "fonts/font26.ttf"));
        fontsPicker.add(Typeface.createFromAsset(getAssets(), "fonts/font27.ttf"));
        fontsPicker.add(Typeface.createFromAsset(getAssets(), "fonts/font28.ttf"));
        fontsPicker.add(Typeface.createFromAsset(getAssets(), "fonts/font29.ttf"));
        fontsPicker.add(Typeface.createFromAsset(getAssets(), "fonts/font30.ttf"));
        fontsPicker.add(Typeface.createFromAsset(getAssets(), "fonts/font31.ttf"));
        fontsPicker.add(Typeface.createFromAsset(getAssets(), "fonts/font32.ttf"));
        fontsPicker.add(Typeface.createFromAsset(getAssets(), "fonts/font33.ttf"));
        fontsPicker.add(Typeface.createFromAsset(getAssets(), "fonts/font34.ttf"));
        fontsPicker.add(Typeface.createFromAsset(getAssets(), "fonts/font35.ttf"));
        fontsPicker.add(Typeface.createFromAsset(getAssets(), "fonts/font36.ttf"));
        fontsPicker.add(Typeface.createFromAsset(getAssets(), "fonts/font37.ttf"));
        fontsPicker.add(Typeface.createFromAsset(getAssets(), "fonts/font38.ttf"));
        fontsPicker.add(Typeface.createFromAsset(getAssets(), "fonts/font39.ttf"));
    }

    /**
     * Resolves thirty-two color resources into ARGB ints for the text popup's color picker, in the
     * order listed; white comes last and is also the fallback color in openAddTextPopupWindow.
     */
    public void addColors() {
        colorPickerColors = new ArrayList<>();
        colorPickerColors.add(getResources().getColor(R.color.black));
        colorPickerColors.add(getResources().getColor(R.color.grey1));
        colorPickerColors.add(getResources().getColor(R.color.grey));
        colorPickerColors.add(getResources().getColor(R.color.sky_blue_color_picker));
        colorPickerColors.add(getResources().getColor(R.color.blue1));
        colorPickerColors.add(getResources().getColor(R.color.blue_color_picker));
        colorPickerColors.add(getResources().getColor(R.color.blue2));
        colorPickerColors.add(getResources().getColor(R.color.blue3));
        colorPickerColors.add(getResources().getColor(R.color.brown_color_picker));
        colorPickerColors.add(getResources().getColor(R.color.red1));
        colorPickerColors.add(getResources().getColor(R.color.red_orange_color_picker));
        colorPickerColors.add(getResources().getColor(R.color.red_color_picker));
        colorPickerColors.add(getResources().getColor(R.color.red3));
        colorPickerColors.add(getResources().getColor(R.color.red2));
        colorPickerColors.add(getResources().getColor(R.color.yellow_color_picker));
        colorPickerColors.add(getResources().getColor(R.color.yellow_green_color_picker));
        colorPickerColors.add(getResources().getColor(R.color.green4));
        colorPickerColors.add(getResources().getColor(R.color.green1));
        colorPickerColors.add(getResources().getColor(R.color.green5));
        colorPickerColors.add(getResources().getColor(R.color.green_color_picker));
        colorPickerColors.add(getResources().getColor(R.color.green3));
        colorPickerColors.add(getResources().getColor(R.color.pink1));
        colorPickerColors.add(getResources().getColor(R.color.pink2));
        colorPickerColors.add(getResources().getColor(R.color.pink3));
        colorPickerColors.add(getResources().getColor(R.color.orange1));
        colorPickerColors.add(getResources().getColor(R.color.orange2));
        colorPickerColors.add(getResources().getColor(R.color.orange3));
        colorPickerColors.add(getResources().getColor(R.color.violet1));
        colorPickerColors.add(getResources().getColor(R.color.violet_color_picker));
        colorPickerColors.add(getResources().getColor(R.color.violet3));
        colorPickerColors.add(getResources().getColor(R.color.violet4));
        colorPickerColors.add(getResources().getColor(R.color.white));

    }

    /**
     * Ten premium frame drawables in display order for PremiumAdapter, the same count as the pos0
     * to pos9 keys that onRewarded clears.
     */
    public void addPremiumFrames() {
        premium_list = new ArrayList<>();
        premium_list.add(R.drawable.pre_frame1);
        premium_list.add(R.drawable.pre_frame2);
        premium_list.add(R.drawable.pre_frame3);
        premium_list.add(R.drawable.pre_frame4);
        premium_list.add(R.drawable.pre_frame5);
        premium_list.add(R.drawable.pre_frame6);
        premium_list.add(R.drawable.pre_frame7);
        premium_list.add(R.drawable.pre_frame8);
        premium_list.add(R.drawable.pre_frame9);
        premium_list.add(R.drawable.pre_frame10);
    }
}
