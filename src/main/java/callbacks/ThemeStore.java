package callbacks;

/**
 * What the more-options panel sends its commands to (the input service).
 */
public interface ThemeStore {
}
