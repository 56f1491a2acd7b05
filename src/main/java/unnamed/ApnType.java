/*
 * Enumerates four connection kinds, with no behavior attached.
 */
package unnamed;

public enum ApnType
{
	NET, WAP, _3GWAP, WIFI
}
