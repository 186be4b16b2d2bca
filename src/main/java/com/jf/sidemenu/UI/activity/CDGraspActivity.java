/*
 * Manages CD ripping entries. A list shows CDInfoItem entries, and tapping one opens a replace
 * panel inside rlBuiltManage through ReplaceCDFileHelper. The build button passes the typed path
 * to the shared extractor tool. Entries reach the list only through the handler, which runs on the
 * main thread where the adapter is notified. A player-status event updates application.isCDGrasp,
 * and back closes an open panel before closing the screen.
 */
package com.jf.sidemenu.UI.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jf.sidemenu.R;
import com.jf.sidemenu.adapters.CDFileAdapter;
import com.jf.sidemenu.context.BaseActivity;
import com.jf.sidemenu.models.MessageToAll;
import com.jf.utile.ReplaceCDFileHelper;
import com.sollenex.protocol.CDInfoItem;

import java.util.ArrayList;

public class CDGraspActivity extends BaseActivity implements View.OnClickListener {


    private static String TAG = "ScanDialogActivity";
    @BindView(R.id.rl_built_manage)
    RelativeLayout rlBuiltManage;
    @BindView(R.id.et_built_file)
    EditText etBuiltFile;
    @BindView(R.id.tv_built)
    TextView tvBuilt;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_setting_title)
    TextView tvSettingTitle;
    @BindView(R.id.lv_file)
    ListView lvFile;
    /**
     * Handed to mCDFileAdapter in initView and appended to only inside the handler, which then
     * notifies the adapter.
     */
    private ArrayList<CDInfoItem> cdInfos = new ArrayList<>();
    private CDFileAdapter mCDFileAdapter;

    private ReplaceCDFileHelper replaceHelper;
    private static final int INIT_DEVICE = 1;
    private static final int INIT_RESOURCE = 2;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only INIT_DEVICE refreshes the list; other codes are ignored.
            if (msg.what == INIT_DEVICE) {
                // A message whose obj is not a CDInfoItem still triggers a refresh but adds
                // nothing.
                if (msg.obj instanceof CDInfoItem) {
                    cdInfos.add((CDInfoItem) msg.obj);
                }
                mCDFileAdapter.notifyDataSetChanged();
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cd_grasp_layout);
        replaceHelper = new ReplaceCDFileHelper(this);
        initView();
        setListener();
    }

    private void initView() {
        tvSettingTitle.setText(R.string.cd_manage);
        mCDFileAdapter = new CDFileAdapter(this, cdInfos);
        lvFile.setAdapter(mCDFileAdapter);
        lvFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns Object, so this cast expects the adapter to hold only CDInfoItem
                // entries.
                CDInfoItem cdInfoItem = (CDInfoItem) mCDFileAdapter.getItem(position);
                replaceHelper.toReplaceView(rlBuiltManage, R.layout.replace_cd_file_layout, cdInfoItem);
            }
        });
        cdInfos.clear();
        // An entry is added only while the client-open flag is set; otherwise the list stays
        // empty.
        if (application.clientOpen) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    CDInfoItem cdInfo = new CDInfoItem();
                    cdInfo.setCd_name("CD抓轨1");
                    cdInfo.setCd_path("http;//");
                    // The entry is added and the adapter refreshed through the handler so that
                    // both run on the main thread.
                    handler.obtainMessage(INIT_DEVICE, cdInfo).sendToTarget();
                }
            }).start();
        }

        // If ripping is already marked active, the replace panel opens at once with a blank item.
        if (application.isCDGrasp) {
            setReplaceHelperView();
        }
    }

    private void setListener() {
        tvBuilt.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }


    private void setReplaceHelperView() {
        CDInfoItem cdInfoItem = new CDInfoItem();
        // Empty name and path give the panel a blank entry rather than one taken from the list.
        cdInfoItem.setCd_name("");
        cdInfoItem.setCd_path("");
        replaceHelper.toReplaceView(rlBuiltManage, R.layout.replace_cd_file_layout, cdInfoItem);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While the helper's panel view exists, back goes to the helper; only when there is no
        // panel does the screen finish.
        if (replaceHelper != null && replaceHelper.getView() != null) {
            replaceHelper.onBackListener();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // Close goes through onBackPressed, so an open panel is dismissed before the
                // screen itself.
                onBackPressed();
                break;
            case R.id.tv_built:
                // Leading and trailing spaces are dropped before the path reaches the extractor;
                // an empty field is passed on as an empty string.
                String patch = etBuiltFile.getText().toString().trim();
                application.mToolsUtil.startExtractor(this, patch);
                break;
            case R.id.tv_stop:
                finish();
                application.mToolsUtil.cancelExtractor(this);
                application.scanState = false;
                break;

        }

    }

    @Override
    public void onEventMainThread(MessageToAll messageToAll) {
        super.onEventMainThread(messageToAll);
        String message = messageToAll.getMessage();
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (message.equals("msg_update_player_status")) {
            // A param_int1 of 5 marks ripping as active, and any other value clears the flag. The
            // panel is rebuilt only if one is already shown, so this event alone never opens it.
            if (messageToAll.getCmdParam().param_int1 == 5) {
                application.isCDGrasp = true;
                if (replaceHelper.getView() != null) {
                    setReplaceHelperView();
                }
            } else {
                application.isCDGrasp = false;
            }
        }


    }
}
