/*
 * Shows one meeting's details in two tabs, an info form and a photo list. The recorder can fill in
 * attendance and notes, add camera photos and submit them. onCreate reads the Meeting from the
 * intent and compares its recorder id with the stored empId to decide whether editing is allowed.
 * initView sends request code 112, and onSuccess passes the first returned detail to initData,
 * which fills the fields and builds both adapters. Save posts the form as code 114; a successful
 * reply starts UploadImageService and closes the screen. Camera results come back through
 * onActivityResult and are appended to the mPhotos list that the photo adapter displays.
 */
package com.calnevan.common.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calnevan.common.adapter.AbleGridViewAdapter;
import com.calnevan.common.adapter.PhotosAdpater;
import com.calnevan.common.db.DatabaseHelper;
import com.calnevan.common.entity.Emp;
import com.calnevan.common.entity.Meeting;
import com.calnevan.common.entity.MeetingDetail;
import com.calnevan.common.entity.Photos;
import com.calnevan.common.service.UploadImageService;
import com.calnevan.common.util.FileManager;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.MyGridView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, API callback and photo-adapter callback, so every event
 * lands in one of its methods.
 */
public class MeetingDetailActivity extends BaseActivity implements View.OnClickListener,ApiAsyncTask.ApiRequestListener,PhotosAdpater.Icallback{
    
    private ScrollView basicinfo;
    private LinearLayout pzinfo,temp;
    private EditText remark;
    private EditText realNum;
    private TextView infoText;
    private TextView mTitle;
    private TextView msupposeNum;
    private TextView mCreateTime;
    private Button saveBtn;
    private ListView listview;

    private TextView title1, title2;
    private MyGridView lvExecutor;
 
    /**
     * Target file for the pending camera capture. onActivityResult reads it, so
     * onSaveInstanceState keeps it across recreation. It is reset to empty when a capture is
     * cancelled.
     */
    private String imagePath = "";
    /**
     * title and supposeNum are copied from the detail reply and sent back unchanged in the save
     * body.
     */
    private String title = "";
    private String supposeNum="";

    /**
     * Meeting id, used both as the meetingId query parameter for code 112 and in each object of
     * the 114 body.
     */
    private String id = "";
    /**
     * Shared with mPhotosAdapter: the camera callback adds to it, updateObject removes from it,
     * and the save loop reads it. It stays null until initData runs.
     */
    private List<Photos> mPhotos = null;
    private PhotosAdpater mPhotosAdapter = null;
    /**
     * True only when the current empId equals the meeting's recorder id. It decides whether the
     * save and add buttons appear, whether the text fields take focus, and the adapter's isShow
     * flag.
     */
    private boolean CAN_SUBMIT = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else so a photo taken while the activity was destroyed can
        // still be found in onActivityResult.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("imagePath");
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.meeting_detail_layout);
        Meeting meeting = (Meeting) getIntent().getSerializableExtra("meeting");
        // The Meeting extra and its recorder id are dereferenced directly, so the caller must
        // supply both. With no stored empId the comparison is against an empty string.
        CAN_SUBMIT = (meeting.getRecorderId().equals(sp.getString("empId", ""))) ? true :false;
        initView(meeting);
    }

    private void initView(Meeting meeting){
        temp=(LinearLayout)findViewById(R.id.tab_layout);
        basicinfo = (ScrollView) findViewById(R.id.infoView);
        pzinfo = (LinearLayout) findViewById(R.id.picView);
        title1 = (TextView)findViewById(R.id.title1);
        title2 = (TextView)findViewById(R.id.title2);
        title1.setOnClickListener(this);
        title2.setOnClickListener(this);
        infoText = (TextView) findViewById(R.id.info);
        // This spinner is cancelled by whichever of onSuccess or onError handles the 112 reply.
        progressUtils.show();
        id = meeting.getId();
        request();
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.meeting));
        TextView mAdd = (TextView) findViewById(R.id.add_more);
        saveBtn = (Button) findViewById(R.id.save);
        mTitle = (TextView) findViewById(R.id.txt1);
        msupposeNum = (TextView) findViewById(R.id.txt2);
        realNum = (EditText) findViewById(R.id.txt3);
        remark = (EditText) findViewById(R.id.txt4);
        mCreateTime = (TextView) findViewById(R.id.txt5);

        lvExecutor = (MyGridView) findViewById(R.id.lvExecutor);
        listview = (ListView) findViewById(R.id.listview);

        // Editable mode: save and add are shown and wired, and both fields can take focus.
        // Otherwise the buttons are gone and the fields cannot be focused.
        if (CAN_SUBMIT) {
            saveBtn.setVisibility(View.VISIBLE);
            saveBtn.setOnClickListener(this);
            mAdd.setVisibility(View.VISIBLE);
            mAdd.setOnClickListener(this);
            realNum.setFocusable(true);
            remark.setFocusable(true);
        } else {
            saveBtn.setVisibility(View.GONE);
            mAdd.setVisibility(View.GONE);
            realNum.setFocusable(false);
            remark.setFocusable(false);

        }
    }

    private void request() {
        // Code 112 is how onSuccess tells this reply apart from the 114 post.
        MarketAPI.getRequest(getApplicationContext(), this, 112, "?meetingId=" + id);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(int method, Object obj) throws JSONException {
 
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        // Re-enabled on every reply, because the save branch disables the button while its post is
        // pending.
        saveBtn.setClickable(true);
        if (obj == null) {
            return;
        }
        switch (method) {
            case 112:
                List<MeetingDetail> list = (List<MeetingDetail>) obj;
                // Only the first element is used. An empty list leaves the fields blank and
                // mPhotosAdapter null, so a later save tap re-requests instead of posting.
                if (list != null && list.size() > 0) {
                    MeetingDetail mMeetingDetail = (MeetingDetail) list.get(0);
                    initData(mMeetingDetail);
                }
                break;
            case 114:
                // getString and getBoolean throw if msg or status is missing, and the
                // JSONException propagates out of onSuccess.
                JSONObject result = new JSONObject(obj.toString());
                Utils.makeEventToast(getApplicationContext(), result.getString("msg"), false);
                // On a true status the screen closes after starting the service. On false only the
                // toast appears, and the form stays open for another try.
                if (result.getBoolean("status")) {
                    Intent intent = new Intent(this, UploadImageService.class);
                    startService(intent);
                    finish();
                }
        }

    }
    private void initData(MeetingDetail mMeetingDetail){
        title = Utils.checkUtils(mMeetingDetail.getTitle());
        mTitle.setText(title);
        supposeNum = Utils.checkUtils(mMeetingDetail.getSupposeNum());
        
        msupposeNum.setText(supposeNum);
        mCreateTime.setText(Utils.checkUtils(mMeetingDetail.getCreateTime()));
        realNum.setText(Utils.checkUtils(mMeetingDetail.getRealNum()));
        remark.setText(Utils.checkUtils(mMeetingDetail.getRemark()));
        
        // participants shown in the grid
        List<Emp> mListPeo = mMeetingDetail.getListPeo();
        
        // Each participant becomes a map with empId, empName and Id for AbleGridViewAdapter. If
        // there are no participants, the grid keeps no adapter.
        if (mListPeo != null && mListPeo.size() > 0) {
            int count = mListPeo.size();
           
            ArrayList<HashMap<String, String>> mList = new ArrayList<HashMap<String, String>>(
                    count);
            for (int i = 0; i < count; i++) {
                Emp mEmp = mListPeo.get(i);
                HashMap<String, String> mHp = new HashMap<String, String>();
                mHp.put("empId", mEmp.getEmpId());
                mHp.put("empName", mEmp.getEmpName());
                mHp.put("Id", mEmp.getId());
                mList.add(mHp);
            }
            AbleGridViewAdapter mAdapter = new AbleGridViewAdapter(this, mList, "MeetingDetailActivity");
            lvExecutor.setAdapter(mAdapter);
        }
        // photos shown in the list
        mPhotos = mMeetingDetail.getList();
        
        // An absent photo list becomes an empty one, so adding, removing and the save loop all
        // have a list to work on.
        if (mPhotos == null) {
            mPhotos = new ArrayList<Photos>();
        }
        mPhotosAdapter = new PhotosAdpater(this, "MeetingDetailActivity", mPhotos, loader);
        mPhotosAdapter.isShow(CAN_SUBMIT);
        // Registering the callback routes the adapter's removals to updateObject.
        mPhotosAdapter.setCallback(this);
        listview.setAdapter(mPhotosAdapter);
    }

    @Override
    public void onError(int method, int statusCode, String errorInfo) {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        // The button is re-enabled after a failed post so the user can save again.
        saveBtn.setClickable(true);
        Utils.makeEventToast(getApplicationContext(), errorInfo, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_more:
                takePicture();
                break;
                // The two tabs mirror each other: each swaps the strip background and text colours
                // and shows its own panel while hiding the other.
                case R.id.title1:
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
                    break;
                default:
                    
            break;
            case R.id.nav_btn_back:
                this.finish();
                break;
            case R.id.save:
                // No adapter means the detail never loaded, so this tap reloads it instead of
                // sending a body.
                if (mPhotosAdapter == null) {
                    progressUtils.show();
                    request();
                    return;
                }
                // Attendance and notes must both be non-empty. Each check shows its own toast and
                // stops before anything is sent.
                if (TextUtils.isEmpty(realNum.getText())) {
                    Utils.makeEventToast(getApplicationContext(), "\u8bf7\u8f93\u5165\u5b9e\u5230\u4eba\u6570", false);
                    return;
                }
                if (TextUtils.isEmpty(remark.getText())) {
                    Utils.makeEventToast(getApplicationContext(), "\u8bf7\u8f93\u5165\u4f1a\u8bae\u8bb0\u5f55", false);
                    return;
                }
                JSONObject mObj = new JSONObject();
                try {
                    mObj.put("meetingId", id);
                    mObj.put("title", title);
                    mObj.put("supposeNum", supposeNum);
                    mObj.put("realNum", realNum.getText());
                    mObj.put("remark", remark.getText());
                    JSONArray mArry = new JSONArray();
                    // One entry per photo, covering both photos from the server and ones captured
                    // on this screen.
                    int count = mPhotos.size();
                    for (int i = 0; i < count; i++) {
                        JSONObject one = new JSONObject();
                        String path = mPhotos.get(i).getPhotoPath();
                        one.put("meetingId", id);
                        if (path.contains("cache")) { // local photo: send its upload path
                            one.put("photoPath",
                                    "/upload" + FileManager.getFileManager().getFillSuffix(path));

                        } else {
                            one.put("photoPath", path);
                        }
                        mArry.put(one);
                    }
                    mObj.put("list", mArry);
                    // Created on demand so the spinner can be shown even if the base class left it
                    // null.
                    if (progressUtils == null) {
                        progressUtils = new ProgressUtils(this);
                    }
                    progressUtils.show();
                    // Disabled until onSuccess or onError re-enables it, so a second tap cannot
                    // send a second 114 post while the first is pending.
                    saveBtn.setClickable(false);
                    MarketAPI.postRequest(getApplicationContext(), this, mObj, 114);


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    private void takePicture() {

        // A null directory path means there is nowhere to store the picture, so the user gets a
        // toast and the camera is not opened.
        String path = FileManager.getFileManager().createWorkReportDir();
        if (path == null) {
            Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.found_not_image_path),
                    true);
        } else {
            // The name is the directory, then Utils.getCurrentFileName(), then the empId, then
            // "Z.jpg". For empId 42 it ends in "42Z.jpg".
            imagePath = path + Utils.getCurrentFileName() + sp.getString("empId", "") + "Z.jpg";
            // Request code 888 is the one matched in onActivityResult.
            Utils.takePicture(this, 888, imagePath);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imagePath", imagePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 888:
                // Any exception thrown in this block is caught and discarded without a message.
                try {

                    // A cancelled capture clears imagePath and records nothing.
                    if (resultCode == RESULT_CANCELED) {
                        imagePath = "";
                        return;
                    }

                    // The file is compressed in place before its path is stored.
                    Utils.compreeFileAndBitmap(imagePath);
                    DatabaseHelper db = null;

                    if (db == null) {
                        db = new DatabaseHelper(this);
                    }
                    // The row is keyed by a new Utils.getCurrentFileName() call made here,
                    // alongside the stored image path.
                    ContentValues cv = new ContentValues();
                    cv.put("key", Utils.getCurrentFileName());
                    cv.put("image_path", imagePath);
                    db.insertImageTable(cv);

                    if(mPhotos == null) {
                        mPhotos = new ArrayList<Photos>();
                    }
                    Photos photo = new Photos();
                    photo.setPhotoPath(imagePath);
                    mPhotos.add(photo);
                    // The new photo is added at the end of the list and goes into the next save
                    // body.
                    mPhotosAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void updateObject(final int position) {
        
        // Removing from the shared list drops the photo from both the display and the next save
        // body.
        mPhotos.remove(position);
        mPhotosAdapter.notifyDataSetChanged();
    
    }
}
