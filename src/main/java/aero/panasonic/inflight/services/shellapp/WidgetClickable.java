/*
 * Base for clickable widgets whose look comes from up to three state images. Setting an asset on
 * the ClickStates object fetches it through the shared Volley ImageLoader on the main thread. The
 * bitmap is then clipped, scaled and added to one StateListDrawable. setImageDrawable() binds an
 * ImageButton, and images may arrive before or after that call. The button is therefore
 * remembered, and the drawable is applied to it again each time another state image lands.
 */
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.Utils;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageButton;

abstract class WidgetClickable extends Widget {
	
	private static String TAG = WidgetClickable.class.getSimpleName();
    private Bitmap enabledBitmap;
    private Bitmap disabledBitmap;
    private Bitmap mBitmap;
    private ClickStates states;
    private Bitmap pressedBitmap;
    /**
     * This field is static, so every constructor replaces the loader used by all clickable
     * widgets, including loads started later by earlier instances.
     */
    private static ImageLoader mImageLoader;
    
    /**
     * Created once on the main looper and shared by all instances; image requests and view updates
     * are posted through it.
     */
    private static Handler mHandler;
    private StateListDrawable listDrawable;
    private ImageButton mView;

    public WidgetClickable(ImageLoader imageLoader) {
		mImageLoader = imageLoader;
		if(mHandler == null){
			mHandler = new Handler(Looper.getMainLooper());
		}
	}

    /**
     * Holds the asset for each button state. Each setter stores the asset and, when it is an
     * AssetBitmapFile, starts loading its image at once with that state's flag.
     */
    public class ClickStates {

        private BaseAsset disabledAsset;
        private BaseAsset downAsset;
        private BaseAsset upAsset;

        public BaseAsset getDisabledAsset() {
            return disabledAsset;
        }

        public void setDisabledAsset(BaseAsset disabledAsset) {
            this.disabledAsset = disabledAsset;
            if (this.disabledAsset != null && this.disabledAsset instanceof AssetBitmapFile) {
                getImageResources((AssetBitmapFile) this.disabledAsset, 2);
            }
        }

        public BaseAsset getDownAsset() {
            return downAsset;
        }

        public void setDownAsset(BaseAsset downAsset) {
            this.downAsset = downAsset;
            if (this.downAsset != null && this.downAsset instanceof AssetBitmapFile) {
                getImageResources((AssetBitmapFile) this.downAsset, 0);
            }
        }

        public BaseAsset getUpAsset() {
            return upAsset;
        }

        public void setUpAsset(BaseAsset upAsset) {
            this.upAsset = upAsset;
            if (this.upAsset != null && this.upAsset instanceof AssetBitmapFile) {
                getImageResources((AssetBitmapFile) this.upAsset, 1);
            }
        }
    }

    /**
     * Created lazily; later calls return the same instance.
     */
    public ClickStates getClickStates() {
        if (states == null) {
            states = new ClickStates();
        }
        return states;
    }

    // flag: 0 = pressed, 1 = enabled, 2 = disabled
    private void getImageResources(final AssetBitmapFile assetBitmap, final int flag) {
    	// Volley's ImageLoader must be called on the main thread, so the request is posted there
    	// whatever thread set the asset.
    	mHandler.post(new Runnable() {
			@Override
			public void run() {
				mImageLoader.get(assetBitmap.getUrl(), new ImageLoader.ImageListener(){
					
					
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, "onErrorResponse: "+error.getMessage());
						
					}
					
					@Override
					public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
						Log.v(TAG, "imageContainer: "+imageContainer);
						Log.v(TAG, "imageContainer requesturl: "+imageContainer.getRequestUrl());
						// Volley may answer at once with a null bitmap when the image is not
						// cached, then call again once it loads. A null bitmap is therefore
						// skipped rather than treated as a failure.
						mBitmap = imageContainer.getBitmap();
                        Log.v(TAG, "Bitmap: " + String.valueOf(mBitmap));
                        if (mBitmap != null) {
                            if (listDrawable == null) {
                                listDrawable = new StateListDrawable();
                            }
                            // The bitmap is clipped first, then the clipped result is scaled
                            // through Utils to a device-dependent size. Scaling is skipped when no
                            // application context exists.
                            mBitmap = clipAsset(mBitmap, assetBitmap);
                            if(mBitmap!=null && ShellAppV1.getApplicationContext()!=null){
                            	mBitmap = Bitmap.createScaledBitmap(mBitmap, Utils.convertSizeToDeviceDependent(mBitmap.getWidth(), ShellAppV1.getApplicationContext()), Utils.convertSizeToDeviceDependent(mBitmap.getHeight(), ShellAppV1.getApplicationContext()), true);
                            }
                            
                            if (flag == 0) {
                                pressedBitmap = mBitmap;
                                Log.v(TAG, "Pressed Bitmap: " + String.valueOf(pressedBitmap));
                                updateDrawable(0);

                            } else if (flag == 1) {
                                enabledBitmap = mBitmap;
                                Log.v(TAG, "Enabled Bitmap: " + String.valueOf(enabledBitmap));
                                updateDrawable(1);
                            } else if (flag == 2) {
                                disabledBitmap = mBitmap;
                                Log.v(TAG, "Disabled Bitmap: " + String.valueOf(disabledBitmap));
                                updateDrawable(2);
                            }


                        }
					}
				});
			}
		});
    }

    @SuppressLint("NewApi")
	private void updateDrawable(int flag) {
    	if(ShellAppV1.getApplicationContext() != null){
    		
    		// The state specs do not overlap. The enabled image requires not-pressed, so a pressed
    		// enabled button shows the pressed image whichever was added first. The disabled image
    		// matches only when enabled is off.
    		if (flag == 0 && pressedBitmap != null) {
    			listDrawable.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(ShellAppV1.getApplicationContext().getResources(), pressedBitmap));
    		} else if (flag == 1 && enabledBitmap != null) {
    			listDrawable.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_pressed}, new BitmapDrawable(ShellAppV1.getApplicationContext().getResources(), enabledBitmap));
    		} else if (flag == 2 && disabledBitmap != null) {
    			listDrawable.addState(new int[]{-android.R.attr.state_enabled}, new BitmapDrawable(ShellAppV1.getApplicationContext().getResources(), disabledBitmap));
    		}
    		
    		// Binding again after every arrival makes late images show on a button that was bound
    		// earlier.
    		if (mView!=null) {
    			setImageDrawable(mView);
    		}
    	}
    	
	}

	@SuppressLint("NewApi")
	public void setImageDrawable(final ImageButton view) {
		this.mView=view;
		// Before any image has loaded there is no drawable, so only the view is remembered, and
		// updateDrawable() applies the drawable later.
		if (listDrawable!=null) {
    		mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					view.setImageDrawable(listDrawable);
		    		// setBackground exists from API 16, and older releases use
		    		// setBackgroundDrawable. Clearing the background leaves only the state images
		    		// visible.
		    		if(Build.VERSION.SDK_INT >= 16){
		    			view.setBackground(null);
		    		}else{
		    			view.setBackgroundDrawable(null);
		    		}
				}
			});
    		
		}
		
	}
	/**
	 * Returns the sub-rectangle given by the asset's clip values when both clip sizes are positive
	 * and the rectangle fits; otherwise it returns the bitmap unchanged. Example: a 200x100 image
	 * with left 50, top 0, width 100 and height 100 passes 150 <= 200 and 100 <= 100, giving a
	 * 100x100 crop. With width 160 the right edge is 210, which exceeds 200, so nothing is cut.
	 */
	private Bitmap clipAsset(Bitmap mBitmap, AssetBitmapFile assetBitmapFile) {
    	
        Bitmap clippedBitmap = null;
        if (mBitmap != null) {
            
            Log.v(TAG, "Clipping the Bitmap: " + assetBitmapFile.getName() + ", " + mBitmap
                    + " bitmaptop "
                    + assetBitmapFile.getClipTop() + " left " + assetBitmapFile.getClipLeft() +
                    " width " + assetBitmapFile.getClipWidth() + " height " + assetBitmapFile.getClipHeight());
            if (assetBitmapFile.getClipWidth()>0 && assetBitmapFile.getClipHeight() > 0) {
                if (assetBitmapFile.getClipWidth() + assetBitmapFile.getClipLeft() <= mBitmap.getWidth()
                        && assetBitmapFile.getClipHeight() + assetBitmapFile.getClipTop() <= mBitmap.getHeight()) {
                    clippedBitmap = Bitmap.createBitmap(mBitmap, assetBitmapFile.getClipLeft(), assetBitmapFile.getClipTop(), assetBitmapFile.getClipWidth(), assetBitmapFile.getClipHeight());
                    mBitmap = clippedBitmap;
                }

            }
        } else {
            mBitmap = null;
        }
        return mBitmap;
    
	}
}
