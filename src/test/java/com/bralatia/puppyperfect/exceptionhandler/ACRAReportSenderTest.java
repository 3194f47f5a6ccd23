/*
 * Tests of the crash-report mail path, where GMailSender takes its SMTP host and port from two
 * system properties that the tests point at localhost and restore afterwards. The first test hands
 * an exception to ACRA and uses a GreenMail server to check the subject, recipients, sender, and a
 * body that starts with device, Android version and app version lines followed by the stack trace.
 * The second sends a report to a port with nothing listening and expects the failure to be logged,
 * not thrown.
 */
package com.bralatia.puppyperfect.exceptionhandler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.ServerSocket;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

@RunWith(RobolectricTestRunner.class)
public class ACRAReportSenderTest {

    /**
     * The values are captured when the test instance is built, before any test changes them; null
     * means the property was unset.
     */
    private final String[] saved = {System.getProperty(GMailSender.HOST_PROPERTY), System.getProperty(GMailSender.PORT_PROPERTY)};

    @After
    public void restoreProperties() {
        String[] keys = {GMailSender.HOST_PROPERTY, GMailSender.PORT_PROPERTY};
        for (int i = 0; i < 2; i++) {
            // An unset property is cleared rather than set, because System.setProperty rejects a
            // null value.
            if (saved[i] == null) System.clearProperty(keys[i]); else System.setProperty(keys[i], saved[i]);
        }
    }

    private static void pointAt(int port) {
        System.setProperty(GMailSender.HOST_PROPERTY, "localhost");
        System.setProperty(GMailSender.PORT_PROPERTY, String.valueOf(port));
    }

    @Test
    public void crashHandedToAcraIsMailedToBothAddresses() throws Exception {
        // A dynamic port lets the server bind any free port instead of the standard SMTP one.
        GreenMail server = new GreenMail(ServerSetup.SMTP.dynamicPort());
        server.setUser("crash.sender@mail.example", "crash.sender@mail.example", ""); // the account in strings.xml
        server.start();
        try {
            pointAt(server.getSmtp().getPort());
            // ACRA must already route silent reports to the sender under test; the report is built
            // and sent without the app crashing.
            ACRA.getErrorReporter().handleSilentException(new IllegalStateException("boom"));

            // ACRA sends on its own thread
            assertTrue(server.waitForIncomingEmail(20000, 1));
            MimeMessage mail = server.getReceivedMessages()[0];
            assertEquals("PuppyPerfect-Crash Report", mail.getSubject());
            assertArrayEquals(InternetAddress.parse("crash.reports@mail.example,support@mail.example"), mail.getAllRecipients());
            assertEquals("crash.sender@mail.example", ((InternetAddress) mail.getFrom()[0]).getAddress());
            // The version code is read from the package manager, so the expected body matches
            // whatever the test app reports.
            int versionCode = RuntimeEnvironment.getApplication().getPackageManager()
                    .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionCode;
            // Mail bodies end lines with CRLF, and turning that into a plain newline lets the
            // expected text use \n.
            String body = GreenMailUtil.getBody(mail).replace("\r\n", "\n");
            assertTrue(body, body.startsWith("Device : " + Build.BRAND + "-" + Build.MODEL
                    + "\nAndroid Version :" + Build.VERSION.RELEASE + "\nApp Version : " + versionCode
                    + "\nSTACK TRACE : \njava.lang.IllegalStateException: boom"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void failedSendIsLoggedAndSwallowed() throws Exception {
        int closedPort;
        // Binding port 0 takes a free port, and closing the socket straight away leaves that port
        // with nothing listening, so the send cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        pointAt(closedPort);
        CrashReportData report = new CrashReportData();
        report.put(ReportField.STACK_TRACE, "java.lang.IllegalStateException: boom");

        // send must return normally, because any exception escaping it would fail this test.
        new ACRAReportSender("crash.sender@mail.example", "").send(report);

        // The failure must show up in the log under the tag Error Sending email.
        assertFalse(ShadowLog.getLogsForTag("Error Sending email").isEmpty());
    }
}
