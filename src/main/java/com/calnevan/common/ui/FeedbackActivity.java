/*
 * Collects a new feedback entry: the user picks a type from a spinner and enters a title, content
 * and remark, and the save button posts them as JSON. Types come from the local dictionary under
 * "FAQ_TYPE". If none are stored they are requested, then saved locally and added to the spinner.
 * The spinner listener copies the chosen type into askTypeId and askTypeName, which saving checks.
 * A successful save returns RESULT_OK and closes the screen.
 */
package com.calnevan.common.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calnevan.common.db.DatabaseHelper;
import com.calnevan.common.entity.DictItem;
import com.calnevan.common.entity.FeedbackBean;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈页面
 *
 */
public class FeedbackActivity extends BaseActivity implements ApiAsyncTask.ApiRequestListener,
        View.OnClickListener  {

    /**
     * One bean reused for every save attempt; its fields are overwritten from the form before it
     * is serialized.
     */
    private FeedbackBean faq = new FeedbackBean();

    //标题
    private EditText titleEditText;
    //内容
    private EditText contentEditText;
    //备注
    private EditText remarkEditText;
    //反馈类型列表
    private ArrayAdapter<String> typeadapter;
    //反馈类型下拉框
    private Spinner faqSpinner;
    //反馈类型名称集合
    private List<String>typelist= new ArrayList<String>();
    //反馈类型字典
    private ArrayList<DictItem> list =null;
    //反馈类型ID
    private String askTypeId="";
    //反馈类型名称
    private String askTypeName="";
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.feedback);
        // 获得表头的title
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.feedback_title));
        //返回事件
        Button ButtonBack = (Button) findViewById(R.id.nav_btn_back);
        ButtonBack.setOnClickListener(this);
        //保存事件
        Button btnfaq = (Button) findViewById(R.id.save);
        btnfaq.setOnClickListener(this);
        //反馈标题
        titleEditText = (EditText) findViewById(R.id.Txttitle);
        //反馈内容
        contentEditText = (EditText) findViewById(R.id.Txtcontent);
        //备注
        remarkEditText = (EditText) findViewById(R.id.Txtremark);
        //反馈类型
        faqSpinner = (Spinner) findViewById(R.id.faqsp);

        DatabaseHelper databaseHelper = new DatabaseHelper(this.getApplicationContext());
        
        //从数据库获取反馈类型
        list = databaseHelper.findDictsByDictCode(new String[]{"FAQ_TYPE"});
        // Labels are built so that label i (from 1) matches dictionary entry i-1, with the prompt
        // at index 0; the selection listener depends on this offset.
        if(list != null && list.size()>0 ){
            //首项为"请选择"，与下拉框选择事件中的下标对应
            typelist.add(getResources().getString(R.string.plese_select));
            for(int i=0;i<list.size();i++){
                typelist.add(list.get(i).getItemName());
            }
        }else{
            // With no stored types, a progress dialog is shown, created first if progressUtils is
            // null, and the types are fetched; the spinner starts empty until onSuccess fills it.
            if(progressUtils == null){
                progressUtils =new ProgressUtils(this);
            }
            progressUtils.show();
            //请求反馈类型
            MarketAPI.getaskType(getApplicationContext(), this);
        }
        // The adapter wraps typelist itself, so names added later in onSuccess appear after
        // notifyDataSetChanged.
        typeadapter = new ArrayAdapter<String>(this, R.layout.spinner_item,
                typelist);
        //样式
        typeadapter
                .setDropDownViewResource(R.layout.spinner_dropdown_item);
        faqSpinner.setAdapter(typeadapter);
        //点击事件
        faqSpinner.setOnItemSelectedListener(listener());
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        //返回按钮
        case R.id.nav_btn_back:
            finish();
            break;
        //发表
        case R.id.save:
            // Checks run in order: a type must be chosen, then a non-empty title; content and
            // remark may be empty, and only the first failing check shows a toast.
            String title = titleEditText.getText().toString();
            String content = contentEditText.getText().toString();
            String remark = remarkEditText.getText().toString();
            //反馈类型为空
            if (askTypeId.equals("")) {
                Utils.makeEventToast(getApplicationContext(),getResources().getString(R.string.faqtype_tip), false);
            } 
            //标题为空
            else if (title == null || title.equals("")) {
                Utils.makeEventToast(getApplicationContext(),getResources().getString(R.string.feedback_title_tip), false);
            } else {
                faq.setAskTypeId(askTypeId);
                faq.setAskTypeName(askTypeName);
                faq.setTitle(title);
                faq.setContent(content);
                faq.setRemark(remark);
                // The asking employee is the empId value from sp, or an empty string if absent.
                faq.setAskEmp(sp.getString("empId", ""));
                if (progressUtils != null && !progressUtils.isRunning()) {
                    progressUtils.show();
                }
                // The bean is turned into a JSON string with fastjson and parsed again into an
                // org.json JSONObject, the type saveFaq takes.
                String jsonData = JSON.toJSONString(faq);
                JSONObject js;
                try {
                    js = new JSONObject(jsonData);
                    //请求保存反馈
                    MarketAPI.saveFaq(getApplicationContext(), this, js);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }

    @Override
    public void onSuccess(int method, Object obj) throws JSONException {
        if (progressUtils != null && progressUtils.isRunning()) {
            progressUtils.cancel();
        }
        switch (method) {
        //请求成功，页面关闭
        case 63:
            // The save response object is shown directly as the toast text.
            Utils.makeEventToast(getApplicationContext(), (String) obj, true);
            // RESULT_OK makes FaqListActivity, which opened this screen with request code 333,
            // clear its list and reload from page 1.
            setResult(RESULT_OK);
            finish();
            break;
        //请求反馈类型
        case 65:
            list = (ArrayList<DictItem>) obj;
            if (list.size() == 0) {
                Utils.makeEventToast(this,getResources().getString(
                        R.string.noRelatedData), true);
            } else {
                // The prompt goes to index 0 ahead of the fetched names, giving the offset the
                // selection listener expects; the items are also cached through insertDicts so
                // later visits read them locally.
                typelist.add(0,getResources().getString(
                        R.string.plese_select));
                if (list != null && list.size() > 0) {
                    DatabaseHelper databaseHelper = new DatabaseHelper(this.getApplicationContext());
                    databaseHelper.insertDicts(list);
                    for(int i=0;i<list.size();i++){
                        typelist.add(list.get(i).getItemName());
                    }
                   typeadapter.notifyDataSetChanged();
                }
            }

            break;
        }
    }
    
    /**
     * 反馈类型下拉框点击事件
     */
    private AdapterView.OnItemSelectedListener listener() {
        return new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                arg0.setVisibility(View.VISIBLE);
                // Matches the selected label against typelist from index 1 and maps index i to
                // dictionary entry i-1; e.g. the label at index 2 takes list.get(1)'s name and
                // code. Selecting the prompt clears both, so saving is refused.
                String type = faqSpinner.getSelectedItem().toString();
                for (int i = 1; i < typelist.size(); i++) {
                    if (type.equals(typelist.get(i))) {
                        askTypeName=list.get(i-1).getItemName();
                        askTypeId=list.get(i-1).getItemCode();
                    }
                    if (type.equals(getResources().getString(
                            R.string.plese_select))) {
                        askTypeId="";
                        askTypeName="";
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                // Nothing selected keeps the spinner visible and leaves the chosen type unchanged.
                arg0.setVisibility(View.VISIBLE);
            }
        };
    }


    @Override
    public void onError(int method, int statusCode, String errorInfo) {
        if (progressUtils != null && progressUtils.isRunning()) {
            progressUtils.cancel();
        }
        // Save and type-list failures fall through to the same toast showing errorInfo.
        switch (method) {
        //请求保存发表失败
       case 63:
        //请求反馈类型列表失败
      case 65:
           Utils.makeEventToast(getApplicationContext(), errorInfo, true);
           break;
        }
    }

  
}
