/*
 * Shows one approval record passed in the launching intent and lets the user approve or reject it.
 * initView fills the text fields from the Approval, and onClick switches between a basic-info tab
 * and a photo tab, loading the photo list through MarketAPI the first time the photo tab opens.
 * The save button opens a popup whose two rows lead either straight to an approval request or to a
 * dialog that collects a rejection reason before a refusal is sent. Every request reports back to
 * onSuccess or onError here, which close the shared progressUtils spinner, fill the photo list, or
 * finish with a result code.
 */
package com.calnevan.common.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calnevan.common.adapter.ApprovalImageAdpater;
import com.calnevan.common.entity.Approval;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 入职审批详情：审批/驳回
 */
public class EntryDetailActivity extends BaseActivity implements View.OnClickListener,
        ApiAsyncTask.ApiRequestListener, AdapterView.OnItemClickListener {

    /**
     * Set only when the intent carries a Serializable "approval"; the click and popup handlers
     * read approval.getId() without a null check, so they depend on initView having found one.
     */
    Approval approval;
    private ListView photoList;// 照片列表
    private TextView mInfo;// 无照片提示
    private TextView title1, title2;//基本信息,凭证信息
    private LinearLayout pzinfo;//凭证信息区域
    private ScrollView basicinfo;//基本信息区域
    private LinearLayout temp;
    private Button saveBtn;
    /**
     * Rebuilt on each save click, so onItemClick dismisses whichever popup was shown last.
     */
    PopupWindow pw;//审批/驳回
    /**
     * Created in queryDialog(); the btn_dialog_query and btn_dialog_cancel cases in onClick can
     * use it and rejectReason because those buttons exist only inside this dialog.
     */
    Dialog queryDialog;//驳回原因输入框
    EditText rejectReason;
    String refuseReason;

    // 凭证图片链接
    ArrayList<HashMap<String, String>> imageList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_approval_detail);

        initView();
    }

    void initView() {
        if (getIntent() != null) {
            approval = (Approval) getIntent().getSerializableExtra("approval");
            // Without an approval no listener is attached, including the back button's, so the
            // screen shows the bare layout and its buttons do nothing through this class.
            if (approval != null) {
                ((TextView) findViewById(R.id.title)).setText(getResources().getString(
                        R.string.approval_detail));
                temp = (LinearLayout) findViewById(R.id.tab_layout);
                basicinfo = (ScrollView) findViewById(R.id.infoView);
                pzinfo = (LinearLayout) findViewById(R.id.picView);
                title1 = (TextView) findViewById(R.id.title1);
                title2 = (TextView) findViewById(R.id.title2);
                title1.setOnClickListener(this);
                title2.setOnClickListener(this);

                findViewById(R.id.nav_btn_back).setOnClickListener(this);
                saveBtn = (Button) findViewById(R.id.save);
                saveBtn.setBackgroundResource(R.drawable.nav_cz_btn_sel);
                saveBtn.setOnClickListener(this);

                photoList = (ListView) findViewById(R.id.phoneList);
                mInfo = (TextView) findViewById(R.id.info);

                TextView tvId = (TextView) findViewById(R.id.IdV1);
                TextView tvName = (TextView) findViewById(R.id.NameV1);
                TextView tvStatus = (TextView) findViewById(R.id.StatusV1);
                TextView tvOrg = (TextView) findViewById(R.id.OrgV1);
                TextView tvPhone = (TextView) findViewById(R.id.PhoneV1);
                TextView tvIdCard = (TextView) findViewById(R.id.IdcardV1);
                TextView tvAccount = (TextView) findViewById(R.id.AccountV1);
                TextView tvEntryType = (TextView) findViewById(R.id.TypeV1);
                TextView tvAppDate = (TextView) findViewById(R.id.DateV1);
                TextView tvApprovalName = (TextView) findViewById(R.id.CreateEmpV1);
                TextView tvAge = (TextView) findViewById(R.id.AgeV1);
                TextView tvSex = (TextView) findViewById(R.id.SexV1);
                TextView tvPosition = (TextView) findViewById(R.id.PositionV1);

                tvId.setText(approval.getEmpId());
                tvName.setText(approval.getEmpName());
                tvStatus.setText(approval.getUserStatusName());

                tvOrg.setText(approval.getEmpOrgName());
                tvPhone.setText(approval.getMobilePhone());
                tvIdCard.setText(approval.getIdCard());

                tvAccount.setText(approval.getBankAccount());
                tvEntryType.setText(approval.getUserTypeName());
                tvAppDate.setText(approval.getApplyWorkDay());

                tvApprovalName.setText(approval.getCreateEmpName());
                // The age field receives the birthday string as is; no age is computed here.
                tvAge.setText(approval.getBirthDay());
                tvSex.setText(approval.getSex());

                tvPosition.setText(approval.getPosition());

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title1:
                // The tab strip background and the two title colours are swapped together with the
                // visible panel, so each branch must set all five to keep them in step.
                temp.setBackgroundResource(R.drawable.tab1);
                title1.setTextColor(Color.WHITE);
                title2.setTextColor(Color.BLACK);
                basicinfo.setVisibility(View.VISIBLE);
                pzinfo.setVisibility(View.GONE);
                break;
            case R.id.title2:
                title1.setTextColor(Color.BLACK);
                title2.setTextColor(Color.WHITE);
                temp.setBackgroundResource(R.drawable.tab2);
                basicinfo.setVisibility(View.GONE);
                pzinfo.setVisibility(View.VISIBLE);
                if (imageList == null) {
                    // If progressUtils is null the request is still sent, only without a spinner;
                    // the refusal path creates one instead.
                    if (progressUtils != null && !progressUtils.isRunning()) {
                        progressUtils.show();
                    }
                    MarketAPI.loadEntryApproDetalImage(getApplicationContext(), this, approval.getId());
                }

                break;
            case R.id.nav_btn_back:
                // RESULT_CANCELED tells the caller nothing changed, unlike the 120 set after a
                // server response.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.save:
                showPopupWindow(v);
                break;
            case R.id.btn_dialog_query:
                // A reason of only spaces passes, since the text is not trimmed before the
                // emptiness check.
                refuseReason = rejectReason.getText().toString();
                if (!TextUtils.isEmpty(refuseReason)) {
                    queryDialog.dismiss();
                    if (progressUtils == null) {
                        progressUtils = new ProgressUtils(this);
                    }
                    if (!progressUtils.isRunning()) {
                        progressUtils.show();
                    }
                    // The acting employee id comes from shared preferences, defaulting to "" when
                    // absent.
                    MarketAPI.doEntryApprovalRefuse(getApplicationContext(), this,
                            approval.getId(), refuseReason, sp.getString("empRecId", ""));
                } else {
                    // The reason dialog stays open behind this alert, so the user can type a
                    // reason and submit again.
                    new AlertDialog.Builder(this)
                            .setTitle(getResources().getString(R.string.sys_tip))
                            .setMessage(getResources().getString(R.string.refuse_reason))
                            .setPositiveButton(getResources().getString(R.string.sys_sure), null)
                            .show();
                }
                break;
            case R.id.btn_dialog_cancel:
                queryDialog.dismiss();
                break;
            default:
                break;
        }
    }

    void showPopupWindow(View v) {
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.pop_list_activity, null);
        ListView popList = (ListView) view.findViewById(R.id.pop_list);

        // The order rows are added fixes their positions in onItemClick: position 0 approves,
        // position 1 opens the rejection dialog.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map2 = new HashMap<String, Object>();
        map2.put("text", getResources().getString(R.string.click_approval));
        map2.put("image", R.drawable.submit);
        list.add(map2);

        HashMap<String, Object> map3 = new HashMap<String, Object>();
        map3.put("text", getResources().getString(R.string.click_reject));
        map3.put("image", R.drawable.reflect);
        list.add(map3);

        // "text" is bound to tvpop and "image", a drawable resource id, to ivpop.
        SimpleAdapter sa =
                new SimpleAdapter(this, list, R.layout.pop_item_activity, new String[]{"text",
                        "image"}, new int[]{R.id.tvpop, R.id.ivpop});

        popList.setAdapter(sa);
        pw = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside touchable, with a background drawable set, lets a touch outside
        // the popup dismiss it.
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        pw.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_btn_bg_n));
        pw.showAsDropDown(v, 0, 0);
        popList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup is closed before either action, so it does not stay over the spinner or the
        // rejection dialog.
        if (pw != null) {
            pw.dismiss();
        }
        switch (position) {
            case 0:
                if (progressUtils != null && !progressUtils.isRunning()) {
                    progressUtils.show();
                }
                // Approval is sent at once with no confirmation step, unlike rejection, which
                // needs a reason.
                MarketAPI.doEntryApproval(getApplicationContext(), this, approval.getId(),
                        sp.getString("empRecId", ""));

                break;
            case 1:
                queryDialog();
                break;
            default:
                break;

        }
    }

    private void queryDialog() {
        queryDialog = new Dialog(this, R.style.dialog);
        queryDialog.setContentView(R.layout.dialog_rzsp);
        rejectReason = (EditText) queryDialog.findViewById(R.id.rejectReason);
        Button btnDialogSubmit = (Button) queryDialog.findViewById(R.id.btn_dialog_query);
        Button btnDialogCancel = (Button) queryDialog.findViewById(R.id.btn_dialog_cancel);
        btnDialogSubmit.setOnClickListener(this);
        btnDialogCancel.setOnClickListener(this);
        queryDialog.show();
    }

    @Override
    public void onSuccess(int method, Object obj) {
        // The spinner is closed for every method code, before the switch.
        if (progressUtils != null && progressUtils.isRunning()) {
            progressUtils.cancel();
        }
        switch (method) {
            case 8:
                // Assigning here also marks the photos as loaded, so switching back to the photo
                // tab sends no new request.
                imageList = (ArrayList<HashMap<String, String>>) obj;
                // mInfo is only made visible here, never hidden again in this class.
                if (imageList.size() == 0) {
                    mInfo.setVisibility(View.VISIBLE);
                    mInfo.setText(getResources().getString(R.string.noRelatedData));
                } else {
                    ApprovalImageAdpater imgAdapter =
                            new ApprovalImageAdpater(this, imageList, loader);
                    photoList.setAdapter(imgAdapter);
                    photoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {
                            // The row position indexes imageList; its "picpath" is relative and is
                            // appended to the API base URL, so "/upload/a.jpg" becomes the base
                            // URL followed by "/upload/a.jpg".
                            String mPath = imageList.get(position).get("picpath");
                            if (!TextUtils.isEmpty(mPath)) {
                                Intent intent = new Intent();
                                intent.setClass(EntryDetailActivity.this, ZoomViewActivity.class);
                                intent.putExtra("picpath", MarketAPI.getAPI_BASE_URL() + mPath);
                                startActivity(intent);
                            } else {
                                Utils.makeEventToast(getApplicationContext(), "图片路径错误", false);
                            }
                        }
                    });
                }
                break;
            // Both codes carry a String message from the server; the activity shows it and
            // finishes with result code 120 so the caller can tell a decision was made.
            case 9:
            case 10:
                Utils.makeEventToast(getApplicationContext(), (String) obj, false);
                setResult(120);
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onError(int method, int statusCode, String errorInfo) {
        if (progressUtils != null && progressUtils.isRunning()) {
            progressUtils.cancel();
        }
        // On failure the activity stays open and the error text is shown, so the user can try
        // again.
        switch (method) {
            case 8:
            case 9:
            case 10:
                Utils.makeEventToast(getApplicationContext(), errorInfo, true);
                break;
            default:
                break;
        }
    }

}
