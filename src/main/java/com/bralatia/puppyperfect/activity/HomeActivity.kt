/*
 * Drives the home screen: a grid of tiles from HomeViewModel, a header showing the current dog
 * profile read from the database, and optional interstitial ads. onCreate wires the views and the
 * adapter, onResume reloads every profile into mCursor and shows the saved row, and onDestroy
 * writes that row back to preferences. setImagePosition keeps the cursor one row ahead of the
 * displayed dog, so the selector button previews the next profile and each tap on it advances the
 * cycle. A tile click may first show an ad, after which onNextButtonClick chooses between
 * navigation, the clicker panel or a prompt to create a profile.
 */
package com.bralatia.puppyperfect.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.Cursor
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

import androidx.annotation.ColorInt
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.snackbar.Snackbar
import com.bralatia.puppyperfect.BuildConfig
import com.bralatia.puppyperfect.HomeViewModel
import com.bralatia.puppyperfect.R
import com.bralatia.puppyperfect.adapter.HomeAdapter
import com.bralatia.puppyperfect.db.Database
import com.bralatia.puppyperfect.model.Dog
import com.bralatia.puppyperfect.model.HomeItem
import com.bralatia.puppyperfect.model.ITEM_COMMAND
import com.bralatia.puppyperfect.model.ITEM_LESSON
import com.bralatia.puppyperfect.model.ITEM_RESOURCE
import com.bralatia.puppyperfect.utils.DefaultProfilePicture
import com.bralatia.puppyperfect.utils.ProjectUtility
import com.bralatia.puppyperfect.utils.SessionManager
import com.bralatia.puppyperfect.utils.StartActivity
import com.bralatia.puppyperfect.utils.toSentenceCase

import kotlinx.android.synthetic.main.activity_home.*

const val KEY_POSITION = "profileCursorPosition"

/**
 * Colors both the navigation bar and the status bar. On devices below API 21 the call does
 * nothing, and the safe calls skip a null window.
 */
fun setNavColor(window: Window?, @ColorInt color: Int = Color.BLACK) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        window?.navigationBarColor = color
        window?.statusBarColor = color
    }
}

class HomeActivity : AppCompatActivity(), View.OnClickListener, View.OnLongClickListener {

    /**
     * True only for the listed build flavors. mInterstitialAd is initialised only in that case, so
     * every use of it checks this flag first; reading the lateinit field otherwise would throw.
     */
    private var shouldShowAds: Boolean = false
    private lateinit var mInterstitialAd: InterstitialAd

    private val viewModel by viewModels<HomeViewModel>()
    private lateinit var mPref: SharedPreferences
    /**
     * Row of the displayed profile in mCursor, where -1 means no row has been chosen yet. It is
     * restored in onCreate and written back in onDestroy.
     */
    private var mPosition: Int = -1
    /**
     * Reassigned on every onResume. onClick and onNextButtonClick read its count, so they rely on
     * onResume having already run.
     */
    private lateinit var mCursor: Cursor
    private var mDog: Dog? = null
    private lateinit var db: Database
    private lateinit var adapter: HomeAdapter
    private lateinit var sessionManager: SessionManager
    /**
     * Tile clicked while an interstitial is on screen, kept so that onAdClosed can open it
     * afterwards.
     */
    private  var mItem : HomeItem?= null
    private lateinit var mPrefNotif: SharedPreferences

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNavColor(window)
        setContentView(R.layout.activity_home)
        setSupportActionBar(toolbar)

        ibAddProfile.setOnClickListener(this)
        ibProfileSelect.setOnClickListener(this)
        ivNotification.setOnClickListener(this)
        layoutProfile.setOnClickListener(this)
        layoutProfile.setOnLongClickListener(this)
        cardShare.setOnClickListener(this)
        cardShop.setOnClickListener(this)

        sessionManager = SessionManager(this@HomeActivity)

        mPref = this.getPreferences(Context.MODE_PRIVATE)
        // Read before onResume, which uses it to pick the starting row.
        mPosition = mPref.getInt(KEY_POSITION, -1)

        mPrefNotif = getSharedPreferences(NotificationActivity.PREF_NOTIFICATION, Context.MODE_PRIVATE)

        db = Database(this)

        adapter = HomeAdapter()
        // The callback must be set before the adapter creates any view holder, because BaseAdapter
        // attaches click listeners only at holder creation and only when the callback is already
        // non-null.
        setAdapterItemClickListener()
        rvHome.adapter = adapter
        viewModel.homeItem.observe(this) {
            adapter.submitList(it)
        }

        shouldShowAds = BuildConfig.FLAVOR in listOf("puppytraining", "free")

        if (shouldShowAds) {
            mInterstitialAd = InterstitialAd(this@HomeActivity)
            mInterstitialAd.adUnitId = getString(R.string.ad_unit_id_main_interstitial)

            // Closing the ad starts loading the next one and then continues to the tile the user
            // picked, so the ad delays navigation rather than replacing it.
            mInterstitialAd.adListener = object : AdListener() {
                override fun onAdClosed() {
                    requestInstAds()
                    onNextButtonClick(mItem)
                }
            }
        }

        DefaultProfilePicture.getInstance(this@HomeActivity).copy()
    }

    private fun setAdapterItemClickListener() {
        // The ad is shown only when a dog profile is loaded. The flag is tested before
        // mInterstitialAd, so the uninitialised field is never touched in ad-free flavors.
        adapter.onItemClickCallback = {
            if (mDog != null && shouldShowAds && mInterstitialAd.isLoaded) {
                mItem = it
                mInterstitialAd.show()
            } else {
                onNextButtonClick(it)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Load all dogs from the db
        mCursor = db.allProfiles

        // If the cursor has values, show the layout and load data
        if (mCursor.count > 0) {

            layoutProfile.visibility = View.VISIBLE

            // The selector button only makes sense when there is a second profile to switch to.
            // INVISIBLE keeps its space in the layout.
            if (mCursor.count > 1) {
                ibProfileSelect.visibility = View.VISIBLE
            } else {
                ibProfileSelect.visibility = View.INVISIBLE
            }

            // moveToFirst succeeds here because the count is above zero, so mPosition alone picks
            // the branch: -1 keeps the first row, and any other saved value is moved to directly.
            // Example: a saved row 2 with only two dogs left makes moveToPosition fail and leaves
            // the cursor after the last row, which setImagePosition turns into row 0.
            if (mCursor.moveToFirst() && mPosition == -1) {
                setImagePosition()
            } else if (mCursor.moveToFirst() && mPosition >= 1) {
                mCursor.moveToPosition(mPosition)
                setImagePosition()
            } else {
                mCursor.moveToPosition(mPosition)
                setImagePosition()
            }

        } else {

            // Otherwise, hide the layout
            layoutProfile.visibility = View.INVISIBLE
            ibProfileSelect.visibility = View.INVISIBLE

        }

        if (shouldShowAds) {
            // Preloads an ad on each resume unless one is ready or already loading, so a tile
            // click can show it without waiting.
            if (!mInterstitialAd.isLoaded && !mInterstitialAd.isLoading) {
                requestInstAds()
            }
        }

        layoutClicker.onResume()
    }

    override fun onDestroy() {
        // The saved value is the row of the dog on display, not the cursor's own position, which
        // setImagePosition leaves one row further on.
        super.onDestroy()

        // Save current position of the cursor
        mPref.edit().putInt(KEY_POSITION, mPosition).apply()

        // Close the db
        db.close()
    }

    /**
     * Shows the dog at the cursor's current row and records that row in mPosition and the session.
     * It then advances the cursor one row, wrapping around, to preview the next dog on the
     * selector button, and the next call shows that previewed dog. Example with three dogs and row
     * 2 on display: moveToNext leaves the cursor after the last row, it wraps to row 0, and the
     * selector shows dog 0, which the next tap displays.
     */
    private fun setImagePosition() {

        // Retrieve the position to get dog's profile picture
        mPosition = mCursor.position

        // If there is only one dog, update the mPosition to 0
        if (mCursor.count == 1) {
            // With one dog, any saved row is forced to 0, since that is the only row.
            mPosition = 0
        }

        // If the cursor is before the first row, use the first position
        if (mPosition == -1) {
            if (mCursor.count > 0) {
                mPosition = 0
            }
        }

        // A saved row past the last one (its dog deleted since) falls back to the first row.
        if (mCursor.isAfterLast) {
            mCursor.moveToFirst()
            mPosition = 0
        }

        // The session stores the id as text, and a string template turns a null mDog into the
        // literal text null.
        mDog = Dog.getDog(mCursor)

        // Set the dog id for this session
        sessionManager.setCurrentDogId("${mDog?.id}");

        // decodeFile returns null when the path cannot be decoded, which leaves the button without
        // an image.
        val bitmap = BitmapFactory.decodeFile(mDog?.path)

        // Update view
        ibProfilePicture.setImageBitmap(bitmap)
        textViewProfileName.text = mDog?.name
        textViewProfileAge.text = mDog?.age

        // Update view to the next picture
        mCursor.moveToNext()
        // With one dog, the step past it wraps straight back to row 0, so the selector previews
        // the same dog while it stays hidden.
        if (mCursor.isAfterLast) {
            mCursor.moveToFirst()
        }
        // Column 1 is read as the picture path of the previewed profile.
        val path = mCursor.getString(1)
        val bmSelect = BitmapFactory.decodeFile(path)
        ibProfileSelect.setImageBitmap(bmSelect)

        var mHasNotification = mDog?.isNotificationAvailable(mPrefNotif)

        // The result is a nullable Boolean, so comparing it with true treats a missing dog the
        // same as no notification.
        if(mHasNotification == true){
            // Context.getDrawable exists from API 21, and older devices use the resources call
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ivNotification.background = getDrawable(R.drawable.notification_available)
            } else {
                ivNotification.background =
                    resources.getDrawable(R.drawable.notification_available)
            }
        }else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ivNotification.background = getDrawable(R.drawable.notification)
            } else {
                ivNotification.background = resources.getDrawable(R.drawable.notification)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Menu items are added in code, and each listener returns true to mark the click as
        // handled.
        menu?.add(toSentenceCase("INFORMATION"))?.apply {
            setOnMenuItemClickListener {
                StartActivity.go(this@HomeActivity, InfoActivity::class.java)
                true
            }
        }

        menu?.add(toSentenceCase("MORE APPS"))?.apply {
            setOnMenuItemClickListener {
                ProjectUtility.moreApp(this@HomeActivity, "Sample+Studio")
                true
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onClick(v: View?) {
        // Branches match the clicked view by identity against the synthetic view properties.
        when (v) {
            ibAddProfile -> {
                StartActivity.go(this@HomeActivity, CreateProfile::class.java)
            }
            cardShop -> {
                StartActivity.go(this@HomeActivity, "https://shop.example/dog-gear")
            }
            cardShare -> {
                ProjectUtility.Share(this@HomeActivity)
            }
            ibProfileSelect -> {
                swapWithAnimation()
            }
            layoutProfile -> {
                // The hint is shown only when profiles exist, and it mentions switching only when
                // there is a second profile.
                if (mCursor.count > 0) {
                    // Tell the user how to edit or switch profiles
                    Snackbar.make(toolbar,
                            if (mCursor.count > 1) "Press & Hold This Image to Edit Profile or Select Another Profile on Right"
                            else "Press & Hold This Image to Edit Profile", Snackbar.LENGTH_LONG
                    ).show()
                }
            }
            ivNotification -> {
                // Notifications are per dog, so without a loaded profile the user is offered the
                // create-profile screen instead.
                if (mDog != null) {
                    var intent = Intent(this, NotificationActivity::class.java)
                    intent.putExtra(NotificationActivity.EXTRA_DOG, mDog)
                    startActivity(intent)
                } else {
                    Snackbar.make(toolbar, "Please create a dog profile in order to access Notification.", Snackbar.LENGTH_LONG)
                            .setAction("OK") {
                                StartActivity.go(it.context, CreateProfile::class.java)
                            }
                            .show()
                }
            }
        }
    }

    /**
     * Slides the profile header from the selector button's horizontal position back to its own
     * over 500 ms. The profile is switched in onAnimationStart, so the next dog's picture is the
     * one that slides in. Example: a selector at x=900 and a picture at x=100 start the header 800
     * pixels to the right.
     */
    private fun swapWithAnimation() {
        // Get the screen positions of both images
        val toPoint = IntArray(2)
        val fromPoint = IntArray(2)
        ibProfileSelect.getLocationOnScreen(toPoint)
        ibProfilePicture.getLocationOnScreen(fromPoint)

        // Create animation
        val animation = TranslateAnimation((toPoint[0] - fromPoint[0]).toFloat(), 0f, 0f, 0f)
        animation.duration = 500
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                setImagePosition()

            }

            override fun onAnimationEnd(animation: Animation) {
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })

        // Play animation
        layoutProfile.startAnimation(animation)
    }

    /**
     * Opens the profile editor for the dog on display. mDog!! needs a loaded profile, and the
     * header carrying this listener is shown only when profiles exist.
     */
    override fun onLongClick(v: View?): Boolean {
        val intent = Intent(this, CreateProfile::class.java)
        intent.putExtra("extra.dog", mDog)
        intent.putExtra("DOG_ID", mDog!!.id)
        startActivity(intent)
        return true
    }

    /**
     * The checks run in order. With no profiles, only lessons, commands and resources open, and
     * every other tile prompts for a profile. With a profile on display and a target class, the
     * activity opens with the dog's id, name and path. A tile without a class opens the clicker
     * panel or reports that it is under construction, and a remaining missing dog prompts for a
     * profile.
     */
    private fun onNextButtonClick(item: HomeItem?) {

        // Go to the desired activity, or prompt for a dog profile
        if (mCursor.count == 0) {
            // HomeViewModel converted the titles, so the constants are converted the same way
            // before comparing; unconverted constants would never match.
            if (item != null && item.title in listOf(ITEM_RESOURCE, ITEM_COMMAND, ITEM_LESSON).map { it.toSentenceCase() }) {
                StartActivity.go(this@HomeActivity, item.activityClass)
                return
            }
            // A null item makes the message end with "it" instead of a title.
            Snackbar.make(rvHome, "Please create a dog profile in order to access ${item?.title ?: "it"}", Snackbar.LENGTH_LONG)
                    .setAction("OK") {
                        StartActivity.go(it.context, CreateProfile::class.java)
                    }
                    .show()
        } else if (textViewProfileName.isShown && mDog != null && item?.activityClass != null) {
            StartActivity.go(this@HomeActivity, item.activityClass, mDog!!.id, mDog!!.name, mDog!!.path)
        } else if (item?.activityClass == null) {
            // The constant is compared in converted form for the same reason as the titles above.
            if (item?.title == toSentenceCase("CLICKER")) {
                layoutClicker.open()
            } else {
                Snackbar.make(rvHome, "${item?.title} is under construction.", Snackbar.LENGTH_SHORT).show()
            }
        } else if (mDog == null) {
            Snackbar.make(rvHome, "Please create a dog profile in order to access ${item!!.title}.", Snackbar.LENGTH_LONG)
                    .setAction("OK") {
                        StartActivity.go(it.context, CreateProfile::class.java)
                    }
                    .show()
        }
    }

    override fun onBackPressed() {
        // The clicker panel handles back first, and the activity closes only when the panel
        // reports that it did not consume the press.
        if (layoutClicker.onBackPressed().not()) {
            super.onBackPressed()
        }
    }

    private fun requestInstAds() {
        // Guards the lateinit ad field, which is initialised only when ads are enabled.
        if (shouldShowAds.not()) return

        // The emulator is registered as a test device, so it receives test ads.
        val adRequest = AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build()
        mInterstitialAd.loadAd(adRequest)
    }
}
