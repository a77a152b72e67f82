/*
 * Sends a complaint made of a title and content entered on screen. onClick checks both fields are
 * non-empty, shows progress, disables the save button and passes both values in a query string to
 * MarketAPI.getRequest with request id 113. onSuccess and onError both dismiss the progress dialog
 * and re-enable the button; a 113 result toasts the server's "msg" and closes the screen when
 * "status" is true.
 */
package com.calnevan.common.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintsActivity extends BaseActivity implements ApiAsyncTask.ApiRequestListener, View.OnClickListener {

    /**
     * Disabled while a request is pending so repeat taps do not send the complaint twice.
     */
    Button saveBtn;
    private EditText title_et, content_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.complaints_layout);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.complaints));
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        saveBtn = (Button) findViewById(R.id.save);
        saveBtn.setOnClickListener(this);
        title_et = (EditText) findViewById(R.id.title_et);
        content_et = (EditText) findViewById(R.id.content_et);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                // Checks run on the untrimmed text, while the sent values are trimmed.
                if (TextUtils.isEmpty(title_et.getText().toString())) {
                    Utils.makeEventToast(getApplicationContext(),
                            getResources().getString(R.string.feedback_title_tip), false);
                    return;
                }

                if (TextUtils.isEmpty(content_et.getText().toString())) {
                    Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.phone_desc), false);
                    return;
                }

                if (progressUtils == null)
                    progressUtils = new ProgressUtils(this);
                progressUtils.show();
                saveBtn.setClickable(false);
                // The id 113 passed here is the one onSuccess matches. Uri.encode escapes reserved
                // characters, so "a&b" is sent as "a%26b" and cannot split the query.
                MarketAPI.getRequest(getApplicationContext(), this, 113,
                        "?title=" + Uri.encode(title_et.getText().toString().trim()) + "&remark="
                                + Uri.encode(content_et.getText().toString().trim()));
                break;

            case R.id.nav_btn_back:
                finish();
                break;
        }

    }

    @Override
    public void onSuccess(int method, Object obj) throws JSONException {
        if (progressUtils != null)
            progressUtils.cancel();
        // Re-enabled before parsing, so a parse error still leaves the button usable.
        saveBtn.setClickable(true);
        switch (method) {
            case 113:
                // obj is parsed from its string form; a missing "msg" or "status" key makes
                // getString or getBoolean throw JSONException out of onSuccess.
                JSONObject mJobj = new JSONObject(obj.toString());
                Utils.makeEventToast(getApplicationContext(), mJobj.getString("msg"), false);
                if (mJobj.getBoolean("status")) {
                    finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onError(int method, int statusCode, String errorInfo) {
        if (progressUtils != null)
            progressUtils.cancel();
        saveBtn.setClickable(true);
        // The button is re-enabled and the screen stays open so the user can retry.
        Utils.makeEventToast(getApplicationContext(), errorInfo, false);

    }
}
