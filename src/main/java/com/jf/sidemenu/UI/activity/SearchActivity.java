/*
 * Lets the user search the shared song list in application.allSongs and keeps a history of past
 * queries. onCreate builds the adapters and DAOs, attaches listeners, then loads songs page by
 * page from the song DAO, but only when no refresh is running and the shared list is empty. Each
 * text change filters the song adapter and switches between the history panel and the results
 * panel. Submitting a query stores it in the history, or refreshes its timestamp if it is already
 * there. One overlay shows the load state, driven by DAO callbacks, Handler messages and
 * MessageToAll events, all through setRefreshVisible.
 */
package com.jf.sidemenu.UI.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.jf.dream.SearchHistory;
import com.jf.sidemenu.R;
import com.jf.sidemenu.adapters.SearchAdapter;
import com.jf.sidemenu.adapters.SearchHistoryAdapter;
import com.jf.sidemenu.context.BaseActivity;
import com.jf.sidemenu.interfaces.SearchHistoryDao;
import com.jf.sidemenu.interfaces.SongDao;
import com.jf.sidemenu.models.MessageToAll;
import com.jf.sidemenu.models.SearchHistoryDaoImpl;
import com.jf.sidemenu.models.SongDaoImpl;
import com.sollenex.protocol.Song;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SearchActivity extends BaseActivity implements
        View.OnClickListener , AdapterView.OnItemClickListener,
        SearchHistoryAdapter.Callback{

    private static String TAG = "SearchActivity";

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_setting_title)
    TextView tvSettingTitle;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.lv_search_history)
    ListView lvSearchHistory;
    @BindView(R.id.lv_search_song)
    ListView lvSearchSong;
    @BindView(R.id.fl_search_song)
    FrameLayout flSearchSong;
    @BindView(R.id.ll_history)
    LinearLayout llHistory;
    @BindView(R.id.tv_no_search_history)
    TextView tvNoSearchHistory;
    @BindView(R.id.tv_no_songs)
    TextView tvNoSongs;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.tv_refresh_data)
    public TextView tvRefreshData;
    @BindView(R.id.tv_refreshing)
    public TextView tvRefreshing;
    @BindView(R.id.ll_refreshing)
    public LinearLayout llRefreshing;
    /**
     * Created lazily, either in initView or in loadDbSongs.
     */
    private SongDao songDaoImpl;
    private SearchHistoryDao searchHistoryDaoImpl;
    private SearchAdapter searchAdapter;
    private SearchHistoryAdapter searchHistoryAdapter;

    /**
     * Holds the text of each history entry in the same order as result, so one list position
     * points to the same entry in both. This instance is handed to SearchHistoryAdapter, so it is
     * cleared and refilled, never replaced.
     */
    private ArrayList<String> historys = new ArrayList<>();

    //display local search history
    private LinkedList<SearchHistory> result;
    /**
     * Total song count reported by onNum. Paging goes on only while allSongs holds fewer songs
     * than this.
     */
    private int listNum = 0;
    /**
     * Index of the page most recently requested by getOnePageSong.
     */
    private int currPage = 0;
    private static final int INIT_RESOURCE = 1;

    /**
     * When an INIT_RESOURCE message arrives, hides the overlay and redraws the song list from the
     * data it already holds.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == INIT_RESOURCE) {
                setRefreshVisible(false, 3);
                searchAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.right_in, R.anim.right_silent);
        setContentView(R.layout.search_layout);

        // The order matters: initView creates the DAOs and adapters that setListener uses
        // (findAllHistory, setItemClick), and initSongs may start loading into the adapter's list.
        initView();
        setListener();
        initSongs();
    }

    /**
     * While application.refresh is set, only the retry overlay (type 3) is shown. Otherwise a list
     * that is already filled is reused, and the database is read only when the list is empty.
     */
    private void initSongs(){
        if (application.refresh){
            setRefreshVisible(true, 3);
        } else {
            if (application.allSongs.size() == 0)
                loadDbSongs();
        }
    }

    private void initView(){
        tvSettingTitle.setText(getResources().getString(R.string.settings_title_search));

        if(songDaoImpl == null){
            songDaoImpl = new SongDaoImpl();
        }
        searchHistoryDaoImpl = new SearchHistoryDaoImpl();
        searchHistoryAdapter = new SearchHistoryAdapter(this,historys,this);
        lvSearchHistory.setAdapter(searchHistoryAdapter);

        // The callback receives the filtered list. An empty or null list shows the no-songs label;
        // otherwise the row clicks are rebound to that list, so a position points to the row that
        // is visible.
        searchAdapter = new SearchAdapter(this, application.allSongs,
                list -> {
                    if (list == null || list.size() == 0){
                        tvNoSongs.setVisibility(View.VISIBLE);
                    } else {
                        tvNoSongs.setVisibility(View.GONE);
                        setItemClick(list);
                    }

                });
        lvSearchSong.setAdapter(searchAdapter);
    }


    /**
     * Resets both paging counters and clears the shared list, then starts again from page 0. Type
     * 1 shows the "initialising local data" text.
     */
    public void loadDbSongs(){
        setRefreshVisible(true, 1);
        if(songDaoImpl == null){
            songDaoImpl = new SongDaoImpl();
        }
        listNum = 0;
        currPage = 0;
        application.allSongs.clear();

        getOnePageSong(0);
    }

    /**
     * Each successful non-empty page is appended and then requests the next page through the same
     * callback. Example: with onNum reporting 250 and pages of 100, sizes go 100, 200, 250, and
     * the overlay hides at 250. A null or empty page stops the paging and leaves the overlay as it
     * is. If onSuccess runs before onNum, listNum is still 0, so paging stops after that page.
     */
    private void getOnePageSong(int page){
        try {

            Log.i(TAG, "loadDbSongs()");
            songDaoImpl.getAllSongAsync(page, new SongDao.FindSongResult() {
                @Override
                public void onSuccess(List<Song> songsResult) {
                    Log.i(TAG, "onSuccess songsResult="+(songsResult == null ? null : songsResult.size()) );
                    if (songsResult != null && songsResult.size() > 0){

                        application.allSongs.addAll(songsResult);
                        if (application.allSongs.size() < listNum){
                            currPage++;
                            getOnePageSong(currPage);
                        }else {
                            setRefreshVisible(false, 3);
                        }
                    }
                }

                @Override
                public void onNum(int num) {
                    Log.i(TAG, "num="+num);
                    listNum = num;
                    // A count of zero shows the no-local-data text without the retry button.
                    if (num == 0){
                        setRefreshVisible(true, 2);
                    }
                }

                @Override
                public void onFailed() {
                    setRefreshVisible(true, 3);
                }
            });

        }catch (Exception e){
            Log.i(TAG,"loadDbSongs e:" + e);
            setRefreshVisible(true, 3);
        }
    }

    /**
     * Replaces any earlier row listener. Playback runs on a new thread, and a negative result from
     * addSongListWithPlay shows the play_fail toast.
     */
    protected void setItemClick(ArrayList<Song> list) {
        lvSearchSong.setOnItemClickListener((parent, view, position, id) -> {

            new Thread(new Runnable() {
                @Override
                public void run() {

                    if (application.mToolsUtil.addSongListWithPlay(SearchActivity.this,list,position, 1, 0,"") < 0){
                        application.mToolsUtil.showToast(SearchActivity.this, getResources().getString(R.string.play_fail));
                    }
                }
            }).start();
                });
    }

    private void setListener() {
        ivClose.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        tvRefreshData.setOnClickListener(this);
        lvSearchHistory.setOnItemClickListener(this);

        // Before any filter runs, a row click plays from the full shared list.
        setItemClick(application.allSongs);

        findAllHistory();

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Clearing the field returns to the history panel, disables the search button and
                // reloads the history.
                if(TextUtils.isEmpty(sequence.toString())){
                    setViewState(false);
                    tvSearch.setClickable(false);
                    findAllHistory();
                }else{
                    tvSearch.setClickable(true);
                    setViewState(true);
                }

                // Filters on every change, the empty string included, so the results reset when
                // the field is cleared.
                if(searchAdapter != null){
                    searchAdapter.getFilter().filter(sequence);
                }
            }

            @Override
            public void afterTextChanged(Editable sequence) {

            }
        });

        // Returning false keeps the editor's default handling of the action after the query is
        // saved.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String sMySearch = v.getText().toString();
                addToHistory(sMySearch);
            }
            return false;
        });


        // A click anywhere on the history layout deletes all history (see onClick).
        llHistory.setOnClickListener(this);
    }


    /**
     * Empty queries are ignored. Otherwise the DAO is asked whether the query exists: a query
     * already stored gets a new timestamp, and a new one is added, so no text is stored twice.
     */
    private void addToHistory(final String sMySearch) {

        if(TextUtils.isEmpty(sMySearch)){
            return;
        }

        final SearchHistory searchHistory = new SearchHistory(sMySearch, System.currentTimeMillis(), 0);

        /*将搜索条件的信息存到数据库 */
        if (sMySearch != null) {
            searchHistoryDaoImpl.isContainSearchHistory(sMySearch, new SearchHistoryDao.Contain() {
                @Override
                public void isContain(boolean isContain) {
                    Log.i(TAG, "isContain  = "+isContain);
                    if (isContain) {
                        searchHistoryDaoImpl.updateHistory(sMySearch, System.currentTimeMillis());
                    }else {
                        searchHistoryDaoImpl.addHistory(searchHistory);// 添加到数据库
                    }
                }
            });
        }
    }

    private  void findAllHistory() {

        // The returned list is kept in result so that onItemClick can index it. A null result
        // leaves the earlier list and labels unchanged.
        searchHistoryDaoImpl.findAllHistory(new SearchHistoryDao.FindHistoryResult() {
            @Override
            public void onSuccess(LinkedList<SearchHistory> result) {

                Log.i(TAG, "searchHistoryDaoImpl.findAllHistory");
                if (result != null) {
                    SearchActivity.this.result = result;
                    historys.clear();
                    for (int i = 0; i < result.size(); i++) {
                        historys.add(result.get(i).getHistory());
                    }
                    if (historys.size()==0) {
                        tvNoSearchHistory.setVisibility(View.VISIBLE);
                    }else {
                        tvNoSearchHistory.setVisibility(View.GONE);
                    }
                    searchHistoryAdapter.notifyDataSetChanged();
                }
            }

        });
    }

    /**
     * true shows the results panel and hides the history panel; false does the reverse. Nothing
     * changes if either view is null, for example after unbind.
     */
    private void setViewState(boolean isSearching){
        if(flSearchSong!=null && llHistory !=null){
            if(isSearching){
                flSearchSong.setVisibility(View.VISIBLE);
                llHistory.setVisibility(View.GONE);
            }else{
                flSearchSong.setVisibility(View.GONE);
                llHistory.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * If isRefresh is false, the overlay hides whatever the type. Type 0 shows it with no text; 1
     * shows the init text; 2 shows the no-local-data text; 3 shows the no-song tip plus the retry
     * button. Any other type shows the overlay but leaves both texts as they were.
     */
    private void setRefreshVisible(boolean isRefresh, int type) {
        if (llRefreshing != null && tvRefreshing != null && tvRefreshData != null) {
            if (isRefresh) {
                llRefreshing.setVisibility(View.VISIBLE);
                if (type == 0){
                    tvRefreshing.setVisibility(View.GONE);
                    tvRefreshData.setVisibility(View.GONE);
                } else if (type == 1){
                    tvRefreshing.setVisibility(View.VISIBLE);
                    tvRefreshing.setText(R.string.init_local_data);
                    tvRefreshData.setVisibility(View.GONE);
                } else if (type == 2){
                    tvRefreshing.setVisibility(View.VISIBLE);
                    tvRefreshing.setText(R.string.no_local_data_search);
                    tvRefreshData.setVisibility(View.GONE);
                }else if (type == 3){
                    tvRefreshing.setVisibility(View.VISIBLE);
                    tvRefreshing.setText(R.string.no_song_list_tip);
                    tvRefreshData.setVisibility(View.VISIBLE);
                }
            } else {
                llRefreshing.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Sets the exit animation, the counterpart of the one set in onCreate.
        overridePendingTransition(R.anim.right_silent, R.anim.right_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(searchHistoryDaoImpl != null)
            searchHistoryDaoImpl.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_search:
                String sMySearch = etSearch.getText().toString();
                addToHistory(sMySearch);
                break;
            case R.id.ll_history:
                searchHistoryDaoImpl.deleteAllHistory();
                findAllHistory();
                break;
            // Does nothing when the service is null.
            case R.id.tv_refresh_data:
                if (application.mIngenicDlnaService != null)
                    application.mIngenicDlnaService.getMusicFromDevice();
                break;
        }

    }

    /**
     * The position indexes result, which matches the order of historys. setText fires the
     * TextWatcher, so the results panel is filtered at once. The caret then moves to the end, and
     * the entry's timestamp is refreshed.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(result == null){
            return;
        }
        setViewState(true);
        String history = result.get(position).getHistory();
        etSearch.setText(history);
        etSearch.setSelection(history.length());

        searchHistoryDaoImpl.updateHistory(history, System.currentTimeMillis());

    }

    @Override
    public void deleteClick(String history) {
        // The history is reloaded only when the DAO reports true.
        searchHistoryDaoImpl.deleteHistory(history, new SearchHistoryDao.Contain() {
            @Override
            public void isContain(boolean isContain) {
                if(isContain){
                    findAllHistory();
                }
            }
        });
    }

    @Override
    public void onEventMainThread(MessageToAll message) {
        super.onEventMainThread(message);
        String messages = message.getMessage();

        if (TextUtils.isEmpty(messages)) return;
        switch (messages) {
            case "load_song_start":
                setRefreshVisible(true, 0);
                break;

            case "load_song_finish_fail":
                setRefreshVisible(true, 3);

                break;

            case "load_song_finish_succeed":
                setRefreshVisible(false, 3);

                break;
        }
    }
}
