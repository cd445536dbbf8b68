/*
 * Mediates pay-per-view requests between a client activity and a bound data service over AIDL. The
 * entry points build request objects and check their input. Failures go through the request
 * handler thread to the request's error callback. executeRequest hands work to that thread, or
 * holds it in mPendingRequest until the data service binds. IfeDataServiceConnection sends each
 * request, stores it in mActiveRequests under the id the service returns, and removes it when the
 * service calls back with success or error. RequestHandlerThread runs sends, cancels, responses
 * and errors on one background looper, a fragment added to the activity by tag shows the payment
 * form, and a second connection keeps the purchasable bundle and tokens, until onStop unregisters,
 * unbinds and stops the thread.
 */
package aero.panasonic.inflight.services.payperview;

import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.ifedataservice.aidl.IPayPerViewCallback;
import aero.panasonic.inflight.services.payperview.PayPerViewV1.CancelPaymentTransactionListener;
import aero.panasonic.inflight.services.payperview.PayPerViewV1.CompletePaymentTransactionListener;
import aero.panasonic.inflight.services.payperview.PayPerViewV1.Error;
import aero.panasonic.inflight.services.payperview.PayPerViewV1.PaymentStatus;
import aero.panasonic.inflight.services.payperview.PayPerViewV1.PurchaseInfoListener;
import aero.panasonic.inflight.services.payperview.PayPerViewV1.StartPaymentTransactionListener;
import aero.panasonic.inflight.services.service.DataError;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.RemoteException;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Below class is meant for communication between IfeDataService and Client
 * This handles the requests and forwards to IfeDataService and vice versa
 *
 * Responsible for handling PayPerView requests and errors
 */
class PayPerViewController implements IfePayPerViewServiceConnection.IAodConnectionListener{

    /** {@link String} TAG for logging **/
    private final static String TAG = PayPerViewController.class.getSimpleName();

    /** Form Url for getting the form **/
    protected static final String FORM_URL = "/inflight/services/payment/v1/form";

    /** Application Context **/
    private Context mContext;

    /** AOD Service connection **/
    private IfePayPerViewServiceConnection mIfePayPerViewServiceConnection = null;

    /** ifeDataService connection type object **/
    private IfeDataServiceConnection mIfeDataServiceConnection;

    /** Request handler thread **/
    private RequestHandlerThread mRequestHandlerThread;

    /** List of Client Request Sent **/
    private Map<String, PayPerViewRequestBase> mActiveRequests;

    /** List of Pending Requests **/
    private ArrayList<PayPerViewRequestBase> mPendingRequest;

    /** Thread id of the Controller Creator **/
    private long mCurrentThreadId;

    /** Client Handler for posting responses on clients Thread **/
    private Handler mClientHandler;

    /** Activity when created **/
    private Activity mActivity;

    /** View when this was created **/
    private View mParentView;

    /** Fragment Id **/
    private static String FRAGMENT_ID;

    /** Payment Form Fragment **/
    private PaymentFormFragment mPaymentFormFragment;

    /** Check if purchase is required or not **/
    private boolean mIsPurchaseRequired;

    /** Aidl refId constant passed **/
    private int mRefId;

    /** Assigned Sequence genarator for adding to the FragmentId **/
    private static AtomicInteger mSequenceGenerator = new AtomicInteger();

    /** Interface to notify the client that Controller is ready for processing the request **/
    private IPayPerViewReadyListener mPayPerViewReadyListener;

    /** Notify the Controller is ready to accept the requests from the client **/
    interface IPayPerViewReadyListener {

        /**
         * Called once per onAodServiceConnected call, with no argument; it reflects the
         * pay-per-view connection only, not the data-service binding.
         */
        void onPayPerViewReady();
    }

    /** Theme Id to be used by the application **/
    private String themeId;

    /** Form Language to be used by the application **/
    private String formLanguage;

    /** Set the Theme Id **/
    void setThemeId(final String themeId){

        // Read only when startPaymentTransaction builds a form request, so a value set after a
        // form has started applies to later forms.
        this.themeId = themeId;
    }

    /** Set the Form Language **/
    void setFormLanguage(final String formLanguage){

        // Like the theme id, copied into each form request at the moment startPaymentTransaction
        // builds it.
        this.formLanguage = formLanguage;
    }

    /**
     * PayPerViewController creating
     * @param activity activity hosting the payment form fragment
     * @param parentView view the payment form is shown in
     */
    PayPerViewController(final Activity activity, final View parentView, final IPayPerViewReadyListener IPayPerViewReadyListener) {

        // The steps below run in a fixed order: both connections and the handler thread exist
        // before binding starts, and the pending and active collections are created before
        // bindToServices, whose asynchronous onServiceConnected reads them.
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
        this.mParentView = parentView;

        // The identity hash (hashCode is not overridden here) is passed with every register, send,
        // cancel and unregister call, so all of them name this same controller to the service.
        mRefId = hashCode();

        mPayPerViewReadyListener = IPayPerViewReadyListener;

        if (mContext != null && mContext.getPackageName() != null) {

            // FRAGMENT_ID is static, so each new controller overwrites it for every instance; it
            // is a hash of the package name so a controller created again for the same app looks
            // up the same fragment tag, and the form URL's hash is used only when no package name
            // is available.
            FRAGMENT_ID = String.valueOf(mContext.getPackageName().hashCode());
        } else {

            FRAGMENT_ID = String.valueOf(FORM_URL.hashCode());
        }

        mIfeDataServiceConnection = new IfeDataServiceConnection();
        // The thread gets the connection object, not dataApi, so it sees the api once the service
        // binds later.
        mRequestHandlerThread = new RequestHandlerThread(mIfeDataServiceConnection, this);

        // Second connection: the purchasable bundle and the payment and PPV tokens are read from
        // and saved to it, and its connection callback drives onAodServiceConnected on this
        // controller.
        mIfePayPerViewServiceConnection = new IfePayPerViewServiceConnection(mContext.getApplicationContext());
        mIfePayPerViewServiceConnection.setAodConnectionListener(this);
        // Starting the thread leads to onLooperPrepared on that thread, which creates the
        // RequestHandler; messages posted earlier wait in the thread's own list.
        mRequestHandlerThread.start();

        // Must be created before bindToServices, because onServiceConnected walks mPendingRequest
        // and the first send fills mActiveRequests.
        mPendingRequest = new ArrayList<>();
        mActiveRequests = new HashMap<>();
        // Java thread ids are positive, so starting from -1 makes the check pass and the Handler
        // binds to the creating thread's looper; new Handler() needs that thread to have a Looper,
        // as the main thread does.
        mCurrentThreadId = -1l;
        if (Thread.currentThread().getId() != mCurrentThreadId) {

            mClientHandler = new Handler();
            mCurrentThreadId = Thread.currentThread().getId();
        }

        // Binding is asynchronous; until onServiceConnected sets dataApi, executeRequest queues
        // requests rather than sending them.
        bindToServices();
        attachPaymentFormFragment(mParentView);
    }

    /**
     * Set as the listener of the pay-per-view connection in the constructor; it signals readiness
     * without waiting for the data service, whose later binding flushes any requests queued
     * meanwhile.
     */
    @Override
    public void onAodServiceConnected() {

        Log.v(TAG, "onAodServiceConnected. " + (mIfePayPerViewServiceConnection != null
                && mIfePayPerViewServiceConnection.isConnected()));

        if (mPayPerViewReadyListener != null) {

            mPayPerViewReadyListener.onPayPerViewReady();
        }
    }

    /** Get Fragment from Activity **/
    private void attachPaymentFormFragment(final View parentView){

        final FragmentManager fragmentManager = mActivity.getFragmentManager();
        if (fragmentManager != null) {

            // Finds a fragment left under the same tag by an earlier controller, for example after
            // the activity is recreated, so it is rewired to this controller and view instead of a
            // second one being added.
            mPaymentFormFragment = (PaymentFormFragment) fragmentManager.findFragmentByTag(FRAGMENT_ID);
            if (mPaymentFormFragment == null){

                mPaymentFormFragment = new PaymentFormFragment();
                mPaymentFormFragment.setParentView(parentView);
                mPaymentFormFragment.setPayPerViewController(PayPerViewController.this);
                if (mActivity != null && !mActivity.isFinishing()){
                    // commitAllowingStateLoss lets the add go through even after the activity has
                    // saved its state, where commit would throw; nothing is added for a finishing
                    // activity.
                    fragmentManager.beginTransaction().add(mPaymentFormFragment, FRAGMENT_ID).commitAllowingStateLoss();
                }
                // executePendingTransactions must be called on the main thread, so it is posted
                // there, and it is skipped if the activity started finishing in the meantime.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (mActivity != null && !mActivity.isFinishing()){
                            fragmentManager.executePendingTransactions();
                        }
                    }
                });
            } else {

                mPaymentFormFragment.setParentView(parentView);
                mPaymentFormFragment.setPayPerViewController(PayPerViewController.this);
            }
        }
    }

    /** using ServiceUtil bind to services **/
    private void bindToServices() {

        ServiceUtil serviceUtil = new ServiceUtil(mContext);
        // Only the data service is bound here; the pay-per-view connection is handled by its own
        // class.
        serviceUtil.bindToIfeDataService("catalog", mIfeDataServiceConnection);
    }

    // ------------------------- REQUESTS processing by generic handler ---------------------//
    /**
     * This will send the request to IfeService
     * @param payPerViewRequest request to send
     */
    protected void executeRequest(final PayPerViewRequestBase payPerViewRequest) {

        // With no handler thread the request is only logged and its listener hears nothing. When
        // connected the request goes to the handler thread; otherwise it waits in mPendingRequest
        // until onServiceConnected either sends it or, if callback registration throws, fails it
        // with UNKNOWN_ERROR.
        if ( (null == mRequestHandlerThread) && (payPerViewRequest != null)) {

            Log.e(TAG, "Request Handler Thread is not created.");

        } else if (mIfeDataServiceConnection.isConnected()) {

             mRequestHandlerThread.sendPayPerViewRequest(payPerViewRequest);

        } else {
            // IfeService is not yet bound --> Queue up the request and reply later once it is connected

            mPendingRequest.add(payPerViewRequest);
        }
    }

    /**
     * To cancel the request
     * @param payPerViewRequest request to cancel
     */
    protected void cancel(final PayPerViewRequestBase payPerViewRequest) {

        // Unlike executeRequest, a cancel made while the service is not bound is not queued; it is
        // ignored. The cancel names the request by the id the service returned when it was sent.
        if (null == mRequestHandlerThread) {

            Log.e(TAG, "Request Handler Thread is not created.");

        } else if (mIfeDataServiceConnection.isConnected()) {

            mRequestHandlerThread.sendPayPerViewCancelRequest(payPerViewRequest);
        }
    }

    /**
     * Function is to get Item detail.
     */
    protected PurchasableBundle getPurchasableBundle(){

        // Without the pay-per-view connection, callers get a new bundle whose status is
        // PAYMENT_FAILED rather than null.
        PurchasableBundle purchasableBundle;

        if (mIfePayPerViewServiceConnection != null) {
            purchasableBundle = mIfePayPerViewServiceConnection.getPurchasableBundle();
        } else {
            purchasableBundle = new PurchasableBundle();
            purchasableBundle.setPaymentStatus(PaymentStatus.PAYMENT_FAILED);
        }

        return purchasableBundle;
    }

    /**
     * Get Payment Token
     */
    protected String getPaymentToken(){

        // An empty string is returned when there is no connection; requestPurchaseInfo treats
        // empty and null tokens the same way.
        return mIfePayPerViewServiceConnection != null ? mIfePayPerViewServiceConnection.getPaymentToken() : "";
    }

    /**
     * Save Payment Token locally
     * @param paymentToken token to save
     */
    protected void savePaymentToken(final String paymentToken){

        if (mIfePayPerViewServiceConnection != null) {
            mIfePayPerViewServiceConnection.savePaymentToken(paymentToken);
        }
    }

    /**
     * Retrieve PPV token
     */
    protected String getPpvToken() {

        // Same fallback as getPaymentToken: empty string when the connection is missing.
        return mIfePayPerViewServiceConnection != null ? mIfePayPerViewServiceConnection.getPpvToken() : "";
    }

    /** Update PPV token **/
    protected void updatePpvToken(final String ppv) {

        if (mIfePayPerViewServiceConnection != null) {
            mIfePayPerViewServiceConnection.savePpvToken(ppv);
        }
    }

    /**
     * (Begins async work)
     * Function is to request purchase item info.
     * @param mediaId media to check
     * @param purchaseInfoListener listener for the result
     */
    protected void requestPurchaseInfo(final String mediaId,
                                       final PurchaseInfoListener purchaseInfoListener){

        // The PPV token picks the check: with none saved, the purchase-required check runs; once a
        // token exists, the payment-required check runs. Both report through the same listener.
        if (getPpvToken() == null || getPpvToken().isEmpty()) {

            checkPurchaseRequired(mediaId, purchaseInfoListener);
        }else{

            checkPaymentRequired(mediaId, purchaseInfoListener);
        }
    }

    /**
     * (Begins async work)
     * Check Payment required for accessing the payment form
     * @param mediaId media to check
     * @param purchaseInfoListener listener for the result
     */
    private void checkPaymentRequired(final String mediaId,
                                        final PurchaseInfoListener purchaseInfoListener) {

        // The request is built before the input is checked so a missing media id or listener is
        // reported on the same path as service errors: handler thread, then the request's
        // onPayPerViewError, with isPaymentError true so the id maps through getPaymentError.
        final RequestCheckPaymentRequired pendingRequest = new RequestCheckPaymentRequired(this, purchaseInfoListener);
        if (mediaId == null || mediaId.isEmpty() || purchaseInfoListener == null){
            mRequestHandlerThread.notifyError(pendingRequest, Error.ERROR_REQUIRED_FIELD_MISSING.getErrorId(),
                    Error.ERROR_REQUIRED_FIELD_MISSING.name(), true);
        } else {

            pendingRequest.setMediaId(mediaId);
            pendingRequest.executeAsync();
        }
    }

    /**
     * (Begins async work)
     * Check purchase required by providing media id
     * @param mediaId media to check
     * @param purchaseInfoListener listener for the result
     */
    private void checkPurchaseRequired(final String mediaId,
                                        final PurchaseInfoListener purchaseInfoListener) {

        // Same validation pattern as checkPaymentRequired, only with a different request type sent
        // to the service.
        final RequestCheckPurchaseRequired pendingRequest =
                new RequestCheckPurchaseRequired(this, purchaseInfoListener);
        if (mediaId == null || mediaId.isEmpty() || purchaseInfoListener == null){
            mRequestHandlerThread.notifyError(pendingRequest, Error.ERROR_REQUIRED_FIELD_MISSING.getErrorId(),
                                                Error.ERROR_REQUIRED_FIELD_MISSING.name(), true);
        } else {

            pendingRequest.setMediaId(mediaId);
            pendingRequest.executeAsync();
        }
    }

    /**
     *  (Begins async work)
     *  Start Payment Transaction
     */
    void startPaymentTransaction(final PurchasableBundle purchasableBundle,
                                               final StartPaymentTransactionListener startPaymentTransactionListener) {

        // Only one form is shown at a time: while the fragment shows a form, a new request fails
        // with ERROR_PAYMENT_TRANSACTION_ALREADY_IN_PROGRESS. A null fragment also takes that
        // error branch.
        final RequestStartPaymentTransaction pendingRequest =
                new RequestStartPaymentTransaction(this, startPaymentTransactionListener);
        if (startPaymentTransactionListener != null){

            Log.v(TAG, "mPaymentFormFragment.isPaymentFormVisible(): " + (mPaymentFormFragment != null
                    && mPaymentFormFragment.isPaymentFormVisible()));
            if (mPaymentFormFragment != null && !mPaymentFormFragment.isPaymentFormVisible()) {

                if (mIfePayPerViewServiceConnection != null) {

                    // Stored on the connection because checkPurchaseRequired and
                    // completePaymentTransaction read the bundle back from there, not from the
                    // request.
                    mIfePayPerViewServiceConnection.setPurchasableBundle(purchasableBundle);
                }

                // Example: with FRAGMENT_ID "123" and the counter at 4, incrementAndGet yields 5
                // and the form id is "1235".
                pendingRequest.setFormId(generateUniqueFormId());
                pendingRequest.setPurchasableBundle(purchasableBundle);
                pendingRequest.setThemeId(themeId);
                pendingRequest.setFormLanguage(formLanguage);
                // The same request object moves through the transaction: it starts at getting the
                // form, and checkPurchaseRequired and checkPaymentFormStatus later change its
                // sub-request type.
                pendingRequest.setSubRequestType(RequestType.REQUEST_PAYPER_VIEW_GET_PAYMENT_FORM);
                pendingRequest.setPaymentFormUrl();

                showPaymentForm(pendingRequest);
            } else {

                mRequestHandlerThread.notifyError(pendingRequest,
                        Error.ERROR_PAYMENT_TRANSACTION_ALREADY_IN_PROGRESS.getErrorId(),
                        Error.ERROR_PAYMENT_TRANSACTION_ALREADY_IN_PROGRESS.name(), true);
            }
        } else {

            mRequestHandlerThread.notifyError(pendingRequest, Error.ERROR_REQUIRED_FIELD_MISSING.getErrorId(),
                                                Error.ERROR_REQUIRED_FIELD_MISSING.name(), true);
        }
    }

    /**
     * Generate unique Form Id
     */
    private String generateUniqueFormId(){

        // The counter is static and atomic, so ids differ across all controllers in the process;
        // past Integer.MAX_VALUE it wraps to negative and the id gains a minus sign.
        StringBuilder fragmentTagBuilder = new StringBuilder(FRAGMENT_ID);
        fragmentTagBuilder.append(getSequenceNumber());

        return fragmentTagBuilder.toString();
    }

    /**
     * Get Sequence Number to be appended
     */
    private static int getSequenceNumber() {

        return mSequenceGenerator.incrementAndGet();
    }

    /**
     * Show Payment Transaction Form
     * @param pendingRequest request the form is shown for
     */
    private void showPaymentForm(final RequestStartPaymentTransaction pendingRequest){

        // If the fragment is missing it is attached first; its add may still be pending at that
        // point, because executePendingTransactions is only posted to the main looper.
        if (mPaymentFormFragment != null){

            mPaymentFormFragment.showPaymentForm(pendingRequest);
        } else {

            attachPaymentFormFragment(mParentView);
            mPaymentFormFragment.showPaymentForm(pendingRequest);
        }
    }

    /**
     * (Begins async work)
     * Call for Checking the Payment Status of User Entered form.
     * @param pendingRequest request to check
     */
    void checkPaymentFormStatus(final RequestStartPaymentTransaction pendingRequest) {

        // A null request reaches notifyError, which drops null requests, so nothing is reported in
        // that case.
        if (pendingRequest != null) {

            pendingRequest.setSubRequestType(RequestType.REQUEST_PAYPER_VIEW_CHECK_PAYMENT_TRANSACTION);
            pendingRequest.executeAsync();
        } else {

            mRequestHandlerThread.notifyError(pendingRequest, Error.ERROR_REQUIRED_FIELD_MISSING.getErrorId(),
                    Error.ERROR_REQUIRED_FIELD_MISSING.name(), true);
        }
    }

    /**
     * (Begins async work)
     * Check whether the item the user wants to purchase has to be purchased.
     * This returns the last known purchase status of the item.
     * @param pendingRequest request to continue once the check is done
     */
    boolean checkPurchaseRequired(final RequestStartPaymentTransaction pendingRequest){

        // Uses the bundle id stored by startPaymentTransaction. Required sets the stored status to
        // PAYMENT_INITIATED, the status completePaymentTransaction needs, and posts the stored
        // bundle to the request. Not required with an empty list reports
        // ERROR_PURCHASE_NOT_REQUIRED; not required with a non-empty list changes nothing.
        pendingRequest.setSubRequestType(RequestType.REQUEST_PAYPER_VIEW_CHECK_PURCHASE_REQUIRED);
        if (mIfePayPerViewServiceConnection != null){

            checkPurchaseRequired(mIfePayPerViewServiceConnection.getPurchasableBundle().getBundleId(),
                    new PurchaseInfoListener() {

                @Override
                public void itemPurchaseInfo(final boolean isPurchaseRequired,
                                                          final List<PurchasableBundle> purchasableBundles) {

                    Log.v(TAG, "startPaymentTransaction(): Item purchasable ? " + isPurchaseRequired);
                    if (isPurchaseRequired){

                        mIsPurchaseRequired = true;
                        // This is the only place shown that sets PAYMENT_INITIATED, which gates
                        // completePaymentTransaction.
                        mIfePayPerViewServiceConnection.updatePaymentStatus(PaymentStatus.PAYMENT_INITIATED);
                        pendingRequest.post(getPurchasableBundle());
                    } else if (!isPurchaseRequired && purchasableBundles.size() == 0){

                        mIsPurchaseRequired = false;
                        pendingRequest.onPayPerViewError(Error.ERROR_PURCHASE_NOT_REQUIRED);
                    }
                }

                @Override
                public void onPayPerViewError(Error error) {

                    mIsPurchaseRequired = false;
                    pendingRequest.onPayPerViewError(error);
                }
            });
        } else {

            pendingRequest.onPayPerViewError(Error.UNKNOWN_ERROR);
        }

        // mIsPurchaseRequired is one field shared by every check this controller runs, and the
        // listener above writes it when its result arrives.
        return mIsPurchaseRequired;
    }

    /**
     *  (Begins async work)
     *  Complete Payment Transaction
     */
    void completePaymentTransaction(final CompletePaymentTransactionListener completePaymentTransactionListener) {

        // Only a stored bundle in PAYMENT_INITIATED proceeds; any other status fails with
        // ERROR_PURCHASE_DECLINED. If the connection or its bundle is null, no branch matches and
        // the listener hears nothing.
        final RequestCompletePaymentTransaction pendingRequest =
                new RequestCompletePaymentTransaction(this, completePaymentTransactionListener);
        if (mIfePayPerViewServiceConnection != null
                && mIfePayPerViewServiceConnection.getPurchasableBundle() != null
                && mIfePayPerViewServiceConnection.getPurchasableBundle().getPaymentStatus() == PaymentStatus.PAYMENT_INITIATED) {
            if (completePaymentTransactionListener != null
                    && mIfePayPerViewServiceConnection != null) {

                // The bundle and both tokens are read at this moment, so tokens saved after this
                // call are not sent with this request.
                pendingRequest.setPurchasableBundle(mIfePayPerViewServiceConnection.getPurchasableBundle());
                pendingRequest.setPaymentToken(getPaymentToken());
                pendingRequest.setPpvToken(getPpvToken());
                pendingRequest.executeAsync();
            } else if (completePaymentTransactionListener == null) {

                mRequestHandlerThread.notifyError(pendingRequest, Error.ERROR_REQUIRED_FIELD_MISSING.getErrorId(),
                        Error.ERROR_REQUIRED_FIELD_MISSING.name(), true);
            } else {

                mRequestHandlerThread.notifyError(pendingRequest, Error.UNKNOWN_ERROR.getErrorId(),
                        Error.UNKNOWN_ERROR.name(), true);
            }
        } else if (mIfePayPerViewServiceConnection != null
                && mIfePayPerViewServiceConnection.getPurchasableBundle() != null
                && mIfePayPerViewServiceConnection.getPurchasableBundle().getPaymentStatus() != PaymentStatus.PAYMENT_INITIATED){

            mRequestHandlerThread.notifyError(pendingRequest, Error.ERROR_PURCHASE_DECLINED.getErrorId(),
                    Error.ERROR_PURCHASE_DECLINED.name(), true);
        }
    }

    /**
     *  (Begins async work)
     *  Cancel Payment Transaction
     */
    void cancelPaymentTransaction(final CancelPaymentTransactionListener cancelPaymentTransactionListener) {

        // No status check here, unlike completePaymentTransaction: any non-null listener starts
        // the cancel request.
        final RequestCancelPaymentTransaction pendingRequest =
                new RequestCancelPaymentTransaction(this, cancelPaymentTransactionListener);
        if (cancelPaymentTransactionListener != null){

            pendingRequest.executeAsync();
        } else {

            mRequestHandlerThread.notifyError(pendingRequest, Error.ERROR_REQUIRED_FIELD_MISSING.getErrorId(),
                    Error.ERROR_REQUIRED_FIELD_MISSING.name(), true);
        }
    }

    /**
     * ifeDataService connection is created.
     */
    private class IfeDataServiceConnection implements ServiceConnection {

        private final String TAG = IfeDataServiceConnection.class.getSimpleName();

        /**
         * A null dataApi means not connected; isConnected reads it and onServiceDisconnected
         * resets it.
         */
        private IDataApi dataApi = null;

        /**
         * AIDL callbacks arrive on a binder thread, so the stub only looks up the request and
         * passes it to the handler thread, where the request's own callbacks run.
         */
        private IPayPerViewCallback payPerViewCallback = new IPayPerViewCallback.Stub() {

            @Override
            public void onPayPerViewRequestSuccess(String requestId, Bundle  requestResponse) throws RemoteException {

                Log.v(IfeDataServiceConnection.this.TAG, "onPayPerViewRequestSuccess: " + requestResponse);

                if (null != mRequestHandlerThread) {
                    // removeActiveRequest finds and forgets the request together, so a repeated
                    // reply, or one whose id is unknown, yields null and notifyResponse drops it.
                    mRequestHandlerThread.notifyResponse( removeActiveRequest(requestId), requestResponse);
                }
            }

            @Override
            public void onPayPerViewRequestError(final String requestId, final int errorId,
                                                 final String errorMessage) throws RemoteException {

                Log.d(IfeDataServiceConnection.this.TAG, "onPayPerViewRequestError: " + errorMessage);
                if (null != mRequestHandlerThread) {
                    // Service errors carry DataError ids, so isPaymentError false makes the
                    // handler map them through convertDataErrorToPayPerViewError.
                    mRequestHandlerThread.notifyError(removeActiveRequest(requestId), errorId, errorMessage,
                            false);
                }
            }
        };

        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {

            Log.v(TAG, "onServiceConnected(" + className + ")");
            // A null binder leaves dataApi as it was, so a binding that never produced an api
            // stays not connected.
            if (null != binder) {

                // initialize data service api
                dataApi = IDataApi.Stub.asInterface(binder);
            }

            if (null != dataApi) {

                Log.v(TAG, "Service bound succeed!");

                // Register PayPerView callback
                try {

                    // The callback is registered before the queued requests are flushed, so a
                    // reply to a flushed request has a callback to arrive on. If a RemoteException
                    // is thrown, the queued requests are failed and cleared.
                    dataApi.registerPayPerView(payPerViewCallback, mRefId);

                    // Send all pending requests now
                    for (PayPerViewRequestBase request: mPendingRequest) {

                        // Sends go through the handler thread so every remote send runs there, not
                        // on the thread that delivers onServiceConnected.
                        mRequestHandlerThread.sendPayPerViewRequest(request);
                    }

                    // Cleared after the loop so a later reconnect does not send the same requests
                    // again.
                    mPendingRequest.clear();
                    Log.v(TAG, "register callback succeed!");
                } catch (RemoteException ex) {

                    ex.printStackTrace();
                    Log.e(TAG, "aidl call error!");
                    for (PayPerViewRequestBase request: mPendingRequest) {

                        // Queued requests are failed on the handler thread with isPaymentError
                        // true, so UNKNOWN_ERROR reaches each listener unchanged.
                        mRequestHandlerThread.notifyError(request, Error.UNKNOWN_ERROR.getErrorId(),
                                Error.UNKNOWN_ERROR.name(), true);
                    }

                    mPendingRequest.clear();
                }
            }
        }

        public boolean isConnected() {

            return (null != dataApi);
        }

        private PayPerViewRequestBase removeActiveRequest(final String requestId) {

            // Shares the lock held by sendPayPerViewRequest across its remote call, so a reply
            // that arrives before put runs waits here and still finds its request.
            synchronized (mActiveRequests) {
                return mActiveRequests.remove(requestId);
            }
        }

        // ---------------------------------------- Request packs ----------------------------------------------//
        public void sendPayPerViewRequest(PayPerViewRequestBase sendRequest) {

            // Called from handleMessage for MsgSendRequest; a null request, or a connection lost
            // after onServiceDisconnected, is dropped with no error.
            if ( (null != sendRequest) && isConnected() ) {

                Log.v(TAG, "sendPayPerViewRequest..");
                try {

                    // The service assigns the request id. It is the key in mActiveRequests that
                    // the callbacks use to find the request again. If the call throws, the request
                    // is not tracked and its listener gets an error.
                    synchronized (mActiveRequests) {
                        // The lock is held across the remote call on purpose: a callback arriving
                        // on a binder thread before the put blocks in removeActiveRequest instead
                        // of missing the request.
                        String requestId = dataApi.sendPayPerViewRequest(sendRequest.toPayPerViewRequestParcelable(), mRefId);
                        sendRequest.setRequestId(requestId);


                        mActiveRequests.put(requestId, sendRequest);
                    }
                } catch (RemoteException ex) {

                    Log.e(TAG, "Error in sendPayPerViewRequest.." + ex.getMessage());
                    ex.printStackTrace();
                    // The error goes back through the handler queue, so the listener hears of it
                    // after this message has finished.
                    if (null != mRequestHandlerThread) {
                        mRequestHandlerThread.notifyError(sendRequest, Error.UNKNOWN_ERROR.getErrorId(),
                                Error.UNKNOWN_ERROR.name(), true);
                    }
                }
            }
        }

        public void cancelPayPerViewRequest(PayPerViewRequestBase cancelRequest) {

            if ( (null != cancelRequest) && isConnected() ){

                Log.v(TAG, "cancelPayPerViewRequest..");
                try {

                    // Any exception is logged and swallowed, so the caller never learns that a
                    // cancel failed.
                    dataApi.cancelPayPerViewRequest(mRefId, cancelRequest.getRequestId());
                } catch (Exception ex) {

                    Log.e(TAG, "Error in cancelPayPerViewRequest.." + ex.getMessage());
                    ex.printStackTrace();
                }
            }
        }

        public void unregister(){

            Log.v(TAG, "unregister()");
            // Called from onStop before unbinding, while dataApi can still reach the service.
            if (dataApi != null) {
                try {

                    dataApi.unregisterPayPerView(mRefId);
                } catch (RemoteException e) {

                    e.printStackTrace();
                    Log.e(TAG, e.toString());
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {

            // Clearing dataApi makes isConnected false, so later executeRequest calls queue in
            // mPendingRequest until the next onServiceConnected; requests already in
            // mActiveRequests stay there.
            Log.v(TAG, "onServiceDisconnected(" + className + ")");

            // release api
            dataApi = null;
        }
    };

    /**
     * Handles the messages for requests sent to IfeDataService and their responses
     */
    private static class RequestHandler extends Handler {

        private IfeDataServiceConnection ifeDataServiceConnection;
        private PayPerViewController payPerViewController;

        /**
         * The four kinds of work run on the handler thread: outgoing sends and cancels, and
         * incoming responses and errors.
         */
        public enum MessageId {

            MsgSendRequest,
            MsgNotifyResponse,
            MsgNotifyError,
            MsgCancelRequest
        }

        /**
         * RequestHandler constructor
         * @param looper looper of the request handler thread
         */
        public RequestHandler(final Looper looper,
                              final IfeDataServiceConnection ifeDataServiceConnection,
                              final PayPerViewController payPerViewController) {

            super(looper);
            this.ifeDataServiceConnection = ifeDataServiceConnection;
            this.payPerViewController = payPerViewController;
        }

        @Override
        public void handleMessage(Message msg) {

            Log.v(TAG, "handleMessage() " + msg.toString());

            // Message.what holds a constant's ordinal and is turned back with values()[what]; a
            // what outside the enum's range would throw ArrayIndexOutOfBoundsException.
            MessageId msgId = MessageId.values()[msg.what];
            Bundle bundle = msg.getData();
            PayPerViewRequestBase request = (PayPerViewRequestBase) msg.obj;

            switch(msgId) {
                case MsgSendRequest:
                    ifeDataServiceConnection.sendPayPerViewRequest(request);
                    break;

                case MsgNotifyResponse:
                    // notifyResponse stores the service bundle under "RESPONSE"; it is handed to
                    // the request on this thread.
                    final Bundle response = bundle.getParcelable("RESPONSE");
                    if (null != request) {
                        request.onPayPerViewDataReceived(response);
                    }

                    break;
                case MsgNotifyError:

                    if (null != request) {
                        // isPaymentError true marks ids the controller raised itself from
                        // PayPerViewV1.Error; false marks DataError ids from the service callback.
                        int errorId = bundle.getInt("ERROR_ID");
                        final boolean isPaymentError = bundle.getBoolean("IS_PAYMENT_ERROR");
                        if (isPaymentError){

                            request.onPayPerViewError(PayPerViewController.getPaymentError(errorId));
                        } else {

                            request.onPayPerViewError(PayPerViewController.convertDataErrorToPayPerViewError(errorId));
                        }
                    }
                    break;

                case MsgCancelRequest:

                    ifeDataServiceConnection.cancelPayPerViewRequest(request);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Background thread that posts requests, responses and errors to the RequestHandler,
     * queueing messages until its looper is prepared.
     */
    private static class RequestHandlerThread extends HandlerThread {

        /**
         * Null until onLooperPrepared and again after cleanup; while null, sendOrQueue adds
         * messages to mMessageQueue.
         */
        private RequestHandler mHandler;
        private IfeDataServiceConnection ifeDataServiceConnection;
        private PayPerViewController payPerViewController;
        private List<Message> mMessageQueue;

        public RequestHandlerThread(IfeDataServiceConnection ifeDataServiceConnection, PayPerViewController payPerViewController) {
            // Runs at background priority so request traffic does not compete with the UI thread.
            super(TAG + ".HandlerThread", Process.THREAD_PRIORITY_BACKGROUND);
            this.ifeDataServiceConnection = ifeDataServiceConnection;
            this.payPerViewController = payPerViewController;
            mMessageQueue = new ArrayList<Message>();
            if (ifeDataServiceConnection == null) {
                Log.e(TAG, "ifeDataServiceConnection is null!");
            }
        }

        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();
            // Taking the handler from the front of the list keeps queued messages in arrival
            // order, and they reach the looper ahead of anything sent after the lock is released.
            synchronized (mMessageQueue) {
                mHandler = new RequestHandler(getLooper(), ifeDataServiceConnection, payPerViewController);

                Log.v(TAG, "onLooperPrepared().. " + mHandler + ": MessageQueue size: " + mMessageQueue.size());
                while(!mMessageQueue.isEmpty()) {
                    mHandler.sendMessage(mMessageQueue.remove(0));
                }
            }
        }

        /**
         * Called from onStop after quit; each kind of message still waiting is removed by its what
         * value, then the handler reference is dropped.
         */
        protected void cleanup() {
            if (null != mHandler) {
                mHandler.removeMessages(RequestHandler.MessageId.MsgNotifyResponse.ordinal());
                mHandler.removeMessages(RequestHandler.MessageId.MsgCancelRequest.ordinal());
                mHandler.removeMessages(RequestHandler.MessageId.MsgSendRequest.ordinal());
                mHandler.removeMessages(RequestHandler.MessageId.MsgNotifyError.ordinal());
                mHandler = null;
            }
        }

        /**
         * Returns null before the looper is prepared and after cleanup.
         */
        protected Handler getHandler() {
            return mHandler;
        }

        /**
         * Before onLooperPrepared there is no handler, and the message waits in mMessageQueue for
         * the flush. The lock keeps a message from being queued after the flush.
         */
        private void sendOrQueue(Message msg) {
            synchronized (mMessageQueue) {
                if (null != mHandler) {
                    mHandler.sendMessage(msg);
                } else {
                    mMessageQueue.add(msg);
                }
            }
        }

        // ------------------------- REQUESTS -----------------------------------------------------------------///
        /**
         * Sends the request to data service
         * @param request request to send
         */
        public void sendPayPerViewRequest(PayPerViewRequestBase request) {

            // Only the five listed request types are forwarded; any other type builds a message
            // that is never sent.
            Log.v(TAG, "sendPayPerViewRequest() " + request.getRequestType());
            Message msg = new Message();
            msg.obj = request;

            Bundle bundle = new Bundle();

            RequestType requestType = request.getRequestType();
            switch(requestType) {

                case REQUEST_PAYPER_VIEW_CHECK_PURCHASE_REQUIRED:
                case REQUEST_PAYPER_VIEW_CHECK_PAYMENT_REQUIRED:
                case REQUEST_PAYPER_VIEW_START_PAYMENT_TRANSACTION:
                case REQUEST_PAYPER_VIEW_COMPLETE_PAYMENT_TRANSACTION:
                case REQUEST_PAYPER_VIEW_CANCEL_PAYMENT_TRANSACTION:

                    Log.v(TAG, "sendPayPerViewRequest() " + mHandler);
                    msg.setData(bundle);
                    msg.what = RequestHandler.MessageId.MsgSendRequest.ordinal();

                    sendOrQueue(msg);
                    break;
            }
        }

        /**
         * Sends the cancel request to data service
         * @param request request to cancel
         */
        public void sendPayPerViewCancelRequest(PayPerViewRequestBase request) {

            // Same type filter as sendPayPerViewRequest, but the message is MsgCancelRequest, so
            // the handler calls the connection's cancel instead of send.
            Log.v(TAG, "sendPayPerViewCancelRequest() " + request.toString());
            Message msg = new Message();
            msg.obj = request;

            Bundle bundle = new Bundle();

            RequestType requestType = request.getRequestType();
            switch(requestType) {

                case REQUEST_PAYPER_VIEW_CHECK_PURCHASE_REQUIRED:
                case REQUEST_PAYPER_VIEW_CHECK_PAYMENT_REQUIRED:
                case REQUEST_PAYPER_VIEW_START_PAYMENT_TRANSACTION:
                case REQUEST_PAYPER_VIEW_COMPLETE_PAYMENT_TRANSACTION:
                case REQUEST_PAYPER_VIEW_CANCEL_PAYMENT_TRANSACTION:
                    msg.setData(bundle);
                    msg.what = RequestHandler.MessageId.MsgCancelRequest.ordinal();
                    sendOrQueue(msg);
                    break;
            }
        }

        // ------------------------------- RESPONSES --------------------------------------------///
        protected void notifyResponse(PayPerViewRequestBase pendingRequest, Bundle response){

            // A null request, such as a reply whose id was not in mActiveRequests, is logged and
            // dropped. Unlike notifyError, this sends straight to mHandler rather than through
            // sendOrQueue.
            Log.v(TAG, "notifyResponse()");
            if (null == pendingRequest) {

                Log.v(TAG, "Request is null");
            } else {

                Message msg = new Message();
                msg.obj = pendingRequest;

                Bundle bundle = new Bundle();
                bundle.putParcelable("RESPONSE", response);

                msg.setData(bundle);
                msg.what = RequestHandler.MessageId.MsgNotifyResponse.ordinal();

                mHandler.sendMessage(msg);
            }
        }

        protected void notifyError(final PayPerViewRequestBase pendingRequest, final int errorId,
                                   final String errorMessage, final boolean isPaymentError){

            Log.v(TAG, "notifyError(): " + errorMessage);
            // ERROR_MSG is stored too, but handleMessage reads only ERROR_ID and IS_PAYMENT_ERROR.
            if (null != pendingRequest) {

                Message msg = new Message();
                msg.obj = pendingRequest;

                Bundle bundle = new Bundle();
                bundle.putInt("ERROR_ID", errorId);
                bundle.putString("ERROR_MSG", errorMessage);
                bundle.putBoolean("IS_PAYMENT_ERROR", isPaymentError);

                msg.setData(bundle);
                msg.what = RequestHandler.MessageId.MsgNotifyError.ordinal();
                sendOrQueue(msg);
            }
        }
    }

    /**
     * Get PayPerViewV1.Error based on given DataError
     *
     * @param errorId data error id
     * @return PayPerViewV1.Error corresponding to given error code
     */
    private static Error convertDataErrorToPayPerViewError(final int errorId) {

        // DataError kinds with a same-named PayPerView error map to it, the network-type errors
        // collapse as noted below, and any id with no case here falls to UNKNOWN_ERROR.
        Error errorInfo;

        switch (DataError.getDataErrorById(errorId)) {
            case DATA_ERROR_SERVER_ERROR:
                errorInfo = Error.ERROR_SERVER_ERROR;
                break;
            case DATA_ERROR_SERVICE_NOT_FOUND:
                errorInfo = Error.ERROR_SERVICE_NOT_FOUND;
                break;
            case DATA_ERROR_REQUIRED_FIELD_MISSING:
                errorInfo = Error.ERROR_REQUIRED_FIELD_MISSING;
                break;
            case DATA_ERROR_UNKNOWN_ERROR:
                errorInfo = Error.UNKNOWN_ERROR;
                break;
            case DATA_ERROR_NETWORK_ERROR:
            case DATA_ERROR_NO_CONNECTION_ERROR:
                // Network, no-connection and timeout errors are reported to clients as ERROR_SERVER_ERROR.
                errorInfo = Error.ERROR_SERVER_ERROR;
                break;
            case DATA_ERROR_TIMEOUT:
                errorInfo = Error.ERROR_SERVER_ERROR;
                break;
            default:
                errorInfo = Error.UNKNOWN_ERROR;
                break;
        }

        return errorInfo;
    }

    /**
     * Get PayPerViewV1.Error based on given payment error id
     *
     * @param errorId payment error id
     * @return PayPerViewV1.Error corresponding to given error code
     */
    private static Error getPaymentError(final int errorId) {

        // Lets the static RequestHandler resolve payment ids beside the DataError mapping; what an
        // unmatched id yields is up to getPaymentErrorById.
        return Error.getPaymentErrorById(errorId);
    }

    /**
     * Service is stopped. Do finish the service connection and other thread to terminate.
     */
    public void onStop() {

        // Order: unregister while dataApi still reaches the service, then unbind; quit stops the
        // looper and cleanup clears the handler's waiting messages. The fields are then nulled, so
        // later executeRequest or cancel calls only log that the thread is missing.
        Log.v(TAG, "onStop()");
        if(mIfeDataServiceConnection != null) {

            mIfeDataServiceConnection.unregister();
            mContext.unbindService(mIfeDataServiceConnection);
        }

        if (mIfePayPerViewServiceConnection != null){

            mIfePayPerViewServiceConnection.onDestroy();
        }

        if (null != mRequestHandlerThread) {

            mRequestHandlerThread.quit();
            mRequestHandlerThread.cleanup();
            mRequestHandlerThread = null;
        }

        mIfeDataServiceConnection = null;
        mContext = null;
        mClientHandler = null;
    }

    /**
     * Overridden method to clear the references of catalog service.
     * @throws Throwable
     */
    @Override
    protected void finalize() throws Throwable {

        // If onStop already ran, the data connection and thread are null and those steps are
        // skipped, but the pay-per-view connection's onDestroy runs again.
        onStop();
        super.finalize();
    }
}
