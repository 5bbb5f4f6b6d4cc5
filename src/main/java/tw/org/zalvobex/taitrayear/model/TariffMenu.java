/*
 * Mutable record of an identifier and title, with no behaviour of its own.
 */
package tw.org.zalvobex.taitrayear.model;

public class TariffMenu {

        /**
         * Both fields are public and non-final, so any caller can overwrite them.
         */
        public Number _id;
        public String title;

}
