/*
 * Stack-based navigation for paged panels: push a named page, pop back.
 */
package gui;

import java.awt.Panel;

public interface Popable{

    void pop();
    void push(String s);
    void display(Panel p);
}
