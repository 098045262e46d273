package com.dorranix.inputmethod.main;

/**
 * Changes one word of a dictionary on the dictionary's thread: op 0 counts one more use, op 1
 * removes the word.
 */
public final class WordUpdateTask implements Runnable {
    public static final int OP_ADD = 0;
    public static final int OP_REMOVE = 1;

    public final DictionaryHandle dictionary;
    public final String word;
    public final int op;

    public WordUpdateTask(DictionaryHandle dictionary, String word, int op) {
        this.dictionary = dictionary;
        this.word = word;
        this.op = op;
    }

    @Override
    public void run() {
        if (op == OP_REMOVE) {
            dictionary.removeWord(word);
        } else {
            dictionary.addWord(word, 1);
        }
    }
}
