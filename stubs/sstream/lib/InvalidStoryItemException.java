/*
 * Stand-in for the magazine stream SDK's exception (a library of the maker's phones that no registry
 * serves): thrown when a story item lacks a field that the stream needs.
 */
package sstream.lib;

public class InvalidStoryItemException extends Exception {

    public InvalidStoryItemException(String message) {
        super(message);
    }
}
