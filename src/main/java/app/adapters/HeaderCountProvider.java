package app.adapters;

/**
 * Lets callers map adapter positions to data indexes by subtracting this count.
 */
public interface HeaderCountProvider {
	// Number of rows shown before the first data item.
	int getHeaderCount();
}
