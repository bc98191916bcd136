package soa.db.capacity.activity.ui;

import androidx.fragment.app.Fragment;

/**
 * A page that loads its data once, the first time it is shown. Works both with ViewPager adapters
 * that mark pages through setUserVisibleHint and with ViewPager2, which resumes only the page on
 * screen.
 */
public abstract class BaseFragment extends Fragment {
    private boolean loaded;

    protected abstract void loadData();

    @Override
    public void onResume() {
        super.onResume();
        loadOnce();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadOnce();
    }

    private void loadOnce() {
        if (!loaded && isResumed() && getUserVisibleHint()) {
            loaded = true;
            loadData();
        }
    }
}
