package aero.panasonic.inflight.services.common.v2;

/**
 * Supported match types.
 *
 */
public enum MatchType {
    /**
     * The BROAD_MATCH match type matches all keywords in the search phrase
     * in any order.
     */
    BROAD_MATCH,

    /**
     * The PHRASE_MATCH match type matches the exact phrase or the phrase's
     * synonyms.
     */
    PHRASE_MATCH,

    /**
     * The EXACT_MATCH match type matches ONLY the exact phrase and no other phrases.
     */
    EXACT_MATCH
}
