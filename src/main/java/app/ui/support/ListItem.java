/*
 * A plain holder of a label, a hint and a position, kept together with its owning
 * PermissionDialog.
 */
package app.ui.support;

public class ListItem {

    public final PermissionDialog parent;
    public String label;
    public int index;
    public String hint;

    public ListItem(PermissionDialog permissionDialog, String label, String hint, int index) {
        super();
        this.parent = permissionDialog;
        this.index = index;
        this.label = label;
        this.hint = hint;
    }
}
