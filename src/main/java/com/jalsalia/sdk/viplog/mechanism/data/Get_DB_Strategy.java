/*
 * Persists log objects as JSON rows in a local SQLite table and uploads them one row at a time.
 * cache() hands each log to a shared background HandlerThread, where CacheRunner serializes its
 * public fields and inserts a row. send() removes one row, uploads it through the IUploader and
 * re-inserts it with a higher attempt count on failure. Database access locks the LogDataHelper
 * instance, which save() also locks before ending the uploader and closing the database.
 */
package com.jalsalia.sdk.viplog.mechanism.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.blueware.agent.android.instrumentation.SQLiteInstrumentation;
import com.jalsalia.sdk.viplog.Function;
import com.jalsalia.sdk.viplog.mechanism.DataStrategy;

import java.io.File;
import java.lang.reflect.Field;

import org.json.JSONObject;

public class Get_DB_Strategy implements DataStrategy.DataStrategyImpl {
	private static final String RECORD = "vip_record";
	/**
	 * Attempt limit: send() re-inserts a failed row only while times < 4, so a row starting at 0
	 * is uploaded at most five times (failures at 0,1,2,3 re-insert it as 1..4; a failure at 4
	 * drops it).
	 */
	private static final int RETRY = 5;
	private HandlerThread record_th;
	private Handler handler;
	private LogDataHelper helper;
	private Function.IUploader uploader;
	
	public Get_DB_Strategy(Context context){
		this(context, new Function.AqueryGet(context));
	}
	
	public Get_DB_Strategy(Context context, Function.IUploader _uploader){
		uploader = _uploader;
		record_th = initRecorder();
		handler = new Handler(record_th.getLooper());
		helper = new LogDataHelper(context);
	}
	
	/**
	 * Reuses a live HandlerThread already named vip_record, so every instance posts to the same
	 * thread and cached writes run one after another; a new thread is started only when none is
	 * found.
	 */
	private HandlerThread initRecorder(){
		HandlerThread when_thread = null;
		for (Thread t: Thread.getAllStackTraces().keySet()) {
			if (t instanceof HandlerThread && RECORD.equals(t.getName())) {
				when_thread = (HandlerThread) t;
				break;
			}
		}
		if(when_thread == null){
			when_thread = new HandlerThread(RECORD);
			when_thread.start();
		}
		return when_thread;
	}
	
	/**
	 * @see com.jalsalia.sdk.viplog.mechanism.DataStrategy.DataStrategyImpl#cache(java.lang.Object)
	 */
	@Override
	public void cache(Object log) {
		// Only posts a task; serialization and the insert happen later on the recorder thread, so
		// the log's field values are read when the task runs, not at this call.
		handler.post(new CacheRunner(helper, log, uploader));
	}
	
	/**
	 * @see com.jalsalia.sdk.viplog.mechanism.DataStrategy.DataStrategyImpl#save()
	 */
	@Override
	public void save(){
		// Holding the helper lock waits for an in-progress CacheRunner write before onEnd runs;
		// later helper calls reopen the closed database through getReadableDatabase.
		synchronized (helper) {
			uploader.onEnd();
		}
		helper.close();
	}

	/**
	 * @see com.jalsalia.sdk.viplog.mechanism.DataStrategy.DataStrategyImpl#send()
	 */
	@Override
	public void send(){
		LogDatas log = helper.get();
		// get() has already deleted the row, so from here the data exists only in this object
		// until it is re-recorded.
		if(log == null || log.data == null) return;
		boolean success = false;
		// An exception in upload or status leaves success false and counts as a failed attempt;
		// one thrown by extra comes after success is set and does not.
		try {
			String result = (String)uploader.upload(log);
			success = uploader.status(result);
			uploader.extra(result);
		} catch (Exception e) {
		}
		// The re-inserted row is tagged repeat and, like any insert, is silently dropped if the
		// table already holds 200 rows.
		if(!success && (log.times < RETRY-1)){
			final String extra = "repeat";
			helper.record(log.data, ++log.times, extra);
		}
	}
	
	/**
	 * @see com.jalsalia.sdk.viplog.mechanism.DataStrategy.DataStrategyImpl#empty()
	 */
	@Override
	public boolean empty(){
		boolean isempty = helper.empty();
		return isempty;
	}
	
	/**
	 * 持久化日志数据
	 */
	public static class LogDatas {
		public String data;
		public String extra;
		public int times;
	}
	
	/**
	 * @ClassName: CacheRunner 
	 * @Description: 日志缓存线程类
	 */
	private static class CacheRunner implements Runnable{
		private LogDataHelper helper;
		private Object log;
		private Function.IUploader uploader;
		
		public CacheRunner(LogDataHelper helper, Object log, Function.IUploader uploader) {
			this.log = log;
			this.helper = helper;
			this.uploader = uploader;
		}
		
		@Override
		public void run() {
			// Locks the same monitor as the helper's synchronized methods and save(), so the
			// insert and statistics callback do not interleave with closing; any exception drops
			// the log without notice.
			synchronized (helper) {
				try {
					helper.record(getLogJson(log), 0, null);
					if(uploader != null) uploader.statistics(log);
				} catch (Exception e) {
				}
			}
		}

		@SuppressWarnings("rawtypes")
		private String getLogJson(Object log) throws Exception{
			JSONObject jo = new JSONObject();
			Class clazz = log.getClass();
			// getFields returns public fields only, inherited ones included; for example an
			// LPageParam with default page_origin yields "page_origin":-99, and unset String
			// fields yield JSON null.
			Field[] fields = clazz.getFields();
			for(Field f : fields) {
				String name = f.getName();
				Object value = clazz.getField(name).get(log);
				if(value == null) jo.put(name, JSONObject.NULL);
				else if(value instanceof Integer) jo.put(name, Integer.parseInt(value.toString()));
				else if(value instanceof String) jo.put(name, (String)value);
				else if(value instanceof Long) jo.put(name, Long.parseLong(value.toString()));
				else jo.put(name, value);
			}
			return jo instanceof JSONObject ? JSONObjectInstrumentation.toString(jo) : jo.toString();
		}
	}
	
	/**
	 * @ClassName: LogDataHelper 
	 * @Description: 日志数据持久化
	 */
	private static class LogDataHelper extends SQLiteOpenHelper{
		private static final int VERSION = 2;
		private static final String DB = "logcache";
		private static final String TAB = "cache";
		private static final String ID = "id";
		private static final String DATA = "data";
		private static final String EXTRA = "extra";
		private static final String TIMES = "times";
		/**
		 * Row cap checked in record(); inserts beyond it are discarded, not queued.
		 */
		private static final int MAX_SIZE = 200;
		private Context context;
		private static final String OLDER_PATH = "/vip_log_";
		
		public LogDataHelper(Context context) {
			super(context, DB, null, VERSION);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			StringBuilder creater = new StringBuilder("create table if not exists ").append(TAB).append(" (");
			creater.append(ID).append(" integer primary key autoincrement, ");
			creater.append(TIMES).append(" integer, ");
			creater.append(EXTRA).append(" text, ");
			creater.append(DATA).append(" text);");
			String s = creater.toString();
			if(!(db instanceof SQLiteDatabase))db.execSQL(s);
			else SQLiteInstrumentation.execSQL(db,s);
			// Removes a file in the app files directory named from vip_log_ plus the package name
			// when the table is first created.
			File file = new File(context.getFilesDir().getAbsolutePath() + OLDER_PATH + context.getPackageName());
			if(file.exists()) file.delete();
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any schema version change drops the table, discarding every cached log, then
			// recreates it with times defaulting to 0.
			if(!(db instanceof SQLiteDatabase))db.execSQL("drop table if exists " + TAB);
			else 
				SQLiteInstrumentation.execSQL(db,"drop table if exists " + TAB);
			StringBuilder creater = new StringBuilder("create table if not exists ").append(TAB).append(" (");
			creater.append(ID).append(" integer primary key autoincrement, ");
			creater.append(TIMES).append(" integer default 0, ");
			creater.append(EXTRA).append(" text, ");
			creater.append(DATA).append(" text);");
			String s = creater.toString();
			if(!(db instanceof SQLiteDatabase)) db.execSQL(s);
			else SQLiteInstrumentation.execSQL(db,s);
		}
		
		public synchronized void record(String log, int times, String extra){
			try {
				SQLiteDatabase db = getReadableDatabase();
				String[] ss = new String[]{ID};
				Cursor c;
				if(!(db instanceof SQLiteDatabase)) c = db.query(TAB, ss, null, null, null, null, null);
				else c= SQLiteInstrumentation.query(db,TAB, ss, null, null, null, null, null);
				// The row count comes from fetching every id; at 200 or more rows the log is not
				// written.
				if(c.getCount() < MAX_SIZE){
					ContentValues values = new ContentValues();
					values.put(DATA, log == null ? "" : log);
					values.put(EXTRA, extra == null ? "" : extra);
					values.put(TIMES, times);
					if(!(db instanceof SQLiteDatabase))db.insert(TAB, null, values);
					else SQLiteInstrumentation.insert(db,TAB, null, values);
				}
				c.close();
			} catch (Exception e) {}
		}
		
		public synchronized boolean empty(){
			boolean empty = true;
			SQLiteDatabase db;
			SQLiteDatabase dbR;
			try {
				dbR = getReadableDatabase();
				db = dbR;
				String[] ss = new String[]{ID};
				Cursor c;
				if(!(db instanceof SQLiteDatabase)) c = db.query(TAB, ss, null, null, null, null, null, "1");
				else  c= SQLiteInstrumentation.query(db,TAB, ss, null, null, null, null, null, "1");
				// A null cursor or no first row means empty; a failed query also reports empty.
				empty = c == null ? true : !c.moveToFirst();
				c.close();
			} catch (Exception e) {}
			return empty;
		}
		
		public synchronized LogDatas get(){
			LogDatas top_log = null;
			SQLiteDatabase db;
			SQLiteDatabase dbR;
			try {
				dbR = getReadableDatabase();
				db = dbR;
				String[] ss = new String[]{ID, TIMES, DATA, EXTRA};
				Cursor c;
				// Limit 1 with no ordering takes whichever row SQLite returns first; that row is
				// deleted before being returned, and null is returned if the delete removed
				// nothing.
				if(!(db instanceof SQLiteDatabase)) c = db.query(TAB, ss, null, null, null, null, null, "1");
				else  
						 c= SQLiteInstrumentation.query(db,TAB, ss, null, null, null, null, null, "1");
				if(c != null && c.moveToFirst()){
					int id = c.getInt(c.getColumnIndex(ID));
					int times = c.getInt(c.getColumnIndex(TIMES));
					String data = c.getString(c.getColumnIndex(DATA));
					String extra = c.getString(c.getColumnIndex(EXTRA));
					String[] ss1 = new String[] { String.valueOf(id) };
					int rows;
					if(!(db instanceof SQLiteDatabase)) rows = db.delete(TAB, ID + " = ?", ss1);
					else rows = SQLiteInstrumentation.delete(db,TAB, ID + " = ?", ss1);
					if(rows != 0){
						top_log = new LogDatas();
						top_log.data = data;
						top_log.extra = extra;
						top_log.times = times;
					}
				}
				c.close();
			} catch (Exception e) {}
			return top_log;
		}
		
		@Override
		public synchronized void close() {
			super.close();
		}
	}
}
