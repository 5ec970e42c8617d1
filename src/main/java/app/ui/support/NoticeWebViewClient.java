/*
 * WebView client for the notice screen: a link starting with a fixed prefix sends the activity
 * back, and load errors are ignored.
 */
package app.ui.support;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quarenex.topsclub.UI.activity.NoticeActivity;

/**
 * 공지사항 WebView Client
 *
 */
public class NoticeWebViewClient extends WebViewClient
{
    public final NoticeActivity noticeActivity;

    public NoticeWebViewClient(NoticeActivity activity)
    {
        noticeActivity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // 지정된 접두어로 시작하는 URL 이면 back 처리
        if (url.startsWith(AppConstants.unscramble(""))) {
            noticeActivity.onBackPressed();
        }

        // Back is triggered, but the return value still comes from the base class, so the
        // WebView's default loading decision is kept.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
        // 오류는 별도로 처리하지 않음
    }
}
