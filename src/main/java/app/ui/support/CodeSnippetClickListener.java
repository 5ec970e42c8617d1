/*
 * Releases the held CodeSnippet each time its view is clicked; long clicks leave the snippet held.
 */
package app.ui.support;

import android.view.View;

import com.quarenex.topsclub.service.CodeSnippet;

public class CodeSnippetClickListener implements ViewClickCallback {
    public final CodeSnippet snippet;
    public CodeSnippetClickListener(CodeSnippet snippet) {
        this.snippet = snippet;
    }
    
    @Override
    public void onClick(View v) {
        snippet.release();
    }
    
    @Override
    public void onLongClick(View v) {
        
    }
}
