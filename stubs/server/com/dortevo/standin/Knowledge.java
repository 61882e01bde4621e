// Stand-in for the chat service's server: the robot's knowledge list (stubs/server/knowledge.txt), matched against visitor text.
package com.dortevo.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * One entry a line: question|answer|related question;related question. A leading '*' marks a hot
 * question; '#' starts a comment. An answer "image:WxH" or "voice:SECONDS" is sent as a picture
 * or a voice message made by the server.
 */
class Knowledge {

    static class Entry {
        String question;
        String answer;
        List<String> related = new ArrayList<String>();
        boolean hot;
    }

    private static final Set<String> STOP_WORDS = new HashSet<String>(Arrays.asList(
            "how", "do", "does", "what", "where", "when", "why", "which", "who", "can", "could",
            "my", "the", "a", "an", "is", "are", "to", "of", "for", "you", "your", "in", "on",
            "at", "i", "me", "it", "and", "or", "with", "be", "we", "there", "this", "that"));

    final List<Entry> entries = new ArrayList<Entry>();

    static Knowledge load(File file) throws IOException {
        Knowledge knowledge = new Knowledge();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        try {
            String line;
            while (null != (line = reader.readLine())) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split("\\|", -1);
                if (parts.length < 2) {
                    continue;
                }
                Entry entry = new Entry();
                entry.hot = parts[0].startsWith("*");
                entry.question = entry.hot ? parts[0].substring(1).trim() : parts[0].trim();
                entry.answer = parts[1].trim();
                if (parts.length > 2) {
                    for (String related : parts[2].split(";")) {
                        if (related.trim().length() > 0) {
                            entry.related.add(related.trim());
                        }
                    }
                }
                knowledge.entries.add(entry);
            }
        } finally {
            reader.close();
        }
        return knowledge;
    }

    /**
     * The entry whose question is the text, or the one sharing most of its content words (at
     * least half of them); null when none does.
     */
    Entry match(String text) {
        String norm = normalize(text);
        if (norm.length() == 0) {
            return null;
        }
        Set<String> words = words(norm);
        Entry best = null;
        double bestScore = 0;
        for (Entry entry : entries) {
            String question = normalize(entry.question);
            if (question.equals(norm)) {
                return entry;
            }
            Set<String> questionWords = words(question);
            int shared = 0;
            for (String word : questionWords) {
                if (words.contains(word)) {
                    shared++;
                }
            }
            double score = questionWords.isEmpty() ? 0 : (double) shared / questionWords.size();
            if (shared > 0 && score >= 0.5 && score > bestScore) {
                best = entry;
                bestScore = score;
            }
        }
        return best;
    }

    /**
     * Questions sharing a content word with the text, most shared first.
     */
    List<String> similar(String text, int max) {
        Set<String> words = words(normalize(text));
        List<String> result = new ArrayList<String>();
        for (int count = 8; count > 0 && result.size() < max; count--) {
            for (Entry entry : entries) {
                int shared = 0;
                for (String word : words(normalize(entry.question))) {
                    if (words.contains(word)) {
                        shared++;
                    }
                }
                if (shared == count && result.size() < max) {
                    result.add(entry.question);
                }
            }
        }
        return result;
    }

    List<String> questionsContaining(String keyword) {
        List<String> result = new ArrayList<String>();
        String key = null == keyword ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        if (key.length() == 0) {
            return result;
        }
        for (Entry entry : entries) {
            if (entry.question.toLowerCase(Locale.ROOT).contains(key)) {
                result.add(entry.question);
            }
        }
        return result;
    }

    /**
     * The questions marked hot, or the first five when none is marked.
     */
    List<String> hot() {
        List<String> result = new ArrayList<String>();
        for (Entry entry : entries) {
            if (entry.hot) {
                result.add(entry.question);
            }
        }
        for (int i = 0; result.isEmpty() && i < entries.size() && i < 5; i++) {
            result.add(entries.get(i).question);
        }
        return result;
    }

    private static String normalize(String text) {
        if (null == text) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (char c : text.toLowerCase(Locale.ROOT).toCharArray()) {
            builder.append(Character.isLetterOrDigit(c) ? c : ' ');
        }
        return builder.toString().trim().replaceAll(" +", " ");
    }

    private static Set<String> words(String norm) {
        Set<String> words = new LinkedHashSet<String>();
        for (String word : norm.split(" ")) {
            if (word.length() > 0 && !STOP_WORDS.contains(word)) {
                words.add(word);
            }
        }
        return words;
    }
}
