package com.telsarix.v3mobileplus.interfaces;

/**
 * Stand-in for the result listener of the antivirus app control library (outside code that can't
 * be had), written from its implementer app.ui.support.AntivirusManager.
 */
public interface V3MobilePlusResultListener {
    void OnInstallCompleted();

    void OnPatchState(boolean patched);

    void OnV3MobilePlusStarted();
}
