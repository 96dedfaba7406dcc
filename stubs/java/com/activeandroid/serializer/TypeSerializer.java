// Stand-in for ActiveAndroid 3.1 (com.activeandroid.serializer.TypeSerializer; the library is not served).
// Part of the working replacement of the app's database layer, see com.activeandroid.ActiveAndroid.
package com.activeandroid.serializer;

/** Turns a field type SQLite cannot hold into one it can (getSerializedType), and back. */
public abstract class TypeSerializer {
    public abstract Class<?> getDeserializedType();

    public abstract Class<?> getSerializedType();

    public abstract Object serialize(Object data);

    public abstract Object deserialize(Object data);
}
