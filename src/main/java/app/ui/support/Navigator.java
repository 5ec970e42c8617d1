/*
 * Static helpers that build an Intent for one of the app's screens, attach the extras that screen
 * reads, and start it from the given Context. Each call stands alone and shares no state, and the
 * extra keys written here have to match the keys the target activities read. A separate helper,
 * xorString, transforms a string with two alternating XOR keys, so applying it twice gives back
 * the input.
 */
package app.ui.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.quarenex.topsclub.UI.activity.AuthIDPWActivity;
import com.quarenex.topsclub.UI.activity.AuthPhoneActivity;
import com.quarenex.topsclub.UI.activity.AuthTypeActivity;
import com.quarenex.topsclub.UI.activity.GolfActivity;
import com.quarenex.topsclub.UI.activity.GuideNewActivity;
import com.quarenex.topsclub.UI.activity.LoginActivity;
import com.quarenex.topsclub.UI.activity.MainWebViewActivity;
import com.quarenex.topsclub.UI.activity.NoticeActivity;
import com.quarenex.topsclub.UI.activity.SettingActivity;
import com.quarenex.topsclub.UI.activity.StartGuideActivity;
import com.quarenex.topsclub.UI.activity.TopsActivity;

public class Navigator {

    private WebView webView;

    /** 가이드 페이지 이동 */
    public static void startGuide(final Context context){
        Intent intent = new Intent(context, StartGuideActivity.class);
        context.startActivity(intent);
    }

    /** LoginActivity 이동*/
    public static void openLogin(final Context context, final boolean isNotification, final boolean finishYn, final String snsAuri){
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("IS_NOTIFICATION", isNotification);
        // These two extra keys are not literals but come at run time from CryptoHelper.unscramble
        // and ShopInfo.xorDecode, so a reader of these extras needs the same decoded keys.
        intent.putExtra(CryptoHelper.unscramble(""), finishYn);
        intent.putExtra(ShopInfo.xorDecode(""), snsAuri);
        context.startActivity(intent);
    }

    /** MainWebViewActivity 이동 (설정 페이지 지정) */
    public static void openMainWebViewWithSetting(final Context context, final boolean isNotification, final int settingPage) {
        Intent intent = new Intent(context, MainWebViewActivity.class);
        intent.putExtra("IS_NOTIFICATION", isNotification);
        intent.putExtra("GO_SETTING", settingPage);
        context.startActivity(intent);
    }

    /** MainWebViewActivity 이동 (페이지, 서브메뉴 지정) */
    public static void openMainWebViewPage(final Context context, final int PageChoice, final  String mSubMenuChoiceKey){
        Intent intent = new Intent(context, MainWebViewActivity.class);
        // The key is spelled PAGE_CHICE here, and a reader has to use that exact string to get the
        // page.
        intent.putExtra("PAGE_CHICE", PageChoice);
        intent.putExtra("SUBMENU_CHOICE", mSubMenuChoiceKey);
        // With CLEAR_TOP and SINGLE_TOP, an existing MainWebViewActivity in the task is brought
        // forward with the activities above it removed, and it receives this intent through
        // onNewIntent instead of a new instance being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /** AuthTypeActivity 이동*/
    public static void openAuthType(final Context context, final int authType) {
        Intent intent = new Intent(context, AuthTypeActivity.class);
        intent.putExtra("PAGE_TYPE", authType);
        context.startActivity(intent);
    }

    /** AuthIDPWActivity 이동*/
    public static void openAuthIdPw(final Context context) {
        Intent intent = new Intent(context, AuthIDPWActivity.class);
        context.startActivity(intent);
    }

    /** AuthPhoneActivity 이동*/
    public static void openAuthPhone(final Context context) {
        Intent intent = new Intent(context, AuthPhoneActivity.class);
        context.startActivity(intent);
    }

    /** NoticeActivity 이동*/
    public static void openNotice(final Context context) {
        Intent intent = new Intent(context, NoticeActivity.class);
        context.startActivity(intent);
    }

    /** GuideNewActivity 이동*/
    public static void openGuideNew(final Context context) {
        Intent intent = new Intent(context, GuideNewActivity.class);
        context.startActivity(intent);
    }

    /** SettingActivity 이동*/
    public static void openSetting(final Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    /** TopsActivity 이동*/
    public static void openTops(final Context context) {
        Intent intent = new Intent(context, TopsActivity.class);
        context.startActivity(intent);
    }

    /** GolfActivity 이동*/
    public static void openGolf(final Context context) {
        Intent intent = new Intent(context, GolfActivity.class);
        context.startActivity(intent);
    }

    /** URI로 인텐트 실행*/
    public static void openUri(final Context context, final Uri uri) {
        // No component is set, so Android resolves the target from the action string returned by
        // CryptoHelper.unscramble and the URI; if nothing can handle it, startActivity throws
        // ActivityNotFoundException.
        Intent intent = new Intent(CryptoHelper.unscramble(""), uri);
        context.startActivity(intent);
    }

    /** AuthTypeActivity 이동 (종료 요청)*/
    public static void openAuthTypeQuit(final Context context) {
        Intent intent = new Intent(context, AuthTypeActivity.class);
        // On a fresh Intent addFlags gives the same result as setFlags; the QUIT extra is what
        // separates this call from openAuthType, which passes PAGE_TYPE and no flags.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("QUIT", true);
        context.startActivity(intent);
    }

    /** MainWebViewActivity 이동*/
    public static void openMainWebView(final Context context) {
        Intent intent = new Intent(context, MainWebViewActivity.class);
        context.startActivity(intent);
    }

    // 끝에서부터 0x51, 0x21 키를 번갈아 XOR
    public static String xorString(String str){

        // Walks from the last index toward the start, XORing the last character with 0x51, the one
        // before with 0x21, and so on; for a 3-character string, indices 2 and 0 get 0x51 and
        // index 1 gets 0x21. An empty string skips the loop and returns empty.
        int k = str.length();
        char[] arrayOfChar1 = new char[k];
        int j = k - 1;
        while(j>=0){
            char localChar = str.charAt(j);
            k = j - 1;
            arrayOfChar1[j] = (char)(localChar ^ 0x51);
            // An odd length ends here once index 0 has had the 0x51 key; without this check
            // charAt(-1) would throw.
            if(k<0){
                break;
            }

            localChar = str.charAt(k);
            j = k - 1;
            arrayOfChar1[k] = (char)(localChar ^ 0x21);
        }
        return new String(arrayOfChar1);
    }
}
