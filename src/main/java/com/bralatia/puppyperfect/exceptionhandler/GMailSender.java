package com.bralatia.puppyperfect.exceptionhandler;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends plain text mail through SMTP, logging in with the given account. The server is read from the
 * system properties {@link #HOST_PROPERTY} and {@link #PORT_PROPERTY} (default smtp.gmail.com:465);
 * SSL is used on port 465 only, any other port gets a plain connection.
 */
public class GMailSender {

    public static final String HOST_PROPERTY = "puppyperfect.smtp.host";
    public static final String PORT_PROPERTY = "puppyperfect.smtp.port";

    private final String user;
    private final String password;

    public GMailSender(final String user, final String password) {
        this.user = user;
        this.password = password;
    }

    /**
     * Sends one message.
     *
     * @param recipients comma-separated addresses
     * @throws Exception if the message cannot be built or the server refuses it
     */
    public void sendMail(String subject, String body, String sender, String recipients) throws Exception {
        String port = System.getProperty(PORT_PROPERTY, "465");
        Properties props = new Properties();
        props.put("mail.smtp.host", System.getProperty(HOST_PROPERTY, "smtp.gmail.com"));
        props.put("mail.smtp.port", port);
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.ssl.enable", String.valueOf("465".equals(port)));
        Session session = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(user, password);
            }
        });

        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(sender));
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
        message.setSubject(subject);
        message.setText(body);
        Transport.send(message);
    }
}
