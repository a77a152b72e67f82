/*
 * Confirms a hire: the user ticks whether the entrant has a contract and a security card, sets a
 * contract end date and photographs up to three documents before sending everything in one
 * request. Incoming "Y" flags become the parity of two counters in initView, and onClick toggles
 * that parity and checks it before allowing photos or submission. takePicture records the target
 * file by slot index and onActivityResult turns it into an upload path, stores it in the local
 * image table and shows a thumbnail; photoRequestID links those two calls. State is carried across
 * recreation through onSaveInstanceState.
 */
package com.calnevan.common.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnevan.common.db.DatabaseHelper;
import com.calnevan.common.service.UploadImageService;
import com.calnevan.common.util.DatePickDialogUtil;
import com.calnevan.common.util.FileManager;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

/**
 * 入职-入职确认界面
 */
public class EntryFormConfirmInstActivity extends BaseActivity
        implements ApiAsyncTask.ApiRequestListener, View.OnClickListener {

    private String empRecId = "";
    private String entrantEmpName = "";
    /**
     * "Y" means ticked on arrival; at submit both are rewritten to "Y" or "N" from the counters.
     */
    private String hasCon = "";
    private String hasSec = "";
    private String ContractEndDay = "";
    private String securrityProvePhoto;
    private String photo1;
    private String photo2;
    private String empID = "";
    /**
     * Even means ticked, odd means unticked; each starts at 1 and an incoming "Y" makes it 2. Each
     * tap adds 1, so 2 becomes 3 (unticked) and 3 becomes 4 (ticked).
     */
    private int hasContract = 1;
    private int hasSecurityCard = 1;

    private TextView Entrant;
    private TextView dateTxt;
    private Button saveButton;
    private ImageButton contractBtn;
    private ImageButton securityCardBtn;
    /**
     * Slot index shared by imgAbsolutePaths, imgRelativePaths and ivVars; it must survive the
     * camera round trip, so it is saved in the bundle.
     */
    private int photoRequestID = 0;// 0:合同照片1、1:合同照片2、2:证明照片

    /**
     * 图片路径数组，仅限三张图片
     */
    private String[] imgAbsolutePaths = new String[3];
    /**
     * 图片相对路径，上传至服务器部分
     */
    private String[] imgRelativePaths = new String[3];

    /** 合同照片、证明照片的视图 */
    private ImageView[] ivVars = new ImageView[3];
    /**
     * ibNames[i] pairs with ivNames[i]; onClick maps take_picBtn, take_pic1 and take_pic2 to slots
     * 0, 1 and 2.
     */
    private ImageButton[] ibVars = new ImageButton[3];

    private int[] ivNames = new int[]{R.id.handOverPhoto_iv, R.id.handOverPhoto_iv1,
            R.id.handOverPhoto_iv2};

    private int[] ibNames = new int[]{R.id.take_picBtn, R.id.take_pic1, R.id.take_pic2};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_hire_confirm);
        // A fresh start reads the intent; a recreation reads the bundle instead and does not look
        // at photo1 or photo2.
        if (savedInstanceState == null) {
            Intent mIntent = getIntent();
            empRecId = mIntent.getStringExtra("empRecId");
            entrantEmpName = mIntent.getStringExtra("entrantEmpName");
            hasCon = mIntent.getStringExtra("hasContract");
            hasSec = mIntent.getStringExtra("hasSecurityCard");
            ContractEndDay = mIntent.getStringExtra("ContractEndDay");
            securrityProvePhoto = mIntent.getStringExtra("securrityProvePhoto");
            photo1 = mIntent.getStringExtra("photo1");
            photo2 = mIntent.getStringExtra("photo2");

            // Null flags and dates become "" so the equals calls in initView and the trim calls at
            // submit never see null.
            if (hasCon == null) {
                hasCon = "";
            }
            if (hasSec == null) {
                hasSec = "";
            }
            if (ContractEndDay == null) {
                ContractEndDay = "";
            }
        } else {
            // The checkbox counters are not in the bundle; initView derives them again from hasCon
            // and hasSec.
            empRecId = savedInstanceState.getString("empRecId");
            entrantEmpName = savedInstanceState.getString("entrantEmpName");
            hasCon = savedInstanceState.getString("hasCon");
            hasSec = savedInstanceState.getString("hasSec");
            ContractEndDay = savedInstanceState.getString("ContractEndDay");
            securrityProvePhoto = savedInstanceState.getString("securrityProvePhoto");
            photoRequestID = savedInstanceState.getInt("photoRequestID", 0);
        }
        // empID is read from preferences on every create and is sent as currentEmpId.
        empID = sp.getString("empId", "");
        initView(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("empRecId", empRecId);
        outState.putString("entrantEmpName", entrantEmpName);
        outState.putString("hasCon", hasCon);
        outState.putString("hasSec", hasSec);
        outState.putString("ContractEndDay", ContractEndDay);
        outState.putString("securrityProvePhoto", securrityProvePhoto);
        // Both path arrays are saved whole, so a photo path set before the camera opened is still
        // there when the result arrives in a recreated activity.
        outState.putStringArray("imgAbsolutePaths", imgAbsolutePaths);
        outState.putStringArray("imgRelativePaths", imgRelativePaths);
        outState.putInt("photoRequestID", photoRequestID);
    }

    private void initView(Bundle savedInstanceState) {
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        TextView titleName = (TextView) findViewById(R.id.title);
        titleName.setText(getResources().getString(R.string.confirmtitle));
        // The shared toolbar save button is hidden; submission goes through saveButton only.
        findViewById(R.id.save).setVisibility(View.GONE);
        saveButton = (Button) findViewById(R.id.saveButton);
        saveButton.setOnClickListener(this);

        Entrant = (TextView) findViewById(R.id.Entrant);
        Entrant.setText(entrantEmpName);

        /** 是否有合同、保安证的勾选 */
        contractBtn = (ImageButton) findViewById(R.id.contract_imgBtn);
        securityCardBtn = (ImageButton) findViewById(R.id.securityCard_imgBtn);

        // A box that arrives as "Y" gets no click listener, so the user cannot untick it.
        if (hasCon.equals("Y")) {
            hasContract += 1;
            contractBtn.setImageResource(R.drawable.member_selected);
        } else {
            contractBtn.setOnClickListener(this);
        }

        if (hasSec.equals("Y")) {
            hasSecurityCard += 1;
            securityCardBtn.setImageResource(R.drawable.member_selected);
        } else {
            securityCardBtn.setOnClickListener(this);
        }
        /** 合同结束日期 */
        dateTxt = (TextView) findViewById(R.id.dateTxt);
        ImageView dateView = (ImageView) findViewById(R.id.dateBtn);

        if (ContractEndDay != null) {
            dateTxt.setText(ContractEndDay);
        }

        new DatePickDialogUtil(this, dateTxt, dateView);
        for (int i = 0; i < ivNames.length; i++) {
            ivVars[i] = (ImageView) findViewById(ivNames[i]);
        }
        // 图片点击
        for (int i = 0; i < ibNames.length; i++) {
            ibVars[i] = (ImageButton) findViewById(ibNames[i]);
            ibVars[i].setOnClickListener(this);
        }

        /** 加载图片 */
        if (savedInstanceState == null) {
            if (photo1 != null && !photo1.equals("")) {
                loader.displayImage(MarketAPI.getAPI_BASE_URL() + photo1, ivVars[0]);
                imgRelativePaths[0] = photo1;
            } else {
                imgRelativePaths[0] = "";
            }
            if (photo2 != null && !photo2.equals("")) {
                loader.displayImage(MarketAPI.getAPI_BASE_URL() + photo2, ivVars[1]);
                imgRelativePaths[1] = photo2;
            } else {
                imgRelativePaths[1] = "";
            }
            if (securrityProvePhoto != null && !securrityProvePhoto.equals("")) {
                loader.displayImage(MarketAPI.getAPI_BASE_URL() + securrityProvePhoto, ivVars[2]);
                imgRelativePaths[2] = securrityProvePhoto;
            } else {
                imgRelativePaths[2] = "";
            }
        } else {
            // After recreation the path arrays come from the bundle, replacing the arrays created
            // at field initialisation.
            imgAbsolutePaths = savedInstanceState.getStringArray("imgAbsolutePaths");
            imgRelativePaths = savedInstanceState.getStringArray("imgRelativePaths");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_btn_back:
                finish();
                break;
            case R.id.saveButton:
                String contractEndDay = dateTxt.getText().toString();
                // The boxes decide the flags before validation. Flags that arrived as "Y" already
                // count as checked.
                hasCon = hasContract % 2 == 0 ? "Y" : "N";
                hasSec = hasSecurityCard % 2 == 0 ? "Y" : "N";
                // Checks run in order: end date, then contract photo in slot 0, then security
                // photo in slot 2; slot 1 is optional. The first failing check shows its toast and
                // nothing is sent.
                if (hasCon.trim().equals("Y") && contractEndDay.trim().equals("")) {
                    Utils.makeEventToast(getApplicationContext(),
                            getResources().getString(R.string.contract_confirm_datetip), true);
                } else if (hasCon.trim().equals("Y") && imgRelativePaths[0].equals("")) {
                    Utils.makeEventToast(getApplicationContext(),
                            getResources().getString(R.string.contract_confirm_imgtip), true);
                } else if (hasSec.trim().equals("Y") && imgRelativePaths[2].equals("")) {
                    Utils.makeEventToast(getApplicationContext(),
                            getResources().getString(R.string.serucard), true);
                } else {
                    // Fields are joined as key=value pairs separated by "&", for example
                    // "currentEmpId=E1&empRecId=R9&hasContract=Y&…", and passed to
                    // updateEntryConfirm as one string.
                    StringBuffer sb = new StringBuffer();
                    sb.append("currentEmpId=" + empID);
                    sb.append("&empRecId=" + empRecId);
                    sb.append("&hasContract=" + hasCon);
                    sb.append("&hasSecurityCard=" + hasSec);
                    sb.append("&contractEndDay=" + contractEndDay);
                    sb.append("&contractPhoto1=" + imgRelativePaths[0]);
                    sb.append("&contractPhoto2=" + imgRelativePaths[1]);
                    sb.append("&securrityProvePhoto=" + imgRelativePaths[2]);

                    if (progressUtils == null) {
                        progressUtils = new ProgressUtils(EntryFormConfirmInstActivity.this);
                    }
                    progressUtils.show();
                    // 禁止多次点击
                    saveButton.setClickable(false);
                    MarketAPI.updateEntryConfirm(getApplicationContext(), this, sb.toString());
                }
                break;
            case R.id.contract_imgBtn:
                // Both branches add 1; only the shown image differs, so the parity flips on every
                // tap.
                if (hasContract % 2 == 0) {
                    hasContract += 1;
                    contractBtn.setImageResource(R.drawable.member_unselected);
                } else {
                    hasContract += 1;
                    contractBtn.setImageResource(R.drawable.member_selected);
                }
                break;
            case R.id.securityCard_imgBtn:

                if (hasSecurityCard % 2 == 0) {
                    hasSecurityCard += 1;
                    securityCardBtn.setImageResource(R.drawable.member_unselected);
                } else {
                    hasSecurityCard += 1;
                    securityCardBtn.setImageResource(R.drawable.member_selected);
                }
                break;
            case R.id.take_picBtn:
                // Slots 0 and 1 need the contract box ticked and slot 2 needs the security card
                // box; otherwise a tip is shown and no photo is taken.
                if (hasContract % 2 == 0) {
                    photoRequestID = 0;
                    takePicture();
                } else {
                    Utils.makeEventToast(getApplicationContext(),
                            getResources().getString(R.string.confirmtip_one), true);
                }
                break;
            case R.id.take_pic1:
                if (hasContract % 2 == 0) {
                    photoRequestID = 1;
                    takePicture();
                } else {
                    Utils.makeEventToast(getApplicationContext(),
                            getResources().getString(R.string.confirmtip_one), true);
                }
                break;
            case R.id.take_pic2:
                if (hasSecurityCard % 2 == 0) {
                    photoRequestID = 2;
                    takePicture();
                } else {
                    Utils.makeEventToast(getApplicationContext(),
                            getResources().getString(R.string.confirmtip_two), true);
                }
                break;
            default:
                break;
        }
    }

    private void takePicture() {
        String hirePath = FileManager.getFileManager().createHireDir();
        // A null directory stops the capture with a toast, and nothing is recorded for the slot.
        if (hirePath == null) {
            Utils.makeEventToast(getApplicationContext(),
                    getResources().getString(R.string.found_not_image_path), true);
        } else {
            // The file name joins the directory, the current file name, the slot, the employee id
            // and "Z.jpg"; slot 2 for employee "E7" ends in "2E7Z.jpg".
            String imagePath = new StringBuilder(hirePath).append(Utils.getCurrentFileName())
                    .append(photoRequestID).append(sp.getString("empId", "")).append("Z.jpg").toString();
            // The path is stored before the camera opens because the result intent is not read for
            // it; onActivityResult finds the file through this slot.
            imgAbsolutePaths[photoRequestID] = imagePath;
            // 888: 拍照请求码
            Utils.takePicture(EntryFormConfirmInstActivity.this, 888,
                    imagePath);
        }
    }

    @Override
    protected void onDestroy() {
        if (ivVars != null) {
            for (int i = 0; i < ivVars.length; i++) {
                ImageView mImageView = ivVars[i];
                if (mImageView != null) {
                    if (mImageView.getTag() instanceof Bitmap) {
                        Bitmap mBitmap = (Bitmap) mImageView.getTag();
                        if (!mBitmap.isRecycled()) {
                            mBitmap.isRecycled();
                        }
                    }
                }
            }

            // ivVars is null from here on, so any code touching the image views must run before
            // onDestroy.
            ivVars = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On cancel the relative path for the slot is left as it was, so validation still sees the
        // previous photo or "".
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            // 888 matches the request code passed by takePicture.
            case 888: {
                try {
                    // 上传用的相对路径
                    imgRelativePaths[photoRequestID] = "/upload"
                            + FileManager.getFileManager().getFillSuffix(
                            imgAbsolutePaths[photoRequestID]);
                    // 更新数据库
                    DatabaseHelper db = null;
                    if (db == null) {
                        db = new DatabaseHelper(this);
                    }
                    ContentValues cv = new ContentValues();
                    // Each capture adds a row keyed by the current file name with the absolute
                    // image path.
                    cv.put("key", Utils.getCurrentFileName());
                    cv.put("image_path", imgAbsolutePaths[photoRequestID]);
                    db.insertImageTable(cv);
                    // 压缩
                    Utils.compreeFileAndBitmap(imgAbsolutePaths[photoRequestID]);
                    Bitmap mBitmap = Utils
                            .compressBitmap(imgAbsolutePaths[photoRequestID], 75, 150);

                    // The thumbnail goes into the image view of the same slot that photoRequestID
                    // named when the camera was opened.
                    ivVars[photoRequestID].setImageBitmap(mBitmap);

                } catch (Exception e) {
                }
            }
            break;
        }
    }

    @Override
    public void onSuccess(int method, Object obj) {
        // The spinner is closed for every method code, on success and on failure alike.
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        switch (method) {
            case 44:
                // Only a non-null message leads on: the button is re-enabled, UploadImageService
                // is started to send the stored images, and RESULT_OK tells the caller to refresh.
                if (obj != null) {
                    saveButton.setClickable(true);
                    Utils.makeEventToast(getApplicationContext(), (String) obj, true);
                    // 同步图片
                    Intent mIntent = new Intent(getApplicationContext(), UploadImageService.class);
                    startService(mIntent);
                    // 通知父Activity刷新
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int method, int statusCode, String errorInfo) {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        switch (method) {
            case 44:
                // The button, disabled at submit, is enabled again so the user can retry after
                // reading the error.
                saveButton.setClickable(true);
                Utils.makeEventToast(getApplicationContext(), errorInfo, true);
                break;
            default:
                break;
        }
    }
}
