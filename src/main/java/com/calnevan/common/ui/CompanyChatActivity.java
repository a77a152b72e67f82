/*
 * Gathers search criteria for chat records and opens CompanyChatForAllActivity with them as a
 * query string. Two DatePickDialogUtil instances fill the start and end date fields, and a
 * three-entry spinner sets mLs through onItemSelected. On search, onClick reads mLs and both date
 * fields; the other two buttons open EmpListForChatActivity and FindOrgForChatActivity.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calnevan.common.util.DatePickDialogUtil;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.List;

public class CompanyChatActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {
    private EditText startDate, deadLineV1;

    private List<String> Lslist = null;
    private Button privateBtn, orgchatBtn;
    /**
     * Stays empty until onItemSelected runs, and searching in that state sends an empty
     * authTypeName.
     */
    private String mLs = "";
    /**
     * These fixed values, not the localized spinner labels, are what gets sent as authTypeName and
     * status.
     */
    private String group = "机构", personal = "用户", open = "开放";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.company_chat);
        initView();
    }

    private void initView() {

        TextView titleName = (TextView) findViewById(R.id.title);
        titleName.setText(getResources().getString(R.string.companychat));

        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        findViewById(R.id.save).setVisibility(View.GONE);

        findViewById(R.id.searchBTN).setOnClickListener(this);

        startDate = (EditText) findViewById(R.id.startDate);
        deadLineV1 = (EditText) findViewById(R.id.deadLineV1);

        privateBtn = (Button) findViewById(R.id.privateBtn);
        orgchatBtn = (Button) findViewById(R.id.orgchatBtn);

        privateBtn.setOnClickListener(this);
        orgchatBtn.setOnClickListener(this);

        ImageView start_time = (ImageView) findViewById(R.id.img111);
        new DatePickDialogUtil(this, startDate, start_time);
        ImageView end_time = (ImageView) findViewById(R.id.buttonv1);
        new DatePickDialogUtil(this, deadLineV1, end_time);

        // The order here decides the spinner positions that onItemSelected maps back to labels.
        Lslist = new ArrayList<String>();
        Lslist.add(getResources().getString(R.string.openforall));
        Lslist.add(getResources().getString(R.string.group));
        Lslist.add(getResources().getString(R.string.friendchat));

        Spinner messageV1 = (Spinner) findViewById(R.id.messageV1);

        ArrayAdapter<String> lsadapter = new ArrayAdapter<String>(this, R.layout.spinner_item, Lslist);

        lsadapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        messageV1.setAdapter(lsadapter);
        messageV1.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Keeps the spinner visible after each selection.
        parent.setVisibility(View.VISIBLE);

        switch (parent.getId()) {
            case R.id.messageV1:

                String ls = Lslist.get(position);
                // Maps by comparing the chosen label with each resource string, so the labels must
                // stay distinct; a label that matches none leaves mLs unchanged.
                if (ls.equals(getResources().getString(R.string.openforall))) {
                    mLs = open;
                } else if (ls.equals(getResources().getString(R.string.group))) {
                    mLs = group;
                } else if (ls.equals(getResources().getString(R.string.friendchat))) {
                    mLs = personal;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchBTN:
                StringBuffer params = new StringBuffer();
                // Example: mLs equal to open with both date fields empty gives "?authTypeName="
                // plus open plus "&startTime=&endTime=". The leading "?" lets the next screen
                // append "&pageSize=..." directly.
                params.append("?authTypeName=" + mLs);
                params.append("&startTime=" + startDate.getText() + "&endTime=" + deadLineV1.getText());
                Intent intent = new Intent(CompanyChatActivity.this, CompanyChatForAllActivity.class);
                intent.putExtra("params", params.toString());
                // status is passed separately and becomes authTypeName on messages sent from the
                // next screen.
                intent.putExtra("status", mLs);
                startActivity(intent);
                break;

            case R.id.privateBtn:
                Intent in = new Intent(CompanyChatActivity.this, EmpListForChatActivity.class);
                startActivity(in);
                break;
            case R.id.orgchatBtn:
                Intent in1 = new Intent(CompanyChatActivity.this, FindOrgForChatActivity.class);
                startActivity(in1);
                break;
            case R.id.nav_btn_back:
                finish();
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // As with a selection, the spinner is kept visible.
        parent.setVisibility(View.VISIBLE);
    }
}
