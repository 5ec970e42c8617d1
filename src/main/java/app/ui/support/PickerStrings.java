package app.ui.support;

public class PickerStrings {
    // Hidden-string decoder: no decoder of its own exists, so it returns its argument unchanged.
    public static String decodeString(String text) {
        return text;
    }
}
