package com.dorranix.inputmethod.main;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A word list with use counts. Changes run one after another on its own thread; a list with a
 * file is loaded from it and written back by flush (one "word TAB count" line per word).
 */
public final class DictionaryHandle {
    public final File file;
    public final Map<String, Integer> words = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public DictionaryHandle(File file) {
        this.file = file;
        if (file != null) {
            executor.execute(this::load);
        }
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    /** Queues writing the list to its file (after the changes queued before). */
    public void flush() {
        if (file != null) {
            executor.execute(this::save);
        }
    }

    public void addWord(String word, int count) {
        words.merge(word, count, Integer::sum);
    }

    public void removeWord(String word) {
        words.remove(word);
    }

    /** Adds to out, up to max words that start with prefix and are longer, most used first. */
    public void collectCompletions(String prefix, int max, List<String> out) {
        ArrayList<Map.Entry<String, Integer>> found = new ArrayList<>();
        for (Map.Entry<String, Integer> e : words.entrySet()) {
            if (e.getKey().length() > prefix.length() && e.getKey().startsWith(prefix)) {
                found.add(e);
            }
        }
        found.sort((a, b) -> b.getValue() - a.getValue());
        for (int i = 0; i < found.size() && i < max; i++) {
            if (!out.contains(found.get(i).getKey())) {
                out.add(found.get(i).getKey());
            }
        }
    }

    private void load() {
        if (!file.exists()) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int tab = line.lastIndexOf('\t');
                if (tab > 0) {
                    words.put(line.substring(0, tab), Integer.parseInt(line.substring(tab + 1)));
                }
            }
        } catch (IOException | NumberFormatException e) {
            Log.w("DictionaryHandle", "Could not read " + file, e);
        }
    }

    private void save() {
        try (Writer writer = new FileWriter(file)) {
            for (Map.Entry<String, Integer> e : words.entrySet()) {
                writer.write(e.getKey() + "\t" + e.getValue() + "\n");
            }
        } catch (IOException e) {
            Log.w("DictionaryHandle", "Could not write " + file, e);
        }
    }
}
