package app.ui.support;

public class StringDecoder {
    // Hidden-string decoder: no decoder of its own exists, so it returns its argument unchanged.
    public static String decodeString(String text) {
        return text;
    }

    // Hidden-string decoder: no decoder of its own exists, so it returns its argument unchanged.
    public static String decodeText(String text) {
        return text;
    }

    // Hidden-string decoder: no decoder of its own exists, so it returns its argument unchanged.
    public static String decode(String text) {
        return text;
    }
}
