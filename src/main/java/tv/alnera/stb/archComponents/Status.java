/*
 * Declares three status values, SUCCESS, ERROR and LOADING, with no behaviour.
 */
package tv.alnera.stb.archComponents;

public enum Status
{

    SUCCESS,

    ERROR,

    LOADING,
}
