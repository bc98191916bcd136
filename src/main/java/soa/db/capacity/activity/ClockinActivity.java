/*
 * Shows a clock-in screen where the user picks a work type, a department (team), a process and a
 * part for a project. It reads the project and an optional preselected work type and department
 * from the launching Intent, and the user's name, phone, department and role from the "Login"
 * preferences. It then posts once to the work-type list endpoint through OkGo. On code "1" the
 * body is mapped with Gson into ClockinModel and four grids are filled; tap listeners keep shared
 * index fields in step and rewrite the reviewer text. The clock-in button checks the choices and
 * opens ReplacementActivity or ClockDetailsActivity, or returns the choice with result code 1010.
 */
package soa.db.capacity.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import soa.db.capacity.R;
import soa.db.capacity.activity.ui.BaseActivity;
import soa.db.capacity.adpter.PartsAdapter;
import soa.db.capacity.adpter.ProcessAdapter;
import soa.db.capacity.adpter.ProcessListAdapter;
import soa.db.capacity.adpter.RoleNameAdapter;
import soa.db.capacity.modes.ClockinModel;
import soa.db.capacity.utils.AlertDialog;
import soa.db.capacity.utils.LoadDialog;
import soa.db.capacity.utils.MyGridLayoutManager;

/**
 * All selection state lives in the index fields below: the tap listeners write them and the
 * clock-in handler reads them. Each index must stay inside the list it points into, or the
 * handler's get calls fail.
 */
public class ClockinActivity extends BaseActivity {
    /**
     * proCode and projName come from the Intent and are forwarded on clock-in. modification and
     * replacement are only tested for null to pick where the button leads.
     */
    private String proCode, projName, modification, replacement;
    /**
     * Echoed back unchanged in the 1010 result; it is -1 when the launching Intent has no
     * "position" extra.
     */
    private int position;
    /**
     * -1 means the Intent did not preselect a work type; onSuccess then falls back to the stored
     * "worktypeId", or 0 if that is missing.
     */
    private int workTypeId = -1;
    /**
     * -1 means no department came with the Intent; onSuccess replaces it with the stored
     * "departmentId". It is then the user's own department, compared against list ids to choose
     * between the 【部长】 and 组长 reviewer text.
     */
    private int departmentId = -1;
    /**
     * Read from preferences with default 0; only the value 2 changes behaviour, in the
     * reviewer-text checks.
     */
    private int roleId;
    private RecyclerView rv_department;
    private RecyclerView rv_rolelist_name;
    private PartsAdapter partsAdapter;
    private ProcessAdapter processAdapter;
    private ProcessListAdapter processListAdapter;
    private RoleNameAdapter roleNameListAdapter;
    private RecyclerView rv_process;
    private RecyclerView rv_parts;
    /**
     * One dialog builder, reused for every message on this screen: network error, server message
     * and the two missing-choice prompts.
     */
    private AlertDialog myDialog;
    private TextView tv_clock_address, tv_clockin_name, tv_modifiction_remid, tv_clockin_tel, tv_profession;
    private Button btn_clockin;
    private Intent intent;
    //初始为第一个item
    private int mDepartmentPosition;
    /**
     * Index into the current work type's process list. It is reset to 0 when the work type
     * changes, and before any tap it still points at the first process.
     */
    private int mProcessListPosition;
    /**
     * Index into getCfgAll(). Only a parts tap sets it, and it is not reset when the parts adapter
     * is rebuilt.
     */
    private int mPartsposition;
    /**
     * Index into the current work type's department list. It is set by the department match in
     * onSuccess or by a tap, and reset to 0 on a work-type change.
     */
    private int mRoleListPosition;
    /**
     * Index of the work type matched at load. The listeners installed in onSuccess read this
     * field, while those installed after a work-type tap read mDepartmentPosition instead.
     */
    private int tempPosition;
    /**
     * Passed through untouched from the launching Intent to ClockDetailsActivity.
     */
    private String clockStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clockin);
        // builder() returns the configured dialog, so myDialog holds the ready instance and not
        // the bare wrapper.
        myDialog = new AlertDialog(this).builder();
        // Views must be bound before initData, because initData and the network callback write
        // into these TextViews.
        initView();
        initData();
    }

    private void initView() {
        TextView tv_label_title = findViewById(R.id.tv_label_title);
        tv_label_title.setText("打卡流程");
        tv_clock_address = findViewById(R.id.tv_clock_address);
        tv_clockin_name = findViewById(R.id.tv_clockin_name);
        tv_modifiction_remid = findViewById(R.id.tv_modifiction_remid);
        tv_clockin_tel = findViewById(R.id.tv_clockin_tel);
        tv_profession = findViewById(R.id.tv_profession);
        rv_department = findViewById(R.id.rv_department);
        rv_rolelist_name = findViewById(R.id.rv_rolelist_name);
        rv_process = findViewById(R.id.rv_process);
        rv_parts = findViewById(R.id.rv_parts);
        btn_clockin = findViewById(R.id.btn_clockin);

        // Each RecyclerView gets its own four-column manager, because one LayoutManager instance
        // cannot be attached to two RecyclerViews at once.
        MyGridLayoutManager manager = new MyGridLayoutManager(this, 4);
        MyGridLayoutManager manager1 = new MyGridLayoutManager(this, 4);
        MyGridLayoutManager manager2 = new MyGridLayoutManager(this, 4);
        MyGridLayoutManager manager3 = new MyGridLayoutManager(this, 4);
        rv_department.setLayoutManager(manager);
        rv_rolelist_name.setLayoutManager(manager1);
        rv_process.setLayoutManager(manager2);
        rv_parts.setLayoutManager(manager3);

        // Back simply finishes the activity without setting a result, so a caller waiting for 1010
        // receives no data.
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // These extras are optional: missing strings become null and missing ints become -1. Null
        // strings are later treated as "not from that flow".
        proCode = getIntent().getStringExtra("proCode");
        projName = getIntent().getStringExtra("projName");
        position = getIntent().getIntExtra("position", -1);
        workTypeId = getIntent().getIntExtra("workTypeId", -1);
        departmentId = getIntent().getIntExtra("departmentId", -1);
        replacement = getIntent().getStringExtra("replacement");//用于判断是否从补卡申请界面过来
        clockStatus = getIntent().getStringExtra("clockStatus");
        modification = getIntent().getStringExtra("modification");//判断项目改卡申请过来
        // Reads the profile the login flow stored in the "Login" preferences. roleId defaults to
        // 0, which never matches the special value 2.
        SharedPreferences preferences = getSharedPreferences("Login", MODE_PRIVATE);
        String truename = preferences.getString("truename", "");
        String phone = preferences.getString("phone", "");
        roleId = preferences.getInt("roleId", 0);
        String departmentName = preferences.getString("departmentName", "");
        if (truename != null)
            tv_clockin_name.setText(truename);
        if (phone != null)
            tv_clockin_tel.setText("电话：" + phone);
        if (departmentName != null)
            tv_profession.setText(departmentName);

        // String concatenation prints a missing proCode or projName as the text "null". The four
        // spaces separate the two values.
        tv_clock_address.setText(proCode + "    " + projName);

        // The lists come only from the server, so nothing is selectable until the callback below
        // finishes. The loading dialog blocks the screen meanwhile.
        okGo();
    }

    private void okGo() {
        LoadDialog.show(this);
        getSharedPreferences("Login", MODE_PRIVATE);
        // A plain POST with no body parameters added here. It is tagged with the activity so
        // OkGo's cancel-by-tag can match it.
        PostRequest request = OkGo.<String>post("https://api.clockin.example/attenceinfo/worktypelist?");
        request.tag(this);
        // NO_CACHE makes every screen open go to the network, so a cached list is never shown.
        request.cacheMode(CacheMode.NO_CACHE);
        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // The loading dialog is dismissed on every outcome before any message dialog
                // appears, so the two never overlap.
                LoadDialog.dismiss(ClockinActivity.this);
                myDialog.setGone()
                        .setMsg(getString(R.string.networkexception))
                        .setPositiveButton("确定", null)
                        .show();
            }

            @Override
            public void onSuccess(Response<String> response) {
                LoadDialog.dismiss(ClockinActivity.this);
                // fastjson is used only to read "code" and "message". The same body is parsed a
                // second time by Gson into the typed model on success.
                JSONObject ob = JSON.parseObject(response.body());
                String code = ob.getString("code");
                // Comparing from the literal also handles a missing "code" (null), which falls
                // through to the message dialog.
                if ("1".equals(code)) {
                    Gson gson = new Gson();
                    ClockinModel data = gson.fromJson(response.body(), ClockinModel.class);
                    ClockinModel.DataBean dataBean = data.getData();
                    // The parts adapter starts with 0 as its second argument because no process is
                    // chosen yet. A process tap rebuilds it with that process's id.
                    processAdapter = new ProcessAdapter(dataBean.getWorktypeListAll());
                    partsAdapter = new PartsAdapter(dataBean.getCfgAll(), 0);

                    SharedPreferences preferences = getSharedPreferences("Login", MODE_PRIVATE);
                    // Intent values win over stored ones; the stored ids are used only when the
                    // caller passed nothing.
                    if (workTypeId == -1)
                        workTypeId = preferences.getInt("worktypeId", 0);
                    if (departmentId == -1)
                        departmentId = preferences.getInt("departmentId", 0);
                    tempPosition = 0;
                    // Finds the work type whose id equals workTypeId. Example: ids [3, 5, 7] and
                    // workTypeId 5 give tempPosition = mDepartmentPosition = 1. The loop does not
                    // break, so with duplicate ids the last match wins. With no match,
                    // tempPosition is 0 and mDepartmentPosition keeps its old value, which is 0 on
                    // first load.
                    for (int i = 0; i < dataBean.getWorktypeListAll().size(); i++) {
                        if (dataBean.getWorktypeListAll().get(i).getId() == workTypeId) {
                            processAdapter.setmPosition(i);
                            tempPosition = i;
                            mDepartmentPosition = tempPosition;
                        }
                    }
                    // The process and department grids both show the lists of the matched work
                    // type, so they must use the same index as the highlight set above.
                    processListAdapter = new ProcessListAdapter(dataBean.getWorktypeListAll().get(mDepartmentPosition).getCfgProcessList());
                    roleNameListAdapter = new RoleNameAdapter(dataBean.getWorktypeListAll().get(mDepartmentPosition).getDepartmentList());
                    // Selects the user's department inside that work type and sets the initial
                    // reviewer text. If no id matches, mRoleListPosition stays 0 and the reviewer
                    // text is left empty.
                    for (int i = 0; i < dataBean.getWorktypeListAll().get(mDepartmentPosition).getDepartmentList().size(); i++) {
                        if (dataBean.getWorktypeListAll().get(mDepartmentPosition).getDepartmentList().get(i).getId() == departmentId) {
                            mRoleListPosition = i;
                            roleNameListAdapter.setmPosition(mRoleListPosition);
                            // This branch is only reached when the id already equals departmentId,
                            // so the 【部长】 text depends only on roleId being 2.
                            if (roleId == 2 && departmentId == dataBean.getWorktypeListAll().get(mDepartmentPosition).getDepartmentList().get(i).getId()) {
                                tv_modifiction_remid.setText("您的打卡数据由【部长】审核");
                            } else
                                tv_modifiction_remid.setText("您的打卡数据由【" + dataBean.getWorktypeListAll().get(mDepartmentPosition).getDepartmentList().get(i).getName() + "组长】审核");
                        }
                    }

                    rv_department.setAdapter(processAdapter);
                    rv_rolelist_name.setAdapter(roleNameListAdapter);
                    // Department tap on the first-load grid: highlight the tapped team, then
                    // rebuild the reviewer text from the current process and the tapped team.
                    roleNameListAdapter.setGetListener(new RoleNameAdapter.GetListener() {
                        @Override
                        public void onClick(int position) {
                            mRoleListPosition = position;
                            roleNameListAdapter.setmDefault(true);
                            roleNameListAdapter.setmPosition(position);
                            roleNameListAdapter.notifyDataSetChanged();
                            // The process comes from mProcessListPosition, which is still 0 if no
                            // process has been tapped. Process ids 9, 12 and 13 always give the
                            // 【项目经理】 text, whatever team is chosen.
                            int id = dataBean.getWorktypeListAll().get(tempPosition).getCfgProcessList().get(mProcessListPosition).getId();
                            if (id == 9 || id == 12 || id == 13) {
                                tv_modifiction_remid.setText("您的打卡数据由【项目经理】审核");
                            } else {
                                // With roleId 2, choosing the user's own department shows the 【部長】
                                // text. Any other team shows that team's name with 组长.
                                if (roleId == 2 && dataBean.getWorktypeListAll().get(tempPosition).getDepartmentList().get(mRoleListPosition).getId() == departmentId)
                                    tv_modifiction_remid.setText("您的打卡数据由【部长】审核");
                                else
                                    tv_modifiction_remid.setText("您的打卡数据由【" + dataBean.getWorktypeListAll().get(tempPosition).getDepartmentList().get(position).getName() + "组长】审核");
                            }
                        }
                    });
                    // Work-type tap: all lower selections restart at 0, and the process, parts and
                    // department adapters are rebuilt from the tapped work type. Each rebuilt
                    // adapter gets a fresh listener that indexes with mDepartmentPosition.
                    processAdapter.setGetListener(new ProcessAdapter.GetListener() {
                        @Override
                        public void onClick(int position) {
                            // Set before the new adapters and listeners are built, so that the
                            // later process and department taps read the new work type.
                            mDepartmentPosition = position;
                            mRoleListPosition = 0;
                            mProcessListPosition = 0;
                            processAdapter.setmPosition(position);
                            processAdapter.notifyDataSetChanged();
                            processListAdapter.notifyDataSetChanged();
                            roleNameListAdapter.notifyDataSetChanged();
                            // A new adapter replaces the old one rather than swapping its data, so
                            // the old selection flag and highlight are dropped with it.
                            processListAdapter = new ProcessListAdapter(dataBean.getWorktypeListAll().get(position).getCfgProcessList());
                            processListAdapter.setGetListener(new ProcessListAdapter.GetListener() {
                                @Override
                                public void onClick(int position) {
                                    Log.e("processAdapter: ", "tempPosition" + tempPosition + "mRoleListPosition" + mRoleListPosition);
                                    Log.e("processAdapter: ", "mDepartmentPosition" + mDepartmentPosition + "mRoleListPosition" + mRoleListPosition);
                                    mProcessListPosition = position;
                                    processListAdapter.setmDefault(true);
                                    processListAdapter.setmPosition(position);
                                    processListAdapter.notifyDataSetChanged();
                                    //判断职称
                                    int id = dataBean.getWorktypeListAll().get(mDepartmentPosition).getCfgProcessList().get(position).getId();
                                    if (id == 9 || id == 12 || id == 13) {
                                        tv_modifiction_remid.setText("您的打卡数据由【项目经理】审核");
                                    } else {
                                        if (roleId == 2 && dataBean.getWorktypeListAll().get(mDepartmentPosition).getDepartmentList().get(mRoleListPosition).getId() == departmentId)
                                            tv_modifiction_remid.setText("您的打卡数据由【部长】审核");
                                        else
                                            tv_modifiction_remid.setText("您的打卡数据由【" + dataBean.getWorktypeListAll().get(mDepartmentPosition).getDepartmentList().get(mRoleListPosition).getName() + "组长】审核");
                                    }
                                    // The parts grid is rebuilt for the chosen process by passing
                                    // its id. Any earlier parts selection flag is discarded with
                                    // the old adapter.
                                    partsAdapter = new PartsAdapter(dataBean.getCfgAll(), id);
                                    partsAdapter.setGetListener(new PartsAdapter.GetListener() {
                                        @Override
                                        public void onClick(int position) {
                                            mPartsposition = position;
                                            partsAdapter.setmDefault(true);
                                            partsAdapter.setmPosition(position);
                                            partsAdapter.notifyDataSetChanged();
                                        }
                                    });
                                    rv_parts.setAdapter(partsAdapter);
                                }
                            });
                            rv_process.setAdapter(processListAdapter);
                            // No process is chosen in the new work type yet, so parts go back to
                            // the 0 variant, matching the first load.
                            partsAdapter = new PartsAdapter(dataBean.getCfgAll(), 0);
                            partsAdapter.setGetListener(new PartsAdapter.GetListener() {
                                @Override
                                public void onClick(int position) {
                                    mPartsposition = position;
                                    partsAdapter.setmDefault(true);
                                    partsAdapter.setmPosition(position);
                                    partsAdapter.notifyDataSetChanged();
                                }
                            });
                            rv_parts.setAdapter(partsAdapter);
                            // The department grid now lists the tapped work type's departments.
                            // Its listener reads mDepartmentPosition, so it follows later
                            // work-type changes.
                            roleNameListAdapter = new RoleNameAdapter(dataBean.getWorktypeListAll().get(position).getDepartmentList());
                            roleNameListAdapter.setGetListener(new RoleNameAdapter.GetListener() {
                                @Override
                                public void onClick(int position) {
                                    mRoleListPosition = position;
                                    roleNameListAdapter.setmPosition(position);
                                    roleNameListAdapter.notifyDataSetChanged();
                                    // mProcessListPosition was reset to 0 by the work-type tap, so
                                    // until a process is tapped this checks the first process of
                                    // the new work type.
                                    int id = dataBean.getWorktypeListAll().get(mDepartmentPosition).getCfgProcessList().get(mProcessListPosition).getId();
                                    if (id == 9 || id == 12 || id == 13) {
                                        tv_modifiction_remid.setText("您的打卡数据由【项目经理】审核");
                                    } else {
                                        if (roleId == 2 && dataBean.getWorktypeListAll().get(mDepartmentPosition).getDepartmentList().get(position).getId() == departmentId)
                                            tv_modifiction_remid.setText("您的打卡数据由【部长】审核");
                                        else
                                            tv_modifiction_remid.setText("您的打卡数据由【" + dataBean.getWorktypeListAll().get(mDepartmentPosition).getDepartmentList().get(position).getName() + "组长】审核");
                                    }
                                }
                            });
                            rv_rolelist_name.setAdapter(roleNameListAdapter);
                            // mRoleListPosition is 0 here, so both branches look at the first
                            // department. Example: with roleId 2 and that department's id equal to
                            // departmentId, the 【部长】 text is shown; otherwise the first
                            // department's name with 组长.
                            if (roleId == 2 && dataBean.getWorktypeListAll().get(position).getDepartmentList().get(mRoleListPosition).getId() == departmentId)
                                tv_modifiction_remid.setText("您的打卡数据由【部长】审核");
                            else
                                tv_modifiction_remid.setText("您的打卡数据由【" + dataBean.getWorktypeListAll().get(position).getDepartmentList().get(0).getName() + "组长】审核");
                        }
                    });
                    // Process tap on the first-load grid. It indexes work types by tempPosition
                    // and is replaced as soon as the user taps a work type.
                    processListAdapter.setGetListener(new ProcessListAdapter.GetListener() {
                        @Override
                        public void onClick(int position) {
                            Log.e("processListAdapter:", "mDepartmentPosition" + mProcessListPosition + "name" + workTypeId);
                            mProcessListPosition = position;
                            processListAdapter.setmDefault(true);
                            processListAdapter.setmPosition(position);
                            processListAdapter.notifyDataSetChanged();

                            // Process ids 9, 12 and 13 override the team-based reviewer text, as
                            // in the other listeners.
                            int id = dataBean.getWorktypeListAll().get(tempPosition).getCfgProcessList().get(position).getId();
                            if (id == 9 || id == 12 || id == 13) {
                                tv_modifiction_remid.setText("您的打卡数据由【项目经理】审核");
                            } else {
                                if (roleId == 2 && dataBean.getWorktypeListAll().get(tempPosition).getDepartmentList().get(mRoleListPosition).getId() == departmentId)
                                    tv_modifiction_remid.setText("您的打卡数据由【部长】审核");
                                else
                                    tv_modifiction_remid.setText("您的打卡数据由【" + dataBean.getWorktypeListAll().get(tempPosition).getDepartmentList().get(mRoleListPosition).getName() + "组长】审核");
                            }
                            // Rebuilds the parts grid for the tapped process, so any parts choice
                            // must be made again after each process tap.
                            partsAdapter = new PartsAdapter(dataBean.getCfgAll(), id);
                            partsAdapter.setGetListener(new PartsAdapter.GetListener() {
                                @Override
                                public void onClick(int position) {
                                    mPartsposition = position;
                                    partsAdapter.setmDefault(true);
                                    partsAdapter.setmPosition(position);
                                    partsAdapter.notifyDataSetChanged();
                                }
                            });
                            rv_parts.setAdapter(partsAdapter);
                        }
                    });

                    rv_process.setAdapter(processListAdapter);
                    // Listener for the initial parts adapter created before the work-type
                    // matching.
                    partsAdapter.setGetListener(new PartsAdapter.GetListener() {
                        @Override
                        public void onClick(int position) {
                            mPartsposition = position;
                            partsAdapter.setmDefault(true);
                            partsAdapter.setmPosition(position);
                            partsAdapter.notifyDataSetChanged();
                        }
                    });
                    rv_parts.setAdapter(partsAdapter);
                    // Clock-in: first a process must be chosen, then either a part or a process or
                    // work type that may skip parts. The choice then goes to one of three
                    // destinations, depending on which of replacement and modification is
                    // non-null.
                    btn_clockin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listeners call setmDefault(true) on each tap, and this reads
                            // that flag back, so a rebuilt process adapter needs a new tap first.
                            if (!processListAdapter.getmDefault()) {
                                myDialog.setGone()
                                        .setMsg("请选择工序")
                                        .setPositiveButton("确定", null)
                                        .show();
                                return;
                            }
                            if (!partsAdapter.getmDefault()) {
                                // Uses mDepartmentPosition, so the first-load work type is used
                                // unless a work-type tap changed it.
                                int id = dataBean.getWorktypeListAll().get(mDepartmentPosition).getCfgProcessList().get(mProcessListPosition).getId();
                                // these processes and work type 8 may clock in without choosing a part
                                if (id == 9 || id == 12 || id == 13 || dataBean.getWorktypeListAll().get(mDepartmentPosition).getId() == 8) {
                                    // The replacement flow reuses the shared extras added after
                                    // the else branch, plus the original "replacement" string.
                                    if (replacement != null) {
                                        intent = new Intent(ClockinActivity.this, ReplacementActivity.class);
                                        intent.putExtra("replacement", replacement);
                                    } else if (modification != null) {
                                        // The modification flow returns to the caller and does not
                                        // start an activity. It sends result code 1010 and
                                        // finishes, without proCode, projName or clockStatus.
                                        intent = new Intent();
                                        intent.putExtra("workTypeId", dataBean.getWorktypeListAll().get(mDepartmentPosition).getId());
                                        intent.putExtra("processId", dataBean.getWorktypeListAll().get(mDepartmentPosition).getCfgProcessList().get(mProcessListPosition).getId());
                                        // With no part chosen, the fixed partsId 8 and the name
                                        // "其他" are sent in place of a parts entry.
                                        intent.putExtra("partsId", 8);
                                        intent.putExtra("worktypename", dataBean.getWorktypeListAll().get(mDepartmentPosition).getName());
                                        intent.putExtra("processName", dataBean.getWorktypeListAll().get(mDepartmentPosition).getCfgProcessList().get(mProcessListPosition).getName());
                                        intent.putExtra("partsName", "其他");
                                        intent.putExtra("team", dataBean.getWorktypeListAll().get(mDepartmentPosition).getDepartmentList().get(mRoleListPosition).getName());
                                        intent.putExtra("teamid", dataBean.getWorktypeListAll().get(mDepartmentPosition).getDepartmentList().get(mRoleListPosition).getId());
                                        // Echoes the caller's own position back, so the caller can
                                        // tell which of its items the result belongs to.
                                        intent.putExtra("position", position);
                                        setResult(1010, intent);
                                        finish();
                                        return;
                                    } else
                                        intent = new Intent(ClockinActivity.this, ClockDetailsActivity.class);
                                    // Shared extras for both ReplacementActivity and
                                    // ClockDetailsActivity. They carry ids and display names
                                    // together, so the next screen needs no second lookup.
                                    intent.putExtra("proCode", proCode);
                                    intent.putExtra("projName", projName);
                                    intent.putExtra("workTypeId", dataBean.getWorktypeListAll().get(mDepartmentPosition).getId());
                                    intent.putExtra("processId", dataBean.getWorktypeListAll().get(mDepartmentPosition).getCfgProcessList().get(mProcessListPosition).getId());
                                    intent.putExtra("partsId", 8);
                                    intent.putExtra("worktypename", dataBean.getWorktypeListAll().get(mDepartmentPosition).getName());
                                    intent.putExtra("processName", dataBean.getWorktypeListAll().get(mDepartmentPosition).getCfgProcessList().get(mProcessListPosition).getName());
                                    intent.putExtra("partsName", "其他");
                                    intent.putExtra("team", dataBean.getWorktypeListAll().get(mDepartmentPosition).getDepartmentList().get(mRoleListPosition).getName());
                                    intent.putExtra("teamid", dataBean.getWorktypeListAll().get(mDepartmentPosition).getDepartmentList().get(mRoleListPosition).getId());
                                    intent.putExtra("clockStatus", clockStatus);
                                    Log.e("tag", "projName: " + projName + ",workTypeId" + dataBean.getWorktypeListAll().get(mDepartmentPosition).getName() + ",processId" + dataBean.getWorktypeListAll().get(mDepartmentPosition).getCfgProcessList().get(mProcessListPosition).getName() + ",partsId" + dataBean.getCfgAll().get(mPartsposition).getName() + "team" + dataBean.getWorktypeListAll().get(mDepartmentPosition).getDepartmentList().get(mRoleListPosition).getName() + ",clockStatus" + clockStatus);
                                    // This activity is not finished here, so Back from the next
                                    // screen returns to these selections.
                                    startActivity(intent);
                                } else {
                                    // Parts are required for every other process and work type.
                                    myDialog.setGone()
                                            .setMsg("请选择加工部件")
                                            .setPositiveButton("确定", null)
                                            .show();
                                }
                            } else {
                                // Same routing as above, but with a part chosen; partsId and
                                // partsName come from getCfgAll() at mPartsposition.
                                if (replacement != null) {
                                    intent = new Intent(ClockinActivity.this, ReplacementActivity.class);
                                    intent.putExtra("replacement", replacement);
                                } else if (modification != null) {
                                    // The result contents match the no-part case except that the
                                    // real part id and name replace 8 and "其他".
                                    intent = new Intent();
                                    intent.putExtra("workTypeId", dataBean.getWorktypeListAll().get(mDepartmentPosition).getId());
                                    intent.putExtra("processId", dataBean.getWorktypeListAll().get(mDepartmentPosition).getCfgProcessList().get(mProcessListPosition).getId());
                                    intent.putExtra("partsId", dataBean.getCfgAll().get(mPartsposition).getId());
                                    intent.putExtra("worktypename", dataBean.getWorktypeListAll().get(mDepartmentPosition).getName());
                                    intent.putExtra("processName", dataBean.getWorktypeListAll().get(mDepartmentPosition).getCfgProcessList().get(mProcessListPosition).getName());
                                    intent.putExtra("partsName", dataBean.getCfgAll().get(mPartsposition).getName());
                                    intent.putExtra("team", dataBean.getWorktypeListAll().get(mDepartmentPosition).getDepartmentList().get(mRoleListPosition).getName());
                                    intent.putExtra("teamid", dataBean.getWorktypeListAll().get(mDepartmentPosition).getDepartmentList().get(mRoleListPosition).getId());
                                    intent.putExtra("position", position);
                                    setResult(1010, intent);
                                    finish();
                                    return;
                                } else
                                    intent = new Intent(ClockinActivity.this, ClockDetailsActivity.class);
                                // The extras here match those of the no-part branch, so the next
                                // screen receives the same keys in both cases.
                                intent.putExtra("proCode", proCode);
                                intent.putExtra("projName", projName);
                                intent.putExtra("workTypeId", dataBean.getWorktypeListAll().get(mDepartmentPosition).getId());
                                intent.putExtra("processId", dataBean.getWorktypeListAll().get(mDepartmentPosition).getCfgProcessList().get(mProcessListPosition).getId());
                                intent.putExtra("partsId", dataBean.getCfgAll().get(mPartsposition).getId());
                                intent.putExtra("worktypename", dataBean.getWorktypeListAll().get(mDepartmentPosition).getName());
                                intent.putExtra("processName", dataBean.getWorktypeListAll().get(mDepartmentPosition).getCfgProcessList().get(mProcessListPosition).getName());
                                intent.putExtra("partsName", dataBean.getCfgAll().get(mPartsposition).getName());
                                intent.putExtra("team", dataBean.getWorktypeListAll().get(mDepartmentPosition).getDepartmentList().get(mRoleListPosition).getName());
                                intent.putExtra("teamid", dataBean.getWorktypeListAll().get(mDepartmentPosition).getDepartmentList().get(mRoleListPosition).getId());
                                intent.putExtra("clockStatus", clockStatus);
                                Log.e("tag", "result: " + projName + ",workTypeId" + dataBean.getWorktypeListAll().get(mDepartmentPosition).getName() + ",processId" + dataBean.getWorktypeListAll().get(mDepartmentPosition).getCfgProcessList().get(mProcessListPosition).getName() + ",partsId" + dataBean.getCfgAll().get(mPartsposition).getName() + "team" + dataBean.getWorktypeListAll().get(mDepartmentPosition).getDepartmentList().get(mRoleListPosition).getName() + ",clockStatus" + clockStatus);
                                startActivity(intent);
                            }
                        }
                    });
                } else {
                    // For any code other than "1", the server's "message" is shown and no grid or
                    // button listener is set up.
                    myDialog.setGone()
                            .setMsg(ob.getString("message"))
                            .setPositiveButton("确定", null)
                            .show();
                }
            }
        });
    }
}
