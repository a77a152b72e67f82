/*
 * Runs a timed exam. It reads ids and a time triple from the launching intent, fetches the paper
 * from the server and builds one flipper page per question, with radio buttons or check boxes
 * picked by the question's type code. Each page's answered and marked flags go to a local table
 * row keyed by its flat position, and each answer is sent to the server when it is chosen. Request
 * codes 121, 122 and 123 route replies in onSuccess to page building, answer acknowledgement and
 * submission. The answer flags, current answer and current choice list are fields shared by all
 * pages, so subjectChange reloads them when the page changes.
 */
package com.calnevan.common.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.Chronometer.OnChronometerTickListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.calnevan.common.db.DatabaseHelper;
import com.calnevan.common.entity.PaperQuestModel;
import com.calnevan.common.entity.PaperTypeEntity;
import com.calnevan.common.entity.QuestionDetail;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.FilpperCallback;
import com.calnevan.common.weight.MyViewFilpper;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Acts as its own click, flipper, network and spinner listener, and uses the chronometer as a
 * countdown that submits the paper when it reaches zero.
 */
public class ProcessActivity extends BaseActivity implements OnClickListener,
        FilpperCallback, ApiAsyncTask.ApiRequestListener, OnItemSelectedListener {
    private Chronometer timer = null;// 时钟
    /**
     * Seconds left in the exam; initTimer sets it and each chronometer tick lowers it by one until
     * it reaches zero.
     */
    private long timeLeftInS = 0;// 剩余时间
    private Vibrator vibrator;
    /**
     * Vibration pattern for Vibrator.vibrate: wait 10 ms, then vibrate 50 ms; saveAnswer passes -1
     * so it plays once without repeating.
     */
    private long[] pattern = { 10, 50 }; // 震动频率
    private MyViewFilpper subjectFilpper = null;// 试题容器
    private String empRecId = "";
    private String paperRecId = "";
    private String planRecId = "";
    /**
     * Question groups returned by request 121; each group's children become pages, in group order.
     */
    private List<PaperTypeEntity> lists = null;

    private Spinner PtypeSpinner;//问题类型选择列表
    private ArrayAdapter<String> typeadapter;
	private String Papertype = "";
    private List<String> typelist = new ArrayList<String>();
    private List<PaperQuestModel> subjects = new ArrayList<PaperQuestModel>();
    /**
     * Choice list of the page being answered; each create method points it at the question it
     * builds, and subjectChange repoints it at the visible page so click handlers mark selection
     * on that page's choices.
     */
    private List<QuestionDetail> currentAnswerGroup = new ArrayList<QuestionDetail>();
    /**
     * Every question in page order, so an index into this list equals the flipper page index and
     * the loca value used as the local row key.
     */
    private List<PaperQuestModel> allSubjects = new ArrayList<PaperQuestModel>();
    /**
     * Spinner labels, one per question, each the group's type name followed by the question order;
     * indexlist holds the page index at the same position, so the two lists must always be
     * appended together.
     */
    private List<String> sqlist = new ArrayList<String>();
    private List<String> indexlist = new ArrayList<String>();
    /**
     * Set by subjectChange when no choice on the newly shown page was selected; saveAnswer counts
     * an answer toward hadAnsweredCount only while it is true.
     */
    private boolean isNewSubject = false;// 是否未答的新题
    private boolean hadChosenAnswer = false;//是否作答
    /**
     * Shared by all pages: each mark box sets it, each create method clears it, and subjectChange
     * leaves it unchanged.
     */
    private boolean hadSignd=false;//是否标记出来
    /**
     * Last answer produced by a click: a 1-based position for single choice, "Y" or "N" for
     * true/false, or a comma-terminated list such as "1,3," for multiple choice; save sends this
     * field.
     */
    private String answer = "";//答案
    /**
     * Realtime clock value in milliseconds at the last pause; onPause adds the time since it to
     * elapsedTime and onRestart uses it as the chronometer base.
     */
    private long baseLine = 0;//起始值
    private long elapsedTime=0;//超过的时间
    private int totalSubjectCount = 0;//总记录数
    /**
     * Answers given on pages that were unanswered when shown; once it reaches totalSubjectCount,
     * saveAnswer stops advancing to the next page.
     */
    private int hadAnsweredCount=0;//完成选项的题目总数
    private int currentSubjectLocation=0;//当前题目的位置
    DatabaseHelper db = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
        setContentView(R.layout.exam_process);
        db = new DatabaseHelper(getApplicationContext());
        // Ensures the local answer-state table exists before the create methods insert rows into
        // it.
        db.creatTable(DatabaseHelper.QueatTableName, DatabaseHelper.QUEAT_SQL);

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);// 震动器
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        String timeArr[] = intent.getStringArrayExtra("timeArr");
        // Folds the three intent strings into one count as first×60 + second + third/60, with
        // integer division; e.g. {"1","30","45"} gives 60+30+0 = 90, which initTimer receives
        // multiplied by 60, starting the countdown at 5400 seconds. A missing or non-numeric part
        // throws.
        elapsedTime= (Integer.parseInt(timeArr[0]) * 60)+ (Integer.parseInt(timeArr[1]))
                + (Integer.parseInt(timeArr[2]) / 60);
        paperRecId = intent.getStringExtra("paperRecId");
        planRecId = intent.getStringExtra("planRecId");
        empRecId = intent.getStringExtra("empRecId");
        String ExamName = intent.getStringExtra("ExamName");
        String TotalScore = intent.getStringExtra("TotalScore");
        String TotalTime = intent.getStringExtra("TotalTime");
        // 左右两点击事件
        findViewById(R.id.left).setOnClickListener(this);
        findViewById(R.id.right).setOnClickListener(this);
        // 设置考试信息
        TextView titleTextView = (TextView) findViewById(R.id.textpaperTitle);
        TextView totalTimeTextView = (TextView) findViewById(R.id.testpaperInfoTotalTime);
        TextView totalScoreTextView = (TextView) findViewById(R.id.testpaperInfoTotalScore);
        titleTextView.setText(String.format(getResources().getString(
                R.string.titleTag), ExamName));
        totalTimeTextView.setText(getResources().getString(
                R.string.infoTotalTimeTag)
                + TotalTime);
        totalScoreTextView.setText(getResources().getString(
                R.string.infoTotalScoreTag)
                + TotalScore);
/*加入类型列表*/
        PtypeSpinner = (Spinner) findViewById(R.id.spPType);
        // The adapter is backed directly by sqlist, which is still empty here; fillFirSubjects
        // fills it and then calls notifyDataSetChanged.
        typeadapter = new ArrayAdapter<String>(this,R.layout.spinner_item, sqlist);
        typeadapter .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        PtypeSpinner.setAdapter(typeadapter);
		PtypeSpinner.setOnItemSelectedListener(this);
        // 时钟
        timer = (Chronometer) findViewById(R.id.chronometer);
        initTimer(elapsedTime * 60);
        // The countdown starts before the paper has loaded, so loading time counts against the
        // exam.
        timer.start();
        // The reply arrives asynchronously in onSuccess with code 121, or in onError.
        findPaper(paperRecId, planRecId);
}

/*步骤 3*/
//向服务端发出指定试题的请求
    private void findPaper(String paperRecId, String planRecId) {
        // The dialog stays up until fillFirSubjects or onError cancels it.
        progressUtils = new ProgressUtils(this);
        progressUtils.show();
        // e.g. paperRecId "P", empRecId "E" and planRecId "L" give the path
        // "P/findPaper?empRecId=E&planRecId=L"; the 4 is only the buffer's initial capacity.
        StringBuffer params = new StringBuffer(4);
        params.append("?");
        params.append("empRecId");
        params.append("=");
        params.append(empRecId);
        params.append("&");
        params.append("planRecId");
        params.append("=");
        params.append(planRecId);
        // Request code 121 makes onSuccess treat the reply as the list of question groups.
        MarketAPI.getRequest(getApplicationContext(), this, 121, new StringBuilder(
                String.valueOf(paperRecId)).append("/findPaper").append(params)
                .toString());

    }
/*步骤 4*/
//填充所有问题，给问题项加入作答答案
    protected void fillFirSubjects() {
        // Pages are appended in group order, then question order; the running totalSubjectCount -
        // 1 is each question's flat index, shared by the page, allSubjects, indexlist and the
        // local row.
        subjectFilpper = (MyViewFilpper) findViewById(R.id.subjectViewFilpper);
        for (int i = 0; i < lists.size(); i++) {
            // Overwrites the subjects field with this group's questions on every pass.
            subjects = lists.get(i).getChildren();
            String TypeName=lists.get(i).getTypeName();
            for (PaperQuestModel pqEntity : subjects) {
                totalSubjectCount++;
                allSubjects.add(pqEntity);
                String sContent = pqEntity.getSubject().toString();// 问题内容
                String sIndex = pqEntity.getQuestOrder().toString();// 问题索引
                LinearLayout item = new LinearLayout(this);
                item.addView(View.inflate(this, R.layout.processitem, null));
                TextView sContentView = (TextView) item
                        .findViewById(R.id.subjectContent);
                TextView sIndexView = (TextView) item
                        .findViewById(R.id.subjectIndex);
                TextView subjectType=(TextView) item
                        .findViewById(R.id.subjectType);
                sContentView.setText(sContent);
                sIndexView.setText(String.format(getResources().getString(
                        R.string.subjectIndex), sIndex));
                subjectType.setText(String.format(getResources().getString(
                        R.string.subjectType), TypeName));

                LinearLayout answerLayout = (LinearLayout) item
                        .findViewById(R.id.answerLayout);
				// The type id must be numeric or parseInt throws; 10, 20 and 30 select single
				// choice, true/false and multiple choice in createAnswerView.
				int type = Integer.parseInt(pqEntity.getPaperTypeId());
                // e.g. type name "T" and order "4" give the label "T4", paired with the page index
                // added next to indexlist.
                sqlist.add(new StringBuilder(String
                        .valueOf(TypeName)).append(sIndex).toString());
                indexlist.add(String.valueOf(totalSubjectCount-1));
                createAnswerView(answerLayout, type, pqEntity.getEmpAnswer(),
                        pqEntity.getChildren(), pqEntity.getQuestionLibRecId(),
                        sIndex, totalSubjectCount - 1);
                subjectFilpper.addView(item);
            }
        }
        // All pages are built, so the loading dialog opened in findPaper can close.
        progressUtils.cancel();
        subjectFilpper.setTotalItemCounts(totalSubjectCount);
        subjectFilpper.setCallback(this);
        // Needed because sqlist, the adapter's backing list, was changed outside the adapter.
        typeadapter.notifyDataSetChanged();
        // 设置左右小按钮点击事件
        findViewById(R.id.leftButton).setOnClickListener(this);
        findViewById(R.id.rightButton).setOnClickListener(this);
    }


// 步骤5
//按题型加入问题的候选答案

    /**
     * @param answerLayout   侯选答案布局
     * @param Type           题型
     * @param answers        初始化答案
     * @param qdlist         候选项集
     * @param questRecId     题目ID
     * @param sIndex         题目索引
     * @param Loca           当前题目位置
     */
    private void createAnswerView(LinearLayout answerLayout,
								  int Type, String answers, List<QuestionDetail> qdlist,
                                  String questRecId, String sIndex, int Loca) {

		// Any other type code adds no answer controls and inserts no local row for that page.
		switch (Type) {
		case 10:
			createRadioGroup(answerLayout, answers, qdlist, questRecId, Type,
					sIndex, Loca);
			break;
		case 20:
			createTrueOrFalse(answerLayout, answers, qdlist, questRecId, Type,
					sIndex, Loca);
			break;
		case 30:
			createMutilChecked(answerLayout, answers, qdlist, questRecId, Type,
					sIndex, Loca);
			break;
		}
    }

    /**
     * 创建候选单选
     */
    private void createRadioGroup(LinearLayout answerLayout, String answers,
								  final List<QuestionDetail> qdlist, final String questRecId,
								  final int pqType, final String sIndex, final int loca) {
		// Cleared first because these are shared fields and the stored answer below decides
		// whether this page starts as answered.
		hadChosenAnswer = false;// 问题默认给未答过
		hadSignd = false;// 问题默认给未标记过
		currentAnswerGroup = qdlist;
		final RadioGroup rg = new RadioGroup(this);
		for (int i = 0; i < qdlist.size(); i++) {
			String choiceContent = qdlist.get(i).getChoiceContent();
			final int choiceOrder = qdlist.get(i).getChoiceOrder();

			final RadioButton aItem = new RadioButton(this);
			aItem.setText(choiceContent);
			aItem.setTag(i);
			aItem.setPadding(60, 0, 0, 0);
			rg.addView(aItem);

			int hasCheckVal = 0;
			// The stored answer is parsed once per choice and throws if non-numeric; an empty one
			// becomes 0, so then only a choice whose order is 0 would start checked.
			if (!TextUtils.isEmpty(answers)) {
				hasCheckVal = Integer.parseInt(answers);
			}
			if (choiceOrder == hasCheckVal) {
				aItem.setChecked(true);
				hadChosenAnswer = true;
				for (QuestionDetail qd : currentAnswerGroup) {
					qd.setSelected(false);
				}
				currentAnswerGroup.get((Integer) aItem.getTag()).setSelected(
						true);
			}
			// A click saves the 1-based button position as the answer, while the preselection
			// above compares the stored answer with choiceOrder.
			final int hasSq = i + 1;
			// On click the selection is written into currentAnswerGroup, which subjectChange has
			// pointed at the visible page; the local row is updated before saveAnswer sends the
			// answer and may move to the next page.
			aItem.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					aItem.setChecked(true);
					hadChosenAnswer = true;
					for (QuestionDetail qd : currentAnswerGroup) {
						qd.setSelected(false);
					}
					currentAnswerGroup.get((Integer) aItem.getTag())
							.setSelected(true);
					answer = String.valueOf(hasSq);

					update(hadChosenAnswer, hadSignd, loca, answer, pqType,
							sIndex, questRecId);
					saveAnswer(questRecId, pqType);
				}
			});
		}
        answerLayout.addView(rg);
        // Adds this page's row with the answered flag taken from the stored answer; later clicks
        // only update it by position.
        insert(hadChosenAnswer, hadSignd, loca, answer, pqType, sIndex,
                questRecId);
        LinearLayout signLin = new LinearLayout(this);
        signLin.setOrientation(LinearLayout.HORIZONTAL);
        final TextView txt = new TextView(this);
        txt.setText(getResources().getString(R.string.answersign));
        txt.setVisibility(View.INVISIBLE);
        // Mark box: toggling it sets the shared hadSignd and rewrites this page's row; nothing is
        // sent to the server.
        final CheckBox c = new CheckBox(this);
        c.setPadding(10, 10, 10, 10);
        c.setButtonDrawable(R.drawable.mysign);
        c.setGravity(66);
        c.setTextColor(getResources().getColor(R.color.blue));
        signLin.addView(txt);
        signLin.addView(c);
        c.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                c.setChecked(c.isChecked());
                if (c.isChecked()) {
                    hadSignd = true;
                } else {
                    hadSignd = false;
                }
            	update(hadChosenAnswer, hadSignd, loca, answer, pqType, sIndex,questRecId);
            }
        });
        answerLayout.addView(signLin);
    }

	/**
	 * 创建候选判断
	 */
	private void createTrueOrFalse(final LinearLayout answerLayout,
                                   String answers, List<QuestionDetail> qdlist,
								   final String questRecId, final int pqType, final String sIndex,
                                   final int loca) {
		// Cleared for the same reason as in createRadioGroup: the stored answer alone decides the
		// starting state.
		hadChosenAnswer = false;// 问题默认给未答过
		hadSignd = false;// 问题默认给未标记过
		QuestionDetail qd1 = new QuestionDetail();
		QuestionDetail qd2 = new QuestionDetail();
		RadioGroup rg = new RadioGroup(this);
		final RadioButton rb1 = new RadioButton(this);
		rb1.setTag(0);
        rb1.setPadding(55, 15, 0, 20);
		rb1.setText("正确");
		qd1.setChoiceContent("正确");
		qd1.setChoiceOrder(1);
		qd1.setId("1");
		qd1.setSelected(false);
		final RadioButton rb2 = new RadioButton(this);
		rb2.setTag(1);
        rb2.setPadding(55, 15, 0, 20);
		rb2.setText("错误");
		qd2.setChoiceContent("错误");
		qd2.setChoiceOrder(2);
		qd2.setId("2");
		qd2.setSelected(false);
		// Replaces the question's choice list in place with two fixed choices of order 1 and 2, so
		// allSubjects sees them too and subjectChange can read which one is selected.
		qdlist.clear();
		qdlist.add(qd1);
		qdlist.add(qd2);
		currentAnswerGroup = qdlist;
		rg.addView(rb1);
		rg.addView(rb2);
		answerLayout.addView(rg);
		// Only "Y" or "N" preselect a button; any other stored value leaves both unchecked and the
		// page unanswered.
		if (!TextUtils.isEmpty(answers)) {
			if (answers.equals("Y")) {
				rb1.setChecked(true);
				hadChosenAnswer = true;
				for (QuestionDetail qd : currentAnswerGroup) {
					qd.setSelected(false);
				}
				currentAnswerGroup.get((Integer) rb1.getTag()).setSelected(
						true);
			} else if (answers.equals("N")) {
				rb2.setChecked(true);
				hadChosenAnswer = true;
				for (QuestionDetail qd : currentAnswerGroup) {
					qd.setSelected(false);
				}
				currentAnswerGroup.get((Integer) rb2.getTag()).setSelected(
						true);
			}
		}
		// Inserted after any preselection so queststate reflects the stored answer.
		insert(hadChosenAnswer, hadSignd, loca, answer, pqType, sIndex,
                questRecId);
		// Tags 0 and 1 index into the two-entry choice list; a click stores "Y" or "N" as the
		// answer, updates the row, then saves and may advance.
		rb1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rb1.setChecked(true);
				hadChosenAnswer = true;
				for (QuestionDetail qd : currentAnswerGroup) {
					qd.setSelected(false);
				}
				currentAnswerGroup.get((Integer) rb1.getTag()).setSelected(
						true);
				answer = "Y";
				update(hadChosenAnswer, hadSignd, loca, answer, pqType, sIndex,
                        questRecId);
				saveAnswer(questRecId, pqType);
			}
		});
		rb2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rb2.setChecked(true);
				hadChosenAnswer = true;
				for (QuestionDetail qd : currentAnswerGroup) {
					qd.setSelected(false);
				}
				currentAnswerGroup.get((Integer) rb2.getTag()).setSelected(
						true);
				answer = "N";
				update(hadChosenAnswer, hadSignd, loca, answer, pqType, sIndex,
                        questRecId);
				saveAnswer(questRecId, pqType);
			}
		});

		LinearLayout signLin = new LinearLayout(this);
		signLin.setOrientation(LinearLayout.HORIZONTAL);
		final TextView txt = new TextView(this);
		txt.setText(getResources().getString(R.string.answersign));
		txt.setVisibility(View.INVISIBLE);
		final CheckBox c = new CheckBox(this);
		c.setPadding(10, 10, 10, 10);
		c.setButtonDrawable(R.drawable.mysign);
		c.setGravity(66);
		c.setTextColor(getResources().getColor(R.color.blue));
		signLin.addView(txt);
		signLin.addView(c);
		c.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				c.setChecked(c.isChecked());
				if (c.isChecked()) {
					hadSignd = true;
				} else {
					hadSignd = false;
				}
				update(hadChosenAnswer, hadSignd, loca, answer, pqType, sIndex,
						questRecId);
			}
		});
		answerLayout.addView(signLin);
	}

    /**
     * @功能描述： 创建候选多向选择
     */
    private void createMutilChecked(final LinearLayout answerLayout, String answers, final List<QuestionDetail> qdlist,
                                    final String questRecId, final int pqType, final String sIndex, final int loca) {
		hadChosenAnswer = false;// 问题默认给未答过
		hadSignd = false;// 问题默认给未标记过
		currentAnswerGroup = qdlist;
		// Check boxes go in a separate vertical layout so the click handler can scan only them, by
		// position, to rebuild the answer.
		answerLayout.setOrientation(LinearLayout.VERTICAL);
		final LinearLayout answerLayout2 = new LinearLayout(this);
		answerLayout2.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < qdlist.size(); i++) {
			final CheckBox item = new CheckBox(this);
			final int choiceOrder = qdlist.get(i).getChoiceOrder();
			item.setText(qdlist.get(i).getChoiceContent());
			item.setTag(i);
			item.setPadding(60, 0, 0, 0);
			if (!TextUtils.isEmpty(answers)) {
				// e.g. stored "1,3," splits to ["1","3"] because split drops trailing empty
				// strings; each part is compared with this box's choiceOrder, empty parts are
				// skipped, and a non-numeric part throws.
				String arr[] = answers.split(",");
				for (QuestionDetail qd : currentAnswerGroup) {
					qd.setSelected(false);
				}
				for (int j = 0; j < arr.length; j++) {
					if (!arr[j].equals("")) {
						int hasCheckVal = Integer.parseInt(arr[j]);
						if (hasCheckVal == choiceOrder) {
							item.setChecked(true);
							hadChosenAnswer = item.isChecked();
							currentAnswerGroup.get((Integer) item.getTag())
									.setSelected(true);
						}
					}
				}
			}
			answerLayout2.addView(item);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					item.setChecked(item.isChecked());
					hadChosenAnswer = item.isChecked();
					for (QuestionDetail qd : currentAnswerGroup) {
						qd.setSelected(false);
					}
					getChildCount();
				}

				// Rebuilds the whole answer from every box instead of toggling one value: with
				// boxes 1 and 3 checked it yields "1,3,", and with none checked an empty string,
				// which is still sent so the server receives the cleared answer.
				private void getChildCount() {
					//遍历所有子结点以获取答题者的答案
                    if (answerLayout != null) {
						answer = "";
						for (int j = 0; j < answerLayout2.getChildCount(); j++) {// 遍历所有子结点
							CheckBox checkBox = (CheckBox) answerLayout2.getChildAt(j);
							if (checkBox.isChecked()) {
								answer = answer + (j + 1) + ",";
								currentAnswerGroup.get((Integer) item.getTag()).setSelected(true);
                            }
                        }
                        if (answer != null) {
							saveAnswer(questRecId, pqType);
							// Recomputed after sending, since saveAnswer does not read this flag
							// for type 30.
							hadChosenAnswer = !TextUtils.isEmpty(answer);
						}
						// Rewrites the row by position, marking it answered only when at least one
						// box is checked.
						update(hadChosenAnswer, hadSignd, loca, answer, pqType,
								sIndex, questRecId);
					}

				}
			});
		}
        // As with the other types, one row per page is inserted while the page is built.
        insert(hadChosenAnswer, hadSignd, loca, answer, pqType, sIndex, questRecId);
        LinearLayout signLin = new LinearLayout(this);
        signLin.setOrientation(LinearLayout.HORIZONTAL);
        final TextView txt = new TextView(this);
        txt.setText(getResources().getString(R.string.answersign));
        txt.setVisibility(View.INVISIBLE);
        final CheckBox c = new CheckBox(this);
        c.setPadding(10, 10, 10, 10);
        c.setButtonDrawable(R.drawable.mysign);
        c.setGravity(66);
        c.setTextColor(getResources().getColor(R.color.blue));
        signLin.addView(txt);
        signLin.addView(c);
        c.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                c.setChecked(c.isChecked());
                if (c.isChecked()) {
                    hadSignd = true;
                } else {
                    hadSignd = false;
                }
                update(hadChosenAnswer, hadSignd, loca, answer, pqType, sIndex,
                        questRecId);
            }
        });
        answerLayout.addView(answerLayout2);
        answerLayout.addView(signLin);

    }

    /**
     * 保存用户答案
     * 功能描述：- 判断是单选、判断还是多选
     */
    protected void saveAnswer(String questRecId, int pqType) {
        // Multiple choice sends on every box change and never advances, so several boxes can be
        // ticked on one page.
        if (pqType == 30) {
            vibrator.vibrate(pattern, -1);// 振动器
            save(questRecId);
        } else {
            // Single choice and true/false send only when something is chosen, and then move
            // toward the next page.
            if (hadChosenAnswer) {
                // isNewSubject comes from subjectChange, so only the first answer on a page that
                // was unanswered when shown is counted.
                if (isNewSubject) {
                    hadAnsweredCount++;// 如果答过的加1
                }
                vibrator.vibrate(pattern, -1);// 振动器
                save(questRecId);
                // Once every page has been counted as answered, choosing an answer no longer
                // advances the page.
                if (hadAnsweredCount < totalSubjectCount) {
                    subjectFilpper.showNext();// 点击答案自动跳到下一题
                }
            }
        }
    }

    /**
     * 保存到服务端
     */
    private void save(String questRecId) {
        // e.g. "?paperRecId=P&questRecId=Q&answer=1,3,&planRecId=L"; the answer is read from the
        // field, so callers set it first. Replies to request code 122 are shown as a toast.
        StringBuffer params = new StringBuffer(8);
        params.append("?");
        params.append("paperRecId");
        params.append("=");
        params.append(paperRecId);
        params.append("&");
        params.append("questRecId");
        params.append("=");
        params.append(questRecId);
        params.append("&");
        params.append("answer");
        params.append("=");
        params.append(answer);
        params.append("&");
        params.append("planRecId");
        params.append("=");
        params.append(planRecId);
        MarketAPI.getRequest(getApplicationContext(), this, 122,
                params.toString());

    }

    /**
     * 把用户作答情况存到本地
     */
    private void insert(boolean hadChosenAnswer, boolean hadSignd, int loca,
                        String answer, int pqType, String sIndex, String questRecId) {
        String queststate = "N";
        String sign = "N";
        // Recreates the helper when the field is null; update does the same.
        if (db == null) {
			db = new DatabaseHelper(this);
		}
		// Both flags are stored as "Y" or "N" strings.
		if (hadChosenAnswer == true) {
			queststate = "Y";
		}
		if (hadSignd == true) {
			sign = "Y";
		}
		ContentValues cv = new ContentValues();
		cv.put("questid", questRecId);
		cv.put("questtype", pqType);
		cv.put("currlocation", loca);
		cv.put("questorder", sIndex);
		cv.put("queststate", queststate);
		cv.put("sign", sign);
		// The row holds question id, type, position, order, answered state and mark; the answer
		// text itself is not stored.
		db.insertTable(DatabaseHelper.QueatTableName, cv);
    }

    /**
     * 更新最新的作答情况
     */
    private void update(boolean hadChosenAnswer, boolean hadSignd, int loca,
                        String answer, int pqType, String sIndex, String questRecId) {
		String queststate = "N";
		String sign = "N";
        if (db == null) {
			db = new DatabaseHelper(this);
		}
		if (hadChosenAnswer == true) {
			queststate = "Y";
		}
		if (hadSignd == true) {
			sign = "Y";
		}
		ContentValues cv = new ContentValues();
		cv.put("queststate", queststate);
		cv.put("sign", sign);
		// Matches rows by currlocation, the page index, so the row inserted when the page was
		// built gets the current answered and marked flags.
		db.UpdateTable(DatabaseHelper.QueatTableName, cv,
				"currlocation", String.valueOf(loca));
    }

    /**
     * 功能描述：添加事件
     */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                // Leaving goes through a confirmation prompt rather than finishing directly.
                showBackTip("你正在考试，确定要退出吗?");
                break;
            case R.id.right:
                Intent intent = new Intent(this, AnswerSheetActivity.class);
                intent.putExtra("paperRecId", paperRecId);
                intent.putExtra("planRecId", planRecId);
                intent.putExtra("empRecId", empRecId);
                // Request code 300 ties the answer sheet's reply to onActivityResult.
                startActivityForResult(intent, 300);

                break;
			case R.id.leftButton:
				subjectFilpper.showPrevious();
				break;
			case R.id.rightButton:
				subjectFilpper.showNext();
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK carries the page to jump to as the string extra "Loca"; result code 1 closes
		// the exam screen; any other result, including cancel, does nothing.
		if (requestCode == 300) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				String Loca = data.getStringExtra("Loca");
				subjectFilpper.switchTo(Integer.parseInt(Loca));
				break;
			case 1:
				finish();
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press is consumed to show the exit prompt, and super is not called, so
		// default back handling does not run; held-key repeats and all other keys go to super.
		boolean RequstValue = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			// 提示
			RequstValue = false;
			showBackTip("你正在考试，确定要退出吗?");
		} else {// 非back事件
			RequstValue = super.onKeyDown(keyCode, event);
		}
		return RequstValue;
	}

    @Override
    public void subjectChange(int index) {
        // Flipper callback with the new page index; spinner positions match page indexes because
        // sqlist was filled in page order.
        PtypeSpinner.setSelection(index, true);
        currentSubjectLocation = index;
        //如果当前页的已做状态是否有答案
        hadChosenAnswer = false;
        // Starts as unanswered and new; any selected choice on this page then marks it answered
        // and not new, which feeds saveAnswer's counting.
        isNewSubject = true;
        currentAnswerGroup = allSubjects.get(currentSubjectLocation).getChildren();
        Papertype = allSubjects.get(currentSubjectLocation).getPaperTypeId();//paperTypeId
        for (QuestionDetail qd : currentAnswerGroup) {
            if (qd.isSelected()) {
                hadChosenAnswer = true;//是否作答
                isNewSubject = false;
            }
        }
    }

    /**
     * Overloads that take a View, separate from the lifecycle onStart and onStop; they only start
     * or stop the chronometer.
     */
    public void onStart(View view) {
        timer.start();
    }

    public void onStop(View view) {
        timer.stop();
    }

    /**
     * Does nothing.
     */
    public void onReset(View view) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Adds the realtime milliseconds since baseLine to elapsedTime and moves baseLine to now;
        // stopping the chronometer also stops the countdown ticks while paused.
        elapsedTime += SystemClock.elapsedRealtime() - baseLine;//已经使用的时间
        baseLine = SystemClock.elapsedRealtime();//当前时间
        timer.stop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes ticking, with the chronometer base set to the moment recorded in onPause.
        timer.setBase(baseLine);
        timer.start();
    }

    /**
     * 计时器设置
     */
    private void initTimer(long total) {
        // 每次计时器跳动时剩余秒数减一，到零时自动交卷
        timeLeftInS = total;
        // The chronometer serves only as a roughly once-per-second tick source; its text is
        // replaced on each tick with the remaining time.
        timer
                .setOnChronometerTickListener(new OnChronometerTickListener() {
                    @Override
                    public void onChronometerTick(Chronometer chronometer) {
                        // At zero it submits, shows "0:00" and stops, so no later tick can submit
                        // again.
                        if (timeLeftInS <= 0) {
                            submitPaper();
						timer.setText("离考试结束: " + getTimeFromInt(0));
						timer.stop();
					} else {
						timeLeftInS--;
						refreshTimeLeft();
					}
				}
			});
	}

    /**
     * 提交试卷
     */
    protected void submitPaper() {
        // e.g. "?paperRecId=P&empRecId=E&submitType=30&empName=N&planRecId=L"; the reply to
        // request code 123 is toasted and closes the screen.
        StringBuffer buffer = new StringBuffer(10);
        buffer.append("?");
        buffer.append("paperRecId");
        buffer.append("=");
        buffer.append(paperRecId);
        buffer.append("&");
        buffer.append("empRecId");
        buffer.append("=");
        buffer.append(empRecId);
        buffer.append("&");
        buffer.append("submitType");
        buffer.append("=");
        buffer.append(30);
        buffer.append("&");
        buffer.append("empName");
        buffer.append("=");
        buffer.append(sp.getString("empName", ""));
        buffer.append("&");
        buffer.append("planRecId");
        buffer.append("=");
        buffer.append(planRecId);
        // Reuses the loading dialog when one already exists.
        if (progressUtils == null) {
			progressUtils = new ProgressUtils(this);
		}
		progressUtils.show();
		MarketAPI.getRequest(getApplicationContext(), this, 123,
				buffer.toString());
	}

    /**
     * 刷新剩余的时间
     */
    private void refreshTimeLeft() {
        // e.g. 5400 seconds becomes 5400000 ms and shows "90:00"; the int cast holds values up to
        // about 2147483 seconds.
        int ms = (int) (timeLeftInS * 1000);
        String hms = getTimeFromInt(ms);
        timer.setText("离考试结束:" + hms);
    }

    /**
     * 毫秒转为 m:ss
     *
     * @param milliseconds
     * @return
     */
    public static String getTimeFromInt(int milliseconds) {
        // Zero or negative input shows "0:00".
        if (milliseconds <= 0) {
            return "0:00";
        }
        // Minutes are not split into hours: 5400000 ms gives "90:00", and 65000 ms gives "1:05"
        // because seconds under 10 get a leading zero.
        int minute = milliseconds / 1000 / 60;
        int second = (milliseconds / 1000) % 60;
        String strMinute = String.valueOf(minute);
        String strSecond = String.valueOf(second);

        if (second >= 10) {
			strSecond = String.valueOf(second);

		} else {
			strSecond = "0" + String.valueOf(second);
		}
        return strMinute + ":" + strSecond;
    }

    @Override
    public void onSuccess(int method, Object obj) throws JSONException {
        // A null reply is ignored for every request code.
        if (obj != null) {
            switch (method) {
                case 121:
                    // Unchecked cast: the reply to request 121 is used as the list of question
                    // groups, and page building starts only once it arrives.
                    lists = (List<PaperTypeEntity>) obj;
                    for (int i = 0; i < lists.size(); i++) {
                        typelist.add(lists.get(i).getTypeName());
                    }
                    fillFirSubjects();
                    break;
                case 122:
                    Utils.makeEventToast(getApplicationContext(),
                            obj.toString(), false);
                    break;
                case 123:
                    Utils.makeEventToast(getApplicationContext(),
                            obj.toString(), false);
                    // Once the submission is acknowledged, the exam screen closes.
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onError(int method, int statusCode, String errorInfo) {
        // Closes the loading dialog for any failed request, then shows the error text.
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        Utils.makeEventToast(getApplicationContext(), errorInfo, false);

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        parent.setVisibility(View.VISIBLE);
        switch (parent.getId()) {
            case R.id.spPType:
			// Jumps to the page whose label matches the chosen one; the loop does not stop at a
			// match, so with duplicate labels the last matching page is shown.
			Papertype = PtypeSpinner.getSelectedItem().toString();
                //题型的内容对应所在题目的索引转换
                int length = sqlist.size();
                for (int i = 0; i < length; i++) {
                    if (sqlist.get(i).equals(Papertype)) {
                        subjectFilpper.switchTo(Integer.valueOf(indexlist
                                .get(i)));
                    }
                }
                break;

		}

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        parent.setVisibility(View.VISIBLE);

    }

}
