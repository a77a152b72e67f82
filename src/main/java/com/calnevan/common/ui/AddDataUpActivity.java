/*
 * Collects document photos for one employee and submits their upload paths to the server. The
 * employee is picked in EmpListActivity (request 1). Photos are added through a dialog where a
 * type is chosen from a spinner and a picture is taken with the camera (request 888), then listed
 * through PhotosAdpater. Saving builds a JSON object of employee RecId plus one path per photo
 * type and posts it as request 102. On success it starts UploadImageService and closes. imagePath
 * links takePicture, onActivityResult, the dialog's confirm button and the saved instance state.
 */
package com.calnevan.common.ui;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calnevan.common.adapter.PhotosAdpater;
import com.calnevan.common.db.DatabaseHelper;
import com.calnevan.common.entity.Photos;
import com.calnevan.common.service.UploadImageService;
import com.calnevan.common.util.FileManager;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddDataUpActivity extends BaseActivity implements
        ApiAsyncTask.ApiRequestListener, View.OnClickListener, PhotosAdpater.Icallback {

    private ListView listview;
    private Dialog queryDialog = null;
    private Button saveButton;
    /**
     * Filled from EmpListActivity's result and sent as empRecId. It stays empty until an employee
     * is chosen.
     */
    private String RecId = "";
    private TextView mEmp;
    /**
     * mSpinner and v1 point into the most recently shown dialog and are reassigned each time
     * showDialog runs.
     */
    private Spinner mSpinner = null;
    private ImageView v1;
    /**
     * Path of the photo being captured or just captured. It is cleared when the camera is
     * cancelled or the photo is added to the list, and kept across activity recreation.
     */
    private String imagePath = "";
    /**
     * The same list object is handed to the adapter, so adding or removing items here followed by
     * notifyDataSetChanged updates the list view.
     */
    private List<Photos> mPhotos = null;
    private PhotosAdpater mPhotosAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before the views are built, because the activity can be recreated while the
        // camera app is in front.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("imagePath");
        }
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.acticity_adddata);
        this.initView(savedInstanceState);
    }

    private void initView(Bundle savedInstanceState) {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("数据上报");

        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        saveButton = (Button) this.findViewById(R.id.save);
        saveButton.setOnClickListener(this);

        mEmp = (TextView) this.findViewById(R.id.empExt);
        mEmp.setOnClickListener(this);
        listview = (ListView) this.findViewById(R.id.listview);
        if (mPhotos == null) {
            mPhotos = new ArrayList<Photos>();
        }
        mPhotosAdapter = new PhotosAdpater(AddDataUpActivity.this,
                "AddDataUpActivity", mPhotos, loader);
        // Lets the adapter call updateObject so a row's photo can be removed from mPhotos.
        mPhotosAdapter.setCallback(this);
        listview.setAdapter(mPhotosAdapter);
        findViewById(R.id.add_more).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_btn_back:
                finish();
                break;
            case R.id.save:
                check();
                break;
            case R.id.empExt:
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), EmpListActivity.class);
                // Request code 1 is matched in onActivityResult, which reads RecId and empName.
                this.startActivityForResult(intent, 1);
                break;
            // V2 launches the camera; V1 opens the already captured file when there is one.
            case R.id.V2:
                this.takePicture();
                break;
            case R.id.V1:
                if (!TextUtils.isEmpty(imagePath))
                    Utils.openFile(imagePath, getApplicationContext());
                break;

            case R.id.add_more:
                showDialog();
                break;
            case R.id.btn_dialog_query:

                // Confirm requires both a selected type and a captured image before the photo
                // joins the list.
                if (TextUtils.isEmpty(mSpinner.getSelectedItem().toString())) {
                    Utils.makeEventToast(getApplicationContext(), "请选择拍照类型",
                            false);
                    return;
                }

                if (TextUtils.isEmpty(imagePath)) {
                    Utils.makeEventToast(getApplicationContext(), "请执行拍照", false);
                    return;
                }

                DatabaseHelper db = null;
                // Records the captured file in the local image table, keyed by the current file
                // name.
                db = new DatabaseHelper(this);
                {
                    ContentValues cv = new ContentValues();
                    cv.put("key", Utils.getCurrentFileName());
                    cv.put("image_path", imagePath);
                    db.insertImageTable(cv);
                }

                if (mPhotos == null) {
                    mPhotos = new ArrayList<Photos>();
                }
                Photos photo = new Photos();
                photo.setPhotoPath(imagePath);
                photo.setRemark(mSpinner.getSelectedItem().toString());
                mPhotos.add(photo);
                mPhotosAdapter.notifyDataSetChanged();

                // The path is cleared so the next dialog starts without a leftover image.
                if (queryDialog != null) {
                    queryDialog.dismiss();
                    imagePath = "";
                }
                break;
            case R.id.btn_dialog_cancel:
                if (queryDialog != null) {
                    queryDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new dialog on every call and rewires its widgets to this activity's onClick, which
     * switches on view id.
     */
    private void showDialog() {
        queryDialog = new Dialog(this, R.style.dialog);
        queryDialog.setContentView(R.layout.dialog_adddata);
        mSpinner = (Spinner) queryDialog.findViewById(R.id.typesp);
        v1 = (ImageView) queryDialog.findViewById(R.id.V1);
        v1.setOnClickListener(this);
        queryDialog.findViewById(R.id.V2).setOnClickListener(this);
        Button btnDialogSubmit = (Button) queryDialog
                .findViewById(R.id.btn_dialog_query);
        Button btnDialogCancel = (Button) queryDialog
                .findViewById(R.id.btn_dialog_cancel);
        btnDialogSubmit.setOnClickListener(this);
        btnDialogCancel.setOnClickListener(this);
        queryDialog.show();
    }

    /**
     * Validates that the employee field has text, then that at least one photo exists. It then
     * disables the save button until onSuccess or onError re-enables it, so the same report is not
     * posted twice.
     */
    private void check() {

        if (TextUtils.isEmpty(mEmp.getText().toString())) {
            Utils.makeEventToast(getApplicationContext(), "请选择人员", false);
            return;
        }

        if (null == mPhotos || 0 == mPhotos.size()) {
            Utils.makeEventToast(getApplicationContext(), "请执行拍照事项", false);
        } else {
            saveButton.setClickable(false);
            progressUtils = new ProgressUtils(this);
            progressUtils.show();

            JSONObject obj = new JSONObject();
            try {
                obj.put("empRecId", RecId);
                // Each type label maps to one JSON key. The value is "/upload" plus the file
                // suffix from FileManager. Two photos of the same type leave only the later path,
                // since JSONObject.put replaces the key. A label matching none of the checks adds
                // nothing.
                for (int i = 0; i < mPhotos.size(); i++) {
                    String type = mPhotos.get(i).getRemark();
                    String imagePath = mPhotos.get(i).getPhotoPath();
                    String path = "/upload"
                            + FileManager.getFileManager().getFillSuffix(
                            imagePath);
                    if (type.equals("入职信息登记表")) {
                        obj.put("entryPhoto", path);
                    }
                    if (type.equals("入职承诺表")) {
                        obj.put("promisePhoto", path);
                    }
                    if (type.equals("报名表")) {
                        obj.put("applyPhoto", path);
                    }
                    if (type.equals("安全责任状")) {
                        obj.put("safetyPromisePhoto", path);
                    }
                    if (type.equals("流动人口婚育证明")) {
                        obj.put("marriageProvePhoto", path);
                    }
                    if (type.equals("无违法犯罪记录证明")) {
                        obj.put("mormalProvePhoto", path);
                    }
                    if (type.equals("身份证")) {
                        obj.put("idCardPhoto", path);
                    }
                    if (type.equals("正面照")) {
                        obj.put("frontalPhoto", path);
                    }
                    if (type.equals("左侧面照")) {
                        obj.put("leftSidePhoto", path);
                    }
                    if (type.equals("右侧面照")) {
                        obj.put("rightSidePhoto", path);
                    }
                    if (type.equals("学历照")) {
                        obj.put("educationPhoto", path);
                    }
                    if (type.equals("学位照")) {
                        obj.put("dgreePhoto", path);
                    }
                    if (type.equals("保安员证")) {
                        obj.put("securrityProvePhoto", path);
                    }
                    if (type.equals("退伍证")) {
                        obj.put("armyRetireProvePhoto", path);
                    }
                    if (type.equals("体检表")) {
                        obj.put("physicalPhoto", path);
                    }
                    if (type.equals("体检表2")) {
                        obj.put("physicalPhoto2", path);
                    }
                    if (type.equals("体检表3")) {
                        obj.put("physicalPhoto3", path);
                    }
                    if (type.equals("职称照片1")) {
                        obj.put("positonPhoto1", path);
                    }
                    if (type.equals("合同照1")) {
                        obj.put("otherPhoto4", path);
                    }
                    if (type.equals("合同照2")) {
                        obj.put("otherPhoto5", path);
                    }
                    if (type.equals("其他照片")) {
                        obj.put("otherPhoto", path);
                    }
                    if (type.equals("其他照片1")) {
                        obj.put("otherPhoto1", path);
                    }

                }

                // Request code 102 identifies this post in onSuccess.
                MarketAPI.postRequest(getApplicationContext(), this, obj, 102);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void takePicture() {

        String filePath = FileManager.getFileManager().createAttendDir();

        // When no storage directory is available, only a toast is shown and no camera intent is
        // sent.
        if (filePath == null) {
            Utils.makeEventToast(getApplicationContext(),
                    getResources().getString(R.string.found_not_image_path), true);
        } else {

            // File name is directory + current file name + stored empId + "Z.jpg". The same path
            // is stored in imagePath so the result handler and dialog can find the file.
            imagePath = filePath + Utils.getCurrentFileName() + sp.getString("empId", "") + "Z.jpg";
            Utils.takePicture(this, 888, imagePath);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with the restore in onCreate so the pending photo path survives recreation.
        outState.putString("imagePath", imagePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                try {
                    // EmpListActivity signals a choice with result code 1 and extras RecId and
                    // empName. Other results leave the current selection as it is.
                    if (resultCode == 1 && data != null) {
                        Bundle bundle = data.getExtras();
                        RecId = bundle.getString("RecId");
                        final String empName = bundle.getString("empName");
                        mEmp.setText(empName);
                    }
                } catch (Exception e) {
                }
                break;
            case 888:
                try {
                    // A cancelled capture clears the path. Otherwise the file is compressed and
                    // shown in the current dialog's V1 image. Exceptions here are swallowed.
                    if (resultCode == RESULT_CANCELED) {
                        imagePath = "";
                        return;
                    }
                    Utils.compreeFileAndBitmap(imagePath);
                    loader.displayImage("file://" + imagePath, v1);
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onSuccess(int method, Object obj) throws JSONException {
        JSONObject js;
        DatabaseHelper db = null;
        db = new DatabaseHelper(getApplicationContext());
        if (null != progressUtils)
            progressUtils.cancel();

        switch (method) {
            case 102:
                saveButton.setClickable(true);
                if (null != obj) {
                    js = new JSONObject(obj.toString());
                    if (js.getBoolean("status")) {
                        Utils.makeEventToast(getApplicationContext(),
                                js.getString("msg"), false);
                        Intent intent = new Intent(getApplicationContext(), UploadImageService.class);
                        startService(intent);
                        finish();
                    } else {
                        Utils.makeEventToast(getApplicationContext(),
                                js.getString("msg"), false);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onError(int method, int statusCode, String errorInfo) {
        if (null != progressUtils)
            progressUtils.cancel();
        saveButton.setClickable(true);
        Utils.makeEventToast(getApplicationContext(), errorInfo, false);
    }

    @Override
    public void updateObject(int position) {
        mPhotos.remove(position);
        mPhotosAdapter.notifyDataSetChanged();
    }

}
