package unnamed;

/**
 * Declares no fields or methods, and none of the code here creates it.
 */
class SyntheticAccessMarker {
}
