/*
 * Carries one survey or answer image between processes as JSON text. writeToParcel writes the
 * whole object as one string, and CREATOR parses that string back into a new Image.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An image of a survey or an answer, kept as the JSON object the server sent for it.
 */
public class Image implements Parcelable {

    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            try {
                // If the parcelled text does not parse, the catch below returns an Image around an
                // empty JSONObject instead of throwing.
                return new Image(new JSONObject(source.readString()));
            } catch (JSONException e) {
                return new Image(new JSONObject());
            }
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    private final JSONObject json;

    public Image(JSONObject json) {
        this.json = json;
    }

    JSONObject toJson() {
        // Returns the wrapped object itself, not a copy, so edits made through it show up in the
        // next writeToParcel.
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
