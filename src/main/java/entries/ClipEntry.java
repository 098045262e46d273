package entries;

/**
 * One row of the clipboard table: its id, the copied text, the time in milliseconds and whether
 * it is pinned.
 */
public class ClipEntry {
    public int id;
    public String text;
    public long time;
    public boolean pinned;

    public ClipEntry(int id, String text, long time) {
        this.id = id;
        this.text = text;
        this.time = time;
    }
}
