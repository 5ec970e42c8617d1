package app.ui.support;

import java.util.List;

public class SessionHolder {

    private List cookies;

    private static SessionHolder instance;

    private SessionHolder(){}

    public static SessionHolder getInstance() {
        if (instance == null) {
            instance = new SessionHolder();
        }

        return instance;
    }


    public void setCookies(List value) {
        cookies = value;
    }

    public List getCookies() {
        return cookies;
    }

    // Reverses the alternating XOR encoding of embedded strings, starting from the last character
    public static String decodeText(String encodedText) {
        int len = encodedText.length();
        char[] chars = new char[len];
        int i = len - 1;
        boolean xorFlag = true;

        while (i >= 0) {
            chars[i] = (char)(encodedText.charAt(i) ^ (xorFlag ? 0x56 : 0x69));
            xorFlag = !xorFlag;

            --i;
        }

        return new String(chars);
    }

    // Hidden-string decoder under another name: calls this class's decodeText.
    public static String decode(String text) {
        return decodeText(text);
    }
}
