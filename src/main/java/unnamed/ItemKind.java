/*
 * Kinds of TextItem, chosen from a code string by TextItem.setKindFromCode.
 */
package unnamed;

public enum ItemKind {

	Normal,
	Check,
	Text
}
