package app.ui.support;

// Maps PopupType ordinals to the case numbers of a switch over PopupType.
public class PopupTypeMap
{
    public static final int[] POPUP_TYPE_SWITCH_MAP = new int[PopupDialog.PopupType.values().length];

    static {
        try {
            POPUP_TYPE_SWITCH_MAP[PopupDialog.PopupType.ALERT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            POPUP_TYPE_SWITCH_MAP[PopupDialog.PopupType.CONFIRM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
