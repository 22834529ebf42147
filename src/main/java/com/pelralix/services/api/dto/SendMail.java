package com.pelralix.services.api.dto;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.pelralix.services.api.Configuration;

import java.io.IOException;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.util.ByteArrayDataSource;

/**
 * Sends one plain text mail over SMTP to Configuration.MAIL_HOST ("host:port"), off the main
 * thread.
 */
public class SendMail extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = "SendMail";

    private final String to;
    private final String subject;
    private final String body;

    public SendMail(Context context, String to, String subject, String body) {
        this.to = to;
        this.subject = subject;
        this.body = body;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        String[] host = Configuration.MAIL_HOST.getValue().split(":");
        Properties props = new Properties();
        props.put("mail.smtp.host", host[0]);
        props.put("mail.smtp.port", host.length > 1 ? host[1] : "25");
        try {
            MimeMessage message = new MimeMessage(Session.getInstance(props));
            // No account of its own: the feedback address sends to itself.
            message.setFrom(new InternetAddress(to));
            message.addRecipient(Message.RecipientType.TO, new InternetAddress(to));
            message.setSubject(subject);
            // The text goes in as bytes: JavaMail's text handler classes do not load off Android
            // (their java.awt.datatransfer signatures fail verification on a desktop JVM).
            message.setDataHandler(new DataHandler(new ByteArrayDataSource(body, "text/plain; charset=UTF-8")));
            Transport.send(message);
            return true;
        } catch (MessagingException | IOException e) {
            Log.e(TAG, "mail not sent", e);
            return false;
        }
    }
}
