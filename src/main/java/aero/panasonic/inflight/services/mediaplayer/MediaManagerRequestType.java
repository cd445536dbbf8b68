/*
 * Maps media manager request kinds between their integer codes 1 to 5 and their short names in
 * both directions. getRequestString returns null for an unknown code. getRequestCode returns 0 for
 * an unknown name, and 0 matches no request type.
 */
package aero.panasonic.inflight.services.mediaplayer;

class MediaManagerRequestType {
	static final String S_MEDIA_MANAGER_REQ_LOAD = "load";
	static final String S_MEDIA_MANAGER_REQ_STOP = "stop";
	static final String S_MEDIA_MANAGER_REQ_REALLOC = "realloc";
	static final String S_MEDIA_MANAGER_REQ_LOOKUP = "lookup";
	static final String S_MEDIA_MANAGER_REQ_LOOKUP_AD_LOAD = "adLoadLookup";
	
	static final int MEDIA_MANAGER_REQ_LOAD = 1;
	static final int MEDIA_MANAGER_REQ_STOP = 2;
	static final int MEDIA_MANAGER_REQ_REALLOC = 3;
	static final int MEDIA_MANAGER_REQ_LOOKUP = 4;
	static final int MEDIA_MANAGER_REQ_LOOKUP_AD_LOAD = 5;

    
/**
 * A round trip keeps the code: getRequestString(3) gives "realloc", and getRequestCode("realloc")
 * gives 3.
 */
protected static String getRequestString(int reqCode) {
	String result = null;
	switch (reqCode) {
    case MEDIA_MANAGER_REQ_LOAD:
    	result = S_MEDIA_MANAGER_REQ_LOAD;
    	break;
    case MEDIA_MANAGER_REQ_STOP:
    	result = S_MEDIA_MANAGER_REQ_STOP;
    	break;
    case MEDIA_MANAGER_REQ_REALLOC:
    	result = S_MEDIA_MANAGER_REQ_REALLOC;
    	break;
    case MEDIA_MANAGER_REQ_LOOKUP:
    	result = S_MEDIA_MANAGER_REQ_LOOKUP;
    	break;
    case MEDIA_MANAGER_REQ_LOOKUP_AD_LOAD:
    	result = S_MEDIA_MANAGER_REQ_LOOKUP_AD_LOAD;
    	break;
	}
	return result;
}

/**
 * The comparison is exact and case-sensitive, so "Load" yields 0. A null argument throws
 * NullPointerException, because compareTo is called on it.
 */
protected static int getRequestCode(String req) {
	int reqCode = 0;
	if (req.compareTo(S_MEDIA_MANAGER_REQ_LOAD) == 0) {
		reqCode = MEDIA_MANAGER_REQ_LOAD;
        
    } else if (req.compareTo(S_MEDIA_MANAGER_REQ_STOP) == 0) {
    	reqCode = MEDIA_MANAGER_REQ_STOP;
        
    } else if (req.compareTo(S_MEDIA_MANAGER_REQ_REALLOC) == 0) {
    	reqCode = MEDIA_MANAGER_REQ_REALLOC;
        
    } else if (req.compareTo(S_MEDIA_MANAGER_REQ_LOOKUP) == 0) {
    	reqCode = MEDIA_MANAGER_REQ_LOOKUP;
    	
    } else if (req.compareTo(S_MEDIA_MANAGER_REQ_LOOKUP_AD_LOAD) == 0) {
    	
    	reqCode = MEDIA_MANAGER_REQ_LOOKUP_AD_LOAD;
    
	}
	return reqCode;
}

}
