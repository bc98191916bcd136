/*
 * Builds the contacts screen: a title bar with its back button hidden, a search box, and three
 * tabs backed by a ViewPager2. onViewCreated calls initView, which adds the tabs, creates three
 * child fragments in a list, serves them through a FragmentStateAdapter and links tabs and pager
 * with TabLayoutMediator. The search button hides the keyboard, then either shows a toast asking
 * for input or opens MailSearchActivity with the trimmed text under "search" and clears the box.
 */
package soa.db.capacity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

import soa.db.capacity.R;
import soa.db.capacity.activity.MailSearchActivity;
import soa.db.capacity.utils.AlertDialog;

/**
 * 通讯录
 */
public class MailListFragment extends Fragment {

    private View view;
    private OrganizationFragment fg_organization;
    private FavoriteFragment fg_favorite;
    private CallFragment fg_call;
    private TabLayout tabs;
    private ViewPager2 vp;
    private List<Fragment> fragmentList;
    private EditText et_mail_seach;
    private Button btn_mail_seach;
    private AlertDialog alertDialog;

    public static Fragment newInstance() {
        return new MailListFragment();
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_mail_list, container, false);
        alertDialog = new AlertDialog(getContext()).builder();
        // The TabLayout is looked up here, not in initView, and initView relies on it already
        // being set.
        tabs = view.findViewById(R.id.tabs);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(@NonNull View view) {
        TextView title = view.findViewById(R.id.tv_label_title);
        et_mail_seach = view.findViewById(R.id.et_mail_seach);
        btn_mail_seach = view.findViewById(R.id.btn_mail_seach);
        vp = view.findViewById(R.id.fl_layout);
        view.findViewById(R.id.rl_back).setVisibility(View.GONE);
        title.setText("通讯录");

        // These tabs are added by hand, but attach below removes all tabs and recreates them from
        // the adapter, using the titles set in the mediator callback.
        tabs.addTab(tabs.newTab().setText("组织架构"));
        tabs.addTab(tabs.newTab().setText("我的收藏"));
        tabs.addTab(tabs.newTab().setText("最近通话"));

        // The order must match the tab order: organisation at 0, favourites at 1, recent calls at
        // 2.
        fragmentList = new ArrayList<>();
        fragmentList.add(new OrganizationFragment());
        fragmentList.add(new FavoriteFragment());
        fragmentList.add(new CallFragment());

        //新建适配器
        FragmentStateAdapter adapter = new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                // Hands back the instance already kept in the list, so a position always maps to
                // the same object.
                return fragmentList.get(position);

            }

            @Override
            public int getItemCount() {
                // Fixed at 3 to match the list. Adding a page means changing this count, the list
                // and the mediator's switch together.
                return 3;
            }
        };
        //绑定适配器
        vp.setAdapter(adapter);
        //TabLayout和Viewpager联动，并显示文本
        TabLayoutMediator mediator = new TabLayoutMediator(tabs, vp, false, false, (tab, position) -> {
            switch (position) {
                case 0:
                    tab.setText("组织架构");
                    break;
                case 1:
                    tab.setText("我的收藏");
                    break;
                case 2:
                    tab.setText("最近通话");
                    break;
            }
        });
        mediator.attach();

        btn_mail_seach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm =
                        (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView()
                        .getWindowToken(), 0);
                String searchName = et_mail_seach.getText().toString().trim();
                // == compares references, and it matches only when isNull returns its own literal
                // for empty input. Typed text with the same characters is a different String
                // object, so it goes on to the search.
                if (isNull(searchName) == "暂无"){
                    Toast.makeText(getContext(),"请输入姓名、岗位、手机号搜索",Toast.LENGTH_SHORT).show();
                }else {
                    getActivity().startActivity(new Intent(getContext(), MailSearchActivity.class).putExtra("search",searchName));
                    // The box is cleared only after a search is launched, so a rejected empty
                    // input leaves it as it is.
                    et_mail_seach.setText("");
                }
            }
        });

    }

    /**
     * Turns null or empty into the placeholder literal and returns any other string unchanged; its
     * caller tests the result by reference.
     */
    private String isNull(String str) {
        if (str == null || str.length() == 0) {
            return "暂无";
        }
        return str;
    }
}
