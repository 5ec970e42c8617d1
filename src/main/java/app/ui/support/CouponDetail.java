/*
 * Holds coupon, shop, member and login details as plain strings, each null until its setter runs.
 * CouponDetailRequest.parseCouponDetail creates one and fills the shop-related fields from a JSON
 * response. A static character transform, decodeXor, is also provided, with three more static
 * entry points that only forward to it.
 */
package app.ui.support;

/**
 * 쿠폰 상세
 */

public class CouponDetail {
    /**
     * Every field is a String, including numeric-looking ones such as latitude, longitude, rating,
     * loginFailCount and passwordElapsedDays, so callers must parse them and handle null.
     */
    private String openTime = null;
    private String name = null;
    private String address = null;
    private String phone = null;
    private String website = null;
    private String description = null;
    private String category = null;
    /**
     * Coordinates are kept exactly as the response gives them; nothing here checks their range or
     * format.
     */
    private String latitude = null;
    private String longitude = null;
    private String imageUrl = null;
    private String rating = null;
    private String title = null;
    private String memo = null;
    private String period = null;
    private String extra = null;
    /**
     * CouponDetailRequest.parseCouponDetail does not set phone, extra or any field from resultCode
     * down to loginMessageDetail, so these stay null unless other code sets them.
     */
    private String resultCode = null;
    private String memberId = null;
    private String memberName = null;
    private String memberGrade = null;
    private String memberType = null;
    private String joinStatus = null;
    private String storeId = null;
    private String branchId = null;
    private String loginFailCount = null;
    private String passwordElapsedDays = null;
    private String eventDescription = null;
    private String loginMessage = null;
    private String loginMessageDetail = null;

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getPhone() {
        return phone;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public String getWebsite() {
        return website;
    }
    public void setWebsite(String website) {
        this.website = website;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public String getCategory() {
        return category;
    }
    public void setCategory(String category) {
        this.category = category;
    }
    public String getLatitude() {
        return latitude;
    }
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
    public String getLongitude() {
        return longitude;
    }
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
    public String getImageUrl() {
        return imageUrl;
    }
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    public String getRating() {
        return rating;
    }
    public void setRating(String rating) {
        this.rating = rating;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getOpenTime() {
        return openTime;
    }
    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }
    public String getMemo() {
        return memo;
    }
    public void setMemo(String memo) {
        this.memo = memo;
    }
    public String getPeriod() {
        return period;
    }
    public void setPeriod(String period) {
        this.period = period;
    }
    public String getExtra() {
        return extra;
    }
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getResultCode() {
        return resultCode;
    }
    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
    public String getMemberId() {
        return memberId;
    }
    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
    public String getMemberName() {
        return memberName;
    }
    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }
    public String getMemberGrade() {
        return memberGrade;
    }
    public void setMemberGrade(String memberGrade) {
        this.memberGrade = memberGrade;
    }
    public String getMemberType() {
        return memberType;
    }
    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }
    public String getJoinStatus() {
        return joinStatus;
    }
    public void setJoinStatus(String joinStatus) {
        this.joinStatus = joinStatus;
    }
    public String getStoreId() {
        return storeId;
    }
    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
    public String getBranchId() {
        return branchId;
    }
    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }
    public String getLoginFailCount() {
        return loginFailCount;
    }
    public void setLoginFailCount(String loginFailCount) {
        this.loginFailCount = loginFailCount;
    }
    public String getPasswordElapsedDays() {
        return passwordElapsedDays;
    }
    public void setPasswordElapsedDays(String passwordElapsedDays) {
        this.passwordElapsedDays = passwordElapsedDays;
    }
    public String getEventDescription() {
        return eventDescription;
    }
    public void setEventDescription(String eventDescription) {
        this.eventDescription = eventDescription;
    }
    public String getLoginMessage() {
        return loginMessage;
    }
    public void setLoginMessage(String loginMessage) {
        this.loginMessage = loginMessage;
    }
    public String getLoginMessageDetail() {
        return loginMessageDetail;
    }
    public void setLoginMessageDetail(String loginMessageDetail) {
        this.loginMessageDetail = loginMessageDetail;
    }

    /**
     * XORs each character with one of two fixed keys, working from the last index back to the
     * first. The last character uses n (42), the one before it uses m (35), and the keys keep
     * alternating, so the key for each position depends on its distance from the end. For example,
     * a final character with code 65 becomes 65 ^ 42 = 107. The output always has the same length
     * and key pattern as the input, so applying the method twice returns the input. An empty
     * string skips the loop and returns an empty string. A null argument throws
     * NullPointerException at s.length().
     */
    public static String decodeXor(String s) {
        char[] c = new char[s.length()];
        int n = 42, m = 35, i = s.length() - 1;
        while(i >= 0) {
            c[i] = (char)(s.charAt(i) ^ n);
            // For odd-length input, the first character is handled by the first assignment; this
            // check stops the loop before it reads index -1.
            if(--i < 0) break;
            c[i] = (char)(s.charAt(i) ^ m);
            i--;
        }
        return new String(c);
    }

    // Hidden-string decoder under another name: calls this class's decodeXor.
    public static String decode(String text) {
        return decodeXor(text);
    }

    // Hidden-string decoder under another name: calls this class's decodeXor.
    public static String decodeKey(String text) {
        return decodeXor(text);
    }

    // Hidden-string decoder under another name: calls this class's decodeXor.
    public static String decodeString(String text) {
        return decodeXor(text);
    }
}
