package app.media;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

/**
 * Accepts only a file named exactly info.txt; the dot is escaped, so a name like infoXtxt does not
 * match.
 */
public final class InfoFileFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String name) {
        P4.h_2.f(name, "name");
        Pattern pattern = Pattern.compile("info\\.txt");
        P4.h_2.e(pattern, "compile(...)");
        return pattern.matcher(name).matches();
    }
}
