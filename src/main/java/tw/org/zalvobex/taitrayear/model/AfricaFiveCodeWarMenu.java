/*
 * Mutable record pairing a numeric identifier with a title; it has no behaviour.
 */
package tw.org.zalvobex.taitrayear.model;

public class AfricaFiveCodeWarMenu {

    /**
     * Typed as Number, so Integer, Long or Double values all fit.
     */
    public Number _id;
    public String title;

}
