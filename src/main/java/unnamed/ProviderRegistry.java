/*
 * Installs a new NativeAdManager as NativeAdProvider.current each time register runs, replacing
 * any earlier one.
 */
package unnamed;

/**
 * Puts the native ad manager into NativeAdProvider.
 */
public class ProviderRegistry {

    public static final ProviderRegistry INSTANCE = new ProviderRegistry();

    public void register() {
        NativeAdProvider.current = new NativeAdManager();
    }
}
