/*
 * Shows a popup of actions for one song position, inflating a bottom-menu layout and using the
 * fromTab code to pick which rows and which title text appear. Each row click is passed to the
 * Callback with the stored songPosition, and then the popup closes. dismiss sets the window
 * background alpha to 1.0f, except after a click on the add-manage or music-info row, which leaves
 * the alpha as it was. A language-update event reloads the title string and relabels the inflated
 * views.
 */
package com.jf.sidemenu.UI.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jf.sidemenu.R;
import com.jf.sidemenu.models.MessageToAll;
import com.jf.sidemenu.widget.BasePopupWindow;
import com.jf.utile.ClickUtil;
import com.jf.utile.ViewUtil;

/**
 * Des : 更多操作
 */
public class MorePopupWindow extends BasePopupWindow implements View.OnClickListener {
    private static String TAG = "MorePopupWindow";

    private Context context;
    private View mMenuView;
    private Callback callback;
    /**
     * Passed unchanged to every menuClick call; the popup does not use it otherwise.
     */
    private int songPosition;
    /**
     * Only read in the constructor and on language updates. For example, fromTab 1 hides delete
     * and find-album and uses the folder title, while fromTab 2 hides delete, shows find-album and
     * uses the music title.
     */
    private int fromTab;
    /**
     * Cleared only in onClick for two rows and read in dismiss, so a dismiss that does not come
     * through those rows still sets the alpha.
     */
    private boolean isSetBackground = true;

    private RelativeLayout rlNextPlay;
    private RelativeLayout rlCurrentPlay;
    private RelativeLayout rlAddManage;
    private RelativeLayout rlMusicInfo;
    private RelativeLayout rlDelete;

    private RelativeLayout rlFindAlbum;

    private TextView tvFolderTitle;
    private TextView tvFolderName;//文件夹名称

    public MorePopupWindow(Context context, Callback callback, int songPosition, int fromTab) {
        super(context);
        this.context = context;
        this.callback = callback;
        this.songPosition = songPosition;
        this.fromTab = fromTab;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.more_bottom_layout, null);
        rlNextPlay = mMenuView.findViewById(R.id.rl_next_play);
        rlCurrentPlay = mMenuView.findViewById(R.id.rl_current_play);
        rlAddManage = mMenuView.findViewById(R.id.rl_add_manage);
        rlMusicInfo = mMenuView.findViewById(R.id.rl_music_info);
        rlDelete = mMenuView.findViewById(R.id.rl_delete);

        rlFindAlbum = mMenuView.findViewById(R.id.rl_find_album);
        tvFolderTitle = mMenuView.findViewById(R.id.tv_folder_title);
        tvFolderName = mMenuView.findViewById(R.id.tv_folder_name);
        //本地音乐.文件夹
        if (fromTab == 0) {
            rlDelete.setVisibility(View.VISIBLE);
        } else {
            rlDelete.setVisibility(View.GONE);
        }

        if (fromTab == 1) {
            tvFolderTitle.setText(R.string.folder_name);
        } else {
            tvFolderTitle.setText(R.string.music_name);
        }
        // Find-album is hidden only for tabs 1 and 3.
        if (this.fromTab == 3 || this.fromTab == 1) {
            rlFindAlbum.setVisibility(View.GONE);
        } else {
            rlFindAlbum.setVisibility(View.VISIBLE);
        }

        rlNextPlay.setOnClickListener(this);
        rlCurrentPlay.setOnClickListener(this);
        rlAddManage.setOnClickListener(this);
        rlMusicInfo.setOnClickListener(this);
        rlDelete.setOnClickListener(this);
        rlFindAlbum.setOnClickListener(this);
        isSetBackground = true;
        setContentView(mMenuView);
    }

    /**
     * Fills the value shown beside the title picked in the constructor; the popup never sets this
     * text itself.
     */
    public void setSongName(String pathName) {
        tvFolderName.setText(pathName);
    }

    @Override
    public void onClick(View view) {
        // A fast repeated tap is ignored completely: no callback runs and the popup stays open.
        if (ClickUtil.isFastDoubleClick(context)) {
            return;
        }
        // The callback runs before dismiss, so it gets the clicked view while the popup is still
        // showing; callback must not be null here.
        callback.menuClick(view, songPosition);
        // The flag is cleared before dismiss so that dismiss skips the alpha reset for these two
        // rows only.
        if (view.getId() == R.id.rl_add_manage || view.getId() == R.id.rl_music_info) {
            isSetBackground = false;
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (isSetBackground) {
            setWindowBackgroundAlpha(1.0f);
        }
    }

    @Override
    public void onEventMainThread(MessageToAll message) {
        super.onEventMainThread(message);
        String msg = message.getMessage();
        if (TextUtils.isEmpty(msg)) return;
        switch (msg) {
            case "update_owner_languger":
                // Repeats the constructor's title choice so the title string is reloaded in the
                // new language.
                if (fromTab == 1) {
                    tvFolderTitle.setText(R.string.folder_name);
                } else {
                    tvFolderTitle.setText(R.string.music_name);
                }
                ViewUtil.updateViewLanguage(mMenuView);
                break;
        }
    }

    /**
     * Receives the clicked row view and the song position given at construction.
     */
    public interface Callback {
        void menuClick(View v, int songPosition);
    }
}
