package com.garrobex.metrics.http;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garrobex.metrics.MetricsUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class HttpCacheDatabase {
   
   // logging tag
   protected final static String LOGTAG = HttpCacheDatabase.class.getSimpleName();
   
   // the database for cache
   private static SQLiteDatabase mDatabase = null;

   // the current database version
   private static final int DATABASE_VERSION = 1;
   
   // the database which stores the cache
   private static final String DATABASE_FILE = "httpCache.db";

   // the base directory for the cache file storage   
   private static File mBaseDir;
   
   // the JPEG image compression format
   private static final Bitmap.CompressFormat COMPRESSED_IMAGE_FORMAT = Bitmap.CompressFormat.JPEG;
   
   // the JPEG image compression quality, 0 < quality < 100
   private static final int CACHED_IMAGE_QUALITY = 75;
   
   // flag used to clear cache if it wasn't cleared due to invalid base directory
   private static boolean mClearCacheOnInit = false;
       
   // default maximum total cache size, initial value is 6MB
   private static long CACHE_THRESHOLD = 6 * 1024 * 1024;
   
   // default number of bytes to trim during total cache size check, initial value is 2MB
   private static long CACHE_TRIM_AMOUNT = 2 * 1024 * 1024;
   
   // half of the space left after a trim
   static long CACHE_MAX_SIZE = (CACHE_THRESHOLD - CACHE_TRIM_AMOUNT) / 2;
   
   // the number of saved responses that triggers a trim check
   private static final int TRIM_CACHE_INTERVAL = 20;

   // number of responses saved since the last trim check
   private static int mTrimCacheCount = 0;

   /**
    * Append a long to a string builder as a 0-padded 16 digit hex string
    * @param num the long to append 
    * @param ret the string builder to append to
    */
   private static void appendAsHex(long num, StringBuilder ret) {
      String hex = Long.toHexString(num);
      int zerosCount = 16 - hex.length();
      for (int i = 0; i < zerosCount; i++) {
         ret.append('0');
      }
      ret.append(hex);
   }
   
   /**
    * Create the database cache table and its indexes.
    */
   private static void bootstrapCacheDatabase() {
      if (mDatabase != null) {
         mDatabase.execSQL(
                 "CREATE TABLE " + HttpCacheDatabase.RESPONSES_TABLE + " (" +
                     HttpCacheDatabase.RESPONSES_ID_COL + " INTEGER PRIMARY KEY, " +
                     HttpCacheDatabase.RESPONSES_URL_COL + " TEXT, " +
                     HttpCacheDatabase.RESPONSES_BODY_COL + " TEXT, " +
                     HttpCacheDatabase.RESPONSES_STATUS_COL + " INTEGER, " +
                     HttpCacheDatabase.RESPONSES_STATUS_TEXT_COL + " TEXT, " +
                     HttpCacheDatabase.RESPONSES_HEADERS_COL + " TEXT, " +
                     HttpCacheDatabase.RESPONSES_FILE_PATH_COL + " TEXT, " +
                     HttpCacheDatabase.RESPONSES_RECEIVED_COL + " INTEGER, " +
                     HttpCacheDatabase.RESPONSES_EXPIRES_COL + " INTEGER, " +
                     HttpCacheDatabase.RESPONSES_EXPIRES_STRING_COL + " TEXT, " +
                     HttpCacheDatabase.RESPONSES_MIMETYPE_COL + " TEXT, " +
                     HttpCacheDatabase.RESPONSES_ENCODING_COL + " TEXT," +
                     HttpCacheDatabase.RESPONSES_CONTENTLENGTH_COL + " INTEGER,  UNIQUE (" + HttpCacheDatabase.RESPONSES_URL_COL + "," + HttpCacheDatabase.RESPONSES_BODY_COL + ") ON CONFLICT REPLACE);");

         mDatabase.execSQL("CREATE INDEX idx_responses_url ON " + HttpCacheDatabase.RESPONSES_TABLE + " (" + HttpCacheDatabase.RESPONSES_URL_COL + ")");
         mDatabase.execSQL("CREATE INDEX idx_responses_filepath ON " + HttpCacheDatabase.RESPONSES_TABLE + " (" + HttpCacheDatabase.RESPONSES_FILE_PATH_COL + ")");
      }
   }

   /**
    * Clear the cache.
    * @param context the application's context
    */
   static void clearCache(Context context) {
      HttpCacheDatabase.init(context);
      HttpCacheDatabase.removeAllCacheFiles();
   }

   /**
    * Clear the cache table in the database.
    */
   static void clearDatabaseCache() {
      if (mDatabase != null) {
         mDatabase.delete(RESPONSES_TABLE, null, null);
      }
   }

   /**
    * Create the base directory for the cache.
    * @return true if the base directory was successfully created
    */
   private static boolean createCacheDirectory() {
      boolean res = false;
      if (!mBaseDir.exists() && mBaseDir.mkdirs()) {
         // existing responses won't have files - clear the db
         clearDatabaseCache();
         res = true;
      }
      return res;
   }
       
   /**
    * Create a new cache file for a URL.
    * @param url the URL string
    * @param postBodyKey the POST body key string or null if the request wasn't a POST
    * @return a unique cache file
    */
   private static File createCacheFile(String url, String postBodyKey) {
      int postBodyHash = (postBodyKey == null) ? 0 : postBodyKey.hashCode();
      int urlHashCode = url.hashCode();
      long hashCode = ((long) postBodyHash << 32) | (urlHashCode & 0xffffffffL);
      StringBuilder ret = new StringBuilder(8);
      HttpCacheDatabase.appendAsHex(hashCode, ret);
      String path = ret.toString();
      File file = new File(mBaseDir, path);
      boolean checkOldPath = true;

      while (file.exists()) {

         if (checkOldPath) {
            // already exists: try to see if we already have the file name in the DB
            String fileName = getCacheFileName(url, postBodyKey);
            if (fileName != null) {
               if (fileName.equals(path)) {
                  return file;
               } else {
                  path = fileName;
                  return new File(mBaseDir, path);
               }
            }
            checkOldPath = false;
         }

         // increment the hash as a brute force approach
         // to generate a new unique filename
         StringBuilder nextRet = new StringBuilder(8);
         ++hashCode;
         HttpCacheDatabase.appendAsHex(hashCode, nextRet);
         path = nextRet.toString();
         file = new File(mBaseDir, path);
      }

      return file;
   }
      
   /**
    * Decode previously stored response headers into HttpHeaders.
    * @param headersString the string representation of the response headers
    * @return the decoded response headers as HttpHeaders
    */
   private static HttpHeaders decodeHeaders(String headersString) {
      HttpHeaders res = null;
      if (headersString != null) {
         int pos;
         int start = 0;
         try {
            res = new HttpHeaders();
            while ((pos = headersString.indexOf('\n', start)) != -1) {
                int idx = headersString.indexOf(':', start);
                if (idx != -1) {
                   String name = headersString.substring(start, idx);
                   String value = headersString.substring(idx + 1, pos);
                   res.addHeader(name, value);
                }

                if (pos != -1) {
                   start = pos + 1;
                }
             }

             if (start < headersString.length()) {
                int idx = headersString.indexOf(':', start);
                if (idx != -1) {
                   String name = headersString.substring(start, idx);
                   String value = headersString.substring(idx + 1);
                   res.addHeader(name, value);
                }
            }
         } catch (Exception e) {
            // ignore exception
         }
      }
      return res;
   }

   /**
    * Encode response headers into a string representation. 
    * @param httpHeaders the response headers as an HttpHeaders object
    * @return the response headers as a string
    */
   private static String encodeHeaders(HttpHeaders httpHeaders) {
      String res = "";
      if (httpHeaders != null) {
         HttpHeader[] headers = httpHeaders.getHeaders();
         StringBuilder sb = new StringBuilder();
         int len = headers.length;
         for (int i = 0; i < len; ++i) {
             HttpHeader header = headers[i];
             if ((header != null) && !MetricsUtil.isNullOrEmpty(header.name) && !MetricsUtil.isNullOrEmpty(header.value)) {
                sb.append(header.name);
                sb.append(':');
                sb.append(header.value);

                if (i < len) {
                   sb.append('\n');
                }
             }
         }
         res = sb.toString();
      }
      return res;
   }
   
   /**
    * Retrieve a list of all cache file names.
    * @return a list of all cache file names or null
    */
   static List<String> getAllCacheFileNames() {
      List<String> pathList = null;
      Cursor cursor = null;

      try {
         cursor = mDatabase.rawQuery("SELECT " + HttpCacheDatabase.RESPONSES_FILE_PATH_COL + " FROM " + HttpCacheDatabase.RESPONSES_TABLE , null);
         if ((cursor != null) && cursor.moveToFirst()) {
            pathList = new ArrayList<String>(cursor.getCount());
            do {
               pathList.add(cursor.getString(0));
            } while (cursor.moveToNext());
         }
      } catch (IllegalStateException e) {
         // ignore exception
      } finally {
         if (cursor != null) {
            cursor.close();
         }
      }

      return pathList;
   }

   /**
    * Get the file name in the cache response that is associated with a URL and POST body key
    * @param url the URL string
    * @param postBodyKey the POST body key string or null if the request wasn't a POST
    * @return the file name in the cache response associated with the URL or null
    */
   static String getCacheFileName(String url, String postBodyKey) {
      String res = null;
      Cursor cursor = null;
      String postBodySql = (postBodyKey == null) ? "body is null" : "body = ?";

      try {
         String query = "SELECT " + RESPONSES_FILE_PATH_COL + " FROM " + RESPONSES_TABLE + " WHERE " + RESPONSES_URL_COL + "= ? AND " + postBodySql; 
         if (postBodyKey == null) {
            cursor = mDatabase.rawQuery(query, new String[] {url});
         } else {
            cursor = mDatabase.rawQuery(query, new String[] {url, postBodyKey});
         }
         
         if ((cursor != null) && cursor.moveToFirst()) {
            res = cursor.getString(0);
         }
      } catch (IllegalStateException e) {
         // ignore exception
      } finally {
         if (cursor != null) {
            cursor.close();
         }
      }
      return res;
   }

   /**
    * Retrieve a HttpCacheResponse object for a URL and POST body key.
    * @param context the application's context
    * @param url the URL string
    * @param postBodyKey the POST body key string or null if the request wasn't a POST
    * @return a HttpCacheResponse object or null
    */
   static HttpCacheResponse getCacheHttpResponse(Context context, String url, String postBodyKey) {
      HttpCacheResponse res = null;

      HttpCacheDatabase.init(context);

      if ((url != null) && (mDatabase != null)) {
         Cursor cursor = null;
         String filePath = null;
         String postBodySql = (postBodyKey == null) ? "body is null" : "body = ?";
         String query = "SELECT " +
               HttpCacheDatabase.RESPONSES_ID_COL +", " +
               HttpCacheDatabase.RESPONSES_URL_COL +", "  +
               HttpCacheDatabase.RESPONSES_BODY_COL +", "  +
               HttpCacheDatabase.RESPONSES_STATUS_COL +", "  +
               HttpCacheDatabase.RESPONSES_STATUS_TEXT_COL +", "  +
               HttpCacheDatabase.RESPONSES_HEADERS_COL +", "  +
               HttpCacheDatabase.RESPONSES_FILE_PATH_COL +", " +
               HttpCacheDatabase.RESPONSES_RECEIVED_COL +", "  +
               HttpCacheDatabase.RESPONSES_EXPIRES_COL +", "  +
               HttpCacheDatabase.RESPONSES_EXPIRES_STRING_COL +", "  +
               HttpCacheDatabase.RESPONSES_MIMETYPE_COL +", "  +
               HttpCacheDatabase.RESPONSES_ENCODING_COL +", "  +
               HttpCacheDatabase.RESPONSES_CONTENTLENGTH_COL + 
               " FROM " + HttpCacheDatabase.RESPONSES_TABLE + " WHERE " +
               HttpCacheDatabase.RESPONSES_URL_COL + " = ? AND " + postBodySql;
         
         try {
            if (postBodyKey == null) {
               cursor = mDatabase.rawQuery(query, new String[] {url});
            } else {
               cursor = mDatabase.rawQuery(query, new String[] {url, postBodyKey});
            }
            
            if (cursor.moveToFirst()) {
               res = new HttpCacheResponse();
               res.status = cursor.getInt(3);
               res.statusText = cursor.getString(4);
               String headers = cursor.getString(5);
               filePath = cursor.getString(6);
               res.received = cursor.getLong(7);
               res.expires = cursor.getLong(8);
               res.expiresString = cursor.getString(9);
               res.mimeType = cursor.getString(10);
               res.encoding = cursor.getString(11);
               res.contentLength = cursor.getLong(12);
               res.headers = decodeHeaders(headers);
            }
         } catch (IllegalStateException e) {
            // ignore exception
         } finally {
            if (cursor != null) {
               cursor.close();
            }
         }

         if ((res != null) && !MetricsUtil.isNullOrEmpty(filePath)) {
            // load image into bitmap
            if (isProbablyImage(res.mimeType)) {
               try {
                  File file = new File(mBaseDir, filePath);
                  res.bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
               } catch (Exception e) {
                  // fall
               }
            }
            
            // load it from file
            if (res.bitmap == null) {
               FileInputStream fis = null;
               try {
                   File file = new File(mBaseDir, filePath);
                   byte[] buf = new byte[(int) file.length()];
                   fis = new FileInputStream(file);
                   fis.read(buf);
                   res.data = buf;
               } catch (Exception e) {
                   // invalidate cache since the file couldn't be read
                   res = null;
                   removeDatabaseCache(url, postBodyKey);
               } finally {
                   // always close the input stream
                   if (fis != null) {
                       try {
                           fis.close();
                       } catch (IOException e) {
                         // fall
                       }
                   }
               }
            }
         }
      }
      return res;
   }

   /**
    * Get the total size of all cache responses.
    * @return the total size of all responses data or 0
    */
   static long getCacheTotalSize() {
      long size = 0;
      Cursor cursor = null;

      try {
         String query = "SELECT SUM(" + RESPONSES_CONTENTLENGTH_COL + ") as sum FROM " + RESPONSES_TABLE; 
         cursor = mDatabase.rawQuery(query, null);
         if (cursor.moveToFirst()) {
            size = cursor.getLong(0);
         }
      } catch (IllegalStateException e) {
         // ignore exception
      } finally {
         if (cursor != null) {
            cursor.close();
         }
      }

      return size;
   }
       
   // database columns
   private static final String RESPONSES_TABLE = "responses";
   private static final String RESPONSES_ID_COL = "id";
   private static final String RESPONSES_URL_COL = "url";
   private static final String RESPONSES_BODY_COL = "body";
   private static final String RESPONSES_STATUS_COL = "status";
   private static final String RESPONSES_STATUS_TEXT_COL = "statustext";
   private static final String RESPONSES_HEADERS_COL = "headers";
   private static final String RESPONSES_FILE_PATH_COL = "filepath";
   private static final String RESPONSES_RECEIVED_COL = "received";
   private static final String RESPONSES_EXPIRES_COL = "expires";
   private static final String RESPONSES_EXPIRES_STRING_COL = "expiresstring";
   private static final String RESPONSES_MIMETYPE_COL = "mimetype";
   private static final String RESPONSES_ENCODING_COL = "encoding";
   private static final String RESPONSES_CONTENTLENGTH_COL = "contentlength";
   
   private static int mResponsesUrlColIndex;
   private static int mResponsesBodyColIndex;
   private static int mResponsesStatusColIndex;
   private static int mResponsesStatusTextColIndex;
   private static int mResponsesHeadersColIndex;
   private static int mResponsesFilePathColIndex;
   private static int mResponsesReceivedColIndex;
   private static int mResponsesExpiresColIndex;
   private static int mResponsesExpiresStringColIndex;
   private static int mResponsesMimetypeColIndex;
   private static int mResponsesEncodingColIndex;
   private static int mResponsesContentLengthColIndex;

   // the InsertHelper for database
   private static DatabaseUtils.InsertHelper mResponsesInserter;

   /**
    * Initialize the HttpCache database and base directory.
    * If they already exist, they won't be replaced.
    * @param context the application's context
    */
   private static void init(Context context) {
      if (mDatabase == null) {
         Context c = context.getApplicationContext();
         try {
            mDatabase = c.openOrCreateDatabase(DATABASE_FILE, Context.MODE_PRIVATE, null);
         } catch(SQLiteException e) {
            if (context.deleteDatabase(DATABASE_FILE)) {
               mDatabase = context.openOrCreateDatabase(DATABASE_FILE, Context.MODE_PRIVATE, null);
            }
         }
         
         if \u0028mDatabase != null && mDatabase.getVersion() != DATABASE_VERSION\u0029 {
         	   mDatabase.beginTransaction(\u0029;
         	   try \u007b
         	   	  upgradeCacheDatabase(\u0029;
         	   	  bootstrapCacheDatabase(\u0029;
         	   	  mDatabase.setTransactionSuccessful(\u0029;
         	   \u007d finally \u007b
         	   	  mDatabase.endTransaction(\u0029;
         	   \u007d
         	   // database had existing tables from an earlier version which have now been upgraded - clear the cache
         	   removeAllCacheFiles(\u0029;
         \u007d 
         
         if \u0028mDatabase != null\u0029 \u007b
         	   mDatabase.execSQL\u0028"PRAGMA read_uncommitted = true;"\u0029;
         	   mDatabase.setLockingEnabled\u0028false\u0029;
         	   
            mResponsesInserter = new DatabaseUtils.InsertHelper(mDatabase, HttpCacheDatabase.RESPONSES_TABLE);
            mResponsesUrlColIndex = mResponsesInserter.getColumnIndex(HttpCacheDatabase.RESPONSES_URL_COL);
            mResponsesBodyColIndex = mResponsesInserter.getColumnIndex(HttpCacheDatabase.RESPONSES_BODY_COL);
            mResponsesStatusColIndex = mResponsesInserter.getColumnIndex(HttpCacheDatabase.RESPONSES_STATUS_COL);
            mResponsesStatusTextColIndex = mResponsesInserter.getColumnIndex(HttpCacheDatabase.RESPONSES_STATUS_TEXT_COL);
            mResponsesHeadersColIndex = mResponsesInserter.getColumnIndex(HttpCacheDatabase.RESPONSES_HEADERS_COL);
            mResponsesFilePathColIndex = mResponsesInserter.getColumnIndex(HttpCacheDatabase.RESPONSES_FILE_PATH_COL);
            mResponsesReceivedColIndex = mResponsesInserter.getColumnIndex(HttpCacheDatabase.RESPONSES_RECEIVED_COL);
            mResponsesExpiresColIndex = mResponsesInserter.getColumnIndex(HttpCacheDatabase.RESPONSES_EXPIRES_COL);
            mResponsesExpiresStringColIndex = mResponsesInserter.getColumnIndex(HttpCacheDatabase.RESPONSES_EXPIRES_STRING_COL);
            mResponsesMimetypeColIndex = mResponsesInserter.getColumnIndex(HttpCacheDatabase.RESPONSES_MIMETYPE_COL);
            mResponsesEncodingColIndex = mResponsesInserter.getColumnIndex(HttpCacheDatabase.RESPONSES_ENCODING_COL);
            mResponsesContentLengthColIndex = mResponsesInserter.getColumnIndex(HttpCacheDatabase.RESPONSES_CONTENTLENGTH_COL);
         \u007d
         
         mBaseDir = new File(context.getCacheDir(), "httpCache");
         if (createCacheDirectory()) {
            // if cache needs to be cleared but we couldn't do so in clearCache(), clear it now
            if (mClearCacheOnInit) {
               removeAllCacheFiles();
               mClearCacheOnInit = false;
            }
         }
      }
   }
       
   /**
    * Determine if a mime type probably corresponds to an image.
    * @param mimeType the mime type string
    * @return true if the mime type probably corresponds to an image
    */
   private static boolean isProbablyImage(String mimeType) {
      boolean res = false;
      if (MetricsUtil.isNullOrEmpty(mimeType) || mimeType.startsWith("image/")) {
         res = true;
      }
      return res;
   }

   /**
    * Remove all cached files.
    * @return always true
    */
   static boolean removeAllCacheFiles() {
      if (mBaseDir == null) {
         // mBaseDir isn't set yet. Clear cache next time we have a valid mBaseDir.
         mClearCacheOnInit = true;
      } else {
         clearDatabaseCache();

         Runnable clearCache = new Runnable() {
            public final void run() {
               try {
                  String[] files = mBaseDir.list();
                  int len;
                  if (files != null) {
                     len = files.length;
                     for (int i = 0; i < len; i++) {
                        File f = new File(mBaseDir, files[i]);
                        if (!f.delete())
                        {
                           new StringBuilder().append(f.getPath()).append(" delete failed.");
                        }
                     }
                  }
               } catch (SecurityException e) {
                  // fall
               }
            }
         };

         // run file deletion in background
         Thread clearCacheThread = new Thread(clearCache);
         clearCacheThread.start();
      }

      return true;
   }

   /**
    * Remove a cache response object for a URL and POST body key.
    * @param context the application's context
    * @param url the URL string
    * @param postBodyKey the POST body key string or null if the request wasn't a POST
    */
   static void removeCacheHttpResponse(Context context, String url, String postBodyKey) {
      HttpCacheDatabase.init(context);
      String filePath = getCacheFileName(url, postBodyKey);

      if (filePath != null) {
         try {
            File f = new File(mBaseDir, filePath);
            if (!f.delete())
            {
               new StringBuilder().append(f.getPath()).append(" delete failed.");
            }
         } catch (Exception e) {
            // fall
         }
      }
      removeDatabaseCache(url, postBodyKey);
   }

   /**
    * Remove the cache response associated with a URL and POST body key.
    * @param url the URL string
    * @param postBodyKey the POST body key string or null if the request wasn't a POST
    */
   static void removeDatabaseCache(String url, String postBodyKey) {
      if ((url != null) && (mDatabase != null)) {
         String postBodySql = (postBodyKey == null) ? "body is null" : "body = ?";
         String deleteResponsesSql = "DELETE FROM responses WHERE url = ? "
               + " AND "
               + postBodySql;

         mDatabase.beginTransaction();
         try {
            if (postBodyKey == null) {
               mDatabase.execSQL(deleteResponsesSql, new String[] { url });
            } else {
               mDatabase.execSQL(deleteResponsesSql, new String[] {url, postBodyKey});
            }
            mDatabase.setTransactionSuccessful();
         }
         finally {
            mDatabase.endTransaction();
         }
      }
   }
       
   /**
    * Save a HttpCacheResponse for a URL and POST body key.
    * @param context the application's context
    * @param url the URL string
    * @param postBodyKey the POST body key string or null if the request wasn't a POST
    * @param response the response to cache
    */
   static void saveCacheHttpResponse(Context context, String url, String postBodyKey, HttpCacheResponse response) {
      HttpCacheDatabase.init(context);
      long size = 0;

      String fileName = null;
      if (response.getContentLength() > 0) {
         File cacheFile = createCacheFile(url, postBodyKey);
         fileName = cacheFile.getName();

         FileOutputStream outStream;
         try {
            outStream = new FileOutputStream(cacheFile);
         } catch (FileNotFoundException e) {
            if (createCacheDirectory()) {
               try {
                  outStream = new FileOutputStream(cacheFile);
               } catch (FileNotFoundException e1) {
                  return;
               }
            } else {
               return;
            }
         }

         try {
            if (isProbablyImage(response.mimeType) && (response.bitmap != null)) {
               response.bitmap.compress(COMPRESSED_IMAGE_FORMAT, CACHED_IMAGE_QUALITY, outStream);
            } else {
               byte[] data = response.getData();
               size = data.length;
               outStream.write(data);
            }
         } catch (Exception e) {
            // fall
         } finally {
            try {
               outStream.close();
            } catch (Exception e) {
               // fall
            }
         }
         if (size == 0) {
             // fall back to the length of the written file
             try {
                size = cacheFile.length();
             } catch (SecurityException e) {
                // fall
             }
         }
         if (size > 0) {
             response.contentLength = size;
         }
      }

      saveDatabaseCache(url, postBodyKey, fileName, response);
      ++mTrimCacheCount;
      if (mTrimCacheCount >= TRIM_CACHE_INTERVAL) {
         mTrimCacheCount = 0;
         trimCacheIfNeeded();
      }
   }

   /**
    * Save a response object to the database cache.
    * @param url the URL string
    * @param postBodyKey the POST body key string or null if the request wasn't a POST
    * @param cacheFileName the file name that the response data was cached to or null
    * @param response the HttpCacheResponse object
    */
   static void saveDatabaseCache(String url, String postBodyKey, String cacheFileName, HttpCacheResponse response) {
      if ((url != null) && (mDatabase != null) && (response != null)) {
         mDatabase.beginTransaction();
         try {
            String headers = encodeHeaders(response.headers);
            if (postBodyKey == null) {
               removeDatabaseCache(url, null);
            }
            mResponsesInserter.prepareForInsert();
            mResponsesInserter.bind(mResponsesUrlColIndex, url);
            mResponsesInserter.bind(mResponsesBodyColIndex, postBodyKey);
            mResponsesInserter.bind(mResponsesStatusColIndex, response.status);
            mResponsesInserter.bind(mResponsesStatusTextColIndex, response.statusText);
            mResponsesInserter.bind(mResponsesHeadersColIndex, headers);
            mResponsesInserter.bind(mResponsesFilePathColIndex, cacheFileName);
            mResponsesInserter.bind(mResponsesReceivedColIndex, response.received);
            mResponsesInserter.bind(mResponsesExpiresColIndex, response.expires);
            mResponsesInserter.bind(mResponsesExpiresStringColIndex, response.expiresString);
            mResponsesInserter.bind(mResponsesMimetypeColIndex, response.mimeType);
            mResponsesInserter.bind(mResponsesEncodingColIndex, response.encoding);
            mResponsesInserter.bind(mResponsesContentLengthColIndex, response.getContentLength());
            mResponsesInserter.execute();
            
            mDatabase.setTransactionSuccessful();
         }
         finally {
            mDatabase.endTransaction();
         }
      }
   }

   /**
    * Trim the cache if its total size is above CACHE_THRESHOLD.
    * @param context the application's context
    */
   static void trimCache(Context context) {
      HttpCacheDatabase.init(context);
      trimCacheIfNeeded();
   }

   /**
    * Trim CACHE_TRIM_AMOUNT bytes from the cache if the cache size is above CACHE_THRESHOLD.
    */
   static void trimCacheIfNeeded() {
      if (getCacheTotalSize() > CACHE_THRESHOLD) {
         List<String> pathList = trimDatabaseCache(CACHE_TRIM_AMOUNT);

         // remove file
         int len = pathList.size();
         for (int i = 0; i < len; i++) {
            File f = new File(mBaseDir, pathList.get(i));
            if (!f.delete())
            {
               new StringBuilder().append(f.getPath()).append(" delete failed.");
            }
         }

         // remove orphaned files
         final List<String> fileList = getAllCacheFileNames();
         if (fileList != null) {
            String[] toDelete = mBaseDir.list(new FilenameFilter() {
               public final boolean accept(File dir, String filename) {
                  return !fileList.contains(filename);
               }
            });
            if (toDelete != null) {
               len = toDelete.length;
               for (int i = 0; i < len; i++) {
                  File f = new File(mBaseDir, toDelete[i]);
                  if (!f.delete())
                  {
                     new StringBuilder().append(f.getPath()).append(" delete failed.");
                  }
               }
            }
         }
      }
   }

   /**
    * Remove the earliest expiring responses from the database until the given number of bytes is trimmed.
    * @param bytesToTrim the number of bytes to trim from the cache
    * @return a list of the file names corresponding to the items that were removed from cache
    */
   static List<String> trimDatabaseCache(long bytesToTrim) {
      ArrayList<String> pathList = new ArrayList<String>(100);
      Cursor cursor = null;

      try {
         cursor = mDatabase.rawQuery("SELECT " + RESPONSES_CONTENTLENGTH_COL + ", " + RESPONSES_FILE_PATH_COL + " FROM " + RESPONSES_TABLE + " ORDER BY " + RESPONSES_EXPIRES_COL + " ASC", null);

         if (cursor.moveToFirst()) {
            boolean repeat = false;
            int i;
            SQLiteStatement statement = null;
            StringBuilder pathStr = new StringBuilder(1620);
            pathStr.append("DELETE FROM " + RESPONSES_TABLE + " WHERE " + RESPONSES_FILE_PATH_COL + " IN (?");
            for (i = 1; i < 100; i++) {
               pathStr.append(", ?");
            }
            pathStr.append(")");

            try {
               statement = mDatabase.compileStatement(pathStr.toString());
               i = 1;
               do {
                  long length = cursor.getLong(0);
                  if (length != 0) {
                     bytesToTrim -= length;
                     
                     String filePath = cursor.getString(1);
                     statement.bindString(i, filePath);
                     pathList.add(filePath);
                     // execute once all 100 parameters are bound
                     if (i == 100) {
                        statement.execute();
                        statement.clearBindings();
                        i = 1;
                     } else {
                        ++i;
                     }
                  }
                  repeat = cursor.moveToNext() && bytesToTrim > 0;
               } while (repeat);
   
               if (i > 1) {
                  statement.execute();
               }
            } catch (IllegalStateException e) {
               // ignore exception
            } finally {
               if (statement != null) {
                  statement.close();
               }
            }
         }
      } catch (IllegalStateException e) {
         // ignore exception
      } finally {
         if (cursor != null) {
            cursor.close();
         }
      }
      return pathList;
   }

   /**
    * Upgrade the cache database to the newest version.
    * The existing responses table is dropped.
    */
   private static void upgradeCacheDatabase() {
      int oldVersion = mDatabase.getVersion();
      if (oldVersion != 0) {
         new StringBuilder("Upgrading http cache database from version ").append(oldVersion).append(" to ").append(DATABASE_VERSION);
      }

      mDatabase.execSQL("DROP TABLE IF EXISTS " + RESPONSES_TABLE);
      mDatabase.setVersion(DATABASE_VERSION);
   }
}
