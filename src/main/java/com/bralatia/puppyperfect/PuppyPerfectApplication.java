package com.bralatia.puppyperfect;

import android.app.Application;

import com.bralatia.puppyperfect.exceptionhandler.ACRAReportSender;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.annotation.ReportsCrashes;

/**
 * Starts ACRA and has every crash report mailed by {@link ACRAReportSender}, logging in with the
 * account in R.string.crash_mail_user / R.string.crash_mail_password. formKey is required by ACRA 4.5.0;
 * left empty, ACRA adds no sender of its own. Only the fields ACRAReportSender mails are collected.
 */
@ReportsCrashes(formKey = "", customReportContent = {
        ReportField.BRAND, ReportField.PHONE_MODEL, ReportField.ANDROID_VERSION,
        ReportField.APP_VERSION_CODE, ReportField.STACK_TRACE})
public class PuppyPerfectApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ACRA.init(this);
        ACRA.getErrorReporter().setReportSender(new ACRAReportSender(
                getString(R.string.crash_mail_user), getString(R.string.crash_mail_password)));
    }
}
