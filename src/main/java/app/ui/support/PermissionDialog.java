/*
 * Full-screen dialog that lists requested permissions with icons and has an allow button and an
 * exit button. The constructor loads the layout, sets an HTML title and wires the buttons.
 * setPermissions then builds the rows and a description text. Each button click dismisses the
 * dialog first and then calls the matching listener, if one is set. The dialog cannot be cancelled
 * unless withCancelable is called after construction.
 */
package app.ui.support;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarenex.topsclub.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionDialog extends Dialog implements View.OnClickListener {

    /**
     * Either listener may stay null; onClick checks each one before calling it.
     */
    private DialogInterface.OnClickListener allowListener, exitListener;

    private List<ListItem> permissionItems = null;
    private PermissionListAdapter adapter = null;

    public final static String EMPTY_TEXT_ONE = "";
    public final static String SMS_LABEL = "SMS";
    public final static String EMPTY_TEXT_TWO = "";

    // ################### Views ###################
    private TextView titleView;
    private ListView permissionList;
    private ImageView iconView;

    private Context context = null;

    public PermissionDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        initViews(context);
    }

    /**
     * The title is a format string filled with three string resources, then parsed as HTML, so
     * markup in those strings is rendered rather than shown as text.
     */
    private void initViews(Context context) {
        setContentView(R.layout.custom_permission_dialog);

        String titleText = StringDecoder.decode("");
        String titleDesc = String.format(
                titleText,
                getContext().getString(R.string.permission_title1),
                getContext().getString(R.string.permission_title2),
                getContext().getString(R.string.permission_title3)
        );
        TextView title = findViewById(R.id.tv_permission_title);
        title.setText(Html.fromHtml(titleDesc));

        permissionList = findViewById(R.id.lv_permission);

        findViewById(R.id.btn_permission_allow).setOnClickListener(this);
        findViewById(R.id.btn_permission_exit).setOnClickListener(this);

        // With back and outside touches disabled, the two buttons are the only way to close the
        // dialog by default.
        setCancelable(false);
    }


    /**
     * Returns this so the call can be chained after the constructor.
     */
    public PermissionDialog withCancelable(boolean isCancelable) {
        setCancelable(isCancelable);
        return this;
    }

    public void setAllowListener(DialogInterface.OnClickListener listener) {
        this.allowListener = listener;
    }

    public void setExitListener(DialogInterface.OnClickListener listener) {
        this.exitListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Views with any other id are ignored. dismiss runs before the listener, so a listener
        // sees a dialog that is already closed.
        switch (v.getId()) {
            case R.id.btn_permission_allow:
                dismiss();
                if (allowListener != null) {
                    // The which argument is always 0 for both buttons, so callers tell the actions
                    // apart only by which listener was called.
                    allowListener.onClick(this, 0);
                }
                break;
            case R.id.btn_permission_exit:
                dismiss();
                if (exitListener != null) {
                    exitListener.onClick(this, 0);
                }
                break;
        }
    }

    /**
     * Each call rebuilds the item list from scratch, so rows from earlier calls do not persist. A
     * permission that matches neither branch adds no row. A null array throws in the for-each
     * loop.
     */
    public void setPermissions(String[] permissions) {
        permissionItems = new ArrayList<>();
        String group = EMPTY_TEXT_TWO;
        for (String permission : permissions) {
            if ("".equals(permission)) {
                ListItem item1 = new ListItem(
                        this,
                        "",
                        AppLog.decodeString(""),
                        R.drawable.img_01telephone
                );
                permissionItems.add(item1);

                // group is extended with a decoded suffix only when it already has text; otherwise
                // it is reset to EMPTY_TEXT_TWO.
                if (group.length() > 0) {
                    String text = group;
                    group = text + StringDecoder.decode("");
                } else {
                    group = EMPTY_TEXT_TWO;
                }
            } else if ("".equals(permission)) {
                ListItem item = new ListItem(
                        this,
                        "",
                        AppLog.decodeString(""),
                        R.drawable.img_02save
                );
                permissionItems.add(item);

                if (group.length() > 0) {
                    String text = group;
                    group = text + StringDecoder.decode("");
                } else {
                    group = EMPTY_TEXT_TWO;
                }
            }
        }
        // The description format receives the accumulated group text plus the second and third
        // title resources, and is rendered as HTML like the title.
        String desc = String.format(
                AppLog.decodeString(""),
                group,
                getContext().getString(R.string.permission_title2),
                getContext().getString(R.string.permission_title3)
        );
        TextView title = findViewById(R.id.tv_permission_desc);
        title.setText(Html.fromHtml(desc));

        // The adapter is created on the first call and reused after that, with only its items
        // replaced. Reattaching it and calling notifyDataSetChanged redraws the list in both
        // cases.
        if (adapter == null) {
            adapter = new PermissionListAdapter(this, getContext(), permissionItems);
        } else {
            adapter.setItems(permissionItems);
        }

        permissionList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        permissionList.invalidate();
    }

}
