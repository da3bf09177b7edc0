/*
 * Turns source text into UpdateInfo; the method is declared to throw any Exception.
 */
package com.example.updatelib;

public interface IUpdateParser {

    UpdateInfo parse(String source) throws Exception;

}
