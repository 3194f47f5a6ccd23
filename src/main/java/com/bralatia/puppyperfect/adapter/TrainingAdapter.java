/*
 * Lists the fixed trainings from Constants.TRAININGS, each row with its background, title, icon
 * and, when a dog id is set, a rating bar backed by TrainingRateDatabase. Tapping a row opens
 * TrainingItemActivity with that Training as an extra. A rating change is written for this dog and
 * a rating of exactly 3 shows a bottom dialog offering a certificate; choosing yes stores the
 * training title in titleForGraduate and starts a camera capture under
 * TrainingActivity.REQUEST_CAMERA.
 */
package com.bralatia.puppyperfect.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralatia.puppyperfect.R;
import com.bralatia.puppyperfect.activity.TrainingActivity;
import com.bralatia.puppyperfect.activity.TrainingItemActivity;
import com.bralatia.puppyperfect.db.TrainingRateDatabase;
import com.bralatia.puppyperfect.model.Training;
import com.bralatia.puppyperfect.utils.Constants;

public class TrainingAdapter extends BaseAdapter {

    /**
     * The %s is replaced by the dog's name.
     */
    private static final String GRADUATION_MSG = "%s has Graduated!!\n\nGenerate Certificate?";
    /**
     * Set only when yes is pressed in the graduation dialog, and null until then.
     */
    public String titleForGraduate;
    private final LayoutInflater inflater;
    /**
     * Minimum row height applied when a row is first inflated; setMinimumHeight takes the value in
     * pixels.
     */
    private int height;
    private Context context;
    private TrainingRateDatabase trainingRateDatabase;
    /**
     * A null or empty dogId hides the rating bar; name fills the graduation message.
     */
    private String dogId, name;

    public TrainingAdapter(Context context, int dimenValue, String dogId, String name) {
        inflater = LayoutInflater.from(context);
        this.height = dimenValue;
        this.context = context;
        trainingRateDatabase = new TrainingRateDatabase(context);
        this.dogId = dogId;
        this.name = name;
    }

    @Override
    public int getCount() {
        return Constants.TRAININGS.length;
    }

    @Override
    public Training getItem(int position) {
        return Constants.TRAININGS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Training training = getItem(position);

        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_training, parent, false);
            // Applied only to newly inflated rows, which keep it when recycled.
            convertView.setMinimumHeight(height);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }

        viewHolder.setBackground(training.getBackground());
        viewHolder.setTitle(training.getTitle());
        viewHolder.setIcon(training.getIcon());

        // Without a dog id there is no row to rate against, so the bar is hidden.
        if (dogId == null || dogId.length() <= 0) {
            viewHolder.rat_training_rate.setVisibility(View.GONE);
        } else {

            // The first display of this dog and training inserts a "0.0" row; the bar then shows
            // the saved rating. A recycled row still holds the listener of the lesson it showed
            // before, so that is removed first, or setting the rating would write to that lesson.
            viewHolder.rat_training_rate.setOnRatingBarChangeListener(null);
            if (!trainingRateDatabase.getIsDuplicateTrainingRate(dogId, training.getTitle())) {
                trainingRateDatabase.insertTrainingRate(dogId, "", "0.0", training.getTitle());
            }
            viewHolder.rat_training_rate.setRating(trainingRateDatabase.getRate(dogId, training.getTitle()));

            // The listener is attached only after the stored rating is shown, so only later
            // changes are written back.
            viewHolder.setRateListener(training);
        }

        // A new click listener is set on each bind so a recycled row opens the training it now
        // shows.
        viewHolder.llTrainingRowMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TrainingItemActivity.class);
                // putExtra needs Training to be Serializable or Parcelable.
                intent.putExtra("training", training);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv;
        ImageView iv;
        LinearLayout llTrainingRowMain;
        RatingBar rat_training_rate;

        ViewHolder(View view) {
            super(view);
            tv = view.findViewById(R.id.tvTraining);
            iv = view.findViewById(R.id.ivTraining);
            rat_training_rate = view.findViewById(R.id.rat_training_rate);
            llTrainingRowMain = view.findViewById(R.id.llTrainingRowMain);
            // This assigns the private itemView field declared below, which hides the inherited
            // RecyclerView.ViewHolder field of the same name; setBackground uses it.
            itemView = view;
        }

        private View itemView;

        public void setTitle(String title) {
            tv.setText(title);
        }

        public void setIcon(int icon) {
            iv.setImageResource(icon);
        }

        public void setBackground(int drawable) {
            itemView.setBackgroundResource(drawable);
        }

        public void setRateListener(final Training training) {

            rat_training_rate.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    Log.i("Rating-->", rating + "");
                    // The rating is stored as its float string, e.g. 2.5 becomes "2.5", the same
                    // form as the initial "0.0" row.
                    trainingRateDatabase.updateTrainingRate(dogId, rating + "", training.getTitle());
                    // Only an exact 3 opens the dialog, and fromUser is not checked, so a rating
                    // set from code while this listener is attached triggers it too.
                    if (rating == 3)
                        graduatedDialog(training.getBackground(), training.getTitle());
                }
            });
        }
    }


    private void graduatedDialog(int background, final String title) {
        String message = "";
        // With no name the message stays empty rather than showing the raw format pattern.
        if (name != null) {
            message = String.format(GRADUATION_MSG, name);
        }
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.graduated_dialog);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        // Starts from the dialog's current window attributes and overrides only width, height,
        // gravity and animation, so the dialog spans the full width at the bottom of the screen.
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.gravity = Gravity.BOTTOM;
        wmlp.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(wmlp);
        // The transparent window background leaves only the dialog layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        RelativeLayout rlViewStatusTitle = dialog.findViewById(R.id.rl_viewstatus_title);
        // The title strip and yes button take the training's background so the dialog matches the
        // row that was rated.
        rlViewStatusTitle.setBackgroundResource(background);
        TextView messageTextView = dialog.findViewById(R.id.tv_message);
        messageTextView.setText(message);
        ImageView ivClose = dialog.findViewById(R.id.iv_close);
        Button btnYes = dialog.findViewById(R.id.btn_yes);

        btnYes.setBackgroundResource(background);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the title for when the camera result comes back. context must be an
                // Activity or the cast below throws, and REQUEST_CAMERA identifies this capture.
                titleForGraduate = title;
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                ((Activity) context).startActivityForResult(intent, TrainingActivity.REQUEST_CAMERA);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
