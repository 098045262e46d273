/*
 * Holds the work processor, the task executor and the WorkSpec DAO taken from the database;
 * MultiTaskRunnable reads workSpecDao and scheduler to start foreground work.
 */
package app.work;

import androidx.work.impl.WorkDatabase;

import workapi.WorkLogger;
import workimpl.WorkProcessor;
import workmodel.ComposingText;
import workmodel.WorkSpecDao;

public final class WorkForegroundUpdater {
    public final ComposingText config;
    public final WorkProcessor scheduler;
    public final WorkSpecDao workSpecDao;

    static {
        // The returned tag is not kept.
        WorkLogger.makeTag("WMFgUpdater");
    }

    public WorkForegroundUpdater(WorkDatabase workDatabase, WorkProcessor processor, ComposingText taskExecutor) {
        this.scheduler = processor;
        this.config = taskExecutor;
        this.workSpecDao = workDatabase.workSpecDao();
    }
}
