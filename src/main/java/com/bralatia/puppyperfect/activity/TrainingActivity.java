package com.bralatia.puppyperfect.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.bralatia.puppyperfect.R;
import com.bralatia.puppyperfect.adapter.TrainingAdapter;
import com.bralatia.puppyperfect.utils.Constants;
import com.bralatia.puppyperfect.utils.Universal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Lists the lessons. With a "dog_id" each row also keeps that dog's rating, and the photo taken
 * from the graduation dialog becomes a certificate saved in Constants.APP_DIR.
 */
public class TrainingActivity extends AppCompatActivity {

    /**
     * The request code TrainingAdapter starts the camera with.
     */
    public static final int REQUEST_CAMERA = 1;
    private TrainingAdapter adapter;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training);
        Universal.setNavColor(this, R.color.navBarTrain);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        String dogId = intent.getStringExtra("dog_id");
        name = intent.getStringExtra("name");
        String path = intent.getStringExtra("path");

        if (path != null) {
            CircularImageView ivProfile = findViewById(R.id.ivProfile);
            Bitmap bmp = BitmapFactory.decodeFile(path);
            ivProfile.setImageBitmap(bmp);
        }

        ListView lv = findViewById(R.id.lvTraining);
        int rowHeight = getResources().getDimensionPixelSize(R.dimen.training_row_height);
        adapter = new TrainingAdapter(this, rowHeight, dogId, name);
        lv.setAdapter(adapter);
    }

    /**
     * The camera's thumbnail comes back in the "data" extra. A cancelled capture writes nothing,
     * nor does one whose lesson title was lost with a recreated adapter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null
                || adapter.titleForGraduate == null) {
            return;
        }
        Bitmap photo = data.getParcelableExtra("data");
        if (photo == null) {
            return;
        }
        Bitmap certificate = makeCertificate(photo, name, adapter.titleForGraduate);
        File file = new File(Constants.APP_DIR,
                fileSafe(name) + "_" + fileSafe(adapter.titleForGraduate) + ".png");
        try {
            saveCertificate(certificate, file);
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the certificate", Toast.LENGTH_SHORT).show();
            return;
        }
        showCertificate(certificate, file);
    }

    /**
     * The photo scaled to a fixed width, with a white band below holding the name and the title.
     */
    private static Bitmap makeCertificate(Bitmap photo, String name, String title) {
        int width = 600;
        int photoHeight = width * photo.getHeight() / photo.getWidth();
        int lineHeight = width / 10;
        Bitmap certificate = Bitmap.createBitmap(width, photoHeight + 3 * lineHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(certificate);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(Bitmap.createScaledBitmap(photo, width, photoHeight, true), 0, 0, null);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(lineHeight * 0.7f);
        canvas.drawText(String.valueOf(name), width / 2f, photoHeight + lineHeight * 1.2f, paint);
        paint.setTextSize(lineHeight * 0.5f);
        canvas.drawText(title, width / 2f, photoHeight + lineHeight * 2.3f, paint);
        return certificate;
    }

    /**
     * Keeps letters and digits only, so titles like "Listen/Watch Command" make a plain file name.
     */
    private static String fileSafe(String text) {
        return String.valueOf(text).replaceAll("[^A-Za-z0-9]", "");
    }

    private static void saveCertificate(Bitmap certificate, File file) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            certificate.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    private void showCertificate(Bitmap certificate, File file) {
        ImageView imageView = new ImageView(this);
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap(certificate);
        new AlertDialog.Builder(this)
                .setTitle("Certificate saved")
                .setMessage(file.getAbsolutePath())
                .setView(imageView)
                .setPositiveButton("OK", null)
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
