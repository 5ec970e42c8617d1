package app.ui.support;

import android.content.Context;
import android.widget.Toast;

/** Shows the server's login message (title and detail) after a login or a PIN registration. */
public class LoginInfoToast {
    private final Context context;

    public LoginInfoToast(Context context) {
        this.context = context;
    }

    public void showLoginToast(String title, String message) {
        String text = (message == null || message.isEmpty()) ? title : title + "\n" + message;
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
