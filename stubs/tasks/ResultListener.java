/* Replacement for Play services' task completion listener: told of the finished task. */
package tasks;

public interface ResultListener {
    void unregister(Registration registration);
}
