/*
 * Turns an ACRA crash report into plain text and emails it through GMailSender. It logs in with
 * the username and password given to the constructor, and sends from that same account to two
 * fixed recipients.
 */
package com.bralatia.puppyperfect.exceptionhandler;

import android.content.Context;
import android.util.Log;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;

public class ACRAReportSender implements ReportSender {

    private String emailUsername;
    private String emailPassword;
    private Context context;

    public ACRAReportSender(final String emailUsername, final String emailPassword) {

        this.emailUsername = emailUsername;
        this.emailPassword = emailPassword;
    }

    @Override
    public void send(final CrashReportData report) throws ReportSenderException {

            String message = createCrashReport(report);
            GMailSender sender = new GMailSender(emailUsername,emailPassword);
            // Add subject, Body, your mail Id, and receiver mail Id.

            try {
                sender.sendMail("PuppyPerfect-"+"Crash Report", message,emailUsername, "crash.reports@mail.example"+","+"support@mail.example");
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("Error Sending email", e.toString());
     }

    }
    /**
     * Builds four labelled lines: brand and model, Android version, app version code, and then the
     * stack trace, which fills the remaining lines. For example, brand X with model Y gives
     * "Device : X-Y". A field whose getProperty returns null shows as the text null.
     */
    private String createCrashReport(final CrashReportData report) {

        String device = "Device : " + report.getProperty(ReportField.BRAND) + "-" + report.getProperty(ReportField.PHONE_MODEL);
        String androidVersion = "Android Version :" + report.getProperty(ReportField.ANDROID_VERSION);
        String appVersion = "App Version : " + report.getProperty(ReportField.APP_VERSION_CODE);
        String stackTrace = "STACK TRACE : \n" + report.getProperty(ReportField.STACK_TRACE);

        return device + "\n" + androidVersion + "\n" + appVersion + "\n" + stackTrace;
    }
}
