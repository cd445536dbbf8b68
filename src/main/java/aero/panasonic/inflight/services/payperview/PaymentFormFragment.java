/*
 * Retained fragment with no view of its own that hosts the payment form web view on top of a
 * parent view supplied by the caller. showPaymentForm stores the start-transaction request. When
 * the bundle needs payment and the form is not already shown, it posts to the main looper to
 * create the PaymentFormWebview, wrap it in a full-size RelativeLayout added to the parent view,
 * and load the request's form URL. Because the instance is retained, the visibility state and web
 * view survive activity recreation: onCreateView re-attaches or rebuilds the form, and
 * onActivityCreated points the request at the new activity's listener. A static self reference
 * gives other code the current activity.
 */
package aero.panasonic.inflight.services.payperview;

import aero.panasonic.inflight.services.utils.Log;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class  PaymentFormFragment extends Fragment
{
    /*Class and object initialization*/
    private static final String TAG = PaymentFormFragment.class.getSimpleName();
    /**
     * Set in onCreate and onCreateView and cleared in onDestroy; while it is null,
     * getParentActivity and getApplicationContext return null.
     */
    private static PaymentFormFragment self;

    /*Private member variables*/
    private Handler mHandler;
    private String mFormId;
    private PaymentFormWebview mPaymentFormWebview;
    private RequestStartPaymentTransaction mRequestStartPaymentTransaction;
    private PayPerViewController mPayPerViewController;
    private PurchasableBundle mPurchasableBundle;
    /**
     * DEFAULT at start and after cleanup, VISIBLE once addPaymentFormWebview's runnable runs, GONE
     * after checkPaymentFormStatus; only VISIBLE causes the form to be rebuilt in onCreateView.
     */
    private PaymentFormVisibilityState mPaymentFormVisibilityState = PaymentFormVisibilityState.DEFAULT;
    private RelativeLayout rlParent;
    /**
     * Must be set through setParentView, and must be a ViewGroup, before the form is added,
     * because addViewToParent casts it to attach the wrapper.
     */
    private View parentView;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Log.v(TAG, "onCreate(): ");
        super.onCreate(savedInstanceState);
        // Keeps this instance and its fields across configuration changes, which lets the
        // visibility state and web view outlive a recreated activity.
        setRetainInstance(true);
        self = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Log.v(TAG, "onCreateView(): " + mPaymentFormVisibilityState);

        // mHandler exists only after this runs, so showPaymentForm depends on onCreateView having
        // been called first.
        mHandler = new Handler(Looper.getMainLooper());
        self = this;

        if(mPaymentFormVisibilityState == PaymentFormVisibilityState.VISIBLE && mPaymentFormWebview != null)
        {

            addViewToParent();
        }
        else if(mPaymentFormVisibilityState == PaymentFormVisibilityState.VISIBLE && mPaymentFormWebview == null)
        {
            addPaymentFormWebview();

        }

        // No view of its own is returned; the form is attached into parentView instead.
        return null;
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        Log.d(TAG, "Destroying the View");

        // Only the wrapper layout is detached here; the web view and visibility state are kept so
        // onCreateView can attach them again.
        if(rlParent != null)
        {
            removeViewFromParent();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        if((mPaymentFormVisibilityState == PaymentFormVisibilityState.VISIBLE) && mRequestStartPaymentTransaction != null)
        {
            if (getParentActivity() instanceof PayPerViewV1.StartPaymentTransactionListener)
            {
                mRequestStartPaymentTransaction.updateListener((PayPerViewV1.StartPaymentTransactionListener) getParentActivity());
            }
        }
    }

    @Override
    public void onDestroy()
    {
        try
        {
            // During a configuration change the form is left intact; only a real finish of the
            // activity releases the web view and resets state.
            if(getParentActivity() != null && !getParentActivity().isChangingConfigurations())
            {
                if(rlParent != null)
                {
                    removeViewFromParent();
                }

                if(mPaymentFormWebview != null)
                {
                    mPaymentFormWebview.cleanup();
                }

                cleanup();
            }

            self = null;
        }
        catch (Exception e)
        {
            Log.e(TAG, "Error in OnDestroy(): " + e.getMessage());
        }
        finally
        {
            super.onDestroy();
        }

    }

    private void cleanup()
    {
        mPaymentFormWebview = null;
        mPaymentFormVisibilityState = PaymentFormVisibilityState.DEFAULT;
        rlParent = null;
        parentView = null;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    protected static Activity getParentActivity()
    {
        return (self != null ? self.getActivity() : null);
    }

    protected static Context getApplicationContext()
    {
        return (self != null ? self.getActivity().getApplicationContext(): null);
    }

    protected void setPayPerViewController(PayPerViewController payPerViewController)
    {
        mPayPerViewController = payPerViewController;
    }

    /**
     * Shows the payment form when payment is required
     * @param requestStartPaymentTransaction
     */
    protected void showPaymentForm(RequestStartPaymentTransaction requestStartPaymentTransaction)
    {
        mRequestStartPaymentTransaction = requestStartPaymentTransaction;
        mPurchasableBundle = mRequestStartPaymentTransaction.getPurchasableBundle();
        // The form opens only when payment is required and no form is already visible, so a
        // repeated call while it is shown does nothing.
        if(mPurchasableBundle.getPaymentStatus() == PayPerViewV1.PaymentStatus.PAYMENT_REQUIRED && !isPaymentFormVisible())
        {
            addPaymentFormWebview();
        }
    }

    /**
     * Adds the web view to the parent view
     */
    private void addPaymentFormWebview()
    {
        // Views must be changed on the main thread, so the whole creation, attach and load step is
        // posted to a main-looper handler.
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                mPaymentFormVisibilityState = PaymentFormVisibilityState.VISIBLE;

                if(mPaymentFormWebview == null)
                {
                    mPaymentFormWebview = new PaymentFormWebview(getParentActivity());
                    mPaymentFormWebview.setParentFragment(PaymentFormFragment.this);

                }

                addViewToParent();
                mPaymentFormWebview.loadUrl(mRequestStartPaymentTransaction.getPaymentFormUrl());
            }
        });

    }

    /**
     * Adds web view in the relative layout
     */
    private void addViewToParent()
    {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // A new wrapper is built on every attach, using the current activity's context.
        rlParent = new RelativeLayout(getParentActivity());
        rlParent.setLayoutParams(params);

        // Android rejects adding a child that already has a parent, so the web view is first
        // removed from any earlier wrapper.
        if(mPaymentFormWebview.getParent() != null)
        {
            ((ViewGroup) mPaymentFormWebview.getParent()).removeView(mPaymentFormWebview);
        }

        mPaymentFormWebview.setLayoutParams(params);

        mPaymentFormWebview.setWebviewParent(rlParent);
        rlParent.addView(mPaymentFormWebview);

        if(rlParent.getParent() != null)
        {
            ((ViewGroup)rlParent.getParent()).removeView(rlParent);
        }
        ((ViewGroup)parentView).addView(rlParent);
    }

    private void removeViewFromParent()
    {
        if(rlParent.getParent() != null)
        {
            ((ViewGroup)rlParent.getParent()).removeView(rlParent);
        }
    }

    void checkPaymentFormStatus()
    {
        // Marking GONE before asking the controller means isPaymentFormVisible is false
        // afterwards, so a later showPaymentForm can open the form again.
        mPaymentFormVisibilityState = PaymentFormVisibilityState.GONE;
        if(mPayPerViewController != null)
        {
            mPayPerViewController.checkPaymentFormStatus(mRequestStartPaymentTransaction);
        }
    }

    boolean isPaymentFormVisible()
    {
        return (mPaymentFormVisibilityState == PaymentFormVisibilityState.VISIBLE);
    }

    void setParentView(View view)
    {
        parentView = view;
    }

    private enum PaymentFormVisibilityState
    {
        VISIBLE,
        GONE,
        DEFAULT
    }
}
