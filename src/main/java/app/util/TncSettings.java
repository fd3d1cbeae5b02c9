package app.util;

/**
 * The parsed host config: the rule plus its switches and version.
 */
public class TncSettings extends TncRule {
    public boolean probeEnabled;
    public boolean localEnabled;
    /**
     * Stays null until set; both switches start false.
     */
    public String version;
}
