/*
 * Mutable record with public identifier and title fields, and no methods.
 */
package tw.org.zalvobex.taitrayear.model;

public class NewSouthMenu {
    /**
     * Both fields start as null until a caller assigns them.
     */
    public Number _id;
    public String title;

}
