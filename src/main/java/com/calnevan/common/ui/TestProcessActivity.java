/*
 * Runs a timed practice-paper screen. It fetches the paper's question groups over the network,
 * builds one flipper page per question, and lets the user answer, see the correct answer and
 * analysis, and jump between questions. After onCreate, the request tagged 125 returns through
 * onSuccess into fillFirSubjects. That method fills allSubjects, answerLayouts, sqlist and
 * indexlist in one shared order, so a question's position is the same index in all four lists and
 * in the flipper. Answer widgets write the user's choice back into the matching PaperQuestModel,
 * and that list goes to the answer-sheet screen.
 */
package com.calnevan.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * One instance handles clicks for every toolbar and navigation view. It also receives the
 * flipper's page-change callback, the network result for request 125 and the spinner's selection
 * events.
 */
public class TestProcessActivity extends BaseActivity implements View.OnClickListener, FilpperCallback, ApiAsyncTask.ApiRequestListener, AdapterView.OnItemSelectedListener{
	private TextView action_one,action_two; //提交,评析
	DatabaseHelper db=null;
	Spinner PtypeSpinner =null;
	/**
	 * Question groups by type from the server; stays null until onSuccess casts the result into
	 * it.
	 */
	private List<PaperTypeEntity> lists =null;
	private String Papertype="";
	/**
	 * Gets one type name per group in server order, added in onSuccess.
	 */
	private List<String> typelist= new ArrayList<String>();
	/**
	 * Spinner labels, one per question, each the type name followed by the question order (type
	 * "A" with order "3" gives "A3"). The spinner adapter holds this same list, so adding to it
	 * and then calling notifyDataSetChanged updates the spinner.
	 */
	private List<String> sqlist =new ArrayList<String>();
	/**
	 * Flipper positions as strings, parallel to sqlist: entry i is the page to show when label i
	 * is chosen.
	 */
	private List<String> indexlist =new ArrayList<String>();
	private ArrayAdapter<String> typeadapter;
	/**存放一个主题底下的所有选项*/
	private List<QuestionDetail> currentAnswerGroup = new ArrayList<QuestionDetail>();
	/**存放所有主题的基本信息*/
	private List<PaperQuestModel> allSubjects = new ArrayList<PaperQuestModel>();
	/**
	 * 标示是否切换了主题
	 */
	private boolean isNewSubject = false;
	/**
	 * 标示是否选中了某个答案
	 */
	private boolean hadChosenAnswer = false;
	/**
	 * 标示已经回答了多少题
	 */
	private int hadAnsweredCount = 0;
	/**
	 * 标示现在位于第几个主题
	 */
	private int currentSubjectLocation = 0;
	private String paperRecId="";
	/**
	 * Set once all question pages are built, so the time passed to the answer sheet excludes
	 * loading.
	 */
	private long startTime=0;
	private long[] pattern = { 10, 50 };
	private Vibrator vibrator;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.testpaper_process);
		// The helper is created and its table ensured before any view work, so later database use
		// on this screen finds the table present.
		db = new DatabaseHelper(getApplicationContext());
		db.creatTable(DatabaseHelper.QueatTableName, DatabaseHelper.QUEAT_SQL);
		vibrator=(Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		initView();
	}
	private void initView() {
		Intent intent=getIntent();
		paperRecId=intent.getStringExtra("paperRecId");
		String paperTitle=intent.getStringExtra("paperTitle");
		String empRecId=intent.getStringExtra("empRecId");
		String sumScore=intent.getStringExtra("sumScore");
		String sumQuest=intent.getStringExtra("sumQuest");
		
		findViewById(R.id.left).setOnClickListener(this);
		findViewById(R.id.right).setOnClickListener(this);
		
		TextView titleTextView=(TextView) findViewById(R.id.textpaperTitle);
		titleTextView.setText(String.format(getResources().getString(R.string.titleTag), paperTitle));
		final TextView testpaperInfoTotalNum=(TextView) findViewById(R.id.testpaperInfoTotalNum);
		testpaperInfoTotalNum.setText(getResources().getString(R.string.infoTotalNumTag)+sumQuest);
		TextView totalScoreTextView=(TextView) findViewById(R.id.testpaperInfoTotalScore);
		totalScoreTextView.setText(getResources().getString(R.string.infoTotalScoreTag)+sumScore);
		
		PtypeSpinner = (Spinner) findViewById(R.id.spPType);
		// sqlist is still empty here; labels are added later in fillFirSubjects.
		typeadapter = new ArrayAdapter<String>(this, R.layout.spinner_item, sqlist);
		typeadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		PtypeSpinner.setAdapter(typeadapter);
		PtypeSpinner.setOnItemSelectedListener(this);//添加事件Spinner事件监听  
		
		action_one = (TextView) findViewById(R.id.action_one);
		action_one.setOnClickListener(this);
		
		action_two = (TextView) findViewById(R.id.action_two);
		action_two.setOnClickListener(this);
		
		findViewById(R.id.leftButton).setOnClickListener(this);
		findViewById(R.id.rightButton).setOnClickListener(this);
		
		// Network loading starts only after every listener and header view is set up, because
		// results arrive asynchronously into onSuccess.
		findSimulatePaper(paperRecId);
	}
	
	//网络处理获取给予方法
	private void findSimulatePaper(String paperRecId){
		// progressUtils is created lazily and reused; fillFirSubjects or onError dismisses it.
		if(progressUtils==null){
			progressUtils=new ProgressUtils(this);
		}
		progressUtils.show();
		// Request code 125 is the key that onSuccess and onError receive, so it must match the
		// case in onSuccess. The path is the paper id followed by "/findSimulatePaper".
		MarketAPI.getRequest(getApplicationContext(), this,125, new StringBuilder(String.valueOf(paperRecId))
		.append("/findSimulatePaper").toString());
	}
	
	/**
	 * Null until fillFirSubjects runs, so navigation that uses it depends on the paper having
	 * loaded.
	 */
	private MyViewFilpper subjectFilpper=null;
	private int totalSubjectCount=0;
	//添加各个试卷类型的字眼"新增"
	protected void fillFirSubjects() {
		subjectFilpper=(MyViewFilpper) findViewById(R.id.subjectViewFilpper);
		
		// Groups are walked in server order and questions within each group in order, which fixes
		// the global index each question gets.
		for(int i=0;i<lists.size();i++){
			List<PaperQuestModel> subjects=lists.get(i).getChildren();
			String TypeName=lists.get(i).getTypeName();
			
			for (PaperQuestModel pqEntity : subjects) {
				totalSubjectCount++;
				// The question must be added before createAnswerView, because the create methods
				// call allSubjects.get(loca). For example, with 3 questions in the first group,
				// the second group's first question has count 4 and loca 3.
				allSubjects.add(pqEntity);
				//内容
				String sContent=pqEntity.getSubject().toString();
				//题号
				String sIndex=pqEntity.getQuestOrder().toString();
				LinearLayout item =new LinearLayout(this);
				item.addView(View.inflate(this, R.layout.processitem,null));
				TextView sContentView=(TextView) item.findViewById(R.id.subjectContent);
				TextView sIndexView=(TextView) item.findViewById(R.id.subjectIndex);
				TextView subjectType=(TextView) item.findViewById(R.id.subjectType);
				sContentView.setText(sContent);
				sIndexView.setText(String.format(getResources().getString(R.string.subjectIndex), sIndex));
				subjectType.setText(String.format(getResources().getString(R.string.subjectType), TypeName));
				LinearLayout answerLayout=(LinearLayout) item.findViewById(R.id.answerLayout);
				// The type id is parsed as a number to choose the answer widget; a non-numeric id
				// throws NumberFormatException here.
				int type=Integer.parseInt(pqEntity.getPaperTypeId());
				sqlist.add(TypeName+sIndex);
				indexlist.add(String.valueOf(totalSubjectCount-1));
				// totalSubjectCount-1 is this question's index in allSubjects, answerLayouts and
				// the flipper.
				createAnswerView(answerLayout,type,pqEntity.getCorrectAnswer(),pqEntity.getAnswerAnalysis(),pqEntity.getChildren(),
						pqEntity.getQuestionLibRecId(),sIndex,totalSubjectCount-1/*添加的下标*/);
				// answerLayouts is indexed like allSubjects, so action_one can find the current
				// question's layout by currentSubjectLocation.
				answerLayouts.add(answerLayout);
				subjectFilpper.addView(item); //添加到画面						
			}
		}		
		// These steps run only after every page exists: the flipper learns the total count before
		// the callback is attached, and the spinner is refreshed once with all labels.
		progressUtils.cancel();
		subjectFilpper.setTotalItemCounts(totalSubjectCount);
		subjectFilpper.setCallback(this);
		typeadapter.notifyDataSetChanged();
		startTime=System.currentTimeMillis();
	}
	
	/**
	 * 根据题目类型动态创建答案部分的View
	 * 
	 * @param answerLayout
	 *            在上面的布局
	 * @param pqType
	 *            题目的类型
	 * @param list
	 *            该类型所对应的答案列表
	 */
	private void createAnswerView(LinearLayout answerLayout, int pqType, String correctAnswer, String answerAnalysis, List<QuestionDetail> list, String questRecId, String sIndex, int Loca) {
		// The codes follow the file's own labels: 10 single choice, 20 true/false, 30 multiple
		// choice.
		switch (pqType) {
		case 10:{// 单选
			createRadioGroup(answerLayout,correctAnswer,answerAnalysis,list,questRecId,pqType,sIndex,Loca);
			break;
		}
		case 20: {// 正确、不正确
			createTrueOrFalse(answerLayout,correctAnswer,answerAnalysis,list,questRecId,pqType,sIndex,Loca);
			break;
		}
		case 30: {// 多选
			createMutilChecked(answerLayout,correctAnswer,answerAnalysis,list,questRecId,pqType,sIndex,Loca);
			break;
		}
		// Any other type leaves answerLayout with no answer widget, so it has no child at index 0.
		default:
			break;
		}
	}

	/**
	 * 该方法创建确定该答案是否正确的布局
	 * 
	 * @param answerLayout
	 * @param correctAnswer
	 * @param answerAnalysis
	 * @param empanswer
	 */
	private void addAnswerAnalysisLin(LinearLayout answerLayout,
			String correctAnswer, String answerAnalysis, String empanswer) {
		// The answer widget is always child 0 and the analysis panel child 1. Removing index 1
		// means choosing again replaces the panel instead of stacking a second one.
		if (answerLayout.getChildCount() > 1) {// 已添加过解析时先移除
			answerLayout.removeViewAt(1);
		}
		LinearLayout answerAnalysisLin = new LinearLayout(this);
		answerAnalysisLin.addView(View.inflate(this, R.layout.answeranalysis_item,
				null));
		TextView correctAnswerTxt=(TextView) answerAnalysisLin.findViewById(R.id.correctAnswer);
 		TextView answerStateTxt=(TextView) answerAnalysisLin.findViewById(R.id.answerState);
		TextView answerAnalysisTxt=(TextView) answerAnalysisLin.findViewById(R.id.answerAnalysis);
		
		// True/false answers are stored as "Y"/"N", so they are shown with the same labels as the
		// true/false buttons. Any other value, such as "2" or "1,3", is shown as is.
		if(correctAnswer.equals("Y")){
			correctAnswerTxt.setText("正确答案: 1、正确");
		}else if(correctAnswer.equals("N")){
			correctAnswerTxt.setText("正确答案: 2、错误");
		}else{
			correctAnswerTxt.setText("正确答案: "+correctAnswer);
		}
		
		// Right or wrong is a plain string match. Single-choice "2" matches correct answer "2",
		// and multiple choice needs the exact comma list, so "1,3" matches only "1,3". An empty
		// answer hides the state but keeps its space, because INVISIBLE still takes up layout.
		if(! TextUtils.isEmpty(empanswer)){
			if(correctAnswer.equals(empanswer)){
				answerStateTxt.setText(" 恭喜你，答对了~ ");
				answerStateTxt.setBackgroundResource(R.drawable.button_shape);
				answerStateTxt.setVisibility(View.VISIBLE);
			}else{
				answerStateTxt.setText(" 噢噢,答错了~ ");
				answerStateTxt.setBackgroundResource(R.drawable.tip_text_bg);
				answerStateTxt.setVisibility(View.VISIBLE);
			}
		}else{
			answerStateTxt.setVisibility(View.INVISIBLE);
		}
		// An empty or null analysis is replaced by a fixed placeholder message.
		answerAnalysisTxt.setText("题目解析:"+"\n"+(TextUtils.isEmpty(answerAnalysis)?"噢噢,还没有人为这道题指点迷津~":answerAnalysis));
		answerLayout.addView(answerAnalysisLin);
	}

	/**
	 * 该方法创建多选布局
	 * 
	 * @param answerLayout
	 * @param correctAnswer
	 * @param answerAnalysis
	 * @param qdlist
	 * @param questRecId
	 * @param loca
	 */
	private void createMutilChecked(LinearLayout answerLayout,
			String correctAnswer, String answerAnalysis,
			List<QuestionDetail> qdlist, String questRecId, int pqType, String sIndex, int loca) {
		// Records the question's own index on its model, the same loca used for every later
		// write-back.
		allSubjects.get(loca).setLoca(loca);
		hadChosenAnswer = false;
		// Points the shared current group at this question's options. Click handlers read the
		// field when clicked, and by then subjectChange has set it to the shown question's
		// options.
		currentAnswerGroup = qdlist;
		answerLayout.setOrientation(LinearLayout.VERTICAL);
		// Check boxes go in an inner layout so the outer answerLayout keeps one child at index 0.
		// That keeps the analysis panel at index 1.
		final LinearLayout answerLayout2 = new LinearLayout(this);
		answerLayout2.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < qdlist.size(); i++) {
			final CheckBox item = new CheckBox(this);
			int aOrder = qdlist.get(i).getChoiceOrder();
			item.setText(qdlist.get(i).getChoiceContent());
			// The tag is the option's position in the list, used to index currentAnswerGroup.
			item.setTag(i);// 设置tag
			item.setPadding(60, 0, 0, 0);// 设置间距
			answerLayout2.addView(item);

			item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 保存答案
					item.setChecked(item.isChecked());
					// All options are marked unselected before the inner scan sets selection again
					// from the boxes that are checked.
					hadChosenAnswer = item.isChecked();
					for (QuestionDetail qd : currentAnswerGroup) {
						qd.setSelected(false);
					}
					getChildCount();
				}
				private void getChildCount() {
					if (answerLayout != null) {
						String answer = "";
						// Builds a 1-based, comma-ended list of checked positions. Boxes 1 and 3
						// checked give "1,3,", which is stored as "1,3" after cutting at the last
						// comma.
						for (int j = 0; j < answerLayout2.getChildCount(); j++) {
							CheckBox checkBox = (CheckBox) answerLayout2.getChildAt(j);
							boolean ifChecked = checkBox.isChecked();
							if (ifChecked) {
								answer += (j + 1) + ",";
								currentAnswerGroup.get((Integer) item.getTag()).setSelected(true);
							}
						}
						if(answer != null){
							hadChosenAnswer = true;
							if(!answer.equals("")){
								// Toast duration 0 is Toast.LENGTH_SHORT. Multiple choice only
								// stores the answer and shows it briefly; the analysis panel
								// appears only when action_one is pressed.
								Toast.makeText(getApplicationContext(), answer.substring(0, answer.lastIndexOf(",")), 0).show();
								allSubjects.get(loca).setEmpAnswer(answer.substring(0,answer.lastIndexOf(",")));
								return;
							}
							// With nothing checked the stored answer becomes empty, which
							// addAnswerAnalysisLin treats as unanswered.
							allSubjects.get(loca).setEmpAnswer("");
						}
					}
				}
			});
		}
		answerLayout.addView(answerLayout2);
	}

	/**
	 * @param answerLayout
	 * @param correctAnswer
	 * @param answerAnalysis
	 * @param qdlist
	 * @param questRecId
	 * @param loca
	 */	
	private void createTrueOrFalse(final LinearLayout answerLayout,
			final String correctAnswer, final String answerAnalysis,
			List<QuestionDetail> qdlist, String questRecId, int pqType, String sIndex, final int loca) {
		allSubjects.get(loca).setLoca(loca);
		hadChosenAnswer = false;
		// True/false questions get two fixed options built locally rather than server options,
		// ordered 1 for true and 2 for false.
		QuestionDetail qd1 = new QuestionDetail();
		QuestionDetail qd2 = new QuestionDetail();
		RadioGroup rg = new RadioGroup(this);
		final RadioButton rb1 = new RadioButton(this);
		rb1.setTag(0);// 设置第一个单选按钮为0
		rb1.setPadding(55, 15, 0, 20);
		rb1.setText("1、正确");
		qd1.setChoiceContent("正确");
		qd1.setChoiceOrder(1);
		qd1.setId("1");
		qd1.setSelected(false);
		final RadioButton rb2 = new RadioButton(this);
		rb2.setTag(1);// 设置第二个单选按钮为1
		rb2.setPadding(55, 15, 0, 20);
		rb2.setText("2、错误");
		qd2.setChoiceContent("错误");
		qd2.setChoiceOrder(2);
		qd2.setId("2");
		qd2.setSelected(false);
		// The passed list is emptied and refilled, so index 0 is the true option and index 1 the
		// false option, matching the button tags 0 and 1.
		qdlist.clear();
		qdlist.add(qd1);
		qdlist.add(qd2);
		currentAnswerGroup = qdlist;
		rg.addView(rb1);
		rg.addView(rb2);
		answerLayout.addView(rg);

		rb1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rb1.setChecked(true);
				hadChosenAnswer = true;
				for (QuestionDetail qd : currentAnswerGroup) {
					qd.setSelected(false);
				}
				currentAnswerGroup.get((Integer) rb1.getTag()).setSelected(true);
				// True/false answers are stored as "Y" or "N", the same form addAnswerAnalysisLin
				// compares against correctAnswer.
				String answer = "Y";
				allSubjects.get(loca).setEmpAnswer(answer);
				// Choosing an option shows the result at once. Choosing again swaps the panel
				// through the index-1 removal.
				addAnswerAnalysisLin(answerLayout, correctAnswer, answerAnalysis, answer);//是否选择对上答案
			}
		});
		rb2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rb2.setChecked(true);
				hadChosenAnswer = true;
				for (QuestionDetail qd : currentAnswerGroup) {
					qd.setSelected(false);
				}
				currentAnswerGroup.get((Integer) rb2.getTag()).setSelected(true);
				String answer = "N";
				allSubjects.get(loca).setEmpAnswer(answer);
				addAnswerAnalysisLin(answerLayout,correctAnswer, answerAnalysis, answer);// 是否选择对的答案
				
			}
		});
	}

	/**
	 * 显示多个单选答案
	 * 
	 * @param answerLayout
	 * @param correctAnswer
	 * @param answerAnalysis
	 * @param qdlist
	 * @param questRecId
	 * @param loca
	 */
	private void createRadioGroup(final LinearLayout answerLayout,final String correctAnswer,
			final String answerAnalysis, final List<QuestionDetail> qdlist, final String questRecId,
			final int pqType,final String sIndex, final int loca) {
		allSubjects.get(loca).setLoca(loca);
		hadChosenAnswer = false;
		currentAnswerGroup = qdlist;
		RadioGroup rg = new RadioGroup(this);
		for (int i = 0; i < qdlist.size(); i++) {
			int aOrder = qdlist.get(i).getChoiceOrder();
			String aContent = qdlist.get(i).getChoiceContent();
			// 创建单选按钮&添加设置
			final RadioButton aItem = new RadioButton(this);
			// The label uses the server's choice order, but the stored answer below uses list
			// position.
			aItem.setText(aOrder + "、" + aContent);
			aItem.setTag(i);// 设置tag
			aItem.setPadding(60, 0, 0, 0);// 设置间距

			rg.addView(aItem);  // 给这个单项添加这个个选项
			// Position-based answer: the third button stores "3" whatever its choice order is.
			final int empanswer=i+1 ;
			// 调用设置监听器方法
			aItem.setOnClickListener(new View.OnClickListener()     //监听单点击事件
			{
				@Override
				public void onClick(View v) {
					aItem.setChecked(true);
					hadChosenAnswer = true;
					for (QuestionDetail qd : currentAnswerGroup) {
						qd.setSelected(false);
					}
					currentAnswerGroup.get((Integer) aItem.getTag())
							.setSelected(true);
					allSubjects.get(loca).setEmpAnswer(String.valueOf(empanswer));
					addAnswerAnalysisLin(answerLayout, correctAnswer,
							answerAnalysis, String.valueOf(empanswer));
				}

			});
		}
		// 添加完毕,方法结束后会向 布局中添加
		answerLayout.addView(rg);
	}

	// 监听事件,包括跳转和下一题
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.left:
			showBackTip("你正在考试，确定要退出吗?");
			break;
		case R.id.right:
			Intent intent = new Intent(this, TestAnswerSheetActivity.class);
			// allSubjects is an ArrayList, so the cast works, and the answer sheet receives every
			// question with its stored answer. Request code 300 is what onActivityResult checks.
			intent.putExtra("ALL", (Serializable) allSubjects);
			intent.putExtra("paperRecId", paperRecId);
			intent.putExtra("startTime", startTime);
			startActivityForResult(intent, 300);
			break;
		case R.id.leftButton:
			subjectFilpper.showPrevious();
			break;
		case R.id.rightButton:
			subjectFilpper.showNext();
			break;
	    case R.id.action_one:
		
		// If the current question already shows its analysis, it is left as is. Otherwise the
		// panel is built from the stored answer, so an unanswered question shows the correct
		// answer with the state hidden.
		if(answerLayouts.get(currentSubjectLocation).getChildCount()> 1){
			return;
		}
		addAnswerAnalysisLin(answerLayouts.get(currentSubjectLocation),allSubjects.get(currentSubjectLocation).getCorrectAnswer(),
				allSubjects.get(currentSubjectLocation).getAnswerAnalysis(),allSubjects.get(currentSubjectLocation).getEmpAnswer());
		break;
		}
	}

	/**
	 * One answer container per question, in the same order as allSubjects.
	 */
	List<LinearLayout> answerLayouts = new ArrayList<LinearLayout>();
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==300){
			switch (resultCode) {
			case Activity.RESULT_OK:
				// The answer sheet sends the target question index as a string, and the flipper
				// jumps straight to that page.
				String Loca=data.getStringExtra("Loca");
				subjectFilpper.switchTo(Integer.parseInt(Loca));
				break;
			// Result code 1 is separate from RESULT_OK (-1) and RESULT_CANCELED (0). It closes
			// this screen as well.
			case 1:
				finish();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 当切换子类时所调用的方法
	 */
	@Override
	public void subjectChange(int index) {
		// Spinner positions match question indices because sqlist was filled in the same order as
		// allSubjects.
		PtypeSpinner.setSelection(index, true); 
		currentSubjectLocation = index;
		hadChosenAnswer = false;
		isNewSubject = true;
		// Re-targets the shared option group so click handlers clear and set selection on the
		// question now shown.
		currentAnswerGroup = allSubjects.get(currentSubjectLocation).getChildren();
		Papertype=allSubjects.get(currentSubjectLocation).getPaperTypeId();
		// A question counts as answered if any of its options is flagged selected.
		for (QuestionDetail qd : currentAnswerGroup) {
			if (qd.isSelected()) {
				hadChosenAnswer = true;
				isNewSubject = false;
			}
		}
		
	}



	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		if(obj != null){
			switch(method){
			case 125:
				// Only request 125 is handled; its result is cast, unchecked, to the list of type
				// groups, and a null result skips page building.
				lists = (List<PaperTypeEntity>) obj;
				for(int i=0;i<lists.size();i++){
					typelist.add(lists.get(i).getTypeName());
				}
				fillFirSubjects();
				break;
			}
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if(progressUtils!=null){
			progressUtils.cancel();
		}
		// The progress dialog is dismissed before the server's error text is shown, so a failed
		// load does not leave it spinning.
		Utils.makeEventToast(getApplicationContext(), errorInfo, false);
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		arg0.setVisibility(View.VISIBLE);  
		switch(arg0.getId()){
			case R.id.spPType:
				// Papertype holds the chosen label here, but subjectChange stores the type id in
				// the same field.
				Papertype=PtypeSpinner.getSelectedItem().toString();
				int len=sqlist.size();
				// The label is looked up in sqlist, and its parallel indexlist entry gives the
				// page. If labels repeat, every match triggers switchTo, so the last one wins.
				for(int i=0;i<len;i++){
					if(sqlist.get(i).equals(Papertype)){
							subjectFilpper.switchTo(Integer.valueOf(indexlist.get(i)));
						}
					}
				break;
			}

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		// The spinner stays visible even when the selection is cleared.
		arg0.setVisibility(View.VISIBLE);  
	}
}
