/*
 * Chooses a directory for cached image files and maps each URL to a file in it by the URL's hash
 * code. The directory is "LazyList" on external storage when that is mounted and the app's cache
 * directory otherwise, and it is created if missing.
 */
package com.solvitra.pikura.lazylist;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class FileCache {

  private File cacheDir;
  public static final int MAX_SIZE=850;
  public FileCache(Context context){

    if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
      cacheDir=new File(android.os.Environment.getExternalStorageDirectory(),"LazyList");
    else
      cacheDir=context.getCacheDir();

    if (!cacheDir.exists())
      cacheDir.mkdirs();
  }

  public File getFile(String url){

    // The name is the decimal hash of the URL, so it can carry a minus sign; the file need not
    // exist yet.
    String filename=String.valueOf(url.hashCode());
    File f = new File(cacheDir, filename);
    return f;

  }

  public void clear(){
    // Only entries directly inside the directory are deleted; listFiles gives null when the
    // directory cannot be read.
    File[] files=cacheDir.listFiles();
    if(files!=null){
      for(File f:files)
        f.delete();
    }
  }
  
  /**
   * @return the number of files in the lazylist, or -1 if it cannot be read
   */
  public int getNumberOfFiles() {
	  // Starts at -1, so both a null listing and a thrown exception give -1.
	  int count =-1;
	  try {
		  String[] files = cacheDir.list();
		  if (files!=null)
		  count=files.length;
	  } catch (Exception e) {
		  Log.d("FileCache", "Error getting Lazylist size", e);
	  }
	return count;
  }

}
