/*
 * Runs main-thread work for MainInputService by message code: suggestion refreshes, suggestion
 * strip updates, keyboard cursor and reload work, applying the top suggestion as composing text,
 * retrying a selection-cache reset, and dismissing popups. handleMessage first takes the service
 * from ownerRef and does nothing without one. The posting methods remove queued messages of the
 * same code before sending, so a burst of requests runs once, and removeAllMessages clears every
 * code used here. executePendingCallbacks replays deferred finish and start calls in a fixed
 * order.
 */
package com.dorranix.inputmethod.main;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import com.dorranix.inputmethod.keyboard.Keyboard;
import com.dorranix.inputmethod.keyboard.KeyboardViewManager;
import com.dorranix.inputmethod.keyboard.MainKeyboardView;
import com.dorranix.inputmethod.main.utils.WeakOwnerHandler;

import java.util.ArrayList;

import panel.PanelListener;
import panel.SuggestionStrip;
import app.keyboard.settings.CurrentSettings;

public final class MainHandler extends WeakOwnerHandler {
   public int delayMillis;
   public int counter;
   public boolean pendingSetup;
   public boolean pendingImsCallback;
   public boolean pendingStartInput;
   public boolean pendingFinishInputView;
   public boolean pendingFinishInput;
   public EditorInfo editorInfo;

   /**
    * Within one call, both finish calls reach the service before the start call, and the view
    * finish is told whether an input finish is also pending. All three flags are cleared
    * afterwards, whatever their values were.
    */
   public final void executePendingCallbacks(MainInputService ime, EditorInfo info, boolean restarting) {
      if (this.pendingFinishInputView) {
         ime.onFinishInputViewInternal(this.pendingFinishInput);
      }
      if (this.pendingFinishInput) {
         ime.onFinishInputInternal();
      }
      if (this.pendingStartInput) {
         ime.onStartInputInternal(info, restarting);
      }
      this.pendingFinishInputView = false;
      this.pendingFinishInput = false;
      this.pendingStartInput = false;
   }

   /**
    * Drops any queued refresh of either code 4 or 10 before posting. With delayMillis at 100,
    * three delayed calls 40 ms apart run a single refresh, 100 ms after the last call. Nothing is
    * posted when the service is missing or suggestions are turned off.
    */
   public final void postUpdateSuggestions(boolean delayed, boolean secondary) {
      MainInputService ime = (MainInputService) this.ownerRef.get();
      if (ime == null) {
         return;
      }
      if (!ime.settingsManager.settings.showSuggestions) {
         return;
      }
      int what = 4;
      this.removeMessages(4);
      this.removeMessages(10);
      if (secondary) {
         what = 10;
      }
      if (delayed) {
         this.sendMessageDelayed(this.obtainMessage(what), this.delayMillis);
      } else {
         this.sendMessage(this.obtainMessage(what));
      }
   }

   /**
    * Replaces any queued strip update. arg1 is 1 for typing and 2 otherwise; 0, which this method
    * never sends, makes the handler only store the suggestions.
    */
   public final void postUpdateSuggestionStrip(SuggestionState suggestions, boolean isTyping) {
      this.removeMessages(3);
      this.obtainMessage(3, isTyping ? 1 : 2, 0, suggestions).sendToTarget();
   }

   @Override
   public final void handleMessage(Message msg) {
      MainInputService ime = (MainInputService) this.ownerRef.get();
      if (ime != null) {
         KeyboardViewManager keyboardSwitcher = ime.mKeyboardSwitcher;
         InputLogic inputLogic = ime.inputLogic;
         switch (msg.what) {
            case 0:
               keyboardSwitcher.moveCursor(ime.getAutoCapsFlags(), inputLogic.getRecapitalizeMode());
               break;
            case 2:
               // Removes duplicates still queued, so back-to-back requests run
               // performUpdateSuggestions once, using this message's arg1.
               this.removeMessages(2);
               inputLogic.performUpdateSuggestions(ime.settingsManager.settings, msg.arg1);
               break;
            case 3: {
               int arg1 = msg.arg1;
               if (arg1 == 0) {
                  ime.setSuggestions((SuggestionState) msg.obj);
                  break;
               }
               SuggestionState suggestionList = (SuggestionState) msg.obj;
               boolean isTyping = arg1 == 1;

               ime.setSuggestions(suggestionList);
               MainKeyboardView mainKeyboardView = ime.mKeyboardSwitcher.mainKeyboardView;

               // The strip timer is cancelled on every update and restarted only for typing, so it
               // counts stripTimerDelay from the latest typed update.
               mainKeyboardView.cancelStripTimer();
               SuggestionStrip suggestionStrip = mainKeyboardView.suggestionStrip;
               if (suggestionStrip.isShowing()) {
                  suggestionStrip.suggestions = suggestionList;
                  suggestionStrip.refresh();
               }

               if (isTyping) {
                  long delayMs = mainKeyboardView.stripTimerDelay;
                  Handler handler = mainKeyboardView.timerHandler;
                  handler.sendMessageDelayed(handler.obtainMessage(MainKeyboardView.MSG_STRIP_TIMER), delayMs);
               }
               break;
            }
            case 4:
            case 10: {
               CurrentSettings settings = ime.settingsManager.settings;
               Keyboard currentKeyboard = keyboardSwitcher.getCurrentKeyboard();
               // Codes 4 and 10 run the same refresh and differ only in their code, so
               // postUpdateSuggestions can clear both at once. -1 is passed as the element id when
               // no keyboard is loaded.
               inputLogic.refreshState(settings, currentKeyboard != null ? currentKeyboard.info.elementId : -1);
               break;
            }
            case 5:
               this.sendMessageDelayed(this.obtainMessage(8), MainInputService.DOUBLE_TAP_DELAY_MS);
               ime.handleDelayedUpdate();
               break;
            case 6: {
               SuggestionState suggestionList = (SuggestionState) msg.obj;
               CurrentSettings settings = ime.settingsManager.settings;
               String word = null;
               // Only the first suggestion is used; an empty list or an empty word changes
               // nothing, not even the space state.
               if (!suggestionList.items.isEmpty()) {
                  word = suggestionList.getWord(0);
               }
               WordComposer composer = inputLogic.composer;
               TextConnection textInput = inputLogic.textInput;
               if (!TextUtils.isEmpty(word)) {
                  textInput.beginBatchEdit();
                  if (InputLogic.SPACE_STATE_PHANTOM == inputLogic.spaceState) {
                     inputLogic.promotePhantomSpace(settings);
                  }
                  SuggestedWord candidate = inputLogic.suggestionState.getAutoCommitCandidate();
                  if (settings.phraseGestureEnabled && candidate != null) {
                     // Commit everything up to the last space and keep only the last word composing
                     int split = word.lastIndexOf(' ') + 1;
                     // For "good morning", split is 5, so "good " is committed and "morning" stays
                     // composing. With no space, split is 0 and the whole word composes.
                     if (split != 0) {
                        textInput.commitText(word.substring(0, split), 1);
                     }
                     String lastWord = word.substring(split);
                     composer.setComposingWord(lastWord);
                     inputLogic.updateComposingText(lastWord, 0, lastWord.length());
                  } else {
                     composer.setComposingWord(word);
                     inputLogic.updateComposingText(word, 0, word.length());
                  }
                  textInput.endBatchEdit();
                  // Leaves the phantom state, which the next run of this case promotes before
                  // inserting its word.
                  inputLogic.spaceState = InputLogic.SPACE_STATE_PHANTOM;
                  keyboardSwitcher.moveCursor(inputLogic.getAutoCapsFlags(settings), inputLogic.getRecapitalizeMode());
               }
               break;
            }
            case 7: {
               CurrentSettings settings = ime.settingsManager.settings;
               int updateSuggestions = msg.arg1 == 1 ? 1 : 0;
               int retriesLeft = msg.arg2;
               TextConnection textInput = inputLogic.textInput;
               // Composing is finished when a batch edit is open or cursorPos is -1.
               boolean finishComposing = textInput.isBatch() || -1 == textInput.cursorPos;

               // With arg2 at 3, a failing resetCaches is re-posted up to three times, four
               // attempts in all. Once retries reach 0, the handler carries on with
               // fixCursorPosition and the keyboard reload anyway.
               if (!textInput.resetCaches(textInput.cursorPos, textInput.selectionEnd, finishComposing) && retriesLeft > 0) {
                  // Retry later with one attempt fewer
                  this.removeMessages(7);
                  this.sendMessage(this.obtainMessage(7, updateSuggestions, retriesLeft - 1, null));
                  break;
               }
               textInput.fixCursorPosition();
               if (updateSuggestions != 0) {
                  this.postUpdateSuggestions(true, false);
               }
               ime.mKeyboardSwitcher.loadKeyboard(ime.getCurrentInputEditorInfo(), settings, ime.getAutoCapsFlags(), inputLogic.getRecapitalizeMode());
               break;
            }
            case 9: {
               // Dismisses popups, clears the view's own queued messages and dismisses every panel
               // listener. Nothing happens when no main keyboard view exists.
               MainKeyboardView view = keyboardSwitcher.mainKeyboardView;
               if (view != null) {
                  view.dismissPopups();
                  MainKeyboardView mainKeyboardView = keyboardSwitcher.mainKeyboardView;
                  mainKeyboardView.cancelAllMessages();
                  ArrayList listeners = mainKeyboardView.panels.listeners;
                  int size = listeners.size();
                  for (int i = 0; i < size; i++) {
                     ((PanelListener) listeners.get(i)).dismiss();
                  }
               }
               break;
            }
            default:
               break;
         }
      }
   }

   public void removeAllMessages() {
      // Codes 0 to 10 cover every code this class posts or handles. Messages on the keyboard
      // view's timerHandler are not touched.
      for (int i = 0; i <= 10; i++) {
         this.removeMessages(i);
      }
   }

   public MainHandler(Object owner) {
      super(owner);
      // Wait before a suggestion update, so fast typing runs only the last one.
      this.delayMillis = 100;
   }
}
