/*
 * Shows one supervision report, passed in the intent, across three tabs: its basic fields, its
 * photo details and the feedback entries that a request fetches for it. When "forwhat" is false,
 * the screen can also submit new feedback. initView fills the views from the SupervisionReport
 * extra, stores its id and requests the feedback list. onSuccess appends the returned entries to
 * lstMap, which backs the feedback adapter. onClick switches tabs and handles the dialog that
 * queryDialog builds; a successful submission sets RESULT_OK and closes the screen. The dialog
 * buttons read the queryDialog and ticklingExt fields, so queryDialog must have run first.
 */
package com.calnevan.common.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calnevan.common.adapter.SupervisePicDetailAdapter;
import com.calnevan.common.entity.SuperviseDetails;
import com.calnevan.common.entity.SupervisionReport;
import com.calnevan.common.entity.Tickling;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.MyAlertDialog;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SupervisionResultDetail
  extends BaseActivity
  implements ApiAsyncTask.ApiRequestListener, View.OnClickListener
{
  /**
   * Replaced with a fresh Dialog on each call to queryDialog(); the dialog-button cases in onClick
   * dismiss whichever instance was built last.
   */
  private Dialog queryDialog;
  private TextView title1;
  private TextView title2;
  private TextView title3;
  private EditText ticklingExt;
  private LinearLayout temp;
  private ScrollView basicinfo;
  private LinearLayout pzinfo;
  /**
   * The SimpleAdapter keeps this same list instance, so rows appended in onSuccess appear after
   * notifyDataSetChanged; replacing the list object would disconnect it from the adapter.
   */
  private List<HashMap<String, String>> lstMap = new ArrayList();
  private SimpleAdapter adapter;
  private LinearLayout TicklingView;
  /**
   * Set only when a report extra is present; it keys both the feedback fetch and the
   * superviseRecordId of a submitted feedback.
   */
  private String id;
  private TextView mEmpName;

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Feature 1 is Window.FEATURE_NO_TITLE, and it has to be requested before setContentView or
    // the framework throws.
    requestWindowFeature(1);
    setContentView(R.layout.activity_supervision_detail);
    initView();
  }

  void initView()
  {
	  SupervisionReport supervisionReport;
	 // A missing extra defaults to true, which hides the save button; false wires the button to
	 // open the feedback dialog.
	 boolean isResultOrFeedBack=getIntent().getBooleanExtra("forwhat",true);
	 if(isResultOrFeedBack)
		 findViewById(R.id.save).setVisibility(View.GONE);
	 else
	 {
		 Button save = (Button)findViewById(R.id.save);
		 save.setBackgroundResource(R.drawable.nav_faq_btn_sel);
		 save.setOnClickListener(this);
	 }
    ((TextView)findViewById(R.id.title)).setText(getResources().getString(R.string.supervision_result));
    // This layout's background image is swapped in onClick to mark the selected tab.
    this.temp = ((LinearLayout)findViewById(R.id.tab_layout));
    this.title1 = ((TextView)findViewById(R.id.title1));
    this.title2 = ((TextView)findViewById(R.id.title2));
    this.title3 = ((TextView)findViewById(R.id.title3));
    this.title1.setOnClickListener(this);
    this.title2.setOnClickListener(this);
    this.title3.setOnClickListener(this);
    Button btBack = (Button)findViewById(R.id.nav_btn_back);
    btBack.setOnClickListener(this);
    supervisionReport = (SupervisionReport)getIntent().getSerializableExtra("supervisionReport");
    // The tab containers and id are assigned only inside this branch, so the tab cases of onClick
    // rely on a report having been passed.
    if (supervisionReport != null)
    {
      this.id = supervisionReport.getId();
      this.basicinfo = ((ScrollView)findViewById(R.id.infoView));
      this.pzinfo = ((LinearLayout)findViewById(R.id.picView));
      this.TicklingView = ((LinearLayout)findViewById(R.id.TicklingView));
      ((TextView)findViewById(R.id.txt1)).setText(supervisionReport.getCreateTime());//	创建时间
      ((TextView)findViewById(R.id.txt2)).setText(supervisionReport.getTypeName());//督查类型
      ((TextView)findViewById(R.id.txt3)).setText(supervisionReport.getTaskSubject());//主题
      ((TextView)findViewById(R.id.txt4)).setText(supervisionReport.getSuperviseItemName());
      this.mEmpName = ((TextView)findViewById(R.id.txt5));
      this.mEmpName.setText(supervisionReport.getEmpName());//督查人
      // Opens the personnel document list filtered by the inspector's trimmed name; for example "
      // abc " becomes the query "&empName=abc".
      this.mEmpName.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          String empName = SupervisionResultDetail.this.mEmpName.getText().toString();
          StringBuffer params = new StringBuffer();
          params.append("&empName=" + empName.trim());
          Intent mIntent = new Intent(SupervisionResultDetail.this, PersonnelDocListActivity.class);
          mIntent.putExtra("Title", SupervisionResultDetail.this.getResources().getString(R.string.supervise_docs));
          mIntent.putExtra("findUserList", params.toString());
          SupervisionResultDetail.this.startActivity(mIntent);
        }
      });
      ((TextView)findViewById(R.id.txt6)).setText(supervisionReport.getOrgName());//单位
      ((TextView)findViewById(R.id.txt7)).setText(supervisionReport.getSuperviseDesc());//督查说明
      ((TextView)findViewById(R.id.txt8)).setText(supervisionReport.getRemark());//备注
      ((TextView)findViewById(R.id.txt9)).setText(supervisionReport.getSuperviseStatus());//状态
      ((TextView)findViewById(R.id.txt10)).setText(supervisionReport.getDisciplineName());
      ((TextView)findViewById(R.id.txt11)).setText(supervisionReport.getHandleStatus());//处理状态
      ((TextView)findViewById(R.id.txt12)).setText(supervisionReport.getHandleType());//处理方式
      ((TextView)findViewById(R.id.postName)).setText(supervisionReport.getPatrolPostName());//巡查岗位
      ((TextView)findViewById(R.id.pointName)).setText(supervisionReport.getPointName());//巡查点
      LinearLayout ticklingLin = (LinearLayout)findViewById(R.id.ticklingLin);
      // The feedback block stays hidden unless the report carries a description; the poster is
      // shown as "name/empId", and getTicklingEmpId() must then be non-null.
      if (!TextUtils.isEmpty(supervisionReport.getTicklingDesc()))
      {
        ticklingLin.setVisibility(0);
        ((TextView)findViewById(R.id.ticklingDesc)).setText(supervisionReport.getTicklingDesc());
        ((TextView)findViewById(R.id.ticklingEmpName)).setText(new StringBuilder(String.valueOf(supervisionReport.getTicklingEmpName())).append("/").append(supervisionReport.getTicklingEmpId().toString()).toString());
        ((TextView)findViewById(R.id.ticklingTime)).setText(supervisionReport.getTicklingTime());
      }
      // Declared final so the item-click listener below can index the same list the adapter draws
      // from.
      final ArrayList<SuperviseDetails> superviseDetail = (ArrayList)supervisionReport.getSuperviseDetails();
      // The photo list is set up only when the report has at least one detail. The feedback list
      // and its request follow in any case.
      if (superviseDetail.size() == 0)
      {
        TextView infoTextView = (TextView)findViewById(R.id.info);
        infoTextView.setVisibility(0);
        infoTextView.setText(getResources().getText(R.string.noRelatedData));
      }
      else
      {
        ListView listPic = (ListView)findViewById(R.id.listPic);
        SupervisePicDetailAdapter spAdapter = new SupervisePicDetailAdapter(this, superviseDetail, this.loader);
        listPic.setAdapter(spAdapter);
        listPic.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
          public void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
          {
            // Works because the adapter was built from this same list, so a row position is also
            // the list index.
            SuperviseDetails mSuperseDetails = (SuperviseDetails)superviseDetail.get(position);
            if (mSuperseDetails != null) {
              if (!TextUtils.isEmpty(mSuperseDetails.getPhoto()))
              {
                // The photo field is appended directly to the API base URL with no separator
                // added, so it must already be a path relative to that base.
                String mPath = new StringBuilder(String.valueOf(MarketAPI.getAPI_BASE_URL())).append(mSuperseDetails.getPhoto()).toString();
                Intent intent = new Intent();
                intent.setClass(SupervisionResultDetail.this, ZoomViewActivity.class);
                intent.putExtra("picpath", mPath);
                SupervisionResultDetail.this.startActivity(intent);
              }
              else
              {
                // Details without a photo path only raise a toast reporting a bad image path and
                // open nothing.
                Utils.makeEventToast(SupervisionResultDetail.this.getApplicationContext(), "图片路径错误", false);
              }
            }
          }
        });
      }
      ListView TicklingList = (ListView)findViewById(R.id.listTickling);
      // Only the TicklingDesc, empName and TicklingDate keys are displayed; the other keys put in
      // onSuccess are stored but not bound to any view.
      this.adapter = new SimpleAdapter(this, this.lstMap, R.layout.tickling_item, new String[] { "TicklingDesc", "empName", "TicklingDate" }, new int[] { R.id.ticklingDesc, R.id.ticklingEmpName, R.id.ticklingTime });
      TicklingList.setAdapter(this.adapter);
      // The reply comes back through this activity's onSuccess or onError, since the activity is
      // passed as the listener.
      MarketAPI.findTickling(getApplicationContext(), this, this.id);
    }
  }

  /**
   * One handler serves the tab titles, the back and save buttons, and the dialog buttons, which
   * also register this activity.
   */
  public void onClick(View v)
  {
    switch (v.getId())
    {
    // Each tab case shows one container and hides the other two (0 is VISIBLE, 8 is GONE), colours
    // the chosen title white (-1) and the others black (-16777216).
    case R.id.title1:
      this.temp.setBackgroundResource(R.drawable.tab3_01);
      this.title1.setTextColor(-1);
      this.title2.setTextColor(-16777216);
      this.title3.setTextColor(-16777216);
      this.pzinfo.setVisibility(8);
      this.TicklingView.setVisibility(8);
      this.basicinfo.setVisibility(0);
      break;
    case R.id.title2:
      this.temp.setBackgroundResource(R.drawable.tab3_02);
      this.title1.setTextColor(-16777216);
      this.title2.setTextColor(-1);
      this.title3.setTextColor(-16777216);
      this.pzinfo.setVisibility(0);
      this.TicklingView.setVisibility(8);
      this.basicinfo.setVisibility(8);
      break;
    case R.id.title3:
      this.temp.setBackgroundResource(R.drawable.tab3_03);
      this.title1.setTextColor(-16777216);
      this.title2.setTextColor(-16777216);
      this.title3.setTextColor(-1);
      this.pzinfo.setVisibility(8);
      this.TicklingView.setVisibility(0);
      this.basicinfo.setVisibility(8);
      break;
    case R.id.btn_dialog_cancel:
      this.queryDialog.dismiss();
      break;
    case R.id.btn_dialog_query:
      // Trimming makes whitespace-only input count as empty.
      String TicklingStr = this.ticklingExt.getText().toString().trim();
      if (!TextUtils.isEmpty(TicklingStr))
      {
        this.queryDialog.dismiss();
        // progressUtils comes from BaseActivity and is created on first use; onSuccess and onError
        // cancel it.
        if (this.progressUtils == null) {
          this.progressUtils = new ProgressUtils(this);
        }
        this.progressUtils.show();
        // With id 7 and text "ok", the body sent is "superviseRecordId=7&ticklingDesc=ok".
        StringBuffer mStb = new StringBuffer().append("superviseRecordId=" + this.id).append("&ticklingDesc=" + TicklingStr);
        MarketAPI.doSupervisonTickingInfo(getApplicationContext(), this, mStb.toString());
      }
      else
      {
        // Empty input leaves the feedback dialog open and builds an alert asking for an
        // explanation, whose button only dismisses it.
        final MyAlertDialog ad = new MyAlertDialog(this);
        ad.setTitle(getResources().getString(R.string.sys_tip));
        ad.setMessage(getResources().getString(R.string.supervision_explian));
        ad.setPositiveButton(getResources().getString(R.string.sys_sure), new View.OnClickListener()
        {
          public void onClick(View v)
          {
            ad.dismiss();
          }
        });
      }
      break;
    case R.id.nav_btn_back:
      finish();
      break;
    case R.id.save:
    	queryDialog();
    	break;
    }
  }

  /**
   * Rebuilt on every save tap, so any earlier text is discarded; it stores the dialog and its text
   * field in fields for onClick.
   */
  private void queryDialog()
  {
    this.queryDialog = new Dialog(this, R.style.dialog);
    this.queryDialog.setContentView(R.layout.dialog_rzsp);
    TextView tit = (TextView)this.queryDialog.findViewById(R.id.tv_dialog_title);
    tit.setText(getResources().getString(R.string.supervision_result_faceback));
    this.ticklingExt = ((EditText)this.queryDialog.findViewById(R.id.rejectReason));
    this.ticklingExt.setHint(getResources().getString(R.string.supervision_explian));
    Button btnDialogSubmit = (Button)this.queryDialog.findViewById(R.id.btn_dialog_query);
    Button btnDialogCancel = (Button)this.queryDialog.findViewById(R.id.btn_dialog_cancel);
    btnDialogSubmit.setOnClickListener(this);
    btnDialogCancel.setOnClickListener(this);
    this.queryDialog.show();
  }

  @Override
  public void onSuccess(int method, Object obj) {
	  
	  // The spinner is cancelled whatever the method, before dispatching.
	  if(this.progressUtils!=null)
		  this.progressUtils.cancel();
	  switch(method)
	  {
	  	// A successful submission toasts the server's message and returns RESULT_OK, which makes
	  	// the result list screen reload its first page.
	  	case 26:
	  	{
	  		Utils.makeEventToast(getApplicationContext(), obj.toString(), false);
	  		setResult(RESULT_OK);
	  		finish();
	  	}
	  	break;
	  	case 95:
	  	{
	  		// A null result leaves the feedback tab unchanged, without the empty-data message.
	  		if(obj==null)
	  			return;
	  		List<Tickling> list = (List<Tickling>)obj;
	  		// An empty list shows the no-data text; otherwise each Tickling becomes one map
	  		// appended to lstMap, which is never cleared because the fetch runs once in initView.
	  		if(list!=null&&list.size()==0)
	  		{
	  			TextView mInfo = (TextView)findViewById(R.id.Ticklinginfo);
			    mInfo.setVisibility(0);
			    mInfo.setText(getResources().getString(R.string.noRelatedData));
	  		}
	  		else
	  		{
	  			for(int i=0;i<list.size();i++)
				{
					HashMap<String, String> mhp = new HashMap<String,String>();
					Tickling mTickling = list.get(i);
					mhp.put("empId", mTickling.getEmpId());
					mhp.put("empName", mTickling.getEmpName());
					mhp.put("empRecId", mTickling.getEmpRecId());
					mhp.put("Id", mTickling.getId());
					mhp.put("SuperviseRecId", mTickling.getSuperviseRecId());
					mhp.put("TicklingDate", mTickling.getTicklingDate());
					mhp.put("TicklingDesc", mTickling.getTicklingDesc());
					lstMap.add(mhp);
				}
	  			this.adapter.notifyDataSetChanged();
	  		}
	  	}		
	  }
  }
  /**
   * Any failed request cancels the spinner and toasts the server text; a failed submission does
   * not reopen the dialog.
   */
  @Override
  public void onError(int method, int statusCode, String errorInfo) {
	  if(this.progressUtils!=null)
		  this.progressUtils.cancel();
	  Utils.makeEventToast(getApplicationContext(), errorInfo, false);
  }
  
}
