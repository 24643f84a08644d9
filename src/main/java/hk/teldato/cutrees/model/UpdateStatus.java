package hk.teldato.cutrees.model;

/**
 * Model sets UP_TO_DATE each time it is constructed.
 */
public enum UpdateStatus {
	UP_TO_DATE,				// no update available
	NEW_UPDATE_AVAILABLE,	// new update available
	NEW_UPDATE_POSTPONED,	// new update available but postponed
	UPDATING,				// is updating
	CHECKING_UPDATE,		// is checking update
	STOP_UPDATE				// stop update checking
}
