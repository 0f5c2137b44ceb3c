/*
 * Wraps a Room database with prepared adapters for adding, replacing and rewriting Project rows.
 * The three adapters share bindProject for the column values, and update binds the id once more
 * for its WHERE clause. Each write follows the same sequence: check that no suspending transaction
 * is open, begin, run the adapter, mark success, and end in finally.
 */
package app.data;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.util.TransactionSource;

/**
 * Data access for the Project table. Every method runs blocking on the calling thread, and each
 * write runs in its own transaction.
 */
public final class DbHolder {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<ProjectInfo> insertionAdapter;
    public final EntityInsertionAdapter<ProjectInfo> replaceAdapter;
    public final EntityDeletionOrUpdateAdapter<ProjectInfo> updateAdapter;
    // Deletes one row by id.
    public final TransactionSource transactionSource;
    // Deletes every row.
    public final TransactionSource source;

    public DbHolder(RoomDatabase database) {
        this.database = database;
        // nullif(?, 0) turns a bound id of 0 into NULL, which is how an id of 0 gets a new one.
        // With OR ABORT, an id already in the table makes the insert fail.
        this.insertionAdapter = new EntityInsertionAdapter<ProjectInfo>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `Project` (`id`,`title`,`size`,`thumbnail`,`path`,`date`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ProjectInfo value) {
                bindProject(statement, value);
            }
        };
        // Same statement as insertionAdapter but with OR REPLACE, so a row with the same id is
        // removed and the new row is written in its place.
        this.replaceAdapter = new EntityInsertionAdapter<ProjectInfo>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Project` (`id`,`title`,`size`,`thumbnail`,`path`,`date`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ProjectInfo value) {
                bindProject(statement, value);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ProjectInfo>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `Project` SET `id` = ?,`title` = ?,`size` = ?,`thumbnail` = ?,`path` = ?,`date` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ProjectInfo value) {
                bindProject(statement, value);
                // The seventh parameter is the WHERE id. Since the SET list binds the same id, the
                // row keeps its id and only the other columns change.
                statement.bindLong(7, value.id);
            }
        };
        this.transactionSource = new TransactionSource(database, 0);
        this.source = new TransactionSource(database, 1);
    }

    // Binds the six columns in table order; a null text is bound as SQL NULL.
    static void bindProject(SupportSQLiteStatement statement, ProjectInfo value) {
        statement.bindLong(1, value.id);
        bindText(statement, 2, value.title);
        bindText(statement, 3, value.size);
        bindText(statement, 4, value.thumbnail);
        bindText(statement, 5, value.path);
        statement.bindLong(6, value.date);
    }

    private static void bindText(SupportSQLiteStatement statement, int index, String text) {
        if (text == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, text);
        }
    }

    /** Adds a new row; an id of 0 takes the next free id. */
    public final void insert(ProjectInfo project) {
        // Room's check that this blocking call is not made inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(project);
            // Without this mark, endTransaction rolls back, so an exception thrown by the adapter
            // leaves the table unchanged.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /** Writes the project's row, replacing the row with its id or adding one when there is none. */
    public final void save(ProjectInfo project) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.replaceAdapter.insert(project);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /** Rewrites the row with the project's id; no row is added when there is none. */
    public final void update(ProjectInfo project) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle returns the number of rows changed. It is discarded, so this method does not
            // report whether a row matched.
            this.updateAdapter.handle(project);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
