/*
 * Fills an e-mail intent and opens the system chooser through the held Activity. sendEmail is the
 * case with no attachments. sendEmailWithAttachMents turns each attachment string into a Uri and
 * picks the single or multiple send action from how many there are. nonEmpty drops blank recipient
 * entries.
 */
package com.teldavo.phoneutils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.renmetra.lib.utils.common.CommonUtils;

import java.io.File;
import java.util.ArrayList;

public class EmailUtility {

    /**
     * Used both to build the provider URIs for files and to start the chooser.
     */
    private final Activity activity;

    public EmailUtility(Activity activity) {
        this.activity = activity;
    }

    public void sendEmail(String[] to, String subject, String body, MIMEType mimeType, String[] cc, String[] bcc) {
        sendEmailWithAttachMents(to, subject, body, mimeType, cc, bcc, null);
    }

    /**
     * Opens the chooser of the e-mail apps with the mail filled in.
     *
     * @param attachments file paths or URIs (content://, file://) of the files to attach
     */
    public void sendEmailWithAttachMents(String[] to, String subject, String body, MIMEType mimeType, String[] cc, String[] bcc, String[] attachments) {
        // Entries that are blank after trimming are skipped.
        ArrayList<Uri> uris = new ArrayList<>();
        if (attachments != null) {
            for (String attachment : attachments) {
                if (!TextUtils.isEmpty(attachment.trim())) {
                    // A bare path such as "/x/y.png" parses with a null scheme and is treated as a
                    // file. A file: URI contributes its path. Any other scheme, such as content:,
                    // is passed on unchanged.
                    Uri uri = Uri.parse(attachment.trim());
                    // a file is handed to the e-mail app as a content URI of the app's FileProvider (Android 7+ refuses file URIs)
                    uris.add(uri.getScheme() == null ? CommonUtils.getUri(activity, new File(attachment.trim()))
                            : "file".equals(uri.getScheme()) ? CommonUtils.getUri(activity, new File(uri.getPath())) : uri);
                }
            }
        }
        // Zero or one attachment uses ACTION_SEND; two or more use ACTION_SEND_MULTIPLE with the
        // list extra set below.
        Intent intent = new Intent(uris.size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        intent.setType(mimeType.getMimeType());
        // Null arrays become empty arrays, so the address extras are always present.
        intent.putExtra(Intent.EXTRA_EMAIL, nonEmpty(to));
        intent.putExtra(Intent.EXTRA_CC, nonEmpty(cc));
        intent.putExtra(Intent.EXTRA_BCC, nonEmpty(bcc));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        if (uris.size() > 1) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        } else if (uris.size() == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        }
        // Lets the chosen app read the content URIs placed in EXTRA_STREAM.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Send email"));
    }

    /**
     * Trims each value, drops blank ones, and never returns null. For example, {" x ", "  "} gives
     * {"x"}.
     */
    private static String[] nonEmpty(String[] values) {
        ArrayList<String> list = new ArrayList<>();
        if (values != null) {
            for (String value : values) {
                if (!TextUtils.isEmpty(value.trim())) {
                    list.add(value.trim());
                }
            }
        }
        return list.toArray(new String[0]);
    }
}
