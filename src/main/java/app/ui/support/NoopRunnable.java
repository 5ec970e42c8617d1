package app.ui.support;

public class NoopRunnable implements Runnable {
    public final IntroRefreshRunnable introPresenter;
    public NoopRunnable(IntroRefreshRunnable introPresenter) {
        this.introPresenter = introPresenter;
    }
    
    @Override
    public void run() {
        
    }
}
