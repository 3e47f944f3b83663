/*
 * Declares an empty public class with no fields or methods.
 */
package jbk.app.Utils;

public class JBBannerAd {
}
