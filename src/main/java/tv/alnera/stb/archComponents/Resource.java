/*
 * An immutable result wrapper whose status is fixed by the factory used. Success and loading leave
 * message null, error carries the message, and any of the three may also hold data, such as a
 * loading state that still shows earlier data.
 */
package tv.alnera.stb.archComponents;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A loaded value with its Status; message tells why an ERROR failed.
 */
public class Resource<T> {
    @NonNull
    public final Status status;
    @Nullable
    public final T data;
    @Nullable
    public final String message;

    private Resource(@NonNull Status status, @Nullable T data, @Nullable String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public static <T> Resource<T> success(@Nullable T data) {
        return new Resource<>(Status.SUCCESS, data, null);
    }

    public static <T> Resource<T> error(String msg, @Nullable T data) {
        return new Resource<>(Status.ERROR, data, msg);
    }

    public static <T> Resource<T> loading(@Nullable T data) {
        return new Resource<>(Status.LOADING, data, null);
    }
}
