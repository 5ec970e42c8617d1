/*
 * Mutable model for one settings row, also holding a two-key XOR string decoder.
 */
package app.ui.support;

import android.graphics.Color;
import android.text.SpannableStringBuilder;

import com.quarenex.topsclub.BaseActivity;

public class SettingItem {

    /**
     * Starts null while the other strings start empty, so buildStyledLabel needs setLabel called
     * first.
     */
    private String label = null;

    private String subtitle = "";

    private String value = "";

    private String hint = "";

    private boolean checked = false;

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String str) {
        this.label = str;
    }

    public String getHint() {
        return this.hint;
    }

    public void setHint(String str) {
        this.hint = str;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setSubtitle(String str) {
        this.subtitle = str;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String str) {
        this.value = str;
    }

    public void setChecked(boolean z) {
        this.checked = z;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public String getAppVersion() {
        return BaseActivity.getVersionName();
    }

    /**
     * Appends the formatted app version to the label and colours from the first index of a marker
     * string to the end; new StringBuilder(null) throws, and if the marker is missing indexOf
     * gives -1.
     */
    public SpannableStringBuilder buildStyledLabel() {
        String sb = new StringBuilder(getLabel()).append(String.format(AppLog.decodeString(""), getAppVersion())).toString();
        return AppUtils.applyColorSpan(sb, sb.indexOf(AuthResultInfo.decodeString("")), sb.length(), Color.parseColor(AppLog.decodeString("")));
    }

    /**
     * Decodes from the end backwards in pairs: the last character is XORed with 'W', the one
     * before with 'i', and so on; for length 3, indexes 2 and 0 use 'W' and index 1 uses 'i'.
     */
    public static String xorDecode(String s) {
        int length = s.length();
        char[] cArr = new char[length];
        int i = length - 1;
        while (i >= 0) {
            cArr[i] = (char) (s.charAt(i) ^ 'W');
            // Stops an odd-length string from reading index -1.
            if (i - 1 < 0) {
                break;
            }
            cArr[i - 1] = (char) (s.charAt(i - 1) ^ 'i');
            i -= 2;
        }
        return new String(cArr);
    }

    // Hidden-string decoder under another name: calls this class's xorDecode.
    public static String decode(String text) {
        return xorDecode(text);
    }
}
