/*
 * Fills the icon, name and row-layout fields of AddSongSheetAdapter.ViewHolder from a row view by
 * id, and sets them back to null on unbind.
 */
package com.jf.sidemenu.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jf.sidemenu.R;

public class AddSongSheetAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddSongSheetAdapter.ViewHolder target;

  public AddSongSheetAdapter$ViewHolder_ViewBinding(AddSongSheetAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in the message, if the id is absent or the
    // view has another type.
    target.ivFile = Utils.findRequiredViewAsType(source, R.id.iv_file, "field 'ivFile'", ImageView.class);
    target.tvSongSheetName = Utils.findRequiredViewAsType(source, R.id.tv_song_sheet_name, "field 'tvSongSheetName'", TextView.class);
    target.rlSongSheetItem = Utils.findRequiredViewAsType(source, R.id.rl_music_info, "field 'rlSongSheetItem'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AddSongSheetAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFile = null;
    target.tvSongSheetName = null;
    target.rlSongSheetItem = null;
  }
}
