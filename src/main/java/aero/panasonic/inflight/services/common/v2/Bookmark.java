/*
 * Holds a resume point for a media item and moves it between memory, files and JSON. The file
 * constructor and saveBookmark use Java serialization, which goes through the private writeObject
 * and readObject pair with a class-name and version header. The JSON constructors and toJson share
 * the same snake_case keys, so JSON round-trips. equals and hashCode use only the media URI,
 * elapsed time and the two language codes, with case ignored in the strings, so bookmarks that
 * differ only in parent URI, sub-item, timestamp or availability count as equal.
 */
package aero.panasonic.inflight.services.common.v2;

import aero.panasonic.inflight.services.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores bookmark details for media content.
 */
public class Bookmark implements Serializable {

    /**
     * The stream still records this value in the class descriptor, so changing it makes previously
     * saved files fail with InvalidClassException, an IOException that the file constructor turns
     * into an empty bookmark.
     */
    protected static final long serialVersionUID = 1L;

    /**
     * False only for a bookmark whose file could not be read, and also false on any freshly
     * deserialized copy, because readObject never restores it.
     */
    protected boolean isAvailable;
    protected String mMediaUri;
    protected String mParentMediaUri;
    protected long mElapsedTime;
    protected int mSubMediaItemIndex;
    protected long mLastUpdated;
    protected String mSubtitleCode;
    protected String mSoundtrackCode;

    public Bookmark() {
        mElapsedTime = 0;
        mParentMediaUri = "";
        mMediaUri = "";
        mSubMediaItemIndex = 0;
        mSubtitleCode = "";
        mSoundtrackCode = "";
        isAvailable = true;
        // Epoch milliseconds at creation; reset() sets 0 instead, and the JSON constructors take 0
        // when the key is absent.
        setLastUpdated(System.currentTimeMillis());
    }

    /**
     * Reads one serialized Bookmark from the file and copies it in; on any caught failure the
     * fields are cleared by reset() and isAvailable stays false.
     */
    public Bookmark(final String filePath) {

        File filePathAtom = new File(filePath);
        ObjectInputStream lObjectInputStream = null;
        isAvailable = false;
        try {
            lObjectInputStream = new ObjectInputStream(new FileInputStream(filePathAtom));
            // Deserializing runs this class's readObject on a new object without calling any
            // constructor, and reset(Bookmark) then copies its fields into this one.
            reset((Bookmark) lObjectInputStream.readObject());
            // Must follow reset(Bookmark), which copies the deserialized copy's false isAvailable
            // into this object.
            isAvailable = true;
            lObjectInputStream.close();
        } catch (StreamCorruptedException lStreamCorruptedExeception) {
            reset();
            Log.exception(lStreamCorruptedExeception);
        } catch (FileNotFoundException lFileNotFoundException) {
            reset();
            Log.exception(lFileNotFoundException);
        } catch (IOException lIOExeception) {
            reset();
            Log.exception(lIOExeception);
        } catch (ClassNotFoundException lClassNotFoundExeception) {
            reset();
            Log.exception(lClassNotFoundExeception);
        } finally {
            if (lObjectInputStream != null) {
                try {
                    lObjectInputStream.close();
                } catch (IOException lCloseException) {
                    Log.exception(lCloseException);
                }
            }
        }
    }

    /**
     * Missing keys fall back to optString's empty string and optInt/optLong's zero, so an empty
     * object gives empty URIs, sub-item 0, elapsed 0 and lastUpdated 0, not the current time as in
     * the no-argument constructor.
     */
    public Bookmark(final JSONObject object) {
        /**
         * Creates a new Bookmark from the data in the JSONObject, using the media URI found
         * within the object.
         *
         * @param object A JSON representation of a bookmark.
         */
        setMediaUri(object.optString("media_uri"));
        setParentMediaUri(object.optString("parent_media_uri"));
        setSubMediaItemIndex(object.optInt("sub_item"));
        setElapsedTime(object.optLong("elapsed_time"));
        setLastUpdated(object.optLong("last_updated"));
        setSubtitleCode(object.optString("subtitle_language"));
        setSoundtrackCode(object.optString("soundtrack_language"));
        isAvailable = true;
    }

    /**
     * The "media_uri" key is ignored; mediaUri is stored as given, without the null-to-empty
     * mapping that the language setters apply.
     */
    public Bookmark(final JSONObject object, final String mediaUri) {
        /**
         * Creates a new Bookmark from the data in the JSONObject, but assigns the bookmark
         * to the media URI passed in.
         *
         * @param object    A JSON representation of a bookmark.
         * @param mediaUri The media URI to assign to.
         */
        setMediaUri(mediaUri);
        setParentMediaUri(object.optString("parent_media_uri"));
        setSubMediaItemIndex(object.optInt("sub_item"));
        setElapsedTime(object.optLong("elapsed_time"));
        setLastUpdated(object.optLong("last_updated"));
        setSubtitleCode(object.optString("subtitle_language"));
        setSoundtrackCode(object.optString("soundtrack_language"));
        isAvailable = true;
    }

    /**
     * Clears every data field to empty or zero but leaves isAvailable unchanged.
     */
    protected void reset() {
        mElapsedTime = 0;
        mMediaUri = "";
        mParentMediaUri = "";
        mSubMediaItemIndex = 0;
        mLastUpdated = 0;
        mSubtitleCode = "";
        mSoundtrackCode = "";
    }

    /**
     * Copies isAvailable as well, unlike reset(), so the caller must set it afterwards if it needs
     * a different value.
     */
    protected void reset(final Bookmark aBookmark) {
        mElapsedTime = aBookmark.mElapsedTime;
        mMediaUri = aBookmark.mMediaUri;
        mParentMediaUri = aBookmark.mParentMediaUri;
        mSubMediaItemIndex = aBookmark.mSubMediaItemIndex;
        isAvailable = aBookmark.isAvailable;
        mLastUpdated = aBookmark.mLastUpdated;
        mSubtitleCode = aBookmark.mSubtitleCode;
        mSoundtrackCode = aBookmark.mSoundtrackCode;
    }

    public String getMediaUri() {
        return mMediaUri;
    }

    public String getParentMediaUri() {
        return mParentMediaUri;
    }

    protected void setMediaUri(final String mediaUri) {
        mMediaUri = mediaUri;
    }

    protected void setParentMediaUri(final String parentMediaUri) {
        mParentMediaUri = parentMediaUri;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public long getElapsedTime() {
        return mElapsedTime;
    }

    protected void setElapsedTime(final long elapsedTime) {
        mElapsedTime = elapsedTime;
    }

    public long getLastUpdated() {
        return mLastUpdated;
    }

    protected void setLastUpdated(final long lastUpdated) {
        mLastUpdated = lastUpdated;
    }

    protected int getSubMediaItemIndex() {
        return mSubMediaItemIndex;
    }

    protected void setSubMediaItemIndex(final int subIndex) {
        mSubMediaItemIndex = subIndex;
    }

    public String getSubtitleCode() {
        return mSubtitleCode;
    }

    public void setSubtitleCode(final String SubtitleCode) {
        // Null becomes empty because equals and hashCode call methods on these codes and would
        // otherwise fail.
        mSubtitleCode = (SubtitleCode == null) ? "" : SubtitleCode;
    }

    public String getSoundtrackCode() {
        return mSoundtrackCode;
    }

    public void setSoundtrackCode(final String SoundtrackCode) {
        mSoundtrackCode = (SoundtrackCode == null) ? "" : SoundtrackCode;
    }

    /**
     * Writes a header of the simple class name and version 1, then the fields in a fixed order
     * that readObject must follow. writeUTF needs non-null strings no longer than 65535 encoded
     * bytes.
     */
    private void writeObject(final ObjectOutputStream out)
            throws IOException {

        final long lVersion = 1;

        out.writeUTF(Bookmark.class.getSimpleName());
        out.writeLong(lVersion);
        out.writeUTF(mMediaUri);
        out.writeUTF(mParentMediaUri);
        out.writeInt(mSubMediaItemIndex);
        out.writeLong(mElapsedTime);
        out.writeLong(mLastUpdated);
        out.writeUTF(mSubtitleCode);
        out.writeUTF(mSoundtrackCode);
    }

    private void readObject(final ObjectInputStream in)
            throws IOException, ClassNotFoundException {

        final long lVersion = 1;
        // Because of the && short-circuit, the version is read only when the name matches; a
        // mismatch in either part throws ClassNotFoundException, which the file constructor
        // catches.
        String aType = in.readUTF();

        // Verify the type and version before we read the data
        if ((Bookmark.class.getSimpleName().equals(aType))
                && (lVersion == in.readLong())) {
            // Each field is read only while the stream reports bytes left. A field that is not
            // read keeps its bare default, null for strings and 0 for numbers, because no
            // constructor ran.
            if (in.available() > 0) {
                mMediaUri = in.readUTF();
            }

            if (in.available() > 0) {
                mParentMediaUri = in.readUTF();
            }

            if (in.available() > 0) {
                mSubMediaItemIndex = in.readInt();
            }

            if (in.available() > 0) {
                mElapsedTime = in.readLong();
            }

            if (in.available() > 0) {
                mLastUpdated = in.readLong();
            }

            if (in.available() > 0) {
                mSubtitleCode = in.readUTF();
            }

            if (in.available() > 0) {
                mSoundtrackCode = in.readUTF();
            }
        } else {
            throw (new ClassNotFoundException());
        }
    }

    /**
     * Serializes this bookmark over any existing file at the path. Failures are only logged, so
     * the caller gets no signal that the save failed.
     */
    public void saveBookmark(final String filePath) {

        File bookmarkAtom = new File(filePath);

        ObjectOutputStream lObjectOutputStream = null;
        try {
            lObjectOutputStream = new ObjectOutputStream(new FileOutputStream(bookmarkAtom));
            lObjectOutputStream.writeObject(this);
            lObjectOutputStream.close();
        } catch (FileNotFoundException lFileNotFoundExeception) {
            Log.exception(lFileNotFoundExeception);
        } catch (IOException lIOExeception) {
            Log.exception(lIOExeception);
        } finally {
            if (lObjectOutputStream != null) {
                try {
                    lObjectOutputStream.close();
                } catch (IOException lCloseException) {
                    Log.exception(lCloseException);
                }
            }
        }
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append(new StringBuilder("Bookmark {uri = ").append(mMediaUri).toString())
                .append(new StringBuilder(", parentMediaUri = ").append(mParentMediaUri).toString())
                .append(new StringBuilder(", subMediaItemIndex = ").append(mSubMediaItemIndex).toString())
                .append(new StringBuilder(", elapsedTime = ").append(mElapsedTime).toString())
                .append(new StringBuilder(", lastUpdated = ").append(mLastUpdated).toString())
                .append(new StringBuilder(", subtitle_language = ").append(mSubtitleCode).toString())
                .append(new StringBuilder(", soundtrack_language = ").append(mSoundtrackCode).append("}").toString())
                .toString();
    }

    /**
     * @return a JSONObject representation of this Bookmark.
     */
    public JSONObject toJson() {
        // Uses the same keys the JSON constructors read, so new Bookmark(b.toJson()) restores
        // every field and sets isAvailable to true.
        final JSONObject jsonBookmark = new JSONObject();
        try {
            jsonBookmark.put("media_uri", getMediaUri());
            jsonBookmark.put("parent_media_uri", getParentMediaUri());
            jsonBookmark.put("sub_item", getSubMediaItemIndex());
            jsonBookmark.put("elapsed_time", getElapsedTime());
            jsonBookmark.put("last_updated", getLastUpdated());
            jsonBookmark.put("subtitle_language", getSubtitleCode());
            jsonBookmark.put("soundtrack_language", getSoundtrackCode());
        } catch (JSONException ex) {
            Log.exception(ex);
        }
        return jsonBookmark;
    }

    /**
     * Returns this bookmark as a JSON string. Helpful for use in printing
     * out bookmarks.
     */
    public String toJsonString() {
        return toJson().toString();
    }

    /**
     * Overrides {@link Object#hashCode()}.
     *
     * @return the hash code for this Bookmark
     */
    @Override
    public int hashCode() {
        // Mixes the four fields that equals compares, multiplying by 37 between steps. For URI
        // "A", elapsed 10 and empty codes: 97, then 3589, then 3599, then 133163, then 4927031,
        // then 4927031.
        int result = 0;

        // Hash on media URI
        result += caseInsensitiveHash(mMediaUri);
        result *= 37L;

        // Hash on elapsed time
        result += mElapsedTime;
        result *= 37L;

        // Hash on subtitle code
        result += caseInsensitiveHash(mSubtitleCode);
        result *= 37L;

        // Hash on soundtrack code
        result += caseInsensitiveHash(mSoundtrackCode);
        return result;
    }

    /**
     * Hash that agrees with String.equalsIgnoreCase.
     */
    private static int caseInsensitiveHash(final String value) {
        // Upper-casing and then lower-casing each character matches how equalsIgnoreCase compares
        // characters, so "EN" and "en" hash alike. The value must not be null.
        int h = 0;
        for (int i = 0; i < value.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(value.charAt(i)));
        }
        return h;
    }

    @Override
    public boolean equals(Object object) {
        boolean result = false;

        // isAvailable, parent URI, sub item index and last updated time are not compared
        if (object instanceof Bookmark) {
            // The identity check returns early without comparing any fields.
            if (object == this) {
                result = true;
            } else {
                Bookmark that = (Bookmark) object;
                // These are the same four fields hashCode mixes, which keeps equal bookmarks
                // hashing alike.
                if (mMediaUri.equalsIgnoreCase(that.mMediaUri)
                        && mElapsedTime == that.mElapsedTime
                        && mSubtitleCode.equalsIgnoreCase(that.mSubtitleCode)
                        && mSoundtrackCode.equalsIgnoreCase(that.mSoundtrackCode)) {
                    result = true;
                }
            }
        }
        return result;
    }
}
