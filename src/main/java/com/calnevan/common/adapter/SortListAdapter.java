/*
 * Binds a list of ListItem records to rows that show each record's id, names, captions, RecId and
 * two oil fields. A letter header appears above the first row of each run of equal alpha values.
 * The menu tag given at construction picks the row layout and the icon, so every row of one
 * adapter shares both. updateListView swaps the backing list and redraws, and
 * getPositionForSection scans that same list to find where a letter starts. Headers only compare
 * each row with the one above it, so the list should already be ordered by alpha.
 */
package com.calnevan.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.calnevan.common.entity.ListItem;
import com.calnevan.common.util.Utils;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SortListAdapter extends BaseAdapter implements SectionIndexer {
	
    /**
     * Backing rows. When this is null, getCount reports 0.
     */
    private ArrayList<ListItem> list;
    private LayoutInflater inflater;
    /**
     * Compared against activity names to choose the layout and the icon. getView calls equals on
     * it, so it must not be null.
     */
    private String MENU_TAG;

    public SortListAdapter(Context context, ArrayList<ListItem> list,String menu) {
            this.inflater = LayoutInflater.from(context);
            this.list = list;
            this.MENU_TAG = menu;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     * @param list
     */
    public void updateListView(ArrayList<ListItem> list) {
            // Keeps the passed reference rather than a copy, so later changes made to that list
            // appear on the next redraw.
            this.list = list;
            notifyDataSetChanged();
    }

    public int getCount() {
            return this.list == null ? 0 : this.list.size();
    }

    public Object getItem(int position) {
            return this.list!=null && position >= 0 && position < this.list.size() ? this.list.get(position):null;
    }

    public long getItemId(int position) {
            return position;
    }

    public View getView(final int position, View view, ViewGroup arg2) {
            ViewHolder viewHolder = null;
            // The layout and holder are built only for a new row. A recycled row keeps the layout
            // it was created with, which always matches because MENU_TAG never changes after
            // construction.
            if (view == null) {
            	
            	if (MENU_TAG.equals("TasktoDutyActivity")) {
            		view = inflater.inflate(R.layout.tasktoduty_item_layout, null);
				}else {
					view = inflater.inflate(R.layout.item, null);
				}
            	
                    viewHolder = new ViewHolder();
                    // Both layouts need all nine ids, because every holder field is written below
                    // without a null check.
                    viewHolder.alpha = (TextView) view.findViewById(R.id.alpha);
                    viewHolder.name = (TextView) view.findViewById(R.id.name);
                    viewHolder.number = (TextView) view.findViewById(R.id.number);
                    viewHolder.Id = (TextView) view.findViewById(R.id.Id);
                    viewHolder.Name = (TextView) view.findViewById(R.id.Name);
                    viewHolder.icon = (ImageView) view.findViewById(R.id.image_view);
                    viewHolder.RecId = (TextView) view.findViewById(R.id.RecId);
                    viewHolder.oilNum = (TextView) view.findViewById(R.id.oilNum);
                    viewHolder.oilDist = (TextView) view.findViewById(R.id.oilDist);
                    view.setTag(viewHolder);
            } else {
                    viewHolder = (ViewHolder) view.getTag();
            }
            
            // The icon is set on every bind, not only on inflate, so a recycled row cannot keep an
            // image chosen for another row.
            if(MENU_TAG.equals("EmpListActivity")){
            	viewHolder.icon.setImageResource(R.drawable.male_small);
            }else {
            	viewHolder.icon.setImageResource(R.drawable.hwd);
            }
            
            ListItem cv = list.get(position);
            
            viewHolder.Id.setText(cv.getId());
            viewHolder.Name.setText(cv.getName());
            viewHolder.name.setText(cv.getCaption());
            viewHolder.number.setText(cv.getNcaption());
            viewHolder.RecId.setText(Utils.checkUtils(cv.getRecId()));
            viewHolder.oilNum.setText(cv.getCclc());
            viewHolder.oilDist.setText(cv.getCcyl());
            
            String currentStr = cv.getAlpha();
            // The first row is compared against a single space, so its header shows unless its own
            // alpha is a space. Example: alphas A, A, B give headers on rows 0 and 2 only.
            String previewStr = (position - 1) >= 0 ? list.get(position - 1).getAlpha() : " ";
            
            if (!previewStr.equals(currentStr)) {
                    viewHolder.alpha.setVisibility(View.VISIBLE);
                    viewHolder.alpha.setText(currentStr);
            } else {
					viewHolder.alpha.setVisibility(View.GONE);
            }
            return view;

    }

    final static class ViewHolder {
            TextView alpha;
            TextView name;
            TextView number;
            TextView Id;
            TextView Name;
            ImageView icon;
            TextView RecId;
            TextView oilNum;
            TextView oilDist;
    }
    
	public Object[] getSections() {
		return null;
	}

	public int getSectionForPosition(int arg0) {
		return 0;
	}

	/**
	 * Returns 0 for '!'. Otherwise it returns one more than the index of the first item whose
	 * uppercased alpha starts with the section character, or -1 when no item does. Example: alphas
	 * A, B, B with section 'B' give 2. Every alpha must be non-empty, because charAt(0) is read.
	 */
	public int getPositionForSection(int section) {
		if (section == '!') {
			return 0;
		} else {

			for (int i = 0; i < this.getCount(); i++) {
				ListItem mContent = list.get(i);
				String l = mContent.getAlpha();
				char firstChar = l.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i + 1;
				}
			}
		}
		return -1;
	}

	@SuppressWarnings("unused")
	private String getAlpha(String str) {
		String sortStr = "";
		if(str == null){
			return "#";
		}else if(str.trim().length() == 0){
			return "#";
		}else{
			char firstLetter = str.trim().substring(0, 1).charAt(0);
			Pattern pattern = Pattern.compile("^[A-Za-z]+$");
			Matcher matcher = pattern.matcher((firstLetter+""));
			if (matcher.matches()) {
				sortStr = (firstLetter + "").toUpperCase();
			} else {
				sortStr = "#";
			}
		}
		return sortStr;
	}

}
