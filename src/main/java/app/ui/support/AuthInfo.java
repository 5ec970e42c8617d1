/*
 * Holds the five coupon strings (name, code, start date, end date and description) that
 * AuthInfoRequest.parseAuthInfo copies from a successful response. A static helper supplies the
 * parameter and JSON key names that AuthInfoRequest uses.
 */
package app.ui.support;

/**
 * Member-check result of AuthInfoRequest, and a hidden-string decoder.
 */
public class AuthInfo {
    /**
     * Every field starts null and stays null until parseAuthInfo sets it. The dates are kept as
     * the server's strings and are not parsed here, so a caller that wants date values must parse
     * and validate them itself.
     */
    private String couponName = null;
    private String couponCode = null;
    private String couponStartDate = null;
    private String couponEndDate = null;
    private String couponDescription = null;

    public String getCouponName() {
        return couponName;
    }
    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }
    public String getCouponCode() {
        return couponCode;
    }
    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }
    public String getCouponStartDate() {
        return couponStartDate;
    }
    public void setCouponStartDate(String couponStartDate) {
        this.couponStartDate = couponStartDate;
    }
    public String getCouponEndDate() {
        return couponEndDate;
    }
    public void setCouponEndDate(String couponEndDate) {
        this.couponEndDate = couponEndDate;
    }
    public String getCouponDescription() {
        return couponDescription;
    }
    public void setCouponDescription(String couponDescription) {
        this.couponDescription = couponDescription;
    }

    // Hidden-string decoder: no decoder of its own exists, so it returns its argument unchanged.
    public static String decodeString(String text) {
        return text;
    }
}
