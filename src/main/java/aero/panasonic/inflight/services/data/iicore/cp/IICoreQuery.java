/*
 * Reads single values and bracketed comma lists from a content provider, through the
 * ContentResolver of a weakly held Context, taking the "value" column of the cursor's first row.
 * queryString and queryStringArray do the provider access. The typed integer and boolean methods
 * build on them and parse the text, with booleans meaning any nonzero integer. Every failure is a
 * checked subclass of IICoreQueryFormatException. formatUri builds the URIs that these methods and
 * IICoreObserver use.
 */
package aero.panasonic.inflight.services.data.iicore.cp;

import aero.panasonic.inflight.services.utils.Log;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.lang.ref.WeakReference;

public class IICoreQuery {
  private static final String TAG = IICoreQuery.class.getSimpleName();
  /**
   * Held weakly so a query object never keeps the Context alive; each query rechecks it and throws
   * ContextInvalidException once it has been collected.
   */
  private WeakReference<Context> contextRef;

  public IICoreQuery(Context context) {
    Log.v(TAG, "IICoreQuery()");
    this.contextRef = new WeakReference<Context>(context);
  }

  /**
   * Joins base and code with a slash, so formatUri("a/b", 7) parses "a/b/7".
   */
  public static Uri formatUri(String uri, int code) {
    return Uri.parse((new StringBuilder()).append(uri).append("/").append(code).toString());
  }

  public static Uri formatUri(String uri) {
    return Uri.parse(uri);
  }

  /**
   * Example: a stored value "[1, 2]" splits into "1" and " 2", is trimmed, and returns {1, 2}.
   */
  public int[] queryIntegers(Uri uri) throws IICoreQuery.IICoreQueryFormatException {
    Log.v(TAG, (new StringBuilder()).append("queryIntegers() ").append(uri.toString()).toString());
    String[] values = this.queryStringArray(uri);
    // A null array means queryStringArray caught an exception while reading the cursor; both that
    // and an empty array become DataInvalidException.
    if (values != null && values.length != 0) {
      int[] integers = new int[values.length];

      try {
        for (int i = 0; i < values.length; ++i) {
          integers[i] = Integer.parseInt(values[i].trim());
        }

        return integers;
      } catch (java.lang.NumberFormatException e) {
        // The java.lang exception is rewrapped so callers only handle the
        // IICoreQueryFormatException hierarchy.
        throw new IICoreQuery.NumberFormatException(e.getLocalizedMessage());
      }
    } else {
      throw new DataInvalidException("invalid return value from content provider query");
    }
  }

  public int queryInteger(Uri uri) throws IICoreQuery.IICoreQueryFormatException {
    Log.v(TAG, (new StringBuilder()).append("queryInteger() ").append(uri.toString()).toString());
    String value = this.queryString(uri);

    try {
      // Unlike queryIntegers, the text is parsed without trimming.
      return Integer.parseInt(value);
    } catch (java.lang.NumberFormatException e) {
      throw new IICoreQuery.NumberFormatException(e.getLocalizedMessage());
    }
  }

  public boolean[] queryBooleans(Uri uri) throws IICoreQuery.IICoreQueryFormatException {
    Log.v(TAG, (new StringBuilder()).append("queryBooleans() ").append(uri.toString()).toString());
    String[] values = this.queryStringArray(uri);
    if (values != null && values.length != 0) {
      boolean[] booleans = new boolean[values.length];

      try {
        for (int i = 0; i < values.length; ++i) {
          // Each element is read as an integer and mapped to true when nonzero, so "[1,0,3]" gives
          // {true, false, true}.
          booleans[i] = Integer.parseInt(values[i].trim()) != 0;
        }

        return booleans;
      } catch (java.lang.NumberFormatException e) {
        throw new IICoreQuery.NumberFormatException(e.getLocalizedMessage());
      }
    } else {
      throw new DataInvalidException("invalid return value from content provider query");
    }
  }

  public boolean queryBoolean(Uri uri) throws IICoreQuery.IICoreQueryFormatException {
    Log.v(TAG, (new StringBuilder()).append("queryBoolean() ").append(uri.toString()).toString());
    String value = this.queryString(uri);
    Log.v(TAG, value);

    try {
      return Integer.parseInt(value) != 0;
    } catch (java.lang.NumberFormatException e) {
      throw new IICoreQuery.NumberFormatException(e.getLocalizedMessage());
    }
  }

  private String[] queryStringArray(Uri uri) throws ContextInvalidException, DataInvalidException {
    Log.v(TAG, "queryStringArray() " + uri);
    if (this.contextRef.get() == null) {
      throw new ContextInvalidException();
    } else {
      ContentResolver resolver = this.contextRef.get().getContentResolver();
      // No projection, selection or arguments are given, and the sort order is the empty string.
      Cursor cursor = resolver.query(uri, (String[]) null, (String) null, (String[]) null, "");
      if (cursor == null) {
        throw new DataInvalidException();
      } else {
        try {
          // The row count is not checked here; any exception from reading the first row is caught
          // below, logged, and returns null.
          cursor.moveToFirst();
          String value = cursor.getString(cursor.getColumnIndex("value"));
          Log.v(TAG, (new StringBuilder()).append("queryStringArray() ").append(value).toString());
          // Strip the surrounding brackets and split the list on commas.
          return value
              .replaceAll("\\[", "")
              .replaceAll("\\]", "")
              .split(",");
        } catch (Exception e) {
          Log.e(TAG, (new StringBuilder())
              .append("Exception occurred while quering " + "string array: ").append(e.getMessage()).toString());
          return null;
        } finally {
          // Runs on both the return and the exception path, so the cursor is always closed once it
          // is non-null.
          if (cursor != null && !cursor.isClosed()) {
            Log.v(TAG, "close cursor");
            cursor.close();
          }
        }
      }
    }
  }

  public String queryString(Uri uri) throws ContextInvalidException, DataInvalidException {
    Log.v(TAG, "queryString() " + uri);
    if (this.contextRef.get() == null) {
      throw new ContextInvalidException();
    } else {
      ContentResolver resolver = this.contextRef.get().getContentResolver();
      Cursor cursor = resolver.query(uri, (String[]) null, (String) null, (String[]) null, "");
      // A null or empty cursor is rejected before any read, unlike queryStringArray.
      if (cursor != null && cursor.getCount() != 0) {
        String value = "";

        try {
          cursor.moveToFirst();
          value = cursor.getString(cursor.getColumnIndex("value"));
          Log.v(TAG, (new StringBuilder()).append("queryString() ").append(value).toString());
        } catch (Exception e) {
          Log.e(TAG, (new StringBuilder()).append("Exception occurred while quering string array: ").append(e.getMessage()).toString());
        } finally {
          if (cursor != null && !cursor.isClosed()) {
            Log.v(TAG, "close cursor");
            cursor.close();
          }

        }

        return value;
      } else {
        // The cursor may be non-null but empty here, so it is closed before the exception leaves
        // the method.
        if (cursor != null && !cursor.isClosed()) {
          Log.v(TAG, "close cursor");
          cursor.close();
        }

        throw new DataInvalidException();
      }
    }
  }

  /**
   * Thrown by the typed query methods when the provider text is not a valid integer.
   */
  public static class NumberFormatException extends IICoreQuery.IICoreQueryFormatException {
    public NumberFormatException(String name) {
      super(name);
    }
  }

  /**
   * Thrown when the provider gives no cursor, no rows, or no list elements.
   */
  public static class DataInvalidException extends IICoreQuery.IICoreQueryFormatException {
    public DataInvalidException() {
      super(DataInvalidException.class.getCanonicalName());
    }

    public DataInvalidException(String name) {
      super(name);
    }
  }

  /**
   * Thrown when the weakly held Context has been collected.
   */
  public static class ContextInvalidException extends IICoreQuery.IICoreQueryFormatException {
    public ContextInvalidException() {
      super(ContextInvalidException.class.getCanonicalName());
    }
  }

  /**
   * Common checked base type, so a caller can catch every query failure with one clause.
   */
  public static class IICoreQueryFormatException extends Exception {
    public IICoreQueryFormatException(String name) {
      super(name);
    }
  }
}
