/*
 * Has no members; loading the class only creates a log tag.
 */
package app.work;

import workapi.WorkLogger;

public final class WorkProgressUpdater {
    static {
        WorkLogger.makeTag("WorkProgressUpdater");
    }
}
