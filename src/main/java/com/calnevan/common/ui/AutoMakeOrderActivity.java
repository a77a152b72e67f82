/*
 * Shows the dining tables as a grid of icons whose picture reflects each table's status and
 * whether it has unread customer messages, and opens a table's order screen on tap. onCreate
 * requests the table list (method 147); its reply fills menulist and the adapter rows in one pass
 * and, for each table, fires a message request (method 148). Each 148 reply stores a "1" or "2"
 * flag for its table in the shared num map and repaints the icons on screen. menulist and
 * lstImageItem are appended together, so one grid position indexes both.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.calnevan.common.entity.CustomerMessages;
import com.calnevan.common.entity.TableInfo;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.XListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***************************
 * 自动点餐
 * *************************
 */
public class AutoMakeOrderActivity extends BaseActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener, XListView.IXListViewListener {

    /**
     * Tables from the 147 reply, in grid order; the click listener and the 148 repaint look
     * entries up by grid position.
     */
    private List<TableInfo> menulist = new ArrayList<TableInfo>(); //单据实体
    /**
     * Scratch value reused by both reply branches: "10", "20" and "30" pick an icon, and any other
     * status leaves the row without one.
     */
    private String status; //（桌台状态）
    private GridView gridview;
    private SimpleAdapter saImageItems;// 数据源
    /**
     * Keyed by table name. Static, so the values are shared by every instance of this activity.
     * "1" means the table's last message reply was empty, "2" means it had entries, and a table
     * has no value until its first such reply.
     */
    private static HashMap<String, String> num = new HashMap<String, String>(); //判断顾客信息表中未查看信息数
    private String replyTable; // the table whose message reply (148) is being handled
    /**
     * Compared against num values: "1" selects the plain icon and "2" the icon with a message
     * mark.
     */
    private String one = "1";
    private String two = "2";
    /**
     * Backing list of the SimpleAdapter; each map holds "ItemText" (the table name) and, for the
     * three known statuses, "ItemImage" (a drawable id).
     */
    private ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();// 存入数据的数组列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_automake_order);
        Button save = (Button) findViewById(R.id.save);
        // INVISIBLE hides the shared title-bar save button but keeps its layout space.
        save.setVisibility(View.INVISIBLE);
        Button backBtn = (Button) findViewById(R.id.nav_btn_back);
        backBtn.setOnClickListener(this);
        TextView text = (TextView) findViewById(R.id.title);
        text.setText(getResources().getString(R.string.tableList));

        // The reply arrives in onSuccess as method 147; the employee id is read from preferences
        // with an empty default.
        MarketAPI.loadAllTableList(getApplicationContext(), this, null, sp.getString("empRecId", ""));

        gridview = (GridView) findViewById(R.id.tableNum);
        // The adapter reads lstImageItem directly, so rows added to that list only appear after
        // notifyDataSetChanged.
        saImageItems = new SimpleAdapter(this, lstImageItem,// 数据源
                R.layout.gridview_item, // 显示每个项目的模板
                new String[]{"ItemImage", "ItemText"}, // 动态数据项和xml文件项一一对应
                new int[]{R.id.imageView_ItemImage, R.id.textView_ItemText});

        gridview.setAdapter(saImageItems);
        gridview.setOnItemClickListener(new ItemClickListener());// 添加选中事件监听器

    }

	/**
	 * Left empty: the grid is filled only from the 147 reply.
	 */
	@Override
    public void onRefresh() {
    }

	@Override
    public void onLoadMore() {
    }


	/**
	 * Handles both request kinds; 148 replies also reach this method through the per-table
	 * listener, which sets replyTable first. The progress indicator, if any, is closed on every
	 * reply.
	 */
	@Override
    public void onSuccess(int method, Object obj) {
        if (null != progressUtils) {
            progressUtils.cancel();
        }
        switch (method) {
            case 147:
                if (obj != null) {
                    List<TableInfo> lists = (List<TableInfo>) obj;
                    // An empty list only shows a toast and leaves the grid as it was.
                    if (lists.size() == 0) {
                        Toast.makeText(this, getResources().getString(R.string.noRelatedData),
                                Toast.LENGTH_LONG).show();
                    } else {
                        List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
                        for (int i = 0; i < lists.size(); i++) {
                            TableInfo mTableInfo = lists.get(i);
                            status = Utils.checkUtils(mTableInfo.getTableStatus());
                            // E.g. a sale id of 77 gives the query "?saleId=77&messageStatus=N".
                            StringBuffer sb1 = new StringBuffer();
                            sb1.append("?saleId=").append(Utils.checkUtils(mTableInfo.getSaleId()))
                                    .append("&messageStatus=N");
                            // One message request (method 148) goes out per table. It is fired
                            // before the row is built, and its reply, marked with its table,
                            // repaints the images later through the 148 branch below.
                            final String tableName = Utils.checkUtils(mTableInfo.getTableName());
                            MarketAPI.getRequest(getApplicationContext(), new ApiAsyncTask.ApiRequestListener() {
                                @Override
                                public void onSuccess(int requestAction, Object result) {
                                    // replyTable must be set before delegating, because the 148
                                    // branch reads it to know which table the reply belongs to.
                                    replyTable = tableName;
                                    AutoMakeOrderActivity.this.onSuccess(requestAction, result);
                                }

                                @Override
                                public void onError(int requestAction, int errorCode, String errorMsg) {
                                    // Errors carry no table; onError does nothing for 148, so a
                                    // failed request leaves that table without a flag.
                                    AutoMakeOrderActivity.this.onError(requestAction, errorCode, errorMsg);
                                }
                            }, 148, sb1.toString());
                            HashMap<String, Object> hp = new HashMap<String, Object>();
                            hp.put("ItemText", Utils.checkUtils(mTableInfo.getTableName()));
                            // Unless an earlier instance already stored a flag, num has none for
                            // this table yet, since its request was just sent; one.equals(null) is
                            // false, so a "20" or "30" table starts with the message icon until
                            // its reply arrives.
                            if (status.equals("10")) {
                                hp.put("ItemImage", R.drawable.order);
                            }
                            if (status.equals("20")) {
                                if (one.equals(num.get(tableName))) {
                                    hp.put("ItemImage", R.drawable.orderd);
                                } else {
                                    hp.put("ItemImage", R.drawable.orderd_message);
                                }
                            }
                            if (status.equals("30")) {
                                if (one.equals(num.get(tableName))) {
                                    hp.put("ItemImage", R.drawable.cashier);
                                } else {
                                    hp.put("ItemImage", R.drawable.cashier_message);
                                }
                            }
                            // Rows are collected in a separate list and added at once, so the
                            // adapter is notified a single time.
                            list.add(hp);
                        }
                        // Both lists grow by the same count in the same order, keeping menulist
                        // entry i matched with grid row i.
                        menulist.addAll(lists);
                        lstImageItem.addAll(list);
                        saImageItems.notifyDataSetChanged();
                    }
                }
                break;
            case 148:
                if (obj != null) {
                    List<CustomerMessages> listformessage = (List<CustomerMessages>) obj;
                    if (listformessage.size() == 0) {
                        // Set for the table this reply belongs to. Every table is then repainted
                        // from its own value.
                        num.put(replyTable, "1");
                    } else {
                        num.put(replyTable, "2");
                    }
                    // Only the child views currently on screen are repainted. Child i is paired
                    // with the menulist entry at the first visible position plus i.
                    for (int i = 0; i < gridview.getChildCount(); i++) {
                        // E.g. with position 8 the first visible, child 0 is menulist entry 8 and
                        // child 2 is entry 10.
                        TableInfo mTableInfo = menulist.get(gridview.getFirstVisiblePosition() + i);
                        status = Utils.checkUtils(mTableInfo.getTableStatus());
                        // A table with no flag yet gives null here, which matches neither "1" nor
                        // "2", so a "20" or "30" icon keeps what it showed.
                        String tableNum = num.get(Utils.checkUtils(mTableInfo.getTableName()));
                        View view = gridview.getChildAt(i);// 通过GridView 获取指定的view
                        View ItemImage = view.findViewById(R.id.imageView_ItemImage);
                        // Only the ImageView on screen changes; the row's map in lstImageItem
                        // keeps its first image, which the adapter uses whenever it rebuilds that
                        // row.
                        if (status.equals("10")) {
                            ((ImageView) ItemImage).setImageResource(R.drawable.order);
                        }
                        if (status.equals("20") && one.equals(tableNum)) {
                            ((ImageView) ItemImage).setImageResource(R.drawable.orderd);
                        } else if (status.equals("20") && two.equals(tableNum)) {
                            ((ImageView) ItemImage).setImageResource(R.drawable.orderd_message);
                        }
                        if (status.equals("30") && one.equals(tableNum)) {
                            ((ImageView) ItemImage).setImageResource(R.drawable.cashier);
                        } else if (status.equals("30") && two.equals(tableNum)) {
                            ((ImageView) ItemImage).setImageResource(R.drawable.cashier_message);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Only a failed table list (147) is reported to the user, as a toast of the error text; other
     * failures just close the progress indicator.
     */
    @Override
    public void onError(int method, int statusCode, String errorInfo) {
        if (null != progressUtils) {
            progressUtils.cancel();
        }
        switch (method) {
            case 147:
                Utils.makeEventToast(getApplicationContext(), errorInfo, true);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_btn_back:
                finish();
                break;
        }
    }

    /**
     * Opens GuestOrderMessageActivity for the tapped table.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position is used directly as a menulist index, which holds because menulist and the
            // grid rows are appended together.
            TableInfo mTableInfo = menulist.get(position);
            Intent intent = new Intent(AutoMakeOrderActivity.this,
                    GuestOrderMessageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("TableInfo", mTableInfo);
            intent.putExtras(bundle);
            // The next screen gets the whole TableInfo plus its id, name, room name and sale id as
            // separate string extras, and "params" built as "?saleId=<sale id>".
            String tableId = Utils.checkUtils(mTableInfo.getId());
            String tableName = Utils.checkUtils(mTableInfo.getTableName());
            String roomName = Utils.checkUtils(mTableInfo.getRoomName());
            String saleId = Utils.checkUtils(mTableInfo.getSaleId());
            StringBuffer params = new StringBuffer();
            params.append("?saleId=").append(saleId);
            intent.putExtra("params", params.toString());
            intent.putExtra("tableId", tableId);
            intent.putExtra("tableName", tableName);
            intent.putExtra("roomName", roomName);
            intent.putExtra("saleId", saleId);
            startActivity(intent);
        }
    }

}
