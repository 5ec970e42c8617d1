/*
 * Shared constants for the UI support code: empty text, a session code, flag and mode values, a
 * delay, request codes, a retry count and a card code string.
 */
package app.ui.support;

public class AppConstants {
    public static final String EMPTY_SUFFIX = "";

    /**
     * Walks back from the last index two at a time, XORing the character at i with 23 and the one
     * before it with 108; the output keeps the input length.
     */
    public static String unscramble(String s){int l=s.length();char[]c=new char[l];for(int i=l-1;i>=0;i-=2){c[i]=(char)(s.charAt(i)^23);if(i-1>=0)c[i-1]=(char)(s.charAt(i-1)^108);}return new String(c);}

    public static final String EMPTY_TEXT = EMPTY_SUFFIX;

    public static final int SESSION_CODE = 0x2231;

    public static final int VALUE_NONE = 0x00;
    public static final int FLAG_ENABLED = 0x01;
    public static final int MODE_SERVER = 0x02;

    public static final int DELAY_MILLIS = 300;

    public static final int REQUEST_CODE_LOGIN = 0x7D3;
    public static final int REQUEST_CODE_MAIN = 0x7D0;
    public static final int REQUEST_CODE_SETTINGS = 0x7D1;

    public static final int RETRY_COUNT = 0x05;

    public static final String SHCARD_CODE = "SHCARD_01";
}
