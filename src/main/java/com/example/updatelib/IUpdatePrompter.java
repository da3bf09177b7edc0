/*
 * Presents an update through an IUpdateAgent, which offers the update and ignore actions.
 */
package com.example.updatelib;

public interface IUpdatePrompter {

    void prompt(IUpdateAgent agent);

}
