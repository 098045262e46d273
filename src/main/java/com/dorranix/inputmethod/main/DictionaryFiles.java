/*
 * Finds dictionary files stored under "dicts/<locale>/" in the app's files directory, and locates
 * a raw resource inside the installed package file. findDictionaryFiles scores each locale
 * directory against the requested key, reads only directories scoring at least 10, and keeps one
 * file per dictionary type, taken from the highest-scoring directory. getAssetFileAddress holds a
 * resource descriptor only long enough to read its offset and length.
 */
package com.dorranix.inputmethod.main;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.util.Log;

import com.dorranix.inputmethod.main.utils.DictionaryInfoUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import common.TextUtil;

public abstract class DictionaryFiles {
   /**
    * Returned for every empty result, so findDictionaryFiles never returns null.
    */
   public static final File[] EMPTY_FILES = new File[0];

   public static File[] findDictionaryFiles(Context context, String key) {
      File[] dicts = (new File(context.getFilesDir() + File.separator + "dicts")).listFiles();
      if (dicts == null) {
         return EMPTY_FILES;
      } else {
         // Maps dictionary type, the file-name part before ':', to the chosen file and the score
         // of the directory it came from.
         HashMap<String, VersionedFile> locales = new HashMap<>();

         for (File dir : dicts) {
            if (dir.isDirectory()) {
               String name = DictionaryInfoUtils.normalize(dir.getName());
               // Scores how closely the directory's locale matches the key; 30 is an exact match.
               int priority;
               if (!TextUtil.isEmpty(name)) {
                  if (key != null) {
                     priority = 3;
                     // With limit 3, "en_US" against key "en_US_POSIX" scores 20, and "en" against
                     // "en_US" scores 15.
                     String[] nameParts = name.split("_", 3);
                     String[] keyParts = key.split("_", 3);
                     if (nameParts[0].equals(keyParts[0])) {
                        int length = nameParts.length;
                        if (length == 1) {
                           priority = keyParts.length == 1 ? 30 : 15;
                        } else if (length == 2) {
                           if (keyParts.length != 1 && nameParts[1].equals(keyParts[1])) {
                              priority = keyParts.length != 3 ? 30 : 20;
                           }
                        } else if (length == 3) {
                           // Three-part names need all three parts equal to score 30. "en_US_x"
                           // scores 6 against "en_US" and 3 against "en_GB", so neither directory
                           // is read.
                           if (keyParts.length != 1 && nameParts[1].equals(keyParts[1])) {
                              priority = 6;
                              if (keyParts.length != 2 && nameParts[2].equals(keyParts[2])) {
                                 priority = 30;
                              }
                           }
                        } else {
                           priority = 0;
                        }
                     } else {
                        priority = 0;
                     }
                  } else {
                     // A null key matches no named directory.
                     priority = 0;
                  }
               } else if (!TextUtil.isEmpty(key)) {
                  priority = 10;
               } else {
                  priority = 30;
               }

               if (10 <= priority) {
                  File[] dicts1 = dir.listFiles();
                  if (dicts1 != null) {
                     for (File dict : dicts1) {
                        String normalizedName = DictionaryInfoUtils.normalize(dict.getName());
                        String[] splits = normalizedName.split(":");
                        // Names without exactly one ':' all share the null key, so at most one of
                        // them is kept.
                        String dictionary = 2 != splits.length ? null : splits[0];

                        VersionedFile versionedFile = locales.get(dictionary);
                        // The strict less-than keeps the first file seen on a tie, and which file
                        // comes first depends on listFiles order.
                        if (versionedFile == null || versionedFile.version < priority) {
                           locales.put(dictionary, new VersionedFile(dict, priority));
                        }
                     }
                  }
               }
            }
         }

         if (locales.isEmpty()) {
            return EMPTY_FILES;
         } else {
            File[] files = new File[locales.size()];

            int offset = 0;

            for (VersionedFile file : locales.values()) {
               files[offset++] = file.file;
            }

            return files;
         }
      }
   }

   /**
    * Returns null if the resource cannot be opened or the package path is not a regular file.
    * Otherwise the address gives the resource's offset and length within that file. The finally
    * block closes the descriptor before either return and ignores a failing close.
    */
   public static AssetFileAddress getAssetFileAddress(Context context, int resId) {
      AssetFileDescriptor afd;
      try {
         afd = context.getResources().openRawResourceFd(resId);
      } catch (RuntimeException e) {
         Log.e("d", "Resource not found: " + resId);
         return null;
      }

      if (afd == null) {
         Log.e("d", "Resource cannot be opened: " + resId);
         return null;
      } else {
         AssetFileAddress address;
         try {
            String sourceDir = context.getApplicationInfo().sourceDir;
            long startOffset = afd.getStartOffset();
            long length = afd.getLength();
            if (sourceDir != null && (new File(sourceDir)).isFile()) {
               address = new AssetFileAddress(startOffset, sourceDir, length);
               return address;
            }

            address = null;
         } finally {
            try {
               afd.close();
            } catch (IOException e) {
            }

         }

         return address;
      }
   }
}
