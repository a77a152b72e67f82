/*
 * Stores chat messages in a private SQLite database with one table per conversation, and reads
 * back the most recent ones. The constructor opens or creates the database file. saveMsg and
 * getMsg each create the conversation table if it is missing before using it, so either may be
 * called first. Table names come from tableName, which prefixes the id with an underscore and
 * quotes it. close releases the connection, and nothing here reopens it.
 */
package com.calnevan.common.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calnevan.common.entity.ChatMsgEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 即时通讯sqlite数据库操作类
 * 
 */
public class MessageDB 
{
	private SQLiteDatabase db ;
	public MessageDB(Context context)
	{
    	db = context.openOrCreateDatabase("qq.db", Context.MODE_PRIVATE, null);
	}
	
	/**
	 * 每个会话一张表，表名加引号转义，避免拼接进SQL
	 */
	private static String tableName(String id)
	{
		// Doubling each embedded double quote keeps the whole name inside one quoted identifier;
		// for example, the id a"b becomes "_a""b". String.valueOf turns a null id into the text
		// null, so a null id maps to the table _null.
		return "\"_" + String.valueOf(id).replace("\"", "\"\"") + "\"";
	}
	
    /**
	 * 保存聊天信息进sqlite数据库
	 */
	public void saveMsg(String sendTargetName,ChatMsgEntity msg)
	{
		db.execSQL("CREATE table IF NOT EXISTS "+tableName(sendTargetName)+" (_id INTEGER PRIMARY KEY AUTOINCREMENT,authTypeId TEXT,authTypeName TEXT, orgDataName TEXT,sendTarget TEXT,sendTargetName TEXT,content TEXT,createTime TEXT,createEmp TEXT,isCome TEXT)");
		// The boolean message type is stored as 1 for true and 0 otherwise, matching the == 1 test
		// used when reading.
		int iscome = 0;
		if (msg.getMsgType()) {
			iscome = 1;
		}
		// The values are bound as parameters, so message content needs no escaping; only the table
		// name is built into the SQL text.
		db.execSQL("insert into "+tableName(sendTargetName)+" (authTypeId,authTypeName, orgDataName,sendTarget,sendTargetName,content,createTime,createEmp,isCome) values(?,?,?,?,?,?,?,?,?)", 
         		new Object[] { msg.getAuthTypeId(),msg.getAuthTypeName(),msg.getOrgDataName(),msg.getSendTarget(),msg.getSendTargetName(),msg.getContent(),msg.getCreateTime(),msg.getCreateEmp(),iscome});
	}
	
    /**
     * 从sqlite数据库中读取最近5条对话信息
     */
    public List<ChatMsgEntity> getMsg(String id)
    {
    	List<ChatMsgEntity> msgList = new ArrayList();
    	db.execSQL("CREATE table IF NOT EXISTS "+tableName(id)+" (_id INTEGER PRIMARY KEY AUTOINCREMENT,authTypeId TEXT,authTypeName TEXT, orgDataName TEXT,sendTarget TEXT,sendTargetName TEXT,content TEXT,createTime TEXT,createEmp TEXT,isCome TEXT)");

        // _id grows with every insert, so rows come back newest first, at most five of them, and
        // the returned list is in reverse chronological order.
        Cursor c=db.rawQuery("SELECT * from "+tableName(id)+" ORDER BY _id DESC LIMIT 5",null);
	        while(c.moveToNext()){
	        	String authTypeId=c.getString(c.getColumnIndex("authTypeId"));
		        String authTypeName=c.getString(c.getColumnIndex("authTypeName"));
		        
		        String orgDataName=c.getString(c.getColumnIndex("orgDataName"));
		        String sendTargetName=c.getString(c.getColumnIndex("sendTargetName"));
		        // isCome is a TEXT column holding the stored 1 or 0; getInt converts it back to a
		        // number for the comparison below.
		        int isComColumn =c.getInt(c.getColumnIndex("isCome"));
		        String sendTarget=c.getString(c.getColumnIndex("sendTarget"));
		        String content=c.getString(c.getColumnIndex("content"));
		        String createTime=c.getString(c.getColumnIndex("createTime"));
		        String createEmp=c.getString(c.getColumnIndex("createEmp"));
		        
		        boolean isComMsg = false;
				if (isComColumn == 1) {
					isComMsg = true;
				}
	        	ChatMsgEntity msg = new ChatMsgEntity(authTypeId,authTypeName, orgDataName,sendTarget,sendTargetName, content, createTime,createEmp, isComMsg);
	        	
	        	msgList.add(msg);
	        }
        c.close();
        return msgList;
    }
 
	public void close() {
		if (db != null)
			db.close();
	}
}
