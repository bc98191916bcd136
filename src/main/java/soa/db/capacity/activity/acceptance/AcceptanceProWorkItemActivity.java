/*
 * Shows the work items of one acceptance order as pages of a ViewPager2, beside a left list that
 * numbers them and highlights the current one. onCreate reads the order from the intent and builds
 * the views, then initData posts the order, project and type ids. On success it gives the same
 * item list to both the pager's AcceptanceAdapter and the left QuickAdapter, so position i means
 * the same item in each. Pages change only through left-list taps or setCurrentItem, and each
 * page-scroll callback moves the highlight. A global photo-preview loader is set here too, with a
 * long press that offers to save the picture.
 */
package soa.db.capacity.activity.acceptance;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnCallbackListener;
import com.luck.picture.lib.utils.DownloadFileUtils;
import com.luck.picture.lib.utils.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.wgw.photo.preview.PhotoPreview;
import com.wgw.photo.preview.interfaces.ImageLoader;

import soa.db.capacity.R;
import soa.db.capacity.activity.ui.BaseActivity;
import soa.db.capacity.modes.AccenptanceStatusBean;
import soa.db.capacity.modes.AcceptanceWorkItemLeftBean;
import soa.db.capacity.utils.AlertDialog;
import soa.db.capacity.utils.LoadDialog;
import soa.db.capacity.utils.MeasureUtil;
import soa.db.capacity.utils.SharedPreferencesUtil;

public class AcceptanceProWorkItemActivity extends BaseActivity {
    private RecyclerView rv_left;
    /**
     * Parsed response of the last successful load; its data list backs both adapters.
     */
    AcceptanceWorkItemLeftBean leftBean;
    QuickAdapter quickAdapter;
    private AlertDialog alertDialog;
    private ViewPager2 viewpage;
    int currentItem = 0;
    /**
     * Order summary from the "list" extra; initData reads its order id, project id and type, and
     * the type is also handed to AcceptanceAdapter.
     */
    private AccenptanceStatusBean list;
    /**
     * Passed through unchanged to AcceptanceAdapter.
     */
    private String proCode;
    private AcceptanceAdapter acceptanceAdapter;
    /**
     * Id of the work item to open first; when null the pager stays on its first page.
     */
    private String workItemId;
    TextView tv_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acceptance_pro_work_item);
        // Built before initData so its callbacks have a dialog to show.
        alertDialog = new AlertDialog(AcceptanceProWorkItemActivity.this).builder();
        // The extras are read before initData, which dereferences list for its request parameters.
        list = (AccenptanceStatusBean)getIntent().getSerializableExtra("list");
        proCode = getIntent().getStringExtra("proCode");
        workItemId = getIntent().getStringExtra("workItemId");
        initView();
        initData();
    }

    public void initData() {
        // The loading dialog stays up until one of the callbacks dismisses it.
        LoadDialog.show(this);
        // The Integer ids are sent as ints, with no caching, so each load asks the server again.
        OkGo.<String>post("https://api.cap.example//acceptance/acceptanceorderleft")
                .tag(this)
                .params("orderid", list.getOrderId().intValue())
                .params("projid", list.getProjId().intValue())
                .params("type", list.getType().intValue())
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        LoadDialog.dismiss(AcceptanceProWorkItemActivity.this);
                        alertDialog.setGone().setMsg(getString(R.string.networkexception)).setPositiveButton("确定", null).show();
                        // A network error is reported twice, in the dialog and as a toast.
                        ToastUtils.showToast(AcceptanceProWorkItemActivity.this, getString(R.string.networkexception));
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        LoadDialog.dismiss(AcceptanceProWorkItemActivity.this);
                        JSONObject jsonObject = JSON.parseObject(response.body());
                        final String code = jsonObject.getString("code");
                        Log.e("sss", "code" + code);
                        if ("1".equals(code)) {
                            String data = jsonObject.getString("data");
                            Gson gson = new Gson();
                            // Gson maps the whole body onto AcceptanceWorkItemLeftBean; the
                            // fastjson parse above supplies only code and message.
                            leftBean = gson.fromJson(response.body(), AcceptanceWorkItemLeftBean.class);
                            // An empty list leaves both the pager and the left list without items.
                            if (!leftBean.getData().isEmpty()) {
                                // The pager adapter and the left list get the same list, so a left
                                // row and a page at the same index show the same work item.
                                acceptanceAdapter = new AcceptanceAdapter(AcceptanceProWorkItemActivity.this,leftBean.getData(),list.getType(),proCode);
                                viewpage.setAdapter(acceptanceAdapter);
                                quickAdapter.setNewInstance(leftBean.getData());
                                if(workItemId!=null&&workItemId!="0"){
                                    // Compares each item's id as text with workItemId and jumps to
                                    // the matching page; the loop does not stop at a match, so the
                                    // last match wins. Example: workItemId "37" with ids 12, 37,
                                    // 40 opens page 1, which the left list labels 2.
                                    for (int i = 0;i<leftBean.getData().size();i++){
                                        if(workItemId.equals(""+leftBean.getData().get(i).getId()))
                                            viewpage.setCurrentItem(i);
                                    }
                                }
                            }

                        } else if ("2".equals(code)) {
                            // Code "2" means the account must log in again; confirming logs out
                            // and closes this screen.
                            alertDialog.setGone().setMsg("您的账号信息已发生变化请重新登录")
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SharedPreferencesUtil.logout(AcceptanceProWorkItemActivity.this);
                                            finish();
                                        }
                                    })
                                    .show();
                        } else {
                            // Any other code shows the server's message as a toast.
                            ToastUtils.showToast(AcceptanceProWorkItemActivity.this, jsonObject.getString("message"));
                        }
                    }
                });
    }

    private void initView() {
        TextView tv_title = findViewById(R.id.tv_label_title);
        tv_title.setText("项目整改");
        findViewById(R.id.rl_back).setOnClickListener(v->{finish();});
        rv_left = findViewById(R.id.rv_left);
        tv_save = findViewById(R.id.tv_save);
        viewpage = findViewById(R.id.viewpage);
        viewpage.setUserInputEnabled(false); //Viewpage2 禁止滚动

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_left.setLayoutManager(linearLayoutManager);
        quickAdapter = new QuickAdapter();
        rv_left.setAdapter(quickAdapter);
        // Each scroll callback moves the left highlight to the reported position, which redraws
        // the whole list through setSelectedIndex.
        viewpage.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                quickAdapter.setSelectedIndex(position);
            }
        });
        // A tap on a left row shows the page at the same index; with swiping turned off this is
        // how the user changes pages.
        quickAdapter.setOnItemClickListener((adapter, view, position) -> viewpage.setCurrentItem(position));
        //设置全局的Loader
        PhotoPreview.setGlobalImageLoader(new ImageLoader() {
            @Override
            public void onLoadImage(int position, Object data, ImageView imageView) {
                // Preview data must be LocalMedia; its path is loaded as a bitmap and set on the
                // preview ImageView once ready.
                LocalMedia picLocalMedia = (LocalMedia) data;
                Glide.with(AcceptanceProWorkItemActivity.this).asBitmap().load(picLocalMedia.getPath()).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        imageView.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });

                // The long-press listener is set on every load, replacing the previous one, so it
                // saves the picture currently loaded into that ImageView.
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // The confirm popup is half the screen width tall and closes only through
                        // its buttons, because back and outside touches are turned off.
                        new XPopup.Builder(AcceptanceProWorkItemActivity.this).hasShadowBg(true).popupHeight(MeasureUtil.getScreenWidth(AcceptanceProWorkItemActivity.this) / 2)
                                .dismissOnBackPressed(false).dismissOnTouchOutside(false).
                                asConfirm("", "是否保存该照片到手机", "否",
                                        "是", new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                LoadDialog.show(AcceptanceProWorkItemActivity.this);
                                                // Saves the picture's path with its MIME type; the
                                                // loading dialog covers the save until the callback
                                                // returns.
                                                DownloadFileUtils.saveLocalFile(AcceptanceProWorkItemActivity.this, picLocalMedia.getPath(), picLocalMedia.getMimeType(), new OnCallbackListener<String>() {
                                                    @Override
                                                    public void onCall(String filePath) {
                                                        LoadDialog.dismiss(AcceptanceProWorkItemActivity.this);
                                                        // No path comes back when nothing was written.
                                                        ToastUtils.showToast(AcceptanceProWorkItemActivity.this, filePath == null ? "保存失败" : "保存成功");
                                                    }
                                                });

                                            }
                                        }, null, false).show();
                        // Returning true consumes the long press.
                        return true;
                    }
                });
            }
        });
    }

    /**
     * Numbered left-list rows; selectedIndex marks the row of the current page and starts at 0.
     */
    public class QuickAdapter extends BaseQuickAdapter<AcceptanceWorkItemLeftBean.DataBean, BaseViewHolder> {
        private Integer selectedIndex = 0;

        public QuickAdapter() {
            super(R.layout.item_left_list);
        }

        @Override
        protected void convert(BaseViewHolder holder, AcceptanceWorkItemLeftBean.DataBean bean) {
            // The boxed selectedIndex is unboxed to compare with the row's position; the matching
            // row gets a grey background and its bean's check flag set, the others a white
            // background with the flag cleared.
            if (selectedIndex == holder.getLayoutPosition()) {
                bean.setCheck(true);
                holder.setTextColor(R.id.item_leftname, Color.WHITE);
                holder.itemView.setBackgroundColor(Color.parseColor("#D7D7D7"));
            } else {
                holder.setTextColor(R.id.item_leftname, getResources().getColor(R.color.colorPrimaryDark));
                holder.itemView.setBackgroundColor(Color.WHITE);
                bean.setCheck(false);
            }
            // Every branch of this switch sets the text color after the selection colors above, so
            // the number's color follows the status: green for 4, red for 5, grey for any other.
            switch (bean.getStatus()){
                default:
                    holder.setTextColor(R.id.item_leftname, Color.parseColor("#878787"));
                    break;
                case 4:
                    holder.setTextColor(R.id.item_leftname, Color.parseColor("#6EAF29"));
                    break;
                case 5:
                    holder.setTextColor(R.id.item_leftname, Color.RED);
            }
            // Rows are labelled by position counted from 1, not by any item field.
            holder.setText(R.id.item_leftname, ""+(holder.getLayoutPosition()+1));
        }

        private void setSelectedIndex(Integer selectedIndex) {
            this.selectedIndex = selectedIndex;
            // Every row is redrawn, so the previously selected one loses its highlight.
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is checked, and the event always goes on to the views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //判断是否点击的是EditText控件
            View v = this.getCurrentFocus();
            // isShouldHideKeyboard returns false for a null v, so v is dereferenced only when a
            // field has focus.
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断用户是否点击的是EditText控件,如果是则不隐藏键盘，如果不是则隐藏键盘
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent ev) {
        if (v != null && v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Returns true when any bound test fails, meaning the touch lies outside the field or
            // exactly on its edge; left and top come from getLocationInWindow.
            return !(ev.getX() > left) || !(ev.getX() < right)
                    || !(ev.getY() > top) || !(ev.getY() < bottom);
        }
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideKeyboard(IBinder token) {
        // With a null token, as for a view not attached to a window, nothing is hidden.
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            event.getAction();
        }
        // Key events, Enter included, go on to the default dispatch unchanged.
        return super.dispatchKeyEvent(event);
    }
}
