/*
 * A bottom popup for one song sheet that shows its name and offers two actions: rename and delete.
 * The constructor stores the callback and the sheet's position, inflates the layout, shows the
 * name and attaches click handlers. A click dismisses the popup, then reports the stored position
 * to CallBack through the matching method. A language-update event re-applies the view texts, and
 * dismiss restores the window background alpha.
 */
package com.jf.sidemenu.UI.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jf.sidemenu.R;
import com.jf.sidemenu.models.MessageToAll;
import com.jf.sidemenu.widget.BasePopupWindow;
import com.jf.utile.ViewUtil;

public class ModifySongSheetWindow extends BasePopupWindow implements View.OnClickListener {

    private View rootView;
    private CallBack callBack;
    private TextView tvMusicListName;
    private LinearLayout llRefactorListName, llDeleteListName;
    private String songSheetName;
    /**
     * The caller's index for the sheet, returned unchanged through CallBack so the caller can find
     * the same sheet.
     */
    private int songPosition;

    public ModifySongSheetWindow(Context context,
                                 CallBack callBack, int position, String name) {
        super(context);
        this.callBack = callBack;
        this.songPosition = position;
        this.songSheetName = name;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.manage_bottom_layout, null);
        tvMusicListName = rootView.findViewById(R.id.tv_music_list_name);
        tvMusicListName.setText(name);
        llRefactorListName = rootView.findViewById(R.id.ll_refactor_list_name);
        llRefactorListName.setOnClickListener(this);
        llDeleteListName = rootView.findViewById(R.id.ll_delete_list_name);
        llDeleteListName.setOnClickListener(this);
        setContentView(rootView);
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed before the callback runs, so whatever the callback opens appears
        // after this popup has closed and its background alpha is reset.
        dismiss();
        switch (v.getId()) {
            case R.id.ll_refactor_list_name:
                callBack.onModifyClick(songPosition);
                break;
            case R.id.ll_delete_list_name:
                callBack.onDeleteClick(songPosition);
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Sets the window background alpha back to 1 after closing.
        setWindowBackgroundAlpha(1f);
    }

    @Override
    public void onEventMainThread(MessageToAll event){
        super.onEventMainThread(event);
        String message = event.getMessage();
        if (TextUtils.isEmpty(message)) return;
        switch (message) {
            case "update_owner_languger":
                // Re-applies text to the views under rootView when the "update_owner_languger"
                // message arrives.
                ViewUtil.updateViewLanguage(rootView);
                break;
            default:
                break;
        }
    }

    public interface CallBack {
        void onModifyClick(int position);
        void onDeleteClick(int position);
    }
}
