package aero.panasonic.inflight.services.image.v2;

import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataFilterParcelable;

final class MediaUriFilter extends FilterBase {

    private String mediaUri = null;



    @Override
    protected final MetadataFilterParcelable toParcelable(){
        MetadataFilterParcelable mf = new MetadataFilterParcelable();
        //Add the values saved in the generic class
        mf.setFlightIdentifierAttrs(flightIdentifierAttrs);
        //Add the values only for this class
        mf.setMediaUri(mediaUri);

        return mf;
    }

    //    ============================
    //    ACCESSORS / MUTATORS
    //    ============================

    public final String getMediaUri() {
        return mediaUri;
    }
    public final void setImageUri(String mediaUri) {
        this.mediaUri = mediaUri;
    }

}
