package com.dorranix.inputmethod.main;

import app.storage.ThemeDatabaseHelper;

import com.dorranix.borno.lm.BornoPhoneticModel;

/**
 * Shared objects the composer needs: the suggestion model (set by the input logic) and the
 * word-mapping database (set by the input service).
 */
public final class ServiceLocator {
    public static BornoPhoneticModel phoneticModel;
    public static ThemeDatabaseHelper databaseHelper;

    private ServiceLocator() {
    }
}
