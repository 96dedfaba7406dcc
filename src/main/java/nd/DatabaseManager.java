package nd;

import com.activeandroid.ActiveAndroid;

/**
 * Transactions on the app's database, per model table. All tables live in the one ActiveAndroid
 * database, so a table's transaction is the database transaction.
 */
public final class DatabaseManager {

    private static final DatabaseManager INSTANCE = new DatabaseManager();

    private DatabaseManager() {
    }

    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    public Table table(Class<?> modelClass) {
        return new Table();
    }

    public static final class Table {

        private Table() {
        }

        public void beginTransaction() {
            ActiveAndroid.beginTransaction();
        }

        /** Ends the transaction, keeping what was written in it. */
        public void endTransaction() {
            ActiveAndroid.setTransactionSuccessful();
            ActiveAndroid.endTransaction();
        }
    }
}
