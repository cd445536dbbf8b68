/*
 * Holds one survey answer choice (its id, text, next collection id and attached images and videos)
 * and moves it between JSON and an Android Parcel. The JSON constructor fills each field, using a
 * default when a key is missing, and toJson writes the fields back under the same keys.
 * writeToParcel and readFromParcel must keep one shared field order so that CREATOR can rebuild
 * the object on the receiving side.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyAnswer implements Parcelable {

    private static final String TAG = SurveyAnswer.class.getSimpleName();

    private static final String ANSWER_ID = "answer_id";
    private static final String ANSWER_TEXT = "text";
    private static final String NEXT_COLLECTION_ID = "next_collection_id";
    private static final String IMAGES = "images";
    private static final String VIDEOS = "videos";

    private int answerId;
    private String answerText;
    private int nextCollectionId;
    private List<Image> images;
    private List<Video> videos;

    @Override
    public int describeContents() {
        return 0;
    }

    public SurveyAnswer(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<SurveyAnswer> CREATOR = new Creator<SurveyAnswer>() {
        @Override
        public SurveyAnswer createFromParcel(Parcel in) {
            return new SurveyAnswer(in);
        }

        @Override
        public SurveyAnswer[] newArray(int size) {
            return new SurveyAnswer[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them: id, text, next collection id,
     * images, videos. Changing one side alone shifts every later value. Fresh lists are created
     * first because readList appends into the list it is given.
     */
    public void readFromParcel(Parcel in) {
        answerId = in.readInt();
        answerText = in.readString();
        nextCollectionId = in.readInt();
        images = new ArrayList<>();
        videos = new ArrayList<>();
        in.readList(images, Image.class.getClassLoader());
        in.readList(videos, Video.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(answerId);
        dest.writeString(answerText);
        dest.writeInt(nextCollectionId);
        dest.writeList(images);
        dest.writeList(videos);
    }

    /**
     * Package-private. A missing id key becomes -1 and missing text becomes an empty string. A
     * missing images or videos array leaves an empty list, but any array element that is not a
     * JSON object makes getJSONObject throw, which aborts construction.
     */
    SurveyAnswer(JSONObject answerJsonObject) throws JSONException {
        if (answerJsonObject == null) {
            throw new JSONException("null json object");
        }

        setId(answerJsonObject.optInt(ANSWER_ID, -1));
        setText(answerJsonObject.optString(ANSWER_TEXT, ""));
        setNextCollectionId(answerJsonObject.optInt(NEXT_COLLECTION_ID, -1));

        // The list must be set before the loop, because addImage and addVideos append to the
        // field.
        setImages(new ArrayList<>());
        JSONArray imagesJsonArray = answerJsonObject.optJSONArray(IMAGES);
        if (imagesJsonArray != null) {
            for (int iterator = 0; iterator < imagesJsonArray.length(); iterator++) {
                addImage(new Image(imagesJsonArray.getJSONObject(iterator)));
            }
        }

        setVideos(new ArrayList<>());
        JSONArray videosJsonArray = answerJsonObject.optJSONArray(VIDEOS);
        if (videosJsonArray != null) {
            for (int iterator = 0; iterator < videosJsonArray.length(); iterator++) {
                addVideos(new Video(videosJsonArray.getJSONObject(iterator)));
            }
        }
    }

    private void addVideos(Video video) {
        videos.add(video);
    }

    private void addImage(Image image) {
        images.add(image);
    }

    /**
     * Always emits images and videos arrays, empty when there are none, under the keys the JSON
     * constructor reads. Any JSONException from an element propagates to the caller.
     */
    JSONObject toJson() throws JSONException {
        JSONObject answerJsonObject = new JSONObject();
        answerJsonObject.put(ANSWER_ID, answerId);
        answerJsonObject.put(ANSWER_TEXT, answerText);
        answerJsonObject.put(NEXT_COLLECTION_ID, nextCollectionId);

        JSONArray imagesJsonArray = new JSONArray();
        for (Image image : images) {
            imagesJsonArray.put(image.toJson());
        }
        answerJsonObject.put(IMAGES, imagesJsonArray);

        JSONArray videosJsonArray = new JSONArray();
        for (Video video : videos) {
            videosJsonArray.put(video.toJson());
        }
        answerJsonObject.put(VIDEOS, videosJsonArray);

        return answerJsonObject;

    }

    /**
     * Boxes the int field, so it never returns null.
     */
    public Integer getId() {
        return answerId;
    }

    public String getText() {
        return answerText;
    }

    public List<Image> getImages() {
        return images;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setId(Integer id) {
        answerId = id;
    }

    public void setText(String text) {
        answerText = text;
    }

    public void setNextCollectionId(int nextId) {
        nextCollectionId = nextId;
    }

    public void setImages(ArrayList<Image> images) {
        this.images = images;
    }

    public void setVideos(ArrayList<Video> videos) {
        this.videos = videos;
    }
}
