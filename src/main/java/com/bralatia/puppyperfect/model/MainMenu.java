/*
 * Describes one main menu entry. Given a view id, the constructor resolves a title, a background
 * color, a navigation bar color and the Activity class to open. The no-id constructor picks the
 * notification entry. Color resource ids become color values through Universal.parseColor with the
 * stored Context.
 */
package com.bralatia.puppyperfect.model;

import android.content.Context;

import com.bralatia.puppyperfect.R;
import com.bralatia.puppyperfect.activity.CommandActivity;
import com.bralatia.puppyperfect.activity.InfoActivity;
import com.bralatia.puppyperfect.activity.NotesActivity;
import com.bralatia.puppyperfect.activity.NotificationActivity;
import com.bralatia.puppyperfect.activity.ResourcesActivity;
import com.bralatia.puppyperfect.activity.RoutineActivity;
import com.bralatia.puppyperfect.activity.SocialActivity;
import com.bralatia.puppyperfect.activity.TrainingActivity;
import com.bralatia.puppyperfect.utils.Universal;

public class MainMenu {

    /**
     * Needed by parseColor during set(), which the constructor calls only after this is assigned,
     * so that order of statements matters.
     */
    private Context mContext;
    /**
     * Returned as passed in, even when set() matched no case.
     */
    private int mId;

    private int bgColor;
    private int navColor;
    private String title;
    /**
     * Activity class for this entry, exposed through getmClass.
     */
    private Class mClass;

    public MainMenu(Context context, int id) {
        mContext = context;
        mId = id;
        set(id);
    }

    public MainMenu(Context context) {
        this(context, R.id.mainNotification);
    }

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return title;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getNavColor() {
        return navColor;
    }

    /**
     * Each of the eight recognized ids sets all four values. Any other id matches no case, which
     * leaves title and mClass null and both colors 0, so callers must pass one of these ids.
     */
    private void set(int id) {
        switch (id) {
            case R.id.mainTrain:
                title = "TRAINING";
                bgColor = parseColor(R.color.bgContTrain);
                navColor = parseColor(R.color.navBarTrain);
                mClass = TrainingActivity.class;
                break;

            case R.id.mainRoutine:
                title = "ROUTINE PLANNER";
                bgColor = parseColor(R.color.bgContRoutine);
                navColor = parseColor(R.color.navBarRoutine);
                mClass = RoutineActivity.class;
                break;

            case R.id.mainCommand:
                title = "COMMON COMMANDS";
                bgColor = parseColor(R.color.bgContCommand);
                navColor = parseColor(R.color.navBarCommand);
                mClass = CommandActivity.class;
                break;

            case R.id.mainSocial:
                title = "SOCIALISATION PLANNER";
                bgColor = parseColor(R.color.bgContSocial);
                navColor = parseColor(R.color.navBarSocial);
                mClass = SocialActivity.class;
                break;

            case R.id.mainResource:
                title = "Equipment, Books & Offers";
                bgColor = parseColor(R.color.bgContResource);
                navColor = parseColor(R.color.navBarResource);
                mClass = ResourcesActivity.class;
                break;

            case R.id.mainNote:
                title = "NOTES";
                bgColor = parseColor(R.color.bgContNotes);
                navColor = parseColor(R.color.navBarNotes);
                mClass = NotesActivity.class;
                break;

            case R.id.mainInfo:
                title = "INFORMATION";
                bgColor = parseColor(R.color.bgContInfo);
                navColor = parseColor(R.color.navBarInfo);
                mClass = InfoActivity.class;
                break;

            case R.id.mainNotification:
                title = "NOTIFICATIONS";
                bgColor = parseColor(R.color.bgContNotification);
                navColor = parseColor(R.color.navBarNotification);
                mClass = NotificationActivity.class;
                break;
        }
    }

    /**
     * Turns a color resource id into the resolved color, using this menu's Context.
     */
    private int parseColor(int color) {
        return Universal.parseColor(mContext, color);
    }

    public Class getmClass() {
        return mClass;
    }
}
