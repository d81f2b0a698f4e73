/*
 * Reads the pro_screen setting from PlacementConfig once, when INSTANCE is created, and exposes it
 * as a Flag.
 */
package unnamed;

/**
 * App flags from the settings file shipped with the app.
 */
public class AppSettings {

    public static final AppSettings INSTANCE = new AppSettings();

    /** Shows the Pro screen on every second launch. */
    public final Flag proScreenFlag = new Flag(PlacementConfig.getInstance().settings.optBoolean("pro_screen"));

    public static class Flag {
        /**
         * Public and mutable, so code can switch the flag after it has been read.
         */
        public boolean enabled;

        public Flag(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
