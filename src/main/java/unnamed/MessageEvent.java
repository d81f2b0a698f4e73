package unnamed;

/**
 * An event posted on the app's EventBus.
 */
public class MessageEvent {
}
