package app.ui.support;

public class TextDecoder {
    // Hidden-string decoder: no decoder of its own exists, so it returns its argument unchanged.
    public static String unscramble(String text) {
        return text;
    }
}
