/*
 * Declares add and set operations that return int, plus an int-based error handler.
 */
package gui;

public interface Editable
{

    int add(Object o);

    int set(Object o);

    void processError(int val);

}
