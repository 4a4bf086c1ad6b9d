// Stand-in for androidx.room.EmptyResultSetException (room-rxjava2, not served): thrown when a
// query that backs a Single finds no row.
package androidx.room;

public class EmptyResultSetException extends RuntimeException {
	public EmptyResultSetException(String message) {
		super(message);
	}
}
