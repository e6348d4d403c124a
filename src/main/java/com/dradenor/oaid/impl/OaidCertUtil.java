/*
 * Manages the OAID certificate as a PEM-encoded X.509 string. A certificate passed to saveCert is
 * stored in preferences under OaidCertPreference.OAID_CERT, and loadCert prefers it over the
 * bundled asset oaid.pem. Expiry comes from the certificate's notAfter date via parseExpiryDate.
 * In debug builds loadCert first checks the bundled file: it fails loudly within one month of
 * expiry and shows a dialog within three months. Parse failures are reported through AppLog and
 * become null instead of being thrown.
 */
package com.dradenor.oaid.impl;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.base.AppLog;
import com.dradenor.base.TopActivityHolder;
import com.dradenor.handler.MainHandler;
import com.dradenor.logging.Logger;
import com.dradenor.logging.LoggerFactory;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Date;

public class OaidCertUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Logger logger = LoggerFactory.getLogger("OaidCert");

    static void saveCert(String certStr) {
        if (PatchProxy.proxy(new Object[]{certStr}, null, changeQuickRedirect, true, 32644, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Comparing with the stored value first means saving the same string again writes nothing.
        String savedCert = getSavedCert();
        if (savedCert != null && savedCert.equals(certStr)) {
            logger.debug("save oaid cert to sp cert already saved, ignore");
            return;
        }
        // Empty or null input never overwrites a stored certificate.
        if (TextUtils.isEmpty(certStr)) {
            logger.debug("save oaid cert to sp certStr is null");
            return;
        }
        // Expiry does not block the save: the certificate is reported with a shortened excerpt and
        // still written below, and an unparseable one counts as not expired.
        if (isCertExpired(certStr)) {
            logger.debug("save oaid cert to sp certStr is out date");
            Date time = Calendar.getInstance().getTime();
            AppLog.reportException(new RuntimeException("CertificateSpUtil >> saveCertToSp: oaid is out date currentTime = " + time.getTime() + " subCert: " + abbreviateCert(certStr)));
        }
        PreferenceUtils.putString(OaidCertPreference.OAID_CERT, certStr);
        logger.debug("save oaid cert to sp success");
    }

    /**
     * Shortens a certificate for log messages. Above 1800 chars it returns chars 482 to 546;
     * otherwise it returns the first 128 or fewer. For example, a 2000-char string gives a 65-char
     * excerpt, and a 90-char string comes back whole.
     */
    static String abbreviateCert(String cert) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cert}, null, changeQuickRedirect, true, 32645, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (cert.length() > 1800) {
            return cert.substring(482, 547);
        }
        return cert.substring(0, Math.min(128, cert.length()));
    }

    /**
     * Expired means the current time is past notAfter. A null date, which parseExpiryDate returns
     * for any parse failure, counts as not expired; only a throwable escaping here is reported and
     * treated as expired.
     */
    static boolean isCertExpired(String certStr) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{certStr}, null, changeQuickRedirect, true, 32646, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        try {
            Date time = Calendar.getInstance().getTime();
            Date parseExpiryDate = parseExpiryDate(certStr);
            if (parseExpiryDate == null) {
                return false;
            }
            return time.after(parseExpiryDate);
        } catch (Throwable th) {
            AppLog.reportException(new RuntimeException(th + certStr));
            return true;
        }
    }

    static String getSavedCert() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 32647, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return PreferenceUtils.getString(OaidCertPreference.OAID_CERT);
    }

    /**
     * A stored certificate wins over the bundled file. An empty or missing preference falls back
     * to oaid.pem, which yields null if the asset cannot be read.
     */
    static String loadCert(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32648, new Class[]{Context.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // The debug check inspects only the bundled file, not the stored certificate that may be
        // returned below.
        if (AppContextHolder.isDebug()) {
            checkCertExpiry(context);
        }
        String savedCert = getSavedCert();
        if (!TextUtils.isEmpty(savedCert)) {
            return savedCert;
        }
        return readCertFromAssets(context);
    }

    static void checkCertExpiry(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32649, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // A missing asset is only flagged through ThrowableHandler, which posts its exception for
        // later, so execution continues past this point.
        String readCertFromAssets = readCertFromAssets(context);
        if (readCertFromAssets == null) {
            ThrowableHandler.handle(new RuntimeException(String.format("please put oaid cert file into assert folder with name %1s", "oaid.pem")));
        }
        Calendar instance = Calendar.getInstance();
        // Field 2 is Calendar.MONTH. If today is the 10th, time is the 10th of next month, and the
        // second add on the same instance pushes time2 three months out.
        instance.add(2, 1);
        Date time = instance.getTime();
        instance.add(2, 2);
        Date time2 = instance.getTime();
        Date parseExpiryDate = parseExpiryDate(readCertFromAssets);
        // Expiry within one month goes to ThrowableHandler, which rethrows on the main thread in
        // debug builds. Expiry within three months only queues a dialog, and later dates do
        // nothing.
        if (!parseExpiryDate.after(time)) {
            ThrowableHandler.handle(new RuntimeException("OAID certificate has less than one month to expire, please replace the certificate"));
        } else if (!parseExpiryDate.after(time2)) {
            MainHandler.getHandler().post(createExpiryTask());
        }
    }

    /**
     * A fresh runnable is built on each call, so a retry can post a new copy of itself.
     */
    static Runnable createExpiryTask() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 32651, new Class[0], Runnable.class);
        return proxy.isSupported ? (Runnable) proxy.result : new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32654, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // No activity to show the dialog on yet: retry later
                if (TopActivityHolder.getTopActivity() == null) {
                    // Each retry builds a new task and waits 3000 ms, so polling repeats every
                    // three seconds until an activity is present.
                    MainHandler.getHandler().postDelayed(OaidCertUtil.createExpiryTask(), 3000L);
                    return;
                }
                // The top activity is read again here; the dialog can be dismissed and has no
                // buttons.
                new AlertDialog.Builder(TopActivityHolder.getTopActivity()).setMessage("OAID certificate has less than three months to expire, please replace the certificate").setCancelable(true).show();
            }
        };
    }

    static String readCertFromAssets(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32652, new Class[]{Context.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Try-with-resources closes both the reader and the asset stream on the return path and on
        // the exception path.
        try (InputStream open = context.getAssets().open("oaid.pem");
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(open))) {
            StringBuilder sb = new StringBuilder();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    return sb.toString();
                }
                // Every line, the last included, gets a trailing newline, so a non-empty result
                // ends with one and an empty asset gives an empty string.
                sb.append(readLine);
                sb.append('\n');
            }
        } catch (IOException e) {
            // A missing or unreadable asset yields null, which callers must handle.
            e.printStackTrace();
            return null;
        }
    }

    static Date parseExpiryDate(String certStr) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{certStr}, null, changeQuickRedirect, true, 32653, new Class[]{String.class}, Date.class);
        if (proxy.isSupported) {
            return (Date) proxy.result;
        }
        try {
            // The string is decoded as UTF-8 bytes and one certificate is read from them; only its
            // notAfter date is kept.
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(certStr.getBytes("utf-8"));
            CertificateFactory instance = CertificateFactory.getInstance("X.509");
            return ((X509Certificate) instance.generateCertificate(byteArrayInputStream)).getNotAfter();
        } catch (Exception e) {
            // Any failure, including null input, is reported together with the full string and
            // turns into null.
            AppLog.reportException(new RuntimeException(e + certStr));
            e.printStackTrace();
            return null;
        }
    }
}
