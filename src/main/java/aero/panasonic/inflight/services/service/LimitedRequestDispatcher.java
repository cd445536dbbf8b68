/*
 * Sets the inherited threadPoolSize to 4 after the parent constructor runs; it overrides no
 * methods.
 */
package aero.panasonic.inflight.services.service;

import android.content.Context;

import java.util.HashMap;

final class LimitedRequestDispatcher extends RequestQueueManager
{
  private final HashMap stagedRequests = new HashMap();

  public LimitedRequestDispatcher(Context paramContext)
  {
    super(paramContext);
    this.threadPoolSize = 4;
  }
}
