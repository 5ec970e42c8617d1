/*
 * A plain mutable holder of six strings, each null until its setter runs, plus a static routine
 * that reverses a character-level XOR encoding, and a toString that joins the six fields with
 * separator text from decodeString calls on AppLog and CouponDetailShopVO.
 */
package app.ui.support;

import com.quarenex.topsclub.framework.network.vo.CouponDetailShopVO;

public class VersionInfo
{
    private String updateFlag;
    private String finishMessage;
    private String updateMessage;
    private String finishFlag;
    private String phone;
    private String website;

    /**
     * Nulling each field matches Java's default, so every getter returns null until the matching
     * setter runs.
     */
    public VersionInfo() {
        this.finishFlag = null;
        this.updateFlag = null;
        this.phone = null;
        this.website = null;
        this.finishMessage = null;
        this.updateMessage = null;
    }

    // Decodes a string by XOR-ing its characters with 'o' and 'n' in turn, from the end.
    public static String decode(final String part1) {
        // The output always has the input's length; an empty input skips the loop and yields an
        // empty string.
        final int length = part1.length();
        final char[] value = new char[length];
        int n = length - 1;
        while (n >= 0) {
            // The key depends on distance from the end: for a three-character input, indices 2 and
            // 0 are XOR-ed with 'o' and index 1 with 'n'.
            value[n] = (char)(part1.charAt(n) ^ 'o');
            final int next = n - 1;
            // An odd-length input ends on an 'o' step at index 0, and this break keeps index -1
            // from being read.
            if (next < 0) {
                break;
            }
            value[next] = (char)(part1.charAt(next) ^ 'n');
            n = next - 1;
        }
        return new String(value);
    }

    public String getUpdateFlag() {
        return this.updateFlag;
    }

    public String getFinishMessage() {
        return this.finishMessage;
    }

    public String getUpdateMessage() {
        return this.updateMessage;
    }

    public String getFinishFlag() {
        return this.finishFlag;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getWebsite() {
        return this.website;
    }

    public void setUpdateFlag(final String updateFlag) {
        this.updateFlag = updateFlag;
    }

    public void setFinishMessage(final String finishMessage) {
        this.finishMessage = finishMessage;
    }

    public void setUpdateMessage(final String updateMessage) {
        this.updateMessage = updateMessage;
    }

    public void setFinishFlag(final String finishFlag) {
        this.finishFlag = finishFlag;
    }

    public void setPhone(final String phone) {
        this.phone = phone;
    }

    public void setWebsite(final String website) {
        this.website = website;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(String.valueOf(AppLog.decodeString("")));
        // Fields appear in the order finishFlag, updateFlag, phone, website, finishMessage,
        // updateMessage; a null field prints as "null".
        sb.append(this.finishFlag).append(CouponDetailShopVO.decodeString("")).append(this.updateFlag).append(AppLog.decodeString("")).append(this.phone).append(CouponDetailShopVO.decodeString("")).append(this.website).append(AppLog.decodeString("")).append(this.finishMessage).append(CouponDetailShopVO.decodeString("")).append(this.updateMessage).append(AppLog.decodeString(""));
        return sb.toString();
    }
}
