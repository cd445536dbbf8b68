/*
 * Abstract base for pay-per-view requests. It holds the controller, the request type, the client
 * listener, and the two tokens it copies from the controller at construction. Results and errors
 * reach the client through a Handler on the looper of the thread that built the request, or on the
 * main looper if that thread has none. executeAsync and cancel hand the request back to the
 * controller. Subclasses supply response handling, JSON parsing, stop logic and the parcelable
 * form. handleError turns numeric response codes into PayPerViewV1.Error values.
 */
package aero.panasonic.inflight.services.payperview;

import aero.panasonic.inflight.services.ifedataservice.aidl.PayPerViewRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

abstract class PayPerViewRequestBase
{
    /* Class and Object initialization */
    private static final String TAG = PayPerViewRequestBase.class.getSimpleName();

    /* JSON constants */
    protected static final String DATA_RESPONSE = "data_response";
    protected static final String DATA = "data";
    protected static final String CODE = "code";
    protected static final String ERROR = "error";

    /* protected member objects */
    protected String mRequestId;
    protected RequestType mRequestType;
    protected Handler mClientHandler;
    /**
     * May be null; errors are then only logged.
     */
    protected PayPerViewV1.Listener mPayPerViewListener;
    protected PayPerViewController mPayPerViewController;
    /**
     * Both tokens are snapshots taken at construction; later changes in the controller are not
     * seen by this request.
     */
    protected String mPpvToken;
    protected String mPaymentToken;

    public PayPerViewRequestBase(PayPerViewController payPerViewController, RequestType requestType, PayPerViewV1.Listener listener)
    {
        mPayPerViewController = payPerViewController;
        mRequestType = requestType;
        mPayPerViewListener = listener;

        // A non-null controller is required: with null, no handler is created and no tokens are
        // read, so a later post, executeAsync or cancel has nothing to call.
        if(mPayPerViewController == null)
        {
            Log.e(TAG, "PayPerViewController cannot be null!");
        }
        else if(mPayPerViewController == null)
        {
            Log.w(TAG, "PayPerViewController is null!");
        }
        else
        {
            if (mClientHandler == null)
            {
                // Looper.myLooper is non-null only on a thread with a looper, so callbacks return
                // to the caller's thread when they can, and to the main thread otherwise.
                if (Looper.myLooper() != null)
                {
                    mClientHandler = new Handler();
                }
                else
                {
                    mClientHandler = new Handler(Looper.getMainLooper());
                }
            }
            // Reads both tokens through the controller once; the getters below turn a null token
            // into "".
            populateToken();
        }
    }

    private void populateToken()
    {
        if(mPayPerViewController != null)
        {
            mPpvToken = mPayPerViewController.getPpvToken();
            mPaymentToken = mPayPerViewController.getPaymentToken();
        }
    }

    protected String getRequestId()
    {
        return mRequestId;
    }

    protected RequestType getRequestType()
    {
        return mRequestType;
    }

    protected String getPpvToken()
    {
        return (mPpvToken == null ? "" : mPpvToken);
    }

    protected String getPaymentToken()
    {
        return (mPaymentToken == null ? "" : mPaymentToken);
    }

    protected void setRequestId(String requestId)
    {
        mRequestId = requestId;
    }

    protected void onPayPerViewError(final PayPerViewV1.Error error)
    {
        // Posted so the listener runs on the client handler's thread rather than the thread that
        // detected the error.
        post(new Runnable()
        {
            @Override
            public void run()
            {
                if(mPayPerViewListener != null)
                {
                    Log.e(TAG, "error received: " + error.name());
                    mPayPerViewListener.onPayPerViewError(error);
                }
                else
                {
                    Log.e(TAG, "error received, but the listener is null. error: " + error.toString());
                }
            }
        });
    }

    /**
     * Executes this request through the PayPerViewController
     */
    protected void executeAsync()
    {
        // Requires a non-null controller; the controller decides how the request is run.
        mPayPerViewController.executeRequest(this);
    }

    /**
     * Cancels this request through the PayPerViewController
     */
    protected void cancel()
    {
        mPayPerViewController.cancel(this);
    }

    protected void post(Runnable runnable)
    {
        mClientHandler.post(runnable);
    }

    /**
     * Handles error returned from payper response.
     * @param errorResponseCode
     */
    protected void handleError(int errorResponseCode)
    {
        // Example: 404 becomes ERROR_MEDIA_NOT_FOUND, and 500, 501 and 502 all become
        // ERROR_SERVICE_NOT_FOUND. 407 becomes ERROR_SERVER_ERROR and 408 becomes
        // ERROR_PURCHASE_NOT_ALLOWED_FOR_CARD_TYPE, whatever numbers those enum constants carry.
        // Any unlisted code, such as 412 or 480, becomes UNKNOWN_ERROR.
        switch (errorResponseCode)
        {
            case 400:
                post(PayPerViewV1.Error.ERROR_REQUIRED_FIELD_MISSING);
                break;
            case 404:
                post(PayPerViewV1.Error.ERROR_MEDIA_NOT_FOUND);
                break;
            case 405:
                post(PayPerViewV1.Error.ERROR_INVALID_PARAMETER_VALUE);
                break;
            case 406:
                post(PayPerViewV1.Error.ERROR_PURCHASE_DECLINED);
                break;
            case 407:
                post(PayPerViewV1.Error.ERROR_SERVER_ERROR);
                break;
            case 408:
                post(PayPerViewV1.Error.ERROR_PURCHASE_NOT_ALLOWED_FOR_CARD_TYPE);
                break;
            case 500:
                post(PayPerViewV1.Error.ERROR_SERVICE_NOT_FOUND);
                break;
            case 501:
                post(PayPerViewV1.Error.ERROR_SERVICE_NOT_FOUND);
                break;
            case 502:
                post(PayPerViewV1.Error.ERROR_SERVICE_NOT_FOUND);
                break;
            default:
                post(PayPerViewV1.Error.UNKNOWN_ERROR);
                break;
        }
    }

    /**
     *  Posts the error on the client handler
     * @param error
     */
    protected void post(final PayPerViewV1.Error error)
    {
            post(new Runnable()
            {
                @Override
                public void run()
                {
                    // With a null listener the error is only logged.
                    if(mPayPerViewListener != null)
                    {
                        mPayPerViewListener.onPayPerViewError(error);
                    }
                    else
                    {
                        Log.e(TAG, "error received, but the listener is null. error: " + error.toString());
                    }
                }
            });
    }

    @Override
    protected void finalize() throws Throwable
    {
        Log.v(TAG, "finalized called: " );
        // Gives the subclass a last chance to stop when the object is garbage collected; when that
        // happens depends on the collector.
        onStop();
        super.finalize();
    }

    /**
     * Subclass hook for the response data bundle delivered for this request.
     */
    protected abstract void onPayPerViewDataReceived(Bundle data);
    protected abstract Object parsingJson(String data);
    protected abstract void onStop();
    /**
     * Builds the parcelable form of this request.
     */
    protected abstract PayPerViewRequestParcelable toPayPerViewRequestParcelable();
}
