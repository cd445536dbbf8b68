/*
 * Binds to the in-flight AOD service as soon as it is constructed, keeps the local service
 * instance once the binder arrives, and reads or writes the payment token, the pay-per-view token,
 * the payment status and the purchasable bundle through that instance. Every accessor first checks
 * isConnected, so a call made before onServiceConnected or after onServiceDisconnected does
 * nothing, or returns "" or an empty PurchasableBundle; all but updatePaymentStatus also swallow
 * any exception. A listener set through setAodConnectionListener is told about each connection.
 * onDestroy unbinds only while a service instance is held, and then drops the listener.
 */
package aero.panasonic.inflight.services.payperview;

import aero.panasonic.inflight.services.ifeaodservice.IfeAodService;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

final class IfePayPerViewServiceConnection implements ServiceConnection
{

    /* Class and Object initialization */
    private static final String TAG = IfePayPerViewServiceConnection.class.getSimpleName();

    /* listener for aod service connection */
    interface IAodConnectionListener
    {
        void onAodServiceConnected();
    }

    /* private member variables */
    private Context mContext;
    /**
     * Null means no service is held; isConnected and therefore every accessor depend on this field
     * alone.
     */
    private IfeAodService mIfeAodService = null;
    private IAodConnectionListener mAodConnectionListener;

    protected IfePayPerViewServiceConnection(Context context)
    {
        mContext = context;
        // Binding starts here, before any listener can be set, so a connection delivered before
        // setAodConnectionListener is called reaches no listener.
        bindToIfeAodService(context);
    }

    private void bindToIfeAodService(Context context)
    {
        Log.v(TAG, "Binding to IfeAodService");
        ServiceUtil serviceUtil = new ServiceUtil(context);
        // BIND_AUTO_CREATE starts the service if it is not running; BIND_ABOVE_CLIENT and
        // BIND_IMPORTANT ask Android to rank the service's process at least as important as this
        // client.
        serviceUtil.bindToIfeAodService(IfeAodService.AOD_SERVICE_ACTION, IfePayPerViewServiceConnection.this, Context.BIND_AUTO_CREATE | Context.BIND_ABOVE_CLIENT | Context.BIND_IMPORTANT);
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        Log.v(TAG, "onServiceDisconnected(" + name + ")");
        // Clearing the reference makes isConnected false, so later reads return their empty
        // defaults and writes are skipped.
        mIfeAodService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder boundService)
    {
        Log.v(TAG, "onServiceConnected(" + name + ", " + boundService.toString() + ")");
        // The cast only works for a binder of type IfeAodService.LocalBinder; any other binder
        // throws ClassCastException here.
        mIfeAodService = ((IfeAodService.LocalBinder)boundService).getService();
        if(mAodConnectionListener != null)
        {
            mAodConnectionListener.onAodServiceConnected();
        }
    }

    void setAodConnectionListener(IAodConnectionListener aodConnectionListener)
    {
        mAodConnectionListener = aodConnectionListener;
    }

    boolean isConnected()
    {
        return mIfeAodService != null;
    }

    /**
     * Sets paymentToken to the ife service
     * @param paymentToken
     */
    void savePaymentToken(String paymentToken)
    {
        try
        {
            if(isConnected())
            {
                mIfeAodService.updatePaymentToken(paymentToken);
            }
        }
        catch (Exception ignored)
        {

        }
    }

    /**
     * Gets paymentToken from the ife service
     * @return
     */
    String getPaymentToken()
    {
        try
        {
            if(isConnected())
            {
                return mIfeAodService.getPaymentToken();
            }
        }
        catch (Exception ignored)
        {

        }
        // The same "" is returned when not connected and when the service call throws, so callers
        // cannot tell these cases apart from an empty stored token.
        return "";
    }

    /**
     * Sets ppvToken to the ife service and marks the payment as completed
     * @param ppvToken
     */
    void savePpvToken(String ppvToken)
    {
        try
        {
            if(isConnected())
            {
                 mIfeAodService.updatePpvToken(ppvToken);
                 // The status is stored as an ordinal, so PAYMENT_COMPLETED is sent as 1, and
                 // reordering PayPerViewV1.PaymentStatus changes the stored number.
                 mIfeAodService.updatePaymentStatus(PayPerViewV1.PaymentStatus.PAYMENT_COMPLETED.ordinal());
            }
        }
        catch (Exception ignored)
        {

        }
    }

    /**
     * Gets ppvToken
     */
    protected String getPpvToken()
    {
        try
        {
            if(isConnected())
            {
                return mIfeAodService.getPpvToken();
            }
        }
        catch (Exception ignored)
        {

        }
        return "";
    }

    /**
     * Gets purchasableBundle from the ife service
     */
    PurchasableBundle getPurchasableBundle()
    {
        try
        {
            if(isConnected())
            {
                return PurchasableBundle.getPurchasableBundles(mIfeAodService.getPurchasableBundle());
            }

        }
        catch (Exception ignored)
        {

        }
        // Fallback for the not-connected and exception cases, so callers never receive null.
        return new PurchasableBundle();
    }

    /**
     * Set the payment status
     */
    void updatePaymentStatus(PayPerViewV1.PaymentStatus paymentStatus)
    {
        // There is no try/catch here, so an exception from the service reaches the caller.
        if(isConnected())
        {
            mIfeAodService.updatePaymentStatus(paymentStatus.ordinal());
        }
    }

    /**
     * Sets purchasableBundle in the ife service
     */
    void setPurchasableBundle(PurchasableBundle purchasableBundle)

    {
        try
        {
            if(isConnected())
            {
                // The bundle crosses to the service as JSON; getPurchasableBundle parses it back
                // with PurchasableBundle.getPurchasableBundles.
                mIfeAodService.setPurchasableBundle(purchasableBundle.toJson());
            }

        }catch (Exception ignored)
        {

        }

    }

    protected void onDestroy()
    {
        try
        {
            Log.v(TAG, "Unbinding the service connection");
            if(mContext != null && isConnected())
            {
                mContext.unbindService(this);
            }
            mAodConnectionListener = null;
        }
        catch (Exception e)
        {
            Log.e(TAG, "Error in OnDestroy(): " + e.getMessage());
        }
    }

}
