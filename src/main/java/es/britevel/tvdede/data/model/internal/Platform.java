/*
 * Maps each constant to a lowercase string that getValue returns; for all four constants it equals
 * name() lowercased, for example TVDEDE gives "tvdede".
 */
package es.britevel.tvdede.data.model.internal;

public enum Platform {
    TVDEDE("tvdede"),
    DIXMAX("dixmax"),
    ULTRADEDE("ultradede"),
    XDEDE("xdede");

    private String value;
    Platform(String platform) {
        this.value = platform;
    }

    public String getValue() {
        return this.value;
    }
}
