/*
 * Binds the four views of a SongSheetAdapter.CustomHolder by resource id and clears them again on
 * unbind. Each lookup in the constructor throws if its view is missing or is of another type.
 * unbind can run only once: it nulls the target first, so a second call throws
 * IllegalStateException.
 */
package com.jf.sidemenu.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jf.sidemenu.R;

public class SongSheetAdapter$CustomHolder_ViewBinding implements Unbinder {
  private SongSheetAdapter.CustomHolder target;

  public SongSheetAdapter$CustomHolder_ViewBinding(SongSheetAdapter.CustomHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_song_sheet, "field 'imageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.tv_songs1, "field 'nameTextView'", TextView.class);
    target.moreImageView = Utils.findRequiredViewAsType(source, R.id.ib_songs1, "field 'moreImageView'", ImageView.class);
    target.rlSongItem = Utils.findRequiredViewAsType(source, R.id.rl_song_item1, "field 'rlSongItem'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SongSheetAdapter.CustomHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.nameTextView = null;
    target.moreImageView = null;
    target.rlSongItem = null;
  }
}
