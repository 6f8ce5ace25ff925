package com.commonsware.cwac.cache;

import java.io.File;

/**
 * Interface for a policy that says that files saved in the disk cache
 * are "expired" (stale).
 * 
 */
public interface DiskCachePolicy {
  /**
   * Determines whether a given file has expired (is no longer
   * valid).
   * 
   * @param f the File to test
   * @return true if the File has expired, false otherwise
   */
  boolean isExpired(File f);
}
