/*
 * Home screen that shows the current dog profile beside a circular menu and routes taps to the
 * other screens. onResume opens a cursor over all profiles, and setImagePosition shows the row
 * under it, records that dog in the session, and leaves the cursor on the next row, so a tap on
 * the thumbnail (swapWithAnimation) steps to that row. onPause closes the cursor. The chosen row
 * index lives in the static mPosition, which onDestroy saves to the activity's private preferences
 * and onCreate reads back. Menu selections only update mainMenu; the continue button may first
 * show a loaded interstitial ad, and navigation then resumes from the ad's close callback through
 * onNextButtonClick.
 */
package com.bralatia.puppyperfect.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.bralatia.puppyperfect.R;
import com.bralatia.puppyperfect.db.Database;
import com.bralatia.puppyperfect.model.Dog;
import com.bralatia.puppyperfect.model.MainMenu;
import com.bralatia.puppyperfect.utils.ProjectUtility;
import com.bralatia.puppyperfect.utils.RateDialog;
import com.bralatia.puppyperfect.utils.SessionManager;
import com.bralatia.puppyperfect.utils.StartActivity;
import com.bralatia.puppyperfect.utils.Universal;
import com.quavifen.circlemenu.view.CircleLayout;

public class MainActivity extends AppCompatActivity
        implements
        CircleLayout.OnItemSelectedListener,
        View.OnClickListener,
        View.OnLongClickListener,
        CircleLayout.OnCenterClickListener
{

    private TextView tvName;
    private CircleLayout cl;
    private RelativeLayout bgText;
    private TextView tv;
    /**
     * Current circle-menu entry; replaced on each selection and read when the continue button
     * decides where to go.
     */
    private MainMenu mainMenu;
    private Window window;
    private View viewNotif;
    private MediaPlayer mediaPlayer;
    private CircularImageView ivProfile;
    private RelativeLayout bgProfile;
    /**
     * Profiles cursor, opened in onResume and closed in onPause; while open it sits one row past
     * the displayed dog (see setImagePosition).
     */
    private Cursor mCursor;
    /**
     * View whose click was put off while an interstitial ad is showing; onAdClosed replays it.
     */
    private View mView;
    private Database db;
    private TextView tvAge;
    private CircularImageView ivProfileSelect;
    private SessionManager sessionManager;
    /**
     * Profile currently displayed; stays null until onResume finds at least one profile, and its
     * presence decides whether the ad and the dog-specific screens are offered.
     */
    private Dog mDog;
    /**
     * Row index of the displayed profile in the profiles cursor; -1 means none chosen yet.
     */
    public static int mPosition = -1;
    private static final String KEY_IS_RATED = "isRated";
    private static final String KEY_POSITION = "profileCursorPosition";
    /**
     * Activity-private preferences holding KEY_IS_RATED and KEY_POSITION.
     */
    private SharedPreferences mPref;
    private InterstitialAd mInterstitialAd;
    /**
     * Notification preferences passed to Dog.isNotificationAvailable to pick the badge drawable.
     */
    private SharedPreferences mPrefNotif;
    private ImageButton btContinue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String[] PERMISSIONS_STORAGE = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        // Asks for both storage permissions (request code 1) when either is missing;
        // requestPermissions returns at once, so the setup below goes on regardless.
        if (!hasPermissions(this, PERMISSIONS_STORAGE))
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 1);

        sessionManager = new SessionManager(this);
        mPref = getPreferences(MODE_PRIVATE);
        mPrefNotif = getSharedPreferences(NotificationActivity.PREF_NOTIFICATION, MODE_PRIVATE);
        mPosition = mPref.getInt(KEY_POSITION, -1);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        findViewById(R.id.ibAddProfile).setOnClickListener(this);
        findViewById(R.id.ivShop).setOnClickListener(this);

        bgText = findViewById(R.id.mainRelativeLayout);
        tv = findViewById(R.id.mainTextView);
        tvName = findViewById(R.id.textViewProfileName);
        tvAge = findViewById(R.id.textViewProfileAge);
        btContinue = findViewById(R.id.imageButton);
        btContinue.setOnClickListener(this);

        cl = findViewById(R.id.circle_layout);
        viewNotif = cl.findViewById(R.id.mainNotification);
        cl.setOnItemSelectedListener(this);

        mediaPlayer = MediaPlayer.create(this, R.raw.clicker);
        cl.setOnCenterClickListener(this);

        window = getWindow();
        mainMenu = new MainMenu(this);

        db = new Database(this);
        setMenuItem();
        bgProfile = findViewById(R.id.layoutProfile);
        bgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads mCursor, so it depends on the cursor opened in onResume. With several
                // profiles the second, longer hint replaces the first Snackbar.
                int count = mCursor.getCount();
                if (count > 0) {
                    Snackbar.make(toolbar, "Press & Hold This Image to Edit Profile", Snackbar.LENGTH_LONG).show();
                    if (count > 1) {
                        Snackbar.make(toolbar, "Press & Hold This Image to Edit Profile or Select Another Profile on Right",
                                Snackbar.LENGTH_LONG).show();
                    }
                }

            }
        });

        ivProfile = findViewById(R.id.ibProfilePicture);

        ivProfileSelect = findViewById(R.id.ibProfileSelect);
        ivProfileSelect.setOnClickListener(this);
        bgProfile.setOnLongClickListener(this);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id_main_interstitial));
        mInterstitialAd.setAdListener(new AdListener() {
            // Loads the next ad and then performs the navigation the ad interrupted, using the
            // view saved in onClick.
            @Override
            public void onAdClosed() {
                requestInstAds();
                onNextButtonClick(mView);
                logAds("onAdClosed");
            }
        });
    }

    private static void logAds(String msg) {
        Log.v("ads.mainactivity", msg);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A fresh cursor is needed on every resume because onPause closed the previous one.
        mCursor = db.getAllProfiles();
        int count = mCursor.getCount();
        if (count > 0) {
            bgProfile.setVisibility(View.VISIBLE);
            // The switch thumbnail only makes sense with two or more profiles.
            if (count > 1)
                ivProfileSelect.setVisibility(View.VISIBLE);
            else
                ivProfileSelect.setVisibility(View.INVISIBLE);

            // Net effect of these branches: with no saved index the first row is shown, otherwise
            // the cursor is moved to the saved index. moveToPosition's result is ignored, so an
            // out-of-range index is left for setImagePosition to resolve.
            if (mCursor != null && mCursor.moveToFirst() && mPosition == -1) {
                setImagePosition();
            } else {
                if (mCursor != null && mCursor.moveToFirst()) {
                    if (mPosition >= 1) {
                        mCursor.moveToPosition(mPosition);
                        setImagePosition();
                    } else {
                        mCursor.moveToPosition(mPosition);
                        setImagePosition();
                    }
                } else {
                    mCursor.moveToPosition(mPosition);
                    setImagePosition();
                }
            }
        } else {
            bgProfile.setVisibility(View.INVISIBLE);
            ivProfileSelect.setVisibility(View.INVISIBLE);
        }

        // Loads an ad only if none is ready or in flight, so repeated resumes don't stack
        // requests.
        if (!mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading()) {
            logAds("onResume : ads not loaded or not loading ");
            requestInstAds();
        }
    }

    private void requestInstAds() {
        logAds("Requesting new ads");
        // The emulator is registered as a test device, so runs there receive test ads.
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        mInterstitialAd.loadAd(request);
        logAds("Is ads loading = " + mInterstitialAd.isLoading());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCursor != null)
            mCursor.close();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Persists the displayed row so the same dog is shown when the activity is next created.
        mPref.edit().putInt(KEY_POSITION, mPosition).apply();
        if (db != null)
            db.close();
        if (mediaPlayer != null)
            mediaPlayer.release();
    }

    /**
     * Shows the dog at the cursor's row and fills the thumbnail from the following row.
     * Precondition: mCursor is open, non-empty, and on the row to show, or past the last row.
     */
    private void setImagePosition() {
        logStep("set img pos");
        // Normalises the index: a single profile is always row 0, and -1 becomes 0 when rows
        // exist.
        mPosition = mCursor.getPosition();
        if (mCursor.getCount() == 1)
            mPosition = 0;
        if (mPosition == -1)
            if (mCursor.getCount() > 0)
                mPosition = 0;
        logStep("mPos = " + mPosition);
        // A saved row past the last one (its dog deleted since) falls back to the first row.
        if (mCursor.isAfterLast()) {
            mCursor.moveToFirst();
            mPosition = 0;
        }
        mDog = Dog.getDog(mCursor);
        // The current dog id is stored in the session as a string.
        sessionManager.setCurrentDogId("" + mDog.getId());

        logStep("dog init");

        Bitmap bitmap = BitmapFactory.decodeFile(mDog.getPath());
        ivProfile.setImageBitmap(bitmap);
        tvName.setText(mDog.getName());
        tvAge.setText(mDog.getAge());
        logStep("set img text");
        // Steps to the following row, wrapping to the first, so the thumbnail previews the next
        // dog and the cursor is already there for the next swap. Example with 3 rows and mPosition
        // 2: the cursor passes the end, wraps to row 0, and the next swap shows row 0. With one
        // row the thumbnail shows the same dog.
        mCursor.moveToNext();
        logStep("move cursor");
        if (mCursor.isAfterLast()){
            mCursor.moveToFirst();
            logStep("move cursor to first");
        }
        // Column index 1 is decoded as the image file path for the thumbnail.
        Bitmap selectBitmap = BitmapFactory.decodeFile(mCursor.getString(1));
        ivProfileSelect.setImageBitmap(selectBitmap);
        logStep("set bmp select");
        // The menu's notification item gets the available badge when isNotificationAvailable is
        // true. Lollipop and later use Context.getDrawable; older versions use the Resources call.
        if (mDog.isNotificationAvailable(mPrefNotif))
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                viewNotif.setBackground(getDrawable(R.drawable.notification_available));
            } else {
                viewNotif.setBackground(getResources().getDrawable(R.drawable.notification_available));
            }
        else {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                viewNotif.setBackground(getDrawable(R.drawable.notification));
            } else {
                viewNotif.setBackground(getResources().getDrawable(R.drawable.notification));
            }
        }
    }

    @Override
    public void onItemSelected(View view) {
        int id = view.getId();
        mainMenu = new MainMenu(this, id);
        setMenuItem();
    }

    private void setMenuItem() {
        tv.setText(mainMenu.getTitle());
        bgText.setBackgroundColor(mainMenu.getBgColor());
        Universal.setNavColor(window, mainMenu.getNavColor());

    }

    @Override
    public void onClick(View v) {
        // An ad is shown only for the continue button, only once a dog profile exists, and only if
        // one is loaded; the click is kept in mView and finished in onAdClosed.
        boolean isOpenAds = v == btContinue && mDog != null;
        if (mInterstitialAd.isLoaded() && isOpenAds) {
            mView = v;
            mInterstitialAd.show();
            logAds("Ads loaded shown");
        } else {
            onNextButtonClick(v);
            logAds("Ads not loaded");
        }
    }

    /**
     * Dispatches a click. Order matters: the fixed buttons come first, then dog screens when a
     * profile exists, then InfoActivity, which needs no dog. Next come entries with no target
     * class, reported as under construction, and finally the prompt to create a profile.
     */
    private void onNextButtonClick(View v) {
        if (v.getId() == R.id.ibAddProfile) {
            StartActivity.go(this, CreateProfile.class);
        } else if (v.getId() == R.id.ivShop) {
            StartActivity.openGetPuppyPerfect(this);
        } else if (v.getId() == R.id.ibProfileSelect) {
            swapWithAnimation();
        } else if (mDog != null && mainMenu.getmClass() != null) {
            if (mainMenu.getId() == R.id.mainNotification) {
                // The notification screen receives the whole Dog as an extra; other screens get
                // its id, name and photo path.
                Intent i = new Intent(this, mainMenu.getmClass());
                i.putExtra(NotificationActivity.EXTRA_DOG, mDog);
                startActivity(i);
            } else {
                StartActivity.go(this, mainMenu.getmClass(), mDog.getId(), mDog.getName(), mDog.getPath());
            }
        } else if (InfoActivity.class.equals(mainMenu.getmClass())) {
            StartActivity.go(this, mainMenu.getmClass());
        } else if (mainMenu.getmClass() == null) {
            Snackbar.make(v, String.format("%s is under construction.", mainMenu.getTitle()), Snackbar.LENGTH_SHORT).show();
        } else if (mDog == null && mainMenu.getmClass() != null) {
            Snackbar.make(v, String.format("Please create a dog profile in order to access %s.", mainMenu.getTitle()), Snackbar.LENGTH_LONG)
                    .setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StartActivity.go(v.getContext(), CreateProfile.class);
                        }
                    }).show();
        }

    }

    // Step tracing hook; intentionally does nothing.
    private void logStep(String msg) {
    }

    /**
     * Slides the profile area in from the thumbnail's horizontal position. Example: thumbnail at
     * x=600 and profile at x=100 on screen gives diffx=500, so bgProfile starts 500 px to the
     * right and returns to its place over 500 ms.
     */
    private void swapWithAnimation() {
        int[] xyi = new int[2];
        int[] xyp = new int[2];
        ivProfileSelect.getLocationOnScreen(xyi);
        ivProfile.getLocationOnScreen(xyp);
        int diffx = xyi[0] - xyp[0];

        TranslateAnimation ta = new TranslateAnimation(diffx, 0, 0, 0);
        ta.setDuration(500);
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The next dog is loaded as the slide starts, so the new content is what moves in
                // from the thumbnail.
                setImagePosition();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bgProfile.startAnimation(ta);
    }

    @Override
    public boolean onLongClick(View v) {
        // Opens CreateProfile with the displayed dog and its id, for editing.
        Intent i = new Intent(this, CreateProfile.class);
        i.putExtra("extra.dog", mDog);
        i.putExtra("DOG_ID", mDog.getId());
        startActivity(i);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Leaves at once after the user has rated. Otherwise the rate dialog appears first, and
        // the activity closes when it is dismissed; onAlreadyRated sets the flag so the dialog is
        // not shown again.
        if (mPref.getBoolean(KEY_IS_RATED, false)) {
            superBackPressed();
        } else {
            RateDialog.show(this, new RateDialog.OnRateListener() {
                @Override
                public void onAlreadyRated() {
                    mPref.edit().putBoolean(KEY_IS_RATED, true).apply();
                }

                @Override
                public void onDismiss() {
                    superBackPressed();
                }
            });
        }
    }

    /**
     * Lets the anonymous listener reach the inherited back behaviour, which super inside that
     * listener would not refer to.
     */
    private void superBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_share:
                ProjectUtility.Share(this);
                break;
            case R.id.menu_more:
                ProjectUtility.moreApp(this, "Quintessential+Apps+Ltd");
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true below Android M and when context or permissions is null; otherwise returns
     * false at the first permission not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onCenterClick() {
        // Plays the clicker sound; the player is created once in onCreate and released in
        // onDestroy.
        mediaPlayer.start();
    }
}
