package hk.teldato.cutrees.model;

/**
 * Keys a tree list can be ordered by.
 */
public enum SortMode {
	FAMILY,			// sort by family
	ALPHABETICAL,	// sort by first character
	STROKE			// sort by stroke count
}
