/*
 * Holds the filter settings shared by image requests: flight identification, language code and
 * requested fields. Request forwards its setters here, and toParcelable turns the settings into a
 * MetadataFilterParcelable for the service call. Subclasses override toParcelable to add their own
 * fields.
 */
package aero.panasonic.inflight.services.image.v2;

import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataFilterParcelable;
import aero.panasonic.inflight.services.metadata.FlightIdentifierAttrs;

abstract class FilterBase {

    /**
     * Optional flight identification passed along with the request.
     */
    protected FlightIdentifierAttrs flightIdentifierAttrs = null;

    /**
     * Language code passed to the parcelable as "lang"; null until setLanguage is called.
     */
    private String mLanguageCode = null;

    private String mRequestedFields = null;

    /**
     * Copies only the requested fields and language; subclasses such as MediaUriFilter build their
     * own parcelable instead of extending this one.
     */
    protected MetadataFilterParcelable toParcelable(){

        MetadataFilterParcelable mf = new MetadataFilterParcelable();
        mf.setRequestedFields(mRequestedFields);
        mf.setLang(mLanguageCode);

        return mf;
    }

    public void setFlightIdentifierAttris(FlightIdentifierAttrs flightIdentifierAttrs) {
        this.flightIdentifierAttrs = flightIdentifierAttrs;
    }

    public void setLanguage(String lang) {
        this.mLanguageCode = lang;
    }

    public String getRequestedFields(){
        return mRequestedFields;
    }

    /**
     * The argument is stored unchanged as the requested-fields string.
     */
    public void setRequestedFields(String categoryId){
        this.mRequestedFields = categoryId;
    }
}
