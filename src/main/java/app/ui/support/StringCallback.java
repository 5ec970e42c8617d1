/*
 * Single-method callback that receives one string result.
 */
package app.ui.support;

public interface StringCallback {

    void onResult(String value);
}
