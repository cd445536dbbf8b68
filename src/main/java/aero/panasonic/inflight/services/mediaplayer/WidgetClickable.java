/*
 * Loads up to three bitmap assets for a clickable widget's pressed, enabled and disabled looks and
 * merges them into one StateListDrawable that is attached to the widget's view. Setting an asset
 * through ClickStates queues a load on the main thread. Each finished load adds its state to the
 * shared drawable and re-attaches it once setViewProperties has recorded a view, so the view may
 * be set up before or after the loads finish. A bitmap-file background skips the state list and
 * goes through InFlightImageListener instead.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.Utils;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.StateSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

abstract class WidgetClickable extends Widget {

    private static String TAG = WidgetClickable.class.getSimpleName();
    /**
     * Static and shared by every instance: it is created on the first construction and bound to
     * the main looper, so every load and view update runs on the UI thread.
     */
    private static Handler mHandler;
    /**
     * Created lazily by getClickStates; null means no state asset was ever set, and
     * setViewProperties checks for that.
     */
    private ClickStates states;

    /**
     * Each setter stores its asset and, when the asset is a bitmap file or a Base64 bitmap, queues
     * its load at once with flag 0 for down, 1 for up and 2 for disabled. Other asset types and
     * null are stored without loading anything.
     */
    public class ClickStates {
        private BaseAsset downAsset;
        private BaseAsset upAsset;
        private BaseAsset disabledAsset;

        public BaseAsset getDisabledAsset() {
            return disabledAsset;
        }

        public void setDisabledAsset(BaseAsset disabledAsset) {
            this.disabledAsset = disabledAsset;
            if (this.disabledAsset != null) {
                if (this.disabledAsset instanceof AssetBitmapFile) {
                    getImageResources((AssetBitmapFile) this.disabledAsset, 2);
                } else if (this.disabledAsset instanceof AssetBitmapBase64File) {
                    getImageResources((AssetBitmapBase64File) this.disabledAsset, 2);
                }
            }
        }

        public BaseAsset getDownAsset() {
            return downAsset;
        }

        public void setDownAsset(BaseAsset downAsset) {
            this.downAsset = downAsset;
            if (this.downAsset != null) {
                if (this.downAsset instanceof AssetBitmapFile) {
                    getImageResources((AssetBitmapFile) this.downAsset, 0);
                } else if (this.downAsset instanceof AssetBitmapBase64File) {
                    getImageResources((AssetBitmapBase64File) this.downAsset, 0);
                }
            }
        }

        public BaseAsset getUpAsset() {
            return upAsset;
        }

        public void setUpAsset(BaseAsset upAsset) {
            this.upAsset = upAsset;
            if (this.upAsset != null) {
                if (this.upAsset instanceof AssetBitmapFile) {
                    getImageResources((AssetBitmapFile) this.upAsset, 1);
                } else if (this.upAsset instanceof AssetBitmapBase64File) {
                    getImageResources((AssetBitmapBase64File) this.upAsset, 1);
                }
            }
        }
    }

    private Bitmap pressedBitmap, enabledBitmap, disabledBitmap;
    /**
     * The last bitmap decoded by either loader. It feeds only the wildcard fallback in
     * updateDrawable.
     */
    private Bitmap bitmap;
    /**
     * Built by the first load that yields a bitmap and extended through addState by later ones;
     * while it is null, setImageDrawable posts nothing.
     */
    private StateListDrawable listDrawable;
    private View mView;

    public WidgetClickable(Context context, ImageLoader loader) {
        super(context, loader);
        // Keeps the application context rather than the one passed in, and sets both fields again
        // after the superclass constructor.
        mContext = context.getApplicationContext();
        mImageLoader = loader;
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
    }

    @Override
    protected View setViewProperties(View viewToAdd) {
        super.setViewProperties(viewToAdd);
        // A bitmap-file background wins over every state asset: it is loaded through
        // InFlightImageListener, and the state list drawable is not attached on this path.
        if (getBackgroundAsset() != null && getBackgroundAsset() instanceof AssetBitmapFile) {
            InFlightImageListener inFlightImageListener = new InFlightImageListener(mContext);
            inFlightImageListener.init(viewToAdd, this);
            getImageResources(getImageUrlScheme(((AssetBitmapFile) getBackgroundAsset()).getUrl()), inFlightImageListener);
        } else if (states != null && (states.getDownAsset() instanceof AssetBitmapFile
                || states.getUpAsset() instanceof AssetBitmapFile || states.getDisabledAsset() instanceof AssetBitmapFile)) {
            // The remaining branches all attach the state list drawable. If no load has finished
            // yet, only the view is recorded, and a later load attaches the drawable.
            setImageDrawable(viewToAdd);
        } else if (getBackgroundAsset() != null && getBackgroundAsset() instanceof AssetBitmapBase64File) {
            setImageDrawable(viewToAdd);
        } else if (states != null && (states.getDownAsset() instanceof AssetBitmapBase64File
                || states.getUpAsset() instanceof AssetBitmapBase64File || states.getDisabledAsset() instanceof AssetBitmapBase64File)) {
            setImageDrawable(viewToAdd);
        }
        return viewToAdd;
    }

    public ClickStates getClickStates() {
        if (states == null) {
            states = new ClickStates();
        }
        return states;
    }

    private void getImageResources(final AssetBitmapFile assetBitmap, final int flag) {
        // Posted to the main thread because Volley's ImageLoader.get must be called there.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mImageLoader.get(assetBitmap.getUrl(), new ImageLoader.ImageListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "onErrorResponse: " + error.getMessage());
                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
                        Log.v(TAG, "imageContainer: " + imageContainer);
                        Log.v(TAG, "imageContainer requesturl: " + imageContainer.getRequestUrl());

                        // On a cache miss, Volley may first call back with isImmediate true and a
                        // null bitmap. The null check skips that call, and the image arrives in a
                        // later callback.
                        bitmap = imageContainer.getBitmap();
                        Log.v(TAG, "Bitmap: " + bitmap);
                        if (bitmap != null) {
                            if (listDrawable == null) {
                                listDrawable = new StateListDrawable();
                            }

                            // Crops to the asset's rectangle first, then scales both sides through
                            // Utils.convertSizeToDeviceDependent with filtering on.
                            bitmap = clipAsset(bitmap, assetBitmap);

                            if (bitmap != null && mContext != null) {
                                bitmap = Bitmap.createScaledBitmap(bitmap,
                                        Utils.convertSizeToDeviceDependent(bitmap.getWidth(), mContext),
                                        Utils.convertSizeToDeviceDependent(bitmap.getHeight(), mContext), true);
                            }

                            if (flag == 0) {//pressed
                                pressedBitmap = bitmap;

                                updateDrawable(0);
                            } else if (flag == 1) {//enabled
                                enabledBitmap = bitmap;

                                updateDrawable(1);
                            } else if (flag == 2) {//disabled
                                disabledBitmap = bitmap;

                                updateDrawable(2);
                            }
                        }
                    }
                });
            }
        });
    }

    protected void getImageResources(final AssetBitmapBase64File assetBitmap, final int flag) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Unlike the file loader, this path neither clips nor scales. Data that
                // BitmapFactory cannot decode gives null, and nothing is updated.
                byte[] decodedString = Base64.decode(assetBitmap.getBase64Data(), Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                Log.v(TAG, "Bitmap: " + bitmap);
                if (bitmap != null) {
                    if (listDrawable == null) {
                        listDrawable = new StateListDrawable();
                    }
                    if (flag == 0) {//pressed
                        pressedBitmap = bitmap;
                    } else if (flag == 1) {//enabled
                        enabledBitmap = bitmap;
                    } else if (flag == 2) {//disabled
                        disabledBitmap = bitmap;
                    }

                    // The flag is passed on unchanged, so a value outside 0 to 2 reaches the
                    // wildcard branch of updateDrawable.
                    updateDrawable(flag);
                }
            }
        });
    }

    /**
     * Adds the bitmap for the given flag to the state list. A negative attribute means that state
     * must be absent: enabled is {enabled, not pressed} and disabled is {not enabled}.
     * StateListDrawable shows the first entry that matches, in the order entries were added. So a
     * view that is both pressed and disabled shows whichever of those two images finished loading
     * first.
     */
    @SuppressLint("NewApi")
    private void updateDrawable(final int flag) {
        if (mContext != null) {
            if (flag == 0 && pressedBitmap != null) {//pressed
                listDrawable.addState(
                        new int[]{android.R.attr.state_pressed},
                        new BitmapDrawable(mContext.getResources(), pressedBitmap));
            } else if (flag == 1 && enabledBitmap != null) {//enabled
                listDrawable.addState(
                        new int[]{android.R.attr.state_enabled, -android.R.attr.state_pressed},
                        new BitmapDrawable(mContext.getResources(), enabledBitmap));
            } else if (flag == 2 && disabledBitmap != null) {//disabled
                listDrawable.addState(
                        new int[]{-android.R.attr.state_enabled},
                        new BitmapDrawable(mContext.getResources(), disabledBitmap));
            } else if (bitmap != null) {
                // Reached when the flag is outside 0 to 2 or its bitmap is null. Entries added
                // earlier are discarded, and the last decoded bitmap is shown as a single wildcard
                // entry for every state.
                listDrawable = new StateListDrawable();
                listDrawable.addState(
                        StateSet.WILD_CARD,
                        new BitmapDrawable(mContext.getResources(), bitmap));

            }
        }

        if (mView != null) {
            setImageDrawable(mView);
        }
    }

    @SuppressLint("NewApi")
    void setImageDrawable(final View view) {
        // Recorded even when there is no drawable yet, so that a later updateDrawable can attach
        // it.
        mView = view;
        if (listDrawable != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // An ImageButton shows the states as its image with its background cleared,
                    // and a ViewGroup shows them as its background. Any other view type is left
                    // unchanged.
                    if (view instanceof ImageButton) {
                        ((ImageButton) view).setImageDrawable(listDrawable);
                        if (Build.VERSION.SDK_INT >= 16) {
                            view.setBackground(null);
                        } else {
                            view.setBackgroundDrawable(null);
                        }
                    } else if (view instanceof ViewGroup) {
                        if (Build.VERSION.SDK_INT >= 16) {
                            view.setBackground(listDrawable);
                        } else {
                            view.setBackgroundDrawable(listDrawable);
                        }
                    }
                }
            });
        }
    }

    /**
     * Crops only when width and height are positive and the rectangle fits. For example, on a 100x40
     * bitmap, left 10 and width 50 gives 50x40, while width 95 keeps the original.
     */
    private Bitmap clipAsset(Bitmap clipable, AssetBitmapFile asset) {
        if (clipable != null) {
            if ((asset.getClipWidth() > 0 && asset.getClipHeight() > 0) &&
                    asset.getClipWidth() + asset.getClipLeft() <= clipable.getWidth() &&
                    asset.getClipHeight() + asset.getClipTop() <= clipable.getHeight()) {

                clipable = Bitmap.createBitmap(clipable,
                        asset.getClipLeft(),
                        asset.getClipTop(),
                        asset.getClipWidth(),
                        asset.getClipHeight());
            }
        } else {
            clipable = null;
        }
        return clipable;
    }

    private Bitmap clipAsset(Bitmap clipable, AssetBitmapBase64File asset) {
        if (clipable != null) {
            // Uses the same rule as the file version. For example, top 30 with height 20 on a
            // 40-pixel-high bitmap needs 50 > 40 rows, so the bitmap is returned uncropped.
            if ((asset.getClipWidth() > 0 && asset.getClipHeight() > 0) &&
                    asset.getClipWidth() + asset.getClipLeft() <= clipable.getWidth() &&
                    asset.getClipHeight() + asset.getClipTop() <= clipable.getHeight()) {

                clipable = Bitmap.createBitmap(clipable,
                        asset.getClipLeft(),
                        asset.getClipTop(),
                        asset.getClipWidth(),
                        asset.getClipHeight());
            }
        } else {
            clipable = null;
        }
        return clipable;
    }
}
