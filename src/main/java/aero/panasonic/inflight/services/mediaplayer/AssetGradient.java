/*
 * Describes a gradient fill. Colour strings are parsed to ints when set, and a direction name is
 * mapped to a GradientDrawable type. Ratios, angle and corner radii are stored exactly as given.
 */
package aero.panasonic.inflight.services.mediaplayer;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * A gradient fill: its colours, its kind ("linear", "radial" or "sweep", as a GradientDrawable
 * gradient type), ratios, angle and corner radii.
 */
class AssetGradient extends BaseAsset {
    private final List<Integer> mColours = new ArrayList<>();
    private int mDirection = GradientDrawable.LINEAR_GRADIENT;
    private List<Integer> mRatios;
    private int mDegrees;
    private List<Integer> mCornerRadii;

    public void setColors(List<String> colors) {
        // The old colours are dropped first. If Color.parseColor throws IllegalArgumentException
        // on an unknown colour, the list keeps only the colours parsed before it.
        mColours.clear();
        for (String color : colors) {
            mColours.add(Color.parseColor(color));
        }
    }

    public List<Integer> getColours() {
        // Returns the live list, so the caller can change this asset's colours through it.
        return mColours;
    }

    public void setDirection(String direction) {
        // The comparison ignores case. A null or unknown name falls through to linear, e.g.
        // "SWEEP" gives SWEEP_GRADIENT and "diagonal" gives LINEAR_GRADIENT.
        if ("radial".equalsIgnoreCase(direction)) {
            mDirection = GradientDrawable.RADIAL_GRADIENT;
        } else if ("sweep".equalsIgnoreCase(direction)) {
            mDirection = GradientDrawable.SWEEP_GRADIENT;
        } else {
            mDirection = GradientDrawable.LINEAR_GRADIENT;
        }
    }

    public int getDirection() {
        return mDirection;
    }

    public void setRatios(List<Integer> ratios) {
        // Stores the caller's list itself, so later changes to that list show through here.
        mRatios = ratios;
    }

    public void setDegrees(int degrees) {
        mDegrees = degrees;
    }

    public List<Integer> getCornerRadii() {
        return mCornerRadii;
    }

    public void setCornerRadii(List<Integer> cornerRadii) {
        mCornerRadii = cornerRadii;
    }
}
