/*
 * Callback used to show either a plain message or a result together with a BridgeCallback.
 */
package app.ui.support;

public interface MessageCallback {
    void showMessage(String text);

    void showResult(String text, BridgeCallback callback);
}
