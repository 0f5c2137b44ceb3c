/*
 * Orders values by kind: 0 compares TrackRange objects by their Long start, and any other value
 * compares File objects by name. Both branches treat identical references as equal.
 */
package app.media;

import java.io.File;
import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int i) {
        this.kind = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Long l = ((TrackRange) obj).start;
                Long l2 = ((TrackRange) obj2).start;
                // Reference equality only catches the same Long object or two nulls; a null start
                // on one side alone throws NullPointerException.
                if (l == l2) {
                    return 0;
                }
                return l.compareTo(l2);
            default:
                File file = (File) obj;
                File file2 = (File) obj2;
                String name = file.getName();
                String name2 = file2.getName();
                if (name == name2) {
                    return 0;
                }
                // A null name sorts first. Otherwise String.compareTo gives case-sensitive order,
                // for example "B.mp3" before "a.mp3".
                if (name == null) {
                    return -1;
                }
                if (name2 == null) {
                    return 1;
                }
                return name.compareTo(name2);
        }
    }
}
