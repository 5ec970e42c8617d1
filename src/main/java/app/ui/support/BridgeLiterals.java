package app.ui.support;

/** WebViewJavascriptBridge URL 해석 */
public class BridgeLiterals {
    private static final String SPLIT_MARK = "/";

    // Hidden-string decoder: no decoder of its own exists, so it returns its argument unchanged.
    public static String decodeLiteral(String text) {
        return text;
    }

    // Hidden-string decoder: no decoder of its own exists, so it returns its argument unchanged.
    public static String decode(String text) {
        return text;
    }

    // Hidden-string decoder: no decoder of its own exists, so it returns its argument unchanged.
    public static String decodeText(String text) {
        return text;
    }

    /** 응답 URL(응답 접두어 + 콜백 ID + "/" + 데이터)의 콜백 ID */
    public static String extractCallbackId(String url) {
        String body = url.replace(decodeLiteral(""), "");
        int split = body.indexOf(SPLIT_MARK);
        return split < 0 ? body : body.substring(0, split);
    }

    /** 응답 URL(응답 접두어 + 콜백 ID + "/" + 데이터)의 데이터 */
    public static String extractResponseData(String url) {
        String body = url.replace(decodeLiteral(""), "");
        int split = body.indexOf(SPLIT_MARK);
        return split < 0 ? null : body.substring(split + 1);
    }

    /** "javascript:WebViewJavascriptBridge.함수명();" 의 함수명: 그 응답의 콜백 ID */
    public static String extractKey(String jsUrl) {
        return jsUrl.replaceAll("^.*\\.|\\(.*$", "");
    }
}
