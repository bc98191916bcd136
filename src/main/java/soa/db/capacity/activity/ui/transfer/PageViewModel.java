/*
 * Holds a worker list as LiveData for observers. setListBeans uses postValue, so it can be called
 * from a background thread, and observers get the value later on the main thread.
 */
package soa.db.capacity.activity.ui.transfer;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import soa.db.capacity.modes.WorkerListBean;

public class PageViewModel extends ViewModel {

    private MutableLiveData<List<WorkerListBean.DataBean.ListBean>> mListBeans = new MutableLiveData<>();

    public void setListBeans(List<WorkerListBean.DataBean.ListBean> content) {
        mListBeans.postValue(content);
    }

    public LiveData<List<WorkerListBean.DataBean.ListBean>> getListBeans(){
        return mListBeans;
    }
}
