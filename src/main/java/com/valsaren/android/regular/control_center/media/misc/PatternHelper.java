package com.valsaren.android.regular.control_center.media.misc;

import com.valsaren.android.regular.control_center.media.elements.Playlist;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Names playlists after a pattern: "%n" stands for the old name, "#" for the number of the
 * playlist among those renamed (from 1), "%d" for today's date and "%T" for the time now.
 */
public class PatternHelper {

    private final String pattern;

    public PatternHelper(String pattern) {
        this.pattern = pattern;
    }

    /**
     * The new names, in the order of the playlists.
     */
    public List<String> getNames(List<Playlist> playlists) {
        Date now = new Date();
        String date = getDate(now.getTime());
        String time = DateFormat.getTimeInstance(DateFormat.SHORT).format(now);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < playlists.size(); i++) {
            StringBuilder name = new StringBuilder();
            for (int c = 0; c < pattern.length(); c++) {
                if (pattern.startsWith("%n", c)) {
                    name.append(playlists.get(i).getName());
                    c++;
                } else if (pattern.startsWith("%d", c)) {
                    name.append(date);
                    c++;
                } else if (pattern.startsWith("%T", c)) {
                    name.append(time);
                    c++;
                } else if (pattern.charAt(c) == '#') {
                    name.append(i + 1);
                } else {
                    name.append(pattern.charAt(c));
                }
            }
            names.add(name.toString());
        }
        return names;
    }

    /**
     * @param date milliseconds since the epoch
     */
    public static String getDate(long date) {
        return DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(date));
    }
}
