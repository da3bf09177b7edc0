/*
 * Handle for reading an update's UpdateInfo and then choosing to update or ignore it.
 */
package com.example.updatelib;

public interface IUpdateAgent {

    UpdateInfo getInfo();

    void update();

    void ignore();

}
