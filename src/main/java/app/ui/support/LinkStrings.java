package app.ui.support;

public class LinkStrings {
    // Hidden-string decoder: no decoder of its own exists, so it returns its argument unchanged.
    public static String decodeString(String text) {
        return text;
    }
}
