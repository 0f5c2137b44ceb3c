/*
 * Accepts only files whose whole name is info.txt; the directory argument plays no part in the
 * decision.
 */
package app.media;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;
import kotlin.jvm.internal.Intrinsics;

public final class InfoFileFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        // The escaped dot matches a literal dot, and matches() needs the whole name, so a name
        // like xinfo.txt is rejected.
        Pattern pattern = Pattern.compile("info\\.txt");
        Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
        return pattern.matcher(name).matches();
    }
}
