/*
 * Renders an answer-sheet grid of PaperQuestModel entries, styled by whether each answer is right,
 * wrong or blank. stateOf classifies an entry, and getItemViewType turns that class into a view
 * type so the list only recycles rows built with the matching layout. getView inflates by the same
 * rule, then fills in the type, order, location and state text.
 */
package com.calnevan.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnevan.common.entity.PaperQuestModel;
import com.tortadex.R;

import java.util.List;

/**
 * 试卷矩阵Adapter
 */
public class TestMatrixAdapter extends BaseAdapter{

	private LayoutInflater listContainer;           //视图容器
		     
	private List<PaperQuestModel> listItems;
	
    public TestMatrixAdapter(Context context,List<PaperQuestModel> list) {
    	listContainer = LayoutInflater.from(context);   //创建视图容器并设置上下文
    	listItems=list;
	}
    
	@Override
	public int getCount() {
		return listItems == null ? 0:listItems.size();
	}

	@Override
	public PaperQuestModel getItem(int position) {
		return listItems != null && position >= 0 && position < listItems.size() ? listItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType can return: 0, 1 and 2.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		String s = stateOf(getItem(position));
		// Example: answer "C" with correct answer "C" gives type 0, answer "A" with correct answer
		// "C" gives 1, and an empty answer gives 2.
		return "right".equals(s) ? 0 : "error".equals(s) ? 1 : 2;
	}

	private String stateOf(PaperQuestModel model) {
		// An answer counts as right only when it is non-empty and equal to the correct answer. Any
		// other non-empty answer is "error", and a null or empty answer gives the literal "null".
		if (!TextUtils.isEmpty(model.getEmpAnswer()) && model.getEmpAnswer().equals(model.getCorrectAnswer())) return "right";
		if (!TextUtils.isEmpty(model.getEmpAnswer())) return "error";
		return "null";
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		 PaperQuestModel mPaperQuestModel = getItem(position);
		
		//自定义视图
	    ItemView  ItemView = null;
	    String state = stateOf(mPaperQuestModel);
	    // The answer state decides which layout is inflated; the view type keeps recycled views
	    // matched to the same layout.
	    if (convertView == null) {
			ItemView = new ItemView();
			
			// These branches repeat the tests in stateOf, so the layout inflated here always
			// agrees with getItemViewType for the same item.
			if(!TextUtils.isEmpty(mPaperQuestModel.getEmpAnswer()) && mPaperQuestModel.getEmpAnswer().equals(mPaperQuestModel.getCorrectAnswer()) ){//正确
				convertView = listContainer.inflate(R.layout.sheetitem_ysignd, null);
				state = "right";
			}else if((!TextUtils.isEmpty(mPaperQuestModel.getEmpAnswer())) && !mPaperQuestModel.getEmpAnswer().equals(mPaperQuestModel.getCorrectAnswer()) ){//错误
				convertView = listContainer.inflate(R.layout.sheetitem_error, null);
				state = "error";
			}else{
				convertView = listContainer.inflate(R.layout.sheetitem, null);
				state = "null";
			}
		     //获取控件对象
			ItemView.TextType = (TextView)convertView.findViewById(R.id.TxtType);
			ItemView.TextIndex = (TextView)convertView.findViewById(R.id.TxtIndex);
			ItemView.TextLoca = (TextView)convertView.findViewById(R.id.TxtLoca);
			ItemView.TextState = (TextView)convertView.findViewById(R.id.TxtState);
			ItemView.TxtSign = (TextView)convertView.findViewById(R.id.TxtSign);
			//设置控件集到convertView
			convertView.setTag(ItemView);
	    }else {
	    	ItemView = (ItemView)convertView.getTag();
		}
	    
	    //设置文字
	    ItemView.TextType.setText(mPaperQuestModel.getPaperTypeId());
	    // Appending an empty string converts the order and location values to text.
	    ItemView.TextIndex.setText(mPaperQuestModel.getQuestOrder()+"");
	    ItemView.TextLoca.setText(mPaperQuestModel.getLoca()+"");
	    // Shows the state word itself: right, error or null.
	    ItemView.TextState.setText(state);
		
		return convertView;
	}
    
	// 成员控件
    public final class ItemView{                
    	public TextView TextType;
    	public TextView TextIndex;
    	public TextView TextLoca;
    	public TextView TextState;
    	public TextView TxtSign;
    }
}
