/*
 * Shows one feedback entry read-only: it takes the FeedbackBean passed under the "faq" extra and
 * fills the title, content and remark fields. The answer section is revealed only when the entry
 * carries an answer time. The back button closes the screen.
 */
package com.calnevan.common.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnevan.common.entity.FeedbackBean;
import com.tortadex.R;

/**
 * 反馈详情页面
 *
 */
public class FaqDetailActivity extends Activity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.faq_answer);
        Button btnBack = (Button) findViewById(R.id.nav_btn_back);
        btnBack.setOnClickListener(this);
        Button btnPublish = (Button) findViewById(R.id.save);
        //详情页面隐藏保存按钮
        btnPublish.setVisibility(View.GONE);
        //标题
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.feedback_title));  //意见反馈详情
        EditText faqtitle = (EditText) findViewById(R.id.faqtitle);
        //反馈内容
        EditText content = (EditText) findViewById(R.id.content);
        //备注信息
        EditText remark = (EditText) findViewById(R.id.remark);
        //答复人
        EditText answerEmp = (EditText) findViewById(R.id.answerEmp);
        //答复时间
        EditText answerTime = (EditText) findViewById(R.id.answerTime);
        //答复内容
        EditText answer = (EditText) findViewById(R.id.answer);

        // Disables the question fields so the shown entry cannot be edited on this screen.
        faqtitle.setEnabled(false);
        content.setEnabled(false);
        remark.setEnabled(false);

        // The bean arrives serialized under the "faq" key that FaqListActivity's item click puts
        // on the intent, and it is cast straight to FeedbackBean.
        FeedbackBean faq= (FeedbackBean) getIntent().getSerializableExtra("faq");
        faqtitle.setText(faq.getTitle());
        content.setText(faq.getContent());
        remark.setText(faq.getRemark());
        //如果答复时间不为空，展示答复内容
        if (faq.getAnswerTime() != null) {
            // A null answer time leaves this layout's visibility untouched and the answer fields
            // empty, so only answered entries show a reply.
            LinearLayout layout = (LinearLayout) findViewById(R.id.answerlayout);
            layout.setVisibility(View.VISIBLE);
            answerEmp.setText(faq.getAnswerEmp());
            answerTime.setText(faq.getAnswerTime());
            answer.setText(faq.getAnswer());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回按钮
            case R.id.nav_btn_back:
                finish();
                break;
        }
    }

}
