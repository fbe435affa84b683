/*
 * Empty public class with no fields or methods.
 */
package tv.alnera.stb;

public class DataBindingTriggerClass {

}
