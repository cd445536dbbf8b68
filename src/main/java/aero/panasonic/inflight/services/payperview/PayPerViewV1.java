/*
 * Public entry point of the pay-per-view service. initService checks compatibility through
 * InFlight and rejects seatback devices; otherwise it builds a PayPerViewV1, whose constructor
 * creates a PayPerViewController. The controller's ready signal is forwarded, so the caller's init
 * callback receives the ready instance together with the service name. Each public operation only
 * delegates to the controller. The class also defines the payment status values, the error enum
 * with its messages, and one listener interface for each transaction step.
 */
package aero.panasonic.inflight.services.payperview;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.app.Activity;
import android.view.View;

import java.util.List;

public class PayPerViewV1
{

    /**
     * Notifies when Payper View is ready
     */
    interface IPayPerViewReadyListener
    {
        /**
         * Internal hook that lets initService learn when the controller is ready and pass on the
         * finished instance.
         */
        void onPayPerViewReady(PayPerViewV1 payPerViewV1);
    }

    /**
     * Payment status types
     */
    public enum PaymentStatus
    {
        /**
         * Payment was initiated, but user has not completed purchase.
         */
        PAYMENT_INITIATED,
        /**
         * Payment was initiated and user has completed purchase
         */
        PAYMENT_COMPLETED,
        /**
         * User has canceled payment
         */
        PAYMENT_CANCELED,
        /**
         * Payment has not started.
         */
        PAYMENT_NOT_STARTED,
        /**
         * Statuses cross to the AOD service by ordinal, so the order of these constants is part of
         * the stored value. PaymentFormFragment shows the form only for PAYMENT_REQUIRED.
         */
        PAYMENT_REQUIRED,
        PAYMENT_NOT_REQUIRED,
        MEDIA_NOT_PURCHASABLE,
        PAYMENT_FAILED
    }

    private static final String TAG = PayPerViewV1.class.getSimpleName();

    /**
     * Initializes Payper View
     * @param activity
     * @param parentView
     * @param v1ServiceInitializationListener
     */
    public static void initService(final Activity activity, final View parentView, final IInFlightCallback v1ServiceInitializationListener, InFlight inFlight)
    {
        String serviceType = InFlightServices.PAY_PER_VIEW_V1_SERVICE.getServiceName();

        Log.d(TAG, "Service: " + serviceType);

        // With no InFlight supplied, a new one is created just for the compatibility check.
        if (inFlight == null)
        {
            inFlight = new InFlight();
        }

        /* make sure there is not a compatibility issue */
        if (inFlight.checkCompatibility(activity, serviceType, "03.67.00.1", v1ServiceInitializationListener))
        {
            // the service is not available on seatback
            if (ServiceUtil.isOnSeatback())
            {
                // On seatback no PayPerViewV1 is built, and the init listener's failure callback
                // is called straight away. When checkCompatibility returns false, this method does
                // nothing further.
                Log.e(TAG, "Service: " + serviceType + " is not available for seatback. ");
                v1ServiceInitializationListener.onInitServiceFailed(serviceType, InFlight.Error.ERROR_SERVICE_UNAVAILABLE);
            }
            else
            {
                // The new instance is not stored here; the caller receives it only through
                // onInitServiceComplete once the controller reports ready.
                new PayPerViewV1(activity, parentView, new IPayPerViewReadyListener()
                {
                    @Override
                    public void onPayPerViewReady(PayPerViewV1 payPerViewV1)
                    {
                        // With a null init listener the service is still created, but nobody
                        // receives it.
                        if(v1ServiceInitializationListener != null)
                        {
                            v1ServiceInitializationListener.onInitServiceComplete(payPerViewV1, serviceType);
                        }
                    }
                });
            }
        }
    }

    private PayPerViewController mPayPerViewController;
    private IPayPerViewReadyListener mPayPerViewReadyListener;


    /**
     * Constructor
     *
     * @param activity
     * @param parentView
     * @param payPerViewReadyListener
     */
    PayPerViewV1(final Activity activity, View parentView, IPayPerViewReadyListener payPerViewReadyListener)
    {
        mPayPerViewReadyListener = payPerViewReadyListener;
        // The controller does the real setup with the activity and parent view; its ready callback
        // is wrapped so the outer listener also receives this instance.
        mPayPerViewController = new PayPerViewController(activity, parentView, new PayPerViewController.IPayPerViewReadyListener()
        {
            @Override
            public void onPayPerViewReady()
            {
                if(mPayPerViewReadyListener != null)
                {
                    mPayPerViewReadyListener.onPayPerViewReady(PayPerViewV1.this);
                }
            }
        });
    }

    public void setThemeId(String themeId)
    {
        mPayPerViewController.setThemeId(themeId);
    }

    public void setFormLanguage(String language)
    {
        mPayPerViewController.setFormLanguage(language);
    }

    public void requestPurchaseInfo(final String mid, final PurchaseInfoListener listener)
    {
        mPayPerViewController.requestPurchaseInfo(mid, listener);
    }

    /**
     * This and the neighbouring operations only delegate; results and errors arrive on the given
     * listener, which also extends Listener for errors.
     */
    public void startPaymentTransaction(PurchasableBundle purchasableBundle, StartPaymentTransactionListener listener)
    {
        mPayPerViewController.startPaymentTransaction(purchasableBundle, listener);
    }

    public void completePaymentTransaction(CompletePaymentTransactionListener listener)
    {
        mPayPerViewController.completePaymentTransaction(listener);
    }

    public void cancelPaymentTransaction(CancelPaymentTransactionListener listener)
    {
        mPayPerViewController.cancelPaymentTransaction(listener);
    }

    /**
     * Listener interface
     */
    public interface Listener
    {
        void onPayPerViewError(Error error);
    }

    public static class PayPerViewException extends Exception
    {
        private Error mError;

        public PayPerViewException(Error error)
        {
            // The exception message comes from getErrorMessage, so constants without a case there
            // get "Error code not found.".
            super(Error.getErrorMessage(error));
            mError = error;
        }

        public Error getError()
        {
            return mError;
        }
    }

    /**
     * PurchaseInfoListener - callback interface for handling results
     */
    public interface PurchaseInfoListener extends Listener
    {
        void itemPurchaseInfo(boolean success, List<PurchasableBundle> purchasableBundles);
    }

    public interface StartPaymentTransactionListener extends Listener
    {
        void onPaymentTransactionStarted(PurchasableBundle purchasableBundle);
    }

    public interface CompletePaymentTransactionListener extends Listener
    {
        void onPaymentCompleted(PurchasableBundle purchasableBundle);
    }

    public interface CancelPaymentTransactionListener extends Listener
    {
        void onPaymentCanceled(PurchasableBundle purchasableBundle);
    }

    public enum Error
    {

        ERROR_SERVER_ERROR(5001),
        /**
         * Service not found
         */
        ERROR_SERVICE_NOT_FOUND(500),
        /**
         * Payper request was not successful due to a missing required field.
         */
        ERROR_REQUIRED_FIELD_MISSING(400),
        /**
         * Media not found
         */
        ERROR_MEDIA_NOT_FOUND(404),
        /**
         * The request contained parameters with invalid values
         */
        ERROR_INVALID_PARAMETER_VALUE(405),
        /**
         * Payper request was declined for reasons such as insufficient funds.
         */
        ERROR_PURCHASE_DECLINED(406),
        /**
         * Media is not purchasable
         */
        ERROR_MID_NOT_PURCHASABLE(412),
        /**
         * A payment transaction is already in progress
         */
        ERROR_PAYMENT_TRANSACTION_ALREADY_IN_PROGRESS(415),
        /**
         * Payment is not required to view the media
         */
        ERROR_PURCHASE_NOT_REQUIRED(475),
        /**
         * Credit/Debit card information could not be validated.
         */
        ERROR_INVALID_CARD(480),
        /**
         * Purchase is not allowed for card type.
         */
        ERROR_PURCHASE_NOT_ALLOWED_FOR_CARD_TYPE(485),
        UNKNOWN_ERROR(5000);

        /**
         * The number passed to each constant; getErrorId and getPaymentErrorById use the ordinal,
         * not this value.
         */
        private int value;

        Error(int errorId)
        {
            this.value = errorId;
        }

        public static String getErrorMessage(Error error)
        {
            String errorMessage;
            // ERROR_PAYMENT_TRANSACTION_ALREADY_IN_PROGRESS and UNKNOWN_ERROR have no case and
            // fall to default; a null error throws NullPointerException at the switch.
            switch (error)
            {
                case ERROR_SERVER_ERROR:
                    errorMessage = "General server side error.";
                    break;

                case ERROR_SERVICE_NOT_FOUND:
                    errorMessage = "Service not found";
                    break;

                case ERROR_REQUIRED_FIELD_MISSING:
                    errorMessage = "Payment request was not successful due to missing required field.";
                    break;

                case ERROR_INVALID_CARD:
                    errorMessage = "Card could not be validated.";
                    break;

                case ERROR_INVALID_PARAMETER_VALUE:
                    errorMessage = "Invalid parameter.";
                    break;

                case ERROR_MEDIA_NOT_FOUND:
                    errorMessage = "Media not found.";
                    break;

                case ERROR_MID_NOT_PURCHASABLE:
                    errorMessage = "Media is not purchasable.";
                    break;

                case ERROR_PURCHASE_DECLINED:
                    errorMessage = "Purchase declined. Insufficient funds.";
                    break;

                case ERROR_PURCHASE_NOT_ALLOWED_FOR_CARD_TYPE:
                    errorMessage = "Purchase is not allowed for card type. ";
                    break;

                case ERROR_PURCHASE_NOT_REQUIRED:
                    errorMessage = "Purchase not required.";
                    break;

                default:
                    errorMessage = "Error code not found.";
                    break;
            }

            return errorMessage;
        }

        /**
         * Returns the position in the enum, not the constructor number: ERROR_SERVER_ERROR gives
         * 0, ERROR_MEDIA_NOT_FOUND gives 3 (not 404), and UNKNOWN_ERROR gives 11.
         */
        public int getErrorId()
        {
            return ordinal();
        }

        public static Error getPaymentErrorById(int id)
        {
            // Inverse of getErrorId, indexing values() by position. Only 0 to 11 are valid; a code
            // such as 404 throws ArrayIndexOutOfBoundsException.
            return values()[id];
        }
    }

}
