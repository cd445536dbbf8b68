package aero.panasonic.inflight.services.payperview;

import aero.panasonic.inflight.services.utils.Log;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

/**
 * Shows the payment server's form. The form is finished when it leaves its own page (a link,
 * a submit or a redirect to any other path): the form is then taken off the screen and the
 * fragment asks the server how the payment stands.
 */
class PaymentFormWebview extends WebView {

    private static final String TAG = PaymentFormWebview.class.getSimpleName();

    private PaymentFormFragment mParentFragment;
    private RelativeLayout mWebviewParent;

    PaymentFormWebview(Activity activity) {
        super(activity);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (PayPerViewController.FORM_URL.equals(Uri.parse(url).getPath())) {
                    super.onPageStarted(view, url, favicon);
                } else {
                    Log.v(TAG, "payment form finished: " + url);
                    view.stopLoading();
                    onFormFinished();
                }
            }
        });
    }

    void setParentFragment(PaymentFormFragment fragment) {
        mParentFragment = fragment;
    }

    void setWebviewParent(RelativeLayout webviewParent) {
        mWebviewParent = webviewParent;
    }

    private void onFormFinished() {
        if (mWebviewParent != null && mWebviewParent.getParent() != null) {
            ((ViewGroup) mWebviewParent.getParent()).removeView(mWebviewParent);
        }
        if (mParentFragment != null) {
            mParentFragment.checkPaymentFormStatus();
        }
    }

    void cleanup() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        mParentFragment = null;
        mWebviewParent = null;
        destroy();
    }
}
