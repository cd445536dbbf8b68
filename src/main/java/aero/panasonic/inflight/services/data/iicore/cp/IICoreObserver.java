package aero.panasonic.inflight.services.data.iicore.cp;

import aero.panasonic.inflight.services.utils.Log;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;

public class IICoreObserver extends ContentObserver {
  private static long keyMultiplier = -5722577854522906569L;
  private static char[] encodedChars = new char[]{};

  private static final String TAG = IICoreObserver.class.getSimpleName();
  private static final HashSet<Integer> primaryCodes = new HashSet<Integer>();
  private static final HashSet<Integer> secondaryCodes = new HashSet<Integer>();
  private WeakReference<Context> contextRef;
  private WeakReference<IICoreListener> listenerRef;

  static {
    primaryCodes.add(Integer.valueOf(0));
    primaryCodes.add(Integer.valueOf(16));
    primaryCodes.add(Integer.valueOf(36));
    primaryCodes.add(Integer.valueOf(31));
    primaryCodes.add(Integer.valueOf(34));
    primaryCodes.add(Integer.valueOf(158));
    primaryCodes.add(Integer.valueOf(159));
    primaryCodes.add(Integer.valueOf(46));
    primaryCodes.add(Integer.valueOf(42));
    primaryCodes.add(Integer.valueOf(176));
    primaryCodes.add(Integer.valueOf(35));
    primaryCodes.add(Integer.valueOf(173));
    primaryCodes.add(Integer.valueOf(177));
    primaryCodes.add(Integer.valueOf(29));
    primaryCodes.add(Integer.valueOf(172));
    primaryCodes.add(Integer.valueOf(171));
    primaryCodes.add(Integer.valueOf(44));
    primaryCodes.add(Integer.valueOf(64));
    primaryCodes.add(Integer.valueOf(126));
    primaryCodes.add(Integer.valueOf(25));
    primaryCodes.add(Integer.valueOf(33));
    primaryCodes.add(Integer.valueOf(47));
    primaryCodes.add(Integer.valueOf(43));
    primaryCodes.add(Integer.valueOf(32));
    primaryCodes.add(Integer.valueOf(52));
    primaryCodes.add(Integer.valueOf(178));
    primaryCodes.add(Integer.valueOf(26));
    primaryCodes.add(Integer.valueOf(30));
    primaryCodes.add(Integer.valueOf(229));
    primaryCodes.add(Integer.valueOf(28));
    primaryCodes.add(Integer.valueOf(37));
    primaryCodes.add(Integer.valueOf(38));
    primaryCodes.add(Integer.valueOf(39));
    primaryCodes.add(Integer.valueOf(40));
    primaryCodes.add(Integer.valueOf(179));
    primaryCodes.add(Integer.valueOf(180));
    secondaryCodes.add(Integer.valueOf(1040));
    secondaryCodes.add(Integer.valueOf(848));
    secondaryCodes.add(Integer.valueOf(864));
  }

  public IICoreObserver(Handler handler, Context context) {
    super(handler);
    Log.v(TAG, "IICoreObserver()");
    this.contextRef = new WeakReference<Context>(context);
    if (context != null) {
      ContentResolver resolver = context.getContentResolver();

      for (Integer code : primaryCodes) {
        resolver.registerContentObserver(Uri.parse((new StringBuilder()).append(decodeString(59, 0, '\u5143').intern()).append(code).toString()), false, this);
      }

      for (Integer code : secondaryCodes) {
        resolver.registerContentObserver(Uri.parse((new StringBuilder()).append(decodeString(60, 59, '\uf4b6').intern()).append(code).toString()), false, this);
      }
    }
  }

  public void onDestroy() {
    if (this.contextRef.get() != null) {
      this.contextRef.get()
          .getContentResolver().unregisterContentObserver(this);
    }
  }

  @Override
  public void onChange(boolean selfChange, Uri uri) {
    String tag = TAG;
    StringBuilder builder = new StringBuilder()
        .append("onChange() ");
    String uriText;
    if (uri != null) {
      uriText = uri.toString();
    } else {
      uriText = null;
    }

    Log.v(tag, builder.append(uriText).toString());
    if (this.listenerRef != null) {
      if (this.listenerRef.get() != null) {
        this.listenerRef.get().onChange(uri);
      }
    }
  }

  @Override
  public void onChange(boolean selfChange) {
    this.onChange(selfChange, (Uri) null);
  }

  @Override
  public boolean deliverSelfNotifications() {
    return true;
  }

  public void setListener(IICoreListener listener) {
    this.listenerRef = new WeakReference<IICoreListener>(listener);
    if (this.listenerRef.get() != null) {
      Iterator<Integer> iterator = primaryCodes.iterator();

      // Push an initial change notification for every observed code to the new listener.
      while (iterator.hasNext()) {
        Integer code = iterator.next();
        this.onChange(true,
            IICoreQuery.formatUri((decodeString(58, 119, '\u0000')).intern(),
                code.intValue()));
      }
    }
  }

  // Decodes a string from the encoded character table.
  private static String decodeString(int length, int offset, char key) {
    char[] chars = new char[length];
    for (int i = 0; i < length; i++) {
      chars[i] = (char) (int) (encodedChars[offset + i] ^ i * keyMultiplier ^ key);
    }
    return new String(chars);
  }

}
