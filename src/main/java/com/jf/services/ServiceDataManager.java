/*
 * Process-wide holder of the device-list LiveData; creatInstance builds it once under a class lock
 * and returns that same instance on later calls, ignoring any new context.
 */
package com.jf.services;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.jf.dream.HardItem;

import java.util.ArrayList;

public class ServiceDataManager extends ViewModel {
    MutableLiveData<ArrayList<HardItem>> mutableLiveResItemListData = new MutableLiveData<>();
    private Context mContext;
    private static final String TAG = "ServiceDataManager";
    private static ServiceDataManager instance;

    public ServiceDataManager(Context context) {
        this.mContext = context;
    }

    public MutableLiveData<ArrayList<HardItem>> getMutableLiveResItemListData() {
        return mutableLiveResItemListData;
    }

    public static ServiceDataManager creatInstance(Context context) {
        synchronized (ServiceDataManager.class) {
            if (instance == null) {
                instance = new ServiceDataManager(context);
            }
            return instance;
        }
    }


    /**
     * Returns null until creatInstance has run.
     */
    public static ServiceDataManager getInstance() {
        return instance;
    }
}
