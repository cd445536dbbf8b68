/*
 * Holds one survey's metadata (id, priority, flow, title, descriptions, conclusion text) together
 * with its images, videos and question collections, and converts it between JSON and an Android
 * Parcel. The JSON constructor reads each key with a default and builds nested Image, Video and
 * SurveyQuestionCollection objects from the arrays; toJson writes the same keys back.
 * readFromParcel and writeToParcel share one fixed field order. Equality and hashing use only the
 * survey id, so two instances with the same id but different content are treated as equal.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data;

import aero.panasonic.inflight.services.utils.Log;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyDetails implements Parcelable {

    private static final String TAG = SurveyDetails.class.getSimpleName();

    public static final String SURVEY_ID = "survey_id";
    private static final String PRIORITY = "priority";
    private static final String FLOW = "flow";
    private static final String TITLE = "title";
    private static final String LONG_DESCRIPTION = "long_description";
    private static final String SHORT_DESCRIPTION = "short_description";
    private static final String CONCLUSION_TEXT = "conclusion_text";
    private static final String COLLECTIONS = "collections";
    private static final String IMAGES = "images";
    private static final String VIDEOS = "videos";
    private static final String DATA = "data";

    private String mLongDesc;
    private String mShortDesc;
    private String mTitle;
    /**
     * Only ever set from an int, through optInt or readInt, so the shown constructors never leave
     * it null. equals and hashCode rely on that.
     */
    private Integer mSurveyId;
    private Integer mPriority;
    private String mFlow;
    private String mConclusionText;
    private List<Image> mImages;
    private List<Video> mVideos;
    private List<SurveyQuestionCollection> mQuestionCollections;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by CREATOR; all state comes from readFromParcel.
     */
    public SurveyDetails(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<SurveyDetails> CREATOR = new Creator<SurveyDetails>() {
        @Override
        public SurveyDetails createFromParcel(Parcel in) {
            return new SurveyDetails(in);
        }

        @Override
        public SurveyDetails[] newArray(int size) {
            return new SurveyDetails[size];
        }
    };

    /**
     * Field order must mirror writeToParcel exactly: survey id, priority, then the five strings in
     * flow, title, long, short, conclusion order, then images, videos and collections. Each list
     * is created empty first because readList appends into it.
     */
    public void readFromParcel(Parcel in) {
        mSurveyId = in.readInt();
        mPriority = in.readInt();
        mFlow = in.readString();
        mTitle = in.readString();
        mLongDesc = in.readString();
        mShortDesc = in.readString();
        mConclusionText = in.readString();

        mImages = new ArrayList<>();
        mVideos = new ArrayList<>();
        mQuestionCollections = new ArrayList<>();
        in.readList(mImages, Image.class.getClassLoader());
        in.readList(mVideos, Video.class.getClassLoader());
        in.readList(mQuestionCollections, SurveyQuestionCollection.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mSurveyId);
        dest.writeInt(mPriority);
        dest.writeString(mFlow);
        dest.writeString(mTitle);
        dest.writeString(mLongDesc);
        dest.writeString(mShortDesc);
        dest.writeString(mConclusionText);
        // The three lists are written last. On the reading side, readList needs each element
        // type's class loader to recreate them.
        dest.writeList(mImages);
        dest.writeList(mVideos);
        dest.writeList(mQuestionCollections);
    }

    /**
     * Missing numeric keys become -1, missing string keys become an empty string, and missing
     * arrays become empty lists. A non-object element in any array throws JSONException, and no
     * instance is produced.
     */
    public SurveyDetails(JSONObject dataJsonObject) throws JSONException {
        if (dataJsonObject == null) {
            throw new JSONException("null json object");
        }

        // Logs the entire incoming object at verbose level, so large payloads appear in full in
        // the log.
        Log.v(TAG, "SurveyDetails: " + dataJsonObject.toString());

        setSurveyId(dataJsonObject.optInt(SURVEY_ID, -1));
        setPriority(dataJsonObject.optInt(PRIORITY, -1));
        setFlow(dataJsonObject.optString(FLOW, ""));
        setTitle(dataJsonObject.optString(TITLE, ""));
        setLongDescription(dataJsonObject.optString(LONG_DESCRIPTION, ""));
        setShortDescription(dataJsonObject.optString(SHORT_DESCRIPTION, ""));
        setConclusionText(dataJsonObject.optString(CONCLUSION_TEXT, ""));

        setImages(new ArrayList<>());
        JSONArray imagesJsonArray = dataJsonObject.optJSONArray(IMAGES);
        if (imagesJsonArray != null) {
            for (int iterator = 0; iterator < imagesJsonArray.length(); iterator++) {
                addImage(new Image(imagesJsonArray.getJSONObject(iterator)));
            }
        }

        setVideos(new ArrayList<>());
        JSONArray videosJsonArray = dataJsonObject.optJSONArray(VIDEOS);
        if (videosJsonArray != null) {
            for (int iterator = 0; iterator < videosJsonArray.length(); iterator++) {
                addVideos(new Video(videosJsonArray.getJSONObject(iterator)));
            }
        }

        // Any JSONException raised while parsing a collection aborts this constructor too.
        setCollections(new ArrayList<>());
        JSONArray collectionsJsonArray = dataJsonObject.optJSONArray(COLLECTIONS);
        if (collectionsJsonArray != null) {
            for (int iterator = 0; iterator < collectionsJsonArray.length(); iterator++) {
                addCollections(new SurveyQuestionCollection(collectionsJsonArray.getJSONObject(iterator)));
            }
        }
    }

    private void setLongDescription(String longDesc) {
        mLongDesc = longDesc;
    }

    public String getLongDescription() {
        return mLongDesc;
    }

    private void setShortDescription(String shortDesc) {
        mShortDesc = shortDesc;
    }

    public String getShortDescription() {
        return mShortDesc;
    }

    private void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    private void setSurveyId(int surveyId) {
        mSurveyId = surveyId;
    }

    public Integer getSurveyId() {
        return mSurveyId;
    }

    private void setPriority(int priority) {
        mPriority = priority;
    }

    public Integer getPriority() {
        return mPriority;
    }

    private void setFlow(String flow) {
        mFlow = flow;
    }

    public String getFlow() {
        return mFlow;
    }

    private void setConclusionText(String conclusionText) {
        mConclusionText = conclusionText;
    }

    public String getConclusionText() {
        return mConclusionText;
    }

    /**
     * Private, unlike setVideos and setCollections, so images can only be replaced from within
     * this class.
     */
    private void setImages(ArrayList<Image> images) {
        mImages = images;
    }

    public List<Image> getImages() {
        return mImages;
    }

    public void setVideos(ArrayList<Video> videos) {
        mVideos = videos;
    }

    public List<Video> getVideos() {
        return mVideos;
    }

    public List<SurveyQuestionCollection> getCollections() {
        return mQuestionCollections;
    }

    public void setCollections(ArrayList<SurveyQuestionCollection> collections) {
        mQuestionCollections = collections;
    }

    /**
     * The add helpers assume the matching list was already set, as the JSON constructor does
     * before each loop.
     */
    private void addCollections(SurveyQuestionCollection collection) {
        mQuestionCollections.add(collection);
    }

    private void addVideos(Video video) {
        mVideos.add(video);
    }

    private void addImage(Image image) {
        mImages.add(image);
    }

    /**
     * Unlike SurveyAnswer.toJson, this method catches JSONException and only logs it. On failure
     * the caller gets an object holding whatever keys were put before the error, not an exception.
     * Lists are always written as arrays, empty when there are no items.
     */
    public JSONObject toJson() {
        JSONObject surveysJsonObject = new JSONObject();
        try {
            surveysJsonObject.put(LONG_DESCRIPTION, mLongDesc);
            surveysJsonObject.put(SHORT_DESCRIPTION, mShortDesc);
            surveysJsonObject.put(TITLE, mTitle);
            surveysJsonObject.put(SURVEY_ID, mSurveyId);
            surveysJsonObject.put(PRIORITY, mPriority);
            surveysJsonObject.put(FLOW, mFlow);
            surveysJsonObject.put(CONCLUSION_TEXT, mConclusionText);

            JSONArray imagesJsonArray = new JSONArray();
            for (Image image : mImages) {
                imagesJsonArray.put(image.toJson());
            }
            surveysJsonObject.put(IMAGES, imagesJsonArray);

            JSONArray videosJsonArray = new JSONArray();
            for (Video video : mVideos) {
                videosJsonArray.put(video.toJson());
            }
            surveysJsonObject.put(VIDEOS, videosJsonArray);

            JSONArray collectionsJsonArray = new JSONArray();
            for (SurveyQuestionCollection collections : mQuestionCollections) {
                collectionsJsonArray.put(collections.toJson());
            }
            surveysJsonObject.put(COLLECTIONS, collectionsJsonArray);

        } catch (JSONException ex) {
            Log.exception(ex);
        }
        return surveysJsonObject;
    }

    @Override
    public int hashCode() {
        // Only the id contributes, matching equals. For survey id 5 this gives 5, then 31 * 5 + 5
        // = 160.
        int hash = mSurveyId.hashCode();
        hash = 31 * hash + (null == mSurveyId ? 0 : mSurveyId.hashCode());
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares survey ids only. Titles, lists and other fields are ignored, so equal ids mean
        // equal objects.
        return obj instanceof SurveyDetails
                && ((SurveyDetails) obj).mSurveyId.equals(mSurveyId);
    }

}
