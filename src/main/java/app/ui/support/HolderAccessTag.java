package app.ui.support;

/** Marker type of the SettingRowViews constructor; always passed as null. */
class HolderAccessTag {
}
