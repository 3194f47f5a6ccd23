/*
 * Shows a dog's reminder cards, with the dog's photo and texts filled in with its name and
 * pronoun, and lets the user dismiss each card with a long press. onCreate binds the rows,
 * registers this activity as their long-click listener and calls setVisibility. setVisibility
 * shows or hides each row using the dog's flags, per-dog values in SessionManager, and the
 * "notification" preferences. A long press records the dismissal in the database, SessionManager
 * or preferences, reloads the dog and recomputes visibility. The Database is opened in onResume
 * and closed in onPause, so database writes depend on the activity being resumed. Taps on "learn
 * more" views open links, dialogs, email or a feedback sheet.
 */
package com.bralatia.puppyperfect.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.android.material.snackbar.Snackbar;
import com.bralatia.puppyperfect.R;
import com.bralatia.puppyperfect.db.Database;
import com.bralatia.puppyperfect.model.Dog;
import com.bralatia.puppyperfect.model.Profile;
import com.bralatia.puppyperfect.utils.Constants;
import com.bralatia.puppyperfect.utils.SessionManager;
import com.bralatia.puppyperfect.utils.StartActivity;
import com.bralatia.puppyperfect.utils.Universal;
import com.bralatia.puppyperfect.view.NotificationDialog;

public class NotificationActivity extends AppCompatActivity
        implements View.OnLongClickListener, View.OnClickListener {
    public static final String PREF_NOTIFICATION = "notification";
    public static final String EXTRA_DOG = "extra.dog";
    public static final String BIRTHDAY = "_birthday";
    public static final String CHRISTMAS = "_christmas";
    /**
     * Maps a stored 0/1 flag to a visibility: index 0 shows a row and index 1 hides it, so any
     * other flag value would throw ArrayIndexOutOfBoundsException.
     */
    private static final int[] VISIBILITIES = {View.VISIBLE, View.GONE};
    private Database database;
    private Dog dog;
    private SharedPreferences preferences;
    private RelativeLayout insured, dogTag, microchip, vaccine, everything,
            birthday, christmas, parentWeightlessApp, parentMindsetApp, parentEbook, parentFeedBack;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sessionManager = new SessionManager(getApplicationContext());
        // The same file receives the year-stamped birthday and Christmas dismissals written in
        // onLongClick, and it is passed to the Dog show-methods in setVisibility.
        preferences = getSharedPreferences(PREF_NOTIFICATION, MODE_PRIVATE);
        Window window = getWindow();
        // Status and navigation bar colours can only be set from API 21, so older devices keep the
        // theme colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Universal.parseColor(this, R.color.navBarNotification));
            window.setNavigationBarColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.activity_notification);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_action_discard);
        }

        // setVisibility and setText below dereference the dog, so the launching intent is expected
        // to carry it under EXTRA_DOG.
        dog = getIntent().getParcelableExtra(EXTRA_DOG);

        // The photo is decoded from the stored file path; with no path the layout's default image
        // stays.
        if (dog != null && dog.getPath() != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(dog.getPath());
            CircularImageView ivProfile = findViewById(R.id.ivProfile);
            ivProfile.setImageBitmap(bitmap);
        }


        insured = findViewById(R.id.parentInsured);
        dogTag = findViewById(R.id.parentDogTag);
        microchip = findViewById(R.id.parentMicroChip);
        vaccine = findViewById(R.id.parentVaccination);
        everything = findViewById(R.id.parentEverything);
        birthday = findViewById(R.id.parentBirthday);
        christmas = findViewById(R.id.parentChristmas);
        parentWeightlessApp = findViewById(R.id.parentWeightlessApp);
        parentMindsetApp = findViewById(R.id.parentMindsetApp);
        parentEbook = findViewById(R.id.parentEbook);
        parentFeedBack = findViewById(R.id.parentFeedBack);

        // Only long presses are handled on these rows, and each one dismisses its row through
        // onLongClick.
        insured.setOnLongClickListener(this);
        dogTag.setOnLongClickListener(this);
        microchip.setOnLongClickListener(this);
        vaccine.setOnLongClickListener(this);
        everything.setOnLongClickListener(this);
        birthday.setOnLongClickListener(this);
        christmas.setOnLongClickListener(this);

        parentWeightlessApp.setOnLongClickListener(this);
        parentMindsetApp.setOnLongClickListener(this);
        parentEbook.setOnLongClickListener(this);
        parentFeedBack.setOnLongClickListener(this);


        // Must run after every row field above is bound, since it sets the visibility of each one.
        setVisibility();

        TextView insuredText = findViewById(R.id.tvInsured);
        TextView dogTagText = findViewById(R.id.tvDogTag);
        TextView microChip = findViewById(R.id.tvMicroChip);
        TextView vaccination = findViewById(R.id.tvVaccination);
        // These locals shadow the row fields of the same names; the fields still hold the
        // RelativeLayouts that onLongClick compares against.
        TextView everything = findViewById(R.id.tvEverything);
        TextView birthday = findViewById(R.id.tvBirthday);
        TextView christmas = findViewById(R.id.tvChristmas);

        // Each text view's layout text is used as a format string; see setText.
        setText(insuredText);
        setText(dogTagText);
        setText(microChip);
        setText(vaccination);
        setText(everything);
        setText(birthday);
        setText(christmas);

        Snackbar.make(toolbar, "Press and hold any notification to dismiss it.",
                Snackbar.LENGTH_LONG)
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        database = new Database(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (database != null) {
            database.close();
        }
    }

    private void setVisibility() {
        boolean showChristmas = dog.getShowChristmas(preferences);
        boolean showBirthday = dog.getShowBirthday(preferences);

        // Each getter yields an index into VISIBILITIES, so for example getInsurance() returning 1
        // hides the insured row.
        insured.setVisibility(VISIBILITIES[dog.getInsurance()]);
        dogTag.setVisibility(VISIBILITIES[dog.getDogTag()]);
        microchip.setVisibility(VISIBILITIES[dog.getMicroChip()]);
        vaccine.setVisibility(VISIBILITIES[dog.getVaccination()]);
        everything.setVisibility(VISIBILITIES[dog.getEverything()]);

        // Each seasonal row needs both the date check and the preference-based flag to be true; if
        // either is false, the row is hidden.
        birthday.setVisibility(dog.isBirthday() && showBirthday ? View.VISIBLE : View.GONE);
        christmas.setVisibility(Dog.isChristmas() && showChristmas ? View.VISIBLE : View.GONE);

        // Per-dog promo flags come from SessionManager keyed by dog id; onLongClick sets them to
        // 1, which maps to GONE.
        parentWeightlessApp.setVisibility(VISIBILITIES[sessionManager.getParentWeightlessApp(dog.getId())]);
        parentMindsetApp.setVisibility(VISIBILITIES[sessionManager.getParentMindsetApp(dog.getId())]);
        // The ebook row stays hidden whatever its stored flag is.
        parentEbook.setVisibility(View.GONE);
        parentFeedBack.setVisibility(VISIBILITIES[sessionManager.getParentFeedBack(dog.getId())]);

    }

    private void setText(TextView textView) {
        // Fills the first two %s slots with the dog's name and a pronoun: with the text "%s needs
        // %s jabs", a male dog named Rex gives "Rex needs his jabs". Any gender other than MALE
        // gets "her".
        String format = String.format(textView.getText().toString(), dog.getName(), dog.getGender() == Profile.Gender.MALE ? "his" : "her");
        textView.setText(format);
    }

    public void onNoHandleClick(View view) {
        // Taps on non-actionable rows remind the user to long-press, except the parentPro view,
        // which gets no message.
        if (view.getId() != R.id.parentPro) {
            Snackbar.make(view, "Press and hold to dismiss it.", Snackbar.LENGTH_LONG)
                    .show();
        }
    }

    public void onLearnMoreClick(View view) {
        // Routes by the tapped view's id; an id that is not listed does nothing.
        switch (view.getId()) {
            case R.id.ivLearnMoreWeightlessApp:
                String appPackageWeightHappy = "https://play.google.com/store/apps/details?id=com.lrodlor.hungerdiagnosistool&hl=en_GB";
                openLink(appPackageWeightHappy);
                break;
            case R.id.ivLearnMoreVaccination:
                NotificationDialog.showVaccine(this);
                break;
            case R.id.ivLearnMoreEbook:
                Universal.sendEBookEmail(this);
                break;
            case R.id.ivLearnMoreInsured:
                openLink(Constants.URL_INSURANCE);
                break;
            case R.id.ivLearnMoreEverything:
                StartActivity.openGetPuppyPerfect(this);
                break;
            case R.id.ivLearnMoreDogTag:
                NotificationDialog.showDogTag(this);
                break;
            case R.id.ivLearnMoreMicroChip:
                NotificationDialog.showMicroChipped(this);
                break;
            case R.id.ivLearnMoreMindSetApp:
                String appPackageMindSet = "https://play.google.com/store/apps/details?id=com.mindsetapp.lite&hl=en_GB";
                openLink(appPackageMindSet);
                break;
            case R.id.ivPro:
                String appPackage = "https://play.google.com/store/apps/details?id=com.bralatia.puppyperfect";
                openLink(appPackage);
                break;
            case R.id.ivBirthday:
                StartActivity.openGetPuppyPerfect(this);
                break;
            case R.id.ivChristmas:
                StartActivity.openGetPuppyPerfect(this);
                break;
            case R.id.iv_couldBeBetter:
                // A mailto URI with ACTION_SENDTO limits the chooser to email apps; the subject
                // and body come from string resources.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", getString(R.string.mail_id), null));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject));
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.feedback_content));
                startActivity(Intent.createChooser(intent, null));
                break;
            case R.id.iv_loveIt:
                giveFeedBack();
                break;
        }
    }


    public void openLink(String link) {
        StartActivity.go(this, link);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
            // The home-as-up button, which shows the discard icon, closes the screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void makeToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onLongClick(View view) {

        // Birthday and Christmas dismissals store the current year under the dog's name plus a
        // suffix, so two dogs with the same name share one entry.
        if (view == birthday) {
            preferences.edit().putInt(dog.getName() + BIRTHDAY,
                    Dog.getYearNow()).apply();
        } else if (view == christmas) {
            preferences.edit().putInt(dog.getName() + CHRISTMAS,
                    Dog.getYearNow()).apply();
        } else if (view == insured) {
            // Checklist rows are written to the dog's database record through updateQues with the
            // matching column.
            database.updateQues(dog.getId(), Database.COL_INSURED);
        } else if (view == dogTag) {
            database.updateQues(dog.getId(), Database.COL_DOG_TAG);
        } else if (view == microchip) {
            database.updateQues(dog.getId(), Database.COL_MICROCHIPPED);
        } else if (view == vaccine) {
            database.updateQues(dog.getId(), Database.COL_VACCINATION);
        } else if (view == everything) {
            database.updateQues(dog.getId(), Database.COL_EVERYTHING);
        } else if (view == parentWeightlessApp) {
            // Promo rows store 1 for this dog id, which setVisibility maps to GONE.
            sessionManager.setParentWeightlessApp(dog.getId(), 1);
        } else if (view == parentMindsetApp) {
            sessionManager.setParentMindsetApp(dog.getId(), 1);
        } else if (view == parentEbook) {
            sessionManager.setParentEbook(dog.getId(), 1);
        } else if (view == parentFeedBack) {
            sessionManager.setParentFeedBack(dog.getId(), 1);
        }

        // Reloads the dog by id so that setVisibility sees the new database flags; this runs after
        // every branch, including the preference and SessionManager writes. Returning true
        // consumes the press, so no click follows it.
        dog = database.getDog(dog.getId());
        setVisibility();
        return true;
    }

    @Override
    public void onClick(View view) {
        // Any click routed to this listener closes the activity.
        finish();
    }

    private void giveFeedBack() {
        // Builds a full-width dialog anchored to the bottom of the screen: its yes button opens
        // the store listing for this app's package, and its close icon only dismisses it.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.feedback_dialog);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        // Copying the current attributes first keeps the dialog's other window settings, while
        // width, height, gravity and animation are overridden.
        lp.copyFrom(window.getAttributes());
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.DialogAnimation;
        window.setAttributes(lp);
        // A transparent window background lets the layout's own drawable define the dialog's
        // visible shape.
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


        RatingBar ratingBar = dialog.findViewById(R.id.ratView);
        ImageView close = dialog.findViewById(R.id.iv_close);
        Button yes = dialog.findViewById(R.id.btn_yes);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                // The market: scheme needs an installed store app; with none, startActivity throws
                // ActivityNotFoundException and a toast is shown instead.
                Uri marketUri = Uri.parse("market://details?id=" + appPackageName);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                // NEW_TASK starts the store in its own task rather than on this activity's stack.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                }
                // The dialog is dismissed whether or not the store opened.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
