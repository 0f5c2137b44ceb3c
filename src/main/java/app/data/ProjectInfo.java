/*
 * Mutable row object for the Project table, bound column by column by DbHolder.bindProject, with
 * two extra fields used only by the list.
 */
package app.data;

/**
 * One saved project: a row of the Project table. The folder under the projects directory is
 * path, the thumbnail file inside it is thumbnail, and size is the formatted size text. An id of
 * 0 lets the database assign one on insert.
 */
public final class ProjectInfo {
    /**
     * Bound as NULL when it is 0, through nullif in DbHolder's insert statements.
     */
    public int id;
    public String title;
    public String size;
    public String thumbnail;
    public String path;
    public long date;

    // Not stored: selection in the projects list, and a counter the list compares to redraw a row.
    public boolean selected;
    public int version;
}
