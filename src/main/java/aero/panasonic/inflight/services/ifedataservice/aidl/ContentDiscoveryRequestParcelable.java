/*
 * Holds the parameters of a content discovery request and ships them between processes as an
 * Android Parcel. The parameters are seat class, name, category, format, language, tags, sorting,
 * paging, match type, URI list, price, text and search filter. A caller builds the request with a
 * type and seat class and fills optional criteria through the setters. writeToParcel then flattens
 * twenty-one values in a fixed order, and CREATOR passes the Parcel to readFromParcel, which
 * restores them in the same order. Criteria left unset after the two-argument constructor travel
 * as empty strings or -1, not null.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Parcelable class with information about  content discovery request.
 */
public class ContentDiscoveryRequestParcelable implements Parcelable {

    private RequestType requestType;
    private String seatClass;
    private String contentName;
    private String rootCategory;
    private String format;
    private String lang;
    private String requestedFields;
    private String imageSizeSelector;
    private String imageResolution;
    private String contentType;
    private String tags;
    private String orderBy;
    private String sortOrder;
    private String offset;
    private int startOffset;
    private int pageSize;
    private int matchType;
    private String contentUriList;
    private String price;
    private String tagNames;
    private String text;
    private String searchFilter;

    /**
     * Used by CREATOR on the receiving side; every field is filled by readFromParcel.
     */
    public ContentDiscoveryRequestParcelable(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Seeds each string criterion with an empty string and each of the three int fields with -1,
     * so criteria the caller never sets are still written as defined values.
     */
    public ContentDiscoveryRequestParcelable(RequestType reqType, String seatClass) {
        this.requestType = reqType;
        this.seatClass = seatClass;
        contentName = "";
        rootCategory = "";
        format = "";
        requestedFields = "";
        imageSizeSelector = "";
        imageResolution = "";
        contentType = "";
        lang="";
        tags = "";
        orderBy = "";
        sortOrder = "";
        startOffset = -1;
        pageSize = -1;
        matchType = -1;
        contentUriList = "";
        price = "";
        tagNames = "";
        text = "";
        searchFilter = "";
    }

    public static final Parcelable.Creator<ContentDiscoveryRequestParcelable> CREATOR
            = new Parcelable.Creator<ContentDiscoveryRequestParcelable>() {
        public ContentDiscoveryRequestParcelable createFromParcel(Parcel in) {
            return new ContentDiscoveryRequestParcelable(in);
        }

        public ContentDiscoveryRequestParcelable[] newArray(int size) {
            return new ContentDiscoveryRequestParcelable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must read in exactly the order writeToParcel writes: the type id, twelve strings, three
     * ints, then five strings. Moving one read shifts the values after it. For example, swapping
     * the startOffset and pageSize reads would silently hand each value to the other field.
     */
    public void readFromParcel(Parcel in) {
        // Restores the type from its id through getRequestTypeById rather than by ordinal,
        // matching writeToParcel.
        requestType = RequestType.getRequestTypeById(in.readInt());
        seatClass = in.readString();
        contentName = in.readString();
        rootCategory = in.readString();
        format = in.readString();
        requestedFields = in.readString();
        imageSizeSelector = in.readString();
        imageResolution = in.readString();
        contentType = in.readString();
        lang = in.readString();
        tags = in.readString();
        orderBy = in.readString();
        sortOrder = in.readString();
        startOffset = in.readInt();
        pageSize = in.readInt();
        matchType = in.readInt();
        contentUriList = in.readString();
        price = in.readString();
        tagNames = in.readString();
        text = in.readString();
        searchFilter = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // requestType must be non-null here, or getRequestTypeId throws NullPointerException.
        parcel.writeInt(requestType.getRequestTypeId());
        parcel.writeString(seatClass);
        parcel.writeString(contentName);
        parcel.writeString(rootCategory);
        parcel.writeString(format);
        parcel.writeString(requestedFields);
        parcel.writeString(imageSizeSelector);
        parcel.writeString(imageResolution);
        parcel.writeString(contentType);
        parcel.writeString(lang);
        parcel.writeString(tags);
        parcel.writeString(orderBy);
        parcel.writeString(sortOrder);
        // The three ints sit between sortOrder and contentUriList; readFromParcel reads them at
        // that same position.
        parcel.writeInt(startOffset);
        parcel.writeInt(pageSize);
        parcel.writeInt(matchType);
        parcel.writeString(contentUriList);
        parcel.writeString(price);
        parcel.writeString(tagNames);
        parcel.writeString(text);
        parcel.writeString(searchFilter);
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public void setRequestType(RequestType requestType) {
        this.requestType = requestType;
    }

    public String getSeatClass() {
        return this.seatClass;
    }

    public void setSeatClass(String seatClass) {
        this.seatClass = seatClass;
    }

    /**
     * Prints only seatClass, so two requests that differ only in other criteria produce the same
     * text.
     */
    @Override
    public String toString() {
        return "ContentDiscoveryRequestParcelable" + " [seatClass=" + seatClass + "]";
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setRootCategory(String rootCategory) {
        this.rootCategory = rootCategory;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setRequestedFields(String requestedFields) {
        this.requestedFields = requestedFields;
    }

    public void setImageSizeSelector(String imageSizeSelector) {
        this.imageSizeSelector = imageSizeSelector;
    }

    public void setImageResolution(String imageResolution) {
        this.imageResolution = imageResolution;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public void setContentUriList(String contentUriList) {
        this.contentUriList = contentUriList;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTagNames(String tagNames) {
        this.tagNames = tagNames;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setSearchFilter(String searchFilter) {
        this.searchFilter = searchFilter;
    }

    /**
     * Each getter returns exactly what the constructor, a setter or readFromParcel last stored,
     * with no defaulting or copying.
     */
    public String getContentName() {
        return contentName;
    }

    public String getRootCategory() {
        return rootCategory;
    }

    public String getFormat() {
        return format;
    }

    public String getLang() {
        return lang;
    }

    public String getRequestedFields() {
        return requestedFields;
    }

    public String getImageSizeSelector() {
        return imageSizeSelector;
    }

    public String getImageResolution(){
        return imageResolution;
    }

    public String getContentType() {
        return contentType;
    }

    public String getTags() {
        return tags;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public String getOffset() {
        return offset;
    }

    /**
     * Returns -1 for a request built with the two-argument constructor when setPageSize was never
     * called.
     */
    public int getPageSize(){
        return pageSize;
    }

    public String getContentUriList() {
        return contentUriList;
    }

    public String getPrice() {
        return price;
    }

    public String getTagNames() {
        return tagNames;
    }

    public String getSearchFilter() {
        return searchFilter;
    }
}
