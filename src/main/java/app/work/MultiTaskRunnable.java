/*
 * Runnable with two jobs chosen by kind, sharing five untyped fields whose meaning depends on the
 * job. Kind 0 checks that a work item still exists and is unfinished, then starts it in the
 * foreground through the WorkForegroundUpdater's processor and starts the service from the built
 * intent. It reports success or any throwable on a SettableFuture. Other kinds build a new main
 * dictionary for a locale and swap it into the DictionaryManager's group under its lock. They then
 * refresh the keyboard's availability flag and release a CountDownLatch.
 */
package app.work;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorranix.inputmethod.keyboard.MainKeyboardView;
import com.dorranix.inputmethod.main.Dictionary;
import com.dorranix.inputmethod.main.DictionaryGroup;
import com.dorranix.inputmethod.main.DictionaryManager;
import com.dorranix.inputmethod.main.MainDictionary;
import com.dorranix.inputmethod.main.MainDictionaryFactory;
import com.dorranix.inputmethod.main.MainHandler;
import com.dorranix.inputmethod.main.MainInputService;

import java.io.Serializable;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import workapi.ForegroundInfo;
import workforeground.ForegroundIntents;
import workfuture.Cancellation;
import workfuture.SettableFuture;
import workmodel.WorkSpec;
import workutil.PathUtils;

public final class MultiTaskRunnable implements Runnable {
    /**
     * Kind 0 uses owner as WorkForegroundUpdater, future as SettableFuture, params as UUID, extra
     * as ForegroundInfo and arg as Context. Other kinds use owner as DictionaryManager, future as
     * Service, params as Locale, extra as MainInputService and arg as CountDownLatch.
     */
    public final Object arg;
    public final Object extra;
    public final Object future;
    public final Object owner;
    public final Serializable params;
    // 0 starts a foreground service for a work item; any other value reloads the main dictionary.
    public final int kind;

    public MultiTaskRunnable(Object owner, Object future, Serializable params, Object extra, Object arg, int mode) {
        this.kind = mode;
        this.owner = owner;
        this.future = future;
        this.params = params;
        this.extra = extra;
        this.arg = arg;
    }

    @Override
    public final void run() {
        DictionaryGroup dictionaryGroup = null;
        switch (this.kind) {
            case 0:
                String uuid;
                try {
                    // A cancelled future skips the start, and the set below still runs.
                    if (!(((SettableFuture) this.future).value instanceof Cancellation)) {
                        uuid = ((UUID) this.params).toString();
                        WorkSpec workSpec = ((WorkForegroundUpdater) this.owner).workSpecDao.getWorkSpec(uuid);
                        // A missing or finished spec throws here, and the catch turns that into
                        // the future's exception instead of letting it escape run.
                        if (workSpec == null || PathUtils.isFinished(workSpec.state)) {
                            throw new IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                        }
                        ((WorkForegroundUpdater) this.owner).scheduler.startForeground(uuid, (ForegroundInfo) this.extra);
                        Intent intent = ForegroundIntents.createStartIntent((Context) this.arg, com.bumptech.glide.d_2.s(workSpec), (ForegroundInfo) this.extra);
                        ((Context) this.arg).startService(intent);
                    }
                    ((SettableFuture) this.future).set(null);
                } catch (Throwable throwable) {
                    ((SettableFuture) this.future).setException(throwable);
                }
                return;
            default:
                DictionaryManager dictionaryManager = (DictionaryManager) this.owner;
                Service service = (Service) this.future;
                Locale locale = (Locale) this.params;
                MainInputService inputMethodService = (MainInputService) this.extra;
                CountDownLatch countDownLatch = (CountDownLatch) this.arg;
                DictionaryGroup dictionaryGroupForLocale = dictionaryManager.dictionaryGroup;
                // Only the manager's current group is considered, and only when its locale
                // matches.
                if (locale.equals(dictionaryGroupForLocale.locale)) {
                    dictionaryGroup = dictionaryGroupForLocale;
                }
                if (dictionaryGroup == null) {
                    Log.w("r", "Expected a dictionary group for " + locale + " but none found");
                    // This return skips the countDown at the end, so the latch is not released on
                    // this path.
                    return;
                }
                // The dictionary is built outside the lock, and the locale is checked again inside
                // the lock before the swap.
                MainDictionary newDict = MainDictionaryFactory.create(service, locale);
                synchronized (dictionaryManager.lock) {
                    boolean equals = locale.equals(dictionaryGroup.locale);
                    if (equals) {
                        Dictionary success = dictionaryGroup.mainDictionary;
                        dictionaryGroup.mainDictionary = newDict;
                        // The old dictionary is closed only when it differs from the new one. If
                        // the locale no longer matches, the new one is closed instead and the
                        // group is left unchanged.
                        if (success != null && newDict != success) {
                            success.close();
                        }
                    } else {
                        newDict.close();
                    }
                }
                if (inputMethodService != null) {
                    boolean isAvailable = dictionaryManager.hasMainDictionary();
                    MainKeyboardView mainKeyboardView = inputMethodService.mKeyboardSwitcher.mainKeyboardView;
                    if (mainKeyboardView != null) {
                        mainKeyboardView.setMainDictionaryAvailability(isAvailable);
                    }
                    MainHandler mainHandler = inputMethodService.handler;
                    // A pending message 8 is removed and replaced by a scheduleUpdate(false,
                    // false) call.
                    if (mainHandler.hasMessages(8)) {
                        mainHandler.removeMessages(8);
                        mainHandler.scheduleUpdate(false, false);
                    }
                }
                // Signals waiters on the latch after both the swap and the view update.
                countDownLatch.countDown();
                return;
        }
    }
}
