/*
 * Shows the current employee's duty assignment (shift, start and end time, date and post) and lets
 * them confirm it. inital sends request code 35 with the stored empRecId. onSuccess parses the
 * reply into oneTask, and initalViews fills the labels and wires the confirm button only when that
 * object has keys. Confirming sends code 36 on the path id + "/confirmDuty", and the reply's
 * status picks which dialog appears. One ProgressDialog field serves both calls and is cleared
 * after each reply.
 */
package com.calnevan.common.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.calnevan.common.util.Utils;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点名人员待办安排
 */
@SuppressLint("ResourceAsColor") 
public class MemberTaskView extends BaseActivity implements ApiAsyncTask.ApiRequestListener {
  private TextView period;
  private TextView startTime;
  private TextView endTime;
  private TextView dutyDate;
  private TextView station;
  private Button confirmBtn;   
  /**
   * The parsed reply to code 35. An empty object means there is no task, and the views are left
   * unfilled.
   */
  private JSONObject oneTask;

  /**
   * Set to null after every reply, so the next getData or sendData builds a new dialog.
   */
  private ProgressDialog progress;

  @Override
  public void onCreate(Bundle state) {
    super.onCreate(state);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.member_task_view);
    Utils.sLogTag = "MemberTaskView";
    inital();
  }
  
  private void inital() {
    // getData only touches the progress dialog, so it can be called before the text views below
    // are looked up.
    getData(sp.getString("empRecId", ""));
    ((TextView)findViewById(R.id.title)).setText(R.string.myTask);
    ((Button)findViewById(R.id.save)).setVisibility(View.INVISIBLE);
    Button btn = (Button)findViewById(R.id.nav_btn_back);
    btn.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        finish();
      }});
        period = (TextView)findViewById(R.id.periodTv);
        startTime = (TextView)findViewById(R.id.timeTv);
        endTime = (TextView)findViewById(R.id.timeTv2);
        dutyDate = (TextView)findViewById(R.id.dateTv);
        station = (TextView)findViewById(R.id.stationResult);
        confirmBtn = (Button)findViewById(R.id.confirmBtn);
  }
  
  private void initalViews() {
    // With no task the confirm button gets no listener, so tapping it does nothing.
    if(oneTask != null && oneTask.length() > 0) {
      // The labels are set in order, so a missing key throws at that point and leaves it and the
      // later labels unset.
      try {
        period.setText(oneTask.getString("className"));
          startTime.setText(oneTask.getString("startTime"));
        endTime.setText(oneTask.getString("endTime"));
        dutyDate.setText(oneTask.getString("dutyDate"));
        station.setText(oneTask.getString("postName"));
      } catch (JSONException e) {
        e.printStackTrace();
      }
      confirmBtn.setOnClickListener(new View.OnClickListener() {public void onClick(View arg0) {
        try {
          // The task's id is what the confirm path is built from.
          sendData(oneTask.getString("id"));
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }});
    }
  }
  
  /**
   * Runs when the user cancels the progress dialog: it logs the cancellation and calls
   * Utils.Interrupt.
   */
  private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
      public void onCancel(DialogInterface dialog) {
          Utils.E(getResources().getString(R.string.progressCanceled));
          Utils.Interrupt();
      }
  };
  
  private void getData(String empRecId) {
    if(progress == null) {
      // The dialog is indeterminate and cancelable, and cancelListener handles a cancel.
      progress = ProgressDialog.show(this, this.getResources().getString(R.string.sys_tip), this.getResources().getString(R.string.dialog_tiping), true, true, cancelListener);
      progress.show();
    }
    String param = "?empRecId=" + empRecId;
    MarketAPI.getRequest(getApplicationContext(), this, 35, param);
  }
  
  private void sendData(String id) {
      // An existing dialog is reused with the submitting message; otherwise a new one is created
      // as in getData.
      if(progress == null) {
          progress = ProgressDialog.show(this, this.getResources().getString(R.string.sys_tip), this.getResources().getString(R.string.dialog_tiping), true, true, cancelListener);
          progress.show();
        } else {
            progress.setMessage(this.getResources().getString(R.string.progress_submiting));
            progress.show();
        }
    // A task id of "7" gives the path "7/confirmDuty".
    String param = id +"/confirmDuty";
    MarketAPI.getRequest(getApplicationContext(), this, 36, param);
  }
  
  @Override
  public void onSuccess(int method, Object obj) {
    if(progress != null) {
        // Dismissed and dropped on every reply, so each request starts with a fresh dialog.
        progress.dismiss();
        progress = null;
      }
      switch (method) {
      case 35:
        try {
          // String concatenation turns a null reply into "null". That text fails to parse as an
          // object, and the catch below handles it.
          oneTask = new JSONObject("" + obj);
          // An empty object shows the no-task toast. initalViews then leaves everything unfilled.
          if(oneTask.length() == 0) {
            Utils.makeEventToast(getApplicationContext(), 
                this.getResources().getString(R.string.noArrangeTask), false);
          }
          initalViews();
        } catch (JSONException e) {
          e.printStackTrace();
        }
        break;
      case 36:
        try {
          JSONObject one = new JSONObject("" + obj);
          // On a true status the dialog's only button finishes the activity. On false its button
          // just closes the dialog, so the user can press confirm again.
          if(one.getBoolean("status")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(one.getString("msg"));
            builder.setNegativeButton(getResources().getString(R.string.leave), new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                MemberTaskView.this.finish();
              }
            });
            builder.create();
            builder.show();
          } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(one.getString("msg"));
            builder.setNegativeButton(getResources().getString(R.string.goOn), null);
            builder.create();
            builder.show();
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
        break;
      default: break;
    }
  }

  @Override
  public void onError(int method, int statusCode, String errorInfo) {
    if(progress != null) {
      progress.dismiss();
      // Cleared here as in onSuccess, so a failed call does not leave a stale dialog for the next
      // request.
      progress = null;
    }
    Utils.makeEventToast(getApplicationContext(), errorInfo, false);
  }

}
