package app.ui.support;

public interface ResultListener {
    boolean onLoginResult(boolean isSuccess, ApiRequest request, int requestCode);
}
