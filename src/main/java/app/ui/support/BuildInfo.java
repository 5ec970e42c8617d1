/*
 * Fixed build metadata for a release build (debug flag, build type, package name, version name and
 * code), plus a string restorer exposed under two names.
 */
package app.ui.support;

public final class BuildInfo {
    /**
     * XORs from the end in pairs, the last character with 1 and the one before it with 8, so
     * output length equals input length.
     */
    public static String unscramble(String s){int l=s.length();char[]c=new char[l];for(int i=l-1;i>=0;i-=2){c[i]=(char)(s.charAt(i)^1);if(i-1>=0)c[i-1]=(char)(s.charAt(i-1)^8);}return new String(c);}

    public static final String EMPTY_TEXT = "";

    public static final boolean DEBUG_MODE = false;
    public static final String BUILD_TYPE = "release";
    public static final String PACKAGE_NAME = "com.quarenex.topsclub";
    public static final String VERSION_NAME = "3.1.2";
    public static final int VERSION_CODE = 0x0c30;

    // Hidden-string decoder under another name: calls this class's unscramble.
    public static String xorDecode(String text) {
        return unscramble(text);
    }
}
