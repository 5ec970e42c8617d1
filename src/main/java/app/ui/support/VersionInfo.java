package app.ui.support;

import com.quarenex.topsclub.framework.network.vo.CouponDetailShopVO;

public class VersionInfo
{
    private String address;
    private String category;
    private String imageUrl;
    private String name;
    private String phone;
    private String website;

    public VersionInfo() {
        this.name = null;
        this.address = null;
        this.phone = null;
        this.website = null;
        this.category = null;
        this.imageUrl = null;
    }

    // Decodes a string by XOR-ing its characters with 'o' and 'n' in turn, from the end.
    public static String decode(final String part1) {
        final int length = part1.length();
        final char[] value = new char[length];
        int n = length - 1;
        while (n >= 0) {
            value[n] = (char)(part1.charAt(n) ^ 'o');
            final int next = n - 1;
            if (next < 0) {
                break;
            }
            value[next] = (char)(part1.charAt(next) ^ 'n');
            n = next - 1;
        }
        return new String(value);
    }

    public String getAddress() {
        return this.address;
    }

    public String getCategory() {
        return this.category;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getName() {
        return this.name;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getWebsite() {
        return this.website;
    }

    public void setAddress(final String address) {
        this.address = address;
    }

    public void setCategory(final String category) {
        this.category = category;
    }

    public void setImageUrl(final String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(final String name) {
        this.name = name;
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
        sb.append(this.name).append(CouponDetailShopVO.decodeString("")).append(this.address).append(AppLog.decodeString("")).append(this.phone).append(CouponDetailShopVO.decodeString("")).append(this.website).append(AppLog.decodeString("")).append(this.category).append(CouponDetailShopVO.decodeString("")).append(this.imageUrl).append(AppLog.decodeString(""));
        return sb.toString();
    }
}
