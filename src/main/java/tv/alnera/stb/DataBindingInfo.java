/*
 * Declares a public class with no fields, constructors or methods.
 */
package tv.alnera.stb;

public class DataBindingInfo {
}
