package app.ui.support;

public class EncodedText {
    public String value;

    // Reverses the alternating XOR encoding of embedded strings, starting from the last character
    public static String decodeText(String encodedText) {
        int len = encodedText.length();
        char[] chars = new char[len];
        int i = len - 1;

        boolean xorFlag = true;

        while (i >= 0) {
            chars[i] = (char)(encodedText.charAt(i) ^ (xorFlag ? 0x32 : 0x5b));
            xorFlag = !xorFlag;

            --i;
        }

        return new String(chars);
    }
}
