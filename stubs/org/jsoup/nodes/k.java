/*
 * Stand-in for the obfuscated node class of the HTML parser that the app carries in obfuscated form (its
 * package keeps the parser's name, the class does not): a node of the parsed tree, handed to the tree
 * walker's visitor. Nothing calls a member of it.
 */
package org.jsoup.nodes;

public abstract class k {
}
