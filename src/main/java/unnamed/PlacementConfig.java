/*
 * Lazily loaded, process-wide settings built from a raw JSON resource. getPlacement turns one
 * entry of the settings' placements object into a PlacementModel and fills any gaps from the
 * caller's defaults.
 */
package unnamed;

import com.utility.colorfulvolume.Tiing;
import com.utility.colorfulvolume.config.PlacementModel;
import com.yuapp.visualizer.volume.soundbooster.R;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * The ad placements and app flags, read from the settings file shipped with the app
 * (res/raw/placements.json).
 */
public class PlacementConfig {

    private static PlacementConfig instance;

    public final JSONObject settings;

    private PlacementConfig(JSONObject settings) {
        this.settings = settings;
    }

    /**
     * Synchronized so that two first calls cannot both read the file. Tiing.instance must be set
     * before the first call. The instance is cached even when reading fails, so a failure is never
     * retried.
     */
    public static synchronized PlacementConfig getInstance() {
        if (instance == null) {
            JSONObject settings = new JSONObject();
            try (InputStream in = Tiing.instance.getResources().openRawResource(R.raw.placements);
                 Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                settings = new JSONObject(scanner.next());
            } catch (Exception e) {
                // Any read or parse error leaves the settings empty, so every placement then takes
                // its defaults.
                e.printStackTrace();
            }
            instance = new PlacementConfig(settings);
        }
        return instance;
    }

    /**
     * The named placement; one the file lacks takes the given network and active state.
     */
    public PlacementModel getPlacement(String name, String defaultNetwork, boolean defaultActive) {
        // For example, the entry {"network":"x"} yields network x with defaultActive, and a
        // missing entry yields both defaults.
        JSONObject placements = settings.optJSONObject("placements");
        JSONObject placement = placements == null ? null : placements.optJSONObject(name);
        if (placement == null) {
            return new PlacementModel(name, defaultNetwork, defaultActive);
        }
        return new PlacementModel(name, placement.optString("network", defaultNetwork),
                placement.optBoolean("active", defaultActive));
    }
}
