/*
 * Carries subtitle and soundtrack string maps across a Parcel. The public constructor sorts each
 * map by key, writeToParcel writes both maps, and the private parcel constructor creates empty
 * maps that readFromParcel then fills in the same layout. The setters store maps as given, without
 * sorting.
 */
package aero.panasonic.inflight.services.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Parcelable pair of string maps holding subtitle and soundtrack info, each kept in key order
 * (a null key, the "OFF" entry, first) as a LinkedHashMap.
 */
public final class SortedMediaMetaData implements Parcelable {
    private static final long				serialVersionUID	= 3202578332355446282L;
    /**
     * Android uses this static CREATOR to rebuild instances from a parcel; it hands the parcel to
     * the private constructor.
     */
    public static final Parcelable.Creator<SortedMediaMetaData> 	CREATOR          	= new Parcelable.Creator<SortedMediaMetaData>() {
        @Override
        public final SortedMediaMetaData			createFromParcel(Parcel in) {
            return new SortedMediaMetaData(in);
        }

        @Override
        public final SortedMediaMetaData[]		newArray(int size) {
            return new SortedMediaMetaData[size];
        }
    };

    private Map<String, String>  subtitle        = null;
    private Map<String, String>  soundtrack      = null;

    /**
     * The maps are copied in key order; writeToParcel needs both to be non-null.
     */
    public SortedMediaMetaData(Map<String, String> subtitleinfo, Map<String, String> soundtrackinfo) {
        super();
        subtitle = sorted(subtitleinfo);
        soundtrack = sorted(soundtrackinfo);

    }

    private SortedMediaMetaData(Parcel in) {

        // These maps must exist before readFromParcel runs, because it only puts entries into
        // them.
        subtitle           = new LinkedHashMap<>();
        soundtrack         = new LinkedHashMap<>();

        readFromParcel(in);

    }

    /**
     * A TreeMap with natural order rejects null keys, so nullsFirst is used instead; keys "fr",
     * null, "en" come out as null, "en", "fr".
     */
    private static Map<String, String> sorted(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        TreeMap<String, String> byKey = new TreeMap<>(Comparator.nullsFirst(Comparator.<String>naturalOrder()));
        byKey.putAll(map);
        return new LinkedHashMap<>(byKey);
    }

    public final Map<String, String>	 getMetaDataSubtitle() {
        return subtitle;
    }

    /**
     * Unlike the constructor, this keeps the caller's map and its iteration order.
     */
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
        // Each map is written as its size, then key and value strings in turn, subtitle before
        // soundtrack; readFromParcel depends on this exact order.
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

    public final void readFromParcel(Parcel in) {

        // The count read here sets how many pairs follow: a count of 2 reads four strings, key
        // then value twice.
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
