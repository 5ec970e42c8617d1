/*
 * A Runnable with an empty body that keeps a reference to the IntroRefreshRunnable that created
 * it.
 */
package app.ui.support;

public class NoopRunnable implements Runnable {
    public final IntroRefreshRunnable owner;
    public NoopRunnable(IntroRefreshRunnable owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        
    }
}
