/*
 * Static helpers shared across screens: exiting the app, applying one cached font through a view
 * tree, building spans, storing per-app values on the Application object, deriving a device hash,
 * checking strings, formatting dates, times and phone numbers, and probing processes, the shell
 * and the debugger. Most literal values come from decodeString calls on StringDecoder or
 * UserSession, so their content is set there. The pending text, session token and member id live
 * on the Applicationlmpl instance, so each accessor needs an Activity whose application is that
 * class. The mode field is one process-wide static value read and written through setMode and
 * getMode.
 */
package app.ui.support;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quarenex.topsclub.Applicationlmpl;
import com.quarenex.topsclub.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class AppUtils {
    /**
     * Created on the first applyFont call and reused for every later call, so the font asset is
     * read once while the class stays loaded.
     */
    private static Typeface cachedTypeface;
    /**
     * Named values for mode; setMode stores any int and nothing checks it against these.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_DONE = 2;
    public static int mode = 0;


    /**
     * Navigator.openAuthTypeQuit runs first. The activity is then finished and the process ends
     * with System.exit(0), but if the activity is already finishing, neither step runs and the
     * process stays alive.
     */
    public static void exitApp(Activity activity) {
        Navigator.openAuthTypeQuit(activity);
        if (!activity.isFinishing()) {
            activity.finish();
            System.exit(0);
        }
    }

    /**
     * The context is cast to Activity for exitApp, so any other Context type throws
     * ClassCastException. The antivirus is stopped before exit only when isV3Running reports it
     * running.
     */
    public static void logoutAndExit(Context context) {
        if (AntivirusManager.getInstance(context).isV3Running("")) {
            AntivirusManager.getInstance(context).stopV3();
        }
        exitApp((Activity) context);
    }

    public static void applyFont(Context context, View root) {
        if (cachedTypeface == null) {
            cachedTypeface = Typeface.createFromAsset(context.getAssets(), StringDecoder.decodeString(""));
        }
        applyTypefaceRecursive(cachedTypeface, root);
    }

    /**
     * Walks the tree depth-first. A ViewGroup gets no typeface itself; only its descendants do.
     * Leaf views that are not text views are left unchanged.
     */
    private static void applyTypefaceRecursive(Typeface typeface, View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                applyTypefaceRecursive(typeface, viewGroup.getChildAt(i));
            }
        } else if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof EditText) {
            ((EditText) view).setTypeface(typeface);
        } else if (view instanceof Button) {
            ((Button) view).setTypeface(typeface);
        }
    }

    /**
     * Wraps str in a LeadingIconSpan built from 1 and the bullet_exmark drawable. The span is
     * anchored at index 0 with exclusive-exclusive flags, so text inserted at its edges is not
     * covered.
     */
    public static SpannableStringBuilder bulletText(Context context, String str) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        spannableStringBuilder.setSpan(new LeadingIconSpan(1, context.getResources().getDrawable(R.drawable.bullet_exmark)), 0, str.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    public static void saveAppString(Activity activity, String pendingText) {
        ((Applicationlmpl) activity.getApplication()).setPendingText(pendingText);
    }

    /**
     * Returns the stored pending text after hmacString, not the raw value that saveAppString
     * stored.
     */
    public static String getAppString(Activity activity) {
        return hmacString(((Applicationlmpl) activity.getApplication()).getPendingText());
    }

    /**
     * The session token and member id are stored unchanged on Applicationlmpl. They last as long
     * as the application process and are shared by every Activity.
     */
    public static void saveSessionToken(Activity activity, String sessionToken) {
        ((Applicationlmpl) activity.getApplication()).setSessionToken(sessionToken);
    }

    public static String getSessionToken(Activity activity) {
        return ((Applicationlmpl) activity.getApplication()).getSessionToken();
    }

    public static void saveMemberId(Activity activity, String memberId) {
        ((Applicationlmpl) activity.getApplication()).setMemberId(memberId);
    }

    public static String getMemberId(Activity activity) {
        return ((Applicationlmpl) activity.getApplication()).getMemberId();
    }

    /**
     * Delegates to CryptoUtil.hmacWithSignature; the key and algorithm are chosen there.
     */
    public static String hmacString(String text) {
        return CryptoUtil.hmacWithSignature(text);
    }

    // Reads a raw resource line by line; read errors yield what was read so far.
    public static StringBuilder readRawResource(Context context, int i) {
        // readLine drops line terminators, so a decoded separator is appended after every line,
        // including the last.
        InputStream openRawResource = context.getResources().openRawResource(i);
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            // The charset name is decoded. An unsupported name throws inside the try, is caught
            // below and yields an empty builder.
            bufferedReader = new BufferedReader(new InputStreamReader(openRawResource, StringDecoder.decodeString("")));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                stringBuilder.append(new StringBuilder().insert(0, readLine).append(UserSession.decodeString("")).toString());
            }
            // Close on the normal path. A failed close is ignored because the content is already
            // complete.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
        } catch (Exception e) {
            // On a read error the stack trace is printed and the partial content is returned
            // instead of being thrown.
            e.printStackTrace();
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
        } catch (Throwable t) {
            // Throwables that are not Exceptions still close the reader and then propagate to the
            // caller.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
            throw t;
        }
        return stringBuilder;
    }

    // Builds a hex digest from the device id and the secure settings value.
    public static String computeDeviceHash(Context context) {
        // Collects a labelled trace of each input for the logDebug call at the end. It does not
        // feed the hash.
        StringBuilder stringBuilder = new StringBuilder().append(UserSession.decodeString(""));
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decodeString(""));
        String subscriberId;
        // From API level 29, getDeviceId is not called and a fixed decoded string takes its place.
        // On those devices the id part is identical everywhere, so only the settings value varies.
        if (Build.VERSION.SDK_INT >= 29) {
            subscriberId = UserSession.decodeString("");
            Log.d(StringDecoder.decodeString(""), new StringBuilder().insert(0, UserSession.decodeString("")).append(subscriberId).toString());
        } else {
            subscriberId = telephonyManager.getDeviceId();
            Log.d(StringDecoder.decodeString(""), new StringBuilder().insert(0, UserSession.decodeString("")).append(subscriberId).toString());
        }
        // Appending a String through StringBuilder turns a null id into the text "null", so a null
        // device id still hashes.
        String idText = new StringBuilder().insert(0, "").append(subscriberId).toString();
        stringBuilder.append(new StringBuilder().insert(0, StringDecoder.decodeString("")).append(subscriberId).append(UserSession.decodeString("")).toString());

        // A null settings value is likewise concatenated as "null".
        String string = Settings.Secure.getString(context.getContentResolver(), StringDecoder.decodeString(""));
        // The id text followed by the settings value; this concatenation is what gets hashed.
        String result = new StringBuilder().insert(0, idText).append(string).toString();
        stringBuilder.append(new StringBuilder().insert(0, UserSession.decodeString("")).append(string).append(StringDecoder.decodeString("")).toString());
        Log.d(UserSession.decodeString(""), new StringBuilder().insert(0, StringDecoder.decodeString("")).append(result).toString());
        String hex = new String();
        try {
            // The algorithm name is decoded. If it is unavailable, the stack trace is printed and
            // result stays the unhashed concatenation, which is then logged and returned.
            MessageDigest messageDigest = MessageDigest.getInstance(UserSession.decodeString(""));
            messageDigest.update(result.getBytes(), 0, result.length());
            byte[] digest = messageDigest.digest();
            int i = 0;
            while (i < digest.length) {
                // Masking with 255 maps the signed byte into 0..255, e.g. byte -1 becomes 255 and
                // prints as ff.
                int value = digest[i] & 255;
                if (value <= 15) {
                    hex = new StringBuilder().insert(0, hex).append("").toString();
                }
                hex = new StringBuilder().insert(0, hex).append(Integer.toHexString(value)).toString();
                i++;
            }
            result = hex.toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        stringBuilder.append(new StringBuilder().insert(0, StringDecoder.decodeString("")).append(result).toString());
        logDebug(new StringBuilder().insert(0, UserSession.decodeString("")).append(stringBuilder.toString()).toString());
        Log.d(StringDecoder.decodeString(""), new StringBuilder().insert(0, UserSession.decodeString("")).append(result).toString());
        return result;
    }

    /**
     * Slides a window of str's length over each decoded marker string and returns true on the
     * first equal window. If str is longer than a marker, that marker's loop does not run. An
     * empty str matches at index 0.
     */
    public static boolean containsMarker(String str) {
        String markers = StringDecoder.decodeString("");
        String moreMarkers = UserSession.decodeString("");
        for (int i = 0; i < markers.length() - str.length() + 1; i++) {
            if (str.equals(markers.substring(i, str.length() + i))) {
                return true;
            }
        }
        for (int i = 0; i < moreMarkers.length() - str.length() + 1; i++) {
            if (str.equals(moreMarkers.substring(i, str.length() + i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when every character equals the first, e.g. "aaa" gives true, while "aab" gives false
     * at i = 2. A single character gives true. Comparison is by one-char substrings, so each
     * UTF-16 unit is checked on its own.
     */
    public static boolean isRepeatedChar(String str) {
        String substring = str.substring(0, 1);
        int i = 1;
        while (i < str.length()) {
            if (!substring.equals(str.substring(i, i + 1))) {
                return false;
            }
            i++;
        }
        return true;
    }


    /**
     * Parses with the decoded input pattern and reformats with the output pattern. Null, blank or
     * unparsable input returns null. Formatters are created per call because SimpleDateFormat is
     * not thread-safe.
     */
    public static String formatDate(String str) {
        SimpleDateFormat inputFormat = new SimpleDateFormat(StringDecoder.decodeString(""));
        SimpleDateFormat outputFormat = new SimpleDateFormat(UserSession.decodeString(""));
        if (str != null) {
            try {
                if (str.trim().length() > 0) {
                    return outputFormat.format(inputFormat.parse(str));
                }
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Null or blank input returns an empty string rather than null.
     */
    public static String formatPhoneNumber(String str) {
        if (str != null && str.trim().length() > 0) {
            return PhoneNumberUtils.formatNumber(str);
        }
        return "";
    }

    /**
     * The text is copied into a new builder. start and end must lie within it with start not after
     * end, or setSpan throws.
     */
    public static SpannableStringBuilder applyColorSpan(CharSequence text, int start, int end, int color) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    public static String getCurrentDate() {
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH is zero-based, hence
        // + 1, so January is formatted as 1.
        Calendar instance = Calendar.getInstance();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(String.format(UserSession.decodeString(""), Integer.valueOf(instance.get(1)), Integer.valueOf(instance.get(2) + 1), Integer.valueOf(instance.get(5))));
        if (stringBuilder.length() <= 0 || stringBuilder == null) {
            return null;
        }
        return stringBuilder.toString();
    }

    public static String getCurrentTime() {
        // Calendar fields 11, 12 and 13 are HOUR_OF_DAY (0 to 23), MINUTE and SECOND, filled into
        // the decoded format pattern.
        Calendar instance = Calendar.getInstance();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(String.format(StringDecoder.decodeString(""), Integer.valueOf(instance.get(11)), Integer.valueOf(instance.get(12)), Integer.valueOf(instance.get(13))));
        if (stringBuilder.length() <= 0 || stringBuilder == null) {
            return null;
        }
        return stringBuilder.toString();
    }

    /**
     * Replaces each occurrence of a decoded token with the value of a decoded system property,
     * scanning left to right and resuming after each match; text after the last match is appended
     * as is.
     */
    public static String expandProperties(String str) {
        String emptyIfNull = emptyIfNull(str);
        StringBuffer stringBuffer = new StringBuffer();
        int index = -1;
        do {
            index = emptyIfNull.indexOf(UserSession.decodeString(""));
            if (index != -1) {
                stringBuffer.append(emptyIfNull.substring(0, index));
                // StringBuffer appends a null property value as the text "null".
                stringBuffer.append(System.getProperty(StringDecoder.decodeString("")));
                // Skips exactly two characters past the match, so the token is taken to be two
                // characters long.
                emptyIfNull = emptyIfNull.substring(index + 2, emptyIfNull.length());
            } else {
                stringBuffer.append(emptyIfNull);
            }
        } while (index != -1);
        return stringBuffer.toString();
    }

    /**
     * Maps null and one decoded sentinel string to the empty string; any other input is returned
     * unchanged.
     */
    public static String emptyIfNull(String str) {
        if (str == null) {
            return "";
        }
        return StringDecoder.decodeString("").equals(str) ? "" : str;
    }

    /**
     * Looks for a running process whose name equals str with importance 100, which is
     * RunningAppProcessInfo.IMPORTANCE_FOREGROUND. The service name is decoded, so the cast relies
     * on it naming the activity service.
     */
    public static boolean isAppForeground(Context context, String str) {
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService(UserSession.decodeString(""))).getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
            if (runningAppProcessInfo.processName.equals(str) && runningAppProcessInfo.importance == 100) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts an intent built from a decoded action, a decoded category and a URI made of a decoded
     * prefix plus str. If no activity matches, startActivity throws ActivityNotFoundException.
     */
    public static void openUri(Context context, String str) {
        Intent intent = new Intent(UserSession.decodeString(""));
        intent.addCategory(StringDecoder.decodeString(""));
        intent.setData(Uri.parse(new StringBuilder().insert(0, UserSession.decodeString("")).append(str).toString()));
        context.startActivity(intent);
    }

    public static void setMode(int state) {
        mode = state;
    }

    public static int getMode() {
        return mode;
    }

    public static void logDebug(String str) {
        Log.d(StringDecoder.decodeString(""), str);
    }

    /**
     * Runs a decoded command prefix plus str through Runtime.exec, waits for it, and reports true
     * only for exit code 0. An exec failure returns false. Runtime.exec(String) splits on
     * whitespace without a shell, so str becomes separate arguments and is not interpreted.
     */
    public static boolean runShellCommand(String str) {
        Process process;
        Runtime runtime = Runtime.getRuntime();
        String command = new StringBuilder().insert(0, StringDecoder.decodeString("")).append(str).toString();
        try {
            process = runtime.exec(command);
        } catch (IOException e) {
            Log.d(UserSession.decodeString(""), e.getMessage());
            process = null;
        }
        if (process == null) {
            return false;
        }
        try {
            process.waitFor();
        } catch (InterruptedException e) {
            Log.d(StringDecoder.decodeString(""), e.getMessage());
        }
        if (process.exitValue() == 0) {
            logDebug(new StringBuilder().insert(0, UserSession.decodeString("")).append(str).append(StringDecoder.decodeString("")).toString());
            return true;
        }
        logDebug(new StringBuilder().insert(0, UserSession.decodeString("")).append(str).append(StringDecoder.decodeString("")).toString());
        return false;
    }

    public static boolean isDebuggable(Context context) {
        // Flag 2 is ApplicationInfo.FLAG_DEBUGGABLE, which is set when the manifest marks the app
        // debuggable.
        return (context.getApplicationContext().getApplicationInfo().flags & 2) != 0;
    }

    public static boolean isDebuggerAttached() {
        return Debug.isDebuggerConnected();
    }
}
