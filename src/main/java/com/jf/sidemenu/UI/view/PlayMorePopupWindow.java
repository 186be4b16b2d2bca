/*
 * Shows a popup of actions for the playing song: its name, and a favourite row whose icon and
 * label follow collectState. A click passes the view and the song to the Callback and then closes
 * the popup. The add-to-manage and music-info rows leave the window background alpha as it was,
 * while other dismissals set it to 1.0f. A device-update event closes the popup, and a language
 * update relabels its views.
 */
package com.jf.sidemenu.UI.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jf.sidemenu.R;
import com.jf.sidemenu.models.MessageToAll;
import com.jf.sidemenu.widget.AppTextView;
import com.jf.sidemenu.widget.BasePopupWindow;
import com.jf.utile.ClickUtil;
import com.jf.utile.ViewUtil;
import com.sollenex.protocol.Song;

public class PlayMorePopupWindow extends BasePopupWindow implements View.OnClickListener {
    private static String TAG = "PlayMorePopupWindow";

    private Context context;
    private View mMenuView;
    private Callback callback;
    /**
     * Must not be null: the constructor reads its name, and every click passes it to the callback.
     */
    private Song currSong;
    private boolean isSetBackground;

    private RelativeLayout rlAddManage;
    private RelativeLayout rlAddLove;
    private RelativeLayout rlMusicInfo;
    private RelativeLayout rlFindAlbum;


    private ImageView ivAddLove;
    private AppTextView tvAddLove;

    private TextView tvFolderName;//音乐名称

    public PlayMorePopupWindow(Context context, Callback callback, Song currSong, int collectState) {
        super(context);
        this.context = context;
        this.callback = callback;
        this.currSong = currSong;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.play_more_layout, null);
        rlAddManage = mMenuView.findViewById(R.id.rl_add_manage_song);
        rlAddLove = mMenuView.findViewById(R.id.rl_add_love);
        rlMusicInfo = mMenuView.findViewById(R.id.rl_music_info);
        rlFindAlbum = mMenuView.findViewById(R.id.rl_find_album);
        ivAddLove = mMenuView.findViewById(R.id.iv_add_love);
        tvAddLove = mMenuView.findViewById(R.id.tv_add_love);
        // Only collectState 1 shows the already-collected icon and the cancel text; any other
        // value shows the add option.
        if (collectState == 1) {
            ivAddLove.setImageResource(R.drawable.collect_already_btn_bg);
            tvAddLove.setText(R.string.cancel_love);
        } else {
            ivAddLove.setImageResource(R.drawable.collect_btn_bg);
            tvAddLove.setText(R.string.add_manage_love);
        }
        tvFolderName = mMenuView.findViewById(R.id.tv_folder_name);
        tvFolderName.setText(this.currSong.getName());

        rlAddManage.setOnClickListener(this);
        rlAddLove.setOnClickListener(this);
        rlMusicInfo.setOnClickListener(this);
        rlFindAlbum.setOnClickListener(this);
        isSetBackground = true;
        setContentView(mMenuView);
    }


    @Override
    public void onClick(View view) {
        // A fast repeated tap is ignored: no callback runs and the popup stays open.
        if (ClickUtil.isFastDoubleClick(context)) {
            return;
        }
        // The callback runs while the popup is still showing, before dismiss.
        callback.menuClick(view, currSong);
        // Clearing the flag before dismiss stops the alpha reset for these two rows only.
        if (view.getId() == R.id.rl_music_info || view.getId() == R.id.rl_add_manage_song) {
            isSetBackground = false;
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Any other dismissal, including the one triggered by a device update, sets the alpha to
        // 1.0f.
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
            // A device change closes the popup through the same dismiss path as a click.
            case "msg_update_device":
                dismiss();
                break;
            case "update_owner_languger":
                ViewUtil.updateViewLanguage(mMenuView);
                break;
        }
    }

    /**
     * Receives the clicked row view and the song given at construction.
     */
    public interface Callback {
        void menuClick(View v, Song song);
    }
}
