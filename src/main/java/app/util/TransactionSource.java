package app.util;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * The project DAO's two shared delete statements: kind 0 deletes the row whose id is bound as
 * parameter 1, kind 1 deletes every row.
 */
public final class TransactionSource extends SharedSQLiteStatement {
    public final int kind;

    public TransactionSource(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "delete from project where id = ?";
            default:
                return "delete from project";
        }
    }
}
