/*
 * Organization picker that shows a tree using a flat list. orglistCount holds the visible rows in
 * display order, and orglist holds every organization for child lookups. Tapping a row that has
 * children calls expand or collapse, which insert or remove rows in orglistCount and refresh
 * OrgTreeAdapter. Tapping a leaf, or any row's checkbox, calls select, which returns result code
 * 101. Subclasses change only the data source, by overriding qryOrg.
 */
package com.calnevan.common.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevan.common.db.DatabaseHelper;
import com.calnevan.common.entity.PDFOutlineElement;
import com.calnevan.common.util.Utils;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 机构选择：显示登录时存入 org_tab 的机构树。点有下级的机构展开或收起，点末级机构或任一行的
 * 勾选框即选中该机构，以结果码 101 带 "orgName"、"orgId" 返回。标题取自 "Title"。
 */
public class findOrgActivity extends BaseActivity implements View.OnClickListener {

	/** 当前显示的行 */
	private List<PDFOutlineElement> orglistCount = new ArrayList<PDFOutlineElement>();
	/** 全部机构，按上级 id 查下级 */
	private List<PDFOutlineElement> orglist = new ArrayList<PDFOutlineElement>();
	private OrgTreeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lv);

		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("Title"));

		// 机构表不存在时 qryOrg 返回空列表
		ArrayList<List<PDFOutlineElement>> llst = qryOrg(new DatabaseHelper(getApplicationContext()));
		// If the result is not exactly two lists, both fields keep their empty lists, so the
		// screen shows a toast and an empty list.
		if (llst.size() == 2) {
			orglistCount = llst.get(0);
			orglist = llst.get(1);
		}
		if (orglistCount.isEmpty()) {
			Utils.makeEventToast(this, getResources().getString(R.string.no_org_data), false);
		}

		ListView listview = (ListView) findViewById(R.id.listview);
		adapter = new OrgTreeAdapter(this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// pos matches orglistCount directly, because the adapter reads that same list.
				PDFOutlineElement org = orglistCount.get(pos);
				if (!org.isMhasChild()) {
					select(org);
				} else if (org.isExpanded()) {
					collapse(pos);
				} else {
					expand(pos);
				}
			}
		});
	}

	/**
	 * 机构数据：顶级机构列表与全部机构列表
	 */
	protected ArrayList<List<PDFOutlineElement>> qryOrg(DatabaseHelper db) {
		// Must return two lists: the visible top-level rows first and all organizations second.
		return db.qryOrg();
	}

	/**
	 * 在该行下面按顺序插入它的直接下级
	 */
	private void expand(int pos) {
		PDFOutlineElement org = orglistCount.get(pos);
		org.setExpanded(true);
		// Offset from pos. The first child goes directly below the parent, and later ones follow
		// in orglist order, so children X and Y of the row at pos 3 land at 4 and 5.
		int j = 1;
		for (PDFOutlineElement child : orglist) {
			if (child.getParent().equals(org.getId())) {
				// Children are set one level deeper and marked collapsed each time, so a
				// re-expanded branch always starts closed.
				child.setLevel(org.getLevel() + 1);
				child.setExpanded(false);
				orglistCount.add(pos + j, child);
				j++;
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 移除该行下面级别更深的连续行（包括已展开的下下级）
	 */
	private void collapse(int pos) {
		PDFOutlineElement org = orglistCount.get(pos);
		org.setExpanded(false);
		// Removes following rows while they are deeper than this row, and stops at the first row
		// at the same or a shallower level. For example, with levels 0,1,2,1,0, collapsing the
		// first row removes the next three rows and keeps the last one.
		while (pos + 1 < orglistCount.size() && orglistCount.get(pos + 1).getLevel() > org.getLevel()) {
			orglistCount.remove(pos + 1);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Reached from a leaf tap and from any row's checkbox, so an organization that has children
	 * can only be chosen through its checkbox.
	 */
	protected void select(PDFOutlineElement org) {
		Intent data = new Intent();
		data.putExtra("orgName", org.getOutlineTitle());
		data.putExtra("orgId", org.getId());
		setResult(101, data);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	private class OrgTreeAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		OrgTreeAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return orglistCount.size();
		}

		@Override
		public Object getItem(int position) {
			return orglistCount.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are recycled, so every property below is set again on each call, including
			// the checkbox listener bound to this row's org.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.outline, parent, false);
			}
			final PDFOutlineElement org = orglistCount.get(position);
			TextView text = (TextView) convertView.findViewById(R.id.text);
			ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
			CheckBox chbSelect = (CheckBox) convertView.findViewById(R.id.chbSelect);
			text.setText(org.getOutlineTitle());
			// 每级缩进 15 像素
			icon.setPadding(15 * (org.getLevel() + 1), icon.getPaddingTop(), 0, icon.getPaddingBottom());
			icon.setImageResource(org.isExpanded() ? R.drawable.outline_list_expand : R.drawable.outline_list_collapse);
			// 末级机构不显示展开图标，但保留位置使文字对齐
			icon.setVisibility(org.isMhasChild() ? View.VISIBLE : View.INVISIBLE);
			// 勾选框不抢焦点，行本身仍可点击
			chbSelect.setFocusable(false);
			chbSelect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					select(org);
				}
			});
			return convertView;
		}
	}
}
