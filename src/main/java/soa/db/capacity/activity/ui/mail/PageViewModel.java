package soa.db.capacity.activity.ui.mail;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import soa.db.capacity.modes.WorkerListBean;

public class PageViewModel extends ViewModel {

    private MutableLiveData<List<WorkerListBean.DataBean.ListBean>> mIndex= new MutableLiveData<>();

    public void setIndex( List<WorkerListBean.DataBean.ListBean> listBeans) {

        // postValue lets the network callback publish from any thread; observers receive the
        // latest list on the main thread.
        mIndex.postValue(listBeans);
    }

    public LiveData<List<WorkerListBean.DataBean.ListBean>> getListBeanX() {
        return mIndex;
    }
}
