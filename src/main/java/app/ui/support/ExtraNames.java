package app.ui.support;

/**
 * Result of a ServerResponseMessage request (code, message, data), and hidden-string decoder names.
 */
public class ExtraNames {
    private String resultCode = null;
    private String resultMessage = null;
    private String resultData = null;

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public void setResultData(String resultData) {
        this.resultData = resultData;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public String getResultData() {
        return resultData;
    }

    // Hidden-string decoder: no decoder of its own exists, so it returns its argument unchanged.
    public static String decodeString(String text) {
        return text;
    }

    // Hidden-string decoder: no decoder of its own exists, so it returns its argument unchanged.
    public static String extraName(String text) {
        return text;
    }

    // Hidden-string decoder: no decoder of its own exists, so it returns its argument unchanged.
    public static String decodeName(String text) {
        return text;
    }

    // Hidden-string decoder: no decoder of its own exists, so it returns its argument unchanged.
    public static String decode(String text) {
        return text;
    }

    // Hidden-string decoder: no decoder of its own exists, so it returns its argument unchanged.
    public static String getKey(String text) {
        return text;
    }
}
