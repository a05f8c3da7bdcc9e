/* Replacement for Play services' request options; no option is read. */
package api;

public final class RequestOptions {
}
