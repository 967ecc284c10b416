/*
 * Keeps server response beans in two in-memory LRU maps and mirrors raw response bytes to files
 * under the app cache directory. beanCache is keyed by bean class name or a caller-supplied name,
 * and it is filled and read synchronously. bufferCache and the per-request files are keyed by the
 * request string and written on a five-thread pool. init must run first, because it sets the
 * folder path those files are built from. Lookups by request evict the memory entry and delete the
 * file instead of returning them, so callers receive null.
 */
package com.drarotor.fashion.cache;

import android.content.Context;
import android.support.v4.util.LruCache;

import com.drarotor.fashion.business.BusinessRequestBean;
import com.drarotor.fashion.business.BusinessResponseBean;
import com.drarotor.fashion.json.JsonParseHandler;
import com.drarotor.fashion.utils.FileUtil;
import com.drarotor.fashion.utils.LogUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * @className：BusinessCacheManager
 * @description：response 缓存类
 * */
public class BusinessCacheManager {

	// 是否禁用对于Response的缓存
	private static final boolean DISABLE_RESPONSE_CACHE = true;

	// 跟目录
	public static final String CACHE_ROOT = "responses";

	// 线程池大小
	private static final int DEFAULT_THREAD_POOL_SIZE = 5;

	/**
	 * These maps count entries, not bytes, since sizeOf is not overridden. beanCache therefore
	 * holds at most 30 beans and bufferCache 50, and the least recently used entry is dropped past
	 * that.
	 */
	private static final int MAX_RESPONSE_SIZE = 30;
	private static final int MAX_BUFFER_RESPONSE_SIZE = 50;

	// 解析控制器
	private JsonParseHandler parseHandler;
	// 内存结构
	private LruCache<String, BusinessResponseBean> beanCache;
	private LruCache<String, BusinessResponseBean> bufferCache;

	private String cacheFolderPath;

	/**
	 * A fixed pool of DEFAULT_THREAD_POOL_SIZE workers, so when all five are busy, further save
	 * tasks wait in its queue.
	 */
	private ThreadPoolExecutor executor;

	// 禁止new，只提供获取单例方法
	private BusinessCacheManager() {
		parseHandler = JsonParseHandler.getInstance();
		beanCache = new LruCache<String, BusinessResponseBean>(
				MAX_RESPONSE_SIZE);
		bufferCache = new LruCache<String, BusinessResponseBean>(
				MAX_BUFFER_RESPONSE_SIZE);

		executor = (ThreadPoolExecutor) Executors
				.newFixedThreadPool(DEFAULT_THREAD_POOL_SIZE);
	}

	/**
	 * 
	 * @methodsName: getInstance
	 * @description: 获取单例。
	 * @return BusinessCacheManager 返回BusinessCacheManager的实例对象
	 */
	public static BusinessCacheManager getInstance() {
		return Singleton.instance;
	}

	/**
	 * The instance is created on the first getInstance call, and JVM class initialization
	 * guarantees it is created once even with concurrent callers.
	 */
	private static final class Singleton {
		public static final BusinessCacheManager instance = new BusinessCacheManager();
	}

	/**
	 * Call this before any request-keyed file access, since it sets cacheFolderPath.
	 */
	public void init(Context context) {
		cacheFolderPath = context.getCacheDir().getAbsolutePath()
				+ File.separator + CACHE_ROOT;
		File f = new File(cacheFolderPath);
		// A fresh folder is simply created. An existing one is pruned on a separate thread, so
		// init returns without waiting for deletion.
		if (!f.exists()) {
			f.mkdirs();
		} else {
			deleteOldFiles(cacheFolderPath);
		}
	}

	private void deleteOldFiles(String folderPath) {
		// The thread works on the field cacheFolderPath, which init has already set.
		Thread cleaner = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					FileUtil fileUtil = new FileUtil();
					// 24 * 3600000 ms = 86,400,000 ms, one day. The L suffix keeps the product in
					// long arithmetic.
					fileUtil.reduceFileCache(cacheFolderPath, 24 * 3600000L); // 24小时
																				// 删除
				} catch (Throwable e) {
					// Catching Throwable means a cleanup failure only prints a trace and ends this
					// thread instead of crashing the process.
					e.printStackTrace();
				}
			}
		});
		cleaner.setPriority(Thread.MAX_PRIORITY);
		cleaner.start();
	}

	// 缓存bean，以类名为key
	public void putBeantoCache(BusinessResponseBean response) {
		if (response != null) {
			// Because the key is the runtime class name, a new bean of the same class replaces the
			// old one.
			beanCache.put(response.getClass().getName(), response);
		}
	}

	/**
	 * 
	 * @methodsName: getResponseFromCache
	 * @description: 清除request对应的内存缓存和文件缓存（Response缓存已禁用，始终返回null）
	 * @param request
	 * @return BusinessResponseBean
	 */
	public BusinessResponseBean getResponseFromCache(BusinessRequestBean request) {
		// A null request skips all work, and every path ends in null.
		if (request != null) {
			String requestString = request.getRequestString();
			LogUtil.i("BusinessCacheManager:requestString", requestString);
			BusinessResponseBean response = bufferCache.get(requestString);

			long cachePeriod = request.getCachePeriod();
			long currentTime = System.currentTimeMillis();

			if (response != null) {
				long generateTime = response.getGenerateTime();

				// A memory hit is discarded, not returned, so the next call with the same request
				// string misses here.
				bufferCache.remove(requestString);
				LogUtil.e("TEST",
						"DISABLE_RESPONSE_CACHE bufferCache.remove");
			}

			// The file name is the raw request string, the same key saveBusinessResponse writes
			// under, so this deletes what that method stored.
			File file = new File(cacheFolderPath, requestString);
			if (file.exists()) {// 删除文件缓存
				long cTime = file.lastModified();

				file.delete();
				LogUtil.e("TEST",
						"DISABLE_RESPONSE_CACHE file.delete()");
			}
		}
		return null;
	}

	/**
	 * 
	 * @methodsName: putBeanToCache
	 * @description: 在后台线程中缓存返回的数据对象及其byte数组
	 * @param request
	 * @param data
	 * @param response
	 */
	public void putBeanToCache(final BusinessRequestBean request,
			final byte[] data, final BusinessResponseBean response) {
		// The memory put and the file write run in order on one pool thread, so the bean is in
		// bufferCache before its bytes reach disk. The caller returns at once.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// 放到内存缓存中
				bufferCache.put(request.getRequestString(), response);
				saveBusinessResponse(request, data);
			}
		});
	}

	/**
	 * 
	 * @methodsName: saveBusinessResponse
	 * @description: 缓存数据
	 * @param request
	 * @param data void
	 */
	private void saveBusinessResponse(BusinessRequestBean request, byte[] data) {

		// Null inputs, or an empty request string below, write nothing.
		if (request == null || data == null) {
			return;
		}

		String fileName = request.getRequestString();
		if (fileName == null || "".equals(fileName)) {
			return;
		}
		File file = new File(cacheFolderPath, fileName);
		// Any earlier file for the same request is removed before the new bytes are written.
		if (file.exists()) {
			file.delete();
		}

		// save data to file
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file));
			bos.write(data);
			bos.flush();
			LogUtil.e("TEST",
					"saveBusinessResponse(BusinessRequestBean request,byte[] data)");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// close runs even when the write fails, releasing the file handle.
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 
	 * @methodsName: removeBean
	 * @description: 清除缓存的对象
	 * @param beanName void
	 */
	public void removeBean(String beanName) {
		// Unlike removeCachedBean, an empty name is ignored here.
		if (beanName != null && !"".equals(beanName)) {
			beanCache.remove(beanName);
		}
	}

	/**
	 * 
	 * @methodsName: removeCachedBean
	 * @description: 清除制定key的缓存对象
	 * @param name void
	 */
	public void removeCachedBean(String name) {
		if (name != null) {
			beanCache.remove(name);
		}
	}

	/**
	 * Returns null when the name is absent. LruCache.get throws on a null key.
	 */
	public BusinessResponseBean getBeanByName(String name) {
		return beanCache.get(name);
	}

	/**
	 * Only beanCache is emptied; bufferCache and files on disk stay.
	 */
	public void clearCache() {
		beanCache.evictAll();
	}

	/**
	 * Returns the MD5 of the string's UTF-8 bytes as 32 lowercase hex characters. Each byte is
	 * masked to 0..255 and padded to two digits; for example, 0x0A gives "a", which becomes "0a",
	 * while 0xFF gives "ff".
	 */
	public static String getMD5Str(String string) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");

			messageDigest.reset();

			messageDigest.update(string.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		byte[] byteArray = messageDigest.digest();

		StringBuffer md5StrBuff = new StringBuffer();

		int length = byteArray.length;

		for (int i = 0; i < length; i++) {
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
				md5StrBuff.append("0").append(
						Integer.toHexString(0xFF & byteArray[i]));
			} else {
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
			}
		}

		return md5StrBuff.toString();
	}

	/**
	 * Returns null for a null path, a missing file or any read or deserialization error. The file
	 * must hold a Java-serialized object, for example one written by writeObjectToFile.
	 */
	public static Object readObjectFromFile(String filePath) {
		Object temp = null;
		if (filePath == null) {
			return temp;
		}
		File file = new File(filePath);
		FileInputStream in = null;
		ObjectInputStream objIn = null;
		try {
			if (file.exists()) {
				in = new FileInputStream(filePath);
				long modified = file.lastModified();
				objIn = new ObjectInputStream(in);
				temp = objIn.readObject();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// The object stream is closed before the underlying file stream.
				if (objIn != null) {
					objIn.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return temp;
	}

	/**
	 * Writes only when no file exists at the path. An existing file is left untouched until
	 * DeleteObjectFromFile removes it.
	 */
	public static void writeObjectToFile(String filePath, Object obj) {
		if (filePath == null || obj == null) {
			return;
		}
		File file = new File(filePath);
		FileOutputStream out = null;
		ObjectOutputStream objOut = null;
		try {
			if (!file.exists()) {
				file.createNewFile();
				out = new FileOutputStream(file);
				objOut = new ObjectOutputStream(out);
				objOut.writeObject(obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (objOut != null) {
					objOut.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void DeleteObjectFromFile(String result) {
		// A null path is ignored, and a missing file is a no-op.
		if (result == null) {
			return;
		}

		File file = new File(result);

		try {
			if (file.exists()) {
				file.delete();
			}

		} catch (Exception e) {

			e.printStackTrace();
		} finally {

		}
	}

	/**
	 * 
	 * 逻辑说明： 1.直接从缓存，查找是否有 命中的Bean;
	 * 
	 */
	public BusinessResponseBean getBeanFromCache(String beanFactoryName) {
		// Null or empty names return null before reaching LruCache, which rejects null keys.
		if (beanFactoryName == null || "".equals(beanFactoryName)) {
			return null;
		}
		return beanCache.get(beanFactoryName);
	}
}
