// Stand-in for ActiveAndroid 3.1 (com.activeandroid.annotation.Column; the library is not served).
// Part of the working replacement of the app's database layer, see com.activeandroid.ActiveAndroid.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a Model field as a column; the attributes become the column's SQL constraints. */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    enum ConflictAction { ROLLBACK, ABORT, FAIL, IGNORE, REPLACE }

    enum ForeignKeyAction { SET_NULL, SET_DEFAULT, CASCADE, RESTRICT, NO_ACTION }

    String name() default "";

    /** A UNIQUE constraint on this column alone, with onUniqueConflict as its conflict clause. */
    boolean unique() default false;

    ConflictAction onUniqueConflict() default ConflictAction.FAIL;

    /** Named UNIQUE constraints over several columns; onUniqueConflicts pairs with them by position. */
    String[] uniqueGroups() default {};

    ConflictAction[] onUniqueConflicts() default {};

    /** For a Model-typed column (a foreign key): the actions on the referenced row. */
    ForeignKeyAction onDelete() default ForeignKeyAction.NO_ACTION;

    ForeignKeyAction onUpdate() default ForeignKeyAction.NO_ACTION;

    /** Creates an index on this column. */
    boolean index() default false;
}
