/*
 * Plain settings holder for a popup: nullable title and message, close-button and outside-touch
 * flags off by default, and visible on.
 */
package app.ui.support;

public class PopupOptions {

    public String title = null;
    public String message = null;
    public boolean showCloseButton = false;
    public boolean dismissOnTouchOutside = false;
    public boolean visible = true;

    public PopupOptions() {
        super();
    }
    public String getTitle() {
        return this.title;
    }

    public String getMessage() {

        return this.message;
    }

    /**
     * Backward pairwise XOR restorer using 116 on the last character and 78 on the one before.
     */
    public static String unscramble(String s){int l=s.length();char[]c=new char[l];for(int i=l-1;i>=0;i-=2){c[i]=(char)(s.charAt(i)^116);if(i-1>=0)c[i-1]=(char)(s.charAt(i-1)^78);}return new String(c);}
}
