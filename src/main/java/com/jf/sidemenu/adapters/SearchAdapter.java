/*
 * Backs a ListView-style search list of songs that a text filter can narrow by song name or
 * artist. getView binds each song's name and artist and loads its album image through Glide, using
 * the shared RequestOptions for remote images and the default drawable otherwise. getFilter lazily
 * builds one MyFilter around the list held at that moment. Filtering runs on the Filter worker
 * thread; publishResults then swaps the adapter's list for the list of matches, hands it to the
 * FilterListener and refreshes the views.
 */
package com.jf.sidemenu.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jf.sidemenu.R;
import com.jf.sidemenu.context.GlideApp;
import com.jf.sidemenu.interfaces.FilterListener;
import com.jf.utile.StringUtil;
import com.sollenex.protocol.Song;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseAdapter implements Filterable {

    private Context context;
    private ArrayList<Song> list;

    private MyFilter filter = null;
    private FilterListener listener;
    /**
     * Public so other code can reuse the same Glide settings; the placeholder and the error image
     * are both the default album drawable.
     */
    public RequestOptions options;
    private int defaultImg;

    public SearchAdapter(Context context, ArrayList<Song> list, FilterListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        defaultImg = R.mipmap.large_album_default;
        options = new RequestOptions()
                .skipMemoryCache(false)
                .dontAnimate()
                .fitCenter()
                // 加载中默认显示的图片
                .placeholder(defaultImg)
                // uri为空或者下载失败显示的图片
                .error(defaultImg)
                // 原图和 裁剪后的图都缓存到磁盘
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    // 返回Item的数量
    public int getCount() {
        return list.size();
    }

    // 获取要显示的Item
    public Object getItem(int position) {
        return list.get(position);
    }

    // 获取Item的id
    public long getItemId(int position) {
        // Ids are positions, so they change whenever filtering changes the list.
        return position;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Song song = (Song) list.get(position);
        // A new row is inflated only when the ListView passes no recycled view; otherwise the
        // ViewHolder stored as the view's tag is reused, which skips the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_song_layout, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_song_img);
            holder.tvSongName = (TextView) convertView.findViewById(R.id.tv_song_name);
            holder.tvSongArtist = (TextView) convertView.findViewById(R.id.tv_song_artist);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.tvSongName.setText(song.getName());
        holder.tvSongArtist.setText(song.getArtist());
        String path = song.getAlbumImage();
        String prefix = song.getPath();
        // StringUtil builds the URL from the album image path and the song path; an empty result
        // falls back to the default drawable.
        String imageUrl = StringUtil.getImageUrl(path, prefix);
        if (song.isHavePic() && !TextUtils.isEmpty(imageUrl)) {
            GlideApp.with(context).load(imageUrl).apply(options).into(holder.imageView);
        } else {
            // Loading the default through Glide as well replaces any earlier Glide request still
            // bound to this recycled ImageView.
            GlideApp.with(context).load(Integer.valueOf(defaultImg)).into(holder.imageView);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView tvSongName;
        TextView tvSongArtist;
    }

    public Filter getFilter() {
        // Created once: the filter keeps the list passed here as its source, so every later query
        // searches the list captured on the first call, not the previous results.
        if (filter == null) {
            filter = new MyFilter(list);
        }
        return filter;
    }

    class MyFilter extends Filter {

        private List<Song> original;//原始的数据源,用于过滤的时候使用

        public MyFilter(List<Song> original) {
            this.original = original;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            List<Song> list;
            // An empty query returns the source list itself, which restores every song.
            if (TextUtils.isEmpty(constraint)) {//如果搜索框内容为空
                list = original;
                results.values = list;
                results.count = list.size();
            } else {
                list = new ArrayList<>();
                // Matching is a case-insensitive substring test on trimmed text, against the name
                // or the artist; for example, the query ' bea ' matches a song named 'Beach Song'.
                for (Song friendsSource : original) {
                    //文本内容是否包含当前输入的内容,歌名和歌手都需要判断
                    if (friendsSource.getName().trim().toLowerCase().contains(constraint.toString().trim().toLowerCase())
                            || friendsSource.getArtist().trim().toLowerCase().contains(constraint.toString().trim().toLowerCase())) {
                        list.add(friendsSource);
                    }
                }
                results.values = list;
                results.count = list.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the adapter's list reference, so getCount and getView now read the filtered
            // songs.
            list = (ArrayList<Song>) results.values;
            if (listener != null) {
                listener.getFilterData(list);
            }


            notifyDataSetChanged();
        }
    }
}
