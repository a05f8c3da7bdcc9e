/* Replacement for Play services' task as a completion listener sees it. */
package tasks;

public interface Registration {
}
