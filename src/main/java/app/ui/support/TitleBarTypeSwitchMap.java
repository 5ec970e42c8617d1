/*
 * Maps each CommonTitleBarView.TYPE ordinal to a case number, BACK to 1 and CLOSE to 2, with any
 * other constant left at 0, so a switch can branch on it. A constant missing at run time raises
 * NoSuchFieldError, which is caught so the other entry still fills.
 */
package app.ui.support;

import com.quarenex.topsclub.UI.common.CommonTitleBarView;

public class TitleBarTypeSwitchMap {
    public static final int[] $SwitchMap$com$quarenex$topsclub$UI$common$CommonTitleBarView$TYPE = new int[CommonTitleBarView.TYPE.values().length];

    static {
        try {
            $SwitchMap$com$quarenex$topsclub$UI$common$CommonTitleBarView$TYPE[CommonTitleBarView.TYPE.BACK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$quarenex$topsclub$UI$common$CommonTitleBarView$TYPE[CommonTitleBarView.TYPE.CLOSE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
