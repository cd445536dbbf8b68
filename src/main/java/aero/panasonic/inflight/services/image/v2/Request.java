/*
 * Base for requests sent through ImageFetcherController. A request carries its type, a filter and
 * a client listener; executeAsync captures a Handler for the calling thread, marks the request in
 * progress and passes it to the controller. onMetadataSuccess and onMetadataError are the
 * completion entry points, and results are posted through the captured handler so listeners run on
 * the thread that executed the request. toParcelable pairs the request type id with the filter's
 * parcelable.
 */
package aero.panasonic.inflight.services.image.v2;

import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataRequestParcelable;
import aero.panasonic.inflight.services.metadata.FlightIdentifierAttrs;
import aero.panasonic.inflight.services.service.IfeFileProvider;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

abstract class Request<FilterType extends FilterBase, ListenerType extends ImageFetcher.Listener> {

    private static final String TAG = Request.class.getSimpleName();

    protected ImageFetcherController mController;

    /**
     * Id assigned through setRequestId; cancel logs it when cancelling.
     */
    protected String mRequestId;

    /**
     * Starts at -1, which no Java thread id equals, so the first executeAsync always creates the
     * handler.
     */
    protected long mCurrentThreadId = -1;

    /**
     * Bound to the looper of the thread that last executed the request, or the main looper if that
     * thread has none; post fails with a NullPointerException before it is set.
     */
    protected Handler mClientHandler;

    protected RequestType mRequestType;

    protected ListenerType mClientListener;

    protected FilterType mFilter;


    /**
     * Set by executeAsync and cleared by cancel and onMetadataError; cancel reaches the controller
     * only while it is true.
     */
    protected boolean mRequestInProgress = false;
    /**
     * Read and written only through setCanceling and isCanceling.
     */
    protected boolean mCanceling = false;


    //====================================================================================================================
    //  PUBLIC
    //====================================================================================================================


    Request(ImageFetcherController c, RequestType mRequestType, FilterType filter, ListenerType m) {
        this.mController = c;
        this.mRequestType = mRequestType;

        this.mClientListener = m;

        this.mFilter = filter;
    }

    void executeAsync() {
        Log.v(TAG, "executeAsync()");
        // Re-executing a running request first cancels the earlier run through the controller.
        if(mRequestInProgress) {
            cancel();
        }

        // The handler is rebuilt only when called from a different thread than last time, so
        // repeated calls from one thread reuse it.
        if (Thread.currentThread().getId() != mCurrentThreadId) {
            mClientHandler = new Handler(Looper.myLooper() != null? Looper.myLooper() : Looper.getMainLooper());

            mCurrentThreadId = Thread.currentThread().getId();
        }
        
        mRequestInProgress = true;

        // The request object itself is passed, so the controller can call back onMetadataSuccess
        // or onMetadataError on it.
        mController.executeRequest(this);
    }

    final String getRequestId(){
        return mRequestId;
    }

    final void setRequestId(String reqId){
        mRequestId = reqId;
    }

    /**
     * Does nothing unless the request is in progress, so repeated cancels reach the controller
     * once.
     */
    public void cancel(){
        Log.v(TAG, "cancel()");
        if ( mRequestInProgress) {
            Log.v("RequestBase", "Canceling request: " + mRequestId);
            mController.cancelRequest(this);
            mRequestInProgress = false;
        }
    }

    void onMetadataSuccess(Bundle bundle) {
        Log.v(TAG, "onMetadataSuccess()");
    }

    final void onMetadataError(final ImageFetcher.Error error){
        Log.v(TAG, "onMetadataError()");
        // Cleared before posting, so a cancel() made from the error callback does not call the
        // controller again.
        mRequestInProgress = false;

        final Request request = this;
        request.post(new Runnable() {
            @Override
            public void run() {
                if (request.mClientListener != null) {
                    request.mClientListener.onImageError(error);
                }
            }
        });
    }


    //----------
    //  HELPERS
    //----------

    protected MetadataRequestParcelable toParcelable(){
        // mRequestType and mFilter must be non-null; the filter decides which fields go into the
        // parcel.
        return new MetadataRequestParcelable(mRequestType.getRequestTypeId(), mFilter.toParcelable());
    }

    /**
     * Null runnables are ignored; requires mClientHandler, which executeAsync sets.
     */
    protected void post(Runnable runnable){
        if (runnable != null) {
            mClientHandler.post(runnable);
        }
    }

    protected String getResponseString(Bundle bundle) {
        // The "data_response" entry holds a URI string whose content is read through
        // IfeFileProvider using the controller's content resolver.
        String uri = bundle.getString("data_response");

        // resolve the response through the file provider
        return IfeFileProvider.getResponseString(mController.getContentResolver(), uri);
    }

    //    ============================
    //    ACCESSORS / MUTATORS
    //    ============================

    final void setCanceling(boolean canceling){
        this.mCanceling = canceling;
    }

    final boolean isCanceling(){
        return mCanceling;
    }
    //    ============================
    //    OBJECT METHODS OVERRIDE
    //    ============================

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        mClientListener = null;
    }

    /**
     * Identity equality, consistent with the inherited identity hashCode, so two requests with
     * equal settings are still distinct.
     */
    @Override
    public boolean equals(Object o) {
        return this == o;
    }


    /**
     * The setters below forward to the filter, which is what toParcelable serialises.
     */
    public void setFlightIdentifierAttris(FlightIdentifierAttrs flightIdentifierAttrs) {
        mFilter.setFlightIdentifierAttris(flightIdentifierAttrs);
    }

    public void setLanguage(String lang) {
        mFilter.setLanguage(lang);
    }

    public void setRequestedFields(String categoryId){
        mFilter.setRequestedFields(categoryId);
    }
}
