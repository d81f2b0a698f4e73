/*
 * One static slot for a NativeAdSource, null until something assigns it.
 */
package unnamed;

/**
 * Holds the native ad source the screens share.
 */
public class NativeAdProvider {

    public static NativeAdSource current;
}
