package aero.panasonic.inflight.services.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Parcelable pair of string maps holding subtitle and soundtrack info.
 */
public final class MediaMetaData implements Parcelable {
    private static final long				serialVersionUID	= 3202578332355446282L;
    public static final Parcelable.Creator<MediaMetaData> 	CREATOR          	= new Parcelable.Creator<MediaMetaData>() {
        @Override
        public final MediaMetaData			createFromParcel(Parcel in) {
            return new MediaMetaData(in);
        }

        @Override
        public final MediaMetaData[]		newArray(int size) {
            return new MediaMetaData[size];
        }
    };

    private Map<String, String>  subtitle        = null;
    private Map<String, String>  soundtrack      = null;

    /**
     * The maps are kept by reference; writeToParcel needs both to be non-null.
     */
    public MediaMetaData(Map<String, String> subtitleinfo, Map<String, String> soundtrackinfo) {
        super();
        subtitle = subtitleinfo;
        soundtrack = soundtrackinfo;

    }

    private MediaMetaData(Parcel in) {

        // The maps must exist before readFromParcel, which only puts into them.
        subtitle           = new HashMap<>();
        soundtrack         = new HashMap<>();

        readFromParcel(in);

    }

    public final Map<String, String>	 getMetaDataSubtitle() {
        return subtitle;
    }

    public final void					 setMetaDataSubtitle(Map<String, String> subtitleInfo) {
        this.subtitle = subtitleInfo;
    }

    public final Map<String, String>	 getMetaDataSoundTrack() {
        return soundtrack;
    }

    public final void					 setMetaDataSoundTrack(Map<String, String> soundtrackInfo) {
        this.soundtrack = soundtrackInfo;
    }

    @Override
    public final int					 describeContents() {
        return 0;
    }

    @Override
    public final void					 writeToParcel(Parcel dest, int flag) {
        // Layout is a count, then key/value string pairs, subtitle block first; readFromParcel
        // reads in the same order.
        dest.writeInt(subtitle.size());
        for (String key : subtitle.keySet()) {
            dest.writeString(key);
            dest.writeString(subtitle.get(key));
        }

        dest.writeInt(soundtrack.size());
        for (String key : soundtrack.keySet()) {
            dest.writeString(key);
            dest.writeString(soundtrack.get(key));
        }

    }

    /**
     * Adds to the existing maps without clearing them, so duplicate keys overwrite and other
     * entries remain.
     */
    public final void readFromParcel(Parcel in) {

        int size = in.readInt();
        String key = null;
        String value = null;
        for (int i = 0; i < size; i++) {
            key = in.readString();
            value = in.readString();
            this.subtitle.put(key, value);
        }

        size = in.readInt();
        for (int i = 0; i < size; i++) {
            key = in.readString();
            value = in.readString();
            this.soundtrack.put(key, value);
        }

    }

}
