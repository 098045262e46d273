package sorting;

import org.json.JSONObject;

import java.util.Comparator;

/**
 * Orders restored clipboard rows by their id, so they are inserted in their original order.
 */
public final class SortComparator implements Comparator<JSONObject> {
    public SortComparator(int kind) {
    }

    @Override
    public final int compare(JSONObject a, JSONObject b) {
        return Integer.compare(a.optInt("id"), b.optInt("id"));
    }
}
