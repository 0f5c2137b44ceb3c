/*
 * Lazily created, process-wide store over one SharedPreferences file. getInstance builds it under
 * a static lock from the application context, so later calls return the same object whatever
 * context they pass. getString reads under the instance's own lock and returns null for a missing
 * key.
 */
package app.auth.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.locks.ReentrantLock;

import validation.Guard;

/**
 * Wraps sign-in storage (SharedPreferences).
 */
public final class SigninPrefsStore {
  public static SigninPrefsStore instance;
  public static final ReentrantLock instanceLock = new ReentrantLock();
  public final ReentrantLock lock = new ReentrantLock();

  public final SharedPreferences preferences;

  public SigninPrefsStore(Context context) {
    preferences = context.getSharedPreferences("com.google.android.gms.signin", 0);
  }

  public static SigninPrefsStore getInstance(Context context) {
    Guard.checkNotNull(context);
    instanceLock.lock();
    try {
      if (instance == null) {
        instance = new SigninPrefsStore(context.getApplicationContext());
      }
      return instance;
    } finally {
      instanceLock.unlock();
    }
  }

  public final String getString(String key) {
    lock.lock();
    try {
      return preferences.getString(key, null);
    } finally {
      lock.unlock();
    }
  }

}
