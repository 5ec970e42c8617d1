/*
 * Holds one card entry as sixteen string fields that fromJson fills from a JSON object, with a
 * getter for each and a toString that joins them with labels. Each JSON key is produced at call
 * time by one of two helpers, ExtraNames.extraName for odd-numbered fields and
 * ApiRequest.decryptText for even-numbered ones. Fields are public, so callers can also set them
 * directly after parsing. The class also carries a standalone two-key XOR string decoder with a
 * second entry point.
 */
package app.ui.support;

import org.json.JSONException;
import org.json.JSONObject;

public class CardRecord {

    public String value10;
    public String value12;
    public String value6;
    public String value9;
    public String value5;
    public String value11;
    public String value13;
    public String value1;
    public String value14;
    public String value4;
    public String value3;
    public String value15;
    /**
     * Explicitly null, which is the same default every other field has until fromJson assigns it.
     */
    public String value16 = null;
    public String value8;
    public String value7;
    public String value2;

    /**
     * A null object gives null rather than an empty record. Any absent key makes getString throw
     * JSONException, so a caller gets no partial record and must handle the exception.
     */
    public static CardRecord fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }
        CardRecord record = new CardRecord();
        // Reads run in field order from value1 to value16, alternating the two key helpers.
        record.value1 = jsonObject.getString(ExtraNames.extraName(""));
        record.value2 = jsonObject.getString(ApiRequest.decryptText(""));
        record.value3 = jsonObject.getString(ExtraNames.extraName(""));
        record.value4 = jsonObject.getString(ApiRequest.decryptText(""));
        record.value5 = jsonObject.getString(ExtraNames.extraName(""));
        record.value6 = jsonObject.getString(ApiRequest.decryptText(""));
        record.value7 = jsonObject.getString(ExtraNames.extraName(""));
        record.value8 = jsonObject.getString(ApiRequest.decryptText(""));
        record.value9 = jsonObject.getString(ExtraNames.extraName(""));
        record.value10 = jsonObject.getString(ApiRequest.decryptText(""));
        record.value11 = jsonObject.getString(ExtraNames.extraName(""));
        record.value12 = jsonObject.getString(ApiRequest.decryptText(""));
        record.value13 = jsonObject.getString(ExtraNames.extraName(""));
        record.value14 = jsonObject.getString(ApiRequest.decryptText(""));
        record.value15 = jsonObject.getString(ExtraNames.extraName(""));
        record.value16 = jsonObject.getString(ApiRequest.decryptText(""));
        return record;
    }

    /**
     * The getters return the current field value, so they reflect any direct assignment made after
     * fromJson.
     */
    public String getValue1() {
        return this.value1;
    }

    public String getValue2() {
        return this.value2;
    }

    public String getValue3() {
        return this.value3;
    }

    public String getValue4() {
        return this.value4;
    }

    public String getValue5() {
        return this.value5;
    }

    public String getValue6() {
        return this.value6;
    }

    public String getValue7() {
        return this.value7;
    }

    public String getValue8() {
        return this.value8;
    }

    public String getValue9() {
        return this.value9;
    }

    public String getValue10() {
        return this.value10;
    }

    public String getValue11() {
        return this.value11;
    }

    public String getValue12() {
        return this.value12;
    }

    public String getValue13() {
        return this.value13;
    }

    public String getValue14() {
        return this.value14;
    }

    public String getValue15() {
        return this.value15;
    }

    public String getValue16() {
        return this.value16;
    }

    @Override
    public String toString() {
        // Inserting at index 0 of an empty builder acts like an append. Each field follows its own
        // label from the alternating helpers, and a null field is written as the text "null".
        return new StringBuilder().insert(0, ApiRequest.decryptText(""))
                .append(this.value1).append(ExtraNames.extraName(""))
                .append(this.value2).append(ApiRequest.decryptText(""))
                .append(this.value3).append(ExtraNames.extraName(""))
                .append(this.value4).append(ApiRequest.decryptText(""))
                .append(this.value5).append(ExtraNames.extraName(""))
                .append(this.value6).append(ApiRequest.decryptText(""))
                .append(this.value7).append(ExtraNames.extraName(""))
                .append(this.value8).append(ApiRequest.decryptText(""))
                .append(this.value9).append(ExtraNames.extraName(""))
                .append(this.value10).append(ApiRequest.decryptText(""))
                .append(this.value11).append(ExtraNames.extraName(""))
                .append(this.value12).append(ApiRequest.decryptText(""))
                .append(this.value13).append(ExtraNames.extraName(""))
                .append(this.value14).append(ApiRequest.decryptText(""))
                .append(this.value15).append(ExtraNames.extraName(""))
                .append(this.value16).append(ApiRequest.decryptText("")).toString();
    }

    // Walks the string from the end, XOR-ing characters alternately with 0x0A and 0x79.
    public static String decodeXor(String encrypted) {
        // A null argument fails here with NullPointerException. The output array has the same
        // length as the input, so each position is decoded exactly once.
        int length = encrypted.length();
        char[] decoded = new char[length];
        int i = length - 1;
        // Each pass decodes a pair, index i with '\n' and then i-1 with 'y', and steps back two.
        // For example, a length of 4 gives index 3 '\n', 2 'y', 1 '\n' and 0 'y'.
        while (i >= 0) {
            char current = encrypted.charAt(i);
            int j = i - 1;
            decoded[i] = (char) (current ^ '\n');
            // With an odd length the last pass has no partner for index 0, so the loop stops here.
            // For example, a length of 3 gives 2 '\n', 1 'y' and 0 '\n'.
            if (j < 0) {
                break;
            }
            i = j - 1;
            decoded[j] = (char) (encrypted.charAt(j) ^ 'y');
        }
        return new String(decoded);
    }

    // Hidden-string decoder under another name: calls this class's decodeXor.
    public static String decode(String text) {
        return decodeXor(text);
    }
}
