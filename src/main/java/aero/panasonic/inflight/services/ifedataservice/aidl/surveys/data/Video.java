/*
 * Moves one survey or answer video across a Parcel as JSON text. writeToParcel stores the object
 * as a single string, and CREATOR rebuilds a new Video by parsing it.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An video of a survey or an answer, kept as the JSON object the server sent for it.
 */
public class Video implements Parcelable {

    public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel source) {
            try {
                // A string that is not valid JSON is caught below and yields a Video holding an
                // empty JSONObject.
                return new Video(new JSONObject(source.readString()));
            } catch (JSONException e) {
                return new Video(new JSONObject());
            }
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    private final JSONObject json;

    public Video(JSONObject json) {
        this.json = json;
    }

    JSONObject toJson() {
        // The same JSONObject instance is returned, so callers that change it also change what
        // gets parcelled later.
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json.toString());
    }
}
