/*
 * Mutable record that adds a description to the identifier and title.
 */
package tw.org.zalvobex.taitrayear.model;

public class TaiwanMenu {
    /**
     * Declared as Number rather than a primitive, so it can stay null.
     */
    public Number _id;
    public String title;
    public String description;
}
